package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicAlterarValorDocumentoCorBan {

	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	/**
	 * The document value is worked out and written to the entry before the permission check, so it
	 * is set even when UNECESSARY is returned.
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		if (saida == null) {
			// Sem resposta do autorizador, nao ha valor para alterar
			return UNECESSARY;
		}

		BigDecimal valorDocumentoAtual = new BigDecimal(0);

		if (saida.getValorTransacao() != null && saida.getValorTransacao().doubleValue() > 0) {
			valorDocumentoAtual = saida.getValorTransacao();

			// In this case the document value is the transaction value plus the discount minus the
			// surcharge. For example, 100.00 with a 5.00 discount and a 2.00 surcharge gives
			// 103.00.
			if (saida.isValorTotalJaCalculado()) {
				// Isso quer dizer que o valor calculado pelo CTF nao compreende o valor
				// real do documento.
				// Entao vamos calcular o valor do documento

				logger.info("Calculando o valor do documento a partir do valor do CTF, valorTransacao: " + valorDocumentoAtual);

				if (saida.getValorDesconto() != null) {
					valorDocumentoAtual = valorDocumentoAtual.add(saida.getValorDesconto());
					logger.info("desconto: " + saida.getValorDesconto());
				}
				if (saida.getValorAcrescimo() != null) {
					valorDocumentoAtual = valorDocumentoAtual.subtract(saida.getValorAcrescimo());
					logger.info("acréscimo: " + saida.getValorAcrescimo());
				}

			}

			logger.info("Valor do documento calculado: " + valorDocumentoAtual);
			entrada.setValorDocumento(valorDocumentoAtual);
		} else if (entrada.getValorDocumento() != null && !saida.isDesconsiderarValorDocumentoCodigoBarras()) {

			valorDocumentoAtual = entrada.getValorDocumento();
		}

		if (saida == null || !saida.isPermiteAlteracaoValorCorban()) {
			// O fluxo não pediu alterar o valor
			return UNECESSARY;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();

		// Pede para o usuario digitar o valor
		BigDecimal novoValor = null;
		try {
			novoValor = solicitaValorUsuario(perifericos, valorDocumentoAtual);
		}
		catch (UserCancelException e) {
			return USER_CANCEL;
		}
		catch (invalidNumberException e) {
			return INVALID_NUMBER;
		}

		// Se o valor digitado for igual ao existente, entao ele nao foi alterado e a operacao
		// podera ser continuada como se uma alteracao nao tivesse sido feita.
		//
		if (novoValor.equals(valorDocumentoAtual)) {
			logger.info("Valor do documento não alterado");
		} else { // Se o valor digitado for diferente do atual, entendemos que o operador quis alterar an operacao

			logger.info("Valor do documento alterado de '" + valorDocumentoAtual + "' para '" + novoValor + "'");
			entrada.setValorDocumento(novoValor);

			// Recalcula o novo valor da transacao a partir do novo valor do documento
			//
			BigDecimal novoValorTransacao = novoValor;

			if (saida.isValorTotalJaCalculado()) {
				if (saida.getValorDesconto() != null) {
					novoValorTransacao = novoValorTransacao.subtract(saida.getValorDesconto());
				}
				if (saida.getValorAcrescimo() != null) {
					novoValorTransacao = novoValorTransacao.add(saida.getValorAcrescimo());
				}
				logger.info("Novo Valor da transação: '" + novoValorTransacao + "'");
			}

			saida.setValorTransacao(novoValorTransacao);

			// Calcula o valor da transacao a partir do novo valor
			//
			TrataLegadoUtil.calculaValorTransacao(dados, novoValor);
		}

		return SUCCESS;
	}

	/**
	 * The default is shown in cents. Multiplying by 100 and dropping the last three characters
	 * assumes the value has two decimals, so 12.34 becomes "1234.00" and then "1234". A zero value
	 * gives "0".
	 */
	private BigDecimal solicitaValorUsuario(ControladorPerifericos perifericos, BigDecimal valorDefault) throws ExcecaoNaoLocal, UserCancelException, invalidNumberException {

		String valorDefaultString = "0000";

		// Coloca o valor default passado no formato correto 
		if (!valorDefault.equals(new BigDecimal(0))) { // Se veio zero, deixa "0000"

			valorDefault = valorDefault.multiply(new BigDecimal(100));
			valorDefaultString = valorDefault.toString();

		}

		valorDefaultString = valorDefaultString.substring(0, valorDefaultString.length() - 3);

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALDOC_TITLE));

		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_VALOR_DOCUMENTO, false, valorDefaultString, new long[] { 1L });

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			throw new UserCancelException();
		}

		// Pega o quanto foi digitado, ou deletado, e remove
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);

		// An empty entry or a value of zero is rejected as INVALID_NUMBER.
		if (digitos.equals("")) {
			throw new invalidNumberException();
		}

		BigDecimal valor = new BigDecimal(digitos);

		if (valor.equals(new BigDecimal(0))) {
			throw new invalidNumberException();
		}

		// The typed digits are cents, so "1234" becomes 12.34, with scale 2.
		valor = valor.movePointLeft(2);

		return valor;
	}

	/**
	 * These exceptions only carry the cancel and invalid-number outcomes back to execute, which
	 * turns them into result strings.
	 */
	class UserCancelException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	class invalidNumberException extends Exception {
		private static final long serialVersionUID = 2L;
	}

}
