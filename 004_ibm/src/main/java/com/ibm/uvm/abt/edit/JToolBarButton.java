/*
 * Button preset with the toolbar image from the classpath, the text "JToolBar" centered beneath it
 * and zero margins.
 */
package com.ibm.uvm.abt.edit;

import java.awt.Insets;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button showing the toolbar icon with its label below it.
 */
public class JToolBarButton extends JButton {

	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");

public JToolBarButton() {
	super();
	URL url = getClass().getResource("/com/ibm/uvm/swing/beaninfo/jtlbtn32.gif");
	// When the image resource is absent, getResource returns null and the button shows only its
	// text.
	if (url != null) setIcon(new ImageIcon(url));
	setHorizontalTextPosition(CENTER);
	setVerticalTextPosition(BOTTOM);
	setText("JToolBar");
	setMargin(new Insets(0,0,0,0));
}

}
