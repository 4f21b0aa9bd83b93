/*
 * Adds a read-write DadosConfirmacaoPositiva holder to card, PIN, process, pinpad-error,
 * encryption-table and API input and output contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoPositiva;

public interface IConfirmacaoPositiva extends IEntradaApiTef, ISaidaApiTef, IDadoCartao, IProcess, IDevices, IDadoPin, IIntegracao,IPinpadError, ITabelaCriptografia{
	
	public void setDadosConfirmacaoPositiva(DadosConfirmacaoPositiva dadosConfirmacaoPositiva);
	
	public DadosConfirmacaoPositiva getDadosConfirmacaoPositiva();
	
}
