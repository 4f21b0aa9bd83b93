package com.fensaro.ctfclient.integracao.parser;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigParser {

    private static final Logger logger = LogManager.getLogger(CTFClient.class);

    private final IdentTerminal identTerminal;
    /**
     * Receives every setter call; it is changed in place rather than returned.
     */
    private final ConfCTFClient config;
    /**
     * Holds the line-3 read position; the code in this class only reads it or moves it forward.
     */
    private final CSILine2e3 csiLine2e3;

    public ConfigParser(IdentTerminal identTerminal, ConfCTFClient config, CSILine2e3 csiLine2e3) {
        this.identTerminal = identTerminal;
        this.config = config;
        this.csiLine2e3 = csiLine2e3;
    }

    protected void parse(String linha2, String linha3) throws SyntaxError {

        config.setEstabelecimento(identTerminal.getEstabelecimento());
        config.setLoja(identTerminal.getLoja());
        config.setTerminal(identTerminal.getTerminal());

        fillPortClient(linha2, linha3);
        fillIps(linha2, linha3);
        fillTeclado(linha2, linha3);
        fillDisplayOperador(linha2, linha3);
        fillDisplayCliente(linha2, linha3);
        fillLeitorCartao(linha2, linha3);
        fillParamsLeitorCartao(linha2, linha3);
        fillPinPad(linha2, linha3);
        fillParamsPinPad(linha2, linha3);
        fillScanner(linha2, linha3);
        fillLeitorDocumento(linha2, linha3);
        fillIntegracaoCriptografada(linha2, linha3);
        
    }

    /**
     * The host comes from capturaString, and the port is a fixed 5-digit block read directly at
     * the current position.
     */
    protected void fillPortClient(String linha2, String linha3) {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_PORT_CLIENT, linha2)) {
            String hostClient = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_PORT_CLIENT);
            config.setHostClient(hostClient);
            // Integer.valueOf drops leading zeros, so "08080" is stored as "8080"; the position is
            // then moved past those 5 digits by hand because this read bypasses capturaString.
            hostClient = Integer.valueOf(linha3.substring(csiLine2e3.getPosLinha3(), csiLine2e3.getPosLinha3() + 5)).toString();
            config.setPortClient(hostClient);
            csiLine2e3.somaPosicaoLinha3(5);
        }
    }
    
    /**
     * The host list is a run of entries, each a 2-digit host length, the host, a 5-digit port and
     * a 4-character protocol, closed by "00".
     */
    protected void fillIps(String linha2, String linha3) throws SyntaxError {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_IPS, linha2)) {
            // The three digits at the position are parsed without moving it; only when they are
            // not zero are they stepped over before the list is read.
            if (getTTTMSGP(linha3) != 0) {
                csiLine2e3.somaPosicaoLinha3(3);
            }
            try {
                // LinkedHashSet keeps the entries in the order they appear in the line; whether
                // repeated entries collapse depends on ServicoCTF's equals.
                Set<ServicoCTF> ips = new LinkedHashSet<>();
                // colCollection is a local cursor, so the shared position stays put until the
                // whole list has been read.
                int colCollection = csiLine2e3.getPosLinha3();
                String ip;
                String porta;
                String protocolo;
                int offset = 0;
                while (!linha3.substring(colCollection, colCollection + 2).equals("00")) {
                    offset = Integer.parseInt(linha3.substring(colCollection, colCollection + 2));
                    colCollection += 2;
                    ip = linha3.substring(colCollection, offset + colCollection);
                    colCollection += offset;
                    porta = Integer.valueOf(linha3.substring(colCollection, colCollection + 5)).toString();
                    colCollection += 5;
                    protocolo = linha3.substring(colCollection, colCollection + 4).trim();
                    colCollection += 4;
                    ips.add(new ServicoCTF(new Host(ip), porta, protocolo));
                }
                // Steps over the "00" terminator so it is counted in the total consumed.
                colCollection += 2;
                config.setIps(ips);
                // Advances the shared position by exactly the characters read, e.g. 22 in the
                // example above.
                csiLine2e3.somaPosicaoLinha3(colCollection - csiLine2e3.getPosLinha3());
            } catch (ExcecaoParametroInvalido e) {
                logger.error("Campo ips da terceira linha contém host's ou ip's inválidos");
                throw new SyntaxError(3, 3);
            }
        }
    }
    
    /**
     * Accepts TECLADO_PC or TECLADO_JAVAPOS in any letter case and always stores the upper-case
     * literal, not the text as received.
     */
    protected void fillTeclado(String linha2, String linha3) throws SyntaxError {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_TECLADO, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_TECLADO);

            ConfPeriferico teclado;
            if (dadoString.equalsIgnoreCase("TECLADO_PC")) {
                teclado = new ConfPeriferico("TECLADO_PC");
            } else if (dadoString.equalsIgnoreCase("TECLADO_JAVAPOS")) {
                teclado = new ConfPeriferico("TECLADO_JAVAPOS");
            } else {
                logger.error("Constante para seleção do driver de teclado não encontrada");
                throw new SyntaxError(3, 3);
            }

            if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_TECLADO_PARAMS, linha2)) {
                dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_TECLADO_PARAMS);
                teclado.setParametros(dadoString.split(","));
            }
            config.setTeclado(teclado);
        } else if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_TECLADO_PARAMS, linha2)) {
            pulaColunaLinha3(linha3, CampoLinha2Enum.CONFIG_TECLADO_PARAMS);
        }
    }

    /**
     * Four display constants are accepted in any case; unlike the keyboard, the value is stored
     * exactly as received.
     */
    protected void fillDisplayOperador(String linha2, String linha3) throws SyntaxError {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_DISPLAY_OPERATOR, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_DISPLAY_OPERATOR);

            if (!dadoString.equalsIgnoreCase("DISPLAY_CTFCLIENT")
                    && !dadoString.equalsIgnoreCase("DISPLAY_JAVAPOS")
                    && !dadoString.equalsIgnoreCase("DISPLAY_MINONIA")
                    && !dadoString.equalsIgnoreCase("DISPLAY_CSI")) {

                logger.error("Constante para seleção do driver de display do operador não encontrada");
                throw new SyntaxError(3, 3);
            }

            ConfPeriferico displayOperador = new ConfPeriferico(dadoString);

            if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_DISPLAY_OPERATOR_PARAMS, linha2)) {
                dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_DISPLAY_OPERATOR_PARAMS);

                displayOperador.setParametros(dadoString.split(","));
            }
            config.setDisplayOperador(displayOperador);
        } else {
            if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_DISPLAY_OPERATOR_PARAMS, linha2)) {
                pulaColunaLinha3(linha3, CampoLinha2Enum.CONFIG_DISPLAY_OPERATOR_PARAMS);
            }
        }
    }

    /**
     * Accepts the same constants as the operator display except DISPLAY_CSI; the parameter text is
     * trimmed as a whole, so spaces around commas remain in the split items.
     */
    protected void fillDisplayCliente(String linha2, String linha3) throws SyntaxError {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_DISPLAY_CLIENTE, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_DISPLAY_CLIENTE);

            if (!dadoString.equalsIgnoreCase("DISPLAY_CTFCLIENT")
                    && !dadoString.equalsIgnoreCase("DISPLAY_JAVAPOS")
                    && !dadoString.equalsIgnoreCase("DISPLAY_MINONIA")) {
                logger.error("Constante para seleção do driver de display do cliente não encontrada");
                throw new SyntaxError(3, 3);
            }

            ConfPeriferico displayCliente = new ConfPeriferico(dadoString);

            if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_DISPLAY_CLIENTE_PARAMS, linha2)) {
                dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_DISPLAY_CLIENTE_PARAMS).trim();
                displayCliente.setParametros(dadoString.split(","));
            }
            config.setDisplayCliente(displayCliente);
        } else if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_DISPLAY_CLIENTE_PARAMS, linha2)) {
            pulaColunaLinha3(linha3, CampoLinha2Enum.CONFIG_DISPLAY_CLIENTE_PARAMS);
        }
    }

    /**
     * Only checks the constant and stores nothing; the card-reader config is built by
     * fillParamsLeitorCartao, which runs whether or not this bit is set.
     */
    protected void fillLeitorCartao(String linha2, String linha3) throws SyntaxError {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_LEITOR_CARTAO, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_LEITOR_CARTAO);
            if (!dadoString.equalsIgnoreCase("LEITOR_CARTAO_BIB_COMPARTILHADA")) {
                logger.error("Constante para seleção do driver de leitor do cartão não encontrada");
                throw new SyntaxError(3, 3);
            }
        }
    }

    /**
     * Builds a config under the fixed name PARAMS_LEITOR_CARTAO with a fixed handler class; each
     * parameter is trimmed, so " COM1 , 9600" becomes "COM1" and "9600".
     */
    protected void fillParamsLeitorCartao(String linha2, String linha3) {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_LEITOR_CARTAO_PARAMS, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_LEITOR_CARTAO_PARAMS);
            ConfPeriferico configLeitorCartao = new ConfPeriferico("PARAMS_LEITOR_CARTAO");
            String[] listaParametrosTemp = dadoString.split(",");
            String[] listaParametros = removeSpacesArray(listaParametrosTemp);
            configLeitorCartao.setNomeClasse("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
            configLeitorCartao.setParametros(listaParametros);

            config.setLeitorCartao(configLeitorCartao);
        }
    }

    /**
     * The value is trimmed before the check, so surrounding spaces do not cause a SyntaxError;
     * nothing is stored on success.
     */
    protected void fillPinPad(String linha2, String linha3) throws SyntaxError {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_PINPAD, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_PINPAD).trim();
            if (!dadoString.equalsIgnoreCase("PINPAD_BIB_COMPARTILHADA")) {
                logger.error("Constante para seleção do driver de pinpad não encontrada");
                throw new SyntaxError(3, 3);
            }
        }
    }

    /**
     * Same pattern as the card reader: fixed name PARAMS_PINPAD, fixed library class and trimmed
     * parameters.
     */
    protected void fillParamsPinPad(String linha2, String linha3) {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_PINPAD_PARAMS, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_PINPAD_PARAMS);
            ConfPeriferico configPinPad = new ConfPeriferico("PARAMS_PINPAD");
            configPinPad.setNomeClasse("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
            String[] listaParametrosTemp = dadoString.split(",");
            String[] listaParametros = removeSpacesArray(listaParametrosTemp);
            configPinPad.setParametros(listaParametros);

            config.setPinPad(configPinPad);
        }
    }

    /**
     * The trimmed value must be SCANNER_SERIAL or SCANNER_JAVAPOS in any case, and that trimmed
     * text becomes the device name.
     */
    protected void fillScanner(String linha2, String linha3) throws SyntaxError {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_SCANNER, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_SCANNER).trim();
            if (!dadoString.equalsIgnoreCase("SCANNER_SERIAL") && !dadoString.equalsIgnoreCase("SCANNER_JAVAPOS")) {
                logger.error("Constante para seleção do driver de scanner não encontrada");
                throw new SyntaxError(3, 3);
            }
            ConfPeriferico scanner = new ConfPeriferico(dadoString);
            if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_SCANNER_PARAMS, linha2)) {
                dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_SCANNER_PARAMS);
                scanner.setParametros(dadoString.split(","));
            }
            config.setScanner(scanner);
        } else if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_SCANNER_PARAMS, linha2)) {
            pulaColunaLinha3(linha3, CampoLinha2Enum.CONFIG_SCANNER_PARAMS);
        }
    }

    /**
     * Three document-reader constants are accepted; the value is compared without trimming, while
     * its parameter text is trimmed before splitting.
     */
    protected void fillLeitorDocumento(String linha2, String linha3) throws SyntaxError {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_LEITOR_DOCUMENTO, linha2)) {
            String dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_LEITOR_DOCUMENTO);

            if (!dadoString.equalsIgnoreCase("LEITOR_DOCUMENTO_CHRONOS") && !dadoString.equalsIgnoreCase("LEITOR_DOCUMENTO_LOGGER2") && !dadoString.equalsIgnoreCase("LEITOR_DOCUMENTO_TECPOINTTL840")) {
                logger.error("Constante para seleção do driver de leitor de documento não encontrada");
                throw new SyntaxError(3, 3);
            }

            ConfPeriferico leitorDocumento = new ConfPeriferico(dadoString);
            if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_LEITOR_DOCUMENTO_PARAMS, linha2)) {
                dadoString = csiLine2e3.capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_LEITOR_DOCUMENTO_PARAMS).trim();

                leitorDocumento.setParametros(dadoString.split(","));
            }
            config.setLeitorDocumento(leitorDocumento);
        } else if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_LEITOR_DOCUMENTO_PARAMS, linha2)) {
            pulaColunaLinha3(linha3, CampoLinha2Enum.CONFIG_LEITOR_DOCUMENTO_PARAMS);
        }
    }

    /**
     * When the bit is off the setter is not called, so config keeps whatever value it already had.
     */
    protected void fillIntegracaoCriptografada(String linha2, String linha3) {
        if (csiLine2e3.isBitLinha2Ativo(CampoLinha2Enum.CONFIG_INTEGRACAO_CRIPTOGRAFADA, linha2)) {
            config.setIntegracaoCriptografada(csiLine2e3.capturaBoolean(linha2, linha3, CampoLinha2Enum.CONFIG_INTEGRACAO_CRIPTOGRAFADA));
        }

    }
    
    /**
     * Reads three digits at the shared position without moving it; a non-numeric value throws
     * NumberFormatException to the caller.
     */
    private int getTTTMSGP(String linha3) {
            return Integer.parseInt(linha3.substring(csiLine2e3.getPosLinha3(), csiLine2e3.getPosLinha3() + 3));
    }
    /**
     * A negative tamanho marks a variable-length field whose length prefix has that many digits.
     * Example: tamanho -3 and "012" at the position give tamVar 3 and tam 12, so the position
     * moves 15 characters. A fixed-size field is rejected with IllegalArgumentException.
     */
    private void pulaColunaLinha3(String linha, CampoLinha2Enum campoLinha2Enum) {

        int tam = campoLinha2Enum.getTamanho();
        if (tam < 0) {
            int tamVar = Math.abs(tam);
            String tamStr = linha.substring(csiLine2e3.getPosLinha3(), csiLine2e3.getPosLinha3() + tamVar);
            tam = Integer.parseInt(tamStr);
            csiLine2e3.somaPosicaoLinha3(tamVar);
            csiLine2e3.somaPosicaoLinha3(tam);
        } else {
            throw new IllegalArgumentException("O método apenas poderá ser usado para colunas de tamanho variável");
        }
    }

    /**
     * Returns a new array of the same length with each element trimmed; null elements stay null.
     */
    private String[] removeSpacesArray(String[] arrayOrigem) {

        String[] listaParametros = new String[arrayOrigem.length];
        for (int i = 0; i < arrayOrigem.length; i++) {
            if (arrayOrigem[i] != null) {
                listaParametros[i] = arrayOrigem[i].trim();
            }
        }
        return listaParametros;
    }
}
