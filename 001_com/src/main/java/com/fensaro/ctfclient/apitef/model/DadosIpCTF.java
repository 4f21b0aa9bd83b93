/*
 * Holds a server, port and protocol as plain strings, set once in the constructor and only read
 * back through getters, since there are no setters.
 */
package com.fensaro.ctfclient.apitef.model;

public class DadosIpCTF {
    private String servidor;
    private String porta;
    private String protocolo;

    public DadosIpCTF(String servidor, String porta, String protocolo) {
        this.servidor = servidor;
        this.porta = porta;
        this.protocolo = protocolo;
    }

    public String getServidor() {
        return servidor;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public String getPorta() {
        return porta;
    }
}
