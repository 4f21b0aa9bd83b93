package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Confirmacao/Desfazimento de transação no CTF.
 * 
 */
public class MicSolicitaConfirmacaoDesfazimentoNSUCTF {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
		
	/**
	 * Sends a confirmation or undo request and stores the output in the context. Any nonzero
	 * return gives ERROR.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		// definicoes
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico;
		EntradaApiTefC entrada;
		SaidaApiTefC saida;
			
		// inicializa variaveis
		periferico = dados.getPerifericos();
		entrada = Contexto.getContexto().getEntradaApiTefC();
		saida = Contexto.getContexto().getSaidaApiTefC();
		
		// preenche dados da solicitacao
		entrada.setNumeroTransacao(0);
		// An operation type that is neither confirmation nor undo throws here, before anything is
		// displayed or sent.
		entrada.setOperacao(getCodigoTransacao(dados));
		
		//usa a data de abertura enviada pela integracao, quando houver;
		//caso contrario, usa a data de inicio da operacao de confirmacao/desfazimento
		if(Contexto.getContexto().getEntradaIntegracao()!=null){
			entrada.setDataCliente(Contexto.getContexto().getEntradaIntegracao().getDataAbertura());
		}else{
			entrada.setDataCliente(dados.getStartProcess()); //data de inicio da operação de confirmação/desfazimento
		}
		
    	// The timeout is fixed at 15 and overrides any value set by earlier steps.
    	entrada.setTimeoutCtf(15);
    	
		// exibe mensagem de solicitacao
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		periferico.imprimeDisplay(displayModel);
		
		// identificação de acordo com config
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		// A new identification is built from the configuration on every call instead of reusing
		// the one held in the context.
		IdentApiTefC ident = new IdentApiTefC();
		ident.setNumeroEstabelecimento(conf.getEstabelecimento());
		ident.setNumeroLoja(conf.getLoja());
		ident.setNumeroPdv(conf.getTerminal());
	    ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
	    ident.setQuantidadeVias(conf.getQuantidadeVias());
		
		// envia solicitacao no CTF
		saida = dados.getApitef().solicitacao(ident, entrada);
		// The output is stored before the return is checked, so later steps can read the return
		// and response code even on ERROR.
		Contexto.getContexto().setSaidaApiTefC(saida);
	    
		// encerrado com erro?
		if (saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());	
			return ERROR;
		}
		
		// tudo bem
		return SUCCESS;
	}
	
	/**
     * Seleciona o código de transação de acordo com o tipo da transação.
     *
     * @param dado objeto com os dados da operação.
     * @return código de transação para ser enviado à API TEF.
     * @throws IllegalStateException exceção disparada quando nenhum código de transação é encontrado para o tipo da operação.
     */
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dado) throws IllegalStateException {
        // The constant is compared against the context value, so a null operation type falls
        // through to the exception.
        if (OperationEnum.OP_CONFIRMACAO_NSU_CTF.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "9Y";
        } else if (OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "9Z";
        } 
        throw new IllegalStateException("Codigo da transação não encotrada");
    }

}
