/*
 * Extends OutputModel with a list of ProviderDetailModel entries beside the inherited success flag
 * and message.
 */
package in.belralia.finder.model;

import java.util.ArrayList;

public class GetProviderDetailOutputModel extends OutputModel {
    /**
     * Null until setProviderList is called; the getter hands back this same list object.
     */
    private ArrayList<ProviderDetailModel> ProviderList;

    public GetProviderDetailOutputModel() {
    }

    public ArrayList<ProviderDetailModel> getProviderList() {
        return ProviderList;
    }

    public void setProviderList(ArrayList<ProviderDetailModel> providerList) {
        ProviderList = providerList;
    }
}
