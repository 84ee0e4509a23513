package com.ibm.jpos.util;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Tracer is for tracing. Tracing is used to give hints and produce information about the runtime path of a program.<br>
 * This tracer class places an info line in front of tracing information and outputs it to the console window,
 * to a file or to registered tracer listeners.<br>
 * <br>
 * The Tracer can be configured using several values to enable redirection to a file (setTracerFilename(filename)),
 * enable only certain traces via trace-levels (setTracerLevel(level)) or trace only certain classes
 * (addTracerClassname(names)).<br>
 * <br>
 * All settings can be done with the setTracer... and getTracer... methods. Settings can be reset with the
 * clear methods, like clearTracerFilename() to clear the filename.
 */

public class Tracer {
	private static int maxThreadNameLength = 8; // Just a start length, will change with longer thread names
	private static int maxClassNameLength = 25; // Start length, will change with longer class names
	private static int traceLevel = 0; // Defaults to none
	private static String traceFilename = new String(""); // Defaults to console if it's empty
	private static Hashtable classNames = new Hashtable();
	private static String format = new String(":TIMESTAMPMILLI: (:THREADNAME:) <:CLASSNAME:> : :PADDING: :METHODNAME: - :COMMENT:");
	private static Date lastDate = new Date(System.currentTimeMillis());
	private static Vector listeners = new Vector();
	private static String[] traceBuffer = new String[1];
	private static int traceBufferLoc = 0;

	private Tracer() {
		// No instantiation allowed !!
	}
	/**
	 * Adds a TraceListener to the listener-vector <br>
	 * 
	 * @param listener
	 *               the TraceListener-interface implementor to add
	 */
	public static void addTracerListener(TracerListener listener) {
		listeners.addElement(listener);
	}
	/**
	 * Set the higher boundary of trace level for the Tracer.<br>
	 * setTracerLevel(3) will activate trace calls with a level <= 3.
	 * 
	 * @param traceLevel
	 *               the highest level of trace calls that are traced
	 */
	public static void setTracerLevel(int traceLevel) {
		Tracer.traceLevel = traceLevel;
	}
	/**
	 * Sets the capacity of the in-memory ring buffer and discards any entries already held in it.
	 */
	public static void setTracerBuffer(int size) {
		if (size == 0)
			size = 1;
		traceBuffer = new String[size];
		traceBufferLoc = 0;
	}
	/**
	 * Returns a copy of the ring buffer ordered from oldest to newest, starting at the next write
	 * slot; the result always has the buffer's length, with null for slots never written.
	 */
	public static String[] dumpTracerBuffer() {
		String[] dump = new String[traceBuffer.length];
		int buffPointer = traceBufferLoc;
		// The walk stops one slot before the write position, wrapping to the last index when that
		// position is 0; the final slot is copied after the loop.
		int end = traceBufferLoc - 1;
		int dumpPointer = 0;
		if (end < 0)
			end = traceBuffer.length - 1;
		// Walk the ring buffer from the oldest to the newest entry; unused slots stay null
		while (buffPointer != end) {
			String entry = traceBuffer[buffPointer++];
			dump[dumpPointer++] = entry == null ? null : new String(entry);
			if (buffPointer >= traceBuffer.length)
				buffPointer = 0;
		}
		String last = traceBuffer[buffPointer++];
		dump[dumpPointer++] = last == null ? null : new String(last);
		return dump;
	}
	/**
	 * Get the higher boundary of trace level for the Tracer.<br>
	 * Trace calls with a level <= this value are traced.
	 * 
	 * @return int the highest level of trace calls that are traced
	 */
	public static int getTracerLevel() {
		return traceLevel;
	}
	/**
	 * Same as getTracerLevel().
	 * 
	 * @return int the highest level of trace calls that are traced
	 */
	public static int getTraceLevel() {
		return getTracerLevel();
	}		
	/**
	 * Set the output file for the Tracer.<br>
	 * If 'filename' is valid, all tracing information is appended to this output file. <br>
	 * If the filename is invalid (null or empty string), the filename is cleared and all tracing information
	 * will be directed to sysout (console).
	 * 
	 * @param filename
	 *               the name of the output file
	 */
	public static void setTracerFilename(String filename) {
		if (filename == null) {
			clearTracerFilename();
		}
		else {
			if (filename.length() == 0) {
				clearTracerFilename();
			}
			else {
				traceFilename = new String(filename);
			}
		}
	}
	/**
	 * Get the output file for the Tracer.<br>
	 * 
	 * @return String the name of the current trace output file or "" if it is undefined
	 */
	public static String getTracerFilename() {
		return traceFilename;
	}
	/**
	 * Clears the tracer filename
	 *
	 */
	public static void clearTracerFilename() {
		traceFilename = new String("");
	}
	/**
	 * Add classnames which are allowed to trace output.<br>
	 * If classnames are registered, only these classes will trace.<br>
	 * <br>
	 * If 'names' contains a valid string, every classname in it (separated by blanks or commas)
	 * is added. <br>
	 * If 'names' contains an invalid string (null or empty string),
	 * all classnames will be cleared and so all classes will trace.
	 * 
	 * @param names
	 *               the classnames to add as string ... something like "javax.bl.POSCashRegister"
	 */
	public static void addTracerClassname(String names) {
		if (names == null) {
			clearTracerClassnames();
		}
		else {
			// Tokens are split on blanks and commas, so "a.B, c.D" registers two names; an empty
			// string clears the filter instead.
			if (names.length() != 0) {
				// We have at least one classname. Use it.
				StringTokenizer tokens = new StringTokenizer(names, " ,");
				while (tokens.hasMoreTokens()) {
					String className = tokens.nextToken();
					classNames.put(className, className);
				}
			}
			else {
				// String is invalid. Clear the classnames
				clearTracerClassnames();
			}
		}
	}
	/**
	 * Remove a classname from the list of classes which are allowed to trace output.<br>
	 * 
	 * @param name
	 *               the classname to remove as string ... something like "javax.bl.POSCashRegister"
	 */
	public static void removeTracerClassname(String name) {
		classNames.remove(name);
	}
	/**
	 * Clear all registered classnames, so all classes will trace.
	 */
	public static void clearTracerClassnames() {
		classNames.clear();
	}
	/**
	 * Set the format for tracing.<br>
	 * This has the possibility to add / replace the following key-words in the format string:<br>
	 * <CODE>:TIMESTAMP:</CODE> will be replaced with the time-of-day (without millisecond information)<br>
	 * <CODE>:TIMESTAMPMILLI:</CODE> will be replaced with the time-of-day (with millisecond information)<br>
	 * <CODE>:TIMESTAMPDELTA:</CODE> will be replaced with the milliseconds since the last trace output<br>
	 * <CODE>:PADDING:</CODE> will be replaced with an appropriate count of spaces to account for the call hierarchy<br>
	 * <CODE>:THREADNAME:</CODE> will be replaced with the current threadname<br>
	 * <CODE>:CLASSNAME:</CODE> will be replaced with the current classname<br>
	 * <CODE>:LEVEL:</CODE> will be replaced with the current trace level<br>
	 * <CODE>:METHODNAME:</CODE> will be replaced with the current method name<br>
	 * <CODE>:COMMENT:</CODE> will be replaced with the trace comment (usually a parameter list or some specific message)<br>
	 * <br>
	 * The default format is ":TIMESTAMPMILLI: (:THREADNAME:) <:CLASSNAME:> : :PADDING: :METHODNAME: - :COMMENT:"
	 *
	 * @param formatText the format string with the above key-words
	 */
	public static void setTracerFormat(String formatText) {
		// Keep our own internal copy of the format.
		format = new String(formatText);
	}
	/**
	 * Trace the calls and parameters in the methods.<br>
	 * <br>
	 * If 'level' is less than or equal to the global traceLevel we trace. <br>
	 * If we have filtered classes and we find the caller in them, we trace; if we don't find it we don't trace.<br>
	 * If we trace the trace string is formatted (replaceKey method). <br>
	 * If we have tracer listeners, they get all the trace information.<br>
	 * If there are no listeners and the output file is valid, the tracing information is 
	 * appended to this output file. If filename is empty,
	 * the tracing information will be directed to sysout.
	 * 
	 * @param level
	 *               the level of this trace call, traced if <= traceLevel
	 * @param callerClass
	 *               the name of the calling class
	 * @param methodName
	 *               the name of the calling method
	 * @param comment
	 *               the comment of the tracing information
	 */
	public static synchronized void trace(int level, String callerClass, String methodName, String comment) {
		if (level > traceLevel)
			// If we're not on a high enough level we return.
			return;
		// Hashtable.contains checks values; since names are stored as both key and value this
		// matches an exact registered class name.
		if ((classNames.size() > 0) && (!classNames.contains(callerClass)))
			// If we're not allowed to trace this class we return.
			return;
		// We have passed the filters. Go ahead and trace.
		Date currentDate = new Date(System.currentTimeMillis());
		SimpleDateFormat timestampFormat = new SimpleDateFormat("HH:mm:ss.SSS");
		String timestamp = new String("");
		String timestampMilli = new String("");
		String timestampDelta = new String("");
		timestamp = new SimpleDateFormat("HH:mm:ss").format(currentDate);
		timestampMilli = new SimpleDateFormat("HH:mm:ss.SSS").format(currentDate);
		timestampDelta = Long.toString(currentDate.getTime() - lastDate.getTime());
		// Left-pad the delta to at least three digits, e.g. 7 ms becomes "007"; longer values such
		// as 1234 stay as they are.
		while (timestampDelta.length() < 3) {
			timestampDelta = new StringBuffer().append("0").append(timestampDelta).toString();
		}
		lastDate = currentDate;
		// Fill in the call hierarchy padding
		StringBuffer padding = new StringBuffer();
		int numSpaces = 0;
		// Get the thread name so that we can find out who we are tracing
		StringBuffer threadName = new StringBuffer(Thread.currentThread().getName().trim());
		fixLength(threadName, maxThreadNameLength);
		// Widths only grow: fixLength pads short names up to the current maximum and leaves longer
		// ones intact, which then become the new maximum, so columns widen over time but never
		// shrink.
		maxThreadNameLength = threadName.length();
		// Padding depth comes from the stack frame count of the current thread, e.g. 6 frames give
		// 4 spaces because the loop below starts at 2.
		numSpaces = Thread.currentThread().getStackTrace().length - 1;
		//  AWT threads with more than 21 stack frames get 20 frames less padding
		if (new String(threadName).startsWith("AWT") && numSpaces > 21)
			numSpaces -= 20;
		//  Ignore the first two stack frames
		for (int x = 2; x < numSpaces; x++) {
			padding.append(" ");
		}
		// Now adjust the CallerClassName to the pretty print length
		StringBuffer modifiedCallerClass = new StringBuffer(callerClass.trim());
		fixLength(modifiedCallerClass, maxClassNameLength);
		// Same growing-width rule as for thread names; a 30-character class name raises the width
		// from 25 to 30 for every later line.
		maxClassNameLength = modifiedCallerClass.length();
		String modifiedMethodName = new String(fixUnprintables(methodName));
		String message = new String(format);
		message = replaceKey(message, ":TIMESTAMP:", timestamp);
		message = replaceKey(message, ":TIMESTAMPMILLI:", timestampMilli);
		// The deltas between trace lines are measured under the class lock, so each delta covers
		// the gap since the previous emitted line from any thread.
		message = replaceKey(message, ":TIMESTAMPDELTA:", timestampDelta);
		message = replaceKey(message, ":THREADNAME:", threadName.toString());
		message = replaceKey(message, ":CLASSNAME:", modifiedCallerClass.toString());
		message = replaceKey(message, ":LEVEL:", Integer.toString(level));
		message = replaceKey(message, ":METHODNAME:", modifiedMethodName);
		message = replaceKey(message, ":COMMENT:", comment);
		// PADDING is replaced last, so a ":PADDING:" text inside the comment or method name is
		// filled with spaces; replaceKey only replaces the first occurrence of each key.
		message = replaceKey(message, ":PADDING:", padding.toString());
		// A buffer of length 1 is treated as disabled, which is why setTracerBuffer turns a size
		// of 0 into 1.
		if (traceBuffer.length > 1) {
			traceBuffer[traceBufferLoc] = new String(message);
			traceBufferLoc++;
			if (traceBufferLoc >= traceBuffer.length)
				traceBufferLoc = 0;
		}
		// Console or file output happens only when no listener is registered; listeners replace
		// that output rather than add to it.
		if (listeners.isEmpty()) {
			try {
				if (traceFilename.length() > 0) {
					// The file is opened in append mode and closed for every line; any write
					// failure is swallowed so tracing never interrupts the caller.
					FileWriter out = new FileWriter(traceFilename, true);
					out.write(new StringBuffer().append(message).append("\n").toString());
					out.close();
				}
				else {
					System.out.println(message);
				}
			}
			catch (Exception e) {
				// Ignore output failures
			}
		}
		synchronized (listeners) {
			Enumeration elements = listeners.elements();
			while (elements.hasMoreElements())
				((TracerListener) elements.nextElement()).traceInfo(message, threadName.toString(), modifiedCallerClass.toString(), level, methodName, comment);
		}
		return;
	}
	/**
	 * Replaces only the first occurrence of key; returns the string unchanged when key is absent.
	 */
	private static String replaceKey(String origString, String key, String keyValue) {
		int index = origString.indexOf(key);
		String newstring = new String(origString);
		if (index != -1) {
			String before = origString.substring(0, index);
			String after = origString.substring(index + key.length());
			newstring = new StringBuffer().append(before).append(keyValue).toString();
			newstring = new StringBuffer().append(newstring).append(after).toString();
		}
		return newstring;
	}
	/**
	 * Each character whose low byte is below 32 is replaced with its hex code in angle brackets,
	 * e.g. a tab becomes "<09>"; the index is not adjusted, so scanning continues inside the
	 * inserted text, which holds only printable characters.
	 */
	private static String fixUnprintables(String target) {
		for (int x = 0; x < target.length(); x++) {
			if ((byte) target.charAt(x) < 32) {
				String code = Integer.toHexString((byte) target.charAt(x) & 0xff);
				if (code.length() < 2)
					code = new StringBuffer().append("0").append(code).toString();
				String hCode = new StringBuffer().append("<").append(code).append(">").toString();
				String one = target.substring(0, x);
				String two = target.substring(x + 1);
				target = new StringBuffer().append(one).append(hCode).append(two).toString();
			}
		}
		return target;		
	}
	/**
	 * Pads with trailing spaces up to length; a longer target is left untouched, never truncated.
	 */
	private static void fixLength(StringBuffer target, int length) {
		if (target.length() > length)
			return;
		while (target.length() < length)
			target.append(" ");			
	}
} // End class
