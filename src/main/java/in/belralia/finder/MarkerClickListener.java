/*
 * Responds to taps on shop markers on the dashboard map by building a details card for the tapped
 * shop. The marker's tag is a position in the dashboard's shop adapter. The shop found there fills
 * a freshly inflated layout, which replaces any card already shown, and the shop list layout is
 * hidden. The card's navigation icon and the card itself get their own click listeners, which
 * reach the dashboard through this object.
 */
package in.belralia.finder;

import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.whinc.widget.ratingbar.RatingBar;

import in.belralia.finder.adapter.SelectedShopImagePagerAdapter;
import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.utils.AppUtils;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final FinderDashboard dashboard;

    MarkerClickListener(final FinderDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Markers without a tag are ignored; ShopListCallback sets each marker's tag to an index
        // when it adds the marker.
        if (marker.getTag() != null) {

            // the marker's tag holds the shop's position in the adapter
            int pos = (Integer) marker.getTag();

            if (dashboard.shopAdapter != null) {

                // A null result means there is no shop for that position, and nothing on screen
                // changes.
                ProviderShopModel shop = dashboard.shopAdapter.getShopOrNull(pos);
                if (shop != null) {

                    // Only one card is shown at a time, so any earlier card is removed before the
                    // new one is added.
                    if (dashboard.shopDetailsLayout.getChildCount() > 0) {
                        dashboard.shopDetailsLayout.removeAllViews();
                    }

                    dashboard.shopDetailsLayout.setVisibility(View.VISIBLE);
                    dashboard.showListLayout.setVisibility(View.GONE);

                    // The layout is inflated with no parent and is attached at the end with
                    // addView, once all its views are filled.
                    View detailsLayout = dashboard.getLayoutInflater().inflate(R.layout.layout_selected_shop_details, null, false);

                    CardView card = detailsLayout.findViewById(R.id.root);
                    ViewPager viewPager = detailsLayout.findViewById(R.id.view_pager);
                    TextView tvShopName = detailsLayout.findViewById(R.id.tv_shop_name);
                    TextView tvShopType = detailsLayout.findViewById(R.id.tv_shop_type);
                    TextView tvRating = detailsLayout.findViewById(R.id.tv_rating);
                    RatingBar ratingBar = detailsLayout.findViewById(R.id.ratingBar);
                    TextView tvIsShopOpen = detailsLayout.findViewById(R.id.tv_is_shop_open);
                    TextView tvDistance = detailsLayout.findViewById(R.id.tv_distance);
                    ImageView ivNavigation = detailsLayout.findViewById(R.id.iv_navigation);
                    ImageView ivUserStatus = detailsLayout.findViewById(R.id.iv_user_status);

                    viewPager.setAdapter(new SelectedShopImagePagerAdapter(shop.getShopImageList()));
                    viewPager.setClipToPadding(false);

                    int dpValue = 5;
                    // applyDimension turns 5 dp into pixels for the screen's density; for example,
                    // at a density of 2.0 the margin is 10 px.
                    viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dashboard.getResources().getDisplayMetrics()));

                    tvShopName.setText(shop.getShopName());
                    tvShopType.setText(shop.getShopTypeName());

                    tvRating.setText(String.valueOf(shop.getAverageRating()));
                    // The rating bar takes a whole count, so the average is rounded with
                    // roundToInt, while the text view shows the exact value.
                    ratingBar.setCount(AppUtils.roundToInt(shop.getAverageRating()));
                    // The distance and its unit go on two lines; for example, 2.5 shows as "2.5"
                    // above "KM".
                    tvDistance.setText(String.valueOf(shop.getDistanceInKM()) + "\nKM");

                    // A status of "1" shows the online drawable; any other value, a blank one, or
                    // null shows offline.
                    if (shop.getUserStatus() != null && shop.getUserStatus().trim().length() > 0) {
                        if (shop.getUserStatus().equalsIgnoreCase("1")) {
                            ivUserStatus.setImageDrawable(ContextCompat.getDrawable(dashboard, R.drawable.bg_online));
                        } else {
                            ivUserStatus.setImageDrawable(ContextCompat.getDrawable(dashboard, R.drawable.bg_offline));
                        }
                    } else {
                        ivUserStatus.setImageDrawable(ContextCompat.getDrawable(dashboard, R.drawable.bg_offline));
                    }

                    if (shop.isShopOpen()) {

                        // For an open shop the text is a bold open label in the open colour,
                        // followed by the closing time in the primary text colour, formatted into
                        // the close-at string.
                        SpannableStringBuilder ssb = new SpannableStringBuilder();

                        SpannableString ss1 = new SpannableString(Html.fromHtml("<b>" + dashboard.getString(R.string.label_shop_open) + " </b>"));
                        ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dashboard, R.color.colorOpen)), 0, ss1.length(), 0);
                        ssb.append(ss1);

                        SpannableString ss2 = new SpannableString(String.format(dashboard.getString(R.string.label_shop_close_at), shop.getShopCloseTime()));
                        ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dashboard, R.color.colorPrimaryText)), 0, ss2.length(), 0);
                        ssb.append(ss2);

                        tvIsShopOpen.setText(ssb, TextView.BufferType.SPANNABLE);
                        // setTextColor sets the default colour; the spans still colour their own
                        // ranges.
                        tvIsShopOpen.setTextColor(ContextCompat.getColor(dashboard, R.color.colorOpen));

                    } else {

                        SpannableStringBuilder ssb = new SpannableStringBuilder();

                        SpannableString ss1 = new SpannableString(dashboard.getString(R.string.label_shop_close) + " ");
                        ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dashboard, R.color.colorClose)), 0, ss1.length(), 0);
                        ssb.append(ss1);

                        // For a closed shop, the next-opening message that ShopListCallback set
                        // for closed shops follows the closed label, in the secondary text colour.
                        SpannableString ss2 = new SpannableString(shop.getNextDayShopOpeningTime());
                        ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dashboard, R.color.colorSecondaryText)), 0, ss2.length(), 0);
                        ssb.append(ss2);

                        tvIsShopOpen.setText(ssb, TextView.BufferType.SPANNABLE);
                    }

                    ivNavigation.setOnClickListener(new DirectionsClickListener(this, shop));

                    card.setOnClickListener(new ShopDetailsClickListener(this, shop));

                    dashboard.shopDetailsLayout.addView(detailsLayout);
                }
            }
        }

        // Returning false keeps the map's default marker behaviour, such as moving the camera to
        // the marker and showing its info window.
        return false;
    }
}
