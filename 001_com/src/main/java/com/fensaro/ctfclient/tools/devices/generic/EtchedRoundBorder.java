/*
 * Paints a rounded, sunken-looking border as four nested filled rounded rectangles in grays that
 * darken inward, then fills the inside with the component's own background. It reports insets of
 * 10 on every side and always declares itself opaque, so paintBorder always takes the
 * background-fill branch.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;

public class EtchedRoundBorder extends AbstractBorder 
{

	private static final long serialVersionUID = 1L;

	private int angleX, angleY;

	public EtchedRoundBorder()
	{
		// Default arcs of 20 by 20.
		this(true, 20, 20);
	}

	public EtchedRoundBorder(boolean opaco, int angleX, int angleY)
	{
		this.angleX = angleX;
		this.angleY = angleY;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
	        int height)
	{
		int w = width;
		int h = height;

		g.translate(x, y);
		g.setColor(new Color(130, 130, 130));
		// Each layer sits further in and its arc shrinks by 1: with the default 20 the arcs run
		// 20, 19, 18, 17 and then 16 for the background fill.
		g.fillRoundRect(1, 1, w - 2, h - 2, angleX, angleY);
		g.setColor(new Color(97, 97, 97));
		g.fillRoundRect(2, 2, w - 6, h - 6, angleX - 1, angleY - 1);
		g.setColor(new Color(52, 52, 52));
		g.fillRoundRect(3, 3, w - 6, h - 6, angleX - 2, angleY - 2);
		g.setColor(new Color(38, 38, 38));
		g.fillRoundRect(5, 5, w - 10, h - 10, angleX - 3, angleY - 3);

		if (isBorderOpaque())
		{
			// The cast requires the bordered component to be a JComponent; marking it non-opaque
			// tells Swing it does not fill its whole bounds.
			JComponent component = (JComponent) c;
			component.setOpaque(false);

			g.setColor(c.getBackground());
			g.fillRoundRect(6, 6, w - 12, h - 12, angleX - 4, angleY - 4);
		}

		// Undoes the translate so the caller's Graphics origin is unchanged.
		g.translate(-x, -y);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(10, 10, 10, 10);
	}

	/**
	 * This overload reports 10 on each side, the same as the other.
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.bottom = 10;
		insets.right = 10;
		insets.top = 10;
		insets.left = 10;

		return insets;
	}

	public boolean isBorderOpaque()
	{
		return true;
	}
}
