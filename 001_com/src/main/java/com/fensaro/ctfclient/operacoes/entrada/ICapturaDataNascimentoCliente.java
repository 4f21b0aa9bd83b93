package com.fensaro.ctfclient.operacoes.entrada;

import java.util.Date;

/**
 * <p><b>Title: </b>ICapturaDataNascimentoCliente.class</p>
 * <p><b>Description: </b>Data do nascimento do cliente.</p>
 */
public interface ICapturaDataNascimentoCliente extends IIntegracao, IDevices
{

	/**
	 * Recupera o valor do atributo dataNascimentoCliente da ICapturaDataNascimentoCliente.
	 * 
	 * @return o Date contido na variavel dataNascimentoCliente da ICapturaDataNascimentoCliente
	 */
	Date getDataNascimentoCliente();

	/**
	 * Atribui o valor do atributo dataNascimentoCliente.
	 * 
	 * @param dataNascimento a data de nascimento do cliente
	 */
	void setDataNascimentoCliente(Date dataNascimento);
}
