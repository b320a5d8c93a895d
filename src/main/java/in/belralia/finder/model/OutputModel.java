/*
 * Base of the output models, holding a success flag and a message.
 */
package in.belralia.finder.model;

public class OutputModel {
    /**
     * Stored as a string that defaults to "0"; Message defaults to null.
     */
    private String IsSuccess = "0";
    private String Message;

    public OutputModel() {
    }

    public String getIsSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setIsSuccess(String isSuccess) {
        IsSuccess = isSuccess;

    }

    public void setMessage(String message) {
        Message = message;
    }
}
