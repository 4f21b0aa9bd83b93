package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

/**
 * 
 * Verifica se os servicos complementares de convenio combustivel devem ser
 * capturados mais de uma vez antes de ir para proximo servico de captura
 * 
 *
 */
public class MicJoinCapturaMaisServicos {
	
	public static String SUCCESS_CAPTURA_MAIS_SERVICOS = "SUCCESS_CAPTURA_MAIS_SERVICOS";
	public static String SUCCESS_CAPTURA_MAXIMA_ATINGIDA = "SUCCESS_CAPTURA_MAXIMA_ATINGIDA";
	public static String UNECESSARY = "UNECESSARY";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dados){
		
		// verifica se configurou conveio combustivel do host
		// verifica se o grupo e serviço. Se for produto, não executar
		// verifica se o servico foi capturado a quantidade de vezes especificada no agrupador 
		if (Contexto.getContexto().isConvenioCombustivelPosAutorizado() && 
				Contexto.getContexto().getEntradaApiTefC()
						.getListProdutoConvenioCombustivel().get(0).getTipo().equals("S")){
			
			if (Contexto.getContexto().getServicoAgrupadorConvenioCombustivel() != null) {
				logger.info("Captura de serviços, repetição " + Contexto.getContexto().getRepeticaoAtualCapturaServicos() + 
						" de " + Contexto.getContexto().getServicoAgrupadorConvenioCombustivel().getQuantidadeRepeticoes());
			}
			
			// The counter is advanced while it is below quantidadeRepeticoes. With 3 repetitions
			// and the counter at 2, this call returns MAIS_SERVICOS and sets 3, and the next call
			// reaches the maximum.
			if (Contexto.getContexto().getServicoAgrupadorConvenioCombustivel() != null && 
					Contexto.getContexto().getRepeticaoAtualCapturaServicos() < 
					Contexto.getContexto().getServicoAgrupadorConvenioCombustivel().getQuantidadeRepeticoes()){
				Contexto.getContexto().setRepeticaoAtualCapturaServicos(
						Contexto.getContexto().getRepeticaoAtualCapturaServicos()+1);
				return SUCCESS_CAPTURA_MAIS_SERVICOS;
			} else {
				// With the maximum reached, or no grouper set, capture moves to the next
				// additional-information order. The repetition counter is not reset here.
				Contexto.getContexto().setOrdemCapturaInformacaoAdicional(
						Contexto.getContexto().getOrdemCapturaInformacaoAdicional() + 1);
				return SUCCESS_CAPTURA_MAXIMA_ATINGIDA;
			}
		} else {
			return UNECESSARY;
		}

	}
}
