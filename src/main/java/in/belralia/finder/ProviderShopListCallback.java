/*
 * Handles the Retrofit response for one page of provider shops for FinderDashboard, reading and
 * writing the dashboard's adapter, paging fields, map and marker overlay directly. Each response
 * first ends the loading state. When the success flag is "1", each shop is prepared before
 * display. Its shop keeper image is taken out of the gallery, or two empty image entries are added
 * if it has none, and today's timing plus a next-opening message is set when the shop is closed.
 * The page is then added to the adapter, the paging state moves on, and each shop gets a map
 * marker and an overlay label keyed by its adapter position. Finally the camera centres on the
 * page's first shop.
 */
package in.belralia.finder;

import androidx.core.content.ContextCompat;

import com.exlyo.gmfmt.MarkerInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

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

class ProviderShopListCallback implements Callback<GetProviderShopListOutputModel> {
    /**
     * Its fields and views are changed directly, which relies on Retrofit on Android delivering
     * callbacks on the main thread.
     */
    final FinderDashboard dashboard;

    ProviderShopListCallback(FinderDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Call<GetProviderShopListOutputModel> call, Response<GetProviderShopListOutputModel> response) {

        // Loading is hidden and isLoading cleared on every response, whatever its outcome, so a
        // null, empty or failed response still ends the loading state.
        dashboard.shopAdapter.removeLoading();
        dashboard.isLoading = false;
        if (response != null) {
            if (response.isSuccessful()) {
                GetProviderShopListOutputModel model = response.body();
                if (model != null) {
                    // The server's success flag is a string. Any value other than "1" shows the
                    // server's own message in an alert.
                    if (model.getIsSuccess().equals("1")) {
                        if (model.getShopList().size() > 0) {

                            // Gives the English day name in Locale.US, such as "Monday", which is
                            // compared with each timing's day ignoring case, so timing days must
                            // be English names.
                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
                            String dayTerm = sdf.format(new Date());

                            for (ProviderShopModel modelObj : model.getShopList()) {

                                if (modelObj.getShopImageList() != null && modelObj.getShopImageList().size() != 0) {
                                    // The shop keeper's photo is shown separately from the shop gallery
                                    ArrayList<ProviderShopImagesModel> imageList = modelObj.getShopImageList();
                                    for (ProviderShopImagesModel imagesModel : imageList) {
                                        if (imagesModel.getImageFor().equalsIgnoreCase("SHOP KEEPER")) {
                                            modelObj.setShopKeeperImageUrl(imagesModel.getUrl());
                                            // Removing an item from the list inside the for-each
                                            // loop works only because the loop breaks right after;
                                            // going on would throw
                                            // ConcurrentModificationException. Only the first shop
                                            // keeper image is taken.
                                            imageList.remove(imagesModel);

                                            break;
                                        }
                                    }
                                } else {
                                    // A shop with a null or empty image list gets two empty
                                    // ProviderShopImagesModel entries.
                                    ArrayList<ProviderShopImagesModel> imageList = new ArrayList<>();
                                    for (int x = 0; x < 2; x++) {
                                        imageList.add(new ProviderShopImagesModel());
                                    }
                                    modelObj.setShopImageList(imageList);
                                }

                                ArrayList<ProviderShopTimingModel> timingList = modelObj.getShopTimeList();
                                if (timingList != null && timingList.size() > 0) {

                                    // i holds the position of the current timing entry, and size
                                    // is used to find the last one for the wrap-around.
                                    int i = 0, size = timingList.size();
                                    for (ProviderShopTimingModel timeObj : timingList) {
                                        if (timeObj.getDay().equalsIgnoreCase(dayTerm)) {

                                            // Only the first entry that matches today is applied,
                                            // and then the loop stops.
                                            AppUtils.applyShopTiming(modelObj, timeObj);
                                            if (!modelObj.isShopOpen()) {
                                                String messageForNextDayShopOpeningTime;
                                                // "Open at" is used when today's open time is set
                                                // and AppUtils.isBeforeOpenTime reports it is still
                                                // ahead. Otherwise the message comes from the next
                                                // entry in the list.
                                                if (modelObj.getShopOpenTime() != null && modelObj.getShopOpenTime().trim().length() > 0 && AppUtils.isBeforeOpenTime(modelObj.getShopOpenTime())) {
                                                    messageForNextDayShopOpeningTime = String.format(dashboard.getString(R.string.label_shop_open_at), modelObj.getShopOpenTime());
                                                } else {

                                                    // The day after the last listed day wraps around to the first one
                                                    int index = i == --size ? 0 : i + 1;

                                                    // With seven entries and today at i=6, --size gives
                                                    // 6, so index is 0; at i=2 the index is 3. Changing
                                                    // size has no further effect because the loop breaks
                                                    // soon after.
                                                    ProviderShopTimingModel nextTimingObj = timingList.get(index);

                                                    // A missing or blank open time on the next entry
                                                    // gives the closed-tomorrow message instead of a
                                                    // time.
                                                    if (nextTimingObj.getOpenTime() != null && nextTimingObj.getOpenTime().trim().length() != 0) {
                                                        messageForNextDayShopOpeningTime = String.format(dashboard.getString(R.string.label_shop_open_tomorrow_at), nextTimingObj.getOpenTime());
                                                    } else {
                                                        messageForNextDayShopOpeningTime = dashboard.getString(R.string.label_shop_close_tomorrow);
                                                    }
                                                }

                                                modelObj.setNextDayShopOpeningTime(messageForNextDayShopOpeningTime);
                                            }
                                            break;
                                        }
                                        i++;
                                    }
                                }
                            }
                            dashboard.shopAdapter.addShops(model.getShopList());
                            // index starts at this page's first position in the adapter, so marker
                            // tags and overlay keys are positions within the adapter.
                            int index = dashboard.shopAdapter.getItemCount() - model.getShopList().size();
                            // While pages remain, the adapter is notified and the loading row is
                            // shown again, as page 1 does; the last page sets isLastPage instead.
                            if (dashboard.pageNo != dashboard.totalPages) {
                                dashboard.shopAdapter.notifyDataSetChanged();
                                dashboard.shopAdapter.showLoading();
                            } else {

                                dashboard.isLastPage = true;
                            }

                            // pageNo is raised only after the comparison above, so that check uses
                            // the page that was just loaded.
                            dashboard.pageNo++;

                            ArrayList<ProviderShopModel> shopList = model.getShopList();
                            int shopListCount = shopList.size();
                            for (ProviderShopModel shopModelObj : shopList) {
                                MarkerInfo item = new MarkerInfo(
                                        new LatLng(shopModelObj.getShopLatitude(), shopModelObj.getShopLongitude()),
                                        shopModelObj.getShopName(),
                                        ContextCompat.getColor(dashboard, android.R.color.black));

                                // The marker tag and the overlay key are the same adapter
                                // position, which links a map marker, its label and a list row.
                                dashboard.map.addMarker(dashboard.shopMarkerIcon.position(item.getCoordinates())).setTag(index);
                                dashboard.markerOverlay.addMarker(index, item);
                                index++;
                            }
                            // Each page moves the camera to its own first shop at zoom 15, so the
                            // view follows the most recently loaded page.
                            if (shopListCount > 0) {
                                LatLng latLng = new LatLng(shopList.get(0).getShopLatitude(), shopList.get(0).getShopLongitude());
                                dashboard.map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                dashboard.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
                            }
                        } else {
                            AppUtils.showToast(dashboard, dashboard.getString(R.string.msg_no_shop_found));
                            dashboard.isLastPage = true;
                        }
                    } else {

                        AppUtils.showAlertDialog(dashboard,
                                dashboard.getString(R.string.title_alert),
                                model.getMessage(),
                                dashboard.getString(R.string.action_ok));
                    }
                }
            } else {
                // A non-2xx response is turned by ApiErrorMapper into a message shown as a toast.
                // A null response or null body only ends the loading state.
                ApiError error = ApiErrorMapper.toApiError(response);
                AppUtils.showToast(dashboard, error.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<GetProviderShopListOutputModel> call, Throwable t) {

        // Network or conversion failures end the loading state in the same way as a response, then
        // AppUtils.showError shows the throwable.
        dashboard.shopAdapter.removeLoading();
        dashboard.isLoading = false;
        AppUtils.showError(dashboard, t);
    }
}
