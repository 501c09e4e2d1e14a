/*
 * Replacement of the card list item of the app's RapidFloatingActionButton fork (the served rfab has
 * no card list), written for this app from its callers: one entry of the menu, with its label, the
 * address of its picture and the drawable shown for it.
 */
package com.wangjie.rapidfloatingactionbutton.contentimpl.cardlist;

public class RFACCardItem {

    private final String label;
    private final String imageUrl;
    private final int resId;

    public RFACCardItem(String label, String imageUrl, int resId) {
        this.label = label;
        this.imageUrl = imageUrl;
        this.resId = resId;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getResId() {
        return resId;
    }
}
