package com.fensaro.ctfclient.tools.devices.generic;

import java.util.EventListener;

/**
 * @apiNote Interface que define o mÃtodo necessário para receber uma notificação de
 *          evento. Essa interface deve ser implementada pelas classes ouvintes de
 *          eventos de sequåncia de teclado.
 * 
 */
public interface ProtocoloTecladoPCListener extends EventListener {

	/**
	 * Mètodo disparado com um evento de sequåncia de teclado acontece.
	 * 
	 * @param evento Objeto que representa o evento ocorrido.
	 */
	abstract void codigoDigitado(EventoSequenciaTeclado evento);
}
