package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceState;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;

import java.io.UnsupportedEncodingException;

import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * <H4><B><I>IBM 4840 Vacuum Fluorescent Display Implementation Class.</I></B></H4>
 * <P>LineDisplay service implementation for the IBM 4840 vacuum fluorescent
 * display, driven over a CommApi serial connection. The display contents
 * are kept in a local buffer and rewritten to the device row by row.</P>
 *
 * @see com.ibm.jpos.services.jcomm.CommApiLineDisplayServiceImp
 *
 */
public class IBM4840VFDImp 
	extends CommApiLineDisplayServiceImp
	{

	/**
	 * The CommApi4840LineDisplayConnection object that will used for communication.
	 *
	 */
	private CommApi4840LineDisplayConnection ibm4840LDConnection = null;
	LineDisplayServiceState serviceState;

	private static final byte[] LC_EMULATION_MODE = { 0x00, 0x00 };
	private static final byte[] IBM_EMULATION_MODE = { 0x00, 0x01 };
	private static final byte[] CHARACTER_SET_SELECT = { 0x02, 0x00 };
	private static final byte[] USER_DEFINED_CHAR = { 0x03 };
	private static final byte[] BRIGHTNESS_CONTROL = { 0x04, (byte) 0xFF };
	private static final byte[] HORIZ_MSG_SCROLL = { 0x05 };
	private static final byte[] TEST = { 0x0F };
	private static final byte[] NORM_SCROLL_CTRL_MODE = { 0x11 };
	private static final byte[] VERT_SCROLL_CTRL_MODE = { 0x12 };
	private static final byte[] CURSOR_ON = { 0x13 };
	private static final byte[] CURSOR_OFF = { 0x14 };
	private static final byte[] RESET = { 0x1F };

	private static final byte[] CURSOR_HOME = {0x10, 0x00 };

	byte[][] displayBuffer;
	ByteEncoder displayBE;
	String cursorState = new String("ON");

	private static final String className = "IBM4840VFDImp";

	/**
	 * Constructor for IBM4840VFDImp.
	 * 
	 * <P><B>Summary: </B><BR>Constructor of the <I>IBM4840VFDImp</I> object.</P> 
	 *
	 * <P><B>Details: </B><BR>This constructor takes a reference to the 
	 * DeviceServiceAbstraction object to be assigned as this class's parent.
	 * </P> 
	 *
	 * @see com.ibm.jpos.services.jcomm.CommApiLineDisplayServiceImp
	 *
	 */
	protected IBM4840VFDImp(DeviceServiceAbstraction parentObject)
		throws jpos.JposException 
		{
		super(parentObject);
		}

	/**
	 * Opens a connection to the POS LineDisplay hardware.
	 * 
	 * <P><B>Summary: </B><BR>Opens a connection to the display on COM4
	 * at 9600 baud without flow control.</P>
	 *
	 * <P><B>Details: </B><BR>Opens a connection to the underlying device.
	 * Once the connection is opened, the device is reset, put into IBM
	 * emulation mode and normal scroll mode, and the display is cleared.</P>
	 *
	 * @param logicalName The device's logical name.
	 * @param event_callbacks The EventCallbacks object representing the SCR's 
	 * event callbacks.
	 *
	 * @see jpos.LineDisplay#open(String, EventCallbacks)
	 * 
	 */
	public void open(String logicalName, EventCallbacks event_callbacks)
		throws jpos.JposException 
		{
			// Traces entry before reading configuration so a failed JposEntry lookup is still
			// bracketed in the trace.
			Tracer.trace(4, className, "open('" + logicalName + "', " + event_callbacks + ")", "Entry");
			try 
				{
				if (getJposEntry() != null) 
					{
					if(getJposEntry().hasPropertyWithName("commCursorState"))
						{
						cursorState = getJposEntry().getPropertyValue("commCursorState").toString();
						}
					// The port is written back into the entry and also forced below, so any
					// configured commComPort, baud rate or flow control is overridden.
					getJposEntry().addProperty("commComPort", "COM4");
					}
				} 
				catch (Exception e) 
				{
				Tracer.trace(4, className, "open()", "JposEntry Exceptition is " + e);
				throw new JposException(jpos.JposConst.JPOS_E_FAILURE);
				}
			comPort = "COM4";
			baudRate = "9600";
			flowControl = "NONE";
			Tracer.trace(4, className, "open()", "Finished scanning JposEntry" + comPort + ", " + baudRate + ", "+ flowControl);
						
			serviceState = (LineDisplayServiceState)getDeviceServiceState();
			try 
				{
				ibm4840LDConnection = (CommApi4840LineDisplayConnection) CommApi4840LineDisplayConnection.open(
					comPort, new Integer(baudRate), flowControl, 8, 1, 0);
				
				// Order matters: reset first so the emulation, scroll and cursor settings sent
				// next are not undone by it.
				ibm4840LDConnection.write(RESET); // reset device
				ibm4840LDConnection.write(IBM_EMULATION_MODE);	// get into the correct emulation mode
				ibm4840LDConnection.write(NORM_SCROLL_CTRL_MODE); // verify scroll mode
				if (cursorState.equalsIgnoreCase("OFF")) ibm4840LDConnection.write(CURSOR_OFF); // turn cursor on/off depending upon user setting

				// The buffer must exist before clearText(), which fills it and redraws it through
				// updateDisplayFromBuffer().
				displayBuffer = new byte[serviceState.getRows()][serviceState.getColumns()];

				int characterSet = serviceState.getCharacterSet();
				// 998 is mapped to code page 437 so ByteEncoder gets a real code page;
				// setCharacterSet() applies the same mapping.
				if (characterSet == 998) characterSet = 437; // ASCII is encoded with code page 437
				displayBE = new ByteEncoder(characterSet);

				clearText();
				
				} 
			catch (Exception e) 
				{
					Tracer.trace(1, 
						className, 
						"open", 
						"exception is " + e);
					close();
					// Any failure while opening or initializing, including an unsupported code
					// page, is reported as offline.
					throw new JposException(jpos.JposConst.JPOS_E_OFFLINE);
				}
		}

	/**
	 * Closes the connection to the POS LineDisplay hardware.
	 * 
	 * <P><B>Summary: </B><BR>Closes the connection to the serial device hardware.</P>
	 *
	 * <P><B>Details: </B><BR>Closes the connection to the underlying device.
	 * Errors while closing are ignored.</P>
	 *
	 * @see jpos.LineDisplay#close()
	 *
	 */
	public void close() throws jpos.JposException 
		{
		Tracer.trace(4, className, "close()", "Entry");
		try 
			{
			// Failures while closing are swallowed, so close() never throws; the connection is
			// left non-null if close() itself threw.
			ibm4840LDConnection.close();
			ibm4840LDConnection = null;
			}
		catch (Exception e) 
			{
			}
		Tracer.trace(4, className, "close()", "Exit");
		}

	/**
	 * Deletes this implementation by delegating to the super class.
	 *
	 * @see com.ibm.jpos.services.jcomm.CommApiLineDisplayServiceImp#deleteImp()
	 *
	 */
	synchronized public void deleteImp() throws jpos.JposException
	{
		super.deleteImp();
	}

	/**
	 * Sets the character set.
	 * 
	 * <P><B>Summary: </B>Sets the <I>characterSet</I> parameter.</P>
	 *
	 * <P><B>Details: </B>Selects the character set on the device by its
	 * index in the list of valid character sets and switches the encoder
	 * used for display data.</P>
	 *
	 * @param characterSet an <I>int</I> representing the character set.
	 *
	 * @see jpos.LineDisplay#setCharacterSet(int)
	 *
	 */
	public void setCharacterSet(int characterSet) throws jpos.JposException 
		{
		int[] charSets = serviceState.getValidCharacterSets();
		int charSetIndex = -1;
		
		Tracer.trace(4, className, "setCharacterSet()", "characterSet = " + (new Integer(characterSet)).toString() );

		// commandBytes is the shared static array, so the character set index written below also
		// stays in CHARACTER_SET_SELECT for any later use of that constant.
		byte[] commandBytes = CHARACTER_SET_SELECT;

		// ASCII (998) maps to device index 0 whatever position it holds in the valid list; other
		// sets are sent as their position in getValidCharacterSets().
		if (characterSet == 998) charSetIndex = 0; // ASCII
		else
			{
			for(int i = 0; i < charSets.length; i++)
				{
				if (charSets[i] == characterSet)
					{
					charSetIndex = i;
					break;
					}
				}
			}

		// An unknown set is rejected before anything is written, so the device and the encoder
		// stay unchanged.
		if(charSetIndex == -1) throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		else commandBytes[1] = (byte) charSetIndex;

		// The device is switched before the encoder is rebuilt, so an unsupported code page fails
		// after the device has already changed sets.
		ibm4840LDConnection.write(commandBytes);

		try
			{
			displayBE = new ByteEncoder(characterSet == 998 ? 437 : characterSet);
			}
		catch (UnsupportedEncodingException e)
			{
         throw new JposException(jpos.JposConst.JPOS_E_FAILURE,
				"JPOS_E_FAILURE: Unsupported code page: " + characterSet);
			}
		Tracer.trace(4, className, "setCharacterSet()", "Exit");
		}

	/**
	 * Sets the current window.
	 * 
	 * <P><B>Summary: </B><BR>Sets the <I>currentWindow</I> parameter.</P>
	 *
	 * <P><B>Details: </B><BR>Only window 0 is supported; any other
	 * window is rejected.</P>
	 *
	 * @param currentWindow an <I>int</I> representing the window number.
	 *
	 * @see jpos.LineDisplay#setCurrentWindow(int)
	 *
	 */
	public void setCurrentWindow(int currentWindow) throws jpos.JposException 
		{
		if (currentWindow != 0)
			{
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
			}
		}

	/**
	 * Sets the cursor update.
	 * 
	 * <P><B>Summary: </B><BR>Sets the <I>cursorUpdate</I> parameter.</P>
	 *
	 * <P><B>Details: </B><BR>Does nothing in this implementation.</P>
	 *
	 * @param cursorUpdate a <I>boolean</I> representing the cursor state.
	 *
	 * @see jpos.LineDisplay#setCursorUpdate(boolean)
	 *
	 */
	public void setCursorUpdate(boolean cursorUpdate) throws jpos.JposException 
		{
		// No-Op
		}

	/**
	 * Sets the device brightness.
	 * 
	 * <P><B>Summary: </B><BR>Sets the <I>deviceBrightness</I> 
	 * parameter.</P>
	 *
	 * <P><B>Details: </B><BR>A brightness of 0 blanks the display; other
	 * values are mapped to one of the device's brightness levels.</P>
	 *
	 * @param brightness an <I>int</I> representing the devices brightness setting.
	 *
	 * @see jpos.LineDisplay#setDeviceBrightness(int)
	 *
	 */
	public void setDeviceBrightness(int brightness) throws jpos.JposException 
		{	
		int currentBrightness = serviceState.getDeviceBrightness();
		// Shared static array; the brightness byte written below persists in BRIGHTNESS_CONTROL
		// between calls.
		byte[] commandBytes = BRIGHTNESS_CONTROL;
		byte[][] tempBuffer = new byte[serviceState.getRows()][serviceState.getColumns()];


		Tracer.trace(4, className, "setDeviceBrightness()", 
			"Brightness = " + (new Integer(brightness)).toString() );

		// Unchanged brightness sends nothing to the device.
		if (brightness == currentBrightness)
			{
			Tracer.trace(4, className, "setDeviceBrightness()", "Exit");
			return;
			}

		// Brightness 0 sends no brightness command; it blanks the screen by writing spaces, then
		// restores displayBuffer so the text reappears when brightness is raised again.
		if (brightness == 0)
			{ // Turn off Display

			// Save the buffer and write blanks to the device

			for (int row = 0; row < serviceState.getDeviceRows(); row++)
			for (int col = 0; col < serviceState.getDeviceColumns(); col++)
				{
				tempBuffer[row][col] = displayBuffer[row][col];
				displayBuffer[row][col] = (byte) (' ');
				}
			updateDisplayFromBuffer();

			if (cursorState.equalsIgnoreCase("ON")) ibm4840LDConnection.write(CURSOR_OFF); // turn cursor off

			// Restore the buffer so the text can be shown again later
			for (int row = 0; row < serviceState.getDeviceRows(); row++)
			for (int col = 0; col < serviceState.getDeviceColumns(); col++)
				{
				displayBuffer[row][col] = tempBuffer[row][col];
				} 

			Tracer.trace(4, className, "setDeviceBrightness()", "Exit");
			return;
			}

		// Turn on Display

		if ((brightness <= 20) && (brightness > 0)) // set to 20%
			{
			commandBytes[1] = 0x20;
			} 
		else if (brightness <= 40) 
			{
				commandBytes[1] = 0x40; // set to 40%
			} 
		else if (brightness <= 60) 
			{
				commandBytes[1] = 0x60; // set to 60%
			} 
		else 
			{
				commandBytes[1] = (byte) 0xFF; // set to 100%
			}

		Tracer.trace(4, 
			className, 
			"setDeviceBrightness()", 
			"Brightness Cmd= ["+Integer.toHexString((new Byte(commandBytes[0])).intValue()) + Integer.toHexString((new Byte(commandBytes[1])).intValue()) + "]");

		ibm4840LDConnection.write(commandBytes); // update brightness

		// Coming back from 0, the screen still shows blanks, so the saved buffer is redrawn and
		// the cursor re-enabled.
		if (currentBrightness == 0)
			{
			updateDisplayFromBuffer();
			if (cursorState.equalsIgnoreCase("ON")) ibm4840LDConnection.write(CURSOR_ON); // turn cursor back on
			}

		Tracer.trace(4, className, "setDeviceBrightness()", "Exit");
		}

	/**
	 * Sets the inter-character wait in milliseconds.
	 * 
	 * <P><B>Summary: </B><BR>Not supported; always throws.</P>
	 *
	 * @param interCharacterWait an <I>int</I> representing the wait time in milliseconds.
	 *
	 * @see jpos.LineDisplay#setInterCharacterWait(int)
	 *
	 */
	public void setInterCharacterWait(int interCharacterWait) throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Sets the marquee format.
	 * 
	 * <P><B>Summary: </B><BR>Not supported; always throws.</P>
	 *
	 * @param marqueeFormat an <I>int</I> representing the format setting.
	 *
	 * @see jpos.LineDisplay#setMarqueeFormat(int)
	 *
	 */
	public void setMarqueeFormat(int marqueeFormat) throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Sets the marquee repeat wait time in milliseconds.
	 * 
	 * <P><B>Summary: </B><BR>Not supported; always throws.</P>
	 *
	 * @param marqueeRepeatWait an <I>int</I> representing the marquee repeat wait time.
	 *
	 * @see jpos.LineDisplay#setMarqueeRepeatWait(int)
	 *
	 */
	public void setMarqueeRepeatWait(int marqueeRepeatWait) throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Sets the marquee type.
	 * 
	 * <P><B>Summary: </B><BR>Not supported; always throws.</P>
	 *
	 * @param marqueeType an <I>int</I> representing the type setting.
	 *
	 * @see jpos.LineDisplay#setMarqueeType(int)
	 *
	 */
	public void setMarqueeType(int marqueeType) throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Sets the marquee unit wait time in milliseconds.
	 * 
	 * <P><B>Summary: </B><BR>Not supported; always throws.</P>
	 *
	 * @param marqueeUnitWait an <I>int</I> representing the marquee unit wait time.
	 *
	 * @see jpos.LineDisplay#setMarqueeUnitWait(int)
	 *
	 */
	public void setMarqueeUnitWait(int marqueeUnitWait) throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Clears all the descriptors. Not supported; always throws.
	 *
	 * @see jpos.LineDisplay#clearDescriptors()
	 *
	 */
	public void clearDescriptors() throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Clears the entire display.
	 *
	 * @see jpos.LineDisplay#clearText()
	 *
	 */
	public void clearText() throws jpos.JposException 
	{
		Tracer.trace(4, className, "clearText()", "Enter");
		// The space is encoded through the current code page rather than taken as a literal byte.
		byte[] commandBytes = displayBE.getBytes(" ");

		for (int row = 0; row < serviceState.getDeviceRows(); row++)
		for (int col = 0; col < serviceState.getDeviceColumns(); col++)
			{
			displayBuffer[row][col] = commandBytes[0];
			}
		
		updateDisplayFromBuffer();
		// Cursor positions are reset only after the redraw, since updateDisplayFromBuffer()
		// restores the position it found on entry.
		ibm4840LDConnection.write(CURSOR_HOME); // move to home position
		setCursorRow(0);
		setCursorColumn(0);
	Tracer.trace(4, className, "clearText()", "Exit");
	}

	/**
	 * Creates a text window. Not supported; always throws.
	 *
	 * @param viewportRow an <I>int</I> representing the origin of the rectangle relative to the top of the physical display.
	 * @param viewportColumn an <I>int</I> representing the origin of the rectangle relative to the left edge of the physical display.
	 * @param viewportHeight an <I>int</I> representing the height of the rectangle in rows.
	 * @param viewportWidth an <I>int</I> representing the width of the rectangle in columns.
	 * @param windowHeight an <I>int</I> representing the height of the virtual display in rows.
	 * @param windowWidth an <I>int</I> representing the width of the virtual display in columns.
	 *
	 * @see jpos.LineDisplay#createWindow(int, int, int, int, int, int)
	 *
	 */
	public void createWindow
		(int viewportRow,
		int viewportColumn,
		int viewportHeight,
		int viewportWidth,
		int windowHeight,
		int windowWidth)
		throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Destroys a text window. Not supported; always throws.
	 *
	 * @see jpos.LineDisplay#destroyWindow()
	 *
	 */
	public void destroyWindow() throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Displays text at the current cursor location.
	 * 
	 * <P><B>Summary: </B><BR>Displays text at the current cursor location.
	 * Carriage return moves to the start of the line, line feed moves to
	 * the next line; the display scrolls up when the last line is full.
	 * The attribute is ignored.</P>
	 *
	 * @param data Text to be displayed.
	 * @param attribute Indicates the attributes with which the text is to be displayed on the display unit.
	 *
	 * @see jpos.LineDisplay#displayText(String, int)
	 *
	 */
	public void displayText(String data, int attribute) throws jpos.JposException 
		{
		int cRow;
		int cCol;
		int entryRow = 0;
		int entryCol = 0;

		int maxRows = serviceState.getRows();
		int maxCols = serviceState.getColumns();

		cRow = entryRow = serviceState.getCursorRow();
		cCol = entryCol = serviceState.getCursorColumn();

		Tracer.trace(4, className, "displayText()", "Text = " + data);

		byte[] commandBytes = displayBE.getBytes(data);

		Tracer.trace(4, 
			className, 
			"displayText()",
			"Text Length = " + (new Integer(commandBytes.length)).toString() );

		// Bytes 0x00-0x1F are treated as control codes and never stored; CR returns to column 0
		// and LF forces a wrap to the next row by pushing the column past the last one.
		for (int index = 0; index < commandBytes.length; index++) 
			{
				{ // Scroll line if we need to
				// A pending wrap from the previous character is resolved before the next byte is
				// stored, so filling the last cell does not scroll until more text follows.
				if (cCol >= maxCols) 
					{
					if (cRow < maxRows - 1) 
						{
						cRow++;
						}
					else 
						{
						scrollText(1, 1); // scroll text up one line
						}
					cCol = 0;
					}

				if ((commandBytes[index] >= (byte)0x00) && 
					(commandBytes[index] <= (byte) 0x1F)) 
				{
				// control code
				if (commandBytes[index] == (byte) 0x0D) cCol = 0;
				else if (commandBytes[index] == (byte) 0x0A) cCol = maxCols + 1;
				}
				else 
					{
					displayBuffer[cRow][cCol] = commandBytes[index];
					cCol++;
					}


				if (cCol > maxCols) 
					{
					if (cRow < maxRows - 1) 
						{
						cRow++;
						cCol = 0;
						}
					else if (index != (data.length() - 1))
						{
						scrollText(1, 1); // scroll text up one line
						cCol = 0;
						}
					}
				}
			}

		// Update device
		if (0 != serviceState.getDeviceBrightness()) updateDisplayFromBuffer();
				
		// With cursorUpdate false the cursor returns to where it was on entry, as the property
		// requires.
		if (serviceState.getCursorUpdate()) 
			{
			setCursorRow(cRow);
			setCursorColumn(cCol);
			} 
		else 
			{
			setCursorRow(entryRow);
			setCursorColumn(entryCol);
			}

		Tracer.trace(4, className, "displayText()", "Exit");
	}

	/**
	 * Displays text at the indicated cursor location.
	 * 
	 * <P><B>Summary: </B><BR>Does nothing in this implementation.</P>
	 *
	 * @param data Text to be displayed.
	 * @param attribute Indicates the attributes with which the text is to be displayed on the display unit.
	 *
	 * @see jpos.LineDisplay#displayTextAt(int, int, String, int)
	 *
	 */
	public void displayTextAt(int row, int column, String data, int attribute) throws jpos.JposException 
		{
		}

	/**
	 * Refreshes a window.
	 * 
	 * <P><B>Summary: </B><BR>Only window 0 is accepted; any other window
	 * is rejected.</P>
	 *
	 * @param window an <I>int</I> representing the window to refresh.
	 *
	 * @see jpos.LineDisplay#refreshWindow(int)
	 *
	 */
	public void refreshWindow(int window) throws jpos.JposException 
	{
		if(window != 0)
			{
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
			}
		/* else nothing to do for window 0 */
	}

	/**
	 * Sets the cursor column.
	 * 
	 * <P><B>Summary: </B><BR>Sets the <I>cursorColumn</I> parameter.</P>
	 *
	 * <P><B>Details: </B><BR>Moves the device cursor to the specified
	 * column. A position past the end of the last row turns the cursor off.</P>
	 *
	 * @param cursorColumn an <I>int</I> representing the column position of the cursor.
	 *
	 * @see jpos.LineDisplay#setCursorColumn()
	 *
	 */
	public void setCursorColumn(int cursorColumn) throws jpos.JposException 
	{
		int cursorRow = serviceState.getCursorRow();
		// Shared static array; the position byte written here persists in CURSOR_HOME, so later
		// writes of that constant send the last position rather than 0.
		byte[] commandBytes = CURSOR_HOME;

		Tracer.trace(4, 
			className, 
			"setCursorColumn()", 
			"cursorColumn = " + (new Integer(cursorColumn)).toString() );

		try
		{
			// A column past the end on the last row has no device position, so the cursor is
			// hidden and only the state is updated.
			if ((cursorColumn >= serviceState.getColumns()) && (cursorRow+1 >= serviceState.getRows()))
			{
				if (cursorState.equalsIgnoreCase("ON")) ibm4840LDConnection.write(CURSOR_OFF); // turn off
				serviceState.setCursorColumn(cursorColumn);
				return;

			}

			// the second row starts at device position 20
			if (cursorRow == 0) commandBytes[1] = (byte) (cursorColumn);
			else commandBytes[1] = (byte) (cursorColumn+20);
			Tracer.trace(4, 
				className, 
				"setCursorColumn()", 
				"Cursor Position Cmd= ["+Integer.toHexString((new Byte(commandBytes[0])).intValue()) + Integer.toHexString((new Byte(commandBytes[1])).intValue()) + "]");
			ibm4840LDConnection.write(commandBytes); // set cursor position

			if (cursorState.equalsIgnoreCase("ON")) ibm4840LDConnection.write(CURSOR_ON); // turn on
		}
		catch (JposException e)
		{
		throw e;
		}
	serviceState.setCursorColumn(cursorColumn);
	}

	/**
	 * Sets the cursor row.
	 * 
	 * <P><B>Summary: </B><BR>Sets the <I>cursorRow</I> parameter.</P>
	 *
	 * <P><B>Details: </B><BR>Moves the device cursor to the specified
	 * row. A position past the end of the last row turns the cursor off.</P>
	 *
	 * @param cursorRow an <I>int</I> representing the row position of the cursor.
	 *
	 * @see jpos.LineDisplay#setCursorRow()
	 *
	 */
	public void setCursorRow(int cursorRow) throws jpos.JposException 
	{
		int cursorColumn = serviceState.getCursorColumn();
		byte[] commandBytes = CURSOR_HOME;

		Tracer.trace(4, 
			className, 
			"setCursorRow()", 
			"cursorRow = " + (new Integer(cursorRow)).toString() );

		try
			{
			// Same end-of-display rule as setCursorColumn(), but using the stored column with the
			// new row.
			if ((cursorColumn >= serviceState.getColumns()) && (cursorRow+1 >= serviceState.getRows()))
			{
			if (cursorState.equalsIgnoreCase("ON")) ibm4840LDConnection.write(CURSOR_OFF); // turn off
			serviceState.setCursorRow(cursorRow);
			return;
			}

			// the second row starts at device position 20
			if (cursorRow == 0) commandBytes[1] = (byte) (cursorColumn);
			else commandBytes[1] = (byte) (cursorColumn+20);
			Tracer.trace(4, 
				className, 
				"setCursorRow()", 
				"Cursor Position Cmd= ["+Integer.toHexString((new Byte(commandBytes[0])).intValue()) + Integer.toHexString((new Byte(commandBytes[1])).intValue()) + "]");
			ibm4840LDConnection.write(commandBytes); // set cursor position

			if (cursorState.equalsIgnoreCase("ON")) ibm4840LDConnection.write(CURSOR_ON); // turn on
			}
		catch (JposException e)
		{
		throw e;
		}
	serviceState.setCursorRow(cursorRow);
	}


	/**
	 * Scrolls the text.
	 * 
	 * <P><B>Summary: </B><BR>Scrolls the data within the viewport by the indicated number of units.</P>
	 *
	 * @param direction Direction of scrolling.
	 * @param units Number of units.
	 *
	 * @see jpos.LineDisplay#scrollText(int, int)
	 *
	 */
	public void scrollText(int direction, int units) throws jpos.JposException 
		{
		// Note the viewport == window
		int maxRows = serviceState.getRows();
		int maxCols = serviceState.getColumns();
		int row;
		int col;
	
		Tracer.trace(4, className, "scrollText()", "Entry");

		switch (direction) 
			{
			case 1: 	// Scroll up
				{
					Tracer.trace(4, className, "scrollText()", "DISP_ST_UP");

					// Each unit shifts every row up one and blanks the bottom row; scrolling by
					// maxRows or more leaves the buffer all spaces.
					for (int i = 0; i < units; i++) // shift units number of rows
					{
					for (row = 0; row < maxRows-1; row++) // move each row up by one
						{
						for (col = 0; col < maxCols; col++) // do all columns in Row=row
						{
						displayBuffer[row][col] = displayBuffer[row + 1][col]; // copy the row below into this row
						}
					}
					// This loop variable is named row but walks the columns of the last row.
					for (row = 0; row < maxCols; row++) // clear last row
					{
					displayBuffer[maxRows - 1][row] = (byte) (' '); 
					}
					}

				} 
				break;

			case 2: 	// Scroll down
				{
					Tracer.trace(4, className, "scrollText()", "DISP_ST_DOWN");

					for (int i = 0; i < units; i++) // shift units number of rows
					{
					for (row = maxRows - 1; row > 0 ; row--) // move each row down by one
						{
						for (col = 0; col < maxCols; col++) // do all columns in Row=row
							{
							displayBuffer[row][col] = displayBuffer[row - 1][col];
							}
						}
					for (row = 0; row < maxCols; row++) // clear top row
						{
						displayBuffer[0][row] = (byte) (' ');
						}
					}
				} 
				break;

			case 3: 	// Scroll left
				{
					Tracer.trace(4, className, "scrollText()", "DISP_ST_LEFT");
	
					for (int i = 0; i < units; i++) // shift units number of columns
						{
						for (row = 0; row < maxRows; row++) // do all rows
							{
							for (col = 0; col < maxCols-1; col++) // do all columns in Row=row
							{
							displayBuffer[row][col] = displayBuffer[row][col + 1]; // copy the column to the right
							}
							// After the inner loop col equals maxCols - 1, so this clears the
							// rightmost cell.
							displayBuffer[row][col] = (byte) (' '); // clear right column
							}
						}
				} 
			break; 

			case 4: 	// Scroll right
				{
					Tracer.trace(4, className, "scrollText()", "DISP_ST_RIGHT");

					for (int i = 0; i < units; i++) // shift units number of columns
						{
						for (row = 0; row < maxRows; row++) // do all rows
							{
							for (col = maxCols-1; col > 0 ; col--) // do all columns in Row=row
							{
							displayBuffer[row][col] = displayBuffer[row][col - 1];
							}
							// After the inner loop col equals 0, so this clears the leftmost cell.
							displayBuffer[row][col] = (byte) (' '); // clear left column
							}
						}
				} 
				break;

			default:
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
			} 
		// Scrolling changes only the buffer until this redraw; displayText() relies on that to
		// scroll and then keep writing.
		updateDisplayFromBuffer();
	}


	/**
	 * Sets a descriptor. Not supported; always throws.
	 *
	 * @param descriptor Descriptor to turn on/off.
	 * @param state State of descriptor.
	 *
	 * @see jpos.LineDisplay#setDescriptor(int, int)
	 *
	 */
	public void setDescriptor(int descriptor, int state) throws jpos.JposException 
		{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL);
		}

	/**
	 * Returns the Device Connection object used to communicate with 
	 * the POS hardware.
	 *
	 * @see com.ibm.jpos.services.jcomm.CommApiLineDisplayServiceImp#getDeviceConnection()
	 *
	 */
	protected CommApiDeviceConnection getDeviceConnection() 
		{
		return (CommApiDeviceConnection) ibm4840LDConnection;
		}

	/**
	 * Writes every row of the display buffer to the device and restores
	 * the cursor position afterwards.
	 */
	private void updateDisplayFromBuffer() throws JposException 
	{
	Tracer.trace(4, className, "updateDisplayFromBuffer()", "Entry");
		// Positioning each row moves the cursor and updates the service state, so the caller's
		// position is saved here and put back at the end.
		int savedCursorRow = serviceState.getCursorRow();
		int savedCursorCol = serviceState.getCursorColumn();

		byte[] rowImage = new byte[serviceState.getColumns()];

		for (int row = 0; row < serviceState.getRows(); row++)
			{

			for(int i = 0; i < rowImage.length; i++)
				{
				rowImage[i] = displayBuffer[row][i];
				}

			Tracer.trace(4, 
				className, 
				"updateDisplayFromBuffer()", 
				"Row = " + (new Integer(row)).toString() );

			// The row must be set before the column because setCursorColumn() computes the device
			// position from the stored row.
			setCursorRow(row);
			setCursorColumn(0);
			
			// Exactly getColumns() bytes are sent per row, so each write overwrites the whole row
			// on the device.
			ibm4840LDConnection.write(rowImage);
			}

		setCursorRow(savedCursorRow);
			setCursorColumn(savedCursorCol);
Tracer.trace(4, className, "updateDisplayFromBuffer()", "Exit");
	}
}
