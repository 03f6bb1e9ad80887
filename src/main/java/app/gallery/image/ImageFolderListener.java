package app.gallery.image;

import java.util.List;

/**
 * Receives the loaded folders. They are null when no Context could be found.
 */
public interface ImageFolderListener {
    /**
     * Occurs when the folders loaded
     * Notice: folders maybe is null
     *
     * @param folders group list
     */
    void onImageFoldersLoaded(List<ImageFolder> folders);
}
