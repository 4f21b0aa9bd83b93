package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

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

/**<pre>
 * Classe responsável pela comunicacao com o servidor para efetuar operações
 * do tipo @{@link OperationEnum#OP_COMPRA_CREDITO_DIGITAL} e 
 * do tipo @{@link OperationEnum#OP_CONSULTA_VALORES_CREDITO_DIGITAL}.
 * 
 * Classe responsável por enviar para a API TEF a consulta de celular o processo de
 * de seleção dos telefones que a operadora retornar e menu com os valores de 
 * recarga disponiveis para a operadora.
 * </pre>
 *  
 */

public class MicEnvio1FRecargaTelefone extends MicAbstractEnvio1F{

	/**
	 * Transaction codes sent to the API TEF. getCodigoTransacao picks one from the context
	 * operation type.
	 */
	private static final String CONSULTA_TELEFONE = "FH";
	private static final String CONSULTA_VALORES = "F4";
	private static final String RECARGA_TELEFONE = "F5";
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		IdentTerminal identTerminal = createIdentTerminal(config);

		DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);
		
		// The request is sent only when pinpad phone capture is configured and the day-start data
		// enables the feature. Otherwise nothing is sent and the step returns "UNECESSARY".
		if (config.isCapturaTelefonePinpad() && dadosInicioDia.isWkMinoniaHabilitada()) {
			EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
			// Copies the authorizer code into the info field before the generic send, so the
			// request carries it.
			entradaApiTefC.setInfo(entradaApiTefC.getCodigoAutorizadora());
			return genericExecute(dados);
		} else {
			return "UNECESSARY";
		}		
	}

	/**
	 * Pega de caso ativo o terminal atual se não for terminal com multi terminal 
	 * ativo utiliza a configuração da loja.
	 * @param config configuração atual.
	 */
	protected IdentTerminal createIdentTerminal(ConfCTFClient config) {
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// Uses the store configuration when there is no integration input, or when neither the
		// integration input nor the config is multi-terminal. If either flag is set, the terminal
		// comes from the integration input.
		if (entradaIntegracao == null || (!entradaIntegracao.isMultiTerminal() && !config.isMultiEC())) {
			return new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
		}

		return Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
	}

	@Override
	protected String getCodigoTransacao(Process dados1f) {
		// Any operation type not listed here throws, so a new recharge operation needs its own
		// branch.
		if (OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return CONSULTA_VALORES;
		}else if (OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			return RECARGA_TELEFONE;
		}else if (OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return CONSULTA_TELEFONE;
		}else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
	}
}
