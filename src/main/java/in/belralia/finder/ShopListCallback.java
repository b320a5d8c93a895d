/*
 * Handles the reply to a paged shop-list request for the dashboard. For a successful page it
 * prepares each shop, adds the page to the adapter, updates the dashboard's paging state and
 * places a map marker for each shop, then centres the map on the first one. Preparing a shop means
 * splitting the shopkeeper's photo from its gallery, or giving it two blank images, and, when
 * today's timing marks it closed, setting a message about when it next opens. Error replies and
 * failures show a message, and both callbacks dismiss the progress dialog.
 */
package in.belralia.finder;

import android.view.View;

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

class ShopListCallback implements Callback<GetProviderShopListOutputModel> {
    final FinderDashboard dashboard;

    ShopListCallback(final FinderDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Call<GetProviderShopListOutputModel> call, Response<GetProviderShopListOutputModel> response) {

        // A null response skips straight to dismissing the progress dialog.
        if (response != null) {

            if (response.isSuccessful()) {

                GetProviderShopListOutputModel model = response.body();

                if (model != null) {

                    // The server reports success with the string "1"; any other value has its
                    // message shown in an alert.
                    if (model.getIsSuccess().equals("1")) {

                        // totalPages is read from every page, so the latest reply decides when
                        // paging stops.
                        dashboard.totalPages = Integer.parseInt(model.getTotalPages());

                        if (model.getShopList().size() > 0) {

                            ArrayList<ProviderShopTimingModel> shopTimingList;

                            // The day name is formatted with Locale.US, for example "Monday", so
                            // it matches the English day field of the timing entries whatever the
                            // device language is.
                            String day = new SimpleDateFormat("EEEE", Locale.US).format(new Date());

                            for (ProviderShopModel shop : model.getShopList()) {

                                if (shop.getShopImageList() == null || shop.getShopImageList().size() == 0) {
                                    // a shop without images gets two empty ones
                                    ArrayList<ProviderShopImagesModel> list = new ArrayList<>();
                                    for (int i = 0; i < 2; i++) {
                                        list.add(new ProviderShopImagesModel());
                                    }

                                    shop.setShopImageList(list);

                                } else {

                                    ArrayList<ProviderShopImagesModel> list = shop.getShopImageList();

                                    // the shop keeper's image is kept apart from the shop images
                                    for (ProviderShopImagesModel image : list) {
                                        // Only the first "SHOP KEEPER" image is handled: its URL
                                        // becomes the shopkeeper image and the entry leaves the
                                        // gallery. The break right after remove is required,
                                        // because continuing a for-each loop after removing from
                                        // its list throws ConcurrentModificationException.
                                        if (image.getImageFor().equalsIgnoreCase("SHOP KEEPER")) {
                                            shop.setShopKeeperImageUrl(image.getUrl());
                                            list.remove(image);
                                            break;
                                        }
                                    }
                                }

                                shopTimingList = shop.getShopTimeList();

                                if (shopTimingList != null && shopTimingList.size() > 0) {

                                    // Only the first entry whose day matches today is used; after
                                    // it, the loop breaks.
                                    for (int i = 0, n = shopTimingList.size(); i < n; i++) {

                                        ProviderShopTimingModel timing = shopTimingList.get(i);

                                        if (timing.getDay().equalsIgnoreCase(day)) {

                                            // After applyShopTiming, isShopOpen is read to decide
                                            // whether a next-opening message is needed.
                                            AppUtils.applyShopTiming(shop, timing);

                                            if (!shop.isShopOpen()) {

                                                String nextDayShopOpeningTimeMsg;

                                                // A closed shop whose opening time today is still
                                                // ahead gets an "opens at" message with today's
                                                // time.
                                                if (shop.getShopOpenTime() != null
                                                        && shop.getShopOpenTime().trim().length() > 0
                                                        && AppUtils.isBeforeOpenTime(shop.getShopOpenTime())) {

                                                    nextDayShopOpeningTimeMsg = String.format(dashboard.getString(R.string.label_shop_open_at), shop.getShopOpenTime());

                                                } else {

                                                    // Otherwise the next entry in the list counts as
                                                    // tomorrow, wrapping from the last entry to the
                                                    // first; with 7 entries and today at index 6,
                                                    // tomorrow is index 0. This relies on the list being
                                                    // in day order.
                                                    int secondDayPosition = (i == (n - 1)) ? 0 : (i + 1);

                                                    ProviderShopTimingModel tomorrow = shopTimingList.get(secondDayPosition);

                                                    // A missing or blank opening time tomorrow gives the
                                                    // closed-tomorrow message instead.
                                                    if (tomorrow.getOpenTime() != null && tomorrow.getOpenTime().trim().length() != 0) {
                                                        nextDayShopOpeningTimeMsg = String.format(dashboard.getString(R.string.label_shop_open_tomorrow_at), tomorrow.getOpenTime());
                                                    } else {
                                                        nextDayShopOpeningTimeMsg = dashboard.getString(R.string.label_shop_close_tomorrow);
                                                    }
                                                }

                                                shop.setNextDayShopOpeningTime(nextDayShopOpeningTimeMsg);
                                            }

                                            break;
                                        }
                                    }
                                }
                            }

                            // The adapter gets this page's shops, and the list layout is made
                            // visible.
                            dashboard.shopAdapter.addShops(model.getShopList());
                            dashboard.showListLayout.setVisibility(View.VISIBLE);

                            // The comparison uses the number of the page just loaded, before the
                            // increment. With pageNo 1 and 3 pages, a loading footer is added and
                            // pageNo becomes 2. On the last page there is no footer and
                            // isLastPage is set instead.
                            if (dashboard.pageNo < dashboard.totalPages) {
                                dashboard.shopAdapter.showLoading();
                            } else {
                                dashboard.isLastPage = true;
                            }

                            dashboard.pageNo += 1;

                            ArrayList<ProviderShopModel> shopList = model.getShopList();

                            LatLng latLng;
                            MarkerInfo marker;

                            for (int i = 0, count = shopList.size(); i < count; i++) {

                                ProviderShopModel shop = shopList.get(i);

                                latLng = new LatLng(shop.getShopLatitude(), shop.getShopLongitude());
                                marker = new MarkerInfo(latLng, shop.getShopName(), ContextCompat.getColor(dashboard, android.R.color.black));
                                // shopMarkerIcon is one set of marker options shared by every
                                // marker; only its position changes before each addMarker.
                                dashboard.shopMarkerIcon.position(marker.getCoordinates());
                                // The tag is the shop's index in this page's list, and
                                // MarkerClickListener reads it back as the shop's position.
                                dashboard.map.addMarker(dashboard.shopMarkerIcon).setTag(i);
                                // The overlay gets the same index and a label with the shop name
                                // in black.
                                dashboard.markerOverlay.addMarker(i, marker);
                            }

                            if (shopList.size() > 0) {

                                latLng = new LatLng(shopList.get(0).getShopLatitude(), shopList.get(0).getShopLongitude());
                                // moveCamera jumps at once to the first shop, then animateCamera
                                // zooms to level 15 on the same point.
                                dashboard.map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                dashboard.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
                            }

                        } else {
                            AppUtils.showToast(dashboard, dashboard.getString(R.string.msg_no_shop_found));
                        }

                    } else {
                        AppUtils.showAlertDialog(dashboard, dashboard.getString(R.string.title_alert), model.getMessage(), dashboard.getString(R.string.action_ok));
                    }
                }
            } else {

                // A reply outside the 2xx range is turned into an ApiError by ApiErrorMapper, and
                // its message is shown as a toast.
                ApiError error = ApiErrorMapper.toApiError(response);
                AppUtils.showToast(dashboard, error.getMessage());
            }
        }

        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onFailure(Call<GetProviderShopListOutputModel> call, Throwable t) {
        // Network and conversion failures land here; the progress dialog is closed first, then the
        // error is shown.
        AppUtils.dismissProgressDialog();
        AppUtils.showError(dashboard, t);
    }
}
