/*
 * List adapter for the folder picker. Each row shows a folder's name, its image count, a cover
 * taken from the folder's first image, and a check mark on the selected folder. setFolders stores
 * the selection before handing the list to the base adapter. Each row's holder then compares its
 * folder against that selection when it binds.
 */
package com.dorsarel.smart.common.ui.folder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.adapter.BaseListAdapter;
import app.base.image.ImageLoader;
import app.gallery.image.ImageFolder;
import app.gallery.image.ImageItem;
import app.image.request.RequestBuilder;
import display.DisplayHelper;

import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.strings.StringIds;
import app.res.ViewIds;

import java.util.List;

public class FolderAdapter extends BaseListAdapter<ImageFolder> {
    /**
     * Compared by identity (==) in bind, so it marks a row only if it is the same object as an
     * entry in the list.
     */
    private ImageFolder selectedFolder;
    /**
     * Size requested for cover images, one third of the screen width; a 1080-pixel-wide screen
     * gives 360.
     */
    private int coverSize;

    public FolderAdapter(Context context) {
        super(context);
        coverSize = DisplayHelper.getInstance(context.getApplicationContext()).getScreenWidth() / 3;
    }

    @Override
    protected Object createViewHolder(int position, View view) {
        return new FolderViewHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, Object holder) {
        ((FolderViewHolder) holder).bind(position);
    }

    /**
     * The selection is assigned before setItems so that rows bound from the new list compare
     * against it; pass null to mark no folder.
     */
    public void setFolders(List<ImageFolder> list, ImageFolder selectedFolder) {
        this.selectedFolder = selectedFolder;
        setItems(list);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return LayoutIds.common_item_select_folder;
    }

    private class FolderViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView checkView;

        public FolderViewHolder(View view) {
            coverView = view.findViewById(ViewIds.ivCover);
            nameView = view.findViewById(ViewIds.tvFolderName);
            countView = view.findViewById(ViewIds.tvImageCount);
            checkView = view.findViewById(ViewIds.ivFolderCheck);
        }

        void bind(int position) {
            ImageFolder folder = getItem(position);

            List<ImageItem> images = folder.getImages();
            // For an empty folder both image and path stay null, so the icon branch below draws a
            // fixed icon instead of loading a cover.
            ImageItem image = images.size() > 0 ? images.get(0) : null;
            String path = image != null ? image.getPath() : null;

            nameView.setText(folder.getName());
            // The count is formatted into a string resource with images.size() as its argument, so
            // an empty folder shows 0.
            countView.setText(context.getString(StringIds.folder_image_count, images.size()));

            if (path != null) {
                RequestBuilder request = ImageLoader.load(context).load(path);
                request.resize(coverSize);
                // The request gets the first image's thumbnail path in addition to the full path,
                // and a transparent placeholder while it loads.
                request.withPath(image != null ? image.getThumbnail() : null);
                request.withPlaceholderId(DrawableIds.livi_transparent);
                request.into(coverView);
            } else {
                coverView.setImageResource(DrawableIds.ic_image_black_24dp);
            }

            // INVISIBLE rather than GONE keeps the check mark's space in every row, so the row
            // layout does not shift when the selection changes.
            if (folder == selectedFolder) checkView.setVisibility(View.VISIBLE);
            else checkView.setVisibility(View.INVISIBLE);
        }
    }

}
