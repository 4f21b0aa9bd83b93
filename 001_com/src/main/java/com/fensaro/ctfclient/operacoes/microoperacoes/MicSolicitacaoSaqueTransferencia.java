package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

/**
 * Request step for transfer withdrawal. As in the plain withdrawal step, working out the code
 * refreshes the cryptography input first.
 */
public class MicSolicitacaoSaqueTransferencia extends
		MicAbstractTrataRetornoRespostaAutorizadora {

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

		//Verifica se operação for saque transferencia de credito
		if (OperationEnum.OP_SAQUE_TRANSFERENCIA_CREDITO.getDescription().equals(tipoOperacao)) {
			
			//Verifica se plano for A vista retorna codigo de transação 3K
			if( Contexto.getContexto().getPlano() == Plano.AVISTA){
				// For a credit transfer withdrawal, AVISTA sends 3K and ADMINISTRADORA sends 3Q.
				// Any other plan throws.
				return "3K";
			}else 
				//verifica se plano for Parcelado retorna codigo de transação 3Q
				if( Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA){
					return "3Q";
				}else{
					// A missing or unhandled plan stops the flow, so no request is sent with an
					// uncertain code.
					throw new IllegalStateException("Codigo da transação não encotrado. Verificar "
							+ "o tipo de financiamento - saque transferencia de crédito");
				}
		//Verifica se operação for simulacao de saque transferencia de credito
		}else if (OperationEnum.OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO.getDescription().equals(tipoOperacao)) {
			// A simulation sends 3M and does not check the plan.
			return "3M";
		}else{
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
	}
}
