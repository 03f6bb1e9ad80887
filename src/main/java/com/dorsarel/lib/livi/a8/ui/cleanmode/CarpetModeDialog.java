/*
 * Bottom-sheet dialog for picking a carpet cleaning mode from a fixed list of three. getModes
 * builds the list lazily into a static field on first use. The dialog's adapter and findModeById
 * both share that list, so lookup by id works without a dialog instance. Each row shows the mode
 * name and, beneath it, the tips text followed by a scene line in parentheses. The name gets a
 * check drawable when the base adapter's selectedItem has the same id.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.res.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.SelectableAdapter;

import java.util.ArrayList;
import java.util.List;

// 选择地毯清扫模式的对话框
public class CarpetModeDialog extends BottomListDialog<CarpetModeDialog.ModeItem> {

    public CarpetModeDialog(Context context) {
        super(context, LayoutIds.device_dialog_a8_carpet_clean_mode);
        setTitleRes(StringResources.a8_carpet_clean_mode);
    }

    // 根据模式id查找模式，找不到时返回null
    public static ModeItem findModeById(int modeId) {
        // Linear scan over the three modes. For example, id 2 returns the mode built from the
        // a8_carpet_mode_avoid strings, while 0 or 4 return null.
        for (ModeItem mode : getModes()) {
            if (mode.id == modeId) {
                return mode;
            }
        }
        return null;
    }

    // 地毯清扫模式列表
    private static List<ModeItem> modes;

    /**
     * Builds the list on the first call and returns that same list on every later call. Ids 1, 2
     * and 3 are assigned in display order, so each mode's id is its position plus one.
     */
    public static List<ModeItem> getModes() {
        if (modes == null) {
            modes = new ArrayList<>();

            modes.add(new ModeItem(1,
                    StringResources.a8_carpet_mode_adaptive,
                    StringResources.a8_carpet_mode_adaptive_tips,
                    StringResources.a8_carpet_mode_adaptive_scene));

            modes.add(new ModeItem(2,
                    StringResources.a8_carpet_mode_avoid,
                    StringResources.a8_carpet_mode_avoid_tips,
                    StringResources.a8_carpet_mode_avoid_scene));

            modes.add(new ModeItem(3,
                    StringResources.a8_carpet_mode_ignore,
                    StringResources.a8_carpet_mode_ignore_tips,
                    StringResources.a8_carpet_mode_ignore_scene));
        }
        return modes;
    }

    @Override
    protected SelectableAdapter createAdapter(Context context) {
        // A new adapter is made for each dialog but filled from the shared static list, so every
        // dialog shows the same ModeItem objects.
        ModeAdapter adapter = new ModeAdapter(context);
        // 模式列表适配器添加模式列表
        adapter.addItems(getModes());
        return adapter;
    }

    /**
     * Holds string resource ids rather than text; the text is looked up at bind time through the
     * adapter's context.
     */
    public static class ModeItem {
        private int id;
        private int nameRes;
        private int tipsRes;
        /**
         * sceneRes has no getter; ModeHolder reads the field directly, which is allowed because
         * both classes are nested in the same outer class.
         */
        private int sceneRes;

        public ModeItem(int id,
                        int nameRes, int tipsRes, int sceneRes) {
            this.id = id;
            this.nameRes = nameRes;
            this.tipsRes = tipsRes;
            this.sceneRes = sceneRes;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getTipsRes() {
            return tipsRes;
        }

        public int getId() {
            return id;
        }
    }

    // 模式列表适配器
    private static class ModeAdapter extends SelectableAdapter<ModeItem> {
        ModeAdapter(Context context) {
            super(context);
        }

        @Override
        protected Object createViewHolder(int type, View view) {
            return new ModeHolder(view);
        }

        @Override
        protected void bindViewHolder(int position, Object holder) {
            ModeHolder h = (ModeHolder) holder;

            h.bind(position);
        }

        @Override
        protected int getItemLayoutId(int type) {
            return LayoutIds.device_item_a8_carpet_clean_mode;
        }

        class ModeHolder {
            View lineView;
            TextView nameView;
            TextView tipsView;

            ModeHolder(View view) {
                lineView = view.findViewById(ViewIds.line);
                nameView = view.findViewById(ViewIds.tvName);
                tipsView = view.findViewById(ViewIds.tvTips);
            }

            void bind(int position) {
                ModeItem mode = getItem(position);

                // The separator line is hidden on the first row only, so lines appear between rows
                // but not above the top one.
                setVisibleOrGone((position != 0), lineView);

                nameView.setText(mode.getNameRes());
                // The tips text comes first, then a newline, then the scene text wrapped as "(
                // scene )".
                String tips = String.format("%s\n( %s )",
                        context.getString(mode.getTipsRes()),
                        context.getString(mode.sceneRes));
                tipsView.setText(tips);

                // Selection is matched by id rather than by object identity. When nothing is
                // selected, every row clears its drawable and selected state, which recycled views
                // need.
                if (selectedItem != null && selectedItem.getId() == mode.getId()) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, DrawableIds.livi_check_333_1, 0);
                    nameView.setSelected(true);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, 0, 0);
                    nameView.setSelected(false);
                }
            }
        }
    }
}
