/*
 * Answers every request it receives with a 404 HTML page, whatever the method. Because it is
 * registered at the root context, it gets every path that no more specific context claims. handle
 * sends the status and length first, then writes the page and closes the stream.
 */
package com.fensaro.ctfclient.httpserver.handlers;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DefaultHttpHandler implements HttpHandler {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorConfCTFClient.class);
    
    private static final String BODY_NOT_FOUND = "<html><body><h1>404 - Not Found</h1></body><html>";

    @Override
    public void handle(HttpExchange httpExchange) throws IOException {
        // Headers are sent before the body stream is used, as HttpExchange requires.
        String httpResponse = this.handleNotFound(httpExchange);
        
        OutputStream outputStream = httpExchange.getResponseBody();
        
        logger.info("Recebendo requisicao HTTP: " + httpExchange.getRequestMethod() + " " + httpExchange.getRequestURI().toString());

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

    private String handleNotFound(HttpExchange httpExchange) throws IOException {
        // The declared length equals the byte count because the page is plain ASCII.
        httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, BODY_NOT_FOUND.length());
        return BODY_NOT_FOUND;
    }
}
