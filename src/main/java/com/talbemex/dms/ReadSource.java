/*
 * Wraps a detection payload of any type and, by checking its runtime type, derives a path string
 * and a classic Payload from it. Image and audio payloads use their own accessors. A CodeReading
 * gives its metadata content for QR codes when that is present, and otherwise its decoded text.
 * Any other type, or null, makes both methods return null.
 */
package com.talbemex.dms;

import com.talbemex.dms.audioreader.CpmAudio;
import com.talbemex.dms.imagereader.ImagePayload;
import com.talbemex.dms.imagereader.Payload;

public class ReadSource {
	private Object payload;

	public ReadSource(Object payload) {
		this.payload = payload;
	}

	public String getCpmPath2() {
		String result = null;
        if (payload != null) {
            if (payload instanceof ImagePayload) {
                result = ((ImagePayload) payload).getCpmPath();
            } else if (payload instanceof CpmAudio) {
                result = ((CpmAudio) payload).getCpmPath();
            } else if (payload instanceof CodeReading) {
                CodeReading cr = (CodeReading) payload;
                // A QR code whose metadata content is null falls back to the reading's text; the
                // metadata itself must not be null for QR codes.
                if (cr.isQrCode() && cr.getMetadata().content != null) {
                    result = cr.getMetadata().content.toString();
                } else {
                    result = cr.getReading().getText();
                }
            }
        }
        return result;
	}

    public Payload getPayload() {
        Payload result = null;
        if (payload instanceof CpmAudio) {
            result = ((CpmAudio) payload).getClassicPayload();
        } else if (payload instanceof ImagePayload) {
            result = ((ImagePayload) payload).getClassicPayload();
        } else if (payload instanceof CodeReading) {
            CodeReading cr = (CodeReading) payload;
            // QR readings yield no Payload and return null, while other code types wrap their
            // decoded text.
            if (!cr.isQrCode()) {
                result = new Payload(cr.getReading().getText());
            }
        }
        return result;
    }
}
