/*
 * Pairs an int Code, 0 until set, with a Name string, null until set.
 */
package in.belralia.finder.model;

public class ShopTypeModel {
    private int Code;
    private String Name;

    public ShopTypeModel() {
    }

    public int getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setName(String name) {
        Name = name;
    }
}
