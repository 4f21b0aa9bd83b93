/*
 * Allows only the administrator financing plan for a credit financing query: an unset plan in
 * Contexto is set to ADMINISTRADORA (SUCESS), an ADMINISTRADORA plan already there is kept
 * (FILLED), and any other plan is rejected (ERROR_AC).
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

public class MicVerificaPlanoConsultaFinanciamentoCredito {

  public static final String SUCESS = "SUCESS";
  public static final String FILLED = "FILLED";
  public static final String ERROR_AC = "ERROR_AC";

  private static final String MSG_OPERATION_NOT_ALLOWAD = "OPERACAO NAO PERMITIDA";

  public MicVerificaPlanoConsultaFinanciamentoCredito() {
  }

  public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
    if (Contexto.getContexto().getPlano() != null) {
      if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA) {
        return FILLED;
      } else {
        // A plan other than ADMINISTRADORA stores an OPERACAO_NAO_PERMITIDA integration error in
        // the shared context, where the caller picks it up.
        Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
            CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, this.MSG_OPERATION_NOT_ALLOWAD));

        return ERROR_AC;
      }

    } else {
      Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
      return SUCESS;
    }
  }

}
