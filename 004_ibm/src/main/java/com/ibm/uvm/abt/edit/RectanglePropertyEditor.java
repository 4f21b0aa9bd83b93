/*
 * Lets a java.awt.Rectangle property be edited as text. getAsText writes x, y, width and height
 * joined by ", ". setAsText parses four comma-separated integers back into a Rectangle through
 * parseForRectangle. getJavaInitializationString writes the matching constructor call. Parse
 * failures reach the caller as IllegalArgumentException carrying the resource-bundle message.
 */
package com.ibm.uvm.abt.edit;

import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

 public class RectanglePropertyEditor extends PropertyEditorSupport {
	 
private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	/**
	 * Answer the x, y, width and height of this Rectangle as a
	 * comma separated String.
	 */
	public String getAsText() {
		// A String value is returned unchanged, so the Rectangle cast below runs only for values
		// that are not Strings.
		if (getValue() instanceof String) {
			return (String) getValue();
		}
		if (getValue() == null) {
			return "";
		}
		Rectangle rect = (Rectangle) getValue();
		StringBuffer sb = new StringBuffer("");
		sb.append(rect.x).append(", ");
		sb.append(rect.y).append(", ");
		sb.append(rect.width).append(", ");
		sb.append(rect.height);
		return sb.toString();
	}

public String getJavaInitializationString() {
	Rectangle rect = (Rectangle) getValue();
	if (rect == null) {
		// A null value yields an all-zero rectangle, so a null property still produces code that
		// compiles.
		return "new java.awt.Rectangle(0,0,0,0)";
	}
	StringBuffer sb = new StringBuffer("new java.awt.Rectangle(");
	sb.append(rect.x).append(", ");
	sb.append(rect.y).append(", ");
	sb.append(rect.width).append(", ");
	sb.append(rect.height);
	sb.append(")");
	return sb.toString();
}

/**
 * Parse a string that represents a rectangle and construct an
 * object that represents that rectangle.  Use the delimiter
 * for separation.
 */
private Rectangle parseForRectangle (String spec) throws Exception, NumberFormatException {
	String xString;
	String yString;
	String widthString;
	String heightString;
	String delimiter = ",";
	String aString = spec;

	// Only the first three commas split the input. For "1, 2,3 ,4" the parts are "1", " 2", "3 "
	// and "4", and trim removes the spaces. A fifth field would stay inside heightString and fail
	// integer parsing.
	int index = aString.indexOf(delimiter);
	if (index < 0) throw new Exception(resabtedit.getString("Rect_num_must_be_sep"));
	xString = aString.substring(0, index);
	aString = aString.substring(index + delimiter.length());

	index = aString.indexOf(delimiter);
	if (index < 0) throw new Exception(resabtedit.getString("Rect_num_must_be_sep"));
	yString = aString.substring(0, index);
	aString = aString.substring(index + delimiter.length());

	index = aString.indexOf(delimiter);
	if (index < 0) throw new Exception(resabtedit.getString("Rect_num_must_be_sep"));
	widthString = aString.substring(0, index);
	heightString = aString.substring(index + delimiter.length());
	
	return new Rectangle(
		(new Integer(xString.trim())).intValue(),
		(new Integer(yString.trim())).intValue(),
		(new Integer(widthString.trim())).intValue(),
		(new Integer(heightString.trim())).intValue());
}

	/**
	 * Sets 4 separate values from the given string.  The values
	 * are separated by commas.
	 *
	 * @param text java.lang.String
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		// A null text fails instanceof, so it throws IllegalArgumentException with a null message.
		if (text instanceof String) {
			try {
				setValue(parseForRectangle(text));
			}
			catch (Exception ex) {
				// Both the missing-comma Exception and NumberFormatException are rethrown as
				// IllegalArgumentException, as the PropertyEditor contract expects.
				throw new IllegalArgumentException(ex.getMessage());
			}
		}
		else {
			throw new IllegalArgumentException(text);
		}
	}
}
