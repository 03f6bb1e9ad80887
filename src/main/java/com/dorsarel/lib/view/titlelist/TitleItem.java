/*
 * Wraps an arbitrary value with a section title and a sticky flag so it can be shown in a
 * TitleListView. wrap derives the title by passing a TextSource hint, or else the value's
 * toString, through TextConverter. wrapAll wraps a whole collection and sorts it by title, with
 * "#" first and then each value's label within a title.
 */
package com.dorsarel.lib.view.titlelist;

import android.text.TextUtils;

import log.TextConverter;
import c.c.a.c.ui.TextSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TitleItem<T> implements TitledItem {
    // 这是一个静态方法
    static public <T> List<TitleItem<T>> wrapAll(Collection<T> ts) {
        List<TitleItem<T>> items = new ArrayList<>();
        for (T t : ts) {
            items.add(wrap(t));
        }

        // 定义了一个集合排序规则
        Collections.sort(items, new Comparator<TitleItem<T>>() {
            @Override
            public int compare(TitleItem<T> o1, TitleItem<T> o2) {
                // o1和o2的Title不一样 比如一个是a 一个是b
                // 按照a-z的规则排，"#" 排在最前
                if (!TextUtils.equals(o1.getTitle(), o2.getTitle())) {
                    if ("#".equals(o1.getTitle())){
                        return -1;
                    }

                    if ("#".equals(o2.getTitle())){
                        return 1;
                    }
                    // 按照字母大小升序
                    return o1.getTitle().compareTo(o2.getTitle());
                }

                // 标题相同时按两个条目的值的文本排序
                T value1 = o1.getValue();
                T value2 = o2.getValue();
                // A null value counts as an empty label, so it sorts ahead of any non-empty label
                // under the same title.
                String label1 = value1 == null ? "" : (value1 instanceof TextSource ? ((TextSource)value1).getLabel() : value1.toString());
                String label2 = value2 == null ? "" : (value2 instanceof TextSource ? ((TextSource)value2).getLabel() : value2.toString());
                return label1.compareTo(label2);
            }
        });
        return items;
    }

    /**
     * The new item is not sticky, since sticky starts false and only setSticky changes it.
     */
    static public <T> TitleItem<T> wrap(T t) {
        TitleItem<T> item = new TitleItem<>();
        item.setValue(t);
        String hint = t instanceof TextSource ? ((TextSource)t).getHint() : t.toString();
        item.setTitle(TextConverter.convert(hint));
        return item;
    }

    protected String title;
    private T value;
    protected boolean sticky;

    public void setValue(T value) {
        this.value = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    @Override
    public boolean isSticky() {
        return this.sticky;
    }

    public T getValue() {
        return this.value;
    }

    /**
     * A title never set reads as the empty string, which TitleListView treats as having no
     * floating title.
     */
    @Override
    public String getTitle() {
        return this.title == null ? "" : this.title;
    }
}
