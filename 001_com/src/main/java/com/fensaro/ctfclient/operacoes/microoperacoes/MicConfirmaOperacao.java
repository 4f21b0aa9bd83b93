/*
 * Confirms a finished transaction as operation 80, using data saved under the integration
 * transaction number and the terminal identity from the context. If the saved record marks a
 * remote POS pinpad with POSTef integration mode 2 or 3, nothing is sent, and the context gets an
 * output with retorno 0. Otherwise the context's EntradaApiTefC is filled from the record, MAD
 * data is added when the integration input asks for it, and confirmacao is sent. Return codes 0,
 * 10 and 13 give SUCESS, with 10 rewritten to 0; any other code gives FAIL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.PersistService;

import java.util.ArrayList;
import java.util.List;

public class MicConfirmaOperacao {
	public static final String SUCESS = "SUCESS";
	public static final String FAIL = "FAIL";
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);


	public String execute(com.fensaro.ctfclient.operacoes.Process dado) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// The PersistService key is the integration transaction number as text, paired with the
		// establishment, store and PDV of the context's ident.
		String key = String.valueOf(entradaIntegracao.getNumeroTransacao());
		IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
		IdentTerminal identTerminal = new IdentTerminal(ident.getNumeroEstabelecimento(),
				ident.getNumeroLoja(), ident.getNumeroPdv());
		try {
			 DadosConfirmacaoDesfazimento entrada = (DadosConfirmacaoDesfazimento) 
        			 PersistService.getInstance().load(key, identTerminal);
			 
			 logger.debug("execute: isPinpadPOSTefRemoto: " + entrada.isPinpadPOSTefRemoto());
			 // Only modes 2 and 3 skip sending; a remote pinpad in any other mode is still
			 // confirmed through apitef.
			 if (entrada.isPinpadPOSTefRemoto() 
			 	&& ( entrada.getModoIntegracaoPOSTef() == 2
			 	|| entrada.getModoIntegracaoPOSTef() == 3) ) {
		         logger.info("transacao executa em modo POSTef com confirmacao no POS habilitada.");
		         // A built output with retorno 0 and error code 0 lets later steps read the
		         // context as if the confirmation had been sent and accepted.
		         SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
		         saidaApiTefC.setRetorno(0);
		         saidaApiTefC.setCodigoErro(0);
		         Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);                          
		         return SUCESS;
		     }
			 
        	 logger.trace("execute: preenchendo dados entrada operação");
        	 // The saved fields are copied so the confirmation refers to the same transaction,
        	 // timestamp, pinpad serial and chip results as the original request.
        	 entradaApiTefC.setOperacao("80");
        	 entradaApiTefC.setNumeroTransacao(entrada.getNumeroTransacao());
        	 entradaApiTefC.setDataCliente(entrada.getDataCliente());
        	 entradaApiTefC.setNumeroSeriePin(entrada.getNumeroSeriePin());
        	 entradaApiTefC.setTimeoutCtf(entrada.getTimeout());
        	 entradaApiTefC.setTimestamp(entrada.getTimestamp());
        	 entradaApiTefC.setDadosFinaisChip(entrada.getDadosFinaisChip());
        	 entradaApiTefC.setIssuerScriptResult(entrada.getIssuerScriptResult());
        	 logger.trace("execute: dados entrada operação preenchidos");
		} catch (ExcecaoApiAc e) {
		    logger.error(String.format("Nao foi possível recuperar os dados da transacao "
		    		+ "para realizar a confirmacao no terminal %s: %s", identTerminal, e.getMessage()));
		    // Without a persisted record the confirmation still goes out as operation 80 for this
		    // transaction number, and apitef answers for it (13 when it was already confirmed).
		    entradaApiTefC.setOperacao("80");
		}
		
		// MAD data is attached only when integration input exists and isMadCtrl is true.
		if(null != Contexto.getContexto().getEntradaIntegracao() && Contexto.getContexto().getEntradaIntegracao().isMadCtrl()){
			entradaApiTefC.setInformacoesAdicionais(formataInformacoesAdicionaisMad(Contexto.getContexto().getEntradaIntegracao().getMad()));
		}
		SaidaApiTefC saida = dado.getApitef().confirmacao(ident, entradaApiTefC);
		// Stored in the context before the return code is checked, so even on FAIL the apitef
		// response stays readable.
		Contexto.getContexto().setSaidaApiTefC(saida);		
		// 13 is accepted along with 0 and 10; any other return code fails the step.
		if(saida.getRetorno() != 0 && saida.getRetorno() != 10 && saida.getRetorno() != 13) {
			logger.error("não foi possível confirmar a transação " + key
					+ " para o terminal " + identTerminal + ". verifique os arquivos de controle da Apiwebctf.");
			return FAIL;
		}
		logger.debug("confirmação da transação "+ entradaApiTefC.getNumeroTransacao() + " para o terminal " + identTerminal + " realizada com sucesso.");
	
		if(saida.getRetorno() == 10) { 
			// retorno 10 = erro de comunicacao com a apitef; tratado como sucesso
			logger.warn("apitef retornou erro de comunicacao, porem, a transacao esta confirmada no ctfclient e sera sincronizada na proxima transacao.");
			logger.warn("retorno: 10, cod_erro: " + saida.getCodigoErro() + ", alterado para retorno: 0, cod_erro: 0000");
			// This changes the same object already stored in the context, so later readers see
			// retorno 0 and error code 0.
			saida.setRetorno(0);
			saida.setCodigoErro(0);
		}
		return SUCESS;
	}

	
	/**
	 * Returns a one-element list that wraps the whole MAD string with its length, so a
	 * 20-character MAD gives length 20; all other constructor arguments are fixed.
	 */
	private List<InformacoesAdicionais> formataInformacoesAdicionaisMad(String mad){
		List<InformacoesAdicionais> listInformacoesAdicionais = new ArrayList<>();
		
	
		listInformacoesAdicionais.add(
				new InformacoesAdicionais("01", "01", "01", 1, 39, true, false, 0, null,
						mad.length(), mad, "1", 0));
		return listInformacoesAdicionais;
		
	}
	
}
