/*
 * Runs the Wi-Fi POS endpoint. conecta starts a background thread that listens on TCP port 3000
 * and wraps each accepted socket in a ProvedorMensagemWifi for the inherited handler. desconecta
 * stops it by closing the listening socket. The desconectado flag is read and written only under
 * lockServer, which also guards publishing server. The two overridden handlers answer a payment
 * query with ConsultaPagamentoPOSTefWifi and a payment result with RespostaPagamentoPOSTefWifi.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class POSTefWifi extends POSTef<ProvedorMensagemWifi> {

    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(POSTefWifi.class);
    private ServerSocket server;
    private final Object lockServer = new Object();
    private boolean desconectado;

    @Override
    public void conecta() {
        // Clearing the flag before the thread starts lets a desconecta that arrives while the port
        // is still being bound be detected once binding finishes.
        synchronized (lockServer) {
            desconectado = false;
        }
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    int porta = 3000;
                    ServerSocket novoServer = new ServerSocket(porta);
                    synchronized (lockServer) {
                        // If desconecta ran while the port was being bound, the new socket is
                        // closed and never stored in server, so no listener outlives the
                        // disconnect.
                        if (desconectado) {
                            novoServer.close();
                            return;
                        }
                        server = novoServer;
                        setInicializado(true);
                    }
                    // Each connection is handled on this thread before the next accept. Closing
                    // server from desconecta makes a blocked accept throw, which lands in the
                    // catch below and ends the thread.
                    while (isInicializado()) {
                        Socket socket = server.accept();
                        logger.debug("socket recebido...");
                        ProvedorMensagemWifi gerenciadorMensagemWifi = new ProvedorMensagemWifi(TipoMensagem.pagamento_postef, socket);
                        handler(gerenciadorMensagemWifi);
                    }
                    
                } catch (Exception e) {
                    // Bind failures, such as port 3000 already in use, also end here; the thread
                    // exits and makes no retry.
                    logger.error("Erro ao conectar o POSTEF WIFI: " + e.getMessage());
                }
            }
        };
        t.start();
    }

    @Override
    public void desconecta() {
        synchronized (lockServer) {
            desconectado = true;
            // Runs under lockServer so the accept thread cannot store a new server between setting
            // the flag and closing the current one.
            super.desconecta();
            if (server != null) {
                try {
                    server.close();
                } catch (IOException e) { /* Ignore */ }
            }
        }
    }

    @Override
    protected synchronized void handlerPagamentoPOSTef(ProvedorMensagemWifi messageManager) {
        super.handlerPagamentoPOSTef(messageManager);
        
        ConsultaPagamentoPOSTefWifi pagamentoPOSTefWifi = new ConsultaPagamentoPOSTefWifi(messageManager, getPagamentoPendente(), getTimestampPagamento());
        execute(pagamentoPOSTefWifi);
    }

    @Override
    protected synchronized void handlerResultadoPagamento(ProvedorMensagemWifi messageManager) {
        super.handlerResultadoPagamento(messageManager);
        
        RespostaPagamentoPOSTefWifi respostaPagamentoPOSTefWifi = new RespostaPagamentoPOSTefWifi(messageManager, POSTefWifi.this, getPosTefListener());
        execute(respostaPagamentoPOSTefWifi);
    }
}
