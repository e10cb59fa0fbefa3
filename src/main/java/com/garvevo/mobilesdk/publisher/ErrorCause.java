package com.garvevo.mobilesdk.publisher;

/**
 * Why an SDK operation failed; passed to exceptions and to the banner callback's onAdFailure.
 */
public enum ErrorCause {
    NETWORK_CONNECTION
}
