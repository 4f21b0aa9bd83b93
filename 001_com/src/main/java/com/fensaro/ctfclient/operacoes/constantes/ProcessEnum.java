/*
 * Maps each process class to the operation key and description it is reported under. Every
 * constant holds a simple class name, a key and a text, and of() resolves a Class by walking from
 * it up its superclass chain until one of those names matches. Keys come either from an
 * OperationEnum constant, formatted to three digits by the first constructor, or from a literal
 * string kept as is by the second. Because lookup falls back to superclasses, a process class with
 * no entry of its own inherits the nearest ancestor's entry, ending at PROCESSO for any other
 * subclass of Process. All fields are final Strings, so lookups need no setup or call order.
 */
package com.fensaro.ctfclient.operacoes.constantes;

import br.com.minonia.model.constants.OperationEnum;

/**
 * Chave e descricao de cada processo, achadas pela classe do processo (Process chama
 * {@link #of(Class)} no construtor). A chave e o codigo da operacao que o processo atende, com tres
 * digitos (OperationEnum), salvo onde o processo tem codigo proprio: "100" para as cargas de
 * tabelas e "444" para o pagamento PIX, o processo que mantem a conexao com o pinpad ao ocultar o
 * QR code (MicHideQrCode). Processos internos, sem operacao propria, tem a chave "000" (suposta:
 * README, "Assumed codes").
 */
public enum ProcessEnum {

	/**
	 * Each constant is built from a simple class name, an operation or literal key, and a
	 * description; the first argument must equal Class.getSimpleName() of the process exactly,
	 * without package, or of() skips it and falls through to a superclass entry.
	 */
	ADESAO_SEGURO("ProcessAdesaoSeguro", OperationEnum.OP_ADESAO_SEGURO, "Adesao a seguro"),
	ALTERACAO_PRE_AUTORIZACAO("ProcessAlteracaoPreAutorizacao", OperationEnum.OP_ALTERACAO_PRE_AUT, "Alteracao de pre-autorizacao"),
	ATIVACAO_SOLUCAO_CERTA("ProcessAtivacaoSolucaoCerta", OperationEnum.OP_ATIVACAO_SERVICO_SOLUCAO_CERTA, "Ativacao do servico Solucao Certa"),
	ATUALIZACAO_CHIP("ProcessAtualizacaoChip", OperationEnum.OP_ATUALIZACAO_CHIP, "Atualizacao de chip"),
	ATUALIZACAO_PARTICIPANTE("ProcessAtualizacaoParticipante", OperationEnum.OP_ATUALIZACAO_PARTICIPANTE, "Atualizacao de participante"),
	AUTENTICACAO_TERMINAL("ProcessAutenticacaoTerminal", OperationEnum.OP_AUTENTICACAO_TERMINAL, "Autenticacao do terminal"),
	AUTO("ProcessAuto", OperationEnum.OP_AUTO, "Operacao Auto"),
	AUTORIZACAO_IATA("ProcessAutorizacaoIATA", OperationEnum.OP_AUT_IATA, "Autorizacao IATA"),
	BAIXA_TECNICA_MANUAL("ProcessBaixaTecnicaManual", OperationEnum.OP_BAIXA_TECNICA_MANUAL, "Baixa tecnica manual"),
	BYPASS("ProcessBypass", OperationEnum.OP_BYPASS, "Bypass"),
	CANCELAMENTO("ProcessCancelamento", OperationEnum.OP_CANCELAMENTO_GENERICO, "Cancelamento"),
	/**
	 * CANCELAMENTO and CANCELAMENTO_MULTI_TERMINAL take the same OperationEnum constant and
	 * therefore the same key; keys are not unique across entries, so only the class name
	 * identifies an entry.
	 */
	CANCELAMENTO_MULTI_TERMINAL("ProcessCancelamentoMultiTerminal", OperationEnum.OP_CANCELAMENTO_GENERICO, "Cancelamento multi-terminal"),
	CAPTURA_CREDITO("ProcessCapturaCredito", OperationEnum.OP_CAPTURA_CREDITO, "Captura de credito"),
	CAPTURA_DADOS_PINPAD("ProcessCapturaDadosPinpad", OperationEnum.OP_CAPTURA_DADO_PINPAD, "Captura de dados no pinpad"),
	CARGA_PRODUTOS_PROMOCIONAIS("ProcessCargaProdutosPromocionais", OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS, "Carga de produtos promocionais"),
	/**
	 * The five table-load entries all carry the literal "100", which the String constructor stores
	 * verbatim with no padding or check.
	 */
	CARGA_TABELA("ProcessCargaTabela", "100", "Carga de tabelas"),
	CARGA_TABELA_DEBIT_MASTERCARD("ProcessCargaTabelaDebitMastercard", "100", "Cargas de tabelas Mastercard"),
	CARGA_TABELA_FORCADA_TEST("ProcessCargaTabelaForcadaTest", "100", "Carga de tabelas forcada"),
	CARGA_TABELA_MENU("ProcessCargaTabelaMenu", "100", "Carga de tabelas pelo menu"),
	CARGA_TABELA_PREEMPTIVA("ProcessCargaTabelaPreemptiva", "100", "Carga de tabelas preemptiva"),
	CARTAO_PREPAGO("ProcessCartaoPrepago", OperationEnum.OP_CARTAO_PREPAGO, "Cartao pre-pago"),
	CARTAO_PREPAGO_DIGITAL("ProcessCartaoPrepagoDigital", OperationEnum.OP_CARTAO_PREPAGO_DIGITAL, "Cartao pre-pago digital"),
	CARTAO_PRESENTE("ProcessCartaoPresente", OperationEnum.OP_CONSULTA_CARTAO_PRESENTE, "Cartao presente"),
	CASH_PRIVATE_LABEL("ProcessCashPrivateLabel", OperationEnum.OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC, "Cash private label"),
	CONFIGURAR_TERMINAL("ProcessConfigurarTerminal", OperationEnum.OP_CONFIGURACAO_TERMINAL, "Configuracao do terminal"),
	CONFIRMACAO("ProcessConfirmacao", OperationEnum.OP_CONFIRMACAO, "Confirmacao"),
	CONFIRMACAO_DESFAZIMENTO_NSUCTF("ProcessConfirmacaoDesfazimentoNSUCTF", OperationEnum.OP_CONFIRMACAO_NSU_CTF, "Confirmacao ou desfazimento por NSU CTF"),
	CONFIRMACAO_PRE_AUTORIZACAO("ProcessConfirmacaoPreAutorizacao", OperationEnum.OP_CONFIRMACAO_PRE_AUT, "Confirmacao de pre-autorizacao"),
	/**
	 * Web and non-web variants such as this pair share the operation of their base process, so
	 * they differ only by class name and description.
	 */
	CONFIRMACAO_PRE_AUTORIZACAO_WEB("ProcessConfirmacaoPreAutorizacaoWEB", OperationEnum.OP_CONFIRMACAO_PRE_AUT, "Confirmacao de pre-autorizacao WEB"),
	CONFIRMACAO_PRE_VENDA("ProcessConfirmacaoPreVenda", OperationEnum.OP_CONFIRMACAO_PRE_VENDA, "Confirmacao de pre-venda"),
	CONSULTA_ANALITICA_SPC("ProcessConsultaAnaliticaSpc", OperationEnum.OP_CONSULTA_ANALITICA_SPC, "Consulta analitica SPC"),
	CONSULTA_ANALITICA_SPC_WEB("ProcessConsultaAnaliticaSpcWeb", OperationEnum.OP_CONSULTA_ANALITICA_SPC, "Consulta analitica SPC WEB"),
	CONSULTA_AVS("ProcessConsultaAvs", OperationEnum.OP_CONSULTA_AVS, "Consulta AVS"),
	CONSULTA_AVS_MULTI_TERMINAL("ProcessConsultaAvsMultiTerminal", OperationEnum.OP_CONSULTA_AVS, "Consulta AVS multi-terminal"),
	CONSULTA_CDC("ProcessConsultaCDC", OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA, "Consulta CDC"),
	CONSULTA_CPF_PROMOCAO_SHELL("ProcessConsultaCPFPromocaoShell", OperationEnum.OP_CONSULTA_CPF_PROMOCAO_SHELL, "Consulta CPF promocao Shell"),
	CONSULTA_CARTAO("ProcessConsultaCartao", OperationEnum.OP_CONSULTA_CARTAO, "Consulta cartao"),
	CONSULTA_CHEQUE("ProcessConsultaCheque", OperationEnum.OP_CONSULTA_CHEQUE, "Consulta cheque"),
	CONSULTA_CONTA_CARTAO("ProcessConsultaContaCartao", OperationEnum.OP_CONSULTA_CONTA, "Consulta conta cartao"),
	/**
	 * Every entry built from OperationEnum.OP_GENERICA, here and in GO_ON_CHIP, INTEGRACAO,
	 * LEITURA_CARTAO, PING and others, ends up with the same formatted key.
	 */
	CONSULTA_DCC("ProcessConsultaDCC", OperationEnum.OP_GENERICA, "Consulta DCC"),
	CONSULTA_ESTABELECIMENTOS_MULTI_EC("ProcessConsultaEstabelecimentosMultiEC", OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC, "Consulta estabelecimentos multi-EC"),
	CONSULTA_FINANCIAMENTO_CREDITO("ProcessConsultaFinanciamentoCredito", OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO, "Consulta financiamento credito"),
	CONSULTA_FINANCIAMENTO_CREDITO_WEB("ProcessConsultaFinanciamentoCreditoWeb", OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO, "Consulta financiamento credito WEB"),
	CONSULTA_PENDENCIA("ProcessConsultaPendencia", OperationEnum.OP_CONSULTA_PENDENCIAS, "Consulta de pendencias"),
	CONSULTA_SALDO("ProcessConsultaSaldo", OperationEnum.OP_CONSULTA_SAQUE_DEBITO, "Consulta de saldo"),
	CONSULTA_STATUS_TRANSACAO("ProcessConsultaStatusTransacao", OperationEnum.OP_CONSULTA_STATUS_TRANSACAO, "Consulta status da transacao"),
	CONSULTA_TELEFONE_CREDITO_DIGITAL("ProcessConsultaTelefoneCreditoDigital", OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL, "Consulta telefone credito digital"),
	CONSULTA_TRANSFERENCIA_DOMESTICA("ProcessConsultaTransferenciaDomestica", OperationEnum.OP_GENERICA, "Transferencia Domestica - Consulta"),
	CONVENIO_COMBUSTIVEL("ProcessConvenioCombustivel", OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO, "Convenio combustivel"),
	CORRESPONDENTE_BANCARIO("ProcessCorrespondenteBancario", OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA, "Correspondente bancario"),
	CREDIARIO("ProcessCrediario", OperationEnum.OP_CREDIARIO_DE_DEBITO, "Crediario"),
	CREDITO("ProcessCredito", OperationEnum.OP_CREDITO, "Credito"),
	CREDITO_CARTAO_QUALIDADE("ProcessCreditoCartaoQualidade", OperationEnum.OP_CRED_CARTAO_QUALIDADE, "Credito cartao qualidade"),
	CREDITO_CELULAR("ProcessCreditoCelular", OperationEnum.OP_CREDITO_CELULAR_AVISTA, "Credito celular"),
	CREDITO_DEBITO4_ALL("ProcessCreditoDebito4All", OperationEnum.OP_CREDITO_4ALL, "Credito e debito 4All"),
	CREDITO_DIGITAL("ProcessCreditoDigital", OperationEnum.OP_COMPRA_CREDITO_DIGITAL, "Credito digital"),
	CREDITO_DIGITAL_MULTI_TERMINAL("ProcessCreditoDigitalMultiTerminal", OperationEnum.OP_COMPRA_CREDITO_DIGITAL, "Credito digital multi-terminal"),
	CREDITO_IATA("ProcessCreditoIATA", OperationEnum.OP_CRED_IATA, "Credito IATA"),
	CREDITO_MULTI_TERMINAL("ProcessCreditoMultiTerminal", OperationEnum.OP_CREDITO, "Credito multi-terminal"),
	CREDITO_PRIMEIRA_COMPRA("ProcessCreditoPrimeiraCompra", OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA, "Credito primeira compra"),
	CREDITO_PRIVATE_LABEL("ProcessCreditoPrivateLabel", OperationEnum.OP_CRED_PRIVATE_LABEL, "Credito private label"),
	CRIPTOGRAFIA_DUKPT("ProcessCriptografiaDUKPT", OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT, "Injecao manual de chave DUKPT"),
	DEBITO("ProcessDebito", OperationEnum.OP_DEBITO, "Debito"),
	DEPOSITO_CARTAO("ProcessDepositoCartao", OperationEnum.OP_DEPOSITO_COM_CARTAO, "Deposito com cartao"),
	DEPOSITO_CONTA("ProcessDepositoConta", OperationEnum.OP_DEPOSITO_COM_DOCUMENTO, "Deposito em conta"),
	DEPOSITO_TRANSFERENCIA_DOMESTICA("ProcessDepositoTransferenciaDomestica", OperationEnum.OP_DEPOSITO_COM_DOCUMENTO, "Transferencia Domestica - Deposito"),
	DESBLOQUEIO_CARTAO("ProcessDesbloqueioCartao", OperationEnum.OP_DESBLOQUEIO_CARTAO, "Desbloqueio de cartao"),
	DESCONTO_PRODUTOS_PROMOCIONAIS("ProcessDescontoProdutosPromocionais", OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS, "Desconto de produtos promocionais"),
	DESFAZIMENTO("ProcessDesfazimento", OperationEnum.OP_DESFAZIMENTO, "Desfazimento"),
	DESFAZIMENTO_GERAL("ProcessDesfazimentoGeral", OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS, "Desfazimento de todas as transacoes"),
	DOTZ("ProcessDotz", OperationEnum.OP_DOTZ_ACUMULO, "Dotz"),
	ECO("ProcessECO", OperationEnum.OP_ECO, "ECO"),
	ECOMMERCE_AUTENTICADO("ProcessEcommerceAutenticado", OperationEnum.OP_CRED_DIGITADO, "E-commerce autenticado"),
	EMPRESTIMO("ProcessEmprestimo", OperationEnum.OP_EMPRESTIMO, "Emprestimo"),
	ESTATISTICA_MANUAL("ProcessEstatisticaManual", OperationEnum.OP_ESTATISTICA_MANUAL, "Estatistica manual"),
	FIDELIDADE_MILHAS("ProcessFidelidadeMilhas", OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS, "Fidelidade em milhas"),
	FUEL_CONTROL("ProcessFuelControl", OperationEnum.OP_FUEL_CONTROL, "Fuel control"),
	GERACAO_BENEFICIO("ProcessGeracaoBeneficio", OperationEnum.OP_GERACAO_BENEFICIO, "Geracao de beneficio"),
	GO_ON_CHIP("ProcessGoOnChip", OperationEnum.OP_GENERICA, "Go on chip"),
	IDENTIFICACAO_ASSOCIADO("ProcessIdentificacaoAssociado", OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO, "Identificacao de associado"),
	INICIO_DIA("ProcessInicioDia", OperationEnum.OP_INICIO_DIA, "Inicio do dia"),
	INTEGRACAO("ProcessIntegracao", OperationEnum.OP_GENERICA, "Integracao"),
	LEITURA_CARTAO("ProcessLeituraCartao", OperationEnum.OP_GENERICA, "Leitura de cartao"),
	LEITURA_PIN("ProcessLeituraPin", OperationEnum.OP_GENERICA, "Leitura de senha"),
	OPERACOES_DROGAO("ProcessOperacoesDrogao", OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO, "Operacoes Drogao"),
	PAGAMENTO_CONTAS("ProcessPagamentoContas", OperationEnum.OP_PAGUE_CONTAS_FICHA_COMPENSACAO, "Pagamento de contas"),
	PAGAMENTO_DINHEIRO_BR_PREMMIA("ProcessPagamentoDinheiroBrPremmia", OperationEnum.OP_PAGAMENTO_DINHEIRO_BR_PREMMIA, "Pagamento em dinheiro BR Premmia"),
	PAGAMENTO_FATURA_CARTAO("ProcessPagamentoFaturaCartao", OperationEnum.OP_PAGAMENTO_FATURA_CARTAO, "Pagamento de fatura de cartao"),
	PARCELE_MAIS("ProcessParceleMais", OperationEnum.OP_PARCELE_MAIS, "Parcele mais"),
	PING("ProcessPing", OperationEnum.OP_GENERICA, "Ping"),
	/**
	 * Unlike PIX_QUERY and PIX_RETURN, which take their operation's formatted key, this entry uses
	 * a literal, so changing the PIX payment operation in OperationEnum does not change its key.
	 */
	PIX_PAYMENT("ProcessPixPayment", "444", "Pagamento PIX"),
	PIX_QUERY("ProcessPixQuery", OperationEnum.OP_PIX_QUERY, "Consulta PIX"),
	PIX_RETURN("ProcessPixReturn", OperationEnum.OP_PIX_RETURN, "Devolucao PIX"),
	PRE_AUTORIZACAO("ProcessPreAutorizacao", OperationEnum.OP_PRE_AUT_CRED, "Pre-autorizacao"),
	PRE_AUTORIZACAO_ADICIONAL("ProcessPreAutorizacaoAdicional", OperationEnum.OP_PRE_AUTORIZACAO_ADICIONAL, "Pre-autorizacao adicional"),
	PRE_AUTORIZACAO_WEB("ProcessPreAutorizacaoWEB", OperationEnum.OP_PRE_AUT_CRED, "Pre-autorizacao WEB"),
	QR_CODE_GENERICO("ProcessQrCodeGenerico", OperationEnum.OP_QR_CODE_GENERICO, "QR code generico"),
	RECARGA_CARTAO_PRE_PAGO("ProcessRecargaCartaoPrePago", OperationEnum.OP_RECARGA_CARTAO_PREPAGO, "Recarga de cartao pre-pago"),
	RECARGA_CARTAO_PRE_PAGO_POSA("ProcessRecargaCartaoPrePagoPOSA", OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA, "Recarga de cartao pre-pago POSA"),
	REIMPRESSAO_COMPROVANTE("ProcessReimpressaoComprovante", OperationEnum.OP_REIMPRESSAO_OUTRO_COMPROVANTE, "Reimpressao de comprovante"),
	RESGATE_BR_PREMMIA("ProcessResgateBrPremmia", OperationEnum.OP_RESGATE_BR_PREMMIA, "Resgate BR Premmia"),
	RESGATE_CARTAO_PRE_PAGO_POSA("ProcessResgateCartaoPrePagoPOSA", OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA, "Resgate de cartao pre-pago POSA"),
	RESGATE_FACIL("ProcessResgateFacil", OperationEnum.OP_RESGATE_FACIL, "Resgate facil"),
	RESGATE_FIDELIDADE("ProcessResgateFidelidade", OperationEnum.OP_RESGATE_FIDELIDADE, "Resgate fidelidade"),
	/**
	 * Matches only a class named exactly ProcessResgatePremio; ProcessResgatePremiosShell has a
	 * different simple name, so it does not resolve here.
	 */
	RESGATE_PREMIO("ProcessResgatePremio", OperationEnum.OP_RESGATE_PREMIO, "Resgate de prêmios"),
	SAQUE_CARTAO("ProcessSaqueCartao", OperationEnum.OP_SAQUE_DEBITO, "Saque com cartao"),
	SAQUE_TRANSFERENCIA("ProcessSaqueTransferencia", OperationEnum.OP_SAQUE_TRANSFERENCIA_CREDITO, "Saque transferencia"),
	SAQUE_TRANSFERENCIA_DOMESTICA("ProcessSaqueTransferenciaDomestica", OperationEnum.OP_GENERICA, "Transferencia Domestica - Saque"),
	SIMULACAO_CREDIARIO_CREDITO("ProcessSimulacaoCrediarioCredito", OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO, "Simulacao de crediario de credito"),
	TEF_IP_FUNCOES_ADM("ProcessTefIPFuncoesADM", OperationEnum.OP_TEF_IP_MENU_ADM, "TEF IP funcoes administrativas"),
	TEF_IP_OPERACOES_CHEQUE("ProcessTefIPOperacoesCheque", OperationEnum.OP_TEF_IP_CHEQUE, "TEF IP operacoes com cheque"),
	TEF_IP_VENDA_CARTAO("ProcessTefIPVendaCartao", OperationEnum.OP_TEF_IP_VENDA_CARTAO, "TEF IP venda com cartao"),
	TEF_IP_VENDA_QR_CODE("ProcessTefIPVendaQrCode", OperationEnum.OP_TEF_IP_VENDA_QR_CODE, "TEF IP venda com QR code"),
	TEF_IP_ENVIO_FACIL("ProcessTefIpEnvioFacil", OperationEnum.OP_TEF_IP_ENVIO_FACIL, "TEF IP envio facil"),
	TESTE_COMUNICACAO("ProcessTesteComunicacao", OperationEnum.OP_TESTE_COMUNICACAO_5N, "Teste de comunicacao"),
	TRANSACOES_GENERICAS("ProcessTransacoesGenericas", OperationEnum.OP_OUTRAS_TRANSACOES, "Transacoes genericas"),
	TRANSACOES_SAA("ProcessTransacoesSAA", OperationEnum.OP_CONSULTA_CUPONAGEM, "Transacoes SAA"),
	TROCA_SENHA("ProcessTrocaSenha", OperationEnum.OP_TROCA_SENHA, "Troca de senha"),
	TROCO("ProcessTroco", OperationEnum.OP_TROCO_SURPRESA, "Troco"),
	ULTIMO_COMPROVANTE("ProcessUltimoComprovante", OperationEnum.OP_REIMPRESSAO_ULTIMO_COMPROVANTE, "Reimpressao do ultimo comprovante"),
	VALE_GAS("ProcessValeGas", OperationEnum.OP_COMPRA_VALE_GAS, "Vale gas"),
	VC_MAIS("ProcessVcMais", OperationEnum.OP_PAGAMENTO_VCMAIS, "Pagamento VC+"),
	VOUCHER("ProcessVoucher", OperationEnum.OP_VOUCHER, "Voucher"),
	/**
	 * Base de todos os processos: um processo sem entrada propria recebe a da sua superclasse, e
	 * por fim esta.
	 */
	PROCESSO("Process", OperationEnum.OP_GENERICA, "Processo");

	/**
	 * Compared with getSimpleName() in of(), so two process classes in different packages with the
	 * same simple name resolve to the same entry.
	 */
	private final String classe;

	/**
	 * Holds either the zero-padded operation code or the literal passed in; it is set once in the
	 * constructor and never recomputed.
	 */
	private final String chave;

	/**
	 * Returned as given by getDescricao(); some texts carry accented characters, as in
	 * RESGATE_PREMIO.
	 */
	private final String descricao;

	/**
	 * Delegates to the String constructor after zero-padding the operation key with %03d: key 5
	 * gives "005", key 42 gives "042", while key 1234 stays "1234" because the format pads but
	 * never truncates.
	 */
	ProcessEnum(String classe, OperationEnum operacao, String descricao) {
		this(classe, String.format("%03d", operacao.getKey()), descricao);
	}

	/**
	 * Stores the key unchanged, so a literal passed here must already be in the three-digit form
	 * the formatted keys have.
	 */
	ProcessEnum(String classe, String chave, String descricao) {
		this.classe = classe;
		this.chave = chave;
		this.descricao = descricao;
	}

	/**
	 * Several constants return the same key, so a key cannot be mapped back to a single entry or
	 * class.
	 */
	public String getChave() {
		return chave;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Procura pelo nome simples da classe e, nao achando, pelo de cada superclasse. Uma classe que
	 * nao e processo da null.
	 */
	public static ProcessEnum of(Class<?> classeProcesso) {
		// Walks from the given class up towards Object; the loop ends when getSuperclass() returns
		// null, which also makes of(null) return null at once and limits interfaces and primitive
		// types to their own name. Example: ProcessResgatePremiosShell has no entry, so its own
		// name misses, the next step tries its superclass Process and returns PROCESSO.
		for (Class<?> c = classeProcesso; c != null; c = c.getSuperclass()) {
			// At each level every constant is scanned in declaration order and the first match
			// wins, so the most specific class in the chain takes precedence over any ancestor;
			// values() builds a fresh array copy on every level.
			for (ProcessEnum e : values()) {
				// An anonymous subclass has an empty simple name, matches no constant here, and
				// resolves through its named superclass on the next step.
				if (e.classe.equals(c.getSimpleName())) {
					return e;
				}
			}
		}
		// Reached only when neither the class nor any ancestor has an entry, for example a class
		// outside the Process hierarchy; callers receive null and must handle it.
		return null;
	}
}
