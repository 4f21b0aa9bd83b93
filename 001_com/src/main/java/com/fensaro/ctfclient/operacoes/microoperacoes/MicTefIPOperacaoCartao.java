/*
 * Shows a payment-method menu, runs the chosen payment flow as a subprocess of the calling process
 * and converts its final state into a result string. Credit, debit, pre-authorization and Pix are
 * always listed; QR code, Resgate Facil and fidelity miles appear only when this terminal's
 * start-of-day data enables them. Each branch follows the same order: save the operation code of
 * the shared integration input, set the code for the chosen flow, run the subprocess with the
 * caller as parent, copy its error to the caller, then restore the saved code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MicTefIPOperacaoCartao {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    public static final String ERROR_AC = "ERROR_AC";

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        ControladorPerifericos perifericos = dados.getPerifericos();
        // The menu labels are also the dispatch keys below, so a label must match exactly between
        // options and the if-chain.
        String OP_MENU_CREDITO = "CREDITO";
        String OP_MENU_DEBITO = "DEBITO";
        String OP_QR_CODE_PAYMENT = "PAGAMENTO QR CODE";
        String OP_MENU_PRE_AUTORIZACAO = "PRE-AUTORIZACAO";
        String OP_MENU_RESGATE_FACIL = "RESGATE FACIL";
        String OP_MENU_RESGATE_FIDELIDADE_MILHAS = "RESGATE FIDELIDADE MILHAS";
        String OP_MENU_PIX_PAYMENT = "PAGAMENTO PIX";


        // requireNonNull throws NullPointerException if no configuration controller instance
        // exists; the establishment, store and terminal from its config identify the terminal
        // whose start-of-day data is looked up.
        ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        IdentTerminal identTerminal = new IdentTerminal(confCTFClient.getEstabelecimento(), confCTFClient.getLoja(), confCTFClient.getTerminal());
        DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);

        // All optional entries default to off, so when no start-of-day data is found the menu
        // shows only the four fixed entries.
        boolean isResgateFacil = false;
        boolean isResgateFidelidadeMilhas = false;
        boolean enableQrCode = false;

        if(dadosInicioDia !=null){
            isResgateFacil = dadosInicioDia.isResgateFacil();
            isResgateFidelidadeMilhas = dadosInicioDia.isResgateFidelidadeMilhas();
            enableQrCode = dadosInicioDia.isQrCode();
        }

        // Insertion order is the on-screen order, and optional items are inserted between fixed
        // ones, so positions are not stable.
        List<String> options = new ArrayList<>();
        options.add(OP_MENU_CREDITO);
        options.add(OP_MENU_DEBITO);
        if (enableQrCode) options.add(OP_QR_CODE_PAYMENT);
        options.add(OP_MENU_PRE_AUTORIZACAO);
        if(isResgateFacil) options.add(OP_MENU_RESGATE_FACIL);
        if(isResgateFidelidadeMilhas) options.add(OP_MENU_RESGATE_FIDELIDADE_MILHAS);
        options.add(OP_MENU_PIX_PAYMENT);

        // The result is used as an index into options, or is -1 when the user cancels, which is
        // the only path that returns USER_CANCEL.
        int opcao = perifericos.showSingleChoiceMenu(dados, "MEIO DE PAGAMENTO", options);
        if (opcao == -1) {
            return USER_CANCEL;
        }

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        ProcessManager processManager = ProcessManager.getInstance();
        // Stays -1 if the selected label matches no branch, and the mapping at the end treats that
        // as SUCCESS.
        int state = -1;

        // Dispatch uses the label because the index shifts with the enabled options: with QR code
        // and both redemption items off the list is CREDITO, DEBITO, PRE-AUTORIZACAO, PAGAMENTO
        // PIX, so index 2 is pre-authorization, while with QR code on index 2 is PAGAMENTO QR
        // CODE.
        String itemMenu = options.get(opcao);
        if (itemMenu.equals(OP_MENU_CREDITO)) {
            // The caller's operation code is saved before OP_CREDITO_GENERICO replaces it, so it
            // can be restored after the subprocess returns.
            int operacaoAtual = Contexto.getContexto().getEntradaIntegracao().getOperacao();
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_CREDITO_GENERICO.getKey());
            // Transaction number, amount and receipt number are read from entradaIntegracao, the
            // same object held by the context.
            var processCredito = new ProcessTransacoesGenericas(dados.getProcessConstructorArguments(),
                    entradaIntegracao.getNumeroTransacao(),
                    entradaIntegracao.getValorTransacao(),
                    entradaIntegracao.getNumeroCupom(),
                    OperationEnum.OP_CREDITO_GENERICO.getDescription(),
                    OrigemTransacaoEnum.DEFAULT);
            // The caller becomes the parent, and after the run the caller's error is overwritten
            // with whatever the subprocess reports.
            processCredito.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processCredito);
            dados.setErro(processCredito.getErro());
            // If subProcess ends by throwing, this restore is not reached and the flow's operation
            // code stays on the integration input.
            Contexto.getContexto().getEntradaIntegracao().setOperacao(operacaoAtual);
            state = processCredito.getState();
        } else if (itemMenu.equals(OP_MENU_DEBITO)) {
            int operacaoAtual = Contexto.getContexto().getEntradaIntegracao().getOperacao();
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_DEBITO_GENERICO.getKey());
            var processDebito = new ProcessTransacoesGenericas(dados.getProcessConstructorArguments(),
                    entradaIntegracao.getNumeroTransacao(),
                    entradaIntegracao.getValorTransacao(),
                    entradaIntegracao.getNumeroCupom(),
                    OperationEnum.OP_DEBITO_GENERICO.getDescription(),
                    OrigemTransacaoEnum.DEFAULT);
            processDebito.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processDebito);
            dados.setErro(processDebito.getErro());
            Contexto.getContexto().getEntradaIntegracao().setOperacao(operacaoAtual);
            state = processDebito.getState();
        }else if (itemMenu.equals(OP_QR_CODE_PAYMENT)) {
            int currentOp = Contexto.getContexto().getEntradaIntegracao().getOperacao();
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_QR_CODE_GENERICO.getKey());
            // The QR code and pre-authorization flows receive the whole entradaIntegracao object,
            // which already carries the operation code set just above.
            var reroute = new ProcessQrCodeGenerico(dados.getProcessConstructorArguments(), entradaIntegracao);
            reroute.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), reroute);
            dados.setErro(reroute.getErro());
            Contexto.getContexto().getEntradaIntegracao().setOperacao(currentOp);
            state = reroute.getState();
        } else if (itemMenu.equals(OP_MENU_PRE_AUTORIZACAO)) {
            int operacaoAtual = Contexto.getContexto().getEntradaIntegracao().getOperacao();
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_PRE_AUT_CRED_GENERICO.getKey());
            ProcessPreAutorizacao processPreAutorizacao = new ProcessPreAutorizacao(dados.getProcessConstructorArguments(), entradaIntegracao);
            processPreAutorizacao.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processPreAutorizacao);
            dados.setErro(processPreAutorizacao.getErro());
            Contexto.getContexto().getEntradaIntegracao().setOperacao(operacaoAtual);
            state = processPreAutorizacao.getState();
        } else if (itemMenu.equals(OP_MENU_RESGATE_FACIL)) {
            // Only this branch also sets the context operation type, and it is not restored
            // afterwards.
            Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_FACIL.getDescription());
            int operacaoAtual = Contexto.getContexto().getEntradaIntegracao().getOperacao();
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_RESGATE_FACIL.getKey());
            ProcessResgateFacil processResgateFacil = new ProcessResgateFacil(dados.getProcessConstructorArguments(), entradaIntegracao.getNumeroTransacao());
            processResgateFacil.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processResgateFacil);
            dados.setErro(processResgateFacil.getErro());
            Contexto.getContexto().getEntradaIntegracao().setOperacao(operacaoAtual);
            state = processResgateFacil.getState();
        }else if(itemMenu.equals(OP_MENU_RESGATE_FIDELIDADE_MILHAS)){
            int operacaoAtual = Contexto.getContexto().getEntradaIntegracao().getOperacao();
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getKey());
            // Uses the fidelity pricing operation for both the operation code and the description
            // passed to the subprocess.
            ProcessFidelidadeMilhas processFidelidadeMilhas = new ProcessFidelidadeMilhas(dados.getProcessConstructorArguments(), entradaIntegracao, OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription());
            processFidelidadeMilhas.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processFidelidadeMilhas);
            dados.setErro(processFidelidadeMilhas.getErro());
            Contexto.getContexto().getEntradaIntegracao().setOperacao(operacaoAtual);
            state = processFidelidadeMilhas.getState();
        }else if(itemMenu.equals(OP_MENU_PIX_PAYMENT)){
            int currentOp = Contexto.getContexto().getEntradaIntegracao().getOperacao();
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_PIX_PAYMENT.getKey());
            // Unlike the other branches, the Pix flow is built from the constructor arguments
            // alone.
            var reroute = new ProcessPixPayment(dados.getProcessConstructorArguments());
            reroute.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), reroute);
            dados.setErro(reroute.getErro());
            Contexto.getContexto().getEntradaIntegracao().setOperacao(currentOp);
            state = reroute.getState();
        }

        // Raw state values map as 1 to ERROR, 0 to SUCCESS, 3 to USER_CANCEL_INTERNAL and 6 to
        // ERROR_AC; any other value, including the -1 left when no branch ran, falls through to
        // SUCCESS.
        if (state == 1) {
            return ERROR;
        }else if(state == 0){
            return SUCCESS;
        }else if (state == 3) {
            return USER_CANCEL_INTERNAL;
        }else if(state == 6){
            return ERROR_AC;
        }
        return SUCCESS;
    }
}
