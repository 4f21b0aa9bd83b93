/*
 * Combines many input and output contracts, among them mutable value, card reading, PIN reading
 * and installment number, and adds a matriculaAssociado String and a gift card expiry Date.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.Date;

public interface ITransacoesSAA extends IValorTransacaoMutable, IProcessLeituraCartao, IEntradaApiTef, ISaidaApiTef, INumeroCupom, IDados1F, ILeituraPin, IVerificaComunicacaoCTF, INumeroParcela {

	String getMatriculaAssociado();

	void setMatriculaAssociado(String matriculaAssociado);

	Date getDataVencimentoCartaoPresente();

	void setDataVencimentoCartaoPresente(
			Date dataVencimentoCartaoPresente);
}
