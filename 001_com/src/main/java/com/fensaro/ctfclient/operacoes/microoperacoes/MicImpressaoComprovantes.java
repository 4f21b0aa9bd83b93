/*
 * Shows the receipts in a dialog and maps the operator's choice to a result code. It returns
 * SUCESS_CONFIRMACAO at once when the API output has no receipt, and USERCANCEL when either copy
 * is missing. Otherwise it shows a printing message and joins the copies named in the context's
 * print options into one text. It then resets those options and opens the dialog.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.ExibeDialog;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicImpressaoComprovantes {

	public static final String SUCESS_IMPRIME = "SUCESS_IMPRIME";
	public static final String SUCESS_DESFAZ = "SUCESS_DESFAZ";
	public static final String SUCESS_CONFIRMACAO = "SUCESS_CONFIRMACAO";
	public static final String SUCESS_SEM_CUPOM = "SUCESS_SEM_CUPOM";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERRO = "ERRO";

	private final String SEPARATOR = "--------------------------------------";


	public MicImpressaoComprovantes() {
	}

	public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		if (!Contexto.getContexto().getSaidaApiTefC().isCupomPresente()) {
			return SUCESS_CONFIRMACAO;
		}

		// A missing customer or merchant coupon ends the operation as USERCANCEL.
		if (Contexto.getContexto().getCupomCliente() == null
				|| Contexto.getContexto().getCupomLojista() == null) {
			return USERCANCEL;
		}

		ControladorPerifericos perifericos = dado.getPerifericos();

		LayoutDisplay displayModel = null;

		// A reprint subprocess gets the one-argument LayoutDisplay; every other flow also passes
		// 0L and 1.
		if(Contexto.getContexto().getSubProcess() instanceof  ProcessReimpressaoComprovante){
			displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.IMPCOM_PRINTING));
		} else {
			displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.IMPCOM_PRINTING), 0L, 1);
		}

		perifericos.imprimeDisplay(displayModel);

		ContextoCTFClient contexto = Contexto.getContexto();
		String textoImpressao = "";

		String[] buffer = null;

		// Copies are appended in print-option order, each followed by a blank line, and only the
		// first gets the dashed separator; for example, options {2, 1} give merchant lines, the
		// separator, then customer lines.
		for(int i = 0; i < Contexto.getContexto().getOpcoesImpressao().length; i++){

			// 1 = via do cliente, 2 = via do lojista
			switch (Contexto.getContexto().getOpcoesImpressao()[i]) {
				case 1:
					buffer = contexto.getCupomCliente().getLinhas();
					break;

				case 2:
					buffer = contexto.getCupomLojista().getLinhas();
					break;
			}

			for (int j = 0; j < buffer.length; j++) {
				textoImpressao += buffer[j] + "\n";
			}

			textoImpressao += "\n";

			if(i==0){
				textoImpressao += SEPARATOR;
				textoImpressao += "\n\n";
			}
		}

		// The reset happens after the text is built, so the next call starts with customer then
		// merchant, whatever order this call used.
		Contexto.getContexto().setOpcoesImpressao(new int[] {1, 2});

		ExibeDialog dlg = new ExibeDialog();
		dlg.setTitle("Comprovantes");
		dlg.setTextResumo(textoImpressao);
		dlg.show();

		// Option 1 prints, 2 confirms and 3 undoes; any other value yields ERRO.
		if(dlg.getOption() == 1) {
			return SUCESS_IMPRIME;
		} else if(dlg.getOption() == 2) {
			return SUCESS_CONFIRMACAO;
		} else if(dlg.getOption() == 3){
			return SUCESS_DESFAZ;
		} else {
			return ERRO;
		}
	}
}
