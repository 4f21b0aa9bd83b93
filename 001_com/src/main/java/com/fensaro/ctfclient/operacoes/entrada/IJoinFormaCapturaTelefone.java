package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para o processo de Captura e Tratamento do Numero
 * Telefone.
 * 
 */
public interface IJoinFormaCapturaTelefone extends ISaidaApiTef, IDevices {

}
