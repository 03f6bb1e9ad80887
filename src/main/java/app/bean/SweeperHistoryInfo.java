/*
 * Wraps one page of history: the total count and the record list, whose getter is getItems while
 * its setter is setDatas.
 */
package app.bean;

import java.util.List;

public class SweeperHistoryInfo {
    private int totalCount;
    private List<SweeperHistoryItem> datas;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<SweeperHistoryItem> getItems() { return datas; }
    public void setDatas(List<SweeperHistoryItem> datas) { this.datas = datas; }
}
