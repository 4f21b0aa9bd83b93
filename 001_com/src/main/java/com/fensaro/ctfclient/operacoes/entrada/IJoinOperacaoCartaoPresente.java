package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface da operaçao JoinOperacaoCartaoPresente.
 * 
 
 *
 */
public interface IJoinOperacaoCartaoPresente extends ITipoOperacao {
	

}
