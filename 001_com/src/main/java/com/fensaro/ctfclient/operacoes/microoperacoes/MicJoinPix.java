package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.IExecutable;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Controle de fluxo para as respostas das transações PIX
 *
 */
public class MicJoinPix implements IExecutable
{
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String NO_RESPONSE = "ERRO DE COMUNICACAO COM O CTF";
	public static final String NO_PIX_DATA = "SEM DADOS DO PIX";

	/**
	 * 
	 * Checa se houve retorno do CTF e se este possui os dados solicitados do PIX. 
	 * 
	 * 
	 * @param parent  - processo
	 *  
	 * 			@return SUCCESS - Retornou dados do Pix e a transacao gerou resposta positiva
	 *          @return ERROR   - Abortar transacao devido a um erro
	 *          @return NO_RESPONSE  - Sem resposta do CTF
	 *          @return NO_PIX_DATA  - Retornou positivamente, mas não recebeu dados do Pix.
	 */
	public String execute(Process parent) {
		SaidaApiTefC ctfResponse = Contexto.getContexto().getSaidaApiTefC();
	
		// Checked first so the getters below never run on a missing response.
		if (ctfResponse == null) {
			return NO_RESPONSE;
		}
		else if (ctfResponse.getRetorno()!=0) {
			// Any nonzero return code aborts, even if Pix data came back.
			return ERROR;
		}
		else if (ctfResponse.getPixTransactionId()==null || ctfResponse.getPixReceiverPSP() == null || StringUtil.isEmpty(ctfResponse.getQrcodeImageString())) {
			// Transaction id and receiver PSP need only be non-null; the QR code image must also
			// be non-empty.
			return NO_PIX_DATA;
		}
		
		return SUCCESS;
	}
}
