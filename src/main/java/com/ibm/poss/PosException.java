package com.ibm.poss;

/**
 * Public POS subsystem exception class.
  */  
public class PosException extends Exception {
	
	// Initialize this class with debug and method tracing turned off.  Either
	// can be turned on by running the VM with system properties set to say so
	private static boolean methodTraceEnabled = false;
	/**
	 * Both flags are static and set once at class load, so changing the system properties
	 * afterwards has no effect in a running VM.
	 */
	private static boolean debug = false;

	static {
		// Any value other than the exact string "false" turns debugging on, including "true",
		// "FALSE" or an empty value.
		if (!System.getProperty("DebugPosSubsystem", "false").equals("false"))
			debug = true;

		// Tracing follows the same rule: only the exact text "false", or leaving the property
		// unset, keeps it off.
		if (!System.getProperty("TracePosSubsystem", "false").equals("false"))
			methodTraceEnabled = true;

	}
	
	private int errorCode;

public PosException(int errorCode) {
	
	// The message holds only the code, so getMessage() reads "errorCode == 5".
	super("errorCode == " + String.valueOf(errorCode));
	
	if (methodTraceEnabled)
		System.err.println("--> Entry: PosException.PosException");

	this.errorCode = errorCode;

	if (debug)
		System.err.println("\tPosException.PosException: errorCode == " +
							errorCode);

	if (methodTraceEnabled)
		System.err.println("<-- Exit : PosException.PosException");
	return;
}
/**
 * Public constructor for the PosException class.  This class is used by methods in the
 * POS subsystem to report error conditions.  The constructor creates an exception consisting of
 * an error code and a message.
 * The message string is intended as diagnostic information.
		
 * @param errorCode An int that defines a particular error code.
 * @param message An String containing diagnostic information about the error code.
 */
public PosException(int errorCode, String message) {

	// The message is passed through unchanged and may be null. The error code is kept separately
	// and is not added to the message.
	super(message);
	
	if (methodTraceEnabled)
		System.err.println("--> Entry: PosException.PosException");
		
	this.errorCode = errorCode;

	if (debug)
		System.err.println("\tPosException.PosException: errorCode == " +
							errorCode + ", message == " + message);

	if (methodTraceEnabled)
		System.err.println("<-- Exit : PosException.PosException");
	return;
}

/**
 * Public method to get the error code value associated with this exception.
 * 
 * @return int the error code value associated with this exception.
 */
public int getErrorCode() {

	return(errorCode);
}
}
