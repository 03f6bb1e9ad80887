/*
 * Shows a feedback conversation as chat bubbles, using one layout for messages whose isHe is true
 * and another for the rest. Each bind compares a message with the one before it to decide whether
 * to show a time header, then fills in the avatar, the sender name and the text. The user's
 * profile is read from SessionManager once, in the constructor, and supplies the avatar for the
 * user's own messages.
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
import app.device.state.SessionManager;
import app.image.request.RequestBuilder;

import com.dorsarel.lib.livi.base.entity.keep.TyFeedbackMsgBean;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.res.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class FeedbackConversationAdapter extends BaseRecyclerAdapter<TyFeedbackMsgBean> {
    private UserBean user;

    public FeedbackConversationAdapter(Context context) {
        super(context);
        // Fetched only once, so a later change of the signed-in user is not seen here; the value
        // may be null.
        user = SessionManager.getInstance().getUser();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 selects the "he" layout in getItemLayoutId, and 0 selects the "my" layout.
        return getItem(position).isHe() ? 1 : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new ConversationViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ConversationViewHolder) holder).bind(position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return viewType == 1
                ? LayoutIds.account_item_feedback_conversation_he
                : LayoutIds.account_item_feedback_conversation_my;
    }

    private class ConversationViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ImageView headView;
        TextView nameView;
        TextView contentView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(ViewIds.tvTime);
            headView = itemView.findViewById(ViewIds.ivHead);
            nameView = itemView.findViewById(ViewIds.tvName);
            contentView = itemView.findViewById(ViewIds.tvContent);
        }

        void bind(int index) {
            TyFeedbackMsgBean item = getItem(index);
            // Time header rules: the first message always shows date and time, and a message on a
            // different date from the previous one also shows date and time. On the same date, the
            // header shows only the time when ctime has grown by more than 300, and is hidden
            // otherwise. For example, a previous ctime of 1000 and a current one of 1301 show the
            // time, while 1300 hides it.
            if (index == 0) {
                setVisibleOrGone(true, timeView);
                timeView.setText(item.getDate() + " " + item.getTime());
            } else {
                TyFeedbackMsgBean msg0 = getItem(index - 1);
                if (TextUtils.equals(msg0.getDate(), item.getDate())) {
                    if (item.getCtime() - msg0.getCtime() > 60 * 5) {
                        setVisibleOrGone(true, timeView);
                        timeView.setText(item.getTime());
                    } else {
                        setVisibleOrGone(false, timeView);
                    }
                } else {
                    setVisibleOrGone(true, timeView);
                    timeView.setText(item.getDate() + " " + item.getTime());
                }
            }

            int headResId;
            // 设置头像
            if (getItemViewType() == 1) {
                headResId = DrawableRes.customer_service_head;
                headView.setImageResource(headResId);
            } else if (!TextUtils.isEmpty(!item.isHe() && user != null ? user.getHeadPic() : null)) {
                RequestBuilder request = ImageLoader.load(context).load(user.getHeadPic());
                request.withPlaceholderId(DrawableRes.livi_user_default_photo);
                request.resize(WebConstants.DIALOG_HEIGHT);
                request.into(headView);
            } else {
                headResId = DrawableRes.livi_user_default_photo;
                headView.setImageResource(headResId);
            }

            // The other side's name comes from the message itself; the user's own messages show
            // the "me" string resource.
            if (item.isHe()) {
                nameView.setText(item.getHandUname());
            } else {
                nameView.setText(StringIds.me);
            }
            contentView.setText(item.getContent());
        }
    }
}
