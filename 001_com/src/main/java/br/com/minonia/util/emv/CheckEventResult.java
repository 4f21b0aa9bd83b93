package br.com.minonia.util.emv;

/**
 * Enum para armazenar o resultado da verificação de evento
 */
public enum CheckEventResult {

	/**
	 * Evento tratado com sucesso
	 */
	SUCCESS,
	/**
	 * Houve alguma falha no tratamento do evento
	 */
	REDO,
	/**
	 * Cancelado pelo operador ou por algum problema
	 */
	CANCEL;
}
