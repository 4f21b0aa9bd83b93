package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.EventoScanner;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Captures the CMC7 from integration input, keyboard, document reader or scanner, only when
 * configuration asks for it.
 */
public class MicCapturaCmc7 extends MicAbstractBase {
	
	public static final String SUCESS =    "SUCESS";
	public static final String UNNECESSARY =    "UNNECESSARY";
	public static final String FILLED =    "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	private Scanner scanner;

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		// --- obtem configuracao se deve capturar cmc 7
		boolean capturaCmc7 = ControladorConfCTFClient.getInstance().getConfig().isCapturaCmc7();
		
	
		// --- Obtem a entrada da API TEF Cliente
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// --- confere se cmc7 nao eh necessario
		if (!capturaCmc7){
			// Checked first, so a disabled configuration returns UNNECESSARY even when a CMC7 was
			// already filled or supplied.
			return UNNECESSARY;
		}
		
		// --- Verifica se ja foi preenchido o campo
		if (entradaApiTefC.getCmc7() != null) {
			// Any non-null CMC7, even an empty one, counts as already filled.
			return FILLED;
		} 
		
		// --- confere se foi fornecido o cmc7 na entrada
		if (Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isCmc7Ctrl()){
			entradaApiTefC.setCmc7(Contexto.getContexto().getEntradaIntegracao().getCmc7());
			return MicCapturaCmc7.SUCESS;
		}	
		
	
		// --- Recupera o dispositivo de saida
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		// --- obtem e habilita o scanner, se houver
		try {
			// The scanner is kept in a field, while the document reader stays local. A missing
			// scanner is only logged.
			scanner = perifericos.getScanner();
			if (scanner != null) {
				scanner.habilita();
			}
		} catch (ExcecaoPerifericos e) {
			logger.info("Scanner não conectado");
		}

		// --- habilita leitor de documentos, se houver
		LeitorDocumento leitorDocumento = tryGetDocumentReader();
		try {
			if (leitorDocumento != null) {
				leitorDocumento.habilita();
			}
		} catch (ExcecaoPerifericos e) {
			logger.info("Leitor de documentos não conectado");
		}

		// Starts empty. On each new prompt, the last value read is passed back into capturaDado.
		String digitos = ""; 
		
		// --- repete ate obter um cmc7 com 30 ou 34 caracteres
		while (digitos.trim().length() != 30 && digitos.trim().length() != 34){

			// --- Exibe a mensagem na tela de valor
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCMC7_TITLE));

			// --- Indica os meios de entrada aceitos			
			long[] entradaDados = { 1L, 16L, 2L };

			// --- força habilitação no gerenciador de leitores
			PerifericoEventHandler.setActive(true);
			// Each source replaces digitos, and continue sends it back to the length test.
			EventoDispositivoEntrada evento = perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_CMC7, true, digitos, entradaDados);

			// --- entrada de dados via teclado mascarado
			if (evento instanceof EventoTeclado) {
				EventoTeclado eventoTeclado = (EventoTeclado) evento;			
	            // --- cancelou ?
				if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
					return MicCapturaCmc7.USER_CANCEL;
				}
				// --- obtem apenas os caracteres digitados
				int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
				digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
				continue;
			} 
			
			// --- entrada de dados via leitor de documentos
			if (evento instanceof EventoLeitorDocumento) {
				EventoLeitorDocumento eventoLeitorDocumento = (EventoLeitorDocumento) evento;								
				// The document reader supplies getCodigo(), while the scanner supplies
				// getRepresentacaoString().
				digitos = eventoLeitorDocumento.getCodigo();			
				logger.debug("Documento lido pelo leitor de documentos");				
				continue;
			}
			
			// --- entrada de dados via captura por scanner
			if (evento instanceof EventoScanner) {
				EventoScanner eventoScanner = (EventoScanner) evento;
				digitos = eventoScanner.getRepresentacaoString();
				continue;
			}			
			
			// --- erro de implementacao . Qualquer falha em incluir novo evento de entrada devera gerar uma excecao
			throw new IllegalArgumentException("Tipo de evento não esperado");		
		}
				
		// --- armazena a string cmc7 obtida
		entradaApiTefC.setCmc7(digitos);
					
		return MicCapturaCmc7.SUCESS;
	}
}
