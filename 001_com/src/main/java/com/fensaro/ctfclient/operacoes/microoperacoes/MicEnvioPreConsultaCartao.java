/*
 * Runs the "5S" card pre-query when the day-start data for this terminal enables it, and keeps the
 * day-start contactless flag in step with the reply. Web integration and a disabled flag return
 * UNECESSARY without a request; otherwise one EntradaApiTefC, taken from the context or newly
 * created, is sent once and the reply decides between SUCCESS and ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicEnvioPreConsultaCartao{

	/**
	 *indica sucesso
	 */
    public static final String SUCCESS = "SUCCESS";
    /**
	 * Indica desnecessariedade
	 */
    public static final String UNECESSARY = "UNECESSARY";
    /**
	 *indica erro
	 */
    public static final String ERROR = "ERROR";
    
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    
	/**
	 * Metodo principal do processo da operacao.
	 *
	 * @param dados dados necessarios para o processo
	 * @return tag com o resultado da operacao
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();    	
    	//Fluxo de integração Web não aplica pré-consulta
        if(config.isIntegracaoWeb()){
            return UNECESSARY;
        }
    	
    	EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();    	
    	 	
        // The terminal identity comes from the integration input when it exists and either it is
        // multi-terminal or the configuration is multi-EC; otherwise it comes from the configured
        // establishment, store and terminal. The same identity is used to read and, below, to
        // persist the day-start data.
        boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();    	
    	boolean multiEC	= config.isMultiEC();    	
       
    	IdentTerminal identTerminal = null;    	
    	if(entradaIntegracao != null && (multiTerminal || multiEC)){
    		identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
    	}else{
    		identTerminal =  new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal() );
    	}
    		    	
    	ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
		DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);

		if (!dadosInicioDia.isHabilitaPreConsutaCartao()) {
			logger.debug("Pré-consulta leitura cartão desabilitada no inicio de dia");
			return UNECESSARY;
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// A fresh entry gets only the fields set below, while one from the context keeps
		// everything already set on it.
		if(entrada == null){
			entrada = new EntradaApiTefC();
		}
    	
		if (Contexto.getContexto().getEntradaApiTefC() != null) {
			entrada.setDataTransacao(Contexto.getContexto().getEntradaApiTefC().getDataTransacao());
		}
		
		ControladorPerifericos perifericos = dados.getPerifericos();		
		LayoutDisplay displayModel =  new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1G_TITLE));
		perifericos.imprimeDisplay(displayModel);    

		entrada.setDataCliente(dados.getStartProcess());
        // Fixed at 15, unlike MicEnvio2M, which can take the configured Android default.
        entrada.setTimeoutCtf(15);
        entrada.setOperacao(getOperacao());

        SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

        if(saidaApiTefC != null && saidaApiTefC.getRetorno() == 0){
            logger.info( getOperacao() + " APROVADA");
            // When the approved reply's contactless flag differs from the stored one, the
            // day-start data is updated and persisted for the same terminal identity; equal flags
            // cause no write.
            if(saidaApiTefC.isHabilitaContactless() !=  dadosInicioDia.isHabilitaContactless()){
                logger.info("Flag de uso de contactless alterado ("+(saidaApiTefC.isHabilitaContactless()?"habilitado":"desabilitado")+")");   
                dadosInicioDia.setHabilitaContactless(saidaApiTefC.isHabilitaContactless());
                controladorInicioDia.persistirDadosInicioDia(identTerminal, dadosInicioDia);
            }
            return SUCCESS;
        }else{        
        	// A null reply and a nonzero retorno both give ERROR; they differ only in the log
        	// line, which shows retorno and error code when a reply exists.
        	if (saidaApiTefC == null) {
        		logger.info( getOperacao() + " NÃO APROVADA SEM RESPOSTA" );
        		return ERROR;
        	}
        	logger.info( getOperacao() + " NÃO APROVADA RETORNO :" + saidaApiTefC.getRetorno() + " CODIGO DETALHE "+ saidaApiTefC.getCodigoErro() );
            return ERROR;
        }
	}
	
	/**
	 * Metodo para obter a operacao a ser executada.
	 *
	 * @return codigo da operacao
	 */
	protected String getOperacao() throws IllegalStateException {
		// Also used in the log lines written by execute.
		return "5S";
	}
}
