/*
 * Carries one image for upload: mobile number, shop id, extension, the Base64 string and an
 * ImageFor label. Unlike the shop display models it does not implement Serializable, and ShopId
 * stays 0 if unset.
 */
package in.belralia.finder.model;

public class ProviderShopImageForUploadModel  {
    private String MobileNo;
    private int ShopId;
    /**
     * Defaults to "jpg" when setImageExtention is never called; the accessors keep this spelling.
     */
    private String ImageExtention  = "jpg";
    private String Base64;
    private String ImageFor;



    public ProviderShopImageForUploadModel() {
    }

    public String getBase64() {
        return Base64;
    }

    public String getImageExtention() {
        return ImageExtention;
    }

    public String getImageFor() {
        return ImageFor;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setBase64(String base64) {
        Base64 = base64;
    }

    public void setImageExtention(String imageExtention) {
        ImageExtention = imageExtention;
    }

    public void setImageFor(String imageFor) {
        ImageFor = imageFor;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }
}
