/*
 * Confirms a pre-sale by sending the operation code from getCodigoTransacao with data saved under
 * the integration transaction number. The terminal identity comes from the integration input when
 * it is multi-terminal or the config is multi-EC, and from the stored config otherwise. If loading
 * fails, the error is logged and the confirmation is still sent with the context's input as it is.
 * Return codes 0, 10 and 13 give SUCCESS, with 10 rewritten to 0, and other codes give ERROR. With
 * no integration input, an integration error 5303 is set and ERROR_AC is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.PersistService;

import java.util.Objects;

public class MicConfirmaOperacaoPreVenda {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String ERROR_AC = "ERROR_AC";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute (com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		String numTrans = "";
		if(null != Contexto.getContexto().getEntradaIntegracao()) {
			numTrans = String.valueOf(Contexto.getContexto().getEntradaIntegracao().getNumeroTransacao());
			EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
			
			ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
			IdentApiTefC identApitefC = new IdentApiTefC();
			EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
			boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
			boolean multiEC = config.isMultiEC();
			IdentTerminal identTerminal;
			// Multi-terminal or multi-EC setups take the identity carried by the request, because
			// the stored config's single terminal may not be the one that ran the sale.
			if (entradaIntegracao != null && (multiTerminal || multiEC)){
				identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
			} else {
				identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
			}
			// A fresh IdentApiTefC is built rather than using the context's, so the sites count
			// and number of copies always come from the current config.
			identApitefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
			identApitefC.setNumeroLoja(identTerminal.getLoja());
			identApitefC.setNumeroPdv(identTerminal.getTerminal());
			identApitefC.setNumeroSites(String.valueOf(config.getNumeroSites()));
			identApitefC.setQuantidadeVias(config.getQuantidadeVias());
			
			// Set before the load, so the operation code is sent even when no saved record is
			// found.
			entrada.setOperacao(getCodigoTransacao());
			// Stays null when loading fails; the success log below checks for this.
			DadosConfirmacaoDesfazimento entradaPersistida = null;
			try {
				 entradaPersistida = (DadosConfirmacaoDesfazimento) 
	            			 PersistService.getInstance().load(numTrans, identTerminal);
				 
				 entrada.setNumeroTransacao(entradaPersistida.getNumeroTransacao());
				 entrada.setDataCliente(entradaPersistida.getDataCliente());
				 entrada.setNumeroSeriePin(entradaPersistida.getNumeroSeriePin());
				 entrada.setTimeoutCtf(entradaPersistida.getTimeout());
				 entrada.setTimestamp(entradaPersistida.getTimestamp());
				 entrada.setDadosFinaisChip(entradaPersistida.getDadosFinaisChip());
				 entrada.setIssuerScriptResult(entradaPersistida.getIssuerScriptResult());
			} catch (ExcecaoApiAc e) {
			    logger.error(String.format("Nao foi possivel recuperar os dados da transacao "
			    		+ "para realizar a confirmacao no terminal %s: %s", identTerminal, e.getMessage()));
			}
			
			// Stored in the context before the code check, so callers can read the response even
			// on ERROR.
			SaidaApiTefC saida = dados.getApitef().confirmacao(identApitefC, entrada);
			Contexto.getContexto().setSaidaApiTefC(saida);
			
			if(saida.getRetorno() != 0 && saida.getRetorno() != 10 && saida.getRetorno() != 13) { 
				logger.error("não foi possível confirmar a pré-venda da transação " + numTrans
						+ " para o terminal " + identTerminal + ". verifique os arquivos de controle da Apiwebctf.");
				return ERROR;
			}
			String numeroTransacaoString; 
			if(entradaPersistida != null) { 
				numeroTransacaoString = String.valueOf(entradaPersistida.getNumeroTransacao());
			} else numeroTransacaoString = "<null>";
			logger.debug("confirmação da transação de pré-venda "+ numeroTransacaoString
					+ " para o terminal " + identTerminal + " realizada com sucesso.");
			
			if(saida.getRetorno() == 10) { 
				// retorno 10 = erro de comunicacao com a apitef; tratado como sucesso
				logger.warn("apitef retornou erro de comunicacao, porem, a transacao esta confirmada no ctfclient e sera sincronizada na proxima transacao.");
				logger.warn("retorno: 10, cod_erro: " + saida.getCodigoErro() + ", alterado para retorno: 0, cod_erro: 0000");
				// Rewrites the object already in the context, so later steps see retorno 0.
				saida.setRetorno(0);
				saida.setCodigoErro(0);
			}
			return SUCCESS;
		} else {         
			// Reached only when the context has no integration input, so no transaction number can
			// be read.
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5303, "NUMERO TRANS INVALIDO"));      
		}
		return MicConfirmaOperacaoPreVenda.ERROR_AC;
	}

	/**
	 * A hook that subclasses can override to send a different operation code through the same
	 * confirmation flow.
	 */
	protected String getCodigoTransacao() throws IllegalStateException {
		return "90";
	}

}
