/*
 * Maps three keys to class name strings in the same package as WebResourceIds: one name ends in
 * Service and two end in Activity.
 */
package com.dorsarel.router;

public enum WEB$Classes {
    CleanWeb("com.dorsarel.lib.web.CleanWebCacheService"),
    MainWeb("com.dorsarel.lib.web.WebMainWebActivity"),
    PdfWeb("com.dorsarel.lib.web.WebPdfWebActivity");

    private String className;

    private WEB$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
