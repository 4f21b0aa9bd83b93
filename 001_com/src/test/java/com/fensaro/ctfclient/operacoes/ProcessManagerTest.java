package com.fensaro.ctfclient.operacoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProcessManagerTest {

	/** Ordem em que as micro-operacoes rodaram. */
	static final List<String> executadas = new ArrayList<String>();

	/** Retorno da segunda micro-operacao do processo de teste. */
	static String retornoSegundo;

	/** Destino do OK da terceira micro-operacao. */
	static String destinoTerceiro;

	/** Micro-operacao de teste: anota o nome e devolve o retorno dado. */
	static class Passo implements IExecutable {
		private final String nome;
		private final String retorno;

		Passo(String nome, String retorno) {
			this.nome = nome;
			this.retorno = retorno;
		}

		@Override
		public String execute(Process dados) {
			executadas.add(nome);
			return retorno;
		}
	}

	/** Criada pelo construtor sem argumentos, como as actions sem fornecedor. */
	public static class PassoSemFornecedor implements IExecutable {
		@Override
		public String execute(Process dados) {
			executadas.add("semFornecedor");
			return "OK";
		}
	}

	static class ProcessoTeste extends Process {
		ProcessoTeste() {
			super(new ProcessConstructorArguments(null, null));
		}

		@Override
		public void initialize() {
			addAction(new Action("primeiro", Passo.class, () -> new Passo("primeiro", "OK"))
					.addActionForward("OK", "segundo"));
			addAction(new Action("segundo", Passo.class, () -> new Passo("segundo", retornoSegundo))
					.addActionForward("OK", "terceiro")
					.addActionForward("ERRO", STATE_ERROR));
			addAction(new Action("terceiro", PassoSemFornecedor.class)
					.addActionForward("OK", destinoTerceiro));
			addAction(new Action("fim", Passo.class, () -> new Passo("fim", "OK"))
					.addActionForward("OK", END_PROCESS_WITH_SUCCESS));
			setStartKeyAction("primeiro");
		}
	}

	@BeforeEach
	void limpa() {
		executadas.clear();
		retornoSegundo = "OK";
		destinoTerceiro = "fim";
	}

	@Test
	void actionsRodamNaOrdemDosForwardsAteOEstadoFinal() {
		ProcessoTeste processo = new ProcessoTeste();
		ProcessManager.getInstance().process(processo);
		assertEquals(Arrays.asList("primeiro", "segundo", "semFornecedor", "fim"), executadas);
		assertEquals(Process.STATE_SUCESS, processo.getState());
	}

	@Test
	void retornoDeErroParaOProcesso() {
		retornoSegundo = "ERRO";
		ProcessoTeste processo = new ProcessoTeste();
		ProcessManager.getInstance().process(processo);
		assertEquals(Arrays.asList("primeiro", "segundo"), executadas);
		assertEquals(Process.STATE_ERROR, processo.getState());
	}

	@Test
	void retornoSemForwardOuActionInexistenteTerminamEmErro() {
		retornoSegundo = "DESCONHECIDO";
		ProcessoTeste processo = new ProcessoTeste();
		ProcessManager.getInstance().process(processo);
		assertEquals(Arrays.asList("primeiro", "segundo"), executadas);
		assertEquals(Process.STATE_ERROR, processo.getState());

		executadas.clear();
		retornoSegundo = "OK";
		destinoTerceiro = "naoExiste";
		processo = new ProcessoTeste();
		ProcessManager.getInstance().process(processo);
		assertEquals(Arrays.asList("primeiro", "segundo", "semFornecedor"), executadas);
		assertEquals(Process.STATE_ERROR, processo.getState());
		assertInstanceOf(IllegalStateException.class, processo.getErro());
	}

	@Test
	void chaveEDescricaoVemDaClasseDoProcesso() {
		ProcessConstructorArguments args = new ProcessConstructorArguments(null, null);
		ProcessResgatePremio resgate = new ProcessResgatePremio(args);
		assertEquals("254", resgate.getKey());
		assertEquals("Resgate de prêmios", resgate.getDescription());
		// O pagamento PIX e o processo que oculta o QR code sem fechar o pinpad (MicHideQrCode).
		assertEquals("444", new ProcessPixPayment(args).getKey());
		// Um processo sem entrada propria fica com a da superclasse.
		assertEquals("000", new ProcessoTeste().getKey());
	}
}
