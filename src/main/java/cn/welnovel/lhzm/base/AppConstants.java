/*
 * Holds the factory mesh name and password and the picture folder. MyApplication.loadMesh falls
 * back to this name and password when no saved mesh exists.
 */
package cn.welnovel.lhzm.base;

/**
 * Constants shared across the app.
 */
public class AppConstants {

    /** Device cover pictures: IMAGE_DIR/userCode/uiid.png (the same folder the camera screens write). */
    public static final String IMAGE_DIR = StoragePaths.LHZM_DIR;

    /** The mesh name and password that devices have before they are added to a family. */
    public static final String DEFAULT_MESH_NAME = "lhzm_mesh";
    public static final String DEFAULT_MESH_PASSWORD = "123";
}
