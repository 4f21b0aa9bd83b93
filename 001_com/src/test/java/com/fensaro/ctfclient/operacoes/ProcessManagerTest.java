/*
 * Drives ProcessManager through a four-step test process whose micro-operations record their class
 * names in a shared list. Each step returns a string, and the Action's forwards map that string to
 * the next action's key or to a final state. The static fields retornoSegundo and destinoTerceiro
 * are reset before each test. They change the second step's return and the third step's target, so
 * one process definition covers success, an explicit error, an unmapped return and a forward to an
 * unknown action.
 */
package com.fensaro.ctfclient.operacoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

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

	/** Micro-operacao de teste: anota o nome da classe e devolve OK. */
	public static class Passo implements IExecutable {
		@Override
		public String execute(Process dados) {
			// Uses the runtime subclass's simple name, so Primeiro, Segundo and the others are
			// recorded rather than Passo.
			executadas.add(getClass().getSimpleName());
			return "OK";
		}
	}

	public static class Primeiro extends Passo { }

	/** Devolve retornoSegundo. */
	public static class Segundo extends Passo {
		@Override
		public String execute(Process dados) {
			// Still records Segundo before the chosen return is given.
			super.execute(dados);
			return retornoSegundo;
		}
	}

	public static class Terceiro extends Passo { }

	public static class Fim extends Passo { }

	static class ProcessoTeste extends Process {
		ProcessoTeste() {
			super(new ProcessConstructorArguments(null, null));
		}

		@Override
		public void initialize() {
			addAction(new Action("primeiro", Primeiro.class)
					.addActionForward("OK", "segundo"));
			addAction(new Action("segundo", Segundo.class)
					.addActionForward("OK", "terceiro")
					.addActionForward("ERRO", STATE_ERROR));
			// destinoTerceiro is read when this forward is built, so the tests change it before
			// creating the process.
			addAction(new Action("terceiro", Terceiro.class)
					.addActionForward("OK", destinoTerceiro));
			addAction(new Action("fim", Fim.class)
					.addActionForward("OK", END_PROCESS_WITH_SUCCESS));
			setStartKeyAction("primeiro");
		}
	}

	@BeforeEach
	void limpa() {
		executadas.clear();
		// These defaults give the full path primeiro, segundo, terceiro, fim.
		retornoSegundo = "OK";
		destinoTerceiro = "fim";
	}

	@Test
	void actionsRodamNaOrdemDosForwardsAteOEstadoFinal() {
		ProcessoTeste processo = new ProcessoTeste();
		ProcessManager.getInstance().process(processo);
		assertEquals(Arrays.asList("Primeiro", "Segundo", "Terceiro", "Fim"), executadas);
		assertEquals(Process.STATE_SUCESS, processo.getState());
	}

	@Test
	void retornoDeErroParaOProcesso() {
		retornoSegundo = "ERRO";
		ProcessoTeste processo = new ProcessoTeste();
		ProcessManager.getInstance().process(processo);
		// ERRO is mapped to STATE_ERROR, so terceiro never runs.
		assertEquals(Arrays.asList("Primeiro", "Segundo"), executadas);
		assertEquals(Process.STATE_ERROR, processo.getState());
	}

	@Test
	void retornoSemForwardOuActionInexistenteTerminamEmErro() {
		// DESCONHECIDO has no forward, so the process stops after Segundo with an error state.
		retornoSegundo = "DESCONHECIDO";
		ProcessoTeste processo = new ProcessoTeste();
		ProcessManager.getInstance().process(processo);
		assertEquals(Arrays.asList("Primeiro", "Segundo"), executadas);
		assertEquals(Process.STATE_ERROR, processo.getState());

		executadas.clear();
		retornoSegundo = "OK";
		// This forward names an action that was never added. Terceiro runs, then the lookup fails,
		// and the error kept on the process is an IllegalStateException.
		destinoTerceiro = "naoExiste";
		processo = new ProcessoTeste();
		ProcessManager.getInstance().process(processo);
		assertEquals(Arrays.asList("Primeiro", "Segundo", "Terceiro"), executadas);
		assertEquals(Process.STATE_ERROR, processo.getState());
		assertInstanceOf(IllegalStateException.class, processo.getErro());
	}
}
