/*
 * Encrypts card data for a PagSeguro transaction on the pinpad. execute requires a non-blank
 * establishment logical number, then calls validateAndSetupCrypto, which accepts only ABECS
 * pinpads that hold a data key for the configured algorithm and master key index, and stores both
 * in the inherited cryptographyType and masterKeyIndex fields. cryptoInputBuilder then packs the
 * card fields into a PagSeguroCryptoInput, and encryptData runs it through PagSeguroEncrypter with
 * those stored settings, so setup must come before encryption. Failures are raised as
 * ExcecaoNaoLocal with codes PEE1, PEE2 or PEE3.
 */
package br.com.minonia.util.pagseguro;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.EncryptedDataFlags;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.EncryptedExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.IRegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PagSeguroEncryptedExecutor extends EncryptedExecutor {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PagSeguroEncryptedExecutor.class);
	
	/**
	 * Created on the first getInstance call and reused afterwards, so the crypto settings written
	 * by validateAndSetupCrypto live on this one shared object between calls.
	 */
	private static PagSeguroEncryptedExecutor instance;
	
	private PagSeguroEncryptedExecutor() {	
	}
	
	public static PagSeguroEncryptedExecutor getInstance() {
		if(instance == null)
			instance = new PagSeguroEncryptedExecutor();
		
		return instance;
	}

	@Override
	public void execute(com.fensaro.ctfclient.operacoes.Process dados, EntradaApiTefC entrada, SaidaApiTefC saida, InternacionalizacaoUtil inter) throws ExcecaoApiAc {
		logger.info("Iniciando criptografia de dados PagSeguro");
		
		String establishmentLogicalNumber = saida.getEstablishmentLogicalNumber();
		if (StringUtils.isBlank(establishmentLogicalNumber)) {
			throw new ExcecaoNaoLocal("PEE1",
					"Não foi possível encontrar um número lógico do estabelecimento válido.", "");
		}
		
		// Must run before encryptData, because it assigns the cryptographyType and masterKeyIndex
		// values passed on the next lines.
		this.validateAndSetupCrypto(dados,entrada);
		
		CryptoInput pagSeguroCryptoInput = this.cryptoInputBuilder(entrada, dados.getPerifericos().getPinpad(), establishmentLogicalNumber);
		this.encryptData(PagSeguroEncrypter.getInstance(), pagSeguroCryptoInput, dados.getPerifericos().getPinpad(), this.cryptographyType, this.masterKeyIndex, entrada);
		
		logger.info("Criptografia de dados realizada com sucesso");
	}

	@Override
	protected CryptoInput cryptoInputBuilder(EntradaApiTefC entradaApiTefC, PinEMV pin,
			String establishmentLogicalNumber) throws ExcecaoPerifericos  {
		
		String cardExpiration = "";
		if(entradaApiTefC.getDataVencimento() != null) {
			// Expiry becomes four digits, two for the year then two for the month; without a date
			// the field stays empty.
			cardExpiration = (new SimpleDateFormat("yyMM")).format(entradaApiTefC.getDataVencimento());
		}

		String track2AfterSentinel = "";
		if(entradaApiTefC.getInfo() != null)
			try {
				// Keeps only the text between the first and second '=', so "1234=5678" gives
				// "5678". With no '=' (or nothing after it) split yields one element, index 1
				// throws, and the whole track is sent instead.
				track2AfterSentinel = entradaApiTefC.getInfo().split("=")[1]; //Keeping only numbers after sentinel char '='
			} catch (ArrayIndexOutOfBoundsException e) {
				logger.warn("Trilha 2 não possui caracter sentinela '=': " + e.getMessage());
				logger.warn("Repassando trilha completa para criptografia");
				track2AfterSentinel = entradaApiTefC.getInfo();
			}
		
		// Converts the amount to minor units by shifting two places, so 12.34 becomes "1234".
		String valorTransacao = entradaApiTefC.getValorTransacao().movePointRight(2).toString();
		// Transaction status queries encrypt an amount of "0" instead of the real value.
		if (OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKeyCTF().equals(entradaApiTefC.getOperacao())) {
			valorTransacao = BigDecimal.ZERO.toString();
			logger.debug("Omitindo valor da transacao na criptografia");
		}
		
		return new PagSeguroCryptoInput(establishmentLogicalNumber, pin.getInfo().getNumSeriePinpad(),
				entradaApiTefC.getPAN(), entradaApiTefC.getCvv2(), 
				cardExpiration, valorTransacao, entradaApiTefC.getTrilha1(), track2AfterSentinel);
		
	}
	
	@Override
	protected Integer getUniqueCryptoType() {
		//PagSeguro uses a single kind of cryptography: DUKPT 3DES CBC
		return RegistroCriptografia.ALGORITMO_DUKPT_3DES_CBC;
	}

	@Override
	protected void validateAndSetupCrypto(com.fensaro.ctfclient.operacoes.Process dados, EntradaApiTefC entrada) throws ExcecaoApiAc {

		super.validateAndSetupCrypto(dados, entrada);
		
		PinEMV pin = dados.getPerifericos().getPinpad();
		
		// Any pinpad that is not an ABECS BibliotecaPinpad skips key checks and ends in the PEE2
		// error.
		if (pin instanceof BibliotecaPinpad && ((BibliotecaPinpad) pin).isPinpadAbecs()) {
			
			SaidaApiTefC apiTefCOutput = Contexto.getContexto().getSaidaApiTefC();
			// A missing crypto table for the current context output fails here with
			// NullPointerException rather than a PEE error.
			IRegistroCriptografia encryptData = Objects.requireNonNull(ControladorCriptografia.getTabelaCriptografia(apiTefCOutput))
					.getCriptografiaDados();
	
			if (((BibliotecaPinpad) pin).isPinpadAbecs() && !pin.containsKey(encryptData.getAlgoritmo(),
					CryptoKeyType.DATA, encryptData.getIndiceMasterKey())) {

				// Encrypted-data flags are reset to a fresh object before reporting missing keys,
				// so the input carries no flags from this attempt.
				entrada.setEncryptedDataFlags(new EncryptedDataFlags());
				throw new ExcecaoNaoLocal("PEE3", "Chaves de criptografia não encontradas", "");
			}

			this.cryptographyType = encryptData.getAlgoritmo();
			this.masterKeyIndex = encryptData.getIndiceMasterKey();
			
		} else {
			throw new ExcecaoNaoLocal("PEE2", "PinPan não é Abecs ", "");
		}
		
	}

	
	
	
}
