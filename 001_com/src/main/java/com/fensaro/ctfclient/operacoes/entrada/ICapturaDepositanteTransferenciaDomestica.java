package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaDepositanteTransferenciaDomestica.class</p>
 * <p><b>Description: </b>Interface para a captura do depositante.</p>
 */
public interface ICapturaDepositanteTransferenciaDomestica extends IProcess, IDevices, ISaidaApiTef
{

	/**
	 * Eh colocado na variavel o documento do depositante.
	 * 
	 * @param documentoDepositante - documentoDepositante.
	 */
	void setDocumentoDepositante(String documentoDepositante);

	/**
	 * Retorno do documento do depositante.
	 * 
	 * @return o String contido na variável documentoDepositante.
	 */
	String getDocumentoDepositante();
}
