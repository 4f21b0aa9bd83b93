/*
 * Decides whether the current operation must run the statistics step. It takes the terminal
 * identity from the integration input or from local configuration, then loads that terminal's
 * start-of-day data. It answers REQUIRED only when that data has the statistics flag set. A
 * start-of-day read that fails with ExcecaoApiAc is logged and answered with NOT_REQUIRED, so that
 * failure does not stop the operation here.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.util.Objects;

/**
 * Valida se a operação necessita de estatística
 *
 */
public class MicVerificaEstatistica {
	public static final String REQUIRED = "REQUIRED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Valida se a operação necessita de estatística
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
		try {
			ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
			EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
			ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

			// Both flags are false when the context has no integration input. Delivery means the
			// transaction origin is TELEFONE.
			boolean isMultiTerminal = (entradaIntegracao != null) && entradaIntegracao.isMultiTerminal();
			boolean isDelivery =
					entradaIntegracao != null && entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
			boolean isMultiEC = config.isMultiEC();

			IdentTerminal identTerminal;
			// The terminal sent in the integration input is used only when that input exists and
			// the flow is multi-terminal, delivery or multi-EC. Otherwise the terminal is built
			// from the configured establishment, store and terminal numbers.
			if (entradaIntegracao != null && (isMultiTerminal || isDelivery || isMultiEC)) {
				identTerminal = entradaIntegracao.getIdentTerminal();
			} else {
				identTerminal =
						new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
			}

			DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);

			// The statistics flag stored for the resolved terminal alone chooses the answer. The
			// operation type is not consulted.
			if (!dadosInicioDia.isEstatisticaRedecard()) {
				return NOT_REQUIRED;
			} else {
				return REQUIRED;
			}
		} catch (ExcecaoApiAc e) {
			logger.error("Estatística não realizada por erro ao ler o início dia");
			return NOT_REQUIRED;
		}
	}
}
