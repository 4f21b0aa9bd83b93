package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceState;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;

import java.io.UnsupportedEncodingException;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * <b><i><br><br>IBM JavaPOS IBM4840 Line Display, All Points Addressable support Service.<br></b></i>
 * <br>
 * <br><br>IBM4840APAImp<br>
 * <ul>
 *<li>Non-compliant Behavior:</li>
 *<ul>
 *<li> There is only 1 Window that is 0. Same as Window spec. of defining entire Display area.
 *</ul>
 * </ul>
 */
public class IBM4840APAImp extends CommApiLineDisplayServiceImp
{
	//-------------------- class fields --------------------//

	private CommApi4840LineDisplayConnection ibm4840LDConnection = null;
   	LineDisplayServiceState serviceState;
  	
   	// Device 'ESC' commands
	private final static byte[] CLEAR_DISPLAY = {0x1b,0x5b,0x32,0x4a};
	private final static byte[] CURSOR_HOME = {0x1b,0x5b,0x48,0x27};
	private final static byte[] CURSOR_POS_LT_10 = {0x1b,0x5b,0x30,0x3b,0x30,0x48};
	private final static byte[] CURSOR_POS_GT_10 = {0x1b,0x5b,0x30,0x3b,0x31,0x30,0x48};
	private final static byte[] CHARACTER_SET_SELECT = {0x1b,0x53,0x30};
	private final static byte[] BRIGHTNESS_CONTROL = {0x1b,0x5c,0x3f,0x4c,0x44,0x35};
	private final static byte[] CURSOR_MODE = {0x1b,0x5c,0x3f,0x4c,0x43,0x32};
	private final static byte[] SCREEN_MODE = {0x1b,0x5c,0x3f,0x4c,0x53,0x38};
	private final static byte[] DISPLAY_MODE = {0x1b,0x5b,0x30,0x6d};
	
	// Buffer to hold Display Text to be displayed
	byte displayBuffer[][];

	// ByteEncoder instance
	ByteEncoder displayBE;

	/**
	 * Compared without regard to case with "ON". Any other value means the cursor stays off.
	 */
	String cursorState = new String("ON");

	/**
	 * Used when the entry has no commNumberOfRows. Only 2, 4 and 5 change the device setting.
	 */
	int numberOfRows = 2;

	private static final String className = "IBM4840AllPtsAddrDispImp";

	
	//---------------- constructor ---------------------//
	
   /** 
    * IBM4840AllPtsAddrDispImp
    * 
    * @param d DeviceServiceAbstraction
	*/
	protected IBM4840APAImp(DeviceServiceAbstraction d)
		throws JposException
	{
		super(d);
	}

	//-------------------- public methods --------------------//

	/**
	 * open(String jposName, EventCallbacks eC)
	 *
	 * @param logicalName String
	 * @param cb EventCallbacks
	 * @exception JposException
	 */
	public void open(String logicalName, EventCallbacks cb) 
				throws JposException	
			{
				Tracer.trace(4, className, "open('"+logicalName+"', "+cb+")", "Entry");

				
				try
				{
					// get information from JposEntry
					if(getJposEntry()!=null)
					{
						// set the CursorState
						if(getJposEntry().hasPropertyWithName("commCursorState"))
						{
							cursorState = getJposEntry().getPropertyValue("commCursorState").toString();
							Tracer.trace(4, className, "open()", "JposEntry: commCursorState is "+cursorState);
						}
			
						// set the number of Rows
						if(getJposEntry().hasPropertyWithName("commNumberOfRows"))
						{
							numberOfRows = new Integer(getJposEntry().getPropertyValue("commNumberOfRows").toString()).intValue();
							Tracer.trace(4, className, "open()", "JposEntry: commNumberOfRows is "+new Integer(numberOfRows).toString());
						}
						// The entry's port property is overwritten to match the fixed port used
						// below.
						getJposEntry().addProperty("commComPort", "COM4");
					}
				}
				catch(Exception exception)
				{
					Tracer.trace(4, className, "open()", "JposEntry Exceptition is "+exception);
					// Any bad JposEntry value, such as a non-numeric row count, fails open with
					// JPOS_E_FAILURE before any connection is made.
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}

				// fixed connection settings
				comPort = "COM4";
				// The port, speed and flow control are fixed, and entry values for them are not
				// read.
				baudRate = "9600";
				flowControl = "RTS/CTS";

				Tracer.trace(4, className, "open()", "Finished scanning JposEntry"+comPort+", "+baudRate+", "+flowControl);

				serviceState = (LineDisplayServiceState)getDeviceServiceState();

				try
				{
					// Get the connection for the Line Display
					ibm4840LDConnection = (CommApi4840LineDisplayConnection)CommApi4840LineDisplayConnection.open(comPort, new Integer(baudRate).intValue(), flowControl, 8, 1, 0);

					// This is the shared static array, not a copy. The row byte written below
					// stays in SCREEN_MODE for every later use by any instance, and the other
					// command constants changed in place behave the same way.
					byte setScreenMode[] = SCREEN_MODE;
					
					// Send HW Commands
					// Number of Display Rows
					if((numberOfRows == 5) || (numberOfRows == 4) || (numberOfRows == 2))
					{
						changeValidCharacterSets(numberOfRows);

						// set the bit for the appropriate number of display rows
						if(numberOfRows == 4)
							setScreenMode[5] = 0x36;
						else if(numberOfRows == 5)
							setScreenMode[5] = 0x37;
						else	// 2 rows
							setScreenMode[5] = 0x38;
					}

					ibm4840LDConnection.write(BRIGHTNESS_CONTROL);
					ibm4840LDConnection.write(setScreenMode);

					byte[] cursorModeCommand = CURSOR_MODE;
					// A visible cursor is used only when the entry asks for "ON" and there are
					// more than 2 rows. Every other case sends cursor off.
					if(cursorState.equalsIgnoreCase("ON") && numberOfRows > 2)
						cursorModeCommand[5] = 0x32;
					else
						cursorModeCommand[5] = 0x30;	// default = OFF
					ibm4840LDConnection.write(cursorModeCommand);

					// Since the 4840 allows the user to change the Number of Rows
					// Set the rows and device rows in the Object
					serviceState.setRows(numberOfRows);
					serviceState.setDeviceRows(numberOfRows);

					Tracer.trace(4, className, "open()", "setRows: number of rows now = "+new Integer(serviceState.getRows()).toString());
					// create the current display buffer based on number of rows specified
					displayBuffer = new byte[serviceState.getRows()][serviceState.getColumns()];
					
					// Initialize ByteEncoder instance
					int charSet = serviceState.getCharacterSet();
					
					// Character set 998 is encoded with code page 437
					if(charSet == 998)
						charSet = 437;
                    
					displayBE = new ByteEncoder(charSet);

					clearText();
				}
				catch(Exception e)
				{
					Tracer.trace(1, className, "open", "exception is "+e);
					if(ibm4840LDConnection != null)
					{
						try
						{
							ibm4840LDConnection.close();
						}
						catch(Exception ce)
						{
						}
						ibm4840LDConnection = null;
					}
					// Any failure while opening or configuring the device is reported as offline.
					throw new JposException(JposConst.JPOS_E_OFFLINE);
				}			
			}

	/** 
	 * close()
	 * 
	 * @exception JposException
	 * 
	 */	
	public void close() 
				throws JposException	
			{
				Tracer.trace(4, className, "close()", "Entry");
		
				try
				{
					// Errors on close are ignored, and the connection is no longer used
					// afterwards.
					ibm4840LDConnection.close();
					ibm4840LDConnection = null;
				}
				catch (Exception e) 
				{
				}
		
				Tracer.trace(4, className, "close()", "Exit");
			}


	/**
	 * deleteImp()
	 * 
	 * @exception JposException
	 * 
	 */
	public synchronized void deleteImp()
		throws JposException
	{
		super.deleteImp();			
	}	

	/**
	 * setCharacterSet()
	 * 
	 * @param characterSet int number of the characterSet to use
	 * 
	 * @exception JposException
	 */
	public synchronized void setCharacterSet(int characterSet)
		throws JposException
	{
		int[] validCharacterSets = serviceState.getValidCharacterSets();
		Tracer.trace(4, className, "setCharacterSet()", "characterSet = "+new Integer(characterSet).toString());

		int deviceCharSet = -1;
		byte[] charCommand = CHARACTER_SET_SELECT;
		
		// Character set 998 selects device character set 0
		if(characterSet != 998)
		{
			for(int i = 0 ; i < validCharacterSets.length ; i++)
			{
				if(validCharacterSets[i] == characterSet)
				{
					deviceCharSet = i;
					break;
				}
			}
		}
		else
			deviceCharSet = 0;			

		Tracer.trace(4, className, "setCharacterSet()", "deviceCharSet = "+new Integer(deviceCharSet).toString());

		if(deviceCharSet == -1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		else
			charCommand[2] = (byte)(48 + deviceCharSet);

		// The device command is sent before the encoder is rebuilt. If the encoder then fails, the
		// display has already switched character set.
		ibm4840LDConnection.write(charCommand);

		// Set new JAVA codepage
		try
		{
			// 998 has no Java code page of its own, so it is encoded as 437.
			displayBE = new ByteEncoder(characterSet == 998 ? 437 : characterSet);
		}
		catch(UnsupportedEncodingException e2)
		{
			Tracer.trace(4, className, "setCharacterSet()", "Unsupported Code Page (ByteEncoder)");
			throw new JposException(JposConst.JPOS_E_FAILURE,"JPOS_E_FAILURE: Unsupported code page: "+characterSet);
		}
		
		Tracer.trace(4, className, "setCharacterSet()", "Exit");
	}

	/** 
	 * setCurrentWindow(int window)
	 * 
	 * @exception JposException
	 */	
	public void setCurrentWindow(int window) 
				throws JposException	
			{
				// Only window 0, the whole display, exists.
				if(window != 0)
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/**
	 * setCursorUpdate(boolean cursorUpdate)
	 * 
	 * @param cursorUpdate boolean. True - autoupdate, False - no autoupdate
	 * 
	 * @exception JposException
	 */
	public void setCursorUpdate(boolean cursorUpdate)
				throws JposException
			{}	

	/**
	 * setDeviceBrightness(int brightness)
	 * 
	 * @param brightness int
	 * 
	 * @exception JposException
	 * 
	 */
	public void setDeviceBrightness(int brightness) 
		throws JposException	
	{
		int deviceBrightness = serviceState.getDeviceBrightness();

		byte[] brightnessCmd = BRIGHTNESS_CONTROL;

		Tracer.trace(4, className, "setDeviceBrightness()", "Brightness = "+new Integer(brightness).toString());

		// Compare brightness
		if(brightness != deviceBrightness)
		{
			// Maps a 0 to 100 percentage onto six device levels. For example, 50 falls in the 46
			// to 59 band and sends 0x33, and any value above 80 sends 0x35.
			if(brightness <= 0)
				brightnessCmd[5] = 0x30;
			else if(brightness <= 32)
				brightnessCmd[5] = 0x31;
			else if(brightness <= 45)
				brightnessCmd[5] = 0x32;
			else if(brightness <= 59)
				brightnessCmd[5] = 0x33;
			else if(brightness <= 80)
				brightnessCmd[5] = 0x34;
			else
				brightnessCmd[5] = 0x35;

			Tracer.trace(4, className, "setDeviceBrightness()",
					   						  "Brightness Cmd= ["+Integer.toHexString(new Byte(brightnessCmd[0]).intValue())+
											   					  Integer.toHexString(new Byte(brightnessCmd[1]).intValue())+
											   					  Integer.toHexString(new Byte(brightnessCmd[2]).intValue())+
											   					  Integer.toHexString(new Byte(brightnessCmd[3]).intValue())+
											   					  Integer.toHexString(new Byte(brightnessCmd[4]).intValue())+
									   								  Integer.toHexString(new Byte(brightnessCmd[5]).intValue())+"]");

			ibm4840LDConnection.write(brightnessCmd);
		}	

		Tracer.trace(4, className, "setDeviceBrightness()", "Exit");
	}

	/** 
	 * setInterCharacterWait
	 * 
	 * @param interCharacterWait int
	 * 
	 * @exception JposException
	 * 
	 * This method is not applicable to the 4840 Display
	 */	
	public void setInterCharacterWait(int interCharacterWait) 
				throws JposException	
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/**
	 * setMarqueeFormat(int format)
	 * 
	 * @param format int
	 * 
	 * @exception JposException
	 * 
	 * This method is not applicable to the 4840 Display
	 */
	public void setMarqueeFormat(int format)
				throws JposException 
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/**
	 * setMarqueeRepeatWait
	 * 
	 * @param marqueeRepeatWait int
	 * 
	 * @exception JposException
	 * 
	 * This method is not applicable to the 4840 Display
	 */
	public void setMarqueeRepeatWait(int marqueeRepeatWait)
				throws JposException 
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/**
	 * setMarqueeType(int marqueeType)
	 * 
	 * @param marqueeType int
	 * 
	 * @exception JposException
	 * 
	 * This method is not applicable to the 4840 Display
	 */
	public void setMarqueeType(int marqueeType)
				throws JposException 
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/**
	 * setMarqueeUnitWait
	 * 
	 * @param marqueeUnitWait int
	 * 
	 * @exception JposException
	 * 
	 * This method is not applicable to the 4840 Display
	 */
	public void setMarqueeUnitWait(int marqueeUnitWait)
				throws JposException 
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/**
	 * clearDescriptors()
	 * 
	 * @exception JposException
	 * 
	 * This method is not applicable to the 4840 Display
	 */
	public void clearDescriptors()
				throws JposException
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/**
	 * clearText()
	 * 
	 * @exception JposException
	 * 
	 */
	public void clearText()
		throws JposException	
	{
		int i, k;
		
		// get the space code in the appropriate Code Page
		byte[] bytes = displayBE.getBytes(" ");

		Tracer.trace(4, className, "clearText()", "Enter");

		// The device is cleared before the buffer, so both are blank when the cursor is homed.
		ibm4840LDConnection.write(CLEAR_DISPLAY);

		// Clear your current buffer
		for(i = 0 ;  i < serviceState.getDeviceRows() ; i++)
			for(k = 0 ; k < serviceState.getDeviceColumns() ; k++)
				displayBuffer[i][k] = bytes[0];

		// Place cursor at 0,0
		setCursorRow(0);
		setCursorColumn(0);

		Tracer.trace(4, className, "clearText()", "Exit");
	}

	/** 
	 * createWindow(int inRow, int inColumn, int inHeight, int inWidth, int outHeight, int outWidth)
	 * 
	 * @param inRow int
	 * @param inColumn int
	 * @param inHeight int
	 * @param inWidth int
	 * @param outHeight int
	 * @param outWidth int
	 *  
	 * @exception JposException
	 */	
	public void createWindow(int inRow, int inColumn, int inHeight,
										int inWidth,
										int outHeight,
										int outWidth) 
				throws JposException	
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/** 
	 * destroyWindow()
	 * 
	 * @exception JposException
	 */	
	public void destroyWindow() 
				throws JposException	
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/** 
	 * directIO(int command, int[] data, Object string)
	 * 
	 * @param command int
	 * @param data int[]
	 * @param string Object
	 * 
	 * @exception JposException
	 */	
	public synchronized void directIO(int command, int[] data, Object string)
		throws JposException
	{
		try
		{
			Tracer.trace(4, className, "directIO()", "Entry");
			Tracer.trace(4, className, "directIO()", "command = "+command);
			if(data.length > 0)
				Tracer.trace(4, className, "directIO()", "data[0] = "+data[0]);

			serviceState.isOpen();

			switch(command)
			{
				// Change the number of rows of the Line Display
				case 0:
					Tracer.trace(4, className, "directIO()", "SELECT_APA_NUMBER_OF_ROWS");
					
					byte setScreenMode[] = SCREEN_MODE;

					// check if we have a non-zero amount of data	
					if (data.length == 0)
						throw new JposException(JposConst.JPOS_E_ILLEGAL,
												 "JPOS_E_ILLEGAL: Invalid number of rows specified");

					if((data[0] != 5) && (data[0] != 4) && (data[0] != 2))
						throw new JposException(JposConst.JPOS_E_ILLEGAL,
												 "JPOS_E_ILLEGAL: Invalid number of rows specified");
					else
					{
						// 4 and 5 rows are allowed only while the current character set is 437 or
						// 998. Otherwise this throws before any state or device setting changes.
						if(((data[0] == 5) || (data[0] == 4)) && ((serviceState.getCharacterSet() == 437) || (serviceState.getCharacterSet() == 998)))
							changeValidCharacterSets(data[0]);
						else if(data[0] == 2)
							changeValidCharacterSets(data[0]);
						else
							throw new JposException(JposConst.JPOS_E_ILLEGAL,
												 "JPOS_E_ILLEGAL: Invalid character set specified");

						numberOfRows = data[0];

						// Rows must be updated before the buffer is reallocated below, because the
						// buffer is sized from getRows().
						serviceState.setRows(numberOfRows);
						serviceState.setDeviceRows(numberOfRows);

						// set the bit for the appropriate number of display rows
						if(numberOfRows == 2)
							setScreenMode[5] = 0x38;
						else if(numberOfRows == 4)
							setScreenMode[5] = 0x36;
						else	// 5 rows
							setScreenMode[5] = 0x37;

						ibm4840LDConnection.write(setScreenMode);

						byte[] cursorModeCommand = CURSOR_MODE;
						if(cursorState.equalsIgnoreCase("ON") && numberOfRows > 2)
							ibm4840LDConnection.write(CURSOR_MODE);
						else
						{
							cursorModeCommand[5] = 0x30;	// default = OFF
							ibm4840LDConnection.write(cursorModeCommand);
						}

						displayBuffer = new byte[serviceState.getRows()][serviceState.getColumns()];

						// Initialize ByteEncoder instance
						int charSet = serviceState.getCharacterSet();

						// Character set 998 is encoded with code page 437
						if(charSet == 998)
							charSet = 437;

						displayBE = new ByteEncoder(charSet);

						clearText();
					}
					break;

				default:
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
		} // end try
		catch(UnsupportedEncodingException e2)
		{
			Tracer.trace(4, className, "directIO()", "UnsupportedEncoding Exceptioneption!");
			throw new JposException(JposConst.JPOS_E_FAILURE,"JPOS_E_FAILURE: Unsupported code page:"+serviceState.getCharacterSet());
		}
		catch(JposException je)
		{
			Tracer.trace(4, className, "directIO()", "Exception = "+je);
			throw je;
		}

		Tracer.trace(4, className, "directIO("+command+", data, string)", "Exit");
	}

	/**
	 * displayText(String text, int attribute)
	 * 
	 * @param text String to display
	 * @param attribute attribute
	 * 
	 * @exception JposException
	 * 
	 */
	public void displayText(String text,int attribute)
				throws JposException
			{
				int cursorRow, cursorCol, r, c;
				int numRows = serviceState.getRows();
				int numCols = serviceState.getColumns();

				cursorRow = serviceState.getCursorRow();
				cursorCol = serviceState.getCursorColumn();
		
				// save current cursor position
				r = cursorRow;
				c = cursorCol;

				byte[] attrCmd = DISPLAY_MODE;
				Tracer.trace(4, className, "displayText()", "Entry");

				// attribute 1 = blink
				if(attribute == 1)
					attrCmd[2] = 0x35;
				else
					attrCmd[2] = 0x30;
				
				ibm4840LDConnection.write(attrCmd);

				Tracer.trace(4, className, "displayText()", "Create tempBuffer");

				byte[] bytes = new byte[0];

				// setup multi-byte
				Tracer.trace(4, className, "displayText()", "Before getBytes()");

				bytes = displayBE.getBytes(text);

				Tracer.trace(4, className, "displayText()", "(Byte) Text Length = "+new Integer(bytes.length).toString());

				// Fill Buffer with the text
				for(int i = 0 ; i < bytes.length ; i++)
				{
					// Wrapping is done before the next byte is stored, so the line ends with the
					// cursor at numCols and only the following byte moves it to a new row.
					if(cursorCol >= numCols)
					{	
						if(cursorRow < numRows - 1)
							cursorRow++;
						else
							scrollText(1, 1);
						cursorCol = 0;
					}

					// Java bytes are signed, so only 0x00 to 0x1f count as control codes here;
					// bytes from 0x80 up are negative and go to the display branch. Control codes
					// other than CR and LF are dropped without moving the cursor.
					if((bytes[i] >= 0) && (bytes[i] <= 0x1f))
					{
						// Carriage Return or Linefeed
						if(bytes[i] == 0x0d)
							cursorCol = 0;
						else if(bytes[i] == 0x0a)
							cursorCol = numCols + 1;				
					}
					else
					{ 
						if(displayBE.isDBCSCodePage())
						{ 
							if(displayBE.isDBCSLeadByte(bytes[i]))
							{ 
								// A double-byte character needs two cells, so the row wraps when
								// it would start in the last column. For example, with 20 columns
								// a lead byte at column 19 goes to column 0 of the next row.
								if(cursorCol+1 >= numCols)
								{	// At the End of the Line, wrap to the next one
									cursorCol = 0;
									if(cursorRow < numRows - 1)
										cursorRow++;
									else
										scrollText(1, 1);
								}
								displayBuffer[cursorRow][cursorCol] = bytes[i];
								// The trail byte is taken here and i is advanced past it, so the
								// loop does not handle it again.
								displayBuffer[cursorRow][cursorCol + 1] = bytes[++i];
								cursorCol+=2;
							}
							else
							{
								displayBuffer[cursorRow][cursorCol] = bytes[i];
								cursorCol++;
							}
						}
						else
						{
							displayBuffer[cursorRow][cursorCol] = bytes[i];
							cursorCol++;
						}
					}

					// Move to the next line after a linefeed
					if(cursorCol > numCols)
					{
						if(cursorRow < numRows - 1)
						{
							cursorRow++;
							cursorCol = 0;
						}
						else
						{
							if(i != bytes.length-1)	
							{
								scrollText(1, 1);
								cursorCol = 0;
							}
						}
					}
				}
				
				// If current brightness is not OFF, update the display.
				if(0 != serviceState.getDeviceBrightness())
						updateDisplayFromBuffer();

				// Update cursor location
				if(serviceState.getCursorUpdate())
				{
					setCursorRow(cursorRow);
					setCursorColumn(cursorCol);
				}
				else
				{
					setCursorRow(r);
					setCursorColumn(c);
				}

				Tracer.trace(4, className, "displayText()", "Exit");
			}

	/**
	 * displayTextAt(int row, int column, String text, int attribute)
	 * 
	 * @param row int
	 * @param column int
	 * @param text String
	 * @param attribute int
	 * 
	 * @exception JposException
	 * 
	 * not supported for All Points Addressable
	 */
	public void displayTextAt(int row, int column, String text, int attribute)
				throws JposException
			{
			}

	/**
	 * refreshWindow(int window)
	 * 
	 * @param window int
	 * 
	 * @exception JposException
	 * 
	 * Only window 0 is accepted.
	 */
	public void refreshWindow(int window)
				throws JposException 
			{
				if(window != 0)
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

	/** 
	 * setCursorColumn(int cursorColumn)
	 * 
	 * @param cursorColumn int
	 * 
	 * @exception JposException
	 * 
	 */	
	public void setCursorColumn(int cursorColumn) 
		throws JposException	
	{
		int cursorRow = serviceState.getCursorRow();

		Tracer.trace(4, className, "setCursorColumn()", "cursorColumn = "+new Integer(cursorColumn).toString());

		try
		{
			// Instead of throwing an exception, we'll let method wrap the cursor
			if((cursorColumn < serviceState.getColumns()) || (cursorRow + 1 < serviceState.getRows()))
			{	
				byte[] cmdBuffer = formCursorCommand(cursorRow, cursorColumn);
				ibm4840LDConnection.write(cmdBuffer);

				byte[] cursorModeCommand = CURSOR_MODE;
				if(cursorState.equalsIgnoreCase("ON") && numberOfRows > 2)
				{
					cursorModeCommand[5] = 0x32;
					ibm4840LDConnection.write(cursorModeCommand);
				}
			}
			else
			{
				if(cursorState.equalsIgnoreCase("ON") && numberOfRows > 2)
				{
					byte[] cursorModeCommand = CURSOR_MODE;
					cursorModeCommand[5] = 0x30;	// default = OFF
					ibm4840LDConnection.write(cursorModeCommand);
				}
			}
		}
		catch(JposException je)
		{
			throw je;
		}

		serviceState.setCursorColumn(cursorColumn);
	}

	/** 
	 * setCursorRow(int cursorRow)
	 * 
	 * @param cursorRow int
	 * 
	 * @exception JposException
	 * 
	 */	
	public void setCursorRow(int cursorRow) 
		throws JposException	
	{
		int cursorColumn = serviceState.getCursorColumn();

		Tracer.trace(4, className, "setCursorRow()", "cursorRow = "+new Integer(cursorRow).toString());

		// Instead of throwing an exception, we'll let method wrap the cursor
		try
		{
			// The same range rule applies as in setCursorColumn. The row is stored even when no
			// position command is sent.
			if((cursorColumn < serviceState.getColumns()) || (cursorRow + 1 < serviceState.getRows()))
			{
				byte[] cmdBuffer = formCursorCommand(cursorRow, cursorColumn);
				ibm4840LDConnection.write(cmdBuffer);

				byte[] cursorModeCommand = CURSOR_MODE;
				if(cursorState.equalsIgnoreCase("ON") && numberOfRows > 2)
				{
					cursorModeCommand[5] = 0x32;
					ibm4840LDConnection.write(cursorModeCommand);
				}
			}
			else
			{
				if(cursorState.equalsIgnoreCase("ON") && numberOfRows > 2)
				{
					byte[] cursorModeCommand = CURSOR_MODE;
					cursorModeCommand[5] = 0x30;	// default = OFF
					ibm4840LDConnection.write(cursorModeCommand);
				}
			}
		}
		catch(JposException je)
		{
			throw je;
		}

		serviceState.setCursorRow(cursorRow);
	}

	/**
	 * scrollText(int direction, int units)
	 * 
	 * @param direction int
	 * @param units int
	 * 
	 * @exception JposException
	 * 
	 */
	public void scrollText(int direction, int units)
				throws JposException
			{
				int r, c;
				int numRows = serviceState.getRows();
				int numCols = serviceState.getColumns();

				Tracer.trace(4, className, "scrollText()", "Entry");
	
				// 1 = up, 2 = down, 3 = left, 4 = right
				switch(direction)
				{
					case 1:
						Tracer.trace(4, className, "scrollText()", "DISP_ST_UP");
						for(int i = 0 ; i < units ; i++)
						{
							// Move all Rows Up
							for(r = 0 ; r < numRows - 1 ; r++)
								for(c = 0 ; c < numCols ; c++)
									displayBuffer[r][c] = displayBuffer[r + 1][c];

							// Clear last Row
							for(c = 0 ; c < numCols ; c++)
								displayBuffer[r][c] = 0x20;
						}
						break;

					case 2:
						Tracer.trace(4, className, "scrollText()", "DISP_ST_DOWN");
						for(int i = 0 ; i < units ; i++)
						{
							// Move all Rows Down
							for(r = numRows - 1 ; r > 0 ; r--)
								for(c = 0 ; c < numCols ; c++)
									displayBuffer[r][c] = displayBuffer[r - 1][c];

							// Clear first Row
							for(c = 0 ; c < numCols ; c++)
								displayBuffer[0][c] = 0x20;
						}
						break;

					case 3:
						Tracer.trace(4, className, "scrollText()", "DISP_ST_LEFT");
						for(int i = 0 ; i < units ; i++)
						{
							// Move all Cols Left
							for(r = 0 ; r < numRows ; r++)
							{
								// After this loop c is numCols - 1, so the following line blanks
								// the last column.
								for(c = 0 ; c < numCols -1 ; c++)
									displayBuffer[r][c] = displayBuffer[r][c + 1];								

								// Clear last Col
								displayBuffer[r][c] = 0x20;
							}
						}
						break;

					case 4:
						Tracer.trace(4, className, "scrollText()", "DISP_ST_RIGHT");
						for(int i = 0 ; i < units ; i++)
						{
							// Move all Cols Right
							for(r = 0 ; r < numRows ; r++)
							{
								// After this loop c is 0, so the following line blanks the first
								// column.
								for(c = numCols - 1 ; c > 0 ; c--)
									displayBuffer[r][c] = displayBuffer[r][c - 1];								

								// Clear first Col
								displayBuffer[r][c] = 0x20;
							}
						}
						break;
					default:
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
				}

				// Every direction redraws the whole display, whatever the brightness.
				updateDisplayFromBuffer();
			}

	/** 
	 * setDescriptor(int descriptor, int attribute) 
	 * 
	 * @param descriptor int
	 * @param attribute int
	 * 
	 * @exception JposException
	 */	
	public void setDescriptor(int descriptor, int attribute) 
		throws JposException	
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	
	//-------------------- private methods --------------------//

  /**
   * changeValidCharacterSets()
   * 
   * @exception JposException
   * 
   */
	private void changeValidCharacterSets(int numberOfRows)
		throws JposException
	{
		Tracer.trace(4, className, "changeValidCharacterSets()", "Entry");
		String characterSetList;

		// character Set lists
		int[] validCodePages = new int[]{437, 932, 104, 936, 950, 998};
		int[] limitedCodePages = new int[]{437, 998};

		try
		{
			// The full list applies only to 2 rows. For 4 or 5 rows only 437 and 998 are offered.
			// The list string is kept in the same order as the array, because setCharacterSet uses
			// the array index as the device number.
			if(numberOfRows == 2)
			{	
				serviceState.setValidCharacterSets(validCodePages);
				characterSetList = "437, 932, 104, 936, 950, "+String.valueOf(998);
				serviceState.setCharacterSetList(characterSetList);
			}
			else
			{
				serviceState.setValidCharacterSets(limitedCodePages);
				characterSetList = "437, "+String.valueOf(998);
				serviceState.setCharacterSetList(characterSetList);
			}
		}
		catch(JposException je)
		{
			throw je;
		}

		Tracer.trace(4, className, "changeValidCharacterSets()", "Exit");
	}


	private byte[] formCursorCommand(int row, int col)
	{
		byte[] cmd;

		// past the last column: wrap to the start of the next row
		if(col + 1 > serviceState.getColumns())
		{
			// With 20 columns and 2 rows, position (1, 20) wraps to (0, 0).
			row++;
			col = 0;
			if(row + 1 > serviceState.getRows())
				row = 0;
		}

		if(col + 1 < 10)
		{
			cmd = CURSOR_POS_LT_10;
			// Row and column are sent 1-based as ASCII digits, so row 0 with column 3 gives 0x31
			// and 0x34.
			cmd[2] = (byte)(0x30+row+1);
			cmd[4] = (byte)(0x30+col+1);
			Tracer.trace(4, className, "formCursorCommand()",
										  "Cursor Position Cmd= ["+Integer.toHexString(new Byte(cmd[0]).intValue())+
																   Integer.toHexString(new Byte(cmd[1]).intValue())+
																   Integer.toHexString(new Byte(cmd[2]).intValue())+
																   Integer.toHexString(new Byte(cmd[3]).intValue())+
																   Integer.toHexString(new Byte(cmd[4]).intValue())+
																   Integer.toHexString(new Byte(cmd[5]).intValue())+"]");
		}
		else
		{
			cmd = CURSOR_POS_GT_10;
			cmd[2] = (byte)(0x30+row+1);
			// Columns from 10 up are sent as two digits. For example, col 11 gives position 12, so
			// byte 4 is 0x31 and byte 5 is 0x32. The tens digit is set only when it is 1 or 2.
			if(((col + 1)/10) == 1)
				cmd[4] = 0x31;
			if(((col + 1)/10) == 2)
				cmd[4] = 0x32;
			if(((col + 1)%10) != 0)
				cmd[5] = (byte)(0x30+((col + 1)%10));
			else
				cmd[5] = 0x30;
			Tracer.trace(4, className, "setCursorColumn()",
												 "Cursor Position Cmd= ["+Integer.toHexString(new Byte(cmd[0]).intValue())+
											   							  Integer.toHexString(new Byte(cmd[1]).intValue())+
											   							  Integer.toHexString(new Byte(cmd[2]).intValue())+
											   							  Integer.toHexString(new Byte(cmd[3]).intValue())+
											   							  Integer.toHexString(new Byte(cmd[4]).intValue())+
									   									  Integer.toHexString(new Byte(cmd[5]).intValue())+
									   									  Integer.toHexString(new Byte(cmd[6]).intValue())+"]");
		}
		return cmd;
	}

	protected CommApiDeviceConnection getDeviceConnection()
	{
		return ibm4840LDConnection;
	}


	// Rewrites every row of the display from the buffer, then restores the cursor.
	private void updateDisplayFromBuffer()
		throws JposException
	{
		// The cursor is saved first because each row is placed with setCursorRow and
		// setCursorColumn, which change the stored position.
		int savedRow = serviceState.getCursorRow();
		int savedCol = serviceState.getCursorColumn();

		Tracer.trace(4, className, "updateDisplayFromBuffer()", "Entry");

		// One row is copied out at a time so that each write sends exactly getColumns() bytes.
		byte[] buffer = new byte[serviceState.getColumns()];

		for(int row = 0; row < serviceState.getRows() ; row++)
		{
			for(int col = 0; col < serviceState.getColumns(); col++)
				buffer[col] = displayBuffer[row][col];

			Tracer.trace(4, className, "updateDisplayFromBuffer()", "Row = "+new Integer(row).toString());

			setCursorRow(row);
			setCursorColumn(0);
			ibm4840LDConnection.write(buffer);
		}

		// return to current cursor location
		setCursorRow(savedRow);
		setCursorColumn(savedCol);

		Tracer.trace(4, className, "updateDisplayFromBuffer()", "Exit");
	}
}
