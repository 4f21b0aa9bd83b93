package com.ibm.mask;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Types into a field as the keyboard does: pressed, typed and released for each character, sent
 * straight to the field as if it held the focus.
 */
public final class Keys {

	private Keys() {
	}

	public static void type(JTextField field, String text) {
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		for (char c : text.toCharArray()) {
			int code = KeyEvent.getExtendedKeyCodeForChar(c);
			long when = System.currentTimeMillis();
			manager.redispatchEvent(field, new KeyEvent(field, KeyEvent.KEY_PRESSED, when, 0, code, c));
			manager.redispatchEvent(field, new KeyEvent(field, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, c));
			manager.redispatchEvent(field, new KeyEvent(field, KeyEvent.KEY_RELEASED, when, 0, code, c));
		}
	}
}
