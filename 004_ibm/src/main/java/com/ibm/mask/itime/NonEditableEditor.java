/*
 * Display-only property editor for ITime's time value. setValue stores the object, getValue and
 * getJavaInitializationString return null, and painting and the custom editor show fixed text.
 */
package com.ibm.mask.itime;

import java.awt.Color;
import java.awt.Component;

/**
 * NonEditableEditor is a notEditable editor for the timeValue.<p>
 */

public class NonEditableEditor extends java.beans.PropertyEditorSupport
{
    public String getJavaInitializationString()
    {
    	return null;
    }

    public java.lang.Object getValue()
    {
        return null;
    }

    public boolean isPaintable()
    {
        return true;
    }

    public void paintValue(java.awt.Graphics gfx, java.awt.Rectangle box)
    {
        gfx.setColor(Color.black);
        // The baseline sits half the box height plus 5 pixels down; a box at y=0 with height 20
        // draws at y=15.
        gfx.drawString( displayString, box.x + 2, box.y + box.height / 2 + 5 );
    }

    public void setValue(java.lang.Object times)
    {
        this.origObject = times;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public Component getCustomEditor()
    {
		Component nonEditablePopup = new MyCanvas();
		nonEditablePopup.setSize( 200, 75 );
		return nonEditablePopup;
    }

    private java.lang.Object origObject;
	protected String displayString = "Not Editable";
}
