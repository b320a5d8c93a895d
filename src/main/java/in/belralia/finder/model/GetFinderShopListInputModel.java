/*
 * Carries the filters for a shop search: state, city, country, the caller's current position, a
 * shop type code and the page to fetch. Every field is independent and none is validated.
 */
package in.belralia.finder.model;

public class GetFinderShopListInputModel {
    private String State;
    private String City;
    private String Country;
    /**
     * Coordinates are float, so near 28 degrees the smallest step is 2^-19, about 0.0000019
     * degrees; ProviderDetailModel keeps shop coordinates as double.
     */
    private float CurrentLatitude;
    private float CurrentLongitude;

    private int ShopTypeCode;
    /**
     * Defaults to 1, so a request that never calls setPageNo asks for the first page.
     */
    private int PageNo = 1;


    public GetFinderShopListInputModel() {
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public float getCurrentLatitude() {
        return CurrentLatitude;
    }

    public float getCurrentLongitude() {
        return CurrentLongitude;
    }

    public int getPageNo() {
        return PageNo;
    }

    public int getShopTypeCode() {
        return ShopTypeCode;
    }

    public String getState() {
        return State;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setCurrentLatitude(float currentLatitude) {
        CurrentLatitude = currentLatitude;
    }

    public void setCurrentLongitude(float currentLongitude) {
        CurrentLongitude = currentLongitude;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public void setShopTypeCode(int shopTypeCode) {
        ShopTypeCode = shopTypeCode;
    }

    public void setState(String state) {
        State = state;
    }
}
