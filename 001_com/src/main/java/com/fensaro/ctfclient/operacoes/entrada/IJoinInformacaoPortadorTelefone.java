package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para o processo de Captura e Tratamento da informaçao
 * do portador do telefone.
 * 
 */
public interface IJoinInformacaoPortadorTelefone extends ISaidaApiTef {

}
