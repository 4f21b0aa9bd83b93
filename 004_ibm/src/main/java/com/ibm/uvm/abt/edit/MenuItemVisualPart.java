/*
 * Transparent menu item in plain 12-point dialog font; its label property maps to its text.
 */
package com.ibm.uvm.abt.edit;

public class MenuItemVisualPart extends javax.swing.JMenuItem {
public MenuItemVisualPart() {
	super();
	setFont(new java.awt.Font("dialog", 0, 12));
	setOpaque(false);
}
public String getLabel() {
	return getText();
}
public void setLabel(String s) {
	setText(s);
}
}
