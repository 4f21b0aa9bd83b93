/*
 * Static helper around a shared range cache that stores and returns buffers keyed by terminal,
 * PAN, application and entry mode, used only for generic query operations whose operation type
 * permits it. A per-transaction flag switches the cache on or off. Inserts either update the
 * buffer of a range already found or add a new range, and lookups return the buffer for a product
 * code. The static cache1F field is assigned only when enabling, so lookups and inserts do nothing
 * until habilitaDesabilitaCache1F has run with true, either directly or through inserirCache1F.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ObjetoJaExisteException;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import org.apache.commons.lang3.BooleanUtils;

 public abstract class Cache1FUtil {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Cache1FUtil.class);

	/**
	 * Shared by all callers and null until first enabled; clearing never sets it back to null
	 * here.
	 */
	private static Cache1F cache1F;

	public static void habilitaDesabilitaCache1F(Boolean isHabilitaCache1F, ConfCTFClient confCTFClient,
			IdentTerminal identTerminal) {

		try {
			// A null flag leaves the cache state unchanged, and tap-on-phone integration bypasses
			// the cache entirely; the null check also makes the unboxing below safe.
			if (isHabilitaCache1F != null && !confCTFClient.isIntegracaoTapOnPhone()) {
				logger.info("habilitaCache1F :: isHabilitaCache1F: {}", isHabilitaCache1F);

				if (isHabilitaCache1F) {
					Cache1FUtil.cache1F = Cache1F.getInstance(true);
				} else {
					// Passing a null response forces limparCache1F to clear whenever the cache is
					// currently enabled.
					limparCache1F(null, false, identTerminal);
				}
			}
		} catch (ExcecaoNaoLocal e) {
			logger.warn("habilitaCache1F :: Não foi possivel iniciar ou habilitar cache1F ::  {}", e.getMessage());
		}
	}

	public static void inserirCache1F(IdentTerminal identTerminal,
			final Boolean isTransacaoComCache1FHabilitado, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC,
			Object buffer) {

		try {
			OperationEnum operationEnum = OperationEnum
					.getEnumByDescription(Contexto.getContexto().getTipoOperacao());

			// When the global state is null or the operation disallows the cache, the transaction
			// flag is only applied as an enable or disable.
			if (isTransacaoComCache1FHabilitado != null && Cache1F.isCache1fHabilitado() != null
					&& operationEnum.isPermiteCache1f()) {

				logger.debug("inserirCache1F :: isTransacaoComCache1FHabilitado: {}",
						isTransacaoComCache1FHabilitado);

				// Both Booleans are non-null here because of the outer check. If any condition
				// fails, the flag is applied instead, so a first transaction flagged true enables
				// the cache but stores nothing.
				if (Cache1F.isCache1fHabilitado() && isTransacaoComCache1FHabilitado
						&& isOperacaoConsulta1F(entradaApiTefC.getOperacao()) && cache1F != null) {
					Range1F range1F = Cache1FUtil.cache1F.buscaRange1F(identTerminal, entradaApiTefC.getPAN(),
							operationEnum.getApplication(), entradaApiTefC.getModoEntrada());

					if (range1F != null) {

						cache1F.atualizaBufferRange1F(range1F, entradaApiTefC, saidaApiTefC, operationEnum, buffer);

					} else {

						cache1F.incluirRange1F(identTerminal, entradaApiTefC, saidaApiTefC, operationEnum, buffer);
					}
				} else {
					Cache1FUtil.habilitaDesabilitaCache1F(isTransacaoComCache1FHabilitado,
							ControladorConfCTFClient.getInstance().getConfig(), identTerminal);
				}
			} else if (isTransacaoComCache1FHabilitado != null) {
				Cache1FUtil.habilitaDesabilitaCache1F(isTransacaoComCache1FHabilitado,
						ControladorConfCTFClient.getInstance().getConfig(), identTerminal);
			}
		} catch (ExcecaoNaoLocal e) {
			logger.error("inserirCache1F :: Erro ao incluir buffer1F {}", e.getMessage());
		} catch (RuntimeException e) {
			logger.warn("inserirCache1F :: Dados cache1f inexistente {}", e.getMessage());
		} catch (ObjetoJaExisteException e) {
			logger.warn("inserirCache1F :: Dados ja existente {}", e.getMessage());
		}
	}

	public static Object solicitaBufferCache1F(IdentTerminal identTerminal, EntradaApiTefC entradaApiTefC) {

		OperationEnum operationEnum = OperationEnum
				.getEnumByDescription(Contexto.getContexto().getTipoOperacao());

		// BooleanUtils.isTrue treats null as false. These are the same gates as in inserirCache1F,
		// but this lookup never enables the cache.
		if (BooleanUtils.isTrue(Cache1F.isCache1fHabilitado())
				&& BooleanUtils.isTrue(entradaApiTefC.isHabilitaCache1F())
				&& isOperacaoConsulta1F(entradaApiTefC.getOperacao()) && operationEnum.isPermiteCache1f()
				&& cache1F != null) {

			Range1F range1F = cache1F.buscaRange1F(identTerminal, entradaApiTefC.getPAN(),
					operationEnum.getApplication(), entradaApiTefC.getModoEntrada());

			if (range1F != null) {
				// An explicit product code is converted to text and preferred; otherwise the
				// application's alias is used as the key.
				String codigoProduto = (entradaApiTefC.getCodigoProduto() != null) ? String.valueOf(entradaApiTefC.getCodigoProduto()) : operationEnum.getApplication().getAlias();
				return range1F.getBuffer1F().buscarBuffer1F(codigoProduto);
			}
		}
		// Null means no cached buffer, including when any gate fails.
		return null;
	}

	public static void limparCache1F(SaidaApiTefC saidaApiTefC, Boolean habilitaCache1F, IdentTerminal identTerminal) {
		// Clears only while enabled, and only when no response is given, the response code equals
		// ERRO_CACHE_1F, or the flag is explicitly false. A null flag with any other response code
		// leaves the cache intact.
		if (BooleanUtils.isTrue(Cache1F.isCache1fHabilitado()) && (saidaApiTefC == null
				|| saidaApiTefC.getRetorno() == ApiWebCtfResponse.ERRO_CACHE_1F.getId().intValue()
				|| BooleanUtils.isFalse(habilitaCache1F))) {
			Cache1F.limparCache1F(habilitaCache1F, identTerminal);
		}
	}

	/**
	 * A null operation simply yields false.
	 */
	private static boolean isOperacaoConsulta1F(String operacao) {
		return OperationEnum.OP_CONSULTA_GENERICA.getKeyCTF().equals(operacao);
	}

	public static Boolean isCache1fHabilitado() {
		return Cache1F.isCache1fHabilitado();
	}

}
