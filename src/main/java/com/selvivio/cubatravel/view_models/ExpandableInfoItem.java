/*
 * Plain holder that the info menu binds. Title, text and icon are fixed at construction, and only
 * the expanded flag changes afterwards.
 */
package com.selvivio.cubatravel.view_models;

/**
 * One entry of the info side menu: a title, its text and an icon. The text is shown only while
 * the item is expanded.
 */
public class ExpandableInfoItem {

    private String title;
    private String text;
    private int icon;
    private boolean expanded;

    public ExpandableInfoItem(String title, String text, int icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
        // Every item starts collapsed, so the menu first shows titles only.
        this.expanded = false;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
