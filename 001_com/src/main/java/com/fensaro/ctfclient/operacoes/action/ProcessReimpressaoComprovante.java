/*
 * Builds the receipt reprint flow for a transaction identified by date and NSU. The constructors
 * place their inputs in the shared Contexto. initialize chains actions from date capture through
 * NSU capture, the 1F send, the reprint request, a communication check and receipt capture.
 * Invalid date or NSU entries repeat their own step, a failed 1F send leads back to date capture,
 * and a failed reprint request still passes through the communication check. The start key is
 * dataTransacaoReimpressao, and no end action is set.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCuponsTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataReimpressao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FReimpressao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitaReimpressao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Date;

/**
 * <p>
 * Processo de Reimpressão. É utilizado para reimpressão à partir de um número
 * de NSU.
 * 
 * 01 - Capturar Data da Transacao
 * 02 - Capturar Numero de NSU Transacao
 * 03 - Enviar 1F
 * 04 - Solicitar ao sistema central a reimpressao
 * 05 - Verificar retorno do sistema central.
 * 06 - Capturar os cupons da transacao.
 *
 */

public class ProcessReimpressaoComprovante extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Takes the transaction and coupon numbers from the integration input and stores that input in
	 * Contexto; unlike the int-based constructors, it sets no print type.
	 */
	public ProcessReimpressaoComprovante(final ProcessConstructorArguments args, EntradaCTFClientCtrl entParametros) {
		this(args);
		Contexto.getContexto().setEntradaIntegracao(entParametros);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entParametros.getNumeroTransacao());
        Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entParametros.getNumeroCupom());
	}

	/**
	 * Every other constructor reaches super(args) through this one, which writes nothing to
	 * Contexto itself.
	 */
	public ProcessReimpressaoComprovante(final ProcessConstructorArguments args) {
		super(args);
	}

	public ProcessReimpressaoComprovante(final ProcessConstructorArguments args, final int numtrn) {
		this(args);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numtrn);
	}

	public ProcessReimpressaoComprovante(final ProcessConstructorArguments args, final int tipoImpressao, final int numtrn) {
		this(args);
		Contexto.getContexto().setTipoImpressao(tipoImpressao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numtrn);
	}

	/**
	 * Example: (args, 2, date, 123, 45) runs super(args), sets print type 2 and transaction 45
	 * through the three-argument constructor, then stores the date and 123 as the original NSU.
	 */
	public ProcessReimpressaoComprovante(final ProcessConstructorArguments args, final int tipoImpressao,
			final Date dataTransacao, final int nsuTransacao, final int numtrn) {
		this(args, tipoImpressao, numtrn);

		Contexto.getContexto().getEntradaApiTefC().setDataTransacao(dataTransacao);
		Contexto.getContexto().getEntradaApiTefC().setNsuCtfTransacaoOriginal(nsuTransacao);
	}

	@Override
	public void initialize() {

		/* Captura Data Transacao */
		final Action dataTransacao = new Action("dataTransacaoReimpressao", MicCapturaDataReimpressao.class);
		dataTransacao.addActionForward(new ActionForward("SUCESS", "nsuTransacao"));
		dataTransacao.addActionForward(new ActionForward("FILLED", "nsuTransacao"));
		// An invalid date repeats date capture, and this graph sets no retry limit.
		dataTransacao.addActionForward(new ActionForward("INVALID_DATE", "dataTransacaoReimpressao"));
		dataTransacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(dataTransacao);

		/* Captura Nsu Transacao */
		final Action nsuTransacao = new Action("nsuTransacao", MicCapturaNsuTransacao.class);
		nsuTransacao.addActionForward(new ActionForward("SUCESS", "envio1F"));
		nsuTransacao.addActionForward(new ActionForward("FILLED", "envio1F"));
		// An invalid NSU repeats capture, while INVALID_NSU_AC ends in the integrator error state.
		nsuTransacao.addActionForward(new ActionForward("INVALID_NSU", "nsuTransacao"));
		nsuTransacao.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
		nsuTransacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(nsuTransacao);

		/* Envia 1F */
		final Action envio1F = new Action("envio1F", MicEnvio1FReimpressao.class);
		envio1F.addActionForward(new ActionForward("SUCESS", "solicitaReimpressao"));
		// A failed 1F send goes to the communication check, whose only registered forward, ERRO,
		// restarts the flow from date capture.
		envio1F.addActionForward(new ActionForward("FAIL", "trataResposta1F"));
		addAction(envio1F);

		/* Trata Resposta 1F */
		final Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		trataResposta1F.addActionForward(new ActionForward("ERRO", "dataTransacaoReimpressao"));
		addAction(trataResposta1F);

		/* Solicita Reimpressao */
		final Action solicitaReimpressao = new Action("solicitaReimpressao", MicSolicitaReimpressao.class);
		solicitaReimpressao.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		// SUCESS and FAIL both pass to the communication check, which chooses between receipt
		// capture and the integrator error state.
		solicitaReimpressao.addActionForward(new ActionForward("FAIL", "verificaComunicaoSolicitacao"));
		solicitaReimpressao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		addAction(solicitaReimpressao);

		/* Verifica Comunicacao Reimpressao */
		final Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",
				MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", "capturaCupons"));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		/* Captura Cupons Transacao */
		final Action capturaCupons = new Action("capturaCupons", MicCapturaCuponsTransacao.class);
		capturaCupons.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		// A failure to capture the receipts ends in the general error state rather than the
		// integrator error state.
		capturaCupons.addActionForward(new ActionForward("FAIL", STATE_ERROR));
		addAction(capturaCupons);

		// The flow begins at date capture; this process registers no end action.
		setStartKeyAction("dataTransacaoReimpressao");

	}
}
