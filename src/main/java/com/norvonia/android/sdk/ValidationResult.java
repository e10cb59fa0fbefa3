package com.norvonia.android.sdk;

/**
 * A cleaned value and, when cleaning changed or refused it, an error code (0 means none) and
 * description.
 */
final class ValidationResult {

	private Object object;
	private int errorCode = 0;
	private String errorDesc;

	Object getObject() {
		return object;
	}

	void setObject(Object object) {
		this.object = object;
	}

	int getErrorCode() {
		return errorCode;
	}

	void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	String getErrorDesc() {
		return errorDesc;
	}

	void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}
