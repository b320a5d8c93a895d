/*
 * Extends OutputModel with paging totals and one page of ProviderShopModel entries.
 */
package in.belralia.finder.model;

import java.util.ArrayList;

public class GetProviderShopListOutputModel extends OutputModel {
    /**
     * Paging values are kept as strings that default to "0", so a caller needing numbers must
     * parse them, for example Integer.parseInt("3") gives 3. The class does not check that they
     * agree with each other or with the list size.
     */
    private String PageSize ="0";
    private String TotalPages ="0";
    private String TotalRecords ="0";
    /**
     * Null until setShopList is called, even when the totals say "0".
     */
    private ArrayList<ProviderShopModel> ShopList;

    public GetProviderShopListOutputModel() {
    }

    public String getPageSize() {
        return PageSize;
    }

    public ArrayList<ProviderShopModel> getShopList() {
        return ShopList;
    }

    public String getTotalPages() {
        return TotalPages;
    }

    public String getTotalRecords() {
        return TotalRecords;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public void setShopList(ArrayList<ProviderShopModel> shopList) {
        ShopList = shopList;
    }

    public void setTotalPages(String totalPages) {
        TotalPages = totalPages;
    }

    public void setTotalRecords(String totalRecords) {
        TotalRecords = totalRecords;
    }
}
