package com.belrelia.touchkeyboard.event;

/**
 * Interface responsável por definir os métodos de um controlador de eventos para o framework do Teclado Touch.<br>
 * Este deve ser utilizado para obter controle de disparo de eventos do {@link com.belrelia.touchkeyboard.TouchKeyboard}.<br>
 * 
 *
 */
public interface TouchKeyboardListener {

	/**
	 * Metodo que ira processar a tecla tocada com base nos valores do evento recebido
	 * 
	 * @param event <b>{@link TouchKeyEvent}</b>
	 */
	public void keyTouched(TouchKeyEvent event);

}
