/*
 * Builds the step graph for a credit pre-authorization started from a web integration. Each Action
 * gives a step a key and a micro-operation class, and maps that step's outcome strings either to
 * the key of the next step or to one of the inherited STATE_ end states. The constructors write
 * the operation type, transaction number, amount and origin into the object returned by
 * Contexto.getContexto(), not into fields of this class. initialize() only registers steps and
 * names verificaInicioDia as the start key. The registered path runs start-of-day and statistics
 * housekeeping first. It then reads the amount, validates the card and sends the first phase. Next
 * it collects expiry, last digits, security code, financing, installments and voucher, and finally
 * sends the pre-authorization.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntrada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no state of its own; everything it configures goes either into the shared context or into
 * the action table registered through addAction.
 */
public class ProcessPreAutorizacaoWEB extends com.fensaro.ctfclient.operacoes.Process {

  /**
   * Construtor do Processo de Pré-Autorização via WEB
   * 
   * @param args
   */
  public ProcessPreAutorizacaoWEB(ProcessConstructorArguments args) {
    super(args);
    // Tags the context with the description of OP_PRE_AUT_CRED. The other two constructors chain
    // into this one, so every instance sets the operation type before anything else is written.
    Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUT_CRED.getDescription());
  }

  public ProcessPreAutorizacaoWEB(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
    // Chains through the int constructor first, so the order is super, operation type, then
    // transaction number. Only after that are the integration input, amount and origin copied into
    // the context.
    this(args, entradaIntegracao.getNumeroTransacao());
    Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
    Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
    Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaIntegracao.getOrigemTransacao());

  }

  /**
   * Construtor do processo de pré-autorização via WEB com parametros iniciais
   * 
   * @param args
   * @param numeroTransacao
   */
  public ProcessPreAutorizacaoWEB(ProcessConstructorArguments args, int numeroTransacao) {
    // The number goes into the context's entradaApiTefC object, the same object the integration
    // constructor later fills with amount and origin.
    this(args);
    Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
  }

  @Override
  public void initialize() {

    // A day that still needs start-of-day work detours through executaInicioDia. Both NOT_REQUIRED
    // and CONFIG_MANUAL skip straight to reading the amount.
    Action verificaInicioDia = new Action("verificaInicioDia", MicVerificaInicioDia.class);
    verificaInicioDia.addActionForward(new ActionForward("REQUIRED", "executaInicioDia"));
    verificaInicioDia.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
    verificaInicioDia.addActionForward(new ActionForward("CONFIG_MANUAL", "leituraValor"));
    addAction(verificaInicioDia);

    Action executaInicioDia = new Action("executaInicioDia", MicExecutaInicioDia.class);
    // Only a successful start-of-day continues into the statistics check. A failure is routed to a
    // communication check whose forwards all end in STATE_ERROR_INTEGRATOR_AC.
    executaInicioDia.addActionForward(new ActionForward("SUCESS", "verificaEstatistica"));
    executaInicioDia.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
    addAction(executaInicioDia);

    // No SUCESS forward is registered for this key, so only the two error outcomes have a
    // destination here.
    Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
    verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
    verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
    addAction(verificaComunicacaoCTF);

    // The statistics branch is housekeeping. Every way out of it, whether it succeeds or fails,
    // ends at leituraValor, so a statistics problem never stops the pre-authorization.
    Action verificaEstatistica = new Action("verificaEstatistica", MicVerificaEstatistica.class);
    verificaEstatistica.addActionForward(new ActionForward("REQUIRED", "solicitacaoEstatistica"));
    verificaEstatistica.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
    addAction(verificaEstatistica);

    // ERROR_CTF gets its own communication check, while a plain ERROR goes straight on to reading
    // the amount.
    Action solicitacaoEstatistica = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
    solicitacaoEstatistica.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
    solicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
    solicitacaoEstatistica.addActionForward(new ActionForward("ERROR", "leituraValor"));
    addAction(solicitacaoEstatistica);

    Action apagarEstatisticas = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
    apagarEstatisticas.addActionForward(new ActionForward("SUCESS", "leituraValor"));
    apagarEstatisticas.addActionForward(new ActionForward("ERROR", "leituraValor"));
    addAction(apagarEstatisticas);

    // Reuses MicVerificaComunicacaoCTF under a different key. The key, not the class, picks the
    // forward table, so the same check here leads back into the sale instead of into an error
    // state.
    Action verificaComunicacaoEstatistica = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
    verificaComunicacaoEstatistica.addActionForward(new ActionForward("ERRO", "leituraValor"));
    addAction(verificaComunicacaoEstatistica);

    Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
    leituraValor.addActionForward(new ActionForward("SUCESS", "validaCartao"));
    leituraValor.addActionForward(new ActionForward("FILLED", "validaCartao"));
    // An invalid amount loops back to this same step, so the amount is read again rather than
    // ending the process.
    leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
    leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
    leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    addAction(leituraValor);

    // Only SUCESS moves on. An invalid card number ends in STATE_ERROR_INTEGRATOR_AC.
    Action validaCartao = new Action("validaCartao", MicValidaCartaoIntegracao.class);
    validaCartao.addActionForward(new ActionForward("SUCESS", "envio1FPreAutorizacao"));
    validaCartao.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
    addAction(validaCartao);

    // SUCESS and UNECESSARY both continue to the expiry check. The two error outcomes each get a
    // separate communication check with its own end states.
    Action envio1FPreAutorizacao = new Action("envio1FPreAutorizacao", MicEnvio1FPreAutorizacao.class);
    envio1FPreAutorizacao.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
    envio1FPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", "verificaVencimento"));
    envio1FPreAutorizacao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
    envio1FPreAutorizacao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1FGenerica"));
    addAction(envio1FPreAutorizacao);

    // A generic-transaction error from the first phase ends in STATE_REDIRECT whatever the
    // communication check reports.
    Action verificaComunicao1FGenerica = new Action("verificaComunicao1FGenerica", MicVerificaComunicacaoCTF.class);
    verificaComunicao1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
    verificaComunicao1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
    addAction(verificaComunicao1FGenerica);

    Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
    // The first phase has already failed when this check runs, so even a successful check ends in
    // STATE_ERROR_INTEGRATOR_AC. Only ERRO leads to STATE_ERROR.
    verificaComunicao1F.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
    verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
    verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
    addAction(verificaComunicao1F);

    // Each validation failure comes in two forms. The plain key goes to STATE_ERROR and the key
    // ending in _AC goes to STATE_ERROR_INTEGRATOR_AC. The steps after this one follow the same
    // convention.
    Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
    verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
    verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
    verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
    verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", STATE_ERROR));
    verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
    verificaVencimento.addActionForward(
        new ActionForward("ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
    verificaVencimento
        .addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
    addAction(verificaVencimento);

    // A missing or not-needed last-digits capture (UNECESSARY) still moves on to the security code
    // step.
    Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
    captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
    captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
    captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", STATE_ERROR));
    captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
    captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    addAction(captura4UltimosDigito);

    Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
    capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoPreAutorizacao"));
    // ERRO_IS_REQUIRED continues to the financing step like a success, so an absent security code
    // does not stop the flow at this point.
    capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "leituraTipoFinanciamentoPreAutorizacao"));
    capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoPreAutorizacao"));
    capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", STATE_ERROR));
    capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
    capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    // USERCANCEL_MOTIVO returns to this same step, whereas a plain USERCANCEL ends the process.
    capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
    addAction(capturaCodigoSeguranca);

    // Splits the flow by financing type. The two AVISTA outcomes skip the installment steps and go
    // straight to the voucher. The APRAZO, ADMINISTRADORA and LOJISTA outcomes run through
    // installment count, down payment and installment value.
    Action leituraTipoFinanciamentoPreAutorizacao = new Action("leituraTipoFinanciamentoPreAutorizacao",
        MicLeituraTipoFinanciamentoPreAutorizacao.class);
    leituraTipoFinanciamentoPreAutorizacao
        .addActionForward(new ActionForward("SUCESS_AVISTA", "capturaVoucherCtah"));
    leituraTipoFinanciamentoPreAutorizacao
        .addActionForward(new ActionForward("SUCESS_APRAZO", "capturaNumeroParcela"));
    // Keys are literal strings, so SUCCESS_ and SUCESS_ prefixes are distinct keys. Changing a
    // spelling here registers a different outcome.
    leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCCESS_ADMINISTRADORA", "capturaNumeroParcela"));
    leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCCESS_LOJISTA", "capturaNumeroParcela"));
    leituraTipoFinanciamentoPreAutorizacao
        .addActionForward(new ActionForward("FILLED_AVISTA", "capturaVoucherCtah"));
    leituraTipoFinanciamentoPreAutorizacao
        .addActionForward(new ActionForward("FILLED_APRAZO", "capturaNumeroParcela"));
    leituraTipoFinanciamentoPreAutorizacao.addActionForward(new ActionForward("ERROR_FINANCIAMENTO_AC",
        STATE_ERROR_INTEGRATOR_AC));
    leituraTipoFinanciamentoPreAutorizacao
        .addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

    addAction(leituraTipoFinanciamentoPreAutorizacao);

    // An invalid installment count ends the process here, with no retry loop.
    Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
    capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
    capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
    capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
    capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", STATE_ERROR));
    capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
    capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
    addAction(capturaNumeroParcela);

    // A missing or unneeded down payment (UNECESSARY) still leads on to the installment value
    // step.
    Action capturaValorEntrada = new Action("capturaValorEntrada", MicCapturaValorEntrada.class);
    capturaValorEntrada.addActionForward(new ActionForward("SUCESS", "capturaValorParcelas"));
    capturaValorEntrada.addActionForward(new ActionForward("FILLED", "capturaValorParcelas"));
    capturaValorEntrada.addActionForward(new ActionForward("UNECESSARY", "capturaValorParcelas"));
    capturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID", STATE_ERROR));
    capturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
    capturaValorEntrada.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    addAction(capturaValorEntrada);

    // The last installment step; all of its non-error outcomes converge on the voucher capture
    // that the cash path also uses.
    Action capturaValorParcelas = new Action("capturaValorParcelas", MicCapturaValorParcela.class);
    capturaValorParcelas.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
    capturaValorParcelas.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
    capturaValorParcelas.addActionForward(new ActionForward("UNECESSARY", "capturaVoucherCtah"));
    capturaValorParcelas.addActionForward(new ActionForward("VALUE_NOT_VALID", STATE_ERROR));
    capturaValorParcelas.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
    capturaValorParcelas.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    addAction(capturaValorParcelas);

    // Every outcome except USER_CANCEL leads to sending the pre-authorization, so a skipped
    // voucher does not block the send.
    Action capturaVoucherCtah = new Action("capturaVoucherCtah", MicCapturaCodigoVoucherCtah.class);
    capturaVoucherCtah.addActionForward(new ActionForward("SUCCESS", "envioTransacaoPreAutorizacao"));
    capturaVoucherCtah.addActionForward(new ActionForward("FILLED", "envioTransacaoPreAutorizacao"));
    capturaVoucherCtah.addActionForward(new ActionForward("UNECESSARY", "envioTransacaoPreAutorizacao"));
    capturaVoucherCtah.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
    addAction(capturaVoucherCtah);

    // Success, generic error, already-done and card-not-authorized outcomes all pass through one
    // final communication check. Only CREDITO_REFERIDO bypasses it and ends in STATE_ERROR.
    Action envioTransacaoPreAutorizacao = new Action("envioTransacaoPreAutorizacao", MicEnvioTransacaoPreAutorizacao.class);
    envioTransacaoPreAutorizacao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
    envioTransacaoPreAutorizacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
    envioTransacaoPreAutorizacao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
    envioTransacaoPreAutorizacao.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
    envioTransacaoPreAutorizacao.addActionForward(new ActionForward("CREDITO_REFERIDO", STATE_ERROR));

    addAction(envioTransacaoPreAutorizacao);

    // The final check decides the end state. SUCESS gives STATE_SUCESS and ERRO gives STATE_ERROR,
    // whatever outcome the send reported.
    Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
    verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
    verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
    addAction(verificaComunicaoSolicitacao);

    // The start key must match a key registered above; here it is the start-of-day check.
    setStartKeyAction("verificaInicioDia");
  }
}
