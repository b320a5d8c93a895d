/*
 * Lists the caller's ProviderShopForModel items in a RecyclerView, one text row each from
 * row_provider_shop_for. Rows are inflated with the activity's inflater, and binding only sets the
 * item's text.
 */
package in.belralia.finder.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.belralia.finder.R;
import in.belralia.finder.model.ProviderShopForModel;

import java.util.ArrayList;

public class ProviderShopForAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ProviderShopForModel> items = new ArrayList<>();
    private final Activity activity;

    public ProviderShopForAdapter(Activity activity, ArrayList<ProviderShopForModel> items) {
        this.activity = activity;
        // Keeps the caller's list itself, not a copy, so its changes reach the screen only once
        // the adapter is notified of them.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the default type 0, so one holder kind serves all.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return  new ShopForViewHolder(inflater.inflate(R.layout.row_provider_shop_for, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopForViewHolder viewHolder = (ShopForViewHolder) holder;
        // Each row shows only the text from getShopForItem.
        ProviderShopForModel item = items.get(position);
        viewHolder.shopForView.setText(item.getShopForItem());
    }

    public class ShopForViewHolder extends RecyclerView.ViewHolder{
        TextView shopForView;

        public ShopForViewHolder(View itemView) {
            super(itemView);
            shopForView = itemView.findViewById(R.id.tv_shop_for);
        }

    }
}
