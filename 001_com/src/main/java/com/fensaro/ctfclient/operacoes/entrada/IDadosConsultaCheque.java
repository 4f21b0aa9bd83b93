/*
 * Combines twenty parents into one input type. It covers cheque fields such as ICapturaCmc7,
 * IBanco, IAgencia, INumeroCheque and IDataCheque, together with cpf, cnpj and phone capture.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosConsultaCheque extends ISaidaApiTef, IEntradaApiTef, ITipoOperacao, IDadoTransacao,
		IDevices, ICapturaCmc7, IBanco, IAgencia, IContaCorrente, INumeroCheque, IPraca, IDataAberturaConta, ITipoDocumento,
	    IDadosCpf, IDadosCnpj, ICapturaDDD, ICapturaTelefone, IDataCheque, IDadosRetorno1F, 
	    IValorDocumentoCorBan{

}
