package com.fensaro.ctfclient.integracao.parser;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.integracao.TimeoutException;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe responsavel por converter as informacoes enviadas no formato CSI. Tais
 * informacoes chegam em 3 linhas: a primeira e tratada por {@link CSILine1} e as
 * duas seguintes por {@link CSILine2e3}.
 */
public class ParserInputCSI extends ParserInput {

    private static final Logger logger = LogManager.getLogger(CTFClient.class);

    private IdentTerminal identTerminal;
    private EntradaCTFClient entrada;
    private ConfCTFClient config;

    /**
     * Parseia o input stream gerando a {@linkplain #entrada}, o
     * {@linkplain #identTerminal} e a {@linkplain #config}
     * 
     * @throws Exception
     *             if something went wrong
     */
    @Override
    public void parseStream(final InputStream inputStream) throws Exception {
        // New objects are created on every call, so the getters only reflect the last parsed
        // stream.
        this.entrada = new EntradaCTFClient();
        this.identTerminal = new IdentTerminal();
        this.config = new ConfCTFClient();

        LineNumberReader reader = new LineNumberReader(new InputStreamReader(inputStream));
        String linha1 = readLinha1(reader);
        String linha2 = readLinha(reader);
        String linha3 = readLinha(reader);

        new CSILine1(this.entrada, this.identTerminal).parse(linha1);
        new CSILine2e3(this.entrada, this.identTerminal, this.config).parse(linha2, linha3);
    }

    /**
     * Lê a primeira linha. Na integração via DLL, enquanto a linha lida tiver menos de 4 bytes,
     * lê novamente (no máximo duas vezes mais) e, exceto para configuração de terminal, descarta
     * os 4 primeiros bytes já contando os lidos anteriormente.
     * 
     * @return a linha lida
     * @throws TimeoutException
     */

    String readLinha1(LineNumberReader reader) throws TimeoutException, ExcecaoApiAc {
        ConfCTFClient confCTFClient = createConfCTFClient();

        String linha1 = "";
        int bytesJaLidos1aLinha = 0;
        try {
            linha1 = reader.readLine();
            if (confCTFClient.isIntegracaoDll()) {
                int tentativa = 1;
                // The loop makes at most two extra reads, three in all. A null line at end of
                // stream fails on length() and also ends as TimeoutException.
                while (linha1.length() < 4 && tentativa <= 2) {
                    // Each short line read here counts its length plus one byte for the line
                    // terminator that readLine strips. Example: a first read of "ab" counts 3, so
                    // if the next line is "cXYZ..." only the "c" is dropped below.
                    bytesJaLidos1aLinha += linha1.length() + 1;
                    logger.info("Lendo mais bytes da linha1, ja lidos: " + bytesJaLidos1aLinha + " byte(s)");
                    linha1 = reader.readLine();
                    tentativa++;
                }
            }
        } catch (Exception e) {
            logger.error("Problemas na conexão ou timeout na leitura do posentra");
            throw new TimeoutException();
        }

        if (confCTFClient.isIntegracaoDll()) {
            boolean configuracaoTerminal = isConfiguracaoTerminal(linha1);
            if (!configuracaoTerminal) {
                try {
                    // This drops whatever is left of the 4-byte prefix. If more than 4 bytes were
                    // counted, or the final line is shorter than the remainder, substring throws
                    // and the read is reported as a timeout.
                    linha1 = linha1.substring(4 - bytesJaLidos1aLinha, linha1.length());
                } catch (Exception e) {
                    logger.error("Problemas na conexão ou timeout");
                    throw new TimeoutException();
                }
            }
            this.entrada.setConfigTerminalInterno(configuracaoTerminal);
        }
        return linha1;
    }

    boolean isConfiguracaoTerminal(String linha1) {
        // The line needs at least 4 characters, so a line of exactly "800" is not terminal
        // configuration. This is checked before the prefix is stripped, and on a match the prefix
        // is kept.
        return linha1.length() > 3
                && linha1.substring(0, 3).equals("800");
    }

    /**
     * Lê as outras linhas do posentra
     * 
     * @param reader
     *            reader do arquivo
     * @return a linha lida
     * @throws TimeoutException
     */
    String readLinha(LineNumberReader reader) throws TimeoutException {
        try {
            // Returns null at end of stream; only exceptions become TimeoutException.
            return reader.readLine();
        } catch (final Exception ex) {
            logger.error("Problemas na conexão ou timeout");
            throw new TimeoutException();
        }
    }

    /**
     * Obtém o objeto de configuração {@link ConfCTFClient}
     * 
     * 
     * @return o objeto de configuração {@link ConfCTFClient}
     * @throws ExcecaoApiAc
     *             caso a obtenção do objeto não seja possivel
     */
    ConfCTFClient createConfCTFClient() throws ExcecaoApiAc {
        ConfCTFClient confCTFClient;
        try {
            confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
        } catch (final ExcecaoApiAc ex) {
            logger.error(ex.getMessage());
            throw ex;
        }
        return confCTFClient;
    }

    /**
     * @return the entrada
     */
    @Override
    public EntradaCTFClient getEntrada() {
        return this.entrada;
    }

    /**
     * @return the identTerminal
     */
    @Override
    public IdentTerminal getIdentTerminal() {
        return this.identTerminal;
    }

    /**
     * @return the config
     */
    @Override
    public ConfCTFClient getConfig() {
        return this.config;
    }
}
