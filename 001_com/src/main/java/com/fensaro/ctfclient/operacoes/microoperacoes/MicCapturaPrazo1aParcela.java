/*
 * Asks for the number of days until the first installment, unless the API input in the shared
 * Contexto already has one. A value of zero or more in EntradaApiTefC returns FILLED and shows
 * nothing. Otherwise execute builds a fixed list of two terms and shows it as a numbered menu. The
 * 1-based key that is chosen is mapped back to its term, and that term's code is written into
 * EntradaApiTefC as the day count. A menu result of -1 returns USER_CANCEL and leaves the input
 * unchanged.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.PrazoAgendamento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicCapturaPrazo1aParcela {

	// Variaveis que definem as saidas da micro
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	 /**
	    * Captura o prazo de agendamento da primeira parcela
	    * 
	    * @param Process,
	    *            dados necessarios para a execucao do processo.
	    * 
	    * @return String, representando o resultado da execucao da micro operacao.
	    * @throws ExcecaoNaoLocal
	    * 
	    */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		List<PrazoAgendamento> listPrazos = null;
		PrazoAgendamento prazoAgendamento = null;
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// The test is on zero or more, so a stored 0 days counts as already captured; only a
		// negative value, such as -1, reaches the menu.
		if (entradaApiTefC.getDiasPrimeiraParcela() >= 0) {
			return FILLED;
		} else {
			// ADICIONAR UM PRAZO
			listPrazos = new ArrayList<PrazoAgendamento>();
			listPrazos.add(new PrazoAgendamento(30, "30 DIAS"));
			listPrazos.add(new PrazoAgendamento(60, "60 DIAS"));
		}

		if (listPrazos == null || listPrazos.isEmpty()) {
			logger.error("Erro ao capturar a lista de prazos de agendamento da primeira parcela, a lista est\u00e1 nula ou vazia.");
			throw new IllegalArgumentException("Lista de prazos nula");
		}

		Iterator<PrazoAgendamento> ite = listPrazos.iterator();
		LayoutMenu layoutMenu = null;

		layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPRA1APAR_TITLE), true);

		// The array keeps the list order, so menu key k maps back to index k-1.
		PrazoAgendamento[] arrayPrazosAgendamento = new PrazoAgendamento[listPrazos.size()];

		int iTecla = 0;
		while (ite.hasNext()) {
			prazoAgendamento = ite.next();
			arrayPrazosAgendamento[iTecla] = prazoAgendamento;
			// Keys start at "1": the 30-day term gets key 1 and the 60-day term gets key 2.
			layoutMenu.addItem(new ItemMenu(prazoAgendamento.getDescricao(), String.valueOf(iTecla + 1)));
			iTecla++;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		int opcao = perifericos.imprimeMenu(layoutMenu);

		// The -1 cancel value is checked before indexing, because arrayPrazosAgendamento[-2] would
		// throw ArrayIndexOutOfBoundsException.
		if (opcao == -1) {
			return USER_CANCEL;
		}

		// Example: option 2 gives index 1, the 60-day term, so 60 is stored.
		entradaApiTefC.setDiasPrimeiraParcela(arrayPrazosAgendamento[opcao - 1].getCodigo());

		return SUCCESS;
	}
}
