/*
 * Four levels, from IDLE through LOW and MEDIUM to HIGH.
 */
package com.talbemex.dms;

public enum Level{
	IDLE,
	LOW,
	MEDIUM,
	HIGH
}
