/*
 * Property editor that keeps the value it is given but hides it. getValue returns null, no
 * initialization code is produced, and the painted view and custom editor show only the label.
 */
package com.ibm.mask.imask;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

public class NonEditableEditor extends PropertyEditorSupport {
	// Display string for the property
	
	protected String displayString = "Not Editable";  
	private Object origObject;
	
	public String getJavaInitializationString() {
			return null;
	}
	public Object getValue() {
			return null;
	}
	public boolean isPaintable() {
		return true;
	}
	public void paintValue(Graphics gfx, Rectangle box) {
		
		gfx.setColor(Color.black);
		// The text starts 2 pixels in from the left, with its baseline 5 pixels below the box's
		// vertical middle.
		gfx.drawString(displayString, box.x + 2, box.y + box.height / 2 + 5);
	}
	public void setValue(Object obj) {
		this.origObject = obj;
		
	}
	public boolean supportsCustomEditor(){
		return true;
	}
	public Component getCustomEditor() {
		Component comp = new MyCanvas();
		comp.setSize(200,75);
		return comp;
	}
}
