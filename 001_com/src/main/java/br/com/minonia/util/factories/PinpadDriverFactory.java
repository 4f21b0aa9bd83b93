package br.com.minonia.util.factories;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.exceptions.PinpadOpenException;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Holds one cached driver for the whole process, shared by every caller.
 */
public class PinpadDriverFactory {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PinpadDriverFactory.class);
    public static final String HANDLER_DEFAULT = "com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhadaC";
    private static GenericPinpadController genericPinpadController;

    /**
     * Uses the handler already set on GenericPinpadController, or HANDLER_DEFAULT when it is null.
     */
    public static GenericPinpadController getInstance(String port, boolean openCommunication) throws ExcecaoPerifericos {
        return PinpadDriverFactory.buildDriver(port, ObjectUtils.defaultIfNull(GenericPinpadController.getHandler(), HANDLER_DEFAULT), openCommunication);
    }

    /**
     * Construtor default para  pinpad do ponto de venda.
     *
     * @param  port
     * @return GenericPinpadController
     * @throws ExcecaoPerifericos
     */
    public static GenericPinpadController getInstance(String port) throws ExcecaoPerifericos {
        return getInstance(port, true);
    }

    /**
     * Clears the cache, so the next call builds a new driver even with openCommunication false.
     */
    public static void terminateInstance() {
        genericPinpadController = null;
    }

    /**
     * Instancia o driver de comunicacao com o pinpad
     * @param port
     * @param handler
     * @param openCommunication se deve ou nao conectar com o pinpad
     * @return GenericPinpadController instancia driver de comunicacao
     * @throws ExcecaoPerifericos
     */
    public static GenericPinpadController buildDriver(String port, String handler, boolean openCommunication) throws ExcecaoPerifericos {
        // Reaproveita o driver ja instanciado quando nao for abrir a comunicacao.
        if (!openCommunication && genericPinpadController != null) {
            logger.info("Pulando validacao do driver de comunicacao com o pinpad.");
            return genericPinpadController;
        }

        // Only an ABECS open failure whose result is PP_NOSEC falls through to the shared library;
        // any other PinpadOpenException is rethrown.
        try {
            // Primeiro, verifica conexao via driver ABECS
            return getGenericPinpadController(new ProtocoloAbecs(port, handler), openCommunication);
        } catch (PinpadOpenException e) {
            logger.warn("Não foi possível estabelecer a comunicação com pinpad ABECS" + e.getMessage());
            if (e.getOpenResult() != EMVResponseCode.PP_NOSEC.getId()) {
                throw e;
            }
        } catch (ExcecaoPerifericos e) {
            logger.warn(e);
        }

        // Caso contrario, verifica conexao via driver shared library
        return getGenericPinpadController(new ProtocoloBibliotecaCompartilhada(port, handler), openCommunication);
    }

    /**
     * The cache is replaced only after openCommunication returns, so a failed open leaves the
     * previous driver cached.
     */
    private static GenericPinpadController getGenericPinpadController(GenericPinpadController pinpadController, boolean openCommunication) throws ExcecaoPerifericos {
        if (openCommunication) {
            pinpadController.openCommunication();
        }

        genericPinpadController = pinpadController;
        return pinpadController;
    }
}
