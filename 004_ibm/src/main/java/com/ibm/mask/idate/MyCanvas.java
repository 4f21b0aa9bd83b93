/*
 * AWT canvas that paints the fixed text "Not Editable" in black and asks for a 200 by 75 preferred
 * size.
 */
package com.ibm.mask.idate;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class MyCanvas extends Canvas
{
    public void paint(Graphics g)
    {
		g.setColor(Color.black);
		g.drawString("Not Editable",10,35);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(200, 75);
    }
}
