/*
 * Pairs an int lastTime with a list of TyFeedbackMsgBean messages. The getter hands back the
 * stored list itself, which stays null until set.
 */
package com.dorsarel.lib.livi.base.entity.keep;

import java.util.List;

public class TyFeedbackListBean {

    private int lastTime;

    private List<TyFeedbackMsgBean> list;

    public int getLastTime() {
        return lastTime;
    }

    public List<TyFeedbackMsgBean> getList() {
        return list;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setList(List<TyFeedbackMsgBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TyFeedbackListBean{" +
                "lastTime=" + lastTime +
                ", list=" + list +
                '}';
    }
}
