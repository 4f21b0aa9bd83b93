package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

/**
 * Request step for withdrawal. Working out the code also refreshes the cryptography input each
 * time, so getCodigoTransacao has a side effect.
 */
public class MicSolicitacaoSaque extends MicAbstractTrataRetornoRespostaAutorizadora {


	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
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
		
		//atualiza a entrada de criptografia
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		//Recupera o tipo de operacao
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		
		//Verifica se operação for saque credito
		if ( OperationEnum.OP_SAQUE_CREDITO.getDescription().equals(tipoOperacao) ) {

			//Verifica se plano for A vista retorna codigo de transação 3J
			if( Contexto.getContexto().getPlano() == Plano.AVISTA){
				// For a credit withdrawal, the code depends on the financing plan: AVISTA sends 3J
				// and ADMINISTRADORA sends 3P.
				return "3J";
			}else 
				//verifica se plano for Parcelado retorna codigo de transação 3P
				if( Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA){
					return "3P";
				}else {
					// Any other plan, including none being set, stops the transaction here instead
					// of sending a default code.
					throw new IllegalStateException("Codigo da transação não encotrado. Verificar "
							+ "o tipo de financiamento de saque com cartão de crédito");
				}
		//Verifica se operação for saque debito
		}else if( OperationEnum.OP_SAQUE_DEBITO.getDescription().equals(tipoOperacao) ){
			// A debit withdrawal sends 15 whatever the plan.
			return "15";
		//Verifica se operação for simulacao de saque credito
		}else if ( OperationEnum.OP_SIMULACAO_SAQUE_CREDITO.getDescription().equals(tipoOperacao) ) {
			return "3L";
		}else{
			// Operation types this step does not handle are rejected, not sent with a guessed
			// code.
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
	}
	
}
