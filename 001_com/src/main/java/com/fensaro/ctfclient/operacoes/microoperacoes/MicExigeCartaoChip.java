/*
 * Lets a flow continue only when the card in the shared context was read as chip. Otherwise it
 * shows an error on the peripherals, waits for the operator to confirm, clears the card from the
 * context and returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicExigeCartaoChip {
		
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	public String execute(Process dados) throws ExcecaoNaoLocal {
		if(Contexto.getContexto().getCartao() == Cartao.CHIP){
			return SUCCESS;
		}
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		String mensagem; 
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
				
		// A chip-update operation gets its own invalid-mode message, and any other operation type
		// gets the generic chip-required message.
		if(OperationEnum.OP_ATUALIZACAO_CHIP.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			mensagem = inter.getMessage(MessageEnum.EXICARCHIP_MODO_INVALIDO_ERROR);
		}
		else{
			mensagem = inter.getMessage(MessageEnum.EXICARCHIP_ERROR);
		}
		
		LayoutDisplay displayModel = new LayoutDisplay(mensagem);
		
		perifericos.confirmaDado(displayModel);
		
		// The card is cleared only on the ERROR path and after the confirmation, so a later check
		// of the context no longer sees the rejected card.
		Contexto.getContexto().resetCartao();
		
		return ERROR;
	}
}
