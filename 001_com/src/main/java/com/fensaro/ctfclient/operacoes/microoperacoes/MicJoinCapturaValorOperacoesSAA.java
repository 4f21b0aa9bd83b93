/*
 * Chooses whether an SAA transaction should read a value, returning one of two outcome strings by
 * matching its operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.entrada.ITransacoesSAA;

public class MicJoinCapturaValorOperacoesSAA {
    public static final String LER_VALOR = "LER_VALOR";
    public static final String NAO_LER_VALOR = "NAO_LER_VALOR";

    
    public String execute(ITransacoesSAA dados) {
        // Calling equals on the literal means a null operation type matches nothing and falls to
        // LER_VALOR.
        if("OPE_CONSULTA_REIMPRESSAO_VALE_TROCA".equals(dados.getTipoOperacao())) {
            return NAO_LER_VALOR;
        } else if("OPE_REIMPRESSAO_VALE_TROCA".equals(dados.getTipoOperacao())) {
            return NAO_LER_VALOR;
        } else if("OPE_CONSULTA_CARTAO_PRESENTE_SAA".equals(dados.getTipoOperacao())) {
            return NAO_LER_VALOR;
        } else if("OPE_CARGA_HABILITACAO_CUPONAGEM".equals(dados.getTipoOperacao())) {
			return NAO_LER_VALOR;
		} else if("OPE_CONSULTA_CUPONAGEM".equals(dados.getTipoOperacao())) {
			return NAO_LER_VALOR;
	    } else if("OPE_RESGATE_CUPONAGEM".equals(dados.getTipoOperacao())) {
			return NAO_LER_VALOR;
		} else {
            // Any type outside the six listed reads the value by default.
            return LER_VALOR;
        }
    }
}
