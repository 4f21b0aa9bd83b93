/*
 * Builds the Dotz flow for accumulation, redemption, balance query and statement query. The
 * constructor accepts only those four operation descriptions, copies transaction and coupon
 * numbers from the integration input into the shared EntradaApiTefC and turns off the EMV flow.
 * initialize registers named actions, each bound to a micro-operation class, with forwards mapping
 * its result string to the next action name or to a numeric target. The customer is identified by
 * CPF or card, MicJoinOperacaoDotz is registered three times to branch on operation type at each
 * stage, and every successful path reaches PIN reading, the Dotz request and a final communication
 * check.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPromocao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaQuantiaItens;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoIdentificacaoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoIdentificacaoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaProdutoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDotz extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessDotz(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao,
			String tipoOperacao) {

		super(processConstructorArguments);
		// Fetched once up front; the numbers copied below are written into this same object.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// The comparison starts from the enum side, so a null tipoOperacao fails every test and
		// reaches the throw instead of raising NullPointerException.
		if (OperationEnum.OP_DOTZ_ACUMULO.getDescription().equals(tipoOperacao)
				|| OperationEnum.OP_DOTZ_RESGATE.getDescription().equals(tipoOperacao)
				|| OperationEnum.OP_DOTZ_CONSULTA_SALDO.getDescription().equals(tipoOperacao)
				|| OperationEnum.OP_DOTZ_CONSULTA_EXTRATO.getDescription().equals(tipoOperacao)) {

			Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
			Contexto.getContexto().setTipoOperacao(tipoOperacao);

			// Without integration input, the transaction and coupon numbers already held in the
			// context are left as they are.
			if (entradaIntegracao != null) {
				entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
				entradaApiTefC.setNumeroCupom(entradaIntegracao.getNumeroCupom());
			}

			Contexto.getContexto().setFluxoEmv(false);
		} else {
			// Any value outside the four descriptions ends here, null included, and the context is
			// left unmodified for a rejected type.
			throw new IllegalArgumentException("ProcessDotz.tipoOperacao == null");
		}
	}

	@Override
	public void initialize() {
		// Entry point of the flow (see setStartKeyAction below); SUCCESS and FILLED are handled
		// alike and both lead to the identification branch.
		Action capturaTipoIdentificacaoDotz = new Action("capturaTipoIdentificacaoDotz", MicCapturaTipoIdentificacaoDotz.class);
		capturaTipoIdentificacaoDotz.addActionForward(new ActionForward("SUCCESS",
				"joinTipoIdentificacaoDotz"));
		capturaTipoIdentificacaoDotz.addActionForward(new ActionForward("FILLED",
				"joinTipoIdentificacaoDotz"));
		capturaTipoIdentificacaoDotz.addActionForward(new ActionForward(
				"USER_CANCEL", 3));
		addAction(capturaTipoIdentificacaoDotz);

		// Routes on the chosen identification: SUCCESS_CPF goes to CPF capture and SUCCESS_DOTZ
		// goes to card reading, and both paths rejoin at joinOperacaoDotzValor.
		Action joinTipoIdentificacaoDotz = new Action("joinTipoIdentificacaoDotz",
				MicJoinTipoIdentificacaoDotz.class);
		joinTipoIdentificacaoDotz.addActionForward(new ActionForward(
				"SUCCESS_CPF", "capturaCpf"));
		joinTipoIdentificacaoDotz.addActionForward(new ActionForward(
				"SUCCESS_DOTZ", "subProcessLeituraCartao"));
		joinTipoIdentificacaoDotz.addActionForward(new ActionForward("ERROR",
				1));
		addAction(joinTipoIdentificacaoDotz);

		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "joinOperacaoDotzValor"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "joinOperacaoDotzValor"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "joinOperacaoDotzValor"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL",
				3));
		// INVALID_CPF re-runs this same action, so capture repeats as long as the micro-operation
		// keeps returning it.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC",
				6));
		addAction(capturaCpf);

		// Forward keys must equal the exact strings the micro-operation returns, and this
		// sub-process is mapped with "SUCESS" and "USERCANCEL" rather than the spellings used by
		// the capture steps.
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao",
				MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS",
				"joinOperacaoDotzValor"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED",
				"joinOperacaoDotzValor"));

		// Both cancel variants share numeric target 5, while the capture-step cancels above use 3.
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL",
				5));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward(
				"USERCANCEL_INTERNAL", 5));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO",
				1));

		addAction(subProcessLeituraCartaoCredito);
		
		// This is the first of three actions bound to MicJoinOperacaoDotz, and each maps the same
		// SUCCESS_DOTZ_* results differently. Here accumulation and redemption need an amount,
		// while both queries go straight to solicita1F.
		Action joinOperacaoDotzValor = new Action("joinOperacaoDotzValor",
				MicJoinOperacaoDotz.class);
		joinOperacaoDotzValor.addActionForward(new ActionForward(
				"SUCCESS_DOTZ_ACUMULO", "leituraValor"));
		joinOperacaoDotzValor.addActionForward(new ActionForward(
				"SUCCESS_DOTZ_RESGATE", "leituraValor"));
		joinOperacaoDotzValor
				.addActionForward(new ActionForward(
						"SUCCESS_DOTZ_CONSULTA_SALDO",
						"solicita1F"));
		joinOperacaoDotzValor
				.addActionForward(new ActionForward(
						"SUCCESS_DOTZ_CONSULTA_EXTRATO",
						"solicita1F"));
		joinOperacaoDotzValor.addActionForward(new ActionForward(
				"ERROR", 1));
		addAction(joinOperacaoDotzValor);

		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER loops back to this action so the amount is read again.
		leituraValor.addActionForward(new ActionForward(
				"INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward(
				"SUCESS", "joinOperacaoDotzCodigoPromocao"));
		leituraValor.addActionForward(new ActionForward(
				"FILLED", "joinOperacaoDotzCodigoPromocao"));
		leituraValor.addActionForward(new ActionForward(
				"ERROR_AC", 6));
		leituraValor.addActionForward(new ActionForward(
				"USERCANCEL",
				3));
		addAction(leituraValor);
		
		// This second join runs after the amount: only accumulation continues to promotion code
		// and item quantity, while redemption and the queries go to solicita1F.
		Action joinOperacaoDotzCodigoPromocao = new Action(
				"joinOperacaoDotzCodigoPromocao", MicJoinOperacaoDotz.class);
		joinOperacaoDotzCodigoPromocao.addActionForward(new ActionForward(
				"SUCCESS_DOTZ_ACUMULO",
				"capturaCodigoPromocao"));
		joinOperacaoDotzCodigoPromocao
				.addActionForward(new ActionForward(
						"SUCCESS_DOTZ_RESGATE", "solicita1F"));
		joinOperacaoDotzCodigoPromocao
				.addActionForward(new ActionForward(
						"SUCCESS_DOTZ_CONSULTA_SALDO",
						"solicita1F"));
		joinOperacaoDotzCodigoPromocao
				.addActionForward(new ActionForward(
						"SUCCESS_DOTZ_CONSULTA_EXTRATO",
						"solicita1F"));
		joinOperacaoDotzCodigoPromocao.addActionForward(new ActionForward(
				"ERROR",
				1));
		addAction(joinOperacaoDotzCodigoPromocao);

		Action capturaCodigoPromocao = new Action("capturaCodigoPromocao",
				MicCapturaCodigoPromocao.class);
		// Keys here are constants declared on MicCapturaCodigoPromocao rather than string
		// literals; quantiaItens and selecionaProdutoDotz below follow the same pattern.
		capturaCodigoPromocao.addActionForward(new ActionForward(
				MicCapturaCodigoPromocao.SUCCESS, "quantiaItens"));
		capturaCodigoPromocao.addActionForward(new ActionForward(
				MicCapturaCodigoPromocao.FILLED, "quantiaItens"));
		capturaCodigoPromocao.addActionForward(new ActionForward(
				MicCapturaCodigoPromocao.USER_CANCEL,
				3));
		addAction(capturaCodigoPromocao);

		Action quantiaItens = new Action("quantiaItens",
				MicCapturaQuantiaItens.class);
		quantiaItens.addActionForward(new ActionForward(
				MicCapturaQuantiaItens.SUCCESS,
				"solicita1F"));
		quantiaItens.addActionForward(new ActionForward(
				MicCapturaQuantiaItens.FILLED,
				"solicita1F"));
		quantiaItens.addActionForward(new ActionForward(
				MicCapturaQuantiaItens.USER_CANCEL,
				3));
		
		addAction(quantiaItens);

		// Accumulation by card, traced: identity capture, SUCCESS_DOTZ, card reading,
		// joinOperacaoDotzValor, leituraValor, joinOperacaoDotzCodigoPromocao, promotion code,
		// item quantity, then this step, joinOperacaoDotz, PIN reading, solicitacaoDotz and the
		// final check.
		Action solicita1F = new Action("solicita1F", MicEnvio1FDotz.class);
		solicita1F.addActionForward(new ActionForward(
				"SUCESS", "joinOperacaoDotz"));
		solicita1F.addActionForward(new ActionForward(
				"UNECESSARY", "joinOperacaoDotz"));
		solicita1F.addActionForward(new ActionForward(
				"ERRO", "verificaComunicao1F"));
		// SOLICITA_CARGA_TABELA and REFAZER_LEITURA_CARTAO send control back to card reading even
		// on the CPF path, after which joinOperacaoDotzValor and the later steps run again.
		solicita1F.addActionForward(new ActionForward(
				"SOLICITA_CARGA_TABELA",
				"subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward(
				"REFAZER_LEITURA_CARTAO",
				"subProcessLeituraCartao"));
		addAction(solicita1F);

		// When this check passes after a 1F error, the flow goes straight to PIN reading and skips
		// joinOperacaoDotz, so a redemption on this path never reaches product selection.
		Action verificaComunicao1F = new Action("verificaComunicao1F",
				MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward(
				"SUCESS", "subProcessLeituraPin"));
		verificaComunicao1F.addActionForward(new ActionForward(
				"ERRO",
				1));
		verificaComunicao1F.addActionForward(new ActionForward(
				"ERRO_RETURN_AC",
				6));
		addAction(verificaComunicao1F);

		// In this third join, redemption selects a product first, while accumulation and both
		// queries go directly to PIN reading.
		Action joinOperacaoDotz = new Action("joinOperacaoDotz",
				MicJoinOperacaoDotz.class);
		joinOperacaoDotz.addActionForward(new ActionForward(
				"SUCCESS_DOTZ_ACUMULO",
				"subProcessLeituraPin"));
		joinOperacaoDotz.addActionForward(new ActionForward(
				"SUCCESS_DOTZ_RESGATE",
				"selecionaProdutoDotz"));
		joinOperacaoDotz.addActionForward(new ActionForward(
				"SUCCESS_DOTZ_CONSULTA_SALDO",
				"subProcessLeituraPin"));
		joinOperacaoDotz.addActionForward(new ActionForward(
				"SUCCESS_DOTZ_CONSULTA_EXTRATO",
				"subProcessLeituraPin"));
		joinOperacaoDotz.addActionForward(new ActionForward(
				"ERROR",
				1));
		addAction(joinOperacaoDotz);

		Action selecionaProdutoDotz = new Action("selecionaProdutoDotz",
				MicSelecionaProdutoDotz.class);
		selecionaProdutoDotz.addActionForward(new ActionForward(
				MicSelecionaProdutoDotz.SUCCESS, "subProcessLeituraPin"));
		selecionaProdutoDotz.addActionForward(new ActionForward(
				MicSelecionaProdutoDotz.FILLED,
				"subProcessLeituraPin"));
		selecionaProdutoDotz.addActionForward(new ActionForward(
				MicSelecionaProdutoDotz.USER_CANCEL,
				3));
		selecionaProdutoDotz.addActionForward(new ActionForward(
				MicSelecionaProdutoDotz.ERROR_AC,
				6));
		addAction(selecionaProdutoDotz);

		Action subProcessLeituraPin = new Action("subProcessLeituraPin",
				MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward(
				"SUCESS", "solicitacaoDotz"));
		subProcessLeituraPin.addActionForward(new ActionForward(
				"NOTREQUIRED", "solicitacaoDotz"));
		subProcessLeituraPin.addActionForward(new ActionForward(
				"USERCANCEL",
				5));
		subProcessLeituraPin.addActionForward(new ActionForward(
				"ERRO",
				1));
		addAction(subProcessLeituraPin);

		// Both outcomes go to the communication check, which alone decides between targets 0 and
		// 6.
		Action solicitacaoDotz = new Action("solicitacaoDotz",
				MicSolicitacaoDotz.class);
		solicitacaoDotz.addActionForward(new ActionForward(
				"SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaoDotz.addActionForward(new ActionForward(
				"ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoDotz);

		Action verificaComunicaoSolicitacao = new Action(
				"verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward(
				"SUCESS",
				0));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward(
				"ERRO",
				6));
		addAction(verificaComunicaoSolicitacao);

		setStartKeyAction("capturaTipoIdentificacaoDotz");

		// No action above forwards to the two actions below. joinRemoveCard is registered as the
		// end action instead, and it sends SUCESS_CHIPCARD and ERROR alike to card removal.
		Action joinRemoveCard = new Action("joinRemoveCard",
				MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward(
				"SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward(
				"ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);

		// removeCardFinally declares no forwards of its own.
		Action removeCardFinally = new Action("removeCardFinally",
				MicRemoveCard.class);
		addAction(removeCardFinally);
		setEndKeyAction("joinRemoveCard");
	}
}
