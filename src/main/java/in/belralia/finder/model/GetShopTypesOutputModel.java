/*
 * Adds a ShopTypeModel list, null until setList, to the inherited success flag and message.
 */
package in.belralia.finder.model;

import java.util.ArrayList;

public class GetShopTypesOutputModel extends OutputModel {
    private ArrayList<ShopTypeModel> List;

    public ArrayList<ShopTypeModel> getList() {
        return List;
    }

    public void setList(ArrayList<ShopTypeModel> list) {
        List = list;
    }
}
