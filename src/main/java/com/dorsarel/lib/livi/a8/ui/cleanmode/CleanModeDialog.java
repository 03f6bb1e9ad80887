/*
 * Shows a bottom dialog where the user picks a suction level and a spray level from a grid or a
 * step bar, keeps the two controls in step, and hands the choice to a listener as a CleanMethod.
 * The setters fill the adapters and hook up the listeners. show() applies the initial settings and
 * observes the selected device. Each selection change runs refreshLevels, which applies the rules
 * for the current mode. Those rules narrow which suction positions are allowed, based on the
 * chosen spray level and the robot's current zone. Confirming dismisses the dialog and reports the
 * selected levels, or 0 for any unselected or unset control.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.BottomDialog;
import app.base.view.ViewController;
import app.bean.CleanMethod;
import app.bean.GridInfo;
import app.bean.device.DeviceInfo;
import app.device.state.DeviceStore;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.base.Styles;
import app.res.ViewIds;
import app.core.observer.TypedObserver;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.lib.livi.device.api.RobotStatus;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.view.StepSelectBar;
import com.dorsarel.lib.livi.map.helper.MapResources;

import java.util.Observable;

public class CleanModeDialog extends BottomDialog implements ViewController {

    /**
     * Called once per confirm with a newly built CleanMethod; an unset or unselected control is
     * reported as 0.
     */
    public interface OnConfirmListener {
        void onConfirm(CleanMethod settings);
    }

    private TextView titleView;
    /**
     * Selects the rule set in refreshLevels. 1 leaves suction and spray independent, and 2 couples
     * them through the spray selection. Any other value, including the default 0, also checks the
     * robot's water tank.
     */
    private int mode = 0;

    private View suctionLayout;
    private TextView suctionText;
    private RecyclerView suctionRecycler;
    private CleanModeAdapter suctionAdapter;
    private StepSelectBar suctionStepBar;
    /**
     * Set only by setSuctionLevels. When false, applySettings hides the suction views and the
     * suction label is never refreshed.
     */
    private boolean suctionEnabled;

    private View sprayLayout;
    private TextView sprayText;
    private RecyclerView sprayRecycler;
    private CleanModeAdapter sprayAdapter;
    private StepSelectBar sprayStepBar;
    private boolean sprayEnabled;

    private TextView clearModeText;
    private boolean clearModeEnabled;

    /**
     * Read only in applySettings when the dialog is shown. When it is null, both levels start from
     * 0.
     */
    private CleanMethod initialSettings;
    private OnConfirmListener confirmListener;

    /**
     * The allowed suction range, compared against adapter positions and passed to getItem as
     * positions. Integer.MAX_VALUE means there is no upper cap.
     */
    private int suctionMinLevel;
    private int suctionMaxLevel;

    /**
     * Stays null until show() reads the selected device, so observer updates that arrive before
     * show are ignored.
     */
    private DeviceInfo currentSettings;
    private TypedObserver<DeviceInfo> settingsObserver = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable observable, DeviceInfo arg) {
            // Drops updates before show, and any null device, so refreshLevels only runs once
            // currentSettings has been set.
            if(arg == null || currentSettings == null) return;
            currentSettings = arg;
            refreshLevels();
        }
    };

    public CleanModeDialog(Context context) {
        super(context, Styles.LiviCustomButtonDialog, LayoutIds.device_dialog_a8_clean_mode_2);
    }

    /**
     * Must be called before show, because applySettings reads mode there to decide which initial
     * values to clamp.
     */
    public CleanModeDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public CleanModeDialog setSettings(CleanMethod settings) {
        this.initialSettings = settings;
        return this;
    }


    /**
     * Treats newId as an adapter position, then selects by that item's level and copies its label
     * into the spray text.
     */
    private void applySprayLevel(int newId) {
        GridInfo spray = sprayAdapter.getItem(newId);
        sprayText.setText(spray.getLabel());
        sprayAdapter.selectById(spray.getLevel());
    }

    /**
     * Recomputes the colours, labels and allowed ranges after each change, and moves the suction
     * selection back inside any new bounds. Clear-mode text is then coloured by whether anything
     * is selected.
     */
    private void refreshLevels() {
        switch(mode) {
            case 1: {
                sprayText.setTextColor(getContext().getResources().getColor(ColorIds.livi_mainc));
                sprayStepBar.setAlpha(1.0f);
                refreshSuctionLabel();
                refreshSprayLabel();
                // In mode 1, suction has no bounds at all, and spray is given the full range when
                // it is enabled.
                suctionMinLevel = 0;
                suctionMaxLevel  = Integer.MAX_VALUE;
                if(sprayEnabled) {
                    sprayStepBar.setStepRange(0, Integer.MAX_VALUE);
                    sprayAdapter.setRange(0, Integer.MAX_VALUE);
                }
                suctionStepBar.setStepRange(0, Integer.MAX_VALUE);
                suctionAdapter.setRange(suctionMinLevel, suctionMaxLevel);
            } break;
            case 2: {
                // Without spray, suction is only given full bounds here and no step bar or adapter
                // range is updated.
                if(!sprayEnabled) {
                    suctionMinLevel = 0;
                    suctionMaxLevel  = Integer.MAX_VALUE;
                } else {
                    sprayText.setTextColor(getContext().getResources().getColor(ColorIds.livi_mainc));
                    sprayStepBar.setAlpha(1.0f);
                    refreshSprayLabel();
                    sprayAdapter.setRange(0, Integer.MAX_VALUE);
                    RobotStatus.ZoneRange currentZone = RobotStatusFacade.getRobotStatus().getCurrentZone();
                    GridInfo spray = sprayAdapter.getSelectedItem();
                    if(spray == null) {
                        suctionMinLevel = 0;
                        suctionMaxLevel  = Integer.MAX_VALUE;
                        refreshSuctionLabel();
                        suctionStepBar.setStepRange(suctionMinLevel, suctionMaxLevel);
                        suctionAdapter.setRange(suctionMinLevel, suctionMaxLevel);
                    } else {
                        // A spray level above 1 caps suction at the zone's blocked mode. Level 1
                        // or lower raises the suction floor to the zone's reachable mode instead.
                        // For example, spray level 2 with blocked mode 1 allows suction positions
                        // 0 to 1.
                        if(spray.getLevel() > 1) {
                            suctionMinLevel = 0;
                            suctionMaxLevel  = currentZone.getBlockedMode();
                        } else {
                            suctionMinLevel = currentZone.getReachableMode();
                            suctionMaxLevel  = Integer.MAX_VALUE;
                        }
                        suctionStepBar.setStepRange(suctionMinLevel, suctionMaxLevel);
                        suctionAdapter.setRange(suctionMinLevel, suctionMaxLevel);
                        // keep the selected suction level inside the allowed range
                        int id = suctionAdapter.getSelectedPosition();
                        // For example, a floor of 2 with position 0 selected moves the selection
                        // and label to the item at position 2. Only a blocked-mode cap can trigger
                        // the upper branch.
                        if(id < suctionMinLevel) {
                            GridInfo suction = suctionAdapter.getItem(suctionMinLevel);
                            suctionText.setText(suction.getLabel());
                            suctionAdapter.selectById(suction.getLevel());
                        } else if(id > suctionMaxLevel) {
                            GridInfo suction = suctionAdapter.getItem(suctionMaxLevel);
                            suctionText.setText(suction.getLabel());
                            suctionAdapter.selectById(suction.getLevel());
                        }
                    }
                }
            } break;
            default: {
                // The rag status comes from the robot info for currentSettings and decides whether
                // spray can be used at all.
                boolean hasWaterTank = SweeperUtils.getSweeperApi().getRobotInfo(currentSettings).getRagStatus();
                sprayStepBar.setEnabled(hasWaterTank);
                if(!sprayEnabled) {
                    suctionMinLevel = 0;
                    suctionMaxLevel  = Integer.MAX_VALUE;
                } else if(hasWaterTank) {
                    sprayText.setTextColor(getContext().getResources().getColor(ColorIds.livi_mainc));
                    sprayText.setText(sprayAdapter.getSelectedItem() != null ? sprayAdapter.getSelectedItem().getLabel() : "");
                    sprayStepBar.setAlpha(1.0f);
                    RobotStatus.ZoneRange currentZone = RobotStatusFacade.getRobotStatus().getCurrentZone();
                    // When no spray is selected it is treated like level 1 or lower, so suction
                    // gets the reachable-mode floor.
                    if(sprayAdapter.getSelectedItem() == null || sprayAdapter.getSelectedItem().getLevel() <= 1) {
                        suctionMinLevel = currentZone.getReachableMode();
                        suctionMaxLevel  = Integer.MAX_VALUE;
                    } else {
                        suctionMinLevel = 0;
                        suctionMaxLevel  = currentZone.getBlockedMode();
                    }
                    sprayAdapter.setRange(0, Integer.MAX_VALUE);
                } else {
                    sprayText.setTextColor(getContext().getResources().getColor(ColorIds.livi_c_8d));
                    sprayText.setText(StringResources.a8_no_mop_installed);
                    sprayStepBar.setAlpha(0.5f);
                    // A range of -1 to -1 with a greyed, half-transparent bar shows spray as
                    // unavailable, while suction still gets the reachable-mode floor.
                    sprayAdapter.setRange(-1, -1);
                    suctionMinLevel = RobotStatusFacade.getRobotStatus().getCurrentZone().getReachableMode();
                    suctionMaxLevel  = Integer.MAX_VALUE;
                }
                suctionStepBar.setStepRange(suctionMinLevel, suctionMaxLevel);
                suctionAdapter.setRange(suctionMinLevel, suctionMaxLevel);
                // The selected position is -1 when nothing is selected, so that case is moved up
                // to the floor whenever the floor is above -1.
                int id = suctionAdapter.getSelectedPosition();
                if(id < suctionMinLevel) {
                    GridInfo suction = suctionAdapter.getItem(suctionMinLevel);
                    suctionText.setText(suction.getLabel());
                    suctionAdapter.selectById(suction.getLevel());
                } else if(id > suctionMaxLevel) {
                    GridInfo suction = suctionAdapter.getItem(suctionMaxLevel);
                    suctionText.setText(suction.getLabel());
                    suctionAdapter.selectById(suction.getLevel());
                }
            } break;
        }
        // Main colour when at least one selection exists (spray only counts when it is enabled),
        // otherwise grey.
        if(clearModeEnabled) {
            clearModeText.setTextColor(getContext().getResources().getColor((sprayEnabled && sprayAdapter.getSelectedPosition() >= 0) || suctionAdapter.getSelectedPosition() >= 0 ? ColorIds.livi_mainc : ColorIds.livi_c_8d));
        }
    }

    /**
     * Does nothing when spray is disabled. When nothing is selected, the label reads as not
     * customised.
     */
    private void refreshSprayLabel() {
        if(sprayEnabled) {
            GridInfo spray = sprayAdapter.getSelectedItem();
            if (spray != null) sprayText.setText(spray.getLabel());
            else sprayText.setText(StringResources.a8_not_customized);
        }
    }

    private void refreshSuctionLabel() {
        if(suctionEnabled) {
            GridInfo suction = suctionAdapter.getSelectedItem();
            if (suction != null) suctionText.setText(suction.getLabel());
            else suctionText.setText(StringResources.a8_not_customized);
        }
    }

    /**
     * Selects the initial levels and sets view visibility on show, but does not call
     * refreshLevels, so ranges first apply after the first change or device update.
     */
    private void applySettings() {
        int suction = 0, spray = 0;
        if(initialSettings != null) {
            suction = initialSettings.getSuction();
            spray = initialSettings.getSpray();
        }
        RobotStatus.ZoneRange currentZone = RobotStatusFacade.getRobotStatus().getCurrentZone();
        // clamp the initial levels to the first/last allowed values
        if(mode == 0 || spray != 0) {
            int[] blockedIds = currentZone.getBlockedIds();
            // Clamps into the zone's id array, which must be non-empty. For example, spray 5 with
            // blocked ids {1,2,3} becomes min(5,3)=3, then max(3,1)=3. In mode 0 a spray of 0
            // rises to 1.
            spray = Math.max(Math.min(spray, blockedIds[blockedIds.length - 1]), blockedIds[0]);
        }
        if(mode == 0 || suction != 0) {
            int[] reachableIds = currentZone.getReachableIds();
            suction = Math.max(Math.min(suction, reachableIds[reachableIds.length - 1]), reachableIds[0]);
        }
        // Only the suction layout and recycler are toggled here, while for spray the step bar is
        // toggled too.
        setVisibleOrGoneAll(suctionEnabled, suctionLayout, suctionRecycler);
        if(suctionEnabled) {
            suctionAdapter.selectById(suction);
            // A missing selection (-1) places the step bar at step 0.
            suctionStepBar.setCurrentStep(Math.max(suctionAdapter.getSelectedPosition(), 0), false);
            refreshSuctionLabel();
        }
        setVisibleOrGoneAll(sprayEnabled, sprayLayout, sprayRecycler, sprayStepBar);
        if(sprayEnabled) {
            sprayAdapter.selectById(spray);
            sprayStepBar.setCurrentStep(Math.max(sprayAdapter.getSelectedPosition(), 0), false);
            refreshSprayLabel();
        }
        setVisibleOrGone(clearModeEnabled, clearModeText);
    }

    public CleanModeDialog setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public CleanModeDialog setTitleVisible(boolean visible) {
        setVisibleOrGone(visible, titleView);
        return this;
    }

    /**
     * Must run after initView, since it uses the spray views. levels must be non-empty, because
     * GridLayoutManager rejects a span count below 1.
     */
    public CleanModeDialog setSprayLevels(int... levels) {
        sprayEnabled = true;
        sprayAdapter = new CleanModeAdapter(context);
        // Each id indexes MapResources' spray list, and the adapter keeps the order given here, so
        // step n maps to levels[n].
        for(int id : levels) sprayAdapter.addItem(MapResources.getSprayLevels().get(id));
        sprayRecycler.setAdapter(sprayAdapter);
        sprayRecycler.setLayoutManager(new GridLayoutManager(context, levels.length));
        sprayStepBar.setStepNo(levels.length);
        sprayStepBar.setStepListener(new StepSelectBar.StepListener() {

            @Override
            public void onStepPressed(int step) {
                StepSelectBar.StepListener.super.onStepPressed(step);
            }

            @Override
            public void onStepChanged(int step) {
                // The step bar's step is used as an adapter position, then every range is
                // recomputed.
                applySprayLevel(step);
                refreshLevels();
            }

            @Override
            public void onStepConfirmed(int step) {
            }
        });
        sprayAdapter.setOnItemClickListener(new Callback<Integer>() {
            @Override
            public void onResult(Integer newId) {
                applySprayLevel(newId);
                // Moves the step bar as well, so a grid tap and the bar stay on the same position.
                sprayStepBar.setCurrentStep(newId, true);
                refreshLevels();
            }
        });
        return this;
    }

    /**
     * Same wiring as setSprayLevels, but for suction. A grid tap outside the current bounds is
     * ignored, and in mode 2 a suction choice can pick a spray level automatically.
     */
    public CleanModeDialog setSuctionLevels(int... levels) {
        suctionEnabled = true;
        suctionAdapter = new CleanModeAdapter(context);
        for(int id : levels) suctionAdapter.addItem(MapResources.getSuctionLevels().get(id));
        suctionRecycler.setAdapter(suctionAdapter);
        suctionRecycler.setLayoutManager(new GridLayoutManager(context, levels.length));
        suctionStepBar.setStepNo(levels.length);
        suctionStepBar.setStepListener(new StepSelectBar.StepListener() {

            @Override
            public void onStepPressed(int step) {
                StepSelectBar.StepListener.super.onStepPressed(step);
            }

            @Override
            public void onStepChanged(int step) {
                GridInfo suction = suctionAdapter.getItem(step);
                suctionText.setText(suction.getLabel());
                suctionAdapter.selectById(suction.getLevel());
                // In mode 2, when spray has no selection yet, choosing suction level 1 picks spray
                // position 1, and any other level picks position 0. refreshLevels then applies the
                // bounds for that spray choice.
                if(mode == 2 && sprayEnabled) {
                    if(sprayAdapter.getSelectedItem() == null) {
                        int newId = suction.getLevel() == 1 ? 1 : 0;
                        applySprayLevel(newId);
                        sprayStepBar.setCurrentStep(newId, true);
                    }
                }
                refreshLevels();
            }

            @Override
            public void onStepConfirmed(int step) {
            }
        });
        suctionAdapter.setOnItemClickListener(new Callback<Integer>() {
            @Override
            public void onResult(Integer step) {
                // Ignores taps outside the bounds from the last refreshLevels, so a blocked
                // suction position cannot be selected from the grid.
                if(step < suctionMinLevel || step > suctionMaxLevel) return;
                GridInfo suction = suctionAdapter.getItem(step);
                suctionText.setText(suction.getLabel());
                suctionAdapter.selectById(suction.getLevel());
                suctionStepBar.setCurrentStep(step, true);
                if(mode == 2 && sprayEnabled) {
                    if(sprayAdapter.getSelectedItem() == null) {
                        int newId = suction.getLevel() == 1 ? 1 : 0;
                        applySprayLevel(newId);
                        sprayStepBar.setCurrentStep(newId, true);
                    }
                }
                refreshLevels();
            }
        });
        return this;
    }

    public CleanModeDialog setTitleText(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    /**
     * Turns on the clear-mode control, which applySettings then shows. Its click handler uses
     * suctionAdapter without a null check, so setSuctionLevels must have run first.
     */
    public CleanModeDialog init() {
        clearModeEnabled = true;
        clearModeText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Selects id 0 in each enabled adapter and moves each step bar to the resulting
                // position, or to 0 when nothing matches.
                if(sprayEnabled) {
                    sprayAdapter.selectById(0);
                    sprayStepBar.setCurrentStep(Math.max(sprayAdapter.getSelectedPosition(), 0), true);
                }
                suctionAdapter.selectById(0);
                suctionStepBar.setCurrentStep(Math.max(suctionAdapter.getSelectedPosition(), 0), true);
                refreshLevels();
            }
        });
        return this;
    }

    /**
     * Looks up every view the setters depend on and wires the confirm button.
     */
    @Override
    public void initView() {
        titleView = findViewById(ViewIds.tvTitle);
        suctionLayout = findViewById(ViewIds.llSuctionText);
        suctionText = findViewById(ViewIds.tvSuction);
        suctionRecycler = findViewById(ViewIds.rvSuction);
        suctionStepBar = findViewById(ViewIds.ssbSuction);
        sprayLayout = findViewById(ViewIds.llSprayText);
        sprayText = findViewById(ViewIds.tvSpray);
        sprayRecycler = findViewById(ViewIds.rvSpray);
        sprayStepBar = findViewById(ViewIds.ssbSpray);
        clearModeText = findViewById(ViewIds.tvClearMode);
        findViewById(ViewIds.tvConfirm).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Dismisses before building the result, which also unregisters the device observer
                // even when no listener is set.
                dismiss();
                if(confirmListener == null) return;
                // This local shadows the mode field. It holds the CleanMethod sent to the
                // listener.
                CleanMethod mode = new CleanMethod();
                if(suctionAdapter != null && suctionAdapter.getSelectedItem() != null)
                    mode.setSuction(suctionAdapter.getSelectedItem().getLevel());
                else mode.setSuction(0);
                if(sprayAdapter != null && sprayAdapter.getSelectedItem() != null)
                    mode.setSpray(sprayAdapter.getSelectedItem().getLevel());
                else mode.setSpray(0);
                confirmListener.onConfirm(mode);
            }
        });
    }

    @Override
    public void show() {
        applySettings();
        currentSettings = DeviceStore.getInstance().getSelectedItem();
        DeviceStore.getInstance().addSelectedItemObserver(settingsObserver);
        super.show();
        // If the dialog did not actually appear, the observer is removed again so it does not stay
        // registered.
        if (!isShowing()) DeviceStore.getInstance().removeSelectedItemObserver(settingsObserver);
    }

    @Override
    public void dismiss() {
        // Unregisters after the base dismiss, so the shared DeviceStore holds no reference to a
        // closed dialog.
        super.dismiss();
        DeviceStore.getInstance().removeSelectedItemObserver(settingsObserver);
    }
}
