package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Classe utilizada para passar dados para o PinPad. Ela vai carregar o
 * conteudo dos valores minimo e maximo de digitos para o PinPad coletar, tambem
 * contem o indice para uma mensagem que possa ter no PinPad e a mensagem que
 * possa ser exibida no display do operador.
 * 
 * <br>
 * 
 */
public class DadoSolicitaPin
{
    /**
     * All fields are final and set once in the constructor. The constructor takes tamMin before
     * tamMax.
     */
    private final int tamMin;
    private final int tamMax;
    private final String mensagemSolicitacao;
    private final int indiceMensagem;

    public DadoSolicitaPin(int tamMin, int tamMax, String mensagem, int indMensagem)
    {
        this.tamMax = tamMax;
        this.tamMin = tamMin;
        this.mensagemSolicitacao = mensagem;
        this.indiceMensagem = indMensagem;
    }

    public String getMensagemSolicitacao()
    {
        return mensagemSolicitacao;
    }

    public int getTamMin()
    {
        return tamMin;
    }

    public int getTamMax()
    {
        return tamMax;
    }

    public int getIndiceMensagem()
    {
        return indiceMensagem;
    }
}
