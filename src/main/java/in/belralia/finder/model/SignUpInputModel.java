/*
 * Carries five sign-up values as plain strings: mobile number, password, user type, user name and
 * email id, each null until its setter runs. Nothing here checks format, presence or length, so an
 * empty or malformed value reaches whatever reads the model.
 */
package in.belralia.finder.model;

public class SignUpInputModel {
    private String MobileNo;
    private String Password;
    private String UserType;
    private String UserName;
    private String EmailId;


    public SignUpInputModel() {
    }

    public String getEmailId() {
        return EmailId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getPassword() {
        return Password;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserType() {
        return UserType;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }
}
