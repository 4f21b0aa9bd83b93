package com.belrelia.touchkeyboard.event;

/**
 * Evento de uma tecla tocada no Teclado Touch, entregue aos {@link TouchKeyboardListener}.
 */
public class TouchKeyEvent {

	private int keyCode;
	private char charCode;
	private int modifiers;

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	public void setCharCode(char charCode) {
		this.charCode = charCode;
	}

	public void setModifiers(int modifiers) {
		this.modifiers = modifiers;
	}
}
