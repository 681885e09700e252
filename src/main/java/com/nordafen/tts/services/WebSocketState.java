package com.nordafen.tts.services;

/**
 * Connection states of the web socket.
 */

public enum WebSocketState {
	
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	OFFLINE,
	CONNECTED,
	CONNECTING;
}
