package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a estatistica de verificaçao de comunicaçao com o
 * CTF.
 * 
 
 *
 */
public interface IEstatisticaVerificaComunicacaoCTF extends ISaidaApiTef,
		IDadoCartao {

}
