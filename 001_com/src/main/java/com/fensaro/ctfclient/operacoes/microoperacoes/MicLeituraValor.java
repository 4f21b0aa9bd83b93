/*
 * Gets the transaction amount for the current operation and returns a status string that tells the
 * caller how it was obtained. An amount already in the shared context's API input, or a
 * variable-value prepaid balance query, ends the step at once. Integration input can then supply
 * the amount, skip it, or fail because it is mandatory. Otherwise the operator types it on the
 * keypad: the typed digits are read as cents, checked against the prepaid range when relevant, and
 * written back to the context's API input. valorObrigatorioAc decides whether a missing
 * integration amount is an error.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.IExecutable;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class MicLeituraValor implements IExecutable {

	public static final String SUCESS ="SUCESS";
	public static final String FILLED ="FILLED";
	public static final String INVALID_NUMBER ="INVALID_NUMBER";
	public static final String USERCANCEL ="USERCANCEL";
	public static final String ERROR_AC ="ERROR_AC";
	public static final String NOT_REQUIRED ="NOT_REQUIRED";
	public static final String CONSULT ="CONSULT";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// An amount that is already present skips the prompt. For a variable-value prepaid card it
		// is also copied into the prepaid value, so both context fields hold the same amount.
		if (entradaApiTefC.getValorTransacao() != null){
			if (TransactionOperationRules.isCartaoPrePagoValorVariavel()){
				Contexto.getContexto().setValorCartaoPrePagoVariavel(entradaApiTefC.getValorTransacao());
			}
			return FILLED;
		} else if (TransactionOperationRules.isConsultaPrePagoVariavel()) {
			return CONSULT;
		}

		// Integration input is checked only when no amount was already filled. When it is absent,
		// the flow goes straight to the keypad prompt.
		if (Contexto.getContexto().getEntradaIntegracao() != null) {

			// An amount flagged by the integrator is taken as is, with no prompt and no range
			// check.
			if (Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl()){
				Contexto.getContexto().getEntradaApiTefC().setValorTransacao(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());

				return SUCESS;
			} else {

				// Generic-transaction processes running the "other transactions" or generic
				// operation need no amount. Both conditions must hold, so other process types
				// still reach the mandatory check.
				if (isProcessTransacoesGenericas(dados)  && (OperationEnum.OP_OUTRAS_TRANSACOES.getKey().equals(Contexto.getContexto().getEntradaIntegracao().getOperacao())
				|| OperationEnum.OP_GENERICA.getKey().equals(Contexto.getContexto().getEntradaIntegracao().getOperacao()))) {

					return NOT_REQUIRED;

				} else {

					// When the integrator gave no amount and the operation requires one, an error
					// code is stored in the context instead of prompting. Operations that do not
					// require it fall through to the keypad.
					if (valorObrigatorioAc(confCTFClient,OperationEnum.getEnumByKey(Contexto.getContexto().getEntradaIntegracao().getOperacao()))) {

						Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_NAO_INFORMADO, "VALOR NAO INFORMADO"));
						return ERROR_AC;

					} 

				}

			}
		}


		ControladorPerifericos perifericos = dados.getPerifericos();

		String messageFirstLine = "";
		String messageSecondLine = "";

		// The prepaid variable-value prompt shows the allowed range as a second line, formatted
		// with the default locale's currency format.
		if (TransactionOperationRules.isCartaoPrePagoValorVariavel()) {

			SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

			messageFirstLine = inter.getMessage(MessageEnum.LEIVAL_TITLE);
			NumberFormat nf = NumberFormat.getCurrencyInstance();
			messageSecondLine = nf.format(saidaApiTefC.getValorMinimoPrePago()) + " ATE " + nf.format(saidaApiTefC.getValorMaximoPrePago());

		} else if (confCTFClient.isIntegracaoAndroid() && (Contexto.getContexto().getEntradaIntegracao() == null || Contexto.getContexto().getEntradaIntegracao().getOperacao() != OperationEnum.OP_CANCELAMENTO_GENERICO.getKey().intValue())){

			messageFirstLine = "VALOR TRANSACAO";

		} else {
			messageFirstLine = inter.getMessage(MessageEnum.LEIVAL_TITLE);
		}

		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(messageFirstLine));
		// Only the prepaid branch sets a second line, so the other prompts show a single line.
		if (BooleanUtils.negate(messageSecondLine.isEmpty())) displayModel.addLinha(new Linha(messageSecondLine));

		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_VALOR_TRANSACAO, true, 3, false);

		// The "VOLTA" finishing key ends the step without changing the stored amount.
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USERCANCEL;
		}

		// Only the last typed characters are the digits. For example, a 7-character read string
		// with 4 typed characters gives inicioDigitado = 3, so the substring keeps the last 4.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

		// Tratamento de erro na leitura: valor vazio ou zero e invalido
		String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		// An empty digit string means nothing was typed.
		if (digitos.equals("")) {
			return INVALID_NUMBER;
		}

		// A substring that is not a plain number makes the BigDecimal constructor throw
		// NumberFormatException.
		BigDecimal valor = new BigDecimal(digitos);
		// The digits parse with scale 0, so equals against BigDecimal(0) catches inputs such as
		// "0" or "000".
		if (valor.equals(new BigDecimal(0))) {
			return INVALID_NUMBER;
		}

		// The typed digits are cents: "1250" becomes 12.50.
		valor = valor.movePointLeft(2);

		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		if (TransactionOperationRules.isCartaoPrePagoValorVariavel()) {
			// The range is inclusive at both ends. With a minimum of 10.00 and a maximum of
			// 500.00, 9.99 is rejected and 10.00 is accepted.
			if (valor.compareTo(saidaApiTefC.getValorMinimoPrePago()) < 0 || valor.compareTo(saidaApiTefC.getValorMaximoPrePago()) > 0) {
				return INVALID_NUMBER;
			}
			Contexto.getContexto().setValorCartaoPrePagoVariavel(valor);
		}

		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(valor);

		return SUCESS;
	}

	private boolean isProcessTransacoesGenericas(com.fensaro.ctfclient.operacoes.Process dados) {
		return dados instanceof ProcessTransacoesGenericas;
	}

	/**
	 * Returns false for every operation under Android integration and for the operations listed in
	 * either switch. It returns true for all other operations.
	 */
	private boolean valorObrigatorioAc(ConfCTFClient confCTFClient, OperationEnum operation) {
		// O valor nunca é requerido na integração via android.
		boolean valorObrigatorio = true;

		if (confCTFClient.isIntegracaoAndroid()) {
			return false;
		}

		// The first switch returns false directly. The second clears the flag for its own list.
		// Both produce the same result.
		switch (operation) {
			case OP_DOTZ_ACUMULO:
			case OP_DOTZ_RESGATE:
			case OP_RESGATE_FACIL_EXTRATO:
			case OP_CONFIRMACAO_PRE_AUT_GENERICO:
				return false;
		}

		switch (operation) {
			case OP_CANCELAMENTO_GENERICO:
				valorObrigatorio = false;	
				break;
			case OP_CANCELAMENTO_DIGITADO:
				valorObrigatorio = false;	
			break;	
			case OP_ESTORNO_PAG:
				valorObrigatorio = false;	
			break;	
			case OP_COMPRA_CREDITO_DIGITAL:
				valorObrigatorio = false;	
			break;	
			case OP_TROCO_SURPRESA:
				valorObrigatorio = false;	
			break;	
			case OP_TEF_IP_MENU_ADM:
				valorObrigatorio = false;	
			break;	
			case OP_DEPOSITO_COM_DOCUMENTO:
				valorObrigatorio = false;	
			break;	
			case OP_DEPOSITO_COM_CARTAO:
				valorObrigatorio = false;	
			break;	
			case OP_PAGAMENTO_FATURA_CARTAO:
				valorObrigatorio = false;	
			break;	
			case OP_CAPTURA_CREDITO:
				valorObrigatorio = false;	
			break;	
			case OP_ATIVACAO_CARTAO_PREPAGO:
				valorObrigatorio = false;	
			break;	
			case OP_RECARGA_CARTAO_PREPAGO_POSA:
				valorObrigatorio = false;
			break;
			case OP_RESGATE_CARTAO_PREPAGO_POSA:
				valorObrigatorio = false;	
			break;	
			case OP_RESGATE_BR_PREMMIA:
				valorObrigatorio = false;	
			break;	
			case OP_PAGAMENTO_DINHEIRO_BR_PREMMIA:
				valorObrigatorio = false;
				break;
		}

		return valorObrigatorio;
	}
}
