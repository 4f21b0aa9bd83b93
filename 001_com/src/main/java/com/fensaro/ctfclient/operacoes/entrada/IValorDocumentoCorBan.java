package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * interface para definir o valor do documento a implementar
 * na entrada API e Objeto para passar o valor
 */

public interface IValorDocumentoCorBan extends IDevices, IIntegracao, ISaidaApiTef, IValorTransacaoMutable {
	/**
	 * Same members as IValorDocumento, declared again rather than inherited, plus a flag to skip
	 * confirmation.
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

	boolean isValorDocumentoLido();

	void setValorDocumentoLido(boolean valorDocumentoLido);


	/**
	 * Declared separately from confirmacaoValorDocumento, so implementers must handle both flags.
	 */
	void setNaoConfirmaValorDocumento(boolean naoConfirmaValorDocumento);
	public boolean isNaoConfirmaValorDocumento();
	
}
