package in.belralia.finder;

import in.belralia.finder.model.ShopTypeModel;

import java.util.List;

/**
 * Only fixes the generic argument List<ShopTypeModel>; the dashboard field is not read in this
 * class.
 */
class FinderShopTypeListToken extends c.e.c.c.a_2<List<ShopTypeModel>> {
    final FinderDashboard dashboard;

    FinderShopTypeListToken(FinderDashboard dashboard) {
        this.dashboard = dashboard;
    }
}
