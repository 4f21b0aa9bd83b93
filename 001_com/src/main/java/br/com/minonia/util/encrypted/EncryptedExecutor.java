/*
 * Base for card-data encryption executors. getInstance picks a concrete executor from the
 * encryption flags in the API output and throws when none is set. validateAndSetupCrypto checks,
 * in a fixed order, the pinpad, the encryption table held by the shared Contexto, its data record,
 * the algorithm and the pinpad library. encryptData passes a CryptoInput, the pinpad and the card
 * from the shared Contexto to an Encrypter.
 */
package br.com.minonia.util.encrypted;

import br.com.minonia.util.cielo.CieloEncryptedExecutor;
import br.com.minonia.util.pagseguro.PagSeguroEncryptedExecutor;
import br.com.minonia.util.rede.RedeEncryptedExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.IRegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoCriptografiaNaoHabilitada;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;

import org.apache.commons.lang3.StringUtils;

public abstract class EncryptedExecutor {

	protected int cryptographyType;
	protected int masterKeyIndex;

	/**
	 * The order of the tests matters. When several flags are set, PagSeguro wins over Cielo and
	 * Cielo wins over Rede. A null saida, or one with no flag set, ends in EDE1.
	 */
	public static EncryptedExecutor getInstance(SaidaApiTefC saida) throws ExcecaoCriptografiaNaoHabilitada {
		if (saida != null) {
			if (saida.isEnableCriptoPagSeguro()) {
				return PagSeguroEncryptedExecutor.getInstance();
			} else if (saida.isEnableCriptoCielo()) {
				return CieloEncryptedExecutor.getInstance();
			} else if (saida.isEnableCriptoRede()) {
				return RedeEncryptedExecutor.getInstance();
			}
		}
		throw new ExcecaoCriptografiaNaoHabilitada("EDE1", "Criptografia de dados não habilitada", "");
	}

	public abstract void execute(com.fensaro.ctfclient.operacoes.Process dados, EntradaApiTefC entrada, SaidaApiTefC saida, InternacionalizacaoUtil internacionalizacao) throws ExcecaoApiAc;

	/**
	 * The first failing check decides the error code: no pinpad gives EDE2, a blank table EDE3, a
	 * table that can't be recovered EDE4, no data record EDE5, an algorithm mismatch EDE6 and a
	 * wrong pinpad library EDE7.
	 */
	protected void validateAndSetupCrypto(com.fensaro.ctfclient.operacoes.Process dados, EntradaApiTefC entrada) throws ExcecaoApiAc {
		// Obtem o periferico de pinpad:
		ControladorPerifericos perifericos = dados.getPerifericos();
		if (perifericos != null && perifericos.getPinpad() != null) {
			// The table is read from the output in the shared Contexto, not from the dados or
			// entrada arguments.
			final SaidaApiTefC apiTefCOutput = Contexto.getContexto().getSaidaApiTefC();
			// Verifica se a Tabela de Criptografia esta presente:
			if (StringUtils.isBlank(apiTefCOutput.getTabelaCriptografia())) {
				throw new ExcecaoNaoLocal("EDE3", "Não foram encontrados dados na tabela de Criptografia.", "");
			}

			PinEMV pin = perifericos.getPinpad();
			TabelaCriptografia encryptTable = ControladorCriptografia.getTabelaCriptografia(apiTefCOutput);

			if (encryptTable == null) {
				throw new ExcecaoNaoLocal("EDE4", "Não foi possível recuperar a tabela de criptografia.", "");
			}

			IRegistroCriptografia encryptData = encryptTable.getCriptografiaDados();
			if (encryptData == null) {
				throw new ExcecaoNaoLocal("EDE5", "Não foi possível recuperar registros de criptografia da tabela de criptografia.", "");
			}
			// When getUniqueCryptoType returns null, any algorithm is accepted. Otherwise the
			// record's algorithm must equal it: a subclass returning 3 rejects a record whose
			// algorithm is 1.
			if (getUniqueCryptoType() != null && !getUniqueCryptoType().equals(encryptData.getAlgoritmo())) {
				throw new ExcecaoNaoLocal("EDE6", "Algoritmo de Criptografia não é suportado", "Algoritmo de Criptografia encontrado: " + encryptData.getAlgoritmo());
			}
			// The library check runs after all table checks, so EDE7 appears only when the table
			// is valid.
			if (!(pin instanceof BibliotecaPinpad)) {
				throw new ExcecaoNaoLocal("EDE7", "Biblioteca do pinpad inválida", "");
			}

		} else {
			throw new ExcecaoPerifericos("EDE2", "Periferico nao encontrado.");
		}
	}

	/**
	 * Returning null turns off the algorithm check in validateAndSetupCrypto.
	 */
	protected abstract Integer getUniqueCryptoType();

	protected abstract CryptoInput cryptoInputBuilder(EntradaApiTefC inputData, PinEMV pinEMV, String pan) throws ExcecaoPerifericos;

	public void tryExecuteMacValueCryptograph(com.fensaro.ctfclient.operacoes.Process dados) {/** No-op by default; subclasses may override */}

	/**
	 * The card is read from the shared Contexto at call time, so it must already be set there. The
	 * type and key index arguments reach the encrypter unchanged.
	 */
	protected void encryptData(Encrypter encrypter, CryptoInput cryptoInput, PinEMV pin, int cryptographyType, int masterKeyIndex, EntradaApiTefC entrada)
	throws ExcecaoPerifericos, ExcecaoNaoLocal {
		Cartao card = Contexto.getContexto().getCartao();
		encrypter.encryptMethod(cryptoInput, pin, card, entrada, cryptographyType, masterKeyIndex);
	}
}
