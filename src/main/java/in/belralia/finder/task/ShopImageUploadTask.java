/*
 * Prepares and sends a new or updated shop with its photos. onPreExecute shows a progress dialog,
 * then doInBackground compresses each main and keeper image into a temporary JPEG and
 * Base64-encodes it. It then sends inputModel in a blocking Retrofit call. When the reply carries
 * success flag "1", one upload entry per encoded image is appended to a JSON queue kept in
 * PreferenceStore. Temporary files are deleted on every path, and onPostExecute dismisses the
 * dialog and passes the result to AddShopActivity.
 */
package in.belralia.finder.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import in.belralia.finder.AddShopActivity;
import in.belralia.finder.R;
import in.belralia.finder.e.ApiClient;
import in.belralia.finder.e.ApiError;
import in.belralia.finder.e.ApiErrorMapper;
import in.belralia.finder.e.ApiService;
import in.belralia.finder.model.ProviderShopImageForUploadModel;
import in.belralia.finder.model.TempModel;
import in.belralia.finder.model.UploadShopDetailInputModel;
import in.belralia.finder.model.UploadShopDetailOutputModel;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * AsyncTask that compresses the selected images and encodes them to Base64,
 * uploads the shop details and queues the encoded images for upload.
 */
public class ShopImageUploadTask extends AsyncTask<String, Void, TempModel> {
	/**
	 * Used for strings, the network check and the progress dialog, and checked in onPostExecute,
	 * which forwards the result only when it is an AddShopActivity.
	 */
	private Activity activity;
	private final UploadShopDetailInputModel inputModel;
	private final ArrayList<Uri> mainImageUris;
	private final ArrayList<Uri> keeperImageUris;
	/**
	 * A folder named after app_name at the external storage root, created in the constructor if
	 * missing; it holds the temporary compressed JPEGs.
	 */
	private File imageDir;
	/**
	 * Temporary names carry a timestamp to the second, taken at the moment each image is
	 * processed.
	 */
	private SimpleDateFormat dateFormat;
	private String imageExtension;
	/**
	 * Shared by every step of doInBackground. A failure sets success false with a message, later
	 * steps check isSuccess before running, and this same object is returned.
	 */
	TempModel result;

	public ShopImageUploadTask(Activity activity, UploadShopDetailInputModel inputModel, ArrayList<Uri> mainImageUris, ArrayList<Uri> keeperImageUris) {
		imageDir = null;
		imageExtension = "jpg";
		result = new TempModel();
		this.activity = activity;
		this.inputModel = inputModel;
		this.mainImageUris = mainImageUris;
		this.keeperImageUris = keeperImageUris;
		imageDir = new File(Environment.getExternalStorageDirectory() + "/" + this.activity.getString(R.string.app_name));
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
	}

	/**
	 * Picks a decode sample factor from the source size in options and a target size. Example: a
	 * 4000x3000 source with a 1280x960 target gives round(3.125) = 3 for both sides, so 3. Then
	 * 12,000,000 / 9 ≈ 1,333,333 pixels is below the cap of 1280*960*2 = 2,457,600, so 3 is
	 * returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
		final int actualHeight = options.outHeight;
		final int actualWidth = options.outWidth;
		int inSampleSize = 1;
		if (actualHeight > requiredHeight || actualWidth > requiredWidth) {
			final int roundedHeight = Math.round((float)actualHeight / (float)requiredHeight);
			final int roundedWidth = Math.round((float)actualWidth / (float)requiredWidth);
			inSampleSize = roundedHeight < roundedWidth ? roundedHeight : roundedWidth;
		}
		final float totalPixels = actualWidth * actualHeight;
		// The loop body is empty. The condition alone raises inSampleSize until the decoded pixel
		// count is at most twice the requested count.
		for (final float totalReqPixelsCap = requiredWidth * requiredHeight * 2;
				 (totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap; inSampleSize++) {
		}
		return inSampleSize;
	}

	/**
	 * Runs on a worker thread in a fixed order: main images, keeper images, upload, then cleanup.
	 */
	protected TempModel doInBackground(String... urls) {
		ArrayList<String> mainImageTempPaths = new ArrayList<>();
		ArrayList<String> mainImageEncodedStrings = new ArrayList<>();
		ArrayList<String> keeperImageTempPaths = new ArrayList<>();
		ArrayList<String> keeperImageEncodedStrings = new ArrayList<>();
		String tempData;
		// COMPRESS AND ENCODE MAIN SHOP IMAGES
		if (mainImageUris != null) {
			for (int j = 0, len = mainImageUris.size(); j < len; j++) {
				tempData = null;
				Uri item = mainImageUris.get(j);
				if (item.getPath() != null) {
					File file = new File(item.getPath());
					// A file that is missing, or whose reported size is not above 10, ends the
					// pass. The message names the 1-based position, so the third URI is reported
					// as "3".
					if (file.exists() && AppUtils.getFileSizeKb(file) > 10) {
						// The path is recorded before compressing, so cleanup deletes the file
						// even if compression throws.
						tempData = new File(imageDir, "shop_comprs_img_" + dateFormat.format(new Date()) + "." + imageExtension).getAbsolutePath();
						mainImageTempPaths.add(tempData);
						if (tempData.trim().length() > 0) {
							try {
								mainImageEncodedStrings.add(compressImage(item.getPath(), tempData));
							} catch (Exception e) {
								e.printStackTrace();
								result.setSuccess(false);
								result.setMessage(String.format(activity.getString(R.string.msg_invalid_image_at_position), String.valueOf(j + 1)));
							}
						} else {
							result.setSuccess(false);
							result.setMessage(activity.getResources().getString(R.string.msg_path_creation_issue));
							break;
						}
					} else {
						result.setSuccess(false);
						result.setMessage(String.format(activity.getString(R.string.msg_image_not_exist_at_position), String.valueOf(j + 1)));
						break;
					}
				} else {
					result.setSuccess(false);
					result.setMessage(String.format(activity.getString(R.string.msg_image_path_not_resolved_at_position), String.valueOf(j + 1)));
					break;
				}
			}
		}

		// COMPRESS AND ENCODE KEEPER IMAGES
		if (result.isSuccess() && keeperImageUris != null) {
			for (int j = 0, len = keeperImageUris.size(); j < len; j++) {
				tempData = null;
				Uri item = keeperImageUris.get(j);
				if (item.getPath() != null) {
					File file = new File(item.getPath());
					if (file.exists() && AppUtils.getFileSizeKb(file) > 10) {
						tempData = new File(imageDir, "shop_kpr_comprs_img_" + dateFormat.format(new Date()) + "." + imageExtension).getAbsolutePath();
						keeperImageTempPaths.add(tempData);
						if (tempData.trim().length() > 0) {
							try {
								keeperImageEncodedStrings.add(compressImage(item.getPath(), tempData));
							} catch (Exception e) {
								e.printStackTrace();
								result.setSuccess(false);
								result.setMessage("Shop Keeper Image is invalid. Please remove that image and try again.");
							}
						} else {
							result.setSuccess(false);
							result.setMessage("Path creation issue for Shop Keeper Image.");
							break;
						}
					} else {
						result.setSuccess(false);
						result.setMessage("Shop Keeper Image is not valid/exists. Please remove that image and try again.");
						break;
					}
				} else {
					result.setSuccess(false);
					result.setMessage("Path not getting resolved for Shop Keeper Image. Please remove that image and try again.");
					break;
				}
			}
		}

		// IF RESULT IS SUCCESS THEN UPLOAD DATA TO SERVER
		if (result.isSuccess()) {
			if (AppUtils.isNetworkAvailable(activity)) {
				// A blocking execute is allowed here because doInBackground is off the UI thread.
				Call<UploadShopDetailOutputModel> call = ApiClient.createService(ApiService.class).addOrUpdateShopRequest(inputModel);
				Response<UploadShopDetailOutputModel> response = null;
				try {
					response = call.execute();
				} catch (IOException e) {
					e.printStackTrace();
					result.setSuccess(false);
					result.setMessage(e.getMessage());
				}

				// response stays null after an IOException, and result then carries the
				// exception's message.
				if (response != null) {
					if (response.isSuccessful()) {
						UploadShopDetailOutputModel output = response.body();
						// A null body leaves result as it was, which is successful at this point,
						// and nothing is queued.
						if (output != null) {
							if (output.getIsSuccess().equals("1")) {
								result.setSuccess(true);
								String userId = PreferenceStore.getString("KEY_USER_ID", "");

								// Main images are tagged "SHOP" and keeper images "SHOP KEEPER".
								// Each entry gets the user id from KEY_USER_ID ("" if absent) and
								// the shop id returned by the server.
								ArrayList<ProviderShopImageForUploadModel> datalistForUpload = new ArrayList<>();
								if (mainImageEncodedStrings.size() > 0) {
									for (int j=0,len=mainImageEncodedStrings.size();j<len;j++) {
										ProviderShopImageForUploadModel imageModel = new ProviderShopImageForUploadModel();
										imageModel.setBase64(mainImageEncodedStrings.get(j));
										imageModel.setImageFor("SHOP");
										imageModel.setMobileNo(userId);
										imageModel.setShopId(output.getShopId());
										datalistForUpload.add(imageModel);
									}
								}

								if (keeperImageEncodedStrings.size() > 0) {
									for (int j=0,len=keeperImageEncodedStrings.size();j<len;j++) {
										ProviderShopImageForUploadModel imageModel = new ProviderShopImageForUploadModel();
										imageModel.setBase64(keeperImageEncodedStrings.get(j));
										imageModel.setImageFor("SHOP KEEPER");
										imageModel.setMobileNo(userId);
										imageModel.setShopId(output.getShopId());
										datalistForUpload.add(imageModel);
									}
								}

								// New entries are appended to any queue already stored, not
								// written over it. Example: a stored queue of 2 entries plus 3
								// main images and 1 keeper image is saved back as 6 entries.
								String data = PreferenceStore.getString("KEY_IMAGES_FOR_UPLOAD", "");
								ArrayList<ProviderShopImageForUploadModel> models = null;
								try {
									// Gson needs a TypeToken subclass to keep the List element
									// type at runtime. Malformed JSON throws and is caught; an
									// empty string gives null. Both cases start from an empty
									// list.
									Type token = new ImageListTypeToken(this).getType();
									models = new Gson().fromJson(data, token);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (models == null) {
									models = new ArrayList<>();
								}

								models.addAll(datalistForUpload);
								PreferenceStore.putString("KEY_IMAGES_FOR_UPLOAD", new Gson().toJson(models));
							} else {
								result.setSuccess(false);
								result.setMessage(output.getMessage());
							}
						}
					} else {
						// A non-2xx reply is turned into an ApiError, and its message becomes the
						// result message.
						ApiError apiError = ApiErrorMapper.toApiError(response);
						result.setSuccess(false);
						result.setMessage(apiError.getMessage());
					}
				}
			} else {
				result.setSuccess(false);
				result.setMessage(activity.getString(R.string.alert_message_connection_error));
			}
		}

		// DELETE COMPRESSED FILE
		for (String item : mainImageTempPaths) {
			File file = new File(item);
			if (file.exists()) {
				file.delete();
			}
		}
		// Clearing drops the large Base64 strings once they are queued or no longer needed.
		mainImageEncodedStrings.clear();

		for (String item : keeperImageTempPaths) {
			File file = new File(item);
			if (file.exists()) {
				file.delete();
			}
		}
		keeperImageEncodedStrings.clear();

		return result;
	}

	/**
	 * Decodes the file twice, first for its bounds and then sampled. It draws the result into a
	 * bitmap that fits 1280x1280 and turns it to match the EXIF orientation. It writes the result
	 * as a JPEG at quality 80 to compressedFilePath and returns the same JPEG bytes in Base64.
	 */
	public String compressImage(String filePath, String compressedFilePath) {
		Bitmap scaledBitmap;
		Bitmap unscaledBitmap;
		float maxHeight = 1280.0f;
		float maxWidth = 1280.0f;
		float imgRatio;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the out dimensions are filled and no bitmap is
		// returned.
		scaledBitmap = BitmapFactory.decodeFile(filePath, options);
		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;
		imgRatio = (float) actualWidth / actualHeight;
		// Fits the image inside 1280x1280 while keeping its shape. Example: 4000x3000 has ratio
		// 1.33 > 1, so scale 1280/4000 = 0.32 gives 1280x960; 3000x4000 gives 960x1280. An image
		// already inside the bounds keeps its size.
		if (actualHeight > maxHeight || actualWidth > maxWidth) {
			if (imgRatio < maxWidth / maxHeight) {
				imgRatio = maxHeight / actualHeight;
				actualWidth = (int)(imgRatio * actualWidth);
				actualHeight = (int)maxHeight;
			} else if (imgRatio > maxWidth / maxHeight) {
				imgRatio = maxWidth / actualWidth;
				actualHeight = (int)(imgRatio * actualHeight);
				actualWidth = (int)maxWidth;
			} else {
				actualHeight = (int)maxHeight;
				actualWidth = (int)maxWidth;
			}
		}
		// Using the 4000x3000 example, the target 1280x960 gives a sample size of 3.
		options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// A 16 KB scratch buffer for the decoder.
		options.inTempStorage = new byte[16384];
		try {
			// If memory runs out, unscaledBitmap is set to null.
			unscaledBitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			unscaledBitmap = null;
		}
		try {
			// RGB_565 stores 2 bytes per pixel and no alpha channel.
			scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			scaledBitmap = null;
		}
		// options.outWidth and outHeight are as left by the second decode. Drawing the bitmap
		// centred and scaling about the centre makes it fill the target exactly.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		// The bitmap is filtered for smooth scaling, drawn centred and then scaled about the centre.
		canvas.drawBitmap(unscaledBitmap, middleX - unscaledBitmap.getWidth() / 2, middleY - unscaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
		if (unscaledBitmap != null) {
			unscaledBitmap.recycle();
		}
		try {
			// Orientation is read from the source file, since the new bitmap holds no EXIF data. A
			// 90 or 270 turn swaps the output width and height.
			ExifInterface exif = new ExifInterface(filePath);
			// A missing tag and mirrored values leave the image as is.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			Matrix matrix = new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90.0f);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180.0f);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270.0f);
			}
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// try-with-resources closes the stream even when compress or the write fails.
		try (FileOutputStream out = new FileOutputStream(compressedFilePath)) {
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (scaledBitmap != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// A second compression into memory gives the bytes for Base64. The bitmap is recycled
			// afterwards, so it must not be used after this point.
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
			scaledBitmap.recycle();
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			Log.i("Compressed SIZE", String.valueOf(byteArray.length));
			// Base64.DEFAULT inserts line breaks in the output.
			return Base64.encodeToString(byteArray, Base64.DEFAULT);
		}
		// An empty string is returned when there is no scaled bitmap.
		return "";
	}

	@Override
	protected void onPostExecute(TempModel result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground and closes the dialog that onPreExecute
		// opened.
		AppUtils.dismissProgressDialog();

		if (activity != null && activity instanceof AddShopActivity) {
			((AddShopActivity)activity).handleUploadResult(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		AppUtils.showProgressDialog(activity);
	}
}
