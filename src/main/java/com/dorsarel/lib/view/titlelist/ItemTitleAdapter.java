/*
 * Keeps titled items in an in-memory list and turns the row hook into a three-step subclass
 * contract. The subclass picks a layout id, creates a holder for each newly inflated view, then
 * binds data into that holder on every call. Holders travel in the view tag, so a recycled view
 * skips inflation and goes straight to binding.
 */
package com.dorsarel.lib.view.titlelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemTitleAdapter<T> extends BaseTitleAdapter<TitleItem<T>> {

    public ItemTitleAdapter(Context context, TitleListView titleList) {
        super(context, titleList);
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object holder;
        View view;
        // Inflating with the parent but without attaching applies the parent's layout params while
        // leaving attachment to the ListView.
        if (convertView == null){
            int layoutId = getLayoutId(position);
            view = this.inflater.inflate(layoutId, parent, false);

            holder = createHolder(position, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = view.getTag();
        }
        // 把值赋值给对应的控件
        this.bindHolder(position, holder);

        return view;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Positions at or past the end give null instead of throwing, and getValue relies on this to
     * return null as well.
     */
    @Override
    public TitleItem<T> getTitleItem(int position) {
        if (position >= this.items.size()) {
            return null;
        }

        return this.items.get(position);
    }

    @Override
    public Object getItem(int i) {
        return this.getTitleItem(i);
    }

    public T getValue(int position){
        TitleItem<T> item = this.getTitleItem(position);
        return item != null ? item.getValue() : null;
    }

    /**
     * The id is just the position, so ids shift whenever items are added or cleared.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    protected abstract int getLayoutId(int position);

    protected abstract Object createHolder(int position, View view);

    protected abstract void bindHolder(int position, Object holder);

    @Override
    public void addItem(TitleItem<T> item){
        this.items.add(item);
    }

    /**
     * Adding does not notify the list, so callers call notifyDataSetChanged themselves; clearItems
     * lets the caller choose.
     */
    public void addItems(List<TitleItem<T>> items){
        this.items.addAll(items);
    }

    public void clearItems(boolean notify) {
        this.items.clear();
        if(notify) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        this.clearItems(true);
    }

    private LayoutInflater inflater;
    private List<TitleItem<T>> items;
}
