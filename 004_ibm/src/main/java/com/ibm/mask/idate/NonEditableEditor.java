/*
 * Property editor that exposes no value: getValue returns null, no initialization code is
 * generated, and setValue only stores its argument. Both the painted value and the custom editor,
 * a nested canvas holding its owner, draw displayString in black.
 */
package com.ibm.mask.idate;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

public class NonEditableEditor extends PropertyEditorSupport
{
	public static class MyCanvas extends Canvas
	{
		private NonEditableEditor owner;

	    public void paint(Graphics g)
	    {
			g.setColor(Color.black);
			g.drawString(owner.displayString,10,35);
	    }

	    public Dimension getPreferredSize()
	    {
	        return new Dimension(200, 75);
	    }

	    public MyCanvas(NonEditableEditor owner)
	    {
			this.owner = owner;

	    }
	}
	private Object origObject;

	protected String displayString = "Not Editable";

	public String getJavaInitializationString()
	{
		return null;
	}

    public Object getValue()
    {
		return null;
    }

    public boolean isPaintable()
    {
        return true;
    }

    public void paintValue(Graphics gfx, Rectangle box)
    {
        gfx.setColor(Color.black);

        // For a box at y 10 with height 20, the text baseline lands at 10+10+5 = 25, two pixels in
        // from the left.
        gfx.drawString(displayString, box.x+2, box.y+box.height/2+5);
    }

    public void setValue(Object value)
    {
        origObject = value;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public java.awt.Component getCustomEditor()
    {
        Component c = new MyCanvas(this);
        c.setSize(200,75);
        return c;
    }
}
