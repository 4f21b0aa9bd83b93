package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class CTFClientCore {
	/**
	 * Fills and returns the given output; a null input or terminal leaves those fields unchanged.
	 */
	private SaidaCTFClient getSaidaCTFClient(IdentTerminal ident,EntradaCTFClient entrada,SaidaCTFClient saidaCTFClient) {
		if(entrada!=null) {
			saidaCTFClient.setOperacao(entrada.getOperacao());
			saidaCTFClient.setDocumento(entrada.getNumeroCupom());
		}
		if(ident!=null) {
			saidaCTFClient.setEstabelecimento(ident.getEstabelecimento());
			saidaCTFClient.setLoja(ident.getLoja());
			saidaCTFClient.setTerminal(ident.getTerminal());
		}
		return saidaCTFClient;
	}
	
	private void trataByPass(EntradaCTFClientCtrl entradaIntegracaoCtrl) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// The transaction value is kept only when its flag is set; otherwise it is cleared.
		if(entradaIntegracaoCtrl.isValorTransacaoCtrl()) {
			entradaApiTefC.setValorTransacao(entradaApiTefC.getValorTransacao());
		}
		else {
			entradaApiTefC.setValorTransacao(null);
		}
		// Fields below are copied only while still empty and flagged, so values already present
		// win.
		if(entradaApiTefC.getInfo()==null) {
			if(entradaIntegracaoCtrl.isInfoCtrl()) {
				entradaApiTefC.setInfo(entradaIntegracaoCtrl.getInfo());
			}
		}
		if(entradaApiTefC.getValorDesconto()==null) {
			if(entradaIntegracaoCtrl.isValorDescontoCtrl()) {
				entradaApiTefC.setValorDesconto(entradaIntegracaoCtrl.getValorDesconto());
			}
		}
		if(entradaApiTefC.getValorAcrescimo()==null) {
			if(entradaIntegracaoCtrl.isValorAcrescimoCtrl()) {
				entradaApiTefC.setValorAcrescimo(entradaIntegracaoCtrl.getValorAcrescimo());
			}
		}

		if(Contexto.getContexto().getCartao()==null) {
			if(entradaIntegracaoCtrl.isModoEntradaCartaoCtrl()) {
				entradaApiTefC.setModoEntrada(entradaIntegracaoCtrl.getModoEntradaCartao());
			}
		}
		// With no plan in the context, more than one installment gives CDC when an entry value is
		// flagged, else ADMINISTRADORA; exactly one gives AVISTA.
		if(Contexto.getContexto().getPlano()==null) {
			if(entradaIntegracaoCtrl.isNumeroParcelasCtrl()) {
				int numeroParcelas=entradaIntegracaoCtrl.getNumeroParcelas();
				if(numeroParcelas>1) {
					if(entradaIntegracaoCtrl.isValorEntradaCtrl()) {
						// CDC, com valor de entrada
						Contexto.getContexto().setPlano(Plano.CDC);
						entradaApiTefC.setValorEntrada(entradaIntegracaoCtrl.getValorEntrada());
						entradaApiTefC.setNumeroParcelas(numeroParcelas);
					}
					else {
						// Parcelado administradora
						Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
						entradaApiTefC.setNumeroParcelas(numeroParcelas);
					}
				}
				else 
					if(numeroParcelas==1) {
					// A vista
						Contexto.getContexto().setPlano(Plano.AVISTA);
							if(entradaIntegracaoCtrl.isValorSaqueCtrl())
								entradaApiTefC.setValorCashBack(entradaIntegracaoCtrl.getValorSaque());
							entradaApiTefC.setNumeroParcelas(1);
						}
					else {
						entradaApiTefC.setNumeroParcelas(0);
						}
				
			}
		}
		// An NSU of 0 counts as unset.
		if(entradaApiTefC.getNsuCtf()==0) {
			if(entradaIntegracaoCtrl.isNsuCTFCtrl()) {
				entradaApiTefC.setNsuCtf(entradaIntegracaoCtrl.getNsuCTF());
			}
		}

		if(entradaApiTefC.getValorTaxaEmbarque()==null) {
			if(entradaIntegracaoCtrl.isValorTaxaEmbarqueCtrl()) {
				entradaApiTefC.setValorTaxaEmbarque(entradaIntegracaoCtrl.getValorTaxaEmbarque());
			}
		}
		if(entradaApiTefC.getValorTaxaServico()==null) {
			if(entradaIntegracaoCtrl.isValorTaxaServicoCtrl()) {
				entradaApiTefC.setValorTaxaServico(entradaIntegracaoCtrl.getValorTaxaServico());
			}
		}
		
	}
}
