package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;

import java.util.Enumeration;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * <P>Abstract print data compiler translating logical print data
 * into device escape sequences.
 *
 */
abstract class POSSPrintDataCompiler extends PrintDataCompiler implements POSPrinterConst
	{
	// instance variables set by methods...
	private PrintBitmapUtil bitmapUtil = null;
	/**
	 * The fonts are supplied per call by validate and compile rather than at construction.
	 */
	private PrinterFont[] printerFonts = null;
	private PrinterFont printerFont = null;
	/**
	 * Chooses between the two parameter values in getUnderlineBytes().
	 */
	private boolean inverted = false;
	/**
	 * Holds at most one entry per station and bitmap number. All access locks on the vector
	 * itself.
	 */
	private Vector setBitmapDataVector = new Vector();

	/**
	 * The current horizontal scale factor
	 */
	protected int currentHorizontalScale = 1;
	
	 /**
	 * The current vertical scale factor
	 */
	protected int currentVerticalScale = 1;

	/**
	* Constructor
	 * @param serviceState			The Printer Service state as defined in the JavaPOS Specification
	 * @exception		JposException
	 */
	POSSPrintDataCompiler(POSPrinterServiceState serviceState)
		throws JposException
		{
		super(serviceState);
		}

 	/**
	 * Validates the data.
	 * @param station 		The printer station
 	 * @param data			The logical data sent from the application
	 * @param validatemode	The validate mode
	 * @param bitmapUtil	The utility data class for bitmaps
	 * @param printerFonts	The printer font class array instance 
 	 * @exception JposException Any errors throw a JposException
	 */
	public void validate(int station, String data, int validatemode, 
		PrintBitmapUtil bitmapUtil, PrinterFont[] printerFonts)	throws JposException
		{
		// due to the nature of this operation some of the values get assigned here,
		// rather than passed into a data member...
		this.bitmapUtil = bitmapUtil;
		// Both values are stored before delegating, so the getters return them while the base
		// validation runs.
		this.printerFonts = printerFonts;
		super.validate(station, data, validatemode);
		}
	
	/**
	 * Translate the logical data to device specific data
	 * @param station 		The printer station
	 * @param data			The logical data sent from the application
	 * @return the data string represented by bytes for the device
	 * @param bitmapUtil	The utility data class for bitmaps
	 * @param printerFonts	The printer font class array instance 
	 * @exception JposException 
	 */
	public byte[] compile(int station, String data, int compilemode,
		PrintBitmapUtil bitmapUtil, PrinterFont[] printerFonts) throws JposException
		{
		// due to the nature of this operation some of the values get assigned here,
		// rather than passed into a data member...
		this.bitmapUtil = bitmapUtil;
		// Set before delegating, for the same reason as in validate.
		this.printerFonts = printerFonts;
		return super.compile(station, data, compilemode);
		}

	/**
	 * Get the inverted value
	 */
	protected boolean isInverted() { return inverted; } 

	/**
	 * Set the inverted value
	 */
	protected void setInverted(boolean invertedValue) { this.inverted = invertedValue; } 
	
 	/**
	 * Returns the bitmap utility.
	 */
	protected PrintBitmapUtil getPrintBitmapUtil() { return bitmapUtil; }
 	
 	/**
	 * Returns the printer fonts.
	 */
	protected PrinterFont[] getPrinterFonts() { return printerFonts; }
	
	/**
	 * Return the current PrinterFont
	 */
	public abstract PrinterFont getSelectedPrinterFont();

	/**
	 * Get the newline representation. It is possible some
	 * devices employ two bytes while others only one.
	 * @return the new line representation in bytes
	 */
	protected byte[] getNewlineBytes() { return new byte[] {0x0d, 0x0a}; }
		
	/**
	 * Updates the stored bitmap data. If the input bitmap has the same station and number
	 * as a currently stored SetBitmapData instance, the input bitmap data replaces
	 * the old one. If the filename string is length 0, then the existing stored
	 * SetBitmapData instance is deleted.
	 * @param d	The newly added bitmap data
	 */
	public void updateSetBitmapData(SetBitmapData d)
		{
		int station = d.getStation();
		int bitmapNumber = d.getBitmapNumber();
		
		synchronized(setBitmapDataVector)
			{
			// This lookup locks the same vector again, which Java monitors allow.
			SetBitmapData oldSetBitmapData = getSetBitmapData(station, bitmapNumber);
			if (oldSetBitmapData != null)
				setBitmapDataVector.removeElement(oldSetBitmapData);
			// An empty file name removes the old entry and adds nothing, so it works as a delete.
			if (d.getFileName().length() > 0) // don't add an empty element to the vector!
				setBitmapDataVector.addElement(d);
			}
		}

	/**
	 * Get the SetBitmapData with the same station and bitmap number as the input parameters.
	 * If there isn't one currently stored then return null.
	 * @param station			The print station
	 * @param bitmapNumber		The bitmap number
	 * @return					The SetBitMapData instance that matches or null
	 */
	public SetBitmapData getSetBitmapData(int station, int bitmapNumber)
		{
		synchronized(setBitmapDataVector)
			{
			for (Enumeration enumeration = setBitmapDataVector.elements(); enumeration.hasMoreElements(); )
				{
				SetBitmapData d = (SetBitmapData)enumeration.nextElement();
				if (d.getStation() == station && d.getBitmapNumber() == bitmapNumber)
					return d;
				}
			return (SetBitmapData)null;
			}
		}

	/**
	 * Get the device escape sequences
	 * @param item			The character string print data item
	 * @param index			The index of the attribute
	 * @return the byte sequence for the device specific escape sequence
	 * @exception PrintDataParseException
	 */
	protected byte[] getDeviceEscapeSequenceBytes(String item, int index)
		throws PrintDataParseException, JposException
		{
		// index is the position of the first character of the candidate sequence within item.
		String errorMsg = new String("Illegal device escape sequence at index " + index);
		int i = index;
		try
			{
			// Only ESC (0x1b) starts a multi-character sequence. Any other character is returned
			// as a single byte.
			switch (item.charAt(i++))
				{
				case 0x1b:
					// In validating mode a rejected sequence throws JposException. Otherwise it
					// throws PrintDataParseException, as everywhere below.
					switch (item.charAt(i++))
						{
						case '!':
							{
							char b = item.charAt(i++);
							// Every ESC ! sequence built later in this class uses 0x01..0x0A or
							// 0x81..0x8A, which are inside this range.
							if (! ((b >= 1 && b <= 10) ||
							       (b >= 129 && b <= 138)) )
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
						
							}
							break;
						case '"':
							{
							char b1 = item.charAt(i++);
							if (b1 < 0x01 || b1 > 0x02)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							}
							break;
						case '#':
							{
							char b2 = item.charAt(i++);
							// wide open to anything...
							}
							break;
						case '$':
							char b3 = item.charAt(i++);
							// Only 0 or 8..32 are accepted.
							if (!(b3 == 0 || (b3 >= 8 && b3 <= 32)))
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							break;
						case 0x0e:
							break;
						case 0x17:
							break;
						case '5':
							break;
						case ':':
							break;
						case ';':
							break;
						case 'E':
							break;
						case 'F':
							break;
						case 'G':
							break;
						case 'L':
							break;
						case 'M':
							break;
						case '<':
							break;
						case '>':
							break;
						case 'O':
							break;
						case 'P':
							break;
						case 'Q':
							break;
						case 'R':
							break;
						case '?':
							{
							char b4 = item.charAt(i++);
							if (b4 < 0x01 || b4 > 0x02)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							}							
							break;
						case 'k':
							{ 
							// ESC k takes five parameters, each range-checked in order.
							char b5 = item.charAt(i++);
							if (b5 < 1 || b5 > 8)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							char b6 = item.charAt(i++);
							if (b6 < 2 || b6 > 4)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							char b7 = item.charAt(i++);
							// Values above 255 are rejected here, so the byte cast at the end
							// keeps this parameter intact.
							if (b7 < 1 || b7 > 255)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							char b8 = item.charAt(i++);
							if (b8 < 0 || b8 > 3)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							char b9 = item.charAt(i++);
							if (!(b9 == 0 || b9 == 1))
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							}
							break;
						case 't':
							break;
						case 'p':
							{
							char b10 = item.charAt(i++);
							if (b10 < 1 || b10 > 72)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							char b11 = item.charAt(i++);
							if (b11 < 0 || b11 > 40)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							}
							break;
						case 'q':
							{
							char b12 = item.charAt(i++);
							if (b12 < 0 || b12 > 25)
								{
								if (isValidating())
									throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
								else
									throw new PrintDataParseException();
								}
							}
							break;
						// These commands and any unlisted one are always rejected.
						case 'c':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'd':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case '@':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'a':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'D':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'T':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'w':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'x':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'f':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'n':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						case 'y':
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						default:
							if (isValidating())
								throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
							else
								throw new PrintDataParseException();
						}
					break;
				default:
					// not an escape sequence, only the single character is returned
					break;
				}
			}
		catch (StringIndexOutOfBoundsException e)
			{
			// A string that ends before all expected parameters counts as an illegal sequence.
			if (isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE, errorMsg);
			else
				throw new PrintDataParseException();
			}
		// Returns every character consumed, each cast to its low 8 bits. For example, ESC, '!',
		// 0x03 starting at index gives {0x1b, 0x21, 0x03}.
		byte[] minibytes = new byte[i - index];
		for (int k = index; k < i; k++)
			minibytes[k - index] = (byte)item.charAt(k);
		return minibytes;
		}
	
	/**
	 * Get the paper cut representation. This method is meant to be over-ridden 
	 * when the paper cut is not supported or is treated entirely different.
	 * The canonical cut method here is {esc} {'P'}. If the cut option is not
	 * supported (that is, there is no cut instruction for the device) then an
	 * empty sequence is returned.
	 * @param capcutValue		One of the POSPrinterConst CUT values or 0 for unsupported
	 * @return the cut string represented by bytes for the device
	 * @exception PrintDataParseException
	 */
	protected byte[] getPaperCutBytes(int capcutValue)
		throws PrintDataParseException, JposException
		{
		// 0 gives an empty sequence. Outside validation, unknown values fall back to the full cut
		// ESC P (0x1b 0x50).
		switch (capcutValue)
			{
			case 0:		// not supported
				return new byte[0];
			case PTR_CP_FULLCUT:
				return new byte[] {0x1b, 0x50};
			default:
				if (isValidating())
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				else
					return new byte[] {0x1b, 0x50}; // default
			}
		}

	/**
	 * Get the paper feed and cut representation. The newline sequence is
	 * repeated recLinesToPaperCut times, followed by the cut instruction
	 * unless the cut option is not supported.
	 * @param capcutValue		One of the POSPrinterConst CUT values or 0 for unsupported
	 * @return the feed and cut string sequence in the representation for this device
	 * @exception PrintDataParseException
	 */
	protected byte[] getFeedAndPaperCutBytes(int capcutValue) throws PrintDataParseException,
		JposException
		{
		int lines = this.getServiceState().getRecLinesToPaperCut();
		byte newline[] = this.getNewlineBytes();
		int len = newline.length;
			
		// Two extra bytes are reserved for the cut. With 3 lines and CR LF, the size is 3*2 + 2 =
		// 8: newlines fill 0..5 and the cut fills 6 and 7.
		byte b[] = new byte[lines*len + (capcutValue == 0 ? 0 : 2)];
		for(int i = 0; i < lines; i++)
			for (int j= 0; j < len; j++)
			b[i*len+j] = newline[j];
		switch (capcutValue)
			{
			case 0:		// not supported
				break;
			case PTR_CP_FULLCUT:
				b[lines*len+0] = 0x1b;
				b[lines*len+1] = 0x50;
			break;
			default:
				// In validating mode this throws after the buffer is built. Otherwise the ESC P
				// fallback goes into the reserved bytes.
				if (isValidating())
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				else
					{ // default
					b[lines*len+0] = 0x1b;
					b[lines*len+1] = 0x50;
					}
			}
		return b;
		}


	protected byte[] getFeedPaperCutAndStampBytes(int capcutValue) throws PrintDataParseException,
		JposException
		{
		// The same four bytes are returned whatever capcutValue is.
		byte cn[] = new byte[] { 0x1b, 0x4f, 0x1b, 0x51 };
		return cn;
		}

	/**
	 * Get the bold representation.
	 * @return the printer representation for the bold attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getBoldBytes() throws PrintDataParseException, JposException
		{ 
		return new byte[] { 0x1b, (byte)0x45 };
		}

	/**
	 * Get the underline representation.
	 * @return the printer representation of the underline attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getUnderlineBytes() throws PrintDataParseException, JposException
		{ 
		// The inverted flag selects parameter 4 instead of 3.
		if (isInverted())
			{
			return new byte[] { 0x1b, 0x21, (byte)0x4 };
			}
		else
			{
			return new byte[] { 0x1b, 0x21, (byte)0x3 };
			}
		}

	/**
	 * Get the underline representation.
	 * @return the printer representation of the underline attribute
	 * for the given thickness
	 * @exception PrintDataParseException
	 * @param thickness The underline thickness
	 */
	protected byte[] getUnderlineBytes(int thickness) throws PrintDataParseException, JposException
		{  
		int underlineType = thickness;
		switch (underlineType)
			{
			case 0: // no underline
				// 0x83 and 0x84 are 0x80 plus the 3 and 4 used by getUnderlineBytes().
				return new byte[] {0x1b, 0x21, (byte)0x83, 0x1b, 0x21, (byte)0x84 };
			case 1:
				return getUnderlineBytes();
			default:
				if (isValidating())
					throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal underline thickness");
				else
					{
					// Outside validation, negative thickness is handled like 0 and anything above
					// 1 like 1.
					if (underlineType < 0)
						return new byte[] {0x1b, 0x21, (byte)0x83, 0x1b, 0x21, (byte)0x84 };
					else // treated as 1 for any greater val
						return getUnderlineBytes();
					}
			}
		}

	/**
	 * Get the reverse mode representation.
	 * @return the printer representation of the reverse video attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getReverseVideoBytes() throws PrintDataParseException, JposException
		{
		return new byte[] { 0x1b, 0x21, (byte)0x5 };
		}

		/**
	 * Get the shading representation.
	 * @return the printer representation of the shading attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getShadingBytes() throws PrintDataParseException, JposException
		{
		return new byte[] { 0x1b, 0x21, (byte)0xA };
		}
	  
	/**
	 * Get the shading value. In validating mode only 0, 50 and 100 are
	 * accepted and an empty sequence is returned.
	 * @param shadevalue The shading percentage
	 * @return the printer representation of the shading attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getShadingBytes(int shadevalue) throws PrintDataParseException, JposException
		{
		byte[] bytes = new byte[0];
		// Validating mode only checks for 0, 50 or 100 and returns an empty sequence.
		if (isValidating())
			{
			if (shadevalue != 0 && shadevalue != 50 && shadevalue != 100)
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
		else
			{
			// Outside validation, 1..49 and negatives give 0x0A, and 50 or more gives 0x08. For
			// example, 30 gives ESC ! 0x0A and 75 gives ESC ! 0x08.
			if (shadevalue == 0)
				bytes = new byte[] { 0x1b, 0x21, (byte)0x88, 0x1b, 0x21, (byte)0x8a }; // switch both reverse and shade off
			else if (shadevalue < 50)
				bytes = new byte[] { 0x1b, 0x21, (byte)0xA };
			else
				bytes = new byte[] { 0x1b, 0x21, (byte)0x8 };
			}
		return bytes;			
		}
		
	/**
	 * Get the representation for normal wide and normal high.
	 * @return the printer representation of the size attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getSingleWideSingleHighBytes() throws PrintDataParseException, JposException
		{
		// Both scale fields are set to 1 here, as in each size method below.
		currentHorizontalScale = 1;
		currentVerticalScale = 1;
		return new byte[] { 0x1b, 0x21, (byte)0x82, 0x1b, 0x21, (byte)0x81 }; // reset both DH and DW off
		}

	/**
	 * Get double wide representation.
	 * @return the printer representation of the size attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getDoubleWideBytes() throws PrintDataParseException, JposException
		{
		currentHorizontalScale = 1;
		currentVerticalScale = 1;
		return new byte[] { 0x1b, 0x21, (byte)0x2 };
		}
	
	/**
	 * Get double high.
	 * @return the printer representation of the size attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getDoubleHighBytes() throws PrintDataParseException, JposException
		{
		currentHorizontalScale = 1;
		currentVerticalScale = 1;
		return new byte[] { 0x1b, 0x21, (byte)0x1 };
		}
		
	/**
	 * Get the escape sequence representation for double wide and double high
	 * @return the printer representation of the size attribute
	 * @exception PrintDataParseException
	 */
	protected byte[] getDoubleWideDoubleHighBytes() throws PrintDataParseException, JposException
		{
		currentHorizontalScale = 1;
		currentVerticalScale = 1;
		// This is the double-wide sequence followed by the double-high sequence.
		return new byte[] { 0x1b, 0x21, (byte)0x2, 0x1b, 0x21, (byte)0x1 };
		}
	
 	}
