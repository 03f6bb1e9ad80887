/*
 * Shows a set of clean-mode icons, of which one may be marked selected and only those inside a set
 * range of positions respond to taps. An icon is tinted with the livi_mainc color when its
 * position equals selectedPosition, and with livi_c_5f otherwise. selectById maps a level id to a
 * position and rebinds only the old and new rows, while setRange rebinds everything when the
 * bounds change. A tap passes the tapped position, read from a keyed tag, to the Callback; the
 * selection itself changes only through selectById.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.view.DrawableCache;
import app.bean.GridInfo;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import java.util.List;

// 清扫模式列表适配器
public class CleanModeAdapter extends BaseRecyclerAdapter<GridInfo> {
    // 变量:选中哪个模式
    private int selectedPosition = -1;
    /**
     * Inclusive bounds of the enabled positions; the defaults 0 and Integer.MAX_VALUE enable every
     * row.
     */
    private int minPosition = 0;
    private int maxPosition = Integer.MAX_VALUE;

    // 变量: 持有list界面的监听
    private Callback<Integer> listener;

    public CleanModeAdapter(Context context) {
        super(context);
    }

    // 只有在此范围内的条目可以点击
    public void setRange(int min, int max) {
        // Skips the full rebind when the bounds have not changed.
        if (min == minPosition && max == maxPosition) {
            return;
        }
        this.minPosition = min;
        this.maxPosition = max;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Callback<Integer> listener) {
        this.listener = listener;
    }


    private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (listener == null) {
                return;
            }

            // Read with the ViewIds.liviPosition key, matching the keyed setTag in bind.
            int position = (int) v.getTag(ViewIds.liviPosition);
            listener.onResult(position);
        }
    };


    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ImageHolder holder = (ImageHolder) h;
        holder.bind(position);
    }

    // 清扫模式图标的视图持有者
    private class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            // The item layout's root must itself be an ImageView, because the whole view is cast
            // to one.
            imageView = (ImageView) view;
            imageView.setOnClickListener(itemClickListener);
        }

        // 函数:配置清扫模式列表界面
        void bind(int position) {
            imageView.setTag(ViewIds.liviPosition, position);
            // For example, with a range of 1 to 3, positions 0 and 4 are disabled and drawn at
            // half opacity, so they do not respond to clicks.
            boolean enable = position >= minPosition && position <= maxPosition;
            imageView.setEnabled(enable);
            imageView.setAlpha(enable ? 1.0f : 0.5f);

            GridInfo icon = getItem(position);
            int color = (position == selectedPosition) ? ColorIds.livi_mainc : ColorIds.livi_c_5f;
            // 将icon.rows中的图标与颜色绑定，并显示到imageView上
            DrawableCache.getInstance().setTintedImage(context, imageView, icon.getRows(), color);
        }
    }


    @Override
    protected int getItemLayoutId(int type) {
        return LayoutIds.device_item_a8_clean_mode_2;
    }

    // 函数:选择模式时更新列表界面
    public void selectById(int levelId) {
        List<GridInfo> items = getItems();

        int size = items.size();
        // Stays at -1 when no item has the given level, which clears the selection.
        int newPosition = -1;
        // List中找到与Level对应的模式列表集项，更新列表中选中的模式
        for (int i = 0; i < size; i++) {
            GridInfo info = items.get(i);

            if (info.getLevel() == levelId) {
                newPosition = i;
                break;
            }
        }

        int oldPosition = selectedPosition;
        selectedPosition = newPosition;
        // Only the previous and the new rows are rebound; either one is skipped when it is -1.
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

    // 获取当前选中的模式
    public GridInfo getSelectedItem() {
        // Returns the item at selectedPosition, which stays -1 until selectById finds a matching
        // level.
        return getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
