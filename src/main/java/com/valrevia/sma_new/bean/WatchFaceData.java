package com.valrevia.sma_new.bean;

/**
 * One watch face offered by the server: name, author, preview image and file to download.
 */
public class WatchFaceData {
    /**
     * No setters, so all fields keep 0 and null unless set reflectively. image_url is the preview
     * and file_url the face to install.
     */
    private int watch_id;
    private String watch_face_name;
    private String author;
    private String image_url;
    private String file_url;

    public int getWatch_id() {
        return watch_id;
    }

    public String getWatch_face_name() {
        return watch_face_name;
    }

    public String getAuthor() {
        return author;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getFile_url() {
        return file_url;
    }
}
