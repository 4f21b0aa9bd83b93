/*
 * Prepares and sends prepaid card requests through the generic flow of
 * MicAbstractTrataRetornoPadrao. derivedExecute only delegates to genericExecute, while this class
 * adjusts the request in initEntradaApiTefC and chooses the operation code in getCodigoTransacao.
 * The adjustments depend on context state: whether a card was captured, whether an integration
 * entry exists and whether a variable prepaid amount was set.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class MicSolicitacaoCartaoPrepago extends MicAbstractTrataRetornoPadrao {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

		return super.genericExecute(dados);
	}

	/**
	 * Adiciona entrada de modo digitação para Cartão Pré-Pago (via Código de
	 * barras)
	 *
	 */
	@Override
	protected void initEntradaApiTefC(EntradaApiTefC entradaApiTefC, Process dados) {
		// The base initialization runs first, so the adjustments below override whatever it set.
		super.initEntradaApiTefC(entradaApiTefC, dados);

		// Sem cartão capturado, usa o modo de entrada por código de barras
		if (Contexto.getContexto().getCartao() == null) {
			entradaApiTefC.setModoEntrada(Contexto.getContexto().getModoEntradaCodigoBarrasCartaoPrepago());
		}

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		// Both branches set the client date: the integration's opening date when an entry is
		// present, otherwise the process start time.
		if (BooleanUtils.negate(Objects.isNull(entradaIntegracao))) {
			// Only variable-amount cards get their amount rebuilt; for fixed-amount cards the
			// request value is left untouched.
			if (BooleanUtils.negate(this.isPrePagoValorFixo())) {

				SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

				BigDecimal valorBonus = saida.getValorBonus();
				BigDecimal valorAtivacao = saida.getValorAcrescimo();
				BigDecimal valorDesconto = saida.getValorDesconto();

				BigDecimal valorPago = Contexto.getContexto().getValorCartaoPrePagoVariavel();
				BigDecimal valorOriginal = valorPago;

				// Recompõe o valor original a partir do valor pago, desconto, acréscimo e bônus
				if (BooleanUtils.negate(Objects.isNull(entradaIntegracao.getValorTransacao()))) {
					if (BooleanUtils.negate(Objects.isNull(valorDesconto))) {
						valorOriginal = valorOriginal.add(valorDesconto);
					}
					if (BooleanUtils.negate(Objects.isNull(valorAtivacao))) {
						valorOriginal = valorOriginal.subtract(valorAtivacao);
					}
					if (BooleanUtils.negate(Objects.isNull(valorBonus))) {
						valorOriginal = valorOriginal.subtract(valorBonus);
					}
					entrada.setValorPrepago(valorOriginal);
				}

				// The transaction value is cleared so that the amount travels only as the prepaid
				// value. Without an integration transaction value, that is the variable amount as
				// paid.
				entrada.setValorTransacao(null);
				entrada.setValorPrepago(valorOriginal);
			}
			entrada.setDataCliente(entradaIntegracao.getDataAbertura());
		} else {
			entrada.setDataCliente(dados.getStartProcess());
		}

	}

	/**
	 * Metodo que verifica se o valor do pre pago é fixo
	 */
	private boolean isPrePagoValorFixo() {
		// When no variable amount is held in the context, the card is treated as having a fixed
		// value.
		return Objects.isNull(Contexto.getContexto().getValorCartaoPrePagoVariavel());
	}

	@Override
	protected String getCodigoTransacao(Process dado) {

		// Requires an integration entry; its numeric operation is compared with each OperationEnum
		// key in turn.
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		if (entradaIntegracao.getOperacao() == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey().intValue()) {
			return "FG";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey().intValue()) {
			return "FM";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey().intValue()) {
			return "FR";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_DESATIVACAO_CARTAO_PREPAGO.getKey().intValue()) {
			return "E9";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey().intValue()) {
			// The combined activation and pre-authorization operation uses the pre-authorization
			// code during the consultation subflow and the activation code otherwise.
			if (Contexto.getContexto().isSubFluxoConsulta()) {
				return "FM";
			} else {
				return "FG";
			}
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_VENDA_FASTPIN.getKey().intValue()) {
			return "FJ";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RETORNO_FASTPIN.getKey().intValue()) {
			return "FL";
		} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey().intValue()) {
			return "FN";
		}

		// Any operation not matched above ends here.
		throw new IllegalStateException("Código da transação não encontrado");
	}

}
