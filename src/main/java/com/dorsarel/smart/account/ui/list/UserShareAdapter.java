/*
 * Lists the users a device is shared with, each row showing an avatar and a name with a cancel
 * control. A tap on cancel goes to the listener set by setListener. Bind stores the row position
 * as a plain tag on the cancel view. One debounced listener, shared by all rows, reads that tag
 * back.
 */
package com.dorsarel.smart.account.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.image.ImageLoader;
import app.ui.web.WebConstants;
import app.bean.DevShareInfo;
import app.image.request.RequestBuilder;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.res.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.ViewIds;

public class UserShareAdapter extends BaseRecyclerAdapter<DevShareInfo> {
    /**
     * Optional; while it is null, cancel taps are ignored.
     */
    private OnUserCancelListener listener;
    private UserCancelShareClickListener cancelClickListener = new UserCancelShareClickListener();

    public UserShareAdapter(Context context) {
        super(context);
    }

    public void setListener(OnUserCancelListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new UserShareViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserShareViewHolder) holder).bind(position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return LayoutIds.account_item_device_share_user;
    }

    private class UserShareViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        View cancelView;

        public UserShareViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ViewIds.ivHead);
            nameView = itemView.findViewById(ViewIds.tvName);
            cancelView = itemView.findViewById(ViewIds.tvCancel);
            // Only the cancel view carries this listener, so taps elsewhere in the row do nothing.
            cancelView.setOnClickListener(cancelClickListener);
        }

        void bind(int index) {
            // Refreshed on each bind, so a recycled holder reports its current position.
            cancelView.setTag(index);
            DevShareInfo info = getItem(index);
            String avatar = info.getAvatar();
            nameView.setText(info.getName());
            // A null or empty avatar URL shows the default photo; otherwise the image is loaded
            // with that photo as placeholder and resized using WebConstants.DIALOG_HEIGHT.
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setImageResource(DrawableRes.livi_user_default_photo);
            } else {
                RequestBuilder request = ImageLoader.load(context).load(avatar);
                request.withPlaceholderId(DrawableRes.livi_user_default_photo);
                request.resize(WebConstants.DIALOG_HEIGHT);
                request.into(avatarView);
            }
        }
    }

    private class UserCancelShareClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (listener == null) {
                return;
            }
            // The position comes from the plain tag written by bind, and the item at that position
            // is looked up at tap time.
            int index = (int) v.getTag();
            DevShareInfo info = getItem(index);
            // Limits the callback to taps that came from the cancel view.
            if (v.getId() == ViewIds.tvCancel) {
                listener.onCancelClick(info);
            }
        }
    }

    /**
     * Receives the share entry whose cancel control was tapped.
     */
    public interface OnUserCancelListener {
        void onCancelClick(DevShareInfo info);
    }
}
