/*
 * Fixed-size canvas that draws "Not Editable" in black, which NonEditableEditor returns as its
 * custom editor.
 */
package com.ibm.mask.imask;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class MyCanvas extends Canvas {

	public MyCanvas() {
	}

	public void paint(Graphics g) {

		// Set the color of text	
		g.setColor(Color.black);
		g.drawString("Not Editable", 10, 35 );
	}

	public Dimension getPreferredSize() {
		return new Dimension(200, 75);
	}
}
