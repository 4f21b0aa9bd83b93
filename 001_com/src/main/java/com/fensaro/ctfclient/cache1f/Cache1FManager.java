/*
 * Static front end over one shared Cache1F. It switches the cache on or off, stores the result of
 * a generic 1F query under the range that matches the card's PAN, application and entry mode, and
 * later returns that stored buffer for the same lookup. Each call reads the current operation type
 * from Contexto. Insert and lookup act only when the global cache flag, the request flag, the
 * generic-query operation code and the operation's cache permission all agree and cache1F has been
 * set. Otherwise insert falls back to toggling the cache.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ObjetoJaExisteException;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import org.apache.commons.lang3.BooleanUtils;

public abstract class Cache1FManager {

    private static final MinoniaLogger logger =
            CTFClientCore.getMinoniaLoggerFactory().getLogger(Cache1FManager.class);

    /**
     * Set only when the cache is enabled through this class and stays null until then; insert and
     * lookup skip all work while it is null. Disabling does not reset it.
     */
    private static Cache1F cache1F = null;

    /**
     * A null flag does nothing. TRUE obtains the cache instance; FALSE calls limparCache1F with no
     * response, so the cache is cleared whenever it is currently enabled. ExcecaoNaoLocal is
     * logged and swallowed.
     */
    public static void habilitaDesabilitaCache1F(Boolean isHabilitaCache1F, IdentTerminal identTerminal) {
        try {
            if (isHabilitaCache1F != null) {
                logger.info("habilitaCache1F :: isHabilitaCache1F: {}", isHabilitaCache1F);
                if (isHabilitaCache1F) {
                    cache1F = Cache1F.getInstance(Boolean.TRUE);
                } else {
                    limparCache1F(null, Boolean.FALSE,identTerminal);
                }
            }
        } catch (ExcecaoNaoLocal e) {
            logger.warn("habilitaCache1F :: Não foi possivel iniciar ou habilitar cache1F ::  {}", e.getMessage());
        }
    }

    public static void inserirCache1F(IdentTerminal identTerminal, Boolean isTransacaoComCache1FHabilitado, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC, Object buffer) {
        try {
            final OperationEnum operationEnum = OperationEnum.getEnumByDescription(Contexto.getContexto().getTipoOperacao());
            // These null checks guard the unboxing in the next test; a null request flag or null
            // global flag skips to the toggle below.
            if (isTransacaoComCache1FHabilitado != null && Cache1F.isCache1fHabilitado() != null && operationEnum.isPermiteCache1f()) {
                logger.debug("inserirCache1F :: isTransacaoComCache1FHabilitado: {}", isTransacaoComCache1FHabilitado);
                if (Cache1F.isCache1fHabilitado() && isTransacaoComCache1FHabilitado && isOperacaoConsulta1F(entradaApiTefC.getOperacao()) &&
                        cache1F != null) {
                    // Uses the Tap on Phone encrypted PAN when the plain PAN is absent.
                    final String pan = entradaApiTefC.getPAN() != null ? entradaApiTefC.getPAN() : entradaApiTefC
                            .getPanCriptoTapOnPhone();
                    final Range1F range1F = cache1F.buscaRange1F(identTerminal, pan, operationEnum.getApplication(),
                            entradaApiTefC.getModoEntrada()
                    );
                    // An existing range for this PAN gets its buffer updated; otherwise a new
                    // range is added.
                    if (range1F != null) {
                        cache1F.atualizaBufferRange1F(range1F, entradaApiTefC, saidaApiTefC, operationEnum, buffer);
                    } else {
                        cache1F.incluirRange1F(identTerminal, entradaApiTefC, saidaApiTefC, operationEnum, buffer);
                    }
                    // Returning here skips the toggle below, so a successful insert neither
                    // re-enables nor clears the cache.
                    return;
                }
            }
            // fora das condicoes de uso do cache, apenas habilita ou desabilita o cache
            habilitaDesabilitaCache1F(isTransacaoComCache1FHabilitado, identTerminal);
        } catch (ExcecaoNaoLocal e) {
            logger.error("inserirCache1F :: Erro ao incluir buffer1F {}", e.getMessage());

        } catch (RuntimeException e) {
            // Any unchecked exception, for example a NullPointerException from a null dereferenced
            // above, is only logged, so insert failures never reach the caller.
            logger.warn("inserirCache1F :: Dados cache1f inexistente {}", e.getMessage());
        } catch (ObjetoJaExisteException e) {
            logger.warn("inserirCache1F :: Dados ja existente {}", e.getMessage());
        }

    }

    /**
     * Returns the cached buffer for the request's product, or null when any condition fails or no
     * range matches. BooleanUtils.isTrue treats a null flag as false. Unlike insert, this method
     * catches no exceptions.
     */
    public static Object solicitaBufferCache1F(IdentTerminal identTerminal, EntradaApiTefC entradaApiTefC) {

        final OperationEnum operationEnum = OperationEnum.getEnumByDescription(Contexto.getContexto().getTipoOperacao());
        if (BooleanUtils.isTrue(Cache1F.isCache1fHabilitado()) &&
                BooleanUtils.isTrue(entradaApiTefC.isHabilitaCache1F()) &&
                isOperacaoConsulta1F(entradaApiTefC.getOperacao()) &&
                operationEnum.isPermiteCache1f() && cache1F != null) {
            final String pan = entradaApiTefC.getPAN() != null ? entradaApiTefC.getPAN() : entradaApiTefC
                    .getPanCriptoTapOnPhone();
            final Range1F range1F = cache1F.buscaRange1F(identTerminal, pan,
                    operationEnum.getApplication(),
                    entradaApiTefC.getModoEntrada()
            );
            if (range1F != null) {
                // The product key is the numeric product code as text, so code 12 gives "12".
                // Without a code, the application's alias is used.
                final String codigoProduto = entradaApiTefC.getCodigoProduto() != null ?
                        String.valueOf(entradaApiTefC.getCodigoProduto()) :
                        operationEnum.getApplication().getAlias();
                return range1F.getBuffer1F().buscarBuffer1F(codigoProduto);
            }
        }
        return null;
    }

    /**
     * Clears only while the cache is enabled, and then only when there is no response, the
     * response code equals the cache-1F error id, or the caller passes FALSE. A null
     * habilitaCache1F counts as neither true nor false.
     */
    public static void limparCache1F(SaidaApiTefC saidaApiTefC, Boolean habilitaCache1F,IdentTerminal identTerminal) {

        if (BooleanUtils.isTrue(Cache1F.isCache1fHabilitado()) && (
                saidaApiTefC == null || saidaApiTefC.getRetorno() == ApiWebCtfResponse.ERRO_CACHE_1F.getId()
                || BooleanUtils.isFalse(habilitaCache1F))) {
            Cache1F.limparCache1F(habilitaCache1F,identTerminal);
        }
    }

    private static boolean isOperacaoConsulta1F(String operacao) {
        return OperationEnum.OP_CONSULTA_GENERICA.getKeyCTF().equals(operacao);
    }

    public static Boolean isCache1fHabilitado() {
        return Cache1F.isCache1fHabilitado();
    }

}
