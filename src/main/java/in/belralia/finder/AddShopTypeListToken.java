package in.belralia.finder;

import in.belralia.finder.model.ShopTypeModel;

import java.util.List;

/**
 * Only fixes the generic argument List<ShopTypeModel>; the activity field is not read in this
 * class.
 */
class AddShopTypeListToken extends c.e.c.c.a_2<List<ShopTypeModel>> {
    final AddShopActivity activity;

    AddShopTypeListToken(AddShopActivity activity) {
        this.activity = activity;
    }
}
