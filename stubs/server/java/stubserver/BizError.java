// Test stand-in for the app's backend: a business error, sent as the envelope's code/scode/msg.
package stubserver;

public class BizError extends RuntimeException {

    public final String code;
    public final String scode;
    /** What the envelope's result carries with the error (e.g. an amount to pay), or null. */
    public Object result;

    public BizError(String code, String scode, String msg) {
        super(msg);
        this.code = code;
        this.scode = scode;
    }

    /** code "40000" qualified by scode. */
    public BizError(String scode, String msg) {
        this("40000", scode, msg);
    }

    public BizError withResult(Object result) {
        this.result = result;
        return this;
    }

    /** code "40003": the session token is missing or expired; the app sends the user to log in. */
    public static BizError relogin() {
        return new BizError("40003", "", "登录已失效，请重新登录");
    }
}
