/*
 * Holds the results of a PIN entry and chip decision as a mutable bean: the encrypted PIN and key
 * serial strings, a counter of invalid offline PIN presentations, verification and signature
 * flags, two char status codes, a data string for field 55 and an int decision code. Setters store
 * exactly what they receive, with no range or format checks.
 */
package com.fensaro.ctfclient.operacoes.model;

/**
 * Representa as informações referentes ao PIN digitado.
 */
public class PinInfo {
	
	/**
	 * Char fields hold the null character until set, which differs from a digit such as '0'.
	 */
	private char decisaoTomada;

    private String pinCriptografado;

    private String numeroSerieChaveDUKPT;

    private String keySerialNumberKeyCounter;

    /**
     * No method here increments or bounds this counter; callers always replace the whole value.
     */
    private int numApresentacoesInvalidasPinOff;

    private boolean capturadoVerificacaoOnline;

    private boolean offlineBloqueado;

    private boolean verificadoOffline;

    private boolean requerAssinatura;

    private char statusAprovacaoTransacao;

    /**
     * Kept as a String exactly as set; no parsing or length check happens here.
     */
    private String dadosCampo55;
    
    /**
     * Codigo da decisao tomada durante o finish chip
     * @see DecisaoFinishChip
     */
    private int decisaoFinishChip;

    public boolean isCapturadoVerificacaoOnline() {
        return this.capturadoVerificacaoOnline;
    }

    public void setCapturadoVerificacaoOnline(boolean capturadoVerificacaoOnline) {
        this.capturadoVerificacaoOnline = capturadoVerificacaoOnline;
    }

    public String getKeySerialNumberKeyCounter() {
        return keySerialNumberKeyCounter;
    }

    public void setKeySerialNumberKeyCounter(String keySerialNumberKeyCounter) {
        this.keySerialNumberKeyCounter = keySerialNumberKeyCounter;
    }

    public int getNumApresentacoesInvalidasPinOff() {
        return numApresentacoesInvalidasPinOff;
    }

    public void setNumApresentacoesInvalidasPinOff(int numApresentacoesInvalidasPinOff) {
        this.numApresentacoesInvalidasPinOff = numApresentacoesInvalidasPinOff;
    }

    public String getNumeroSerieChaveDUKPT() {
        return numeroSerieChaveDUKPT;
    }

    public void setNumeroSerieChaveDUKPT(String numeroSerieChaveDUKPT) {
        this.numeroSerieChaveDUKPT = numeroSerieChaveDUKPT;
    }

    public boolean isOfflineBloqueado() {
        return offlineBloqueado;
    }

    public void setOfflineBloqueado(boolean offlineBloqueado) {
        this.offlineBloqueado = offlineBloqueado;
    }

    public boolean isRequerAssinatura() {
        return requerAssinatura;
    }

    public void setRequerAssinatura(boolean requerAssinatura) {
        this.requerAssinatura = requerAssinatura;
    }

    public char getStatusAprovacaoTransacao() {
        return statusAprovacaoTransacao;
    }

    public void setStatusAprovacaoTransacao(char statusAprovacaoTransacao) {
        this.statusAprovacaoTransacao = statusAprovacaoTransacao;
    }

    public boolean isVerificadoOffline() {
        return verificadoOffline;
    }

    public void setVerificadoOffline(boolean verificadoOffline) {
        this.verificadoOffline = verificadoOffline;
    }

    public String getPinCriptografado() {
        return pinCriptografado;
    }

    public void setPinCriptografado(String pinCriptografado) {
        this.pinCriptografado = pinCriptografado;
    }

    public char getDecisaoTomada() {
        return decisaoTomada;
    }

    public void setDecisaoTomada(char decisaoTomada) {
        this.decisaoTomada = decisaoTomada;
    }
    
    public String getDadosCampo55() {
        return dadosCampo55;
    }

    public void setDadosCampo55(String dadosCampo55) {
        this.dadosCampo55 = dadosCampo55;
    }
    
    /**
     * Returns the raw int; matching it to a DecisaoFinishChip constant means comparing it with
     * getCodigo, where 0, 1 and 2 are the three defined codes. An object whose setter was never
     * called reads 0, the same code as TRANSACAO_APROVADA_OFFLINE.
     */
    public int getDecisaoFinishChip() {
        return decisaoFinishChip;
    }

    /**
     * Define o nivel de decisao tomada durante o "final chip"
     * @see DecisaoFinishChip
     * 
     * @param decisaoFinishChip - decisao tomada durante o "final chip"
     */
    public void setDecisaoFinishChip(int decisaoFinishChip) {
        // Any int is accepted, including values that no DecisaoFinishChip constant uses.
        this.decisaoFinishChip = decisaoFinishChip;
    }
}
