/*
 * Extends OutputModel with a mobile number and a user name, both null until set, next to the
 * inherited flag and message.
 */
package in.belralia.finder.model;

public class SignInOutputModel extends OutputModel {
    private String MobileNo;
    private String UserName;

    public SignInOutputModel() {
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
