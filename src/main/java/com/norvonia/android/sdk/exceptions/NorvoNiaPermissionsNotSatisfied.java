/*
 * Checked exception that callers must catch or declare, built from a message string.
 */
package com.norvonia.android.sdk.exceptions;

public final class NorvoNiaPermissionsNotSatisfied extends Exception {
    public NorvoNiaPermissionsNotSatisfied(String errorMessage) {
        super(errorMessage);
    }
}
