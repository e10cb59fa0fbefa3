/*
 * Fans audio out to a list of NativeAudioReader instances. processAudio pushes the bytes to the
 * shared native feed once. Then, for each enabled and open reader, it advances the session count
 * and dispatches a read once the reader becomes ready. applyAudioProfile stores the profile on the
 * group and then on each reader.
 */
package com.talbemex.dms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioSessionGroup extends EventSourceBase {
    /**
     * Static, so every AudioSessionGroup shares it, and stopAll empties it for all of them.
     */
    private static List readers = new ArrayList();
    final int channelCount = 2;

    public AudioSessionGroup() {

    }
    public void startAll() {
        for (final Iterator localIterator = readers.iterator(); localIterator.hasNext();) {
            final NativeAudioReader r = (NativeAudioReader) localIterator.next();
            r.start();
        }
    }

    public void addReader(NativeAudioReader theReader) {
        readers.add(theReader);
        // Readers start as soon as they are added; startAll calls start on each of them again.
        theReader.start();
    }

    synchronized public void applyAudioProfile(final Level theProfile) {
        super.setAudioProfile(theProfile);
        for (final Iterator localIterator = readers.iterator(); localIterator.hasNext();) {
            final NativeAudioReader r = (NativeAudioReader) localIterator.next();
            r.setAudioProfile(theProfile);
        }
    }

    public void processAudio(byte[] buffer, int nSamples) {
        // nSamples counts 16-bit samples, so 1024 samples are fed as 2048 bytes.
        NativeAudioReader.feedAudio(buffer, nSamples*2); //samples has semantics of shorts, but buffer is byte array

        //advance reader position
        for (final Iterator localIterator = readers.iterator(); localIterator.hasNext();) {

            final NativeAudioReader r = (NativeAudioReader) localIterator.next();
            if (r.masterEnable && r.isOpen) {
                // Only a positive increment updates the count and ready state. dispatchPendingRead
                // runs either way and does nothing unless the reader was flagged ready.
                int incrementAmount = r.calcIncrement(nSamples);
                if (incrementAmount > 0) {
                    r.incrementSessionCount(incrementAmount);
                    r.updateReadyState();
                }
                r.dispatchPendingRead();
            }
        }
    }

    public void stopAll() {
        for (final Iterator localIterator = readers.iterator(); localIterator.hasNext();) {
            final NativeAudioReader r = (NativeAudioReader) localIterator.next();
            r.stop();
        }
        readers.clear();
    }

    public void processInterleavedAudio(byte[] interleavedSamples, int nInterleavedSamples) {
        // The count is halved first, so 2048 interleaved samples become 1024, which processAudio
        // feeds as 2048 bytes.
        processAudio(interleavedSamples, nInterleavedSamples/2);
    }
}
