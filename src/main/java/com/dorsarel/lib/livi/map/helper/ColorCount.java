/*
 * Pairs a colour id with a tally and sorts lists of them by ascending tally, breaking ties by
 * ascending id.
 */
package com.dorsarel.lib.livi.map.helper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColorCount {
    int count;
    int id;

    public ColorCount(int id) {
        this.id = id;
    }

    private static Comparator<ColorCount> comparator = new Comparator<ColorCount>() {
        @Override
        public int compare(ColorCount o1, ColorCount o2) {
            if (o1.count == o2.count){
                return o1.id - o2.id;
            }
            return o1.count - o2.count;
        }
    };

    /**
     * Zeroing every count makes all entries tie, so the sort that follows leaves the list in
     * ascending id order.
     */
    public static void resetCounts(List<ColorCount> counts) {
        for (ColorCount colorCount : counts) {
            colorCount.count = 0;
        }
        sortByCount(counts);
    }

    public static void sortByCount(List<ColorCount> counts) {
        // 按照大小排序，相同按照小的排前面
        Collections.sort(counts,comparator);
    }

    @Override
    public String toString() {
        return "ColorCount{" +
                "cid=" + id +
                ", count=" + count +
                '}';
    }

}
