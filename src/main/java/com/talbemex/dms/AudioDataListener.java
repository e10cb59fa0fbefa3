package com.talbemex.dms;

//define an interface for the class which will receive AudioRecord data
public interface AudioDataListener {
    /**
     * Called on the recording thread with a shared ring buffer; data is only valid for offset to
     * offset+size until the next read overwrites it.
     */
    void onAudioData(byte[] data, int offset, int size);
}
