/*
 * Adapts a pinpad driver to ILeitorCartaoHandler. The constructor gets a GenericPinpadController
 * from PinpadDriverFactory for the given serial, wraps it with LeitorCartao.getInstance, and
 * pushes the initial acquirer network (0) and AID index (null) into the reader. Almost every
 * method delegates to that LeitorCartao. Only the table version goes straight to the controller.
 * The network and AID setters keep a local copy and also forward the value, so their getters
 * return the last value set here instead of asking the reader.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;

public class LeitorCartaoHandler extends Periferico implements ILeitorCartaoHandler {

    private final GenericPinpadController protocolo;
    private final LeitorCartao leitorCartao;
    /**
     * Defaults are sent to the reader in the constructor, so the reader and these fields agree
     * from the start.
     */
    private int redeAdquirente = 0;
    private String indiceAID = null;

    public LeitorCartaoHandler(String serial, String msgCartao, String msgOcioso) throws ExcecaoPerifericos {
        this.protocolo = PinpadDriverFactory.getInstance(serial, false);
        this.leitorCartao = LeitorCartao.getInstance(protocolo);
        leitorCartao.setIdRedeAdquirente(redeAdquirente);
        leitorCartao.setIndiceAID(indiceAID);
    }

    public LeitorCartao getLeitorCartao() {
        return leitorCartao;
    }

    public int getRedeAdquirente() {
        return redeAdquirente;
    }

    public void setRedeAdquirente(int redeAdquirente) {
        this.redeAdquirente = redeAdquirente;
        leitorCartao.setIdRedeAdquirente(redeAdquirente);
    }

    public boolean isLeitura() {
        // Guards against a null reader, returning false instead of throwing.
        return leitorCartao != null && leitorCartao.isLeitura();
    }

    public boolean isHabilitado() {
        return getHabilitado();
    }

    public void habilita() throws ExcecaoPerifericos {
        // The inherited enabled flag is set only after the reader call returns. If the call
        // throws, the flag keeps its previous value.
        leitorCartao.habilita();
        setHabilitado(true);
    }

    public void habilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido {
        leitorCartao.habilitaTrilha(numTrilha);
    }

    public int getSolicitaCargaTabelas() {
        return leitorCartao.getSolicitaCargaTabelas();
    }

    public void setSolicitaCargaTabelas(int atualizandoTabelas) {
        leitorCartao.setSolicitaCargaTabelas(atualizandoTabelas);
    }

    public void desabilita() throws ExcecaoPerifericos {
        // As with habilita, the flag is cleared only if the reader disables without throwing.
        leitorCartao.desabilita();
        setHabilitado(false);
    }

    public void addListener(PerifericoEntradaDadosListener ouvinte, boolean utilizarBuffer) {
        leitorCartao.addListener(ouvinte, utilizarBuffer);
    }

    public void liberaRecursos() throws ExcecaoPerifericos {
        // The null check lets cleanup run without throwing a NullPointerException when no reader
        // is present.
        if(leitorCartao != null) {
            leitorCartao.liberaRecursos();
        }
    }

    public void removeListener(PerifericoEntradaDadosListener ouvinte) {
        leitorCartao.removeListener(ouvinte);
    }

    public long getTipoPeriferico() {
        return leitorCartao.getTipoPeriferico();
    }

    public int iniciaCargaTabelas(String timeStamp) throws ExcecaoPerifericos {
        return leitorCartao.iniciaCargaTabelas(timeStamp);
    }

    public int executaCargaTabelas(String tabela) throws ExcecaoPerifericos {
        return leitorCartao.executaCargaTabelas(tabela);
    }

    public int finalizaCargaTabelas() throws ExcecaoPerifericos {
        return leitorCartao.finalizaCargaTabelas();
    }

    public String getIndiceAID() {
        return indiceAID;
    }

    public void setIndiceAID(String indiceAID) {
        this.indiceAID = indiceAID;
        leitorCartao.setIndiceAID(indiceAID);
    }

    /**
     * The table version is kept by the pinpad controller, not the LeitorCartao, so both accessors
     * bypass the reader.
     */
    public String getTableVersion() {
        return protocolo.getTableVersionPinpad();
    }

    public void setTableVersion(String tableVersion) {
        protocolo.setTableVersionPinpad(tableVersion);
    }
}
