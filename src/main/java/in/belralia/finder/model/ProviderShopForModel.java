/*
 * Wraps one ShopForItem string, set through the only constructor or the setter.
 */
package in.belralia.finder.model;

import java.io.Serializable;

public class ProviderShopForModel implements Serializable {
    private String ShopForItem;

    /**
     * This is the only constructor, so new instances always start with an item; Java
     * deserialization bypasses it.
     */
    public ProviderShopForModel(String shopForItem) {
        ShopForItem = shopForItem;
    }

    public String getShopForItem() {
        return ShopForItem;
    }

    public void setShopForItem(String shopForItem) {
        ShopForItem = shopForItem;
    }
}
