/*
 * Fills a RecyclerView with shop cards, or with a single empty-state row when there are no shops.
 * The constructor's list is kept and edited in place by setShops. getItemCount and getItemViewType
 * both key off its size, so the lone placeholder position maps to nothing_yet and real positions
 * to row_provider_shop_detail. Binding fills the card much as the detail adapter does, minus the
 * online indicator, and routes taps, long presses and navigation through small listener classes
 * reading this adapter's package-visible fields.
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

public class ShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Activity activity;
    /**
     * View type of the empty-state row; it differs from the default 0 returned for shop rows, so
     * the two layouts never share a holder.
     */
    private final int emptyViewType = 77777;
    private ArrayList<ProviderShopModel> shops = new ArrayList<>();
    final OnShopListActionListener listener;

    public ShopListAdapter(Activity activity,
                           ArrayList<ProviderShopModel> shops,
                           OnShopListActionListener listener) {
        this.activity = activity;
        // The caller's list is kept, not copied, so setShops clears and refills that same object.
        this.shops = shops;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one row: the empty-state view
        return shops.size() > 0 ? shops.size() : 1;
    }

    public void setShops(ArrayList<ProviderShopModel> itemList) {
        // Copied first, as itemList may be the kept list itself
        ArrayList<ProviderShopModel> items = new ArrayList<>(itemList);
        // Clearing and refilling the kept list changes the caller's list too.
        shops.clear();
        shops.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no shops, the single counted position is the empty-state row.
        if(shops.size() == 0) {
            return emptyViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if(viewType==emptyViewType) {
            return  new EmptyViewHolder(inflater.inflate(R.layout.nothing_yet, parent, false));
        }
        return new ShopListViewHolder(inflater.inflate(R.layout.row_provider_shop_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The empty-state row binds nothing and keeps the layout's text as inflated.
        if(getItemViewType(position) != emptyViewType) {
            ShopListViewHolder shopHolder = (ShopListViewHolder) holder;
            ProviderShopModel model = shops.get(position);

            ShopImagePagerAdapter adapter = new ShopImagePagerAdapter(model.getShopImageList());
            shopHolder.viewPager.setAdapter(adapter);
            shopHolder.viewPager.setClipToPadding(false);

            Resources r = activity.getResources();
            // 5 dp as pixels for the page gap; at density 2.0 that is 10, and the cast drops any
            // fraction.
            float px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5,
                    r.getDisplayMetrics()
            );
            int margin = (int) px;
            shopHolder.viewPager.setPageMargin(margin);
            shopHolder.nameView.setText(model.getShopName());
            shopHolder.typeView.setText(model.getShopTypeName());
            shopHolder.ratingView.setText(String.valueOf(model.getAverageRating()));
            // The label shows the exact average; the bar takes it rounded to an int by
            // AppUtils.roundToInt.
            shopHolder.ratingBar.setCount(AppUtils.roundToInt(model.getAverageRating()));
            // Distance printed as given, with KM on its own line.
            shopHolder.distanceView.setText(String.valueOf(model.getDistanceInKM()) + "\nKM");
            // Two-coloured status line: the open or closed label with a trailing space in its
            // status colour, then the close time filled into label_shop_close_at, or the next
            // opening time, in the secondary colour.
            SpannableStringBuilder cs;
            if(model.isShopOpen()) {
                cs = new SpannableStringBuilder();

                String shopOpenedText = activity.getString(R.string.label_shop_open) + " ";
                SpannableString s1 = new SpannableString(shopOpenedText);
                s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorOpen)), 0, s1.length(), 0);
                cs.append(s1);

                String closeTimeText = String.format(activity.getString(R.string.label_shop_close_at), model.getShopCloseTime());
                SpannableString s2 = new SpannableString(closeTimeText);
                s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorSecondaryText)), 0, s2.length(), 0);
                cs.append(s2);


            } else {
                cs = new SpannableStringBuilder();

                String shopCloseText = activity.getString(R.string.label_shop_close) + " ";
                SpannableString s1 = new SpannableString(shopCloseText);
                s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorClose)), 0, s1.length(), 0);
                cs.append(s1);

                SpannableString s2 = new SpannableString(model.getNextDayShopOpeningTime());
                s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorSecondaryText)), 0, s2.length(), 0);
                cs.append(s2);

            }

            shopHolder.openStatusView.setText(cs, TextView.BufferType.SPANNABLE);
            // ShopListLongClickListener reads this tag back; rebinding a recycled card replaces it
            // with the current position.
            shopHolder.cardRoot.setTag(position);
            // Listeners are created per bind, so each captures the model this card now shows.
            shopHolder.cardRoot.setOnClickListener(new ShopListClickListener(this, model));
            shopHolder.cardRoot.setOnLongClickListener(new ShopListLongClickListener(this, model));
            shopHolder.navigationButton.setOnClickListener(new ShopListNavigateListener(this, model));
        }

    }

    /**
     * Holds the nothing_yet layout shown when the list is empty.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView messageView;
        EmptyViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.tvAlertMessage);
        }
    }

    /**
     * Same layout as the detail adapter's card, but the user status icon is not looked up.
     */
    public class ShopListViewHolder extends RecyclerView.ViewHolder {
        CardView cardRoot;
        ViewPager viewPager;
        TextView nameView, typeView, ratingView, openStatusView, distanceView;
        RatingBar ratingBar;
        ImageView navigationButton;

        ShopListViewHolder(View itemView) {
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
        }
    }

    /**
     * Card gesture callbacks: onItemClick receives the tapped view, onItemLongClick the card's
     * tagged position.
     */
    public interface OnShopListActionListener {
        void onItemClick(ProviderShopModel model, View view);
        void onItemLongClick(ProviderShopModel model, int position);
    }
}
