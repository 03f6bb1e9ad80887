/*
 * Runnable that reads the external image media store and groups the results into folders for an
 * ImageFolderListener. run first builds a map from image id to thumbnail path. It then queries
 * images, optionally filtered by a path substring, groups each by its parent directory and
 * prepends a folder holding every image. The result is posted to the main looper, where it may be
 * cached in ImageFolderManager, the task is removed from the manager and the listener is called.
 * cancel clears the volatile callback, which run checks before querying, after querying and again
 * on the main thread.
 */
package app.gallery.image;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;

import app.base.ResourceStrings;

import log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageQueryTask implements Runnable {
    private static final String[] THUMBNAIL_PROJECTION = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
    /**
     * Column order matters, because queryImages resolves the indexes by position in this array.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media._ID
    };

    private Context context;
    private String filter;
    private boolean cacheResult;
    /**
     * Volatile so that a null set by cancel is seen both by the thread running run and by the
     * posted runnable. Null means the task was cancelled.
     */
    private volatile ImageFolderListener callback;

    public ImageQueryTask(Context context, String filter, boolean cacheResult, ImageFolderListener callback) {
        this.context = context;
        this.filter = filter;
        this.cacheResult = cacheResult;
        this.callback = callback;
    }

    private List<ImageFolder> queryImages(String filter, SparseArray<String> thumbnails) {
        // For filter "DCIM" the selection is DATA like ? with argument %DCIM%, which matches any
        // path containing DCIM. A null filter selects every image.
        String selection = filter != null ? MediaStore.Images.Media.DATA + " like ?" : null; // just query images contains filter
        String[] selectionArgs = filter != null ? new String[]{"%" + filter + "%"} : null;
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC"; // Sort by date desc
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION, selection, selectionArgs, sortOrder);

        Logger.info("queryImages count:", cursor != null ? cursor.getCount() : 0,
                ", time:", System.currentTimeMillis());

        List<ImageFolder> folders = new ArrayList<>();

        // A collection of all the images
        List<ImageItem> allImages = null;

        // A map to group image, key is parent folder path
        Map<String, ImageFolder> folderMap = new LinkedHashMap<>();

        try {
            // An empty or missing cursor yields an empty list with no all-images folder, and the
            // finally block still runs.
            if (cursor == null || cursor.getCount() == 0) {
                // Image not found
                return folders;
            }

            allImages = new ArrayList<>(cursor.getCount());

            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and the
            // outer catch then returns the still-empty list.
            int displayNameIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[0]);
            int filePathIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[1]);
            int fileSizeIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]);
            int widthIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[3]);
            int heightIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[4]);
            int mimeTypeIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[5]);
            int dateAddedIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[6]);
            int dateModifiedIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[7]);
            int _idIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[8]);

            // The count check above guarantees a first row, so the do-while reads it before
            // advancing.
            cursor.moveToFirst();
            do {
                String displayName = cursor.getString(displayNameIndex);
                String filePath = cursor.getString(filePathIndex);
                long fileSize = cursor.getLong(fileSizeIndex);
                int width = cursor.getInt(widthIndex);
                int height = cursor.getInt(heightIndex);
                String mimeType = cursor.getString(mimeTypeIndex);
                long dateAdded = cursor.getLong(dateAddedIndex);
                long dateModified = cursor.getLong(dateModifiedIndex);
                int id = cursor.getInt(_idIndex);

                String thumbnail = thumbnails.get(id);

                // To image object
                ImageItem image = new ImageItem(displayName, filePath, fileSize, width, height, mimeType, dateAdded, dateModified, id, thumbnail);
                // Added to allImages before grouping, so images skipped below still appear in the
                // all-images folder.
                allImages.add(image);

                String parentPath;
                try {
                    // For /sdcard/DCIM/a.jpg this gives /sdcard/DCIM. A path without a separator
                    // makes substring(0, -1) throw, and a null path throws too, so the image is
                    // left ungrouped.
                    parentPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
                } catch (Exception ignore) {
                    // For add to group failed
                    continue;
                }

                // Add group
                ImageFolder folder = folderMap.get(parentPath);
                if (folder == null) {
                    // Folder name and path come from File, so /sdcard/DCIM gives the name DCIM.
                    File parent = new File(filePath).getParentFile();

                    if (parent == null) {
                        // For add to group failed
                        continue;
                    }

                    String name = parent.getName();
                    String path = parent.getAbsolutePath();
                    folder = new ImageFolder(path, name);

                    folderMap.put(path, folder);
                    // folders keeps first-seen order, and rows arrive newest-modified first. The
                    // folder holding the most recently modified image therefore comes first.
                    folders.add(folder);
                }

                folder.getImages().add(image);
            } while (cursor.moveToNext());

            if (allImages.size() > 0) {
                ImageFolder allFolder = new ImageFolder();
                allFolder.setName(context.getResources().getString(ResourceStrings.livi_base_all_images_folder_name));
                allFolder.setPath("/");
                allFolder.getImages().addAll(allImages);

                // The all-images folder goes to index 0, with path / and the localized name from
                // resources.
                folders.add(0, allFolder);
            }
        } catch (Exception e) {
            // A failure mid-loop keeps the folders built so far, so the result may be partial
            // rather than null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folders;
    }

    private SparseArray<String> queryThumbnails() {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                THUMBNAIL_PROJECTION, null, null, null);

        Logger.info("queryThumbnail count:", cursor != null ? cursor.getCount() : 0,
                ", time:", System.currentTimeMillis());

        SparseArray<String> thumbnails = new SparseArray<>();
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return thumbnails;
            }
            int _idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
            int image_idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
            int _dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);

            cursor.moveToFirst();
            do {
                int image_id = cursor.getInt(image_idIndex);
                String filePath = cursor.getString(_dataIndex);
                // A later row for the same image id overwrites the earlier thumbnail path.
                thumbnails.put(image_id, filePath);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // On failure the thumbnails read so far are kept, and images without one get a null
            // thumbnail.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbnails;
    }

    void cancel() {
        callback = null;
    }

    @Override
    public void run() {
        // A task cancelled before it starts skips both queries.
        if (callback == null) {
            return;
        }

        SparseArray<String> thumbnails = queryThumbnails();
        List<ImageFolder> folders = queryImages(filter, thumbnails);

        // Checked again so that a task cancelled during the queries posts nothing.
        if (callback == null) {
            return;
        }

        // The cache update, task removal and listener call all run on the main thread, so the
        // manager's pendingTasks map is changed there.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }

            if (cacheResult) {
                ImageFolderManager.getInstance().setCachedFolders(folders);
            }

            // Unregisters the task and unbinds its user before the listener is called.
            ImageFolderManager.getInstance().removeTask(ImageQueryTask.this);
            callback.onImageFoldersLoaded(folders);
        });
    }
}
