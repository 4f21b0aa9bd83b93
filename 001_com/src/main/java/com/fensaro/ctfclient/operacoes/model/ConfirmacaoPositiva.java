package com.fensaro.ctfclient.operacoes.model;

/**
 * Dados de um prompt de confirmação positiva.
 */
public class ConfirmacaoPositiva {

    private String idPrompt;

    private String prompt;

    private int tamanhoMinimo;

    private int tamanhoMaximo;

    private boolean mascarado;

    /**
     * Construtor default
     */
    public ConfirmacaoPositiva() {
    }

    /**
     * Construtor com tamanho minimo igual ao maximo
     * 
     * @param idPrompt
     * @param prompt
     * @param ntposStatTot
     * @param mascarado
     */
    public ConfirmacaoPositiva(String idPrompt, String prompt,
            int ntposStatTot, boolean mascarado) {

        // Fixed-length form: minimum and maximum both take ntposStatTot, so 4 gives the range
        // 4..4.
        this.idPrompt = idPrompt;
        this.prompt = prompt;
        this.tamanhoMinimo = ntposStatTot;
        this.tamanhoMaximo = ntposStatTot;
        this.mascarado = mascarado;

    }

    /**
     * @param idPrompt
     * @param prompt
     * @param ntposStatMin
     * @param ntposStatMax
     * @param mascarado
     */
    public ConfirmacaoPositiva(String idPrompt, String prompt,
            int ntposStatMin, int ntposStatMax, boolean mascarado) {
        super();
        this.idPrompt = idPrompt;
        this.prompt = prompt;
        // Minimum and maximum are stored as given; nothing here checks that minimum is not above
        // maximum.
        this.tamanhoMinimo = ntposStatMin;
        this.tamanhoMaximo = ntposStatMax;
        this.mascarado = mascarado;
    }

    /**
     * @return the idPrompt
     */
    public String getIdPrompt() {
        return this.idPrompt;
    }

    /**
     * @param idPrompt
     *            the idPrompt to set
     */
    public void setIdPrompt(String idPrompt) {
        this.idPrompt = idPrompt;
    }

    /**
     * @return the prompt
     */
    public String getPrompt() {
        return this.prompt;
    }

    /**
     * @param prompt
     *            the prompt to set
     */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * 
     * @return tamanhoMinimo
     */
    public int getTamanhoMinimo() {
        return this.tamanhoMinimo;
    }

    /**
     * 
     * @param tamanhoMinimo
     *            tamanhoMinimo
     */

    public void setTamanhoMinimo(int tamanhoMinimo) {
        this.tamanhoMinimo = tamanhoMinimo;
    }

    /**
     * 
     * @return tamanhoMaximo
     */
    public int getTamanhoMaximo() {
        return this.tamanhoMaximo;
    }

    /**
     * 
     * @param ntposStatTot
     *            tamanhoMaximo
     */

    public void setTamanhoMaximo(int ntposStatTot) {
        // Changes only the maximum, so an object built with the fixed-length constructor can end
        // up with different minimum and maximum.
        this.tamanhoMaximo = ntposStatTot;
    }

    /**
     * @return the mascarado
     */
    public boolean isMascarado() {
        return this.mascarado;
    }

    /**
     * @param mascarado
     *            the mascarado to set
     */
    public void setMascarado(boolean mascarado) {
        this.mascarado = mascarado;
    }

}
