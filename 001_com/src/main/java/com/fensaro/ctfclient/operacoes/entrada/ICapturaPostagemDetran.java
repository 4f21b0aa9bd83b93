package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaPostagemDetran.class</p>
 */
public interface ICapturaPostagemDetran extends IDevices
{
	/** Atributo RECEBER_PELOS_CORREIOS = 1. */
	static final int RECEBER_PELOS_CORREIOS = 1;

	/** Atributo RETIRAR_DETRAN = 2. */
	static final int RETIRAR_DETRAN = 2;

	/**
	 * Atribui o valor do atributo postagemLicenciamento.
	 * 
	 * @param postagemLicenciamento
	 *            será atribuído a variavel de postagem licenciamento.
	 */
	void setPostagemLicenciamento(int postagemLicenciamento);

	/**
	 * Recupera o valor do atributo postagemLicenciamento.
	 * 
	 * @return
	 *            o inteiro contido na variável postagemLicenciamento.
	 */
	int getPostagemLicenciamento();
}
