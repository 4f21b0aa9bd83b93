/*
 * Describes one prompt: its id and text, the minimum and maximum input lengths, and whether the
 * input is masked.
 */
package com.fensaro.ctfclient.apitef.model;

public class ConfirmacaoPositiva {

    private String idPrompt;
    private String prompt;
    private int tamanhoMinimo;
    private int tamanhoMaximo;
    private boolean mascarado;
    
    /**
     * Leaves both strings null, both lengths 0 and mascarado false.
     */
    public ConfirmacaoPositiva(){
        
    }
    
    /**
     * Sets both minimum and maximum to tamanho, so a value of 4 means an input of exactly 4
     * characters.
     */
    public ConfirmacaoPositiva(String idPrompt, String prompt, int tamanho, boolean mascarado) {
        this.idPrompt = idPrompt;
        this.prompt = prompt;
        this.tamanhoMinimo = tamanho;
        this.tamanhoMaximo = tamanho;
        this.mascarado = mascarado;

    }
    
    /**
     * Stores both bounds exactly as given, with no comparison between them.
     */
    public ConfirmacaoPositiva(String idPrompt, String prompt, int tamanhoMinimo, int tamanhoMaximo, boolean mascarado) {
        this.idPrompt = idPrompt;
        this.prompt = prompt;
        this.tamanhoMinimo = tamanhoMinimo;
        this.tamanhoMaximo = tamanhoMaximo;
        this.mascarado = mascarado;

    }
    
    public String getIdPrompt() {
        return idPrompt;
    }

    public void setIdPrompt(String idPrompt) {
        this.idPrompt = idPrompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getTamanhoMinimo() {
        return tamanhoMinimo;
    }

    public void setTamanhoMinimo(int tamanhoMinimo) {
        this.tamanhoMinimo = tamanhoMinimo;
    }

    public int getTamanhoMaximo() {
        return tamanhoMaximo;
    }

    /**
     * Changes only the maximum; the minimum keeps whatever value it had.
     */
    public void setTamanhoMaximo(int tamanho) {
        this.tamanhoMaximo = tamanho;
    }

    public boolean isMascarado() {
        return mascarado;
    }

    public void setMascarado(boolean mascarado) {
        this.mascarado = mascarado;
    }

}
