/*
 * Final checked exception whose one constructor passes its message straight to Exception.
 */
package com.norvonia.android.sdk.exceptions;

public final class NorvoNiaMetaDataNotFoundException extends Exception {
    public NorvoNiaMetaDataNotFoundException(String errorMessage) {
        super(errorMessage);
    }
}
