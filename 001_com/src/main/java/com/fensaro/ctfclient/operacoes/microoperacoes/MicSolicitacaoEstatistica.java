/*
 * Builds and sends a statistics transaction. execute gathers pinpad identification, TEF and
 * automation-system versions, and the read and PIN counters kept by the ControladorEstatistica
 * singleton into a ResumoEstatistica. It attaches that summary to a new EntradaApiTefC with
 * operation code "2O" and submits it through the process's API client. The timeout comes from the
 * last response held in the shared Contexto, and the new response is written back to that context
 * only for a manual statistics operation. Results are reported as the SUCESS or ERROR strings, and
 * an ExcecaoApiAc raised during the request is logged and mapped to ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ResumoEstatistica;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public class MicSolicitacaoEstatistica {
    public static final String SUCESS = "SUCESS";
    public static final String ERROR_CTF = "ERROR_CTF";
    public static final String ERROR = "ERROR";
    /**
     * Operation code set on every statistics request; it does not depend on the context's
     * operation type.
     */
    private static final String OPERACAO = "2O";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * faz a solicitacao de transacao para estatistica de transacao.
     *
     * @param dados
     * @return sucesso ou erro
     */
    public String execute(Process dados) {

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        // A new request object is built instead of using the context's EntradaApiTefC, so this
        // send leaves the context's request fields untouched.
        EntradaApiTefC entrada = new EntradaApiTefC();
        ControladorPerifericos perifericos = dados.getPerifericos();
        try {
            entrada.setOperacao(OPERACAO);
            ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();
            DadosEstatistica dadosEstatistica = controladorEstatistica.getDadosEstatistica();
            ResumoEstatistica resumoEstatistica = new ResumoEstatistica();

            // Pinpad presence decides the pin type: "16" whenever a pinpad object exists, even if
            // getInfo returns null, and "**" otherwise.
            boolean connectedPin = perifericos.getPinpad() != null;
            if (connectedPin) {
                SaidaGetInfoEMV pinInfo = perifericos.getPinpad().getInfo();
                // With no info, the pinpad fields of the summary and the request stay unset, but
                // the pin type below is still "16".
                if (pinInfo != null) {
                    resumoEstatistica.setFabricantePinpad(pinInfo.getFabricante());
                    resumoEstatistica.setNumeroSeriePinpad(pinInfo.getNumSeriePinpad());
                    resumoEstatistica.setVersaoHardwarePinpad(pinInfo.getModeloHardware());
                    resumoEstatistica.setVersaoEspecificacao(pinInfo.getVersaoEspecificacao());
                    resumoEstatistica.setVersaoFirmwarePinpad(pinInfo.getVersaoFirmware());
                    resumoEstatistica.setVersaoAplBasica(pinInfo.getVersaoAplBasica());
                    // A second info query supplies both the shared library version for the request
                    // and the EMV kernel version for the summary.
                    SaidaGetInfoRedecardEMV infoRedecardEMV = perifericos.getPinpad().getInfoRedecard();
                    entrada.setVersaoBibliotecaCompartilhada(infoRedecardEMV.getInformacaoProprietaria());
                    resumoEstatistica.setVersaoKernelEMV(infoRedecardEMV.getVersaoKernelEMV());
                    entrada.setNumeroSeriePin(pinInfo.getNumSeriePinpad());
                    entrada.setRetornoGetInfo(pinInfo.getRetorno());
                }
                entrada.setTipoPin("16");

            } else {
                entrada.setTipoPin("**");
            }

            resumoEstatistica.setNomeFabricanteTef("MINONIA PROCESSAMENTO DE DADOS");
            resumoEstatistica.setVersaoAplTef(ControladorConfCTFClient.VERSAO_CLIENT);

            // Without integration input, the automation-system name and version are left unset in
            // the summary.
            if (entradaIntegracao != null) {
                resumoEstatistica.setNomeFabricanteAc(entradaIntegracao.getNomeAc());
                resumoEstatistica.setVersaoAplAc(entradaIntegracao.getVersaoAc());
            }

            // Counters are copied from the singleton as they stand at this moment; this method
            // does not reset them.
            resumoEstatistica.setQtdeLeituraMagnetico(dadosEstatistica.getQtdeLeituraMagnetico());
            resumoEstatistica.setQtdeErroLeituraMagnetico(dadosEstatistica.getQtdeErroLeituraMagnetico());
            resumoEstatistica.setQtdeSenhaPinMagnetico(dadosEstatistica.getQtdeSenhaPinMagnetico());
            resumoEstatistica.setQtdeErroSenhaPinMagnetico(dadosEstatistica.getQtdeErroSenhaPinMagnetico());
            resumoEstatistica.setQtdeSenhaOnlineChip(dadosEstatistica.getQtdeSenhaOnlineChip());
            resumoEstatistica.setQtdeErroSenhaOnlineChip(dadosEstatistica.getQtdeErroSenhaOnlineChip());
            resumoEstatistica.setQtdeSenhaOfflineChip(dadosEstatistica.getQtdeSenhaOfflineChip());
            resumoEstatistica.setQtdeErroSenhaOfflineChip(dadosEstatistica.getQtdeErroSenhaOfflineChip());
            resumoEstatistica.setQtdeCartoesBloqErroSenhaChip(dadosEstatistica.getQtdeCartoesBloqErroSenhaChip());
            resumoEstatistica.setQtdeLeituraSmart(dadosEstatistica.getQtdeLeituraSmart());
            resumoEstatistica.setQtdeFallbackChipCredito(dadosEstatistica.getQtdeFallbackChipCredito());
            resumoEstatistica.setQtdeFallbackChipDebito(dadosEstatistica.getQtdeFallbackChipDebito());

            entrada.setEstatistica(resumoEstatistica);
            // Reuses the CTF timeout of the last stored response; when no response is stored yet,
            // the fixed value 30 is used.
            if (Contexto.getContexto().getSaidaApiTefC() != null) {
                entrada.setTimeoutCtf(Contexto.getContexto().getSaidaApiTefC().getTimeOutCTF());
            } else {
                entrada.setTimeoutCtf(30);
            }

            entrada.setDataCliente(dados.getStartProcess());
            SaidaApiTefC saida = dados.getApitef().solicitacao(
                    Contexto.getContexto().getIdentApiTefC(), entrada);

            // Only a manual statistics run replaces the context's response, so a statistics send
            // made during another operation keeps that operation's stored response.
            if (Contexto.getContexto().getTipoOperacao() != null && Contexto.getContexto().getTipoOperacao()
                    .equals(OperationEnum.OP_ESTATISTICA_MANUAL.getDescription())) {
                Contexto.getContexto().setSaidaApiTefC(saida);
            }

            // A non-zero return code means the request was not accepted; the return code and error
            // code are logged and ERROR is returned without filling output data.
            if (saida.getRetorno() != 0) {
                logger.info("nao foi possivel enviar a transação de estatística: ");
                logger.info("codigo retorno = " + saida.getRetorno() + " erro = "
                        + saida.getCodigoErro());
                return ERROR;
            }

            // Output data is filled only after a zero return code.
            VerifyContentUtil.preencheDadosSaida(saida);
            return SUCESS;
        } catch (ExcecaoApiAc ex) {
            logger.error("Erro ao solicitar a transação de estatística: "
                    + ex.getMessage());
            return ERROR;
        }
    }
}
