package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * This class does not extend the abstract base and has no multi-terminal check. It always shows
 * the sending messages and always reads the identification from the context.
 */
public class MicSolicitacaoSaqueTransferenciaDomestica {

	/** Return value success. */
	public static final String SUCCESS = "SUCCESS";

	/** Return value error */
	public static final String ERROR = "ERROR";

	/**  Logger da aplicacao */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( CTFClientCore.class );
	
	/**
	 * Implementacao do metodo Execute
	 * @param dados - Process
	 * @return String - ERROR ou SUCCESS
	 * @throws ExcecaoNaoLocal - erro ao executar o metodo
	 * @see Process
	 * @see ExcecaoNaoLocal
	 */
	public String execute( Process dados ) throws ExcecaoNaoLocal {
		
		//Instancia objeto de internacionalizacao
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		//Recupera a entrada Api TefC
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
				
		//Instancia o objeto controlado perifericos
		ControladorPerifericos periferico = dados.getPerifericos();
		

		// seta o codifgo da transacao;
		String codigoTransacao = this.getCodigoTransacao(dados);
		// The code is always G9, whatever the operation type in the context.
		entrada.setOperacao( codigoTransacao );
		// The timeout is fixed at 60. Unlike the fidelity step, it is not copied from the previous
		// output.
		entrada.setTimeoutCtf(60);
		//OK cria um objeto layout display
		LayoutDisplay displayModel = new LayoutDisplay();
		//OK adiciona a primeira linha mensagem SOLICITACAO1
		displayModel.addLinha(new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO1 ) ) );
		//OK adiciona a segunda linha mensagem SOLICITACAO2
		displayModel.addLinha(new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO2 ) ) );
		//OK adiciona a terceira linha mensagem SOLICITACAO3
		displayModel.addLinha(new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO3 ) ) );
		// OK imprime no display
		periferico.imprimeDisplay( displayModel );

		//Recupera a identificacao do ApiTefC
		IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
		
		//Realiza a solicitacao no ApiTefC
		SaidaApiTefC saida = dados.getApitef().solicitacao( ident , entrada);

		//*** insere a saida no contexto ***
		Contexto.getContexto().setSaidaApiTefC( saida );


		//verifica se retorno diferente de zero
		if( saida.getRetorno() != 0 ){

			//OK registra log da resposta autorizadora:
			logger.info( "Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora() );

			//Retorna condicao ERROR
			return ERROR;
		}

		// Output data is filled only on a zero return. On error the context still holds the new
		// output, but it is left unprocessed.
		VerifyContentUtil.preencheDadosSaida( saida );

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
	protected String getCodigoTransacao( Process dados ){

		// This is a fixed constant. Being protected, it can be replaced by overriding in a
		// subclass.
		return "G9";
	}

}
