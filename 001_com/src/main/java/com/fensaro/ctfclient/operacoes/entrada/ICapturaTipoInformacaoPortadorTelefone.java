package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaTipoInformacaoPortadorTelefone.class</p>
 */
public interface ICapturaTipoInformacaoPortadorTelefone extends ITipoInformacaoPortadorTelefone, IDevices
{

}
