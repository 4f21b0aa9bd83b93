/*
 * Listens for input device events and routes them by type. Message events become a LayoutDisplay
 * sent to the shared ControladorPerifericosHandler, but only while the static active flag is set;
 * card reader events update read counters held by the ControladorEstatistica singleton and persist
 * them; anything else is logged as unknown. The handler reference, the single instance and the
 * active flag are all static, so every caller of getInstance shares them and the handler most
 * recently passed in wins.
 */
package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericosHandler;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoMensagem;
import com.fensaro.ctfclient.tools.devices.PerifericoEntradaDadosListener;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.util.ClassUtil;

import java.text.MessageFormat;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Gerencia os eventos dos perifericos. Tratamentos para Display e Leitura de Cartoes sao efetuados.
 */
public class PerifericoEventHandler implements PerifericoEntradaDadosListener {
	public static final int CARTAO_MAGNETICO = 0;
	public static final int CARTAO_EMV = 3;
	public static final int CARTAO_EASY_ENTRY = 4;
	
	/**
	 * Gates only the display path; card reader events are counted whether or not it is set.
	 */
	private static boolean active;
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PerifericoEventHandler.class);
	
	private static ControladorPerifericosHandler perifericosHandler;
	private static PerifericoEventHandler perifericoEventHandler;
	
	private PerifericoEventHandler(ControladorPerifericosHandler perifericosHandler) {
		PerifericoEventHandler.perifericosHandler = perifericosHandler;
	}

	/**
	 * Creates the instance on the first call; on later calls it only swaps the shared handler when
	 * the argument differs, with ObjectUtils.notEqual treating two nulls as equal.
	 */
	public static PerifericoEventHandler getInstance(ControladorPerifericosHandler perifericosHandler) {
		if (perifericoEventHandler == null) {
			perifericoEventHandler = new PerifericoEventHandler(perifericosHandler);
		} else if (ObjectUtils.notEqual(PerifericoEventHandler.perifericosHandler, perifericosHandler)) {
			PerifericoEventHandler.perifericosHandler = perifericosHandler;
		}
		
		return perifericoEventHandler;
	}
	
	public static synchronized void setActive(boolean ativo) {
		active = ativo;
	}

    @Override
    public void eventoOcorrido(EventoDispositivoEntrada evt) {
    	logger.debug("Recebendo novo: {} active: {}...", ClassUtil.getSimpleClassName(evt), active);
        // A message event arriving while inactive falls through to the next checks and, unless it
        // is also an EventoLeitorCartao, ends in the unknown-event warning.
        if (evt instanceof EventoMensagem && active) {
            EventoMensagem eventoMensagem = (EventoMensagem) evt;
            try {
            	logger.debug("mensagem: " + eventoMensagem.getMensagem());
                LayoutDisplay displayModel = new LayoutDisplay(eventoMensagem.getMensagem());
                perifericosHandler.imprimeDisplay(displayModel);
            } catch (Exception e) {
            	logger.error("Erro ao exibir mensagem em PerifericoEventHandler: " + e.getMessage(), e);
            }
        } else if (evt instanceof EventoLeitorCartao) {        	
        	EventoLeitorCartao evento = (EventoLeitorCartao) evt;
        	
            try {
            	boolean persistirDados = false;
            	ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();
	        	DadosEstatistica dadosEstatistica = controladorEstatistica.getDadosEstatistica();
	        	
            	// A read counts only when the card has no error flag and error code 0: types 3 and
            	// 4 each add a smart read, type 0 adds a magnetic read, and any other type changes
            	// nothing and skips persisting.
            	if (!evento.getCartaoComErro() && evento.getErroCodigo() == 0) {
            		if (evento.getTipoCartao() == CARTAO_MAGNETICO) {
            			logger.debug("Cartao magnetico");
            			dadosEstatistica.addLeituraMagnetico();
            			persistirDados = true;
            		} else if (evento.getTipoCartao() == CARTAO_EMV) {
            			logger.debug("Cartao chip EMV");
            			dadosEstatistica.addLeituraSmart();
            			persistirDados = true;
            		} else if (evento.getTipoCartao() == CARTAO_EASY_ENTRY) {
            			logger.debug("Cartao Easy Entry (Smart)");
            			dadosEstatistica.addLeituraSmart();
            			persistirDados = true;
            		}
            	} else {
            		logger.debug("ErroCodigo: " + evento.getErroCodigo());
            		// Only PP_MCDATAERR is counted, as a magnetic read error; every other error
            		// code leaves the statistics untouched.
            		switch (EMVResponseCode.getEnumByKey(evento.getErroCodigo())) {
            		case PP_MCDATAERR:
            			dadosEstatistica.addErroLeituraMagnetico();
            			persistirDados = true;
    				    break;
    				default:
    				    break;
            		}
            	}
            	logger.debug("persistirDados: " + persistirDados);
            	// Persisting is skipped when no counter changed, so ignored events cause no write.
            	if (persistirDados) {
            		controladorEstatistica.persistirDados(dadosEstatistica);
            	}
            } catch(ExcecaoApiAc e){
            	logger.error("Erro ao contabilizar estatística em PerifericoEventHandler: " + e.getMessage(), e);
            }            	
        } else {
            logger.warn(MessageFormat.format("O evento {0} é desconhecido!", evt));
        }     
    }
}
