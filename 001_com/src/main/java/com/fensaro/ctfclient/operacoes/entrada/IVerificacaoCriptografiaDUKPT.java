/*
 * Groups eight input interfaces into one type and declares no members of its own.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IVerificacaoCriptografiaDUKPT
 extends
 	ISaidaApiTef,
 	IDadoGetInfo,
 	IDevices,
	IIntegracao,
	ITipoOperacao,
	ITabelaCriptografia,
	IOrigemTransacao,
	ITentativasUtilizarDukpt
{}
