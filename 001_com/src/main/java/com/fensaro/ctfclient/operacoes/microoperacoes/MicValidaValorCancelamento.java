/*
 * Validates a cancellation amount against the limits in the API TEF output and picks the next step
 * of the cancellation flow. The amount is compared first with the maximum cancellable value, then
 * with the original transaction value, and finally, for partial cancellation, with the total
 * already cancelled. A breach either records an integration error and returns ERROR_AC for
 * multi-terminal integrations, or shows a message to the operator. The finishing key of that
 * message then chooses between retrying as a partial cancellation and USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicValidaValorCancelamento {

	public static final String UNECESSARY = "UNECESSARY";
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String CANCELAMENTO_PARCIAL = "CANCELAMENTO_PARCIAL";
	public static final String VERIFICAR_FINANCIAMENTO = "VERIFICAR_FINANCIAMENTO";
	public static final String EXIBIR_DADOS_CANCELAMENTO = "EXIBIR_DADOS_CANCELAMENTO";
	public static final String ERROR = "ERROR";
	public static final String ERROR_AC = "ERROR_AC";

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		// Multi-terminal mode holds only when an integration input exists and flags it. In most
		// branches it makes errors go to the context, and the flow returns ERROR_AC without a
		// prompt.
		boolean multiTerminal = Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isMultiTerminal();
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		boolean parcialHabilitado = Contexto.getContexto().getSaidaApiTefC().isCancelamentoParcial();
		
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		BigDecimal valorTransacao = entradaApiTefC.getValorTransacao();
		BigDecimal valorCancelamento = entradaApiTefC.getValorCancelamento();
		// Without a maximum from the output, the transaction value itself is the ceiling; without
		// a percentage, the allowed excess is zero.
		BigDecimal valorMaxQPodeCancelar = valorTransacao;
		BigDecimal percentualMaxQPodeCancelar = new BigDecimal(0);
		if (saidaApiTefC.getValorMaxCancelamento() != null) {
			valorMaxQPodeCancelar = saidaApiTefC.getValorMaxCancelamento();
		}
		if (saidaApiTefC.getPercentualMaxCancelamento() != null) {
			percentualMaxQPodeCancelar = saidaApiTefC.getPercentualMaxCancelamento();
		}
		// Dividing by 100 always gives an exact decimal, so BigDecimal.divide needs no rounding
		// mode here.
		BigDecimal porcentagem = percentualMaxQPodeCancelar.divide(new BigDecimal(100));
		// valorPercentual is the transaction value raised by the percentage: 200.00 with 10 gives
		// 0.1, and 200.00 + 20.00 = 220.00.
		BigDecimal valorPercentual = valorTransacao.add(valorTransacao.multiply(porcentagem));
		//valor de cancelamento maior que o valor maximo permitido para cancelamento
		
		if(valorCancelamento.compareTo(valorMaxQPodeCancelar) == 1){
			// In this branch the multi-terminal error is recorded, but the operator message is
			// still shown and its key decides the result.
			if (multiTerminal) {				
				Contexto.getContexto()
						.setErroIntegracao(new CodigoErroIntegracao(
								CodigoErroIntegracaoEnum.VALOR_MAIOR_QUE_PERMITIDO_PARA_CANCELAMENTO,
								"O VALOR E MAIOR QUE O VALOR PERMITIDO PARA CANCELAMENTO"));
			}
			
			String continuaFluxo = exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE),perifericos);
			
			// Only the ENTRA key continues; any other finishing key is treated as a user
			// cancellation.
			if(continuaFluxo.equals("ENTRA")){
				if(parcialHabilitado){
					return CANCELAMENTO_PARCIAL;
				} else {
					// Without partial cancellation, the transaction date, NSU, amounts and card
					// are cleared in the context before ERROR is returned.
					entradaApiTefC.setDataTransacao(null);
					entradaApiTefC.setNsuCtf(-1);
					entradaApiTefC.setValorTransacao(null);
					entradaApiTefC.setValorCancelamento(null);
					Contexto.getContexto().resetCartao();
					return ERROR;
				}
				
			} else {
				return USER_CANCEL;
			}
			
			//valor de cancelamento maior que o valor da transacao original
		}else if(valorCancelamento.compareTo(valorTransacao) == 1){
			if(parcialHabilitado){
				//O valor nao deve ultrapassar o percentual de cancelamento
				if(valorCancelamento.compareTo(valorPercentual) == 1  ){
					if (multiTerminal) {				
						Contexto.getContexto()
								.setErroIntegracao(new CodigoErroIntegracao(
										CodigoErroIntegracaoEnum.VALOR_MAIOR_QUE_PERCENTUAL_PARA_CANCELAMENTO,
										"O VALOR E MAIOR QUE O PERCENTUAL PARA CANCELAMENTO"));
						return ERROR_AC;
					}else{
						String continuaFluxo = exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE),perifericos);
						if(continuaFluxo.equals("ENTRA")){
							if(parcialHabilitado){
								return CANCELAMENTO_PARCIAL;
							} else {
								return ERROR;
							}
							
						} else {
							return USER_CANCEL;
						}
					}
				}else{
					//Se for transacao financiada deve verificar o financiamento
					if(Contexto.getContexto().isTransacaoSemLog()){
						return VERIFICAR_FINANCIAMENTO;
					}else{
						return EXIBIR_DADOS_CANCELAMENTO;
					}					
				}
			}else{
				if (multiTerminal) {				
					Contexto.getContexto()
							.setErroIntegracao(new CodigoErroIntegracao(
									CodigoErroIntegracaoEnum.VALOR_CANCELAMENTO_MAIOR_QUE_VALOR_ORIGINAL,
									"O VALOR DO CANCELAMENTO E MAIOR QUE O VALOR DA TRANSACAO ORIGINAL"));
					return ERROR_AC;
				}else {
					String continuaFluxo = exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE),perifericos);
					if(continuaFluxo.equals("ENTRA")){
						return CANCELAMENTO_PARCIAL;
					} else {
						return USER_CANCEL;
					}
				}				
			}
		}else{
			//Se for transacao financiada deve verificar o financiamento
			if(Contexto.getContexto().isTransacaoSemLog()){
				return VERIFICAR_FINANCIAMENTO;
			}else{
				// Valor de cancelamento nao excede o valor original
				if(parcialHabilitado){
					//Caso o valor digitado mais a soma dos cancelamentos anteriores
					//ultrapasse o percentual ou o valor maximo permitido, retorna erro
					BigDecimal valorJaCancelado;
					// A missing already-cancelled total counts as zero.
					if(saidaApiTefC.getValorJaCancelado() != null){
						valorJaCancelado = saidaApiTefC.getValorJaCancelado();
					}else{
						valorJaCancelado = new BigDecimal(0);
					}
					BigDecimal valorTotalCancelamento = valorCancelamento.add(valorJaCancelado);
					
					// The running total must respect both limits. With a transaction of 100 and no
					// percentage or maximum, 60 already cancelled plus 50 typed gives 110, which
					// is above 100 and fails.
					if(valorTotalCancelamento.compareTo(valorPercentual) == 1 || valorTotalCancelamento.compareTo(valorMaxQPodeCancelar) == 1  ){
						if (multiTerminal) {				
							Contexto.getContexto()
									.setErroIntegracao(new CodigoErroIntegracao(
											CodigoErroIntegracaoEnum.VALOR_CANCELAMENTO_E_CANCELADO_MAIOR_QUE_PERCENTUAL_PARA_CANCELAMENTO,
											"O VALOR DO CANCELAMENTO SOMADO AO VALOR JA CANCELADO E MAIOR QUE O PERCENTUAL PARA CANCELAMENTO"));
							return ERROR_AC;
						}else {	
							String continuaFluxo = exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE),perifericos);
							if(continuaFluxo.equals("ENTRA")){
								return CANCELAMENTO_PARCIAL;
							} else {
								return USER_CANCEL;
							}
						}
					}else{
						return EXIBIR_DADOS_CANCELAMENTO;
					}				
					
				}else{
					// Without partial cancellation, an amount up to the original value goes
					// straight to showing the cancellation data.
					return EXIBIR_DADOS_CANCELAMENTO;
				}				
			}
		}
	}

	/**
	 * Shows the message, waits for confirmation on the peripherals and returns the key that ended
	 * it, such as ENTRA.
	 */
	private String exibeMensagem(String messagem, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(messagem);		
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);
		
		return eventoTeclado.getTeclaFinalizadora();
	}
}
