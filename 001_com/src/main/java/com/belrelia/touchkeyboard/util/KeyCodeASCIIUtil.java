/*
 * Converts between JavaFX KeyCode constants and the integer held in each constant's private code
 * field. getASCII reads that field by reflection, caching the Field in a static so the lookup
 * happens once, and returns 0 if reflection fails. getKeyCode scans every constant through
 * getASCII and returns the first whose code matches, or null if none does.
 */
package com.belrelia.touchkeyboard.util;

import java.lang.reflect.Field;

import javafx.scene.input.KeyCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyCodeASCIIUtil {

	private static Field codeField=null;
	private static String CODE_FIELD_NAME="code";
	private static Logger logger = LoggerFactory.getLogger(KeyCodeASCIIUtil.class.getName());
	
	/**
	 * A null keyCode throws NullPointerException, which is not among the caught exceptions;
	 * reflection failures are logged and yield 0.
	 */
	public static int getASCII(KeyCode keyCode)
	{
        int asc = 0;
        try
        {
        	// reads the private "code" field of the enum via reflection
        	if(codeField==null)
        	{
        		codeField=keyCode.getClass().getDeclaredField(CODE_FIELD_NAME);
        		codeField.setAccessible(true);
        	}
        	asc=codeField.getInt(keyCode);
        }
        catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e)
        {
        	logger.error("Erro tentando recuperar o código ASC da tecla pressionada!",e);
        }
        return asc;
	}
	
	public static KeyCode getKeyCode(int asc)
	{
		KeyCode result=null;
		
		KeyCode[] keyCodeValues=KeyCode.values();
		
		for(int i=0;i<keyCodeValues.length;i++)
		{
			KeyCode keyCode=keyCodeValues[i];
			
			// Constants are checked in declaration order, so when two share a code the earlier one
			// is returned.
			if(getASCII(keyCode)==asc)
			{
				result=keyCode;
				break;
			}
		}
		
		return result;
	}
	
	public static void main(String args[])
	{
		System.out.println("Código ASC II para "+KeyCode.A+" é "+getASCII(KeyCode.A));
		System.out.println("Código ASC II para "+KeyCode.E+" é "+getASCII(KeyCode.E));
		System.out.println("Código ASC II para "+KeyCode.SCROLL_LOCK+" é "+getASCII(KeyCode.SCROLL_LOCK));
		System.out.println("Código ASC II para "+KeyCode.ALT+" é "+getASCII(KeyCode.ALT));
		System.out.println("Código ASC II para "+KeyCode.ENTER+" é "+getASCII(KeyCode.ENTER));
		System.out.println("Código ASC II para "+KeyCode.ESCAPE+" é "+getASCII(KeyCode.ESCAPE));
		System.out.println("Código ASC II para "+KeyCode.CONTROL+" é "+getASCII(KeyCode.CONTROL));
		System.out.println("Código ASC II para "+KeyCode.AT+" é "+getASCII(KeyCode.AT));
		System.out.println("Código ASC II para "+KeyCode.BACK_SPACE+" é "+getASCII(KeyCode.BACK_SPACE));
	}
	
	 
	
	
}
