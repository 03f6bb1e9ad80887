/*
 * Supplies row views for a TitleListView. Rows whose item reports sticky are built here as a
 * relative layout holding a title text view made by the list view. All other rows go to the
 * subclass through getItemView. The split into two view types lets ListView recycle header rows
 * and item rows separately. The header rows copy the styling of the title list passed to the
 * constructor.
 */
package com.dorsarel.lib.view.titlelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseTitleAdapter<T extends TitledItem> extends BaseAdapter {

    protected Context context;

    public BaseTitleAdapter(Context context, TitleListView listView) {
        this.context = context;
        this.titleList = listView;
    }

    /**
     * Type 0 marks sticky header rows and type 1 ordinary item rows, so both values stay below
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        T item = this.getTitleItem(position);

        if (item.isSticky()){
            return 0;
        }

        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取到对应的类型
        int viewType = this.getItemViewType(position);

        // tackle separate item view (HEADER/SECTION) in this Adapter
        if (viewType == 0){
            ViewHolder holder;
            View convert;
            // A recycled header row already carries its ViewHolder tag, so only a fresh row builds
            // the layout and asks the title list for a styled text view.
            if (convertView == null){
                holder = new ViewHolder();
                RelativeLayout layout = new RelativeLayout(context);
                layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                // 获取到创建的标题对象
                holder.titleText = titleList.createTitleView(context);
                layout.addView(holder.titleText);
                convert = layout;
                convert.setTag(holder);
            } else {
                convert = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            TitledItem item = this.getTitleItem(position);
            // 给标题赋值
            holder.titleText.setText(item.getTitle());

            return convert;
        } else {
            return getItemView(position, convertView, parent);
        }
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * BaseAdapter reports one type, so this yields two, matching types 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    public abstract T getTitleItem(int position);

    public abstract void addItem(T item);

    public abstract void clear();

    private class ViewHolder {
        TextView titleText;
    }

    private TitleListView titleList;
}
