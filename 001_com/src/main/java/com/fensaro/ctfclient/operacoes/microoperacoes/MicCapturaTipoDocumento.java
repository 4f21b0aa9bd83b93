/*
 * Decides the document type stored in the shared EntradaApiTefC. It tries, in order, a value
 * already stored there, then the integration input, and finally an operator menu. A positive
 * stored type ends at once with FILLED. Integration input can supply type 1 or 2, or record an
 * integration error in the context and return ERROR_AC. Otherwise the operator picks CPF or CNPJ,
 * and the returned constant tells the caller which path was taken.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoDocumento {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR_AC = "ERROR_AC";

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// Any value above zero counts as already captured, so running the step again does not
		// overwrite it.
		if (entradaApiTefC.getTipoDocumento() > 0) {
			return FILLED;
		}

		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			if (Contexto.getContexto().getEntradaIntegracao().isTipoDocumentoCtrl()) {
				// Only 1 and 2 are accepted and copied unchanged; for example 0 or 3 records
				// TIPO_DOCUMENTO_INVALIDO and returns ERROR_AC.
				if (Contexto.getContexto().getEntradaIntegracao().getTipoDocumento() == 1
						|| Contexto.getContexto().getEntradaIntegracao().getTipoDocumento() == 2) {
					entradaApiTefC.setTipoDocumento(Contexto.getContexto().getEntradaIntegracao().getTipoDocumento());
					return SUCESS;
				} else {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.TIPO_DOCUMENTO_INVALIDO, "TIPO DE DOCUMENTO INVALIDO"));
					return ERROR_AC;
				}
			} else if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.TIPO_DOCUMENTO_INVALIDO, "TIPO DE DOCUMENTO AUSENTE"));
				return ERROR_AC;
			}
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPDOC_TITLE), true);
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPDOC_CPF), "1"));
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPDOC_CNPJ), "2"));

		int opcao = perifericos.imprimeMenu(layoutMenu);
		// A result of -1 from the menu is treated as the operator cancelling, and no type is
		// stored.
		if (opcao == -1) {
			return USER_CANCEL;
		}
		// menu option 1 (CPF) stores document type 2, option 2 (CNPJ) stores type 1
		switch (opcao) {
		case 1:
			entradaApiTefC.setTipoDocumento(2);
			break;
		case 2:
			entradaApiTefC.setTipoDocumento(1);
			break;
		}
		// Any option other than 1 or 2 leaves the type unset but still returns SUCESS.
		return SUCESS;
	}
}
