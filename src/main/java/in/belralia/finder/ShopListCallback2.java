/*
 * Processes the provider's shop-list reply before handing it to ProviderDashboardActivity's
 * adapter. For each shop it pulls the shop keeper photo out of the image list, pads an empty or
 * missing image list with two blank entries, and applies today's hours, adding text for when a
 * closed shop opens next. Server refusals go to an alert and HTTP errors to a toast; the progress
 * dialog is dismissed first in every case.
 */
package in.belralia.finder;

import in.belralia.finder.e.ApiError;
import in.belralia.finder.e.ApiErrorMapper;
import in.belralia.finder.model.GetProviderShopListOutputModel;
import in.belralia.finder.model.ProviderShopImagesModel;
import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.model.ProviderShopTimingModel;
import in.belralia.finder.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ShopListCallback2 implements Callback<GetProviderShopListOutputModel> {

    final ProviderDashboardActivity activity;

    ShopListCallback2(ProviderDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GetProviderShopListOutputModel> call, Response<GetProviderShopListOutputModel> response) {
        AppUtils.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccessful()) {
                GetProviderShopListOutputModel outputModel = response.body();
                if (outputModel != null) {
                    if (outputModel.getIsSuccess().equals("1")) {
                        // The weekday is formatted in Locale.US, giving for example "Monday", so
                        // it matches English day names in the timing list whatever the device
                        // language; the comparison below ignores case.
                        String currentDate = new SimpleDateFormat("EEEE", Locale.US).format(new Date());
                        for (ProviderShopModel shopModel : outputModel.getShopList()) {
                            if (shopModel.getShopImageList() != null && shopModel.getShopImageList().size() != 0) {
                                ArrayList<ProviderShopImagesModel> shopImages = shopModel.getShopImageList();
                                for (ProviderShopImagesModel shopImagesModel : shopImages) {
                                    // Only the first image tagged SHOP KEEPER is used: its URL
                                    // moves to the shop model and the entry leaves the list. The
                                    // break right after remove is required, since continuing a
                                    // for-each after removing from an ArrayList throws
                                    // ConcurrentModificationException.
                                    if (shopImagesModel.getImageFor().equalsIgnoreCase("SHOP KEEPER")) {
                                        shopModel.setShopKeeperImageUrl(shopImagesModel.getUrl());
                                        shopImages.remove(shopImagesModel);
                                        break;
                                    }
                                }
                            } else {
                                // Two empty image models stand in for a shop without images, so in
                                // this branch the list always holds exactly two entries.
                                ArrayList<ProviderShopImagesModel> shopImages = new ArrayList<>();
                                for (int i = 0; i < 2; i++) {
                                    ProviderShopImagesModel shopImagesModel = new ProviderShopImagesModel();
                                    shopImages.add(shopImagesModel);
                                }
                                shopModel.setShopImageList(shopImages);
                            }
                            ArrayList<ProviderShopTimingModel> timeList = shopModel.getShopTimeList();
                            if (timeList != null && timeList.size() > 0) {
                                int timeListSize = timeList.size();
                                for (int i = 0; i < timeListSize; i++) {
                                    ProviderShopTimingModel timingModel = timeList.get(i);
                                    // Only today's entry is used: applyShopTiming runs with it
                                    // before isShopOpen is read, and the loop stops at the break
                                    // below whether or not the shop is open.
                                    if (timingModel.getDay().equalsIgnoreCase(currentDate)) {
                                        AppUtils.applyShopTiming(shopModel, timingModel);
                                        if (!shopModel.isShopOpen()) {
                                            String shopOpeningNextTime;
                                            // A closed shop whose opening time today is still
                                            // ahead gets the open-at label; otherwise the next
                                            // day's entry decides the text.
                                            if (shopModel.getShopOpenTime() != null && shopModel.getShopOpenTime().trim().length() > 0 && AppUtils.isBeforeOpenTime(shopModel.getShopOpenTime())) {
                                                shopOpeningNextTime = String.format(activity.getString(R.string.label_shop_open_at), shopModel.getShopOpenTime());
                                            } else {
                                                // next day's timing, wrapping around to the first entry
                                                if (i == timeListSize - 1) {
                                                    i = 0;
                                                } else {
                                                    i++;
                                                }
                                                ProviderShopTimingModel nextDayTimingModel = timeList.get(i);
                                                // A blank or missing opening time on that entry is
                                                // shown as closed tomorrow.
                                                if (nextDayTimingModel.getOpenTime() == null || nextDayTimingModel.getOpenTime().trim().length() == 0) {
                                                    shopOpeningNextTime = activity.getString(R.string.label_shop_close_tomorrow);
                                                } else {
                                                    shopOpeningNextTime = String.format(activity.getString(R.string.label_shop_open_tomorrow_at), nextDayTimingModel.getOpenTime());
                                                }
                                            }
                                            shopModel.setNextDayShopOpeningTime(shopOpeningNextTime);
                                        }
                                        break;
                                    }
                                }
                            }

                        }
                        // The processed list replaces the adapter's contents in one call.
                        activity.shopAdapter.setShops(outputModel.getShopList());
                    } else {
                        AppUtils.showAlertDialog(activity, activity.getString(R.string.title_alert),
                                outputModel.getMessage(), activity.getString(R.string.action_ok));
                    }
                }
            } else {
                ApiError apiError = ApiErrorMapper.toApiError(response);
                AppUtils.showToast(activity, apiError.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<GetProviderShopListOutputModel> call, Throwable t) {
        AppUtils.dismissProgressDialog();
        AppUtils.showError(activity, t);
    }

}
