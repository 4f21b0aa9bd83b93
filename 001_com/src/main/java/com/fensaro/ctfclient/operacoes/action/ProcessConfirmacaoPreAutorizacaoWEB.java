/*
 * Confirms an earlier pre-authorization by building a named graph of steps. Each step pairs a
 * micro-operation class with a table that maps the result string it returns either to the next
 * step's name or to a terminal state constant from the base process. The constructors write the
 * operation type, the transaction number and, for the integration entry, the entry object and its
 * value into the object returned by Contexto.getContexto(), which all steps share. initialize
 * registers every step and makes leituraValor the first one. From there the flow validates the
 * card, sends the 1F request, collects card and pre-authorization data, picks the financing type
 * and sends the confirmation.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConfirmacaoPreAutorizacaoWEB extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Sets only the operation type on the shared context; unlike the other two constructors it
	 * stores no transaction number and no value.
	 */
	public ProcessConfirmacaoPreAutorizacaoWEB(ProcessConstructorArguments args) {
		super(args);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription());
	}

	/**
	 * Cria a operacao confirmacao de pre-autorizacao - Integracao C
	 * 
	 * @param entradaIntegracao
	 */
	public ProcessConfirmacaoPreAutorizacaoWEB(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		// Delegating first runs the numbered constructor, so the type and transaction number are
		// already in the context before the entry object and its value are added.
		this(args, entradaIntegracao.getNumeroTransacao());

		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// The value comes from the integration entry and is written into the EntradaApiTefC held
		// by the context.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
	}

	/**
	 * Cria a operacao confirmacao de pre-autorizacao
	 */
	public ProcessConfirmacaoPreAutorizacaoWEB(ProcessConstructorArguments args, int numeroTransacao) {
		// Writes the type and the caller's transaction number into the shared context; no value is
		// set on this path.
		super(args);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription());
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
	}

	@Override
	public void initialize() {

		// Each Action is registered under its name, and each forward key has to match the result
		// string its own micro-operation returns; the spelling differs between classes (SUCESS or
		// SUCCESS, ERRO or ERROR, USERCANCEL or USER_CANCEL), so keys follow the class they belong
		// to. Here REQUIRED runs the day start, while NOT_REQUIRED and CONFIG_MANUAL both go to
		// reading the value.
		Action actionInicializacao = new Action("verificaInicioDia", MicVerificaInicioDia.class);
		actionInicializacao.addActionForward(new ActionForward("REQUIRED", "executaInicioDia"));
		actionInicializacao.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
		actionInicializacao.addActionForward(new ActionForward("CONFIG_MANUAL", "leituraValor"));
		addAction(actionInicializacao);

		// After a successful day start the statistics are checked; on failure the communication
		// check decides, and both of its mapped results end in the integrator error state.
		actionInicializacao = new Action("executaInicioDia", MicExecutaInicioDia.class);
		actionInicializacao.addActionForward(new ActionForward("SUCESS", "verificaEstatistica"));
		actionInicializacao.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
		addAction(actionInicializacao);

		Action actionVerificaEstatisticas = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
		actionVerificaEstatisticas.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		actionVerificaEstatisticas.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaEstatisticas);

		// Statistics are requested only on REQUIRED; each mapped outcome of the request, the
		// delete and the communication check below eventually leads to leituraValor.
		actionVerificaEstatisticas = new Action("verificaEstatistica", MicVerificaEstatistica.class);
		actionVerificaEstatisticas.addActionForward(new ActionForward("REQUIRED", "solicitacaoEstatistica"));
		actionVerificaEstatisticas.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));
		addAction(actionVerificaEstatisticas);

		Action actionLeituraValor = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
		actionLeituraValor.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
		actionLeituraValor.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
		actionLeituraValor.addActionForward(new ActionForward("ERROR", "leituraValor"));
		addAction(actionLeituraValor);

		actionLeituraValor = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
		actionLeituraValor.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		actionLeituraValor.addActionForward(new ActionForward("ERROR", "leituraValor"));
		addAction(actionLeituraValor);

		// This check maps only ERRO, which goes back to leituraValor.
		actionLeituraValor = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
		actionLeituraValor.addActionForward(new ActionForward("ERRO", "leituraValor"));
		addAction(actionLeituraValor);

		// First step run: SUCESS and FILLED both go to card validation, and INVALID_NUMBER
		// re-enters this same step rather than ending the operation.
		actionLeituraValor = new Action("leituraValor", MicLeituraValor.class);
		actionLeituraValor.addActionForward(new ActionForward("SUCESS", "validaCartao"));
		actionLeituraValor.addActionForward(new ActionForward("FILLED", "validaCartao"));
		actionLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		actionLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		actionLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionLeituraValor);

		// Only SUCESS continues; an invalid card number ends in the integrator error state.
		Action actionPreVenda = new Action("validaCartao", MicValidaCartaoIntegracao.class);
		actionPreVenda.addActionForward(new ActionForward("SUCESS", "envio1f"));
		actionPreVenda.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionPreVenda);

		// A plain ERRO goes to a communication check that can resume the flow at the
		// last-four-digits step, while ERRO_TRANSGENERICA goes to a check whose results both
		// redirect.
		actionPreVenda = new Action("envio1f", MicEnvio1FConfirmacaoPreAutorizacao.class);
		actionPreVenda.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		actionPreVenda.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		actionPreVenda.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(actionPreVenda);

		// Both results go to STATE_REDIRECT, so this check's outcome does not change where this
		// path ends.
		actionPreVenda = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		actionPreVenda.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		actionPreVenda.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(actionPreVenda);

		// Same micro-operation class as above but with its own forward table: SUCESS resumes
		// capture, ERRO ends in STATE_ERROR and ERRO_RETURN_AC in STATE_ERROR_INTEGRATOR_AC.
		actionPreVenda = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		actionPreVenda.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		actionPreVenda.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionPreVenda.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionPreVenda);

		// Most capture steps below follow one pattern: SUCESS, FILLED or UNECESSARY move to the
		// next step, a plain error ends in STATE_ERROR and its _AC twin in
		// STATE_ERROR_INTEGRATOR_AC.
		Action capturaCodigo = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		capturaCodigo.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		capturaCodigo.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		capturaCodigo.addActionForward(new ActionForward("ERRO_NOT_VALID", STATE_ERROR));
		capturaCodigo.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigo.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaCodigo);

		// ERRO_IS_REQUIRED still proceeds to the expiry check, and USERCANCEL_MOTIVO re-enters
		// this step; among this step's keys only USERCANCEL ends the operation as cancelled.
		capturaCodigo = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigo.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		capturaCodigo.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "verificaVencimento"));
		capturaCodigo.addActionForward(new ActionForward("FILLED", "verificaVencimento"));
		capturaCodigo.addActionForward(new ActionForward("INVALID_LENGTH", STATE_ERROR));
		capturaCodigo.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigo.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigo.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigo);

		// Both the plain invalid-date result and the _21YEAR one are split into a plain key mapped
		// to STATE_ERROR and an _AC key mapped to STATE_ERROR_INTEGRATOR_AC.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "capturaCodigoAutorizacao"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "capturaCodigoAutorizacao"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoAutorizacao"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", STATE_ERROR));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);

		// Its cancel key is USER_CANCEL rather than USERCANCEL, and INVALID_CODIGO has no _AC
		// variant, so with this table it ends in STATE_ERROR.
		capturaCodigo = new Action("capturaCodigoAutorizacao", MicCapturaNsuAutorizacao.class);
		capturaCodigo.addActionForward(new ActionForward("SUCESS", "capturaDataPreAutorizacao"));
		capturaCodigo.addActionForward(new ActionForward("FILLED", "capturaDataPreAutorizacao"));
		capturaCodigo.addActionForward(new ActionForward("UNECESSARY", "capturaDataPreAutorizacao"));
		capturaCodigo.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCodigo.addActionForward(new ActionForward("INVALID_CODIGO", STATE_ERROR));
		addAction(capturaCodigo);

		Action capturaData = new Action("capturaDataPreAutorizacao", MicCapturaDataTransacao.class);
		capturaData.addActionForward(new ActionForward("SUCESS", "capturaCodigoPreAutorizacao"));
		capturaData.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoPreAutorizacao"));
		capturaData.addActionForward(new ActionForward("FILLED", "capturaCodigoPreAutorizacao"));
		capturaData.addActionForward(new ActionForward("INVALID_DATE", STATE_ERROR));
		capturaData.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaData.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaData);

		Action capturaCodigoPreAut = new Action("capturaCodigoPreAutorizacao", MicCapturaCodigoPreAutorizacao.class);
		capturaCodigoPreAut.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaCodigoPreAut.addActionForward(new ActionForward("UNECESSARY", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaCodigoPreAut.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoPreAutorizacao"));
		capturaCodigoPreAut.addActionForward(new ActionForward("INVALID_CODIGO", STATE_ERROR));
		capturaCodigoPreAut.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaCodigoPreAut);

		// Example: SUCESS_AVISTA and FILLED go straight to capturaVoucherCtah, while either
		// SUCESS_APRAZO result first visits capturaNumeroParcela; ERROR ends in the integrator
		// error state.
		Action leituraTipoFinanciamento = new Action("leituraTipoFinanciamentoPreAutorizacao", MicLeituraTipoFinanciamentoCredito.class);
		leituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_AVISTA", "capturaVoucherCtah"));
		leituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		leituraTipoFinanciamento.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		leituraTipoFinanciamento.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
		leituraTipoFinanciamento.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		leituraTipoFinanciamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraTipoFinanciamento);

		// NOT_REQUIRED and FILLED also continue to the voucher step, so only PARCELA_INVALIDA, its
		// _AC twin and USER_CANCEL stop the flow here.
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaVoucherCtah"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaVoucherCtah"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", STATE_ERROR));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcela);

		// No error key is mapped here; SUCCESS, FILLED and UNECESSARY all lead to sending the
		// confirmation.
		Action capturaVoucher = new Action("capturaVoucherCtah", MicCapturaCodigoVoucherCtah.class);
		capturaVoucher.addActionForward(new ActionForward("SUCCESS", "envioConfirmacaoPreAutorizacao"));
		capturaVoucher.addActionForward(new ActionForward("FILLED", "envioConfirmacaoPreAutorizacao"));
		capturaVoucher.addActionForward(new ActionForward("UNECESSARY", "envioConfirmacaoPreAutorizacao"));
		capturaVoucher.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaVoucher);

		// All five results, including ERRO_TRANS_JA_EFETUADA, ERRO_NAO_AUT_CARTAO and
		// CREDITO_REFERIDO, go to the same check, so the final state follows that check's result
		// rather than which result the send step returned.
		Action solicitacaoSaldo = new Action("envioConfirmacaoPreAutorizacao", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
		solicitacaoSaldo.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		solicitacaoSaldo.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		solicitacaoSaldo.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		solicitacaoSaldo.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao"));
		solicitacaoSaldo.addActionForward(new ActionForward("CREDITO_REFERIDO", "trataRespostaSolicitacao"));
		addAction(solicitacaoSaldo);

		// Only this step reaches STATE_SUCESS in this graph; ERRO ends in the integrator error
		// state.
		Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(trataRespostaSolicitacao);

		// Reading the value is the first step run.
		setStartKeyAction("leituraValor");
	}
}
