/*
 * Describes one shop as an entry of GetProviderShopListOutputModel's ShopList: identity, contact,
 * address, coordinates, opening state and times, rating, distance, type, service flags, a user
 * status, and three lists for ShopFor items, per-day timings and images. Every field is plain data
 * set by its setter, with no validation or derived values. It implements Serializable, as do the
 * element types of its three lists, so an instance with its lists can go through Java
 * serialization. No serialVersionUID is declared, so the default one changes when fields change.
 */
package in.belralia.finder.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProviderShopModel implements Serializable {
    private int ShopId;
    private String ShopName;
    private String ShopMobileNo;
    /**
     * A single keeper name here, where ProviderDetailModel splits it into first, middle and last;
     * copying between the two needs that mapping.
     */
    private String ShopKeeperName;
    private String ShopKeeperMobileNo;
    private String ShopAddress;
    private String City;
    private String State;
    private String Country;
    /**
     * Coordinates are double, unlike the float position in GetFinderShopListInputModel.
     */
    private double ShopLatitude;
    private double ShopLongitude;
    private String ImageExtension;
    /**
     * Explicitly false, the same as the default; the bean property is shopOpen, reached through
     * isShopOpen and setShopOpen.
     */
    private boolean IsShopOpen = false ;
    /**
     * Opening and closing times are strings, stored as given without parsing.
     */
    private String ShopOpenTime;
    private String ShopCloseTime;
    private double AverageRating = 0;
    /**
     * Stays 0 unless a caller sets it; the class does not compute it from the coordinates.
     */
    private double DistanceInKM =0;
    /**
     * Defaults to 0 when unset; ShopTypeName is a separate field and is not looked up from the
     * code.
     */
    private int ShopTypeCode;
    private String ShopTypeName;
    private String LastLoginTime;
    private String NextDayShopOpeningTime;
    /**
     * String.valueOf(0) yields "0", so both service flags start as the text "0", like UserStatus
     * below.
     */
    private String Provide24Support = String.valueOf(0);
    private String ProvideHomeService = String.valueOf(0);
    private String UserStatus ="0";

    public ProviderShopModel() {
    }

    public double getAverageRating() {
        return AverageRating;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public double getDistanceInKM() {
        return DistanceInKM;
    }

    public String getImageExtension() {
        return ImageExtension;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public String getNextDayShopOpeningTime() {
        return NextDayShopOpeningTime;
    }

    public String getProvide24Support() {
        return Provide24Support;
    }

    public String getProvideHomeService() {
        return ProvideHomeService;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public String getShopCloseTime() {
        return ShopCloseTime;
    }

    public int getShopId() {
        return ShopId;
    }

    /**
     * ShopKeeperImageUrl is declared further down; Java lets methods use a field wherever in the
     * class body it is declared.
     */
    public String getShopKeeperImageUrl() {
        return ShopKeeperImageUrl;
    }

    public String getShopKeeperMobileNo() {
        return ShopKeeperMobileNo;
    }

    public String getShopKeeperName() {
        return ShopKeeperName;
    }

    public double getShopLatitude() {
        return ShopLatitude;
    }

    public double getShopLongitude() {
        return ShopLongitude;
    }

    public String getShopMobileNo() {
        return ShopMobileNo;
    }

    public String getShopName() {
        return ShopName;
    }

    public boolean isShopOpen() {
        return IsShopOpen;
    }

    public String getShopOpenTime() {
        return ShopOpenTime;
    }

    public int getShopTypeCode() {
        return ShopTypeCode;
    }

    public String getShopTypeName() {
        return ShopTypeName;
    }

    public String getState() {
        return State;
    }

    public void setAverageRating(double averageRating) {
        AverageRating = averageRating;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setDistanceInKM(double distanceInKM) {
        DistanceInKM = distanceInKM;
    }

    public void setImageExtension(String imageExtension) {
        ImageExtension = imageExtension;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    public void setNextDayShopOpeningTime(String nextDayShopOpeningTime) {
        NextDayShopOpeningTime = nextDayShopOpeningTime;
    }

    public void setProvide24Support(String provide24Support) {
        Provide24Support = provide24Support;
    }

    public void setProvideHomeService(String provideHomeService) {
        ProvideHomeService = provideHomeService;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public void setShopCloseTime(String shopCloseTime) {
        ShopCloseTime = shopCloseTime;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public void setShopKeeperImageUrl(String shopKeeperImageUrl) {
        ShopKeeperImageUrl = shopKeeperImageUrl;
    }

    public void setShopKeeperMobileNo(String shopKeeperMobileNo) {
        ShopKeeperMobileNo = shopKeeperMobileNo;
    }

    public void setShopKeeperName(String shopKeeperName) {
        ShopKeeperName = shopKeeperName;
    }

    public void setShopLatitude(double shopLatitude) {
        ShopLatitude = shopLatitude;
    }

    public void setShopLongitude(double shopLongitude) {
        ShopLongitude = shopLongitude;
    }

    public void setShopMobileNo(String shopMobileNo) {
        ShopMobileNo = shopMobileNo;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public void setShopOpen(boolean shopOpen) {
        IsShopOpen = shopOpen;
    }

    public void setShopOpenTime(String shopOpenTime) {
        ShopOpenTime = shopOpenTime;
    }

    public void setShopTypeCode(int shopTypeCode) {
        ShopTypeCode = shopTypeCode;
    }

    public void setShopTypeName(String shopTypeName) {
        ShopTypeName = shopTypeName;
    }

    public void setState(String state) {
        State = state;
    }

    /**
     * Fields declared after the methods are still ordinary instance fields, null until set.
     */
    private String ShopKeeperImageUrl;

    private ArrayList<ProviderShopForModel> ShopForList;
    /**
     * A single string kept apart from the per-day ShopTimeList; nothing ties the two together.
     */
    private String ShopTimeNote;
    private ArrayList<ProviderShopTimingModel> ShopTimeList;
    /**
     * Named ShopImageList here but ShopImagesList in ProviderDetailModel, so the accessor names
     * differ between the two models.
     */
    private ArrayList<ProviderShopImagesModel> ShopImageList;

    /**
     * List getters return the stored ArrayList itself, so changes a caller makes show up in this
     * model.
     */
    public ArrayList<ProviderShopForModel> getShopForList() {
        return ShopForList;
    }

    public String getShopTimeNote() {
        return ShopTimeNote;
    }

    public ArrayList<ProviderShopTimingModel> getShopTimeList() {
        return ShopTimeList;
    }

    public ArrayList<ProviderShopImagesModel> getShopImageList() {
        return ShopImageList;
    }

    public void setShopForList(ArrayList<ProviderShopForModel> shopForList) {
        ShopForList = shopForList;
    }

    public void setShopTimeNote(String shopTimeNote) {
        ShopTimeNote = shopTimeNote;
    }

    public void setShopTimeList(ArrayList<ProviderShopTimingModel> shopTimeList) {
        ShopTimeList = shopTimeList;
    }

    public void setShopImageList(ArrayList<ProviderShopImagesModel> shopImageList) {
        ShopImageList = shopImageList;
    }

    /**
     * Defaults to "0" when setUserStatus is never called.
     */
    public String getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }
}
