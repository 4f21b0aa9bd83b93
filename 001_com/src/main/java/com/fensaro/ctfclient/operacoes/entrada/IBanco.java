package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>IBanco.class </p>
 * <p><b>Description: </b>Interface contendo informações para salvar o banco da operação de pagamento de cheque. </p>
 */
public interface IBanco extends IDevices, ICapturaCmc7
{
	/**
	 * Recupera o código do banco.
	 * 
	 * @return banco
	 */
	int getBanco();

	/**
	 * Atribui o valor do atributo banco.
	 * 
	 * @param banco adiciona o banco ao modelo.
	 */
	void setBanco(int banco);
}
