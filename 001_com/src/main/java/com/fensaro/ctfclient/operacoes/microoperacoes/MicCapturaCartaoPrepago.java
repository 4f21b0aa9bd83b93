package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.DadosLeitorCartao;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.EventoScanner;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesEMV;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Captures a prepaid card from integration input, keyboard, scanner, document reader or card
 * reader, and stores it in the TEF client input. The result is one of the outcome constants above.
 */
public class MicCapturaCartaoPrepago extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String ERROR = "ERROR";
	
	public static final String ERROR_AC = "ERROR_AC";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	private static final String MST_ERRO_READ_CARD1 = "ERRO DE LEITURA";
	private static final String MST_ERRO_READ_CARD2 = "TENTE NOVAMENTE";

	/**
	 * Checks run in this order. A POSA top-up that already carries a card number returns FILLED
	 * first. An integration bar code is then accepted or rejected without touching any device.
	 * Only otherwise are devices enabled and a prompt shown.
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		// --- Obtem a entrada da API TEF Cliente
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// --- Obtem a entrada do CTFClientCtrl
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		// --- Recarga de cartao pré-pago via POSA com o número do cartão já fornecido na integração
		if(Contexto.getContexto().getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey() && entradaIntegracao != null && BooleanUtils.negate(Objects.isNull(entradaIntegracao.getNumeroCartao())))
			return FILLED;

		// --- confere se foi fornecido o codigo de barras na entrada
		if (entradaIntegracao != null && entradaIntegracao.isCodigoBarrasCtrl() 
				&& entradaIntegracao.isModoEntradaCodigoBarrasCtrl()) {
			// The length is counted before trimming, so surrounding spaces count toward the 30.
			// For example, 29 characters give ERROR_AC with ERRO_5399.
			if (entradaIntegracao.getCodigoBarras().length() >= 30) {
				int modoEntrada = entradaIntegracao.getModoEntradaCodigoBarras();
				entrada.setCodigoBarrasCartaoPrepago(entradaIntegracao.getCodigoBarras().trim());
				Contexto.getContexto().setModoEntradaCodigoBarrasCartaoPrepago(modoEntrada);
				logger.info("Código de barras fornecido na integração");
				return MicCapturaCartaoPrepago.SUCCESS;
			} else {
				logger.error("O código de barras possui menos de 30 dígitos");
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5399, "CODIGO DE BARRAS INVALIDO"));
				
				return MicCapturaCartaoPrepago.ERROR_AC;
			}
		}
		// --- obtem o dispositivo de captura
		ControladorPerifericos perifericos = dados.getPerifericos();

		String tituloDisplay = inter.getMessage(MessageEnum.CAPCODBARCATPRE_TITLE); //Título da tela de captura de código de barras a serem fornecidos manualmente
		// These are the input sources used when no card reader is enabled. The 8L entry is added
		// only after the card reader has been enabled without error.
		long[] entradaDados = { 1L, 2L, 16L };
		
		// The card reader is offered only when integration input is present and the operation is
		// neither FASTPIN one. With no integration input it is never enabled.
		boolean habilitaCartao = (entradaIntegracao != null && entradaIntegracao.getOperacao() != OperationEnum.OP_VENDA_FASTPIN.getKey() && entradaIntegracao.getOperacao() != OperationEnum.OP_RETORNO_FASTPIN
				.getKey());
		
		// --- habilita scanner, se houver
		Scanner scanner = tryEnableScanner();

		// --- habilita leitor de documentos, se houver
		LeitorDocumento leitorDocumento = tryEnableDocumentReader();

		// Stays null when the card reader is not offered or not present.
		ILeitorCartaoHandler cartaoHandler = null;
		// --- habilita leitor de cartao, se houver e permitirmos passar cartao		
		if (habilitaCartao) {
			try {
				// --- obtem leitor de cartao
				if (perifericos.getLeitorCartao() != null) {
					cartaoHandler = perifericos.getLeitorCartao();

					// --- Configura Dados do Leitor de Cartao
					DadosLeitorCartao dadosLeitorCartao = cartaoHandler.getLeitorCartao();
					dadosLeitorCartao.setTipoAplicacao(99);
					
					CMOSPinPad cmosPinPad = CMOSPinPad.getInstance();
					dadosLeitorCartao.setTimeStamp(cmosPinPad.getTimeStamp(0));
					dadosLeitorCartao.setDataTransacao(new Date());

					// --- habilita leitor
					try {
						// força habilitação da captura de dados
						PerifericoEventHandler.setActive(true);
						// Both tracks are enabled before habilita(). The title and input sources
						// switch to the card variant only if all three calls succeed.
						cartaoHandler.habilitaTrilha(1);
						cartaoHandler.habilitaTrilha(2);
						cartaoHandler.habilita();

						tituloDisplay = inter.getMessage(MessageEnum.CAPCARTPRE_TITLE); //Título da tela de captura do código de barras ou cartão
						entradaDados = new long[] { 1L, 2L, 16L, 8L };
					} catch (Exception e) {						
						// If enabling fails, the PIN/card resources are released and capture goes
						// on with bar-code sources only.
						perifericos.liberarRecursosPinCartao();
					} 															
				} 
			} catch (ExcecaoPerifericos e) {
				logger.info("Leitor de cartao não conectado");
			}			
		} 
		
		LayoutDisplay displayTitulo = new LayoutDisplay(tituloDisplay);
		// --- escreve no display a mensagem de código de barras e captura o digitado
		ConstantesApiAc.TipoCampo mascaraEdicao = ConstantesApiAc.CAP_CODIGO_BARRAS_CARTAO_PREPAGO_BLACKHAWK;
		
		// --- força habilitação no gerenciador de leitores
		PerifericoEventHandler.setActive(true);
		// The class of the returned event selects the branch below. Any other class throws.
		EventoDispositivoEntrada evento = perifericos.capturaDado(displayTitulo, mascaraEdicao, true, "", entradaDados);

		// --- entrada de dados via teclado mascarado
		if (evento instanceof EventoTeclado) {

			logger.info("Processando código de barras a partir da interface do CTFClient");
			
			EventoTeclado eventoTeclado = (EventoTeclado) evento;
            // --- cancelou ?
			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				tryDisablePeripheral(scanner);
				tryDisablePeripheral(leitorDocumento);
				tryDisableCardReader(cartaoHandler);
				PerifericoEventHandler.setActive(false);
				return USER_CANCEL;
			}

			// --- obtem apenas os caracteres digitados
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			String codigoBarras = eventoTeclado.getStringLida().substring(inicioDigitado);

			if (codigoBarras.length() == 0) {
				LayoutDisplay displayError = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO));
				perifericos.confirmaDado(displayError);
				tryDisablePeripheral(scanner);
				tryDisablePeripheral(leitorDocumento);
				tryDisableCardReader(cartaoHandler);
				PerifericoEventHandler.setActive(false);
				return ERROR;
			} else {
				// --- salva o codigo de barras digitado
				entrada.setCodigoBarrasCartaoPrepago(codigoBarras);

				// Keyboard entry is recorded as mode 1, while scanner and document reader are both
				// recorded as 3.
				Contexto.getContexto().setModoEntradaCodigoBarrasCartaoPrepago(1);
			}

		} else if (evento instanceof EventoScanner || evento instanceof EventoLeitorDocumento) {

			logger.info("Processando código de barras a partir do scanner ou leitor de documentos");
			
			String codigoBarras;
			int meioCaptura;
			if (evento instanceof EventoScanner) {
				EventoScanner eventoScanner = (EventoScanner) evento;
				codigoBarras = eventoScanner.getRepresentacaoString();
				meioCaptura = 3;
			} else {
				EventoLeitorDocumento eventoLeitorDocumento = (EventoLeitorDocumento) evento;
				codigoBarras = eventoLeitorDocumento.getRepresentacaoString();
				meioCaptura = 3;
			}

			if (codigoBarras.length() == 0) {
				logger.error("Erro de leitura: " + inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO));
				LayoutDisplay displayError = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO));
				perifericos.confirmaDado(displayError);
				tryDisablePeripheral(scanner);
				tryDisablePeripheral(leitorDocumento);
				tryDisableCardReader(cartaoHandler);
				PerifericoEventHandler.setActive(false);
				return ERROR;
			} else {
				// --- salva o codigo de barras lido
				entrada.setCodigoBarrasCartaoPrepago(codigoBarras);
				Contexto.getContexto().setModoEntradaCodigoBarrasCartaoPrepago(meioCaptura);
			}
		} else if (evento instanceof EventoLeitorCartao) {
			
			logger.info("Processando tarja de cartão a partir do pinpad");
			
			EventoLeitorCartao eventoEMV = (EventoLeitorCartao) evento;

			// --- cancelou no pinpad?
			if (eventoEMV.getErroCodigo() == EMVResponseCode.PP_CANCEL.getId()) {
				tryDisablePeripheral(scanner);
				tryDisablePeripheral(leitorDocumento);
				tryDisableCardReader(cartaoHandler);
				PerifericoEventHandler.setActive(false);
				return USER_CANCEL;
			}

			// --- ocorreu um erro ?
			if (eventoEMV.getErroCodigo() != 0) {
				logger.error("Erro de leitura:" + MST_ERRO_READ_CARD1 + " " +  MST_ERRO_READ_CARD2);
				exibeMensagemDuasLinhas(perifericos, MST_ERRO_READ_CARD1, MST_ERRO_READ_CARD2);
				tryDisablePeripheral(scanner);
				tryDisablePeripheral(leitorDocumento);
				tryDisableCardReader(cartaoHandler);
				PerifericoEventHandler.setActive(false);
				return ERROR;
			}

			// --- aceita somente cartão de tarja
			if (eventoEMV.getTipoCartao() != ConstantesEMV.CARTAO_MAGNETICO) {
				logger.error("Erro de leitura: " + inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TARJA));
				exibeMensagemDuasLinhas(perifericos, inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TARJA), "");
				tryDisablePeripheral(scanner);
				tryDisablePeripheral(leitorDocumento);
				tryDisableCardReader(cartaoHandler);
				PerifericoEventHandler.setActive(false);
				return ERROR;
			}

			// --- Cartao Magnético
			Contexto.getContexto().setCartao(Cartao.MAGNETICO);

			// --- Modo de entrada
			entrada.setModoEntrada(2);

			// --- Nome do portador cartao
			if (eventoEMV.getNomePortadorCartao() != null && !eventoEMV.getNomePortadorCartao().equals("")) {
				// The holder name is set only when non-null and non-empty. Otherwise any earlier
				// value in entrada is kept.
				entrada.setNomeCliente(MicLeituraCartao.getNomePortador(eventoEMV));
			}

			// --- Status do Chip da ultima leitura
			entrada.setStatusChip(eventoEMV.getStatusUltLeitura());

			// --- Tipo de Cartao
			entrada.setTipoCartao(eventoEMV.getTipoCartao());

			// --- Codigo do pais do emissor
			entrada.setIssuerCountryCode(eventoEMV.getIssuerCountryCode());

			// --- Flaggs
			entrada.setWFlags(eventoEMV.getFlags());

			// --- Dados restantes da rede adquirente
			entrada.setDadosRedeAdquirente(eventoEMV.getDadosRestantes());

			// --- PAN
			entrada.setPAN(MicLeituraCartao.getNumero(eventoEMV));

			// --- PAN criptografado
			entrada.setPANCripto(eventoEMV.getPANCripto());

			// --- Trilha 1
			if (eventoEMV.getTrilha1() != null)
				entrada.setTrilha1(eventoEMV.getTrilha1());

			// --- Trilha 2 onde estão os dados do cartão
			if (eventoEMV.getTrilha2() != null)
				entrada.setInfo(eventoEMV.getTrilha2());	
		
		} else {
			// --- erro de implementacao . Qualquer falha em incluir novo tipo de evento entrada devera gerar uma excecao 
			throw new IllegalArgumentException("Tipo de evento não esperado");
		}
		// Reached only after a bar code or stripe was stored.
		logger.info("Código de barras capturado com sucesso, finalizando");
		
		// Devices are disabled before PerifericoEventHandler is deactivated last.
		tryDisablePeripheral(scanner);
		tryDisablePeripheral(leitorDocumento);
		tryDisableCardReader(cartaoHandler);

		// --- desativa o gerenciador de leitores
		PerifericoEventHandler.setActive(false);

		return SUCCESS;
	}

	/**
	 * Exibe somente uma mensagem de duas linhas, sem esperar interação do usuário
	 */
	private void exibeMensagemDuasLinhas(ControladorPerifericos perifericos, String msg1, String msg2) throws ExcecaoNaoLocal {
		// The message stays on the display for TIME_OUT_DELAY and needs no key press. msg2 may be
		// empty, as with the stripe-only message.
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.setDelay(ControladorConfCTFClient.TIME_OUT_DELAY);
		displayModel.addLinha(new Linha(msg1));
		displayModel.addLinha(new Linha(msg2));
		perifericos.imprimeDisplay(displayModel);		
	}

}
