/*
 * Static entry point to the per-thread ContextoCTFClient; every call forwards to one shared
 * ThreadLocalCTFClient.
 */
package com.fensaro.ctfclient.operacoes.contexto;

public class Contexto {

    private static ThreadLocalCTFClient threadLocal;
    
	static {
		// Runs once at class load, before any static method can use the holder.
		inicializar();
	}

	private static void inicializar() {
		threadLocal = new ThreadLocalCTFClient();
	}
	
    public static void limparContexto() {
        threadLocal.limparContexto();
    }

    public static ContextoCTFClient getContexto() {
        return threadLocal.getContexto();
    }

    public static void setContexto(ContextoCTFClient contexto) {
    	threadLocal.setContexto(contexto);
    }
}
