/*
 * Edits a java.awt.Dimension property as text of the form "width, height" and produces Java source
 * that rebuilds the value.
 */
package com.ibm.uvm.abt.edit;

import java.awt.Dimension;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

public class DimensionPropertyEditor extends PropertyEditorSupport {
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	public String getAsText() {
		// A String value is shown as it is, no value as an empty text; Dimension(30, 40) shows as "30, 40".
		if (getValue() instanceof String) {
			return (String)getValue();
	}
		if (getValue() == null) {
			return "";
		}
		return new StringBuffer().append(((Dimension)getValue()).width).append(", ").append(((Dimension)getValue()).height).toString();
}

	public String getJavaInitializationString() {
		Dimension val = (Dimension)getValue();
		// When there is no value, the source builds a zero dimension.
		if (val == null)
			return "new java.awt.Dimension(0,0)";
		else
			return "new java.awt.Dimension("+val.width+", "+val.height+")";
}

	private Dimension parseForDimension(String text) throws Exception, NumberFormatException {
		int comma = text.indexOf(",");
		if (comma < 0)
			throw new Exception(resabtedit.getString("MustUseComma"));
		// For "30, 40" the comma is at index 2, so xText is "30" and yText " 40", trimmed to
		// Dimension(30, 40). For "1,2,3" the height text is "2,3", and Integer.valueOf throws.
		String yText = text.substring(comma+",".length());
		String xText = text.substring(0,comma);
		return new Dimension(Integer.valueOf(xText.trim()).intValue(), Integer.valueOf(yText.trim()).intValue());
}

	public void setAsText(String text) throws IllegalArgumentException {
		// A null text fails this test and gets an IllegalArgumentException carrying a null
		// message.
		if (text instanceof String) {
			try {
				setValue(parseForDimension(text));
			} catch (Exception ex) {
				// Both the missing-comma message and number-format errors reach the caller as
				// IllegalArgumentException.
				throw new IllegalArgumentException(ex.getMessage());
			}
			return;
	}
		throw new IllegalArgumentException(text);
}
}
