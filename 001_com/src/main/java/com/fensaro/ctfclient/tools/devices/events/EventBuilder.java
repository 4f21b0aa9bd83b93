package com.fensaro.ctfclient.tools.devices.events;

import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoMensagem;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;

/**
 * Classe para contrução de eventos de dispositivos de entrada.  
 */
public class EventBuilder
{
	/**
	 * Monta um evento de mensagem
	 * @param eventSource fonte do periférico
	 * @param message mensagem
	 * @return evento de dispositivo de entrada
	 */
	public static EventoDispositivoEntrada buildMessageEvent( Periferico eventSource, String message )
	{
		return new EventoMensagem( eventSource, message ); 
	}
	
	/**
	 * Monta um evento de leitor de cartão
	 * @param eventSource fonte do periférico
	 * @param saidaGetCardEMV resposta da operação de leitura do cartão
	 * @param hasError flag que indica se houve erro
	 * @param errorCode flag que indica o código de erro (se houve)
	 * @return evento de dispositivo de entrada
	 */
	public static EventoDispositivoEntrada buildCardReaderEvent( Periferico eventSource,
			SaidaGetCardEMV saidaGetCardEMV, boolean hasError, int errorCode )
	{
		// A null response always yields an error event with hasError true, ignoring the hasError
		// argument. Only errorCode is carried over.
		return (saidaGetCardEMV != null) ? new EventoLeitorCartao( eventSource, saidaGetCardEMV.getTipoCartao(), 
				saidaGetCardEMV.getStatusUltLeitura(), 
				saidaGetCardEMV.getTipoAppSelecionada(), 
				saidaGetCardEMV.getIdRedeAdquirente(),
				saidaGetCardEMV.getIndRegistro(),
				saidaGetCardEMV.getTrilha1(), 
				saidaGetCardEMV.getTrilha2(), 
				saidaGetCardEMV.getTrilha3(), 
				saidaGetCardEMV.getPAN(), 
				saidaGetCardEMV.getPANCripto(), 
				saidaGetCardEMV.getPANTrilha1(), 
				saidaGetCardEMV.getPANTrilha2(), 
				saidaGetCardEMV.getAppPANSequenceNumber(),
				saidaGetCardEMV.getAppLabel(), 
				saidaGetCardEMV.getServiceCode(), 
				saidaGetCardEMV.getCardholderName(), 
				saidaGetCardEMV.getAppExpirationDate(), 
				saidaGetCardEMV.getNumeroExternoCartao(), 
				saidaGetCardEMV.getIssuerCountryCode(), 
				saidaGetCardEMV.getDadosRestantes(),
				saidaGetCardEMV.getFlags(), 
				saidaGetCardEMV.getPix(),
				saidaGetCardEMV.getIdCred(), 
				hasError, errorCode,
				saidaGetCardEMV.getAidSelecionado(),
				saidaGetCardEMV.getTipoDispositivoCartao(),
				saidaGetCardEMV.getKsnDadosTapOnPhone(),
				saidaGetCardEMV.getTrilha2CriptoTapOnPhone(),
				saidaGetCardEMV.getPanCriptoTapOnPhone(),
				saidaGetCardEMV.getDataVencCriptoTapOnPhone() ) // TAP ON PHONE
		:
		new EventoLeitorCartao( eventSource, "", "", "", true, errorCode );
	}
	
	/**
	 * Monta um evento de leitor de cartão
	 * @param eventSource fonte do periférico
	 * @param saidaGetCardQualidade resposta da operação de leitura do cartão
	 * @param hasError flag que indica se houve erro
	 * @param errorCode flag que indica o código de erro (se houve)
	 * @return evento de dispositivo de entrada
	 */
	public static EventoDispositivoEntrada buildCardReaderEvent( Periferico eventSource,
			SaidaGetCardQualidade saidaGetCardQualidade, boolean hasError, int errorCode )
	{
		// Same fallback as the EMV overload: a null response forces an error event with empty
		// fields and the given errorCode.
		return (saidaGetCardQualidade != null) ? new EventoLeitorCartao( eventSource, 
				saidaGetCardQualidade.getCardIdentifier(),
				hasError, errorCode )
		:
		new EventoLeitorCartao( eventSource, "", "", "", true, errorCode );
	}
	
	/**
	 * Monta um evento de erro do leitor de cartão
	 * @param eventSource fonte do periférico
	 * @param errorCode código de erro
	 * @return evento de dispositivo de entrada
	 */
	public static EventoDispositivoEntrada buildCardReaderErrorEvent( Periferico eventSource,
			int errorCode )
	{
		// Same shape as the null-response fallbacks of buildCardReaderEvent, always flagged as an
		// error.
		return new EventoLeitorCartao( eventSource, "", "", "", true, errorCode );
	}
	
	/**
	 * Monta evento de PIN digitado
	 * @param eventSource fonte do periférico
	 * @param typingCancelled informa se a digitação foi cancelada
	 * @param hasError flag que indica se houve erro
	 * @param errorCode flag que indica o código de erro (se houve)
	 * @param cryptoType tipo de criptografia
	 * @param saidaGetPinEMV resposta para operação de leitura do código PIN
	 * @return evento de dispositivo de entrada
	 */
	public static EventoDispositivoEntrada buildPinEvent( Periferico eventSource,
			boolean typingCancelled, boolean hasError, int errorCode,
			int cryptoType, SaidaGetPinEMV saidaGetPinEMV )
	{
		// A missing response or missing encrypted PIN becomes an empty string. The key serial
		// number stays null only when the response itself is null. The last argument is always
		// null.
		return new EventoPinEMV( eventSource, typingCancelled, hasError, errorCode,
				cryptoType, (saidaGetPinEMV != null) && (saidaGetPinEMV.getPinCriptografado() != null) ? 
						saidaGetPinEMV.getPinCriptografado() : "",
				saidaGetPinEMV == null ? null : saidaGetPinEMV.getKeySerialNumber(), null );
	}
	
	/**
	 * Monta evento com o resultado do processamento do chip
	 * @param eventSource fonte do periférico
	 * @param typingCancelled informa se a digitação foi cancelada
	 * @param hasError flag que indica se houve erro
	 * @param errorCode flag que indica o código de erro (se houve)
	 * @param cryptoType tipo de criptografia
	 * @param saidaGoOnChipEMV resposta para operação de processamento do chip
	 * @return evento de dispositivo de entrada
	 */
	public static EventoDispositivoEntrada buildReadChipEvent( Periferico eventSource,
			boolean typingCancelled, boolean hasError, int errorCode,
			int cryptoType, SaidaGoOnChipEMV saidaGoOnChipEMV )
	{
		// A null response ignores typingCancelled, hasError and cryptoType, building an event with
		// false, true, 0 and an empty string, plus errorCode.
		return (saidaGoOnChipEMV != null) ? new EventoPinEMV( eventSource, typingCancelled, hasError, errorCode,
				cryptoType, saidaGoOnChipEMV.getStatusAprovacaoTransacao(), 
				saidaGoOnChipEMV.getRequerAssinaturaPapel(),
				saidaGoOnChipEMV.getPinVerificadoOffline(),
				saidaGoOnChipEMV.getNumApresentacoesInvalidasPinOff(),
				saidaGoOnChipEMV.getPinOfflineBloqueado(),
				saidaGoOnChipEMV.getPinCapturadoVerificacaoOnline(),
				saidaGoOnChipEMV.getPinCapturado(),
				saidaGoOnChipEMV.getKeySerialNumberKeyCounter(),
				saidaGoOnChipEMV.getCampo55(),
				saidaGoOnChipEMV.getDadosRestantes(),
				saidaGoOnChipEMV.getKsnSenhaTapOnPhone(),
				saidaGoOnChipEMV.getSenhaCriptoTapOnPhone() ) // TAP ON PHONE
		:
		new EventoPinEMV( eventSource, false, true, errorCode, 0, "" );
	}
	
	/**
	 * Monta evento de tecla pressionada
	 * @param eventSource fonte do periférico
	 * @param typingCancelled informa se a digitação foi cancelada
	 * @param hasError flag que indica se houve erro
	 * @param errorCode flag que indica o código de erro (se houve)
	 * @param cryptoType tipo de criptografia
	 * @return evento de dispositivo de entrada
	 */
	public static EventoDispositivoEntrada buildKeyEvent(  Periferico eventSource,
			boolean typingCancelled, boolean hasError, int errorCode,
			int cryptoType )
	{
		// A key press reuses the PIN event type with an empty string as its payload.
		return new EventoPinEMV( eventSource, 
				typingCancelled, 
				hasError, 
				errorCode, 
				cryptoType, "" );
	}
	
	/**
	 * Monta evento de leitura após obter resposta para um comando genérico
	 * @param eventSource fonte do periférico
	 * @param typingCancelled informa se a digitação foi cancelada
	 * @param hasError flag que indica se houve erro
	 * @param errorCode flag que indica o código de erro (se houve)
	 * @param saidaGenericCmdEMV resposta para o comando genérico
	 * @return evento de dispositivo de entrada
	 */
	public static EventoDispositivoEntrada buildGenericCommandEvent( Periferico eventSource,
			boolean typingCancelled, boolean hasError, int errorCode,
			SaidaGenericCmdEMV saidaGenericCmdEMV )
	{
		// saidaGenericCmdEMV is not checked for null, so a null response throws
		// NullPointerException here. Only the response buffer is passed on. Crypto type is fixed
		// at 0 and both string fields are empty.
		return new EventoPinEMV( eventSource, 
				typingCancelled, 
				hasError, 
				errorCode, 
				0, "", "", 
				saidaGenericCmdEMV.getBufferResposta() );
	}
}
