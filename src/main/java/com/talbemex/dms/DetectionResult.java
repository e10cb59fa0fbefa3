/*
 * Holds a ReadSource, a label and an integer score, set only in the constructor; only the source
 * and the score have getters.
 */
package com.talbemex.dms;

public class DetectionResult {
	private ReadSource source;
	private String label;
	private int score;

	public DetectionResult(ReadSource source, String label, int score) {
		this.source = source;
		this.label = label;
		this.score = score;
	}

	public ReadSource getSource() {
		return this.source;
	}

	public int getScore() {
		return this.score;
	}
}
