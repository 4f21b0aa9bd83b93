package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaMenuStandalone.class</p>
 * <p><b>Description: </b>Todos os dados dos menus do modo standalone.</p>
 */
public interface ICapturaMenuStandalone extends IDevices, IMenuProcessMutable
{

}
