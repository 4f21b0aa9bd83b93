/*
 * Chooses the telephony operator for the current operation and records its authorizer code in the
 * shared API input. A code already present returns FILLED. Otherwise the terminal identity is
 * taken either from the integration input or from the local configuration, and that identity is
 * used to load the stored operator list. A single operator is chosen automatically, two or more
 * are shown in a numbered menu, and an empty list throws. For an OperadoraTelefonia, the selection
 * also copies its digit-capture flag into the input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Iterator;
import java.util.List;

public class MicCapturaOperadoraTelefonia {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	/**
	 * As in the prepaid step, the logger is registered under CTFClientCore.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		// The authorizer code is the value this step writes, so running the step again after a
		// successful selection returns FILLED.
		if (entradaApiTefC.getCodigoAutorizadora() != null) {
			return MicCapturaOperadoraTelefonia.FILLED;
		}

		DadosPersistencia dadosPersistencia = null;
		ControladorPersistencia controladorPersistencia = ControladorPersistencia.getInstance();
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		IdentTerminal identTerminal = null;

		// The integration input's terminal identity is used only when that input exists and either
		// it is multi-terminal or the configuration is multi-EC. In every other case the
		// establishment, store and terminal come from the configuration.
		boolean multiTerminal = ((entradaIntegracao != null) && (entradaIntegracao.isMultiTerminal()));
		boolean multiEC = config.isMultiEC();
		if (entradaIntegracao != null && (multiTerminal || multiEC)) {
			identTerminal = entradaIntegracao.getIdentTerminal();
		} else {
			identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
		}

		dadosPersistencia = controladorPersistencia.getDadosPersistencia(identTerminal);
		List<Operadora> listOperadoras = dadosPersistencia.getListOperadorasTelefonia().getDado();

		// An empty or null list is treated as an error and signalled with
		// IllegalArgumentException, not with a status string, so the caller must handle the
		// exception.
		if (listOperadoras == null || listOperadoras.isEmpty()) {
			logger.error("Erro ao capturar as operadoras telefonia pois a lista das operadoras não contém nenhuma operadora.");
			throw new IllegalArgumentException("Lista de operadoras nula");
		}
		if (listOperadoras.size() == 1) {
			entradaApiTefC.setCodigoAutorizadora(listOperadoras.get(0).getAutorizadora());
			// Only OperadoraTelefonia carries the digit flag. For a plain Operadora, the
			// capture-digit setting in the input is left as it was.
			if (listOperadoras.get(0) instanceof OperadoraTelefonia) {
				entradaApiTefC.setCapturaDigito(((OperadoraTelefonia) listOperadoras.get(0)).isDigito());
			}
			return MicCapturaOperadoraTelefonia.SUCCESS;
		}

		Iterator<Operadora> ite = listOperadoras.iterator();

		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPOPETEL_TITLE), true);

		// Menu key i+1 maps to array index i. For example, with two operators, key "2" selects
		// arrayOperadoraTecla[1].
		Operadora[] arrayOperadoraTecla = new Operadora[listOperadoras.size()];
		int iTecla = 0;

		while (ite.hasNext()) {
			Operadora ope = ite.next();
			arrayOperadoraTecla[iTecla] = ope;
			layoutMenu.addItem(new ItemMenu(ope.getNome(), String.valueOf(iTecla + 1)));
			iTecla++;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		int opcao = perifericos.imprimeMenu(layoutMenu);

		// -1 from imprimeMenu means the menu was cancelled, so nothing is written to the input.
		if (opcao == -1) {
			return MicCapturaOperadoraTelefonia.USER_CANCEL;
		}
		entradaApiTefC.setCodigoAutorizadora(arrayOperadoraTecla[opcao - 1].getAutorizadora());

		Operadora operadora = arrayOperadoraTecla[opcao - 1];
		if (operadora instanceof OperadoraTelefonia) {
			entradaApiTefC.setCapturaDigito(((OperadoraTelefonia) operadora).isDigito());
		}

		return MicCapturaOperadoraTelefonia.SUCCESS;

	}
}
