/*
 * Plain mutable holder that the request code fills and callers read; every field stays 0 or null
 * until its setter runs.
 */
package framework.bean;

/**
 * 一次 HTTP 请求的结果：code 为 HTTP 状态码（失败时为 ExceptionHttps 给出的码），result 为响应体
 * （失败时为提示文字），exception 不为空表示请求失败。
 */
public class HttpResult {

    /**
     * Stays 0 until setCode is called, so 0 means no code was recorded.
     */
    private int code;

    private int netCode;

    private String result;

    private Exception exception;

    private Exception runTimeException;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setRunTimeException(Exception runTimeException) {
        this.runTimeException = runTimeException;
    }
}
