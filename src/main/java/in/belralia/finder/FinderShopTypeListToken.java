/*
 * Gson type token capturing the generic list type of shop-type models, which erasure would
 * otherwise hide from Gson.
 */
package in.belralia.finder;

import com.google.gson.reflect.TypeToken;

import in.belralia.finder.model.ShopTypeModel;

import java.util.List;

class FinderShopTypeListToken extends TypeToken<List<ShopTypeModel>> {
    final FinderDashboard dashboard;

    FinderShopTypeListToken(FinderDashboard dashboard) {
        this.dashboard = dashboard;
    }
}
