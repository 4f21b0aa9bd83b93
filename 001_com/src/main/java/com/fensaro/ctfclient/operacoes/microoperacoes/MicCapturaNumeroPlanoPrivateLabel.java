/*
 * Fills in the private-label plan number through one of two paths, chosen by whether the TEF
 * output carries a plan flag. Without a flag, a plan number already present returns FILLED, a
 * controlled automation value is copied, and otherwise the user is prompted. With a flag, the
 * Plano type and the flag decide whether capture is needed at all. If it is, an automation value
 * is used or the user is prompted. Keypad input shorter than two characters is rejected.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumeroPlanoPrivateLabel {

	public static final String SUCESS = "SUCESS"; 
	public static final String FILLED = "FILLED";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String NUMERO_PLANO_INVALIDO = "NUMERO_INVALIDO";
	public static final String NUMERO_PLANO_INVALIDO_AC = "NUMERO_INVALIDO_AC"; 
	

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		// A null TEF output also falls back to the legacy path.
		if (null != saidaApiTefC && null != saidaApiTefC.getFlagPlano()) {
			return flagFlow(dados);
		} else {
			return legacyFlow(dados);
		}
	}

	private String legacyFlow(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		if (entradaApiTefC.getNumPlano() != null) {
			return FILLED;
		} else if (Contexto.getContexto().getEntradaIntegracao() != null 
				&& Contexto.getContexto().getEntradaIntegracao().isNumeroPlanoCtrl()) {
			// The automation's value is stored without the two-character minimum that keypad input
			// must meet.
			entradaApiTefC.setNumeroPlano(Contexto.getContexto().getEntradaIntegracao().getNumeroPlano());
			return SUCESS;
		} else {
			return getUserInput(entradaApiTefC, dados, ConstantesApiAc.CAP_NUMERO_PLANO);
		}
	}
	
	private String flagFlow(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		ContextoCTFClient context = Contexto.getContexto();

		// The flag is upper-cased, so lowercase letter codes still match the patterns in
		// shouldCapture.
		if (shouldCapture(context.getPlano(), context.getSaidaApiTefC().getFlagPlano().toUpperCase())) {
			
			// Here any non-null automation value is used without checking isNumeroPlanoCtrl, and
			// the result is FILLED rather than SUCESS.
			if (null != context.getEntradaIntegracao() && null != context.getEntradaIntegracao().getNumeroPlano()) {
				context.getEntradaApiTefC().setNumPlano(context.getEntradaIntegracao().getNumeroPlano());
				return FILLED;
			} 
			
			return getUserInput(context.getEntradaApiTefC(), dados, ConstantesApiAc.CAP_CODIGO_PLANO);
		}
		
		return NOT_REQUIRED;
	}

	/**
	 * String.matches needs the whole flag to equal one listed code. For LOJISTA, "B" gives true
	 * while "BB" or "1" gives false. Any other Plano value, or a null argument, gives false.
	 */
	private boolean shouldCapture(Plano operationType, String plan) {
		
		if (null != operationType && null != plan) {
			
			if (operationType.equals(Plano.AVISTA)) {
				return plan.matches("1|5|6|7|B|C|D");
			} 
			
			if (operationType.equals(Plano.LOJISTA)) {
				return plan.matches("2|5|8|9|B|C|E");
			} else if (operationType.equals(Plano.ADMINISTRADORA)) {
				return plan.matches("3|6|8|A|B|D|E");
			}
		}

		return false;
	}

	private String getUserInput(EntradaApiTefC entradaApiTefC, com.fensaro.ctfclient.operacoes.Process dados,
			ConstantesApiAc.TipoCampo mask) throws ExcecaoNaoLocal {
		
		EventoTeclado input = dados.getPerifericos().getUserInput(dados, mask, MessageEnum.CAPNUMPLA_TITLE);
		
		if ("VOLTA".equals(input.getTeclaFinalizadora())) {
			return USERCANCEL;
		} else if (input.getStringLida().length() < 2) {
			return NUMERO_PLANO_INVALIDO;			
		} 
		
		entradaApiTefC.setNumPlano(input.getStringLida());
		
		return SUCESS;
	}
}
