package br.com.minonia.util.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.CardTechnologyType;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartaoUtil;
import com.fensaro.ctfclient.tools.devices.emv.PinpadKeyboardEventType;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;

/**
 * Classe utilitária para verificar resultado de evento do check event, separar essa responsabilidade da lógica de negócio
 */
public class CheckEventUtil {
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CheckEventUtil.class);

	/**
	 * método para definir o resultado da saída do check event e swipe
	 * 
	 * @param saidaCheckEventEMV informações do evento de check event
	 * @param saidaCartaoMagneticoCheckEvent trilha lida no check event
	 * @return resultado da leitura do cartão
	 */
	public static CheckEventResult getCheckEventResult(SaidaCheckEventEMV saidaCheckEventEMV, SaidaGetCardEMV saidaCartaoMagneticoCheckEvent) {
		// A read track decides the result before any pinpad event is looked at. saidaCheckEventEMV
		// is read only when no track came back, and must then be non-null.
		CheckEventResult returnVal = CheckEventResult.SUCCESS;
		// houve leitura de trilha
		if (saidaCartaoMagneticoCheckEvent != null) {
			// trilha > 0
			if (saidaCartaoMagneticoCheckEvent.getTamPAN() > 0) {
				logger.debug("setOutputCardMagneticCheckEvent: return {}", CheckEventResult.SUCCESS);
				returnVal = CheckEventResult.SUCCESS;
			} else {
				// trilha = 0
				logger.debug("setOutputCardMagneticCheckEvent: return {}", CheckEventResult.CANCEL);
				// A track with PAN length zero or less gave no card, so the flow is cancelled.
				returnVal = CheckEventResult.CANCEL;
			}
		} else { // SEM trilha
			// ERRO Comunicacao PINPad para o CTF;
			if (LeitorCartaoUtil.isErrCommPinpad(saidaCheckEventEMV)) {
				logger.warn("getCheckEventResult: erro de pinpad");
				returnVal = CheckEventResult.CANCEL; // erro de pinpad
				logger.debug("getCheckEventResult: return {}", CheckEventResult.CANCEL);
			} else {
				logger.debug("getCheckEventResult: saidaCheckEventEMV.getCardTechnology() " + saidaCheckEventEMV.getCardTechnology());
				// Pressionou tecla
				if (saidaCheckEventEMV.getKeyboardEvent() != null) {
					// A key press outranks the card technology. Only the cancel key ends the flow;
					// any other key makes the caller retry.
					if (saidaCheckEventEMV.getKeyboardEvent() == PinpadKeyboardEventType.KEYBOARD_CANCEL) {
						returnVal = CheckEventResult.CANCEL; // cancelado - usuario cancelou atraves do pinpad
					} else {
						// tentar de novo pois o usuario digitou outra tecla
						logger.info("getCheckEventResult: forcando novo ciclo devido a keyevent errado");
						returnVal = CheckEventResult.REDO; // sem ação, nao foi tecla certa
					}
				} else if (CardTechnologyType.CTLS_TIMEOUT == saidaCheckEventEMV.getCardTechnology()) {
					logger.info("getCheckEventResult: forcando novo ciclo devido a timeout");
					logger.debug("getCheckEventResult: return {}", CheckEventResult.REDO);
					returnVal = CheckEventResult.REDO;
				} else if (CardTechnologyType.CHIP_CARD_REMOVED == saidaCheckEventEMV.getCardTechnology()) {
					logger.debug("getCheckEventResult: return {}", CheckEventResult.REDO);
					returnVal = CheckEventResult.REDO;
				} else { // null ou qualquer outro tipo
					logger.trace("getCheckEventResult: return " + CheckEventResult.SUCCESS);
					returnVal = CheckEventResult.SUCCESS; // cartao chip inserido
				}
			}
		}
		return returnVal;
	}
}
