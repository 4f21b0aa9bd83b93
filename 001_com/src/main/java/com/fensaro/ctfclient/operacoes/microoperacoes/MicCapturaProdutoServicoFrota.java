/*
 * Runs the fleet product and service capture. It shows the available fuel-agreement products as a
 * numbered menu, descends into dependent product lists, and may ask for confirmation before
 * appending the chosen product to the TEF API input in the shared Contexto. execute keeps looping
 * until a pick is accepted. It relies on capturaProdutoLista to return the leaf product and to
 * record, in servicoAgrupadorConvenioCombustivel, any type "S" grouping product passed on the way.
 * Picking the finalizing item ends the capture without adding a product, and the returned string
 * tells the caller which path was taken.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Captura o produto de convenio combustivel
 */
public class MicCapturaProdutoServicoFrota {

	// CONSTANTES =====================================================================================================
	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_CAPTURA_SERVICOS_FINALIZADA = "SUCCESS_CAPTURA_SERVICOS_FINALIZADA";
	public static final String ERROR = "ERROR";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";

	// ATRIBUTOS ======================================================================================================
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	/**
	 * Set only when a type "S" product that has dependents is picked; it is cleared before each
	 * menu pass, so it only refers to the current pick.
	 */
	private ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel; // Não alterar seu valor aqui, apenas apontar para ele

	// MÉTODOS ========================================================================================================
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		List<ProdutoConvenioCombustivel> listProdutosServicosDisponiveis = Contexto.getContexto().getListProdutosConvenioCombustivelDisponiveis();
		
		// A null or empty list of available products is an integration error. The error code is
		// stored in the context and ERROR is returned without anything being shown on the display.
		if(listProdutosServicosDisponiveis == null || listProdutosServicosDisponiveis.isEmpty()){
			logger.error("Lista de produtos vazia");
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PRODUTOS_CONVENIO_COMBUSTIVEL_VAZIA, "LISTA DE PRODUTOS DE CONVENIO COMBUSTIVEL VAZIA"));
			return ERROR;
		}

		ProdutoConvenioCombustivel produtoSelecionado = null;

		try {
			boolean continuaCaptura = true;
			while(continuaCaptura) {
				// Reset on each pass so that a grouper picked in a rejected or cancelled pass is
				// not carried into the next one.
				servicoAgrupadorConvenioCombustivel = null;
				produtoSelecionado = capturaProdutoLista(perifericos, listProdutosServicosDisponiveis, false);
				// Null only comes from cancelling inside a dependent submenu, and the loop then
				// shows the top menu again. Cancelling the top menu throws UserCancelException
				// instead.
				if (produtoSelecionado == null) {
					continue;
				}
				if (produtoSelecionado.isItemFinalizador()) {
					continuaCaptura = false;
				} else if (Contexto.getContexto().getSaidaApiTefC() != null && !Contexto.getContexto().getSaidaApiTefC().isConfirmaProdutoConvenioCombustivel()) {
					// Confirmation is skipped only when an API output exists and its flag says no
					// confirmation is needed. With no API output, the confirmation screen is
					// shown.
					continuaCaptura = false;
				} else {
					LayoutDisplay displayConfirmaProduto = new LayoutDisplay(2);
					displayConfirmaProduto.addLinha(new Linha("SELECIONADO"));
					displayConfirmaProduto.addLinha(new Linha(produtoSelecionado.getDescricao()));
					displayConfirmaProduto.addLinha(new Linha(""));
					displayConfirmaProduto.addLinha(new Linha("CONFIRMA?"));

					EventoTeclado eventoTeclado = (EventoTeclado)perifericos.confirmaDado(displayConfirmaProduto);
					// Only the ENTRA key accepts the pick. Any other finalizing key discards it
					// and restarts from the top menu.
					if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
						continuaCaptura = false;
					} else { // Foi cancelado, recomeça a operação
						continuaCaptura = true;
					}
				}
			}
			
			//이전 선택된 상위품목이 있으면 추가
			if(servicoAgrupadorConvenioCombustivel != null) {
				Contexto.getContexto().setServicoAgrupadorConvenioCombustivel(servicoAgrupadorConvenioCombustivel);
			}
			if(produtoSelecionado.isItemFinalizador()){
				// Finishing is allowed only after at least one product has been captured in
				// earlier runs. In that case the additional-information order counter advances by
				// one, for example from 2 to 3.
				if(Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel() != null && Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().size() > 0){
					
					Contexto.getContexto().setOrdemCapturaInformacaoAdicional(Contexto.getContexto().getOrdemCapturaInformacaoAdicional() + 1);
					return SUCCESS_CAPTURA_SERVICOS_FINALIZADA;
				}else{
					
					LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPPROCONCOM_ERRO_PRODUTO));
					displayModel.setDelay(1500);
					perifericos.imprimeDisplay(displayModel);
					// Clears the grouper stored just above, because the finalizer was picked with
					// nothing captured.
					Contexto.getContexto().setServicoAgrupadorConvenioCombustivel(null);
					// Returned as a literal, not as one of the class constants.
					return "RERUN";
				}
			}
		} catch (UserCancelException e) {
			return USER_CANCEL;
		}

		// Atualiza o produto, com base no que será retornado pelo menu da api
		int versaoProdutos = 0;
		// The version stays 0 when there is no API output, and it is passed along with the updated
		// list.
		if(Contexto.getContexto().getSaidaApiTefC() != null)
			versaoProdutos = Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel();
		
		List<ProdutoConvenioCombustivel> listProdutosSelecionados = Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel();
		// The first capture finds no list, so a new one is created. Later captures append to the
		// existing list in pick order.
		if(listProdutosSelecionados == null){
			listProdutosSelecionados = new ArrayList<ProdutoConvenioCombustivel>();
		}
		
		listProdutosSelecionados.add(produtoSelecionado);
		Contexto.getContexto().getEntradaApiTefC().setListProdutoConvenioCombustivel(listProdutosSelecionados, versaoProdutos);
		
		return SUCCESS;
	}
	
	/**
	 * Builds a menu from listProdutos and returns the leaf product picked. Menu keys are 1-based
	 * positions mapped back through arrayProdutos, so option 3 gives arrayProdutos[2]. A pick with
	 * dependents recurses with subMunu true, so a cancel there returns null instead of throwing. A
	 * type "S" pick with dependents becomes the grouper, and a deeper "S" pick overwrites it.
	 */
	private ProdutoConvenioCombustivel capturaProdutoLista(ControladorPerifericos perifericos, List<ProdutoConvenioCombustivel> listProdutos, boolean subMunu) throws UserCancelException, ExcecaoNaoLocal {
		
		ProdutoConvenioCombustivel produto;
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPROCONCOM_TITLE), true);
		ProdutoConvenioCombustivel[] arrayProdutos = new ProdutoConvenioCombustivel[listProdutos.size()];

		Iterator<ProdutoConvenioCombustivel> iter = listProdutos.iterator();
		int iTecla = 0;
		while(iter.hasNext()) {
			produto = iter.next();
			arrayProdutos[iTecla] = produto;
			layoutMenu.addItem(new ItemMenu(produto.getDescricao(), String.valueOf(iTecla+1), 1));
			iTecla++;
		}
		int opcao = perifericos.imprimeMenu(layoutMenu);

		// -1 is the result imprimeMenu gives for a cancel.
		if(opcao == -1) {
			if (subMunu) {
				return null;
			} else {
				throw new UserCancelException();
			}
		}
		
		produto = arrayProdutos[opcao-1];
		
		if (produto.getProdutosDependentes() != null && produto.getProdutosDependentes().size() > 0) {
			if(produto.getTipo().equals("S")){
				servicoAgrupadorConvenioCombustivel = produto;
			}
			return capturaProdutoLista(perifericos, produto.getProdutosDependentes(), true);
		} else {
			return produto;
		}
	}
}
