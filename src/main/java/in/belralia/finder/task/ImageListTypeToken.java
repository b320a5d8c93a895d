package in.belralia.finder.task;

import in.belralia.finder.model.ProviderShopImageForUploadModel;

import java.util.List;

/**
 * Captures the generic list type used to read the stored images from JSON.
 */
class ImageListTypeToken extends c.e.c.c.a_2<List<ProviderShopImageForUploadModel>> {
	/**
	 * The owning task is stored, but nothing in this class reads it.
	 */
	final ShopImageUploadTask uploadTask;

	ImageListTypeToken(ShopImageUploadTask shopImageUploadTask) {
		uploadTask = shopImageUploadTask;
	}
}
