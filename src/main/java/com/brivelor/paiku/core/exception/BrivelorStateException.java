/*
 * Unchecked exception for invalid state; each constructor passes its message and cause straight to
 * RuntimeException.
 */
package com.brivelor.paiku.core.exception;

public class BrivelorStateException extends RuntimeException {

    public BrivelorStateException() {
        super();
    }

    public BrivelorStateException(String message) {
        super(message);
    }

    public BrivelorStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public BrivelorStateException(Throwable cause) {
        super(cause);
    }
}
