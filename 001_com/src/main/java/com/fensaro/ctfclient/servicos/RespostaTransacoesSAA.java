package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

/**
 * Classe de resposta de pré autorização.
 * 
 */
public class RespostaTransacoesSAA implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The value is held as one raw string. Nothing here splits or checks it, and it stays null
     * until set.
     */
    private String bit62;

    /**
     * Verificar bit62.
     * 
     * @return bit62
     */
    public String getBit62()
    {
        return bit62;
    }

    /**
     * Informar bit62.
     * 
     * @param bit62
     */
    public void setBit62(String bit62)
    {
        this.bit62 = bit62;
    }
}
