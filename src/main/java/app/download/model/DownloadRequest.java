package app.download.model;

/**
 * One file to fetch: its URL, where to save it and whether a partial file may be resumed.
 */
public class DownloadRequest {

    private String url;
    private String savePath;
    private boolean resumable;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }
}
