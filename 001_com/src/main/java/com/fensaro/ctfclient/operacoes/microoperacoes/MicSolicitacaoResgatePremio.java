package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

/**
* Microoperação executada no processo de consulta de premios para efetuar solicitacao ao ApiTefC
*
*/
public class MicSolicitacaoResgatePremio extends
		MicAbstractTrataRetornoRespostaAutorizadora {
	
	/**
	 * G4 is sent while the operation is a prize consultation. Every other operation type gets G5.
	 */
	public static final String CONSULTA_RESGATE_PREMIO = "G4";
	public static final String RESGATE_PREMIO = "G5";


	/**
	 * Implementacao do metodo derivedExecute
	 * @param dados - Process
	 * @return String - ERROR ou SUCCESS
	 * @throws ExcecaoNaoLocal - erro ao executar o metodo
	 * @see Process
	 * @see ExcecaoNaoLocal
	 */
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		// The result is compared with the literal "SUCCESS", so any other return value takes the
		// failure path.
		String retorno = super.genericExecute(dados);
		
		ContextoCTFClient contexto = Contexto.getContexto();
		if( "SUCCESS".equals( retorno ) ){

			// After a successful consultation, the operation type becomes redemption and the
			// returned NSU is carried into the input. The next pass then sends G5 for that NSU.
			// The operation type must not be null here.
			if ( contexto.getTipoOperacao().equals( OperationEnum.OP_CONSULTA_RESGATE_PREMIO.getDescription() ) ){
				contexto.setTipoOperacao( OperationEnum.OP_RESGATE_PREMIO.getDescription() );
				//seta o NSU para resgatar o premio caso seja apenas uma consulta
				contexto.getEntradaApiTefC().setNsuCtf( contexto.getSaidaApiTefC().getNsuCTF() );
			}			
		}else if( getCodigoTransacao( dados ).equals( CONSULTA_RESGATE_PREMIO ) ){
			// The operation type is unchanged on failure, so this still sees G4. Only a failed
			// consultation clears the card; a failed redemption keeps it.
			contexto.resetCartao();
		}

		return retorno;
	}

	/**
	 * Detalhamento: Recupera o código da transação de acordo com a operação
	 * Detalhes: Recupera o código da transação 
	 * @param dados - Process
	 * @return String 
	 * @see Process
	 */
	@Override
	protected String getCodigoTransacao(Process dados) {
		if ( Contexto.getContexto().getTipoOperacao().equals( OperationEnum.OP_CONSULTA_RESGATE_PREMIO.getDescription() ) ) {
			return CONSULTA_RESGATE_PREMIO;
		}
		return RESGATE_PREMIO ;
	}
}
