package com.belrelia.touchkeyboard.renderer;

import com.belrelia.touchkeyboard.TouchKeyboard;
import com.belrelia.touchkeyboard.configuration.Key;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;

/**
 * Classe que representa uma Tecla do Teclado Touch. Esta extende a classe <br>
 * {@link javafx.scene.control.Button}
 * 
 * 
 */
public class TouchKeyboardKey extends Button {

	private Key key;
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	private TouchKeyboard parent;

	/**
	 * Construtor padrão
	 */
	public TouchKeyboardKey() {
	}

	/**
	 * Construtor alternativo.
	 * 
	 * @param parent
	 *            - {@link com.belrelia.touchkeyboard.TouchKeyboard
	 *            TouchKeyboard} O Teclado Touch "Pai"
	 */
	public TouchKeyboardKey(TouchKeyboard parent) {
		this.parent = parent;
	}

	/**
	 * Inicializa os eventos.
	 */
	public void initializeEventHandlers() {

		// Call this only after the parent and key are set. The handler branch is chosen once, so
		// assigning a target input control later does not switch it. Each call registers another
		// handler.
		if ((this.parent == null || this.parent.getTargetInputControl() == null) ){
			// Sem controle de destino, o próprio Teclado Touch trata a ação
			this.addEventHandler(ActionEvent.ACTION, this.parent);
		}else{
			this.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event){

					// A disabled key is not dispatched, and its event is left unconsumed.
					if (!key.isDisable()) {
						parent.dispatchKeyEvent(key);
						setFocused(false);
						event.consume();
					}
				}
			});

		} 
	}

	/**
	 * Retorna a {@link Key tecla} do botão.
	 * 
	 * @return <b>KEY</b>
	 */
	public Key getKey() {
		return this.key;
	}

	/**
	 * Define a {@link Key tecla} do botão.
	 * 
	 * @param key
	 *            - {@link Key Tecla}
	 */
	public void setKey(Key key) {
		this.key = key;
	}

	/**
	 * Sobrescrita do método toString, responsável por retornar uma
	 * representação em String do objeto.
	 */
	@Override
	public String toString() {
		// Returns null when no key has been assigned.
		String toString = null;
		if(this.key != null){
			toString = this.key.getLabel();
		}

		return toString;
	}

}
