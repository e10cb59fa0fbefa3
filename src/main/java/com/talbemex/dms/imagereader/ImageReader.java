package com.talbemex.dms.imagereader;

/**
 * Type of ImageReaderTask's reader field, which stays null; nothing is called on it.
 */
public interface ImageReader {
}
