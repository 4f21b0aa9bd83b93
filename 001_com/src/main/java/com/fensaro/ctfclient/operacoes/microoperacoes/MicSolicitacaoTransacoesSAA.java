package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
* Microoperacao executada para efetuar solicitaçao de transacoes sessao simplificada de acesso (SAA)
*
*/

public class MicSolicitacaoTransacoesSAA extends MicAbstractBase { 

	/** Return value success. */
	public static final String SUCCESS = "SUCCESS";
	/** Return value error */
	public static final String ERROR = "ERROR";
	
	/**
	 * Implementação do derivedExecute
	 */
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		
		// The configuration is read once and used for the promotional platform flag and for
		// building the identification sent with the request.
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		//checa se foi solicitado o pin.
		PinEMV pinEMV = tryGetPin();
		//recuperar a entrada atual do ApiTef
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// seta o codigo do produto
		entrada.setCodigoProduto( 0 );
		//setar suporte para plataforma promocional
		entrada.setAcSuportaPlataformaPromocional( config.isAcSuportaPlataformaPromocional() );
		// The client flag is always true, while the automation flag follows the configuration.
		entrada.setClientSuportaPlataformaPromocional(true);
		
		// seta o codigo da transacao para SAA
		entrada.setOperacao( MicTransacoesSAAUtil.getCodigoTransacao() );
		// setar o valor da entrada.
		entrada.setValorEntrada( BigDecimal.ZERO );
		
		// These setters run after the operation code and the zero entry value are set. setInfo is
		// applied only when the formatted card number is not null and not empty. The PIN type is
		// 16 when a PIN was captured and ** otherwise. The timeout copies the previous output's
		// value only when it is above zero, otherwise it uses 30. The transaction value is set
		// only for the listed voucher, gift card and couponing operations, as ONE.movePointLeft(2)
		// = 0.01. Other operations keep whatever value the input already held.
		setDadosEntradaApiTefCFromEntradaIntegracao(dados, entrada);
		//seta o numero do cartao no info da entrada
		setInfoEntradaApiTefC( entrada );
		//define o tipo de pin
		setTipoPinEntradaApiTefC(pinEMV, entrada);
		//seta o timeout
		setTimeoutCtfEntradaApiTefC(entrada);
		//seta o valor da transacao unitario.
		setValorTransacaoEntradaApiTefC( entrada );
		//imprimir na tela como mensagem display
		dados.getPerifericos().imprimeDisplay( createLayoutDisplay() );
		//imprimir a mensagem no pinpad
		tryShowMessagePinpad(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		//chama a solicitacao do ApiTefC
		SaidaApiTefC saida =  dados.getApitef().solicitacao(createIdentApiTefC( config ), entrada);
		
		//*** insere a saida no contexto ***
		Contexto.getContexto().setSaidaApiTefC( saida );

		//Checa o retorno da solicitacao
		if( saida.getRetorno() != 0 ){
			//OK registra log da resposta autorizadora:
			logger.info( "Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora() );
			// The new output is already in the context when ERROR is returned. This step never
			// calls preencheDadosSaida, on success or on failure.
			return ERROR;
		}

		// On success, the output stays in the context for later steps to read.
		return SUCCESS;
	}
	
	/**
	 * 
	 * Detalhamento: Seta os dados de entrada no Apitef provenientes da entrada de integracao
	 * Detalhes: Caso a entrada de integracao exista, seta as informações da integraçao no apitef;
	 * senao usa a data de inicio do processo.
	 * @param dados - Process
	 * @param entrada - EntradaApiTefC
	 * @see Process
	 * @see EntradaApiTefC
	 */
	protected void setDadosEntradaApiTefCFromEntradaIntegracao( Process dados, 
			EntradaApiTefC entrada ) {
		// With integration input, the client date is its opening date. Otherwise the date is the
		// process start.
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// OK Checa se entrada de integracao não for nula
		if( entradaIntegracao != null ){
			
			// OK Seta a data de entrada
			entrada.setDataCliente( entradaIntegracao.getDataAbertura() );

			// OK Setar o informacao adicional
			if( entradaIntegracao.getInfoAdicionais() != null ){
				// Additional info, entry mode and product type are overwritten only when present,
				// so values already in the input survive otherwise.
				entrada.setAdicionais( entradaIntegracao.getInfoAdicionais()  );
			}
			//OK seta o modo de entrada do cartao caso exista
			if( entradaIntegracao.isModoEntradaCartaoCtrl() ){
				entrada.setModoEntrada( entradaIntegracao.getModoEntradaCartao() );
			}
			//OK seta o tipo de produto caso exista
			if( entradaIntegracao.getTipoProduto() != null ){
				entrada.setTipoProduto( entradaIntegracao.getTipoProduto() );
			}
			
		}else{
			//Seta a data de entrada do Process
			entrada.setDataCliente( dados.getStartProcess() );
		}
	}
	
	/**
	 * Detalhamento: Seta o numero do cartao no info da entrada
	 * Detalhes: Formata o bit 62 da entrada de integracao e, caso o resultado nao seja
	 * nulo ou vazio, seta no info da entrada da transacao.
	 * @param entrada - EntradaApiTefC
	 * @see EntradaApiTefC
	 */
	protected void setInfoEntradaApiTefC( EntradaApiTefC entrada ){
		//recuperar o bit 62 para ser setado na entrada
		String bit62 = getBit62();
		//formata o bit 62 no padrão da transacao
		String numeroCartaoFixo = MicTransacoesSAAUtil.formataNumeroCartao( bit62 );
		//checa se nao for nulo ou vazio
		if( numeroCartaoFixo != null && numeroCartaoFixo.length() > 0){
			//seta no info de entrada o valor do bit 62 
			entrada.setInfo( numeroCartaoFixo );
		}
	}

	/**
	 * Retorna o bit 62 se ele existir
	 * @return String
	 */
	private String getBit62() {
		//recuperar a entrada integracao caso nao for nulo
		return  Contexto.getContexto().getEntradaIntegracao()!= null 
				//retornar o bit 62
				?Contexto.getContexto().getEntradaIntegracao().getInfoAdicionais() 
				//caso seja nulo retornar nulo
				:null ;
	}
	
	/**
	 * Detalhamento: Fabrica o Objeto IdentApiTefC necessario para iniciar o processo do ApiTefC
	 * @param conf - ConfCTFClient
	 * @return - IdentApitefC
	 * @see IdentApiTefC
	 * @see ConfCTFClient
	 */
	protected IdentApiTefC createIdentApiTefC( ConfCTFClient conf ) {
		//Criando um objeto para conter as identificacoes do apiTefC
		IdentApiTefC ident = new IdentApiTefC();
		//Setando parametros de identificacao
		ident.setNumeroEstabelecimento( conf.getEstabelecimento() );
		// The identification is built fresh from configuration each time, not taken from the
		// identification stored in the context.
		ident.setNumeroLoja( conf.getLoja() );
		ident.setNumeroPdv( conf.getTerminal() );
		// The site count is sent as its decimal string, for example 2 becomes "2".
		ident.setNumeroSites( String.valueOf( conf.getNumeroSites() ) );
		ident.setQuantidadeVias( conf.getQuantidadeVias() );
		// retorn o Objeto ja com os parametros setados
		return ident;
	}

	
	/**
	 * Detalhamento: Fabrica o Objeto LayoutDisplay de como o display vai ser apresentado
	 * @return - LayoutDisplay
	 */
	protected LayoutDisplay createLayoutDisplay() {
		// recupera o objeto de internacionalizacao
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		//Criando um objeto layout display
		LayoutDisplay displayModel = new LayoutDisplay();
		//Adicionando a primeira linha mensagem
		displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO1 ) ) );
		//Adiciona a segunda linha MSG
		displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO2 ) ) );
		//Adiciona a terceira linha MSG
		displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.ENVTRA_SOLICITACAO3 ) ) );
		// The three lines are the same sending messages used by the other solicitation steps.
		return displayModel;
	}
	
	/**
	 * Detalhamento: Seta o tipo de pin a entrada do ApiTefC
	 * Detalhes: Caso o pin tenha sido recuperado seta o codigo 16, senao o codigo **.
	 * @param pinEMV - PinEMV
	 * @param entrada - EntradaApiTefC 
	 * @see EntradaApiTefC
	 */
	protected void setTipoPinEntradaApiTefC( PinEMV pinEMV, EntradaApiTefC entrada ) {
		//Check se foi recuperado o pin
		if( pinEMV != null ){
			//seta o codigo 16
			entrada.setTipoPin( "16" );
		}else{
			//senao seta o codigo **
			entrada.setTipoPin( "**" );
		}
	}
	
	/**
	 * Detalhamento: Seta o Timeout ctf para a entrada do ApiTefC
	 * Detalhes: ve se existe alguma saida do ApiTefC, caso exista usa o timeout dela
	 * se não seta o valor padrão de 30 segundos.
	 * @param entrada - EntradaApiTefC
	 * @see EntradaApiTefC
	 */
	protected void setTimeoutCtfEntradaApiTefC( EntradaApiTefC entrada ) {
		//recupera a saida do ApiTefC
		SaidaApiTefC saida =  Contexto.getContexto().getSaidaApiTefC();
		// Caso a saida nao for nula e timeoutCtf tenha valor
		if( saida != null && saida.getTimeOutCTF() > 0 ){
			// setar a timeoutCtf da saida
			entrada.setTimeoutCtf( saida.getTimeOutCTF() );
		}else{
			//setar default como 30segundos
			entrada.setTimeoutCtf( 30 );
		}
		
	}
	
	/**
	 * Detalhamento: Seta o valor da transação na entrada do ApiTefC
	 * Detalhes: Verifica o tipo de operação e seta o valor de 0,01
	 * @param entrada - EntradaApiTefC
	 * @see EntradaApiTefC
	 */
	protected void setValorTransacaoEntradaApiTefC(EntradaApiTefC entrada) {
		//Recuperar o tipo de operacao
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		//Check do tipo de operacao
		if(OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals( tipoOperacao )
		|| OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals( tipoOperacao )
		|| OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals( tipoOperacao )
		|| OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals( tipoOperacao )
		|| OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals( tipoOperacao )
		|| OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals( tipoOperacao )){
			// Setar o valor da transacao unitario
			entrada.setValorTransacao( BigDecimal.ONE.movePointLeft( 2 ) );
		}
	}

}
