/*
 * Holds an HTTP status code and message from a failed call; only the message is exposed.
 */
package in.belralia.finder.e;

public class ApiError {

    private int code;
    private String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
