package solvitix.parts;

/**
 * An image medium chosen in the media window; width and height are 0 when unknown.
 */
public class ImageInfo {
	/**
	 * The key of the medium's id in its pool.
	 */
	public final long rowId;
	public final int width;
	public final int height;

	public ImageInfo(long rowId, int width, int height) {
		this.rowId = rowId;
		this.width = width;
		this.height = height;
	}
}
