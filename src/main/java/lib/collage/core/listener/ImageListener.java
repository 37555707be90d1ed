package lib.collage.core.listener;

/**
 * Told by a collage cell when its picture is to be chosen or closed, with the cell's index.
 */
public interface ImageListener {
	/**
	 * Both methods get only the calling cell's index.
	 */
	void openImage(int index);

	void closeImage(int index);
}
