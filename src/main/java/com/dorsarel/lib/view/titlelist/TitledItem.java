/*
 * The contract read by the adapter and list view: a section title and whether a row is a header.
 */
package com.dorsarel.lib.view.titlelist;

public interface TitledItem {
    String getTitle();
    boolean isSticky();
}
