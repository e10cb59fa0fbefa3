/*
 * Recorder states that the binder reports; when no recorder exists it answers UNINITIALIZED.
 */
package com.talbemex.dms;

public enum RecorderState {
    UNINITIALIZED, INITIALIZED, RECORD, RECORDING, STOP, STOPPED, DESTROY, DESTROYED
}
