/*
 * Combines twenty-five parent contracts into one input type, including IDadosConsulta,
 * IValorTransacaoMutable, IDadoCartaoMutable, IListAID and ICapturaMatriculaSupervisor. It adds a
 * single boolean flag with its own getter and setter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosCancelamento extends IValorTransacaoMutable, IDataTransacao, INsuTransacao, IDadoCartaoMutable, ICaputuraCodigoSeguranca, 
												IEntradaApiTef, ISaidaApiTef, IPinpadError, ICapturaValorCancelamento, INsuAutorizacao, IDadoPlano, 
												IProdutoDinamico, IMenuDinamico, ITipoOperacao, IIntegracao, IDadosConsulta, INumeroCupom, IDadosRetorno1F, ITelefone, IDDD, IDadoPin, IFinishChip, ITabelaCriptografia,
												ICapturaMatriculaSupervisor, IListAID{
	
	/**
	 * Sets the boolean that isTransacaoSemLog reports back, whatever the parameter is called.
	 */
	void setTransacaoSemLog(boolean cancelamentoViaGUI);
	boolean isTransacaoSemLog();
}
