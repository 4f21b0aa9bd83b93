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
 * The transaction families beyond credit and debit over the TCP socket integration in
 * dll mode, end to end from the service's start, with the payment-library and pinpad stand-ins:
 * one operation of each family, the POS answering the prompts.
 */
class OutrasTransacoesSocketDllTest {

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

	private static String hoje() {
		return LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyy"));
	}

	/** Voucher 106: the card's products in the menu, the sale of the one chosen. */
	@Test
	void vendaVoucherDoProdutoEscolhidoNoMenu() throws Exception {
		Resposta r = aprovada(venda(106, 1500), new Operador().escolhe("VOUCHER ALIMENTACAO"));
		assertTrue(r.getTelas().stream().anyMatch(t -> t.contains("VOUCHER REFEICAO") && t.contains("VOUCHER ALIMENTACAO")
				&& !t.contains("VOUCHER CULTURA")), r.getTelas()::toString);
		assertEquals(1500, r.getValor());
		assertTrue(r.getMensagens().contains("VOUCHER ALIMENTACAO"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** A bank slip's typed line (47 digits): R$ 1,00. */
	static final String LINHA_TITULO = "00190500954014481606906809350314337370000000100";

	static Operador digitaLinhaTitulo(Operador operador, String linha) {
		return operador.digita("7344", "0" + linha.substring(0, 10)).digita("7347", linha.substring(10, 21))
				.digita("7348", linha.substring(21, 32)).digita("7349", linha.substring(32, 33))
				.digita("7350", linha.substring(33));
	}

	/** Bank slip payment by its typed line, in cash: the slip's amount paid. */
	@Test
	void pagamentoTituloPelaLinhaDigitada() throws Exception {
		Resposta r = aprovada(pedido(153).transacao(1), digitaLinhaTitulo(new Operador(), LINHA_TITULO).escolhe("DINHEIRO"));
		assertEquals(100, r.getValor());
		assertTrue(r.getMensagens().contains("PAGAMENTO DE TITULO"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Cheque query: the cheque's data typed, the holder's CPF. */
	@Test
	void consultaCheque() throws Exception {
		Resposta r = aprovada(venda(129, 25000), new Operador().digita("7022", hoje()).digita("7023", "001").digita("7024", "1234")
				.digita("7334", "123456").digita("7021", "000123").digita("7028", "001").escolhe("CPF")
				.digita("7335", "11144477735").digita("7336", "11").digita("7337", "33334444"));
		assertTrue(r.getMensagens().contains("CONSULTA CHEQUE"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Reprint of another coupon, named by its date and NSU. */
	@Test
	void reimpressaoDeOutroComprovante() throws Exception {
		Resposta venda = aprovada(venda(112, 1234), new Operador());
		aprovada(pedido(6).transacao(1), new Operador());
		Resposta r = aprovada(pedido(229).transacao(1), new Operador().digita("7161", hoje()).digita("7012", venda.getNsuCTF()));
		assertTrue(r.getMensagens().contains("REIMPRESSAO"), r::toString);
	}

	/** A typed line with a wrong check digit in its first field is refused and asked again. */
	@Test
	void linhaDigitadaComDigitoErradoRecusada() throws Exception {
		String errada = LINHA_TITULO.substring(0, 9) + "0" + LINHA_TITULO.substring(10);
		Resposta r = pos.envia(pedido(153).transacao(1), new Operador().digita("7344", "0" + errada.substring(0, 10)).desiste("7344")
				.escolhe("SIM"));
		assertTrue(r.getRetorno() != 0, r::toString);
		assertEquals(List.of("CODIGO DE BARRAS - BLOCO 1", "CODIGO INVALIDO", "CODIGO DE BARRAS - BLOCO 1", "OPERACAO CANCELADA?"),
				r.getTelas().subList(r.getTelas().indexOf("CODIGO DE BARRAS - BLOCO 1"), r.getTelas().indexOf("OPERACAO CANCELADA?") + 1),
				r.getTelas()::toString);
	}

	/** Cash withdrawal with the debit card: the PIN on the pinpad, the amount withdrawn. */
	@Test
	void saqueDebitoComASenha() throws Exception {
		Resposta r = aprovada(venda(246, 5000), new Operador());
		assertEquals(246, r.getOperacao());
		assertEquals(5000, r.getValor());
		assertTrue(r.getMensagens().contains("SAQUE DEBITO"), r::toString);
		assertTrue(r.getTelas().contains("AGUARDE A SENHA"), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Card unlock: the issuer's unlock code and the holder's CPF typed for the card read. */
	@Test
	void desbloqueioCartao() throws Exception {
		Resposta r = aprovada(pedido(413).transacao(1), new Operador().digita("7434", "0100").digita("7335", "11144477735"));
		assertEquals(413, r.getOperacao());
		assertTrue(r.getMensagens().contains("DESBLOQUEIO CARTAO"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** IATA credit sale in cash: the fare, its boarding and service fees typed, all three paid. */
	@Test
	void vendaCreditoIataComAsTaxas() throws Exception {
		Resposta r = aprovada(venda(115, 50000), new Operador().digita("7047", "2500").digita("7034", "1500"));
		assertEquals(50000, r.getValor());
		assertTrue(r.getMensagens().containsAll(List.of("CREDITO IATA", "TAXA EMBARQUE R$ 25,00", "TAXA SERVICO R$ 15,00",
				"TOTAL R$ 540,00")), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Deposit with the card read, and deposit in an account to the beneficiary's document typed. */
	@Test
	void depositoComCartaoEEmConta() throws Exception {
		Resposta r = aprovada(venda(340, 5000), new Operador());
		assertTrue(r.getMensagens().contains("DEPOSITO COM CARTAO") && r.getTelas().contains("INSIRA OU PASSE O CARTAO"), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
		r = aprovada(venda(264, 7000), new Operador().digita("7283", "11144477735"));
		assertEquals(7000, r.getValor());
		assertTrue(r.getMensagens().containsAll(List.of("DEPOSITO EM CONTA", "BENEFICIARIO 11144477735")), r::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}

	/** Loan: its simulation (the installments typed) shows the terms; the loan in those terms, with the PIN. */
	@Test
	void simulacaoEEmprestimoNosTermosSimulados() throws Exception {
		List<String> termos = List.of("12 PARCELAS DE R$ 100,40", "JUROS 2,99% AO MES", "TOTAL A PAGAR R$ 1.204,80");
		Resposta simulacao = aprovada(venda(342, 100000), new Operador().digita("7008", "12"));
		assertTrue(simulacao.getMensagens().containsAll(termos), simulacao::toString);
		Resposta r = aprovada(venda(341, 100000).campo(CampoLinha2Enum.NUMERO_PARCELAS, 12), new Operador());
		assertEquals(100000, r.getValor());
		assertTrue(r.getMensagens().contains("EMPRESTIMO") && r.getMensagens().containsAll(termos), r::toString);
		assertTrue(r.getTelas().contains("AGUARDE A SENHA"), r.getTelas()::toString);
		aprovada(pedido(6).transacao(1), new Operador());
	}
}
