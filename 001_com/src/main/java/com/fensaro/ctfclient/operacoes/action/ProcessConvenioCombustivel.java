/*
 * Sets up and runs a fuel agreement card transaction as a graph of named steps. The constructor
 * copies the integration input into the shared context object, where the micro-operations read it.
 * initialize() then registers each step as an Action that binds a key to a micro-operation class.
 * Each Action also maps the outcome strings that micro-operation returns to either the key of the
 * next step or a terminating code. The operation kind is checked three times along the way to
 * choose between a pre-validation branch (product, pump, extra questions, PIN, request, pump
 * release) and an authorization branch (request with retry loops, then preset finalization).
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBombaCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoServicoConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDetectaOperacaoAbastecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeStatusBombasCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinalizarPresetConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCapturaMaisServicos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoAbastecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLiberaBombaCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDesfazimentoPreValidacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTestaComunicacaoFusion;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * A Process subclass whose only behaviour is the context setup in its constructor and the step
 * graph built in initialize().
 */
public class ProcessConvenioCombustivel extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Copies the transaction number, amount, coupon number and origin from the integration input into the
	 * shared context's EntradaApiTefC, and records the operation type, so the micro-operations can
	 * read them from Contexto.
	 */
	public ProcessConvenioCombustivel(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao){
		super(args);
		// The fields are written into the object returned by Contexto.getContexto(), not into a
		// local copy, so any step that later reads the context sees these values.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
		entradaApiTefC.setNumeroCupom(entradaIntegracao.getNumeroCupom());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		// Resetting the additional-information capture order to 1 on every construction starts
		// this transaction's question sequence at the first position, whatever value an earlier
		// process left in the context.
		Contexto.getContexto().setOrdemCapturaInformacaoAdicional(1);
	}

	/**
	 * Every forward target string must match a key registered in this method, so renaming a key
	 * means updating every forward that points to it. The numeric targets and the STATE_ constants
	 * end the flow instead of naming another step.
	 */
	public void initialize() {

		// Start step, set by setStartKeyAction below. Its two success outcomes split the flow:
		// pre-authorized goes to the pump status display first, while post-authorized skips that
		// display and goes straight to card reading.
		Action action = new Action("testaComunicacaoFusion", MicTestaComunicacaoFusion.class);
		action.addActionForward(new ActionForward(MicTestaComunicacaoFusion.SUCCESS_PRE_AUTORIZADO, "exibeStatusBombasCombustivel"));
		action.addActionForward(new ActionForward(MicTestaComunicacaoFusion.SUCCESS_POS_AUTORIZADO, "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward(MicTestaComunicacaoFusion.USER_CANCEL, 3));
		addAction(action);

		action = new Action("exibeStatusBombasCombustivel", MicExibeStatusBombasCombustivel.class);
		action.addActionForward(new ActionForward(MicExibeStatusBombasCombustivel.SUCCESS, "subProcessLeituraCartao"));
		// A pump status error ends the flow with numeric code 1 and does not use one of the STATE_
		// constants.
		action.addActionForward(new ActionForward(MicExibeStatusBombasCombustivel.ERROR, 1));
		addAction(action);

		// Card reading is the loop target for most card errors further down. Both the normal and
		// the already-filled outcomes continue, and both cancel outcomes map to the internal
		// cancel state.
		action = new Action ("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "detectaOperacaoAbastecimento"));
		action.addActionForward(new ActionForward("FILLED", "detectaOperacaoAbastecimento"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction (action);

		// SUCCESS and NOT_REQUIRED lead to the same step, so only the undo outcome takes a detour
		// before the 1F request.
		action = new Action("detectaOperacaoAbastecimento", MicDetectaOperacaoAbastecimento.class);
		action.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "solicita1F"));
		action.addActionForward(new ActionForward("DESFAZER_PRE_VALIDACAO", "solicitacaoDesfazimentoPreValidacao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// A failed undo does not stop the transaction. It only triggers a communication check, and
		// a successful check still continues to solicita1F.
		action = new Action ("solicitacaoDesfazimentoPreValidacao", MicSolicitacaoDesfazimentoPreValidacao.class);
		action.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoDesfazimentoPreValidacao"));
		addAction(action);
		
		action = new Action ("verificaComunicaoDesfazimentoPreValidacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// First of two registrations of MicEnvio1FConvenioCombustivel; solicita1FProduto below is
		// the second. Both share the same error handlers, verificaComunicao1F and
		// trataResposta1FGenerica.
		action = new Action("solicita1F", MicEnvio1FConvenioCombustivel.class);
		action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(action);
		
		// Both outcomes lead to STATE_REDIRECT, so this check runs for its side effects and never
		// changes the route.
		action = new Action ("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(action);

		// Shared by solicita1F and solicita1FProduto. On SUCESS it always continues to
		// joinVerificaCartao, even when the failing request was solicita1FProduto, which sends a
		// product-stage failure back through the card checks.
		action = new Action ("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction (action);

		// Recovery after a failed 1F request. A chip card passes through removeCard before the
		// card is read again, while every other card type returns to card reading directly. A join
		// error also goes through removeCard.
		action = new Action ("joinCartaoErro", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction (action);

		// Both outcomes return to card reading, so card removal cannot end the transaction by
		// itself.
		action = new Action ("removeCard", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction (action);

		// Branches by how the card was entered. Only a typed card goes through the expiry check;
		// chip, contactless and magnetic cards go straight to the last-four-digits capture.
		action = new Action("joinVerificaCartao", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);

		// There are three retry paths. ERRO_INVALID_DATA repeats this same step,
		// ERRO_INVALID_DATA_21YEAR goes back to reading the card, and the _AC variants of both end
		// with the integrator error state.
		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// A mismatch on the last four digits sends the flow back to card reading, or ends it with
		// the integrator error state for the _AC variant. UNECESSARY continues the same way as a
		// successful capture.
		action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// Invalid length, the required-field error and cancel-with-reason all repeat this step.
		// Only a plain USERCANCEL or INVALID_LENGTH_AC leaves it without a code.
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("FILLED", "joinOperacaoAbastecimento"));
		action.addActionForward(new ActionForward("SUCESS", "joinOperacaoAbastecimento"));
		action.addActionForward(new ActionForward("INVALID_LENGTH","capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action);

		// First check of the operation kind. Pre-validation and post-authorized both go to product
		// capture, while authorization skips products, pump and PIN and goes straight to the
		// authorization request.
		action = new Action("joinOperacaoAbastecimento", MicJoinOperacaoAbastecimento.class);
		action.addActionForward(new ActionForward("SUCCESS_PRE_VALIDACAO", "capturaProdutoServicoConvenioCombustivel"));
		action.addActionForward(new ActionForward("SUCCESS_AUTORIZACAO", "solicitacaoConvenioCombustivelAutorizacao"));
		action.addActionForward(new ActionForward("SUCCESS_POS_AUTORIZADA", "capturaProdutoServicoConvenioCombustivel"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// Start of the product loop, which is re-entered from joinCapturaMaisServicos.
		// SUCCESS_CAPTURA_SERVICOS_FINALIZADA leaves the loop and goes directly to the second
		// round of additional information.
		action = new Action("capturaProdutoServicoConvenioCombustivel", MicCapturaProdutoServicoConvenioCombustivel.class);
		action.addActionForward(new ActionForward("SUCCESS", "solicita1FProduto"));
		action.addActionForward(new ActionForward("SUCCESS_CAPTURA_SERVICOS_FINALIZADA", "capturaInformacoesAdicionaisSegundaCaptura"));
		action.addActionForward(new ActionForward("SUCCESS_BLANK", "solicita1FProduto"));
		action.addActionForward(new ActionForward("UNECESSARY", "solicita1FProduto"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// Same micro-operation as solicita1F, registered under a second key so that success can
		// lead to pump capture instead of the card checks.
		action = new Action("solicita1FProduto", MicEnvio1FConvenioCombustivel.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaBombaCombustivel"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaBombaCombustivel"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(action);

		// A pump capture error uses the integrator error state, while user cancel uses the plain
		// cancel state.
		action = new Action("capturaBombaCombustivel", MicCapturaBombaCombustivel.class);
		action.addActionForward(new ActionForward("SUCCESS", "capturaInformacoesAdicionaisPreValidacao"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionaisPreValidacao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// Also the target of REFAZER_PERGUNTAS from the pre-validation request. After being asked
		// again, the questions still pass through joinCapturaMaisServicos and the PIN step before
		// the request is retried.
		action = new Action("capturaInformacoesAdicionaisPreValidacao", MicSubProcessCapturaInformacoesAdicionais.class);
		action.addActionForward(new ActionForward("SUCESS", "joinCapturaMaisServicos"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCapturaMaisServicos"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// Controls the product loop. For example, with two products the path is capture,
		// solicita1FProduto, pump, questions, then SUCCESS_CAPTURA_MAIS_SERVICOS back to capture.
		// After the second pass, UNECESSARY goes to PIN, or SUCCESS_CAPTURA_MAXIMA_ATINGIDA goes
		// to the second question round first.
		action = new Action("joinCapturaMaisServicos", MicJoinCapturaMaisServicos.class);
		action.addActionForward(new ActionForward(MicJoinCapturaMaisServicos.SUCCESS_CAPTURA_MAIS_SERVICOS, "capturaProdutoServicoConvenioCombustivel"));
		action.addActionForward(new ActionForward(MicJoinCapturaMaisServicos.SUCCESS_CAPTURA_MAXIMA_ATINGIDA, "capturaInformacoesAdicionaisSegundaCaptura"));
		action.addActionForward(new ActionForward(MicJoinCapturaMaisServicos.UNECESSARY, "subProcessLeituraPinPreValidacao"));
		addAction(action);

		// Second question round. Both of its continuing outcomes lead to the same PIN step, so the
		// flow always reaches PIN reading unless the user cancels or an error occurs.
		action = new Action("capturaInformacoesAdicionaisSegundaCaptura", MicSubProcessCapturaInformacoesAdicionais.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraPinPreValidacao"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessLeituraPinPreValidacao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// A cancel during PIN entry maps to the internal cancel state, unlike most capture steps,
		// which use STATE_USER_CANCEL.
		action = new Action("subProcessLeituraPinPreValidacao", MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward("SUCESS", "joinOperacaoAbastecimentoVerificaPreValidacao"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "joinOperacaoAbastecimentoVerificaPreValidacao"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction (action);

		// Second check of the operation kind, after the PIN. It decides whether the request sent
		// is a pre-validation or an authorization.
		action = new Action("joinOperacaoAbastecimentoVerificaPreValidacao", MicJoinOperacaoAbastecimento.class);
		action.addActionForward(new ActionForward("SUCCESS_PRE_VALIDACAO", "solicitacaoConvenioCombustivelPreValidacao"));
		action.addActionForward(new ActionForward("SUCCESS_POS_AUTORIZADA", "solicitacaoConvenioCombustivelAutorizacao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));		
		addAction(action);

		// REFAZER_TRANSACAO resends the same request, and REFAZER_PERGUNTAS returns to the
		// pre-validation questions. ERROR does not end the flow; it goes to the statistics step
		// and reaches the final communication check from there.
		action = new Action("solicitacaoConvenioCombustivelPreValidacao", MicSolicitacaoConvenioCombustivel.class);
		action.addActionForward(new ActionForward("SUCCESS", "liberaBombaCombustivel"));
		action.addActionForward(new ActionForward("REFAZER_PERGUNTAS", "capturaInformacoesAdicionaisPreValidacao"));
		action.addActionForward(new ActionForward("REFAZER_TRANSACAO", "solicitacaoConvenioCombustivelPreValidacao"));
		action.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		addAction(action);

		// Only a successful pump release continues; its error ends the flow with numeric code 1.
		action = new Action("liberaBombaCombustivel", MicLiberaBombaCombustivel.class);
		action.addActionForward(new ActionForward(MicLiberaBombaCombustivel.SUCCESS, "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward(MicLiberaBombaCombustivel.ERROR, 1));
		addAction(action);

		// All three outcomes lead to verificaComunicaoPreValidacao, so this step records
		// statistics without affecting the route.
		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaComunicaoPreValidacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoPreValidacao"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoPreValidacao"));
		addAction(action);

		// End of the pre-validation branch. The transaction succeeds only if this communication
		// check passes.
		action = new Action("verificaComunicaoPreValidacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// Hub of the authorization branch. Questions, PIN capture and a redo all come back here
		// and resend the request, while SUCCESS and ERROR both continue to the communication
		// check.
		action = new Action("solicitacaoConvenioCombustivelAutorizacao", MicSolicitacaoConvenioCombustivel.class);
		action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoAutorizacao"));
		action.addActionForward(new ActionForward("REFAZER_PERGUNTAS", "capturaInformacoesAdicionaisAutorizacao"));
		action.addActionForward(new ActionForward("CAPTURAR_SENHA", "subProcessLeituraPinAutorizacao"));
		action.addActionForward(new ActionForward("REFAZER_TRANSACAO", "solicitacaoConvenioCombustivelAutorizacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoAutorizacao"));
		addAction(action);

		// Returns to the authorization request whether or not the questions were required, so the
		// request is resent with whatever was captured.
		action = new Action("capturaInformacoesAdicionaisAutorizacao", MicSubProcessCapturaInformacoesAdicionais.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitacaoConvenioCombustivelAutorizacao"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoConvenioCombustivelAutorizacao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// Same PIN micro-operation as the pre-validation step, but both continuing outcomes resend
		// the authorization request.
		action = new Action("subProcessLeituraPinAutorizacao", MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitacaoConvenioCombustivelAutorizacao"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoConvenioCombustivelAutorizacao"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction (action);

		// Leads to the third check of the operation kind on success. A failed check ends with the
		// integrator error state.
		action = new Action("verificaComunicaoAutorizacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinOperacaoAbastecimentoFinalizarAbastecimento"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// Third check of the operation kind. Authorization must finalize the pump preset, while
		// post-authorized is already complete and ends in STATE_SUCESS.
		action = new Action("joinOperacaoAbastecimentoFinalizarAbastecimento", MicJoinOperacaoAbastecimento.class);
		action.addActionForward(new ActionForward("SUCCESS_AUTORIZACAO", "finalizarPresetConvenioCombustivel"));
		action.addActionForward(new ActionForward("SUCCESS_POS_AUTORIZADA", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));		
		addAction(action);

		// Ends with code 0 when approved, and with code 6 for both a denied result and an error.
		action = new Action("finalizarPresetConvenioCombustivel", MicFinalizarPresetConvenioCombustivel.class);
		action.addActionForward(new ActionForward(MicFinalizarPresetConvenioCombustivel.SUCCESS_APROVADA, 0));
		action.addActionForward(new ActionForward(MicFinalizarPresetConvenioCombustivel.SUCCESS_NEGADA, 6));
		action.addActionForward(new ActionForward(MicFinalizarPresetConvenioCombustivel.ERROR, 6));
		addAction(action);

		// Registered as the end action through setEndKeyAction. Only the chip card and error
		// outcomes are mapped, and both lead to removeCardFinally.
		action = new Action ("joinRemoveCard", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));		
		addAction (action);

		// Registered with no forwards, so no further step follows it.
		action = new Action ("removeCardFinally", MicRemoveCard.class);
		addAction (action);

		// Both keys must name actions registered above, because the start and end points are
		// looked up by key.
		setStartKeyAction("testaComunicacaoFusion");
		setEndKeyAction("joinRemoveCard");
	}
}
