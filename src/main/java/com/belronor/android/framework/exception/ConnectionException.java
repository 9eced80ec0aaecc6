package com.belronor.android.framework.exception;

/**
 * Thrown when a remote resource cannot be loaded.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }

    /**
     * ServiceUtils passes the URL as the message and the I/O failure as the cause.
     */
    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
