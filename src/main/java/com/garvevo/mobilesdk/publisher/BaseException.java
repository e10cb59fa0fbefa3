package com.garvevo.mobilesdk.publisher;

/**
 * The SDK's checked exception; its message names the ErrorCause of the failure.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 4107566519361396652L;

    public BaseException(ErrorCause errorCause) {
        super(String.valueOf(errorCause));
    }

    public BaseException(ErrorCause errorCause, String detailMessage, Throwable throwable) {
        super(errorCause + ": " + detailMessage, throwable);
    }

    public BaseException(ErrorCause errorCause, String detailMessage) {
        super(errorCause + ": " + detailMessage);
    }

    public BaseException(ErrorCause errorCause, Throwable throwable) {
        super(String.valueOf(errorCause), throwable);
    }
}
