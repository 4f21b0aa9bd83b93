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
 * Operation codes 350 to 908 over the TCP socket integration in dll mode, end to end
 * from the service's start, with the payment-library and pinpad stand-ins: one test a family.
 */
class Operacoes350SocketDllTest {

	@TempDir
	static Path home;

	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		servico = ServicoCTFClient.inicia(home, Map.of("envioCupomIntegracao", "true"), ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos().timeout(60_000);
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
	}

	private static Resposta aprovada(Pedido pedido, Operador operador) throws Exception {
		Resposta r = pos.envia(pedido, operador);
		assertEquals(0, r.getRetorno(), () -> r + "\n" + r.getTelas());
		return r;
	}

	private static Pedido comCpf(int operacao, long cpf) {
		return pedido(operacao).transacao(1).campo(CampoLinha2Enum.TIPO_DOCUMENTO, 2).campo(CampoLinha2Enum.DOCUMENTO, cpf);
	}

	/** Promotion 350-353: a CPF joins (352), is queried (350), earns by a purchase (351) and redeems a prize (353). */
	@Test
	void promocaoParticipanteConsultaBeneficioEResgate() throws Exception {
		Resposta r = pos.envia(comCpf(353, 52998224725L), new Operador());
		assertEquals("CPF NAO PARTICIPA DA PROMOCAO", r.getMensagens().get(0), r::toString);
		r = aprovada(comCpf(352, 52998224725L).campo(CampoLinha2Enum.TELEFONE_MOVEL, "1198765432"), new Operador());
		assertTrue(r.getMensagens().contains("PARTICIPANTE ATUALIZADO"), r::toString);
		r = aprovada(pedido(350).transacao(1), new Operador().digita("7335", "52998224725"));
		assertTrue(r.getMensagens().contains("PARTICIPANTE SALDO 0 PONTOS"), r::toString);
		r = aprovada(comCpf(351, 52998224725L).campo(CampoLinha2Enum.VALOR_TRANSACAO, 15075), new Operador());
		assertTrue(r.getMensagens().contains("BENEFICIO 150 PONTOS SALDO 150"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(comCpf(353, 52998224725L), new Operador());
		assertTrue(r.getMensagens().contains("PREMIO RESGATADO SALDO 50 PONTOS"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = pos.envia(comCpf(353, 52998224725L), new Operador());
		assertEquals("SALDO INSUFICIENTE 50 PONTOS", r.getMensagens().get(0), r::toString);
	}

	/** IATA authorization 402 in cash, and the CDC query 405: the installments' terms, with the PIN. */
	@Test
	void autorizacaoIataEConsultaCdc() throws Exception {
		Resposta r = aprovada(venda(402, 32000), new Operador().escolhe("A VISTA").digita("7047", "3000"));
		assertEquals(32000, r.getValor());
		assertTrue(r.getMensagens().contains("AUTORIZACAO IATA"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(venda(405, 100000), new Operador().digita("7008", "12")
				.digita("7097", LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("ddMMyy"))));
		assertTrue(r.getMensagens().containsAll(List.of("CONSULTA FINANCIAMENTO", "12 PARCELAS DE R$ 100,40", "TOTAL A PAGAR R$ 1.204,80")),
				r::toString);
		assertTrue(r.getTelas().contains("AGUARDE A SENHA"), r.getTelas()::toString);
	}

	/** Pre-authorization change 412: the card's pre-authorization of the day takes the new amount, which its capture then allows. */
	@Test
	void alteracaoPreAutorizacao() throws Exception {
		String hoje = LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyy"));
		Resposta pre = aprovada(venda(119, 10000), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta r = aprovada(venda(412, 15000), new Operador().digita("7161", hoje));
		assertTrue(r.getMensagens().containsAll(List.of("ALTERACAO PRE-AUTORIZACAO", "VALOR ANTERIOR R$ 100,00", "VALOR R$ 150,00")),
				r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(venda(404, 15000), new Operador().escolhe("A VISTA").digita("7161", hoje).digita("7343", pre.getCodigoAprovacao()));
		assertEquals(15000, r.getValor());
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Prepaid card 424 recharge and 425 redemption on its balance; above the balance refused. */
	@Test
	void cartaoPrePagoRecargaEResgate() throws Exception {
		aprovada(venda(424, 5000), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta r = aprovada(venda(425, 2000), new Operador());
		assertTrue(r.getMensagens().containsAll(List.of("RESGATE CARTAO PRE-PAGO", "SALDO DO CARTAO R$ 30,00")), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = pos.envia(venda(425, 9000), new Operador());
		assertTrue(r.getRetorno() != 0 && r.getMensagens().contains("SALDO INSUFICIENTE"), r::toString);
	}

	/** Insurance adhesion 414: the card and the holder's CPF. */
	@Test
	void adesaoSeguro() throws Exception {
		Resposta r = aprovada(pedido(414).transacao(1), new Operador().digita("7335", "52998224725"));
		assertTrue(r.getMensagens().containsAll(List.of("ADESAO SEGURO", "SEGURADO CPF ***982247**")), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Pending query 407 lists the approval not yet confirmed; Pix query 423 by the NSU of a Pix payment. */
	@Test
	void consultaPendenciasEConsultaPix() throws Exception {
		Resposta venda = aprovada(venda(112, 4321), new Operador());
		Resposta r = aprovada(pedido(407).transacao(1), new Operador());
		assertTrue(r.getMensagens().containsAll(List.of("NSU " + venda.getNsuCTF() + " CREDITO A VISTA R$ 43,21", "1 TRANSACOES PENDENTES")),
				r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta pix = aprovada(venda(422, 1000), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(venda(423, 1000), new Operador().digita("7012", pix.getNsuCTF()));
		assertTrue(r.getMensagens().containsAll(List.of("PIX PAGO", "NSU " + pix.getNsuCTF() + " VALOR R$ 10,00")), r::toString);
	}

	/** BR Premmia: a cash payment (418, and menu 900's PAG DINHEIRO PREMMIA) earns points to the CPF; 419 redeems a fuel voucher of the amount (10 points a real) with the PIN; a prize above the points refused (menu 900's RESGATE BR PREMIA). */
	@Test
	void brPremmiaPagamentoEResgate() throws Exception {
		Resposta r = aprovada(venda(418, 5075), new Operador().digita("7335", "52998224725"));
		assertTrue(r.getMensagens().containsAll(List.of("BR PREMMIA SALDO 50 PONTOS", "PAGAMENTO DINHEIRO BR PREMMIA")), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(venda(900, 1000), new Operador().escolhe("PAG DINHEIRO PREMMIA").digita("7335", "52998224725"));
		assertTrue(r.getMensagens().contains("BR PREMMIA SALDO 60 PONTOS"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(venda(419, 300), new Operador().escolhe("PREMIO EM DINHEIRO").escolhe("VALE COMBUSTIVEL").digita("7335", "52998224725"));
		assertTrue(r.getMensagens().containsAll(List.of("VALE COMBUSTIVEL", "BR PREMMIA SALDO 30 PONTOS")), r::toString);
		assertTrue(r.getTelas().contains("AGUARDE A SENHA"), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = pos.envia(pedido(900).transacao(1), new Operador().escolhe("RESGATE BR PREMIA").escolhe("PREMIO EM PONTOS").escolhe("CAFE EXPRESSO")
				.digita("7335", "52998224725"));
		assertTrue(r.getRetorno() != 0 && r.getMensagens().contains("PONTOS INSUFICIENTES SALDO 30"), r::toString);
	}

	/** Cartao Qualidade credit 421: the chip card inserted, its PIN on the pinpad, approved in cash. */
	@Test
	void creditoCartaoQualidade() throws Exception {
		servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA.replace("modo=tarja", "modo=chip"));
		try {
			Resposta r = aprovada(venda(421, 60000), new Operador());
			assertTrue(r.getMensagens().containsAll(List.of("CREDITO CARTAO QUALIDADE", "VALOR R$ 600,00")), r::toString);
			assertTrue(r.getTelas().containsAll(List.of("INSIRA O CARTAO", "AGUARDE A SENHA")), r.getTelas()::toString);
			aprovada(pedido(6).transacao(1), new Operador());
		} finally {
			servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA);
		}
	}

	/** Envio Facil 903: the query of a transfer (depositor's document, amount) shows its fee and total; the deposit then paid, and withdrawn once by the beneficiary with its code (the deposit's NSU and its authorization's last two digits). */
	@Test
	void envioFacilConsultaDepositoESaque() throws Exception {
		Resposta r = aprovada(venda(903, 25000), new Operador().escolhe("CONSULTA").digita("7282", "52998224725"));
		assertTrue(r.getMensagens().containsAll(List.of("ENVIO FACIL", "TARIFA R$ 4,50", "TOTAL R$ 254,50")), r::toString);
		r = aprovada(venda(903, 25000), new Operador().escolhe("DEPOSITO").digita("7283", "11144477735"));
		assertTrue(r.getMensagens().containsAll(List.of("DEPOSITO EM CONTA", "BENEFICIARIO 11144477735")), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		String aut = r.getCodigoAprovacao().trim();
		String codigo = String.format("%08d-", Long.parseLong(r.getNsuCTF().trim())) + aut.substring(aut.length() - 2);
		java.util.function.Supplier<Operador> saque = () -> new Operador().escolhe("SAQUE").digita("7283", "11144477735").digita("7284", codigo);
		Resposta s = aprovada(venda(903, 25000), saque.get());
		assertTrue(s.getMensagens().containsAll(List.of("SAQUE ENVIO FACIL", "DEPOSITO NSU " + r.getNsuCTF().trim())), s::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		assertEquals("0284", pos.envia(venda(903, 25000), saque.get()).getCodigoErro());
	}

	/** Generic debit CDC 406: the plan comes from the debit 1F's installments with interest, with the PIN. */
	@Test
	void debitoCdcGenerico() throws Exception {
		Resposta r = aprovada(venda(406, 3000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3),
				new Operador().digita("7097", LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("ddMMyy"))));
		assertTrue(r.getMensagens().contains("DEBITO CDC") && r.getTelas().contains("AGUARDE A SENHA"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Typed cancellation 411 of a confirmed sale, named by its date and NSU. */
	@Test
	void cancelamentoDigitado() throws Exception {
		Resposta venda = aprovada(venda(112, 2500), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta r = aprovada(venda(411, 2500), new Operador().digita("7161", LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyy")))
				.digita("7012", venda.getNsuCTF()).digita("7006", "4761739001010010").digita("7010", "1228"));
		assertTrue(r.getMensagens().contains("CANCELAMENTO"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Solucao Certa activation 410: the POS must send the service's identification (field 104); with it the service is activated. */
	@Test
	void ativacaoSolucaoCerta() throws Exception {
		Resposta r = pos.envia(venda(410, 2990), new Operador());
		assertEquals("5403", r.getCodigoErro(), r::toString);
		r = aprovada(venda(410, 2990).campo(CampoLinha2Enum.IDENTIFICACAO_SOLUCAO_CERTA, "0000123456789012"), new Operador());
		assertTrue(r.getMensagens().containsAll(List.of("SERVICO 0000123456789012 ATIVADO", "ATIVACAO SOLUCAO CERTA", "VALOR R$ 29,90")),
				r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Forced table load 400: the pinpad's tables loaded again from the server. */
	@Test
	void cargaTabelas() throws Exception {
		Resposta r = aprovada(pedido(400).transacao(1), new Operador());
		assertTrue(r.getTelas().contains("ATUALIZANDO TABELAS"), r.getTelas()::toString);
	}

	/**
	 * Data typed on the pinpad (908, the CPF: the stand-in types its `senha`) and confirmed with the
	 * customer's key, handed back in line 3; menu 900's RESGATE DE PREMIO as 254: the card's prizes
	 * (G4), the quantity, the key, the redemption (G5).
	 */
	@Test
	void capturaNoPinpadEResgateDePremioConfirmados() throws Exception {
		servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA.replace("senha=1234", "senha=52998224725") + "tecla=ok\n");
		Resposta r = aprovada(pedido(908).transacao(1).campo(CampoLinha2Enum.TIPO_CAPTURA_DADOS_PINPAD, 7), new Operador());
		assertEquals("52998224725", r.getLinha3(), r::toString);
		servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA + "tecla=ok\n");
		r = aprovada(pedido(900).transacao(1), new Operador().escolhe("RESGATE DE PREMIO").escolhe("INGRESSO CINEMA").digita("7386", "2"));
		assertTrue(r.getMensagens().containsAll(List.of("2 INGRESSO CINEMA", "SALDO 0 PONTOS")), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** QR Code payment 420, now that the start of day (2N, 0510) enables it: the debit QR of the amount (H0), paid (H4); in dll mode the QR's image goes to the POS in line 3. */
	@Test
	void pagamentoQrCodeDebito() throws Exception {
		Resposta r = aprovada(venda(420, 2575), new Operador().escolhe("DEBITO"));
		assertEquals(2575, r.getValor());
		assertTrue(r.getMensagens().containsAll(List.of("QR CODE DEBITO", "VALOR R$ 25,75")), r::toString);
		assertTrue(r.getLinha3().endsWith(".png"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}
}
