/*
 * Singleton that supplies the device's image folders. It serves them from a soft-referenced cache
 * or submits an ImageQueryTask to RequestExecutor. Each submitted task is recorded in pendingTasks
 * against the caller's user object, and that user is bound to the LifeManager. When the destroy
 * listener fires for a user, that user's tasks are cancelled and removed. A finished task calls
 * setCachedFolders and removeTask on this instance before its listener runs.
 */
package app.gallery.image;

import android.content.Context;

import app.AppContext;
import app.base.page.ActivityHost;
import app.image.pool.RequestExecutor;

import com.dorsarel.lib.base.life.LifeManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import log.Logger;

public class ImageFolderManager {

    private static volatile ImageFolderManager instance;
    private Context context;
    /**
     * Held by a soft reference, so the cached list may be reclaimed under memory pressure, and a
     * later load then queries again.
     */
    private SoftReference<List<ImageFolder>> cachedFolders;
    // Life listener
    private LifeManager.DestroyListener lifeListener = new LifeManager.DestroyListener() {
        @Override
        public void onDestroy(Object user) {
            // The iterator is used so that entries can be deleted while the map is walked. Users
            // are compared by identity, not equals.
            for (Iterator<Map.Entry<ImageQueryTask, Object>> iter = pendingTasks.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<ImageQueryTask, Object> t = iter.next();

                if (t.getValue() == user) {
                    // cancel task
                    t.getKey().cancel();
                    iter.remove();
                }
            }
        }
    };
    // Life manager
    private LifeManager lifeManager = new LifeManager(lifeListener);
    // Pending tasks
    private Map<ImageQueryTask, Object> pendingTasks = new HashMap<>();

    private ImageFolderManager() {
    }

    public static ImageFolderManager getInstance() {
        if (instance == null) {
            synchronized (ImageFolderManager.class) {
                if (instance == null) {
                    instance = new ImageFolderManager();
                }
            }
        }
        return instance;
    }

    void removeTask(ImageQueryTask task) {
        // Unbinds the user the task was registered with. It is called once the task is about to
        // deliver its result.
        Object user = pendingTasks.remove(task);
        lifeManager.unbind(user);
    }

    /**
     * Load all images group from system
     *
     * @param user user
     * @param filter filter file path
     * @param callback callback
     */
    public void loadImageFolders(Object user, String filter, ImageFolderListener callback) {
        loadImageFolders(user, filter, true, callback);
    }

    public void loadImageFolders(Object user, String filter, boolean cacheResult, ImageFolderListener callback) {
        if (cacheResult) {
            SoftReference<List<ImageFolder>> r = this.cachedFolders;
            if (r != null) {
                List<ImageFolder> folders = r.get();
                // A cache hit calls the listener synchronously on the calling thread, without
                // creating a task.
                if (folders != null) {  // Hit cache.
                    callback.onImageFoldersLoaded(folders);
                    return;
                }
            }
        }

        // The context is resolved once and kept for later calls. The application context is
        // preferred over the host's context.
        if (context == null) {
            context = AppContext.getApplication();

            if (context == null && user instanceof ActivityHost) {  // Fall back to the host's context
                context = ((ActivityHost) user).getContext();
            }

            if (context == null) {  // Still invalid
                Logger.error("mContext == null");
                // Listeners receive null here, as the listener contract warns.
                callback.onImageFoldersLoaded(null);
                return;
            }
        }

        ImageQueryTask task = new ImageQueryTask(context, filter, cacheResult, callback);
        pendingTasks.put(task, user);
        lifeManager.bind(user);
        // Submit task
        RequestExecutor.getInstance().execute(task);
    }

    void setCachedFolders(List<ImageFolder> folders) {
        cachedFolders = new SoftReference<>(folders);
    }
}
