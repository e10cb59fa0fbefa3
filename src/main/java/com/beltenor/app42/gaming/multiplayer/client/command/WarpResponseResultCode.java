/*
 * Declares the byte result codes 0 through 9 as interface constants, so a response's status byte
 * can be compared against named values instead of bare numbers.
 */
package com.beltenor.app42.gaming.multiplayer.client.command;

public interface WarpResponseResultCode{
	
	public static final byte SUCCESS = 0;
	public static final byte AUTH_ERROR = 1;
	public static final byte RESOURCE_NOT_FOUND = 2; 
	public static final byte RESOURCE_MOVED = 3;
	public static final byte BAD_REQUEST = 4; 
	public static final byte CONNECTION_ERROR = 5; 
	public static final byte UNKNOWN_ERROR = 6;
	public static final byte RESULT_SIZE_ERROR = 7; 
	public static final byte SUCCESS_RECOVERED = 8; 
	public static final byte CONNECTION_ERROR_RECOVERABLE = 9; 
	
}
