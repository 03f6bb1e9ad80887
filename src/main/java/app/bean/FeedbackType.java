/*
 * Pairs a type name with its list of feedback topics.
 */
package app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of feedback topics.
 */
public class FeedbackType {
    private String type;
    /**
     * Final and created once. getList and getItems return this same list, so callers add topics to
     * it in place.
     */
    private final List<FeedbackLabelItem> list = new ArrayList<>();

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public List<FeedbackLabelItem> getList() { return list; }
    public List<FeedbackLabelItem> getItems() { return list; }
}
