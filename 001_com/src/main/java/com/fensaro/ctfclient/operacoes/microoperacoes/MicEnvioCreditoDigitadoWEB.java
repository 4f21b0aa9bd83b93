/*
 * Defines one execute operation that takes an IDados1F and returns a String, here always null.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.entrada.IDados1F;

public class MicEnvioCreditoDigitadoWEB  
{

	public String execute(IDados1F dado) throws ExcecaoApiAc
    {
        return null;
    }

}
