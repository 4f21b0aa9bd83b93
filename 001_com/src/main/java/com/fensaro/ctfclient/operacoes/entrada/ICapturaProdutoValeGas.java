package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaProdutoValeGas.class </p>
 */

public interface ICapturaProdutoValeGas extends IListaProdutosValeGas, IProdutoValeGas, IValorTransacaoMutable, IDevices, ISaidaApiTef
{

}
