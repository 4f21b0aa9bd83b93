/*
 * Removes the QR code from the pinpad and from persistence after unlocking the display and showing
 * the wait message. Each removal logs and swallows its own exception, so the second still runs if
 * the first fails, and neither failure changes the SUCCESS result.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;

public class MicHideQrCode extends MicAbstractBase {
	public static String SUCCESS = "SUCCESS";
	
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process processData) throws ExcecaoNaoLocal {
		
		processData.getPerifericos().setDisplayLocked(false);
		processData.getPerifericos().waitMessage();
		
		try {
			logger.info("Removendo imagem do pinpad. Process: " + processData.getKey());
			// Only a process key equal to "444" uses the hideQrCode(false) form.
			if("444".equals(processData.getKey())){
				processData.getqrCodeGenerator().hideQrCode(false);
			} else {
				processData.getqrCodeGenerator().hideQrCode();
			}
		} catch (Exception e){
			logger.warn("Erro ao remover a imagem QR Code do pinpad: " + e.getMessage());
		}
		
		try {
			logger.info("Removendo imagem persistida do QR Code");
			ControladorPersistencia.getInstance().removeQrCodeImage();
		} catch (Exception e){
			logger.warn("Erro ao remover a imagem persistida do QR Code: " + e.getMessage());
		}
		
		return SUCCESS;
	}

}
