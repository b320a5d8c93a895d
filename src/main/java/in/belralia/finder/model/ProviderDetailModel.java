/*
 * Holds the full record of one shop: id, name, mobile number, the keeper's name in three parts,
 * address, coordinates, an image extension and URL, opening state and times, average rating, and
 * lists of ShopFor items, per-day timings and images. Fields are plain data written by setters,
 * with no validation or derived values. It implements Serializable and so do all three list
 * element types, so an instance with its lists can pass through Java serialization. No
 * serialVersionUID is declared, so the default one is computed from the class shape and shifts
 * when fields change.
 */
package in.belralia.finder.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProviderDetailModel implements Serializable {
    /**
     * Stays 0 if setShopId is never called.
     */
    private int ShopId;
    private String ShopName;
    private String ShopMobileNo;
    /**
     * The keeper's name is split into three fields, where ProviderShopModel keeps a single
     * ShopKeeperName.
     */
    private String ShopKeeperFirstName;
    private String ShopKeeperMiddleName;
    private String ShopKeeperLastName;
    private String ShopAddress;
    private String City;
    private String State;
    private String Country;
    /**
     * Double coordinates hold about 15 significant digits, so a value like 28.613939 keeps all its
     * printed digits without the rounding a float would add.
     */
    private double ShopLatitude;
    private double ShopLongitude;
    private String ImageExtension;
    private String ProviderImageUrl;
    /**
     * Starts false; the bean property is shopOpen, reached through isShopOpen and setShopOpen.
     */
    private boolean IsShopOpen ;
    /**
     * Times are strings stored as given, so the class neither parses them nor checks that open
     * precedes close.
     */
    private String ShopOpenTime;
    private String ShopCloseTime;
    /**
     * Explicitly 0, the same value a double field gets by default.
     */
    private double AverageRating =0;
    /**
     * All three lists stay null until their setters run, so readers must handle null as well as
     * empty.
     */
    private ArrayList<ProviderShopForModel> ShopForList;
    private ArrayList<ProviderShopTimingModel> ShopTimeList;
    private ArrayList<ProviderShopImagesModel> ShopImagesList;


    public ProviderDetailModel() {
    }

    public int getShopId() {
        return ShopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getShopMobileNo() {
        return ShopMobileNo;
    }

    public String getShopKeeperFirstName() {
        return ShopKeeperFirstName;
    }

    public String getShopKeeperMiddleName() {
        return ShopKeeperMiddleName;
    }

    public String getShopKeeperLastName() {
        return ShopKeeperLastName;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public String getCity() {
        return City;
    }

    public String getState() {
        return State;
    }

    public String getCountry() {
        return Country;
    }

    public double getShopLatitude() {
        return ShopLatitude;
    }

    public double getShopLongitude() {
        return ShopLongitude;
    }

    public String getImageExtension() {
        return ImageExtension;
    }

    public String getProviderImageUrl() {
        return ProviderImageUrl;
    }

    public boolean isShopOpen() {
        return IsShopOpen;
    }

    public String getShopOpenTime() {
        return ShopOpenTime;
    }

    public String getShopCloseTime() {
        return ShopCloseTime;
    }

    public double getAverageRating() {
        return AverageRating;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public ArrayList<ProviderShopForModel> getShopForList() {
        return ShopForList;
    }

    public ArrayList<ProviderShopTimingModel> getShopTimeList() {
        return ShopTimeList;
    }

    public ArrayList<ProviderShopImagesModel> getShopImagesList() {
        return ShopImagesList;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public void setShopMobileNo(String shopMobileNo) {
        ShopMobileNo = shopMobileNo;
    }

    public void setShopKeeperFirstName(String shopKeeperFirstName) {
        ShopKeeperFirstName = shopKeeperFirstName;
    }

    public void setShopKeeperMiddleName(String shopKeeperMiddleName) {
        ShopKeeperMiddleName = shopKeeperMiddleName;
    }

    public void setShopKeeperLastName(String shopKeeperLastName) {
        ShopKeeperLastName = shopKeeperLastName;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setState(String state) {
        State = state;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setShopLatitude(double shopLatitude) {
        ShopLatitude = shopLatitude;
    }

    public void setShopLongitude(double shopLongitude) {
        ShopLongitude = shopLongitude;
    }

    public void setImageExtension(String imageExtension) {
        ImageExtension = imageExtension;
    }

    public void setProviderImageUrl(String providerImageUrl) {
        ProviderImageUrl = providerImageUrl;
    }

    public void setShopOpen(boolean shopOpen) {
        IsShopOpen = shopOpen;
    }

    public void setShopOpenTime(String shopOpenTime) {
        ShopOpenTime = shopOpenTime;
    }

    public void setShopCloseTime(String shopCloseTime) {
        ShopCloseTime = shopCloseTime;
    }

    public void setAverageRating(double averageRating) {
        AverageRating = averageRating;
    }

    public void setShopForList(ArrayList<ProviderShopForModel> shopForList) {
        ShopForList = shopForList;
    }

    public void setShopTimeList(ArrayList<ProviderShopTimingModel> shopTimeList) {
        ShopTimeList = shopTimeList;
    }

    public void setShopImagesList(ArrayList<ProviderShopImagesModel> shopImagesList) {
        ShopImagesList = shopImagesList;
    }
}
