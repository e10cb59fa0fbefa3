/*
 * Pairs a decoded CodeResult with its CodeMetadata. ReadSource uses isQrCode to choose between the
 * metadata content and the decoded text.
 */
package com.talbemex.dms;

import Eywa.CodeResult;
import Eywa.CodeType;

public class CodeReading {
    private CodeResult reading;
    private CodeMetadata metadata;

    public boolean isQrCode() {
        return reading.getType() == CodeType.QR_CODE;
    }

    public CodeResult getReading() {
        return reading;
    }

    public CodeMetadata getMetadata() {
        return metadata;
    }
}
