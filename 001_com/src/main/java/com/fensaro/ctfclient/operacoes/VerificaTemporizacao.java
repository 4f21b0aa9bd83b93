/*
 * Runs a thread that waits about delay milliseconds in 100 ms steps, then sends an "ENTRA"
 * keyboard event to the given EntradaDeDados unless cancelaTemporizacao has cleared the volatile
 * flag, which is checked after each step and before sending.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.tools.devices.EntradaDeDados;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;

public class VerificaTemporizacao extends Thread {

	private EntradaDeDados entradaDeDados;

	private long delay;

	private volatile boolean habilitado;

	public VerificaTemporizacao(EntradaDeDados entradaDeDados, long delay) {
		this.entradaDeDados = entradaDeDados;
		this.delay = delay;
		habilitado = true;
	}

	@Override
	public void run() {
		int contSleep = 0;
		int tempo;

		// The wait rounds up to whole 100 ms steps, so a delay of 250 gives three sleeps, or 300
		// ms.
		while (contSleep < delay && isHabilitado()) {
			tempo = 100;
			try {
				Thread.sleep(tempo);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			contSleep = contSleep + tempo;

		}
		if (isHabilitado()) {
			EventoTeclado ev = new EventoTeclado("", "ENTRA", 0);
			entradaDeDados.eventoOcorrido(ev);
		}
	}

	private boolean isHabilitado() {
		return habilitado;
	}

	public void cancelaTemporizacao() {
		habilitado = false;
	}

}
