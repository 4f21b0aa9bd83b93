package com.fensaro.ctfclient.tools.devices;

/**
 * Define uma exception para os erros do protocolo seguro
 */
public class ExcecaoComunicacaoSegura extends ExcecaoPerifericos {

	/**
	 * SerialVersionUID, atributo esperado por qualquer objeto do tipo Exception.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor.
	 *
	 * @param errorCode             Codigo do erro.
	 * @param additionalInformation Informações compl. sobre o erro.
	 * @param details               Detalhes sobre o erro.
	 */
	public ExcecaoComunicacaoSegura(final String errorCode, final String additionalInformation,
									final String details) {
		// Passes all three values unchanged; this class adds no state, only a distinct type that
		// callers can catch.
		super(errorCode, additionalInformation, details);
	}
}
