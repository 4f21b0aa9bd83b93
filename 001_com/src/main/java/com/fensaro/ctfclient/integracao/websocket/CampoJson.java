/*
 * Catalogues JSON fields, each with its key, a TipoIOCampoJson value, a TipoConteudoCampoJson kind
 * and, for two dates, a mask. Parent links arrange the constants into a tree. Objects and lists
 * point to their container. A constant with a null key stands for the unnamed element of a list.
 * nomeCompleto() climbs the parent links to build a dotted path for a field.
 */
package com.fensaro.ctfclient.integracao.websocket;

public enum CampoJson {
	/**
	 * Each parent constant is declared above its children. Java allows an enum constant to be
	 * passed as an argument only after it is declared, so a new nested field must follow its
	 * container.
	 */
	DOCUMENTO("documento", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO),
	OPERACAO("operacao", TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.INTEIRO),
	NUMERO_TRANSACAO("numeroTransacao", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO),
	VALOR_TRANSACAO("valorTransacao", TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.INTEIRO),
	NUMERO_PARCELAS("numeroParcelas", TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.INTEIRO),
	DATA_PRIMEIRA_PARCELA("data1aParcela", TipoIOCampoJson.SAIDA, TipoConteudoCampoJson.TEXTO),
	VALOR_PARCELA("valorParcela", TipoIOCampoJson.SAIDA , TipoConteudoCampoJson.INTEIRO),
	NSU_CTF("nsuCTF", TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.INTEIRO),
	/**
	 * The explicit null parent selects the five-argument constructor so a mask can be given.
	 * DATA_TRANSACAO and DATA_ABERTURA are the only constants with a non-null mascara().
	 */
	DATA_TRANSACAO("dataTransacao", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.MASCARA, null,"ddMMyy"),
	DATA_ABERTURA("dataAbertura", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.MASCARA, null,"ddMMyy"),
	IDENTIFICADOR_MULTI_EC("identificadorMultiEC", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO),
	CONSULTA("consulta", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO),
	IDENT_CONSULT("identConsulta", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO),
	CODIGO_TABELA("codigoTabela", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO),
	/**
	 * The children of SPLIT_PAGAMENTOS get paths under "splitPagamento", for example
	 * SPLIT_PAGAMENTO_ID_SELLER gives "splitPagamento.idSeller".
	 */
	SPLIT_PAGAMENTOS("splitPagamento", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.OBJETO),
	SPLIT_PAGAMENTO_ID_SELLER("idSeller", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO, SPLIT_PAGAMENTOS),
	SPLIT_PAGAMENTO_ID_ORDER("idOrder", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO, SPLIT_PAGAMENTOS),
	SPLIT_PAGAMENTO_PRODUTOS("produtos", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.LISTA, SPLIT_PAGAMENTOS),
	/**
	 * The null key marks one object inside the "produtos" list. nomeCompleto() skips it, so
	 * PRODUTO_SPLIT_PAGAMENTO_TIPO resolves to "splitPagamento.produtos.tipo" with no segment for
	 * the element itself.
	 */
	PRODUTO_SPLIT_PAGAMENTO(null, TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.OBJETO, SPLIT_PAGAMENTO_PRODUTOS),
	PRODUTO_SPLIT_PAGAMENTO_TIPO("tipo", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO, PRODUTO_SPLIT_PAGAMENTO),
	PRODUTO_SPLIT_PAGAMENTO_CODIGO_PRODUTO("codigoProduto", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO, PRODUTO_SPLIT_PAGAMENTO),
	PRODUTO_SPLIT_PAGAMENTO_QUANTIDADE("quantidade", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO, PRODUTO_SPLIT_PAGAMENTO),
	PRODUTO_SPLIT_PAGAMENTO_VALOR("valor", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO, PRODUTO_SPLIT_PAGAMENTO),
	PRODUTO_SPLIT_PAGAMENTO_NOME_PRODUTO("nomeProduto", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO, PRODUTO_SPLIT_PAGAMENTO),
	PRODUTO_SPLIT_PAGAMENTO_ID_SUB_SELLER("idSubSeller", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO, PRODUTO_SPLIT_PAGAMENTO),
	PRODUTO_SPLIT_PAGAMENTO_PERCENTUAL_TAXA("percentualTaxa", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO, PRODUTO_SPLIT_PAGAMENTO),
	PRODUTO_SPLIT_PAGAMENTO_VALOR_TAXA("valorTaxa", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO, PRODUTO_SPLIT_PAGAMENTO),
	PIX("pix",TipoIOCampoJson.ENTRADA_SAIDA,TipoConteudoCampoJson.OBJETO),
	TRANSACTION_ID("transactionId",TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.TEXTO,PIX),
	RECEIVER_PSP("receiverPSP",TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.TEXTO, PIX),
	FORMAS_PAGAMENTO_VALOR("formasPagamentoValor", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.LISTA),
	/**
	 * This is the nameless element of formasPagamentoValor. TIPO_FORMA_PAGAMENTO_VALOR therefore
	 * resolves to "formasPagamentoValor.valor".
	 */
	FORMA_PAGAMENTO_VALOR(null, TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.OBJETO, FORMAS_PAGAMENTO_VALOR),
	TIPO_FORMA_PAGAMENTO_TIPO("tipo", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO, FORMA_PAGAMENTO_VALOR),
	TIPO_FORMA_PAGAMENTO_VALOR("valor", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO, FORMA_PAGAMENTO_VALOR),
	/**
	 * Unlike the other LISTA fields, this one has no element constant declared beneath it.
	 */
	HASH_CHAVE_PUBLIC("hashChavePublica", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.LISTA),
	TIPO_CAPTURA_DADOS_PINPAD("tipoCapturaDadosPinpad", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO),
	CONFIRMA_DADOS_CAPTURADO_NO_PINPAD("confirmaDadoCapturadoNoPinpad", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.BOOLEANO),
	TAMANHO_MINIMO_DADO_CAPTURADO_PINPAD("tamanhoMinimoDadoCapturadoPinpad", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO),
	TAMANHO_MAXIMO_DADO_CAPTURADO_PINPAD("tamanhoMaximoDadoCapturadoPinpad", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO),
	HABILITA_PLATAFORMA_DESCONTOS("habilitaPlataformaDescontos", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.BOOLEANO),
	DCC("dcc", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.BOOLEANO),
	NOME_AC("nomeAC", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO),
	VALOR_SAQUE("valorSaque", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.INTEIRO),
	SALESAPP_SUBSELLER_ID("subSellerId", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO),
	SALESAPP_CPF_CNPJ("cpfCnpjSubSeller", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO),
	SALESAPP_TRANSACTION_ID("transactionIdSubSeller", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO),
	TIPO_IDENTIFICACAO_FATURA("tipoIdentificacaoFatura",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO),
	IDENTIFICACAO_FATURA("identificacaoFatura",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO),
	IDENT_TERMINAL("identTerminal",TipoIOCampoJson.ENTRADA_SAIDA,TipoConteudoCampoJson.OBJETO),
	IDENT_TERMINAL_LOJA("loja",TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.TEXTO,IDENT_TERMINAL),
	IDENT_TERMINAL_ESTABELECIMENTO("estabelecimento", TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.TEXTO,IDENT_TERMINAL),
	IDENT_TERMINAL_TERMINAL("terminal", TipoIOCampoJson.ENTRADA_SAIDA, TipoConteudoCampoJson.TEXTO,IDENT_TERMINAL),
	VERSAO_AC("versaoAC", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.TEXTO),
	HABILITA_SALDO_VOUCHER("habilitaSaldoVoucher", TipoIOCampoJson.ENTRADA, TipoConteudoCampoJson.BOOLEANO),
	HOST_CTFCLIENT("hostCtfclient",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO),
	IPS("ips",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.LISTA),
	/**
	 * This list element has its own key "ip", so that key does appear in paths. IP_PORTA resolves
	 * to "ips.ip.porta".
	 */
	IP("ip",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.OBJETO,IPS),
	IP_SERVIDOR("servidor",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO,IP),
	IP_PORTA("porta",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO,IP),
	IP_PROTOCOLO("protocolo",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO,IP),
	PERIFERICOS("perifericos",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.LISTA),
	/**
	 * The nameless element of perifericos holds nome, tipo and params. PERIFERICO_NOME therefore
	 * resolves to "perifericos.nome".
	 */
	PERIFERICO(null,TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.OBJETO,PERIFERICOS),
	PERIFERICO_NOME("nome",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO,PERIFERICO),
	PERIFERICO_TIPO("tipo",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO,PERIFERICO),
	PERIFERICO_PARAMS("params",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.LISTA,PERIFERICO),
	/**
	 * The element of params is a TEXTO value, not an object, so the list holds bare strings and
	 * nothing hangs beneath this constant.
	 */
	PERIFERICO_PARAM(null,TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.TEXTO,PERIFERICO_PARAMS),
	SUPORT_HTTPS("suporteHttps",TipoIOCampoJson.ENTRADA,TipoConteudoCampoJson.BOOLEANO);
	
	/**
	 * This is null for the list-element constants PRODUTO_SPLIT_PAGAMENTO, FORMA_PAGAMENTO_VALOR,
	 * PERIFERICO and PERIFERICO_PARAM.
	 */
	private final String nomeCampo;
	private final TipoIOCampoJson tipoIO;
	private final TipoConteudoCampoJson tipoConteudo;
	/**
	 * This is null for top-level fields. It is the link that nomeCompleto() follows upward.
	 */
	private final CampoJson pai;
	private final String mascara;
	
	/**
	 * The shorter constructors delegate here and fill the missing parent and mask with null.
	 */
	CampoJson(String nomeCampo, TipoIOCampoJson tipoIO, TipoConteudoCampoJson tipoConteudo, CampoJson pai, String mascara){
		this.nomeCampo = nomeCampo;
		this.tipoIO = tipoIO;
		this.tipoConteudo = tipoConteudo;
		this.pai = pai;
		this.mascara = mascara;
	}
	
	CampoJson(String nomeCampo, TipoIOCampoJson tipoIO, TipoConteudoCampoJson tipoConteudo, CampoJson pai){
		this(nomeCampo, tipoIO, tipoConteudo, pai, null);
	}
	
	CampoJson(String nomeCampo, TipoIOCampoJson tipoIO, TipoConteudoCampoJson tipoConteudo){
		this(nomeCampo, tipoIO, tipoConteudo, null, null);
	}
	
	public String nome() {
		return this.nomeCampo;
	}
	
	public TipoConteudoCampoJson tipo() {
		return this.tipoConteudo;
	}
	
	public CampoJson pai() {
		return this.pai;
	}
	
	public TipoIOCampoJson getTipoIO() {
		return this.tipoIO;
	}
	
	public String mascara() {
		return this.mascara;
	}

	/**
	 * The result starts from this constant's own key. It then prepends each named ancestor
	 * followed by a dot, walking up until a constant without a parent is reached. For example,
	 * PRODUTO_SPLIT_PAGAMENTO_VALOR_TAXA gives "valorTaxa", then skips the nameless element, then
	 * "produtos.valorTaxa", then "splitPagamento.produtos.valorTaxa".
	 */
	public String nomeCompleto() {
		var nome = new StringBuilder(nome());
		var cj = this;
		// The loop always ends, because parents are declared earlier and the links cannot form a
		// cycle.
		while(cj.pai() != null) {
			cj = cj.pai();
			// Skipping nameless ancestors keeps "null." and empty segments out of the path.
			if ( cj.nome() != null) {
				// Inserting at index 0 puts the outermost ancestor first, even though the walk
				// visits it last.
				nome.insert(0, cj.nome()+".");
			}
		}
		return nome.toString();
	}
	
}
