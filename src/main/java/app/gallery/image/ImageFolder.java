/*
 * Holds a folder's path and name and a mutable list of the images grouped under it. Callers add
 * images directly through the list that getImages returns.
 */
package app.gallery.image;

import java.util.ArrayList;
import java.util.List;

public class ImageFolder {
    private String path;
    private String name;

    /**
     * The image list
     */
    private List<ImageItem> images;

    /**
     * The list is created here, so getImages never returns null and callers can append to it at
     * once.
     */
    public ImageFolder() {
        images = new ArrayList<>();
    }

    public ImageFolder(String path, String name) {
        this();
        this.path = path;
        this.name = name;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "ImageFolder{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", images=" + images +
                '}';
    }
}
