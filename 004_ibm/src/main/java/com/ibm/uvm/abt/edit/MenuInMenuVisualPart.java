/*
 * Submenu in plain 12-point dialog font whose label property reads and writes its text.
 */
package com.ibm.uvm.abt.edit;

public class MenuInMenuVisualPart extends javax.swing.JMenu {
public MenuInMenuVisualPart() {
	super();
	setFont(new java.awt.Font("dialog", 0, 12));
}
public String getLabel() {
	return getText();
}
public void setLabel(String s) {
	setText(s);
}
}
