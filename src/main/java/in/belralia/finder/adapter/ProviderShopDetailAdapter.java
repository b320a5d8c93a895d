/*
 * Feeds a RecyclerView with shop cards, each showing an image pager, name, type, rating, distance,
 * online state and an open or closed line, plus an optional loading footer. The footer is a data
 * entry too: showLoading appends an empty model and sets a flag, getItemViewType treats the last
 * position as type 1 while the flag holds, and removeLoading drops it again. Taps, long presses
 * and the navigation icon go through small listener objects holding this adapter and the bound
 * model.
 */
package in.belralia.finder.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.whinc.widget.ratingbar.RatingBar;

import in.belralia.finder.R;
import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProviderShopDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by showLoading and cleared by setShops, clearShops and removeLoading; while true, the
     * last list entry is the placeholder and is drawn as the footer.
     */
    private boolean loading = false;
    final Activity activity;
    private ArrayList<ProviderShopModel> shops = new ArrayList<>();
    /**
     * Receives card gestures; package-visible because the listener classes in this package read
     * it.
     */
    final OnShopDetailActionListener listener;

    public ProviderShopDetailAdapter(Activity activity, OnShopDetailActionListener listener) {
        this.activity = activity;
        this.shops = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }

    /**
     * Appends one entry and announces only that insertion, so existing rows are not rebound;
     * showLoading uses it for the placeholder too.
     */
    public void addShop(ProviderShopModel provider) {
        shops.add(provider);
        notifyItemInserted(shops.size() - 1);
    }

    /**
     * Clears the flag and list and sends a full refresh first, then inserts the new models one by
     * one. For example, 3 old shops and 2 new ones give one full refresh, then inserts at 0 and 1.
     */
    public void setShops(ArrayList<ProviderShopModel> itemList) {
        loading = false;
        shops.clear();
        notifyDataSetChanged();
        for (ProviderShopModel model : itemList) {
            addShop(model);
        }
    }

    /**
     * Appends a page after the current entries, one insert notice per model, leaving the loading
     * flag as it is.
     */
    public void addShops(List<ProviderShopModel> itemList) {
        for (ProviderShopModel model : itemList) {
            addShop(model);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While loading, the last row is the loading footer
        return (position == (shops.size() - 1) && loading) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType yields only 0 or 1, matching the two cases here.
        switch (viewType) {
            case 0:
                return createShopViewHolder(parent, inflater);
            case 1:
                View itemLoading = inflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingViewHolder(itemLoading);
                break;
        }

        return viewHolder;
    }

    private RecyclerView.ViewHolder createShopViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View itemShop = inflater.inflate(R.layout.row_provider_shop_detail, parent, false);
        return new ShopDetailViewHolder(itemShop);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The model is read before the type check, so a footer row fetches the empty placeholder;
        // only type 0 binds anything, and the footer stays as inflated.
        ProviderShopModel shopModel = shops.get(position);
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                ShopDetailViewHolder shopHolder = (ShopDetailViewHolder) holder;

                ShopImagePagerAdapter adapter = new ShopImagePagerAdapter(shopModel.getShopImageList());
                shopHolder.viewPager.setAdapter(adapter);
                shopHolder.viewPager.setClipToPadding(false);

                Resources r = activity.getResources();
                // Converts 5 dp to pixels for the gap between pages; at a density of 1.5 this is
                // 7.5, which the int cast below truncates to 7.
                float px = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        5,
                        r.getDisplayMetrics()
                );
                int margin = (int) px;
                shopHolder.viewPager.setPageMargin(margin);
                shopHolder.nameView.setText(shopModel.getShopName());
                shopHolder.typeView.setText(shopModel.getShopTypeName());
                shopHolder.ratingView.setText(String.valueOf(shopModel.getAverageRating()));
                // The label shows the exact average, while the bar only takes a whole count,
                // rounded by AppUtils.roundToInt.
                shopHolder.ratingBar.setCount(AppUtils.roundToInt(shopModel.getAverageRating()));
                shopHolder.distanceView.setText(String.valueOf(shopModel.getDistanceInKM()) + "\nKM");
                // Only a status equal to "1", ignoring case, shows the online drawable; null,
                // blank or any other value shows the offline one.
                if(shopModel.getUserStatus() != null && shopModel.getUserStatus().trim().length() > 0 &&
                        shopModel.getUserStatus().equalsIgnoreCase("1")) {

                    shopHolder.userStatusView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_online));

                } else {
                    shopHolder.userStatusView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_offline));

                }
                // Two-coloured line: the status label plus a trailing space in the open or closed
                // colour, then the time detail in the secondary colour.
                SpannableStringBuilder cs;
                if(shopModel.isShopOpen()) {
                    cs = new SpannableStringBuilder();

                    String shopOpenedText = activity.getString(R.string.label_shop_open) + " ";
                    SpannableString s1 = new SpannableString(shopOpenedText);
                    s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorOpen)), 0, s1.length(), 0);
                    cs.append(s1);

                    String closeTimeText = String.format(activity.getString(R.string.label_shop_close_at), shopModel.getShopCloseTime());
                    SpannableString s2 = new SpannableString(closeTimeText);
                    s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorSecondaryText)), 0, s2.length(), 0);
                    cs.append(s2);


                } else {
                    cs = new SpannableStringBuilder();

                    String shopCloseText = activity.getString(R.string.label_shop_close) + " ";
                    SpannableString s1 = new SpannableString(shopCloseText);
                    s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorClose)), 0, s1.length(), 0);
                    cs.append(s1);

                    // A closed shop shows the model's next opening time as given, unformatted.
                    SpannableString s2 = new SpannableString(shopModel.getNextDayShopOpeningTime());
                    s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorSecondaryText)), 0, s2.length(), 0);
                    cs.append(s2);

                }

                shopHolder.openStatusView.setText(cs, TextView.BufferType.SPANNABLE);
                // Stored so the long-press listener can report the position; every bind rewrites
                // it, so a recycled card carries its current position.
                shopHolder.cardRoot.setTag(position);
                // New listeners per bind capture the model now shown, not the one a recycled card
                // showed before.
                shopHolder.cardRoot.setOnClickListener(new ShopDetailClickListener(this, shopModel));
                shopHolder.cardRoot.setOnLongClickListener(new ShopDetailLongClickListener(this, shopModel));
                shopHolder.navigationButton.setOnClickListener(new ShopDetailNavigateListener(this, shopModel));

                break;
        }
    }

    protected class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ShopDetailViewHolder extends RecyclerView.ViewHolder {
        CardView cardRoot;
        ViewPager viewPager;
        TextView nameView, typeView, ratingView, openStatusView, distanceView;
        RatingBar ratingBar;
        ImageView navigationButton, userStatusView;

        ShopDetailViewHolder(View itemView) {
            super(itemView);
            cardRoot = itemView.findViewById(R.id.root);
            viewPager = itemView.findViewById(R.id.view_pager);
            nameView = itemView.findViewById(R.id.tv_shop_name);
            typeView = itemView.findViewById(R.id.tv_shop_type);
            ratingView = itemView.findViewById(R.id.tv_rating);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            openStatusView = itemView.findViewById(R.id.tv_is_shop_open);
            distanceView = itemView.findViewById(R.id.tv_distance);
            navigationButton = itemView.findViewById(R.id.iv_navigation);
            userStatusView = itemView.findViewById(R.id.iv_user_status);
        }
    }

    /**
     * indexOf compares with equals and only the first match is removed; a model not in the list
     * changes nothing.
     */
    public void removeShop(ProviderShopModel shop) {
        int position = shops.indexOf(shop);
        if (position > -1) {
            shops.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The empty model counts toward getItemCount and stays the last position until removeLoading
     * or a reset removes it.
     */
    public void showLoading() {
        loading = true;
        addShop(new ProviderShopModel());
    }

    public ProviderShopModel getShop(int position) {
        return shops.get(position);
    }

    /**
     * Removes from the front one row at a time, each with its own notice; with 3 shops, position 0
     * is removed three times.
     */
    public void clearShops() {
        loading = false;
        while (getItemCount() > 0) {
            removeShop(getShop(0));
        }
    }

    /**
     * Returns null only when the list itself is null; a position outside the list still throws, as
     * ArrayList.get does.
     */
    public ProviderShopModel getShopOrNull(int position) {
        return shops != null ? shops.get(position) : null;
    }

    /**
     * Removes the placeholder from showLoading, the last entry. Without one, as after a failed
     * page, it removes nothing.
     */
    public void removeLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        int position = shops.size() - 1;
        ProviderShopModel item = getShop(position);
        if (item != null) {
            shops.remove(position);
            notifyItemRemoved(position);
        }
    }

    public interface OnShopDetailActionListener {
        void onItemClick(ProviderShopModel model, View view);

        void onItemLongClick(ProviderShopModel model, int position);
    }
}
