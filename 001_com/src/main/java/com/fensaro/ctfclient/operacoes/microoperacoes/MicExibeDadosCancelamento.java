/*
 * Shows the original sale's data on the terminal so the operator can confirm a cancellation before
 * it proceeds. It prompts only when confirmation is enabled in ConfCTFClient and the integration
 * input is not multi-terminal; otherwise it returns SUCESS without touching the device. Values
 * come from the TEF input and output kept in the shared Contexto. They fill a LayoutDisplay:
 * title, optional masked card, date, sale value, amount to cancel and document number. The
 * terminating key then decides between SUCESS and ABORT.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.emv.VanUtil;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.util.MascaraCartaoUtil;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class MicExibeDadosCancelamento {

	public static final String SUCESS = "SUCESS";

	public static final String ABORT = "ABORT";

	public String execute(Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// Without an integration input the terminal is treated as single-terminal.
		boolean multiTerminal = false;

		if (entradaIntegracao != null) {
			multiTerminal = entradaIntegracao.isMultiTerminal();
		}

		if (!multiTerminal && confCTFClient.isConfirmaCancelamento()) {

			SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

			int nsuTransacao = entradaApiTefC.getNsuCtfTransacaoOriginal();
			// The NSU is passed to completaString with width 6 and '0' as fill character.
			String nsuTransacaoFormatado = StringUtil.completaString(String.valueOf(nsuTransacao), 6, '0', 3);
			Date dataTransacao = entradaApiTefC.getDataTransacao();

			ControladorPerifericos periferico = dados.getPerifericos();
			// The pattern uses the default locale's symbols, so 1234.5 shows as "1.234,50" under a
			// Brazilian locale and "1,234.50" under a US one.
			DecimalFormat format = new DecimalFormat("#,##0.00");
			String valorVendaFormatado;
			BigDecimal valorCancelamento;

			// For a QR code query both amounts come from the TEF input's valorTransacao. Otherwise
			// the sale value comes from the output and the cancel amount from valorCancelamento.
			// Each source must be non-null, or doubleValue throws.
			if (ConstantesApiCtf.CONSULTA_QR_CODE.getValue().equals(entradaApiTefC.getOperacao())) {
				BigDecimal valorVenda = entradaApiTefC.getValorTransacao();
				valorVendaFormatado = format.format(valorVenda.doubleValue());
				valorCancelamento = entradaApiTefC.getValorTransacao();

			} else {
				BigDecimal valorVenda = saida.getValorTransacao();
				valorVendaFormatado = format.format(valorVenda.doubleValue());
				valorCancelamento = entradaApiTefC.getValorCancelamento();

			}

			String valorCancelamentoFormatado = format.format(valorCancelamento.doubleValue());

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");

			LayoutDisplay displayModel = new LayoutDisplay(2);
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADCAN_DADOS_OPERACAO)));

			// Masking format passed to MascaraCartaoUtil; the Redecard EMV check below uses the
			// output's numeric and alphanumeric VAN codes.
			int formatoCartao;

			// formato de mascara do cartao: 2 para Redecard EMV, 1 para os demais
			if (VanUtil.isVanRedecardEMV(saida.getCodigoVan(), saida.getCodigoVanAlfa())) {
				formatoCartao = 2;
			} else {
				formatoCartao = 1;
			}

			// With a local key and no tap-on-phone integration, a card in Contexto shows the input
			// PAN, plus a QUALIDADE line when that rule applies. Without a card in Contexto, the
			// output card number is used if non-empty. In every other case only the output's
			// masked PAN can be shown.
			if (KeyFactory.isChaveLocal() && !confCTFClient.isIntegracaoTapOnPhone()) {
				if (Contexto.getContexto().getCartao() != null) {
					if (entradaApiTefC.getPAN() != null) {
						displayModel.addLinha(new Linha(
								"CARTAO: " + MascaraCartaoUtil.getNumeroMascara(entradaApiTefC.getPAN(), formatoCartao), 0, 1));
					}

					if (TransactionOperationRules.isCartaoQualidade()) {
						displayModel.addLinha(new Linha("CARTAO: QUALIDADE"));
					}
				}
				else if (saida.getNumeroCartao() != null && !saida.getNumeroCartao().equals("")) {
					String numeroCartao = saida.getNumeroCartao();
					String cartaoMascara = MascaraCartaoUtil.getNumeroMascara(numeroCartao, formatoCartao);

					displayModel.addLinha(new Linha("CARTAO: " + cartaoMascara, 0, 1));
				}
			}
			else {
				if (saida.getPanMascarado() != null) {
					displayModel.addLinha(new Linha(
							"CARTAO: " + MascaraCartaoUtil.getNumeroMascara(saida.getPanMascarado(), formatoCartao), 0, 1));
				}
			}

			displayModel.addLinha(new Linha("DATA: " + dateFormat.format(dataTransacao)));
			displayModel.addLinha(new Linha("VALOR VENDA: " + valorVendaFormatado));
			displayModel.addLinha(new Linha("VALOR A CANC: " + valorCancelamentoFormatado));
			displayModel.addLinha(new Linha("DOC: " + nsuTransacaoFormatado));

			// The cast expects confirmaDado to return an EventoTeclado carrying the key that ended
			// the prompt.
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.confirmaDado(displayModel);

			// ENTRA continues and VOLTA aborts; any other finishing key falls through to SUCESS.
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				return SUCESS;

			} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return ABORT;
			}
		}
		// Also the result when confirmation is skipped.
		return SUCESS;
	}
}
