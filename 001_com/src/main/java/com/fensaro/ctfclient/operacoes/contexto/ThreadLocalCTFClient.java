package com.fensaro.ctfclient.operacoes.contexto;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;

/**
 * Classe utilizada para salvar os obejtos de entrada e saida do ApiTef na
 * respectiva thread de requisicao.
 */

public class ThreadLocalCTFClient {
    
    /**
     * The field is static, so every ThreadLocalCTFClient instance shares the same per-thread slot.
     */
    private static final ThreadLocal<ContextoCTFClient> contexto = new ThreadLocal<ContextoCTFClient>(
            );

    public ThreadLocalCTFClient() {
    	super();
    }

    /**
     * Limpa o contexto <code>ThreadLocal</code>
     */
    public void limparContexto() {
        contexto.remove();
    }

    /**
     * Obtem o contexto <code>ThreadLocal</code>
     * 
     * @return contexto salvo no <code>ThreadLocal</code>
     * 
     */
    public ContextoCTFClient getContexto() {
    	// The context is created on first use, so this method never returns null. After
    	// limparContexto or setContexto(null), a new one is built.
    	ContextoCTFClient ctx = contexto.get();
        if (ctx == null) {
            ctx = this.criarContexto();
            contexto.set(ctx);
        }
        return ctx;
    }

    /**
     * Seta o contexto <code>ThreadLocal</code>
     * 
     * @param contexto
     *            contexto a ser salvo no <code>ThreadLocal</code>
     */
    public void setContexto(ContextoCTFClient contexto) {
        // The parameter has the same name as the field; the this prefix makes the call reach the
        // ThreadLocal field.
        this.contexto.set(contexto);
    }

    /**
     * Cria um novo objeto <code>ContextoCTFClient</code>
     * 
     * @return objeto <code>ContextoCTFClient</code>
     */
    private ContextoCTFClient criarContexto() {
        // A new context starts with new IdentApiTefC and EntradaApiTefC objects and null as the
        // third argument.
        return new ContextoCTFClient(new IdentApiTefC(), new EntradaApiTefC(), null);
    }
}
