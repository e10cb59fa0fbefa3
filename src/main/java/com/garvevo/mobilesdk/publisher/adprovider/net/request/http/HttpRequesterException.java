package com.garvevo.mobilesdk.publisher.adprovider.net.request.http;

import com.garvevo.mobilesdk.publisher.BaseException;
import com.garvevo.mobilesdk.publisher.ErrorCause;

/**
 * A failed HTTP request of HttpRequester.
 */
public class HttpRequesterException extends BaseException {

    private static final long serialVersionUID = -2290480331297415376L;

    public HttpRequesterException(ErrorCause errorCause, String detailMessage) {
        super(errorCause, detailMessage);
    }

    public HttpRequesterException(ErrorCause errorCause, String detailMessage, Exception exception) {
        super(errorCause, detailMessage, exception);
    }

    public HttpRequesterException(ErrorCause errorCause, Exception exception) {
        super(errorCause, exception);
    }
}
