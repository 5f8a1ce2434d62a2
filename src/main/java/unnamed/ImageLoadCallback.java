/*
 * Hands the image of a finished load, together with the clip shape captured at construction, back
 * to the owning raster entity.
 */
package unnamed;

import java.awt.Shape;

final class ImageLoadCallback implements ImageListener
{
	private Shape shape;
	private RasterImageEntity owner;

	ImageLoadCallback(RasterImageEntity owner, Shape shape)
	{
		this.owner = owner;
		this.shape = shape;
	}

	public final void onLoaded(ImageHolder holder)
	{
		owner.setLoadedImage( holder.getImage(), shape );
	}
}
