// Stand-in for the Tuya cloud SDK's SweeperHistory (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.sweeper.bean;

import java.util.List;

public class SweeperHistory {
    public int totalCount;
    public List<SweeperHistoryBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public List<SweeperHistoryBean> getDatas() {
        return datas;
    }
}
