/*
 * Plain mutable holder for the input fields of a bypass request, with no validation and no
 * behavior beyond storage. Each field has a pair of accessors named after the field itself: the
 * no-argument form reads it and the one-argument form replaces it. Unset fields keep Java
 * defaults, so objects are null, ints are 0 and plano_pagamento is the zero char. There are two
 * exceptions: pdv_imprime starts as '1', and tipo_ctf is folded to 0 or 1 on write.
 */
package com.fensaro.ctfclient.servicos;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

public class EntradaIntertefBypass 
{
	private String operacao;
	private String num_estab;
	private String num_loja;
	private String num_pdv;
	private int tipo_ctf;
	/**
	 * The default '1' applies to every new instance; pdv_imprime(char) stores any char without
	 * checking.
	 */
	private char pdv_imprime = '1';
	/**
	 * Monetary and version values are BigDecimal and default to null, so readers of valor and the
	 * other BigDecimal fields can get null when a value was never set.
	 */
	private BigDecimal versao_cliente;
	private Date data_cliente;
	private String num_cupom;
	/**
	 * time_out and num_trans default to 0 when never set; no unit or range is enforced here.
	 */
	private int time_out;
	private int num_trans;
	private BigDecimal valor;
	private String info;
	private int plano;
	private String nsu_ctf;
	private Date data_venc;
	private int modo_entrada;
	private String num_aplic;
	private BigDecimal valor_cashback;
	private BigDecimal valor_tx_embarque;
	/**
	 * Stored and returned as a raw int; no bits are interpreted here.
	 */
	private int wFlags;
	private String bit62;
	private BigDecimal valor_tx_servico;
	private BigDecimal valor_entrada;
	private BigDecimal valor_desconto;
	private BigDecimal valor_acrescimo;
	/**
	 * Unlike pdv_imprime, this has no initializer, so it reads as the char with code 0 until set.
	 */
	private char plano_pagamento;
	private String nome_cli;
	private String cvv2;
	private String trilha1;
	private String tipo_pin;
	private String senha;
	/**
	 * Filled only through produto_fp, whose name differs from this field.
	 */
	private Vector<String> prod_conv_farmacia;
	private Vector<String> dados_pagamento;
	private String indiceMasterKey;
	private String cod_autorizadora;
	private int qt_produtos;
	private String cod_autorizacao_estab;
	private String header_datasus;
	/**
	 * Lists are kept by reference: the setters assign the caller's Vector and the getters hand
	 * back that same object, so changes made by either side after the call are visible to the
	 * other.
	 */
	private Vector<String> produto_datasus;
	private int moeda;
	private String codigo_proxima_transacao;
	
	public String bit62(){return bit62;}
	public void bit62(String valor){bit62 = valor;}
	public Date data_cliente(){return data_cliente;}
	public void data_cliente(Date valor){data_cliente = valor;}
	public Date data_venc(){return data_venc;}
	public void data_venc(Date valor){data_venc = valor;}
	public String info(){return info;}
	public void info(String valor){info = valor;}
	/**
	 * produto_fp(Vector) writes prod_conv_farmacia, and produto_fp() reads it back.
	 */
	public void produto_fp(Vector<String> produtos){prod_conv_farmacia = produtos;}
	public void dados_pagamento(Vector<String> dados_pagamento){this.dados_pagamento = dados_pagamento;}
	public Vector<String> dados_pagamento(){return this.dados_pagamento;}
	public Vector<String> produto_fp(){return prod_conv_farmacia;}
	public String nsu_ctf(){return nsu_ctf;}
	public void nsu_ctf(String valor){nsu_ctf = valor;}
	public String num_cupom(){return num_cupom;}
	public void num_cupom(String valor){num_cupom = valor;}
	public String num_estab(){return num_estab;}
	public void num_estab(String valor){num_estab = valor;}
	public String num_loja(){return num_loja;}
	public void num_loja(String valor){num_loja = valor;}
	public String num_pdv(){return num_pdv;}
	public void num_pdv(String valor){num_pdv = valor;}
	public int num_trans(){return num_trans;}
	public void num_trans(int valor){num_trans = valor;}
	public String operacao(){return operacao;}
	public void operacao(String valor){operacao = valor;}
	public char pdv_imprime(){return pdv_imprime;}
	public void pdv_imprime(char valor){pdv_imprime = valor;}
	public int plano(){return plano;}
	public void plano(int valor){plano = valor;}
	public char plano_pagamento(){return plano_pagamento;}
	public void plano_pagamento(char valor){plano_pagamento = valor;}
	public int time_out(){return time_out;}
	public void time_out(int valor){time_out = valor;}
	public int tipo_ctf(){return tipo_ctf;}
	/**
	 * Any nonzero value is stored as 1, so tipo_ctf(0) keeps 0 while tipo_ctf(2) or tipo_ctf(-1)
	 * both read back as 1; this is the only setter that changes its input.
	 */
	public void tipo_ctf(int valor){tipo_ctf = (valor==0?0:1);}
	public BigDecimal valor(){return valor;}
	public void valor(BigDecimal valor){this.valor = valor;}
	public BigDecimal valor_entrada(){return valor_entrada;}
	public void valor_entrada(BigDecimal valor){valor_entrada = valor;}
	public BigDecimal valor_tx_servico(){return valor_tx_servico;}
	public void valor_tx_servico(BigDecimal valor){valor_tx_servico = valor;}
	public BigDecimal versao_cliente(){return versao_cliente;}
	public void versao_cliente(BigDecimal valor){versao_cliente = valor;}
	public String nome_cli(){return nome_cli;}
	public void nome_cli(String valor){nome_cli = valor;}
	public int modo_entrada(){return modo_entrada;}
	public void modo_entrada(int valor){modo_entrada = valor;}
	public String num_aplic(){return num_aplic;}
	public void num_aplic(String valor){num_aplic = valor;}
	public BigDecimal valor_cashback(){return valor_cashback;}
	public void valor_cashback(BigDecimal valor){valor_cashback = valor;}
	public BigDecimal valor_tx_embarque(){return valor_tx_embarque;}
	public void valor_tx_embarque(BigDecimal valor){valor_tx_embarque = valor;}
	public void valor_desconto(BigDecimal valor){valor_desconto = valor;}
	public BigDecimal valor_desconto(){return valor_desconto;}
	public void valor_acrescimo(BigDecimal valor){valor_acrescimo = valor;}
	public BigDecimal valor_acrescimo(){return valor_acrescimo;}
	public int wFlags(){return wFlags;}
	public void wFlags(int valor){wFlags = valor;}
	
	public String cvv2() {
		return cvv2;
	}

	public void cvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public String trilha1() {
		return trilha1;
	}

	public void trilha1(String trilha1) {
		this.trilha1 = trilha1;
	}

	public String tipo_pin() {
		return tipo_pin;
	}

	public void tipo_pin(String tipo_pin) {
		this.tipo_pin = tipo_pin;
	}

	public String senha() {
		return senha;
	}

	public void senha(String senha) {
		this.senha = senha;
	}

	public String indiceMasterKey() {
		return indiceMasterKey;
	}

	public void indiceMasterKey(String indiceMasterKey) {
		this.indiceMasterKey = indiceMasterKey;
	}

	public String header_datasus() {
		return header_datasus;
	}

	public void header_datasus(String header_datasus) {
		this.header_datasus = header_datasus;
	}

	public Vector<String> produto_datasus() {
		return produto_datasus;
	}

	public void produto_datasus(Vector<String> produto_datasus) {
		this.produto_datasus = produto_datasus;
	}

	public int qt_produtos() {
		return qt_produtos;
	}

	/**
	 * Stored independently; nothing here ties it to the size of produto_datasus or produto_fp.
	 */
	public void qt_produtos(int qt_produtos) {
		this.qt_produtos = qt_produtos;
	}

	public String cod_autorizacao_estab() {
		return cod_autorizacao_estab;
	}

	public void cod_autorizacao_estab(String cod_autorizacao_estab) {
		this.cod_autorizacao_estab = cod_autorizacao_estab;
	}	
	public void cod_autorizadora(String codAutorizadora){cod_autorizadora = codAutorizadora;}
	public String cod_autorizadora(){return cod_autorizadora;}
	public int moeda() {return moeda;}
	public void moeda(int moeda) {this.moeda = moeda;}
	/**
	 * Defaults to null like the other String fields, so an unset value reads back as null rather
	 * than as an empty string.
	 */
	public String codigo_proxima_transacao() {return codigo_proxima_transacao;}
	public void codigo_proxima_transacao(String codigo_proxima_transacao) {	this.codigo_proxima_transacao = codigo_proxima_transacao;}
}
