/*
 * Carries a DadosBaixaTecnicaPinpad through a getter and setter, alongside IDevices and
 * IEntradaApiTef. It also defines two string constants: a .dat file name and a key name.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaPinpad;

public interface IDadosBaixaTecnica extends IDevices, IEntradaApiTef {
    public static final String PATH_NAME = "baixa_tecnica.dat";
    public static final String KEY_BAIXA_TECNICA = "KEY_BAIXA_TECNICA";
    public void setDadosBaixaTecnica(DadosBaixaTecnicaPinpad dadosBaixaTecnica);
    public DadosBaixaTecnicaPinpad getDadosBaixaTecnica();
}
