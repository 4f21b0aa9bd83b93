package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * interface para definir o valor do documento a implementar
 * na entrada API e Objeto para passar o valor
 */

public interface IValorDocumento extends IDevices, IIntegracao, ISaidaApiTef, IValorTransacaoMutable {
	/**
	 * The document amount is kept apart from the transaction amount inherited through
	 * IValorTransacaoMutable.
	 */
	public BigDecimal getValorDocumento();
	
	public void setValorDocumento(BigDecimal valorDocumento);

	/**
	 * @return the confirmacaoValorDocumento
	 */
	public boolean isConfirmacaoValorDocumento();

	/**
	 * @param confirmacaoValorDocumento the confirmacaoValorDocumento to set
	 */
	public void setConfirmacaoValorDocumento(boolean confirmacaoValorDocumento);

	/**
	 * Tracked separately from the confirmation flag above, so the two can hold different values.
	 */
	boolean isValorDocumentoLido();

	void setValorDocumentoLido(boolean valorDocumentoLido);
}
