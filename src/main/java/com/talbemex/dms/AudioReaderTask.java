/*
 * Component with an initially null CodeReader field, whose start and stop have empty bodies.
 */
package com.talbemex.dms;

import Eywa.CodeReader;

public class AudioReaderTask extends AbstractBaseComponent {
	private CodeReader reader = null;

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
}
