package com.ibm.uvm.abt.edit;

import javax.swing.JSeparator;

/**
 * A SeparatorMenuItemVisualPart shows the separator menu item in a bean editor.
 */

public class SeparatorMenuItemVisualPart extends JSeparator {
/**
 * SeparatorMenuItemVisualPart constructor comment.
 */
public SeparatorMenuItemVisualPart() {
	super();
	// It is not opaque, so the editor's background shows around the separator line.
	setOpaque(false);
}
}
