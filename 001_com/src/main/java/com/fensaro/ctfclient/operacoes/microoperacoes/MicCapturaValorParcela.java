/*
 * Captures the value of each installment for an installment transaction and stores it in
 * EntradaApiTefC once it passes a total check. When the integration input controls installments,
 * the value comes from its first Parcela with no prompt. Otherwise the operator types it through
 * the peripherals and the digits are read as cents. An invalid typed value shows a message, and
 * the key pressed there decides between VALUE_NOT_VALID and USERCANCEL. isValidaValorParcela is
 * the check used by both paths, and it reads the entry value and installment count from the same
 * context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.Parcela;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Collection;

public class MicCapturaValorParcela{
	
	public static final String FILLED      = "FILLED";	
	public static final String SUCESS      = "SUCESS";
	public static final String USERCANCEL  = "USERCANCEL";
	public static final String UNECESSARY  = "UNECESSARY";
	public static final String VALUE_NOT_VALID  = "VALUE_NOT_VALID";
	public static final String VALUE_NOT_VALID_AC  = "VALUE_NOT_VALID_AC";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
		
		String retorno;
		EventoTeclado eventoTeclado;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		BigDecimal valorParcela;
		
		// A micro so deve ser executada quando a transacao for parcelada
		if(!Contexto.getContexto().getSaidaApiTefC().isParcela()){
			return UNECESSARY;
		}
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		if (Contexto.getContexto().getEntradaIntegracao() != null && 
				Contexto.getContexto().getEntradaIntegracao().isParcelasCtrl()){  
			
			Collection<Parcela> parcelas = Contexto.getContexto().getEntradaIntegracao().getParcelas();
			
			if (parcelas != null && !parcelas.isEmpty()){
				
				// Only the first element in iteration order is checked; any further Parcela
				// entries are not looked at.
				Parcela parcela = parcelas.iterator().next();
				
				if (isValidaValorParcela(Contexto.getContexto().getEntradaApiTefC().getValorTransacao(), parcela.getValor())) {
					Contexto.getContexto().getEntradaApiTefC().setValorParcela(parcela.getValor());
					return SUCESS;
				}
			}
			
			// Reached both when the list is null or empty and when the first value fails the
			// check, so both cases report the same integration error.
			Contexto.getContexto().setErroIntegracao(
					new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVAL1PAR_VALOR_INVALIDO,
							inter.getMessage(MessageEnum.CAPVALPAR_VALOR_INVALIDO)));
			
			return VALUE_NOT_VALID_AC;
		}
		
		LayoutDisplay displayModel = new LayoutDisplay(
    			inter.getMessage(MessageEnum.CAPVALPAR_VALOR_ENTRADA));
    	
		eventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_VALOR_PARCELA, false);

		if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
			return USERCANCEL;
		}
		
		// Only the characters the operator actually typed are kept: they are the tail of the read
		// string, so the start index is its length minus the typed count.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
	
		String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		
		// Empty input becomes "000", which yields 0.00 after the point shift instead of a parse
		// failure.
		if (digitos.equals("")){
			digitos = "000";
		}
		valorParcela = new BigDecimal(digitos);
		// The typed digits are cents: "12345" becomes 123.45.
		valorParcela = valorParcela.movePointLeft(2);
		
		if(!isValidaValorParcela(Contexto.getContexto().getEntradaApiTefC().getValorTransacao(), valorParcela)){
			
			retorno = exibeMensagem(perifericos, inter
					.getMessage(MessageEnum.CAPVALPAR_VALOR_INVALIDO));
			
			// The key the operator presses on the error message decides the result; any key other
			// than "ENTRA" is treated as a cancel.
			if (retorno.equals("ENTRA")) {
				return VALUE_NOT_VALID;
			} else {
				return USERCANCEL;
			}
			
		}else{
			Contexto.getContexto().getEntradaApiTefC().setValorParcela(valorParcela);
		}
		
		return SUCESS;
	}
	
	private String exibeMensagem(ControladorPerifericos perifericos, String messagem)
			throws ExcecaoNaoLocal {

		LayoutDisplay displayModel  = new LayoutDisplay(messagem);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);

		return eventoTeclado.getTeclaFinalizadora();
	}

	/**
	 * Accepts a value when installment value times installment count plus the entry value does not
	 * exceed the transaction value, and equality is accepted. Example: 33.34 × 3 + 0 = 100.02
	 * against 100.00 is rejected, while 33.33 × 3 = 99.99 is accepted.
	 */
	public boolean isValidaValorParcela(
		BigDecimal valorTransacao, BigDecimal valorParcela){
		
		BigDecimal valorEntrada  = Contexto.getContexto().getEntradaApiTefC().getValorEntrada();
		int numeroParcela        = Contexto.getContexto().getEntradaApiTefC().getNumeroParcelas();
		
		// A missing entry value counts as zero so the sum stays defined.
		if(valorEntrada == null){
			valorEntrada = new BigDecimal(0);
		}
		
		BigDecimal valorCalculado = ((valorParcela.multiply(new BigDecimal(numeroParcela))).add(valorEntrada));
		
		if(valorCalculado.compareTo(valorTransacao) == 1){
			return false;
		}else{
			return true;
		}
	}

}
