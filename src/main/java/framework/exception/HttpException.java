/*
 * A checked exception that pairs a numeric code with the text for the user. That text is also the
 * exception message, and the original failure is kept as the cause.
 */
package framework.exception;

/**
 * 网络请求失败的原因：code 为错误码（不会是 200），displayMessage 为给用户看的提示
 */
public class HttpException extends Exception {

    private final int code;

    private final String displayMessage;

    public HttpException(Throwable cause, int code, String displayMessage) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
