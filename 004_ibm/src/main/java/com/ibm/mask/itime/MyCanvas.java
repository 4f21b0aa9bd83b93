package com.ibm.mask.itime;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * used for not editable read only display item
 */

public class MyCanvas extends Canvas
{
	public void paint( Graphics g )
	{
		g.setColor( Color.black );
		g.drawString( "Not Editable", 10, 35 );
	}
	
	public Dimension getPreferredSize()
	{
		// Matches the 200x75 size that NonEditableEditor.getCustomEditor sets on this canvas.
		return new Dimension( 200, 75 ); 
	}
}
