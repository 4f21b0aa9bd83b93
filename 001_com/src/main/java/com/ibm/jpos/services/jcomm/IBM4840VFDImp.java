/*
 * Drives a serial vacuum fluorescent line display for the JavaPOS LineDisplay service. It keeps a
 * rows by columns byte copy of the screen in displayBuffer. clearText, displayText, scrollText and
 * setDeviceBrightness change that copy and then call updateDisplayFromBuffer, which rewrites every
 * row on the device. The cursor position lives in the shared LineDisplayServiceState. setCursorRow
 * and setCursorColumn turn that position into a CURSOR_HOME command. open must succeed first,
 * because it sets the connection, serviceState, displayBuffer and displayBE that every other
 * method reads.
 */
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

/**
 * Line Display service implementation for IBM 4840 VFD models
 * 
 */
public class IBM4840VFDImp extends CommApiLineDisplayServiceImp
{
	/**
	 * Stays null until open connects, and is set back to null when open fails or close runs. Each
	 * device command goes through this connection.
	 */
	private CommApi4840LineDisplayConnection ibm4840LDConnection = null;
	
	/**
	 * Assigned in open from getDeviceServiceState. Rows, columns, cursor position, brightness and
	 * valid character sets are all read from it, so it must be set before any display method runs.
	 */
	LineDisplayServiceState     serviceState;
	
	// Command bytes of the 4840 VFD device
	private final static byte LC_EMULATION_MODE[] =
				{ 
						0x00,
						0x00
				};

	private final static byte IBM_EMULATION_MODE[] =
				{ 
						0x00,
						0x01
				};

	private final static byte CHARACTER_SET_SELECT[] =
				{ 
						0x02,
						0x00 
				};

	private final static byte USER_DEFINED_CHAR[] =
				{ 
						0x03
				};
		
	private final static byte BRIGHTNESS_CONTROL[] =
				{ 
						0x04,
						(byte)0xFF
				};
		
	private final static byte HORIZ_MSG_SCROLL[] =
				{ 
						0x05
				};
		
	private final static byte TEST[] =
				{ 
						0x0F
				};
		
	private final static byte NORM_SCROLL_CTRL_MODE[] =
				{ 
						0x11
				};
		
	private final static byte VERT_SCROLL_CTRL_MODE[] =
				{ 
						0x12
				};
		
	private final static byte CURSOR_ON[] =
				{ 
						0x13
				};
		
	private final static byte CURSOR_OFF[] =
				{ 
						0x14
				};
		
	private final static byte RESET[] =
				{ 
						0x1F
				};
	
	/**
	 * setCursorRow and setCursorColumn write the position into byte 1 of this same array, not a
	 * copy. After the first positioning call it holds the last position sent, and clearText sends
	 * that value.
	 */
	private final static byte CURSOR_HOME[] =
				{
						0x10,
						00
				};
	/**
	 * One encoded byte per cell, indexed [row][column]. Sized from serviceState rows and columns
	 * in open. Only updateDisplayFromBuffer copies it to the device.
	 */
	byte displayBuffer[][];
	/**
	 * Converts text to device bytes for the current character set. It is created in open and
	 * replaced by setCharacterSet.
	 */
	ByteEncoder displayBE;
	
	/**
	 * Only the values "ON" and "OFF" are tested, ignoring case. Any other configured value sends
	 * neither CURSOR_ON nor CURSOR_OFF.
	 */
	String cursorState = new String("ON");

	private static final String className = "IBM4840VFDImp";

	protected IBM4840VFDImp(DeviceServiceAbstraction dsa) throws JposException
	{
		super(dsa);
	}

	/**
	 * @see jpos.services.LineDisplayService13#open(String, EventCallbacks)
	 */
	public void open(String logicalName, EventCallbacks eventCallbacks)
	throws JposException
	{
		Tracer.trace( 4, className, "open('"+logicalName+"', "+eventCallbacks+")", "Entry");
		// Override the parms that we need
		try
		{
			// Only commCursorState is read from the entry. Any failure while reading it aborts
			// open with JPOS_E_FAILURE before a connection exists.
			if (getJposEntry() != null)
			{
				if (getJposEntry().hasPropertyWithName("commCursorState"))
				{
					cursorState = getJposEntry().getPropertyValue("commCursorState").toString();
				}
				getJposEntry().addProperty("commComPort", "COM4");
			}
		}
		catch (Exception e)
		{
			Tracer.trace(4, className, "open()", "JposEntry Exceptition is "+e);	
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		// These serial settings are fixed here whatever the entry holds. They are used for the
		// open call below.
		comPort = "COM4";
		baudRate = "9600";
		flowControl = "NONE";
		Tracer.trace(4, className, "open()", "Finished scanning JposEntry"+
									comPort+", "+baudRate+", "+flowControl);		
		serviceState = (LineDisplayServiceState) getDeviceServiceState();
		// Open the connection to the display
		try
		{
			// Open the IBM 4840 Connection
			ibm4840LDConnection = (CommApi4840LineDisplayConnection)
			 CommApi4840LineDisplayConnection.open(comPort, new Integer(baudRate), flowControl,
				8, 1, 0);
			// Reset display
			ibm4840LDConnection.write(RESET);
			// Initialize display device 
			ibm4840LDConnection.write(IBM_EMULATION_MODE);
			// VFD Scroll Control supported only
			ibm4840LDConnection.write(NORM_SCROLL_CTRL_MODE);
			// Turn cursor off if the configured cursor state is OFF
			if( cursorState.equalsIgnoreCase("OFF"))
			{
				ibm4840LDConnection.write(CURSOR_OFF);
			}

			// The buffer and encoder must exist before clearText, which fills the buffer with
			// encoded spaces and sends it to the device.
			displayBuffer = new byte[serviceState.getRows()][serviceState.getColumns()];
			int cp = serviceState.getCharacterSet();
			// Character set 998 has no code page of its own here, so the encoder is built for 437
			// instead.
			if (cp == 998) { 
				cp = 437;
			}
			displayBE = new ByteEncoder(cp);
			clearText();
		}
		catch (Exception e)
		{
			Tracer.trace(1, className, "open", "exception is "+e);
			// Closing is best effort and its own exception is dropped, so the caller always gets
			// JPOS_E_OFFLINE for any setup failure.
			if (ibm4840LDConnection != null)
			{
				try
				{
					ibm4840LDConnection.close();
				}
				catch (Exception ce)
				{
				}
				ibm4840LDConnection = null;
			}
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}
		
	}

	/**
	 * 
	 * @throws JposException
	 */
	public void close() throws JposException
	{
		Tracer.trace( 4, className, "close()", "Entry");
		try
		{
			// If open never succeeded, the field is null here. The resulting exception is
			// swallowed like any other close failure.
			ibm4840LDConnection.close();
			ibm4840LDConnection = null;
		}
		catch (Exception e)
		{
			
		}
		Tracer.trace( 4, className, "close()", "Exit");
	}

	public synchronized void deleteImp()
	throws JposException
	{
		super.deleteImp();
	}

	/**
	 * @see jpos.services.LineDisplayService13#setCharacterSet(int)
	 */
	public void setCharacterSet(int characterSet) throws JposException
	{
		// The position of the requested set in this array becomes the selector byte. For example,
		// if the array is {437, 850} and 850 is requested, index 1 is sent. Set 998 always sends
		// 0, even if it is not listed.
		int validCharacterSets[] = serviceState.getValidCharacterSets();
		Tracer.trace( 4, className, "setCharacterSet()", "characterSet = "+
						(new Integer(characterSet)).toString());
		int characterSetSelect = -1;
	  
		byte characterSetSelectBytes[] = CHARACTER_SET_SELECT;
		// ASCII selects the first character set
		if (characterSet == 998)
		{
			characterSetSelect = 0;
		}
		else
		{
			for (int i = 0; i < validCharacterSets.length; i++)
			{
				if (validCharacterSets[i] == characterSet)
				{
					characterSetSelect = i;
					break;
				}
			}
		}
		// An unknown set is rejected before anything is written to the device.
		if (characterSetSelect == -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		// characterSetSelectBytes is the static CHARACTER_SET_SELECT array itself, so this changes
		// its second byte for later calls too.
		characterSetSelectBytes[1] = (byte)characterSetSelect;
		ibm4840LDConnection.write(characterSetSelectBytes);
		// The select command has already been written at this point. If the encoder cannot be
		// built, displayBE keeps the previous encoder.
		try {
			int cp = characterSet;
			if (cp == 998) { 
				cp = 437;
			}
			displayBE = new ByteEncoder(cp);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, 
						"JPOS_E_FAILURE: Unsupported code page: "+characterSet);
		}
		Tracer.trace( 4, className, "setCharacterSet()", "Exit");
	}

	/**
	 * @throws JposException
	 * @see jpos.services.LineDisplayService13#setCurrentWindow(int)
	 */
	public void setCurrentWindow(int windowNumber) throws JposException
	{
		// Only window 0, the whole display, exists. Any other window number is rejected.
		if (windowNumber != 0)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * @throws JposException
	 * @see jpos.services.LineDisplayService13#setCursorUpdate(boolean)
	 */
	public void setCursorUpdate(boolean cursorUpdate) throws JposException
	{
		return; //do nothing
	}

	public void setDeviceBrightness(int brightness) throws JposException {
		int prevBrightness = serviceState.getDeviceBrightness();
		byte brightnessControlBytes[] = BRIGHTNESS_CONTROL;
		byte savedDisplayBuffer[][] =
			new byte[serviceState.getRows()][serviceState.getColumns()];
		
		int i, j;
		Tracer.trace( 4, className, "setDeviceBrightness()", "Brightness = "+
						(new Integer(brightness)).toString());		
		
		// Calling with the current value sends nothing. Only a change reaches the device.
		if (brightness != prevBrightness) {
			// Brightness 0 blanks the screen by sending spaces. The real text is then put back
			// into displayBuffer so a later nonzero brightness can redraw it. Only device rows and
			// columns are saved and restored.
			if (brightness == 0) {
			    for (i = 0; i < serviceState.getDeviceRows(); i++)
			    {
				    for (j = 0; j < serviceState.getDeviceColumns(); j++)
				    {
					    savedDisplayBuffer[i][j] = displayBuffer[i][j];
					    displayBuffer[i][j] = 0x20;

				    }
			    }
				updateDisplayFromBuffer();
                if (cursorState.equalsIgnoreCase("ON")) {
                	ibm4840LDConnection.write(CURSOR_OFF);
                }
			    for (i = 0; i < serviceState.getDeviceRows(); i++)
			    {
				    for (j = 0; j < serviceState.getDeviceColumns(); j++)
				    {
					    displayBuffer[i][j] = savedDisplayBuffer[i][j];
				    }
			    }
			} else {
				// Levels map to four command values: 1 to 20 gives 0x20, up to 40 gives 0x40, up
				// to 60 gives 0x60, and above that gives 0xFF. For example, 35 gives 0x40 and 75
				// gives 0xFF. A negative value fails the first test and gives 0x40.
				if (brightness <= 20 && brightness > 0)
				{
					brightnessControlBytes[1] = 0x20;
				}
				else if (brightness <= 40)
				{
					brightnessControlBytes[1] = 0x40;
				}
				else if (brightness <= 60)
				{
					brightnessControlBytes[1] = 0x60;
				}
				else
				{
					brightnessControlBytes[1] = (byte)0xFF;
				}
				Tracer.trace( 4, className, "setDeviceBrightness()", "Brightness Cmd= ["+
							Integer.toHexString((new Byte(brightnessControlBytes[0])).intValue())+
							Integer.toHexString((new Byte(brightnessControlBytes[1])).intValue())+"]");
				ibm4840LDConnection.write(brightnessControlBytes);
                // Leaving brightness 0 redraws the text that was kept in displayBuffer and shows
                // the cursor again if configured on.
                if (prevBrightness == 0)
                {
				    updateDisplayFromBuffer();
                    if (cursorState.equalsIgnoreCase("ON")) {
                    	ibm4840LDConnection.write(CURSOR_ON);
                    }
                }

			
			}
		}
		Tracer.trace( 4, className, "setDeviceBrightness()", "Exit");

	}
	
	/**
	 * @throws JposException
	 * @see jpos.services.LineDisplayService13#setInterCharacterWait(int)
	 */
	public void setInterCharacterWait(int interCharacterWaitMsec)
	throws JposException
	{
		// Inter-character wait is not supported. Any value is rejected.
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}


	/**
	 * @throws JposException
	 * @see jpos.services.LineDisplayService13#setMarqueeFormat(int)
	 */
	public void setMarqueeFormat(int marqueeFormat) throws JposException
	{
		// No marquee properties are supported. This and the three setters below reject every
		// value.
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}


	/**
	 * @throws JposException
	 * @see jpos.services.LineDisplayService13#setMarqueeRepeatWait(int)
	 */
	public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}


	/**
	 * @throws JposException
	 * @see jpos.services.LineDisplayService13#setMarqueeType(int)
	 */
	public void setMarqueeType(int marqueeType) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}


	/**
	 * @throws JposException
	 * @see jpos.services.LineDisplayService13#setMarqueeUnitWait(int)
	 */
	public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	 
	public void clearDescriptors() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	/**
	 * Fills each device cell with the first encoded byte of a space, sends the buffer, then homes
	 * the cursor. setCursorRow and setCursorColumn also reset the stored cursor to 0,0.
	 */
	public void clearText() throws JposException
	{
	  byte textBytes[];
	  int i, j;
	  Tracer.trace( 4, className, "clearText()", "Enter");
	  // Clear out the display buffer
	  
	  textBytes = displayBE.getBytes(" ");
	  for (i = 0; i < serviceState.getDeviceRows(); i++)
	  {
		  for (j = 0; j < serviceState.getDeviceColumns(); j++)
		  {
		  	displayBuffer[i][j] = (byte)textBytes[0];
		  }
	  }
	  updateDisplayFromBuffer();

	  //move the cursor home
	  ibm4840LDConnection.write(CURSOR_HOME);
	  setCursorRow(0);
	  setCursorColumn(0);
	  Tracer.trace( 4, className, "clearText()", "Exit");
		  
	}
	
	public void createWindow(
			int viewportRow,
			int viewportColumn,
			int viewportHeight,
			int viewportWidth,
			int windowHeight,
			int windowWidth)
	throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);	
	}
	
	public void destroyWindow() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);	
	}
	
	public void displayText(String text, int attribute)
		throws JposException
	{
		int i, j;
		// Text is laid out from the stored cursor position. The original position is kept in case
		// CursorUpdate is false.
		int rows = serviceState.getRows();
		int columns = serviceState.getColumns();
		int cursorRow = serviceState.getCursorRow();
		int cursorColumn = serviceState.getCursorColumn();
		int saveCursorRow = cursorRow;
		int saveCursorColumn = cursorColumn;
		byte displayBytes[];

		Tracer.trace( 4, className, "displayText()", "Text = "+text);
		displayBytes = new byte[0];
		displayBytes = displayBE.getBytes(text);
									
		Tracer.trace( 4, className, "displayText()", "Text Length = "+
						(new Integer(displayBytes.length)).toString());
		// Wrapping is checked before each byte. When the column has reached the width, the cursor
		// moves down a row, or scrolls up on the last row, and restarts at column 0.
		for (i = 0; i < displayBytes.length; i++)
		{
			if (cursorColumn >= columns) 
			{
				if (cursorRow < rows -1 )
				{
					cursorRow++;
				}
				else     // Scrolling necessary
				{
					scrollText(LineDisplayConst.DISP_ST_UP, 1);
				} 
				cursorColumn = 0;
			}
			// Bytes are signed, so encoded values of 0x80 and above are negative and are stored as
			// printable. Only 0x00 to 0x1F count as control bytes.
			if (displayBytes[i] < 0x00 || displayBytes[i] > 0x1F)
			{
				displayBuffer[cursorRow][cursorColumn] = displayBytes[i];
				cursorColumn++;
			}
			else // Handle control characters
			{
				// A carriage return goes back to column 0. A line feed sets the column past the
				// width to force the new-line step below. Other control bytes are dropped.
				if ((int)displayBytes[i] == 0x0D)
				{
					cursorColumn = 0;
				}
				else if ((int)displayBytes[i] == 0x0A)
				{
					cursorColumn = columns + 1;
				}
			}
      // For example, with 20 columns, a line feed on row 0 makes the column 21, which is greater
      // than 20, so the cursor moves to row 1, column 0. On the last row the text scrolls up,
      // unless i is the last index of text.
      if (cursorColumn > columns) {
        if (cursorRow < rows - 1) {
          cursorRow++;
          cursorColumn = 0;
        }
        else
        {
				if (i != (text.length()-1) )
				{
					scrollText(LineDisplayConst.DISP_ST_UP, 1);
					cursorColumn = 0;
				}
        	}
      }
		}
		// Don't update the display if the brightness is set to 0
		if (0 != serviceState.getDeviceBrightness())
		{
			updateDisplayFromBuffer();
		}
		// With CursorUpdate false the cursor returns to where it was before the call, even though
		// the text was written.
		if (serviceState.getCursorUpdate())
		{
		  setCursorRow(cursorRow);
		  setCursorColumn(cursorColumn);
		}
		else
		{
			setCursorRow(saveCursorRow);
			setCursorColumn(saveCursorColumn);
		}
		Tracer.trace( 4, className, "displayText()", "Exit");
		return;
  	}
	
  	
	public void displayTextAt(int row, int column, String text, int attribute)
	throws JposException
	{
		return;
	}
	

	public void refreshWindow(int windowNumber) throws JposException
	{
		if (windowNumber != 0)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	
	/**
	 * Builds a position byte from the stored row. Row 0 uses the column itself, and other rows use
	 * 0x14 plus the column. For example, row 1, column 3 sends 0x17. A position past the last
	 * column of the last row has no position, so the cursor is hidden instead.
	 */
	public void setCursorColumn(int cursorColumn) throws JposException
	{
	  int rows = serviceState.getRows();
	  int columns = serviceState.getColumns();
	  int cursorRow = serviceState.getCursorRow();
	  byte cursorHome[] = CURSOR_HOME;
	  Tracer.trace( 4, className, "setCursorColumn()",
						"cursorColumn = "+(new Integer(cursorColumn)).toString());		
  
	  //set command one
	  try
	  {
	  	if ((cursorColumn < columns) || (cursorRow + 1 < rows))
	  	{
	  		//set command two
	  		if (cursorRow == 0)
	  		{
	  			cursorHome[1] = (byte)cursorColumn;
	  		}
	  		else
	  		{
	  			cursorHome[1] = (byte)(0x14+cursorColumn);
	  		}
			Tracer.trace( 4, className, "setCursorColumn()", "Cursor Position Cmd= ["+
								Integer.toHexString((new Byte(cursorHome[0])).intValue())+
								Integer.toHexString((new Byte(cursorHome[1])).intValue())+"]");
	  		ibm4840LDConnection.write(cursorHome);
            if (cursorState.equalsIgnoreCase("ON"))
            {
	  		  ibm4840LDConnection.write(CURSOR_ON);
            }
	  	}
	    else
	    {
            // No corresponding position for the cursor so turn it off if it's on
            if (cursorState.equalsIgnoreCase("ON"))
            {
              ibm4840LDConnection.write(CURSOR_OFF);
            }
	    }
	  }
	  catch (JposException e)
	  {	
		throw( e );
	  }
	// The new column is stored even when no position command was sent.
	serviceState.setCursorColumn(cursorColumn);
	}
	
	/**
	 * @see jpos.services.LineDisplayService13#setCursorRow(int)
	 */
	public void setCursorRow(int cursorRow) throws JposException
	{
	  // Same rule as setCursorColumn, but it uses the new row and the stored column. Calling
	  // setCursorRow then setCursorColumn sends two position commands.
	  int columns = serviceState.getColumns();
	  int rows = serviceState.getRows();
	  int cursorColumn = serviceState.getCursorColumn();
	  byte cursorHome[] = CURSOR_HOME;
	  Tracer.trace( 4, className, "setCursorRow()", "cursorRow = "+
						(new Integer(cursorRow)).toString());		

	  // Support for only two display lines currently
	  //set command one
	  try
	  {
	  	if ((cursorColumn < columns) || (cursorRow + 1 < rows))
	  	{
	  		//set command two
	  		if (cursorRow == 0)
	  		{
	  			cursorHome[1] = (byte)cursorColumn;
	  		}
	  		else
	  		{
	  			cursorHome[1] = (byte)(0x14+cursorColumn);
	  		}
			Tracer.trace( 4, className, "setCursorRow()", "Cursor Position Cmd= ["+
								Integer.toHexString((new Byte(cursorHome[0])).intValue())+
								Integer.toHexString((new Byte(cursorHome[1])).intValue())+"]");
	  		ibm4840LDConnection.write(cursorHome);
            if (cursorState.equalsIgnoreCase("ON"))
            {
	  		  ibm4840LDConnection.write(CURSOR_ON);
            }
	  	}
	    else
	    {
            // No corresponding position for the cursor so turn it off if it's on
            if (cursorState.equalsIgnoreCase("ON"))
            {
              ibm4840LDConnection.write(CURSOR_OFF);
            }
	    }
	  }
	  catch (JposException e)
	  {	
		throw( e );
	  }
	serviceState.setCursorRow(cursorRow);
	}
	
	/**
	 * @see jpos.services.LineDisplayService13#scrollText(int, int)
	 */
	public void scrollText(int direction, int units) throws JposException
	{
		// Moves bytes inside displayBuffer only. Vacated cells get 0x20 rather than the encoded
		// space. For example, scrolling up 1 on two rows copies row 1 into row 0 and blanks row 1.
		// A units value of 0 or less shifts nothing but still redraws.
		int rows = serviceState.getRows();
		int columns = serviceState.getColumns();
		int i, j, k;
		Tracer.trace( 4, className, "scrollText()", "Entry");
		switch (direction)
		{
			case LineDisplayConst.DISP_ST_UP:
				Tracer.trace( 4, className, "scrollText()", "DISP_ST_UP");
				for (i = 0; i < units; i++)
				{
					for (j = 0; j < (rows - 1); j++)
					{
						for (k = 0; k < columns; k++)
					 {
							displayBuffer[j][k] = displayBuffer[(j + 1)][k];
					 }
					}
					for (k = 0; k < columns; k++)
				 {
						displayBuffer[(rows -1)][k] = 0x20; 
				 }
			  }
				break;

			case LineDisplayConst.DISP_ST_DOWN:
				Tracer.trace( 4, className, "scrollText()", "DISP_ST_DOWN");
				for (i = 0; i < units; i++)
				{
					for (j = rows - 1; j > 0; j--)
					{
						for (k = 0; k < columns; k++)
					 {
							displayBuffer[j][k] = displayBuffer[(j - 1)][k];
					 }
					}
					for (k = 0; k < columns; k++)
				 {
						displayBuffer[0][k] = 0x20; 
				 }
				}
				
				break;

			case LineDisplayConst.DISP_ST_LEFT:
				Tracer.trace( 4, className, "scrollText()", "DISP_ST_LEFT");
				for (i = 0; i < units; i++)
				{
					for (j = 0; j < rows; j++)
					{
						for (k = 0; k < columns - 1; k++)
					 {
							displayBuffer[j][k] = displayBuffer[j][(k + 1)];
					 }
					 // After the inner loop k equals columns - 1, so the rightmost cell is
					 // blanked.
					 displayBuffer[j][k] = 0x20; 
					}
				}
				break;

			case LineDisplayConst.DISP_ST_RIGHT:
				Tracer.trace( 4, className, "scrollText()", "DISP_ST_RIGHT");
				for (i = 0; i < units; i++)
				{
					for (j = 0; j < rows; j++)
					{
						for (k = columns - 1; k > 0; k--)
						{
							displayBuffer[j][k] = displayBuffer[j][(k - 1)];
						}
					 // After the inner loop k equals 0, so the leftmost cell is blanked.
					 displayBuffer[j][k] = 0x20; 
					}
				}
				break;

			default: 
				// An unknown direction throws before any redraw, so neither the buffer nor the
				// device changes.
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		// Don't update the display if the brightness is set to 0
		if (0 != serviceState.getDeviceBrightness())
		{
			updateDisplayFromBuffer();
		}
		return;
}

	 
	public void setDescriptor(int descriptor, int attribute)
		throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/*--------- Protected Methods for IBM4840VFDImp ---------------*/

	/** Returns the 4840 line display connection.
	 */
	protected CommApiDeviceConnection getDeviceConnection()
	{
		// Returns null before open succeeds and after close.
		return ibm4840LDConnection;
	}
	
	/**
	 * Writes every row of the display buffer to the device and restores the cursor position.
	 * @throws JposException
	 */
	private void updateDisplayFromBuffer()
								throws JposException
	{
	// The stored cursor is read first, because the per-row positioning calls overwrite it in
	// serviceState. It is restored once every row has been sent.
	int rows, columns, i, j;            
	int cursorRow = serviceState.getCursorRow();
	int cursorColumn = serviceState.getCursorColumn();
	byte currentRowBuffer[];
	Tracer.trace( 4, className, "updateDisplayFromBuffer()", "Entry");

	// Update the display buffer
	  rows = serviceState.getRows();
	  columns = serviceState.getColumns();
	  
	  // One row buffer is reused for every row. Each write sends exactly columns bytes after
	  // positioning the cursor at column 0 of that row.
	  currentRowBuffer = new byte[serviceState.getColumns()];
	  for (i = 0; i < rows; i++)
	  {
			for (j = 0; j < serviceState.getColumns(); j++)
			{
				currentRowBuffer[j] = displayBuffer[i][j];
			}
			Tracer.trace( 4, className, "updateDisplayFromBuffer()", "Row = "+
							(new Integer(i)).toString());		
			setCursorRow(i);
			setCursorColumn(0);
			ibm4840LDConnection.write(currentRowBuffer);
	  }
	  setCursorRow(cursorRow);
	  setCursorColumn(cursorColumn);
	  Tracer.trace( 4, className, "updateDisplayFromBuffer()", "Exit");
	
	}






}
