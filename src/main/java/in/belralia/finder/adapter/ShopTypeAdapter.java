/*
 * Builds spinner rows for shop types, with one routine for both the closed spinner and its
 * drop-down. The first entry is drawn in the secondary text colour and reported as disabled,
 * making it a lead item that cannot be selected; the rest use the primary colour.
 */
package in.belralia.finder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.belralia.finder.R;
import in.belralia.finder.model.ShopTypeModel;

import java.util.List;

public class ShopTypeAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final List<ShopTypeModel> shopTypes;
    private final LayoutInflater inflater;
    private final int layoutResId;

    public ShopTypeAdapter(Context context, int textViewResourceId,
                              List shopTypes) {
        // The resource id is the row layout, which must contain tv_sp_item; the list is untyped,
        // and buildView reads its items as ShopTypeModel.
        super(context, textViewResourceId, 0, shopTypes);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;
        this.shopTypes = shopTypes;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    private View buildView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call; convertView is not reused.
        View view = inflater.inflate(layoutResId, parent, false);
        TextView tvSpItem = view.findViewById(R.id.tv_sp_item);
        ShopTypeModel shopType = shopTypes.get(position);
        tvSpItem.setText(shopType.getName());

        if (position == 0) {
            // Inactive First item
            tvSpItem.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));

        }else {
            tvSpItem.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
        }
        return view;
    }

    /**
     * Disables position 0, so it cannot be picked from the drop-down.
     */
    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
