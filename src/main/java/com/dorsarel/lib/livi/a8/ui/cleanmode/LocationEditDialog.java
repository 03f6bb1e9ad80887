/*
 * Edits a LocationZone in place: the zone name, stored as an index in ChargeX, and a shape mode of
 * 0, 1 or 2. Tapping the name opens a list of zone names, and tapping a shape row selects that
 * shape. After each change the zone is written, the highlights and name are refreshed, and the
 * listener is told.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dialog.BottomDialog;
import app.base.view.ViewController;
import app.bean.LocationZone;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.base.Styles;
import app.res.ViewIds;
import app.ui.dialog.BottomListDialog;
import display.DisplayHelper;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.lib.livi.map.helper.MapResources;

import java.util.ArrayList;
import java.util.List;

public class LocationEditDialog extends BottomDialog implements ViewController {

    public interface OnChangedListener {
        void onChanged();
    }

    private TextView nameText;
    private View defaultIcon;
    private View defaultLabel;
    private View bowIcon;
    private View bowLabel;
    private View yIcon;
    private View yLabel;
    
    /**
     * Called after every edit without a null check, so a listener must be passed to the
     * constructor.
     */
    private OnChangedListener changeListener;
    private LocationZone zoneSettings;

    /**
     * Views are found and the current zone state is shown at construction, so the zone must
     * already be populated.
     */
    public LocationEditDialog(Context context, LocationZone zoneSettings, OnChangedListener changeListener) {
        super(context, Styles.LiviCustomButtonDialog, LayoutIds.device_dialog_a8_location_edit);
        this.zoneSettings = zoneSettings;
        this.changeListener = changeListener;
        initViews();
    }

    /**
     * Routes by view id: the name opens the zone list, and the three rows set shape 0, 1 or 2.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int i = v.getId();
            if(i == ViewIds.tvName) {
                init();
            } else if(i == ViewIds.llDefault) {
                selectShape(0);
            } else if(i == ViewIds.llBowShaped) {
                selectShape(1);
            } else if(i == ViewIds.llYShaped) {
                selectShape(2);
            }
        }
    };

    /**
     * Writes the shape straight into the shared zone object before refreshing and notifying.
     */
    private void selectShape(int shape) {
        zoneSettings.setMode(shape);
        refreshSelection();
        changeListener.onChanged();
    }

    private void init() {

        String[] allZones = MapResources.getZoneNames();
        List<String> zoneNames = new ArrayList<>();
        // The last zone name is left out, so n names give n-1 list entries.
        for(int i = 0; i < allZones.length - 1; i++) zoneNames.add(allZones[i]);
        // zone id 14 is shown as the first entry of the list
        int id = (zoneSettings.getChargeX() != null ? zoneSettings.getChargeX() : 0) == 14 ? 0 : (zoneSettings.getChargeX() != null ? zoneSettings.getChargeX() : 0);
        BottomListDialog<String> dialog = new BottomListDialog<>(context);
        dialog.setTitleRes(StringResources.a8_lable);
        dialog.setData(zoneNames);
        ListView list = dialog.init();
        list.setDivider(new ColorDrawable(0xfff0f0f0));
        list.setDividerHeight(DisplayHelper.dipToPx(1));
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        lp.height = DisplayHelper.dipToPx(200);
        list.setLayoutParams(lp);
        int padding = DisplayHelper.dipToPx(38);
        list.setPadding(padding, 0, padding, 0);
        list.setScrollbarFadingEnabled(false);
        dialog.selectPosition(id);
        dialog.setItemClickListener(new BottomListDialog.ItemClickListener<String>() {
            @Override
            public void onItemClick(int i, String ss) {
                // Position 0 is stored as id 14, and every other position is stored as its own
                // index.
                if(i == 0) zoneSettings.setChargeX(14);
                else zoneSettings.setChargeX(i);
                refreshSelection();
                changeListener.onChanged();
            }
        });
        dialog.show();
    }

    private void initViews() {
        nameText = findViewById(ViewIds.tvName);
        defaultIcon = findViewById(ViewIds.ivDefault);
        defaultLabel = findViewById(ViewIds.tvDefault);
        bowIcon = findViewById(ViewIds.ivBowShape);
        bowLabel = findViewById(ViewIds.tvBowShape);
        yIcon = findViewById(ViewIds.ivYShape);
        yLabel = findViewById(ViewIds.tvYShape);
        bindClickByIds(this.clickListener, this,
                nameText,
                ViewIds.llDefault,
                ViewIds.llBowShaped,
                ViewIds.llYShaped
        );
        refreshSelection();
    }

    /**
     * A null ChargeX shows the none label. Mode 1 highlights bow, mode 2 highlights Y, and any
     * other value highlights the default row.
     */
    private void refreshSelection() {
        Integer zoneId = zoneSettings.getChargeX();
        if(zoneId != null) {
            String zoneName = MapResources.getZoneNameAt(zoneId);
            nameText.setText(zoneName);
        } else nameText.setText(StringResources.a8_zone_name_none);
        int mode = zoneSettings.getMode();
        if(mode == 1) {
            setSelectedAll(true, bowIcon, bowLabel);
            setSelectedAll(false, defaultIcon, defaultLabel, yIcon, yLabel);
        } else if(mode == 2) {
            setSelectedAll(true, yIcon, yLabel);
            setSelectedAll(false, defaultIcon, defaultLabel, bowIcon, bowLabel);
        } else {
            setSelectedAll(true, defaultIcon, defaultLabel);
            setSelectedAll(false, bowIcon, bowLabel, yIcon, yLabel);
        }
    }

}
