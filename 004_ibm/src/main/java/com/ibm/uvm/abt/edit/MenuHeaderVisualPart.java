/*
 * Label reading MenuHeader in black, plain 12-point dialog font, sized 89 by 15 pixels, with its
 * text left of any icon.
 */
package com.ibm.uvm.abt.edit;

public class MenuHeaderVisualPart extends javax.swing.JLabel {
public MenuHeaderVisualPart() {
	super();
	initialize();
}
/**
 * Empty body, so errors raised during setup are dropped.
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes the label's properties.
 */
private void initialize() {
	try {
		setName("MenuHeaderVisualPart");
		setFont(new java.awt.Font("dialog", 0, 12));
		setText("MenuHeader");
		setSize(89, 15);
		setForeground(java.awt.Color.black);
		setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
}
