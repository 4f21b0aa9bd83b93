package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.ContingenciaConexao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.util.Date;

/**
 * <u><b>Seleiskitef - ApitefC</b></u><br> Classe interface para Java. Todos os
 * m&eacute;todos definidos nesta classe ser&atilde;o implementados nas classes
 * das dll&acute;s.<br> <br> O m&eacute;todo
 * {@link #solicitacao(IdentApiTefC, EntradaApiTefC)} inicia uma transa&ccedil;&atilde;o
 * TEF, sendo que a opera&ccedil;&atilde;o &eacute; definida no objeto do tipo
 * {@linkplain EntradaApiTefC}, informado por par&acirc;metro. Para otimizar a
 * performance do processo de autentica&ccedil;&atilde;o, recomendamos fazer um
 * pr&eacute;-carregamento da dll logo na primeira tela do a aplicativo
 * comercial. Os m&eacute;todos {@link #confirmacao(IdentApiTefC,
 * EntradaApiTefC)} e {@link #desfazimento(IdentApiTefC, EntradaApiTefC)}
 * implementam internamente as opera&ccedil;&otilde;es de gerenciais {@linkplain
 * OperacaoEnum#CONFIRMACAO_MANUAL_TRANSACAO} e {@linkplain
 * OperacaoEnum#CONSULTA_DESFAZIMENTO_MANUAL}. Eles podem ser usados quando o
 * sistema comercial possuir esta opera&ccedil;&atilde;o e tiver que emitir o
 * seu cupom gerencial, para que haja a confirma&ccedil;&atilde;o ou desfazimento
 * da transa&ccedil;&atilde;o e o Recibo do Cliente na segunda via do campo
 * {@linkplain SaidaApiTefC#getRecibosCTF()}. Nas opera&ccedil;&otilde;es de confirma&ccedil;&atilde;o e
 * desfazimento, o objeto que cont&eacute;m as informa&ccedil;&otilde;es da transa&ccedil;&atilde;o
 * deve ser o mesmo utilizado na solicita&ccedil;&atilde;o. Para realizar outras
 * opera&ccedil;&otilde;es, deve ser chamado o m&eacute;todo de
 * {@link #solicitacao(IdentApiTefC, EntradaApiTefC)} informando no
 * {@linkplain EntradaApiTefC#setOperacao(String)} uma
 * {@linkplain OperacaoEnum}.
 */
//CHECKSTYLE.OFF: DesignForExtension
public abstract class Apitef {
    public static final String ARQ_DLL_TEF = "apiwebctf";

    /**
     * Default code for confirmacao, used only when the caller left the operation blank.
     */
    private static final String OPER_CONFIRMACAO = "80";
    /**
     * Always forced by desfazimento, whatever the caller set.
     */
    private static final String OPER_DESFAZIMENTO = "C1";

    /**
     * getClass() makes the log category the concrete subclass.
     */
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(this.getClass());

    /**
     * A value of 0 or less makes prepararEntrada fall back to 30 when the request has no timeout.
     */
    private int timeOutDefault;
    private boolean habilitaLog;
    private int diasLog;
    private boolean pingUDP = false;
    private OrigemTransacaoEnum origemTransacao = OrigemTransacaoEnum.DEFAULT;
    private ContingenciaConexao contingenciaConexao;
    private String versaoCielo = "";
    private String versaoEspecificacaoRedecard = "";
    private String versaoClientRedecard = "";
    /**
     * Split by prepararEntrada: the first 7 characters and the remainder.
     */
    private final String versoesCTFClient;
    /**
     * These three hold the objects of the last operation and are read by getCupom. Each operation
     * overwrites them.
     */
    private IdentApiTefC identApiTefC;
    private EntradaApiTefC entradaApiTefC;
    private SaidaApiTefC saidaApiTefC;
    private final String path;
    private String[] comunicacaoCTF;
    private String certificadoHttps;
    private String tokenTerminal;
    private int versaoPathTerminal;
    private int codigoGrupoMultiEC;
    private boolean multiEC;

    /**
     * Construtor
     *
     * @param versoesCTFClient String de controle de vers&otilde;es
     * @param timeOutDefault timeout de cada leitura TCP
     * @param habilitaLog habilita log
     * @param diasLog dias de log
     * @param path
     */
    public Apitef(String versoesCTFClient, int timeOutDefault, boolean habilitaLog, int diasLog, String path) {
        // versoesCTFClient may be null; prepararEntrada then leaves the client data fields
        // untouched.
        this.versoesCTFClient = versoesCTFClient;
        this.timeOutDefault = timeOutDefault;
        this.habilitaLog = habilitaLog;
        this.diasLog = diasLog;
        this.path = path;
    }

    /**
     * Obt&eacute;m o cupom TEF da transa&ccedil;&atilde;o informada.
     *
     * @param ident objeto identificador de terminal e da unidade
     * @param entrada objeto de entrada da transa&ccedil;&atilde;o
     * @param saida objeto de sa&iacute;da da transa&ccedil;&atilde;o
     * @return resultado da obten&ccedil;&atilde;o do cupom
     */
    protected abstract int getCupomTEF(IdentApiTefC ident, EntradaApiTefC entrada, SaidaApiTefC saida);

    /**
     * Inicia uma transacao TEF. <br>
     * Utiliza os valores informados nos
     * objetos identificadores de terminal e da transa&ccedil;&atilde;o,
     * informados por par&acirc;metro para o processamento seguindo a sequ&ecirc;ncia
     * descrita no documento XXXX - Integra&ccedil;&atilde;o PDV-CTF Client.
     *
     * @param TerminalId objeto identificador de terminal e da unidade
     * @param ctfIn objeto de entrada para realiza&ccedil;&atilde;o das transa&ccedil;&otilde;es
     * TEF
     * @return objeto de sa&iacute;da utilizado pelos m&eacute;todos do
     * CTFClient
     */
    protected abstract SaidaApiTefC solicitacaoTEF(IdentApiTefC TerminalId,
                                                   EntradaApiTefC ctfIn);

    /**
     * Inicia uma transa&ccedil;&atilde;o TEF. Utiliza os valores informados nos
     * objetos identificadores de terminal e da transa&ccedil;&atilde;o, informados
     * por par&acirc;metro. Obs.: Este m&eacute;todo n&atilde;o deve ser utilizado diretamente.
     * Utilize o m&eacute;todo {@link #confirmacao(IdentApiTefC, EntradaApiTefC)} ao inv&eacute;s deste.
     *
     * @param TerminalId objeto identificador de terminal e da unidade
     * @param ctfIn objeto de entrada para realiza&ccedil;&atilde;o das transa&ccedil;&otilde;es
     * TEF
     * @return objeto de sa&iacute;da utilizado pelos m&eacute;todos do
     * CTFClient
     */
    protected abstract SaidaApiTefC confirmacaoTEF(IdentApiTefC TerminalId,
                                                   EntradaApiTefC ctfIn);

    /**
     * Inicia uma transa&ccedil;&atilde;o TEF. Utiliza os valores informados nos
     * objetos identificadores de terminal e da transa&ccedil;&atilde;o, informados
     * por par&acirc;metro. Obs.: Este m&eacute;todo n&atilde;o deve ser utilizado diretamente.
     * Utilize o m&eacute;todo {@link #desfazimento(IdentApiTefC, EntradaApiTefC)} ao inv&eacute;s deste.
     *
     * @param TerminalId objeto identificador de terminal e da unidade
     * @param ctfIn objeto de entrada para realiza&ccedil;&atilde;o das transa&ccedil;&otilde;es
     * TEF
     * @return objeto de sa&iacute;da utilizado pelos m&eacute;todos do
     * CTFClient
     */
    protected abstract SaidaApiTefC desfazimentoTEF(IdentApiTefC TerminalId,
                                                    EntradaApiTefC ctfIn);

    /**
     * Retorna o &uacute;ltimo NSU disponibilizado no campo Dados Livres
     * (Parametrizados)//NSU_CTF(816) deste objeto . Obs.: este m&eacute;todo
     * n&atilde;o gera requisi&ccedil;&atilde;o para os gateways de TEF
     *
     * @param TerminalId objeto identificador de terminal e da unidade
     * @param ctfIn objeto de entrada informando os par&acirc;metros:
     * opera&ccedil;&atilde;o e NSU de consulta
     * @return NSU/CTF
     */
    protected abstract SaidaApiTefC getTransactionNumberTEF(
            IdentApiTefC TerminalId, EntradaApiTefC ctfIn);

    /**
     * Retorna objeto identificador
     *
     * @return {@code IdentApiTefC}
     */
    protected IdentApiTefC getIdentApiTefC() {
        return identApiTefC;
    }

    /**
     * Retorna objeto de entrada
     *
     * @return {@code EntradaApiTefC}
     */
    protected EntradaApiTefC getEntradaApiTefC() {
        return entradaApiTefC;
    }

    /**
     * Retorna objeto de saida
     *
     * @return {@code SaidaApiTefC}
     */
    protected SaidaApiTefC getSaidaApiTefC() {
        return saidaApiTefC;
    }

    /**
     * Retorna o valor do time out
     *
     * @return valor do time out
     */
    public int getTimeOutDefault() {
        return this.timeOutDefault;
    }

    /**
     * Altera o valor do timeout padr&atilde;o. O m&eacute;todo {@link
     * CTFBackup#carregaTimeOutPadrao()} recarrega o valor de times out
     * armazenado nos arquivos da biblioteca.
     *
     * @param timeout tempo de time out (segundos) para
     * {@linkplain TransportSocketTCP#solicitation(SocketAddress, OptionBinaryTCP, boolean,
     * int, boolean, boolean, boolean, byte[])}.
     */
    protected void setTimeOutDefault(int timeout) {
        // Values of 0 or less are not used; prepararEntrada forces 30 instead.
        this.timeOutDefault = timeout;
    }

    /**
     * Verifica se o log est&atilde;o habilitado
     *
     * @return
     * <li>{@code true} habilitado <li>{@code false} desabilitado
     */
    public boolean isHabilitaLog() {
        return this.habilitaLog;
    }

    /**
     * Habilitar ou desabilitar o arquivo de log
     *
     * @param habilitaLog <li>{@code true} habilitar <li>{@code false} desabilitado
     */
    protected void setHabilitaLog(boolean habilitaLog) {
        this.habilitaLog = habilitaLog;
    }

    /**
     * Retorna a quantidade de dias de log
     *
     * @return quantidade de dias
     */
    public int getDiasLog() {
        return diasLog;
    }

    /**
     * Altera a quantidade de dias de log
     *
     * @param qtdDias quantidade de dias
     */
    protected void setDiasLog(int qtdDias) {
        // Only sent to the request while habilitaLog is true.
        this.diasLog = qtdDias;
    }

    /**
     * Retorna o estado do parametro ping UDP
     *
     * @return
     * <li>{@code true} habilitado
     * <li>{@code false} desabilitado
     */
    public boolean isPingUDP() {
        return pingUDP;
    }

    /**
     * Habilita ou desabilita o ping UDP antes de uma transa&ccedil;&atilde;o
     *
     * @param pingUDP
     * <li>{@code true} para habilitar
     * <li>{@code false} para desabilitar
     */
    public void setPingUDP(boolean pingUDP) {
        this.pingUDP = pingUDP;
    }

    /**
     * Retornao o c&oacute;digo de versao do CTFClient
     *
     * @return C&oacute;digo de versao
     */
    public String getVersaoCielo() {
        return this.versaoCielo;
    }

    /**
     * Altera o c&oacute;digo de versao do CTFClient
     *
     * @param versaoCielo C&oacute;digo de versao sendo 5 caracteres ex: 1.2.3
     */
    public void setVersaoCielo(String versaoCielo) {
        this.versaoCielo = versaoCielo;
    }

    /**
     * Retorna o c&oacute;digo de versao da especificacao Redecard
     *
     * @return C&oacute;digo de versao
     */
    public String getVersaoEspecificacaoRedecard() {
        return versaoEspecificacaoRedecard;
    }

    /**
     * Altera o c&oacute;digo de versao da especificacao Redecard
     *
     * @param versao C&oacute;digo de versao sendo 5 caracteres ex: 1.2.3
     */
    public void setVersaoEspecificacaoRedecard(String versao) {
        this.versaoEspecificacaoRedecard = versao;
    }

    /**
     * Retorna o c&oacute;digo de versao da especificacao Redecard do CTFClient
     *
     * @return C&oacute;digo de versao
     */
    public String getVersaoClientRedecard() {
        return versaoClientRedecard;
    }

    /**
     * Altera o c&oacute;digo de versao da especificacao Redecard do CTFClient
     *
     * @param versao C&oacute;digo de versao sendo 5 caracteres ex: 1.2.3
     */
    public void setVersaoClientRedecard(String versao) {
        this.versaoClientRedecard = versao;
    }

    /**
     * Retorna a Origem da transa&ccedil;&atilde; conforme enumerador
     *
     * @return {@linkplain OrigemTransacaoEnum}
     */
    public OrigemTransacaoEnum getOrigemTransacao() {
        return origemTransacao;
    }

    /**
     * Define a origem da transa&ccedil;&atilde;o conforme enumerador, utilizada
     * para definir um tratamento ou comportamento diferente do padr&atilde;o
     * para determinada origem.
     *
     * @param origem {@linkplain OrigemTransacaoEnum}
     */
    public void setOrigemTransacao(OrigemTransacaoEnum origem) {
        this.origemTransacao = origem;
    }

    /**
     * Retorna o path (caminho da pasta) onde os arquivos necess&aacute;rios
     * para o funcionamento da {@linkplain Apitef} est&atilde;o localizados.<br>
     * Caso o path do arquivo {@code APITEF.INI} n&atilde;o tenha sido informado,
     * assume o path padr&atilde;o que &eacute; a pasta contendo a API do
     * CTFClient v&aacute;lido apenas para os arquivos que comp&otilde;em a
     * &quot;base&quot; da API, tais como: arquivos INI, CFG, binarios, etc.
     *
     * @return Path (caminho da pasta)
     */
    //TODO compreender a utilidade e com isso definir modo de uso.
    public String getPath() {
        return this.path;
    }

    /**
     * Retorna a lista ipxporta
     *
     * @return {@code String} No formato ip:porta separados por ;
     */
    public String[] getComunicacaoCTF() {
        return comunicacaoCTF;
    }

    /**
     * Define a comunica&ccedil;&atilde;o para validar o CTFClient O formato
     * &eacute; ip:porta para testar uma comunica&ccedil;&atilde;o ou um RESET para zerar
     *
     * @param comun {@code String} No formato ip:porta separados por ;
     */
    public void setComunicacaoCTF(String[] comun) {
        this.comunicacaoCTF = comun;
    }

    /**
     * Retorna conte&uacute;do do certificado de https
     *
     * @return {@code String}
     */
    public String getCertificadoHttps() {
        return certificadoHttps;
    }

    /**
     * Define o conte&uacute;do do certificado de https
     *
     * @param certHttps
     */
    public void setCertificadoHttps(String certHttps) {
        this.certificadoHttps = certHttps;
    }

    /**
     * Retorna conte&uacute;do do par&acirc;metro token (necess&aacute;rio para
     * diferenciar transa&ccedil;&otilde;es enviadas a partir de terminais diferentes)
     *
     * @return {@code String}
     */
    public String getTokenTerminal() {
        return tokenTerminal;
    }

    /**
     * Define o conte&uacute;do do par&acirc;metro token (necess&aacute;rio para
     * diferenciar transa&ccedil;&otilde;es enviadas a partir de terminais diferentes)
     *
     * @param token
     */
    public void setTokenTerminal(String token) {
        this.tokenTerminal = token;
    }

    public ContingenciaConexao getContingenciaConexao() {
        return contingenciaConexao;
    }

    /**
     * Define o conte&uacute;do do objeto contigencia
     *
     * @param contingencia
     */
    public void setContingenciaConexao(ContingenciaConexao contingencia) {
        this.contingenciaConexao = contingencia;
    }

    /**
     * Retorna versao de path onde sera utilizado para separar os paths caso
     * useFixedPathBinary false
     *
     * @return {@code String}
     */
    public int getVersaoPathTerminal() {
        return versaoPathTerminal;
    }

    /**
     * Define o valor de versao de path onde sera utilizado para separar os
     * paths caso useFixedPathBinary false
     *
     * @param versao
     */
    public void setVersaoPathTerminal(int versao) {
        this.versaoPathTerminal = versao;
    }

    public int getCodigoGrupoMultiEC() {
        return codigoGrupoMultiEC;
    }

    public void setCodigoGrupoMultiEC(int codigoGrupoMultiEC) {
        this.codigoGrupoMultiEC = codigoGrupoMultiEC;
    }

    public boolean isMultiEC() {
        return multiEC;
    }

    public void setMultiEC(boolean multiEC) {
        this.multiEC = multiEC;
    }

    /**
     * Inicializa solicita&ccedil;&atilde;o TEF
     *
     * @param ident {@code IdentApiTefC} objeto identificador de terminal
     * @param entrada {@code EntradaApiTefC} objeto de entrada para CTFClient
     */
    private void prepararEntrada(IdentApiTefC ident,
                                 EntradaApiTefC entrada) {

        // The timestamp is overwritten on every call, even if the caller set one.
        entrada.setTimestamp(new Date());

        if (this.versoesCTFClient != null) {
            // A 10-character value sends characters 1–7 as client data and the last 3 as draft.
            // With 7 or fewer, the draft is not set.
            if (this.versoesCTFClient.length() > 7) {
                entrada.setDadosCTFClient(this.versoesCTFClient.substring(0, 7));
                entrada.setDadosCTFClientDraft(versoesCTFClient.substring(7));
            } else {
                entrada.setDadosCTFClient(this.versoesCTFClient);
            }
        }

        // Versions and the ping flag always overwrite the request. The blocks below only fill
        // values the caller left unset.
        entrada.setVersaoClient(this.getVersaoCielo());
        entrada.setVersaoEspecificacaoRedecard(this.getVersaoEspecificacaoRedecard());
        entrada.setVersaoClientRedecard(this.getVersaoClientRedecard());
        entrada.setFlagPingUDP(this.isPingUDP());

        // INEXISTENTE marks an origin the caller did not set. Any other origin is kept.
        if (entrada.getOrigemTransacao() == OrigemTransacaoEnum.INEXISTENTE) {
            entrada.setOrigemTransacao(this.getOrigemTransacao());
        }

        if (entrada.getCertificadoHttps() == null && this.getCertificadoHttps() != null) {
            entrada.setCertificadoHttps(this.getCertificadoHttps());
        }

        // A null or empty array both count as unset.
        if ((entrada.getComunicacaoCTF() == null || entrada.getComunicacaoCTF().length == 0) && this.getComunicacaoCTF() != null) {
            entrada.setComunicacaoCTF(this.getComunicacaoCTF());
        }

        if (entrada.getTokenTerminal() == null && this.getTokenTerminal() != null) {
            entrada.setTokenTerminal(this.getTokenTerminal());
        }

        // -1 marks an unset group on the request. The multiEC flag is copied only together with a
        // positive group code.
        if (entrada.getCodigoGrupoMultiEC() == -1 && this.getCodigoGrupoMultiEC() > 0) {
            entrada.setMultiEC(this.isMultiEC());
            entrada.setCodigoGrupoMultiEC(this.getCodigoGrupoMultiEC());
        }

        // 0 means no timeout on the request. The instance default is used if positive, otherwise
        // 30.
        if (entrada.getTimeoutCtf() == 0) {
            int timeout = 30;
            if (this.getTimeOutDefault() > 0) {
                entrada.setTimeoutCtf(this.getTimeOutDefault());
                this.logger.warn("CTFClient - utilizando timeout default = " + this.getTimeOutDefault());
            } else {
                this.logger.warn("CTFClient - utilizando timeout forçado = " + timeout);
                entrada.setTimeoutCtf(timeout);
            }
        }

        // Trace is only switched on here, never off. With habilitaLog false, the request keeps
        // whatever the caller set.
        if (this.habilitaLog) {

            // Habilitando Geracao dos trace logs de mensageria do CTF
            entrada.setFlagTrace(true);
            entrada.setQtdDiasTrace(this.diasLog);
        }

        if (this.getContingenciaConexao() != null) {
            // This changes the identifier object, not the request.
            ident.setContingenciaConexao(this.getContingenciaConexao());
        }

        // 0 or less leaves the request's own value.
        if (this.getVersaoPathTerminal() > 0) {
            entrada.setVersaoPathTerminal(this.getVersaoPathTerminal());
        }
    }

    /**
     * Inicia uma transa&ccedil;&atilde;o TEF. Utiliza os valores informados
     * nos objetos identificadores de terminal e da transa&ccedil;&atilde;o,
     * informados por par&acirc;metro para o processamento seguindo a
     * sequ&ecirc;ncia descrita no documento XXXX - Integra&ccedil;&atilde;o PDV-CTF Client.
     *
     * @param ident objeto identificador de terminal e da unidade
     * @param entrada objeto de entrada para realiza&ccedil;&atilde;o das transa&ccedil;&otilde;es TEF
     * @return objeto de sa&iacute;da utilizado pelos m&eacute;todos do CTFClient
     */
    public SaidaApiTefC solicitacao(IdentApiTefC ident,
                                    EntradaApiTefC entrada) {

        // Fills and overwrites fields on the caller's own objects.
        this.prepararEntrada(ident, entrada);

        // Overwrites any password length the caller set, based only on the master key index.
        if (entrada.getIndiceMasterKey() == '*') {
            entrada.setTamanhoSenha("08");
        } else if (entrada.getIndiceMasterKey() == '0') {
            entrada.setTamanhoSenha("00");
        } else {
            entrada.setTamanhoSenha("#8");
        }

        String messageLog;

        // The operation must be non-null here, or equals throws. For "1F", the consulted operation
        // is added to the log.
        if (entrada.getOperacao().equals("1F")) {
            messageLog = entrada.getOperacao() + " (" + entrada.getOperacaoConsultada() + ")";
        } else {
            messageLog = entrada.getOperacao();
        }

        // Establishment and store are joined with no separator before ".pdv".
        messageLog += " terminal=" + ident.getNumeroEstabelecimento() + ident.getNumeroLoja() + "." + ident.getNumeroPdv() + " valor=" + entrada.getValorTransacao();

        this.logger.info("solicita operação " + messageLog);

        // Stored before the call, while saidaApiTefC is stored only after it returns. If
        // solicitacaoTEF throws, getCupom pairs these with the previous output.
        identApiTefC = ident;
        entradaApiTefC = entrada;

        SaidaApiTefC saidaApiTefC = this.solicitacaoTEF(ident, entrada);

        // entradaApiTefC is the same object as entrada, so the caller sees this flag.
        if (saidaApiTefC.getFlagBaixaTecnica() == '0') {
            entradaApiTefC.setFlagBaixaTecnicaVisanet('0');
        }

        this.saidaApiTefC = saidaApiTefC;

        // The try only guards the response log. A failure while formatting it is logged, and the
        // output is still returned.
        try {
            StringBuilder sbDisplay = new StringBuilder();
            for (int i = 0; i < saidaApiTefC.getDisplayCTF().length; i++) {
                sbDisplay.append(saidaApiTefC.getDisplayCTF()[i]);
            }

            this.logger.info("resposta operação " + messageLog + " retorno=" + saidaApiTefC.getRetorno()
                             + " cod_erro=" + saidaApiTefC.getCodigoErro() + " nsu_ctf=" + saidaApiTefC.getNsuCTF()
                             + " cod_van=" + (saidaApiTefC.getCodigoVanAlfa() != null ? saidaApiTefC.getCodigoVanAlfa() : saidaApiTefC.getCodigoVan())
                             + " cod_aut=" + saidaApiTefC.getCodigoAutorizadora() + " display_ctf=" + sbDisplay);
        } catch (Exception e) {
            this.logger.error(e);
        }
        return saidaApiTefC;
    }

    /**
     * Confirma ou reverte uma transa&ccedil;&atilde;o conforme o enumerador
     * {@linkplain ConfirmacaoTransacaoEnum}. Deve ser utilizado o mesmo objeto
     * que voi utilizado na sua opera&ccedil;&atilde;o original, pois o campo
     * {@linkplain EntradaApiTefC#getDadosFiscaisOriginais()} ser&atilde;o
     * comparados numero do documento fiscal original e o valor da transa&ccedil;&atilde;o,
     * conforme documento &quot;Opera&ccedil;&atilde;o de Confirma&ccedil;&atilde;o e Desfazimento da
     * Redecard&quot;.
     *
     * @param ident objeto identificador de terminal e da unidade
     * @param entrada objeto de entrada para realiza&ccedil;&atilde;o das transa&ccedil;&otilde;es TEF
     * @return objeto de sa&iacute;da utilizado pelos m&eacute;todos do CTFClient
     */
    public SaidaApiTefC confirmacao(IdentApiTefC ident,
                                    EntradaApiTefC entrada) {

        this.prepararEntrada(ident, entrada);

        // A caller-supplied operation is kept; only null or blank gets the default.
        if (entrada.getOperacao() == null || entrada.getOperacao().trim().length() == 0) {
            entrada.setOperacao(OPER_CONFIRMACAO);
        }

        String messageLog = entrada.getOperacao() + " terminal=" + ident.getNumeroEstabelecimento() + ident.getNumeroLoja() + "." + ident.getNumeroPdv() + " valor=" + entrada.getValorTransacao();

        this.logger.info("solicita operação " + messageLog);

        identApiTefC = ident;
        entradaApiTefC = entrada;

        SaidaApiTefC saidaApiTefC = this.confirmacaoTEF(ident, entrada);

        this.saidaApiTefC = saidaApiTefC;

        this.logger.info("resposta operação " + messageLog + " retorno=" + saidaApiTefC.getRetorno()
                         + " cod_erro=" + saidaApiTefC.getCodigoErro());

        return saidaApiTefC;
    }

    /**
     * Inicia desfazimento de uma transa&ccedil;&atilde;o. Utiliza os valores
     * informados por par&acirc;metro. Deve ser utilizado o mesmo objeto que
     * voi utilizado na sua opera&ccedil;&atilde;o original, pois o campo
     * {@linkplain EntradaApiTefC#getDadosFiscaisOriginais()} ser&atilde;o
     * comparados numero do documento fiscal original e o valor da transa&ccedil;&atilde;o,
     * conforme documento &quot;Opera&ccedil;&atilde;o de Confirma&ccedil;&atilde;o e Desfazimento da
     * Redecard&quot;.
     *
     * @param ctfSettings Objeto identificador de terminal e da unidade
     * {@linkplain IdentApiTefC}
     * @param ctfCommand Objeto de entrada para realiza&ccedil;&atilde;o das
     * transa&ccedil;&otilde;es {@linkplain EntradaApiTefC}
     * @return Objeto de sa&iacute;da utilizado pelos m&eacute;todos do CTFClient
     * {@linkplain SaidaApiTefC}
     */
    public SaidaApiTefC desfazimento(IdentApiTefC ctfSettings,
                                     EntradaApiTefC ctfCommand) {

        this.prepararEntrada(ctfSettings, ctfCommand);

        // Always replaced, unlike confirmacao.
        ctfCommand.setOperacao(OPER_DESFAZIMENTO);

        String messageLog = ctfCommand.getOperacao() + " terminal=" + ctfSettings.getNumeroEstabelecimento() + ctfSettings.getNumeroLoja() + "." + ctfSettings.getNumeroPdv() + " valor=" + ctfCommand.getValorTransacao();

        this.logger.info("solicita operação " + messageLog);

        identApiTefC = ctfSettings;
        entradaApiTefC = ctfCommand;

        SaidaApiTefC saidaApiTefC = this.desfazimentoTEF(ctfSettings, ctfCommand);

        this.saidaApiTefC = saidaApiTefC;

        this.logger.info("resposta operação " + messageLog + " retorno=" + saidaApiTefC.getRetorno()
                         + " cod_erro=" + saidaApiTefC.getCodigoErro());

        return saidaApiTefC;
    }

    /**
     * Retorna o &uacute;ltimo NSU disponibilizado no campo Dados Livres
     * (Parametrizados)DADOS_LIVRES(640)//NSU_CTF(816) deste objeto. Obs.: este
     * m&eacute;todo n&atilde;o gera requisi&ccedil;&atilde;o para os gateways de TEF
     *
     * @param terminalId objeto identificador de terminal e da unidade
     * @param ctfIn objeto de entrada informando os par&acirc;metros:
     * opera&ccedil;&atilde;o e NSU de consulta
     * @return NSU/CTF
     */
    public SaidaApiTefC getTransactionNumber(IdentApiTefC terminalId, EntradaApiTefC ctfIn) {
        // No prepararEntrada here, and entradaApiTefC is not updated. A later getCupom pairs this
        // identifier with the request of an earlier operation.
        String messageLog = "terminal=" + terminalId.getNumeroEstabelecimento() + terminalId.getNumeroLoja() + "." + terminalId.getNumeroPdv();

        this.logger.info("solicita número da última transação " + messageLog);

        identApiTefC = terminalId;

        SaidaApiTefC saidaApiTefC = getTransactionNumberTEF(terminalId, ctfIn);

        this.saidaApiTefC = saidaApiTefC;

        this.logger.info("resposta operação " + messageLog + " retorno=" + saidaApiTefC.getRetorno()
                         + " cod_erro=" + saidaApiTefC.getCodigoErro());

        return saidaApiTefC;
    }

    /**
     * Obt&eacute;m o cupom TEF da &uacute;ltima transa&ccedil;&atilde;o processada.
     *
     * @return resultado da obten&ccedil;&atilde;o do cupom
     */
    public int getCupom() {
        // Uses whatever the last operation stored. All three are null before any operation.
        return getCupomTEF(identApiTefC, entradaApiTefC, saidaApiTefC);
    }

    public abstract void insereSubcampoSaida(int idTabela, String value);
}
// CHECKSTYLE.ON: DesignForExtension
