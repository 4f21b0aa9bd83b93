/*
 * Resolves which terminal of a multi-establishment group serves the current transaction and
 * returns one of the string outcomes below for the caller to branch on. The checks run in a fixed
 * order: configuration, excluded operations, whether the establishment data cached in
 * ControladorMultiEC is valid, the list-query operation, a terminal already set on the integration
 * input, and finally the identifier sent by the automation. Results go into the shared Contexto:
 * the output for list queries, the integration error for failures, and the resolved terminal on
 * both the integration input and IdentApiTefC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.IdentificadorMultiECNaoEncontradoException;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

public class MicVerificaTerminalMultiEC
{
    /**
     * Returned once the identifier has been mapped to a terminal and that terminal has been copied
     * into the context.
     */
    public static final String TERMINAL_DETERMINED           = "TERMINAL_DETERMINED";

    /**
     * Returned when the integration input already carries a terminal other than the group's common
     * terminal, so no lookup is done.
     */
    public static final String TERMINAL_ALREADY_DETERMINED   = "TERMINAL_ALREADY_DETERMINED";

    public static final String NOT_REQUIRED                  = "NOT_REQUIRED";

    /**
     * Returned for the establishment list query, after the cached list has been placed in the
     * context output.
     */
    public static final String SUCCESS_CONSULTA_MULTIEC      = "SUCCESS_CONSULTA_MULTIEC";

    /**
     * Returned when the cached establishment data is missing, empty or belongs to another group,
     * which tells the caller to fetch it first.
     */
    public static final String CONSULTAR_ESTABELECIMENTOS    = "CONSULTAR_ESTABELECIMENTOS";

    /**
     * Returned only after an integration error has been stored in the context.
     */
    public static final String ERROR_AC                      = "ERROR_AC";

    private static MinoniaLogger logger                       = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public MicVerificaTerminalMultiEC()
    {
    }

    /**
     * Reads the configuration and the shared context on every call and keeps no state of its own
     * between calls.
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
    {
        ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
        
        // O tratamento multi-ec so sera realizado em caso de configuracao
        if (!config.isMultiEC())
        {
            return NOT_REQUIRED;
        }
        
        // May be null, and every later use checks for that. With a null input, any operation other
        // than the list query ends in the error branch at the bottom.
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        
        // Existem operacoes que nao devem ser tratadas pelo multi-ec: configuracao do terminal e captura de dado pinpad
        if (entradaIntegracao != null && 
           (entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey() ||
            entradaIntegracao.getOperacao() == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey())) 
        {
            return NOT_REQUIRED;
        }

        // Tratando o mutli-EC
        // Primeiro certifica que ja obteve os dados dos estabelecimentos, caso contrario obterá
        ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
        DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC = controladorMultiEC.getDadosEstabelecimentosMultiEC();
        // Any of the three nulls leads to a fresh query. Passing this test also guarantees that
        // getCodigoGrupo is non-null for the group comparison below.
        if (dadosEstabelecimentosMultiEC == null ||
            dadosEstabelecimentosMultiEC.getCodigoGrupo() == null ||
            dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs() == null)
        {
            logger.info("Os estabelecimentos Multi-EC ainda não foram consultados, a consulta será efetuada");
            return CONSULTAR_ESTABELECIMENTOS;
        }

        if (dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs().size() == 0)
        {
            logger.info("O Multi-EC não possui nenhum terminal, a consulta será efetuada");
            return CONSULTAR_ESTABELECIMENTOS;
        }
        
        // Compares the persisted group with the configured one, so changing the configured group
        // invalidates the cached list. A null configured group also fails the comparison and
        // triggers a query.
        if (!dadosEstabelecimentosMultiEC.getCodigoGrupo().equals(config.getCodigoGrupoMultiEC()))
        {
            logger.info("O grupo persistido (" + dadosEstabelecimentosMultiEC.getCodigoGrupo() + ") difere do grupo configurado ()");
            return CONSULTAR_ESTABELECIMENTOS;
        }
        
        // The list query is answered from the cache and never reaches terminal resolution, so it
        // succeeds even when no identifier was sent.
        if (OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
        {
            // Consulta de estabelecimentos: devolve a lista ja obtida
            SaidaApiTefC saida = new SaidaApiTefC();
            saida.setListEstabelecimentosMultiEC(dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs());

            // Response code "00" together with return code 0 marks the reply as successful for the
            // automation.
            saida.setCodigoRespostaCTF("00");
            saida.setRetorno(0);

            Contexto.getContexto().setSaidaApiTefC(saida);

            return SUCCESS_CONSULTA_MULTIEC;
        }
        
        // Proximo passo e verifiacar se o terminal nao foi definido anteriormente
        if (entradaIntegracao != null && !ControladorMultiEC.isTerminalComumMultiEC(entradaIntegracao.getIdentTerminal()))
        {
            return TERMINAL_ALREADY_DETERMINED;
        }
        
        // O estabelecimento e enviado pela automacao via campo 102
        if (entradaIntegracao != null && 
            entradaIntegracao.isIdentificadorMultiECCtrl() && 
            entradaIntegracao.getIdentificadorMultiEC() != null &&
            entradaIntegracao.getIdentificadorMultiEC().length() != 0)
        {
            // Se o identificador do estabelecimento nao for encontrado devemos tratar o erro
            IdentTerminal identTerminal;
            try
            {
                // Throws IdentificadorMultiECNaoEncontradoException when the identifier is not
                // found, and the error stored in the catch includes the identifier that was sent.
                identTerminal = controladorMultiEC.determinarTerminal(entradaIntegracao.getIdentificadorMultiEC());
            }
            catch (IdentificadorMultiECNaoEncontradoException e)
            {
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENCONTRADO, "IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENCONTRADO, EC ENVIADO PELA AUTOMACAO: " + entradaIntegracao.getIdentificadorMultiEC()));
                return ERROR_AC;
            }
            
            // Setando o terminal no contexto
            entradaIntegracao.setIdentTerminal(identTerminal);
            
            IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();

            // Copies the establishment, store and PDV numbers one by one, and IdentApiTefC must
            // already exist in the context for this to work.
            identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
            identApiTefC.setNumeroLoja(identTerminal.getLoja());
            identApiTefC.setNumeroPdv(identTerminal.getTerminal());
            
            return TERMINAL_DETERMINED;
        }
        else
        {
            // Se nao foi enviado o identificador para um terminal comum tratar o erro
            logger.error("Identificador do terminal Multi-EC não enviado, enviar o campo 102");
            // This branch is also reached when the identifier flag is off or the identifier is
            // empty, not only when it is absent.
            Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENVIADO, "IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENVIADO PELA AUTOMACAO"));
            return ERROR_AC;
        }
    }
}
