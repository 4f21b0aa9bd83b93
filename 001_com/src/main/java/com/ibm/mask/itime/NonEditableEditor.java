/*
 * Property editor that accepts a value but shows and yields nothing editable: it paints fixed text
 * and offers MyCanvas as its custom editor.
 */
package com.ibm.mask.itime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

public class NonEditableEditor extends PropertyEditorSupport {
  private Object origObject;
  protected String displayString = "Not Editable";

  public String getJavaInitializationString() {

    return null;
  }

  public Object getValue () {

    return null;
  }

  public boolean isPaintable() {
    return true;
  }

  /**
   * The text baseline sits 5 pixels below the box's vertical middle; for example y 0 and height 20
   * gives a baseline at 15.
   */
  public void paintValue (Graphics gfx, Rectangle box) {
    gfx.setColor(Color.black);
    gfx.drawString(displayString, box.x + 2, box.y + (box.height/2) + 5);
  }

  public void setValue (Object newValue) {
    origObject = newValue;
  }

  public boolean supportsCustomEditor() {
    return true;
  }

  public Component getCustomEditor() {

    Component c = new MyCanvas();
    c.setSize(200,75);

    return c;
  }
}
