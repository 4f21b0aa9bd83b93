/*
 * Sends a QR code transaction to the CTF and stores the reply as the new CTF output. It reuses the
 * hash and timeout from the previous CTF output and picks the operation code from the operation
 * type; for generic credit or credit it also uses the installment plan. An unknown operation type
 * returns ERROR before anything is sent, and a nonzero CTF return code also yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicQrCodeTransaction extends MicAbstractBase {
	
	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";

	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		String saida;
		
		//Dados ctfIn da CTFApi, usados para o processamento da transação perante o ctf.
		EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();
		// Both values come from the preceding CTF output, which is read here before it is replaced
		// at the end of the method.
		ctfIn.setQrcodeHash(Contexto.getContexto().getSaidaApiTefC().getQrcodeHash());
		ctfIn.setTimeoutCtf(Contexto.getContexto().getSaidaApiTefC().getTimeOutCTF());
		ctfIn.setModoEntrada(3);
		
		// The operation type must not be null, because every branch calls equals on it.
		String op = Contexto.getContexto().getTipoOperacao();
		
		//Credito Generico e Credito (Escolher entre avista/parc/ou qrCode)
		if (op.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())
				|| op.equals(OperationEnum.OP_CREDITO.getDescription())) 
		{
			// An administradora plan maps to the administradora QR credit code and lojista maps to
			// lojista. Any other plan maps to the avista code.
			switch (Contexto.getContexto().getPlano()) {
			case ADMINISTRADORA:
				ctfIn.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue());
				break;
			case LOJISTA:
				ctfIn.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue());
				break;
			default:
				ctfIn.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue());
			}		
		}
		
		//Credito Parcelado sem Juros - Credito Lojista
		else if (op.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getDescription()))  {
			ctfIn.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue());
		}
		
		//Credito Parcelado com Juros - Credito Administradora
		else if(op.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getDescription())) {
			ctfIn.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue());
		}
		
		//Debito (Debito Generico e Debito)
		else if (op.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription()) 
			  || op.equals(OperationEnum.OP_DEBITO.getDescription())) 
		{
			ctfIn.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_DEBITO.getValue());
		}
		
		//Erro
		else {
			logger.error("Não foi possível setar a operação [".concat(op).concat("]"));
			return ERROR;
		}
		
		saida = SUCCESS;
		
		SaidaApiTefC ctfOut = parent.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), ctfIn);
		// The reply replaces the context output even when the return code is nonzero.
		Contexto.getContexto().setSaidaApiTefC(ctfOut);
		
		// se deu errado
		if (ctfOut.getRetorno() != 0) {
			saida = ERROR;
		}
		
		return saida;
	}
	
	
}
