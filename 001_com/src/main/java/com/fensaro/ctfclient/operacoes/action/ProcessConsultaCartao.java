/*
 * Defines a card-query flow as a graph of named actions, each backed by a micro-operation class.
 * Each action maps its result labels to the next action key or to a STATE_ constant. The main path
 * reads the card, sends a 1F request, picks a product (optionally sending a second 1F), branches
 * on card type through an expiry check, then captures the last four digits and the security code
 * before ending in success. Many failure labels route back to subProcessLeituraCartao, so the card
 * is read again, and the constructor seeds the context with the input, the transaction number and
 * the OP_CONSULTA_CARTAO description.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicForcaRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaCartao extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * The context is filled in before initialize defines any action. The operation type is fixed
	 * here from OperationEnum, unlike the cheque flow, which takes it as an argument.
	 */
	public ProcessConsultaCartao(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao) {
		super(processConstructorArguments);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_CARTAO.getDescription());
	}

	@Override
	public void initialize() {

		// The starting action, which most retry paths in this graph return to. USERCANCEL and
		// USERCANCEL_INTERNAL both end in STATE_USER_CANCEL_INTERNAL, while cancels in later steps
		// use STATE_USER_CANCEL.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartao);

		// The first 1F send. On ERRO it goes to a communication check instead of failing outright.
		// SOLICITA_CARGA_TABELA restarts the whole flow at card reading.
		Action solicita1F = new Action("solicita1F", MicEnvio1FConsultaCartao.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "capturaProduto"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1F);
		
		// PRODUTO_DEFAULT skips the second 1F send and goes straight to the card-type branch.
		// PRODUTO_SELECIONADO sends 1F again for the chosen product.
		Action selecionaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
		selecionaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
		selecionaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinCartaoVerificaVencimento"));
		selecionaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));
		addAction(selecionaProduto);
		
		// Uses the same micro-operation class as solicita1F, so only these forwards tell the two
		// apart. After the product choice, success leads to the card-type branch rather than back
		// to product capture.
		Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FConsultaCartao.class);
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinCartaoVerificaVencimento"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY", "joinCartaoVerificaVencimento"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));
		solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1FProduto);
		
		// This check belongs to the product 1F. Success carries on to the card-type branch, but
		// ERRO re-reads the card directly, without the card-removal step that verificaComunicao1F
		// takes.
		Action verificaComunicao1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
		verificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS", "joinCartaoVerificaVencimento"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FProduto);
		
		// On success the flow returns to product capture. On ERRO it goes through joinCartaoErro
		// so that a chip card can be removed before the card is read again.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);

		// Branches on how the card was read. A chip card is sent to removeCard first, while
		// contactless, magnetic and typed entries go back straight to card reading; ERROR also
		// goes to removeCard.
		Action joinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(joinCartaoErro);

		Action forcaRemoveCard = new Action("forcaRemoveCard", MicForcaRemoveCard.class);
		forcaRemoveCard.addActionForward(new ActionForward("SUCESS", "removeCard"));
		addAction(forcaRemoveCard);

		// Both outcomes lead to reading the card again, so removal ends every path through
		// joinCartaoErro in a new read.
		Action removeCard = new Action("removeCard", MicRemoveCard.class);
		removeCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(removeCard);

		// The same join class as joinCartaoErro, with different routes. Only a typed card passes
		// through the expiry check; chip, contactless and magnetic cards go directly to the
		// last-four-digit capture, and ERROR leads to removal and a new read.
		Action joinCartaoVerificaVencimento = new Action("joinCartaoVerificaVencimento", MicJoinCartao.class);
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(joinCartaoVerificaVencimento);

		// ERRO_INVALID_DATA asks for the date again, while ERRO_INVALID_DATA_21YEAR re-reads the
		// whole card. Their _AC variants both end in the integrator error state.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);

		// A non-valid answer re-reads the card, whereas the _AC variant ends the flow. UNECESSARY
		// advances exactly like SUCESS.
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(captura4UltimosDigito);

		// This is the last step before STATE_SUCESS. INVALID_LENGTH and USERCANCEL_MOTIVO both
		// repeat this step, while plain USERCANCEL ends the flow.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", STATE_SUCESS));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);
		
		// The start key must match the name given to an Action above, here the card-reading step.
		setStartKeyAction("subProcessLeituraCartao");
	}
}
