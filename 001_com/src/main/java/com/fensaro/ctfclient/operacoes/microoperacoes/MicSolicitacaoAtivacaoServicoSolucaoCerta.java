package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe de solicitação de ativação de serviço Solução Certa no CTF.
 * 
 */
public class MicSolicitacaoAtivacaoServicoSolucaoCerta extends MicAbstractBase {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
	/**
	 * An operation type other than Solução Certa activation throws IllegalStateException before
	 * anything is displayed or sent.
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		// definicoes
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico;
		EntradaApiTefC entrada;
		SaidaApiTefC saida;
			
		// inicializa variaveis
		periferico = dados.getPerifericos();
		entrada = Contexto.getContexto().getEntradaApiTefC();
		saida = Contexto.getContexto().getSaidaApiTefC();
		
		// preenche codigo da transacao conforme tipo da operacao
		entrada.setOperacao(getCodigoTransacao(dados));
		
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();		
		
		// Verifica se o AC está apto a receber a nova plataforma promocional
		boolean acSuportaNovaPlataformaPromocional = conf.isAcSuportaPlataformaPromocional();
		entrada.setAcSuportaPlataformaPromocional(acSuportaNovaPlataformaPromocional);
		// The client always declares support, while the AC side's support comes from
		// configuration.
		entrada.setClientSuportaPlataformaPromocional(true);
		
		// Se a operação foi chamada pela reenvio de negada, desabilita o carregando.
		if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
			// exibe mensagem de solicitacao
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			periferico.imprimeDisplay(displayModel);
		}
		
		// The pin pad message is shown on the resend path as well.
		tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		
		// solicita operacao no CTF
		saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		// The output is stored before the return is checked, so it is available to later steps on
		// ERROR.
		Contexto.getContexto().setSaidaApiTefC(saida);
	    
		// encerrado com erro?
		if (saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}
		
		//Preenche dados adicionais de saida
		VerifyContentUtil.preencheDadosSaida(saida);
		
		// processo finalizado com sucesso
		return SUCCESS;
	}

	/**
	 * Método que seleciona o código de transação de acordo com o tipo da transação
	 * @param dado objeto com os dados da operação
	 * @return Código de transação para ser enviado à API TEF
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dado) throws IllegalStateException {
		// The constant is compared against the context value, so a null operation type also
		// reaches the exception.
		if (OperationEnum.OP_ATIVACAO_SERVICO_SOLUCAO_CERTA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {			
				return "GH";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
