/*
 * Grid-style recycler adapter for local pictures, with each cell's height set to one third of the
 * screen width. Binding loads the cell's picture and shows the mask and a selected check when that
 * image is in selectedPictures. Taps on the picture or the check reach one shared listener, which
 * reads the position from the view's tag and forwards it to OnPictureActionListener. The adapter
 * never changes selectedPictures itself; callers change the list returned by getSelectedPictures
 * and rebind.
 */
package com.dorsarel.smart.common.ui.folder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.image.ImageLoader;
import app.gallery.image.ImageItem;
import app.image.request.RequestBuilder;
import display.DisplayHelper;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;

public class LocalPictureAdapter extends BaseRecyclerAdapter<ImageItem> {
    /**
     * Decides whether the check button is shown. It starts true, and setSelectionMode changes it,
     * but only rows bound afterwards show the change.
     */
    private boolean selectionMode;
    private OnPictureActionListener actionListener;
    private ArrayList<ImageItem> selectedPictures = new ArrayList<>();
    /**
     * Used both as the cell height and as the image request size; a 1080-pixel-wide screen gives
     * 360.
     */
    private int itemHeight;
    /**
     * A single instance serves every picture view and check view. It tells the two apart by view
     * id and finds the row through the tag that bind sets.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // Without a listener, clicks are ignored.
            if (actionListener == null) return;

            // The tag holds the adapter position from the most recent bind, stored as an Integer
            // by setTag and unboxed here.
            int position = (int) view.getTag();
            ImageItem image = getItem(position);

            int id = view.getId();
            if (id == ViewIds.ivPicture) {
                actionListener.onPictureClicked(image);
            } else if (id == ViewIds.ivCheck) {
                // Reports the check tap together with the position, so the caller can update
                // selectedPictures and refresh that row.
                actionListener.onPictureChecked(position, image);
            }
        }
    };

    public LocalPictureAdapter(Context context, OnPictureActionListener listener) {
        super(context);
        new ArrayList<>();
        selectionMode = true;
        itemHeight = DisplayHelper.getInstance(context.getApplicationContext()).getScreenWidth() / 3;
        actionListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PictureViewHolder) holder).bind(position);
    }

    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return LayoutIds.common_item_select_local_picture;
    }

    public interface OnPictureActionListener {

        void onPictureClicked(ImageItem image);

        void onPictureChecked(int position, ImageItem image);

    }

    private class PictureViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView pictureView;
        View maskView;
        View checkView;

        PictureViewHolder(View view) {
            super(view);
            rootView = view;

            pictureView = view.findViewById(ViewIds.ivPicture);
            maskView =view.findViewById(ViewIds.mask);
            checkView = view.findViewById(ViewIds.ivCheck);

            // Sets the first height when the holder is created; bind sets it again on each reuse.
            rootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

            pictureView.setOnClickListener(clickListener);
            checkView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            // Writes the height straight into the existing params and then requests layout so the
            // change takes effect.
            rootView.getLayoutParams().height = itemHeight;
            rootView.requestLayout();

            ImageItem image = getItem(position);

            // Both tags are refreshed on every bind, so a recycled view reports its current
            // position, not the one it had before.
            checkView.setTag(position);
            pictureView.setTag(position);

            RequestBuilder request = ImageLoader.load(context).load(image.getPath());
            request.resize(itemHeight);
            request.withPlaceholderId(DrawableIds.livi_transparent);
            request.withPath(image.getThumbnail());
            request.into(pictureView);

            // contains relies on ImageItem's equals, so the lookup matches whatever that method
            // treats as equal.
            if (selectedPictures.contains(image)) {
                maskView.setVisibility(View.VISIBLE);
                checkView.setSelected(true);
            } else {
                maskView.setVisibility(View.GONE);
                checkView.setSelected(false);
            }

            // GONE removes the check from the layout entirely when selection mode is off.
            checkView.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        }
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Returns the field itself, so changes made by the caller are seen by the next bind.
     */
    public ArrayList<ImageItem> getSelectedPictures() {
        return selectedPictures;
    }
}
