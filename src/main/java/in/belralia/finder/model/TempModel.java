/*
 * Holds a boolean success flag that starts true, unlike OutputModel's string flag that starts at
 * "0", plus a message that starts null.
 */
package in.belralia.finder.model;

public class TempModel {
    private boolean IsSuccess  = true;
    private String Message;

    public TempModel() {
    }

    public String getMessage() {
        return Message;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }
}
