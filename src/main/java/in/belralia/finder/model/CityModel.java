/*
 * Holds a single city name, which stays null until setName is called.
 */
package in.belralia.finder.model;

public class CityModel {
    private String Name;

    public CityModel() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
