/*
 * Paints a light gray disc with a gray outline, centered in the panel and as wide as its shorter
 * side, with a bold gray letter U centered on it.
 */
package com.ibm.uvm.abt.edit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Toolkit;

public class DeletedClassView
	extends Panel
{
	public void paint(Graphics g)
	{
		Dimension s = getSize();
		// For a 100 by 60 panel the disc is 60 across starting at (20, 0), and the font size is
		// max(60 - 20, 12) = 40.
		int smallestDim = Math.min(s.width, s.height);
		int xStart, yStart;
		xStart = (s.width - smallestDim) / 2;
		yStart = (s.height - smallestDim) / 2;

		g.setColor(Color.lightGray);
		g.fillOval(xStart, yStart, smallestDim + 1, smallestDim + 1);
		g.setColor(Color.gray);
		g.drawOval(xStart, yStart, smallestDim, smallestDim);

		String text = "U";
		Font font =
			new Font("helvetica", Font.BOLD, Math.max(smallestDim - 20, 12));
		FontMetrics fontMetrics =
			Toolkit.getDefaultToolkit().getFontMetrics(font);
		int fontDescent = fontMetrics.getDescent();
		int fontAscent = fontMetrics.getAscent();
		int fontHeight = fontMetrics.getHeight();
		int fontWidth = fontMetrics.stringWidth(text);
		g.setFont(font);
		g.setColor(Color.gray);
		xStart = (s.width - fontWidth) / 2;
		// The first term centers the text box vertically, then the ascent plus a quarter of the
		// descent moves from its top down to the baseline.
		yStart = (s.height - fontHeight) / 2 + fontAscent + fontDescent / 4;
		g.drawString(text, xStart, yStart);
	}
}
