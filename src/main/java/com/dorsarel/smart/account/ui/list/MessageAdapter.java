/*
 * Shows a message list that mixes date header rows (DateItem) with message rows, and supports a
 * select mode in which message rows slide sideways to reveal a check box. It counts non-header
 * items across addItem, removeItem and clearItems, so that isAllSelected can compare that count
 * with the list of selected message IDs. Taps on a row or on its check box go to a
 * MessageListener, and the mode value changes each row's layout and time line. setMode must be
 * called before any rows are created, because holders read mode in their constructor.
 */
package com.dorsarel.smart.account.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseListAdapter;
import app.bean.MessageBean2;
import app.bean.device.DeviceInfo;
import app.device.state.DeviceStore;
import display.DisplayHelper;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseListAdapter {
    /**
     * Holds message IDs, not positions; getSelectedTitles returns this same list, so callers that
     * add or remove IDs change what the check boxes show on the next bind.
     */
    private List<String> selectedTitles = new ArrayList<>();
    private MessageListener listener;
    private boolean selectMode = false;
    /**
     * Only the value 1 is treated specially: it keeps the back card, slides it along with the row
     * and adds the device name to the time line.
     */
    private int mode;
    /**
     * Counts items that are not DateItem; the typed addItem and removeItem keep it in step, and
     * clearItems resets it.
     */
    private int messageCount = 0;
    /**
     * Main-looper handler, so slide animations run on the UI thread after the current bind has
     * returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 50 dp in pixels, negated when isRtl() is true. This is the slide distance used in select
     * mode.
     */
    private int slideOffset = 0;

    /**
     * Shared by the root and the check box of every message row; the view id tells which one was
     * tapped, and the position comes from the tag set in bind.
     */
    private DebouncedClickListener clickListener =
            new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    int index = (int) v.getTag(ViewIds.liviPosition);
                    int id = v.getId();
                    if (id == ViewIds.ivCheck) {
                        listener.onCheckClick((MessageBean2) getItem(index));
                    } else if (id == ViewIds.llRoot) {
                        listener.onItemClick((MessageBean2) getItem(index));
                    }
                }
            };

    public MessageAdapter(Context context) {
        super(context);
        slideOffset = DisplayHelper.dipToPx(50);
        if (isRtl()) {
            slideOffset = -slideOffset;
        }
    }

    /**
     * The first argument is passed to getItemViewType, which reads it as an item position, so a
     * date item gets a DateViewHolder.
     */
    @Override
    protected Object createViewHolder(int type, View convertView) {
        if (getItemViewType(type) == 1) {
            return new DateViewHolder(convertView);
        }
        return new MessageViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(int type, Object holder) {
        ((ItemBinder) holder).bind(type);
    }

    /**
     * Date items go into the list but are not counted, so messageCount stays equal to the number
     * of selectable messages.
     */
    public void addItem(MessageBean2 message) {
        super.addItem(message);
        if (!(message instanceof DateItem)) {
            messageCount++;
        }
    }

    @Override
    public void addItem(Object message) {
        addItem((MessageBean2) message);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearItems(boolean hint) {
        super.clearItems(hint);
        // The counter returns to zero together with the list.
        messageCount = 0;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (getItemViewType(viewType) == 1) {
            return LayoutIds.account_item_message_date;
        }
        return LayoutIds.account_item_message;
    }

    @Override
    public void removeItem(Object message) {
        removeItem((MessageBean2) message);
    }

    public void setSelectMode(boolean selectMode) {
        // Rebinds every row, so each one slides into or out of its offset position and shows or
        // hides its check box.
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Matches by message ID and skips date rows; an empty list gives false.
     */
    public boolean containsTitle(MessageBean2 bean) {
        List<MessageBean2> list = getItems();
        for (MessageBean2 item : list) {
            if (item instanceof DateItem) {
                continue;
            }
            if (TextUtils.equals(bean.getMessageId(), item.getMessageId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removing a date item leaves the counter unchanged, and removing any other item lowers it by
     * one.
     */
    public void removeItem(MessageBean2 bean) {
        super.removeItem(bean);
        if (!(bean instanceof DateItem)) {
            messageCount--;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<String> getSelectedTitles() {
        return selectedTitles;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * Compares sizes only, so an empty list with nothing selected reports true (0 == 0).
     */
    public boolean isAllSelected() {
        return selectedTitles.size() == messageCount;
    }

    @Override
    public int getItemViewType(int position) {
        Object message = getItem(position);
        if (message instanceof DateItem) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void refreshSelectedTitles() {
        // Replaces the selection with the ID of every message row, which selects them all.
        selectedTitles.clear();
        getItems();
        List<MessageBean2> messages = getItems();
        for (MessageBean2 item : messages) {
            if (item instanceof DateItem) {
                continue;
            }
            selectedTitles.add(item.getMessageId());
        }
    }

    // Marker item that is shown as a date header row
    public static class DateItem extends MessageBean2 {
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        TextView typeView;
        TextView timeView;
        TextView contentView;
        View dotRead;
        View itemRoot;
        View checkView;
        View cardView;

        public MessageViewHolder(View parent) {
            super(parent);
            typeView = parent.findViewById(ViewIds.tvType);
            timeView = parent.findViewById(ViewIds.tvTime);
            contentView = parent.findViewById(ViewIds.tvContent);
            dotRead = parent.findViewById(ViewIds.dotRead);
            itemRoot = parent.findViewById(ViewIds.llRoot);
            checkView = parent.findViewById(ViewIds.ivCheck);
            cardView = parent.findViewById(ViewIds.backCard);
            // Listeners are attached once, and the tags they read are refreshed on every bind.
            itemRoot.setOnClickListener(clickListener);
            checkView.setOnClickListener(clickListener);

            // Mode 1 keeps the card shown; other modes hide it and drop the row's bottom
            // margin.
            if (mode == 1) {
                setVisibleOrGone(true, cardView);
            } else {
                setVisibleOrGone(false, cardView);
                // The bottom margin is dropped only when the root uses margin layout params; other
                // kinds of params are left as they are.
                ViewGroup.LayoutParams lp = itemRoot.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
                    itemRoot.setLayoutParams(params);
                }
            }
        }

        @Override
        public void bind(int index) {
            itemRoot.setTag(ViewIds.liviPosition, index);
            checkView.setTag(ViewIds.liviPosition, index);
            MessageBean2 item = (MessageBean2) getItem(index);
            String typeContent = item.getMsgTypeContent();
            String content = item.getMsgContent();
            Resources res = context.getResources();
            // Timing notifications are rewritten: the text between the end of the first str0 and
            // the start of the last str1 becomes form, and everything after the last str1 becomes
            // to, and both fill the replacement format. For content "a<str0>X<str1>Y", form is "X"
            // and to is "Y". The last str1 must not start before the first str0 ends, or substring
            // throws.
            if (TextUtils.equals(typeContent, res.getString(StringIds.message_title_timing_notification))
                    && content != null) {
                String str0 = res.getString(StringIds.message_timing_replace_form_0);
                String str1 = res.getString(StringIds.message_timing_replace_form_1);
                int index0 = content.indexOf(str0);
                int index1 = content.lastIndexOf(str1);
                if (index0 >= 0 && index1 >= 0) {
                    String form = content.substring(index0 + str0.length(), index1);
                    String to = content.substring(index1 + str1.length());
                    content = res.getString(StringIds.message_timing_replace_to, form, to);
                }
            }
            typeView.setText(typeContent);
            contentView.setText(content);
            // The read dot is always hidden in this adapter.
            setVisibleOrGone(false, dotRead);
            if (selectMode) {
                // In select mode the row slides by slideOffset over 100 ms, the check box appears
                // with its saved selection state, and the root is disabled so that only the check
                // box responds to taps.
                handler.post(
                        () -> {
                            itemRoot.animate().setDuration(100).translationX(slideOffset);
                            if (mode == 1) {
                                cardView.animate().setDuration(100).translationX(slideOffset);
                            }
                        });
                setVisible(checkView, true);
                checkView.setSelected(selectedTitles.contains(item.getMessageId()));
                itemRoot.setEnabled(false);
            } else {
                // Leaving select mode slides the row back to zero and re-enables it for taps.
                handler.post(
                        () -> {
                            itemRoot.animate().setDuration(100).translationX(0f);
                            if (mode == 1) {
                                cardView.animate().setDuration(100).translationX(0f);
                            }
                        });
                setVisible(checkView, false);
                itemRoot.setEnabled(true);
            }
            if (mode == 1) {
                String devName;
                DeviceInfo deviceInfo =
                        DeviceStore.getInstance().findDeviceItem(item.getMsgSrcId());
                // A device that DeviceStore cannot find is shown by its source id with a "DID:"
                // prefix.
                if (deviceInfo == null) {
                    devName = "DID:" + item.getMsgSrcId();
                } else {
                    devName = deviceInfo.getName();
                }
                timeView.setText(item.getExtraTwo() + "  |  " + devName);
            } else {
                timeView.setText(item.getExtraTwo());
            }
        }
    }

    private class DateViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        TextView dateView;

        public DateViewHolder(View convertView) {
            super(convertView);
            dateView = convertView.findViewById(ViewIds.tvDate);
        }

        @Override
        public void bind(int index) {
            MessageBean2 item = (MessageBean2) getItem(index);
            // The header text comes from the item's extra field.
            dateView.setText(item.getExtra());
        }
    }

    /**
     * Callbacks for taps on a message row's check box and on the row itself; date rows have no
     * listeners, so they never trigger them.
     */
    public interface MessageListener {
        void onCheckClick(MessageBean2 message);

        void onItemClick(MessageBean2 message);
    }

    /**
     * Lets bindViewHolder call bind on either holder type through a single cast.
     */
    private interface ItemBinder {
        void bind(int index);
    }
}
