/*
 * Shows the AWT system colors in a single-selection Swing list and reports the chosen one as a
 * property change. Each list entry is an Integer index into three parallel arrays: localized
 * display names, SystemColor values, and SystemColor field names. The constructor builds the
 * scroll pane and list lazily, fills the model with indices, then registers the panel as the
 * list's selection listener. A selection change fires "colorValue" carrying the selected
 * SystemColor, and getValue and getJavaInitializationString both derive their results from that
 * selected index.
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

public class SystemColorPropertyPage extends Panel implements ListSelectionListener {
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");

	/**
	 * Display names looked up in the bundle; their order must match colorValues and initStrings,
	 * because one index addresses all three arrays. A missing key makes getString throw during
	 * class initialization.
	 */
	static String[] colorNames = { resabtedit.getString("activeCaption"), resabtedit.getString("activeCaptionBorder"), resabtedit.getString("activeCaptionText"),
			resabtedit.getString("control"), resabtedit.getString("controlDkShadow"), resabtedit.getString("controlHighlight"), resabtedit.getString("controlLtHighlight"),
			resabtedit.getString("controlShadow"), resabtedit.getString("controlText"), resabtedit.getString("desktop"), resabtedit.getString("inactiveCaption"),
			resabtedit.getString("inactiveCaptionBord"), resabtedit.getString("inactiveCaptionText"), resabtedit.getString("info"), resabtedit.getString("infoText"),
			resabtedit.getString("menu"), resabtedit.getString("menuText"), resabtedit.getString("scrollbar"), resabtedit.getString("text"), resabtedit.getString("textHighlight"),
			resabtedit.getString("textHighlightText"), resabtedit.getString("textInactiveText"), resabtedit.getString("textText"), resabtedit.getString("window"),
			resabtedit.getString("windowBorder"), resabtedit.getString("windowText") };

	static SystemColor[] colorValues = { SystemColor.activeCaption, SystemColor.activeCaptionBorder, SystemColor.activeCaptionText, SystemColor.control, SystemColor.controlDkShadow,
			SystemColor.controlHighlight, SystemColor.controlLtHighlight, SystemColor.controlShadow, SystemColor.controlText, SystemColor.desktop, SystemColor.inactiveCaption,
			SystemColor.inactiveCaptionBorder, SystemColor.inactiveCaptionText, SystemColor.info, SystemColor.infoText, SystemColor.menu, SystemColor.menuText, SystemColor.scrollbar,
			SystemColor.text, SystemColor.textHighlight, SystemColor.textHighlightText, SystemColor.textInactiveText, SystemColor.textText, SystemColor.window, SystemColor.windowBorder,
			SystemColor.windowText };

	/**
	 * SystemColor field names used to build generated source; for example, index 3 yields
	 * "java.awt.SystemColor.control".
	 */
	static String[] initStrings = { "activeCaption", "activeCaptionBorder", "activeCaptionText", "control", "controlDkShadow", "controlHighlight", "controlLtHighlight", "controlShadow",
			"controlText", "desktop", "inactiveCaption", "inactiveCaptionBorder", "inactiveCaptionText", "info", "infoText", "menu", "menuText", "scrollbar", "text", "textHighlight",
			"textHighlightText", "textInactiveText", "textText", "window", "windowBorder", "windowText" };

	private JScrollPane scrollPane = null;

	private JList systemColorsList = null;

	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

	public SystemColorPropertyPage() {
		super();
		initialize();
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChange.addPropertyChangeListener(listener);
	}

	private void fillColorList() {
		// The cast holds only because getSystemColorsList installs a DefaultListModel.
		DefaultListModel model = (DefaultListModel) getSystemColorsList().getModel();
		for (int i = 0; i < colorNames.length; i++) {
			// The model stores indices, not names; the renderer is constructed with both arrays so
			// that it can map each index to its entry.
			model.addElement(new Integer(i));
		}
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChange.firePropertyChange(propertyName, oldValue, newValue);
	}

	public Color getColorValue() {
		return (Color) getValue();
	}

	String getJavaInitializationString() {
		// Callers need a selection first: with none, the index is -1 and the array access throws
		// ArrayIndexOutOfBoundsException.
		int index = indexOfSelectedColor();
		return "java.awt.SystemColor." + initStrings[index];
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setName("ScrollPanel");
				scrollPane.setViewportView(getSystemColorsList());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane;
	}

	private JList getSystemColorsList() {
		if (systemColorsList == null) {
			try {
				systemColorsList = new JList();
				systemColorsList.setName("SystemColorsList");
				systemColorsList.setModel(new DefaultListModel());
				systemColorsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				systemColorsList.setCellRenderer(new ColorCellRenderer(colorNames, colorValues));

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return systemColorsList;
	}

	Object getValue() {
		int index = indexOfSelectedColor();
		// getSelectedIndex returns -1 when nothing is selected, so null means no choice.
		if (index < 0)
			return null;
		return colorValues[index];
	}

	private void handleException(Throwable exception) {
	}

	private int indexOfSelectedColor() {
		return getSystemColorsList().getSelectedIndex();
	}

	private void initConnections() {
		// From here on, every selection change fires a property change, whether it comes from the
		// user or from preselectColor.
		getSystemColorsList().addListSelectionListener(this);
	}

	private void initialize() {
		setName("SystemColorPropertyPage");
		setLayout(new BorderLayout());
		setBackground(SystemColor.window);
		setSize(179, 181);
		add(getScrollPane());
		fillColorList();
		initConnections();
	}

	public void preselectColor(Color aColor) {
		// Color.equals compares RGB values, so a plain Color whose RGB equals a system color's
		// current value selects the first matching entry. A null argument throws
		// NullPointerException.
		for (int i = 0; i < colorValues.length; i++) {
			if (aColor.equals(colorValues[i])) {
				getSystemColorsList().setSelectedIndex(i);
				getSystemColorsList().ensureIndexIsVisible(i);
				return;
			}
		}
		// When nothing matches, the first entry (activeCaption) is selected and scrolled into
		// view.
		getSystemColorsList().setSelectedIndex(0);
		getSystemColorsList().ensureIndexIsVisible(0);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChange.removePropertyChangeListener(listener);
	}

	public void setColorValue(Color colorValue) {
		return;
	}

	private void systemColorsListValueChanged(ListSelectionEvent event) {
		// Because the old value is null, PropertyChangeSupport never suppresses the event as
		// unchanged.
		firePropertyChange("colorValue", null, getColorValue());
	}

	public void valueChanged(ListSelectionEvent e) {
		// The source check ignores selection events from any other list this panel may be
		// registered on.
		if (e.getSource() == getSystemColorsList())
			systemColorsListValueChanged(e);
	}
}
