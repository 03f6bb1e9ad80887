package com.dorsarel.lib.view.wheelview;

/**
 * Items shown by a WheelView; each item is drawn with its toString().
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
