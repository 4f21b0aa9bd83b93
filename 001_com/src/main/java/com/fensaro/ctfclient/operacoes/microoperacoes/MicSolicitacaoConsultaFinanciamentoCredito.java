/*
 * Queries the financing terms of an administrator-plan credit sale and stores the installment
 * options in the context as TaxaJuroParcela entries. The request carries the emission date in its
 * additional data and a table code from the integration input or the configuration; it is sent
 * through the TEF API and the response is stored in the context whatever the result. On success
 * the installments come either from fixed-width blocks in the response's additional data, when no
 * installment count was requested, or from the response's single-installment fields.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>MicSolicitacaoConsultaFinanciamentoCredito</b>.
 *
 */
public class MicSolicitacaoConsultaFinanciamentoCredito extends MicAbstractBase {

	/**
	 * Saidas do processo.
	 */
	public static final String SUCESS = "SUCESS";

	public static final String ERRO = "ERRO";

	/**
	 * Execute.
	 * 
	 * @param dados
	 * @return {@link String}
	 * @throws ExcecaoNaoLocal
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Throws IllegalStateException unless the operation is credit with an administrator plan
		// and the card is either typed or not typed.
		entrada.setOperacao(getCodigoTransacao(dados));

		StringBuffer bit62Formatado = new StringBuffer();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

		// The additional data becomes the date as eight digits, year then month then day; without
		// a date it is left as it was.
		if (entrada.getDataEmissao() != null) {
			bit62Formatado.append(simpleDateFormat.format(entrada.getDataEmissao()));

			entrada.setAdicionais(bit62Formatado.toString());
		}

		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

		// An integration input flagged with its own table code wins; otherwise a positive
		// configured code is used, and with neither the entrada keeps its current table code.
		if (Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isCodigoTabelaCtrl()) {
			entrada.setCodigoTabela(Contexto.getContexto().getEntradaIntegracao().getCodigoTabela());
		} else if (conf.getCodigoTabela() > 0) {
			entrada.setCodigoTabela(conf.getCodigoTabela());
		}

		if (!conf.isIntegracaoWeb()) {
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			periferico.imprimeDisplay(displayModel);
		}

		if (!TransactionOperationRules.isTypedOperation() && !Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}

		SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		// Stored before the return code is checked, so error handling can read the failed
		// response.
		Contexto.getContexto().setSaidaApiTefC(saida);

		if (saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			if (saida.getCodigoRespostaAutorizadora().equals("0ER")) {
				return ERRO;
			} else if (saida.getCodigoRespostaAutorizadora().equals("0F5")) {
				return ERRO;
			}

			return ERRO;
		}

		List<TaxaJuroParcela> parcelas = new ArrayList<TaxaJuroParcela>();

		String bit62 = saida.getAdicionais();
		logger.info(bit62);

		int numeroParcelaConsultada = 0;

		// A negative requested count is treated as zero, which selects the list parse below when
		// additional data is present.
		if (entrada.getNumeroParcelas() >= 0) {
			numeroParcelaConsultada = entrada.getNumeroParcelas();
		}

		if (numeroParcelaConsultada == 0 && bit62 != null && !bit62.trim().equals("")) {

			int qtd = 0;

			try {
				// Each installment takes 64 characters, and integer division drops an incomplete
				// tail, so 130 characters give two installments.
				qtd = bit62.length() / 64;
			} catch (Exception e) {
				logger.error("não foi possível desmontar bit62. tamanho = " + bit62.length());
			}

			int tamanho = 64;

			int x = 0;

			for (int i = 0; i < qtd; i++) {

				// Fields start at the beginning of the block: 2 digits of number, 12 of value, 12
				// of total, 7 of rate and 5 of plan code, 38 characters in all.
				String valor = bit62.substring(tamanho * i, (tamanho * i) + tamanho);

				x = 0;

				TaxaJuroParcela parcela = new TaxaJuroParcela();

				parcela.setNumero(Integer.parseInt(valor.substring(x, x + 2)));
				x += 2;

				// Amounts carry two implied decimals, so 000000012345 becomes 123.45; the rate
				// field is read the same way, with 0000199 becoming 1.99.
				parcela.setValor(new BigDecimal(valor.substring(x, (x + 12))).movePointLeft(2));
				x += 12;

				parcela.setValorTotal(new BigDecimal(valor.substring(x, (x + 12))).movePointLeft(2));
				x += 12;

				parcela.setTaxaJuros(new BigDecimal(valor.substring(x, (x + 7))).movePointLeft(2));
				x += 7;

				// A missing or non-numeric plan code only leaves it unset, and the installment is
				// still added; non-numeric values in the earlier fields are not caught and end the
				// method with an exception.
				try {
					parcela.setCodigoPlano(Integer.parseInt(valor.substring(x, (x + 5))));
				} catch (Exception e) {
					logger.debug("Código do plano não retornado: " + e.getMessage());
				}
				x += 5;

				parcelas.add(parcela);
			}
		} else {
			// A single installment built from the response's own fields, numbered with the
			// requested count, which is zero when no count was requested and the additional data
			// was blank.
			TaxaJuroParcela parcela = new TaxaJuroParcela();
			parcela.setNumero(numeroParcelaConsultada);
			parcela.setValor(saida.getValorParcela());
			parcela.setValorTotal(saida.getValorTotal());
			parcela.setTaxaJuros(saida.getTaxaJuros());

			parcelas.add(parcela);
		}

		Contexto.getContexto().setParcelas(parcelas);

		VerifyContentUtil.preencheDadosSaida(saida);

		return SUCESS;
	}

	/**
	 * Retorna o código da transação.
	 * 
	 * @param dado
	 * @return código da transação.
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dado) {

		if (OperationEnum.OP_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao()) && Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA) {

			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				return "7C";
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				return "4F";
			}

		}

		throw new IllegalStateException("Codigo da transação não encotrada");
	}

}
