package com.ibm.uvm.abt.edit;

import java.awt.Point;
import java.util.ResourceBundle;

/**
 *
 * This is a property editor for java.awt.Point values.
 */
public class PointPropertyEditor extends java.beans.PropertyEditorSupport {
private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
public PointPropertyEditor() {
	super();
}
/**
 * Gets the property value as text.
**/
public String getAsText() {

	// A String value is shown unchanged, no value as an empty text, while Point(3, 4) shows as "3, 4".
	if(getValue() instanceof String)
		return (String) getValue();
	else if(getValue() == null)
		return "";
	else
		return new StringBuffer().append(((Point)getValue()).x).append(", ").append(((Point)getValue()).y).toString();
}
/**
 * Gets the property value as a java initialization string.
**/
public String getJavaInitializationString() {
	Point value = (Point)getValue();
	// A null value produces the origin.
	if ( value == null )
		return "new java.awt.Point(0,0)";
	else
		return new StringBuffer("new java.awt.Point(").append(value.x).append(", ").append(value.y).append(")").toString();
}
private Point parseForPoint(String string) throws Exception, NumberFormatException 
{
	int x;
	String yText;
	String xText;

	// Splits at the first comma. "3, 4" gives Point(3, 4), while "1,2,3" fails in Integer.valueOf.
	if ((x = string.indexOf(","))<0)
		throw (new java.lang.Exception(resabtedit.getString("x_and_y_must_be_sep")));
	yText = string.substring(x+",".length());
	xText = string.substring(0,x);
	return new Point(java.lang.Integer.valueOf(xText.trim()).intValue(),java.lang.Integer.valueOf(yText.trim()).intValue());
}
/**
 * Sets the property value from text such as "3, 4".
**/
public void setAsText(String text) throws IllegalArgumentException {
	try {
		setValue(parseForPoint(text));
	} catch (Exception ex) {
		throw new IllegalArgumentException(ex.getMessage());
	}
}


}
