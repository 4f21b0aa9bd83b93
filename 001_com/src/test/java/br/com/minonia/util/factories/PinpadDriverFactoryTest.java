package br.com.minonia.util.factories;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Driver choice against the stand-in pinpad library (stubs/pinpad, on java.library.path), which
 * answers the ABECS open with PP_NOSEC and speaks only the shared-library protocol.
 */
class PinpadDriverFactoryTest {

	@AfterEach
	void fecha() throws Exception {
		GenericPinpadController driver = PinpadDriverFactory.getInstance("/dev/null", false);
		driver.closeConnection();
		PinpadDriverFactory.terminateInstance();
	}

	@Test
	void pinpadSemAbecsCaiNaBibliotecaCompartilhada() throws Exception {
		GenericPinpadController driver = PinpadDriverFactory.getInstance("/dev/null");

		assertInstanceOf(ProtocoloBibliotecaCompartilhada.class, driver);
		assertTrue(driver.isCommunicationOpened());
		// without opening, the cached driver is handed back as it is
		assertSame(driver, PinpadDriverFactory.getInstance("/dev/null", false));
		// opening again builds a new one
		assertNotSame(driver, PinpadDriverFactory.getInstance("/dev/null", true));
	}

	@Test
	void handlerInexistenteNaoConstroiDriver() throws Exception {
		PinpadDriverFactory.getInstance("/dev/null");
		ExcecaoPerifericos e = assertThrows(ExcecaoPerifericos.class,
				() -> PinpadDriverFactory.buildDriver("/dev/null", "nao.existe.Handler", true));
		assertTrue(e.getCodigo().startsWith("GPC05"), e.getCodigo());
	}
}
