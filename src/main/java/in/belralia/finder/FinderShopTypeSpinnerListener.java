/*
 * Reacts to a shop type being picked on the finder dashboard by saving its code as the search
 * filter and refreshing the dashboard.
 */
package in.belralia.finder;

import android.view.View;
import android.widget.AdapterView;

import in.belralia.finder.model.ShopTypeModel;
import in.belralia.finder.utils.PreferenceStore;

class FinderShopTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FinderDashboard dashboard;

    FinderShopTypeSpinnerListener(FinderDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 or below clears the filter by storing -1. Other positions store the model's
        // code, so a type with code 7 stores 7, and they also reset the list and recentre the map.
        if (pos <= 0) {
            PreferenceStore.putInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", -1);
        }
        else {
            ShopTypeModel shopTypeModel = (ShopTypeModel) parent.getSelectedItem();
            int shopTypeCode = shopTypeModel.getCode();

            PreferenceStore.putInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", shopTypeCode);
            dashboard.resetShopList();
            dashboard.moveMapToCurrentLocation();
        }
        // Both branches end with this refresh.
        dashboard.refreshOnResume();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
