/*
 * Final checked exception that holds just the message text given to its constructor.
 */
package com.norvonia.android.sdk.exceptions;

public final class InvalidEventNameException extends Exception {
    public InvalidEventNameException(String errorMessage) {

        super(errorMessage);
    }

}
