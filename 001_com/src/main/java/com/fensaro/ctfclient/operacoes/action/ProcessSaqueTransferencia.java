/*
 * Builds the state graph for a card withdrawal or transfer. The constructor seeds the shared
 * context with the integration input, the transaction number and value, and the operation type.
 * initialize registers named actions, each bound to a micro-operation class and to a map from its
 * result keys to the next action name or to a terminal STATE_ constant. The main path reads the
 * value, reads the card, sends the 1F request, chooses a product, checks the card by entry mode,
 * and captures security data and instalments. It then verifies the cardholder by chip or PIN,
 * requests authorisation, finishes the chip and checks communication, and many failures loop back
 * to subProcessLeituraCartao so the card is read again.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaFinanciamentoSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessSaqueTransferencia extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * entradaIntegracao is dereferenced for its transaction number and value, so it must not be
	 * null here. The writes go to the context object returned by Contexto.getContexto() rather
	 * than to fields of this process.
	 */
	public ProcessSaqueTransferencia(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao) {
		super(args);
		ContextoCTFClient contexto = Contexto.getContexto();

		contexto.setEntradaIntegracao(entradaIntegracao);
		// Only the transaction number and value are copied into the EntradaApiTefC record, and
		// they are copied one at a time; the full input stays reachable through
		// setEntradaIntegracao above.
		contexto.getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		contexto.getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
		contexto.setTipoOperacao(tipoOperacao);

	}

	@Override
	public void initialize() {

		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER re-runs this same action so the value is asked for again, while ERROR_AC
		// ends in STATE_ERROR_INTEGRATOR_AC. The same split between a plain key that retries and
		// an _AC key that ends the process repeats in later actions.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraValor);

		// Leitura de cartao
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// SUCESS and FILLED both send the 1F request. Both cancel keys end in
		// STATE_USER_CANCEL_INTERNAL, unlike the USERCANCEL of leituraValor, which ends in
		// STATE_USER_CANCEL.
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraCartaoCredito);

		// Envia 1F Saque / Transferencia
		Action solicita1FSaqueTransferencia = new Action("solicita1F", MicEnvio1FSaqueTransferencia.class);
		solicita1FSaqueTransferencia.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
		// UNECESSARY is routed exactly like SUCESS, so a skipped 1F still leads to product
		// selection.
		solicita1FSaqueTransferencia.addActionForward(new ActionForward("UNECESSARY", "capturaProduto"));
		// A failed send is not terminal: verificaComunicao1F decides whether to continue, to read
		// the card again, or to end.
		solicita1FSaqueTransferencia.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// SOLICITA_CARGA_TABELA sends the flow back to card reading, so the card is read and the
		// 1F is sent again.
		solicita1FSaqueTransferencia.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		this.addAction(solicita1FSaqueTransferencia);

		// Microoperacao para selecionar o produto
		Action selecionaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
		// PRODUTO_SELECIONADO triggers a second 1F send for the chosen product, while
		// PRODUTO_DEFAULT skips it and goes straight to the entry-mode check.
		selecionaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
		selecionaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinVerificaCartao"));
		selecionaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));
		this.addAction(selecionaProduto);

		// Envia 1F Produto
		Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FSaqueTransferencia.class);
		// Uses the same micro-operation class and result keys as solicita1F, but success continues
		// to joinVerificaCartao, and errors use a separate communication check so the flow resumes
		// at the right point.
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));
		solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		this.addAction(solicita1FProduto);

		Action verificaComunicao1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
		verificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		// On ERRO the card is read again, which also repeats the 1F send. ERRO_RETURN_AC ends the
		// process instead.
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1FProduto);

		// join para direcionar para os 4 ultimos digitos ou a verificacao de vencimento (cartao digitado)
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		// Routes by how the card was entered. Chip, contactless and magnetic cards go to the
		// last-four-digits capture, and only a typed card first passes through the expiry check.
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		// This is the only action in this graph that forwards to STATE_REDIRECT.
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		this.addAction(joinVerificaCartao);

		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// On SUCESS this check continues straight to joinVerificaCartao, so on this path neither
		// capturaProduto nor solicita1FProduto runs.
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1F);

		// Microoperacao para verificacao de data de vencimento do cartao
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		// SUCESS, FILLED and UNECESSARY all continue to the last-four-digits capture.
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// ERRO_INVALID_DATA asks for the date again. ERRO_INVALID_DATA_21YEAR instead returns to
		// card reading, and each has an _AC variant that ends the process.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimento);

		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		// A mismatch sends the flow back to card reading rather than asking for the digits again.
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(captura4UltimosDigito);

		// Microoperacao para codigo de seguranca
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "financiamentoSaque"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "financiamentoSaque"));
		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all re-run this capture. Only
		// USERCANCEL and INVALID_LENGTH_AC leave the loop without a code.
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		this.addAction(capturaCodigoSeguranca);

		Action financiamentoSaque = new Action("financiamentoSaque", MicCapturaFinanciamentoSaque.class);
		financiamentoSaque.addActionForward(new ActionForward("FILLED", "joinCartao"));
		financiamentoSaque.addActionForward(new ActionForward("UNECESSARY", "joinCartao"));
		// Only SIMULACAO and SAQUE_PARCELADO ask for an instalment count. FILLED, UNECESSARY and
		// SAQUE_AVISTA skip straight to joinCartao.
		financiamentoSaque.addActionForward(new ActionForward("SIMULACAO", "capturaNumeroParcela"));
		financiamentoSaque.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		financiamentoSaque.addActionForward(new ActionForward("SAQUE_AVISTA", "joinCartao"));
		financiamentoSaque.addActionForward(new ActionForward("SAQUE_PARCELADO", "capturaNumeroParcela"));
		financiamentoSaque.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));

		this.addAction(financiamentoSaque);

		// Microoperacao para numero de parcelas
		Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		// FILLED, SUCCESS and NOT_REQUIRED all continue to cardholder verification, and
		// PARCELA_INVALIDA asks for the count again.
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "joinCartao"));
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "joinCartao"));
		capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaNumeroParcela);

		// join cartao credito
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
		// Reuses MicJoinCartao with its own routing. Chip and contactless EMV cards are verified
		// through GoOnChip, while contactless stripe, magnetic and typed cards go to PIN entry.
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		this.addAction(joinCartao);

		// goonchip cartao credito
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaSaqueTransferencia"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaSaqueTransferencia"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK asks for the card to be removed and then reads it again through
		// removeCardErro.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		this.addAction(subProcessGoOnChip);

		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		// Both outcomes of the removal return to card reading, so a failed removal does not end
		// the process.
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		this.addAction(removeCardErro);

		// leitura de pin
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		// The GoOnChip and PIN branches meet again here, both reaching the authorisation request
		// on SUCESS or NOTREQUIRED.
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaSaqueTransferencia"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaSaqueTransferencia"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));

		this.addAction(subProcessLeituraPin);

		Action solicitaSaqueTransferencia = new Action("solicitaSaqueTransferencia", MicSolicitacaoSaqueTransferencia.class);
		// Approval, rejection by the authoriser and ERROR all pass through the statistics step and
		// then on to chip finishing.
		solicitaSaqueTransferencia.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitaSaqueTransferencia.addActionForward(
				new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitaSaqueTransferencia.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		// These two results skip the statistics step and chip finishing and go straight to the
		// final communication check.
		solicitaSaqueTransferencia.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaSaqueTransferencia.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		this.addAction(solicitaSaqueTransferencia);

		// finalizacao EMV
		Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		// Every outcome listed here continues to joinCartaoFinishChip, so this step never ends the
		// process.
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		this.addAction(estatisticaVerificaComunicacao);

		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// Only chip and contactless EMV cards run finishChip. The other entry modes go directly to
		// the final communication check.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoFinishChip);

		Action finishChip = new Action("finishChip", MicFinishChip.class);
		// Approval, offline approval or denial, host denial, ERRO and UNECESSARY all end at the
		// common communication check.
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		// A denial by the card takes a separate path: trataRespostaCartao, then
		// exibeMensagemFinishChip, then desfazimentoOperacao.
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		// A failure while finishing the chip goes directly to the undo, without showing the finish
		// message.
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		this.addAction(finishChip);

		// Reuses MicVerificaComunicacaoCTF as a pass-through step, since both of its outcomes lead
		// to the message display.
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		this.addAction(trataRespostaCartao);

		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		this.addAction(exibeMensagemFinishChip);

		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// This is the common sink for most paths: SUCESS ends in STATE_SUCESS and ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacao);

		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		// A completed undo ends the process with STATE_SUCESS, and a failed undo ends it with
		// STATE_ERROR.
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(desfazimentoOperacao);

		// Each run starts at the value entry.
		this.setStartKeyAction("leituraValor");

		// No forward in this graph targets joinRemoveCard, which is named only by setEndKeyAction
		// below. It maps just SUCESS_CHIPCARD and ERROR, both to removeCardFinally.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(joinRemoveCard);

		// This action registers no forwards and is reached only from joinRemoveCard.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		this.addAction(removeCardFinally);

		this.setEndKeyAction("joinRemoveCard");
	}
}
