/*
 * Builds the pinpad cryptography settings once per process and hands them out. getInstance creates
 * the single instance on its first call. Its constructor fills the shared static criptografia
 * through createCriptografia, which DES-decrypts a fixed hex working key and wraps the result with
 * mode 0, master key index 0 and the index flag set. A failure during creation is logged and
 * rethrown as ExcecaoNaoLocal with code CMPP01. Because the instance field is then never assigned,
 * the next getInstance call tries again.
 */
package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.generic.Ansi98Crypto;
import com.fensaro.ctfclient.tools.devices.generic.Des;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de controle do modelo de PinPad
 *
 */
public class ControladorModeloPinPad {

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorModeloPinPad.class);

    /**
     * Criptografia do PinPad
     */
    private static Criptografia criptografia = null;

    private static ControladorModeloPinPad controladorModeloPinPad = null;

    private ControladorModeloPinPad() throws ExcecaoNaoLocal {
        try {
            criptografia = createCriptografia();
        } catch (Exception e) {
            logger.error(e, e);
            throw new ExcecaoNaoLocal(e,"CMPP01","Erro ao Criar Criptografia");
        }
    }

    public static ControladorModeloPinPad getInstance() throws ExcecaoNaoLocal{
        if (controladorModeloPinPad == null) {
            controladorModeloPinPad = new ControladorModeloPinPad();
        }
        return controladorModeloPinPad;
    }

    /**
     * Converts the hex text to bytes, runs DES decryption under a fixed key and renders the output
     * back to hex through chaveBin2StrHex.
     */
    private static String decriptografa(String workingKey) {
        byte[] workingKeyBytes = Ansi98Crypto.chaveStrHex2Bin(workingKey);
        byte[] chaveBytes = Ansi98Crypto.chaveStrHex2Bin("0000000000000000");
        return Ansi98Crypto.chaveBin2StrHex(Des.decrypt(chaveBytes,workingKeyBytes),8);
    }

    /**
     * Ignores the PinEMV argument and returns the same shared settings as the no-argument form.
     */
    @Deprecated
    public Criptografia getCriptografia(PinEMV pinEMV) throws ExcecaoLocal{
        return getCriptografia();
    }

    /**
     * Retorna {@link Criptografia} do PinPad instalado
     *
     * @return {@link Criptografia}
     * @throws ExcecaoLocal
     */
    public Criptografia getCriptografia() throws ExcecaoLocal {
        // When the shared settings are absent, this logs and throws ExcecaoLocal with code CMPP02
        // instead of returning null.
        if (criptografia != null) {
            return criptografia;
        } else {
            logger.error("Fabricante ou modelo de PinPad não compativel com CTFClient");
            throw new ExcecaoLocal("CMPP02", "Erro ao localizar configurações de Criptografia",
                    "criptografia = null");
        }
    }

    private Criptografia createCriptografia() {
        return new Criptografia(0,0,decriptografa("109DD7F3A6F44DE4"),true);
    }
}
