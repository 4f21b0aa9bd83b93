/*
 * Contract for card-reader handlers. It covers enabling and disabling the reader and single
 * tracks, registering input listeners, acquirer network and AID index settings, and freeing
 * resources. It also splits table loading into start, execute and finish calls, each returning an
 * int result.
 */
package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;

public interface ILeitorCartaoHandler {

    boolean isLeitura();

    LeitorCartao getLeitorCartao();

    int getSolicitaCargaTabelas();

    void setSolicitaCargaTabelas(int solicitaCargaTabelas);

    public int getRedeAdquirente();

    public void setRedeAdquirente(int redeAdquirente);

    public String getIndiceAID();

    public void setIndiceAID(String indiceAID);

    void habilita() throws ExcecaoPerifericos;

    boolean isHabilitado();

    void habilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido, ExcecaoPerifericos;

    void desabilita() throws ExcecaoPerifericos;

    void liberaRecursos() throws ExcecaoPerifericos;

    /**
     * utilizarBuffer is passed through with the listener when it is registered.
     */
    void addListener(PerifericoEntradaDadosListener ouvinte, boolean utilizarBuffer);

    void removeListener(PerifericoEntradaDadosListener ouvinte);

    public int iniciaCargaTabelas(String idTabela) throws ExcecaoPerifericos;

    public int executaCargaTabelas(String novaTabela) throws ExcecaoPerifericos;

    public int finalizaCargaTabelas() throws ExcecaoPerifericos;

    public String getTableVersion();

    public void setTableVersion(String tableVersion);

}
