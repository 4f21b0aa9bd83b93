package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.tools.devices.constants.TiposCriptografiaPin;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesEMV;

/**
 * Classe abstrata que representa um teclado numerico cifrado do CTF. 
 * Notificadora de eventos do tipo EventoDispositivoEntrada.<br>
 * 
 * O código exemplo abaixo ilustra o envio do evento:<br>
 * 
 * <blockquote>
 * <pre>
 * <i>EventoDispositivoEntrada evt = new EventoDispositivoEntrada(this, valorEntrada);
 * eventoOcorrido(evt);
 * </i>
 * </pre>
 * </blockquote>
 */

public abstract class Pin extends PerifericoEntradaDados
        implements TiposCriptografiaPin, ConstantesEMV {

    public static final String masterKeyPIN = "3132333435363738";
    public static final String PAN = "0000000000000";
    
    /**
     * Nomenclatura OK do pinpad
     */
    protected final char OK = '#';
    
    /**
     * Tipo de criptografia. Assume um dos valores definidos
     * na interface TiposCriptografiaPin
     */
    private int tipoCriptografia_;

    /**
     * Concrete subclasses provide this value.
     */
    abstract public String getKey();
    /**
     * Returns 0 until setTipoCriptografia is called, since the field has no initializer.
     */
    public int getTipoCriptografia(){
        return tipoCriptografia_;
    }

    /**
     * Stored as given. Nothing here checks that the value is one of the TiposCriptografiaPin
     * constants.
     */
    public void setTipoCriptografia(int tipo){
        tipoCriptografia_ = tipo;
    }

    /**
     * Fixed type code shared by every Pin subclass. Scanner reports 2L instead.
     */
    public long getTipoPeriferico()
    {
        return 4L;
    }

    /**
     * Mensagem exibida durante o tempo de operacao de leitura
     */
    private String msgAguardo;

    public String getMsgAguardo()
    {
        return msgAguardo;
    }

    public void setMsgAguardo(String newMsgAguardo)
    {
        this.msgAguardo = newMsgAguardo;
    }

    /**
     * Mensagem exibida antes do tempo de operacao de leitura
     */
    private String msgPrompt;

    public String getMsgPrompt()
    {
        return msgPrompt;
    }

    public void setMsgPrompt(String newMsgPrompt)
    {
        this.msgPrompt = newMsgPrompt;
    }

    /**
     * Indice atual da chave utilizada
     */

    private int indiceMasterKey;

    /**
     * Retorna o indice da chave atual
     */
    public int getIndiceMasterKey()
    {
        // Returns 0 until setIndiceMasterKey is called.
        return indiceMasterKey;
    }

    /**
     * Seta o indice da chave atual
     * @param newIndiceMasterKey novo indice
     */
    public synchronized void setIndiceMasterKey(int newIndiceMasterKey)
    {
        indiceMasterKey = newIndiceMasterKey;
    }

    /**
     * Numero do cartao
     */

    private String numeroCartao;

    /**
     * Retorna o numero de cartao 
     */
    public String getNumeroCartao()
    {
        // Returns null until setNumeroCartao is called; the same holds for the other String fields
        // of this class.
        return numeroCartao;
    }

    /**
     * Seta o numero de cartao 
     * @param newNumeroCartao novo numero do cartao
     */
    public synchronized void setNumeroCartao(String newNumeroCartao)
    {
        numeroCartao = newNumeroCartao;
    }

    /**
     * Numero do cartao criptografado
     */

    private String numeroCartaoCripto;

    /**
     * Retorna o numero de cartao criptografado
     */
    public String getNumeroCartaoCripto()
    {
        return numeroCartaoCripto;
    }

    /**
     * Seta o numero de cartao criptografado
     * @param newNumeroCartaoCripto novo numero criptografado do cartao
     */
    public synchronized void setNumeroCartaoCripto(String newNumeroCartaoCripto)
    {
        numeroCartaoCripto = newNumeroCartaoCripto;
    }

    /**
     * Indica se a comunicacao eh ou nao segura.
     */

    private boolean comunicacaoSegura;

    /**
     * Retorna se a comunicacao eh segura 
     */
    public boolean isComunicacaoSegura()
    {
        return comunicacaoSegura;
    }

    /**
     * Seta se a comunicacao eh segura
     * @param comunicacaoSegura novo valor do atributo
     */
    public synchronized void setComunicacaoSegura(boolean comunicacaoSegura)
    {
        this.comunicacaoSegura = comunicacaoSegura;
    }

    /**
     * Chave de trabalho
     */

    private String workingKey;

    /**
     * Retorna a working key corrente
     */
    public String getWorkingKey()
    {
        return workingKey;
    }

    /**
     * Seta a nova working key
     * @param newWorkingKey nova working key
     */
    public synchronized void setWorkingKey(String newWorkingKey)
    {
        this.workingKey = newWorkingKey;
    }
}
