/*
 * Paints a light gray disc with a gray outline in the largest centered square, then a bold red X
 * centered over it.
 */
package com.ibm.uvm.abt.edit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ProblemClassView extends com.ibm.uvm.abt.edit.DeletedClassView {
public void paint(Graphics g) {
	Dimension s = getSize();
	int smallestDim = Math.min(s.width, s.height);
	// Centers the square; a 100 by 60 area gives side 60, xStart 20, yStart 0.
	int xStart = (s.width - smallestDim) / 2;
	int yStart = (s.height - smallestDim) / 2;
	// do background circle in light gray
	g.setColor(Color.lightGray);
	g.fillOval(xStart,yStart,smallestDim+1,smallestDim+1);
	// and darker outline
	g.setColor(Color.gray);
	g.drawOval(xStart,yStart,smallestDim,smallestDim);
	// bold X
	String text = "X";
	// Font size is the side minus 20 but at least 12; side 60 gives 40.
	Font font = new Font("helvetica", Font.BOLD, Math.max(smallestDim-20, 12));
	FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
	int fontDescent = fontMetrics.getDescent();
	int fontAscent = fontMetrics.getAscent();
	int fontHeight = fontMetrics.getHeight();
	int fontWidth = fontMetrics.stringWidth(text);
	g.setFont(font);
	// in bright red
	g.setColor(Color.red);
	// and centered
	xStart = (s.width - fontWidth) / 2; 	// center horizontally
	// Centers the line height, then moves down to the baseline by the ascent plus a quarter of the
	// descent.
	yStart = (s.height - fontHeight)/2 + fontAscent+fontDescent/4;
	g.drawString(text, xStart, yStart);
}
}
