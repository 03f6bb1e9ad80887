// Stand-in for the Tuya cloud SDK's MessageListBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.message;

import java.util.List;

public class MessageListBean {
    public int totalCount;
    public List<MessageBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public List<MessageBean> getDatas() {
        return datas;
    }
}
