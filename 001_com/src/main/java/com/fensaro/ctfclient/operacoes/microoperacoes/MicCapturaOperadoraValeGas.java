/*
 * Chooses the vale-gas operator for the current transaction and stores it as an OperadoraValeGas
 * in the context's EntradaApiTefC. The list is read from the persisted data of the terminal named
 * in IdentApiTefC. A single operator is taken without asking, and more than one goes to a numbered
 * menu on the device.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraValeGas;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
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

public class MicCapturaOperadoraValeGas{
 
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";	
	public static final String USER_CANCEL 	= "USER_CANCEL";	
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal { 
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// An operator already present is detected through the authorizer code, not the vale-gas
		// field, and the step then returns FILLED.
		if(entradaApiTefC.getCodigoAutorizadora() != null){
			return FILLED;
		}
		
		DadosPersistencia dadosPersistencia = null;
		ControladorPersistencia controladorPersistencia = ControladorPersistencia.getInstance();
		
		IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();
		// The terminal identity comes from the API input's establishment, store and PDV numbers,
		// not from client config.
		IdentTerminal identTerminal = new IdentTerminal(identApiTefC.getNumeroEstabelecimento(), identApiTefC.getNumeroLoja(), identApiTefC.getNumeroPdv());
		
		dadosPersistencia = controladorPersistencia.getDadosPersistencia(identTerminal);
		
		List<Operadora> listOperadoras =  dadosPersistencia.getListOperadorasValeGas().getDado();
		
		// A null or empty list is logged and thrown as IllegalArgumentException rather than
		// returned as a status.
		if(listOperadoras == null || listOperadoras.isEmpty()){
			logger.error("Erro ao capturar as operadoras de vale gás, lista de operadoras nula ou vazia."); 
			throw new IllegalArgumentException("Lista de operadoras nula");
		}

		// With exactly one operator no menu is shown: it is stored directly and SUCCESS is
		// returned.
		if( listOperadoras.size()==1 ) {
			entradaApiTefC.setOperadoraValeGas(new OperadoraValeGas(listOperadoras.get(0)));
			return SUCCESS;
		}
		
		Iterator<Operadora> ite = listOperadoras.iterator();
		
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPOPEVALGAS_TITLE), true);
		// Item i of this array is the operator shown under key i+1, and names are shown without
		// cutting.
		Operadora[] arrayOperadoraTecla = new Operadora[listOperadoras.size()];
		int iTecla = 0;
		while (ite.hasNext()) {
			Operadora ope = ite.next();
			arrayOperadoraTecla[iTecla] = ope;
			layoutMenu.addItem(new ItemMenu(ope.getNome(), String.valueOf(iTecla + 1)));
			iTecla += 1;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		int opcao = perifericos.imprimeMenu(layoutMenu);
		// -1 is a cancel. Otherwise the key picks its operator, so key 2 gives
		// arrayOperadoraTecla[1].
		if (opcao == -1) {
			return USER_CANCEL;
		}
		
		entradaApiTefC.setOperadoraValeGas(new OperadoraValeGas(arrayOperadoraTecla[opcao - 1]));
		return SUCCESS;
	}
}
