package com.ibm.uvm.abt.edit;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ResourceBundle;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides a palette of three sliders whose
 * values can be changed by the user.  There are textfields
 * next to the sliders that express the values of the sliders
 * at the same time.  The properties of the textfields
 * can be changed and the sliders will move accordingly.
 * Moving a slider will fire a bound property "colorValue"
 * to ensure that the associated color editor wakes up to the changes in
 * the slider values.
 */

public class RGBColorPropertyPage extends Panel implements ChangeListener, TextListener {
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	private Label ivjGreenLabel = null;
	private JSlider ivjRedSlider = null;
	private JSlider ivjGreenSlider = null;
	private JSlider ivjBlueSlider = null;
	private TextField ivjRedText = null;
	private TextField ivjGreenText = null;
	private TextField ivjBlueText = null;
	private Label ivjRedLabel = null;
	private Label ivjBlueLabel = null;
	/**
	 * Notifies colorValue listeners. It is transient, so it is left out when the panel is
	 * serialized.
	 */
	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);
/**
 * RGBColorPropertyPage constructor comment.
 */
public RGBColorPropertyPage() {
	super();
	// Builds the layout and registers the listeners. Each component getter creates its widget on
	// the first call and returns that same instance afterwards.
	initialize();
}
/**
 * Add the given listener to the listener list so that it will hear
 * about the given event type.
 * @param listener  The listener to add.
 */
public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
   this.propertyChange.addPropertyChangeListener(listener);
}
/**
 * Sets the TextField of the BlueSlider for this palette.  
 */
private void blueSliderChanged() {
	/*
	First compare the displayed value in the Textfield with the
	current value of the slider.  If they are different, then
	update the text field to show the new value.
	*/
	String oldValue = getBlueText().getText();
	// Skipping setText when the text already matches avoids an extra text event. That event would
	// set the slider again and fire colorValue once more.
	String newValue = Integer.toString(getBlueSlider().getValue());
	if (!oldValue.equals(newValue)) {
		getBlueText().setText(newValue);
	}
	/*
	Now tell the world that something changed.
	*/
	firePropertyChange("colorValue", null, getColorValue());
}
/**
 * Textfield for the blue slider has been changed.  
 * Make sure that the slider has the same value as the Textfield.
 */
private void blueTextChanged() {
	int blueValue;
	try {
		// Integer parsing does not trim. Empty text, " 5", "abc" and numbers beyond int range all
		// fall back to 0 and move the slider to 0.
		blueValue = new Integer(getBlueText().getText()).intValue();
	}
	catch (Throwable t) {
		blueValue = 0;
	}
	// The slider clamps out-of-range values to 0..255, so "300" gives 255 and "-5" gives 0. If
	// this changes the slider, its change event rewrites the text and also fires colorValue.
	getBlueSlider().setValue(blueValue);
	firePropertyChange("colorValue", null, getColorValue());
}
/**
 * Support for firing PropertyChangeEvents.
 * @param propertyName a non-null String specifying the property name
 * @param oldValue the old value
 * @param newValue the new value
 */
public void firePropertyChange(java.lang.String propertyName, java.lang.Object oldValue, java.lang.Object newValue) {
	// Because the old value passed in is null, PropertyChangeSupport never treats the event as
	// unchanged. Listeners therefore hear every colorValue firing, even when the color is the
	// same.
	propertyChange.firePropertyChange(propertyName, oldValue, newValue);
}

private Label getBlueLabel() {
	if (ivjBlueLabel == null) {
		try {
			ivjBlueLabel = new java.awt.Label();
			ivjBlueLabel.setName("BlueLabel");
			ivjBlueLabel.setText(resabtedit.getString("Blue"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBlueLabel;
}

private JSlider getBlueSlider() {
	if (ivjBlueSlider == null) {
		try {
			ivjBlueSlider = new javax.swing.JSlider();
			ivjBlueSlider.setName("BlueSlider");
			// The value is set while the default range still holds it. The range becomes 0..255 on
			// the next line.
			ivjBlueSlider.setValue(0);
			ivjBlueSlider.setMaximum(255);
			// 255 is 15 steps of 17 and 3 steps of 85, so the labels fall on 0, 85, 170 and 255.
			ivjBlueSlider.setMinorTickSpacing(17);
			ivjBlueSlider.setMajorTickSpacing(85);
			ivjBlueSlider.setPaintLabels(true);
			ivjBlueSlider.setPaintTicks(true);
			ivjBlueSlider.setBackground(java.awt.SystemColor.control);
		} catch (Throwable ivjExc) {
			// handleException ignores the failure, so this getter can return null if construction
			// fails.
			handleException(ivjExc);
		}
	}
	return ivjBlueSlider;
}

private TextField getBlueText() {
	if (ivjBlueText == null) {
		try {
			ivjBlueText = new java.awt.TextField();
			ivjBlueText.setName("BlueText");
			ivjBlueText.setText("0");
			ivjBlueText.setBackground(java.awt.SystemColor.window);
			ivjBlueText.setColumns(4);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBlueText;
}
/**
 * Return the current color value.
 */
public Color getColorValue() {
	// This is always a fully opaque Color built from the three slider values.
	return (java.awt.Color) getValue();
}

private Label getGreenLabel() {
	if (ivjGreenLabel == null) {
		try {
			ivjGreenLabel = new java.awt.Label();
			ivjGreenLabel.setName("GreenLabel");
			ivjGreenLabel.setText(resabtedit.getString("Green"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGreenLabel;
}

private JSlider getGreenSlider() {
	if (ivjGreenSlider == null) {
		try {
			ivjGreenSlider = new javax.swing.JSlider();
			ivjGreenSlider.setName("GreenSlider");
			ivjGreenSlider.setValue(0);
			ivjGreenSlider.setMaximum(255);
			ivjGreenSlider.setMinorTickSpacing(17);
			ivjGreenSlider.setMajorTickSpacing(85);
			ivjGreenSlider.setPaintLabels(true);
			ivjGreenSlider.setPaintTicks(true);
			ivjGreenSlider.setBackground(java.awt.SystemColor.control);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGreenSlider;
}

private TextField getGreenText() {
	if (ivjGreenText == null) {
		try {
			ivjGreenText = new java.awt.TextField();
			ivjGreenText.setName("GreenText");
			ivjGreenText.setText("0");
			ivjGreenText.setBackground(java.awt.SystemColor.window);
			ivjGreenText.setColumns(4);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGreenText;
}
/**
 * Create a java initialization string based on the currently
 * displayed settings of the color sliders.
 */
String getJavaInitializationString() {
	int nRed = getRedSlider().getValue();
	int nGreen = getGreenSlider().getValue();
	int nBlue = getBlueSlider().getValue();
	// For example, sliders at 255, 128 and 0 give "new java.awt.Color(255,128,0)".
	return "new java.awt.Color(" + nRed + "," + nGreen + "," + nBlue + ")";
}

private Label getRedLabel() {
	if (ivjRedLabel == null) {
		try {
			ivjRedLabel = new java.awt.Label();
			ivjRedLabel.setName("RedLabel");
			ivjRedLabel.setText(resabtedit.getString("Red"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRedLabel;
}

private JSlider getRedSlider() {
	if (ivjRedSlider == null) {
		try {
			ivjRedSlider = new javax.swing.JSlider();
			ivjRedSlider.setName("RedSlider");
			ivjRedSlider.setValue(0);
			ivjRedSlider.setMaximum(255);
			ivjRedSlider.setMinorTickSpacing(17);
			ivjRedSlider.setMajorTickSpacing(85);
			ivjRedSlider.setPaintLabels(true);
			ivjRedSlider.setPaintTicks(true);
			ivjRedSlider.setBackground(java.awt.SystemColor.control);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRedSlider;
}

private TextField getRedText() {
	if (ivjRedText == null) {
		try {
			ivjRedText = new java.awt.TextField();
			ivjRedText.setName("RedText");
			ivjRedText.setText("0");
			ivjRedText.setBackground(java.awt.SystemColor.window);
			ivjRedText.setColumns(4);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRedText;
}
/**
 * Get an object that represents the three color sliders as a
 * value to be edited by the color property editor.
 */
Object getValue () {
	int nRed = getRedSlider().getValue();
	int nGreen = getGreenSlider().getValue();
	int nBlue = getBlueSlider().getValue();
	// The slider range keeps each component within 0..255, which the Color constructor requires.
	return new java.awt.Color(nRed,nGreen,nBlue);
}
/**
 * Sets the TextField of the GreenSlider for this palette.
 */
private void greenSliderChanged() {
	/*
	First compare the displayed value in the Textfield with the
	current value of the slider.  If they are different, then
	update the text field to show the new value.
	*/
	String oldValue = getGreenText().getText();
	String newValue = Integer.toString(getGreenSlider().getValue());
	if (!oldValue.equals(newValue)) {
		getGreenText().setText(newValue);
	}
	/*
	Now tell the world that something changed.
	*/
	firePropertyChange("colorValue", null, getColorValue());
}
/**
 * Textfield for the green slider has been changed.  
 * Make sure that the slider has the same value as the Textfield.
 */
private void greenTextChanged() {
	int greenValue;
	try {
		greenValue = new Integer(getGreenText().getText()).intValue();
	}
	catch (Throwable t) {
		greenValue = 0;
	}
	getGreenSlider().setValue(greenValue);
	firePropertyChange("colorValue", null, getColorValue());
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 */
private void handleException(Throwable exception) {
}
/**
 * Register this page as listener on the text fields and sliders.
 */
private void initConnections() {
	/* Add listeners. */
	getRedText().addTextListener(this);
	// Every text field and slider reports to this page. The page tells them apart by source in
	// textValueChanged and stateChanged.
	getGreenText().addTextListener(this);
	getBlueText().addTextListener(this);
	getRedSlider().addChangeListener(this);
	getGreenSlider().addChangeListener(this);
	getBlueSlider().addChangeListener(this);
}
/**
 * Initialize the class.
 */
private void initialize() {
	GridBagConstraints ivjConstraintsRedLabel;
	GridBagConstraints ivjConstraintsGreenLabel;
	GridBagConstraints ivjConstraintsBlueLabel;
	GridBagConstraints ivjConstraintsRedText;
	GridBagConstraints ivjConstraintsGreenText;
	GridBagConstraints ivjConstraintsBlueText;
	GridBagConstraints ivjConstraintsRedSlider;
	GridBagConstraints ivjConstraintsGreenSlider;
	GridBagConstraints ivjConstraintsBlueSlider;

	setName("RGBColorPropertyPage");
	setLayout(new java.awt.GridBagLayout());
	setBackground(java.awt.SystemColor.control);
	// This is only the initial size; the grid bag layout places the children.
	setSize(258, 193);

	// Column 0 alternates labels and text fields: labels sit on rows 0, 2 and 4, and text fields
	// on rows 1, 3 and 5.
	ivjConstraintsRedLabel = new java.awt.GridBagConstraints();
	ivjConstraintsRedLabel.fill = java.awt.GridBagConstraints.NONE;
	ivjConstraintsRedLabel.gridx = 0;
	ivjConstraintsRedLabel.gridy = 0;
	ivjConstraintsRedLabel.gridwidth = 1;
	ivjConstraintsRedLabel.gridheight = 1;
	ivjConstraintsRedLabel.anchor = java.awt.GridBagConstraints.SOUTHWEST;
	ivjConstraintsRedLabel.weightx = 0.0;
	ivjConstraintsRedLabel.weighty = 0.0;
	add(getRedLabel(), ivjConstraintsRedLabel);

	ivjConstraintsGreenLabel = new java.awt.GridBagConstraints();
	ivjConstraintsGreenLabel.fill = java.awt.GridBagConstraints.NONE;
	ivjConstraintsGreenLabel.gridx = 0;
	ivjConstraintsGreenLabel.gridy = 2;
	ivjConstraintsGreenLabel.gridwidth = 1;
	ivjConstraintsGreenLabel.gridheight = 1;
	ivjConstraintsGreenLabel.anchor = java.awt.GridBagConstraints.SOUTHWEST;
	ivjConstraintsGreenLabel.weightx = 0.0;
	ivjConstraintsGreenLabel.weighty = 0.0;
	add(getGreenLabel(), ivjConstraintsGreenLabel);

	ivjConstraintsBlueLabel = new java.awt.GridBagConstraints();
	ivjConstraintsBlueLabel.fill = java.awt.GridBagConstraints.NONE;
	ivjConstraintsBlueLabel.gridx = 0;
	ivjConstraintsBlueLabel.gridy = 4;
	ivjConstraintsBlueLabel.gridwidth = 1;
	ivjConstraintsBlueLabel.gridheight = 1;
	ivjConstraintsBlueLabel.anchor = java.awt.GridBagConstraints.SOUTHWEST;
	ivjConstraintsBlueLabel.weightx = 0.0;
	ivjConstraintsBlueLabel.weighty = 0.0;
	add(getBlueLabel(), ivjConstraintsBlueLabel);

	ivjConstraintsRedText = new java.awt.GridBagConstraints();
	ivjConstraintsRedText.fill = java.awt.GridBagConstraints.NONE;
	ivjConstraintsRedText.gridx = 0;
	ivjConstraintsRedText.gridy = 1;
	ivjConstraintsRedText.gridwidth = 1;
	ivjConstraintsRedText.gridheight = 1;
	ivjConstraintsRedText.anchor = java.awt.GridBagConstraints.NORTHWEST;
	ivjConstraintsRedText.weightx = 0.0;
	ivjConstraintsRedText.weighty = 0.0;
	// The 10-pixel right inset widens the whole of column 0, so the green and blue fields get the
	// same gap before their sliders.
	ivjConstraintsRedText.insets = new Insets(0, 0, 0, 10);
	add(getRedText(), ivjConstraintsRedText);

	ivjConstraintsGreenText = new java.awt.GridBagConstraints();
	ivjConstraintsGreenText.fill = java.awt.GridBagConstraints.NONE;
	ivjConstraintsGreenText.gridx = 0;
	ivjConstraintsGreenText.gridy = 3;
	ivjConstraintsGreenText.gridwidth = 1;
	ivjConstraintsGreenText.gridheight = 1;
	ivjConstraintsGreenText.anchor = java.awt.GridBagConstraints.NORTHWEST;
	ivjConstraintsGreenText.weightx = 0.0;
	ivjConstraintsGreenText.weighty = 0.0;
	add(getGreenText(), ivjConstraintsGreenText);

	ivjConstraintsBlueText = new java.awt.GridBagConstraints();
	ivjConstraintsBlueText.fill = java.awt.GridBagConstraints.NONE;
	ivjConstraintsBlueText.gridx = 0;
	ivjConstraintsBlueText.gridy = 5;
	ivjConstraintsBlueText.gridwidth = 1;
	ivjConstraintsBlueText.gridheight = 1;
	ivjConstraintsBlueText.anchor = java.awt.GridBagConstraints.NORTHWEST;
	ivjConstraintsBlueText.weightx = 0.0;
	ivjConstraintsBlueText.weighty = 0.0;
	add(getBlueText(), ivjConstraintsBlueText);

	ivjConstraintsRedSlider = new java.awt.GridBagConstraints();
	ivjConstraintsRedSlider.fill = java.awt.GridBagConstraints.HORIZONTAL;
	ivjConstraintsRedSlider.gridx = 1;
	ivjConstraintsRedSlider.gridy = 0;
	// Each slider spans the two rows of its label and text field, so it sits beside both.
	ivjConstraintsRedSlider.gridwidth = 3;
	ivjConstraintsRedSlider.gridheight = 2;
	ivjConstraintsRedSlider.anchor = java.awt.GridBagConstraints.CENTER;
	ivjConstraintsRedSlider.weightx = 0.0;
	ivjConstraintsRedSlider.weighty = 0.0;
	// The 20-pixel bottom inset spaces red from green. The blue slider is last and has none.
	ivjConstraintsRedSlider.insets = new Insets(0, 0, 20, 0);
	add(getRedSlider(), ivjConstraintsRedSlider);

	ivjConstraintsGreenSlider = new java.awt.GridBagConstraints();
	ivjConstraintsGreenSlider.fill = java.awt.GridBagConstraints.HORIZONTAL;
	ivjConstraintsGreenSlider.gridx = 1;
	ivjConstraintsGreenSlider.gridy = 2;
	ivjConstraintsGreenSlider.gridwidth = 3;
	ivjConstraintsGreenSlider.gridheight = 2;
	ivjConstraintsGreenSlider.anchor = java.awt.GridBagConstraints.CENTER;
	ivjConstraintsGreenSlider.weightx = 0.0;
	ivjConstraintsGreenSlider.weighty = 0.0;
	ivjConstraintsGreenSlider.insets = new Insets(0, 0, 20, 0);
	add(getGreenSlider(), ivjConstraintsGreenSlider);

	ivjConstraintsBlueSlider = new java.awt.GridBagConstraints();
	ivjConstraintsBlueSlider.fill = java.awt.GridBagConstraints.HORIZONTAL;
	ivjConstraintsBlueSlider.gridx = 1;
	ivjConstraintsBlueSlider.gridy = 4;
	ivjConstraintsBlueSlider.gridwidth = 3;
	ivjConstraintsBlueSlider.gridheight = 2;
	ivjConstraintsBlueSlider.anchor = java.awt.GridBagConstraints.CENTER;
	ivjConstraintsBlueSlider.weightx = 0.0;
	ivjConstraintsBlueSlider.weighty = 0.0;
	add(getBlueSlider(), ivjConstraintsBlueSlider);
	// Listeners are added only after every widget holds its initial value, so building the page
	// fires no colorValue events.
	initConnections();
}
/**
 * Initialize the text fields and sliders with values from
 * an existing color.
 */
public void preselectColor(Color aColor) {
	// Only the text fields are set; their text listeners then move the sliders, so this relies on
	// initConnections having run. The alpha of aColor is not used, and a null aColor throws
	// NullPointerException.
	getRedText().setText(Integer.toString(aColor.getRed()));
	getGreenText().setText(Integer.toString(aColor.getGreen()));
	getBlueText().setText(Integer.toString(aColor.getBlue()));
}
/**
 * Sets the TextField on the Red Palette panel for the current
 * position of the Red Slider.
 */
private void redSliderChanged() {
	/*
	First compare the displayed value in the Textfield with the
	current value of the slider.  If they are different, then
	update the text field to show the new value.
	*/
	String oldValue = getRedText().getText();
	String newValue = Integer.toString(getRedSlider().getValue());
	if (!oldValue.equals(newValue)) {
		getRedText().setText(newValue);
	}
	/*
	Now tell the world that something changed.
	*/
	firePropertyChange("colorValue", null, getColorValue());
}
/**
 * Textfield for the red slider has been changed.  
 * Make sure that the slider has the same value as the Textfield.
 */
private void redTextChanged() {
	int redValue;
	try {
		redValue = new Integer(getRedText().getText()).intValue();
	}
	catch (Throwable t) {
		redValue = 0;
	}
	getRedSlider().setValue(redValue);
	firePropertyChange("colorValue", null, getColorValue());
}
/**
 * Remove the given listener from the list 
 * @param listener  The listener to remove.
 */
public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
   this.propertyChange.removePropertyChangeListener(listener);
}
/**
 * Sets the value of the property "colorValue".
 * @param colorValue java.awt.Color
 */
public void setColorValue(Color colorValue) {
	/* Not Used */
}
/**
 * Respond to any change in the state of the three color sliders.
 */
public void stateChanged(ChangeEvent e) {
	// Sources are compared by identity. The getters return the cached widgets, so each slider
	// matches exactly one branch.
	if (e.getSource() == getRedSlider()) {
		redSliderChanged();
	}
	if (e.getSource() == getGreenSlider()) {
		greenSliderChanged();
	}
	if (e.getSource() == getBlueSlider()) {
		blueSliderChanged();
	}
}
/**
 * Respond to typing in the text fields for any of the three color sliders.
 */
public void textValueChanged(TextEvent e) {
	// The same identity test applies here, with one branch per text field.
	if (e.getSource() == getRedText()) {
		redTextChanged();
	}
	if (e.getSource() == getGreenText()) {
		greenTextChanged();
	}
	if (e.getSource() == getBlueText()) {
		blueTextChanged();
	}
}
}
