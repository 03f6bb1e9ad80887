/*
 * Lets the user pick local pictures from a three-column grid, one folder at a time. Intent extras
 * set the maximum count, single or multiple selection, the button label and any pictures already
 * chosen. Folders load through ImageFolderManager, and the first one is shown. In multi-select
 * mode, checking items toggles them up to the limit, tapping an item opens a preview dialog, and
 * the confirm button returns the list. In single-select mode, tapping an item opens the full
 * preview screen with request code 1. Its confirmed item comes back as a one-element list. Either
 * way the caller gets RESULT_OK with an ImageItem list under "Parcelable".
 */
package com.dorsarel.smart.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseActivity;
import app.base.view.IntentBuilder;
import app.gallery.image.ImageFolder;
import app.gallery.image.ImageFolderListener;
import app.gallery.image.ImageFolderManager;
import app.gallery.image.ImageItem;
import app.bitmap.BitmapCache;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.smart.common.ui.dialog.FolderSelectDialog;
import com.dorsarel.smart.common.ui.dialog.PreviewDialog;
import com.dorsarel.smart.common.ui.folder.LocalPictureAdapter;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.strings.StringIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片
 */
public class CommonSelectLocalPictureActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LocalPictureAdapter mAdapter;
    private TextView btnShare;
    private TextView btnDir;
    /**
     * Defaults to 1 and is replaced by the "maxPictureNo" extra in loadData.
     */
    private int maxPictureNo = 1;
    private String btnTxt;
    private List<ImageFolder> mImageFolders;
    /**
     * Compared by reference in updateFolder to skip reloading the folder already shown.
     */
    private ImageFolder nowFolder;

    //传入的已选中图片
    private ArrayList<ImageItem> selectedImages;

    private boolean multiSelect;
    private PreviewDialog previewDialog;
    private FolderSelectDialog folderDialog;

    private ImageFolderListener imageSourceCallback = new ImageFolderListener() {

        @Override
        public void onImageFoldersLoaded(List<ImageFolder> imageFolders) {
            // The full list is kept for the folder dialog. A null or empty list leads to
            // updateFolder(null), which hides the folder button.
            mImageFolders = imageFolders;
            ImageFolder defaultFolder = null;
            if (imageFolders != null && imageFolders.size() > 0) {
                //默认获取第一个文件夹
                defaultFolder = imageFolders.get(0);
            }

            updateFolder(defaultFolder);
        }
    };

    private LocalPictureAdapter.OnPictureActionListener onImageItemClickListener = new LocalPictureAdapter.OnPictureActionListener() {
        @Override
        public void onPictureChecked(int position, ImageItem item) {
            // Edits the adapter's selected list in place, the same list init fills with
            // preselected items. contains and remove therefore depend on ImageItem equality.
            List<ImageItem> selectedList = mAdapter.getSelectedPictures();
            if (selectedList.contains(item)) {
                //取消选择
                selectedList.remove(item);
            } else {
                //判断是否超过最大选择的个数
                if (selectedList.size() >= maxPictureNo) {
                    // For example, with maxPictureNo 3 and three items already chosen, a fourth
                    // tap only shows the limit toast and leaves the list unchanged.
                    showShort(getResources().getString(StringIds.select_limit, maxPictureNo));
                } else {
                    //选择
                    selectedList.add(item);
                }
            }
            // The row is refreshed even when the limit blocked the change, so its check mark
            // matches the list again.
            mAdapter.notifyItemChanged(position);
            updateBtnShare(selectedList.size());
        }

        @Override
        public void onPictureClicked(final ImageItem item) {
            // Width and height are both the item height, which gives the same key the preview
            // screen looks up in BitmapCache.
            String cacheKey = BitmapCache.buildCacheKey(item.getPath(),
                    mAdapter.getItemHeight(), mAdapter.getItemHeight());
            if (multiSelect) {
                // Created once and reused for later taps.
                if (previewDialog == null) {
                    previewDialog = new PreviewDialog(getContext());
                }
                previewDialog.showImage(item, cacheKey);
                previewDialog.show();
            } else {
                Bundle bundle = IntentBuilder.create().putParcelable(item)
                        .putNamedString("waitImageCacheKey", cacheKey)
                        .putNamedString("btnTxt", btnTxt).getBundle();
                // Request code 1 must match the check in onActivityResult.
                startActivityForResultSafely(1, CommonPreviewLocalPictureActivity.class, bundle);
            }
        }
    };

    private FolderSelectDialog.OnFolderSelectListener onFolderSelectedListener
            = new FolderSelectDialog.OnFolderSelectListener() {
        @Override
        public void onFolderSelected(ImageFolder selectedFolder) {
            updateFolder(selectedFolder);
        }
    };

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btnDir) {
                //弹出相册选择
                showSelectFolderDialog();
            } else if (id == ViewIds.btnShare) {
                //完成选择
                ArrayList<ImageItem> selectedPictures = mAdapter.getSelectedPictures();
                // btnShare is hidden unless multiSelect is on, so this path only runs in
                // multi-select mode.
                returnResult(selectedPictures);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.common_activity_select_local_picture;
    }

    @Override
    public void initView() {
        resetStatusBar();
        loadData();
        init();
    }

    private void init() {
        setTitleText(StringIds.local_picture);
        mRecyclerView = findViewById(ViewIds.mRecyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LocalPictureAdapter(this, onImageItemClickListener);
        //判断是否已经传入了选中的图片
        if (selectedImages != null) {
            for (ImageItem tmp : selectedImages) {
                mAdapter.getSelectedPictures().add(tmp);
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        btnShare = findViewById(ViewIds.btnShare);
        // Gives the button its count right away when pictures were preselected.
        updateBtnShare(mAdapter.getSelectedPictures().size());
        btnDir = findViewById(ViewIds.btnDir);
        btnShare.setOnClickListener(onClickListener);
        btnDir.setOnClickListener(onClickListener);
        mAdapter.setSelectionMode(multiSelect);
        btnShare.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        //加载本地图片目录
        ImageFolderManager.getInstance().loadImageFolders(this, null, imageSourceCallback);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Intent intent = getIntent();
        maxPictureNo = intent.getIntExtra("maxPictureNo", 1);
        multiSelect = intent.getBooleanExtra("multiSelect", false);
        btnTxt = intent.getStringExtra("btnTxt");
        selectedImages = intent.getParcelableArrayListExtra("selectedImages");
    }

    /**
     * 显示选择文件夹的对话框
     */
    private void showSelectFolderDialog() {
        // Does nothing until folders have loaded and one is shown, or when there are no folders.
        if (this.mImageFolders == null || this.mImageFolders.size() == 0 || nowFolder == null) {
            return;
        }
        if (folderDialog == null) {
            folderDialog = new FolderSelectDialog(this, onFolderSelectedListener);
        }
        // The current folder is passed along with the list so the dialog knows which one is
        // active.
        folderDialog.setFolders(mImageFolders, nowFolder);
        folderDialog.show();
    }

    /**
     * 提交选择的图片
     */
    private void returnResult(ArrayList<ImageItem> selectedPictures) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("Parcelable", selectedPictures);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed result from the preview screen. A cancel or a missing item
        // leaves the picker open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ImageItem item = data.getParcelableExtra("Parcelable");
            if (item != null) {
                ArrayList<ImageItem> selectedPictures = new ArrayList<>();
                selectedPictures.add(item);
                returnResult(selectedPictures);
            }
        }
    }

    /**
     * 更新分享按钮状态
     */
    private void updateBtnShare(int canShare) {
        // For example, with no btnTxt, 2 selected and maxPictureNo 5, the label is the confirm
        // string followed by "(2/5)". With 0 selected it is the bare label.
        if (canShare > 0) {
            if (btnTxt == null) {
                btnShare.setText(getString(StringIds.livi_confirm) + "(" + canShare + "/" + maxPictureNo + ")");
            } else {
                btnShare.setText(btnTxt + "(" + canShare + "/" + maxPictureNo + ")");
            }
        } else {
            if (btnTxt == null) {
                btnShare.setText(StringIds.livi_confirm);
            } else {
                btnShare.setText(btnTxt);
            }
        }
    }

    /**
     * 切换当前显示的文件夹
     */
    private void updateFolder(ImageFolder folder) {
        // A null folder means there are no folders, so the folder button is hidden.
        if (folder == null) {
            setVisible(btnDir, false);
            return;
        }
        setVisible(btnDir, true);

        // Choosing the folder already shown keeps the grid and its scroll position as they are.
        if (folder == nowFolder) {
            return;
        }
        nowFolder = folder;
        mAdapter.setItems(nowFolder.getImages());
        btnDir.setText(nowFolder.getName());
        // Goes back to the top so the new folder starts at its first picture.
        mRecyclerView.scrollToPosition(0);
    }
}
