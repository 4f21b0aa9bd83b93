/*
 * Sends an undo for the current transaction through the Process's TEF API, taking its inputs from
 * the shared Contexto. It first reads a transaction number; if that fails, it records an
 * integration error and returns ERROR without sending anything. Otherwise it fills the shared
 * input with the number, the original NSU and, when host communication status is 0, the chip
 * decision, then sends the undo. Afterwards it may rewrite the context output's display text and
 * return code from the response type or the chip error code. It returns SUCCESS once the undo is
 * sent, whatever the undo's own return code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicDesfazimentoOperacaoTransacaoCorrente {
	
	public final static String SUCCESS = "SUCCESS";
	public final static String ERROR = "ERROR";
	
	public final static String MSG_TENTE_NOVAMENTE = "TENTE NOVAMENTE";
	
	private final static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
    	
    	IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
    	EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
    	
    	SaidaApiTefC saidaNumTrans = dados.getApitef().getTransactionNumber(ident, entradaApiTefC);
    	
    	if (saidaNumTrans.getRetorno() != 0) {
    		logger.error("Não foi possível ler o código da última transação.");
    		
    		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_OBTER_NUM_TRANSACAO, MSG_TENTE_NOVAMENTE));
    		
    		return ERROR;
    	}
    	
    	// The number stored here travels in the same entradaApiTefC object that the undo call
    	// below receives.
    	entradaApiTefC.setNumeroTransacao(saidaNumTrans.num_trans());
    	
    	SaidaApiTefC saidaOriginal = Contexto.getContexto().getSaidaApiTefC();
    	
    	//pegar nsu_ctf da transação atual pois o de desfazimento deve ser preenchido com o da transação atual
    	if (saidaOriginal != null) {
    		// With no original output in the context, the NSU field keeps whatever value the input
    		// already held.
    		entradaApiTefC.setNsuCtfTransacaoOriginal(saidaOriginal.getNsuCTF());
    	}
    	
    	if (entradaApiTefC.getStatusComunicacaoHost() == 0) {
    		PinInfo pinInfo = Contexto.getContexto().getPinInfo();
    		
    		if (pinInfo != null) {
    			// Only the first character of the padded decision value becomes the chip decision.
    			entradaApiTefC.setDecisaoChip(StringUtil.completaString(pinInfo.getDecisaoFinishChip() + "", 1, ' ', 3).toCharArray()[0]);
    		}
    		
    	}
    	
    	if (entradaApiTefC.getMotivoDesfazimento() != 0) {
    		logger.info("Motivo do desfazimento: " + entradaApiTefC.getMotivoDesfazimento());
    	}
    	
    	logger.info("enviando transação de desfazimento");
    	SaidaApiTefC saida = dados.getApitef().desfazimento(ident, entradaApiTefC);
    	logger.info("transação de desfazimento enviada: " + saida.getRetorno());
    	
    	// Only a standalone undo operation replaces the context output with the undo's reply. For
    	// any other operation the context keeps the original transaction's output, which the
    	// message rewriting below then edits.
    	if (entradaIntegracao != null && (entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey().intValue() || entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey().intValue())) {
    		//setar saida na integração
    		Contexto.getContexto().setSaidaApiTefC(saida);
    	}
    	
    	logger.debug("Número da transação: " + entradaApiTefC.getNumeroTransacao());
    	logger.debug("Motivo da rejeição: " + entradaApiTefC.getTipoResposta());
    	
    	//Função para validar caso o Host Rejeite a transação, o MA deverá desfazer e alterar o RETORNO_MA e irá alterar o DISPLAY 
		if (entradaApiTefC.getTipoResposta() != null && entradaApiTefC.getTipoResposta().equals("2")) {
			String mensagem;
			
			// The issuer message is chosen only for chip or contactless EMV cards whose acquirer
			// network code parses to 2; every other case gets the card message.
			if ( ( Contexto.getContexto().getCartao() == Cartao.CHIP || Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV ) && Integer.parseInt(entradaApiTefC.getCodigoRedeAdquirenteChip()) == 2) {
				mensagem = "TRANSACAO NEGADA LIGUE EMISSOR";
			} else {
				mensagem = "TRANS. NAO AUT. PELO CARTAO";
			}
			
			// The message length is padded to four characters with '0' and placed before the text,
			// so the display field carries its own length; the second message has 27 characters.
			String mensagemFormatada = StringUtil.completaString(mensagem.length() + "", 4, '0', 3);
        	Contexto.getContexto().getSaidaApiTefC().setDisplayCTF(mensagemFormatada + mensagem);
        	Contexto.getContexto().getSaidaApiTefC().setRetorno(11);
			logger.debug("Mensagem Formatada Display CTF: " + mensagemFormatada);
		//Função que valida o retorno do chip.
		} else if (Contexto.getContexto().getErrorCode() > 0) { // quando o erro não é zero mostra a mensagem de erro do cartão
			
			String msg = StringUtil.completaString("" + "ERRO NO CARTAO COM CHIP".length(), 4, '0', 3);
			
			Contexto.getContexto().getSaidaApiTefC().setDisplayCTF(msg + "ERRO NO CARTAO COM CHIP");
			Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
		}
    	
    	return SUCCESS;
	}
	
}
