/*
 * Checks that a peripheral configuration set refuses a second entry with a name it already holds.
 */
package com.fensaro.ctfclient.tools.devices.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensaro.ctfclient.excecoes.ExcecaoObjetoJaExistente;

import org.junit.jupiter.api.Test;

class ConjuntoConfPerifericoTest {

	@Test
	void nomeJaIncluidoEhRecusado() throws Exception {
		ConjuntoConfPeriferico conjunto = new ConjuntoConfPeriferico();
		conjunto.inclui(new ConfPeriferico("TECLADO_PC"));
		assertThrows(ExcecaoObjetoJaExistente.class, () -> conjunto.inclui(new ConfPeriferico("TECLADO_PC")));
		// The refused inclusion leaves the set unchanged at one entry.
		assertEquals(1, conjunto.tamanho());
	}
}
