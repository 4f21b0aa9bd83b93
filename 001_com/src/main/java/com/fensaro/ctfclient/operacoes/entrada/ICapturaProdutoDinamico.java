package com.fensaro.ctfclient.operacoes.entrada;

/**
 *
 * <p><b>Title: </b>ICapturaProdutoDinamico.class</p>
 * 
 * @see com.fensaro.ctfclient.operacoes.entrada.IProdutoDinamicoMutable
 * @see com.fensaro.ctfclient.operacoes.entrada.ISaidaApiTef
 */
public interface ICapturaProdutoDinamico extends IProdutoDinamicoMutable, ISaidaApiTef, IDevices
{
     
}
