/*
 * Same shape as SignInOutputModel: OutputModel's flag and message plus a mobile number and user
 * name, both null until set.
 */
package in.belralia.finder.model;

public class SignUpOutputModel extends OutputModel {
    private String MobileNo;
    private String UserName;

    public SignUpOutputModel() {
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
