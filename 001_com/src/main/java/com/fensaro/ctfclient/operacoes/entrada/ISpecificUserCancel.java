package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para que o usuário possa tratar o cancelamento acontecendo em uma operação específica.
 */
public interface ISpecificUserCancel {

	/**
	 * Mensagem específica exibida na tela do PDV quando o usuário cancela esta operação.
	 */
	String getUserCancelMessage();
}
