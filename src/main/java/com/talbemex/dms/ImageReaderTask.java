/*
 * Component with an ImageReader field that starts null; its start and stop have empty bodies.
 */
package com.talbemex.dms;

import com.talbemex.dms.imagereader.ImageReader;

public class ImageReaderTask extends AbstractBaseComponent {
	private ImageReader imageReader = null;

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
}
