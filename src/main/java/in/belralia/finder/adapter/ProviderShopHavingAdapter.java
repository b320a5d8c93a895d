/*
 * Keeps an editable list of strings for a RecyclerView, each row showing the text and a delete
 * icon. Items arrive through addItem or addItems; HavingDeleteClickListener removes them by
 * reading the row index from the icon's tag and editing the package-visible list directly. Every
 * change refreshes all rows.
 */
package in.belralia.finder.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.belralia.finder.R;

import java.util.ArrayList;

public class ProviderShopHavingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-visible so the delete listener can remove from it; getItems hands out this same
     * list.
     */
    ArrayList<String> items = new ArrayList<>();
    private final Activity activity;

    public ProviderShopHavingAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(String item) {
        this.items.add(item);
        // Refreshes all rows, not just the appended one.
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<String> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new HavingViewHolder(inflater.inflate(R.layout.row_provider_shop_having, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HavingViewHolder viewHolder = (HavingViewHolder) holder;
        String item = items.get(position);
        viewHolder.descView.setText(item);
        // The tag tells the delete listener which entry to remove; because each change refreshes
        // all rows, the tags are rebound to the new positions.
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton.setOnClickListener(new HavingDeleteClickListener(this));
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public class HavingViewHolder extends RecyclerView.ViewHolder{
        TextView descView;
        ImageView deleteButton;

        public HavingViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_desc);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }

    }
}
