package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static com.fensaro.ctfclient.integracao.PosSocketClient.venda;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Pedido;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Operation codes 100-169 over the TCP socket integration in dll mode, from the
 * service's start, with the payment-library and pinpad stand-ins: one family a test.
 */
class Operacoes100SocketDllTest {

	@TempDir
	static Path home;

	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos().timeout(60_000);
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
	}

	/** The card typed by the POS: its number and validity (YYMM). */
	private static Pedido digitado(Pedido pedido) {
		return pedido.campo(CampoLinha2Enum.NUMERO_CARTAO, "4761739001010010").campo(CampoLinha2Enum.DATA_VENCIMENTO_CARTAO, "2812");
	}

	/** Sends the request, expects an approval, and confirms it. */
	private static Resposta aprovada(Pedido pedido, Operador operador) throws Exception {
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), () -> r + "\n" + r.getTelas());
		assertEquals(0, pos.envia(pedido(6).transacao(1), new Operador()).getRetorno());
		return r;
	}

	private static String daqui(int dias) {
		return LocalDate.now().plusDays(dias).format(DateTimeFormatter.ofPattern("ddMMyy"));
	}

	/** 103-105, 108, 109: the debit plans the request names, with the PIN: pre-dated, in installments, CDC. */
	@Test
	void debitoNosPlanosDaRequisicao() throws Exception {
		Resposta r = aprovada(venda(103, 1000), new Operador().digita("7094", daqui(10)));
		assertTrue(r.getMensagens().contains("DEBITO PRE-DATADO") && r.getTelas().contains("AGUARDE A SENHA"), r::toString);
		for (int operacao : new int[] { 104, 105, 108, 109 }) {
			r = aprovada(venda(operacao, 3000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3), new Operador().digita("7097", daqui(30)));
			assertEquals(3000, r.getValor());
			assertTrue(r.getMensagens().contains(operacao < 108 ? "DEBITO PARCELADO" : "DEBITO CDC"), r::toString);
		}
	}

	/** 116, 117, 124, 125: IATA credit in installments (store, card issuer; card read, typed), its fees. */
	@Test
	void creditoIataParcelado() throws Exception {
		Operador taxas = new Operador().digita("7047", "2500").digita("7034", "500").digita("7047", "2500").digita("7034", "500");
		Resposta loja = aprovada(venda(116, 10000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3), taxas);
		assertTrue(loja.getMensagens().containsAll(List.of("CREDITO IATA PARC. LOJA", "PARCELAS 03", "TAXA EMBARQUE R$ 25,00",
				"TAXA SERVICO R$ 5,00", "TOTAL R$ 130,00")), loja::toString);
		Resposta adm = aprovada(digitado(venda(125, 10000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 4)), taxas);
		assertTrue(adm.getMensagens().containsAll(List.of("CREDITO IATA PARC. ADM", "PARCELAS 04")), adm::toString);
	}

	/** 146, 147, 149, 150: IATA authorization in cash and in installments, the boarding fee alone. */
	@Test
	void autorizacaoIata() throws Exception {
		Resposta r = aprovada(venda(146, 20000), new Operador().digita("7047", "3000"));
		assertEquals(20000, r.getValor());
		assertTrue(r.getMensagens().containsAll(List.of("AUTORIZACAO IATA", "TAXA EMBARQUE R$ 30,00")), r::toString);
		r = aprovada(digitado(venda(150, 20000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 5)), new Operador().digita("7047", "3000"));
		assertTrue(r.getMensagens().containsAll(List.of("AUTORIZACAO IATA PARC.", "PARCELAS 05")), r::toString);
	}

	/** 129, 137: cheque query and guarantee of the cheque's amount (sent as the document's). */
	@Test
	void consultaEGarantiaDoChequeNoSeuValor() throws Exception {
		for (int operacao : new int[] { 129, 137 }) {
			Resposta r = aprovada(venda(operacao, 25000), new Operador().digita("7022", daqui(0)).digita("7023", "001")
					.digita("7024", "1234").digita("7334", "123456").digita("7021", "000123").digita("7028", "001").escolhe("CPF")
					.digita("7335", "11144477735").digita("7336", "11").digita("7337", "33334444"));
			assertTrue(r.getMensagens().containsAll(List.of(operacao == 129 ? "CONSULTA CHEQUE" : "GARANTIA CHEQUE", "VALOR R$ 250,00")),
					r::toString);
		}
	}

	/** 107: the voucher operation (6B), the card read, approved for the amount. */
	@Test
	void operacaoVoucher() throws Exception {
		Resposta r = aprovada(venda(107, 1800), new Operador());
		assertEquals(1800, r.getValor());
		assertTrue(r.getMensagens().contains("VOUCHER"), r::toString);
	}

	/** 127, 133, 167-169, 134: pre-authorization typed, its capture typed / in installments, and the cancellation of one. */
	@Test
	void preAutorizacaoCapturaECancelamento() throws Exception {
		Resposta pre = aprovada(digitado(venda(127, 5000)), new Operador());
		assertTrue(pre.getMensagens().contains("PRE-AUTORIZACAO DIGITADA"), pre::toString);
		Resposta r = aprovada(digitado(venda(133, 4000)), new Operador().digita("7161", daqui(0)).digita("7343", pre.getCodigoAprovacao()));
		assertEquals(4000, r.getValor());
		assertTrue(r.getMensagens().contains("CONF. PRE-AUTORIZACAO"), r::toString);
		for (int operacao : new int[] { 167, 168 }) {
			pre = aprovada(venda(119, 6000), new Operador());
			r = aprovada(venda(operacao, 6000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3),
					new Operador().digita("7161", daqui(0)).digita("7343", pre.getCodigoAprovacao()));
			assertTrue(r.getMensagens().containsAll(List.of(operacao == 167 ? "CONF. PRE-AUT. PARC. LOJA" : "CONF. PRE-AUT. PARC. ADM",
					"PARCELAS 03")), r::toString);
		}
		pre = aprovada(venda(119, 7000), new Operador());
		r = aprovada(venda(134, 7000), new Operador().digita("7161", daqui(0)).digita("7012", pre.getNsuCTF()));
		assertTrue(r.getMensagens().contains("CANCELAMENTO PRE-AUTORIZACAO"), r::toString);
	}

	/** 140-145: private label credit in cash and in installments (card read, typed), its query, cash and its query. */
	@Test
	void privateLabel() throws Exception {
		Resposta r = aprovada(venda(142, 5000), new Operador().escolhe("A VISTA").digita("7190", "0"));
		assertTrue(r.getMensagens().contains("CREDITO PRIVATE LABEL"), r::toString);
		r = aprovada(digitado(venda(143, 5000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3)), new Operador().digita("7190", "0"));
		assertEquals(5000, r.getValor());
		List<String> termos = List.of("3 PARCELAS DE R$ 17,67", "JUROS 2,99% AO MES", "TOTAL A PAGAR R$ 53,01");
		r = pos.envia(venda(144, 5000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3), new Operador().digita("7190", "0"));
		assertTrue(r.getRetorno() == 0 && r.getMensagens().containsAll(termos), r::toString);
		r = aprovada(venda(140, 5000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3), new Operador());
		assertTrue(r.getMensagens().contains("CASH PRIVATE LABEL"), r::toString);
		r = pos.envia(venda(141, 5000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3), new Operador());
		assertTrue(r.getRetorno() == 0 && r.getMensagens().containsAll(termos), r::toString);
	}

	/** 110, 111, 118, 126: the CDC query (PIN, first installment's date) and the credit financing query: the terms. */
	@Test
	void consultasDeFinanciamento() throws Exception {
		for (int operacao : new int[] { 110, 111, 118, 126 }) {
			Pedido pedido = venda(operacao, 5000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3);
			Resposta r = pos.envia(operacao == 126 ? digitado(pedido) : pedido, new Operador().digita("7097", daqui(30)));
			assertEquals(0, r.getRetorno(), r::toString);
			assertTrue(r.getMensagens().containsAll(List.of("CONSULTA FINANCIAMENTO", "3 PARCELAS DE R$ 17,67")), r::toString);
			assertEquals(operacao < 118, r.getTelas().contains("AGUARDE A SENHA"), r.getTelas()::toString);
		}
	}

	/** 139: AVS query: the address and CPF typed, the issuer's answer shown (read through the reply's 0029). */
	@Test
	void consultaAvs() throws Exception {
		Operador operador = new Operador().digita("7317", "RUA DAS FLORES").digita("7318", "120").digita("7319", "AP 3")
				.digita("7320", "B").digita("7321", "01310100").digita("7236", "CENTRO").escolhe("CPF").digita("7235", "123456789")
				.digita("7322", "1133334444").digita("7237", "11987654321");
		Resposta r = pos.envia(venda(139, 100), operador.digita("7335", "11144477735"));
		assertEquals(0, r.getRetorno(), r::toString);
		assertTrue(r.getTelas().contains("CEP CONFERE;ENDERECO CONFERE;CPF CONFERE"), r.getTelas()::toString);
	}

	/** A utility bill's typed line (four blocks of 11 digits and their check digit): R$ 123,45, company 0123. */
	static Operador digitaLinhaConvenio(Operador operador) {
		return operador.digita("7344", "0826200000014").digita("7352", "234501232024").digita("7353", "612170000006")
				.digita("7354", "000000000000");
	}

	/** 154, 155: utility bill payment by its typed line, with the bill's query first (154) and without (155). */
	@Test
	void pagamentoConvenioComESemConsulta() throws Exception {
		Resposta r = aprovada(pedido(154).transacao(1), digitaLinhaConvenio(new Operador()).digita("7109", "0").digita("7110", "0")
				.escolhe("DINHEIRO"));
		assertEquals(12345, r.getValor());
		assertTrue(r.getTelas().contains("SOLICITANDO;CONSULTA AGUARDE"), r.getTelas()::toString);
		r = aprovada(pedido(155).transacao(1), digitaLinhaConvenio(new Operador()).escolhe("DINHEIRO"));
		assertEquals(12345, r.getValor());
		assertTrue(r.getMensagens().contains("PAGAMENTO DE CONVENIO") && r.getLinha3().contains("CONVENIO SEGMENTO 2 EMPRESA 0123"),
				r::toString);
	}

	/** Administrative menu 900: CONSULTA CDC (the terms) and CONSULTA SALDO (the card's limit less its credit sale). */
	@Test
	void menuAdministrativoConsultaCdcESaldo() throws Exception {
		Resposta r = pos.envia(venda(900, 5000), new Operador().escolhe("CONSULTA CDC").digita("7008", "03").digita("7097", daqui(30)));
		assertTrue(r.getRetorno() == 0 && r.getMensagens().contains("3 PARCELAS DE R$ 17,67"), r::toString);
		aprovada(venda(112, 2500), new Operador());
		r = pos.envia(pedido(900).transacao(1), new Operador().escolhe("CONSULTA SALDO"));
		assertEquals(0, r.getRetorno(), r::toString);
		assertTrue(r.getMensagens().contains("CONSULTA SALDO CREDITO"), r::toString);
		long saldo = Long.parseLong(r.getMensagens().get(1).replaceAll("\\D", ""));
		aprovada(venda(112, 2500), new Operador());
		r = pos.envia(pedido(900).transacao(1), new Operador().escolhe("CONSULTA SALDO"));
		assertEquals(saldo - 2500, Long.parseLong(r.getMensagens().get(1).replaceAll("\\D", "")), r::toString);
	}
}
