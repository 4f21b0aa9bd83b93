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
 * Color property editor sub page for the basic colors.<p>
 *
 */
public class BasicColorPropertyPage extends Panel implements ListSelectionListener {
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	/**
	 * colorNames, colorValues and initStrings are parallel arrays that share one index. They must
	 * keep the same length and order, and black must stay first for preselectColor's fallback.
	 */
	static String[]  colorNames  = {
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
		resabtedit.getString("yellow")};
	static Color[] colorValues = {Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red, Color.white, Color.yellow};
	static String[]  initStrings = {"black", "blue", "cyan", "darkGray", "gray", "green", "lightGray", "magenta", "orange", "pink", "red", "white", "yellow"};

	private javax.swing.JScrollPane scrollPane = null;
	private javax.swing.JList basicColorsList = null;

	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);
	
	public BasicColorPropertyPage() {
		super();
		initialize();
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		// add a listener to the property change events for the property change support object
		propertyChange.addPropertyChangeListener(listener);
	}

	private void basicColorsListValueChanged(ListSelectionEvent e) {
		// Notify interested parties (the abt property editor) that the value of the basic color changed
		firePropertyChange("colorValue", null, getColorValue());
	}

	/**
	 * Fill the list with the indices of the basic colors
	 */
	private void fillColorList() {
		DefaultListModel  data = (DefaultListModel)getBasicColorsList().getModel();
		for (int i = 0; i < colorNames.length; i++) {
			// The model holds indices rather than colors. ColorCellRenderer looks each index up in
			// colorNames and colorValues.
			data.addElement(new Integer(i));
		}
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		// Notify the property change listeners
		propertyChange.firePropertyChange(name, oldValue, newValue);
	}

	/**
	 * Return the BasicColorsList property value
	 */
	private JList getBasicColorsList() {
		if (basicColorsList == null) {
			try {
				basicColorsList = new javax.swing.JList();
				basicColorsList.setName("BasicColorsList");
				basicColorsList.setModel(new DefaultListModel());
				basicColorsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				// Install a cell renderer for solid color list items
				basicColorsList.setCellRenderer(new ColorCellRenderer(colorNames, colorValues));
			}
			catch (java.lang.Throwable ivjExc) {
				// handleException does nothing, so a failure leaves the field null and
				// construction is attempted again on the next call.
				handleException(ivjExc);
			}
		}
		return basicColorsList;
	}

	public Color getColorValue() {
		return (Color)getValue();
	}

	/**
	 * Get the Java initialization string for the value in this property editor
	 */
	String getJavaInitializationString() {
		int indexOfSelectedColor = indexOfSelectedColor();
		// Requires a selection. With none the index is -1, and the array access throws
		// ArrayIndexOutOfBoundsException.
		return new StringBuffer("java.awt.Color.").append(initStrings[indexOfSelectedColor]).toString();
	}

	/**
	 * getScrollPane method
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new javax.swing.JScrollPane();
				scrollPane.setName("ScrollPanel");
				scrollPane.setViewportView(getBasicColorsList());
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane;
	}

	/**
	 * Get the property value that the user has selected
	 */
	Object getValue() {
		int indexOfSelectedColor = indexOfSelectedColor();
		// No selection yields null, which getColorValue passes on.
		if (indexOfSelectedColor < 0)
			return null;

		return colorValues[indexOfSelectedColor];
	}

	private void handleException(Throwable exception) {
	}

	/**
	 * Index of the selected color, or -1 if none is selected
	 */
	private int indexOfSelectedColor() {
		return getBasicColorsList().getSelectedIndex();
	}

	/**
	 * Initializes connections
	 */
	private void initConnections() {
		getBasicColorsList().addListSelectionListener(this);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		setName("SystemColorPropertyPage");
		setLayout(new java.awt.BorderLayout());
		setBackground(java.awt.SystemColor.window);
		setSize(179, 181);
		add(getScrollPane());
		fillColorList();
		initConnections();
	}

	public static boolean isBasicColor(Color aColor) {
		for (int i = 0; i < colorValues.length; i++) {
			// aColor must be non-null, or equals is called on null and throws
			// NullPointerException.
			if (aColor.equals(colorValues[i]))
				return true;
		}
		return false;
	}

	public void preselectColor(Color aColor) {
		for (int i = 0; i < colorValues.length; i++) {
			// aColor must be non-null here as well.
			if (aColor.equals(colorValues[i])) {
				getBasicColorsList().setSelectedIndex(i);
				getBasicColorsList().ensureIndexIsVisible(i);
				return;
			}
		}

		// Preselect black if there is no match.  NOTE: we assume that black is the first color in the array
		getBasicColorsList().setSelectedIndex(0);
		getBasicColorsList().ensureIndexIsVisible(0);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		// remove a listener from the property change events for the property change support object
		propertyChange.removePropertyChangeListener(listener);
	}

	public void setColorValue(Color colorValue) {
	}

	/**
	 * Handle the valueChanged event
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Reacts only to selection events from its own list.
		if (e.getSource() == getBasicColorsList())
			basicColorsListValueChanged(e);
	}
}
