/*
 * Runs a credit financing lookup as a child process, but only when the API output asks for one and
 * the chosen plan is an installment plan. It then shows the first installment's figures on the
 * peripherals for the customer to confirm. The API output read at the start is put back into the
 * shared context after a success or a user cancel. This way later steps see that object rather
 * than whatever the child left in the context. Outcomes are SUCESS, USERCANCEL and ERRO, plus
 * UNECESSARY when the lookup is skipped.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MicSubProcessConsultaFinanciamento {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String UNECESSARY = "UNECESSARY";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Executa a consulta de financiamento e exibe os dados da primeira parcela para confirmacao.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// A missing API output and a false flag both skip the lookup without creating a child.
		if (saidaApiTefC == null || !saidaApiTefC.isConsultaFinanciamento()) {
			return UNECESSARY;
		}
		
		// A plan that is not an installment plan also returns UNECESSARY, and only a warning is
		// logged.
		if(!isPlanoValido()) {
			logger.warn("consulta disponivel apenas para plano a prazo");
			return UNECESSARY;
		}

		ProcessManager processManager = ProcessManager.getInstance();
		ProcessConsultaFinanciamentoCredito process = new ProcessConsultaFinanciamentoCredito(
				dados.getProcessConstructorArguments());

		// The child runs under the caller's process id, and this call returns only after the child
		// has finished.
		processManager.subProcess(dados.getIdProcess(), process);

		// Somente exibe os dados do financiamento caso a requisição seja bem
		// sucedida. Em caso de cancelamento ou erro, finaliza a consulta.
		if ((process.getState() == Process.STATE_SUCESS || process.getState() == Process.STATE_PROCESSING)
				&& Contexto.getContexto().getSaidaApiTefC() != null
				&& Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			// Reached only when the child ended in success or processing and the context's API
			// output reports return code 0. A success state with a non-zero code falls to ERRO,
			// not USERCANCEL.
			List<TaxaJuroParcela> parcelas = Contexto.getContexto().getParcelas();

			// A missing or empty installment list skips the confirmation screen but still returns
			// SUCESS.
			if (parcelas != null && parcelas.size() > 0) {

				// Only the first installment is shown; any others in the list are ignored here.
				TaxaJuroParcela parcela = parcelas.iterator().next();
				// Groups thousands and keeps two decimals using the default locale's symbols, e.g.
				// 1234.5 becomes 1,234.50 under an English locale.
				DecimalFormat formatNumber = new DecimalFormat("#,##0.00");
				String parcelaFormatada = StringUtil.completaString(parcela.getNumero() + "", 2, '0', 3);
				
				LayoutDisplay display = new LayoutDisplay();
				display.addLinha(new Linha("CONFIRME OS DADOS DO FINANCIAMENTO"));
				display.addLinha(new Linha("QTDE PARCELAS: " + parcelaFormatada, 0, 1));
				display.addLinha(new Linha("VALOR PARCELA: " + formatNumber.format(parcela.getValor())));
				display.addLinha(new Linha("TAXA JUROS: " + formatNumber.format(parcela.getTaxaJuros())));
				display.addLinha(new Linha("VALOR TOTAL: " + formatNumber.format(parcela.getValorTotal())));
				ControladorPerifericos perifericos = dados.getPerifericos();
				perifericos.confirmaDado(display);

			}
			// Puts back the object read at the start, replacing any API output the child stored
			// during the lookup.
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

			return SUCESS;
		} else if (process.getState() == Process.STATE_USER_CANCEL) {
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

			return USERCANCEL;
		} else {
			return ERRO;
		}
	}
	
	/**
	 * Determina se o plano previamente selecionado suporta a consulta de financiamento.
	 * Apenas em planos parcelados é possível a execução deste processo.
	 */
	public boolean isPlanoValido() {
		return Plano.isPlanoParcelado(Contexto.getContexto().getPlano());
	}
}
