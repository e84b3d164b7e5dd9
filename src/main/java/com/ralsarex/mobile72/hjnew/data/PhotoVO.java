package com.ralsarex.mobile72.hjnew.data;

/**
 * One local photo in the multi-select grid and whether it is ticked.
 */
public class PhotoVO extends BaseData {

    private static final long serialVersionUID = -6262960497727960711L;

    private String photoPath;

    private boolean checked;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
