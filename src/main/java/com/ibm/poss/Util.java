package com.ibm.poss;

/**
 * Byte-array conversion helpers that delegate to the JNI layer.
 */

class Util {

	// Used for byte-array to int conversions
	static int bytesToInt(byte[] b, int offset) {
		// The offset is passed through unchanged; byte order and bounds handling come from the
		// native call.
		return Native.bytesToInt(b, offset);
	}

	// Used for byte-array to short conversions
	static short bytesToShort(byte[] b, int offset) {
		// Same as bytesToInt, but the result is a short.
		return Native.bytesToShort(b, offset);
	}

	// Read timeout as reported by the native layer
	public static int getPosNreadTimeout() {
		// Only forwards the call; no caching is done here.
		return Native.getPosNreadTimeout();
	}

}
