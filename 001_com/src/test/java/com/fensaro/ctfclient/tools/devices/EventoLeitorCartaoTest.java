package com.fensaro.ctfclient.tools.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The event's text goes to logs and audit records, so it carries no track data. */
class EventoLeitorCartaoTest {

	/** Only the event's source. */
	private final LeitorCartao leitor = new LeitorCartao() {
		@Override public void desabilitaTrilha(int numTrilha) { }
		@Override public void habilitaTrilha(int numTrilha) { }
		@Override public void habilita() { }
		@Override public void desabilita() { }
		@Override public void liberaRecursos() { }
	};

	@Test
	void textoDoEventoMascaraAsTrilhas() {
		EventoLeitorCartao evento = new EventoLeitorCartao(leitor, "", ";4761739001010010=2812?", "", false, 0);

		assertEquals("_$_;****************=****?_$_", evento.getRepresentacaoString());
		assertEquals("EventoLeitorCartao: [, ;****************=****?, , false]", evento.toString());
	}
}
