/*
 * Chooses which pinpad encryption check the flow runs next. The choice follows the algorithm in
 * the principal password or data entry of the encryption table. Typed or absent cards,
 * multi-terminal or phone-origin requests and a missing pin handler need no check. A missing table
 * is reported as ERROR. The origin comes from the integration request when present and from the
 * TEF input otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

/**
  <br> Descrição:MicVerificaCriptografiaPinpad.java
  <br> The Class MicVerificaCriptografiaPinpad.
 */
public class MicVerificaCriptografiaPinpad extends MicAbstractBase {

	public static final String VERIFY_DUKPT_3DES = "VERIFY_DUKPT_3DES";

	public static final String VERIFY_3DES = "VERIFY_3DES";

	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	public static final String ERROR = "ERROR";

	/**
	 * Define qual verificacao de criptografia do pinpad deve ser feita,
	 * conforme o algoritmo da tabela de criptografia.
	 * 
	 * @param dados
	 * @return VERIFY_DUKPT_3DES, VERIFY_3DES, NOT_REQUIRED ou ERROR
	 * @throws ExcecaoNaoLocal
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		// A typed card, or no card at all, never reaches the pinpad encryption check.
		if (Contexto.getContexto().getCartao() == null
				|| Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
			return NOT_REQUIRED;
		} else {
			boolean multiTerminal = false;
			EntradaApiTefC entradaApiTefC = Contexto.getContexto()
					.getEntradaApiTefC();
			EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
					.getEntradaIntegracao();
			boolean delivery;
			// Multi-terminal can only be set from an integration request; without one it stays
			// false.
			if (entradaIntegracao != null) {
				multiTerminal = entradaIntegracao.isMultiTerminal();
				delivery = entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
			} else {
				delivery = entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
			}
			if (multiTerminal || delivery) {
				return NOT_REQUIRED;
			}
			// Without a pin handler there is no pinpad to verify.
			if (tryGetPin() == null) {
				return NOT_REQUIRED;
			}
			TabelaCriptografia tabelaCriptografia = null;
			SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
			// The table is looked up only when the server output exists; otherwise it stays null
			// and the result is ERROR.
			if (saida != null) {
				tabelaCriptografia = ControladorCriptografia
						.getTabelaCriptografia();
			}
			if (tabelaCriptografia != null) {
				// algoritmo 3: DUKPT 3DES; algoritmo 1: 3DES
				if ((tabelaCriptografia.getCriptografiaSenhaPrincipal() != null && tabelaCriptografia
						.getCriptografiaSenhaPrincipal().getAlgoritmo() == RegistroCriptografia.ALGORITMO_DUKPT_3DES)
						|| (tabelaCriptografia.getCriptografiaDadosPrincipal() != null && tabelaCriptografia
								.getCriptografiaDadosPrincipal().getAlgoritmo() == RegistroCriptografia.ALGORITMO_DUKPT_3DES)) {
					// DUKPT is tested first, so a table whose password entry uses DUKPT 3DES and
					// whose data entry uses 3DES yields VERIFY_DUKPT_3DES.
					return VERIFY_DUKPT_3DES;
				} else if ((tabelaCriptografia.getCriptografiaSenhaPrincipal() != null && tabelaCriptografia
						.getCriptografiaSenhaPrincipal().getAlgoritmo() == RegistroCriptografia.ALGORITMO_3DES)
						|| (tabelaCriptografia.getCriptografiaDadosPrincipal() != null && tabelaCriptografia
								.getCriptografiaDadosPrincipal().getAlgoritmo() == RegistroCriptografia.ALGORITMO_3DES)) {
					return VERIFY_3DES;
				} else {
					// A table with neither algorithm in its principal entries needs no
					// verification.
					return NOT_REQUIRED;
				}
			} else {
				// Either the server output or the table was missing.
				return ERROR;
			}
		}
	}

}
