package app.storage.model;

/**
 * A layout choice of the collage camera: its preview size, show type and number of shots, all
 * zero until set.
 */
public class Insets {
    public int photoCount;
    public int type;
    public int height;
    public int width;
}
