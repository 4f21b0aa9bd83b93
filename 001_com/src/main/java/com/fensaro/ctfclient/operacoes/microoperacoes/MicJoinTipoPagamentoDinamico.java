/*
 * Maps the numeric payment type held in the shared Contexto singleton to an outcome string that
 * selects the next payment flow. Values 1 to 6 each map to one outcome. For 4 and 5 the
 * isCorbanExecutaSubfluxos flag chooses between the plain and the FLUXO_PROPRIO outcome, and any
 * other value yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Esta micro operação permite direcionar para o fluxo correto de pagamento conforme o tipo de
 * pagamento definido no contexto.
 */
public class MicJoinTipoPagamentoDinamico {

	public static final String SUCESS_PAGAMENTO_DINHEIRO = "SUCESS_PAGAMENTO_DINHEIRO";
	public static final String SUCESS_PAGAMENTO_CHEQUE = "SUCESS_PAGAMENTO_CHEQUE";
	public static final String SUCESS_PAGAMENTO_CHEQUE_BANCO = "SUCESS_PAGAMENTO_CHEQUE_BANCO";
	public static final String SUCESS_PAGAMENTO_DEBITO = "SUCESS_PAGAMENTO_DEBITO";
	public static final String SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO = "SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO";
	public static final String SUCESS_PAGAMENTO_CREDITO = "SUCESS_PAGAMENTO_CREDITO";
	public static final String SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO = "SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO";
	public static final String SUCESS_PAGAMENTO_CARTAO_PROPRIO = "SUCESS_PAGAMENTO_CARTAO_PROPRIO";
	public static final String ERROR = "ERROR";

	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) {
		
		// Read once before the chain but used only for types 4 and 5; e.g. type 5 with the flag
		// true returns SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO, with it false
		// SUCESS_PAGAMENTO_CREDITO.
		final boolean isCorbanExecutaSubfluxos = Contexto.getContexto().isCorbanExecutaSubfluxos();
		
		// getTipoPagamento is read again in every test, so the chosen branch assumes Contexto is
		// not changed by another thread during the call.
		if ( Contexto.getContexto().getTipoPagamento() == 1 ) {
			return SUCESS_PAGAMENTO_DINHEIRO;
		} else if ( Contexto.getContexto().getTipoPagamento() == 2 ) {
			return SUCESS_PAGAMENTO_CHEQUE;
		} else if ( Contexto.getContexto().getTipoPagamento() == 3 ) {
			return SUCESS_PAGAMENTO_CHEQUE_BANCO;
		} else if ( Contexto.getContexto().getTipoPagamento() == 4 ) {
			if ( isCorbanExecutaSubfluxos ) {
				return SUCESS_PAGAMENTO_DEBITO_FLUXO_PROPRIO;
			} else {
				return SUCESS_PAGAMENTO_DEBITO;
			}
		} else if ( Contexto.getContexto().getTipoPagamento() == 5 ) {
			if ( isCorbanExecutaSubfluxos )
			{
				return SUCESS_PAGAMENTO_CREDITO_FLUXO_PROPRIO;
			} else {
				return SUCESS_PAGAMENTO_CREDITO;
			}
		} else if ( Contexto.getContexto().getTipoPagamento() == 6 ) {
			return SUCESS_PAGAMENTO_CARTAO_PROPRIO;
		}
		// Reached for every value outside 1 to 6, including zero and negatives.
		return ERROR;
	}

}
