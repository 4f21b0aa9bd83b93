/*
 * Shows the payment-slip data of a banking-correspondent transaction for confirmation, on the
 * operator display or on the pinpad, chosen from flags in the context's SaidaApiTefC.
 * derivedExecute first skips everything for multi-terminal integrations. It then either builds a
 * LayoutDisplay from the barcode, cedente, due date and amounts and reads the operator's
 * finalizing key, or hands a value prompt to confirmaDadosPinpad, which loops on a PIN-reading
 * subprocess. In the display path the transaction value is recalculated and written back to
 * EntradaApiTefC before it is shown. Results are returned as the string constants below.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.controller.PinpadUtil;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Solicita a confirmacao dos dados do corban para o pinpad ou operador
 * 
 */


public class MicExibeDadosCorrespondenteBancario extends MicAbstractBase{

	/**
	 * Returned after ENTRA or PP_OK confirmation, for multi-terminal integrations, when no
	 * confirmation is configured, and when the display path ends with a key other than ENTRA or
	 * VOLTA.
	 */
	public static final String SUCESS = "SUCESS";

	/**
	 * Returned only when the operator ends the display confirmation with VOLTA.
	 */
	public static final String ABORT = "ABORT";

	/**
	 * Returned by the pinpad path when the PIN-reading subprocess throws, is cancelled or ends in
	 * error.
	 */
	public static final String ABORT_INTERNAL = "ABORT_INTERNAL";


	/**
	 * Prompt combined by PinpadUtil with the transaction value for the pinpad confirmation.
	 */
	private static final String MSG_CONFIRMA_PINPAD = "CONFIRMA VALOR?";

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		// A null integration input counts as single-terminal, so the confirmation still runs.
		boolean multiTerminal = (entradaIntegracao != null && entradaIntegracao.isMultiTerminal());
		if (multiTerminal) {
			return SUCESS;
		}

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// A missing SaidaApiTefC defaults to the operator display; the pinpad path is taken only
		// when the operator-display flag is off.
		if (saida == null || saida.isConfirmaDadosCorbanDisplayOperador()) {

			logger.info("Confirmação dos dados utilizando o display do operador");

			ControladorPerifericos periferico = dados.getPerifericos();

			DecimalFormat format = new DecimalFormat("#,##0.00");

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
			LayoutDisplay displayModel = null;

			displayModel = new LayoutDisplay(2);

			// titulo
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADCORBAN_TITLE)));


			// montagem das linhas do codigo de barras
			String linha1CodigoBarras = null;
			String linha2CodigoBarras = null;
			// Both barcode lines stay null when tipoConta is neither 1 nor 2 or the format is
			// neither CNAB type, and the barcode block is then left off the display.
			String codigoBarras = entradaApiTefC.getCodigoBarras();
			if (codigoBarras != null) {
				if (Contexto.getContexto().getTipoConta() == 1) {
					int posInicio = 0;
					String cod1 = "";
					String cod2 = "";

					if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {

						cod1 += codigoBarras.substring(posInicio, posInicio + 5) + "."
								+ codigoBarras.substring((posInicio + 5), (posInicio + 10)) + " ";
						posInicio += 10;
						cod1 += codigoBarras.substring(posInicio, posInicio + 5) + "."
								+ codigoBarras.substring((posInicio + 5), (posInicio + 11));
						posInicio += 11;
						cod2 += codigoBarras.substring(posInicio, posInicio + 5) + "."
								+ codigoBarras.substring((posInicio + 5), (posInicio + 11)) + " ";
						posInicio += 11;
						cod2 += codigoBarras.charAt(posInicio) + " ";
						posInicio += 1;
						cod2 += codigoBarras.substring(posInicio, posInicio + 14);

						linha1CodigoBarras = cod1;
						linha2CodigoBarras = cod2;
					} else if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {

						// Scanned barcode is cut into 44 characters: bank 0-2, currency 3, digit
						// 4, factor 5-8, value 9-18 and three free fields 19-23, 24-33 and 34-43.
						String banco = codigoBarras.substring(posInicio, posInicio + 3);
						posInicio += 3;
						String moeda = codigoBarras.substring(posInicio, posInicio + 1);
						posInicio += 1;
						String digito = codigoBarras.substring(posInicio, posInicio + 1);
						posInicio += 1;
						String fator = codigoBarras.substring(posInicio, posInicio + 4);
						posInicio += 4;
						String valor = codigoBarras.substring(posInicio, posInicio + 10);
						posInicio += 10;
						String campoLivre1 = codigoBarras.substring(posInicio, posInicio + 5);
						posInicio += 5;
						String campoLivre2 = codigoBarras.substring(posInicio, posInicio + 10);
						posInicio += 10;
						String campoLivre3 = codigoBarras.substring(posInicio, posInicio + 10);

						cod1 = banco + moeda + campoLivre1.charAt(0) + "." + campoLivre1.substring(1) + "X " + campoLivre2.substring(0, 5) + "." + campoLivre2.substring(5) + "X";
						cod2 = campoLivre3 + "X " + digito + " " + fator + valor;

						linha1CodigoBarras = cod1;
						linha2CodigoBarras = cod2;
					}
				} else if (Contexto.getContexto().getTipoConta() == 2) {
					// A 48-character barcode is split into four 12-character blocks; any other
					// length uses four 11-character blocks and needs at least 44 characters.
					int tamanhoBloco = 11;
					if (codigoBarras.length() == 48) {
						tamanhoBloco = 12;
					}

					int posInicio = 0;
					String cod1 = "";
					String cod2 = "";
					cod1 += codigoBarras.substring(posInicio, posInicio + tamanhoBloco) + " ";
					posInicio += tamanhoBloco;
					cod1 += codigoBarras.substring(posInicio, posInicio + tamanhoBloco);
					posInicio += tamanhoBloco;
					cod2 += codigoBarras.substring(posInicio, posInicio + tamanhoBloco) + " ";
					posInicio += tamanhoBloco;
					cod2 += codigoBarras.substring(posInicio, posInicio + tamanhoBloco);

					linha1CodigoBarras = cod1;
					linha2CodigoBarras = cod2;
				}
			}

			// informacoes de cedente
			String cedente = null;

			CorrespondenteBancario corban = Contexto.getContexto().getCorrespondenteBancario();
			// A cedente of only spaces passes the length test and trims to "", so the CEDENTE
			// header is still shown with an empty value.
			if (corban != null && corban.getCedente() != null && corban.getCedente().length() > 0) {
				cedente = corban.getCedente().trim();
			}


			String valorDocumentoFormatado = format.format(entradaApiTefC.getValorDocumento().doubleValue());
 
			
			// Stored back into EntradaApiTefC so later steps read the same value that appears as
			// VALOR PAGAMENTO.
			BigDecimal valorTransacao = TrataLegadoUtil.calculaValorTransacao(dados);
			entradaApiTefC.setValorTransacao(valorTransacao);
			
			String valorDevidoFormatado = format.format(valorTransacao);
			

			Date dataVencimento = entradaApiTefC.getDataVencimentoCorBan();

			// exibir valor de desconto somente se houver algum valor valido
			BigDecimal valorDesconto = (entradaApiTefC.getValorDesconto() != null) ? entradaApiTefC.getValorDesconto() : new BigDecimal(0);
			
			String valorDescontoFormatado = format.format(valorDesconto.doubleValue());
			
			// exibir valor somente se houver algum valor valido
			BigDecimal valorAcrescimo = (entradaApiTefC.getValorAcrescimo() != null) ? entradaApiTefC.getValorAcrescimo() : new BigDecimal(0);
			
			String valorAcrescimoFormatado = format.format(valorAcrescimo.doubleValue());
			
			BigDecimal zeroBigDecimal = new BigDecimal(0);
			// se tiver a multa calcula e exibe no display
			String valorMultaFormatado = null;
			// Fine and interest are shown only when strictly greater than zero; null, zero or
			// negative values leave them null.
			if (entradaApiTefC.getValorMultaCorban() != null && (entradaApiTefC.getValorMultaCorban().compareTo(zeroBigDecimal) > 0)) {
				valorMultaFormatado = format.format(entradaApiTefC.getValorMultaCorban());
			}

			// se tiver o juros calcula e exibe no display
			String valorJurosFormatado = null;
			if (entradaApiTefC.getValorJurosCorban() != null && (entradaApiTefC.getValorJurosCorban().compareTo(zeroBigDecimal) > 0)) {
				valorJurosFormatado = format.format(entradaApiTefC.getValorJurosCorban());
			}

			// adiciona linhas apenas se existir algo preenchido
			if (linha1CodigoBarras != null && linha2CodigoBarras != null && !linha1CodigoBarras.equals("") && !linha2CodigoBarras.equals("")) {
				displayModel.addLinha(new Linha("CODIGO DE BARRAS:"));
				displayModel.addLinha(new Linha(" " + linha1CodigoBarras));
				displayModel.addLinha(new Linha(" " + linha2CodigoBarras));
			}
			if (cedente != null) {
				displayModel.addLinha(new Linha("CEDENTE: "));
				displayModel.addLinha(new Linha(" " + cedente));
			}
			
			displayModel.addLinha(new Linha("DATA:  " + dateFormat.format(dataVencimento)));
			displayModel.addLinha(new Linha("VALOR DOCUMENTO:  " + completaEspacosNumero(valorDocumentoFormatado)));

			// Tracks whether any amount that changes the payment was shown; VALOR PAGAMENTO is
			// added only when it is true.
			boolean contemMotificador = false;
			if (valorDesconto.compareTo(new BigDecimal(0)) != 0) {
				displayModel.addLinha(new Linha("VALOR DESCONTOS:  " + completaEspacosNumero(valorDescontoFormatado)));
				contemMotificador = true;
			}
			
			// When fine or interest is shown, TOTAL ACRESCIMOS follows even if the surcharge is
			// zero, and in this branch the surcharge alone does not set the flag.
			if (valorMultaFormatado != null || valorJurosFormatado != null) {
				
				
				//exibe o valor da multa
				if(valorMultaFormatado != null){
					displayModel.addLinha(new Linha("VALOR MULTA:      "+completaEspacosNumero(valorMultaFormatado)));
					contemMotificador = true;
				}

				//exibe o valor dos juros
				if(valorJurosFormatado != null){
					displayModel.addLinha(new Linha("VALOR JUROS:      "+completaEspacosNumero(valorJurosFormatado)));
					contemMotificador = true;
				}
				
				displayModel.addLinha(new Linha("TOTAL ACRESCIMOS: "+completaEspacosNumero(valorAcrescimoFormatado)));
			}
			else if (valorAcrescimo.compareTo(new BigDecimal(0)) != 0) {
				displayModel.addLinha(new Linha("VALOR ACRESCIMOS: "+completaEspacosNumero(valorAcrescimoFormatado)));
				contemMotificador = true;
			}
			
			// Allowing the payment value to be changed always forces the VALOR PAGAMENTO line.
			if(saida != null && saida.isPermiteAlteracaoValorPagamentoCorban()){
				contemMotificador = true;
			}
			
			if(contemMotificador){
				displayModel.addLinha(new Linha("VALOR PAGAMENTO:  "+completaEspacosNumero(valorDevidoFormatado)));
			}

			// ENTRA confirms and VOLTA aborts; any other finalizing key falls through to the final
			// SUCESS.
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.confirmaDado(displayModel);

			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				return SUCESS;
			} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return ABORT;
			}

		} else if (saida != null && saida.isConfirmaDadosCorbanPinpad()) {

			logger.info("Confirmação do valor utilizando o Pinpad");

			// Uses the transaction value already held in EntradaApiTefC; this path does not
			// recalculate it.
			String mensagemPinpad = PinpadUtil.montaDisplayMensagemValor(MSG_CONFIRMA_PINPAD, entradaApiTefC.getValorTransacao(), true);

			return confirmaDadosPinpad(dados, inter.getMessage(MessageEnum.EXIDADCORBAN_CONFIRMAR_TITLE), mensagemPinpad);
		} else {
			// nenhuma confirmacao sera realizada. deixa somente registrado no log
			logger.info("Nenhuma confirmação será realizada");
		}

		return SUCESS;
	}
	
	/**
	 * Values shorter than eight characters are padded with spaces via StringUtil to eight; for
	 * example 12.50 gains three spaces, while 1,234.56 passes unchanged.
	 */
	private String completaEspacosNumero(String valor){
		int digitos = 8;
		
		String valorFormatado;
		if (valor.length() < digitos){
			valorFormatado = StringUtil.completaString(valor, digitos, ' ', 3);
		} else {
			valorFormatado = valor;
		}
			
		return valorFormatado;
	}


	private String confirmaDadosPinpad(com.fensaro.ctfclient.operacoes.Process dados, String mensagemDisplay, String mensagemPinpad) {

		// A failure to get the cryptography from the pinpad is only logged; the read proceeds with
		// a null Criptografia.
		Criptografia criptografia = null;
		try {
			ControladorPerifericos periferico = dados.getPerifericos();
			PinEMV pin = periferico.getPinpad();

			criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin);
		} catch (Exception e) {
			logger.warn("Erro ao tentar realizar confirmação de dados no pinpad: " + e.getMessage());
		}


		ProcessManager processManager = ProcessManager.getInstance();
		// Loops until the PIN read ends with PP_OK or aborts; any other function key rebuilds the
		// subprocess and shows the message again.
		while (true) {

			// A new ProcessLeituraPin is created each pass, with the user-cancel dialog disabled
			// and read type 3.
			ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(), criptografia, null, false, false);
			processLeituraPin.setActiveDialogUserCancel(false);
			processLeituraPin.setTituloAguardaPin(mensagemDisplay);

			// atualiza mensagem no pinpad
			tryShowMessagePinpad(mensagemPinpad);

			processLeituraPin.setTipoLeituraPin(3);

			// chama o process para ler o teclado
			try {
				processManager.subProcess(dados.getIdProcess(), processLeituraPin);
			} catch (Exception e) {
				return ABORT_INTERNAL;
			}

			// User cancel, internal cancel and error all map to ABORT_INTERNAL.
			if (processLeituraPin.getState() == Process.STATE_USER_CANCEL || processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
				return ABORT_INTERNAL;
			} else if (processLeituraPin.getState() == Process.STATE_ERROR) {
				return ABORT_INTERNAL;
			}

			// verificar qual tecla funcao foi pressionada
			if (processLeituraPin.getTeclaFuncaoPressionada() == EMVResponseCode.PP_OK.getId().intValue()) {
				return SUCESS;
			}
		}

	}
	
	
}
