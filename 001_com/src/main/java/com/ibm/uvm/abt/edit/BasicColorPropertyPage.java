/*
 * Lists thirteen fixed AWT colors in a single-selection scrolling list and reports the chosen
 * color to property change listeners. Three static arrays run in parallel by index: display names
 * read from the resource bundle, the Color constants, and the Color field names used to build
 * source text. The list model holds only Integer positions into those arrays. The constructor
 * builds the scroll pane and list, fills the model and then registers the page as the list's
 * selection listener, so from then on each selection change fires a "colorValue" event.
 */
package com.ibm.uvm.abt.edit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.SystemColor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The chooser for the basic colors
 */
public class BasicColorPropertyPage
extends Panel
implements ListSelectionListener {
	
	/**
	 * Loaded once when the class initializes; a missing bundle or key makes class initialization
	 * fail, because getBundle and getString throw MissingResourceException.
	 */
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	/**
	 * Position i here, in colorValues and in initStrings must describe the same color, so a color
	 * is added or removed at the same index in all three arrays.
	 */
	static String [] colorNames = {
	  resabtedit.getString("black"),
	  resabtedit.getString("blue"),
	  resabtedit.getString("cyan"),
	  resabtedit.getString("darkGray"),
	  resabtedit.getString("gray"),
	  resabtedit.getString("green"),
	  resabtedit.getString("lightGray"),
	  resabtedit.getString("magenta"),
	  resabtedit.getString("orange"),
	  resabtedit.getString("pink"),
	  resabtedit.getString("red"),
	  resabtedit.getString("white"),
	  resabtedit.getString("yellow")
	};
	static Color [] colorValues = {
		Color.black,
		Color.blue,
		Color.cyan,
		Color.darkGray,
		Color.gray,
		Color.green,
		Color.lightGray,
		Color.magenta,
		Color.orange,
		Color.pink,
		Color.red,
		Color.white,
		Color.yellow
	};
	
	/**
	 * Field names of java.awt.Color that getJavaInitializationString appends to "java.awt.Color.";
	 * index 6, for example, yields "java.awt.Color.lightGray".
	 */
	static String [] initStrings = {
		"black",
		"blue",
		"cyan",
		"darkGray",
		"gray",
		"green",
		"lightGray",
		"magenta",
		"orange",
		"pink",
		"red",
		"white",
		"yellow"
	};

	private JScrollPane scrollPane = null;

	private JList basicColorsList = null;

	/**
	 * Holds the listeners that firePropertyChange notifies.
	 */
	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);
	
public BasicColorPropertyPage() {
	super();
	initialize();
}
public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
{
	propertyChange.addPropertyChangeListener(listener);
}
private void basicColorsListValueChanged(javax.swing.event.ListSelectionEvent e)
{
	// The old value is always null, so PropertyChangeSupport fires even when the same color is
	// reported twice; the new value is null when the selection is cleared.
	firePropertyChange("colorValue", null, getColorValue());
}
private void fillColorList()
{
	DefaultListModel model = (DefaultListModel) getBasicColorsList().getModel();
	for (int i = 0; i < colorNames.length; i++) {
		// Rows hold positions rather than colors; the cell renderer is built from colorNames and
		// colorValues.
		model.addElement(new Integer(i));
	}
}
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	propertyChange.firePropertyChange(propertyName, oldValue, newValue);
}
/**
 * Return the BasicColorsList property value.
 * @return javax.swing.JList
 */
private JList getBasicColorsList() {
	if (basicColorsList == null) {
		try {
			basicColorsList = new JList();
			basicColorsList.setName("BasicColorsList");
			basicColorsList.setModel(new DefaultListModel());
			// With single selection, getSelectedIndex identifies the one chosen color.
			basicColorsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			basicColorsList.setCellRenderer(new ColorCellRenderer(colorNames, colorValues));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return basicColorsList;
}

public java.awt.Color getColorValue()
{

	return (Color) getValue();
}

String getJavaInitializationString () {
	// A selected row is expected here, because the index goes straight into initStrings.
	int index = indexOfSelectedColor();
	return new StringBuffer("java.awt.Color.")
	.append(initStrings[index]).toString();
	
}

/**
 * Return the ScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getScrollPane() {
	if (scrollPane == null) {
		try {
			scrollPane = new JScrollPane();
			scrollPane.setName("ScrollPanel");
			scrollPane.setViewportView(getBasicColorsList());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return scrollPane;
}
Object getValue () 
{
	int index = indexOfSelectedColor();
	// getSelectedIndex returns -1 when no row is selected.
	if (index < 0) return null;
	return (Object) colorValues[index];
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	

}
private int indexOfSelectedColor()
{
	return getBasicColorsList().getSelectedIndex();
}
private void initConnections() {
	/* Add listeners */
	getBasicColorsList().addListSelectionListener(this);
}
/**
 * Initializes the page.
 */
private void initialize() {
	setName("SystemColorPropertyPage");
	setLayout(new BorderLayout());
	setBackground(java.awt.SystemColor.window);
	setSize(179, 181);
	
	add(getScrollPane());
	fillColorList();
	
	// Listening starts only after the model is filled; selections made later by preselectColor
	// also fire colorValue.
	initConnections();
}
public static boolean isBasicColor(Color aColor)
{
	for (int i = 0; i < colorValues.length; i++) {
		// Color.equals compares the packed RGB and alpha value, so new Color(255, 0, 0) counts as
		// the basic red.
		if (aColor.equals(colorValues[i])) return true;
	}
	return false;
}
public void preselectColor(Color aColor)
{	
	for (int i = 0; i < colorValues.length; i++) {
		if (aColor.equals(colorValues[i])) {
			getBasicColorsList().setSelectedIndex(i);
			getBasicColorsList().ensureIndexIsVisible(i);
			return;
		}
	}
	// When no entry matches, the first row (black) is selected and scrolled into view.
	getBasicColorsList().setSelectedIndex(0);
	getBasicColorsList().ensureIndexIsVisible(0);
}
public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
{
	propertyChange.removePropertyChangeListener(listener);
}
public void setColorValue(java.awt.Color newValue) {

}

public void valueChanged(ListSelectionEvent e)
{
	// Events from any other source are ignored.
	if (e.getSource() == getBasicColorsList()) basicColorsListValueChanged(e);
}
}
