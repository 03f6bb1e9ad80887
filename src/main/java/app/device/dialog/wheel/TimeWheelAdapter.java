/*
 * Backs a wheel view with a list of WheelItem objects, answering count, item-at-index and index-of
 * lookups straight from that list.
 */
package app.device.dialog.wheel;

import com.dorsarel.lib.view.wheelview.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/** 选择时间的滚轮适配器 */
public class TimeWheelAdapter implements WheelAdapter<WheelItem> {

    private List<WheelItem> items;


    public TimeWheelAdapter(List<WheelItem> items) {
        setItems(items);
    }


    @Override
    public int getItemsCount() {
        return items.size();
    }


    @Override
    public WheelItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public int indexOf(WheelItem object) {
        return items.indexOf(object);
    }


    public void setItems(List<WheelItem> items) {
        // A null list becomes an empty one, so getItemsCount returns 0 instead of throwing.
        if (items == null) items = new ArrayList<>();
        this.items = items;
    }
}
