/*
 * PIN-entry result event for EMV pinpads that extends EventoPin with chip outcome data: approval
 * status, offline PIN attempts and blocking, DUKPT key serial, field 55, leftover data, a
 * generic-command response and Tap on Phone encrypted PIN with its KSN. Five constructors cover
 * different result shapes. The shorter ones chain to each other so each adds only its own fields,
 * and every path reaches EventoPin with the code, its length, the cancel and error flags and the
 * encryption type. Only bufferRespostaGenericCommand has a setter; every other field is fixed once
 * construction ends.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoPin;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class EventoPinEMV extends EventoPin {

	private static final long serialVersionUID = 1L;
	private char              statusAprovacaoTransacao;
	private boolean           requerAssinaturaPapel;
	private boolean           pinVerificadoOffline;
	private int               numApresentacoesInvalidasPinOff;
	private boolean           pinOfflineBloqueado;
	private boolean           pinCapturadoVerificacaoOnline;
	private String            numSerieChaveDUKPT;
	private String            campo55;
	private String            dadosRestantes;
	/**
	 * Generic-command response; this is the only field with a setter, so it can change after
	 * construction.
	 */
	private String            bufferRespostaGenericCommand;
	// Usado para Tap on Phone
	private String            senhaCriptoTapOnPhone;
	private String            ksnSenhaTapOnPhone;


	/**
	 * Full constructor that fills every chip field; it passes a code length of 0 when codigo is
	 * null, so it accepts a null code.
	 */
	public EventoPinEMV(Periferico origem,
	                    boolean digitacaoCancelada,
	                    boolean erro,
	                    int erroCod,
	                    int tipoCriptografia,
	                    char statusAprovacaoTransacao,
	                    boolean requerAssinaturaPapel,
	                    boolean pinVerificadoOffline,
	                    int numApresentacoesInvalidasPinOff,
	                    boolean pinOfflineBloqueado,
	                    boolean pinCapturadoVerificacaoOnline,
	                    String codigo,
	                    String numSerieChaveDUKPT,
	                    String campo55,
	                    String dadosRestantes,
	                    String ksnSenhaTapOnPhone,
	                    String senhaCriptoTapOnPhone) {
		super(origem,
		      codigo,
		      codigo == null ? 0 : codigo.length(),
		      digitacaoCancelada,
		      erro,
		      erroCod,
		      tipoCriptografia);
		this.statusAprovacaoTransacao         = statusAprovacaoTransacao;
		this.requerAssinaturaPapel            = requerAssinaturaPapel;
		this.pinVerificadoOffline             = pinVerificadoOffline;
		this.numApresentacoesInvalidasPinOff  = numApresentacoesInvalidasPinOff;
		this.pinOfflineBloqueado              = pinOfflineBloqueado;
		this.pinCapturadoVerificacaoOnline    = pinCapturadoVerificacaoOnline;
		this.numSerieChaveDUKPT               = numSerieChaveDUKPT;
		this.campo55                          = campo55;
		this.dadosRestantes                   = dadosRestantes;
		this.ksnSenhaTapOnPhone               = ksnSenhaTapOnPhone;
		this.senhaCriptoTapOnPhone            = senhaCriptoTapOnPhone;
	}


	/**
	 * Chains to the seven-argument constructor for the code and DUKPT serial, then stores the
	 * generic-command response; the chip status fields keep Java defaults (false, 0, null, char
	 * zero).
	 */
	public EventoPinEMV(Periferico origem,
	                    boolean digitacaoCancelada,
	                    boolean erro,
	                    int erroCod,
	                    int tipoCriptografia,
	                    String codigo,
	                    String numeroSerieKeyDUKPT,
	                    String bufferRespostaGenericCommand) {
		this(origem,
		     digitacaoCancelada,
		     erro,
		     erroCod,
		     tipoCriptografia,
		     codigo,
		     numeroSerieKeyDUKPT);

		this.bufferRespostaGenericCommand = bufferRespostaGenericCommand;
	}


	/**
	 * Delegates to the six-argument constructor, then records the DUKPT key serial number.
	 */
	public EventoPinEMV(Periferico origem,
	                    boolean digitacaoCancelada,
	                    boolean erro,
	                    int erroCod,
	                    int tipoCriptografia,
	                    String codigo,
	                    String numSerieChaveDUKPT) {
		this(origem,
		     digitacaoCancelada,
		     erro,
		     erroCod,
		     tipoCriptografia,
		     codigo);
		this.numSerieChaveDUKPT = numSerieChaveDUKPT;
	}


	/**
	 * Passes codigo with codigo.length() to EventoPin, so codigo must be non-null; for example,
	 * "1234" gives a length of 4.
	 */
	public EventoPinEMV(Periferico origem,
	                    boolean digitacaoCancelada,
	                    boolean erro,
	                    int erroCod,
	                    int tipoCriptografia,
	                    String codigo) {
		super(origem,
		      codigo,
		      codigo.length(),
		      digitacaoCancelada,
		      erro,
		      erroCod,
		      tipoCriptografia);
	}


	/**
	 * For outcomes with no captured code, such as a cancel or an error: EventoPin gets an empty
	 * code with length 0, and the source must be a PinEMV.
	 */
	public EventoPinEMV(PinEMV origem,
	                    boolean digitacaoCancelada,
	                    boolean erro,
	                    int erroCod,
	                    int tipoCriptografia) {
		super(origem,
		      "",
		      0,
		      digitacaoCancelada,
		      erro,
		      erroCod,
		      tipoCriptografia);
	}


	/**
	 * Set only by the full constructor and the seven-argument one (the eight-argument one reaches
	 * it by chaining); otherwise it is null.
	 */
	public String getNumeroSerieChaveDUKPT() {
		return numSerieChaveDUKPT;
	}


	public char getStatusAprovacaoTransacao() {
		return statusAprovacaoTransacao;
	}


	public boolean getRequerAssinaturaPapel() {
		return requerAssinaturaPapel;
	}


	public boolean getPinVerificadoOffline() {
		return pinVerificadoOffline;
	}


	public int getNumApresentacoesInvalidasPinOff() {
		return numApresentacoesInvalidasPinOff;
	}


	public boolean getPinOfflineBloqueado() {
		return pinOfflineBloqueado;
	}


	public boolean getPinCapturadoVerificacaoOnline() {
		return pinCapturadoVerificacaoOnline;
	}


	public String getCampo55() {
		return campo55;
	}


	public String getDadosRestantes() {
		return dadosRestantes;
	}


	public String getBufferRespostaGenericCommand() {
		return bufferRespostaGenericCommand;
	}


	public void setBufferRespostaGenericCommand(String bufferRespostaGenericCommand) {
		this.bufferRespostaGenericCommand = bufferRespostaGenericCommand;
	}


	// Usado para Tap on Phone
	public String getSenhaCriptoTapOnPhone() {
		return senhaCriptoTapOnPhone;
	}

	// Usado para Tap on Phone
	public String getKsnSenhaTapOnPhone() {
		return ksnSenhaTapOnPhone;
	}
}
