package com.belrelia.touchkeyboard.event;

/**
 * Interface responsável por definir os métodos de um controlador de eventos para o framework do Teclado Touch.<br>
 * Este devem ser utilizado para obter controle de disparo de eventos do {@link com.belrelia.touchkeyboard.TouchKeyboard}.<br>
 * Este Listener controla os eventos ocorridos nos Popups suspensos. Isso se deve ao fato que os mesmos
 * são externos ao Teclado Touch, sendo assim, deve ser definido um Handler para os mesmos.<br>
 * 
 *
 */
public interface PopupKeyboardListener {


	/**
	 * Evento que identifica que o PopUp foi informado/afetado, portanto a variavel que controla a deteccao do mesmo
	 * está sendo setada como true<br>
	 * Esta variável possui efeitos sobre as regras para ocultar/exibir o PopUp do Teclado Touch.
	 */
	void popupKeyboardActivated();

	/**
	 * Evento que identifica que o PopUp foi desativado, portanto a variavel que controla a deteccao do mesmo
	 * está sendo setada como false;
	 * Esta variável possui efeitos sobre as regras para ocultar/exibir o PopUp do Teclado Touch.
	 */
	void popupKeyboardDeactivated();

}
