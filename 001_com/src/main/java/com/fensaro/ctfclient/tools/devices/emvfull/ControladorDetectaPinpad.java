/*
 * Scans serial ports one by one for a pinpad that answers and returns the name of the first one
 * found. Progress is shown on the terminal display through the given ControladorPerifericos. A
 * single instance is created lazily and shared. detectaPinpad first deletes two configuration
 * files and builds a port prefix from the operating system or the pinpad configuration. It then
 * tries port numbers up to 99, asking every ten attempts whether to go on.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.io.File;
import java.util.Objects;

public class ControladorDetectaPinpad {
    private static ControladorDetectaPinpad controlador = null;
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorDetectaPinpad.class);

    private ControladorDetectaPinpad() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ControladorDetectaPinpad getInstancia() {
        if (controlador == null) {
            controlador = new ControladorDetectaPinpad();
        }

        return controlador;
    }

    public String detectaPinpad(ControladorPerifericos perifericos) throws ExcecaoPerifericos {
        try {
            logger.info("iniciando rotina de verificacao de pinpad");

            // CSICFG and SERCFG in the working directory are removed before scanning; a failed
            // delete is only logged and the scan still runs.
            File fileCSICFG = new File("CSICFG");
            if (fileCSICFG.exists()) {
                if (!fileCSICFG.delete()) {
                    logger.error("Erro ao deletar arquivo: {}", fileCSICFG.getName());
                }
            }
            File fileSERCFG = new File("SERCFG");
            if (fileSERCFG.exists()) {
                if (!fileSERCFG.delete()) {
                    logger.error("Erro ao deletar arquivo: {}", fileSERCFG.getName());
                }
            }
            String osName = System.getProperty("os.name");
            String tipoPorta = "";
            String portaSerial = "";
            int portaInicial = 0;
            // On Windows the ports are COM1 to COM99. Elsewhere the prefix is the first pinpad
            // parameter minus its last character, and numbering starts at 0, so a parameter
            // /dev/ttyS0 gives /dev/ttyS0 through /dev/ttyS99. If the configuration can't be read,
            // the prefix stays empty and the names are bare numbers.
            if (osName.toUpperCase().contains("WIN")) {
                tipoPorta = "COM";
                portaInicial = 1;
            } else {
                try {
                    ConfCTFClient configClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                    ConfPeriferico confPeriferico = configClient.getPinPad();
                    String[] params = confPeriferico.getParametros();
                    tipoPorta = params[0].substring(0, params[0].length() - 1);
                } catch (Exception ignored) {
                    logger.warn("Não foi possivel recuperar config CTFClient");
                }
            }

            EventoTeclado eventoTeclado;

            int pausa = 0;
            // pausa counts the ports tried since the last prompt. On Windows, COM1 to COM10 are
            // tried first, and the question appears before COM11.
            for (int i = portaInicial; i <= 99; i++) {
                if (pausa == 10) {
                    // The menu is shown again while the finishing key is VOLTA. Choosing 1 resets
                    // the count; any other answer ends the scan.
                    do {
                        LayoutMenu layoutMenu = new LayoutMenu("CONTINUAR VERIFICACAO?", true);
                        layoutMenu.addItem(new ItemMenu("SIM", "1"));
                        layoutMenu.addItem(new ItemMenu("NAO", "2"));
                        eventoTeclado = perifericos.imprimeMenu(layoutMenu, new String[0], null);
                    } while (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"));

                    if (eventoTeclado.getStringLida().equals("1")) {
                        pausa = 0;
                    } else {
                        break;
                    }
                }

                portaSerial = tipoPorta + i;
                logger.info("Verificando pinpad na porta: " + portaSerial);

                LayoutDisplay layoutDisplay = new LayoutDisplay();
                layoutDisplay.addLinha(new Linha("VERIFICANDO PINPAD"));
                layoutDisplay.addLinha(new Linha("NA PORTA: " + portaSerial));
                layoutDisplay.addLinha(new Linha("AGUARDE..."));
                perifericos.imprimeDisplay(layoutDisplay);

                try {
                    // Each attempt builds a fresh controller, passing it the implementation class
                    // name. A port counts as found only if testCommunication returns without
                    // throwing.
                    GenericPinpadController protocolo = new ProtocoloBibliotecaCompartilhada(portaSerial, "com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhadaC");
                    protocolo.testCommunication();
                    layoutDisplay = new LayoutDisplay();
                    layoutDisplay.setDelay(1500L);
                    layoutDisplay.addLinha(new Linha("PINPAD DETECTADO"));
                    layoutDisplay.addLinha(new Linha("NA PORTA: " + portaSerial));
                    perifericos.imprimeDisplay(layoutDisplay);
                    logger.info("pinpad localizado na porta: " + portaSerial);
                    break;
                } catch (Exception e) {
                    logger.error("pinpad nao localizado na porta " + portaSerial);
                    layoutDisplay = new LayoutDisplay();
                    layoutDisplay.setDelay(500L);
                    layoutDisplay.addLinha(new Linha("VERIFICANDO PINPAD"));
                    layoutDisplay.addLinha(new Linha("NA PORTA: " + portaSerial));
                    layoutDisplay.addLinha(new Linha("NAO DETECTADO!"));
                    perifericos.imprimeDisplay(layoutDisplay);
                    // Cleared so that if the scan ends after this port, or the user stops at the
                    // next prompt, null is returned instead of a port that did not answer.
                    portaSerial = null;
                } finally {
                    // Called after every attempt, the successful one included, before the loop
                    // breaks or moves to the next port.
                    PinpadDriverFactory.terminateInstance();
                }

                ++pausa;
            }

            logger.info("porta retornada:  " + portaSerial);
            // Either the detected port or null. The loop always runs at least once and every
            // failed attempt nulls the value, so the initial empty string is never returned.
            return portaSerial;
        } catch (ExcecaoNaoLocal e) {
            // Only ExcecaoNaoLocal is wrapped here, under code CDP01; failures on individual ports
            // are caught inside the loop.
            throw new ExcecaoPerifericos("CDP01", "Erro na deteccao do pinpad", e.getMessage());
        }
    }


}
