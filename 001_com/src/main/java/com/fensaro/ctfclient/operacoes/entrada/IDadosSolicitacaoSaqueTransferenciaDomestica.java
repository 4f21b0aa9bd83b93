/*
 * Combines eight parents, including the beneficiary capture contract and ICapturaCodigoPin, and
 * restates the amount getter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

public interface IDadosSolicitacaoSaqueTransferenciaDomestica extends IProcess, IIntegracao, IEntradaApiTef, ISaidaApiTef, IDadosRetorno1F, ICapturaBeneficiarioTransferenciaDomestica, ICapturaCodigoPin,IValorTransacao {
	
	/**
	 * Redeclares the getter with a BigDecimal result, so any inherited declaration of it must have
	 * a compatible return type.
	 */
	public BigDecimal getValorTransacao();
}
