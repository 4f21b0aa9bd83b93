/*
 * Singleton executor that encrypts card data entered in a transaction. execute runs the superclass
 * step, builds a CieloCryptoInput from the current context's EntradaApiTefC and passes it, with
 * the pinpad, to encryptData using the CieloEncrypter singleton.
 */
package br.com.minonia.util.cielo;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.EncryptedDataExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public class CieloEncryptedDataExecutor extends EncryptedDataExecutor {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CieloEncryptedDataExecutor.class);

	private static CieloEncryptedDataExecutor instance;

	/**
	 * Created on the first call and reused after that.
	 */
	public static CieloEncryptedDataExecutor getInstance() {
		if (instance == null) {
			instance = new CieloEncryptedDataExecutor();
		}
		return instance;
	}

	@Override
	public void execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoPerifericos, ExcecaoNaoLocal {
		logger.info("execute: Iniciando criptografia de dados Cielo");
		// super.execute runs first; cryptographyType and masterKeyIndex, read two lines below, are
		// fields inherited from the superclass.
		super.execute(dados);
		CryptoInput cryptoInput = cryptoInputBuilder(Contexto.getContexto().getEntradaApiTefC(), dados.getPerifericos().getPinpad(), "");
		encryptData(CieloEncrypter.getInstance(), cryptoInput, dados.getPerifericos().getPinpad(), cryptographyType, masterKeyIndex);
		logger.info("execute: Criptografia de dados realizada com sucesso");
	}

	@Override
	protected CryptoInput cryptoInputBuilder(EntradaApiTefC entradaApiTefC, PinEMV pin, String ignoreEstablishmentLogicalNumber) {
		return new CieloCryptoInput(entradaApiTefC.getPAN(), entradaApiTefC.getTrilha1(), entradaApiTefC.getInfo());
	}

}
