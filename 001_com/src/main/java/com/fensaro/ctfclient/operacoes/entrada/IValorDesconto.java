package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * interface para definir o valor do desconto a implementar
 * na entrada API e Objeto para passar o valor
 */

public interface IValorDesconto extends IDevices, IIntegracao, ISaidaApiTef{
	public BigDecimal getValorDesconto();
	/**
	 * Despite the parameter name valorDocumento, this sets the discount amount.
	 */
	public void setValorDesconto(BigDecimal valorDocumento);
}
