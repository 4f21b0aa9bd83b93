/*
 * Captures the barcode of a prepaid card and stores it in the TEF input held by the shared
 * Contexto singleton, returning one of the string status constants. A value already in the context
 * is kept. A barcode from the integration input is used when its control flags are set. Otherwise
 * the scanner and document reader are enabled and capturaDado blocks until a keyboard, scanner or
 * reader event arrives. The captured text must match the edit mask's length exactly. Every normal
 * exit after enabling the peripherals disables the scanner and clears the PerifericoEventHandler
 * active flag.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.EventoScanner;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoBarrasCartaoPrepago {
    /**
     * Assigned at the start of each execute call, so it is only usable during or after execute.
     */
    MinoniaLogger logger;
    
    /**
     * Result codes returned by execute; callers tell the outcomes apart only by these strings.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String FILLED = "FILLED";
    public static final String ERROR = "ERROR";
    public static final String ERROR_AC = "ERROR_AC";
    public static final String USER_CANCEL = "USER_CANCEL";
    
    public MicCapturaCodigoBarrasCartaoPrepago() {}
    
    /**
     * Reads and writes the shared context instead of returning the barcode; dados supplies the
     * logger factory and the peripheral controller.
     */
    public String execute(Process dados) throws ExcecaoApiAc {
        
        logger = dados.getLoggerFactory().getLogger(CTFClientCore.class);
        
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        
        // Any non-null value, even an empty string, counts as already filled, and capture is
        // skipped.
        if (Contexto.getContexto().getEntradaApiTefC().getCodigoBarrasCartaoPrepago() != null) {
            return FILLED;
        }
        
        // The conditions short-circuit in order, so the null check runs before the flags and the
        // length. A 31-character code fails the last test and falls through to peripheral capture
        // instead of returning an error.
        if (Contexto.getContexto().getEntradaIntegracao() != null &&
                Contexto.getContexto().getEntradaIntegracao().isCodigoBarrasCtrl() &&
                Contexto.getContexto().getEntradaIntegracao().isModoEntradaCodigoBarrasCtrl() &&
                Contexto.getContexto().getEntradaIntegracao().getCodigoBarras().length() >= 32) {

            // Only mode 3 is accepted here; any other mode records an integration error and ends
            // with ERROR_AC without touching any peripheral.
            int modoEntrada = Contexto.getContexto().getEntradaIntegracao().getModoEntradaCodigoBarras();

            if (modoEntrada != 3 && modoEntrada != 3) {
                if (modoEntrada == 1) {
                    // Não é possível entrar pelo teclado
                    logger.error("Captura do código de barras pelo teclado não permitido.");
                }

                // The error is left in the context so the caller can report it after seeing
                // ERROR_AC.
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.MODO_DE_ENTRADA_INVALIDO, "MODO DE ENTRADA INVALIDO"));
                return ERROR_AC;
            }
            
            //Verifica se o código de barra tem mais de 32 posições. Caso positivo considera apenas as 32 primeiras
            Contexto.getContexto().getEntradaApiTefC().setCodigoBarrasCartaoPrepago(Contexto.getContexto().getEntradaIntegracao().getCodigoBarras().substring(0, 32));
            
            return SUCCESS;
        }
        
        ControladorPerifericos perifericos = dados.getPerifericos();
        
        // habilita scanner
        Scanner scanner = null;
        // A missing scanner is only logged, and scanner stays null when getScanner throws, so the
        // later disable calls skip it.
        try {
            scanner = perifericos.getScanner();
            if (scanner != null) {
                scanner.habilita();
            }
        } catch (ExcecaoPerifericos e) {
            logger.info("Scanner não conectado");
        }
        // habilita leitor de documentos
        LeitorDocumento leitorDocumento = perifericos.getLeitorDocumento();
        // Same handling for the document reader: a failure to enable it is logged and capture
        // continues with the remaining inputs.
        try {
            if (leitorDocumento != null) {
                leitorDocumento.habilita();
            }
        } catch (ExcecaoPerifericos e) {
            logger.info("Leitor de documentos não conectado");
        }
        
        LayoutDisplay displayTitulo = null;
        
        // Se a mascara for null é apenas informativa
        ConstantesApiAc.TipoCampo mascaraEdicao = null;
        
        // The title and mask are fixed for this card type; the length of the mask's edit pattern
        // is the exact barcode length every input path must match.
        displayTitulo = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBARCATPRE_TITLE));
        mascaraEdicao = ConstantesApiAc.CAP_CODIGO_BARRAS_CARTAO_PREPAGO_BLACKHAWK;
        
        // Indica que o sistema está em modo de captura por periféricos
        PerifericoEventHandler.setActive(true);
        
        // a partir deste comando uma das entradas (teclado, scanner ou leitor de documento) é habilitada. O método captura fica bloqueado (wait indefinido)
        // até receber um dos eventos ou armazenar em buffer o evento até a execução do capturaDado
        EventoDispositivoEntrada evento = perifericos.capturaDado(displayTitulo, mascaraEdicao, true, "", new long[]{
            1L,
            2L,
            16L});
        
        // Keyboard input: the VOLTA terminator key cancels, and otherwise the typed digits are
        // validated.
        if ( evento instanceof EventoTeclado ) {
            EventoTeclado eventoTeclado = (EventoTeclado) evento;
            // Calling equals on the literal avoids an exception when no terminator key is set.
            if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
                try {
                    if ( scanner != null ) {
                        scanner.desabilita();
                    }
                } catch (ExcecaoPerifericos pe) {}
                // Clearing the flag on this early exit ends peripheral capture mode, as every exit
                // that follows also does.
                PerifericoEventHandler.setActive(false);
                return USER_CANCEL;
            }

            // The read string may carry leading text that was not typed, so only the last
            // getNumCaracteresDigitados characters are taken. For example, a 20-character read
            // with 12 typed characters gives a start of 8 and a 12-character code.
            int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
            String codigoBarras = eventoTeclado.getStringLida().substring(inicioDigitado);
            // Codes that are too short and codes that are too long are both rejected. The error
            // screen goes through confirmaDado before ERROR is returned.
            if (codigoBarras.length() != mascaraEdicao.getMascaraEdicao().length()) {
                logger.info("Tamanho digitado é menor que o requerido. Digitado: " + codigoBarras.length() + ", requerido: " + mascaraEdicao.getMascaraEdicao().length());
                LayoutDisplay displayError = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO));
                
                perifericos.confirmaDado(displayError);
                try {
                    if (scanner != null) {
                        scanner.desabilita();
                    }
                } catch (ExcecaoPerifericos pe) {}
                PerifericoEventHandler.setActive(false);
                return ERROR;
            }
            
            Contexto.getContexto().getEntradaApiTefC().setCodigoBarrasCartaoPrepago(codigoBarras);
        } else if (evento instanceof EventoScanner || evento instanceof EventoLeitorDocumento) {
            // Scanner and document reader events share the same validation, and both read the code
            // from getRepresentacaoString.
            String codigoBarras = "";
            
            if (evento instanceof EventoScanner) {
                EventoScanner eventoScanner = (EventoScanner)evento;
                codigoBarras = eventoScanner.getRepresentacaoString();
            } else if (evento instanceof EventoLeitorDocumento) {
                EventoLeitorDocumento eventoLeitorDocumento = (EventoLeitorDocumento)evento;
                codigoBarras = eventoLeitorDocumento.getRepresentacaoString();
            }
            
            // Same exact-length rule as the keyboard path, but without the log entry.
            if (codigoBarras.length() != mascaraEdicao.getMascaraEdicao().length()) {
                LayoutDisplay displayError = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO));

                perifericos.confirmaDado(displayError);
                try {
                    if (scanner != null) {
                        scanner.desabilita();
                    }
                } catch (ExcecaoPerifericos pe) {}
                PerifericoEventHandler.setActive(false);
                return ERROR;
            }
            
            Contexto.getContexto().getEntradaApiTefC().setCodigoBarrasCartaoPrepago(codigoBarras);
        } else {
            // A null event also lands here, since instanceof is false for null.
            throw new IllegalArgumentException("Tipo de evento não esperado");
        }
        
        // desabilita scanner
        try {
            // On success the scanner is disabled, and any failure is ignored because the barcode
            // is already stored.
            if (scanner != null) {
                scanner.desabilita();
            }
        } catch (ExcecaoPerifericos pe) {}
        // Indica que o sistema não está mais em modo de captura por periféricos
        PerifericoEventHandler.setActive(false);
        
        // SUCCESS means the context now holds a barcode whose length equals the mask's.
        return SUCCESS;
    }
}
