/*
 * Combines mutable card data with plan, value, process, API input and output, and encryption-table
 * contracts, and adds a read-only int document number.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1F extends IDadoCartaoMutable, IDadosPlano, IValorTransacao, IDevices, IProcess, ITipoOperacao, IDadoTransacao, IEntradaApiTef,
		ISaidaApiTef, IProdutoDinamico, IDadosRetorno1F, IDadoGetInfo, IPinpadError, IOrigemTransacao, IIdentTerminal, ITabelaCriptografia{

	public int getNumeroDocumento();
}
