package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IVerificaTrocaPinpad;
import com.fensaro.ctfclient.operacoes.model.CartaoDigitado;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.TabelaCriptografia;

/**
 * Verificar a necessidade da troca do teclado.
 */
public class MicVerificaTrocaPinpad {
	/** Troca de PINPAD verificando chave DUKPT. **/
	public static final String VERIFY_DUKPT = "VERIFY_DUKPT";
	/** Troca de PINPAD verificando chave 3DES. **/
	public static final String VERIFY_3DES = "VERIFY_3DES";
	/** Não é necessário verificar a troca do PINPAD. **/
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	/** Erro na validação da troca de PINPAD. **/
	public static final String ERROR = "ERROR";

	/**
	 * Trecho do algoritmo.
	 *
	 * @param dados
	 *            the dados
	 * @return the string
	 * @throws ExcecaoApiAc
	 *             the excecao api ac
	 */
	public String execute(final IVerificaTrocaPinpad dados) throws ExcecaoApiAc {
		/**
		 * Cartão digitado não exige a verificação.
		 */
		if (dados.getCartao() instanceof CartaoDigitado) {
			// A typed card returns before the integration and peripheral checks, so no pinpad is
			// consulted for it.
			return NOT_REQUIRED;
		}

		/**
		 * Multiterminal ou delivery: a troca não é verificada nesta máquina.
		 */
		boolean multiTerminal = false;
		boolean delivery = false;
		// Integration input, when present, overrides the transaction's own origin code; origin 1
		// counts as delivery.
		if (dados.getEntradaIntegracao() != null) {
			multiTerminal = dados.getEntradaIntegracao().isMultiTerminal();
			delivery = (dados.getEntradaIntegracao().getCodigoOrigemTransacao() == 1);
		} else {
			delivery = (dados.getCodigoOrigemTransacao() == 1);
		}
		if (multiTerminal || delivery) {
			return NOT_REQUIRED;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		boolean connectedPin = perifericos.getPin() != null;
		// With no pinpad object there is nothing to swap, so the check is skipped.
		if (!connectedPin) {
			// Não tem PINPAD fisicamente conectado
			return NOT_REQUIRED;
		}

		TabelaCriptografia tabelaCriptografia = null;
		/**
		 * A tabela de criptografia só é consultada quando há saída da API TEF.
		 */
		SaidaApiTefC saida = dados.getSaidaApiTef();
		if (saida != null) {
			tabelaCriptografia = dados.getTabelaCriptografia();
		}

		if (tabelaCriptografia != null) {
			// Since && binds tighter than ||, this reads as password algorithm 3 or data algorithm
			// 3. It is tested before 3DES, so DUKPT wins when both algorithms appear.
			if (tabelaCriptografia.getCriptografiaSenhaPrincipal() != null
					&& (tabelaCriptografia.getCriptografiaSenhaPrincipal() != null
							&& tabelaCriptografia.getCriptografiaSenhaPrincipal()
							.getAlgoritmo() == RegistroCriptografia.ALGORITMO_DUKPT_3DES)
					|| (tabelaCriptografia.getCriptografiaDadosPrincipal() != null
							&& tabelaCriptografia.getCriptografiaDadosPrincipal()
							.getAlgoritmo() == RegistroCriptografia.ALGORITMO_DUKPT_3DES)) {
				return VERIFY_DUKPT;
			} else if ((tabelaCriptografia.getCriptografiaSenhaPrincipal() != null
					&& tabelaCriptografia.getCriptografiaSenhaPrincipal()
					.getAlgoritmo() == RegistroCriptografia.ALGORITMO_3DES)
					|| (tabelaCriptografia.getCriptografiaDadosPrincipal() != null
					&& tabelaCriptografia.getCriptografiaDadosPrincipal()
					.getAlgoritmo() == RegistroCriptografia.ALGORITMO_3DES)) {
				return VERIFY_3DES;
			} else {
				// Also reached when both the password and data entries are null.
				return NOT_REQUIRED;
			}
		}
		// Reached when there is no TEF output or the table is null.
		return ERROR;
	}

}
