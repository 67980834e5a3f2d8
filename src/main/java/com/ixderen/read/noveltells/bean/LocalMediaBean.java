package com.ixderen.read.noveltells.bean;

/**
 * A picture picked for a feedback: its local path.
 */
public class LocalMediaBean {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
