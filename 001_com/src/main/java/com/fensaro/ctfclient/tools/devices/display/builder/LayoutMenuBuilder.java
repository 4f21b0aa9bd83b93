/*
 * Builds a LayoutMenu from a title, menu items and optional timeout, default option and
 * finalizing-key settings. Items accumulate in one list across item, itensNumerados and menu
 * calls, so mixing them appends rather than replaces. menu() is a shortcut that splits raw message
 * lines into title lines and numbered options. build() copies each setting into a new LayoutMenu
 * only when it was set and adds the items in insertion order.
 */
package com.fensaro.ctfclient.tools.devices.display.builder;

import br.com.minonia.pattern.Holder;

import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LayoutMenuBuilder {
	private final List<ItemMenu> itens = new ArrayList<ItemMenu>();

	private Holder<Boolean> habilitaTeclaFinalizadora;

	private String titulo[];
	private Long timeout;
	private Integer opcaoPadrao;

	public LayoutMenu build() {
		LayoutMenu layoutMenu = new LayoutMenu();
		if (habilitaTeclaFinalizadora != null) {
			layoutMenu.setHabilitaItemFinalizador(habilitaTeclaFinalizadora.value);
		}

		if (titulo != null) {
			layoutMenu.setTitulo(titulo);
		}

		itens.forEach(layoutMenu::addItem);

		if (timeout != null) {
			layoutMenu.setTimeout(timeout);
		}

		if (opcaoPadrao != null) {
			// The default option is stored as text, so 2 becomes "2" and can match an item number.
			layoutMenu.setOpcaoPadrao(String.valueOf(opcaoPadrao));
		}

		return layoutMenu;
	}

	public LayoutMenuBuilder item(String texto, String numero) {
		itens.add(new ItemMenu(texto, numero, 2));
		return this;
	}

	public LayoutMenuBuilder item(String texto) {
		itens.add(new ItemMenu(texto));
		return this;
	}

	public LayoutMenuBuilder itensNumerados(String... textoItems) {

		for (int i = 0; i < textoItems.length; i++) {
			// Numbers start at 1 from the position in this call, so a second call starts again at
			// "1". A null array throws.
			itens.add(new ItemMenu(textoItems[i], String.valueOf(i + 1)));
		}

		return this;
	}

	public LayoutMenuBuilder titulo(String... titulo) {
		this.titulo = titulo;
		return this;
	}

	public LayoutMenuBuilder timeout(long timeout) {
		this.timeout = timeout;
		return this;
	}

	public LayoutMenuBuilder opcaoPadrao(int opcaoPadrao) {
		this.opcaoPadrao = opcaoPadrao;
		return this;
	}

	public LayoutMenuBuilder habilitaTeclaFinalizadora(boolean habilitaTeclaFinalizadora) {
		this.habilitaTeclaFinalizadora = new Holder<Boolean>(habilitaTeclaFinalizadora);
		return this;
	}

	public LayoutMenuBuilder menu(String[] mensagem, int qtdOpcoes) throws InvalidDataException {

		// At least one line must remain for the title, so 3 lines with qtdOpcoes 3 are rejected. A
		// null array throws NullPointerException instead.
		if (mensagem.length <= qtdOpcoes) {
			throw new InvalidDataException(
					"Fornecido menos linhas do que é necessário para formação desse menu");
		}

		List<String> titulo = new ArrayList<>(Arrays.asList(mensagem).subList(0, mensagem.length - qtdOpcoes));
		this.titulo(titulo.toArray(new String[] {}));

		// the last qtdOpcoes lines are the options, optionally prefixed by "<number>:" or "<number>-"
		int i;
		for (i = mensagem.length - qtdOpcoes; i < mensagem.length; i++) {

			Pattern pattern = Pattern.compile("([0-9]+)\\s*[:-]\\s*(.+)");
			Matcher m = pattern.matcher(mensagem[i]);
			// find() looks anywhere in the line, so digits followed by ":" or "-" in the middle of
			// the text also split it. "3: Sair" gives text "Sair" and number "3".
			if (m.find()) {
				this.item(m.group(2), m.group(1));
			} else {
                // The fallback number is the option's position among the options, so with 4 lines
                // and qtdOpcoes 2, the line at index 3 gets "2".
                this.item(mensagem[i], String.valueOf(i - (mensagem.length - qtdOpcoes) + 1));
			}
		}

		return this;
	}
}
