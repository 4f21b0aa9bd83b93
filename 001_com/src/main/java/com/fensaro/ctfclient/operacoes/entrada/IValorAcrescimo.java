package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * interface para definir o valor do acrescimo a implementar
 * na entrada API e Objeto para passar o valor
 */

public interface IValorAcrescimo extends IDevices, IIntegracao, ISaidaApiTef{
	public BigDecimal getValorAcrescimo();
	/**
	 * The parameter is named valorDocumento, but this sets the surcharge amount.
	 */
	public void setValorAcrescimo(BigDecimal valorDocumento);
}
