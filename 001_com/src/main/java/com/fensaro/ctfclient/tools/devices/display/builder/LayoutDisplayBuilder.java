/*
 * Collects optional settings for a LayoutDisplay through chained setters and applies them in
 * build(). A setting that was never called stays null and is skipped, so the display keeps its own
 * default for it. build() adds the title as the first line and then the operator lines in the
 * order they were given.
 */
package com.fensaro.ctfclient.tools.devices.display.builder;

import br.com.minonia.pattern.Holder;

import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.util.ArrayList;
import java.util.List;

public class LayoutDisplayBuilder {

	public static final String SEPARADOR_LINHA_OPERADOR = "#";

	private Holder<String> titulo;

	private Holder<Integer> delay;

	private Holder<Boolean> cancelarDelay;

	private List<Linha> linhas;

	public LayoutDisplay build() {

		LayoutDisplay layoutDisplay;
		// The flag-taking constructor is only used once cancelarDelay() was called, and it passes
		// 0L with that flag.
		if (cancelarDelay != null) {
            layoutDisplay = new LayoutDisplay(0L, cancelarDelay.value);
		} else {
			layoutDisplay = new LayoutDisplay();
		}
		if (delay != null) {
			// setDelay runs after the constructor, so a delay() value is applied on top of the 0L
			// given when cancelarDelay() was also called.
			layoutDisplay.setDelay(delay.value);
		}

		if (titulo != null) {
			layoutDisplay.addLinha(new Linha(titulo.value));
		}

		if (linhas != null) {
			for (Linha linha : linhas) {
				layoutDisplay.addLinha(linha);
			}
		}

		return layoutDisplay;
	}

	public LayoutDisplayBuilder linhas(String... mensagemOperador) {

		// Passing null clears lines set by an earlier call. A null element inside the array would
		// throw on split.
		if (mensagemOperador == null) {
			linhas = null;
		} else {
			linhas = new ArrayList<Linha>();
			for (String s : mensagemOperador) {
			    // Each "#" starts a new Linha, so "A#B" gives two lines, "A" and "B".
			    for (String subMessage: s.split(SEPARADOR_LINHA_OPERADOR)) {
                    linhas.add(new Linha(subMessage, 0));
			    }
			}
		}
		return this;
	}

	public LayoutDisplayBuilder titulo(String titulo) {

		this.titulo = new Holder<String>(titulo);
		return this;
	}

	public LayoutDisplayBuilder delay(int delay) {

		this.delay = new Holder<Integer>(delay);
		return this;
	}

	public LayoutDisplayBuilder cancelarDelay() {

		this.cancelarDelay = new Holder<Boolean>(true);
		return this;
	}
}
