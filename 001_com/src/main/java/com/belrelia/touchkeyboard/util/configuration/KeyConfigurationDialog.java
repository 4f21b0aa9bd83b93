/*
 * Key editing window that carries the key being edited and its layout, so the controller can fetch
 * both from its own window when the user confirms.
 */
package com.belrelia.touchkeyboard.util.configuration;

import com.belrelia.touchkeyboard.configuration.Layout;
import com.belrelia.touchkeyboard.renderer.TouchKeyboardKey;

import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class KeyConfigurationDialog extends Stage{

	/**
	 * Layout
	 */
	private Layout layout;
	
	/**
	 * Tecla configurada
	 */
	private TouchKeyboardKey touchKeyboardKey;
	
	/**
	 * Construtor padrao
	 * @param stageStyle
	 */
	public KeyConfigurationDialog(StageStyle stageStyle){
		super(stageStyle);
	}
	
	public Layout getLayout() {
		return layout;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public TouchKeyboardKey getTouchKeyboardKey() {
		return touchKeyboardKey;
	}

	/**
	 * Filled by the key event handler with the key that fired the action, and confirm writes the
	 * edited fields into it.
	 */
	public void setTouchKeyboardKey(TouchKeyboardKey touchKeyboardKey) {
		this.touchKeyboardKey = touchKeyboardKey;
	}
}
