package com.ibm.uvm.abt.edit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders the colour lists of BasicColorPropertyPage and SystemColorPropertyPage. Their list models
 * hold Integer indices into two parallel arrays: each row shows a swatch of colorValues[i] and the
 * name colorNames[i].
 */
public class ColorCellRenderer extends DefaultListCellRenderer {

	private String[] colorNames;
	private Color[] colorValues;

	public ColorCellRenderer(String[] colorNames, Color[] colorValues) {
		super();
		this.colorNames = colorNames;
		this.colorValues = colorValues;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		int i = ((Integer) value).intValue();
		super.getListCellRendererComponent(list, colorNames[i], index, isSelected, cellHasFocus);
		final Color color = colorValues[i];
		setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(color);
				g.fillRect(x, y, 24, 12);
				g.setColor(Color.black);
				g.drawRect(x, y, 23, 11);
			}

			public int getIconWidth() {
				return 24;
			}

			public int getIconHeight() {
				return 12;
			}
		});
		return this;
	}
}
