package com.norvonia.android.sdk;

import java.util.Date;

/**
 * Cleans keys and values of events and profiles before they are queued. A cleaned result that
 * differs from the input carries an error code, which the callers send along as wzrk_error.
 */
final class Validator {

	private static final int MAX_KEY_LENGTH = 120;
	private static final int MAX_VALUE_LENGTH = 512;
	private static final String PHONE_PATTERN = "\\+?[0-9]{7,15}";

	/**
	 * Trims the key, removes the characters . : $ ' " \ and cuts it to 120 characters. A null key
	 * becomes "".
	 */
	static ValidationResult cleanObjectKey(String name) {
		ValidationResult vr = new ValidationResult();
		if (name == null) {
			vr.setObject("");
			vr.setErrorCode(520);
			vr.setErrorDesc("Key was null");
			return vr;
		}
		String cleaned = name.trim().replaceAll("[.:$'\"\\\\]", "");
		if (cleaned.length() > MAX_KEY_LENGTH) {
			cleaned = cleaned.substring(0, MAX_KEY_LENGTH).trim();
			vr.setErrorCode(520);
			vr.setErrorDesc(cleaned + "... exceeds the limit of " + MAX_KEY_LENGTH + " characters. Trimmed");
		}
		vr.setObject(cleaned);
		return vr;
	}

	static ValidationResult cleanObjectValue(Object o) throws IllegalArgumentException {
		return cleanObjectValue(o, false);
	}

	/**
	 * Numbers and booleans pass unchanged, strings are trimmed and cut to 512 characters, a
	 * Character becomes a string. A Date is accepted only with allowDate and becomes "$D_"
	 * followed by the date, as profile dates are sent. Anything else throws.
	 */
	static ValidationResult cleanObjectValue(Object o, boolean allowDate) throws IllegalArgumentException {
		ValidationResult vr = new ValidationResult();
		if (o instanceof Integer || o instanceof Long || o instanceof Float || o instanceof Double
				|| o instanceof Short || o instanceof Byte || o instanceof Boolean) {
			vr.setObject(o);
		} else if (o instanceof String || o instanceof Character) {
			String value = o.toString().trim();
			if (value.length() > MAX_VALUE_LENGTH) {
				value = value.substring(0, MAX_VALUE_LENGTH).trim();
				vr.setErrorCode(521);
				vr.setErrorDesc(value + "... exceeds the limit of " + MAX_VALUE_LENGTH + " characters. Trimmed");
			}
			vr.setObject(value);
		} else if (o instanceof Date && allowDate) {
			synchronized (Constants.DOB_DATE_FORMAT) {
				vr.setObject("$D_" + Constants.DOB_DATE_FORMAT.format((Date) o));
			}
		} else {
			throw new IllegalArgumentException("Not a primitive: " + (o == null ? "null" : o.getClass().getName()));
		}
		return vr;
	}

	/**
	 * A phone is 7 to 15 digits with an optional leading +, given as a string or a number.
	 */
	static void validatePhone(Object value) throws IllegalArgumentException {
		if (value == null || !value.toString().matches(PHONE_PATTERN))
			throw new IllegalArgumentException("Invalid phone number: " + value);
	}
}
