package com.solnevik.wnl.picture.model;

/**
 * One photo of the gallery: its file, the name of its folder and whether it is picked.
 */
public class PhotoItem {
    private final String path;
    private final String dirName;
    private boolean select;

    public PhotoItem(String path, String dirName) {
        this.path = path;
        this.dirName = dirName;
    }

    public String getPath() {
        return path;
    }

    public String getDirName() {
        return dirName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
