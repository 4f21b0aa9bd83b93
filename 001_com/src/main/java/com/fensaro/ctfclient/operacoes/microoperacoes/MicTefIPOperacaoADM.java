/*
 * Presents an administrative-operations menu on the terminal's peripherals, runs the chosen
 * operation as a child of the current process through ProcessManager, and turns the child's
 * numeric state into one of the result strings below. Before the menu is built, start-of-day data
 * for this terminal decides whether two optional entries are added after item 13. Most branches
 * write an operation key into the shared context's integration input; the key read before dispatch
 * is written back once the chosen branch finishes without throwing. The reprint and Fusion
 * branches run no child of their own for some choices and instead put a result and an operation
 * code straight into the context. Helpers run the other-receipts reprint, move receipt files
 * between numbered slots in a per-terminal directory, and ping CTF under a temporary terminal
 * identity.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamento;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCDC;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaSaldo;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoDinheiroBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessPing;
import com.fensaro.ctfclient.operacoes.action.ProcessPixQuery;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.action.ProcessValeGas;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

/**
 * Menu handler whose derivedExecute returns exactly one of the five constants declared below.
 */
public class MicTefIPOperacaoADM extends MicAbstractBase {

    /**
     * Returned for child state 0 and for any state the final mapping does not list. The Fusion
     * branch and the last-receipt path set state 0 themselves, so they also end here.
     */
    public static final String SUCCESS = "SUCCESS";
    /**
     * Returned when the child process ends with state 1.
     */
    public static final String ERROR = "ERROR";
    /**
     * Returned when imprimeMenu gives -1 for either the main menu or the reprint submenu. The
     * operation key has not been changed at that point, so nothing needs restoring.
     */
    public static final String USER_CANCEL = "USER_CANCEL";
    /**
     * Returned for child state 3.
     */
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    /**
     * Returned for child state 6.
     */
    public static final String ERROR_AC = "ERROR_AC";

    /**
     * Any ExcecaoNaoLocal from a child's subProcess propagates to the caller. The Fusion branch
     * can also throw IllegalArgumentException, and that exit skips both the context update and the
     * final operation restore.
     */
    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

        // The same peripheral controller draws every menu and display and captures keys in all
        // branches.
        ControladorPerifericos perifericos = dados.getPerifericos();

        // identifica se a pdv possue parâmetro para operação de resgate fácil
        ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        // Built from configuration rather than from the integration input. The last-receipt
        // reprint path reuses it to locate the receipt directory.
        IdentTerminal identTerminal = new IdentTerminal(confCTFClient.getEstabelecimento(), confCTFClient.getLoja(), confCTFClient.getTerminal());
        // Can be null when no start-of-day data is held for this terminal. The null check below
        // then keeps both optional menu items hidden.
        DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);
        boolean isResgateFacil = false;
        boolean isResgateFidelidadeMilhas = false;
        if (dadosInicioDia != null) {
            isResgateFacil = dadosInicioDia.isResgateFacil(); // Cx Fácil
            isResgateFidelidadeMilhas = dadosInicioDia.isResgateFidelidadeMilhas(); // Cx Fidelidade - Milhas
        }

        // CONSTANTES
        final String OP_OPERACOES_ADMINISTRATIVAS = "OPERACOES ADMINISTRATIVAS";
        // Item texts are also the keys that dispatch matches on. The chosen item's text is
        // compared with these constants, so changing one changes both the label and which branch
        // runs.
        final String OP_CANCELAMENTO = "CANCELAMENTO";
        final String OP_CONSULTA_CDC = "CONSULTA CDC";
        final String OP_VOUCHER = "VOUCHER";
        final String OP_CAPTURA_AUTORIZACAO = "CAPTURA-AUTORIZACAO";
        final String OP_RECARGA_CELULAR = "RECARGA CELULAR";
        final String OP_REIMPRESSAO = "REIMPRESSAO";
        final String OP_CONSULTA_SALDO = "CONSULTA SALDO";
        final String OP_RESGATE_DE_PREMIO = "RESGATE DE PREMIO";
        final String OP_COMUNICACAO_FUSION = "COMUNICACAO FUSION";
        final String OP_VALE_GAS = "VALE GAS";

        // CAIXA FÁCIL
        final String OP_MENU_EXTRATO_RESGATE_FACIL = "EXTRATO RESGATE FACIL";

        // FIDELIDADE - MILHAS
        final String OP_CONSULTA_FIDELIDADE_MILHAS = "CONSUL. FIDELIDADE MILHAS";

        // BRASIL PREMMIA
        final String OP_CASH_PREMMIA = "PAG DINHEIRO PREMMIA";
        final String OP_RESGATE_BR_PREMMIA = "RESGATE BR PREMIA";
        final String OP_CONSULTA_PIX = "CONSULTA PIX";

        // montagem do layout do menu
        LayoutMenu layoutMenu = new LayoutMenu(OP_OPERACOES_ADMINISTRATIVAS, true);
        // The selected item is found by position (opcao - 1) in the item list. The order of these
        // addItem calls therefore decides which branch runs, not the key strings "1" to "13".
        layoutMenu.addItem(new ItemMenu(OP_CANCELAMENTO, "1"));
        layoutMenu.addItem(new ItemMenu(OP_CONSULTA_CDC, "2"));
        layoutMenu.addItem(new ItemMenu(OP_VOUCHER, "3"));
        layoutMenu.addItem(new ItemMenu(OP_CAPTURA_AUTORIZACAO, "4"));
        layoutMenu.addItem(new ItemMenu(OP_RECARGA_CELULAR, "5"));
        layoutMenu.addItem(new ItemMenu(OP_REIMPRESSAO, "6"));
        layoutMenu.addItem(new ItemMenu(OP_CONSULTA_SALDO, "7"));
        layoutMenu.addItem(new ItemMenu(OP_RESGATE_DE_PREMIO, "8"));
        layoutMenu.addItem(new ItemMenu(OP_COMUNICACAO_FUSION, "9"));
        layoutMenu.addItem(new ItemMenu(OP_VALE_GAS, "10"));
        layoutMenu.addItem(new ItemMenu(OP_CASH_PREMMIA, "11"));
        layoutMenu.addItem(new ItemMenu(OP_RESGATE_BR_PREMMIA, "12"));
        layoutMenu.addItem(new ItemMenu(OP_CONSULTA_PIX, "13"));

        // Next free key after the fixed thirteen. Example: with both flags on, the statement item
        // gets "14" and the fidelity item "15". With only the fidelity flag on, the fidelity item
        // gets "14".
        String proximaTecla = "14";
        if (isResgateFacil) {
            layoutMenu.addItem(new ItemMenu(OP_MENU_EXTRATO_RESGATE_FACIL, proximaTecla));
            proximaTecla = "15";
        }
        
        if (isResgateFidelidadeMilhas) {
            layoutMenu.addItem(new ItemMenu(OP_CONSULTA_FIDELIDADE_MILHAS, proximaTecla));
        }
        
        // impressão do menu principal
        int opcao = perifericos.imprimeMenu(layoutMenu);
        // -1 means the operator left the menu. This happens before any context field is modified.
        if (opcao == -1) {
            return USER_CANCEL;
        }

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

        // Obtenção da instância do controlador
        ProcessManager processManager = ProcessManager.getInstance();

        // flag que verifica se o processo deve continuar a fluir ou não
        int state = 0;

        // direcionamento para a opção escolhida
        // a principio pode ser otimizado para nao utilizar vários ifs e sim uma tabela
        // onde as iterações são definidas pela posição deste processo na classe (ex: processes[1])
        int operacao = entradaIntegracao.getOperacao();
        // opcao is a 1-based position. Example: opcao 1 gives index 0, which is the CANCELAMENTO
        // item.
        ItemMenu itemMenu = layoutMenu.getItens().get(opcao - 1);

        // Only this comparison ignores case; every other branch uses exact equals.
        if (itemMenu.getTexto().equalsIgnoreCase(OP_CANCELAMENTO)) {
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_CANCELAMENTO_GENERICO.getKey());
            ProcessCancelamento processCancelamento = new ProcessCancelamento(dados.getProcessConstructorArguments(), entradaIntegracao.getNumeroTransacao());
            // Every child branch follows the same order. setParent comes first, then subProcess
            // runs the child under the parent's id. The child's error is copied into dados and its
            // state read only after subProcess returns, so both reflect the completed run.
            processCancelamento.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processCancelamento);
            dados.setErro(processCancelamento.getErro());
            state = processCancelamento.getState();
        } else if (itemMenu.getTexto().equals(OP_CONSULTA_CDC)) {
            // Cancellation and capture pass the current transaction number. This query instead
            // gets the integration input with its transaction number cleared to 0; the balance
            // query does the same.
            entradaIntegracao.setNumeroTransacao(0);
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey());
            ProcessConsultaCDC processConsultaCDC = new ProcessConsultaCDC(dados.getProcessConstructorArguments(), entradaIntegracao);
            processConsultaCDC.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processConsultaCDC);
            dados.setErro(processConsultaCDC.getErro());
            state = processConsultaCDC.getState();
        } else if (itemMenu.getTexto().equals(OP_VOUCHER)) {
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_DEB_VOUCHER.getKey());
            // The enum description is passed as the operation label for the generic transaction
            // process.
            ProcessTransacoesGenericas processGenerico = new ProcessTransacoesGenericas(dados.getProcessConstructorArguments(), entradaIntegracao.getNumeroTransacao(), entradaIntegracao, OperationEnum.OP_DEB_VOUCHER.getDescription());
            processGenerico.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processGenerico);
            dados.setErro(processGenerico.getErro());
            state = processGenerico.getState();
        } else if (itemMenu.getTexto().equals(OP_CAPTURA_AUTORIZACAO)) {
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT_GENERICO.getKey());
            ProcessConfirmacaoPreAutorizacao processConfirmacaoPreAutorizacao = new ProcessConfirmacaoPreAutorizacao(dados.getProcessConstructorArguments(), entradaIntegracao.getNumeroTransacao());
            processConfirmacaoPreAutorizacao.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processConfirmacaoPreAutorizacao);
            dados.setErro(processConfirmacaoPreAutorizacao.getErro());
            state = processConfirmacaoPreAutorizacao.getState();
        } else if (itemMenu.getTexto().equals(OP_RECARGA_CELULAR)) {
            // Mobile recharge runs as a digital-credit purchase, with that enum's key and
            // description.
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey());
            ProcessCreditoDigital processCreditoDigital = new ProcessCreditoDigital(dados.getProcessConstructorArguments(), entradaIntegracao, entradaIntegracao.getNumeroTransacao(), OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription());
            processCreditoDigital.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processCreditoDigital);
            dados.setErro(processCreditoDigital.getErro());
            state = processCreditoDigital.getState();
        } else if (itemMenu.getTexto().equals(OP_REIMPRESSAO)) {
            // verificar existência dos arquivos "CUPOMCTF.30%d"
            // a presença deste saberá ser seguida pela presença de "CUPOMCTF.40%d"

            // exibir um sub menu

            // neste momento verificará qual opção foi tomada pelo operador
            // caso a seleção tenha sido "ultimo comprovante" a diretive passada é processar a reimpressao do comprovante
            LayoutMenu layoutMenuReimpressao = new LayoutMenu("OPERACOES DE REIMPRESSAO", true);
            layoutMenuReimpressao.addItem(new ItemMenu("ULTIMO COMPROVANTE", "1"));
            layoutMenuReimpressao.addItem(new ItemMenu("OUTROS COMPROVANTES", "2"));

            // impressão do menu principal
            int opcaoReimpressao = perifericos.imprimeMenu(layoutMenuReimpressao);

            // Cancelling the submenu returns at once. This branch has not touched the operation
            // key.
            if (opcaoReimpressao == -1) {
                return USER_CANCEL;
            }

            // 1 is the last-receipt path. Any other selection, in practice 2, goes to the
            // other-receipts flow.
            if (opcaoReimpressao == 1) {

                // Relative receipt directory. Example: establishment "X123", store "45", terminal
                // "678" give "12345.678/", because the first character of the establishment is
                // dropped.
                String path = identTerminal.getEstabelecimento().substring(1) + identTerminal.getLoja() + "."  + identTerminal.getTerminal() + "/";
                // coloca diretório de trabalho antes do path se existir
                if(ControladorConfCTFClient.getDiretorioTrabalho() != null){
                    // The working directory is joined without a separator being inserted, so it
                    // has to end with one for the path to resolve.
                    path = ControladorConfCTFClient.getDiretorioTrabalho() + path;
                }
                // copia sempre o último cupom para o primeiro
                boolean ultimoCupom = false;
                // Counter for the numbered CUPOMCTF.3 slots. Scanning always starts at slot 1.
                int numTrans = 1;
                // The loop ends only when ultimoCupom is set. The continue below skips that
                // assignment so the scan moves to the next slot.
                while(!ultimoCupom){
                    // Slot names come from StringUtil.completaString applied to the counter, so
                    // slots 1, 2, 3 map to consecutive suffixes.
                    String cupom3Atual = path + "CUPOMCTF.3" + StringUtil.completaString(numTrans + "", 2, '0',3);
                    File fileCupom3Atual = new File(cupom3Atual);
                    // se finalizou o cupom não existe
                    if(fileCupom3Atual.exists()){
                        String cupom3Proximo = path + "CUPOMCTF.3" + StringUtil.completaString((numTrans+1) + "", 2, '0',3);
                        File fileCupom3Proximo = new File(cupom3Proximo);
                        // The walk climbs while the next slot exists. Example: with slots 1, 2 and
                        // 3 present, it passes 1 and 2 and stops at 3, the highest slot whose
                        // successor is absent.
                        if(fileCupom3Proximo.exists()){
                            numTrans++;
                            continue;
                        }else{
                            // numTrans 1 means the newest receipt already sits in slot 1, so no
                            // move is needed.
                            if(numTrans > 1){
                                String cupom = path + "CUPOMCTF.3" + StringUtil.completaString("1", 2, '0',3);
                                File fileCupom = new File(cupom);
                                // copiaCupom moves rather than copies. In the example, slot 3 is
                                // deleted after its content overwrites slot 1.
                                copiaCupom(fileCupom3Atual, fileCupom);

                                String cupom4Atual = path + "CUPOMCTF.4" + StringUtil.completaString((numTrans) + "", 2, '0',3);
                                File fileCupom4Atual = new File(cupom4Atual);
                                String cupom4 = path + "CUPOMCTF.4" + StringUtil.completaString("1", 2, '0',3);
                                File fileCupom4 = new File(cupom4);
                                // The 4-series receipt is moved only if it exists, because the two
                                // series are not guaranteed to come in pairs.
                                if(fileCupom4Atual.exists()){
                                    copiaCupom(fileCupom4Atual, fileCupom4);
                                }

                            }
                            // No child process runs here. A successful API result and an input
                            // carrying operation "F7" are written into the context, and the branch
                            // reports state 0.
                            SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
                            saidaApiTefC.setRetorno(0);
                            Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
                            EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
                            entradaApiTefC.setOperacao("F7");
                            Contexto.getContexto().atualizaEntradaApiTefC(entradaApiTefC);
                            state = 0;
                        }
                    }else{
                        // Slot 1 has no 3-series receipt, so the operator is taken to the
                        // other-receipts flow.
                        state = executaReimpressaoOutrosComprovantes(dados, entradaIntegracao);
                    }
                    // Reached after either outcome, so the loop body completes at most once
                    // without the continue.
                    ultimoCupom = true;
                }
            } else {
                state = executaReimpressaoOutrosComprovantes(dados, entradaIntegracao);
            }
        } else if (itemMenu.getTexto().equals(OP_CONSULTA_SALDO)) {
            entradaIntegracao.setNumeroTransacao(0);
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_CONSULTA_SAQUE_CREDITO.getKey());
            ProcessConsultaSaldo processConsultaSaldo = new ProcessConsultaSaldo(dados.getProcessConstructorArguments(), entradaIntegracao, OperationEnum.OP_CONSULTA_SAQUE_CREDITO.getDescription());
            processConsultaSaldo.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processConsultaSaldo);
            dados.setErro(processConsultaSaldo.getErro());
            state = processConsultaSaldo.getState();
        } else if (itemMenu.getTexto().equals(OP_RESGATE_DE_PREMIO)) {
            // Unlike most branches, this one sets both the operation key and, below, the context's
            // operation type.
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_RESGATE_PREMIO.getKey());
            // as operation 254: the prizes are queried (G4) first, then redeemed (G5)
            Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_RESGATE_PREMIO.getDescription());
            ProcessResgatePremio processResgate = new ProcessResgatePremio(dados.getProcessConstructorArguments(), entradaIntegracao, 1);
            processResgate.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processResgate);
            dados.setErro(processResgate.getErro());
            state = processResgate.getState();
        } else if (itemMenu.getTexto().equals(OP_COMUNICACAO_FUSION)) {

            // Configuration is read again here. Fusion counts as configured only when the IP is
            // non-null and the port is non-zero.
            ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
            if (conf.getIpFusion() != null && conf.getPortaFusion() != 0) {

                // verifica se a comunicação com o CTF está normal
                LayoutDisplay displayModel = new LayoutDisplay();
                displayModel.addLinha(new Linha("VERIFICANDO STATUS CTF..."));
                perifericos.imprimeDisplay(displayModel);
                // The CTF ping runs while the status message is on screen. Its result is shown
                // only in the summary below.
                boolean ctfOk = testaComunicacaoCTF(dados);

                // avisa que vai conectar no concentrador
                displayModel.addLinha(new Linha("VERIFICANDO STATUS CONEXAO"));
                displayModel.addLinha(new Linha("CONCENTRADOR DE BOMBAS..."));
                perifericos.imprimeDisplay(displayModel);

                // Connection parameters are set on each visit to this item, before the instance is
                // fetched and echo-tested.
                ControladorFusion.setParametrosInicializacao(conf.getIpFusion(), conf.getPortaFusion());
                ControladorFusion fusion = ControladorFusion.getInstancia();
                boolean fusionOk = fusion.eco();
                logger.info("Comunicação com o Fusion: " + (fusionOk ? true : false));

                // Informa se o CTF e o fusion estão respondendo e se a contingência está em uso
                displayModel = new LayoutDisplay();
                // A fresh layout replaces the progress messages with the summary and the mode
                // prompt.
                displayModel.addLinha(new Linha("COMUNICACAO COM O CTF:      " + (ctfOk ? "SIM" : "NAO")));
                displayModel.addLinha(new Linha("COMUNICACAO COM O FUSION:   " + (fusionOk ? "SIM" : "NAO")));
                displayModel.addLinha(new Linha("UTILIZANDO CONTINGENCIA:    " + (ControladorFusion.isModoContingencia() ? "SIM" : "NAO")));
                displayModel.addLinha(new Linha(""));
                displayModel.addLinha(new Linha(""));
                displayModel.addLinha(new Linha("SELECIONE A CONFIGURACAO DESEJADA"));

                displayModel.addLinha(new Linha(""));
                // The label "(ATUAL)" marks whichever of the two modes is active now.
                displayModel.addLinha(new Linha("[1] - UTILIZAR FUSION " + (!ControladorFusion.isModoContingencia() ? "(ATUAL)" : "")));
                displayModel.addLinha(new Linha("[2] - UTILIZAR CONTINGENCIA " + (ControladorFusion.isModoContingencia() ? "(ATUAL)" : "")));

                // The prompt is captured with a question code specific to the contingency choice.
                // The result is cast to a keyboard event that carries both the finishing key and
                // the typed text.
                EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, true, ConstantesApiAc.CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION);
                // VOLTA leaves the mode unchanged, but control still reaches the common context
                // update after this branch.
                if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
                    logger.info("Tecla volta pressionada");
                } else {
                    String value = eventoTeclado.getStringLida();
                    // "1" clears contingency mode and "2" sets it. Each choice shows a
                    // confirmation that the display holds for the configured delay.
                    if (value.equals("1")) { // usar fusion
                        ControladorFusion.setModoContingencia(false);
                        displayModel = new LayoutDisplay();
                        displayModel.addLinha(new Linha("APLICATIVO UTILIZARA"));
                        displayModel.addLinha(new Linha("INTEGRACAO FUSION"));
                        displayModel.setDelay(1500);
                        perifericos.imprimeDisplay(displayModel);
                    } else if (value.equals("2")) {// usar contingencia
                        ControladorFusion.setModoContingencia(true);
                        displayModel = new LayoutDisplay();
                        displayModel.addLinha(new Linha("APLICATIVO ENTROU EM"));
                        displayModel.addLinha(new Linha("MODO DE CONTINGENCIA"));
                        displayModel.setDelay(1500);
                        perifericos.imprimeDisplay(displayModel);
                    } else {
                        // Any other input throws, which leaves derivedExecute before the context
                        // update and the operation restore.
                        throw new IllegalArgumentException("opção inválida");
                    }
                }

            } else {
                // Without IP and port the operator only sees a notice. The branch still ends with
                // the same context update.
                logger.info("Fusion não configurado");
                LayoutDisplay displayModel = new LayoutDisplay();
                displayModel.addLinha(new Linha("FUSION NAO CONFIGURADO"));
                displayModel.setDelay(1500);

                perifericos.imprimeDisplay(displayModel);
            }

            // Every non-throwing path through the Fusion item ends here. It writes a successful
            // API result and operation "6N" into the context and reports state 0.
            SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
            saidaApiTefC.setRetorno(0);
            Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
            EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
            entradaApiTefC.setOperacao("6N");
            Contexto.getContexto().atualizaEntradaApiTefC(entradaApiTefC);
            state = 0;

        } else if (itemMenu.getTexto().equals(OP_VALE_GAS)) {
            // Vale gas sets no operation key. It passes the integration input's coupon number
            // along with the transaction data.
            ProcessValeGas processValeGas = new ProcessValeGas(dados.getProcessConstructorArguments(), entradaIntegracao, 1, entradaIntegracao.getNumeroCupom());
            processValeGas.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processValeGas);
            dados.setErro(processValeGas.getErro());
            state = processValeGas.getState();
        }

        // CAIXA FÁCIL - CONSULTA EXTRATO
        if (itemMenu.getTexto().equals(OP_MENU_EXTRATO_RESGATE_FACIL)) {
            // Only the operation type is set here; the integration operation key keeps its current
            // value.
            Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_FACIL_EXTRATO.getDescription());
            ProcessResgateFacil processResgateFacil = new ProcessResgateFacil(dados.getProcessConstructorArguments(), entradaIntegracao.getNumeroTransacao());
            processResgateFacil.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processResgateFacil);
            dados.setErro(processResgateFacil.getErro());
            state = processResgateFacil.getState();
        }// FIDELIDADE - prog milhas
        else if (itemMenu.getTexto().equals(OP_CONSULTA_FIDELIDADE_MILHAS)) {
            // Sets neither the operation key nor the operation type, and passes the enum
            // description as the label.
            ProcessFidelidadeMilhas processFidelidadeMilhas = new ProcessFidelidadeMilhas(dados.getProcessConstructorArguments(), entradaIntegracao, OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription());
            processFidelidadeMilhas.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), processFidelidadeMilhas);
            dados.setErro(processFidelidadeMilhas.getErro());
            state = processFidelidadeMilhas.getState();
        }// BRASIL PREMMIA
        else if (itemMenu.getTexto().equals(OP_CASH_PREMMIA)) {
            // Both Premmia items set their operation key. Their processes get only the constructor
            // arguments.
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_PAGAMENTO_DINHEIRO_BR_PREMMIA.getKey());
            ProcessPagamentoDinheiroBrPremmia process = new ProcessPagamentoDinheiroBrPremmia(dados.getProcessConstructorArguments());
            process.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), process);
            dados.setErro(process.getErro());
            state = process.getState();
        } else if (itemMenu.getTexto().equals(OP_RESGATE_BR_PREMMIA)) {
            Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_RESGATE_BR_PREMMIA.getKey());
            ProcessResgateBrPremmia process = new ProcessResgateBrPremmia(dados.getProcessConstructorArguments());
            process.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), process);
            dados.setErro(process.getErro());
            state = process.getState();
        } else if (itemMenu.getTexto().equals(OP_CONSULTA_PIX)) {
            // PIX query sets no operation key and takes only the constructor arguments.
            ProcessPixQuery process = new ProcessPixQuery(dados.getProcessConstructorArguments());
            process.setParent(dados);
            processManager.subProcess(dados.getIdProcess(), process);
            dados.setErro(process.getErro());
            state = process.getState();
        }

        // restaura a operação corrente no contexto
        Contexto.getContexto().getEntradaIntegracao().setOperacao(operacao);
        // Maps child state to a result: 1 gives ERROR, 0 gives SUCCESS, 3 gives
        // USER_CANCEL_INTERNAL, 6 gives ERROR_AC. Any other value, such as 2, also gives SUCCESS.
        if (state == 1) {
            return ERROR;
        } else if (state == 0) {
            return SUCCESS;
        } else if (state == 3) {
            return USER_CANCEL_INTERNAL;
        } else if (state == 6) {
            return ERROR_AC;
        }
        return SUCCESS;
    }

    /**
     * Runs the reprint child process. If the context's API result is 0 afterward, it moves receipt
     * slot 1 to slot 3 and slot 2 to slot 4, all numbered by the integration input's transaction
     * number. It returns the child's state whether or not any file was moved.
     */
    private int executaReimpressaoOutrosComprovantes(com.fensaro.ctfclient.operacoes.Process dados, EntradaCTFClientCtrl entradaIntegracao) throws ExcecaoNaoLocal {

        ProcessManager processManager = ProcessManager.getInstance();
        ProcessReimpressaoComprovante processReimpressao = new ProcessReimpressaoComprovante(dados.getProcessConstructorArguments(), entradaIntegracao);
        processReimpressao.setParent(dados);
        processManager.subProcess(dados.getIdProcess(), processReimpressao);
        dados.setErro(processReimpressao.getErro());
        // Success is judged from the shared context's API output, not from the child's state. When
        // the result is not 0, no file is touched.
        if(Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0){
            processReimpressao.getApitef().getCupom();

            // ficam disponíveis para reimpressao novamente, mas com um nome diferente
            Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(0);

            // The terminal identity is rebuilt from configuration, as in derivedExecute. This path
            // uses File.separator where derivedExecute uses "/".
            ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
            IdentTerminal identTerminal = new IdentTerminal(confCTFClient.getEstabelecimento(), confCTFClient.getLoja(), confCTFClient.getTerminal());
            // Example: establishment "X123", store "45", terminal "678" give "12345.678" followed
            // by the platform separator.
            String path = identTerminal.getEstabelecimento().substring(1) + identTerminal.getLoja() + "."  + identTerminal.getTerminal() + File.separator;
            // coloca diretório de trabalho antes do path se existir
            if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
                path = ControladorConfCTFClient.getDiretorioTrabalho() + path;
            }

            /* Primeiro será copiado o cupom.1 para o cupom.3 e depois será verificado se existe o 2 para copiar no 4,
             * ainda que deveriam existir sempre em par, mas não é possível garantir isso completamente
             * devido ao fato de comportar subrotinas que imprimem cupons (ex: RES_PREMIO)
             * */
            String cupom3 = path + "CUPOMCTF.3" + StringUtil.completaString(entradaIntegracao.getNumeroTransacao() + "", 2, '0',3);
            // Slot-3 name for the current transaction number. This is the target for the slot-1
            // receipt.
            File fileCupom3 = new File(cupom3);

            String cupom1 = path + "CUPOMCTF.1" + StringUtil.completaString(entradaIntegracao.getNumeroTransacao() + "", 2, '0',3);
            File fileCupom1 = new File(cupom1);
            // The move runs only if slot 1 exists. After it, slot 1 is gone and slot 3 holds its
            // content, overwriting any earlier slot 3.
            if (fileCupom1.exists()) {
                copiaCupom(fileCupom1, fileCupom3);
            }

            // verifica existência do "CUPOMCTF.2"
            String cupom2 = path + "CUPOMCTF.2" + StringUtil.completaString(entradaIntegracao.getNumeroTransacao() + "", 2, '0',3);
            File fileCupom2 = new File(cupom2);
            // Checked on its own, so slot 4 is written whenever slot 2 exists, even if slot 1 was
            // absent.
            if (fileCupom2.exists()) {
                String cupom4 = path + "CUPOMCTF.4" + StringUtil.completaString(entradaIntegracao.getNumeroTransacao() + "", 2, '0',3);
                File fileCupom4 = new File(cupom4);
                copiaCupom(fileCupom2, fileCupom4);
            }
        }

        // Reported unchanged even when the receipt moves failed, since copiaCupom only logs its
        // errors.
        return processReimpressao.getState();
    }

    /**
     * Moves one receipt file onto another name. Its contents are written to novoCupom and the
     * source is deleted only after the copy, so a successful call leaves only the destination. On
     * an IOException nothing is deleted, and the exception is only logged. An existing
     * destination is overwritten, and characters pass through the platform default charset in
     * both directions.
     */
    private void copiaCupom(File cupom, File novoCupom) {
        // Both start as null so the catch block can tell which streams were opened before the
        // failure.
        FileReader in = null;
        FileWriter out = null;
        try {
            in = new FileReader(cupom);

            out = new FileWriter(novoCupom);
            int c;

            // Copies one character at a time until read returns -1 at end of file. An empty source
            // produces an empty destination.
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            // Both streams are closed and set to null before the delete, so the catch block will
            // not try to close them again.
            in.close();
            out.close();
            in = null;
            out = null;
            // The delete is not retried. If it fails, the source stays beside the new file.
            if (cupom.exists()) {
                if (!cupom.delete()) {
                    logger.warn("Não foi possível remover o arquivo " + cupom.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            logger.warn("Não foi possível copiar o cupom: " + e.getMessage());
            // Each close has its own try, so a failure closing the source does not stop the
            // destination from being closed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e2) {
                logger.warn("Não foi possível fechar o arquivo de origem do cupom: " + e2.getMessage());
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                logger.warn("Não foi possível fechar o arquivo de destino do cupom: " + e2.getMessage());
            }
        }
    }

    /**
     * Reports whether CTF answered a ping. For the ping it swaps the integration input's terminal
     * to "ZZZ" and turns on multi-terminal mode, then puts both back. It returns false when the
     * ping throws or the API result is 1 or 10, and true for any other result.
     */
    private boolean testaComunicacaoCTF(com.fensaro.ctfclient.operacoes.Process dados) {
        // Saved before the overwrite so the real terminal can be put back after the ping.
        String terminalOriginal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal().getTerminal();

        //TODO: a flag multiTerminal não pode estar no request mesmo
        Contexto.getContexto().getEntradaIntegracao().getIdentTerminal().setTerminal("ZZZ");
        Contexto.getContexto().getEntradaIntegracao().setMultiTerminal(true);

        ProcessManager processManager = ProcessManager.getInstance();
        // Stays false if subProcess throws, so an exception counts as no communication.
        boolean retorno = false;
        ProcessPing processPing = new ProcessPing(dados.getProcessConstructorArguments());
        processPing.setParent(dados);
        // Catching Exception keeps a failed ping from escaping. Either way, the restore lines
        // below still run.
        try {
            processManager.subProcess(dados.getIdProcess(), processPing);
            // Reads the shared context's API output left by the ping child. Any result other than
            // 1 or 10 counts as reachable.
            if (Contexto.getContexto().getSaidaApiTefC().getRetorno() != 1 &&
                    Contexto.getContexto().getSaidaApiTefC().getRetorno() != 10) {
                retorno = true;
            }
        } catch (Exception e) {
            logger.warn("Erro ao definir subprocesso: " + e.getMessage());
        }

        // Multi-terminal mode is set to false here, not back to whatever value it held before the
        // ping.
        Contexto.getContexto().getEntradaIntegracao().setMultiTerminal(false);
        Contexto.getContexto().getEntradaIntegracao().getIdentTerminal().setTerminal(terminalOriginal);
        return retorno;
    }
}
