package com.fensaro.ctfclient.operacoes.entrada;

import java.util.List;

/**
 * <p><b>Title: </b>ICapturaProdutosPromocionais.class</p>
 * <p><b>Description: </b>Interface de produtos promocionais.</p>
 */
public interface ICapturaProdutosPromocionais extends IIntegracao
{
	/**
	 * Retorno a lista com os produtos promocionais.
	 * 
	 * @return o List contido na variável listProdutosPromocionais.
	 */
	List getListProdutosPromocionais();

	/**
	 * Atribui os produtos promocionais a serem utilizados.
	 * 
	 * @param listProdutosPromocionais - está com o conteúdo da variável a ser utilizada.
	 */
	void setListProdutosPromocionais(List listProdutosPromocionais);
}
