/*
 * Shows every AWT system color in a single-selection list and reports the chosen one to
 * property-change listeners. The three static arrays are parallel: index i in each names, holds
 * and spells as source text the same color, and the list model stores only these indices. The
 * constructor builds the scroll pane and list, fills the model, then attaches itself as selection
 * listener; each selection change fires "colorValue" with the selected SystemColor. getValue and
 * getJavaInitializationString both read the current list index.
 */
package com.ibm.uvm.abt.edit;

import java.awt.Color;
import java.util.ResourceBundle;

public class SystemColorPropertyPage
    extends java.awt.Panel
    implements javax.swing.event.ListSelectionListener{

    /**
     * Loaded when the class initializes, so a missing bundle or key makes the class fail to load.
     */
    static private ResourceBundle resabtedit=ResourceBundle.getBundle ("com/ibm/uvm/abt/edit/abtedit");
    /**
     * Localized labels for the list, 26 entries in the same order as colorValues and initStrings;
     * the renderer receives this array with colorValues.
     */
    static String [] colorNames={resabtedit.getString( "activeCaption"),resabtedit.getString( "activeCaptionBorder"),resabtedit.getString( "activeCaptionText"),resabtedit.getString( "control"),resabtedit.getString( "controlDkShadow"),resabtedit.getString( "controlHighlight"),resabtedit.getString( "controlLtHighlight"),resabtedit.getString( "controlShadow"),resabtedit.getString( "controlText"),resabtedit.getString( "desktop"),resabtedit.getString( "inactiveCaption"),resabtedit.getString( "inactiveCaptionBord"),resabtedit.getString( "inactiveCaptionText"),resabtedit.getString( "info"),resabtedit.getString( "infoText"),resabtedit.getString( "menu"),resabtedit.getString( "menuText"),resabtedit.getString( "scrollbar"),resabtedit.getString( "text"),resabtedit.getString( "textHighlight"),resabtedit.getString( "textHighlightText"),resabtedit.getString( "textInactiveText"),resabtedit.getString( "textText"),resabtedit.getString( "window"),resabtedit.getString( "windowBorder"),resabtedit.getString( "windowText")};
    static java.awt.SystemColor [] colorValues={java.awt.SystemColor.activeCaption,java.awt.SystemColor.activeCaptionBorder,java.awt.SystemColor.activeCaptionText,java.awt.SystemColor.control,java.awt.SystemColor.controlDkShadow,java.awt.SystemColor.controlHighlight,java.awt.SystemColor.controlLtHighlight,java.awt.SystemColor.controlShadow,java.awt.SystemColor.controlText,java.awt.SystemColor.desktop,java.awt.SystemColor.inactiveCaption,java.awt.SystemColor.inactiveCaptionBorder,java.awt.SystemColor.inactiveCaptionText,java.awt.SystemColor.info,java.awt.SystemColor.infoText,java.awt.SystemColor.menu,java.awt.SystemColor.menuText,java.awt.SystemColor.scrollbar,java.awt.SystemColor.text,java.awt.SystemColor.textHighlight,java.awt.SystemColor.textHighlightText,java.awt.SystemColor.textInactiveText,java.awt.SystemColor.textText,java.awt.SystemColor.window,java.awt.SystemColor.windowBorder,java.awt.SystemColor.windowText};
    /**
     * Field names of java.awt.SystemColor, used only to build Java source text for the selected
     * color.
     */
    static String [] initStrings={"activeCaption","activeCaptionBorder","activeCaptionText","control","controlDkShadow","controlHighlight","controlLtHighlight","controlShadow","controlText","desktop","inactiveCaption","inactiveCaptionBorder","inactiveCaptionText","info","infoText","menu","menuText","scrollbar","text","textHighlight","textHighlightText","textInactiveText","textText","window","windowBorder","windowText"};
	private javax.swing.JScrollPane ivjScrollPane = null;
	private javax.swing.JList ivjSystemColorsList = null;
	protected transient java.beans.PropertyChangeSupport propertyChange = new java.beans.PropertyChangeSupport(this);

public SystemColorPropertyPage() {
	super();
	initialize();
}
public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	propertyChange.addPropertyChangeListener(listener);
}
private void fillColorList() {
	// The cast holds because getSystemColorsList installs a DefaultListModel when it creates the
	// list.
	javax.swing.DefaultListModel modello=(javax.swing.DefaultListModel)getSystemColorsList().getModel();
	for (int i=0; i<colorNames.length; i++) {
		// Stores the array index rather than the color, so the renderer looks up both label and
		// color by that index.
		modello.addElement(new Integer(i));
	}
}
public void firePropertyChange(java.lang.String propertyName, java.lang.Object oldValue, java.lang.Object newValue) {
	propertyChange.firePropertyChange(propertyName, oldValue, newValue);
}
public java.awt.Color getColorValue() {return (java.awt.Color)getValue();}
/**
 * Turns the selected index into source text: index 15 gives "java.awt.SystemColor.menu".
 */
String getJavaInitializationString() {
	int indx = indexOfSelectedColor();
	return("java.awt.SystemColor."+ initStrings[indx]);
}
private javax.swing.JScrollPane getScrollPane() {
	if (ivjScrollPane == null) {
		try {
			ivjScrollPane = new javax.swing.JScrollPane();
			ivjScrollPane.setName("ScrollPanel");
			ivjScrollPane.setViewportView(getSystemColorsList());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjScrollPane;
}
private javax.swing.JList getSystemColorsList() {
	if (ivjSystemColorsList == null) {
		try {
			ivjSystemColorsList = new javax.swing.JList();
			ivjSystemColorsList.setName("SystemColorsList");
			ivjSystemColorsList.setModel(new javax.swing.DefaultListModel());
			// Single selection, so at most one index is ever selected.
			ivjSystemColorsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			ivjSystemColorsList.setCellRenderer(new ColorCellRenderer(colorNames, colorValues));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSystemColorsList;
}
/**
 * Returns null when the list has no selection (index -1), otherwise the SystemColor at the same
 * index.
 */
Object getValue() {
	int indx = indexOfSelectedColor();
	if (indx < 0)
		return null;
	return colorValues[indx];
}
private void handleException(Throwable exception) {}
private int indexOfSelectedColor() {
	return getSystemColorsList().getSelectedIndex();
}
private void initConnections() {
	getSystemColorsList().addListSelectionListener(this);
}
/**
 * The list exists before fillColorList because getScrollPane creates it, and the selection
 * listener is attached only after the model is filled.
 */
private void initialize() {
	setName("SystemColorPropertyPage");
	setLayout(new java.awt.BorderLayout());
	setBackground(java.awt.SystemColor.window);
	setSize(179,181);
	add(getScrollPane());
	fillColorList();
	initConnections();
}
/**
 * Selects the first entry whose color equals aColor, for example SystemColor.menu selects index
 * 15; with no match the first entry, activeCaption, is selected.
 */
public void preselectColor(Color aColor) {
	for (int i=0; i<colorValues.length; i++) {
		if (aColor.equals(colorValues[i])) {
			getSystemColorsList().setSelectedIndex(i );
			getSystemColorsList().ensureIndexIsVisible(i );
			return;
		}
	}
	getSystemColorsList().setSelectedIndex(0 );
	getSystemColorsList().ensureIndexIsVisible(0 );
}
public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	propertyChange.removePropertyChangeListener(listener);
}
public void setColorValue(Color colorValue) {}
private void systemColorsListValueChanged(javax.swing.event.ListSelectionEvent event) {
	// The old value is always null, so PropertyChangeSupport notifies listeners on every call,
	// even when the same color is chosen again.
	firePropertyChange("colorValue", null, getColorValue());
}
/**
 * Events are not filtered on getValueIsAdjusting, so one mouse drag over the list can fire several
 * "colorValue" changes.
 */
public void valueChanged(javax.swing.event.ListSelectionEvent ivjLocal) {
	if (ivjLocal.getSource() == getSystemColorsList()) 
		systemColorsListValueChanged(ivjLocal);
}
}
