/*
 * Obtains a bar code or typeable line for the current block. It takes it from context if already
 * set, or from integration input when both its bar code and entry-mode flags are on. Otherwise it
 * runs an emulated capture that accepts keyboard, scanner or document reader events.
 * derivedExecute drives the capture loop and, on each pass, asks montaInputTextSetup for the
 * prompt, edit mask and minimum length that fit the block number and account type held in
 * Contexto. Peripherals enabled before the loop, and the keystroke handler switched on per
 * capture, are turned off on both the cancel and success exits. The result lands in the shared
 * EntradaApiTefC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.InputCodigoBarrasConfig;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.EventoScanner;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoBarras extends MicAbstractBase {

	/**
	 * Outcome strings returned by derivedExecute for the caller to branch on; ERROR_AC means an
	 * integration error was recorded in Contexto and nothing was stored.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	public static final String ERROR_AC = "ERROR_AC";

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// Prepara recursos
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Verifica se o código de barras já foi preenchido
		if (entradaApiTefC.getCodigoBarras() != null) {
			// An already stored bar code short-circuits everything, so running again over the same
			// context does not prompt or touch peripherals.
			return FILLED;
		}

		// Caso tenha sido passado via API AC
		if (entradaIntegracao != null && entradaIntegracao.isCodigoBarrasCtrl()
		    && entradaIntegracao.isModoEntradaCodigoBarrasCtrl()) {

			FormatoCodigoBarrasEnum modoEntraCbEnum = FormatoCodigoBarrasEnum
			    .getObterEnumPorChave(entradaIntegracao.getModoEntradaCodigoBarras());

			// When the integration entry-mode key resolves to INEXISTENTE, the error
			// MODO_DE_ENTRADA_INVALIDO is set in the context instead of storing the bar code.
			if (modoEntraCbEnum.equals(FormatoCodigoBarrasEnum.INEXISTENTE)) {
				// devolve o códido de erro MODO_DE_ENTRADA_INVALIDO
				Contexto.getContexto().setErroIntegracao(
				    new CodigoErroIntegracao(CodigoErroIntegracaoEnum.MODO_DE_ENTRADA_INVALIDO,
				        "MODO DE ENTRADA INVALIDO"));

				return ERROR_AC;
			}

			// The integration value goes to codigoBarras together with its resolved format,
			// without the length checks applied to typed input.
			entradaApiTefC.setCodigoBarras(entradaIntegracao.getCodigoBarras());
			entradaApiTefC.setFormatoCodigoBarrasEnum(modoEntraCbEnum);

			return SUCESS;

		}

		// Captura do leitor/periférico emulado de acordo com as configurações passadas

		// Recursos
		ControladorPerifericos perifericos = dados.getPerifericos();
		int numeroBloco = Contexto.getContexto().getNumeroBloco();
		Scanner scanner = null;
		// The scanner is only enabled when the block number is 1; for other blocks the scanner
		// variable stays null and is passed as null to tryDisablePeripheral.
		if (numeroBloco == 1) {
			scanner = tryEnableScanner();
		}
		LeitorDocumento leitorDocumento = tryEnableDocumentReader();

		// Inicio da leitura
		String digitos = null;
		boolean continuaCaptura = true;

		// Repeats until a scanner or document reader event arrives or typed input meets the
		// minimum length; a cancel leaves through the early return instead.
		while (continuaCaptura) {

			// Determina a configuração do input
			InputCodigoBarrasConfig inputCodigoBarrasConfig = montaInputTextSetup(inter, confCTFClient, numeroBloco,
			    Contexto.getContexto().getTipoConta());

			// The config is rebuilt on every pass from the block number and the account type read
			// from Contexto, so each retry shows the prompt and mask chosen for that block.
			LayoutDisplay displayModel = inputCodigoBarrasConfig.getDisplayModel();
			ConstantesApiAc.TipoCampo mascaraEdicao = inputCodigoBarrasConfig.getMascaraEdicao();
			int tamanhoMinimoExigido = inputCodigoBarrasConfig.getTamanhoMinimoExigido();

			// Ativa o escutador de keystrokes
			PerifericoEventHandler.setActive(true);

			// Efetuando captura
			EventoDispositivoEntrada evento = perifericos.capturaDado(displayModel, mascaraEdicao, true, "",
			    new long[] { 1L, 2L, 16L });

			// Identifica o tipo do input e, de acordo com o tipo,
			// executa o gerenciamento do evento
			if (evento instanceof EventoTeclado) {

				EventoTeclado eventoTeclado = (EventoTeclado) evento;

				// Cancel disables both peripherals and the keystroke handler before returning, the
				// same cleanup done after the loop, so no device stays enabled on this exit.
				if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
					tryDisablePeripheral(scanner);
					tryDisablePeripheral(leitorDocumento);
					PerifericoEventHandler.setActive(false);
					return USER_CANCEL;
				}

				// The typed characters are the tail of the string read; for example 30 characters
				// read with 12 typed gives a start index of 18, keeping the last 12.
				int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
				digitos = eventoTeclado.getStringLida().substring(inicioDigitado);

				// Typed input ends the loop only when it is non-empty and at least the required
				// length, with 0 meaning no minimum; with a minimum of 11, eight digits loop back
				// to a new prompt, and with a minimum of 0 an empty entry still loops.
				if ((tamanhoMinimoExigido == 0 || digitos.length() >= tamanhoMinimoExigido) && digitos.length() > 0) {
					continuaCaptura = false;
					// Marking typed input CNAB_DIGITADO is what later routes it to the typeable
					// line field rather than the bar code field.
					entradaApiTefC.setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_DIGITADO);
				}

			} else if (evento instanceof EventoScanner) {

				// Trata o evento do scanner
				EventoScanner eventoScanner = (EventoScanner) evento;
				// Scanner and document reader events end the loop at once with no length check and
				// are marked CNAB_LIDO.
				digitos = eventoScanner.getRepresentacaoString();
				continuaCaptura = false;
				entradaApiTefC.setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_LIDO);

			} else if (evento instanceof EventoLeitorDocumento) {

				// Trata o evento do leitor de documento
				EventoLeitorDocumento eventoLeitorDocumento = (EventoLeitorDocumento) evento;
				digitos = eventoLeitorDocumento.getCodigo();
				continuaCaptura = false;
				entradaApiTefC.setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_LIDO);

			} else {
				// Any other event type ends the method with IllegalArgumentException.
				throw new IllegalArgumentException("Tipo de evento não esperado");
			}

		}

		// Desliga os dispositivos
		tryDisablePeripheral(scanner);
		tryDisablePeripheral(leitorDocumento);

		// Desliga o escultador de keystrokes
		PerifericoEventHandler.setActive(false);

		// Seta o formato do código de barras digitado/lido
		if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {
			// The loop only exits after setting CNAB_LIDO or CNAB_DIGITADO, so exactly one of
			// these stores runs: read codes go to codigoBarras, typed ones to linhaDigitavel.
			entradaApiTefC.setCodigoBarras(digitos);
		} else if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {
			entradaApiTefC.setLinhaDigitavel(digitos);
		}

		return SUCESS;

	}

	/**
	 * Monta as configurações para a chamada do input text
	 */
	InputCodigoBarrasConfig montaInputTextSetup(InternacionalizacaoUtil inter, ControladorConfCTFClient confCTFClient,
	    int numeroBloco, int tipoConta) {

		// For account type 1, blocks 1 to 5 each get their own title mask; the prompt is the
		// CAPCODBAR_TITLE message with the block number appended, so block 3 shows that text
		// followed by 3.
		InputCodigoBarrasConfig inputCodigoBarrasConfig = new InputCodigoBarrasConfig();

		// Tipo de conta 1: título
		if (tipoConta == 1) {

			switch (numeroBloco) {
				case 1:
					inputCodigoBarrasConfig
					    .setDisplayModel(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
					inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL1);
					// Minimum lengths for account type 1 are 10, 11, 11 and 1 for blocks 1 to 4;
					// block 5 sets no minimum here.
					inputCodigoBarrasConfig.setTamanhoMinimoExigido(10);
					break;

				case 2:
					inputCodigoBarrasConfig
					    .setDisplayModel(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));

					inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL2);
					inputCodigoBarrasConfig.setTamanhoMinimoExigido(11);
					break;

				case 3:
					inputCodigoBarrasConfig
					    .setDisplayModel(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
					inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL3);
					inputCodigoBarrasConfig.setTamanhoMinimoExigido(11);
					break;
				case 4:
					inputCodigoBarrasConfig
					    .setDisplayModel(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
					inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL4);
					inputCodigoBarrasConfig.setTamanhoMinimoExigido(1);
					break;

				case 5:
					inputCodigoBarrasConfig
					    .setDisplayModel(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
					inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL5);
					break;

				default:
					break;
			}

		} else {

			// Every other account type shows the same block-numbered prompt, whether or not the
			// single-step option is on.
			inputCodigoBarrasConfig
			    .setDisplayModel(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));

			// Se configurado para capturar apenas a linha digitável e for o primeiro bloco,
			// prepara a captura em etapa única; senão prepara a captura por blocos da
			// linha digitável com configurações padrão
			if (confCTFClient.getConfig().isCapturaApenasLinhaDigitavel() && numeroBloco == 1) {
				// Single-step capture applies only on block 1 and uses the general bar code mask
				// with a minimum of 10.
				inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS);
				inputCodigoBarrasConfig.setTamanhoMinimoExigido(10);
			} else {
				switch (numeroBloco) {
					case 1:
						inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL1);
						break;

					case 2:
						inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL2);
						break;

					case 3:
						inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL3);
						break;
					case 4:
						inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL4);
						break;

					default:
						inputCodigoBarrasConfig.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS);
						break;
				}

				// In block mode, blocks after the first require 12 characters; block 1 sets no
				// minimum here, and blocks beyond 4 fall to the general mask.
				if (numeroBloco > 1) {
					inputCodigoBarrasConfig.setTamanhoMinimoExigido(12);
				}
			}

		}

		return inputCodigoBarrasConfig;

	}

}
