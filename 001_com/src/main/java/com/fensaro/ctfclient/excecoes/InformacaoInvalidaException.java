package com.fensaro.ctfclient.excecoes;

/**
 * Exception de dados invalido
 */
public class InformacaoInvalidaException extends IllegalArgumentException {

	/** Identificador de serializacao */
	private static final long serialVersionUID = 1L;

	/** Mensagem a ser exibida ao operador */
	private String mensagemDisplay;

	/**
	 * @return Devolve o atributo mensagemDisplay
	 */
	public String getMensagemDisplay() {
		return mensagemDisplay;
	}

	/**
	 * @param mensagemDisplay Atribui o mensagemDisplay para o atributo mensagemDisplay.
	 */
	public void setMensagemDisplay(String mensagemDisplay) {
		this.mensagemDisplay = mensagemDisplay;
	}

}
