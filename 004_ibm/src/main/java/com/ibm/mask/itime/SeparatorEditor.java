package com.ibm.mask.itime;

/**
 * SeparatorEditor is a PropertyEditor for the separator.<p>
 */

public class SeparatorEditor extends java.beans.PropertyEditorSupport
{
    /**
     * @return java.lang.String
     */
    public String getJavaInitializationString()
    {
    	// Only a single backslash is escaped, producing "\\". getValue must be a non-null String.
    	if (getValue().equals("\\"))
        	return "\"\\\\\"";	// String.valueOf(\)
        else
        	return new StringBuffer("\"").append((String)getValue()).append("\"").toString();
    }
}
