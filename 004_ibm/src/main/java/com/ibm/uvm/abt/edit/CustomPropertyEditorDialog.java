/*
 * Modal AWT dialog that hosts a property editor component above a right-aligned OK and Cancel row
 * and records which one closed it. The caller shows it, then reads okPressed: OK sets true, while
 * Cancel and the window close box set false. Each of these paths calls dispose, which first
 * detaches the editor component. Sizing happens once, on the first doLayout, and then the dialog
 * is centered on the given frame bounds. Initializing the class loads the native abtedit library,
 * which supplies windowClosed.
 */
package com.ibm.uvm.abt.edit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

public class CustomPropertyEditorDialog extends Dialog implements ActionListener, WindowListener {
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	private Component propertyEditorComponent;
	private Object vajCustomPropertyEditorDialogProxy;			

	private Button okButton;
	private Button cancelButton;
	private Panel buttonRow;
	private Rectangle frameBounds;
	private boolean firstLayout = true;

	private boolean okPressed = false;

	static {
	    // Runs once at class initialization; if the library cannot be found, System.loadLibrary
	    // throws UnsatisfiedLinkError.
	    System.loadLibrary("abtedit");
	 }
   
	public CustomPropertyEditorDialog(Frame f, String pTitle, Rectangle pFrameBounds, Component pPropertyEditorComponent, Object pDialogProxy) {
		super(f, true);

		String tmpTitle = pTitle;
		// A null title falls back to the editor component's class name, so
		// pPropertyEditorComponent must not be null.
		if (tmpTitle == null)
			tmpTitle = pPropertyEditorComponent.getClass().getName();
		setTitle(tmpTitle);

		frameBounds = pFrameBounds;
		propertyEditorComponent = pPropertyEditorComponent;
		vajCustomPropertyEditorDialogProxy = pDialogProxy;

		setLayout(new BorderLayout());
		add("Center", propertyEditorComponent);

		buttonRow = new Panel();
		buttonRow.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// The inner one-row GridLayout with 5-pixel gaps gives both buttons equal width, and the
		// outer FlowLayout pushes that group right.
		Panel p = new Panel();
		buttonRow.add(p);
		p.setLayout(new GridLayout(1, 0, 5, 0));

		okButton = new java.awt.Button(resabtedit.getString("OK"));
		p.add(okButton);
		okButton.addActionListener(this);

		cancelButton = new java.awt.Button(resabtedit.getString("Cancel"));
		p.add(cancelButton);
		cancelButton.addActionListener(this);

		add("South", buttonRow);

		addWindowListener(this);
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == okButton) {
			okPressed = true;
			dispose();
		}

		if (evt.getSource() == cancelButton) {
			okPressed = false;
			dispose();
		}
	}

	public synchronized void dispose() {
		// Remove the component before disposing the dialog
		remove(propertyEditorComponent);

		super.dispose();
	}

	public void doInitialLayout() {
		Insets insets = getInsets();
		Dimension dc = propertyEditorComponent.getSize();

		//Set the size of the property page to the preferred size if the size is currently (0, 0)
		if ((dc.width == 0) || (dc.height == 0)) {
			dc = propertyEditorComponent.getPreferredSize();
			propertyEditorComponent.setSize(dc);
		}

		propertyEditorComponent.setLocation(0, 0);

		Dimension dp = buttonRow.getPreferredSize();
		// Example: a 300x200 editor, a 150x30 button row and 4-pixel insets on every side give
		// max(300,150)+8=308 by 200+30+8=238.
		int newWidth = Math.max(dc.width, dp.width) + insets.left + insets.right;
		int newHeight = dc.height + dp.height + insets.top + insets.bottom;
		setSize(newWidth, newHeight);

		DialogHelper.centerWindowOnRectangle(this, frameBounds);
	}

	public void doLayout() {
		// If this is the first layout, then we need to do our special initial layout.
		if (firstLayout) {
			doInitialLayout();
			firstLayout = false;
		}
		super.doLayout();
	}

	public boolean okPressed() {
		return okPressed;
	}

	public void windowActivated(WindowEvent evt) {
	}

	public native void windowClosed(WindowEvent evt);

	public void windowClosing(WindowEvent evt) {
		// Close the dialog and don't accept the value if any
		if (evt.getSource() == this) {
			okPressed = false;
			dispose();
		}
	}

	public void windowDeactivated(WindowEvent evt) {
	}

	public void windowDeiconified(WindowEvent evt) {
	}

	public void windowIconified(WindowEvent evt) {
	}

	public void windowOpened(WindowEvent evt) {
	}
}
