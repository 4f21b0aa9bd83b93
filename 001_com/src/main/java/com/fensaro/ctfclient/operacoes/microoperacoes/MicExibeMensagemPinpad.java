/*
 * Shows the message that the API-TEF output carries for the pinpad display, holding it for a fixed
 * delay before returning. Segments split on "#" are each padded to a 16-character line with
 * completaString and joined into one string, so "APROVADO#OBRIGADO" becomes two padded segments,
 * 32 characters in all. A message that is blank after trimming is not shown and gives
 * SUCCESS_BLANK_MESSAGE instead of SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicExibeMensagemPinpad extends MicAbstractBase {
		
   public static final String SUCCESS = "SUCCESS";
   public static final String SUCCESS_BLANK_MESSAGE = "SUCCESS_BLANK_MESSAGE";
   	   
	/**
	 * Método principal de execução
	 * 
	 * @param dados Process
	 * @return SUCCESS ou SUCCESS_BLANK_MESSAGE
	 * @throws ExcecaoNaoLocal
	 *             Esta exceção é repassada para o núcleo atualizar o estado
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// Se houver mensagem em SaidaApiTefC.getMensagemDisplayPin, ela é
		// exibida no pinpad durante ControladorConfCTFClient.TIME_OUT_DELAY
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		logger.debug("Exibindo a mensagem no pinpad: " + saida.getMensagemDisplayPin());
		// Trailing empty pieces are dropped by split, so "#" yields no segments and counts as a
		// blank message.
		String[] mensagensPinPad = saida.getMensagemDisplayPin().split("#");
		StringBuilder msgPinPad = new StringBuilder();
		for (String msg : mensagensPinPad) {
			String pinpadMessageLine = StringUtil.completaString(msg, 16, ' ',
					false);
			msgPinPad.append(pinpadMessageLine);
			logger.debug("Linha da mensagem no pinpad: " + pinpadMessageLine);
		}
		// Checking the trimmed, padded text means segments made only of spaces still count as
		// blank.
		if (msgPinPad.toString().trim().length() > 0) {
			tryShowMessagePinpad(msgPinPad.toString());
			try {
				// The pause keeps the message on screen for TIME_OUT_DELAY; an interruption is
				// only logged and SUCCESS is still returned.
				Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY);
			} catch (InterruptedException e) {
				logger.info("Espera do pinpad interrompida: " + e.getMessage());
			}
			logger.debug("Encerrando exibicao de mensagem no pinpad");
			return SUCCESS;
		} else {
			logger.debug("Sem mensagens para exibir no pinpad");
			return SUCCESS_BLANK_MESSAGE;
		}
	}
}
