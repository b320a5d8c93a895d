/*
 * Upload response made of the shared OutputModel fields plus a ShopId.
 */
package in.belralia.finder.model;

public class UploadShopDetailOutputModel extends OutputModel {
    private int ShopId;

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }
}
