/*
 * Pairs an integer value with display text; toString yields the value's decimal text, so an item
 * made with 7 shows as "7".
 */
package app.device.dialog.wheel;

/** 滚轮的子项 */
public class WheelItem {

    private int value;
    private String label;


    public WheelItem(int value, String label) {
        this.value = value;
        this.label = value + "";
    }


    public int getValue() {
        return value;
    }


    @Override
    public String toString() {
        return label;
    }

}
