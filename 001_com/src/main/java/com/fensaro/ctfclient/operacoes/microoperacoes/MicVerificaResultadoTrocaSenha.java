/*
 * For a chip-card PIN change, reads the first character of the issuer script result (ISR) from the
 * context's EntradaApiTefC to tell whether the card applied the new PIN. The check runs only when
 * the FinishChip decision is 0 and the context's operation type matches the PIN-change
 * description. An ISR starting with '2' or '1' puts a length-prefixed message in the CTF display
 * field of SaidaApiTefC; a failure also forces return 5 and sets the message asking the customer
 * to remove the card.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe responsavel por verificar se a troca de senha para cartao chip ocorreu
 * como esperado
 * 
 */
public class MicVerificaResultadoTrocaSenha {

  
  
  /**
   * SUCCESS_APPROVED and SUCCESS_DENIED report what the ISR says; UNECESSARY covers every case
   * where no verdict is reached, including an empty or unexpected ISR.
   */
  public static final String SUCCESS_APPROVED = "SUCCESS_APPROVED";
  public static final String SUCCESS_DENIED = "SUCCESS_DENIED";
  public static final String UNECESSARY = "UNECESSARY";

  private static final String TROCA_SENHA_OK = "2";
  private static final String TROCA_SENHA_FALHA = "1";
  
  private static final String MSG_TROCA_SENHA_OK = "SUCESSO NA TROCA DE SENHA";
  private static final String MSG_TROCA_SENHA_FALHA = "FALHA NA TROCA DE SENHA";
  
  // logger
  private static MinoniaLogger logger;

  static {
    logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
  }


  public String execute(com.fensaro.ctfclient.operacoes.Process dados) {

    EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
    SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

    // o ISR so e validado quando a decisao do FinishChip e 0
    if (Contexto.getContexto().getPinInfo().getDecisaoFinishChip() != 0)
      return UNECESSARY;

    String isr = entrada.getIssuerScriptResult();
    // The operation type is compared with the description string of OP_TROCA_SENHA, not with its
    // key.
    if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_TROCA_SENHA.getDescription())) {
    	// validação da troca de senha
    	if(isr != null && isr.length() > 0) {
    		if(isr.substring(0,1).equals(TROCA_SENHA_OK)) {
    			montaMsgDisplay(saida, MSG_TROCA_SENHA_OK);
    			return SUCCESS_APPROVED;
    		} else if(isr.substring(0,1).equals(TROCA_SENHA_FALHA)) {
                Contexto.getContexto().getSaidaApiTefC().setRetorno(5);
                Contexto.getContexto()
                        .setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(
                                MessageEnum.REMCAR_TRANS_NAO_APROV));
                montaMsgDisplay(saida, MSG_TROCA_SENHA_FALHA);
                return SUCCESS_DENIED;
    		} else {
    			logger.warn("Saida inesperada do ISR: '"+ isr.substring(0,1) + "'");
    			return UNECESSARY;
    		}
    	} else {
    		logger.info("ISR vazio");
    		return UNECESSARY;
    	}
    	
	    	
    } else {
    	logger.info("Validação do ISR não será realizada");
    	return UNECESSARY;
    }
    
  }
  
  /**
   * Adds the message length in front of the message, first passing it through
   * StringUtil.completaString with width 4 and fill character '0'; for the 25-character success
   * text, the string "25" is completed this way. A null or empty message leaves the display field
   * unchanged.
   */
  public void montaMsgDisplay(SaidaApiTefC saida, String msg) {
	  if(msg != null && msg.length() > 0) {
		  String tam = String.valueOf(msg.length());
		  tam = StringUtil.completaString(tam, 4, '0', 3);
		  msg = tam + msg;
		  saida.setDisplayCTF(msg);  
	  }
  }

}
