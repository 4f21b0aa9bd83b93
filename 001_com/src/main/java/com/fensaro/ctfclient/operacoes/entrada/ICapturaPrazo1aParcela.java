package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.PrazoAgendamento;

/**
 * <p><b>Title: </b>ICapturaPrazo1aParcela.class</p>
 * <p><b>Description: </b>Contem o prazo da primeira parcela.</p>
 */
public interface ICapturaPrazo1aParcela extends IDevices
{
	/**
	 * Recupera o valor do atributo prazo1aParcela.
	 * 
	 * @return o PrazoAgendamento contido na variável prazo1aParcela.
	 */
	PrazoAgendamento getPrazo1aParcela();

	/**
	 * Atribui o valor do atributo prazo1aParcela.
	 * 
	 * @param prazo1aParcela será atribuída a prazo1aParcela.
	 */
	void setPrazo1aParcela(PrazoAgendamento prazo1aParcela);
}
