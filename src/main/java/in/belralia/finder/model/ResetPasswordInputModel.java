/*
 * Carries a mobile number, a new password and a user type as plain strings, each null until set.
 * Nothing is validated, and the password is held in memory as given.
 */
package in.belralia.finder.model;

public class ResetPasswordInputModel  {
    private String MobileNo;
    private String NewPassword;
    private String UserType;

    public ResetPasswordInputModel() {
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public String getUserType() {
        return UserType;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }
}
