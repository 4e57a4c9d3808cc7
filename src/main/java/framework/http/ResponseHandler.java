/*
 * Base callback for HTTP requests whose hooks all do nothing until overridden; it also carries a
 * per-request retry flag and timeout, true and 1000 by default.
 */
package framework.http;

public abstract class ResponseHandler<T> {

	private boolean isRetry = true;

	private int timeOut = 1000;

	public void onSuccess(final T responseBody,String headers) {
	}

	public void onFailure(final Throwable error, int errorNo,String strMsg, String errorInfo,String headers) {
	}

	public void onFailureLogged(final Throwable error, int errorNo,String strMsg, String errorInfo,String headers) {
	}

	public void onProgress(final long cur, final long count) {
	}

	/**
	 * Returns this so the policy can be set inline when the handler is created.
	 */
	public ResponseHandler<T> setRetryPolicy(boolean isRetry, int currentTimeout) {
		this.isRetry = isRetry;
		this.timeOut = currentTimeout;
		return this;
	}
	
	public boolean isRetry() {
		return isRetry;
	}

	public int getTimeout() {
		return timeOut;
	}

	public void onFinish() {

	}
}
