/*
 * Chooses the digital prepaid operator for the current operation from the operator list stored for
 * this terminal. Unlike the other capture steps it does not extend MicAbstractBase, and it exposes
 * its own execute method and logger. The terminal is identified from the establishment, store and
 * PDV numbers in the context's IdentApiTefC. When the list is missing or empty, an integration
 * error is recorded in the context and ERROR is returned. A single operator is chosen
 * automatically, and two or more are offered in a numbered menu on the peripherals.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Iterator;
import java.util.List;

public class MicCapturaOperadoraPrepagoDigital {
	/**
	 * Estado de saida referente a quando a operadora foi selecionada
	 */
	public static final String SUCCESS = "SUCCESS";
	
	/**
	 * Estado de saida referente a quando a operadora foi previamente selecionada
	 */
	public static final String FILLED = "FILLED";
	
	/**
	 * Estado de saida referente a quando a operadora não foi selecionada
	 */
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * Estado de saida referente ao erro de capturar uma operadora
	 */	
	public static final String ERROR = "ERROR";
	
	/**
	 * The logger is obtained under the CTFClientCore class, not under this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);


	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();		

		// The FILLED check looks at the authorizer code, while this method itself only sets the
		// prepaid digital operator.
		if (entradaApiTefC.getCodigoAutorizadora() != null) {
			return MicCapturaOperadoraPrepagoDigital.FILLED;
		}

		DadosPersistencia dadosPersistencia = null;

		ControladorPersistencia controladorPersistencia = ControladorPersistencia.getInstance();

		IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();
		IdentTerminal identTerminal = new IdentTerminal(identApiTefC.getNumeroEstabelecimento(), identApiTefC.getNumeroLoja(), identApiTefC.getNumeroPdv());
		dadosPersistencia = controladorPersistencia.getDadosPersistencia(identTerminal);

		// A null holder, a null list and an empty list all take the same error path. The error
		// code is stored in the context for the integration layer before ERROR is returned.
		if (dadosPersistencia.getListOperadorasPrepagoDigital() == null || dadosPersistencia.getListOperadorasPrepagoDigital().getDado() == null || dadosPersistencia.getListOperadorasPrepagoDigital().getDado().isEmpty()) {
			logger.error("Erro ao capturar as operadoras de pre-pago digital, lista de operadoras nula ou vazia.");
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_CARTAO_PRE_PAGO_DIGITAL_INEXISTENTE, "OPERADORA DE CARTAO PRE-PAGO DIGITAL INEXISTENTE"));
			return MicCapturaOperadoraPrepagoDigital.ERROR;
		}

		List<Operadora> listOperadoras = dadosPersistencia.getListOperadorasPrepagoDigital().getDado();

		if (listOperadoras.size() == 1) {
			entradaApiTefC.setOperadoraPrepagoDigital(listOperadoras.get(0));
			return MicCapturaOperadoraPrepagoDigital.SUCCESS;
		}

		Iterator<Operadora> ite = listOperadoras.iterator();

		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPOPEPREDIG_TITLE), true);

		// The array index and the menu key stay in step: the operator at index i is offered under
		// key i+1. For example, with three operators the keys are "1", "2" and "3", and choosing
		// "2" selects arrayOperadoraTecla[1].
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
		// imprimeMenu returns -1 when the menu is cancelled. Any other return value is treated as
		// a 1-based key and converted to an index by subtracting 1.
		if (opcao == -1) {
			return MicCapturaOperadoraPrepagoDigital.USER_CANCEL;
		}
		entradaApiTefC.setOperadoraPrepagoDigital(arrayOperadoraTecla[opcao - 1]);

		return MicCapturaOperadoraPrepagoDigital.SUCCESS;

	}
}
