package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * interface para definir o valor da transacao a implementar
 * na entrada API e Objeto para passar o valor
 */
public interface IValorTransacao extends IDevices, IProcess {
	/**
	 * Read-only here; IValorTransacaoMutable adds the setter.
	 */
	BigDecimal getValorTransacao();
}
