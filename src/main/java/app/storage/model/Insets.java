package app.storage.model;

/**
 * Plain pixel offsets per edge, all zero until set.
 */
public class Insets {
    public int bottom;
    public int left;
    public int right;
    public int top;
}
