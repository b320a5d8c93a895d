package in.belralia.finder.task;

import com.google.gson.reflect.TypeToken;

import in.belralia.finder.model.ProviderShopImageForUploadModel;

import java.util.List;

/**
 * Captures the generic list type used to read the stored images from JSON.
 */
class ImageListTypeToken extends TypeToken<List<ProviderShopImageForUploadModel>> {
	/**
	 * The owning task is stored, but nothing in this class reads it.
	 */
	final ShopImageUploadTask uploadTask;

	ImageListTypeToken(ShopImageUploadTask shopImageUploadTask) {
		uploadTask = shopImageUploadTask;
	}
}
