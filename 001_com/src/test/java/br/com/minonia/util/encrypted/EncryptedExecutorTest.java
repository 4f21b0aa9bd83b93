/*
 * Checks how EncryptedExecutor.getInstance picks the acquirer's executor from the crypto flags of
 * a SaidaApiTefC. The flags are set one at a time and each result is compared with that acquirer's
 * singleton.
 */
package br.com.minonia.util.encrypted;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.minonia.util.cielo.CieloEncryptedExecutor;
import br.com.minonia.util.pagseguro.PagSeguroEncryptedExecutor;
import br.com.minonia.util.rede.RedeEncryptedExecutor;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoCriptografiaNaoHabilitada;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * Which acquirer encrypts the card data, from the flags of the CTF answer.
 */
class EncryptedExecutorTest {

	/** The answer parser (ApitefDefault) writes the subfield flags straight into the fields. */
	private static void flag(SaidaApiTefC saida, String campo) throws Exception {
		// Sets a private boolean field by name through reflection. There is no setter used for
		// these fields.
		Field f = SaidaApiTefC.class.getDeclaredField(campo);
		f.setAccessible(true);
		f.setBoolean(saida, true);
	}

	@Test
	void adquirenteDaCriptografiaDeDados() throws Exception {
		SaidaApiTefC saida = new SaidaApiTefC();
		// With no flag set, and also with null, no executor is chosen: the exception's code starts
		// with "EDE1".
		ExcecaoCriptografiaNaoHabilitada e = assertThrows(ExcecaoCriptografiaNaoHabilitada.class, () -> EncryptedExecutor.getInstance(saida));
		assertTrue(e.getCodigo().startsWith("EDE1"), e.getCodigo());
		assertThrows(ExcecaoCriptografiaNaoHabilitada.class, () -> EncryptedExecutor.getInstance(null));

		flag(saida, "enableCriptoRede");
		assertSame(RedeEncryptedExecutor.getInstance(), EncryptedExecutor.getInstance(saida));
		// with several on: PagSeguro, then Cielo, then Rede
		flag(saida, "enableCriptoCielo");
		assertSame(CieloEncryptedExecutor.getInstance(), EncryptedExecutor.getInstance(saida));
		// PagSeguro has a public setter, so its flag is set through it.
		saida.setEnableCriptoPagSeguro(true);
		assertSame(PagSeguroEncryptedExecutor.getInstance(), EncryptedExecutor.getInstance(saida));
	}
}
