/*
 * Runs a credit financing query when the API output asks for one, and only for a PlanoAPrazo plan,
 * then shows the first returned instalment for the customer to confirm. execute builds a
 * ProcessConsultaFinanciamentoCredito from the input's integration data, amount, card and plan,
 * and runs it under the caller's process id. It then reads the sub-process state and output.
 * Results are string codes: UNECESSARY when no query applies, SUCESS, USERCANCEL, or ERRO. On ERRO
 * from a failed query, the sub-process output is copied back into the input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.entrada.IConsultaFinanciamento;
import com.fensaro.ctfclient.operacoes.model.PlanoAPrazo;
import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicConsultaFinanciamento {

    private Logger logger = CTFClientLogger.getCTFClient();
    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";
    public static final String USERCANCEL = "USERCANCEL";
    public static final String UNECESSARY = "UNECESSARY";

    public String execute(IConsultaFinanciamento dados) {

        if (dados.getSaidaApiTef() != null && dados.getSaidaApiTef().isConsultaFinanciamento()) {

            if (!(dados.getPlano() instanceof PlanoAPrazo)) {
                logger.warn("consulta disponivel apenas para plano a prazo");
                return UNECESSARY;
            }

            ProcessManager processManager = ProcessManager.getInstance();
            ProcessConsultaFinanciamentoCredito process = new ProcessConsultaFinanciamentoCredito(dados.getEntradaIntegracao(),dados.getValorTransacao(), dados.getCartao(), dados.getPlano());
            try {

                processManager.subProcess(dados.getIdProcess(), process);
                // estados do processo: 0 = sucesso, 2 = aviso, 3 = cancelado pelo usuario
                if ((process.getState() == Process.STATE_SUCESS || process.getState() == Process.STATE_PROCESSING) && process.getSaidaApiTef() != null && process.getSaidaApiTef().getRetorno() == 0) {
                    List parcelas = process.getConsultaParcelas();
                    // With a null or empty instalment list, no screen is shown, yet the result is
                    // still SUCESS.
                    if (parcelas != null && parcelas.size() > 0) {
                        TaxaJuroParcela parcela = (TaxaJuroParcela) parcelas.iterator().next();
                        // Grouped, two-decimal format using the default locale's symbols; for
                        // example, 1234.5 shows as 1,234.50 under an English locale.
                        DecimalFormat formatNumber = new DecimalFormat("#,##0.00");
                        // The instalment number is padded to two characters with '0'.
                        String parcelaFormatada = StringUtil.completaString(parcela.getNumero() + "", 2, '0', 3);
                        
                        LayoutDisplay display = new LayoutDisplay();
                        
                        display.addLinha(new Linha("CONFIRME OS DADOS DO FINANCIAMENTO"));
                    	display.addLinha(new Linha("QTDE PARCELAS: " + parcelaFormatada , 0 ,1));
                    	display.addLinha(new Linha("VALOR PARCELA: " + formatNumber.format(parcela.getValor())));
                    	display.addLinha(new Linha("TAXA JUROS: " + formatNumber.format(parcela.getTaxaJuros())));
                    	display.addLinha(new Linha("VALOR TOTAL: " + formatNumber.format(parcela.getValorTotal())));
                        ControladorPerifericos perifericos = dados.getPerifericos();
                        // The customer's answer on this screen is not read here; SUCESS is
                        // returned after it either way.
                        perifericos.confirmaDado(display);
                    }
                    
                    return SUCESS;
                } else if (process.getState() == Process.STATE_USER_CANCEL) {
                    return USERCANCEL;
                }
                // Copies the failed sub-process output, which may be null, into the input so the
                // caller can see why the query failed.
                dados.setSaidaApiTef(process.getSaidaApiTef());
                return ERRO;
            } catch (Exception e) {
                // Exceptions are logged and reported as ERRO, and the input's API output is left
                // unchanged.
                logger.log(Level.ERROR, e.getMessage(), e);
                return ERRO;
            }


        }
        return UNECESSARY;
    }
}
