/*
 * Lets the operator pick a generic operation type from a three-item menu when the context has
 * none. The chosen operation's description is stored as the context's operation type. A type that
 * is already set returns FILLED, a cancelled menu returns USER_CANCEL, and otherwise the method
 * returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicMenuTransacoesGenericas {

	public static final String SUCESS ="SUCESS";
	public static final String USER_CANCEL ="USER_CANCEL";
	public static final String FILLED ="FILLED";

	private static final String MSG_TITLE = "SELECIONE A OPERACAO";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		// A null or whitespace-only type counts as unset, so the menu is shown.
		if (Contexto.getContexto().getTipoOperacao() != null && ! Contexto.getContexto().getTipoOperacao().trim().equals("")){
			return FILLED;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();

		LayoutMenu layoutMenu = new LayoutMenu(MSG_TITLE, true);

		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.MENTRAGEN_OPCAO_CREDITO_GENERICO), "1"));
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.MENTRAGEN_OPCAO_DEBITO_GENERICO), "2"));
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.MENTRAGEN_OPCAO_OUTRAS_TRANSACOES), "3"));

		int opcao = perifericos.imprimeMenu(layoutMenu);

		// A menu result of -1 means the operator cancelled, and no type is stored.
		if (opcao == -1) return USER_CANCEL;

		// Options 1 to 3 map to generic credit, generic debit and other transactions. Any other
		// returned value leaves the type unset but still returns SUCESS.
		switch (opcao) {
			case 1:
				Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO_GENERICO.getDescription());
				break;
			case 2:
				Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DEBITO_GENERICO.getDescription());
				break;
			case 3:
				Contexto.getContexto().setTipoOperacao(OperationEnum.OP_OUTRAS_TRANSACOES.getDescription());
				break;
		}

		return SUCESS;
	}	

}
