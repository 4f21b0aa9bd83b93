/*
 * Serves the update endpoint. A GET returns JSON with the client version and terminal plus fixed
 * connection settings, unless configuration turns the updater off, and any other method gets a 405
 * page. handle picks the branch. The branch helper sends the status line and headers and returns
 * the body, and handle then writes that body, logs it and closes the stream, so headers always go
 * out before any body bytes.
 */
package com.fensaro.ctfclient.httpserver.handlers;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CTFClientApiUpdateHandler implements HttpHandler {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorConfCTFClient.class);
    
    private static final String BODY_METHOD_NOT_ALLOWED =
            "<html><body><h1>405 - Method Not Allowed</h1></body><html>";
    private static final String RDS7_CONNECTION_TYPE = "RDS7_TYPE_COMM_WIFI";
    private static final String RDS7_TERMINAL_MODEL = "WINDOWS";
    private static final String RDS7_TERMINAL_NETWORK = "0004";
    private static final String RDS7_SERVER_IP = "203.0.113.10";
    private static final String RDS7_SERVER_PORT = "8000";
    private static final String SKIP_UPDATE_RESPONSE = "";
    
    @Override
    public void handle(HttpExchange httpExchange) throws IOException {
        logger.info("Recebendo requisicao HTTP: " + httpExchange.getRequestMethod() + " " + httpExchange.getRequestURI().toString());
        
        String httpResponse;
        
        if ("GET".equals(httpExchange.getRequestMethod())) {
            httpResponse = this.handleGETRequest(httpExchange);
        } else {
            httpResponse = this.handleNotImplemented(httpExchange);
        }

        OutputStream outputStream = httpExchange.getResponseBody();

        if (httpResponse != null) {
            outputStream.write(httpResponse.getBytes());
        } else {
            outputStream.write(0);
        }

        logger.info("Resposta HTTP: " + httpExchange.getResponseCode());
        logger.debug("Corpo da Resposta HTTP: " + httpResponse);
        outputStream.flush();
        outputStream.close();
    }

    private String handleNotImplemented(HttpExchange httpExchange) throws IOException {
        // The declared length matches the byte count because this page is plain ASCII, one byte
        // per character.
        httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_METHOD, BODY_METHOD_NOT_ALLOWED.length());
        return BODY_METHOD_NOT_ALLOWED;
    }

    private String handleGETRequest(HttpExchange httpExchange) throws IOException {
        ConfCTFClient confCTFClient = null;
        
        try {
            // A null controller instance makes requireNonNull throw NullPointerException, which
            // this catch does not handle, so it leaves handle.
            confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        } catch (ExcecaoNaoLocal excecaoNaoLocal) {
            logger.warn("Não foi possível carregar as configurações do CTFClient.");
        }

        // The request is skipped only when a config was loaded and its updater is turned off. If
        // loading failed above, the request goes on as if the updater were enabled.
        if ((confCTFClient != null) && (!confCTFClient.isHabilitaAtualizador())) {
            logger.info("Atualizador desabilitado por configuração. Pulando busca por atualizações");
            httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_ACCEPTED, SKIP_UPDATE_RESPONSE.length());
            return SKIP_UPDATE_RESPONSE;
        }
            
        
        // Stays "{}" when building fails, and that is the body sent with the 500 status.
        String response = "{}";
        
        try {
            Map<String, Object> dataMap = new HashMap<>();
            // The JSON takes the shape {"data":{"ctfclient":{"version","terminal"},"rds7":{...}}}.
            // Key order within each level follows HashMap iteration and is not fixed.
            dataMap.put("data", buildUpdateInfo());

            Gson gson = new Gson();
            response = gson.toJson(dataMap);
        } catch (Exception e) {
            // Any failure while building ends here, including an exception from reading the config
            // again in buildCTFClientInfo.
            httpExchange.getResponseHeaders().set("Content-Type", "application/json");
            // A length of 0 makes HttpServer use chunked transfer encoding, so handle can still
            // write the "{}" body without a declared size.
            httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, 0);
            return response;
        }

        httpExchange.getResponseHeaders().set("Content-Type", "application/json");
        httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.length());
        return response;
    }

    private Map<String, Object> buildUpdateInfo() throws ExcecaoApiAc {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("ctfclient", buildCTFClientInfo());
        resultMap.put("rds7", buildRds7Info());
        return resultMap;
    }

    private Map<String, Object> buildCTFClientInfo() throws ExcecaoApiAc {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("version", ControladorConfCTFClient.VERSAO_CLIENT_FULL);
        // Reads the config again instead of reusing the one from handleGETRequest. Anything it
        // throws rises to the catch there and becomes the 500 response.
        ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        resultMap.put("terminal", confCTFClient.getFullTerminal());
        return resultMap;
    }

    /**
     * All values are fixed constants, not read from configuration, so every GET reports the same
     * connection settings.
     */
    private Map<String, Object> buildRds7Info() {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("connectionType", RDS7_CONNECTION_TYPE);
        resultMap.put("terminalModel", RDS7_TERMINAL_MODEL);
        resultMap.put("terminalNetwork", RDS7_TERMINAL_NETWORK);
        resultMap.put("serverIp", RDS7_SERVER_IP);
        resultMap.put("serverPort", RDS7_SERVER_PORT);
        return resultMap;
    }
}
