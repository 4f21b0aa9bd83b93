/*
 * Chooses whether the pharmacy query flow reads a financing type. Only the card-based or CPF-based
 * query operations qualify. Among those, financing applies only when the first three characters of
 * the integration input's complementary TEF data are 002 or 010.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicVerificaLeituraTipoFinanciamentoDrogao {
    public static final String SUCCESS_FINANCIAMENTO = "SUCCESS_FINANCIAMENTO";
    public static final String SUCCESS_SEM_FINANCIAMENTO = "SUCCESS_SEM_FINANCIAMENTO";

    public MicVerificaLeituraTipoFinanciamentoDrogao() {
        super();
    }

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
        String tipoOperacao = Contexto.getContexto().getTipoOperacao();
        // The comparison starts from the enum description, so a null operation type simply fails
        // to match.
        if (
            OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getDescription().equals(tipoOperacao) || 
            OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getDescription().equals(tipoOperacao)) {
            EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
            if (entradaIntegracao != null && entradaIntegracao.getDadosComplementaresTef() != null) {
                // Missing data, or data shorter than three characters, cannot match and falls
                // through to SUCCESS_SEM_FINANCIAMENTO. Example: "010ABC" gives
                // SUCCESS_FINANCIAMENTO, while "01" and "011" do not.
                if (entradaIntegracao.getDadosComplementaresTef().length() >= 3) {
                	String tipoConsulta = entradaIntegracao.getDadosComplementaresTef().substring(0, 3);
                	if (tipoConsulta.equals("002") || tipoConsulta.equals("010")) {
                		return SUCCESS_FINANCIAMENTO;
                	}
                }
            }
        }

        return SUCCESS_SEM_FINANCIAMENTO;
    }
}
