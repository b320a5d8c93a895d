/*
 * Carries the mobile number, password and user type for a sign-in as plain strings, each null
 * until set; no field is checked or trimmed here.
 */
package in.belralia.finder.model;

public class SignInInputModel {
    private String MobileNo;
    private String Password;
    private String UserType;

    public SignInInputModel() {
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getPassword() {
        return Password;
    }

    public String getUserType() {
        return UserType;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }
}
