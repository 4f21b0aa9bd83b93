package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoEntradaCTFClient;
import com.fensaro.ctfclient.integracao.InexistentTeminalException;
import com.fensaro.ctfclient.integracao.Terminal;
import com.fensaro.ctfclient.integracao.TerminalManager;
import com.fensaro.ctfclient.operacoes.ControladorCupons;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.action.ProcessAutenticacaoTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessIntegracao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.ReflectHelp;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

/**
 * Entry point for transaction requests. Date, peripherals, configuration, terminal manager and
 * logger factory are static, so every instance shares them and the day-change check below.
 * searchContexto belongs to each instance and keeps the context of the last successful query.
 */
public class CTFClientCore {
    private static MinoniaLogger logger;
    private static Date dataAtual = null;
    private static ControladorPerifericos controladorPerifericos = null;
    private static ControladorConfCTFClient controladorConfCTFClient = null;
    private static TerminalManager terminalManager = null;
    private static MinoniaLoggerFactory minoniaLoggerFactory;
    private final QrCodeGenerator qrCodeGenerator;
    private ContextoCTFClient searchContexto = null;

    // Prepara o terminal, valida a entrada, executa o processo de integração e monta a saída.
    private SaidaCTFClient efetuarTransacao(IdentTerminal ident, EntradaCTFClient entrada, boolean isConsulta, ContextoCTFClient contextoCTFClient) {
        // Clears the context left by a previous request before anything below reads
        // Contexto.getContexto().
        Contexto.limparContexto();

        Date agora = new Date();

        // dataAtual is shared across instances, so the first request on a new calendar day reruns
        // init() for all of them before it continues.
        if (!DateUtil.equalsData(dataAtual, agora)) {
            dataAtual = agora;
            logger.info("mudanca de dia detectada");
            this.init();
        }
        logger.info("Iniciando solicitação de execução da transação");

        boolean integracaoWeb = false;

        Terminal terminal = null;

        IdentTerminal identTerminalPDVOrig = null;

        SaidaCTFClient saidaCTFClient = null;

        try {
            ConfCTFClient config = controladorConfCTFClient.getConfig();
            integracaoWeb = config.isIntegracaoWeb();
            boolean multiTransacao = config.isMultitransacaoWeb();
            boolean controleTerminais = config.isControleTerminais();
            boolean delivery = entrada.getOrigemTransacao().equals(OrigemTransacaoEnum.TELEFONE);
            boolean multiEC = config.isMultiEC();

            // The finally block turns this flag back off only when integracaoWeb is false. On the
            // web path it stays on after the request ends.
            if (entrada.isConfigTerminalInterno()) {
                controladorPerifericos.configTerminalInterno(true);
            }

            //Se delivery, integração WEB ou multi-EC, suporte https não será usado
            if (config.isSuporteHttps() && !delivery && !integracaoWeb && !multiEC) {
                // Keeps the PDV's own identity before ident is replaced by the configured one.
                // Lines 434 and 482 use it to copy coupons from the configured terminal back to
                // the PDV's identity when the two differ.
                identTerminalPDVOrig = new IdentTerminal(ident.getEstabelecimento(), ident.getLoja(), ident.getTerminal());
                ident.setEstabelecimento(config.getEstabelecimento());
                ident.setLoja(config.getLoja());
                ident.setTerminal(config.getTerminal());
                logger.debug("suporte https habilitado. terminal: " + ident);
            }

            if (isConsulta) {
                logger.info("transação configurada para consulta");
            }

            // Defaults to releasing the managed terminal after the confirmation or undo leg. It is
            // set to false when other transactions of the same multitransaction still need that
            // terminal.
            boolean liberaTerminalApos3aPerna = true;

            if (integracaoWeb) {
                logger.debug("transação configurada para múltiplos terminais");
                if (controleTerminais) {
                    // Confirmation and undo must run on the terminal reserved by the earlier
                    // transaction. With multitransacao on, that terminal is found by the
                    // multitransaction code; otherwise it is found by the CTF NSU. An unknown or
                    // timed-out reservation returns 5368, and an unparsable code returns 5369.
                    if (entrada.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey()
                            || entrada.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey()
                            || entrada.getOperacao() == OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()) {
                        try {
                            IdentTransacoes identTransacoes;
                            if (multiTransacao) {
                                IdentTerminal identMultitransacao = IdentTerminal.parseIdentTerminal(entrada.getCodigoMultitransacao());
                                identTransacoes = new IdentTransacoes(identMultitransacao);
                            } else {
                                identTransacoes = new IdentTransacoes(entrada.getNsuCTF());
                            }

                            TerminalTransacoes terminalTransacoes = terminalManager.getTerminalAtivo(identTransacoes);
                            // A single confirmation or undo inside a multitransaction keeps the
                            // terminal while any transaction is still counted. Undoing all
                            // transactions always releases it.
                            if (multiTransacao && terminalTransacoes.getNumeroTransacoes() > 0 && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()) {
                                liberaTerminalApos3aPerna = false;
                            }
                            terminal = terminalTransacoes.getTerminal();
                        } catch (InexistentTeminalException e) {
                            logger.info(e.getMessage());
                            return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5368", "NSU/COD. MULTITRANSACAO INVALIDO OU LIBERADO POR TIMEOUT", ident, entrada, false, false);
                        } catch (IllegalArgumentException e) {
                            logger.info("Código identificador da multitransação inválido. Identificador: " + entrada.getCodigoMultitransacao());
                            return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DA MULTITRANSACAO INVALIDO", ident, entrada, false, false);
                        }

                    } else {
                        // A follow-up transaction (number above 1) that carries a multitransaction
                        // code reuses the terminal of the sequence already running. The terminal
                        // is held while that sequence counts more than one transaction.
                        if (entrada.getNumeroTransacao() > 1 && entrada.getCodigoMultitransacao() != null && entrada.getCodigoMultitransacao().trim().length() > 0) {
                            try {
                                IdentTransacoes identTransacoes;
                                if (multiTransacao) {
                                    IdentTerminal identMultitransacao = IdentTerminal.parseIdentTerminal(entrada.getCodigoMultitransacao());
                                    identTransacoes = new IdentTransacoes(identMultitransacao);
                                } else {
                                    identTransacoes = new IdentTransacoes(entrada.getNsuCTF());
                                }

                                TerminalTransacoes terminalTransacoes = terminalManager.getTerminalAtivo(identTransacoes, false);
                                if (terminalTransacoes.getNumeroTransacoes() > 1) {
                                    liberaTerminalApos3aPerna = false;
                                }
                                terminal = terminalTransacoes.getTerminal();
                            } catch (InexistentTeminalException e) {
                                logger.error(e.getMessage());
                                return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5368", "NSU INVALIDO OU LIBERADO POR TIMEOUT", ident, entrada, false, false);
                            } catch (IllegalArgumentException e) {
                                logger.error("Código identificador da multitransação inválido. Identificador: " + entrada.getCodigoMultitransacao());
                                return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DA MULTITRANSACAO INVALIDO", ident, entrada, false, false);
                            }
                        } else {
                            try {
                                // Any other request takes a free terminal. If none is free, it
                                // returns 5367.
                                terminal = terminalManager.getTerminalDisponivel();
                            } catch (InexistentTeminalException e) {
                                logger.error(e.getMessage());
                                return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5367", "NAO EXISTE TERMINAL DISPONIVEL", ident, entrada, false, false);
                            }
                        }
                    }
                    // From here on the request runs under the managed terminal's identity, not the
                    // one the caller sent. Without terminal control, the caller's identity is
                    // kept.
                    ident = terminal;
                }
            } else {
                ConfCTFClient conf;
                try {
                    // Rereads the configuration through the singleton. A read failure ends the
                    // request with 5102.
                    conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                } catch (ExcecaoApiAc e) {
                    logger.error("ERRO LENDO ARQUIVO DE CONFIGURAÇÃO DO CTFCLIENT (CONFCLIENTCTF.XML)" + entrada.getCodigoMultitransacao());
                    return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5102", "ERRO LENDO ARQUIVO DE CONFIGURAÇÃO DO CTFCLIENT (CONFCLIENTCTF.XML)", ident, entrada, false, false);
                }
                if (delivery) {
                    logger.info("Transação configurada para delivery");
                    try {
                        // For delivery, the terminal identity comes from the multitransaction
                        // code, not from the caller's ident. A code that does not parse returns
                        // 5369.
                        IdentTerminal identDelivery = IdentTerminal.parseIdentTerminal(entrada.getCodigoMultitransacao());
                        ident = identDelivery;
                    } catch (IllegalArgumentException e) {
                        logger.error("CÓDIGO IDENTIFICADOR DO DELIVERY INVÁLIDO. IDENTIFICADOR: " + entrada.getCodigoMultitransacao());
                        return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5369", "CÓDIGO IDENTIFICADOR DO DELIVERY INVALIDO", ident, entrada, false, false);
                    }
                } else if (multiEC) {
                    ident = this.configuraTerminalMultiEC(conf);
                } else {
                    // Each blank field is filled from the configuration on its own. Non-blank
                    // values sent by the caller are kept, so a partial identity is completed
                    // rather than replaced.
                    if (ident.getEstabelecimento() == null || ident.getEstabelecimento().trim().length() == 0) {
                        ident.setEstabelecimento(conf.getEstabelecimento());
                    }
                    if (ident.getLoja() == null || ident.getLoja().trim().length() == 0) {
                        ident.setLoja(conf.getLoja());
                    }
                    if (ident.getTerminal() == null || ident.getTerminal().trim().length() == 0) {
                        ident.setTerminal(conf.getTerminal());
                    }
                }
            }

            logger.info("terminal " + ident + " solicita transação " + entrada.getOperacao() + " com sequencial " + entrada.getNumeroTransacao() + ". valor= " + entrada.getValorTransacao());

            //Não há validação do número da transação nas operações de confirmação, desfazimento, inicio de dia, estatística, configuração de terminal e consulta.
            if (entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_INICIO_DIA.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_ESTATISTICA_MANUAL.getKey()
                    && entrada.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey() && !isConsulta) {

                int numeroTrans = entrada.getNumeroTransacao();
                PersistService persistService = PersistService.getInstance();

                //A validação da transação anterior não é feita no caso de múltiplas ECs.
                if (numeroTrans == 1) {
                    if (config.isIntegracaoWeb() && !config.isConfirmarDesfazimento()) {
                        try {
                            // ao receber a primeira transacao de uma multitransacao, deleta os arquivos
                            // .dat que deixaram de ser confirmados ou desfeitos na ultima multitransacao
                            Collection<Object> dats = persistService.loadAll(ident);
                            if (dats != null && !dats.isEmpty()) {
                                for (Object o : dats) {
                                    DadosConfirmacaoDesfazimento dat = (DadosConfirmacaoDesfazimento) o;
                                    persistService.remove(Integer.toString(dat.getNumeroTransacao()), ident);
                                }
                            }
                        } catch (ExcecaoApiAc e) {
                            logger.error("erro ao remover arquivos .dat: " + e.getMessage());
                        }
                    }
                } else if (numeroTrans > 1 && !multiEC) {
                    int ultimoNumeroTrans = numeroTrans - 1;
                    if (!persistService.exists(String.valueOf(ultimoNumeroTrans), ident)) {
                        return this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5378", "NUMERO TRANS INVALIDO", ident, entrada, false, false);
                    }
                }
            }

            boolean terminalValido;
            terminalValido = true;
            //Não faz a validação quando for feita alguma configuração para o terminal interno do pinpad.
            //Não faz validação no caso de suporte https, delivery ou múltiplas ECs.
            if (!config.isSuporteHttps() && (config.isIntegracaoStandAlone() || config.isIntegracaoDll()) && !delivery && !multiEC && entrada.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
                terminalValido = validaIdentTerminal(ident);
            }

            if (terminalValido) {
                EntradaCTFClientCtrl entradaIntegracaoCtrl = new EntradaCTFClientCtrl();
                entradaIntegracaoCtrl.setMultiTerminal(integracaoWeb);
                entradaIntegracaoCtrl.setIdentTerminal(ident);
                try {
                    logger.debug("Refletindo EntradaCTFClient para estrutura interna EntradaCTFClientCtrl");
                    // A failed copy is only logged. Validation and processing then work on
                    // whatever fields were copied.
                    ReflectHelp.populate(entradaIntegracaoCtrl, entrada);
                } catch (IllegalAccessException e) {
                    logger.error("Erro ao copiar entrada para estrutura interna: " + e.getMessage());
                }
                try {
                    this.validaEntrada(entradaIntegracaoCtrl, config);
                } catch (ExcecaoEntradaCTFClient e) {
                    saidaCTFClient = this.getSaidaCTFClientErro(e.getRetorno(), e.getErro(), e.getMensagem(), ident, entrada, false, false);
                    return saidaCTFClient;
                }

                // The AC version must match the configuration for standalone and DLL integration.
                // Delivery and terminal configuration skip this check, and a mismatch returns
                // 5326.
                if ((config.isIntegracaoStandAlone() || config.isIntegracaoDll()) && !delivery && !this.validaVersaoAc(entradaIntegracaoCtrl.getVersaoAc()) && entradaIntegracaoCtrl.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
                    saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5326", "VERSAO AC DIFERE DA CONFIGURACAO", ident, entrada, false, false);
                    return saidaCTFClient;
                }
                
                IdentTerminal identTerminal;
                // identTerminal sets the ApiTefC identity and is used later to read the coupons.
                // For local integration it is the configured (or multi-EC) terminal, whatever the
                // caller sent.
                if (!integracaoWeb && !delivery) {
                    if (multiEC) {
                        identTerminal = this.configuraTerminalMultiEC(config);
                    } else {
                        identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
                    }
                } else {
                    identTerminal = entradaIntegracaoCtrl.getIdentTerminal();

                }

                IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();
                identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
                identApiTefC.setNumeroLoja(identTerminal.getLoja());
                identApiTefC.setNumeroPdv(identTerminal.getTerminal());
                
                // Sites count and number of copies come from the configuration here. The number of
                // copies may be replaced later by the value the operation returns.
                identApiTefC.setNumeroSites(String.valueOf(config.getNumeroSites()));
                identApiTefC.setQuantidadeVias(config.getQuantidadeVias());

                com.fensaro.ctfclient.operacoes.Process process;
                boolean processConsultaCartao = false;
                // A context passed in resumes an earlier step. A card query builds its process
                // from the current entry. Any other context is restored first, and the process is
                // built from the entry saved in it before the current entry replaces that entry.
                // Swapping this order would build the process from the new entry.
                if (contextoCTFClient != null) {
                    if (OperationEnum.OP_CONSULTA_CARTAO.getDescription().equals(contextoCTFClient.getTipoOperacao())) {
                        processConsultaCartao = true;
                        process = this.getProcess(entradaIntegracaoCtrl);
                    } else {
                        Contexto.setContexto(contextoCTFClient);
                        process = this.getProcess(contextoCTFClient.getEntradaIntegracao());
                        contextoCTFClient.setEntradaIntegracao(entradaIntegracaoCtrl);
                    }
                } else {
                    boolean posTEFHabilitado = config.getConfPOSTef() != null && config.getConfPOSTef().isHabilitado();
                    // When the remote POS TEF pinpad was used in mode 1 or 4, confirmation and
                    // undo are rewritten into their NSU variants. The date, NSU and original
                    // terminal come from the record persisted for this transaction number. Any
                    // failure is only logged, and the original operation is kept.
                    if (posTEFHabilitado && (entradaIntegracaoCtrl.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey() || entradaIntegracaoCtrl.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey())) {
                        try {
                            String key = String.valueOf(entradaIntegracaoCtrl.getNumeroTransacao());
                            DadosConfirmacaoDesfazimento dadosConfirmacao = (DadosConfirmacaoDesfazimento) PersistService.getInstance().load(key, ident);
                            if (dadosConfirmacao != null && dadosConfirmacao.isPinpadPOSTefRemoto() && (dadosConfirmacao.getModoIntegracaoPOSTef() == 1 || dadosConfirmacao.getModoIntegracaoPOSTef() == 4)) {
                                if (entradaIntegracaoCtrl.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey()) {
                                    entradaIntegracaoCtrl.setOperacao(OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey());
                                } else {
                                    entradaIntegracaoCtrl.setOperacao(OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey());
                                }
                                entradaIntegracaoCtrl.setDataReferencia(dadosConfirmacao.getDataCliente());
                                entradaIntegracaoCtrl.setDataReferenciaCtrl(true);
                                entradaIntegracaoCtrl.setNsuCTF(dadosConfirmacao.getNsu());
                                entradaIntegracaoCtrl.setNsuCTFCtrl(true);
                                entradaIntegracaoCtrl.setCodigoTerminalOriginal(dadosConfirmacao.getTerminalOriginal());
                                entradaIntegracaoCtrl.setCodigoTerminalOriginalCtrl(true);
                            }
                        } catch (Exception e) {
                            logger.warn("Erro ao restaurar dados persistidos para confirmacao: " + e.getMessage());
                        }
                    }
                    process = this.getProcess(entradaIntegracaoCtrl);
                }

                // A card query whose execution turned into a bypass puts the current entry and
                // coupon number into the passed context. It then reinstalls that context before
                // handing over to trataByPass.
                if (processConsultaCartao && OperationEnum.OP_BYPASS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
                    contextoCTFClient.setTipoOperacao(OperationEnum.OP_BYPASS.getDescription());
                    contextoCTFClient.setEntradaIntegracao(entradaIntegracaoCtrl);
                    contextoCTFClient.getEntradaApiTefC().setNumeroCupom(entradaIntegracaoCtrl.getNumeroCupom());
                    Contexto.setContexto(contextoCTFClient);
                    this.trataByPass(entradaIntegracaoCtrl);
                }

                if (process != null) {
                    entradaIntegracaoCtrl.setConsulta(isConsulta);

                    com.fensaro.ctfclient.operacoes.Process processIntegracao;
                    // Regular operations are wrapped in ProcessIntegracao, with the real process
                    // set as the context's subprocess. Credit multi-terminal and terminal
                    // authentication run as they are.
                    if (!(process instanceof ProcessCreditoMultiTerminal) && !(process instanceof ProcessAutenticacaoTerminal)) {
                        //Cria o processo de integração para as operações de integração normais.
                        ProcessConstructorArguments processConstructorArguments = new ProcessConstructorArguments(minoniaLoggerFactory, qrCodeGenerator, process.getOperation());
                        processIntegracao = new ProcessIntegracao(processConstructorArguments, entradaIntegracaoCtrl);

                        Contexto.getContexto().setSubProcess(process);
                    } else {
                        //Multi-EC e autenticação de terminal são executados diretamente pelo próprio processo.
                        logger.info("efetuarTransacao: process: " + process.getClass().getSimpleName());
                        processIntegracao = process;
                    }

                    Contexto.getContexto().setFinishChipMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT));

                    if (entradaIntegracaoCtrl.isCodigoOrigemTransacaoCtrl()) {
                        Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaIntegracaoCtrl.getOrigemTransacao());
                    }

                    // The client date is the opening date when the caller sent one, otherwise the
                    // current time. The timestamp below is always the current time.
                    if (entradaIntegracaoCtrl.isDataAberturaCtrl()) {
                        Contexto.getContexto().getEntradaApiTefC().setDataCliente(entradaIntegracaoCtrl.getDataAbertura());
                    } else {
                        Contexto.getContexto().getEntradaApiTefC().setDataCliente(new Date());
                    }
                    Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracaoCtrl.getNumeroTransacao());
                    Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaIntegracaoCtrl.getNumeroCupom());
                    Contexto.getContexto().getEntradaApiTefC().setTimestamp(new Date());

                    this.executeProcess(processIntegracao);

                    // In multi-EC the chosen establishment is only known after execution, so the
                    // identity is read back from the entry.
                    if (multiEC) {
                        identTerminal = entradaIntegracaoCtrl.getIdentTerminal();
                        ident = entradaIntegracaoCtrl.getIdentTerminal();
                    }

                    // Results are checked in order: process error, then a non-success return code,
                    // then an integration error, then success. Return codes 0 and 13 both count as
                    // success throughout. The process error is cleared before the error response
                    // is built.
                    if (process.getErro() != null) {
                        process.setErro(null);
                        return this.getSaidaCTFClientErro(ident, entrada, integracaoWeb, multiTransacao);
                    } else if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0 && Contexto.getContexto().getSaidaApiTefC().getRetorno() != 13 && Contexto.getContexto().getErroIntegracao() == null) {
                        // After a rejected transaction, the terminal is released only for
                        // transaction 0 or 1. Later transactions of a sequence keep it.
                        if (integracaoWeb && controleTerminais && (entrada.getNumeroTransacao() == 0 || entrada.getNumeroTransacao() == 1)) {
                            terminalManager.liberaTerminal(terminal);
                        }
                        return getSaidaCTFClient(Contexto.getContexto().getSaidaApiTefC(), entradaIntegracaoCtrl.getOperacao(), ident, entrada, integracaoWeb, multiTransacao);
                    } else if (Contexto.getContexto().getErroIntegracao() != null) {
                        if (integracaoWeb && controleTerminais) {
                            terminalManager.liberaTerminal(terminal);
                        }
                        saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), String.valueOf(Contexto.getContexto().getErroIntegracao().getCodigo().getCode()), Contexto.getContexto().getErroIntegracao().getDescricao(), ident, entrada, integracaoWeb, multiTransacao);
                    } else if (Contexto.getContexto().getErroIntegracao() != null && Contexto.getContexto().getErroIntegracao().getCodigo() == CodigoErroIntegracaoEnum.USERCANCEL) {
                        saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), String.valueOf(Contexto.getContexto().getErroIntegracao().getCodigo().getCode()), Contexto.getContexto().getErroIntegracao().getDescricao(), ident, entrada, integracaoWeb, multiTransacao);
                    } else {
                        SaidaApiTefC saidaApiTef = Contexto.getContexto().getSaidaApiTefC();
                        saidaCTFClient = this.getSaidaCTFClient(saidaApiTef, entradaIntegracaoCtrl.getOperacao(), ident, entrada, integracaoWeb, multiTransacao);
                        if(isConsulta){
                            // A successful query keeps its context in searchContexto and returns
                            // an identifier built from it.
                            searchContexto = Contexto.getContexto();
                            saidaCTFClient.setIdentConsulta(getIdentConsulta(searchContexto));
                        }

                        try {
                            IdentTransacoes identTransacoes;
                            if (multiTransacao) {
                                // The key uses a clone, so it does not share the object held in
                                // ident, which is reassigned further down.
                                IdentTerminal identTemp = (IdentTerminal) ident.clone();
                                identTransacoes = new IdentTransacoes(identTemp);
                            } else {
                                identTransacoes = new IdentTransacoes(saidaApiTef.getNsuCTF());
                            }

                            // Only operations that create something to confirm later get coupon
                            // handling, terminal reservation and a persisted confirmation record.
                            // Confirmations, undos, start of day, queries and the other listed
                            // operations go to the else branch.
                            if (saidaApiTef != null
                                    && (saidaApiTef.getRetorno() == 0 || saidaApiTef.getRetorno() == 13)
                                    && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_INICIO_DIA.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_ESTATISTICA_MANUAL.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_REIMPRESSAO_ULTIMO_COMPROVANTE.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_CARGA_TABELA.getKey()
                                    && entrada.getOperacao() != OperationEnum.OP_AUTENTICACAO_TERMINAL.getKey()
                                    && !isConsulta) {
                                EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
                                // The administrative menu skips the coupon handling below when the
                                // ApiTefC operation is "F7".
                                if ((entrada.getOperacao() != OperationEnum.OP_TEF_IP_MENU_ADM.getKey())
                                        || (entrada.getOperacao() == OperationEnum.OP_TEF_IP_MENU_ADM.getKey() && !entradaApiTefC.getOperacao().equals("F7"))) {
                                    if(!Contexto.getContexto().isPinpadPOSTefRemoto()) {
                                        ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                                        if (!integracaoWeb && !delivery && !multiEC) {
                                            ident = new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
                                        }

                                        //Atualiza o identApiTefC com o número de vias do cupom retornado pela operação, ou o da configuração.
                                        if (saidaApiTef.getNumeroViasCupom() != null) {
                                            identApiTefC.setQuantidadeVias(saidaApiTef.getNumeroViasCupom());
                                        } else {
                                            identApiTefC.setQuantidadeVias(conf.getQuantidadeVias());
                                        }

                                        process.getApitef().getCupom();

                                        if (conf.isSuporteHttps() && identTerminalPDVOrig != null && !identTerminalPDVOrig.equals(ident)) {
                                            ControladorCupons controladorCupons = ControladorCupons.getInstance();
                                            // The first transaction of a sequence clears the PDV's
                                            // old coupons before copying. Later transactions add
                                            // to them.
                                            if (entrada.getNumeroTransacao() == 1) {
                                                controladorCupons.deleteCupons(identTerminalPDVOrig);
                                            }
                                            controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "CUPOMCTF.1", entrada.getNumeroTransacao());
                                            controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "CUPOMCTF.2", entrada.getNumeroTransacao());
                                            controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "REDUZIDO.1", entrada.getNumeroTransacao());
                                        }
                                    }
                                }

                                // Coupons are read under identTerminal, which for local
                                // integration is the configured terminal.
                                if (config.isEnvioCupomIntegracao()) {
                                    logger.info("Lendo os cupons para retorno na integração...");
                                    ControladorCupons controladorCupons = ControladorCupons.getInstance();
                                    saidaCTFClient.setCupomCliente(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.1", entrada.getNumeroTransacao()));
                                    saidaCTFClient.setCupomClienteReimpressao(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.5", entrada.getNumeroTransacao()));
                                    saidaCTFClient.setCupomLojista(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.2", entrada.getNumeroTransacao()));
                                    saidaCTFClient.setCupomLojistaReimpressao(controladorCupons.carregarCupom(identTerminal, "CUPOMCTF.6", entrada.getNumeroTransacao()));
                                    saidaCTFClient.setCupomReduzido(controladorCupons.carregarCupom(identTerminal, "REDUZIDO.1", entrada.getNumeroTransacao()));
                                }

                                //As operações de consulta AVS, crédito digital, financiamento de crédito e crédito digitado liberam o terminal
                                //em vez de reservá-lo aguardando confirmação.
                                if (integracaoWeb && controleTerminais) {
                                    if (entrada.getOperacao() != OperationEnum.OP_CONSULTA_AVS.getKey()
                                            && entrada.getOperacao() != OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey()
                                            && entrada.getOperacao() != OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey()
                                            && entrada.getOperacao() != OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey()) {
                                        terminalManager.aguardandoConfirmacao(identTransacoes, terminal);
                                    } else {
                                        terminalManager.liberaTerminal(terminal);
                                    }
                                }
                                // The record holds what a later confirmation or undo needs,
                                // including the remote POS TEF mode read at line 297.
                                DadosConfirmacaoDesfazimento dados = new DadosConfirmacaoDesfazimento(
                                        entradaApiTefC.getDadosFinaisChip(), new Date(), entradaApiTefC.getIssuerScriptResult(), entradaApiTefC.getNumeroSeriePin(),
                                        entradaApiTefC.getNumeroTransacao(), entradaApiTefC.getOperacao(), entradaApiTefC.getTimeoutCtf(), entradaApiTefC.getTimestamp(),
                                        entradaApiTefC.getTipoResposta(), saidaApiTef.getNsuCTF(), saidaApiTef.getValorTransacao(), entradaApiTefC.getApplicationExpirationDate(),
                                        Contexto.getContexto().isPinpadPOSTefRemoto(), Contexto.getContexto().getModoIntegracaoPOSTef(), entradaApiTefC.getCodigoTerminalOriginal());
                                // Transaction number 0 leaves no record, so nothing is kept for a
                                // later confirmation to find.
                                if (dados.getNumeroTransacao() > 0) {
                                    String key = String.valueOf(dados.getNumeroTransacao());
                                    PersistService.getInstance().save(key, dados, ident);
                                }
                            } else {
                                // A successful confirmation or undo removes the record saved by
                                // the first leg. With HTTPS support, the PDV's sale coupons are
                                // replaced by CUPOMCTF.3 and CUPOMCTF.4.
                                if ((entrada.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey() || entrada.getOperacao() == OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey() || entrada.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey())
                                        && (saidaApiTef != null && (saidaApiTef.getRetorno() == 0 || saidaApiTef.getRetorno() == 13))) {
                                    String key = String.valueOf(entrada.getNumeroTransacao());
                                    PersistService.getInstance().remove(key, ident);
                                    if (config.isSuporteHttps() && identTerminalPDVOrig != null && !identTerminalPDVOrig.equals(ident)) {
                                        ControladorCupons controladorCupons = ControladorCupons.getInstance();
                                        controladorCupons.deleteCupom(identTerminalPDVOrig, "CUPOMCTF.1", entrada.getNumeroTransacao());
                                        controladorCupons.deleteCupom(identTerminalPDVOrig, "CUPOMCTF.2", entrada.getNumeroTransacao());
                                        controladorCupons.deleteCupom(identTerminalPDVOrig, "REDUZIDO.1", entrada.getNumeroTransacao());
                                        controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "CUPOMCTF.3", entrada.getNumeroTransacao());
                                        controladorCupons.copiarCupom(ident, identTerminalPDVOrig, "CUPOMCTF.4", entrada.getNumeroTransacao());
                                    }
                                }
                                // Releases the terminal unless line 118 or 142 kept it for other
                                // transactions of the same multitransaction.
                                if (integracaoWeb && liberaTerminalApos3aPerna && controleTerminais) {
                                    terminalManager.liberaTerminal(terminal);
                                }
                            }
                        } catch (ExcecaoApiAc e) {
                            logger.fatal("Erro ao persistir dados de entrada");
                            // If persistence fails, the caller gets 18 / 2001. An undo of the same
                            // transaction number is run under the current identity, and this error
                            // response is returned whatever the undo produces.
                            saidaCTFClient = this.getSaidaCTFClientErro(18, "2001", "TRANSACAO DESFEITA", ident, entrada, integracaoWeb, multiTransacao);
                            EntradaCTFClient entradaDesfazimento = new EntradaCTFClient();
                            entradaDesfazimento.setOperacao(OperationEnum.OP_DESFAZIMENTO.getKey());
                            entradaDesfazimento.setNumeroTransacao(entradaIntegracaoCtrl.getNumeroTransacao());
                            this.efetuarTransacao(ident, entradaDesfazimento);
                            return saidaCTFClient;
                        }
                    }

                    // For OUTRAS_TRANSACOES the response reports the operation actually chosen
                    // during execution, taken from the context.
                    if (entradaIntegracaoCtrl.getOperacao() == OperationEnum.OP_OUTRAS_TRANSACOES.getKey()) {
                        saidaCTFClient.setOperacao(Contexto.getContexto().getOperacao());
                    } else {
                        saidaCTFClient.setOperacao(entradaIntegracaoCtrl.getOperacao());
                    }

                    saidaCTFClient.setNumeroTransacao(entrada.getNumeroTransacao());

                    // A missing card expiry date is reported as "****" instead of null.
                    if (saidaCTFClient.getDataVencimentoCartao() == null) {
                        saidaCTFClient.setDataVencimentoCartao("****");
                    }

                    // The response reports the identity the transaction finally ran under. This
                    // can differ from what the caller sent: managed terminal, delivery, multi-EC,
                    // or configured terminal.
                    saidaCTFClient.setEstabelecimento(ident.getEstabelecimento());
                    saidaCTFClient.setLoja(ident.getLoja());
                    saidaCTFClient.setTerminal(ident.getTerminal());
                } else {
                    saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5306", "OPERACAO  NAO PERMITIDA", ident, entrada, integracaoWeb, multiTransacao);
                }
            } else {
                saidaCTFClient = this.getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5000", "IDENTIFICADOR DIFERE DA CONFIGURACAO", ident, entrada, integracaoWeb, multiTransacao);
            }
            return saidaCTFClient;
        } finally {
            // Cleanup runs only outside web integration and on every exit, including the early
            // error returns. The crypto table is kept across a query. A successful query with
            // start-of-day data available calls liberarRecursos(false).
            if (!integracaoWeb) {
                if (!isConsulta) {
                    ControladorCriptografia.limparTabelaCriptografia();
                }
                boolean liberarRecurso = true;

                try {
                    if (isConsulta && saidaCTFClient != null && saidaCTFClient.getCodigoRetorno() == 0) {
                        ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
                        DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(ident);
                        if (dadosInicioDia != null) {
                            liberarRecurso = false;
                        } else {
                            logger.error("erro ao liberar recursos. não foi possível recuperar flag EMV.");
                        }
                    }
                } catch (ExcecaoApiAc e) {
                    logger.error("erro ao liberar recursos. não foi possível recuperar dados do inicio de dia.");
                }

                // Every failure here is only logged, so the response already returned is never
                // replaced by a cleanup exception.
                try {
                    logger.debug("Iniciando rotina para liberar recursos");
                    controladorPerifericos.liberarRecursos(liberarRecurso);
                    logger.debug("Rotina de liberação de recursos finalizada");

                    logger.debug("ConfigTerminalInterno: " + entrada.isConfigTerminalInterno());
                    if (entrada.isConfigTerminalInterno()) {
                        controladorPerifericos.configTerminalInterno(false);
                    }
                } catch (ExcecaoPerifericos e) {
                    logger.error("erro ao liberar recusos", e);
                } catch (Throwable t) {
                    logger.error("erro genérico ao liberar recusos", t);
                }

            }
        }
    }
}
