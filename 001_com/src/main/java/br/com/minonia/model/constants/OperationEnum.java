/*
 * Catalogs the program's operations as enum constants. Each constant holds a numeric key, an
 * optional CTF code, an optional raw application code, a description and a pinpad flag, and the
 * cancellation entries also hold a transaction type. The static lookups resolve a constant from a
 * key or a description by scanning values() in declaration order, so where keys or descriptions
 * repeat, the earlier constant wins. getEnumByKey and getEnumByDescription fall back to
 * OP_INEXISTENTE when nothing matches, but isRequiresPinpad throws instead. The application code
 * is converted to CardApplicationTypeEnum only when getApplication is called, and isPermiteCache1f
 * limits the 1F cache to a fixed set of sales.
 */
package br.com.minonia.model.constants;

public enum OperationEnum {

	/**
	 * Arguments follow the constructor order key, keyCTF, application, description. Four-argument
	 * entries like this one get requiresPinpad true and a null transaction type. A null keyCTF,
	 * application or description is allowed and common, so callers of the getters must expect
	 * null.
	 */
	OP_CONSULTA_GENERICA(1, "1F", null, "CONSULTA GENERICA"),
	OP_CONFIG(5, null, null, null),
	OP_CONFIRMACAO(6, null, null, null),
	OP_DESFAZIMENTO(7, null, null, null),
	OP_IMPRESSAO_TODOS_COMPROVANTES(10, null, null, null),
	OP_DESFAZIMENTO_TODAS_TRANS_NAO_CONSOLIDADA(11, null, null, null),
	OP_REIMPRESSAO_ULTIMO_COMPROVANTE(12, null, null, null),
	OP_REIMPRESSAO_PRIMEIRO_COMPROVANTE(14, null, null, null),
	OP_REIMPRESSAO_PROXIMO_COMPROVANTE(15, null, null, null),
	OP_CONFIRMACAO_CHEQUE(84, null, null, null),
	OP_DEBITO(101, null, "02", "OPERACAO DEBITO"),
	OP_DEB_PRE_DATADO(103, null, "02", null),
	OP_DEB_PARCELADO_SEM_PARC_AVISTA(104, null, "02", null),
	OP_DEB_PARCELADO_COM_PARC_AVISTA(105, null, "02", null),
	OP_DEB_VOUCHER(106, "6A", "02", "VOUCHER GENERICO"),

	OP_VOUCHER(107, "6A", null, "OPERACAO VOUCHER"),
	OP_DEB_CDC_COM_PARC_AVISTA(108, null, "02", null),
	OP_DEB_CDC_SEM_PARC_AVISTA(109, null, "02", null),
	OP_CONSULTA_CDC_COM_PARC_AVISTA(110, "5C", "02", "OPERACAO CONSULTA CDC COM PARCELA A VISTA"),
	OP_CONSULTA_CDC_SEM_PARC_AVISTA(111, null, "02", "OPERACAO CONSULTA CDC SEM PARCELA A VISTA"),
	/**
	 * OP_CREDITO, OP_CRED_PARC_SEM_JUROS, OP_CRED_PARC_COM_JUROS and OP_CREDITO_GENERICO share the
	 * description "CREDITO GENERICO". getEnumByDescription("CREDITO GENERICO") returns OP_CREDITO
	 * because it is declared first, so reordering these lines changes what that lookup returns.
	 */
	OP_CREDITO(112, null, "01", "CREDITO GENERICO"),
	OP_CRED_PARC_SEM_JUROS(113, null, "01", "CREDITO GENERICO"),
	OP_CRED_PARC_COM_JUROS(114, null, "01", "CREDITO GENERICO"),
	OP_CRED_IATA(115, null, "01", "OPERACAO CREDITO IATA"),
	OP_CRED_IATA_SEM_JUROS(116, null, "01", null),
	OP_CRED_IATA_COM_JUROS(117, null, "01", null),
	OP_CONSULTA_FINANCIAMENTO_CREDITO(118, null, "01", null),
	OP_PRE_AUT_CRED(119, null, "01", "OPERACAO PRE AUTORIZACAO"),
	/**
	 * The trailing false selects the five-argument constructor and marks this entry as not needing
	 * the pinpad, so isRequiresPinpad(120) returns false. The same holds for every entry below
	 * that ends in false.
	 */
	OP_CRED_DIGITADO(120, null, "01", null, false),
	OP_CRED_DIGITADO_PARC_SEM_JUROS(121, null, "01", null, false),
	OP_CRED_DIGITADO_PARC_COM_JUROS(122, null, "01", null, false),
	OP_CRED_DIGITADO_IATA(123, null, "01", null, false),
	OP_CRED_DIGITADO_IATA_SEM_JUROS(124, null, "01", null, false),
	OP_CRED_DIGITADO_IATA_COM_JUROS(125, null, "01", null, false),
	OP_CONSULTA_CREDITO_DIGITADO(126, null, "01", null, false),
	OP_PRE_AUT_CRED_DIGITADO(127, null, "01", null, false),
	/**
	 * Six-argument form, in which the transaction type comes before the description.
	 * CANCELAMENTO_REFUND is set on OP_CANCELAMENTO_GENERICO, OP_CANCELAMENTO_PRE_AUT,
	 * OP_CANCELAMENTO_CRED, OP_CANCELAMENTO_DEB and OP_CANCELAMENTO_DIGITADO. Every other constant
	 * returns null from getTipoTransacaoEfetuada, OP_CANCELAMENTO_PAG_CREDIARIO included, because
	 * it uses the four-argument form.
	 */
	OP_CANCELAMENTO_GENERICO(128, null, null, TipoTransacaoEfetuada.CANCELAMENTO_REFUND, "OPERACAO CANCELAMENTO", true),
	OP_CONSULTA_CHEQUE(129, "16", null, "OPERACAO CONSULTA CHEQUE"),
	OP_CONSULTA_LIMITE_CHEQUE(130, null, null, null),
	OP_POS_CONSULTA_LIMITE_CHEQUE(131, null, null, null),
	OP_CONFIRMACAO_PRE_AUT(132, null, "01", "OPERACAO CONFIRMACAO PRE AUTORIZACAO"),
	OP_CONFIRMACAO_PRE_AUT_DIGITADO(133, null, "01", null, false),
	OP_CANCELAMENTO_PRE_AUT(134, "3G", "01", TipoTransacaoEfetuada.CANCELAMENTO_REFUND, "OPERACAO CANCELAMENTO PRE-AUTORIZACAO", true),
	OP_CONSULTA_CHEQUE_BANCO(135, null, null, null),
	OP_CONSULTA_CHEQUE_COMPLETA(136, null, null, null),
	OP_GARANTIA_CHEQUE(137, "17", null, "OPERACAO GARANTIA CHEQUE"),
	OP_GARANTIA_CHEQUE_COM_SENHA(138, null, null, null),
	OP_CONSULTA_AVS(139, "D6", null, "CONSULTA AVS"),
	OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC(140, "DD", null, "CASH PRIVATE LABEL"),
	OP_CONSULTA_CASH_PRIVATE_LABEL(141, "DE", null, "CONS CASH PRIVATE LABEL"),
	OP_CRED_PRIVATE_LABEL(142, null, "01", "OPERACAO CREDITO PRIVATE LABEL"),
	/**
	 * Shares its description with OP_CRED_PRIVATE_LABEL, which is declared earlier, so
	 * getEnumByDescription never returns this constant. OP_CONSULTA_PRIVATE_LABEL_DIGITADO is
	 * likewise shadowed by OP_CONSULTA_PRIVATE_LABEL.
	 */
	OP_CRED_PRIVATE_LABEL_DIGITADO(143, null, "01", "OPERACAO CREDITO PRIVATE LABEL", false),
	OP_CONSULTA_PRIVATE_LABEL(144, null, "01", "OPERACAO CONSULTA CREDITO PRIVATE LABEL"),
	OP_CONSULTA_PRIVATE_LABEL_DIGITADO(145, null, "01", "OPERACAO CONSULTA CREDITO PRIVATE LABEL", false),
	OP_AUT_IATA(146, null, "01", "OPERACAO AUTORIZACAO IATA"),
	OP_AUT_IATA_SEM_JUROS(147, null, "01", null),
	OP_AUT_IATA_DIGITADO(149, null, "01", null, false),
	OP_AUT_IATA_DIGITADO_SEM_JUROS(150, null, "01", null, false),
	OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA(152, null, null, "OPERACAO CORRESPONDENTE BANCARIO CONSULTA E PAGAMENTO TITULO"),
	OP_PGTO_FICHA_COMPENSACAO(153, "E6", null, "OPERACAO CORRESPONDENTE BANCARIO PAGAMENTO TITULO"),
	OP_PGTO_CONVENIO_COM_CONSULTA(154, null, null, "OPERACAO CORRESPONDENTE BANCARIO CONSULTA E PAGAMENTO CONVENIO"),
	OP_PGTO_CONVENIO(155, "E7", null, "OPERACAO CORRESPONDENTE BANCARIO PAGAMENTO CONVENIO"),
	OP_ESTORNO_PAG(156, null, null, null),
	OP_REEMISSAO_COMPROVANTE_PAG(157, null, null, null),
	OP_CANCELAMENTO_CRED(158, null, "01", TipoTransacaoEfetuada.CANCELAMENTO_REFUND, null, true),
	OP_CANCELAMENTO_DEB(159, null, "02", TipoTransacaoEfetuada.CANCELAMENTO_REFUND, null, true),
	OP_CONSULTA_CREDITO(163, null, null, null),
	OP_CONFIRMACAO_PRE_AUT_SEM_JUROS(167, null, "01", null),
	OP_CONFIRMACAO_PRE_AUT_COM_JUROS(168, null, "01", null),
	OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS(169, null, "01", null, false),
	OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS(170, null, "01", null, false),
	OP_CONSULTA_ANALITICA_SPC(172, null, null, null),
	OP_CONSULTA_VALORES_CREDITO_DIGITAL(173, "F4", null, "CONSULTA DE CREDITO DIGITAL"),
	OP_COMPRA_CREDITO_DIGITAL(174, "F5", null, "COMPRA DE CREDITO DIGITAL"),
	OP_PAG_CREDIARIO(175, null, null, null),
	OP_PAG_CREDIARIO_DIGITADO(176, null, null, null, false),
	OP_CANCELAMENTO_PAG_CREDIARIO(177, null, null, null),
	OP_CONSULTA_FICHA_COMPENSACAO(180, "E4", null, "OPERACAO CORRESPONDENTE BANCARIO CONSULTA TITULO"),
	OP_CONSULTA_CONVENIO(181, "E5", null, "OPERACAO CORRESPONDENTE BANCARIO CONSULTA CONVENIO"),
	OP_CONSULTA_FATURA_CARTAO(182, "FA", null, "OPERACAO CONSULTA FATURA CARTAO"),
	OP_PAGAMENTO_FATURA_CARTAO(183, "FB", "01", "OPERACAO PAGAMENTO FATURA CARTAO"),
	OP_DESFAZIMENTO_TODAS_TRANS(191, null, null, null),
	OP_CONSULTA_CONVENIO_EMPRESA_EPHARMA(201, null, null, null),
	OP_VENDA_CONVENIO_EMPRESA_EPHARMA(202, null, null, null),
	OP_CANCELAMENTO_CONVENIO_EMPRESA_PBM(203, null, null, null),
	OP_CONSULTA_PBM(204, null, null, null),
	OP_VENDA_PBM(205, null, null, null),
	OP_CONSOLIDA_TRANSACAO(209, null, null, null),
	OP_FINALIZACAO_VENDA(215, null, null, null),
	OP_BAIXA_TECNICA_MANUAL(220, null, null, "OPERACAO BAIXA TECNICA MANUAL"),
	OP_ECO(221, null, null, "OPERACAO ECO"),
	OP_OUTRAS_TRANSACOES(222, "2R", null, "OUTRAS TRANSACOES"),
	OP_CREDITO_GENERICO(223, "12", "01", "CREDITO GENERICO"),
	OP_DEBITO_GENERICO(224, "10", "02", "DEBITO GENERICO"),
	OP_INICIO_DIA(225, null, null, "OPERACAO INICIO DIA"),
	OP_CONSULTA_CARTAO(226, null, null, "OPE CONSULTA CARTAO"),
	OP_BYPASS(227, null, null, "OPE BYPASS"),
	OP_REIMPRESSAO_OUTRO_COMPROVANTE(229, null, null, null),
	OP_CONSULTA_CONFIGURACAO(228, null, null, null),
	OP_PAGUE_CONTAS_FICHA_COMPENSACAO(230, null, "02", null),
	OP_PAGUE_CONTAS_CONCECIONARIA(231, null, "02", null),
	OP_CREDITO_CELULAR_AVISTA(232, "4J", null, "OPERACAO CREDITO CELULAR"),
	OP_CREDITO_CELULAR_PARC_LOJISTA(233, "4K", null, null),
	OP_CREDITO_CELULAR_PARC_ADMINISTRADORA(234, "4L", null, null),
	OP_COMPRA_VALE_GAS(235, null, null, "OPERACAO COMPRA VALE GAS"),
	OP_TROCO_SURPRESA(236, "F9", null, "OPERACAO TROCO SURPRESA"),
	OP_PARCELE_MAIS(238, "5G", null, "OPERACAO PARCELE MAIS"),
	OP_ESTATISTICA_MANUAL(239, null, null, "OPERACAO ESTATISTICA MANUAL"),
	OP_SAQUE_CREDITO(245, "3J", "01", "OPE_SAQUE_CARTAO_CREDITO"),
	OP_SAQUE_DEBITO(246, "15", "02", "OPE_SAQUE_CARTAO_DEBITO"),
	OP_SAQUE_TRANSFERENCIA_CREDITO(247, "3K", null, "OPE_SAQUE_TRANSFERENCIA_CREDITO"),
	OP_SIMULACAO_SAQUE_CREDITO(248, "3L", null, "OPE_SIMULACAO_SAQUE_CREDITO"),
	OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO(249, "3M", null, "OPE_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO"),
	OP_CONSULTA_SAQUE_DEBITO(250, "30", "02", "OPE_CONSULTA_SALDO_DEBITO"),
	OP_CONSULTA_SAQUE_CREDITO(251, "3H", "01", "OPE_CONSULTA_SALDO_CREDITO"),
	OP_RESGATE_FIDELIDADE(252, "3T", null, "OPE_RESGATE_FIDELIDADE"),
	OP_RECARGA_CARTAO_PREPAGO(253, "3R", "01", "OPE_RECARGA_CARTAO_PREPAGO"),
	OP_RESGATE_PREMIO(254, null, null, "OPERACAO RESGATE PREMIO"),
	OP_RECARGA_CARTAO_PREPAGO_POSA(424, "FR", "01", "OP_RECARGA_CARTAO_PREPAGO_POSA"),
	OP_RESGATE_CARTAO_PREPAGO_POSA(425, "FN", "01", "OP_RESGATE_CARTAO_PREPAGO_POSA"),

	OP_FUEL_CONTROL(255, null, null, "OPERACAO FUEL CONTROL"),
	/**
	 * keyCTF "3R" is also carried by OP_RECARGA_CARTAO_PREPAGO, and "3T", "6B", "E8", "EA", "EC",
	 * "E6", "E7", "6A", "7C" and "9C" each repeat as well. This enum offers no lookup by keyCTF,
	 * and a CTF code alone does not identify one constant.
	 */
	OP_CONSULTA_DROGAO_COM_CARTAO(256, "3R", null, "OPERACAO CONSULTA DROGAO COM CARTAO"),
	OP_CONSULTA_DROGAO_COM_CPF(257, "3S", null, "OPERACAO CONSULTA DROGAO COM CPF", false),
	OP_PAGAMENTO_EMS_DROGAO(258, "3T", null, "OPERACAO PAGAMENTO DROGAO"),
	OP_INJECAO_MANUAL_CHAVE_DUKPT(259, "GA", null, "OPE_INJECAO_MANUAL_CHAVE_DUKPT"),
	OP_ATIVACAO_CARTAO_PREPAGO(260, "FG", "01", "OPE_ATIVACAO_CARTAO_PREPAGO"),

	OP_PRIMEIRA_COMPRA_FIAT(261, null, null, null),
	OP_RECARGA_CARTAO_PRESENTE(262, "E8", "01", "OPE_RECARGA_CARTAO_PRESENTE"),
	OP_CONSULTA_CARTAO_PRESENTE(263, "6B", null, "OPE_CONSULTA_CARTAO_PRESENTE"),

	OP_DEPOSITO_COM_DOCUMENTO(264, null, null, null),
	OP_CONSULTA_CONTA(266, null, null, null),
	OP_CREDIARIO_DE_DEBITO(267, "GB", "02", "OPE_DEBITO_CREDIARIO"),
	OP_SIMULACAO_CREDIARIO_DE_DEBITO(268, null, "02", "OPE_SIMULACAO_CREDIARIO_DEBITO"),
	OP_CREDIARIO_DE_CREDITO(269, "1S", "01", "OPE_CREDITO_CREDIARIO"),
	OP_SIMULACAO_CREDIARIO_DE_CREDITO(270, "3X", "01", "OPE_SIMULACAO_CREDIARIO_CREDITO"),
	OP_TROCA_SENHA(271, null, null, "OPE_TROCA_SENHA"),

	OP_PRE_AUTORIZACAO_CARTAO_PREPAGO(272, null, null, null),
	OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO(273, null, null, null),
	OP_DESATIVACAO_CARTAO_PREPAGO(274, null, null, null),
	OP_VENDA_FASTPIN(275, null, null, null),
	OP_RETORNO_FASTPIN(276, null, null, null),
	OP_CARGA_PRODUTOS_PROMOCIONAIS(277, null, null, null),
	OP_DESCONTO_PRODUTOS_PROMOCIONAIS(278, null, null, "OPE_DESCONTO_PRODUTOS_PROMOCIONAIS"),
	OP_CONFIRMACAO_PRE_VENDA(279, null, null, "OPE_CONFIRMACAO_PRE_VENDA"),
	OP_CONFIRMACAO_NSU_CTF(280, "9Y", null, "OPE_CONFIRMACAO_NSU_CTF"),
	OP_DESFAZIMENTO_NSU_CTF(281, "9Z", null, "OPE_DESFAZIMENTO_NSU_CTF"),
	OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO(282, "6N", null, "OPE_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO"),
	OP_CONSULTA_TELEFONE_CREDITO_DIGITAL(283, "FH", null, "CONSULTA TELEFONE CREDITO DIGITAL"),
	OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO(284, null, null, "OPE_CONVENIO_COMBUSTIVEL_AUTORIZACAO"),
	OP_ATUALIZACAO_CHIP(285, "5T", null, "OPE_ATUALIZACAO_CHIP"),
	OP_CAPTURA_CREDITO(286, "GD", "01", "OPE_CAPTURA_CREDITO"),
	OP_AUTO(287, "5U", "02", "OPERACAO AUTO"),
	OP_AUTO_CONSULTA_SALDO(288, "7I", "02", "OPERACAO AUTO CONSULTA SALDO"),
	OP_DOTZ_ACUMULO(289, "6S", null, "OPE_DOTZ_ACUMULO"),
	OP_DOTZ_RESGATE(290, "2C", null, "OPE_DOTZ_RESGATE"),
	OP_DOTZ_CONSULTA_SALDO(291, "2B", null, "OPE_DOTZ_CONSULTA_SALDO"),
	OP_DOTZ_CONSULTA_EXTRATO(292, "6R", null, "OPE_DOTZ_CONSULTA_EXTRATO"),
	OP_ATIVACAO_CARTAO_PRESENTE(300, "GC", null, "OPE_ATIVACAO_CARTAO_PRESENTE"),
	OP_IDENTIFICACAO_CARTAO_ASSOCIADO(301, null, null, "OPE_IDENTIFICACAO_ASSOCIADO"),
	OP_IDENTIFICACAO_CARTAO_ASSOCIADO_DIGITADO(302, null, null, null, false),
	OP_VENDA_PBM_GETNET_AVISTA(303, null, null, null),
	OP_VENDA_PBM_GETNET_SEM_JUROS(304, null, null, null),
	OP_VENDA_PBM_GETNET_COM_JUROS(305, null, null, null),
	OP_EMISSAO_VALE_TROCA(307, "Y1", null, "OPE_EMISSAO_VALE_TROCA"),
	OP_RESGATE_VALE_TROCA(308, "Y2", null, "OPE_RESGATE_VALE_TROCA"),
	OP_CONSULTA_REIMPRESSAO_VALE_TROCA(309, "9B", null, "OPE_CONSULTA_REIMPRESSAO_VALE_TROCA"),
	OP_REIMPRESSAO_VALE_TROCA(310, "96", null, "OPE_REIMPRESSAO_VALE_TROCA"),
	OP_CONSULTA_GARANTIA_ESTENDIDA(311, "7C", null, "OPE_CONSULTA_GARANTIA_ESTENDIDA"),
	OP_CONSULTA_GARANTIA_ROUBO_FURTO(312, "7C", null, "OPE_CONSULTA_GARANTIA_ROUBO_FURTO"),
	OP_PAGAMENTO_GARANTIA_EXTENDIDA(313, "9C", null, "OPE_PAGAMENTO_GARANTIA_EXTENDIDA"),
	OP_PAGAMENTO_GARANTIA_ROUBO_FURTO(314, "9C", null, "OPE_PAGAMENTO_GARANTIA_ROUBO_FURTO"),
	OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA(315, "EE", null, "OPE_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA"),
	OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA(316, "F1", null, "OPE_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA"),
	OP_CONSULTA_ASSOCIADO(317, "6B", null, "OPE_CONSULTA_ASSOCIADO"),
	OP_COMPRA_ASSOCIADO(318, "B1", null, "OPE_COMPRA_ASSOCIADO"),
	OP_CARGA_HABILITACAO_CARTAO_PRESENTE(319, "E8", null, "OPE_CARGA_HABILITACAO_CARTAO_PRESENTE"),
	OP_RESGATE_CARTAO_PRESENTE_SAA(320, "EA", null, "OPE_RESGATE_CARTAO_PRESENTE_SAA"),
	OP_CONSULTA_CARTAO_PRESENTE_SAA(321, "EC", null, "OPE_CONSULTA_CARTAO_PRESENTE_SAA"),
	OP_PRE_AUTORIZACAO_ADICIONAL(322, null, "01", "OP_PRE_AUTORIZACAO_ADICIONAL"),
	OP_CARGA_HABILITACAO_CUPONAGEM(323, "E8", null, "OPE_CARGA_HABILITACAO_CUPONAGEM"),
	OP_CONSULTA_CUPONAGEM(324, "EC", null, "OPE_CONSULTA_CUPONAGEM"),
	OP_RESGATE_CUPONAGEM(325, "EA", null, "OPE_RESGATE_CUPONAGEM"),
	OP_CRED_DIGITADO_PRIMEIRA_COMPRA(326, null, "01", null, false),
	OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_S_JRS(327, null, "01", null, false),
	OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_C_JRS(328, null, "01", null, false),
	OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC(329, null, null, "OPE_CONSULTA_ESTABELECIMENTOS_MULTIEC"),
	OP_RESGATE_FACIL(330, "6T", null, "OPE_RESGATE_FACIL"),
	OP_RESGATE_FACIL_EXTRATO(331, "6U", null, "OPE_RESGATE_FACIL_EXTRATO"),
	OP_CONSULTA_FIDELIDADE_MILHAS(332, "6Y", null, "OPE_CONSULTA_FIDELIDADE_EM_MILHAS"),
	/**
	 * The key is 999333, not 333. getEnumByKey(333) returns OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS,
	 * and this constant is found by key only with 999333.
	 */
	OP_RESGATE_FIDELIDADE_EM_MILHAS(999333, "6X", null, "OPE_RESGATE_FIDELIDADE_EM_MILHAS"),
	OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS(333, "6W", null, "OPE_PRECIFICACAO_FIDELIDADE_EM_MILHAS"),
	OP_RESERVA_FUEL_CONTROL(334, "6Z", null, "OPERACAO RESERVA FUEL CONTROL"),
	OP_CREDITO_4ALL(335, "4W", "01", "OPERACAO CREDITO 4ALL"),
	OP_DEBITO_4ALL(336, "4X", "02", "OPERACAO DEBITO 4ALL"),
	OP_CONSULTA_CARTAO_PREPAGO_DIGITAL(337, "GK", null, "OPERACAO CONSULTA PREPAGO DIGITAL"),
	OP_CARTAO_PREPAGO_DIGITAL(338, "GL", null, "OPERACAO PREPAGO DIGITAL"),
	OP_DEBITO_PAGAMENTO_CARNE(339, null, "02", null),
	OP_DEPOSITO_COM_CARTAO(340, null, null, null),
	OP_EMPRESTIMO(341, null, null, null),
	OP_SIMULACAO_EMPRESTIMO(342, null, null, null),
	OP_PAGAMENTO_FATURA_CARTAO_CREDITO(343, "GR", "01", "OPE_CONTA_DIGITAL_PAGTO_FATURA"),
	OP_PAGAMENTO_CONTA_CONCESSIONARIA(344, "GS", "01", "OPE_CONTA_DIGITAL_PAGTO_CONCESSIONARIA"),
	OP_PAGAMENTO_CONTA_BANCARIA(345, "GT", "01", "OPE_CONTA_DIGITAL_PAGTO_TITULO"),
	OP_PAGAMENTO_VCMAIS(347, "AM", null, "OPERACAO PAGAMENTO VC+"),
	OP_CONSULTA_FATURA_CARTAO_DETALHADA(348, "7J", null, "OPERACAO_CONSULTA_FATURA_CARTAO_DETALHADA"),
	OP_CONSULTA_CONTA_CREDITO(349, null, null, null),
	OP_CONSULTA_CPF_PROMOCAO_SHELL(350, null, null, null),
	OP_ATUALIZACAO_PARTICIPANTE(352, null, null, null),
	OP_RESGATE_PREMIO_SHELL(353, null, null, null),
	OP_GERACAO_BENEFICIO(351, null, null, null),

	OP_CARGA_TABELA(400, null, null, "Carga de tabelas do pinpad"),

	OP_CRED_IATA_GENERICO(401, null, "01", null),
	OP_AUT_IATA_GENERICO(402, null, "01", null),
	OP_PRE_AUT_CRED_GENERICO(403, null, "01", null),
	OP_CONFIRMACAO_PRE_AUT_GENERICO(404, null, "01", null),
	OP_CONSULTA_CDC_GENERICO(405, null, "02", null),
	OP_DEB_CDC_GENERICO(406, null, "02", null),
	OP_CONSULTA_PENDENCIAS(407, null, null, null),
	OP_ATIVACAO_SERVICO_SOLUCAO_CERTA(410, "GH", null, "OPE_ATIVACAO_SERVICO_SOLUCAO_CERTA"),
	OP_CANCELAMENTO_DIGITADO(411, null, null, TipoTransacaoEfetuada.CANCELAMENTO_REFUND, null, false),
	OP_ALTERACAO_PRE_AUT(412, null, "01", "OPERACAO ALTERACAO PRE AUTORIZACAO"),
	OP_DESBLOQUEIO_CARTAO(413, "5V", null, "OPERACAO DESBLOQUEIO CARTAO"),
	OP_ADESAO_SEGURO(414, null, null, null),
	OP_TESTE_COMUNICACAO_5N(415, null, null, "OPE_TESTE_COMUNICACAO"),
	OP_PRE_AUT_LOJISTA(416, null, "01", null),
	OP_PRE_AUT_ADMINISTRADORA(417, null, "01", null),
	OP_PAGAMENTO_DINHEIRO_BR_PREMMIA(418, null, null, null),
	OP_RESGATE_BR_PREMMIA(419, null, null, null),
	OP_QR_CODE_GENERICO(420, null, null, null),
	OP_CRED_CARTAO_QUALIDADE(421, null, null, "Operação de Crédito: Cartão Qualidade"),
	OP_PIX_PAYMENT(422, "H8", null, "PAGAMENTO PIX"),
	OP_PIX_QUERY(423, "H9", null, "CONSULTA PIX"),

	OP_CONFIGURACAO_TERMINAL(800, null, null, "CONFIGURACAO TERMINAL"),
	OP_AUTENTICACAO_TERMINAL(801, null, null, "Autenticação Terminal"),
	OP_TEF_IP_MENU_ADM(900, null, null, null),
	OP_TEF_IP_CHEQUE(901, null, null, null),
	OP_TEF_IP_VENDA_CARTAO(902, null, null, null),
	OP_TEF_IP_ENVIO_FACIL(903, null, null, null),
	OP_TEF_IP_VENDA_QR_CODE(904, null, null, null),
	OP_CAPTURA_DADO_PINPAD(908, null, null, null),

	/**
	 * OP_GENERICA and OP_INEXISTENTE both use key 0. OP_GENERICA is declared first, so
	 * getEnumByKey(0) returns OP_GENERICA and isRequiresPinpad(0) reads its flag, which is true.
	 */
	OP_GENERICA(0, null, null, "OPE_GENERICA"),
	OP_CARTAO_PREPAGO(999990, null, "01", "OPE_CARTAO_PREPAGO"),
	OP_CONSULTA_RESGATE_PREMIO(999992, "G4", null, "CONSULTA_RESGATE_PREMIO"),
	OP_TROCO_FACIL(999993, null, null, "OPERACAO TROCO FACIL"),
	OP_PAGAMENTO_CONTAS_DEBITO(999994, null, "02", "OPERACAO PAGAMENTO DE CONTAS DEBITO"),
	OP_PAGAMENTO_CONTAS_DINHEIRO_CONVENIO(999995, null, null, "OPERACAO PAGAMENTO DE CONTAS DINHEIRO CONVENIO"),
	OP_PAGAMENTO_CONTAS_DINHEIRO_TITULO(999996, null, null, "OPERACAO PAGAMENTO DE CONTAS DINHEIRO TITULO"),
	OP_CONTA_DINHEIRO_CONVENIO(999997, "E7", null, "OPERACAO CONTA DINHEIRO CONVENIO"),
	OP_CONTA_DINHEIRO_TITULO(999998, "E6", null, "OPERACAO CONTA DINHEIRO TITULO"),
	OP_CREDITO_PRIMEIRA_COMPRA(999999, null, "01", "OPERACAO CREDITO PRIMEIRA COMPRA"),
	/**
	 * Internal flows with no integration code, run by ProcessConsultaStatusTransacao and
	 * ProcessPixReturn. The status query sends its own CTF code; the PIX return sends the PIX query
	 * (OP_PIX_QUERY) and needs none. Both keys and "HC" are assumed (README, "Assumed codes").
	 */
	OP_CONSULTA_STATUS_TRANSACAO(999991, "HC", null, "CONSULTA STATUS TRANSACAO"),
	OP_PIX_RETURN(999989, null, null, "DEVOLUCAO PIX"),

	/**
	 * Fallback returned by getEnumByKey and getEnumByDescription when no constant matches. Its key
	 * 0 is shadowed by OP_GENERICA, so a key lookup yields it only on a miss, while
	 * getEnumByDescription("OPERACAO INEXISTENTE") does match it directly. The semicolon closes
	 * the constant list before the fields.
	 */
	OP_INEXISTENTE(0, null, null, "OPERACAO INEXISTENTE");

	/**
	 * Boxed key, set from an int literal for every constant, so it is never null here. Lookups
	 * compare it with equals, so the value matters, not Integer identity.
	 */
	private final Integer key;
	/**
	 * CTF code for the operation, or null where the entry has none. It is returned unchanged by
	 * getKeyCTF.
	 */
	private final String keyCTF;
	/**
	 * Raw application code kept as a string, for example "01" or "02". getApplication converts it
	 * on each call rather than the enum storing the converted value.
	 */
	private final String application;
	private final String description;
	/**
	 * True for every constant built by the four-argument constructor, and otherwise whatever the
	 * last constructor argument says.
	 */
	private final boolean requiresPinpad;
	/**
	 * Non-null only for the constants built with the six-argument constructor.
	 */
	private final TipoTransacaoEfetuada tipoTransacaoEfetuada;

	/**
	 * Constructor used by most entries. It fixes requiresPinpad to true and the transaction type
	 * to null, so adding a keyed-in entry needs the five-argument form instead.
	 */
	OperationEnum(Integer key, final String keyCTF, final String application, final String description) {
		this.key = key;
		this.keyCTF = keyCTF;
		this.application = application;
		this.tipoTransacaoEfetuada = null;
		this.description = description;
		this.requiresPinpad = true;
	}

	/**
	 * Same as the four-argument form, but lets the entry declare that no pinpad is needed; the
	 * transaction type stays null.
	 */
	OperationEnum(Integer key, String keyCTF, String application, String description, boolean requiresPinpad) {
		this.key = key;
		this.keyCTF = keyCTF;
		this.application = application;
		this.tipoTransacaoEfetuada = null;
		this.description = description;
		this.requiresPinpad = requiresPinpad;
	}

	/**
	 * Full form used only by the cancellation entries. It is the only constructor that stores a
	 * transaction type.
	 */
	OperationEnum(Integer key, String keyCTF, String application, TipoTransacaoEfetuada tipoTransacaoEfetuada, String description, boolean requiresPinpad) {
		this.key = key;
		this.keyCTF = keyCTF;
		this.application = application;
		this.tipoTransacaoEfetuada = tipoTransacaoEfetuada;
		this.description = description;
		this.requiresPinpad = requiresPinpad;
	}

	/**
	 * Scans the constants in declaration order and returns the first match's flag. Unlike
	 * getEnumByKey, an unknown key throws IllegalArgumentException instead of yielding
	 * OP_INEXISTENTE, so callers must catch it or pass a known key. For example,
	 * isRequiresPinpad(302) returns false, isRequiresPinpad(101) returns true, and
	 * isRequiresPinpad(148) throws because no constant has key 148.
	 */
	public static boolean isRequiresPinpad(int op) throws IllegalArgumentException {
		for (OperationEnum e : OperationEnum.values()) {
			// op is autoboxed to Integer, so Integer.equals compares values and large keys such as
			// 999999 still match.
			if (e.getKey().equals(op)) {
				return e.requiresPinpad;
			}
		}
		// The message carries the rejected code, which helps trace an unknown operation back to
		// its caller.
		throw new IllegalArgumentException("Coódigo da operação não encontrado (" + op + ")");
	}

	/**
	 * Linear scan over values(), which returns a fresh copy of the constant array on every call.
	 * getEnumByKey(101) returns OP_DEBITO. A null key never matches, because Integer.equals(null)
	 * is false, so getEnumByKey(null) returns OP_INEXISTENTE rather than throwing.
	 */
	public static OperationEnum getEnumByKey(final Integer key) {
		for (OperationEnum e : OperationEnum.values()) {
			if (e.getKey().equals(key)) {
				return e;
			}
		}
		// A miss returns OP_INEXISTENTE instead of null, so callers can chain getters without a
		// null check but must test for this constant themselves.
		return OP_INEXISTENTE;
	}

	/**
	 * Matching is exact and case-sensitive, including accents, so "operacao debito" misses
	 * OP_DEBITO and "Autenticação Terminal" must match character for character.
	 */
	public static OperationEnum getEnumByDescription(final String description) {
		for (OperationEnum e : OperationEnum.values()) {
			// The null check skips the many constants without a description, so a null argument
			// matches nothing and returns OP_INEXISTENTE.
			if (null != e.getDescription() && e.getDescription().equals(description)) {
				return e;
			}
		}
		return OP_INEXISTENTE;
	}

	public Integer getKey() {
		return key;
	}

	public String getKeyCTF() {
		return keyCTF;
	}

	/**
	 * Passes the stored code to CardApplicationTypeEnum.getEnumByCode on each call, for example
	 * "02" for OP_DEBITO and "01" for OP_CREDITO. Constants with no code pass null, so the result
	 * for them depends entirely on that method.
	 */
	public CardApplicationTypeEnum getApplication() {
		return CardApplicationTypeEnum.getEnumByCode(application);
	}

	/**
	 * Null for every constant except the five cancellation entries built with the six-argument
	 * constructor.
	 */
	public TipoTransacaoEfetuada getTipoTransacaoEfetuada() {
		return tipoTransacaoEfetuada;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Instance form of the pinpad flag. Unlike the static isRequiresPinpad, it needs no key lookup
	 * and cannot throw.
	 */
	public boolean getRequiresPinpad(){
		return requiresPinpad;
	}

	/**
	 * Only plain credit and debit sales may read or fill the 1F cache. Its buffers are keyed by
	 * BIN range and application alone, so an answer cached for another kind of operation would be
	 * served to a sale.
	 */
	public boolean isPermiteCache1f() {
		// Switch on the constant itself, so this is never null here. Any constant not listed falls
		// to default and returns false, including keyed-in or card-specific sales such as
		// OP_CRED_DIGITADO, OP_CREDITO_4ALL and OP_DEB_VOUCHER, even though they carry application
		// codes "01" or "02". A new sale type gets the cache only by adding a case here.
		switch (this) {
			case OP_DEBITO:
			case OP_DEBITO_GENERICO:
			case OP_CREDITO:
			case OP_CRED_PARC_SEM_JUROS:
			case OP_CRED_PARC_COM_JUROS:
			case OP_CREDITO_GENERICO:
				return true;
			default:
				return false;
		}
	}

	@Override
	public String toString() {
		// Prints the raw application code, not the mapped CardApplicationTypeEnum, and wraps null
		// values in quotes. For example, OP_DEBITO prints OperationEnum{key=101, keyCTF='null',
		// application='02', tipoTransacaoEfetuada='null', description='OPERACAO DEBITO',
		// requiresPinpad=true}. Because this replaces the constant name, logs show the key and
		// description rather than OP_DEBITO.
		return "OperationEnum{" + "key=" + key + ", keyCTF='" + keyCTF + '\'' + ", application='" + application + '\'' + ", tipoTransacaoEfetuada='" + tipoTransacaoEfetuada + '\'' + ", description='" + description + '\'' + ", requiresPinpad=" + requiresPinpad + '}';
	}
}
