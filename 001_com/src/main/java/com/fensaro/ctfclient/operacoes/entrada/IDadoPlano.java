/*
 * Lets an operation read and replace its financing Plano, along with value, process, output and
 * integration access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Plano;

public interface IDadoPlano extends IDevices, IValorTransacao, IProcess, ISaidaApiTef, IIntegracao {

    /**
     * The plan codes run from AVISTA=1 to PARCELADO=4, while setTipoFinanciamento takes a Plano
     * object rather than one of these ints.
     */
    public static final int AVISTA = 1;
    public static final int CDC = 2;
    public static final int PRE_DATADO = 3;
    public static final int PARCELADO = 4;

    void setTipoFinanciamento(Plano plano);

    Plano getTipoFinanciamento();

}
