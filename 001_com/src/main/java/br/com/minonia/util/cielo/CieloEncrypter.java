/*
 * Encrypts card data through the pinpad. encryptMethod draws one random initialization vector and
 * stores it in hex on the EntradaApiTefC. It then encrypts track 2, track 1 and the PAN in that
 * order, skipping any that is blank, all with that same vector. For each one it writes back the
 * key serial number and the ciphertext. Track 2 and the PAN go through the nibble path before
 * padding, while track 1 goes through the zoned path.
 */
package br.com.minonia.util.cielo;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.RandomString;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.Encrypter;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.security.SecureRandom;

import org.apache.commons.lang3.StringUtils;

public class CieloEncrypter extends Encrypter {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CieloEncrypter.class);
	/**
	 * Built with length 16, a SecureRandom and a digits-only alphabet; digits are valid hex
	 * characters, which hexToByteArray needs.
	 */
	private static final RandomString random = new RandomString(16, new SecureRandom(), "0123456789");
	private static CieloEncrypter instance;

	private CieloEncrypter() {}

	public static CieloEncrypter getInstance() {
		if(instance == null)
			instance = new CieloEncrypter();
		return instance;
	}

	@Override
	protected byte[] encryptMethodInitializationVector(CryptoInput ignoredCieloCryptoInput) {
		logger.trace("encryptMethodInitializationVector: INICIO ");
		byte[] binDataBytes = new byte[8];

		try {
			binDataBytes = ByteUtil.hexToByteArray(random.nextString());
		} catch (ExcecaoHexaInvalido excecaoHexaInvalido) {
			logger.warn("Não foi possível converter os dados " + excecaoHexaInvalido.getMessage());
		}

		logger.trace("encryptMethodInitializationVector: FIM ");
		return binDataBytes;
	}

	@Override
	protected void encryptMethod(CryptoInput cieloCryptoInput, PinEMV pin, Cartao card, EntradaApiTefC entradaApiTefC,
			int cryptographyType, int masterKeyIndex) throws ExcecaoPerifericos {
		logger.trace("encryptMethod: INICIO");

		// This single vector serves all three encryptions below and is also stored in hex on
		// entradaApiTefC.
		byte[] IV = encryptMethodInitializationVector(cieloCryptoInput);
		entradaApiTefC.setVetorInicializacao(StringUtil.byteArrayToHexString(IV));
				

		// isNotBlank is false for null, empty or whitespace-only values, so such a field is
		// skipped and its KSN and ciphertext stay unset on entradaApiTefC.
		if(StringUtils.isNotBlank(cieloCryptoInput.getTrack2Data())) {
			logger.trace("encryptMethod: Criptografando Trilha 2");
			byte[] result = dataTrail(cieloCryptoInput.getTrack2Data());
			// pin must be a BibliotecaPinpad; any other PinEMV makes this cast throw
			// ClassCastException.
			SaidaEncryptBufferEMV saidaEncryptBufferEMV =  getSaidaEncryptBufferEMV((BibliotecaPinpad) pin, cryptographyType, masterKeyIndex, IV, result);
			
			entradaApiTefC.setKsnTrilha2(saidaEncryptBufferEMV.getKeySerialNumber());
			entradaApiTefC.setTrilha2Criptografada(saidaEncryptBufferEMV.getDadosCriptografados());
			logger.trace("encryptMethod: Criptografia Trilha 2 Sucesso");
		}

		if(StringUtils.isNotBlank(cieloCryptoInput.getTrack1Data())) {
			logger.trace("encryptMethod: Criptografando Trilha 1");
			byte[] result = dataTrailZone(cieloCryptoInput.getTrack1Data());
			SaidaEncryptBufferEMV saidaEncryptBufferEMV =  getSaidaEncryptBufferEMV((BibliotecaPinpad) pin, cryptographyType, masterKeyIndex, IV, result);
			
			entradaApiTefC.setKsnTrilha1(saidaEncryptBufferEMV.getKeySerialNumber());
			entradaApiTefC.setTrilha1Criptografada(saidaEncryptBufferEMV.getDadosCriptografados());
			logger.trace("encryptMethod: Criptografia Trilha 1 Sucesso");
		}

		if(StringUtils.isNotBlank(cieloCryptoInput.getCardPan())) {
			logger.trace("encryptMethod: Criptografando Pan");
			byte[] result = dataTrail(cieloCryptoInput.getCardPan());
			SaidaEncryptBufferEMV saidaEncryptBufferEMV =  getSaidaEncryptBufferEMV((BibliotecaPinpad) pin, cryptographyType, masterKeyIndex, IV, result);
			
			entradaApiTefC.setKsnPan(saidaEncryptBufferEMV.getKeySerialNumber());
			entradaApiTefC.setCartaoCriptografado(saidaEncryptBufferEMV.getDadosCriptografados());
			logger.trace("encryptMethod: Criptografia Pan Sucesso");
		}

		logger.trace("encryptMethod: FIM");
	}

	/**
	 * Used for track 2 and the PAN; it differs from dataTrailZone in the nibble round trip to hex
	 * text and in passing "F" to PKCSPadding.
	 */
	private byte[] dataTrail(String trail) {
		byte[] dataByte = StringUtil.hexStringToNibble(trail);
		String dataString = StringUtil.byteArrayToHexString(dataByte);
		return PKCSPadding(dataString, "F");
	}

	/**
	 * Used for track 1: the value is converted with toZonedString and then padded with
	 * PKCSPadding, with no fill argument.
	 */
	private byte[] dataTrailZone(String trail) {
		String dataString = ByteUtil.toZonedString(trail);
		return PKCSPadding(dataString);
	}

}
