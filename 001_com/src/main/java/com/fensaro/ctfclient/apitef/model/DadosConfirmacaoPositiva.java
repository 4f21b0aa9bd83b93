/*
 * Groups a version number, a list of ConfirmacaoPositiva prompts, an encrypted PIN string and a
 * DUKPT key serial number string.
 */
package com.fensaro.ctfclient.apitef.model;

import java.util.List;

public class DadosConfirmacaoPositiva {

    /**
     * Stays 0 when the no-arg constructor is used.
     */
    private int versao = 0;
    /**
     * Stored as given, with no copy; it is null until set.
     */
    private List<ConfirmacaoPositiva> listConfirmacaoPositiva;     
    private String pinCriptogravado;
    private String numeroSerieChaveDUKPTConfirmacaoPositiva;
    
    public DadosConfirmacaoPositiva(){
        
    }
    
    /**
     * Leaves the PIN and the key serial number null.
     */
    public DadosConfirmacaoPositiva( int versao, List<ConfirmacaoPositiva> listConfirmacaoPositiva) {

        this.versao = versao;
        this.listConfirmacaoPositiva = listConfirmacaoPositiva;
    }

    public int getVersao() {
        return versao;
    }

    public void setVersao(int versao) {
        this.versao = versao;
    }

    public List<ConfirmacaoPositiva> getListConfirmacaoPositiva() {
        return listConfirmacaoPositiva;
    }

    public void setListConfirmacaoPositiva(List<ConfirmacaoPositiva> listConfirmacaoPositiva) {
        this.listConfirmacaoPositiva = listConfirmacaoPositiva;
    }

	public String getPinCriptogravado() {
		return pinCriptogravado;
	}

	public void setPinCriptogravado(String pinCriptogravado) {
		this.pinCriptogravado = pinCriptogravado;
	}

	public String getNumeroSerieChaveDUKPTConfirmacaoPositiva() {
		return numeroSerieChaveDUKPTConfirmacaoPositiva;
	}

	public void setNumeroSerieChaveDUKPTConfirmacaoPositiva(String numeroSerieChaveDUKPTConfirmacaoPositiva) {
		this.numeroSerieChaveDUKPTConfirmacaoPositiva = numeroSerieChaveDUKPTConfirmacaoPositiva;
	}

}
