package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Pedido;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Operation codes 170-259 over the TCP socket integration in dll mode, from the service's
 * start with the payment-library and pinpad stand-ins and the sample configCreditoDigital.xml in the
 * working directory, a POS answering the prompts.
 */
class Operacoes170SocketDllTest {

	@TempDir
	static Path home;

	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		Path bin = Files.createDirectories(home.resolve("bin"));
		Files.copy(Paths.get("src/main/dist/bin/configCreditoDigital.xml"), bin.resolve("configCreditoDigital.xml"));
		servico = ServicoCTFClient.inicia(home, Map.of(), ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos().timeout(60_000);
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
	}

	private static Resposta aprovada(Pedido p, Operador o) throws Exception {
		Resposta r = pos.envia(p, o);
		assertEquals(0, r.getRetorno(), r::toString);
		return r;
	}

	private static void confirma() throws Exception {
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/**
	 * Digital credit: the operators of configCreditoDigital.xml (the start of day does not list
	 * them), the values query F4 (173) and the purchase F5 (174) for the phone typed; the phone
	 * credit 232 with the holder's CPF, then the phone.
	 */
	@Test
	void creditoDigitalEOCreditoCelularPeloCpf() throws Exception {
		Resposta consulta = aprovada(pedido(173).transacao(1), new Operador().escolhe("CLARO").digita("7333", "1198765432"));
		assertTrue(consulta.getMensagens().contains("CLARO (11) 9876-5432"), consulta::toString);
		assertTrue(consulta.getTelas().contains("1:VIVO;2:CLARO;3:TIM"), consulta.getTelas()::toString);

		Resposta compra = aprovada(pedido(174).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 1500),
				new Operador().escolhe("TIM").digita("7333", "2133334444"));
		assertEquals(1500, compra.getValor());
		assertTrue(compra.getMensagens().contains("TIM (21) 3333-4444"), compra::toString);
		assertTrue(compra.getMensagens().contains("COMPRA CREDITO DIGITAL"), compra::toString);
		confirma();

		Resposta celular = aprovada(pedido(232).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 2000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 1),
				new Operador().escolhe("VIVO").escolhe("CPF").digita("7335", "52998224725").digita("7336", "11").digita("7337", "98765432"));
		assertTrue(celular.getMensagens().contains("VIVO (11) 9876-5432"), celular::toString);
		assertTrue(celular.getMensagens().contains("VALOR R$ 20,00"), celular::toString);
		assertEquals(2000, celular.getValor(), celular::toString);
		confirma();
	}

	/** Phone credit in store (233, 4K) and issuer (234, 4L) installments: the 1F of 4J allows them, each approved in the count asked. */
	@Test
	void creditoCelularParcelado() throws Exception {
		Resposta loja = aprovada(pedido(233).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 6000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3)
				.campo(CampoLinha2Enum.DDD, 21).campo(CampoLinha2Enum.TELEFONE, 33445566), new Operador().escolhe("CLARO").escolhe("TELEFONE"));
		assertTrue(loja.getMensagens().containsAll(List.of("RECARGA CELULAR PARC. LOJA", "PARCELAS 03", "CLARO (21) 3344-5566")), loja::toString);
		confirma();
		Resposta adm = aprovada(pedido(234).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 12345).campo(CampoLinha2Enum.NUMERO_PARCELAS, 12)
				.campo(CampoLinha2Enum.DDD, 11).campo(CampoLinha2Enum.TELEFONE, 98765432), new Operador().escolhe("TIM").escolhe("TELEFONE"));
		assertTrue(adm.getMensagens().containsAll(List.of("RECARGA CELULAR PARC. ADM", "PARCELAS 12", "VALOR R$ 123,45")), adm::toString);
		confirma();
	}

	/** Manual technical write-off 220: the nine captures go out in 2Y, whose approval shows them. */
	@Test
	void baixaTecnicaManual() throws Exception {
		LocalDateTime quando = LocalDateTime.now().minusHours(1);
		Resposta r = aprovada(pedido(220).transacao(1), new Operador().digita("7332", "OS778899").digita("7330", "TEC42")
				.digita("7331", "PADARIA BOM PAO").digita("7328", "RUA DAS FLORES 120").digita("7333", "1133224455")
				.digita("7327", quando.format(DateTimeFormatter.ofPattern("ddMMyyHHmm"))).digita("7325", "CARGA2024A")
				.digita("7326", "OC000017").digita("7329", "EPS NORTE LTDA"));
		assertTrue(r.getMensagens().containsAll(List.of("BAIXA TECNICA", "OS OS778899 TECNICO TEC42", "RUA DAS FLORES 120 TEL (11) 3322-4455",
				"SERVICO " + quando.format(DateTimeFormatter.ofPattern("dd/MM/yy HH:mm")) + " OCORRENCIA OC000017")), r::toString);
		confirma();
	}

	/** SPC credit analysis (172) of the CPF typed, with the amount asked. */
	@Test
	void consultaAnaliticaSpcDoCpf() throws Exception {
		Resposta r = aprovada(pedido(172).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 75000),
				new Operador().escolhe("CPF").digita("7335", "52998224725").digita("7402", "123").escolhe("AUTOMATICA")
						.digita("7400", "42").digita("7401", "JOSE DA SILVA").digita("7403", "010180"));
		assertTrue(r.getMensagens().contains("CPF 52998224725 NADA CONSTA"), r::toString);
		assertTrue(r.getMensagens().contains("CREDITO R$ 750,00 APROVADO"), r::toString);
	}

	/** SPC credit analysis (172) with the client code first left empty: asked again. */
	@Test
	void consultaAnaliticaSpcComCodigoClienteVazio() throws Exception {
		Resposta r = aprovada(pedido(172).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 75000),
				new Operador().escolhe("CPF").digita("7335", "52998224725").digita("7402", "").digita("7402", "123").escolhe("AUTOMATICA")
						.digita("7400", "42").digita("7401", "JOSE DA SILVA").digita("7403", "010180"));
		assertTrue(r.getMensagens().contains("CPF 52998224725 NADA CONSTA"), r::toString);
	}

	/** Bill payment in cash (230) with the due date's confirmation mistyped once: the date and its confirmation are asked again. */
	@Test
	void pagamentoDeContasComConfirmacaoDoVencimentoErrada() throws Exception {
		String hoje = LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyy"));
		String amanha = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("ddMMyy"));
		Resposta r = aprovada(pedido(230).transacao(1), OutrasTransacoesSocketDllTest.digitaLinhaTitulo(new Operador(), OutrasTransacoesSocketDllTest.LINHA_TITULO)
				.escolhe("DINHEIRO").digita("7109", "0").digita("7110", "0").digita("7108", hoje).digita("7108", amanha)
				.digita("7108", hoje).digita("7108", hoje));
		assertEquals(100, r.getValor());
		confirma();
	}

	/** Bill payment in cash: a bank slip (230) and a utility bill (231) by their typed lines. */
	@Test
	void pagamentoDeContasEmDinheiro() throws Exception {
		String hoje = LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyy"));
		String titulo = OutrasTransacoesSocketDllTest.LINHA_TITULO;
		Resposta r = aprovada(pedido(230).transacao(1), OutrasTransacoesSocketDllTest.digitaLinhaTitulo(new Operador(), titulo)
				.escolhe("DINHEIRO").digita("7109", "0").digita("7110", "0").digita("7108", hoje).digita("7108", hoje));
		assertEquals(100, r.getValor());
		assertTrue(r.getMensagens().contains("PAGAMENTO DE TITULO"), r::toString);
		confirma();

		// segment 3, amount R$ 45,90 (real value, check digit by module 10), four blocks of 11 digits and their check digit
		String conta = "836700000000459000482024612170000006000000123455";
		Resposta convenio = aprovada(pedido(231).transacao(1), new Operador().digita("7344", "0" + conta.substring(0, 12))
				.digita("7352", conta.substring(12, 24)).digita("7353", conta.substring(24, 36)).digita("7354", conta.substring(36))
				.escolhe("DINHEIRO").digita("7109", "0").digita("7110", "0").digita("7108", hoje).digita("7108", hoje));
		assertEquals(4590, convenio.getValor());
		assertTrue(convenio.getMensagens().contains("PAGAMENTO DE CONVENIO"), convenio::toString);
		confirma();
	}

	/** Prepaid card recharge (253, 3R with the amount) and credit withdrawals (245 3J, 247 3K) of the card read. */
	@Test
	void recargaCartaoPrePagoESaquesCredito() throws Exception {
		Resposta recarga = aprovada(pedido(253).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 3000), new Operador());
		assertEquals(3000, recarga.getValor());
		assertEquals("476173******0010", recarga.getCartao());
		assertTrue(recarga.getMensagens().contains("RECARGA CARTAO PRE-PAGO"), recarga::toString);
		confirma();

		Resposta saque = aprovada(pedido(245).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 5000), new Operador().escolhe("A VISTA"));
		assertEquals(5000, saque.getValor());
		assertTrue(saque.getMensagens().contains("SAQUE CREDITO"), saque::toString);
		confirma();

		Resposta transferencia = aprovada(pedido(247).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 4000), new Operador().escolhe("A VISTA"));
		assertTrue(transferencia.getMensagens().contains("SAQUE TRANSFERENCIA CREDITO"), transferencia::toString);
		confirma();
	}

	/**
	 * Withdrawal simulations (248 3L, 249 3M: the fee and total of the amount, nothing approved), the
	 * withdrawal balance of the card read (250 debit 30, 251 credit 3H) and the loyalty redemption
	 * (252 3T) with the card.
	 */
	@Test
	void simulacoesSaldosEResgateFidelidade() throws Exception {
		Resposta simulacao = aprovada(pedido(248).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 20000), new Operador().escolhe("A VISTA"));
		assertTrue(simulacao.getMensagens().containsAll(List.of("SIMULACAO SAQUE CREDITO", "TARIFA R$ 7,98", "TOTAL R$ 207,98")),
				simulacao::toString);
		Resposta transferencia = aprovada(pedido(249).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 10000), new Operador().escolhe("A VISTA"));
		assertTrue(transferencia.getMensagens().contains("TOTAL R$ 103,99"), transferencia::toString);

		Resposta debito = aprovada(pedido(250).transacao(1), new Operador());
		assertTrue(debito.getMensagens().containsAll(List.of("SALDO SAQUE DEBITO", "CARTAO ****0010", "SALDO R$ 100,00")), debito::toString);
		Resposta credito = aprovada(pedido(251).transacao(1), new Operador());
		assertTrue(credito.getMensagens().contains("CONSULTA SALDO CREDITO"), credito::toString);

		Resposta resgate = aprovada(pedido(252).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 1200), new Operador());
		assertEquals(1200, resgate.getValor());
		assertTrue(resgate.getMensagens().contains("RESGATE FIDELIDADE"), resgate::toString);
		confirma();
	}

	/** Drogao by the customer's CPF, asked before the 1F: the query (257, 3S) and the payment (258, 3T without a card). */
	@Test
	void drogaoPeloCpf() throws Exception {
		Resposta consulta = aprovada(pedido(257).transacao(1), new Operador().digita("7335", "52998224725"));
		assertTrue(consulta.getMensagens().contains("CLIENTE DROGAO CPF ***982247**"), consulta::toString);
		assertTrue(consulta.getTelas().contains("CPF"), consulta.getTelas()::toString);

		Resposta pagamento = aprovada(pedido(258).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 3590), new Operador().digita("7335", "11144477735"));
		assertEquals(3590, pagamento.getValor());
		assertTrue(pagamento.getMensagens().contains("PAGAMENTO DROGAO CPF ***444777**"), pagamento::toString);
		confirma();
	}

	/** Queries of a utility bill by its typed line (181, E5), of the card's bill (182, FA), and the surprise change (236, F9). */
	@Test
	void consultasDeContaEFaturaETrocoSurpresa() throws Exception {
		String conta = "836700000000459000482024612170000006000000123455";
		Resposta convenio = aprovada(pedido(181).transacao(1), new Operador().digita("7344", "0" + conta.substring(0, 12))
				.digita("7352", conta.substring(12, 24)).digita("7353", conta.substring(24, 36)).digita("7354", conta.substring(36)));
		assertTrue(convenio.getMensagens().contains("CONSULTA DE CONTA") && convenio.toString().contains("CONVENIO SEGMENTO 3 EMPRESA 0048"),
				convenio::toString);

		Resposta fatura = aprovada(pedido(182).transacao(1), new Operador().escolhe("CARTAO"));
		assertTrue(fatura.getMensagens().containsAll(List.of("FATURA CARTAO ****0010", "TOTAL R$ 50,00", "MINIMO R$ 7,50")), fatura::toString);

		Resposta troco = aprovada(pedido(236).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 350), new Operador());
		assertEquals(350, troco.getValor());
		assertTrue(troco.getMensagens().contains("TROCO SURPRESA"), troco::toString);
		confirma();
	}

	/** Capture of a pre-authorization (119) with the card typed, in installments with interest (170, 1K). */
	@Test
	void confirmacaoPreAutorizacaoDigitadaParceladaComJuros() throws Exception {
		Resposta pre = aprovada(pedido(119).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 5000), new Operador());
		confirma();
		Resposta r = aprovada(pedido(170).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 4000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 3)
				.campo(CampoLinha2Enum.DATA_REFERENCIA, pre.getData()),
				new Operador().digita("7006", "4761739001010010").digita("7010", "1228").digita("7343", pre.getCodigoAprovacao()));
		assertEquals(4000, r.getValor());
		assertTrue(r.getMensagens().contains("CONF. PRE-AUT. PARC. ADM"), r::toString);
		confirma();
	}

	/**
	 * Other transactions 222 (2R): the 1F's products of the card (credit, debit); each runs its flow with its
	 * financing menu.
	 */
	@Test
	void outrasTransacoesPeloProduto() throws Exception {
		Resposta r = aprovada(pedido(222).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 2200), new Operador().escolhe("CREDITO").escolhe("A VISTA"));
		assertTrue(r.getMensagens().contains("CREDITO A VISTA") && r.getValor() == 2200, r::toString);
		confirma();
		r = aprovada(pedido(222).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, 2300), new Operador().escolhe("DEBITO").escolhe("A VISTA"));
		assertTrue(r.getMensagens().contains("DEBITO A VISTA") && r.getValor() == 2300, r::toString);
		confirma();
	}

	/**
	 * Prize redemption (254): the prizes the card's points take (G4, 4000 points), the quantity, the
	 * customer's confirmation key on the pinpad, then the redemption (G5) debited from the points.
	 */
	@Test
	void resgatePremioConfirmadoNoPinpad() throws Exception {
		servico.trocaCartao(ServicoCTFClient.CARTAO_TARJA + "tecla=ok\n");
		Resposta r = aprovada(pedido(254).transacao(1), new Operador().escolhe("CAFE").digita("7386", "3"));
		assertTrue(r.getMensagens().containsAll(List.of("3 CAFE", "SALDO 2500 PONTOS")), r::toString);
		confirma();
	}

	/**
	 * DUKPT key injection 259: the 1F of GA puts the PIN under DUKPT; the pinpad, holding no DUKPT key,
	 * makes its certificate (K1), the server answers the key enciphered under it (GA), the pinpad injects
	 * it (K2). Asked again, the pinpad answers the key's KSN and nothing is injected.
	 */
	@Test
	void injecaoDeChaveDukpt() throws Exception {
		Resposta r = aprovada(pedido(259).transacao(1), new Operador());
		assertTrue(r.getMensagens().contains("INJECAO CHAVES#CHAVE DUKPT INJETADA"), r::toString);
		r = aprovada(pedido(259).transacao(1), new Operador());
		assertTrue(r.getMensagens().contains("INJECAO CHAVES#CHAVE DUKPT JA EXISTENTE"), r::toString);
	}
}
