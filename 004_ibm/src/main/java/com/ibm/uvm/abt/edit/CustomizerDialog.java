/*
 * Shows a bean customizer in a modal AWT dialog and reports the property edits made in it through
 * native methods. The constructor builds the customizer and hands it the target bean. It then
 * records the starting value of each property that has both a getter and a setter, through
 * getInitialValues. When the Close button is pressed or the window is closed,
 * applyChangedProperties rereads those properties. It calls the native propertyChange for each one
 * that differs from its recorded value, and calls the native executeUpdateOperation once if any
 * differ, before the dialog is disposed. The first layout sizes the dialog to the customizer plus
 * the button row and centers it on the given rectangle.
 */
package com.ibm.uvm.abt.edit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

public class CustomizerDialog
		extends Dialog
		implements ActionListener, WindowListener {
	private static ResourceBundle resabtedit = 
		ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	private Object target;
	private java.awt.Component customizerComponent;
	private Object vajCustomizerDialogProxy;
	private PropertyDescriptor properties[];
	/**
	 * Parallel to properties: entry i holds the value read at construction, or null when property
	 * i lacks a getter or setter or the read threw.
	 */
	private Object initialValues[];
	private Button doneButton;
	private Panel buttonRow;
	private Rectangle frameBounds;
	private boolean firstLayout = true;

	static  {
		// Loads the native library that supplies executeUpdateOperation, propertyChange and
		// windowClosed.
		System.loadLibrary("abtedit");
	}

	/**
	 * Lazily filled cache of the java.awt.Component class, shared by all instances and passed to
	 * Beans.getInstanceOf.
	 */
	static Class componentClass;

	/**
	*  Creates a modal dialog owned by frame that shows an instance of customizerClass
	*  for targetBean. The dialog is centered on frameRect when first laid out.
	*/
	public CustomizerDialog (Frame frame, String title, Rectangle frameRect,
			Class customizerClass, Object targetBean, Object listener) {
		super(frame, true);

		String titleText = title;
		if (titleText == null) {
			titleText = customizerClass.getName();
	}
		setTitle(titleText);
		frameBounds =frameRect;
		Customizer customizer = null;
		// If the customizer cannot be created, the constructor throws an
		// IllegalArgumentException describing the cause.
		try {
			customizer = (Customizer)customizerClass.newInstance();
	} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
	}
		Class componentClass = this.componentClass;
		if(componentClass == null) {
	        try {
			   componentClass =this.componentClass=Class.forName("java.awt.Component");
	         } catch(ClassNotFoundException e) {
			   throw new NoClassDefFoundError(e.getMessage());
	      }//catch
	    }//if
		// The customizer object viewed as an AWT Component, so it can fill the dialog's center.
		customizerComponent = (java.awt.Component)Beans.getInstanceOf(customizer,componentClass);
		vajCustomizerDialogProxy = listener;
		target = targetBean;

		setLayout(new BorderLayout());
		add("Center", customizerComponent);

		buttonRow = new Panel();
		buttonRow.setLayout(new FlowLayout(FlowLayout.RIGHT));
		doneButton = new Button(resabtedit.getString("Close"));
		buttonRow.add(doneButton);
		doneButton.addActionListener(this);
		add("South", buttonRow);
		addWindowListener(this);
		// The starting values are read after setObject, so only edits made after this point are
		// reported when the dialog closes.
		customizer.setObject(targetBean);
		getInitialValues();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == doneButton) {
			applyChangedProperties();
			dispose();
	}
	}

	public void applyChangedProperties() {
		Object currentValue;
		Object args[] = new Object[0];
		boolean propertiesChanged = false;
		for (int i = 0; i < properties.length; i++) {
			Method setter = properties[i].getWriteMethod();
			if (setter == null)
				continue;
			Method getter = properties[i].getReadMethod();
			if (getter == null)
				continue;
			try {
				currentValue = getter.invoke(target, args);
			} catch (Exception e) {
				currentValue = null;
	}
			// Values count as equal when they are the same reference or equals says so. A getter
			// that now throws gives null, which matches a null starting value and is skipped.
			if (currentValue == initialValues[i]
					|| (currentValue != null && currentValue.equals(initialValues[i])))
				continue;
			propertiesChanged = true;
			// The new value is passed first, then the starting value.
			propertyChange(properties[i].getName(),
						   currentValue, initialValues[i]);
	}
		if (propertiesChanged)
			executeUpdateOperation();
}

	public void doInitialLayout() {
		Insets i = getInsets();
		Dimension dc = customizerComponent.getSize();
		// A customizer that has not been sized yet gets its preferred size.
		if (dc.width == 0 || dc.height == 0) {
			dc = customizerComponent.getPreferredSize();
			customizerComponent.setSize(dc);
	}
		customizerComponent.setLocation(0, 0);
		Dimension dp = buttonRow.getPreferredSize();
		// For a 300 by 200 customizer, an 80 by 35 button row and insets of 24 top and 4
		// elsewhere, the dialog becomes max(300, 80) + 8 = 308 wide and 200 + 35 + 28 = 263 high.
		int newWidth = Math.max(dc.width, dp.width) + i.left + i.right;
		int newHeight = dc.height + dp.height + i.top + i.bottom;
		setSize(newWidth, newHeight);
		DialogHelper.centerWindowOnRectangle(this, 
			frameBounds);
	}

	public void doLayout() {
		// Sizing and centering happen only once, so later layouts keep the current size and
		// position.
		if (firstLayout == true) {
			doInitialLayout();
			firstLayout = false;
	}
		super.doLayout();
}

	public native void executeUpdateOperation();

	public void getInitialValues() {
		try {
			BeanInfo bi = Introspector.getBeanInfo(target.getClass());
			properties = bi.getPropertyDescriptors();
		} catch (IntrospectionException ex) {
			System.err.println(resabtedit.getString("UnexpectedError") + " : " + ex);
			return;
	}
		Object initialValue;
		Object args[] = new Object[0];
		initialValues = new Object[properties.length];
		for (int i = 0; i < properties.length; i++) {
			Method getter = properties[i].getReadMethod();
			if (getter == null)
				continue;
			Method setter = properties[i].getWriteMethod();
			if (setter == null)
				continue;
			try {
				initialValue = getter.invoke(target, args);
			} catch (Exception e) {
				initialValue = null;
	}
			initialValues[i] = initialValue;
	}
}

	public native void propertyChange(
		String propertyName,
		Object newValue,
		Object oldValue);

	public void windowActivated(WindowEvent e) {
}

	public native void windowClosed(WindowEvent e);

	/**
	 * Closing through the window frame applies changes just as the Close button does.
	 */
	public void windowClosing(WindowEvent e) {
		if (e.getSource() == this) {
			applyChangedProperties();
			dispose();
	}
}

	public void windowDeactivated(WindowEvent e) {
}

	public void windowDeiconified(WindowEvent e) {
}

	public void windowIconified(WindowEvent e) {
}

	public void windowOpened(WindowEvent e) {
}
}
