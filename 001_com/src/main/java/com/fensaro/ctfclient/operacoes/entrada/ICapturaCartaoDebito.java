package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p>Representa a captura de um cartão de débito.</p>
 * <p><b>Title: </b>ICapturaCartaoDebito.class</p>
 */
public interface ICapturaCartaoDebito extends IValorTransacao, IDadoCartaoMutable
{

}
