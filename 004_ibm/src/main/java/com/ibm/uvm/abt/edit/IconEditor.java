package com.ibm.uvm.abt.edit;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditorSupport;

/**
 * Property editor for javax.swing.Icon properties; its custom editor is an IconCustomEditor,
 * which listens for "value" changes from this editor to refresh its preview.
 */
public class IconEditor extends PropertyEditorSupport {

	private PropertyChangeSupport valueChange = new PropertyChangeSupport(this);

	/**
	 * The custom editor offers an image URL as well as a file.
	 */
	public boolean getCustomEditorURLChoiceEnabled() {
		return true;
	}

	/**
	 * File names stay as chosen: there is no design-time project to make them relative to.
	 */
	public boolean getMakeFilePathRelative() {
		return false;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	public Component getCustomEditor() {
		return new IconCustomEditor(this);
	}

	public void setValue(Object value) {
		Object old = getValue();
		super.setValue(value);
		valueChange.firePropertyChange("value", old, value);
	}

	/**
	 * Listeners get named "value" events from valueChange; PropertyEditorSupport's own events
	 * carry no property name.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		valueChange.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		valueChange.removePropertyChangeListener(listener);
	}
}
