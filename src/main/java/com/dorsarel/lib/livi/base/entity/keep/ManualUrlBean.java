package com.dorsarel.lib.livi.base.entity.keep;

/**
 * The user-manual link of a model; type "pdf" is opened as a PDF.
 */
public class ManualUrlBean {
    private String type;
    private String url;

    public String getType() { return type; }
    public String getUrl() { return url; }
}
