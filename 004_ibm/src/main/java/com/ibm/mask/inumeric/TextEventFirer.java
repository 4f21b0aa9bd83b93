/*
 * Bridges document changes in an INumeric to AWT text listeners: the constructor registers this
 * firer on the INumeric's document, and each insert or attribute change then sends a
 * TEXT_VALUE_CHANGED TextEvent to every listener in the INumeric's text listener Vector. Removals
 * fire nothing.
 */
package com.ibm.mask.inumeric;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * TextEventFirer for INumeric
 * Implement the DocumentListener
 * Fire a text event to the INumeric's text listeners on change and insert updates
 */

class TextEventFirer implements DocumentListener
{
  INumeric source;

  TextEventFirer ( INumeric source )
  {
    this.source= source;

    // Registration happens here, so the INumeric's document must already exist when this object is
    // built.
    this.source.getDocument().addDocumentListener(this);
  }

  public void changedUpdate(DocumentEvent evt)
  {
    TextEvent txtevt = new TextEvent(this.source, TextEvent.TEXT_VALUE_CHANGED);
    Vector targets;

    targets = this.source.getTextListeners();

    // The lock is on this firer, so it serializes deliveries through this firer; the listener
    // Vector itself is not locked here.
    synchronized(this) {
      Enumeration e = targets.elements();
      while( e.hasMoreElements() ) {
        ((TextListener)e.nextElement()).textValueChanged(txtevt);
      }
    }
  }

  public void insertUpdate(DocumentEvent evt)
  {
    TextEvent txtevt = new TextEvent(this.source, TextEvent.TEXT_VALUE_CHANGED);
    Vector targets;

    targets = this.source.getTextListeners();

    synchronized(this) {
      Enumeration e = targets.elements();
      while( e.hasMoreElements() ) {
        ((TextListener)e.nextElement()).textValueChanged(txtevt);
      }
    }
  }

  /**
   * Removing text sends no TextEvent from this firer.
   */
  public void removeUpdate (DocumentEvent evt)
  {
  }
}
