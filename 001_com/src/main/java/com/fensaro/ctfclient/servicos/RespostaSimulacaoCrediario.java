package com.fensaro.ctfclient.servicos;

public class RespostaSimulacaoCrediario
{
    /**
     * The simulation data is kept as one raw string, null until set, and nothing here parses it.
     */
    private String dadosSimulacao;

    /**
     * Verifica dados de simulação.
     * 
     * @return dadosSimulacao
     */
    public String getDadosSimulacao()
    {
        return dadosSimulacao;
    }

    /**
     * Informa dados de simulação.
     * 
     * @param dadosSimulacao
     */
    public void setDadosSimulacao(String dadosSimulacao)
    {
        this.dadosSimulacao = dadosSimulacao;
    }

    /**
     * Line 3 of the reply carries the simulation data as it came, padded or cut by the parser.
     */
    @Override
    public String toString()
    {
        return dadosSimulacao;
    }
}
