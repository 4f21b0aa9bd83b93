/*
 * Asks the operator one yes/no question after a credit installment simulation. On yes, it writes
 * the selected simulation's receipt into the output. It returns a state string that tells the
 * caller whether receipts were produced or a new simulation question comes next.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.Language;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicComprovanteSimulacaoCrediario {

	/**
	 * The only two results execute can return.
	 */
	public static final String COMPROVANTES_GERADOS = "COMPROVANTES_GERADOS";
	public static final String PERGUNTA_NOVA_SIMULACAO = "PERGUNTA_NOVA_SIMULACAO";
	
	
	private void gerarComprovantes(Process processo){
		ProdutoSimulacaoCrediario simulacao = Contexto.getContexto().getProdutoSimulacaoCrediarioSelecionado();
		
		if(simulacao!=null){
			// Writes the coupon text returned for argument 38 into output subfield 162. With no
			// simulation selected in Contexto nothing is written, yet execute still returns
			// COMPROVANTES_GERADOS.
			processo.getApitef().insereSubcampoSaida(162, simulacao.getCupom(38));
		}
		
	}

	public String execute(Process processo) throws ExcecaoNaoLocal {
		
		Language lang = InternacionalizacaoUtil.getInstance().getLanguage();
		
		// Only the question text depends on the operation type. Both branches answer yes and no in
		// the same way.
		if(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())){

			String msgImprimir = lang.getMessage(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_IMPRIMIR);
			if(processo.getPerifericos().perguntaSimNao(processo, msgImprimir)){
				gerarComprovantes(processo);
				return COMPROVANTES_GERADOS;
			}else {
				return PERGUNTA_NOVA_SIMULACAO;
			}
			
		}else{
			String msgImprimir = lang.getMessage(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_CONTRATAR);
			
			if(processo.getPerifericos().perguntaSimNao(processo, msgImprimir)){
				gerarComprovantes(processo);
				return COMPROVANTES_GERADOS;
			}else {
				return PERGUNTA_NOVA_SIMULACAO;
			}
		}

	}

}
