/*
 * Shows a two-item cheque menu, runs the cheque query subprocess for the chosen item under the
 * calling process and maps its state to a result string. Both items run ProcessConsultaCheque; the
 * choice only sets which operation description it receives.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCheque;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

public class MicTefIPOperacaoCheque {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    public static final String ERROR_AC = "ERROR_AC";

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        ControladorPerifericos perifericos = dados.getPerifericos();

        LayoutMenu layoutMenu = new LayoutMenu("OPERACOES COM CHEQUE", true);
        layoutMenu.addItem(new ItemMenu("CONSULTA CHEQUE", "1"));
        layoutMenu.addItem(new ItemMenu("GARANTIA DE CHEQUE", "2"));

        // Returns -1 when the user cancels; otherwise the branches below compare the selection
        // with 1 and 2.
        int opcao = perifericos.imprimeMenu(layoutMenu);
        String operacao = "";

        if (opcao == -1) {
            return USER_CANCEL;
        }

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        ProcessManager processManager = ProcessManager.getInstance();

        if (opcao == 1) {
            operacao = OperationEnum.OP_CONSULTA_CHEQUE.getDescription();
        } else if (opcao == 2) {
            operacao = OperationEnum.OP_GARANTIA_CHEQUE.getDescription();
        }

        // The transaction number is read from the same integration input object that is also
        // passed whole.
        var processConsultaCheque = new ProcessConsultaCheque(dados.getProcessConstructorArguments(), entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operacao);
        processConsultaCheque.setParent(dados);
        // Runs under the caller's process id with the caller as parent, and the caller's error is
        // then replaced by the subprocess error.
        processManager.subProcess(dados.getIdProcess(), processConsultaCheque);
        dados.setErro(processConsultaCheque.getErro());

        // A cancel inside the subprocess returns USER_CANCEL_INTERNAL, which keeps USER_CANCEL for
        // a cancel at this menu; a state matching none of the four checks returns SUCCESS.
        if (processConsultaCheque.getState() == Process.STATE_ERROR) {
            return ERROR;
        } else if (processConsultaCheque.getState() == Process.STATE_SUCESS) {
            return SUCCESS;
        } else if (processConsultaCheque.getState() == Process.STATE_USER_CANCEL) {
            return USER_CANCEL_INTERNAL;
        }else if (processConsultaCheque.getState() == Process.STATE_ERROR_INTEGRATOR_AC) {
            return ERROR_AC;
        }
        return SUCCESS;
    }
}
