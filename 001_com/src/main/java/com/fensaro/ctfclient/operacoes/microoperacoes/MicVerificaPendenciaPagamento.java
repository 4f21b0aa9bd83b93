/*
 * Checks, before an operation goes on, whether a stored transaction is still waiting for
 * confirmation; if one is, it shows that transaction's NSU, date and value on the peripheral
 * display and asks the operator to confirm or undo it. The configuration and the shared Contexto
 * decide whether the check runs and which terminal identity is looked up in PersistService. Only
 * the first record loaded is shown. Choosing to confirm runs a ProcessConfirmacao, and choosing to
 * undo (after a second prompt) runs a ProcessDesfazimento, each as a subprocess of the calling
 * Process. The outcome is then read back from the context's SaidaApiTefC, and the string constant
 * returned tells the caller which path was taken.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacao;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimento;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Objects;

/**
 *
 * Micro operacao que verifica se existe transacao pendente para visualizar a mesma e perguntar ao usuario se deseja confirma-la ou desfaze-la.
 *
 */
public class MicVerificaPendenciaPagamento {
    /**
     * Results of execute: SUCCESS when nothing is pending or the check is skipped, CONFIRMED or
     * NOT_CONFIRMED after a confirmation or undo that succeeded, USER_CANCEL when the operator
     * backs out, and ERROR otherwise, such as when the chosen subprocess ends with a return other
     * than 0 or 13.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String CONFIRMED = "CONFIRMED";
    public static final String NOT_CONFIRMED = "NOT_CONFIRMED";
    public static final String USER_CANCEL = "USER_CANCEL";

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(CTFClientCore.class);

    /**
     * Configuration and identity come from the shared context, while the peripherals, process id,
     * constructor arguments and error slot come from dados; subprocesses are started through
     * ProcessManager under dados.getIdProcess().
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        final ConfCTFClient config =
                Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        // When confirmation/undo is turned off in the configuration, nothing is loaded or shown.
        if (!config.isConfirmarDesfazimento()) return SUCCESS;

        ContextoCTFClient contexto = Contexto.getContexto();
        EntradaCTFClientCtrl entradaIntegracao = contexto.getEntradaIntegracao();
        final boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
        final boolean multiEC = config.isMultiEC();

        int operacao;
        IdentTerminal identTerminal;

        // In multi-terminal or multi-establishment mode, the terminal identity and operation come
        // from the integration input; otherwise they are built from the configured establishment,
        // store and terminal. The same identTerminal is used later to remove the resolved record,
        // so the lookup and the removal use the same store.
        if (entradaIntegracao != null && (multiTerminal || multiEC)) {
            operacao = entradaIntegracao.getOperacao();
            identTerminal = contexto.getEntradaIntegracao().getIdentTerminal();
        } else {
            operacao = contexto.getOperacao();
            identTerminal = new IdentTerminal(
                    config.getEstabelecimento(),
                    config.getLoja(),
                    config.getTerminal());
        }

        Collection<?> dadosEntrada = null;
        // A failed load is only logged and leaves dadosEntrada null, so the method returns SUCCESS
        // as if nothing were pending.
        try {
            dadosEntrada = PersistService.getInstance().loadAll(identTerminal);
        } catch (Exception e) {
            logger.warn("nao foi possivel carregar os arquivos de pendencias. Operacao executada: " + operacao);
        }

        if (dadosEntrada == null || dadosEntrada.isEmpty()) return SUCCESS;

        // Desabilita a verificação para transações seguintes e para as operações listadas
        if (entradaIntegracao != null &&
                (entradaIntegracao.getNumeroTransacao() > 1 ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_INICIO_DIA.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_ESTATISTICA_MANUAL.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_REIMPRESSAO_ULTIMO_COMPROVANTE.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey() ||
                entradaIntegracao.getOperacao() == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey() ||
                entradaIntegracao.isConsulta())) {
            // Records that are still pending stay in storage untouched here; only their count is
            // logged before the operation is allowed to continue.
            logger.warn("verificação de pendencias desabilitada. transações pendentes = " + dadosEntrada.size());
            return SUCCESS;
        }

        // Only the first stored entry is presented, and the cast requires the stored entries to be
        // DadosConfirmacaoDesfazimento objects.
        DadosConfirmacaoDesfazimento dadosTransacao =
                (DadosConfirmacaoDesfazimento) dadosEntrada.iterator().next();

        ControladorPerifericos perifericos = dados.getPerifericos();

        LayoutDisplay displayModel;
        EventoTeclado eventoTeclado;

        displayModel = new LayoutDisplay("TRANSACAO PENDENTE DE CONFIRMACAO");
        displayModel.addLinha(new Linha(""));

        // The NSU is turned into a string and passed to StringUtil.completaString with width 6 and
        // fill character '0'.
        displayModel.addLinha(new Linha("NSU: " +
                StringUtil.completaString(dadosTransacao.getNsu() + "", 6, '0', 3),
                0));

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
        displayModel.addLinha(new Linha("DATA DA VENDA: " +
                dateFormat.format(dadosTransacao.getDataCliente()),
                0));

        // The value line is left out when the stored value is null; otherwise it gets grouping and
        // two decimals, so 1234.5 shows as 1,234.50 under a locale with comma grouping and a dot
        // for decimals.
        if (dadosTransacao.getValorTransacao() != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            displayModel.addLinha(new Linha("VALOR DA VENDA: " +
                    decimalFormat.format(dadosTransacao.getValorTransacao()),
                    0));
        }

        displayModel.addLinha(new Linha("DESEJA CONFIRMAR?", 0, 2));
        displayModel.addLinha(new Linha("[1] - SIM"));
        displayModel.addLinha(new Linha("[2] - NAO"));

        String stringLida;

        // The screen is shown again until the operator types 1 or 2, or ends input with the VOLTA
        // key.
        do {
            eventoTeclado = (EventoTeclado)
                    perifericos.capturaDado(displayModel, true,
                            ConstantesApiAc.CAP_QUESTIONAMENTO_TRANS_PENDENTE);

            stringLida = eventoTeclado.getStringLida();

        } while (!"VOLTA".equals(eventoTeclado.getTeclaFinalizadora())
                && !"1".equals(stringLida)
                && !"2".equals(stringLida));

        if ("1".equals(stringLida)) {
            ProcessManager processManager = ProcessManager.getInstance();
            ProcessConfirmacao processConfirmacao  = new ProcessConfirmacao(
                    dados.getProcessConstructorArguments(), entradaIntegracao);
            processConfirmacao.setParent(dados);

            // The confirmation runs as a child of this process, and its outcome is read afterwards
            // from the context's SaidaApiTefC, not from a return value.
            processManager.subProcess(dados.getIdProcess(), processConfirmacao);

            // Retornos 0 e 13 sao tratados como sucesso
            if (Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0 ||
                    Contexto.getContexto().getSaidaApiTefC().getRetorno() == 13) {
                // The stored record is removed using the integration transaction number as its
                // key, so transaction 1 gives key "1". Without integration input, or with a number
                // of 0 or less, the record stays in storage.
                if (entradaIntegracao != null && entradaIntegracao.getNumeroTransacao() > 0) {
                    final String key = String.valueOf(entradaIntegracao.getNumeroTransacao());
                    PersistService.getInstance().remove(key, identTerminal);
                }

                displayModel = new LayoutDisplay("TRANSACAO CONFIRMADA", ControladorConfCTFClient.TIME_OUT_DELAY);
                perifericos.imprimeDisplay(displayModel);

                return CONFIRMED;
            } else {
                // For any other return code, the confirmation's error is copied to the caller and
                // execution falls through to ERROR.
                dados.setErro(processConfirmacao.getErro());
            }
        } else if ("2".equals(stringLida)) {
            // A second screen warns that undoing reverses the transaction at the authorizer, so
            // the operator must confirm the choice again.
            displayModel = new LayoutDisplay();
            displayModel.addLinha(new Linha("ESSA DECISAO IRA DESFAZER"));
            displayModel.addLinha(new Linha("A TRANSACAO NA AUTORIZADORA"));
            displayModel.addLinha(new Linha("E O CLIENTE NAO SERA COBRADO."));
            displayModel.addLinha(new Linha("CONFIRMAR DECISAO?", 0, 2));
            displayModel.addLinha(new Linha("[1] - SIM"));
            displayModel.addLinha(new Linha("[2] - NAO"));

            eventoTeclado = (EventoTeclado)
                    perifericos.capturaDado(displayModel, true,
                            ConstantesApiAc.CAP_QUESTIONAMENTO_TRANS_PENDENTE);

            // This prompt is not repeated: any entry other than 1, including VOLTA, returns
            // USER_CANCEL without undoing anything.
            if ("1".equals(eventoTeclado.getStringLida())) {
                ProcessManager processManager = ProcessManager.getInstance();
                // The undo needs the integration input to get the transaction number; without it
                // no subprocess runs and the method ends with ERROR.
                if (entradaIntegracao != null) {
                    ProcessDesfazimento processDesfazimento  = new ProcessDesfazimento(
                            dados.getProcessConstructorArguments(), entradaIntegracao,
                            entradaIntegracao.getNumeroTransacao());

                    processDesfazimento.setParent(dados);

                    processManager.subProcess(dados.getIdProcess(), processDesfazimento);
                    // Retornos 0 e 13 sao tratados como sucesso
                    if (Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0 ||
                            Contexto.getContexto().getSaidaApiTefC().getRetorno() == 13) {
                        if (entradaIntegracao.getNumeroTransacao() > 0) {
                            final String key = String.valueOf(entradaIntegracao.getNumeroTransacao());
                            PersistService.getInstance().remove(key, identTerminal);
                        }

                        displayModel = new LayoutDisplay("TRANSACAO DESFEITA", ControladorConfCTFClient.TIME_OUT_DELAY);
                        perifericos.imprimeDisplay(displayModel);

                        return NOT_CONFIRMED;
                    } else {
                        dados.setErro(processDesfazimento.getErro());
                    }
                }
            } else {
                return USER_CANCEL;
            }
        } else {
            // Reached when the first prompt ended with VOLTA.
            return USER_CANCEL;
        }

        // Reached after a subprocess returned something other than 0 or 13, or when undo was
        // chosen without integration input.
        return ERROR;
    }

}
