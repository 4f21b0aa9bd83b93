/*
 * Runs the start-of-day transaction and then prepares the terminal for later operations. It picks
 * how to call ControladorTransacaoInicioDia from the integration input and configuration. The
 * resulting SaidaApiTefC is stored in Contexto and the encryption table is loaded from it; a
 * non-zero return then stops with ERRO. On success the method may generate keys, records the key
 * index, identifies the terminal, and requests a table load when no AID map exists. PIN pad
 * exceptions give ERRO_AC plus an integration error, while ExcecaoApiAc gives ERRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.ControladorTransacaoInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MicExecutaInicioDia extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";
    public static final String ERRO_AC = "ERROR_AC";

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) {
        // Always 0 in this method; it is only passed to setPinpadData.
        int modoEntrada = 0;
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        try {
        	// A null configuration controller makes requireNonNull throw NullPointerException,
        	// which neither catch below handles.
        	ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
            ControladorTransacaoInicioDia controlador = new ControladorTransacaoInicioDia();
            // All three flags are false when there is no integration input, which forces the
            // displayed path below.
            boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
            boolean opInicioDia = entradaIntegracao != null && entradaIntegracao.getOperacao() == OperationEnum.OP_INICIO_DIA.getKey().intValue();
            boolean delivery = entradaIntegracao != null && entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
            boolean multiEC = config.isMultiEC();
            setPinpadData(modoEntrada);
            // Explicit start-of-day operations, multi-terminal requests and telephone-origin
            // requests run without showing the start-of-day message.
            if(opInicioDia || multiTerminal || delivery) {
            	controlador.executaInicioDia(entradaIntegracao);
            }else {
	            ControladorPerifericos perifericos = dados.getPerifericos();
	            LayoutDisplay
	                    displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.EXEINIDIA_INICIO_DIA));
	            perifericos.imprimeDisplay(displayModel);
	            	
	           	// The integration input reaches the controller here only when multi-EC is
	           	// configured; otherwise the no-argument call is used.
	           	if(entradaIntegracao != null && multiEC) {	
	            	controlador.executaInicioDia(entradaIntegracao);
	            }else {
	             	controlador.executaInicioDia();
	            }
            }
            SaidaApiTefC saida = controlador.getSaida();
            Contexto.getContexto().setSaidaApiTefC(saida);
            // The input is copied back only for positive return codes, while the encryption table
            // is read from every output, failed ones included.
            if (saida.getRetorno() > 0) {
                Contexto.getContexto().atualizaEntradaApiTefC(controlador.getEntrada());
            }
            ControladorCriptografia.getTabelaCriptografia(saida);
            // Any non-zero code, negative included, ends with ERRO, and only after the encryption
            // table call.
            if (saida.getRetorno() != 0) {
                return ERRO;
            }
            // Keys are generated only outside multi-terminal mode, and only when secure
            // communication and local keys are both enabled.
            if(!multiTerminal
                    && ProtocoloBibliotecaCompartilhada.isSecureCommunication()
                    && KeyFactory.isChaveLocal()) {
                KeyFactory.generateKeys();
            }
            // The key index is written to the context's EntradaApiTefC, which must be non-null, on
            // every path that reached this point.
            Contexto.getContexto().getEntradaApiTefC().setIndiceChaveTerminal(KeyFactory.getIndiceChave());
            // Terminal identification and the AID check are skipped in multi-terminal mode.
            if(!multiTerminal) {
                IdentTerminal identTerminal;
                if(multiEC){
                    ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
                    try {
                        // A non-blank multi-EC identifier selects the terminal through
                        // ControladorMultiEC; otherwise getIdentTerminal() supplies it.
                        if(Objects.nonNull(entradaIntegracao)
                                && StringUtils.isNotBlank(entradaIntegracao.getIdentificadorMultiEC())) {
                            identTerminal = controladorMultiEC.determinarTerminal(entradaIntegracao.getIdentificadorMultiEC());
						} else {
	                        identTerminal = getIdentTerminal();
	                    }
                    } catch (Exception e){
                        logger.error("Erro ao identificar terminal Multi EC: " + e.getMessage());
                        return ERRO;
                    }
                } else {
                    // Single-EC terminals take the establishment, store and terminal from the
                    // configuration.
                    identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
                }

                ControladorAIDsGetCard controladorAIDsGetCard = ControladorAIDsGetCard.getInstance(identTerminal);

                // With no AID map for this terminal, a table load is requested with argument 0; a
                // failure is only logged and the method still returns SUCESS.
                if(controladorAIDsGetCard.getMapAid() == null) {
                    try {
                        logger.info("NECESSITA REALIZAR CARGA DE TABELA - Terminal n\u00e3o possui mapa de AIDs");
                        CMOSPinPad.getInstance().solicitarCargaTabelas(0);
                    } catch (Exception e) {
                        logger.warn("Nao foi possivel solicitar a carga de tabelas: " + e.getMessage());
                    }
                }
            }

            return SUCESS;
        } catch (ExcecaoPerifericos e) {
            logger.error("Erro ao recuperar os dados do PINPAD: " + e.getMessage());
            // Any ExcecaoPerifericos in the try block also sets the CONECTE_PIN_PAD integration
            // error before ERRO_AC is returned.
            setIntegrationError(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD, "999 - ERRO CONECTE PINPAD");
            return ERRO_AC;
        } catch (ExcecaoApiAc e) {
            logger.error("n\u00e3o foi poss\u00edvel realizar a transa\u00e7\u00e3o de inicio dia. " + e.getMessage());
            return ERRO;
        }
    }


}
