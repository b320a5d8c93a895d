/*
 * Pairs a mobile number with a page number for a paged shop list request.
 */
package in.belralia.finder.model;

public class GetProviderShopListInputModel {
    private String MobileNo;
    /**
     * Defaults to 1, the first page, when setPageNo is not called.
     */
    private int PageNo = 1;


    public GetProviderShopListInputModel() {
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }
}
