/*
 * Gson type token for a list of shop-type models; subclassing captures the generic type argument
 * that erasure would otherwise hide at run time.
 */
package in.belralia.finder;

import com.google.gson.reflect.TypeToken;

import in.belralia.finder.model.ShopTypeModel;

import java.util.List;

class AddShopTypeListToken extends TypeToken<List<ShopTypeModel>> {
    final AddShopActivity activity;

    AddShopTypeListToken(AddShopActivity activity) {
        this.activity = activity;
    }
}
