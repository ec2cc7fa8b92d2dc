/*
 * Pairs an image resource with a heading and a description text, set and read through accessors.
 * Its fields are package-private.
 */
package com.valvito.sm.model;

public class ImageDescriptionModel {
    /**
     * An int resource identifier that defaults to 0 until set.
     */
    int imageResource;
    String description;
    String txtHeading;

    public String getDescription() {
        return description;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getTxtHeading() {
        return txtHeading;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setTxtHeading(String txtHeading) {
        this.txtHeading = txtHeading;
    }
}
