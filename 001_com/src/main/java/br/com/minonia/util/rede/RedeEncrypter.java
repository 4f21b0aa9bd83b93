/*
 * Encrypts card data for one acquirer profile by sending PAN and track fields through the pinpad's
 * encryptBuffer and storing the results on the EntradaApiTefC request. encryptMethod picks the
 * path. Typed cards encrypt only the PAN. Other cards encrypt track 1, track 2 and then the PAN,
 * each split on whether KeyFactory reports a local key. All encryption goes through
 * criptografaDadoEncryptBuffer, which reads the working key from the shared
 * ControladorCriptografia table unless given a record, and retries with a contingency key on
 * pinpad errors. Invoice identification and the amount MAC use the same routine with an explicitly
 * supplied record.
 */
package br.com.minonia.util.rede;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.Encrypter;
import br.com.minonia.util.operation.TransactionCtfUtil;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografiaContingenciado;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.HexaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * Encrypter subclass used as a lazily created singleton, with no instance state besides the shared
 * logger.
 */
public class RedeEncrypter extends Encrypter {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(RedeEncrypter.class);
	
	private static RedeEncrypter instance; 
	
	private RedeEncrypter() {

	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static RedeEncrypter getInstance() {
		if(instance==null) {
			instance = new RedeEncrypter();
		}
		return instance;
	}
	
	/**
	 * No initialization vector is produced for this profile, so callers get an empty array.
	 */
	@Override
	protected byte[] encryptMethodInitializationVector(final CryptoInput cryptoInput) {
		return new byte[0];
	}
	
	@Override
	protected void encryptMethod(final CryptoInput cryptoInput, final PinEMV pin, final Cartao card, final EntradaApiTefC inputApiTef,
								 final int cryptographyType, final int masterKeyIndex) throws ExcecaoPerifericos {
		// The cast assumes callers always pass a RedeCryptoInput; any other CryptoInput subtype
		// fails here with ClassCastException.
		RedeCryptoInput redeCryptoInput = (RedeCryptoInput) cryptoInput;
		boolean rev3DES = false;
		logger.debug("montaCriptografiaDados :: Tipo Cartao: " + card);
		logger.debug("montaCriptografiaDados :: isChaveLocal: " + KeyFactory.isChaveLocal());
		
		if (card == Cartao.DIGITADO) {
			String panEB = redeCryptoInput.getCardPan();
			
			if(KeyFactory.isChaveLocal()) {
				// Reverse 3DES is requested only when secure communication is active and the PAN
				// is longer than 12 characters; otherwise the PAN is encrypted as given.
				if(ProtocoloBibliotecaCompartilhada.isSecureCommunication() && redeCryptoInput.getCardPan().length() > 12) {
					logger.debug("montaCriptografiaDados :: Comunicação segura: utilizando o PAN 3 DES Reverso do cartão digitado");
					rev3DES = true;
				}
			} else {
				// Without a local key, the clear PAN is replaced by the slice cut from the
				// secure-cript field, if that field is present.
				panEB = getPanEBChaveNaoLocal(redeCryptoInput, panEB);
			}
			
			final SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaBuffer(pin, panEB, rev3DES);
			inputApiTef.setCartaoCriptografado(saidaEncryptBufferEMV.getDadosCriptografados());
			// The key serial number is copied only when the pinpad returned one, so a request
			// keeps any KSN already set when none comes back.
			if(saidaEncryptBufferEMV.getKeySerialNumber()!=null) {
				inputApiTef.setKsnPan(saidaEncryptBufferEMV.getKeySerialNumber());
			}
		} else {
			
			if(KeyFactory.isChaveLocal()) {
				// Track 1 is skipped entirely when null or blank, leaving Trilha1Criptografada
				// unset.
				if (redeCryptoInput.getTrack1Data() != null && !redeCryptoInput.getTrack1Data().trim().isEmpty()) {
					final int prefixSize = 3;
					// remove os 3 primeiros digitos do raw data da trilha
					String trilha1SemPrefixo = redeCryptoInput.getTrack1Data().substring(prefixSize);
					// Removes the 3-character prefix, then takes the span that StringUtil returns
					// for 8 digits plus spaces. The spaces are stripped before the digits are
					// hex-encoded as EBCDIC.
					final int posicaoAposDigitos = StringUtil.getNumeroCaracteresMaisEspacos(trilha1SemPrefixo, 8);
					final String digitos = trilha1SemPrefixo.substring(0, posicaoAposDigitos).replaceAll(" ", "");
					final String digHexa = HexaUtil.toEBCDICHex(digitos);
					final SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(pin, digHexa, true);
					// ValorASCII convertido para EBCDIC devem transformados em Hexa para criptografar.
					String cript = saidaEncryptBufferEMV.getDadosCriptografados().substring(0, 16);
					// Rebuilds the track by putting the original 3-char prefix back, then the
					// first 16 chars of ciphertext in place of the digit span, then the untouched
					// remainder.
					String trilha1Cripto = redeCryptoInput.getTrack1Data().substring(0, prefixSize) + cript
							+ trilha1SemPrefixo.substring(posicaoAposDigitos);
					logger.debug("tamTrilha1Cripto={}, tamTrilha1={}", trilha1Cripto.length(), redeCryptoInput.getTrack1Data().length());
					inputApiTef.setTrilha1Criptografada(trilha1Cripto);
					if(saidaEncryptBufferEMV.getKeySerialNumber()!=null) {
						inputApiTef.setKsnTrilha1(saidaEncryptBufferEMV.getKeySerialNumber());
					}
				}
			} else {
				if (redeCryptoInput.getTrack1DataSecureCript() != null) {
					// The secure-cript field has a 4-digit header: two digits give a 1-based start
					// and two give a length. For "0304XXabcdYY", idx becomes 2 and tam 4, so
					// "abcd" is encrypted. The header is dropped and the result is "XX", then the
					// ciphertext, then "YY".
					int idx = Integer.parseInt(redeCryptoInput.getTrack1DataSecureCript().substring(0, 2));
					idx--;
					int tam = Integer.parseInt(redeCryptoInput.getTrack1DataSecureCript().substring(2, 4));
					String cript = redeCryptoInput.getTrack1DataSecureCript().substring(idx + 4, idx + tam + 4);
					SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(pin, cript, false);
					cript = saidaEncryptBufferEMV.getDadosCriptografados();
					String trilha1Cripto = redeCryptoInput.getTrack1DataSecureCript().substring(4, idx + 4) + cript +
							redeCryptoInput.getTrack1DataSecureCript().substring(idx + tam + 4);
					inputApiTef.setTrilha1Criptografada(trilha1Cripto);
					if(saidaEncryptBufferEMV.getKeySerialNumber()!=null) {
						inputApiTef.setKsnTrilha1(saidaEncryptBufferEMV.getKeySerialNumber());
					}
				}
			}
			
			if(KeyFactory.isChaveLocal()) {
				if (redeCryptoInput.getTrack2Data() != null && !redeCryptoInput.getTrack2Data().trim().isEmpty()) {
					String panTrilha2 = redeCryptoInput.getCardPan();
					String panTrilha2Substituir = panTrilha2;
					// o PAN precisa ter exatamente 16 caracteres na encryptBuffer
					if (panTrilha2.length() < 16) {
						panTrilha2Substituir = redeCryptoInput.getTrack2Data().substring(0, 16);
						panTrilha2 = panTrilha2Substituir.replace('=', 'D');
					} else if (panTrilha2.length() > 16) {
						panTrilha2 = panTrilha2.substring(0, 16);
						panTrilha2Substituir = panTrilha2;
					}
					final SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(pin, panTrilha2, true);
					String cript = saidaEncryptBufferEMV.getDadosCriptografados().substring(0, 16);
					// LeitorCartao.atualizaTrilha swaps the clear 16-char segment for the first 16
					// ciphertext characters inside track 2.
					inputApiTef.setTrilha2Criptografada(
							LeitorCartao.atualizaTrilha(redeCryptoInput.getTrack2Data(), panTrilha2Substituir, cript));
					if(saidaEncryptBufferEMV.getKeySerialNumber()!=null) {
						inputApiTef.setKsnTrilha2(saidaEncryptBufferEMV.getKeySerialNumber());
					}
				}
			} else {
				// Same header parsing as for track 1: a 1-based start and a length in the first
				// four characters. The ciphertext replaces the slice and the header is dropped.
				if (redeCryptoInput.getTrack2DataSecureCript() != null) {
					int idx = Integer.parseInt(redeCryptoInput.getTrack2DataSecureCript().substring(0, 2));
					idx--;
					int tam = Integer.parseInt(redeCryptoInput.getTrack2DataSecureCript().substring(2, 4));
					String cript = redeCryptoInput.getTrack2DataSecureCript().substring(idx + 4, idx + tam + 4);
					SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(pin, cript, false);
					cript = saidaEncryptBufferEMV.getDadosCriptografados();
					String trilha2Cripto = redeCryptoInput.getTrack2DataSecureCript().substring(4, idx + 4) + cript +
							redeCryptoInput.getTrack2DataSecureCript().substring(idx + tam + 4);
					inputApiTef.setTrilha2Criptografada(trilha2Cripto);
					if(saidaEncryptBufferEMV.getKeySerialNumber()!=null) {
						inputApiTef.setKsnTrilha2(saidaEncryptBufferEMV.getKeySerialNumber());
					}
				}
			}
			
			String panEB = redeCryptoInput.getCardPan();
			
			if(KeyFactory.isChaveLocal()) {
				if(ProtocoloBibliotecaCompartilhada.isSecureCommunication() && redeCryptoInput.getCardPan().length() > 12) {
					logger.debug("Comunicação segura: Criptografando o PAN");
					// In secure mode the PAN is taken from the request's already encrypted PAN
					// instead of the card input, and it is encrypted with rev3DES false.
					panEB = inputApiTef.getPANCripto();
				} 
			} else {
				panEB = getPanEBChaveNaoLocal(redeCryptoInput, panEB);
			}
			
			// A null PAN, which is possible via getPANCripto, skips PAN encryption, so
			// CartaoCriptografado stays unset.
			if (panEB != null) {
				final SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaBuffer(pin, panEB, false);
				final String cartaoDigitadoCripto = saidaEncryptBufferEMV.getDadosCriptografados().substring(0, 16);
				inputApiTef.setCartaoCriptografado(cartaoDigitadoCripto);
				if(saidaEncryptBufferEMV.getKeySerialNumber()!=null) {
					inputApiTef.setKsnPan(saidaEncryptBufferEMV.getKeySerialNumber());
				}
			}
		}
		
		// When the request's data-encryption type differs from the table's current algorithm, the
		// method is reset to the table value. This happens, for example, after a contingency
		// switch changed the active record.
		if (inputApiTef.getTipoCriptografiaDados() != null && ControladorCriptografia.getTabelaCriptografia() != null
				&& !inputApiTef.getTipoCriptografiaDados().equals(ControladorCriptografia.getTabelaCriptografia()
																				.getCriptografiaDados()
																				.getAlgoritmo())) {
			inputApiTef.setMetodoCriptografiaDados(ControladorCriptografia.getTabelaCriptografia()
																		.getCriptografiaDados()
																		.getAlgoritmo());
						logger.info("Atualizado o metodo de criptografia de Dados para " + inputApiTef.getTipoCriptografiaDados());
		}
	}
	
	/**
	 * Returns the given PAN unchanged unless the secure-cript PAN field exists. In that case it
	 * returns the slice named by the field's position and length header, for example "0205abcdeXX"
	 * yields "bcdeX".
	 */
	private static String getPanEBChaveNaoLocal(final RedeCryptoInput redeCryptoInput, final String panEB) {
		
		String panEncrypted = panEB;
		
		if (redeCryptoInput.getCardPanSecureCript() != null) {
			int idx = Integer.parseInt(redeCryptoInput.getCardPanSecureCript().substring(0, 2));
			idx--;
			int tam = Integer.parseInt(redeCryptoInput.getCardPanSecureCript().substring(2, 4));
			panEncrypted = redeCryptoInput.getCardPanSecureCript().substring(idx + 4, idx + tam + 4);
		}
		
		return panEncrypted;
	}
	
	/**
	 * The pinpad path works on exactly 16 characters. A shorter buffer is padded with 'F' to 16
	 * and the output is cut to 16 chars. For a longer buffer only the first 16 chars are encrypted
	 * and the rest, say 3 digits of a 19-digit PAN, is appended in clear.
	 */
	private SaidaEncryptBufferEMV criptografaBuffer(final PinEMV pinEMV, final String bufferAberto, final boolean rev3DES)
			throws ExcecaoPerifericos {
		logger.debug("criptografaBuffer :: bufferAberto.length: " + bufferAberto.length());
		SaidaEncryptBufferEMV saidaEncryptBufferEMV;
		if (bufferAberto.length() < 16) {
			final String encryptBufferInput = StringUtil.completaString(bufferAberto, 16, 'F', 4);
			saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(pinEMV, encryptBufferInput, rev3DES);
			saidaEncryptBufferEMV.setDadosCriptografados(saidaEncryptBufferEMV.getDadosCriptografados().substring(0, 16));
		} else {
			saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(pinEMV, bufferAberto.substring(0, 16), rev3DES);
			saidaEncryptBufferEMV.setDadosCriptografados(
					saidaEncryptBufferEMV.getDadosCriptografados() + bufferAberto.substring(16));
		}
		return saidaEncryptBufferEMV;
	}

	/**
	 * Convenience overload that uses the shared table's data record instead of an explicit one.
	 */
	private SaidaEncryptBufferEMV criptografaDadoEncryptBuffer(final PinEMV pin, final String value, final Boolean rev3DES) throws ExcecaoPerifericos {
		return criptografaDadoEncryptBuffer(pin, value, rev3DES, null);
	}

	private SaidaEncryptBufferEMV criptografaDadoEncryptBuffer(final PinEMV pin, final String value, final Boolean rev3DES, final RegistroCriptografiaContingenciado registroCriptografiaContingenciado) throws ExcecaoPerifericos {
		final BibliotecaPinpad pinCompartilhado = (BibliotecaPinpad) pin;
		final TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
		String tempValue = value;
		// With secure communication and rev3DES set, the value is first passed through
		// LeitorCartao.descriptografaPAN. If that throws, the error is logged and the original
		// value is encrypted.
		if(ProtocoloBibliotecaCompartilhada.isSecureCommunication() && rev3DES) {
			logger.debug("criptografaDadoEncryptBuffer :: Comunicação segura: Aplicando criptografia reversa no buffer para uso na EncryptBuffer");
			try {
				tempValue = LeitorCartao.descriptografaPAN(value, false);
			} catch(Exception e) {
				logger.error("criptografaDadoEncryptBuffer :: Erro ao descriptografar PAN: " + e.getMessage());
			}
		}
		
		// repete com a chave de contingência enquanto ela puder ser ativada
		do {
			// The record is re-read on every pass so that a contingency activation done by
			// ativarContingencia is picked up on the retry.
			final RegistroCriptografiaContingenciado registroCriptografia = registroCriptografiaContingenciado != null ? registroCriptografiaContingenciado : tabelaCriptografia.getCriptografiaDados();
			final int modoCriptografia = registroCriptografia.getAlgoritmo();
			// The trimmed working key is completed to 32 characters with '0'. For DES it is
			// completed again using mode 4 of completaString.
			String workingKey = StringUtil.completaString(registroCriptografia.getWorkingKey().trim(), 32, '0', false);
			// A master key index of 42 is sent to the pinpad as index 0, and any other index is
			// sent unchanged.
			final int indiceCriptografia = (registroCriptografia.getIndiceMasterKey() == 42 ? 0 : registroCriptografia.getIndiceMasterKey());
	
			logger.debug("criptografaDadoEncryptBuffer :: Criptografia: Indice: " + indiceCriptografia + ", Modo: " + modoCriptografia);

			if (RegistroCriptografia.ALGORITMO_DES == modoCriptografia) {
				workingKey = StringUtil.completaString(workingKey, 32, '0', 4);
			}
	
			try {
				return pinCompartilhado.encryptBuffer(modoCriptografia, indiceCriptografia, workingKey, StringUtil.asciiToByteArray(tempValue), null);
				
			} catch (ExcecaoPerifericos e) {
				// A pinpad error whose original code differs from PP_OK triggers a retry only
				// while ativarContingencia returns true. When it returns false the exception is
				// rethrown, so the loop cannot spin without a new contingency key.
				if(e.getCodigoErroOriginal() != EMVResponseCode.PP_OK.getId()){
					if (registroCriptografia.ativarContingencia()) {
						logger.warn("Repetindo encryptBuffer utilizando a chave de contingência: {}", e.getMessage());
						continue;
					}

					logger.error("A chave de criptografia necessaria não está disponível no pinpad: {}", e.getMessage());
					throw e;
				}
				// An exception carrying the PP_OK code is rethrown without a retry.
				logger.error("Não foi possivel criptografar o dado: {}", e.getMessage());
				throw e;
			}	
		} while (true);
	}
	
	/**
	 * Pads the first 16 chars of the identification with 'F'. It encrypts them with rev3DES using
	 * the given record, and appends the characters after position 16 in clear to the ciphertext.
	 */
	public void criptografaIdentificacaoPagamentoFatura(final PinEMV pin, final EntradaApiTefC inputApiTef, final String identificacaoPagamentoFatura, final RegistroCriptografia registroCriptografia) throws ExcecaoPerifericos {
		logger.trace("Obtendo a Identificacao da Fatura  criptografado");
		String buffer16 = StringUtil.completaString(StringUtils.substring(identificacaoPagamentoFatura, 0, 16), 16, 'F', 4);
		String bufferCompletar = StringUtils.substring(identificacaoPagamentoFatura, 16, identificacaoPagamentoFatura.length());
		SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(pin, buffer16, true, new RegistroCriptografiaContingenciado(registroCriptografia, null));
		String cript = saidaEncryptBufferEMV.getDadosCriptografados();	
		inputApiTef.setIdentificacaoPagamentoFatura(cript + bufferCompletar);
	}
	
	/**
	 * Wraps the given record so contingency retries apply. It builds the 16-char MAC input from
	 * the amount and the PAN, encrypts it, and stores both the ciphertext and the amount used, so
	 * the two stay consistent.
	 */
	protected void criptografaMacValor(final PinEMV pin, final EntradaApiTefC inputApiTef, final RegistroCriptografia registroCriptografia) throws ExcecaoPerifericos,
			ExcecaoNaoLocal {
		RegistroCriptografiaContingenciado registroCriptografiaContingenciado = new RegistroCriptografiaContingenciado(registroCriptografia, null);
		BigDecimal valorBd = TransactionCtfUtil.buildBit4Financeira(inputApiTef);
		String macValor = buildMacValor(valorBd, inputApiTef);
		logger.trace("Atualizando o Mac Valor criptografado");
		SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(pin, macValor, true, registroCriptografiaContingenciado);
		String cript = saidaEncryptBufferEMV.getDadosCriptografados();
		logger.info("Mac Valor criptografado foi atualizado");
		inputApiTef.setMacValorCriptografado(cript);
		inputApiTef.setValorTotal(valorBd);
	}


	/**
	 * Monta o MAC do Valor no seguinte formato: (Bit4 em 12 caracteres + 4 últimos digitos do PAN)
	 */
	private String buildMacValor(final BigDecimal valorBd, final EntradaApiTefC inputApiTef) throws ExcecaoNaoLocal {
		logger.debug("Valor Total (B4): {}", valorBd);
		// Rejects null or a value equal to 0.00 with scale 2. BigDecimal.equals compares scale, so
		// a zero with another scale passes this check.
		if (valorBd == null || BigDecimal.ZERO.movePointLeft(2).equals(valorBd)) {
			throw new ExcecaoNaoLocal("REN2", "Valor Bit 4 é inválido ou zero", "");
		}
		
		if (inputApiTef.getPAN() == null || inputApiTef.getPAN().length() < 4) {
			throw new ExcecaoNaoLocal("REN3", "PAN não é válido", "");
		}

		String ultimosDigitos = inputApiTef.getPAN().substring(inputApiTef.getPAN().length() - 4);

		// Valor da Transacao (B4) formatado por 12 caracteres + ultimos 4 digitos do Pan
		String macValor = String.format("%12s%s", valorBd.movePointRight(2), ultimosDigitos).replaceAll(" ", "0");

		// Amounts whose shifted form exceeds 12 characters, such as more than 12 digits, make the
		// string longer than 16 and are rejected as REN4.
		if(macValor.length() != 16) {
			throw new ExcecaoNaoLocal("REN4", "Mac Valor com tamnho diferente de 16.", "");
		}
		
		return macValor;
	}	
}
