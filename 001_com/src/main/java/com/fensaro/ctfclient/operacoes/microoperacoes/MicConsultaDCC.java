/*
 * Decides whether a DCC query is needed and, if so, runs it through genericExecute with
 * transaction code HB, then maps the result onto a step name. The query runs only when the input
 * is flagged for DCC, the earlier output also allows it and that output holds no DCC data yet.
 * Results go back into the shared context input as formatted DCC data, a query status or a cleared
 * DCC flag.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.CodigoRespostaAutorizadora;
import br.com.minonia.model.constants.DisplayDelay;
import br.com.minonia.model.constants.StatusConsultaDCC;
import br.com.minonia.model.parser.DadosDccParser;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

import java.util.Arrays;

public class MicConsultaDCC extends MicAbstractTrataRetornoPadrao {

  /**
   * Step names returned by derivedExecute; every path that returns LEGACY also clears the input's
   * DCC flag.
   */
  public static final String PERGUNTA_CONFIRMACAO = "PERGUNTA_CONFIRMACAO";
  public static final String FILLED = "FILLED";
  public static final String UNNECESSARY = "UNNECESSARY";
  public static final String LEGACY = "LEGACY";

  @Override
  protected String getCodigoTransacao(Process dados) {// NOSONAR
    return "HB";
  }

  @Override
  public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
    ContextoCTFClient contexto = Contexto.getContexto();

    SaidaApiTefC saida1F = contexto.getSaidaApiTefC();
    EntradaApiTefC entrada = contexto.getEntradaApiTefC();
    // A null flag counts as not flagged, so it also skips the query.
    if (!Boolean.TRUE.equals(entrada.getAptoTratarDcc())) {
      return UNNECESSARY;
    }
    if (!saida1F.getAptoTratarDcc()) {
      entrada.setAptoTratarDcc(false);
      return LEGACY;
    }
    // DCC data already in the output is reused and no request is sent.
    if (saida1F.getDadosDcc() != null) {
      return FILLED;
    }

    String retorno = genericExecute(dados);

    // Read again after genericExecute so the checks below see whatever output the context holds
    // once the request has run.
    SaidaApiTefC saidaConsultaDcc = contexto.getSaidaApiTefC();

    if ("SUCCESS".equals(retorno)) {
      DadosDCC dadosDcc = saidaConsultaDcc.getDadosDcc();

      if (dadosDcc != null) {
        String dadosDccInput = new DadosDccParser().format(dadosDcc);
        // A null formatted result counts as a failure and falls through to the communication error
        // below.
        if (dadosDccInput != null) {
          entrada.setDadosDcc(dadosDccInput);
          return PERGUNTA_CONFIRMACAO;
        }
      }
      entrada.setAptoTratarDcc(false);
      entrada.setStatusConsultaDCC(StatusConsultaDCC.ERRO_COMUNICACAO);
      return LEGACY;
    }

    // ERROR_AC is passed up unchanged and leaves the DCC flag and status as they were.
    if ("ERROR_AC".equals(retorno)) {
      return "ERROR_AC";
    }

    entrada.setAptoTratarDcc(false);
    // A refusal whose authorizer code is not an approved one marks the card not eligible, but any
    // returned DCC data is still copied to the input.
    if (saidaConsultaDcc.getRetorno() == ApiWebCtfResponse.NAO_AUT.getId() &&
        !Arrays.asList(CodigoRespostaAutorizadora.
            TRANSACAO_APROVADA.
            getCodes()).
            contains(saidaConsultaDcc.getCodigoRespostaAutorizadora())) {
      DadosDCC dadosDcc = saidaConsultaDcc.getDadosDcc();
      if (dadosDcc != null) {
        String dadosDccInput = new DadosDccParser().format(dadosDcc);
        if (dadosDccInput != null) {
          entrada.setDadosDcc(dadosDccInput);
        }
      }
      entrada.setStatusConsultaDCC(StatusConsultaDCC.RETORNOU_NAO_ELEGIVEL);
      return LEGACY;
    }
    // Set before the display branches so timeouts and other failures both record a communication
    // error.
    entrada.setStatusConsultaDCC(StatusConsultaDCC.ERRO_COMUNICACAO);
    if (saidaConsultaDcc.getRetorno() == ApiWebCtfResponse.TMOUT.getId()) {
      showMessageConfirmaDisplay(DisplayDelay.DELAY_5_SECONDS.getValue(), ApiWebCtfResponse.TMOUT.getConsMessage());
      dados.getPerifericos().limpaDisplay();
      return LEGACY;
    }
    // Host display text is shown only when present and non-empty, and the display is cleared
    // either way.
    if (saidaConsultaDcc.getDisplayCTF() != null && saidaConsultaDcc.getDisplayCTF().length > 0) {
      showMessageConfirmaDisplay(DisplayDelay.DELAY_5_SECONDS.getValue(), saidaConsultaDcc.getDisplayCTF());
    }
    dados.getPerifericos().limpaDisplay();
    return LEGACY;
  }


}
