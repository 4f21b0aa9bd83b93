/*
 * Settles the surcharge (acréscimo) in EntradaApiTefC, sometimes split into fine (multa) and
 * interest (juros). When SaidaApiTefC exists, it supplies the default surcharge, and its flags
 * choose one of three paths: take the query values as final, prompt for fine and/or interest, or
 * prompt for a single surcharge. Without SaidaApiTefC, the CCB charges configuration can switch
 * capture off. A value already in EntradaApiTefC, or one flagged in the integration input, is
 * taken before any prompt. Keyboard values are typed in cents and pre-filled with the default
 * times 100. capturaValorAcrescimo then writes the result and shifts an already-computed
 * transaction total by the change from the default.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MicCapturaValorAcrescimo {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";

	/**
	 * The logger is taken for CTFClientCore, so these messages appear under that logger's name.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// Starts true; only the branch with no SaidaApiTefC can turn it off, through the
		// configuration.
		boolean capturaEncargos = true;
		// Starts at zero and is replaced by the query surcharge when there is one. It is both the
		// default offered on screen and the base for the total adjustment in
		// capturaValorAcrescimo.
		BigDecimal valorAcrescimo = new BigDecimal(0);
		ControladorPerifericos perifericos = dados.getPerifericos();

		/*****************************************************************************************************
		 * Verifica regras initios para encargos e acrescimos For consulta por Cpf, por
		 * exemplo, as regras vem pronta na SaidaApiTefC
		 *****************************************************************************************************/
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		if (saidaApiTefC != null) {// Se existe uma informacao que resultou de uma consulta por cpf ou parcela, por
									// exemplo.

			if (saidaApiTefC.getValorAcrescimo() != null) {
				valorAcrescimo = saidaApiTefC.getValorAcrescimo();
			}

			// When the query forbids capture, its surcharge and any fine and interest are copied
			// as final and UNECESSARY is returned. This overwrites any surcharge already set in
			// EntradaApiTefC.
			if (!saidaApiTefC.isCapturaAcrescimo()) { // Assume o valor que veio da consulta.
				logger.info("Assumindo o acréscimo retornado pela consulta");
				entradaApiTefC.setValorAcrescimo(valorAcrescimo);

				if (saidaApiTefC.getValorMultaCorban() != null) {
					entradaApiTefC.setValorMultaCorban(saidaApiTefC.getValorMultaCorban());
				}
				if (saidaApiTefC.getValorJurosCorban() != null) {
					entradaApiTefC.setValorJurosCorban(saidaApiTefC.getValorJurosCorban());
				}

				return UNECESSARY;
			} else {// Caso deva assumir o valor informado na integracao.
				// A surcharge set earlier returns SUCCESS here. The same case without SaidaApiTefC
				// returns FILLED below, so FILLED is only reached when there is no SaidaApiTefC.
				if (entradaApiTefC.getValorAcrescimo() != null) {
					return SUCCESS;
				}
			}

		} else { // Operações vindas diretamente da AC.

			/*******************************************************************************************
			 * Verifica se dever capturar encargos
			 *******************************************************************************************/
			ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
			if (!conf.isCapturaEncargosCCB()) {
				capturaEncargos = false;
			}
		}

		/***************************************************************************************************
		 * Se o valor ja veio preenchido, basta assumir o valor
		 **************************************************************************************************/
		if (entradaApiTefC.getValorAcrescimo() != null) {
			return FILLED;
		}

		/***************************************************************************************************
		 * Se o valor veio da entrada de integração, entao basta assumir o valo
		 * informado pela integração.
		 **************************************************************************************************/
		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isValorAcrescimoCtrl()) {
			logger.info("Assumindo o acréscimo informado pela AC");
			entradaApiTefC.setValorAcrescimo(Contexto.getContexto().getEntradaIntegracao().getValorAcrescimo());
			return SUCCESS;
		}
		/*************************************************************************************************
		 * Deve informar os encargos
		 ************************************************************************************************/
		if (capturaEncargos) { // Se deve capturar encargos CCB
			BigDecimal valorMulta = null;
			BigDecimal valorJuros = null;

			boolean capturarAcrescimo = true;

			/*******************************************************************************************************
			 * Se veio de uma consulta CPF, algumas regras como captura de multas, juros,
			 * podem ter vindo bloqueadas juntamente com os seus respectivos valores
			 *****************************************************************************************************/
			if (saidaApiTefC != null && (saidaApiTefC.isCapturaValorMulta() || saidaApiTefC.isCapturaValorJuros())) {
				try {
					if (saidaApiTefC.isCapturaValorMulta()) {
						valorMulta = capturaValor(saidaApiTefC.getValorMultaCorban(), perifericos,
								inter.getMessage(MessageEnum.CAPVALACR_MULTA), ConstantesApiAc.CAP_VALOR_MULTA);
						logger.info("Valor de multa capturado " + valorMulta);
					} else if (saidaApiTefC.getValorMultaCorban() != null) {
						logger.info("Assumindo a multa retornada pela consulta: " + saidaApiTefC.getValorMultaCorban());
						valorMulta = saidaApiTefC.getValorMultaCorban();
					}
					if (saidaApiTefC.isCapturaValorJuros()) {
						valorJuros = capturaValor(saidaApiTefC.getValorJurosCorban(), perifericos,
								inter.getMessage(MessageEnum.CAPVALACR_JUROS), ConstantesApiAc.CAP_VALOR_JUROS);
						logger.info("Valor de juros capturado " + valorJuros);
					} else if (saidaApiTefC.getValorJurosCorban() != null) {
						logger.info(
								"Assumindo os juros retornado pela consulta: " + saidaApiTefC.getValorJurosCorban());
						valorJuros = saidaApiTefC.getValorJurosCorban();
					}

					// Reached only after both parts are settled; it sends capturaValorAcrescimo
					// into its summing branch.
					capturarAcrescimo = false;
				} catch (UserCancelException e) {
					return USER_CANCEL;
				}
			}

			return capturaValorAcrescimo(valorAcrescimo, perifericos, capturarAcrescimo, valorMulta, valorJuros);
		} else {
			logger.info("CTFClient configurado para não capturar engargos para CCB");
			return UNECESSARY;
		}

	}

	/**
	 * Prompts for one surcharge, pre-filled with valorDefault, or else adds up the given fine and
	 * interest and stores each part that is not null. Either way the surcharge is written to
	 * EntradaApiTefC, and the result is SUCCESS unless VOLTA is pressed.
	 */
	private String capturaValorAcrescimo(BigDecimal valorDefault, ControladorPerifericos perifericos,
			boolean capturarAcrescimo, BigDecimal valorMulta, BigDecimal valorJuros) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		BigDecimal valorAcrescimo;

		if (capturarAcrescimo) {

			// The "#" pattern prints no decimals: a default of 12.50 × 100 = 1250.00 is sent as
			// "1250", the pre-fill in cents.
			DecimalFormat decimalFormat = new DecimalFormat("#");
			/** Valor em string para envio para o cliente **/
			String valor = decimalFormat.format(valorDefault.multiply(new BigDecimal(100)));

			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALACR_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
					ConstantesApiAc.CAP_VALOR_ACRESCIMO, valor, true);

			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}

			// Typed digits are read back as cents: "1250" gives 12.50, and an empty entry gives
			// 0.00.
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
			if (digitos.equals("")) {
				digitos = "000";
			}
			valorAcrescimo = new BigDecimal(digitos);
			valorAcrescimo = valorAcrescimo.movePointLeft(2);
			entrada.setValorAcrescimo(valorAcrescimo);

		} else {
			valorAcrescimo = new BigDecimal(0);

			if (valorMulta != null) {
				entrada.setValorMultaCorban(valorMulta);
				valorAcrescimo = valorAcrescimo.add(valorMulta);
			}
			if (valorJuros != null) {
				entrada.setValorJurosCorban(valorJuros);
				valorAcrescimo = valorAcrescimo.add(valorJuros);
			}

			entrada.setValorAcrescimo(valorAcrescimo);

		}

		// Ajusta o valor da transacao quando o total ja foi calculado com o acrescimo anterior
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// Example: a total of 110.00 computed with a default of 10.00, then a captured surcharge
		// of 12.50, gives 110.00 + 12.50 − 10.00 = 112.50. BigDecimal.equals also compares scale,
		// so 10.0 against 10.00 enters this block, but it then adds zero.
		if (saida != null && saida.getValorTransacao() != null && saida.isValorTotalJaCalculado()
				&& !valorDefault.equals(valorAcrescimo)) {
			BigDecimal valorTransacao = saida.getValorTransacao();
			valorTransacao = valorTransacao.add(valorAcrescimo.subtract(valorDefault));
			logger.info("Novo valor da transação: " + valorTransacao);
			saida.setValorTransacao(valorTransacao);
		}

		return SUCCESS;
	}

	/**
	 * Uses the same cents pre-fill and read-back as the surcharge prompt, with the title and field
	 * type chosen by the caller. A null default is shown as "0". VOLTA is thrown as
	 * UserCancelException so that execute can drop both prompts with a single catch.
	 */
	private BigDecimal capturaValor(BigDecimal valorDefault, ControladorPerifericos perifericos, String displayCaptura,
			ConstantesApiAc.TipoCampo tipoCampo) throws ExcecaoNaoLocal, UserCancelException {

		if (valorDefault == null) {
			valorDefault = new BigDecimal(0);
		}

		DecimalFormat decimalFormat = new DecimalFormat("#");
		/** Valor em string para envio para o cliente **/
		String valorDefaultString = decimalFormat.format(valorDefault.multiply(new BigDecimal(100)));

		LayoutDisplay displayModel = new LayoutDisplay(displayCaptura);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, tipoCampo,
				valorDefaultString, true);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			throw new UserCancelException();
		}

		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		if (digitos.equals("")) {
			digitos = "000";
		}

		BigDecimal valor = new BigDecimal(digitos);
		valor = valor.movePointLeft(2);
		return valor;

	}

	/**
	 * Checked exception used only inside this class, to carry a VOLTA press out of capturaValor.
	 */
	private class UserCancelException extends Exception {

		private static final long serialVersionUID = 1L;

	}

}
