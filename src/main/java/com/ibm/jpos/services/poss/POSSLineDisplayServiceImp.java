/*
 * Implements a line display service by keeping a character image of the screen in displayBuffer
 * and rewriting the whole device from it after each text change. displayText places encoded bytes
 * into the buffer from the cursor onward, wrapping and scrolling as needed, and scrollText shifts
 * the buffer in any of four directions; both finish through updateDisplayFromBuffer. The character
 * set chosen on enable or through setCharacterSet becomes a ByteEncoder whose code page is pushed
 * to the device. A horizontal scroll under a double-byte code page marks the buffer for one later
 * redraw. Only window 0 is accepted, and the marquee, brightness, inter-character wait and window
 * creation and destruction calls are rejected with JPOS_E_ILLEGAL.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceImp;
import com.ibm.jpos.services.LineDisplayServiceState;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;

import java.io.UnsupportedEncodingException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;

public abstract class POSSLineDisplayServiceImp extends POSSDeviceServiceImp implements LineDisplayServiceImp {

	/**
	 * Shared LineDisplay state taken from the abstraction at construction; rows, columns, cursor,
	 * character sets and CursorUpdate are read from it.
	 */
	LineDisplayServiceState serviceState = null;
	/**
	 * Set by a left or right scroll under a double-byte code page, and cleared by setCharacterSet
	 * when it redraws.
	 */
	boolean  refresh=false;
    /**
     * Encoder for the current character set; it is assigned only when the device is enabled or in
     * setCharacterSet, and displayText and scrollText depend on it.
     */
    ByteEncoder byteEncoder = null;
	/**
	 * Screen image indexed [row][column]; its size is fixed when getPOSSDeviceClass runs, from the
	 * state's Rows and Columns at that moment.
	 */
	char [][] displayBuffer ;
    private static final String className = "POSSLineDisplayServiceImp";
	
	protected POSSLineDisplayServiceImp(DeviceServiceAbstraction dsObj) throws JposException {
		super(dsObj);
		serviceState = (LineDisplayServiceState) dsObj.getDeviceServiceState();
	}
	
	protected final String getPOSSDeviceClass() {
	    displayBuffer = new char [serviceState.getRows()][serviceState.getColumns()];
		return "PosDisplay";
	}
	
	public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsObj) throws JposException {
		return POSSImpFactory.createImp(dsObj);
	}
	
	public void setDeviceEnabled(boolean enable) throws JposException {
		super.setDeviceEnabled(enable);
		try {
			if (enable) {
				int characterSet = serviceState.getCharacterSet();
				// Character set 998 is replaced by 437 before the encoder is built, the same
				// substitution setCharacterSet makes; an encoding the platform cannot provide
				// becomes JPOS_E_FAILURE.
				byteEncoder = new ByteEncoder((characterSet == 998) ? 437 : characterSet);
				int codePage = byteEncoder.getCodePage();
				getPosDevice().setCodePage(codePage);
			}
		} catch (PosException e) {
			// If the device refuses the code page, the encoder is rebuilt from the code page the
			// device reports, and any error in that step is dropped.
			try {
				int currentCodePage = getPosDevice().getCodePage();
				byteEncoder = new ByteEncoder(currentCodePage);
			} catch (Exception e2) {
				;
			}
		} catch (UnsupportedEncodingException e) { throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e); }
	}
	
	public void setCharacterSet(int characterSet) throws JposException {
		Tracer.trace(4,className,"setCharacterSet("+characterSet+")" , "Entry"); 
        int validCharacterSets[] = serviceState.getValidCharacterSets();
		int charSetFound = -1;
		// Character set 998 bypasses the lookup and is accepted outright; any other value must
		// appear in ValidCharacterSets, or the call fails with JPOS_E_ILLEGAL before the device is
		// touched.
		if(characterSet != 998){
			for (int i = 0; i < validCharacterSets.length; i++) {
				if (validCharacterSets[i] == characterSet) {
					charSetFound = i;
					break;
				}
			}
		}
		else charSetFound=0;
        if (charSetFound == -1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
        PosArg[] arg = new PosArg[1];
        try {
         	byteEncoder = new ByteEncoder((characterSet == 998) ? 437 : characterSet);
            int codePage = byteEncoder.getCodePage();
			getPosDevice().setCodePage(codePage);
			// refresh is set by a horizontal scroll under a DBCS code page; the buffer is then
			// redrawn once from the buffer and the flag cleared.
			if(refresh)    
			   if(byteEncoder.isDBCSCodePage()){
		              refresh=false;
		              updateDisplayFromBuffer();
			   }            
            Tracer.trace(4,className,"CodePage = "+codePage , "Set"); 
        } catch (PosException e) {
            // Device error code 317 maps to JPOS_E_OFFLINE and other device errors to
            // JPOS_E_FAILURE, the same mapping that clearDescriptors, clearText and
            // updateDisplayFromBuffer use.
            if (e.getErrorCode() == 317)
                throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
            else
                throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
        }
        catch (UnsupportedEncodingException e) {
            Tracer.trace(4,className,"setcharset","Unsupported CODE PAGE EXCEPTION in Linedisplay"); 
            throw new JposException(JposConst.JPOS_E_FAILURE,"Codepage failure");
        }
        Tracer.trace(4,className,"setCharacterSet()" , "Exit"); 
        
	}
	public void setCurrentWindow(int currentWindow) throws JposException {
		Tracer.trace(4,className,"setCurrentWindow("+currentWindow+")" , "Entry");
        if (currentWindow != 0) // since we only allow window = 0
			throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	    Tracer.trace(4,className,"setCurrentWindow()" , "Exit"); 
	}
	
	 public abstract void setDescriptor(int descriptor, int attribute) throws JposException;
	
	public void setCursorUpdate(boolean cursorUpdate) throws JposException {
	}
	public void setDeviceBrightness(int deviceBrightness) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	public void setInterCharacterWait(int interCharacterWait) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	public void setMarqueeFormat(int format) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	public void setMarqueeType(int marqueeType) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	
	public void clearDescriptors() throws JposException {
		Tracer.trace(4,className,"clearDescriptors()" , "Entry");
        // An attribute of 0 is sent as the displayLightsOn argument, through the same ioctl that
        // updateDisplayFromBuffer uses for the cursor.
        int attribute=0x00000000;
		PosArg[] displayArg = new PosArg[1];
        displayArg[0]=new PosArg("displayLightsOn",attribute);				
		try {
			getPosDevice().ioctl(0x131,displayArg);
		} catch (PosException e) {
			if (e.getErrorCode() == 317) {
				throw new JposException(JposConst.JPOS_E_OFFLINE,e.getMessage(),e);
			} else {
				throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(),e);
			}
		}
		Tracer.trace(4,className,"clearDescriptors()" , "Exit");
	}
	public void clearText() throws JposException {
		Tracer.trace(4,className,"clearText()" , "Entry"); 

		// The buffer is blanked to spaces before the device is cleared, so a later redraw from the
		// buffer matches the cleared screen.
		for(int i=0;i<serviceState.getDeviceRows();i++)
            for(int j=0;j<serviceState.getDeviceColumns();j++)
                   displayBuffer[i][j]=(char)0x20;
       try {
            getPosDevice().ioctl(0x1131);//clear screen ioctl call
            } catch (PosException e) {
            if (e.getErrorCode() == 317) {
                throw new JposException(JposConst.JPOS_E_OFFLINE,e.getMessage(),e);
            } else {
                throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(),e);
            }        
        }
		Tracer.trace(4,className,"clearText()" , "Entry");
	}
	public void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int windowHeight, int windowWidth) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	public void destroyWindow() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	/**
	 * Stores the byte at data[row_column] as one character at the position held in row[0] and
	 * column[0]. displayText treats a non-zero return as a character that filled two positions and
	 * skips the following byte; this version always returns 0.
	 */
	public int putDisplayBuffer(int[] row, int[] column, byte[] data, int row_column) throws JposException {

       displayBuffer[row[0]][column[0]]=(char)data[row_column];
        
       return 0;
	}
	
	public void displayText(String sourceText, int displayAttribute) throws JposException
	{
	    Tracer.trace(4,className,"displayText("+sourceText+", "+displayAttribute+")" , "Entry"); 
        // Text is encoded with the current encoder, so each buffer cell receives one encoded byte
        // rather than one Java char; row and column are one-element arrays handed to
        // putDisplayBuffer.
        byte[] data=byteEncoder.getBytes(sourceText);
		int deviceRows=serviceState.getRows();
        int deviceColumns=serviceState.getColumns();  
        int[] row=new int[1];
        row[0] = serviceState.getCursorRow();
        int[] column=new int[1];
        column[0] = serviceState.getCursorColumn();
 		for (int currentloop = 0; currentloop < data.length; currentloop++)
        {
        	// A column equal to the width means the previous byte filled the last cell, so the
        	// line wraps before this byte is placed: down one row, or, on the last row, a one-row
        	// scroll up that keeps the row the same.
        	if (column[0] == deviceColumns) {
        		if (row[0] < (deviceRows - 1)) 
        				row[0] = row[0] + 1;
        		else {
        			scrollText(LineDisplayConst.DISP_ST_UP,1);
        		}
        		column[0] = 0;
        	}
            // Carriage return goes back to column 0; line feed sets the column past the width so
            // the check below moves output to the next line.
            if((data[currentloop])==0x0D)
            	column[0] = 0;
            else if((data[currentloop])==0x0a)
            	column[0] = deviceColumns + 1;
            else{               
               // Worked case on a 2 by 20 display with the cursor at row 0, column 18 and the text
               // ABC: A lands at column 18 and B at 19, leaving the column at 20, and the wrap
               // check above sends C to row 1, column 0, so the cursor ends at row 1, column 1.
               int currentbufferposition = putDisplayBuffer(row, column, data, currentloop);
               (column[0])++;
				if(currentbufferposition!=0)				
			   {
					// a double-byte character occupies two positions
					currentloop++;
					column[0]++;
					continue;
			   }		   
			} 
			// True after a line feed. On the last row the display scrolls unless this was the
			// final byte; in that case the column is held at the width, and the wrap at the top of
			// the loop handles the next text.
			if (column[0] > deviceColumns) {
				if (row[0] < deviceRows - 1) {
					row[0] = row[0] + 1;
					column[0] = 0; 
				}
				else if (currentloop != (data.length - 1)) {
					scrollText(LineDisplayConst.DISP_ST_UP,1);
					column[0] = 0;
				}
				else
					column[0] = deviceColumns;
			}
        }
        // The cursor is written back only when CursorUpdate is on; the buffer and device are
        // updated either way.
        if (serviceState.getCursorUpdate()) {
            serviceState.setCursorRow(row[0]); 
            serviceState.setCursorColumn(column[0]);           
        }
        updateDisplayFromBuffer();
        Tracer.trace(4,className,"displayText()" , "Exit"); 
	}

    /**
     * Sends a displayCursor argument of 0, then writes all buffer rows joined without separators
     * as one string, so each call sends the whole image of rows times columns characters.
     */
    private void updateDisplayFromBuffer() throws JposException
    {
        Tracer.trace(4,className,"updateDisplayFromBuffer()" , "Entry");
        PosArg[] displayArg = new PosArg[1];
        int cursorPosition=0;
        displayArg[0]=new PosArg("displayCursor",cursorPosition);                                                
        try {
            getPosDevice().ioctl(0x131,displayArg);
        } catch (PosException e) {
            if (e.getErrorCode() == 317) {
                throw new JposException(JposConst.JPOS_E_OFFLINE,e.getMessage(),e);
            } else {
                throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(),e);
            }
        }
    
        // The capacity allows rows times columns plus two per row, but only the buffer rows
        // themselves are appended.
        StringBuffer temp=new StringBuffer(serviceState.getDeviceRows() * serviceState.getDeviceColumns()+2 * serviceState.getDeviceRows());
        for(int i=0;i<serviceState.getRows();i++){
            temp.append(new String(displayBuffer[i]));
        } 
        try {
            getPosDevice().write(temp.toString());
        } catch (PosException e) {
            if (e.getErrorCode() == 317) {
                throw new JposException(JposConst.JPOS_E_OFFLINE,e.getMessage(),e);
            } else {
                throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(),e);
            }
        }    
        Tracer.trace(4,className,"updateDisplayFromBuffer()" , "Exit");
    }
	
	
	public void displayTextAt(int row, int column, String sourceText, int displayAttribute) throws JposException
	{
	}

	public void refreshWindow(int window) throws JposException {
        if (window != 0) // since we only allow window = 0
			throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}
	public void setCursorColumn(int cursorColumn) throws JposException {
	}
	public void setCursorRow(int cursorRow) throws JposException {
	}

    
    
	/**
	 * Scroll the display text.
	 * @param direction one of LineDisplayConst.DISP_ST_UP, LineDisplayConst.DISP_ST_DOWN, LineDisplayConst.DISP_ST_LEFT, LineDisplayConst.DISP_ST_RIGHT
	 * @param units the number of units to scroll
	 * @throws JposException
	 */
	public void scrollText(int direction, int units) throws JposException {
		Tracer.trace(4,className,"scrollText("+direction+", "+units+")" , "Entry");
		int rows = serviceState.getRows();
		int columns = serviceState.getColumns();
		// Scratch copy of one row, used by the horizontal shifts.
		char [] prevLine = new char[columns];
		switch (direction) {
			case LineDisplayConst.DISP_ST_UP:
				// Up: each unit copies every row onto the one above and blanks the last row. On a
				// 2-row display with units 1, row 1 moves to row 0 and row 1 becomes spaces. Down
				// mirrors this from the bottom.
				for (int u=0; u<units; u++) {
					for (int r=0; r<rows-1; r++) {
						System.arraycopy(displayBuffer[r+1],0,displayBuffer[r],0,columns);
					}
					for (int c=0; c<columns; c++) // clear last row
						displayBuffer[rows-1][c] = (char) 0x20;
				}
				break;
			case LineDisplayConst.DISP_ST_DOWN:
				for (int u=0; u<units; u++) {
					int r = rows-1;
					for (; r>0; r--) {
						System.arraycopy(displayBuffer[r-1],0,displayBuffer[r],0,columns);
					}
					for (int c=0; c<columns; c++) // clear first row
						displayBuffer[0][c] = (char) 0x20;
				}
				break;
			case LineDisplayConst.DISP_ST_LEFT:
			case LineDisplayConst.DISP_ST_RIGHT:
				// Marks the buffer for a redraw on the next setCharacterSet that selects a
				// double-byte code page.
				if (byteEncoder.isDBCSCodePage()) 
				        refresh=true;
				// A positive shiftX moves text left; a negative one moves it right.
				int shiftX = (direction == LineDisplayConst.DISP_ST_LEFT) ? units : -units;
				char prevChar;
				for (int row=0; row<rows; row ++) {
					System.arraycopy(displayBuffer[row],0,prevLine,0,displayBuffer[row].length);
					// A shift as wide as the row empties it; clearText blanks both buffer and
					// device, and the method returns without the final redraw.
					if (shiftX >= prevLine.length || (shiftX < 0 && (shiftX * -1) >= prevLine.length)) {
						clearText();
						return;
					}
					// Worked case on a 5-column row ABCDE: a left shift of 2 gives CDE with two
					// trailing spaces and prevChar B, the character pushed off the left edge. A
					// right shift of 2 gives two leading spaces then ABC, and because prevChar is
					// read after the copy, it holds C, now in the last column.
					if (shiftX > 0) {
						prevChar = prevLine[shiftX - 1];
						System.arraycopy(prevLine, shiftX, prevLine, 0, prevLine.length - shiftX);
						// clear last characters from the resulting string
						for(int i = 1; i <= shiftX; i++) {
							prevLine[prevLine.length - i] = (char) 0x20;
						}
					} else { // shiftX < 0
						// RIGHTSHIFT
						int rightShift = shiftX * -1;
						System.arraycopy(prevLine, 0, prevLine, rightShift, prevLine.length - rightShift);
						prevChar = prevLine[prevLine.length - 1];
						// clear first rightShift characters
						for(int i = 0; i < rightShift; i++) {
							prevLine[i] = (char) 0x20;
						}
					}
					// test the character cut at the edge if its a lead byte
					if (byteEncoder.isDBCSCodePage() && byteEncoder.isDBCSLeadByte((byte)prevChar)) {
						if (shiftX > 0)
							prevLine[0] = ' '; // clear first character
						else
							prevLine[prevLine.length-1] = ' '; // clear last character
					} // end if lead byte
					System.arraycopy(prevLine, 0, displayBuffer[row], 0, columns);
				}
				break;
		default:
			// An unknown direction fails before the buffer or the device changes.
			throw new JposException(JposConst.JPOS_E_ILLEGAL); 
		}
		// Up, down and partial horizontal shifts reach the device only through this single full
		// redraw.
		updateDisplayFromBuffer();
		Tracer.trace(4,className,"scrollText()" , "Exit");
	}
}
