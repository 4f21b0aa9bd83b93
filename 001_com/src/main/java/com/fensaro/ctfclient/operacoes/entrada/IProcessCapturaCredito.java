package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para o objeto de captura da transaçao de credito.
 * 
 */
public interface IProcessCapturaCredito extends IValorTransacaoMutable, IDados1F,
                IVerificaComunicacaoCTF, IDadoPlano, INumeroCupom,
                INsuTransacao {

}
