/*
 * Holds the outcome of a pinpad CHECK_EVENT: the return code, either a keyboard key or a card
 * technology event, and incomplete track data. It is filled from one of two formats.
 * setRespostaDLLAbecs parses a tagged ABECS byte buffer through ProtocoloAbecs, while the (int,
 * char[]) constructor hands a plain string to setBufferResposta, whose first character picks the
 * event kind. Each parse sets at most one of keyboardEvent and cardTechnology.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * INTERFACE CTF-PINPAD  COMANDO CHECK_EVENT.
 */
public class SaidaCheckEventEMV {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private int                   retorno;
	private PinpadKeyboardEventType  keyboardEvent;
	private CardTechnologyType cardTechnology;
	
	// Trilhas incompletas retornadas no evento
	private String trilha1Incompleta;
	private String trilha2Incompleta;
	private String trilha3Incompleta;
	private String bufferResposta;
	
	
	public SaidaCheckEventEMV() {}
	
	
	public SaidaCheckEventEMV(int retorno, char[] resposta) {
		this.setRetorno(retorno);
		this.setBufferResposta(new String(resposta));
	}
	
	
	/**
	 * An empty array changes nothing. Any thrown error, including one from a null resp, is only
	 * logged, leaving the fields parsed up to that point.
	 */
	public void setRespostaDLLAbecs(byte[] resp) {
		try {
			if (resp.length != 0) {
				logger.debug( "Buffer SaidaCheckEvent: "+ StringUtil.byteArrayToSpacedHexStr(resp) );		
			
				this.keyboardEvent = PinpadKeyboardEventType.getEnumByCode( ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_EVENT, resp) );
				if ( null == keyboardEvent ) {
					// Read again because getEnumByCode returns null both for an unknown code and
					// for a missing tag; only the raw value tells these apart.
					String rawEvent = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_EVENT, resp);	//Recupera a TAG
					if ( null != rawEvent ) {
						switch (rawEvent) {
							case "90":
								this.cardTechnology = CardTechnologyType.MAGNETIC_STRIPE;
								break;
							case "91":
								this.cardTechnology = CardTechnologyType.CHIP_CARD_REMOVED;
								break;
							case "92":
								this.cardTechnology = CardTechnologyType.CHIP_CARD_INSERTED;
								break;
							case "93":
								this.cardTechnology = CardTechnologyType.CTLS_TIMEOUT;
								break;
							case "94":
								this.cardTechnology = CardTechnologyType.CTLS_DETECTED;
								break;
							// Values outside 90 to 94 that are also not key codes leave both
							// events null, but the tracks are still read.
							default:
								// Nada a fazer
						}
					} else {
						// A missing PP_EVENT stops parsing before the track fields, so they stay
						// null.
						logger.error("Nao foi possivel montar SaidaCheckEvent: Tag PP_EVENT ausente.");
						return;
					}
				}
				
				this.trilha1Incompleta = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK1INC, resp); 
				this.trilha2Incompleta = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK2INC, resp); 
				this.trilha3Incompleta = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK3INC, resp); 
			}
		}catch(Throwable t) {
			logger.error("Nao foi possivel montar SaidaCheckEvent: " + t.getMessage());
		}
	}


	public int getRetorno() {
		return retorno;
	}


	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}


	public PinpadKeyboardEventType getKeyboardEvent() {
		return keyboardEvent;
	}


	public String getTrilha1Incompleta() {
		return trilha1Incompleta;
	}


	public String getTrilha2Incompleta() {
		return trilha2Incompleta;
	}


	public String getTrilha3Incompleta() {
		return trilha3Incompleta;
	}


	public String getBufferResposta() {
		return bufferResposta;
	}


	public void setBufferResposta(String bufferResposta) {
		// An empty string changes nothing. Case '0' needs at least three characters, and cases '2'
		// and '3' need at least two.
		if ( bufferResposta.length() > 0) {
			this.bufferResposta = bufferResposta;

			// For example, "013" yields KEYBOARD_CANCEL from characters 1-2. "21" means chip
			// inserted and "20" removed; "31" means contactless detected and any other second
			// character means timeout. Unlisted leading characters set no event.
			switch ( bufferResposta.charAt(0) ) {
				case '0':
					this.keyboardEvent = PinpadKeyboardEventType.getEnumByCode( bufferResposta.substring(1, 3) );
					break;
				case '1':
					this.cardTechnology = CardTechnologyType.MAGNETIC_STRIPE;
					break;
				case '2':
					if ( bufferResposta.charAt(1) == '1' )
						this.cardTechnology = CardTechnologyType.CHIP_CARD_INSERTED;
					else
						this.cardTechnology = CardTechnologyType.CHIP_CARD_REMOVED;
					break;
				case '3':
					if ( bufferResposta.charAt(1) == '1' )
						this.cardTechnology = CardTechnologyType.CTLS_DETECTED;
					else
						this.cardTechnology = CardTechnologyType.CTLS_TIMEOUT;
					break;
			}

		}
	}


	public CardTechnologyType getCardTechnology() {
		return cardTechnology;
	}


	@Override
	public String toString() {
		return String.format("retorno=%s, keyboardEvent=%s, cardTechnology=%s", retorno, keyboardEvent, cardTechnology);
	}

}
