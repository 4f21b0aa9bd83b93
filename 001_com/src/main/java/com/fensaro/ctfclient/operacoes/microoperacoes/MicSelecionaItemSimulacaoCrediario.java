/*
 * Lets the operator pick one credit simulation returned by the TEF API and copies its instalment
 * count into the API input. execute lists the simulations, builds a menu numbered from 1 in list
 * order, shows it, and maps the choice back to the list. A missing or empty list returns LEGACY,
 * and a menu result of -1 returns USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.util.List;

public class MicSelecionaItemSimulacaoCrediario {

    //mensagens
    public static final String SUCCESS = "SUCCESS";
    public static final String FILLED = "FILLED";
    public static final String LEGACY = "LEGACY";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String ERROR = "ERROR";
	
	private void exibeProdutos( LayoutDisplay display, List<ProdutoSimulacaoCrediario> produtos )
	{
		for ( ProdutoSimulacaoCrediario produto : produtos )
		{
			display.addLinha( new Linha( produto.getItemDisplay() ) );
		}
	}
	
	/**
	 * Item keys run "1", "2", … so each key is the simulation's list position plus one.
	 */
	private LayoutMenu criaMenuSimulacoes( List<ProdutoSimulacaoCrediario> produtos )
	{
		LayoutMenu menu = new LayoutMenu( "SIMULACOES DE CREDIARIO", true );
		int indice = 1;
		
		for ( ProdutoSimulacaoCrediario simulacao : produtos )
		{
			menu.addItem( new ItemMenu( simulacao.getItemDisplay(), String.valueOf( indice ) ) );
			
			indice++;
		}
		
		return menu;
	}
	
	public String execute( com.fensaro.ctfclient.operacoes.Process processo )
            throws ExcecaoNaoLocal
	{
		List<ProdutoSimulacaoCrediario> simulacoes = 
			Contexto.getContexto().getSaidaApiTefC().getDadosSimulacaoCrediario();
		
		// Without simulations there is no menu, and LEGACY hands control to the other flow.
		if ( simulacoes == null || simulacoes.isEmpty() )
			return LEGACY;
		
		LayoutDisplay display = new LayoutDisplay();
		
		exibeProdutos( display, simulacoes );
		
		LayoutMenu menu = criaMenuSimulacoes( simulacoes );
		
		int indiceSelecionado = processo.getPerifericos().imprimeMenu( menu );
		
		if ( indiceSelecionado == - 1 )
			return USER_CANCEL;
		
		// The menu result is read as 1-based: choosing the second item returns 2 and reads
		// simulacoes.get(1).
		ProdutoSimulacaoCrediario selecionado = simulacoes.get( indiceSelecionado - 1 );
		
		Contexto.getContexto().getEntradaApiTefC().setNumeroParcelas(  selecionado.getNumParcelas() );
		
		return SUCCESS;
	}
}
