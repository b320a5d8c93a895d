/*
 * Holds the details of one shop as a plain mutable bean: the sender's number, the shop's id, name
 * and type code, its address, city, state and country, map position, phone numbers and keeper, two
 * service flags, a timing note, and lists of who the shop serves and its opening times. Each field
 * is read and written only through its getter and setter, and no setter checks or converts its
 * value, so any validation has to happen before the setters are called.
 */
package in.belralia.finder.model;

import java.util.ArrayList;

public class UploadShopDetailInputModel {
    /**
     * Fields left unset keep Java defaults: null for the String and Double fields, and 0 for
     * ShopId and ShopTypeCode, so an unset ShopId cannot be told apart from an explicit 0.
     */
    private String MobileNo;
    private int ShopId;
    private String ShopName;
    private String ShopAddress;
    private int ShopTypeCode;
    private String City;
    private String State;
    private String Country;
    /**
     * Boxed Double, so an unset latitude or longitude stays null rather than 0.0, and unboxing it
     * into a double before it is set throws a NullPointerException.
     */
    private Double ShopLatitude;
    private Double ShopLongitude;
    private String ShopMobileNo;
    private String ShopKeeperMobileNo;
    private String ShopKeeperName;
    /**
     * Both service flags are strings that start as "0", the text of String.valueOf(0), and their
     * setters accept any string without mapping it to a flag value.
     */
    private String Provide24Support = String.valueOf(0);
    private String ProvideHomeService = String.valueOf(0);

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public int getShopTypeCode() {
        return ShopTypeCode;
    }

    public void setShopTypeCode(int shopTypeCode) {
        ShopTypeCode = shopTypeCode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public Double getShopLatitude() {
        return ShopLatitude;
    }

    public void setShopLatitude(Double shopLatitude) {
        ShopLatitude = shopLatitude;
    }

    public Double getShopLongitude() {
        return ShopLongitude;
    }

    public void setShopLongitude(Double shopLongitude) {
        ShopLongitude = shopLongitude;
    }

    public String getShopMobileNo() {
        return ShopMobileNo;
    }

    public void setShopMobileNo(String shopMobileNo) {
        ShopMobileNo = shopMobileNo;
    }

    public String getShopKeeperMobileNo() {
        return ShopKeeperMobileNo;
    }

    public void setShopKeeperMobileNo(String shopKeeperMobileNo) {
        ShopKeeperMobileNo = shopKeeperMobileNo;
    }

    public String getShopKeeperName() {
        return ShopKeeperName;
    }

    public void setShopKeeperName(String shopKeeperName) {
        ShopKeeperName = shopKeeperName;
    }

    public String getProvide24Support() {
        return Provide24Support;
    }

    public void setProvide24Support(String provide24Support) {
        Provide24Support = provide24Support;
    }

    public String getProvideHomeService() {
        return ProvideHomeService;
    }

    public void setProvideHomeService(String provideHomeService) {
        ProvideHomeService = provideHomeService;
    }

    /**
     * Part of the same bean though declared after the accessors; the two lists start as null, and
     * their getters and setters hand over the same ArrayList reference, so changes a caller makes
     * to a returned list show up in this model.
     */
    private String ShopTimeNote ;
    private ArrayList<ProviderShopForModel> ShopForList;
    private ArrayList<ProviderShopTimingModel> ShopTimeList;

    public ArrayList<ProviderShopForModel> getShopForList() {
        return ShopForList;
    }

    public void setShopForList(ArrayList<ProviderShopForModel> shopForList) {
        ShopForList = shopForList;
    }

    public ArrayList<ProviderShopTimingModel> getShopTimeList() {
        return ShopTimeList;
    }

    public void setShopTimeList(ArrayList<ProviderShopTimingModel> shopTimeList) {
        ShopTimeList = shopTimeList;
    }

    public String getShopTimeNote() {
        return ShopTimeNote;
    }

    public void setShopTimeNote(String shopTimeNote) {
        ShopTimeNote = shopTimeNote;
    }
}
