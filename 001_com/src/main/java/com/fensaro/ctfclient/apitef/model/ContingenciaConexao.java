/*
 * Holds three int connection settings (maximum count, maximum time and reset), each defaulting to
 * -1.
 */
package com.fensaro.ctfclient.apitef.model;

public class ContingenciaConexao {

    /**
     * The no-arg constructor keeps these -1 values. The setters accept any int without checking
     * it.
     */
    private int maximoConexao = -1;
    private int tempoMaximoConexao = -1;
    private int resetConexao = -1;

    public ContingenciaConexao() {

    }

    /**
     * Arguments are taken in the order maximum, time, reset.
     */
    public ContingenciaConexao(int maxConexao, int tempoMaxConexao, int resetConexao) {
        this.maximoConexao = maxConexao;
        this.tempoMaximoConexao = tempoMaxConexao;
        this.resetConexao = resetConexao;
    }

    public int getMaximoConexao() {
        return maximoConexao;
    }

    public void setMaximoConexao(int maxConexao) {
        this.maximoConexao = maxConexao;
    }

    public int getTempoMaximoConexao() {
        return tempoMaximoConexao;
    }

    public void setTempoMaximoConexao(int tempoMaxConexao) {
        this.tempoMaximoConexao = tempoMaxConexao;
    }

    public int getResetConexao() {
        return resetConexao;
    }

    public void setResetConexao(int resetConexao) {
        this.resetConexao = resetConexao;
    }

}
