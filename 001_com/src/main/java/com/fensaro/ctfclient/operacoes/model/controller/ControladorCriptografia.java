package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Holds the last encryption table built, shared by all callers through static state. Each
 * successful build replaces it.
 */
public class ControladorCriptografia {
	private static TabelaCriptografia tabelaCriptografia = null;

	/**
	 * Posicao (a partir de 1) do registro da tabela de criptografia usado no MAC do valor; null
	 * enquanto o MAC do valor nao estiver habilitado.
	 */
	private static Integer idxCriptoMacValor = null;

	public static Integer getIdxCriptoMacValor() {
		return idxCriptoMacValor;
	}

	public static void setIdxCriptoMacValor(final Integer idxCriptoMacValor) {
		ControladorCriptografia.idxCriptoMacValor = idxCriptoMacValor;
	}

	public static TabelaCriptografia getTabelaCriptografia() {
		return tabelaCriptografia;
	}

	public static void setTabelaCriptografia(final TabelaCriptografia tabelaCriptografia) {
		ControladorCriptografia.tabelaCriptografia = tabelaCriptografia;
	}

	public static void limparTabelaCriptografia() {
		tabelaCriptografia = null;
	}

	/**
	 * Método que monta e devolve a tabela de criptografia. Para obter especificamente o índice da Master Key, use o método {@link #getMasterKeyIndex(SaidaApiTefC)}.
	 * 
	 * @param pinEMV
	 *            não utilizado, pode ser nulo!
	 */
	@Deprecated
	public static TabelaCriptografia getTabelaCriptografia(final PinEMV pinEMV, final SaidaApiTefC saidaApiTefC) {
		return getTabelaCriptografia(saidaApiTefC);
	}

	/**
	 * Método que monta e devolve a tabela de criptografia. Para obter especificamente o índice da Master Key, use o método {@link #getMasterKeyIndex(SaidaApiTefC)}.
	 */
	public static TabelaCriptografia getTabelaCriptografia(final SaidaApiTefC saidaApiTefC) {
		final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

		String bufferCriptografia = saidaApiTefC.getTabelaCriptografia();

		logger.debug("Tabela de criptografia: " + bufferCriptografia);
		if (bufferCriptografia != null && bufferCriptografia.trim().length() > 0) {
			// Records are fixed at 67 characters, and a trailing remainder shorter than one record
			// is ignored. For example, 140 characters give 2 records and the last 6 are dropped.
			final int TAMANHO_REGISTRO = 67;
			int qtdeRegistros = bufferCriptografia.length() / TAMANHO_REGISTRO;
			final TabelaCriptografia tabelaCriptografia = new TabelaCriptografia();

			try {
				for (int i = 0; i < qtdeRegistros; i++) {
					int offset = i * TAMANHO_REGISTRO;
					String bufferItem = bufferCriptografia.substring(offset, offset + TAMANHO_REGISTRO);

					RegistroCriptografia registroCriptografia = RegistroCriptografia.parse(bufferItem);
					tabelaCriptografia.getRegistrosCriptografia().add(registroCriptografia);
					// Key use 0 fills the principal slots and 1 fills the contingency slots. Key
					// type 1 fills the PIN slot and 2 the data slot. Other values are skipped. In
					// each slot the first record wins, and later ones are only logged.
					switch (registroCriptografia.getUsoChave()) {
						case 0:
							switch (registroCriptografia.getTipoChave()) {
								case 1:
									if (tabelaCriptografia.getCriptografiaSenhaPrincipal() == null) {
										tabelaCriptografia.setCriptografiaSenhaPrincipal(registroCriptografia);
									} else {
										logger.info("Registro de criptografia Principal para Senha já utilizado, descartando registro");
									}
									break;

								case 2:
									if (tabelaCriptografia.getCriptografiaDadosPrincipal() == null) {
										tabelaCriptografia.setCriptografiaDadosPrincipal(registroCriptografia);
									} else {
										logger.info("Registro de criptografia Principal para Dados já utilizado, descartando registro");
									}
									break;
							}
							break;

						case 1:
							switch (registroCriptografia.getTipoChave()) {
								case 1:
									if (tabelaCriptografia.getCriptografiaSenhaContingencia() == null) {
										tabelaCriptografia.setCriptografiaSenhaContingencia(registroCriptografia);
									} else {
										logger.info("Registro de criptografia Contigência para Senha já utilizado, descartando registro");
									}
									break;

								case 2:
									if (tabelaCriptografia.getCriptografiaDadosContingencia() == null) {
										tabelaCriptografia.setCriptografiaDadosContingencia(registroCriptografia);
									} else {
										logger.info("Registro de criptografia Contigência para Dados já utilizado, descartando registro");
									}
									break;
							}
							break;
					}
				}
			} catch (final Exception e) {
				logger.warn("Erro ao definir a tabela de criptografia: " + e.getMessage());
				return null;
			}
			ControladorCriptografia.tabelaCriptografia = tabelaCriptografia;
			return tabelaCriptografia;
		} else {
			logger.debug("Módulo não utiliza tabela de criptografia, utilizando forma tradicional");

			RegistroCriptografia registroCriptografia = new RegistroCriptografia();
			int modoCriptografia = saidaApiTefC.getModoCriptografiaSenha();
			// The working key is trimmed and filled with '0' up to 32 characters.
			String workingKey = StringUtil.completaString(saidaApiTefC.getWorkingkey().trim(), 32, '0', false);
			// '*' marks the Minonia index and maps to 0. Any other character is turned into its
			// digit value.
			int indiceCriptografia = saidaApiTefC.getIndiceMasterKey() == '*' ? 0 : trataIndiceMasterKeyByte(saidaApiTefC.getIndiceMasterKey());
			int indiceWorkingKey = saidaApiTefC.getIndiceWorkingKey();

			// With index '0' and no Minonia byte index, the byte index overrides the single-character one. A one-element
			// array is taken as its raw value, and a longer one is parsed as decimal text, e.g.
			// "12" gives 12.
			if (saidaApiTefC.getIndiceMasterKey() == '0' && saidaApiTefC.getMasterKeyIndex() != null && !isMinoniaMasterKeyIndex(saidaApiTefC)) {
				if (saidaApiTefC.getMasterKeyIndex().length == 1) {
					indiceCriptografia = saidaApiTefC.getMasterKeyIndex()[0];
				} else {
					indiceCriptografia = Integer.parseInt(new String(saidaApiTefC.getMasterKeyIndex()));
				}
			}

			// For the Minonia index, the key data comes from the pinpad model. The working key from
			// the response is kept only when it is flagged as the acquirer's. A pinpad error
			// returns null.
			if (isMinoniaMasterKeyIndex(saidaApiTefC)) {
				try {
					ControladorModeloPinPad controlador = ControladorModeloPinPad.getInstance();
					final Criptografia criptografia = controlador.getCriptografia();
					if (!saidaApiTefC.isChaveMinoniaWkAutorizadora()) {
						workingKey = criptografia.getWorkingKey();
					}
					indiceCriptografia = criptografia.getIndiceMasterKey();
					modoCriptografia = criptografia.getModoCriptografia();
					registroCriptografia.setIndiceMinonia(true);
				} catch (ExcecaoApiAc e) {
					logger.error("Índice da Master key do Minonia, porém ocorreu erro na captura do Pinpad: " + e.getMessage());
					return null;
				}
			}

			registroCriptografia.setAlgoritmo(modoCriptografia);
			registroCriptografia.setIndiceMasterKey(indiceCriptografia);
			registroCriptografia.setWorkingKey(workingKey);
			registroCriptografia.setIndiceWorkingKey(indiceWorkingKey);
			TabelaCriptografia tabelaCriptografiaLegado = new TabelaCriptografia();

			// The same record object backs both PIN slots, so changing one changes the other.
			tabelaCriptografiaLegado.setCriptografiaSenhaPrincipal(registroCriptografia);
			tabelaCriptografiaLegado.setCriptografiaSenhaContingencia(registroCriptografia);

			// Unless it marks the Minonia index, the data slots get a clone carrying the byte-array
			// index. The PIN slots keep the index resolved above.
			if (saidaApiTefC.getMasterKeyIndex() != null
					&& !(saidaApiTefC.getIndiceMasterKey() == '0' && saidaApiTefC.getMasterKeyIndex()[0] == '*')) {
				RegistroCriptografia registroCriptografiaEncryptBuffer = (RegistroCriptografia) registroCriptografia.clone();

				if (saidaApiTefC.getMasterKeyIndex().length == 1) {
					registroCriptografiaEncryptBuffer.setIndiceMasterKey(saidaApiTefC.getMasterKeyIndex()[0]);
				} else {
					registroCriptografiaEncryptBuffer.setIndiceMasterKey(Integer.parseInt(new String(saidaApiTefC.getMasterKeyIndex())));
				}

				tabelaCriptografiaLegado.setCriptografiaDadosPrincipal(registroCriptografiaEncryptBuffer);
				tabelaCriptografiaLegado.setCriptografiaDadosContingencia(registroCriptografiaEncryptBuffer);
			} else {
				tabelaCriptografiaLegado.setCriptografiaDadosPrincipal(registroCriptografia);
				tabelaCriptografiaLegado.setCriptografiaDadosContingencia(registroCriptografia);
			}

			tabelaCriptografia = tabelaCriptografiaLegado;
		}

		return tabelaCriptografia;
	}

	/**
	 * Only the single-character index is decoded here. The Minonia case always yields 0.
	 */
	public static int getMasterKeyIndex(SaidaApiTefC saidaApiTefC) {
		return isMinoniaMasterKeyIndex(saidaApiTefC) ? 0 : trataIndiceMasterKeyByte(saidaApiTefC.getIndiceMasterKey());
	}

	/**
	 * True for '*', or for '0' when the byte index starts with '*'. An empty byte index makes the
	 * [0] access throw.
	 */
	public static boolean isMinoniaMasterKeyIndex(SaidaApiTefC saidaApiTefC) {
		return saidaApiTefC.getIndiceMasterKey() == '*'
				|| saidaApiTefC.getIndiceMasterKey() == '0' && saidaApiTefC.getMasterKeyIndex() != null && saidaApiTefC.getMasterKeyIndex()[0] == '*';
	}

	/**
	 * c - '0' already is the number, and parsing its text returns the same int, so no character
	 * throws. For example, '7' gives 7 and 'A' gives 17.
	 */
	public static int trataIndiceMasterKeyByte(char c) {
		return Integer.parseInt("" + (c - '0'));
	}
}
