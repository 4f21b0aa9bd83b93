/*
 * Shows the values of a prepaid card activation or POSA recharge on the terminal and waits for the
 * operator to accept or go back. The display is skipped (UNECESSARY) when the TEF input already
 * has a transaction value. It is also skipped for an activation pre-authorization outside the
 * consulta sub-flow, or when the integration input's control flag and value both ask to hide the
 * data. Amounts come from the TEF output and, for variable-value cards, from Contexto. The
 * terminating key then selects SUCCESS or USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class MicExibeDadosCartaoPrepago {

    public static final String SUCCESS = "SUCCESS";

    public static final String USER_CANCEL = "USER_CANCEL";

    public static final String UNECESSARY = "UNECESSARY";

	/**
	 * Entries are written under CTFClientCore's logger name, not this class's.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public MicExibeDadosCartaoPrepago() {

	}

	public String execute(Process dados) throws ExcecaoNaoLocal {

		// Must be non-null: it is dereferenced without a check at the operation test below.
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		if (entradaApiTefC.getValorTransacao() != null) {
			return UNECESSARY;
		}

		if (entradaIntegracao.getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey()
				&& !Contexto.getContexto().isSubFluxoConsulta()) {
			return UNECESSARY;
		}

		if (entradaIntegracao.isIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl()
				&& entradaIntegracao.isIgnorarExibirDadosAtivacaoCartaoPrepago()) {
			logger.info("Ignorando a exibi\u00e7\u00e3o dos dados do cart\u00e3o pr\u00e9-pago");

			return UNECESSARY;
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		ControladorPerifericos periferico = dados.getPerifericos();
		DecimalFormat format = new DecimalFormat("#,##0.00");

		BigDecimal valorCartaoPrepago = null;
		BigDecimal valorBonus;
		BigDecimal valorAtivacao;
		BigDecimal valorDesconto;
		BigDecimal valorPago;

		logger.debug("isPrePagoValorFixo --> " + isPrePagoValorFixo());

		// Credit shown is the output's fixed card value, or the variable value kept in Contexto.
		if (isPrePagoValorFixo()) {
			valorCartaoPrepago = saida.getValorCartaoPrepago();
		} else {
			valorCartaoPrepago = Contexto.getContexto().getValorCartaoPrePagoVariavel();
		}

		valorBonus = saida.getValorBonus();
		valorAtivacao = saida.getValorAcrescimo();
		valorDesconto = saida.getValorDesconto();
		// For a fixed card the paid value is the output's valorTransacao. For a variable card it
		// is derived, skipping null parts: 50.00 credit + 5.00 bonus + 3.00 activation fee − 2.00
		// discount = 56.00.
		if (isPrePagoValorFixo()) {
			valorPago = saida.getValorTransacao();
		} else {
			valorPago = Contexto.getContexto().getValorCartaoPrePagoVariavel();
			// negate(isNull(x)) is true only when x is present.
			if (BooleanUtils.negate(Objects.isNull(valorBonus))) {
				valorPago = valorPago.add(valorBonus);
			}
			if (BooleanUtils.negate(Objects.isNull(valorAtivacao))) {
				valorPago = valorPago.add(valorAtivacao);
			}
			if (BooleanUtils.negate(Objects.isNull(valorDesconto))) {
				valorPago = valorPago.subtract(valorDesconto);

			}
		}

		LayoutDisplay displayModel = new LayoutDisplay(2);

		if (entradaIntegracao.getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey()) {
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADORECCARTAO)));
		} else {
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADATIVCARPRE)));
		}

		// Blank line between the title and the amounts.
		displayModel.addLinha(new Linha(""));

		// Labels are 15 characters wide and each amount goes through completaString at width 15,
		// so the columns line up. A line is added only for amounts that are present.
		if (valorCartaoPrepago != null) {
			displayModel.addLinha(
					new Linha("CREDITO CARTAO:" + StringUtil.completaString(format.format(valorCartaoPrepago.doubleValue()), 15, ' ', 3)));
		}

		if (valorBonus != null) {
			displayModel
					.addLinha(new Linha("BONUS:         " + StringUtil.completaString(format.format(valorBonus.doubleValue()), 15, ' ', 3)));
		}

		// The same fee gets a recharge or activation label depending on the operation, matching
		// the title chosen above.
		if (valorAtivacao != null) {
			if (entradaIntegracao.getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey()) {
				displayModel.addLinha(
						new Linha("TAXA RECARGA:  " + StringUtil.completaString(format.format(valorAtivacao.doubleValue()), 15, ' ', 3)));
			} else {
				displayModel.addLinha(
						new Linha("TAXA ATIVACAO: " + StringUtil.completaString(format.format(valorAtivacao.doubleValue()), 15, ' ', 3)));
			}

		}

		if (valorDesconto != null) {
			displayModel
					.addLinha(new Linha("DESCONTO:      " + StringUtil.completaString(format.format(valorDesconto.doubleValue()), 15, ' ', 3)));
		}

		// The paid value is always shown, so it must be non-null here.
		displayModel.addLinha(new Linha("VALOR PAGO:    " + StringUtil.completaString(format.format(valorPago.doubleValue()), 15, ' ', 3)));

		EventoTeclado eventoTeclado = (EventoTeclado) periferico.confirmaDado(displayModel);

		// Any finishing key other than VOLTA ends in SUCCESS.
		if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
			return SUCCESS;
		} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}

		return SUCCESS;
	}

	/**
	 * Fixed-value exactly when Contexto holds no variable value; each call reads the current
	 * context.
	 */
	private boolean isPrePagoValorFixo() {

		return Objects.isNull(Contexto.getContexto().getValorCartaoPrePagoVariavel());

	}

}
