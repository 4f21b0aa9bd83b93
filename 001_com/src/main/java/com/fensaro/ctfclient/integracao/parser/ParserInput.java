/*
 * Declares an input parser: parseStream consumes an InputStream, and the three getters return the
 * entry, terminal identity and configuration an implementation holds.
 */
package com.fensaro.ctfclient.integracao.parser;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.InputStream;

public abstract class ParserInput {

    public abstract void parseStream(InputStream is) throws Exception;

    public abstract EntradaCTFClient getEntrada();

    public abstract IdentTerminal getIdentTerminal();

    public abstract ConfCTFClient getConfig();

}
