/*
 * Shows image folders in a bottom dialog and reports the tapped folder to a listener. The
 * constructor inflates the layout and calls init, which attaches a FolderAdapter to the list and
 * sizes the window. Callers fill the list afterwards through setFolders. Tapping a row sends that
 * row's folder to the listener and then dismisses the dialog.
 */
package com.dorsarel.smart.common.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import dialog.BottomDialog;
import app.gallery.image.ImageFolder;
import display.DisplayHelper;

import com.dorsarel.smart.common.ui.folder.FolderAdapter;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import app.res.ViewIds;

import java.util.List;

public class FolderSelectDialog extends BottomDialog {
    private ListView listView;
    private FolderAdapter folderAdapter;
    /**
     * Must not be null, because the item click handler calls it without a check.
     */
    private OnFolderSelectListener selectListener;

    public FolderSelectDialog(Context context, OnFolderSelectListener selectListener) {
        super(context, Styles.LiviCustomButtonDialog, LayoutIds.common_dialog_select_folder);
        this.selectListener = selectListener;
        init();
    }

    /**
     * Passes both values to the adapter, which marks the row whose folder is the very same
     * instance as selectedFolder; a null selection marks no row.
     */
    public void setFolders(List<ImageFolder> folderList, ImageFolder selectedFolder) {
        folderAdapter.setFolders(folderList, selectedFolder);
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(ImageFolder folder);
    }

    /**
     * Stretches the window to the full screen width and fixes the list height at five eighths of
     * the screen height. For example, a 1600-pixel screen gives 1600 * 5 / 8 = 1000 pixels. It
     * reads listView's layout params, so listView must already be set.
     */
    public void setupWindow(Context context) {
        DisplayHelper displayMetrics = DisplayHelper.getInstance(context);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = displayMetrics.getScreenWidth();
        window.setAttributes(lp);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = displayMetrics.getScreenHeight() * 5 / 8;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Runs from the constructor after super has set the layout, so findViewById can find the list;
     * setupWindow comes last because it needs listView.
     */
    public void init() {
        listView = findViewById(ViewIds.mListView);
        folderAdapter = new FolderAdapter(context);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(itemClickListener);
        setupWindow(context);
    }

    /**
     * Instance initializers run after super() and before the constructor body, so this listener
     * already exists when init attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes the adapter's current folder list, so the listener receives the
            // folder shown in the tapped row.
            selectListener.onFolderSelected(folderAdapter.getItem(position));
            dismiss();
        }
    };
}
