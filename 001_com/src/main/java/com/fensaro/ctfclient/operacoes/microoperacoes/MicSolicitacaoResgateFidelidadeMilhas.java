package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
* Microoperacao executada no processo de resgate fidelidade em milhas para efetuar solicitacao ao ApiTefC
*
*/
public class MicSolicitacaoResgateFidelidadeMilhas {

	/** Return value success. */
	public static final String SUCCESS = "SUCCESS";
	/** Return value error */
	public static final String ERROR = "ERROR";

	/**  Logger da aplicacao */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Implementacao do metodo Execute
	 * @param dados - Process
	 * @return String - ERROR ou SUCCESS
	 * @throws ExcecaoNaoLocal - erro ao executar o metodo
	 * @see Process
	 * @see ExcecaoNaoLocal
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {

		//Instancia objeto de internacionalizacao
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		//recupera entrada integracao caso exista
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		//Instancia o objeto controlado perifericos
		ControladorPerifericos periferico = dados.getPerifericos();

		//OK verifica se o caixa eh multiTerminal
		boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();

		//Recupera a entrada Api TefC
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		//Recupera a saida Api TefC
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// seta o codido da transacao;
		entrada.setOperacao(getCodigoTransacao(dados));

		//OK se o caixa for diferente de multiTerminal
		if (multiTerminal == false) {
			//OK ajusta o timeoutctf
			entrada.setTimeoutCtf(saida.getTimeOutCTF());
			// getCodigoTransacao has already thrown for any other operation type, so one of the
			// two branches below always assigns these three messages.
			MessageEnum msg1 = null;
			MessageEnum msg2 = null;
			MessageEnum msg3 = null;
			// Pricing shows the same consultation messages as a consultation. Only a redemption
			// shows the transaction-sending messages.
			if (OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao()) || OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
				//OK recupera as mensagens
				msg1 = MessageEnum.SOLICITACAO_CONSULTA1;
				msg2 = MessageEnum.SOLICITACAO_CONSULTA2;
				msg3 = MessageEnum.SOLICITACAO_CONSULTA3;
			} else if (OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
				//OK recupera as mensagens
				msg1 = MessageEnum.ENVTRA_SOLICITACAO1;
				msg2 = MessageEnum.ENVTRA_SOLICITACAO2;
				msg3 = MessageEnum.ENVTRA_SOLICITACAO3;
			}
			//OK cria um objeto layout display
			LayoutDisplay displayModel = new LayoutDisplay();
			//OK adiciona a primeira linha mensagem SOLICITACAO1
			displayModel.addLinha(new Linha(inter.getMessage(msg1)));
			//OK adiciona a segunda linha mensagem SOLICITACAO2
			displayModel.addLinha(new Linha(inter.getMessage(msg2)));
			//OK adiciona a terceira linha mensagem SOLICITACAO3
			displayModel.addLinha(new Linha(inter.getMessage(msg3)));
			// OK imprime no display
			periferico.imprimeDisplay(displayModel);

		}
		// OK executa a solicitacao no ApiTef
		saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

		//*** insere a saida no contexto ***
		Contexto.getContexto().setSaidaApiTefC(saida);

		//verifica se retorno eh diferente de zero
		if (saida.getRetorno() != 0) {

			//OK registra log da resposta autorizadora:
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());

			//Retorna condicao ERROR
			return ERROR;
		}
		// A successful pricing turns the context into a redemption and copies the priced miles
		// into the input. A later run of this step then sends code 6X with that miles value
		// instead of pricing again.
		if (OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			logger.info("Quantidade de milhas a utilizar: " + saida.getValorMilhas());
			entrada.setValorMilhas(saida.getValorMilhas());
			Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription());
		}

		// This is reached only when the return is zero. An error result goes back to the caller
		// without this output processing.
		VerifyContentUtil.preencheDadosSaida(saida);
		//Retorna condicao SUCCESS
		return SUCCESS;
	}

	/**
	 * Detalhamento: Recupera o código da transacão de acordo com a operacão
	 * Detalhes: Recupera o código da transacão
	 * @param dados - Process
	 * @return String
	 * @see Process
	 */
	private String getCodigoTransacao(Process dados) {
		// The three fidelity operations map to 6Y, 6W and 6X. Any other operation type throws an
		// unchecked IllegalStateException, not ExcecaoNaoLocal, before anything is shown or sent.
		if (OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6Y";
		} else if (OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6W";
		} else if (OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6X";
		} else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
	}

}
