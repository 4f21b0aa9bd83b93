/*
 * Holds an untyped list of additional information, with device and TEF output access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.List;

public interface IInformacoesAdicionais extends ISaidaApiTef, IDevices {

	void setListInformacoesAdicionais(List listInformacoesAdicionais);

	List getListInformacoesAdicionais();

}
