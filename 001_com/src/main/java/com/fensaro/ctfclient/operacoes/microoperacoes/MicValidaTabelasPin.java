/*
 * Decides, before a PIN-pad transaction, whether the EMV tables must be loaded into the PIN pad.
 * It skips typed operations and operations whose rules need no PIN-pad tables. Otherwise it shows
 * a wait message, gets the PIN pad and builds the terminal identity from configuration. It then
 * requests a table load when the AID map for that identity is missing or the CMOS cache timestamp
 * differs from the PIN pad's.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

import java.util.Objects;

/**
 * Valida se criterios para carga de tabelas estao satisfeitos.
 *
 */
public class MicValidaTabelasPin extends MicAbstractBase {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        String resultado = "SUCCESS";

        // Either condition alone makes the check UNNECESSARY, and the PIN pad is not touched in
        // that case.
        if (TransactionOperationRules.isTypedOperation() || TransactionOperationRules.requiresPinpadTables() == false) {
            resultado = "UNNECESSARY";
        } else {
            // recupera controlador de perifericos
            ControladorPerifericos controladorPerifericos = dados.getPerifericos();

            // exibe mensagem de "Aguarde" no display
            LayoutDisplay layoutDisplay = new LayoutDisplay();
            Linha linhaMensagem = new Linha("AGUARDE...");
            layoutDisplay.addLinha(linhaMensagem);
            // The wait message goes out before the PIN pad is fetched and before the timestamps
            // are read.
            controladorPerifericos.imprimeDisplay(layoutDisplay);

            // recupera pinpad
            PinEMV pinEMV;
            try {
                pinEMV = controladorPerifericos.getPinpad();
            } catch (Exception e) {
                logger.error("Nao foi possivel carregar o driver do pinpad: " + e.getMessage());
                // A driver failure ends the check at once with the helper's result for ERROR and
                // CONFIGURE_PINPAD, without reading configuration or tables.
                return trataErroComunicacaoPinPad("ERROR", "CONFIGURE_PINPAD");
            }

            // recupera dados de configuracao
            ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

            // recupera cache CMOS do pinpad
            CMOSPinPad pinPadCmos = CMOSPinPad.getInstance();

            // tratamento MultiEC
            boolean isMultiEC = confCTFClient.isMultiEC();

            // Cria identificador customizado para MultiEC ou identificador do terminal
            IdentTerminal identTerminal;

            try {
                // With MultiEC the identity comes from the group code, so the AID map below is
                // fetched by that group identity instead of the configured establishment, store
                // and terminal.
                if (isMultiEC) {
                    // cria identificador comum ao grupo MultiEC
                    identTerminal = ControladorMultiEC.criarTerminalComumMultiEC(confCTFClient.getCodigoGrupoMultiEC());
                } else {
                    identTerminal = new IdentTerminal(confCTFClient.getEstabelecimento(), confCTFClient.getLoja(), confCTFClient.getTerminal());
                }

                // recupera mapa de AIDs
                ControladorAIDsGetCard controladorAIDs = ControladorAIDsGetCard.getInstance(identTerminal);

                // verifica versao cache AIDs e versao CMOS
                if (controladorAIDs.getMapAid() == null) {
                    logger.info("NECESSITA REALIZAR CARGA DE TABELA - Terminal não possui mapa de AIDs");
                    resultado = "CARGA_TABELAS_NECESSARIA";
                } else {
                    String versaoTabelasCMOS = pinPadCmos.getTimeStamp(0);

                    String versaoTabelaPinPad = pinEMV.getTimeStampTabelas();
                    logger.info("Versão carga de tabelas - CMOS=" + versaoTabelasCMOS + " PINPAD=" + versaoTabelaPinPad);

                    // A null on either side counts as outdated. For example, CMOS version "A"
                    // against PIN pad version "B" also gives CARGA_TABELAS_NECESSARIA, while equal
                    // values keep SUCCESS.
                    if (versaoTabelasCMOS == null || versaoTabelaPinPad == null || (! versaoTabelasCMOS.equals(versaoTabelaPinPad))) {
                        logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga de tabelas desatualizada");
                        resultado = "CARGA_TABELAS_NECESSARIA";
                    }
                }
            } catch (Exception e) {
                // Errors while building the identity or reading timestamps are only logged.
                // resultado keeps whatever value it already held, so this path requests a load
                // only if one was decided before the error.
                logger.warn("Não foi possível validar cache da carga de tabelas. ERRO: " + e.getMessage());
            }
        }
        return resultado;
    }
}
