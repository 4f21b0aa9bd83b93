package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaFinishChip.class</p>
 * <p><b>Description: </b>Captura dos dados de finalização do chip.</p>
 */
public interface ICapturaFinishChip extends ISaidaApiTef, IDevices, IFinishChipMutable, IDadoPin, IEntradaApiTef
{

}
