/*
 * Plain holder of one face record, filled field by field through setters; it has no getters or
 * logic, and selected is a separate flag that is false until setSelected is called.
 */
package app.face.model;

/**
 * One face record read from a camera's history: familiar id, face id, picture size and name.
 */
public class FaceRecord {
    /**
     * The int fields stay 0 and facePicName stays null until their setters run.
     */
    private int familiarId;
    private int faceId;
    private int filePicSize;
    private String facePicName;
    private boolean selected;

    public void setFamiliarId(int familiarId) {
        this.familiarId = familiarId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public void setFilePicSize(int filePicSize) {
        this.filePicSize = filePicSize;
    }

    public void setFacePicName(String facePicName) {
        this.facePicName = facePicName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
