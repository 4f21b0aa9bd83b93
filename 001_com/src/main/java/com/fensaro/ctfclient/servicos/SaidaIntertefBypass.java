/*
 * Carries the fields of one transaction result: authorizer, VAN and issuer identification,
 * approval and NSU codes, amounts and rates, error and response codes, card capture flags, Datasus
 * product and batch lists, and installment limits. Each field is private and reached through a
 * pair of overloaded methods named after it: a no-argument read and a one-argument write, with no
 * get or set prefix. No logic links one field to another, so callers can fill and read fields in
 * any order, and an unset field reads as null, 0 or false. Several text reads trim their value,
 * while the rest return exactly what was stored.
 */
package com.fensaro.ctfclient.servicos;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

public class SaidaIntertefBypass {

    /**
     * Text codes and names are stored exactly as written. The reads that trim strip leading and
     * trailing whitespace on every call and leave the stored value unchanged.
     */
    private String cod_autorizadora;
    private String nome_autorizadora;
    private String cod_van;
    private String cod_van_alfa;
    private String nome_van;
    private String cod_aprov;
    private String cod_if;
    private String nome_if;
    private String nsu_ctf;

    /**
     * Amounts stay null until written, unlike the int fields, which start at 0. Arithmetic on a
     * BigDecimal read must check for null first.
     */
    private BigDecimal valor_parcela;
    private BigDecimal valor_total;
    private BigDecimal tx_juros;
    private BigDecimal valor_tx_embarque;
    private BigDecimal valor_tx_servico;

    private String cod_orig;
    private Date data_autorizadora;
    private BigDecimal val_trans; //  valor da transacao

    private String logomarca;    // logomarca
    private BigDecimal saldo_cli; // valor do saldo disponivel
    private int num_trans;
    private String bit62;
    private String msg_display[];
    /**
     * retorno is an int and cod_erro is a long. Both read back as 0 when never written, so a
     * stored 0 cannot be told apart from an unset value.
     */
    private int retorno;    // codigo de erro
    private String cod_resp; // codigo de resposta
    private long cod_erro; // codigo de erro geral (CTF)
    private String nsu_aut; // nsu de autorizadora
    private int numero_parcelas; // numero de parcelas da transacao
    private int CDC_PRE_habilitado; // crdito pre
    private int tipo_aprov;
    private String cod_proc;
    private String mac;
    private int tipo_cartao;
    private String wkey;
    private String cod_erro_autorizadora;
    /**
     * produto_fp and the Datasus Vectors are held by reference. The write stores the caller's
     * Vector itself and the read hands that same Vector back, so a later change made through
     * either side is seen by the other.
     */
    private Vector<String> produto_fp;
    private boolean sol_senha;
    /**
     * Stored as a String although its write takes a char, so it is either null or exactly one
     * character long.
     */
    private String indiceMasterKey;
    private boolean captura4UltimosDigitos;
    private boolean capturaCodigoSeguranca;
    private boolean capturaCodigoSegurancaObrigatorio;

    //Datasus
    private String header_datasus;
    private int qt_produtos;
    private Vector<String> produto_datasus;
    private Vector<String> lista_lotes;

    //Parcelamento
    private int max_parc_cj;
    private int max_parc_sj;
    private int min_parc_cj;
    private int min_parc_sj;
    private BigDecimal valor_min_parcela;

    public String bit62() {
        return bit62;
    }

    public void bit62(String valor) {
        bit62 = valor;
    }

    /**
     * Trims on every read, so a stored " 123456 " reads as "123456". A null field returns null
     * instead of throwing.
     */
    public String cod_aprov() {
        if (cod_aprov != null)
            return cod_aprov.trim();
        else
            return null;
    }

    public void cod_aprov(String valor) {
        this.cod_aprov = valor;
    }

    public String cod_autorizadora() {
        if (cod_autorizadora != null)
            return cod_autorizadora.trim();
        else
            return null;
    }

    public void cod_autorizadora(String valor) {
        cod_autorizadora = valor;
    }

    public long cod_erro() {
        return cod_erro;
    }

    public void cod_erro(long valor) {
        cod_erro = valor;
    }

    public String cod_if() {
        if (cod_if != null)
            return cod_if.trim();
        else
            return null;
    }

    public void cod_if(String valor) {
        cod_if = valor;
    }

    public String cod_resp() {
        if (cod_resp != null)
            return cod_resp.trim();
        else
            return null;
    }

    public void cod_resp(String valor) {
        cod_resp = valor;
    }

    public String cod_van() {
        if (cod_van != null)
            return cod_van.trim();
        else
            return null;
    }

    public void cod_van(String valor) {
        cod_van = valor;
    }

    /**
     * Unlike cod_van, this read returns the stored text untrimmed.
     */
    public String cod_van_alfa() {
        return cod_van_alfa;
    }

    public void cod_van_alfa(String cod_van_alfa) {
        this.cod_van_alfa = cod_van_alfa;
    }

    /**
     * Returns the array itself, not a copy, so changing an element changes what this object holds.
     */
    public String[] msg_display() {
        return msg_display;
    }

    public void msg_display(String[] valor) {
        msg_display = valor;
    }

    public String nome_autorizadora() {
        if (nome_autorizadora != null)
            return nome_autorizadora.trim();
        else
            return null;
    }

    public void nome_autorizadora(String valor) {
        nome_autorizadora = valor;
    }

    public String nome_if() {
        if (nome_if != null)
            return nome_if.trim();
        else
            return null;
    }

    public void nome_if(String valor) {
        nome_if = valor;
    }

    public String nome_van() {
        if (nome_van != null)
            return nome_van.trim();
        else
            return null;
    }

    public void nome_van(String valor) {
        nome_van = valor;
    }

    public String nsu_aut() {
        if (nsu_aut != null)
            return nsu_aut.trim();
        else
            return null;
    }

    public void nsu_aut(String valor) {
        nsu_aut = valor;
    }

    public String nsu_ctf() {
        if (nsu_ctf != null)
            return nsu_ctf.trim();
        else
            return null;
    }

    public void nsu_ctf(String valor) {
        nsu_ctf = valor;
    }

    public int num_trans() {
        return num_trans;
    }

    public void num_trans(int valor) {
        this.num_trans = valor;
    }

    public int numero_parcelas() {
        return numero_parcelas;
    }

    public void numero_parcelas(int valor) {
        this.numero_parcelas = valor;
    }

    public int retorno() {
        return retorno;
    }

    public void retorno(int valor) {
        this.retorno = valor;
    }

    public BigDecimal tx_juros() {
        return tx_juros;
    }

    public void tx_juros(BigDecimal valor) {
        this.tx_juros = valor;
    }

    public BigDecimal valor_parcela() {
        return valor_parcela;
    }

    public void valor_parcela(BigDecimal valor) {
        this.valor_parcela = valor;
    }

    public BigDecimal valor_total() {
        return valor_total;
    }

    public void valor_total(BigDecimal valor) {
        this.valor_total = valor;
    }

    public String cod_orig() {
        return cod_orig;
    }

    public void cod_orig(String valor) {
        this.cod_orig = valor;
    }

    /**
     * Copies the text into a new String before trimming. The result equals trimming the stored
     * value directly, and null still reads as null.
     */
    public String logomarca() {
        if (logomarca != null) {
            return new String(logomarca).trim();
        } else {
            return null;
        }
    }

    public void logomarca(String valor) {
        this.logomarca = valor;
    }

    public BigDecimal saldo_cli() {
        return saldo_cli;
    }

    public void saldo_cli(BigDecimal valor) {
        this.saldo_cli = valor;
    }

    public BigDecimal val_trans() {
        return val_trans;
    }

    public void val_trans(BigDecimal valor) {
        val_trans = valor;
    }

    public BigDecimal valor_tx_embarque() {
        return valor_tx_embarque;
    }

    public void valor_tx_embarque(BigDecimal valor) {
        valor_tx_embarque = valor;
    }

    public BigDecimal valor_tx_servico() {
        return valor_tx_servico;
    }

    public void valor_tx_servico(BigDecimal valor) {
        valor_tx_servico = valor;
    }

    /**
     * The Date is stored and returned by reference, so calling setTime on it after the write also
     * changes this field.
     */
    public void data_autorizadora(Date valor) {
        data_autorizadora = valor;
    }

    public Date data_autorizadora() {
        return data_autorizadora;
    }


    public int CDC_PRE_habilitado() {
        return CDC_PRE_habilitado;
    }

    public void CDC_PRE_habilitado(int cdc_pre_habilitado) {
        CDC_PRE_habilitado = cdc_pre_habilitado;
    }

    public String cod_proc() {
        return cod_proc;
    }

    public void cod_proc(String cod_proc) {
        this.cod_proc = cod_proc;
    }

    public String mac() {
        return mac;
    }

    public void mac(String mac) {
        this.mac = mac;
    }

    public int tipo_aprov() {
        return tipo_aprov;
    }

    public void tipo_aprov(int tipo_aprov) {
        this.tipo_aprov = tipo_aprov;
    }

    public int tipo_cartao() {
        return tipo_cartao;
    }

    public void tipo_cartao(int tipo_cartao) {
        this.tipo_cartao = tipo_cartao;
    }

    public String wkey() {
        return wkey;
    }

    public void wkey(String wkey) {
        this.wkey = wkey;
    }

    public void cod_erro_autorizadora(String codigo) {
        cod_erro_autorizadora = codigo;
    }

    public String cod_erro_autorizadora() {
        return cod_erro_autorizadora;
    }

    public void produto_fp(Vector<String> produtos) {
        produto_fp = produtos;
    }

    public Vector<String> produto_fp() {
        return produto_fp;
    }

    public boolean sol_senha() {
        return sol_senha;
    }

    public void sol_senha( boolean  sol_senha ) {
        this.sol_senha = sol_senha;
    }

    public String indiceMasterKey(){

        return indiceMasterKey;
    }

    /**
     * Converts the single char with String.valueOf, so passing '3' stores "3". The read returns
     * that one-character String, or null when the field was never written.
     */
    public void indiceMasterKey(char indiceMasterKey){

        this.indiceMasterKey = String.valueOf( indiceMasterKey );
    }

    /**
     * The three capture flags are independent booleans that default to false. Writing one leaves
     * the other two as they were.
     */
    public boolean captura4UltimosDigitos() {
        return captura4UltimosDigitos;
    }

    public void captura4UltimosDigitos( final boolean captura4UltimosDigitos ) {
        this.captura4UltimosDigitos = captura4UltimosDigitos;
    }

    public boolean capturaCodigoSeguranca() {
        return capturaCodigoSeguranca;
    }

    public void capturaCodigoSeguranca( final boolean capturaCodigoSeguranca ) {
        this.capturaCodigoSeguranca = capturaCodigoSeguranca;
    }

    public boolean capturaCodigoSegurancaObrigatorio() {
        return capturaCodigoSegurancaObrigatorio;
    }

    public void capturaCodigoSegurancaObrigatorio( final boolean capturaCodigoSegurancaObrigatorio ) {
        this.capturaCodigoSegurancaObrigatorio = capturaCodigoSegurancaObrigatorio;
    }

    public String header_datasus(){
        return header_datasus;
    }

    public void header_datasus( String header_datasus ){
        this.header_datasus = header_datasus;
    }

    /**
     * qt_produtos is kept apart from produto_datasus. Writing one does not update the other, so
     * the count and the Vector size can differ.
     */
    public int qt_produtos(){
        return qt_produtos;
    }

    public void qt_produtos( int qt_produtos ){
        this.qt_produtos = qt_produtos;
    }

    public Vector<String> produto_datasus(){
        return produto_datasus;
    }

    public void produto_datasus( Vector<String> produto_datasus ){
        this.produto_datasus = produto_datasus;
    }

    public Vector<String> lista_lotes(){
        return lista_lotes;
    }

    public void lista_lotes( Vector<String> lista_lotes ){
        this.lista_lotes = lista_lotes;
    }

    /**
     * Installment limits default to 0 until written. No read or write here compares the min and
     * max values, so any pair is kept as given, even a min above its max.
     */
    public int max_parc_cj(){
        return max_parc_cj;
    }

    public void max_parc_cj( int max_parc_cj ){
        this.max_parc_cj = max_parc_cj;
    }

    public int max_parc_sj(){
        return max_parc_sj;
    }

    public void max_parc_sj( int max_parc_sj ){
        this.max_parc_sj = max_parc_sj;
    }

    public int min_parc_cj(){
        return min_parc_cj;
    }

    public void min_parc_cj( int min_parc_cj ){
        this.min_parc_cj = min_parc_cj;
    }

    public int min_parc_sj(){
        return min_parc_sj;
    }

    public void min_parc_sj( int min_parc_sj ){
        this.min_parc_sj = min_parc_sj;
    }

    public BigDecimal valor_min_parcela(){
        return valor_min_parcela;
    }

    public void valor_min_parcela( BigDecimal valor_min_parcela ){
        this.valor_min_parcela = valor_min_parcela;
    }

}
