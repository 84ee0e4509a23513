package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceState;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;

import java.io.UnsupportedEncodingException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;
import jpos.services.EventCallbacks;

/** This class is an all points addressable display service for the
 * IBM 4840.
 * @see LineDisplayServiceState
 */
public class IBM4840APAImp extends CommApiLineDisplayServiceImp {
  /* The reference for CommApi4840LineDisplayConnection.
   * @see CommApi4840LineDisplayConnection
   */
  private CommApi4840LineDisplayConnection ibm4840LDConnection = null;
  LineDisplayServiceState serviceState;

  private final static byte [] CLEAR_DISPLAY = {0x1b , 0x5b , 0x32 , 0x4a};

  /** Cursor control commands
   */
  private final static byte [] CURSOR_HOME = {0x1b , 0x5b , 0x48 , 0x27};
  private final static byte [] CURSOR_POS_LT_10 = {0x1b , 0x5b , 0x30 , 0x3b , 0x30 , 0x48};
  private final static byte [] CURSOR_POS_GT_10 = {0x1b , 0x5b , 0x30 , 0x3b , 0x31 , 0x30 , 0x48};

  /** Character control commands
   */
  private final static byte [] CHARACTER_SET_SELECT = {0x1b , 0x53 , 0x30};

  /** Brightness control command
   */
  private final static byte [] BRIGHTNESS_CONTROL = {0x1b , 0x5c , 0x3f , 0x4c , 0x44 , 0x35};

  /** Screen control commands
   */
  private final static byte [] CURSOR_MODE = {0x1b , 0x5c , 0x3f , 0x4c , 0x43 , 0x32};
  private final static byte [] SCREEN_MODE = {0x1b , 0x5c , 0x3f , 0x4c , 0x53 , 0x38};
  private final static byte [] DISPLAY_MODE = {0x1b , 0x5b , 0x30 , 0x6d};

  /** Structures to store screen text information
   */
  byte [][] displayBuffer;
  ByteEncoder displayBE;

  /** Cursor state and number of rows, which can be passed in as JposEntry properties
   */
  String cursorState = new String("ON");
  int numberOfRows = 2;

  /** Class name variable used by trace
   */
  private final static String className = "IBM4840AllPtsAddrDispImp";

  /** Constructor
   */
  protected IBM4840APAImp(DeviceServiceAbstraction context)
		  throws JposException { super(context); }

  /** This method is used to open the connection with the peripheral device.
   *
   * Throws a <code>JposException</code> if the JposEntry cannot be read
   * or if the device connection cannot be opened and initialized.
   * @see CommApi4840LineDisplayConnection#open()
   */
  public void open(String logicalDeviceName, EventCallbacks cb)
		  throws JposException
  {
    String methodName = "open";
    String parmString = "('" + logicalDeviceName + "', " + cb + ")";
    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Entry");

    //Get the cursor state and number of rows from JposEntry
    try  {
      if (getJposEntry() != null) {

        //Get the cursor state from JposEntry
        if (getJposEntry().hasPropertyWithName("commCursorState"))  {
          cursorState = (getJposEntry().getPropertyValue("commCursorState")).toString();
          Tracer.trace(4,
                  className,
                  methodName + "()",
                  "JposEntry: commCursorState is " + cursorState);
        }

        //Get the number of rows in the display from JposEntry
        if (getJposEntry().hasPropertyWithName("commNumberOfRows"))  {
          // A non-numeric commNumberOfRows makes the Integer parse throw, which the catch below
          // turns into JPOS_E_FAILURE.
          numberOfRows = (new Integer((getJposEntry().getPropertyValue("commNumberOfRows")).toString())).intValue();
          Tracer.trace(4,
                  className,
                  methodName + "()",
                  "JposEntry: commNumberOfRows is " + (new Integer(numberOfRows)).toString());
        }
        // The entry is given a commComPort property of COM4 after the scan, and the fields below
        // also fix the port to COM4 whatever the entry held.
        getJposEntry().addProperty("commComPort", "COM4");
      }
    }
    catch(Exception e)  {
      Tracer.trace(4,
              className,
              methodName + "()",
              "JposEntry Exceptition is " + e);
      throw new JposException(JposConst.JPOS_E_FAILURE);
    }

    // Port, baud rate and flow control are fixed values here; no JposEntry property read above
    // changes them.
    comPort = "COM4";
    baudRate = "9600";
    flowControl = "RTS/CTS";

    Tracer.trace(4,
            className,
            methodName + "()",
            "Finished scanning JposEntry" + comPort +  ", " + baudRate + ", " + flowControl);

    //Get the service state to read/modify dynamic variables
    serviceState = (LineDisplayServiceState)getDeviceServiceState();

    try  {
      // Data format passed is 8 data bits, 1 stop bit and 0 for the last setting, together with
      // the fixed port, baud rate and flow control.
      ibm4840LDConnection = ((CommApi4840LineDisplayConnection)CommApi4840LineDisplayConnection.open(comPort,
                                                                        new Integer(baudRate),
                                                                        flowControl,
                                                                        8,
                                                                        1,
                                                                        0));
      // displayCmd is the same array object as SCREEN_MODE; every change to displayCmd[5] also
      // rewrites the class-wide constant.
      byte displayCmd[] = SCREEN_MODE;

      // Any other row count leaves the valid character sets unchanged and sends SCREEN_MODE with
      // whatever final byte it last held, while serviceState still records the configured count.
      if ((5 == numberOfRows) || (4 == numberOfRows) || (2 == numberOfRows))  {

        //Set the valid character sets based on the number of rows specified in JposEntry
        changeValidCharacterSets(numberOfRows);

        //Select the screen mode for the configured number of rows
        if (4 == numberOfRows)  {
          // The static SCREEN_MODE array itself is modified here, not a copy, so the last row
          // count chosen persists in the shared constant for every later user of SCREEN_MODE in
          // this class.
          displayCmd[5] = (byte)0x36;
        }
        else if (5 == numberOfRows)  {
          displayCmd[5] = (byte)0x37;
        }
        else  {
          displayCmd[5] = (byte)0x38;
        }
      }

      //Send the brightness command
      ibm4840LDConnection.write(BRIGHTNESS_CONTROL);

      //Set screen mode based on number of rows specified
      ibm4840LDConnection.write(displayCmd);

      //Set default cursor behavior based on JposEntry
      byte cursorCmd[] = CURSOR_MODE;

      // The cursor is enabled only on displays with more than two rows; a two-row display always
      // gets the off byte even when commCursorState is ON.
      if (cursorState.equalsIgnoreCase("ON") && (numberOfRows > 2))  {
        cursorCmd[5] = (byte)0x32;
      }
      else {
        cursorCmd[5] = (byte)0x30;
      }

      ibm4840LDConnection.write(cursorCmd);

      //Store number of rows in service state variable
      serviceState.setRows(numberOfRows);
      serviceState.setDeviceRows(numberOfRows);

      Tracer.trace(4,
              className,
              methodName + "()",
              "setRows: number of rows now = " + (new Integer(serviceState.getRows())).toString());

      //Set up buffers to store display text characters
      displayBuffer = new byte[serviceState.getRows()][serviceState.getColumns()];
      int characterSet = serviceState.getCharacterSet();

      //Character set 998 (IBM437) is encoded as 437
      if (characterSet == 998) characterSet = 437;
      displayBE = new ByteEncoder(characterSet);

      clearText();
    }
    catch (Exception e) {
      Tracer.trace (1, className, "open", "exception is " + e);
      close();
      // Every failure during connection and setup, including unsupported encodings, is reported as
      // JPOS_E_OFFLINE.
      throw new JposException(JposConst.JPOS_E_OFFLINE);
    }
  }

  /** This method is used to close the connection with the peripheral device.
   *
   * Any failure while closing the connection is ignored.
   * @see CommApi4840LineDisplayConnection#close()
   */
  public void close()
    throws JposException
  {
    String methodName = "close";
    String parmString = "()";
    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Entry");

    try {
      // If the connection was never opened this throws a NullPointerException, which the empty
      // catch swallows, so close never fails.
      ibm4840LDConnection.close();
      ibm4840LDConnection = null;
    }
    catch (Exception e) {
      // Do nothing
    }

    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Exit");
  }

  /** This method removes reference to this implementation class from DeviceServiceAbstraction class.
   * There exits abstract method in class DeviceServiceAbstraction named as deleteImp
   * @see DeviceServiceAbstraction#deleteImp()
   */
  public synchronized void deleteImp() throws JposException  {
    super.deleteImp();
  }

  /** This method sets the character set that is to be used on the device.
   *
   * Throws a <code>JposException</code> if the character set is not a valid character set
   *         the device connection fails or the encoding is unsupported.
   * @see CommApi4840LineDisplayConnection#write()
   */
  public synchronized void setCharacterSet(int characterSet) throws JposException  {
    String methodName = "setCharacterSet";
    String parmString = "()";
    int[] validCharSets = serviceState.getValidCharacterSets();
    Tracer.trace (4,
                className,
                methodName + "()",
                "characterSet = " + (new Integer(characterSet)).toString());

    int deviceCharSet = -1;
    // charSelectCmd aliases CHARACTER_SET_SELECT; writing byte 2 changes the shared constant as
    // well.
    byte charSelectCmd[] = CHARACTER_SET_SELECT;

    //Scan through valid character set list to get the corresponding device character set from the given character set
    if (characterSet != 998) {

      for(int i = 0; i < validCharSets.length; i++)  {

        if (validCharSets[i] == characterSet)  {
          deviceCharSet = i;
          break;
        }
      }
    }
    else {
      deviceCharSet = 0;
    }

    Tracer.trace (4,
                className,
                methodName + "()",
                "deviceCharSet = " + (new Integer(deviceCharSet)).toString());

    // A character set absent from the current valid list is rejected before anything is sent to
    // the device.
    if (deviceCharSet == -1)  {
      throw new JposException (JposConst.JPOS_E_ILLEGAL);
    }

    // The device set index is sent as an ASCII digit: index 2 gives 0x32. This gives a single
    // digit only for indices 0 to 9.
    charSelectCmd[2] = (byte)(deviceCharSet + (byte)0x30);
    ibm4840LDConnection.write(charSelectCmd);

    try  {
      // The device command is written before the encoder is built, so an unsupported code page
      // leaves the device switched while displayBE keeps the old encoding.
      displayBE = new ByteEncoder(characterSet == 998 ? 437 : characterSet);
    }
    catch (UnsupportedEncodingException uee) {
      Tracer.trace (4, className, "setCharacterSet()", "Unsupported Code Page (ByteEncoder)");
      throw new JposException(JposConst.JPOS_E_FAILURE, "JPOS_E_FAILURE: Unsupported code page: "+characterSet);
    }
    Tracer.trace (4,
                className,
                methodName + parmString,
                "Exit");
  }

  /** This method activates the specified viewport and window.
   *
   * Throws a <code>JposException</code> if the window is not 0.
   */
  public void setCurrentWindow( int window )
    throws JposException
  {
    if ( window != 0 )
      throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method sets the cursor update property.
   *
   * It has no effect on this device.
   */
  public void setCursorUpdate(boolean cursorUpdate)
    throws JposException
  {

  }

  /** This method sets the device display brightness.
   *
   * Throws a <code>JposException</code> if the device fails to send the data.
   */
  public void setDeviceBrightness(int deviceBrightness)
    throws JposException
  {
    String methodName = "setDeviceBrightness";
    String parmString = "()";
    // The new value is compared with the brightness stored in serviceState; an equal value sends
    // nothing.
    int brightness = serviceState.getDeviceBrightness();

    // brightnessCmd aliases BRIGHTNESS_CONTROL, so the last level chosen here is also what open
    // sends on a later open.
    byte brightnessCmd[] = BRIGHTNESS_CONTROL;

    Tracer.trace (4,
                className,
                methodName + parmString,
                "Brightness = " + (new Integer(deviceBrightness)).toString());

    //Set the brightness command based on the value of deviceBrightness
    if (deviceBrightness != brightness)  {

      // Brightness 0 to 100 is reduced to six device levels; for example 50 falls in the 46 to 59
      // band and sends 0x33, and anything above 80 sends the top level 0x35.
      if (deviceBrightness <= 0)
        brightnessCmd[5] = (byte)0x30;
      else if (deviceBrightness <= 32)
        brightnessCmd[5] = (byte)0x31;
      else if (deviceBrightness <= 45)
        brightnessCmd[5] = (byte)0x32;
      else if (deviceBrightness <= 59)
        brightnessCmd[5] = (byte)0x33;
      else if (deviceBrightness <= 80)
        brightnessCmd[5] = (byte)0x34;
      else
        brightnessCmd[5] = (byte)0x35;

      Tracer.trace(4,
                   className, methodName + "()",
                   "Brightness Cmd= [" + Integer.toHexString((new Byte(brightnessCmd[0])).intValue()) +
                   Integer.toHexString((new Byte(brightnessCmd[1])).intValue()) +
                   Integer.toHexString((new Byte(brightnessCmd[2])).intValue()) +
                   Integer.toHexString((new Byte(brightnessCmd[3])).intValue()) +
                   Integer.toHexString((new Byte(brightnessCmd[4])).intValue()) +
                   Integer.toHexString((new Byte(brightnessCmd[5])).intValue()) + "]");

      ibm4840LDConnection.write(brightnessCmd);

    }

    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Exit");
  }

  /** This method sets the DisplayTextAt inter-character wait.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void setInterCharacterWait(int interCharacterWait)
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL );
  }

  /** This method sets the type of automatic marquee scrolling that is done by the device.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void setMarqueeFormat(int marqueeFormat)
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method sets the time in milliseconds between repeats of a marquee display.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void setMarqueeRepeatWait(int marqueeRepeatWait)
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method sets the marquee <code>DisplayText</code> method call.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void setMarqueeType(int marqueeType)
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method sets the time between character starts of a marquee display.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void setMarqueeUnitWait(int marqueeUnitWait)
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method clears all descriptors on the display that can be cleared.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void clearDescriptors()
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method clears the text displayed on all windows.
   *
   * Throws a <code>JposException</code> if the device cannot send data to the peripheral.
   * @see CommApi4840LineDisplayConnection#write()
   */
  public void clearText()
    throws JposException
  {
    String methodName = "clearText";
    String parmString = "()";

    // Only the first encoded byte of a blank is used to fill the buffer.
    byte [] bytesToSend = displayBE.getBytes(" ");
    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Enter");

    ibm4840LDConnection.write(CLEAR_DISPLAY);

    //Fill the display buffer with blanks
    for (int i = 0; i < serviceState.getDeviceRows(); i++)  {

      for (int j = 0; j < serviceState.getDeviceColumns(); j++)  {
        displayBuffer[i][j] = bytesToSend[0];
      }
    }

    // Move cursor to position (0,0)
      setCursorRow(0);
      setCursorColumn(0);

    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Exit");
  }

  /** This method defines a viewport and a window into which text is displayed.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void createWindow( int viewportRow,
                            int viewportColumn,
                            int viewportHeight,
                            int viewportWidth,
                            int windowHeight,
                            int windowWidth )
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method removes the definition of the current viewport and window.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void destroyWindow()
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method is used to customize the behavior of the device.
   *
   * Throws a <code>JposException</code> if the command or its data is not valid,
   *         the device fails to write the data or the encoding is unsupported.
   * @see CommApi4840LineDisplayConnection#write()
   */
  public synchronized void directIO(int command, int [] data, Object string )
    throws JposException
  {
    String methodName = "directIO";
    String parmString = "(" + command + ", data, string)";
    try {
      Tracer.trace (4,
                  className,
                  methodName + "()",
                  "Entry");

      Tracer.trace (4,
                  className,
                  methodName + "()",
                  "command = " + command);

      // A null data array throws a NullPointerException here, which is not one of the exceptions
      // caught below.
      if (data.length > 0)  {

        Tracer.trace (4,
                  className,
                  methodName + "()",
                  "data[0] = " + data[0]);
      }

      // The result of isOpen is ignored; this call has effect only if it throws.
      serviceState.isOpen();

      // Perform the specific command for this device.
      switch (command)  {

        case 0:

          Tracer.trace (4,
                        className,
                        methodName + "()",
                        "SELECT_APA_NUMBER_OF_ROWS");

          //Screen mode command
          byte dirIOdisplayCmd[] = SCREEN_MODE;

          if ((data.length > 0) && ((data[0] == 5) || (data[0] == 4) || (data[0] == 2)))  {
            //Make sure that valid screen mode is being selected
            numberOfRows = data[0];

            // Four or five rows are accepted only while the current character set is 437 or 998;
            // two rows are accepted with any character set.
            if ((((5 == numberOfRows) || (4 == numberOfRows)) && ((437 == serviceState.getCharacterSet()) || (998 == serviceState.getCharacterSet()))) || (2 == numberOfRows))  {
              //Set the valid character sets based on the number of rows specified
              changeValidCharacterSets(numberOfRows);
              serviceState.setRows(numberOfRows);
              serviceState.setDeviceRows(numberOfRows);

              //Set screen mode command
              if (numberOfRows == 2)  {
                dirIOdisplayCmd[5] = (byte)0x38;
              }
              else if (numberOfRows == 4)  {
                dirIOdisplayCmd[5] = (byte)0x36;
              }
              else  {
                dirIOdisplayCmd[5] = (byte)0x37;
              }

              ibm4840LDConnection.write(dirIOdisplayCmd);

              // cursorCmd aliases CURSOR_MODE; the off branch sets its last byte to 0x30, so a
              // later write of CURSOR_MODE in the on branch sends whatever byte it last held.
              byte cursorCmd[] = CURSOR_MODE;

              //If the display has more than two rows and the cursor is ON, turn it on
              if (cursorState.equalsIgnoreCase("ON") && (numberOfRows > 2))  {
                ibm4840LDConnection.write(CURSOR_MODE);
              }
              else {
                //Turn cursor off
                cursorCmd[5] = (byte)0x30;
                ibm4840LDConnection.write(cursorCmd);
              }

              //Reset 2-dimensional array (buffers) based on the changes made to the screen mode
              displayBuffer = new byte[serviceState.getRows()][serviceState.getColumns()];

              int charSet = serviceState.getCharacterSet();

              // 998 and 437 share one encoding, matching the mapping in open and setCharacterSet.
              if (charSet == 998) charSet = 437;
              displayBE = new ByteEncoder(charSet);

              clearText();
            }
            else  {
              //Invalid character set specified
              throw new JposException( JposConst.JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: Invalid character set specified" );
            }
          }
          else  {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: Invalid number of rows specified" );
          }

          break;


        default:
          throw new JposException( JposConst.JPOS_E_ILLEGAL);
      }
    }
    catch (UnsupportedEncodingException uee) {
      Tracer.trace (4, className, "directIO()", "UnsupportedEncoding Exceptioneption!");
      throw new JposException(JposConst.JPOS_E_FAILURE, "JPOS_E_FAILURE: Unsupported code page:"+serviceState.getCharacterSet());
    }
    catch (JposException e)  {
      Tracer.trace (4, className, "directIO()", "Exception = " + e);
      throw e;
    }
    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Exit");
  }

  /** This method sends the text argument to the display.
   *
   * Throws a <code>JposException</code> if the device connection fails to write the data
   *        or the scroll direction is not valid.
   * @see CommApi4840LineDisplayConnection#write()
   */
  public void displayText(String textStr, int displayTextAttr)
    throws JposException
  {
    int origRow = serviceState.getRows();
    int origCol = serviceState.getColumns();
    int row = serviceState.getCursorRow();
    int col = serviceState.getCursorColumn();
    int parmRow = row;
    int parmCol = col;

    String methodName = "displayText";
    String parmString = "()";

    // bitAttrCmd aliases DISPLAY_MODE, so the attribute chosen persists in the shared constant.
    byte bitAttrCmd[] = DISPLAY_MODE;
    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Entry");

    // Only attribute 1 selects the 0x35 mode; every other value selects 0x30.
    if (displayTextAttr == 1)        // Set two-bit char attributes
        bitAttrCmd[2] = 0x35;
    else
        bitAttrCmd[2] = 0x30;        // Set One-bit char attributes

      ibm4840LDConnection.write(bitAttrCmd);

    Tracer.trace (4,
                  className,
                  methodName + "()",
                  "Create tempBuffer");
    byte [] tempBuffer = new byte[0];

    Tracer.trace (4,
                  className,
                  methodName + "()",
                  "Before getBytes()");
    byte [] bytesToSend = displayBE.getBytes(textStr);

    Tracer.trace (4,
                  className,
                  methodName + "()",
                  "(Byte) Text Length = " + (new Integer(bytesToSend.length)).toString());

    // row and col track the write position in the buffer; col may reach origCol or beyond, which
    // the wrap checks handle at the top of the next pass or below.
    for (int i = 0; i < bytesToSend.length; i++)  {

      //If the column is at the end of the line, move to the next row or scroll one row up
      if (col >= origCol)  {

        if (row < (origRow - 1))  {
          //Increment row
          row++;
        }
        else  {
          //Scroll up text one row
          scrollText (LineDisplayConst.DISP_ST_UP, 1);
        }
        //Reset col value
        col = 0;
      }

      //If character is CR(0x0D) or LF(0x0A), change back to 0 or end of line
      if ((bytesToSend[i] >= 0) && (bytesToSend[i] <= 0x1F))  {

        if (bytesToSend[i] == 0x0D)  {
          col = 0;
        }
        else if (bytesToSend[i] == 0x0A)  {
          // For example with 20 columns LF sets col to 21, so the check below advances the row or
          // scrolls.
          col = origCol + 1;
        }
      }

      else if (displayBE.isDBCSCodePage())  {

        if (displayBE.isDBCSLeadByte(bytesToSend[i]))  {

          // A double-byte pair that would straddle the right edge moves whole to the next row, so
          // both halves land on one row.
          if ((col+1) >= origCol)  {

            col = 0;

            if (row < (origRow - 1))  {
              row++;
            }
            else  {
              scrollText (LineDisplayConst.DISP_ST_UP, 1);
            }
          }

          displayBuffer[row][col] = bytesToSend[i];
          // The lead byte's partner is consumed here by advancing i; a lead byte as the last byte
          // of the text throws ArrayIndexOutOfBoundsException.
          displayBuffer[row][col+1] = bytesToSend[++i];
          col = col + 2;
        }
        else  {
          displayBuffer[row][col] = bytesToSend[i];
          col++;
        }
      }
      else  {
        displayBuffer[row][col] = bytesToSend[i];
        col++;

      }

      // Only col past the width is handled here; col equal to the width waits for the top-of-loop
      // check.
      if (col > origCol)  {

        if (row < (origRow - 1))  {
          row++;
          col = 0;
        }
        else  {

          //Do not scroll if at the end of the message
          if (i != (bytesToSend.length - 1))  {

            //Scroll text up
            scrollText (LineDisplayConst.DISP_ST_UP, 1);
            col = 0;
          }
        }
      }
    }

    //Update the display if the brightness is not zero
    if (0 != serviceState.getDeviceBrightness())  {
      updateDisplayFromBuffer();
    }

   // Move cursor to new position if cursor update is ON
   if (serviceState.getCursorUpdate())  {
      //Update the cursor position (advance to next position)
      setCursorRow(row);
      setCursorColumn(col);

  }
   else
   {
      //Reset cursor to original position
      setCursorRow(parmRow);
      setCursorColumn(parmCol);
  }

    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "Exit");
  }

  /** This method displays text relative to the viewport defined by the <code>CreateWindow</code> method.
   *
   * It does nothing on this device.
   */
  public void displayTextAt( int row,
                             int column,
                             String text,
                             int attribute )
    throws JposException
  {
  }

  /** This method redraws the contents of a window to the screen.
   *
   * Throws a <code>JposException</code> if the window is not 0.
   */
  public void refreshWindow( int window )
    throws JposException
  {
    if ( window != 0 )
      throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method sets the cursor column.
   *
   * Throws a <code>JposException</code> if the device fails to write the data.
   * @see CommApi4840LineDisplayConnection#write()
   */
  public void setCursorColumn(int cursorColumn)
    throws JposException
  {
    int row = serviceState.getCursorRow();
    String methodName = "setCursorColumn";
    String parmString = "()";

    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "cursorColumn = " + (new Integer(cursorColumn)).toString());

    try {
      //If at the last position to display, turn cursor off
      if ((cursorColumn >= serviceState.getColumns()) && ((row+1) >= serviceState.getRows()))  {

        if (cursorState.equalsIgnoreCase("ON") && (numberOfRows > 2))  {
          //Turn cursor off if it is already set to ON
          byte cursorCmd[] = CURSOR_MODE;
          cursorCmd[5] = (byte)0x30;
          ibm4840LDConnection.write(cursorCmd);
        }
      }
      else {
        // Positioning uses the row already stored in serviceState, so setCursorRow must run before
        // setCursorColumn to move to a new row.
        byte formedCommand [] = formCursorCommand(row, cursorColumn);
        ibm4840LDConnection.write(formedCommand);

        if (cursorState.equalsIgnoreCase("ON") && (numberOfRows > 2))  {
          //Turn cursor on
          byte cursorCmd[] = CURSOR_MODE;
          cursorCmd[5] = (byte)0x32;
          ibm4840LDConnection.write(cursorCmd);
        }
      }
    }
    catch (JposException e)  {
      throw e;
    }

    //Set the new cursor position
    serviceState.setCursorColumn(cursorColumn);
  }

  /** This method sets the cursor row.
   *
   * Throws a <code>JposException</code> if the device fails to write the data.
   * @see CommApi4840LineDisplayConnection#write()
   */
  public void setCursorRow(int cursorRow)
    throws JposException
  {
    // The column stored in serviceState is used with the new row; the stored column is updated
    // only by setCursorColumn.
    int col = serviceState.getCursorColumn();

    String methodName = "setCursorRow";
    String parmString = "()";

    Tracer.trace (4,
                  className,
                  methodName + parmString,
                  "cursorRow = " + (new Integer(cursorRow)).toString());

    try  {
      //If at the last position to display, turn cursor off
      if ((col >= serviceState.getColumns()) && ((cursorRow+1) >= serviceState.getRows()))  {

        if (cursorState.equalsIgnoreCase("ON") && (numberOfRows > 2))  {
          //Turn cursor off if it is already set to ON
          byte cursorCmd[] = CURSOR_MODE;
          cursorCmd[5] = (byte)0x30;
          ibm4840LDConnection.write(cursorCmd);
        }
      }
      else {
        byte formedCommand [] = formCursorCommand(cursorRow, col);
        ibm4840LDConnection.write(formedCommand);

        if (cursorState.equalsIgnoreCase("ON") && (numberOfRows > 2))  {
          //write a byte[] of cursorModeOn to the device
          byte cursorCmd[] = CURSOR_MODE;
          cursorCmd[5] = (byte)0x32;
          ibm4840LDConnection.write(cursorCmd);
        }
      }
    }
    catch (JposException e)  {
      throw e;
    }


    //Store the cursor row
    serviceState.setCursorRow(cursorRow);
  }

  /** This method causes displayed data to scroll.
   *
   * Throws a <code>JposException</code> if the device connection fails or if the scroll direction parameter is not valid.
   * @see CommApi4840LineDisplayConnection#write()
   */
  public void scrollText(int direction, int units)
    throws JposException
  {
    int rows = serviceState.getRows();
    int columns = serviceState.getColumns();
    int i,j;

    Tracer.trace (4,
                  className,
                  "scrollText()",
                  "Entry");

    // Scrolling only shifts the buffer contents; the whole buffer is then redrawn on the device.
    switch (direction)  {
      case LineDisplayConst.DISP_ST_UP:
        Tracer.trace (4,
                      className,
                      "scrollText()",
                      "DISP_ST_UP");

        // units is applied one row at a time; zero or a negative count leaves the buffer as is but
        // still redraws.
        for(i = 0; i < units; i++)  {
          //Scroll up by one row the screen buffer
          for(j = 0; j < (rows - 1); j++) {

            for(int k = 0; k < columns; k++)  {
              displayBuffer[j][k] = displayBuffer[j+1][k];
            }
          }

          //Clear out the last row in the buffer with blanks
          for(j = 0; j < columns; j++)  {
            // Scrolled-in cells are filled with the byte value of ASCII space, unlike clearText,
            // which uses the encoder's blank.
            displayBuffer[rows-1][j] = ' ';
          }
        }
        break;
      case LineDisplayConst.DISP_ST_DOWN:
        Tracer.trace (4,
                      className,
                      "scrollText()",
                      "DISP_ST_DOWN");

        for(i = 0; i < units; i++)  {
          //Scroll down screen buffer
          for(j = rows - 1; j > 0; j--)  {

            for(int k = 0; k < columns; k++)  {
              displayBuffer[j][k] = displayBuffer[j-1][k];
            }
          }

          //Clear out first row in the buffer with blanks
          for(j = 0; j < columns; j++)  {
            displayBuffer[0][j] = ' ';
          }
        }
        break;
      case LineDisplayConst.DISP_ST_LEFT:
        Tracer.trace (4,
                      className,
                      "scrollText()",
                      "DISP_ST_LEFT");

        for(i = 0; i < units; i++)  {
          //Shift all rows in array left by one character
          for(int k = 0; k < rows; k++) {

            for(j = 0; j < (columns - 1); j++)  {
              displayBuffer[k][j] = displayBuffer[k][j+1];
            }
            //Add blank to the right
            displayBuffer[k][j] = ' ';
          }
        }
        break;
      case LineDisplayConst.DISP_ST_RIGHT:
        Tracer.trace (4,
                      className,
                      "scrollText()",
                      "DISP_ST_RIGHT");

        for(i = 0; i < units; i++)  {

          for(int k = 0; k < rows; k++) {
            //Shift all rows in array right by one character
            for(j = (columns - 1); j > 0; j--)  {
              displayBuffer[k][j] = displayBuffer[k][j-1];
            }
            //Add blank to the left
            displayBuffer[k][j] = ' ';
          }
        }
        break;

      default:
        // An unknown direction is rejected before any redraw.
        throw new JposException( JposConst.JPOS_E_ILLEGAL);
    }

    updateDisplayFromBuffer();

  }

  /** This method causes the indicated descriptor to be displayed or turned off.
   *
   * Throws a <code>JposException</code> always because this method is not supported by this class.
   */
  public void setDescriptor(int descriptor, int attribute)
    throws JposException
  {
    throw new JposException( JposConst.JPOS_E_ILLEGAL);
  }

  /** This method changes the valid character list based on number of rows on display.
   *
   * Throws a <code>JposException</code> if there is a problem setting the character set.
   */
  private void changeValidCharacterSets(int rowsTemp)
    throws JposException
  {
    Tracer.trace (4,
                  className,
                  "changeValidCharacterSets()",
                  "Entry");

    // These lists replace the ones in serviceState; the position of each entry is the device
    // character set index that setCharacterSet sends.
    int[] validCharSetTemp = {437, 932, 104, 936, 950, 998};
    int rowMax1CharSet[] = {437, 998};   // 998 represents IBM437


    try  {
        //If number of rows is 2, then we can display all the character sets
        if (rowsTemp == 2)  {
            serviceState.setValidCharacterSets(validCharSetTemp);
            serviceState.setCharacterSetList("437, 932, 104, 936, 950, " + String.valueOf(998));
        }
        else  {
            //Else we can only display USA (437) and IBM437 (998) character sets
            serviceState.setValidCharacterSets(rowMax1CharSet);
            serviceState.setCharacterSetList("437, " + String.valueOf(998));
        }
    }
    catch(JposException jp)  {
        throw jp;
    }

      Tracer.trace (4,
                    className,
                    "changeValidCharacterSets()",
                    "Exit");
  }

  /** This method forms the appropriate command to send to device to set cursor position.
   * This method of setting the cursor position ensures that Home, 1,1, i.e row=0, col=0
   * is at the upper left corner of the screen.
   *
   * @param rowTemp - row number defined as 0 to (rows-1)
   * @param colTemp - col number defined as 0 to (columns-1)
   * @return array of bytes containing format characters for setting
   * cursor position
   */
  private byte [] formCursorCommand(int rowTemp, int colTemp)  {

    byte tempCommand [] = null;
    int nextRowTemp = rowTemp;
    int nextColTemp = colTemp;

    // A column past the width wraps to column 0 of the next row, and past the last row it wraps to
    // row 0.
    if ((nextColTemp+1) > serviceState.getColumns())  {
        nextRowTemp = nextRowTemp + 1;
        nextColTemp = 0;

        if ((nextRowTemp+1) > serviceState.getRows())  {
            nextRowTemp = 0;
        }
    }

    // Coordinates are 1-based ASCII digits; row 0, column 4 gives row byte 0x31 and column byte
    // 0x35.
    if ( (nextColTemp+1) < 10)
    {
        // tempCommand aliases the static CURSOR_POS_LT_10 array, so each call overwrites it and
        // the returned array is the same object every time.
        tempCommand = CURSOR_POS_LT_10;
        // The row is sent as one digit, so rows up to 9 are encoded correctly.
        tempCommand[2] = (byte)((nextRowTemp+1)+((byte)0x30));
        tempCommand[4] = (byte)((nextColTemp+1)+((byte)0x30));
        Tracer.trace(4,
                     className, "formCursorCommand()",
                     "Cursor Position Cmd= [" + Integer.toHexString((new Byte(tempCommand[0])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[1])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[2])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[3])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[4])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[5])).intValue()) + "]");
    }
    else
    {
        // Columns 10 and above use the seven-byte form with two column digits; column index 14 is
        // sent as 0x31 0x35.
        tempCommand = CURSOR_POS_GT_10;
        tempCommand[2] = (byte)((nextRowTemp+1)+((byte)0x30));

        // Only tens digits 1 and 2 are set; for a column of 30 or more byte 4 keeps the value from
        // the previous call.
        if (((nextColTemp+1)/10) == 1)
        {
            tempCommand[4] = (byte)0x31;
        }

        if (((nextColTemp+1)/10) == 2)
        {
            tempCommand[4] = (byte)0x32;
        }

        if (((nextColTemp+1)%10) != 0)
        {
            tempCommand[5] = (byte)(((nextColTemp+1)%10)+((byte)0x30));
        }
        else
        {
            tempCommand[5] = (byte)0x30;
        }

        Tracer.trace(4,
                     className, "setCursorColumn()",
                     "Cursor Position Cmd= [" + Integer.toHexString((new Byte(tempCommand[0])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[1])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[2])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[3])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[4])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[5])).intValue()) +
                     Integer.toHexString((new Byte(tempCommand[6])).intValue()) + "]");
    }

    return tempCommand;
  }

  /** This method returns the device connection.
   *
   * @return CommApi4840LineDisplayConnection
   * @see CommApi4840LineDisplayConnection
   */
  protected CommApiDeviceConnection getDeviceConnection()  {
    return ibm4840LDConnection;
  }

  /** This method updates the display from the buffer updated by displayText.
   *
   * Throws a <code>JposException</code> if cannot send data to the peripheral.
   * @see CommApi4840LineDisplayConnection#write()
   */
  private void updateDisplayFromBuffer()
    throws JposException
  {
    // The cursor position is saved because drawing each row moves the cursor.
    int origRow = serviceState.getCursorRow();
    int origCol = serviceState.getCursorColumn();

    Tracer.trace(4,
            className,
            "updateDisplayFromBuffer()",
            "Entry");

    //Creates temporary byte array
    byte [] displayBytes = new byte[serviceState.getColumns()];


    for(int i = 0; i < (serviceState.getRows()); i++)  {

      for(int j = 0; j < serviceState.getColumns(); j++)  {
        displayBytes[j] = displayBuffer[i][j];

      }

      Tracer.trace(4,
              className,
              "updateDisplayFromBuffer()",
              "Row = " + (new Integer(i)).toString());

      //Set the cursor to row i column 0
      setCursorRow(i);
      setCursorColumn(0);

      //Write the row information to the display
      ibm4840LDConnection.write(displayBytes);
    }

    //Reset the cursor to its original position
    setCursorRow(origRow);
    setCursorColumn(origCol);

    Tracer.trace(4,
            className,
            "updateDisplayFromBuffer()",
            "Exit");
  }
}
