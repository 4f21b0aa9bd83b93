package com.ibm.uvm.abt.edit;

import java.awt.Font;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.UIManager;

public class CheckboxMenuItemVisualPart extends JCheckBoxMenuItem {
	public CheckboxMenuItemVisualPart() {
		super();

		// You will see the icon only if the item is selected.  You only see font background colors if the component is opaque
		setSelectedIcon(UIManager.getIcon("CheckBoxMenuItem.checkIcon"));
		// With no unselected icon, an unchecked item shows no check graphic.
		setIcon(null);

		// set the font to dialog
		setFont(new Font("dialog", Font.PLAIN, 12));

		// keep the label background transparent
		setOpaque(false);
	}

	/**
	 * Label maps onto the Swing text, giving AWT CheckboxMenuItem-style accessors.
	 */
	public String getLabel() {
		return getText();
	}

	public void setLabel(String s) {
		setText(s);
	}
}
