/*
 * Canvas used as a custom property editor that only draws "Not Editable" at a preferred 200 by 75
 * size.
 */
package com.ibm.mask.itime;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class MyCanvas extends Canvas {
  public void paint (Graphics g) {
    g.setColor(Color.black);
    g.drawString("Not Editable", 10, 35);
  }

  public Dimension getPreferredSize() {
    return new Dimension(200, 75);
  }
}
