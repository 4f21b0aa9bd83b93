package com.ibm.uvm.abt.edit;

import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.util.Locale;

/**
 * A Frame that creates no peer of its own and reports no parent.
 * It ignores changes to such attributes as title, icon,
 * menu bar, and resizability.
 */

public class EmbeddedPanel extends Frame {
	static  {
		// Make sure the native code library is loaded.
		System.loadLibrary("abtedit");
	}
	public EmbeddedPanel() {
		super();
		/* The default font is Dialog. */
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}
	/**
       * This version of addNotify differs from Frame/Component's addNotify
       * in that it does not attempt to create a peer as a frame
       */ 
	 public void addNotify() {
			   // Notify the children, since no peer is created for this frame
			   int ncomponents = getComponentCount();
			   // Not calling super.addNotify means no frame peer is made, so each child gets its
			   // addNotify directly, in index order.
			   for(int i = 0; i < ncomponents; i++)
				   getComponent(i).addNotify();

	}
	/**
	 * Supplied by the native library loaded above.
	 */
	public native Locale getLocale();
	public Container getParent() {
		// Always reports no parent.
		return null;
	}
	/**
	 * Always false, since setResizable below cannot change it.
	 */
	public boolean isResizable() { return false; }
	/**
	 * Menu, icon, resizability and title changes are all ignored.
	 */
	public void remove(MenuComponent m) { }
	public void setIconImage(Image icon) { }
	public void setMenuBar(MenuBar mb) { }
	public void setResizable(boolean b) { }
	public void setTitle(String t) { }
}
