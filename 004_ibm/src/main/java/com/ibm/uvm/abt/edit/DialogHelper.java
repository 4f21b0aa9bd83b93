package com.ibm.uvm.abt.edit;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Places dialogs. As a bean (see DialogHelperBeanInfo) it holds a dialog and, with centerOnParent
 * set, centres that dialog on its owner when either property is set.
 */
public class DialogHelper {

	private boolean centerOnParent = false;
	private Dialog dialog = null;

	/**
	 * Moves the window so that its centre falls on the centre of the rectangle; the window keeps
	 * its size. A 100x50 window on the rectangle (0, 0, 300, 150) goes to (100, 50).
	 */
	public static void centerWindowOnRectangle(Window window, Rectangle rectangle) {
		window.setLocation(rectangle.x + (rectangle.width - window.getWidth()) / 2,
			rectangle.y + (rectangle.height - window.getHeight()) / 2);
	}

	public boolean getCenterOnParent() {
		return centerOnParent;
	}

	public void setCenterOnParent(boolean centerOnParent) {
		this.centerOnParent = centerOnParent;
		centerDialog();
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
		centerDialog();
	}

	private void centerDialog() {
		if (centerOnParent && dialog != null && dialog.getOwner() != null)
			centerWindowOnRectangle(dialog, dialog.getOwner().getBounds());
	}
}
