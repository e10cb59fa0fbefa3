/*
 * Subclass of Metadata that adds no members; ReadSource reads its content field for QR codes.
 */
package com.talbemex.dms;

import Eywa.Metadata;

public class CodeMetadata extends Metadata {
}
