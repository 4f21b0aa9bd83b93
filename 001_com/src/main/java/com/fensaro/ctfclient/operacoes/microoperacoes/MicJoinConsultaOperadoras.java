/*
 * Decides where the operator list for a transaction comes from: a code given by the integration
 * input, a query enabled by the start-of-day data, or the local configuration. It first works out
 * the terminal identity and uses it to look up that terminal's start-of-day data, which only the
 * second choice reads. The start-of-day lookup runs even when the integration input already
 * supplies an operator code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

public class MicJoinConsultaOperadoras {

	public static final String CONSULTA_OPERADORAS = "CONSULTA_OPERADORAS";
	public static final String CONSULTA_CONFIGURACAO = "CONSULTA_CONFIGURACAO";
	public static final String CONSULTA_OPERADORA_INTEGRACAO = "CONSULTA_OPERADORA_INTEGRACAO";

	public String execute(Process dados) throws ExcecaoNaoLocal {
		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		
		boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal() ? true : false;
		boolean multiEC = config.isMultiEC();
		
		IdentTerminal identTerminal = null;
		
		// Either flag switches to the identity sent by the integration input; otherwise the
		// configured establishment, store and terminal form the identity.
		if (multiTerminal || multiEC) {
			
			identTerminal = entradaIntegracao.getIdentTerminal();
			
		} else {
			
			identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
			
		}
		
		ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
        DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);
        
        // An operator code from the integration input takes priority over the start-of-day flag:
        // it is copied into the API input as both the operator and the authorizer code before
        // returning.
        if (entradaIntegracao != null && entradaIntegracao.getCodigoOperadoraTelefonia() != null) {
        
    		String operator = Contexto.getContexto().getEntradaIntegracao().getCodigoOperadoraTelefonia();
    		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
    		entradaApiTefC.setOperadora(operator);
    		entradaApiTefC.setCodigoAutorizadora(operator);
    		return CONSULTA_OPERADORA_INTEGRACAO;
    		
        } else if (dadosInicioDia.isConsultaOperadorasCD()) {
        	
        	return CONSULTA_OPERADORAS;
        	
        } else {
        	
        	return CONSULTA_CONFIGURACAO;
        	
        }
        
	}
	
}
