/*
 * Builds the step graph for a QR-code payment in which the user picks debit or credit after the
 * amount is read. Each Action binds a step key to a micro-operation class, and its forwards map
 * outcome strings to the next step key, to an inherited STATE_ constant, or to a plain int. The
 * constructor only stores the integration input in the context returned by Contexto.getContexto().
 * Both branches converge on the QR query. When the query step reports IS_NOT_SEARCH, the flow goes
 * on to display the image, request the transaction, hide the image and run a final communication
 * check.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCheckQrCodeParam;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDisplayQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHideQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQrCodeTransaction;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQueryQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelectTransaction;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSend1FQrCodeCredit;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSend1FQrCodeDebit;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Process generic QRCode
 * 
 */
public class ProcessQrCodeGenerico extends com.fensaro.ctfclient.operacoes.Process {

  /**
   * Unlike the pre-authorization flow, no operation type or transaction number is written here;
   * only the integration input goes into the context.
   */
  public ProcessQrCodeGenerico(ProcessConstructorArguments processInstanceArguments, EntradaCTFClientCtrl entradaIntegracao) {
    super(processInstanceArguments);
    Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
  }

  /**
   * Two registration styles are mixed. Chained addActionForward calls take a key and a target
   * directly, while the separate calls wrap the pair in an ActionForward.
   */
  @Override
  public void initialize() {
    /**
     * initial action
     */
    Action verificaParametroQrCode = new Action("verificaParametroQrCode", MicCheckQrCodeParam.class)
    		.addActionForward("SUCCESS", "leituraValor")
    		.addActionForward("ERROR", 1);
    // ERROR forwards to the int 1 rather than to a named step or STATE_ constant;
    // selecionaTransacao's ERROR uses the same target.
    addAction(verificaParametroQrCode);

    /**
     * reading of amount
     */
    Action leituraValor = new Action("leituraValor", MicLeituraValor.class)
    		.addActionForward("INVALID_NUMBER", "leituraValor")
    		.addActionForward("SUCESS", "selecionaTransacao")
    		.addActionForward("FILLED", "selecionaTransacao")
    		.addActionForward("ERROR_AC", 6)
    		.addActionForward("USERCANCEL", 3);

    // An invalid amount loops back to this step. ERROR_AC and USERCANCEL use the int targets 6 and
    // 3.
    addAction(leituraValor);

    /**
     * user select transaction (debit or credit)
     */
    Action selecionaTransacao = new Action("selecionaTransacao", MicSelectTransaction.class)
        .addActionForward("CREDITO", "solicita1FCredito").addActionForward("DEBITO", "solicita1FDebito")
        .addActionForward("ERROR", 1)
        .addActionForward("USER_CANCEL", 3);

    // The CREDITO and DEBITO outcomes pick which first-phase request runs; from here the two
    // branches use different steps until they meet at consultaQrCode.
    addAction(selecionaTransacao);

    /**
     * solicits 1st part of credit transaction
     */
    Action solicita1FCredito = new Action("solicita1FCredito", MicSend1FQrCodeCredit.class);
    solicita1FCredito.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoCredito"));
    solicita1FCredito.addActionForward(new ActionForward("UNECESSARY", "leituraTipoFinanciamentoCredito"));
    solicita1FCredito.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
    solicita1FCredito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
    solicita1FCredito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", STATE_ERROR));
    solicita1FCredito.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", STATE_ERROR));
    // Table-load and card-reread requests both end in STATE_ERROR; this flow never retries them.
    addAction(solicita1FCredito);

    /**
     * verifies the received financing and selects the installments
     */
    Action leituraTipoFinanciamentoCredito = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class);
    // Deferred financing of either kind asks for an installment count. Cash and FILLED go straight
    // to the QR query, and both crediario outcomes end in STATE_ERROR.
    leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
    leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
    leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_AVISTA", "consultaQrCode"));
    leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED", "consultaQrCode"));
    leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
    leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCCESS_CREDIARIO", STATE_ERROR));
    leituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED_CREDIARIO", STATE_ERROR));
    addAction(leituraTipoFinanciamentoCredito);

    /**
     * capture the number of parcels
     */
    Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
    capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "consultaQrCode"));
    capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "consultaQrCode"));
    capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "consultaQrCode"));
    // An invalid count returns to this same step so the user can enter it again. The _AC variant
    // ends the process instead.
    capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
    capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
    capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

    addAction(capturaNumeroParcela);

    /**
     * solicits 1st part of debit transaction
     */
    Action solicita1FDebito = new Action("solicita1FDebito", MicSend1FQrCodeDebit.class);
    // The debit branch has no financing or installment steps; its success goes straight to the QR
    // query.
    solicita1FDebito.addActionForward(new ActionForward("SUCESS", "consultaQrCode"));
    solicita1FDebito.addActionForward(new ActionForward("UNECESSARY", "consultaQrCode"));
    solicita1FDebito.addActionForward(new ActionForward("ERRO", "verificaComunicao1FDebito"));
    solicita1FDebito.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
    solicita1FDebito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", STATE_ERROR));
    solicita1FDebito.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", STATE_ERROR));
    addAction(solicita1FDebito);

    /**
     * queries the QRCode
     */
    Action subprocessQrCodeQuery = new Action("consultaQrCode", MicQueryQrCode.class);
    subprocessQrCodeQuery.addActionForward(new ActionForward("SUCCESS", "verificaConsulta"));
    subprocessQrCodeQuery.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
    subprocessQrCodeQuery.addActionForward(new ActionForward("ERROR", STATE_ERROR));

    addAction(subprocessQrCodeQuery);

    /**
     * Verify if the query flag is found
     */
    Action verifyQueryFlag = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class)
        .addActionForward("IS_SEARCH", 0)
        .addActionForward("IS_NOT_SEARCH", "mostrarImagem");
    addAction(verifyQueryFlag);

    /**
     * Displays the QRCode image
     */
    Action displayQrCodeImage = new Action("mostrarImagem", MicDisplayQrCode.class);
    displayQrCodeImage.addActionForward(new ActionForward("SUCCESS", "solicitaQrCode"));
    displayQrCodeImage.addActionForward(new ActionForward("ERROR", STATE_ERROR));

    addAction(displayQrCodeImage);

    /**
     * Requests the QRCode transaction
     */
    Action solicitaQrCode = new Action("solicitaQrCode", MicQrCodeTransaction.class);
    solicitaQrCode.addActionForward(new ActionForward("SUCCESS", "ocultaQrCode"));
    solicitaQrCode.addActionForward(new ActionForward("ERROR", "ocultaQrCode"));

    addAction(solicitaQrCode);

    /**
     * Hides the QRCode
     */
    Action hideQrCode = new Action("ocultaQrCode", MicHideQrCode.class);
    // The forward key comes from the MicHideQrCode.SUCCESS constant instead of a literal, so it
    // always matches that class's own value.
    hideQrCode.addActionForward(new ActionForward(MicHideQrCode.SUCCESS, "verificaComunicaoSolicitacao"));
    addAction(hideQrCode);

    /**
     * Verifies communication of the request
     */
    Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
    // Only SUCESS has a destination here; it is the single path to STATE_SUCESS in this flow.
    verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
    addAction(verificaComunicaoSolicitacao);

    /**
     * Verifies communication of the first part, if there is any error
     */
    Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
    // When the failed credit first phase passes the communication check, the flow continues to
    // financing, not to an error state.
    verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoCredito"));
    verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
    verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
    addAction(verificaComunicao1F);

    Action verificaComunicao1FDebito = new Action("verificaComunicao1FDebito", MicVerificaComunicacaoCTF.class);
    // The debit counterpart resumes at the QR query, because the debit branch has no financing
    // step.
    verificaComunicao1FDebito.addActionForward(new ActionForward("SUCESS", "consultaQrCode"));
    verificaComunicao1FDebito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
    verificaComunicao1FDebito.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
    addAction(verificaComunicao1FDebito);

    /**
     * Verifies communication of the generic first part response.
     */
    Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
    trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
    trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
    addAction(trataResposta1FGenerica);

    setStartKeyAction("verificaParametroQrCode");
  }
}
