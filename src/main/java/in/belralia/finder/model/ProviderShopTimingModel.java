/*
 * Holds one day's open and close times as strings. All three values are given to the only
 * constructor and can be changed by setters.
 */
package in.belralia.finder.model;

import java.io.Serializable;

public class ProviderShopTimingModel implements Serializable {
    private String Day;
    private String OpenTime;
    private String CloseTime;

    /**
     * There is no no-argument constructor, so every new instance gets its day and times up front;
     * none are checked, so null or any text is accepted.
     */
    public ProviderShopTimingModel(String day, String openTime, String closeTime) {
        Day = day;
        OpenTime = openTime;
        CloseTime = closeTime;
    }

    public String getCloseTime() {
        return CloseTime;
    }

    public String getDay() {
        return Day;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setCloseTime(String closeTime) {
        CloseTime = closeTime;
    }

    public void setDay(String day) {
        Day = day;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }
}
