/*
 * Enables the pinpad with mode 4 after loading a generic command into it. It returns ERROR if the
 * pinpad throws ExcecaoPerifericos and SUCCESS otherwise. The command buffer is set on the pinpad
 * before habilita is called, and the peripheral event handler is switched on between those two
 * calls.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Sends a generic pinpad command built from the main PIN-encryption record (the main data record
 * when the table has no PIN record), then enables the pinpad with it.
 */
public class MicHabilitaCertificadoDUKPT extends MicAbstractBase {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR   = "ERROR"  ;

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        ControladorPerifericos perifericos = dados.getPerifericos();

        TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
        RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal() != null ? tabelaCriptografia.getCriptografiaSenhaPrincipal() : tabelaCriptografia.getCriptografiaDadosPrincipal();
        StringBuffer comando = new StringBuffer();

        // Command layout: fixed 02, 007 and K1, then the master-key index and the DUKPT slot, each
        // completed to 2 characters with '0', then 1. The result is 12 characters when both values
        // fit in 2 digits.
        comando.append("02")                                                 ;
        comando.append("007")                                                ;
        comando.append("K1")                                                 ;
        comando.append(StringUtil.completaString(String.valueOf(registroCriptografia.getIndiceMasterKey())
                                                , 2
                                                , '0'
                                                , 3
        ));
        comando.append(StringUtil.completaString(String.valueOf(registroCriptografia.getSlotDUKPT())
                                                , 2
                                                , '0'
                                                , 3
        ));
        comando.append("1")                                                  ;

        try {
            // The pinpad comes straight from the peripherals controller of the process rather than
            // from tryGetPin.
            PinEMV pinEMV = perifericos.getPinpad();
            pinEMV.setBufferGenericCommand(comando.toString());


            // The event handler is activated before habilita and stays active even when habilita
            // throws.
            PerifericoEventHandler.setActive(true);
            pinEMV.habilita(4);
        } catch (ExcecaoPerifericos excecaoPerifericos) {
            logger.error("Nao foi possivel habilitar o pin: " + excecaoPerifericos.getMessage());
            return ERROR;
        }

        return SUCCESS;
    }

}
