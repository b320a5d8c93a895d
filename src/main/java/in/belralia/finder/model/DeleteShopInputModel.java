/*
 * Pairs a mobile number string with a shop id; both are plain values set through setters.
 */
package in.belralia.finder.model;

public class DeleteShopInputModel {
    private String MobileNo;
    /**
     * Stays 0 if setShopId is never called.
     */
    private int ShopId ;

    public DeleteShopInputModel() {
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }
}
