package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface da operaçao JoinFluxoChipNaoEMV.
 * 
 
 *
 */
public interface IJoinFluxoChipNaoEMV extends ISaidaApiTef {
	
	
	

}
