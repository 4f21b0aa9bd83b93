/*
 * Supplies ParserInput results as default-constructed objects, which parseStream replaces as a
 * set, so the getters always reflect the most recent parse.
 */
package com.fensaro.ctfclient.integracao.parser;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ParserInputWebsocker extends ParserInput {

    private static final Logger logger = LogManager.getLogger(CTFClient.class);

    /**
     * These three fields stay null until parseStream first runs, so calling a getter earlier
     * returns null.
     */
    private IdentTerminal identTerminal;
    private EntradaCTFClient entrada;
    private ConfCTFClient config;

    @Override
    public void parseStream(final InputStream stream) throws Exception {
        // o stream nao e lido; apenas cria novas instancias vazias
        entrada = new EntradaCTFClient();
        identTerminal = new IdentTerminal();
        config = new ConfCTFClient();
    }

    @Override
    public EntradaCTFClient getEntrada() {
        return this.entrada;
    }

    @Override
    public IdentTerminal getIdentTerminal() {
        return this.identTerminal;
    }

    @Override
    public ConfCTFClient getConfig() {
        return this.config;
    }
}
