/*
 * Shows each item as a single text row using its toString, and marks a row as selected when its
 * item equals the adapter's selectedItem.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;

public class ItemListAdapter<T> extends SelectableAdapter<T> {

    public ItemListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(@NonNull int position) {
        return LayoutIds.livi_base_item_bottom_list;
    }

    @Override
    protected Object createViewHolder(int position, @NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(int position, Object holder) {
        ((ViewHolder) holder).bind(position);
    }

    private class ViewHolder {
        TextView textView;// 显示内容

        ViewHolder(View itemView) {
            this.textView = itemView.findViewById(ViewIds.tvContent);
        }

        void bind(int position) {
            // The item must not be null, since toString and equals are both called on it.
            T item = getItem(position);
            this.textView.setText(item.toString());

            // With no selection every row is cleared. The match uses equals, so an item with
            // value-based equals also matches a different but equal instance.
            if (selectedItem != null){
                this.textView.setSelected(item.equals(selectedItem));// 子项是否被选中
            } else {
                this.textView.setSelected(false);
            }
        }
    }

}
