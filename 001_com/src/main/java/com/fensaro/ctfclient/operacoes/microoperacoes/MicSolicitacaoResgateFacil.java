/*
 * Easy redemption request that runs the inherited genericExecute. When that yields ERROR with
 * reply code S0 or 0S0 and the input has no additional information yet, it copies the reply's NSU
 * values into the input and returns INFORMACOES_ADICIONAIS. Otherwise the inherited result is
 * returned unchanged.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicSolicitacaoResgateFacil extends MicAbstractTrataRetornoRespostaAutorizadora {
	
	public static final String INFORMACOES_ADICIONAIS = "INFORMACOES_ADICIONAIS";
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		
		String result = super.genericExecute(dados);
		
		if(result.equals("ERROR")) {
			SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
			EntradaApiTefC entradaApiTefC =  Contexto.getContexto().getEntradaApiTefC();
			
			// Requiring null additional information means a later run whose input already carries
			// it keeps the ERROR result.
			if(entradaApiTefC != null && entradaApiTefC.getInformacoesAdicionais() == null) {
				
				if("S0".equals(saidaApiTefC.getCodigoRespostaAutorizadora()) || "0S0".equals(saidaApiTefC.getCodigoRespostaAutorizadora())) {
					// The CTF NSU is copied as both the current and the original transaction NSU,
					// alongside the authorization NSU.
					entradaApiTefC.setNsuCtf(saidaApiTefC.getNsuCTF());
					entradaApiTefC.setNsuCtfTransacaoOriginal(saidaApiTefC.getNsuCTF());
					entradaApiTefC.setNsuAutorizacao(saidaApiTefC.getNsuAutorizacao());
					return INFORMACOES_ADICIONAIS;
				}
			}
		} 					
				
		
		return result;
	}

	@Override
	protected String getCodigoTransacao(Process dados){
		
		// Regular redemption maps to 6T and its statement variant to 6U; any other type throws.
		if(OperationEnum.OP_RESGATE_FACIL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6T";			
		}else if(OperationEnum.OP_RESGATE_FACIL_EXTRATO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6U";
		}else {
			throw new IllegalStateException("Código de transação não encontrada.");
		}
		
	}
}
