/*
 * Request body for a user status change, filled by ChangeUserStatusService from intent extras:
 * MobileNo carries the stored user id, UserType the user type, and UserStatus is true for online
 * and false for offline.
 */
package in.belralia.finder.model;

public class UserStatusInputModel {
    private boolean UserStatus;
    private String MobileNo;
    private String UserType;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public boolean isUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(boolean userStatus) {
        UserStatus = userStatus;
    }
}
