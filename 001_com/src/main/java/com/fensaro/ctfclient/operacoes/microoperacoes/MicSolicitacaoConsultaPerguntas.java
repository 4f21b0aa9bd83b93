package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro operacao de Solitacao da consulta perguntas.
 *
 */
public class MicSolicitacaoConsultaPerguntas {

	/**
	 * Saida.
	 */
	public static final String SUCCESS = "SUCCESS";

	/**
	 * Saida quando nao eh necessario consultar as perguntas.
	 */
	public static final String UNECESSARY = "UNECESSARY";

	/**
	 * Saida em caso de erro na solicitacao.
	 */
	public static final String ERROR = "ERROR";

	/**
	 * Logger
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Execute.
	 * 
	 * @param dados
	 * @return {@link String}
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// Só entra no fluxo se a saída anterior indicar que há perguntas a consultar
		if (Contexto.getContexto().getSaidaApiTefC() != null && !Contexto.getContexto().getSaidaApiTefC().isConsultarPerguntas()) {
			// A null previous output does not skip this step, so the query still runs.
			return UNECESSARY;
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Only OP_FUEL_CONTROL has a code here; any other operation type throws before the display
		// or the request.
		entrada.setOperacao(getCodigoTransacao(dados));

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
		periferico.imprimeDisplay(displayModel);

		SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

		if (saida.getRetorno() != 0) {
			// On error the whole response replaces the process output, so the error flow sees the
			// host reply.
			Contexto.getContexto().setSaidaApiTefC(saida);

			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());

			return ERROR;
		}

		/**
		 * Em caso de sucesso a saida do processo (getSaidaApiTefC) é apenas atualizada com os dados
		 * das perguntas (se ainda não existir, a SaidaApiTefC da resposta passa a ser usada); em caso
		 * de erro acima toda a SaidaApiTefC da resposta é usada.
		 */
		SaidaApiTefC saidaProcess = Contexto.getContexto().getSaidaApiTefC();
		if (saidaProcess == null) {
			saidaProcess = saida;
			Contexto.getContexto().setSaidaApiTefC(saida);
		}
		saidaProcess.setInformacoesAdicionaisBuffer(saida.getInformacoesAdicionaisBuffer());
		saidaProcess.setConfirmacaoPositivaBuffer(saida.getConfirmacaoPositivaBuffer());
		saidaProcess.setVersaoConfirmacaoPositiva(saida.getVersaoConfirmarcaoPositiva());

		// Flag values '1' and '2' both persist the baixa tecnica; any other value leaves it
		// untouched.
		if (saida.getFlagBaixaTecnica() == '1' || saida.getFlagBaixaTecnica() == '2') {
			conBaixaTecnica.persisteBaixaTecnica();
		}

		// This runs only on success, after the question fields have been merged into the process
		// output.
		VerifyContentUtil.preencheDadosSaida(saida);

		return SUCCESS;
	}

	/**
	 * Retorna o código da transação.
	 * 
	 * @param dado
	 * @return código da transação.
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dado) throws IllegalStateException {

		if (OperationEnum.OP_FUEL_CONTROL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6H";
		}

		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
