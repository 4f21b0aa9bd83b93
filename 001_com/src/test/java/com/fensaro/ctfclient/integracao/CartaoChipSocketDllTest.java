package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Chip cards over the socket integration (dll): the program loads the stand-in server's EMV tables
 * (stubs/apiwebctf/tabelas-emv.txt, a credit and a debit AID) into the pinpad, reads the inserted
 * card through its chip path and sends the card's EMV data; the server's answer finishes the chip.
 */
class CartaoChipSocketDllTest {

	private static final String CARTAO = "numero=4761739001010010\nvalidade=12/28\nportador=JOSE DA SILVA\nmodo=chip\nsenha=1234\n";

	@TempDir
	static Path home;

	static ServicoCTFClient servico;
	static PosSocketClient pos;

	@BeforeAll
	static void inicia() throws Exception {
		servico = ServicoCTFClient.inicia(home, Map.of(), CARTAO + "aid=A0000000031010\n");
		pos = servico.pos();
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
	}

	private static int chipsFinalizados() {
		return servico.log().split("\\[finishChip\\] -> SUCESS_APROVADA", -1).length - 1;
	}

	private static Resposta vendaChip(int operacao, long valor) throws Exception {
		int antes = chipsFinalizados();
		Resposta r = pos.envia(pedido(operacao).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, valor));
		assertEquals(0, r.getRetorno(), r::toString);
		assertEquals(valor, r.getValor());
		assertEquals("476173******0010", r.getCartao());
		assertTrue(servico.log().contains("CARGA DE TABELA NO PIN EFETUADA COM SUCESSO"));
		// the card approved the server's answer in its second GENERATE AC
		assertEquals(antes + 1, chipsFinalizados());
		assertEquals(0, pos.envia(pedido(6).transacao(1)).getRetorno());
		return r;
	}

	@Test
	void vendaCreditoComCartaoChip() throws Exception {
		servico.trocaCartao(CARTAO + "aid=A0000000031010\n");
		vendaChip(112, 4321);
	}

	@Test
	void vendaDebitoComCartaoChipESenha() throws Exception {
		servico.trocaCartao(CARTAO + "aid=A0000000032010\n");
		Resposta r = vendaChip(101, 2750);
		assertTrue(r.getMensagens().contains("DEBITO A VISTA"), r::toString);
	}
}
