package com.garvevo.mobilesdk.commons.crypto;

import com.garvevo.mobilesdk.publisher.BaseException;
import com.garvevo.mobilesdk.publisher.ErrorCause;

/**
 * This exception is thrown whenever there is a problem with
 * the cryptography
 * 
 */
public class CryptoException extends BaseException {

	/** Serial Version UID. **/
	private static final long serialVersionUID = 8047399467628711094L;

	/**
	 * Instantiates a new crypto exception.
	 *
	 * @param cause the cause
	 */
	public CryptoException(final ErrorCause cause) {
		// Each constructor passes its arguments unchanged to the matching BaseException
		// constructor.
		super(cause);
	}

	/**
	 * Instantiates a new crypto exception.
	 *
	 * @param cause the cause
	 * @param detailMessage the detail message
	 * @param throwable the inner exception
	 */
	public CryptoException(final ErrorCause cause,
			final String detailMessage, final Throwable throwable) {
		super(cause, detailMessage, throwable);
	}

	/**
	 * Instantiates a new crypto exception.
	 *
	 * @param cause the cause
	 * @param detailMessage the detail message
	 */
	public CryptoException(final ErrorCause cause, final String detailMessage) {
		super(cause, detailMessage);
	}
	
	/**
	 * Instantiates a new crypto exception.
	 *
	 * @param cause the cause
	 * @param throwable the inner exception
	 */
	public CryptoException(final ErrorCause cause, final Throwable throwable) {
		super(cause, throwable);
	}
}
