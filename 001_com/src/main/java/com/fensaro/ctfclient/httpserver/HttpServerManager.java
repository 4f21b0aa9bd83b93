/*
 * Owns one embedded HTTP server, started on the loopback address with a pool of ten threads, that
 * sends the update API path to its own handler and every other path to a 404 handler. start always
 * calls stop first, so a restart on another port releases the old server and pool before binding
 * again.
 */
package com.fensaro.ctfclient.httpserver;

import com.fensaro.ctfclient.httpserver.handlers.CTFClientApiUpdateHandler;
import com.fensaro.ctfclient.httpserver.handlers.DefaultHttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class HttpServerManager {
    private static final HttpServerManager INSTANCE = new HttpServerManager();

    private HttpServer httpServer;
    private ThreadPoolExecutor threadPoolExecutor;

    private HttpServerManager() {
    }

    public static HttpServerManager getInstance() {
        return INSTANCE;
    }

    public void start(int port) throws IOException {
        stop();
        // Backlog 0 leaves the connection queue length to the system default.
        this.httpServer = HttpServer.create(getLocalInetSocketAddress(port), 0);
        this.httpServer.createContext("/", new DefaultHttpHandler());
        this.httpServer.createContext("/api/v1/update", new CTFClientApiUpdateHandler());
        this.threadPoolExecutor = getThreadPoolExecutor();
        this.httpServer.setExecutor(this.threadPoolExecutor);
        this.httpServer.start();
    }

    public void stop() {
        if (this.httpServer != null) {
            // Waits up to one second for exchanges in progress, and only then is the pool shut
            // down.
            this.httpServer.stop(1);
            this.httpServer = null;
        }
        if (this.threadPoolExecutor != null) {
            this.threadPoolExecutor.shutdown();
            this.threadPoolExecutor = null;
        }
    }

    private InetSocketAddress getLocalInetSocketAddress(int port) {
        InetAddress localHost = InetAddress.getLoopbackAddress();
        return new InetSocketAddress(localHost, port);
    }

    private ThreadPoolExecutor getThreadPoolExecutor() {
        // The cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
        return (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
    }
}
