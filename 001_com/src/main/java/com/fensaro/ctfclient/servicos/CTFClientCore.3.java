package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoEntradaCTFClient;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.IdentificadorMultiECNaoEncontradoException;
import com.fensaro.ctfclient.tools.util.StringUtil;
import java.util.Objects;

public class CTFClientCore {

    private static MinoniaLogger logger;

    // ************************************************************************
    // CONTROLE MULTIEC
    // ************************************************************************

    private IdentTerminal configuraTerminalMultiEC(final ConfCTFClient conf) {
        return ControladorMultiEC.criarTerminalComumMultiEC(conf.getCodigoGrupoMultiEC());
    }

    @Deprecated
	private IdentTerminal determinarTerminalMultiECConfirmacao(final EntradaCTFClientCtrl entradaIntegracao) {
		// Both failure paths return null and record the reason in the Contexto, so callers must
		// read the context to tell them apart.
		if (entradaIntegracao != null && entradaIntegracao.isIdentificadorMultiECCtrl()
				&& entradaIntegracao.getIdentificadorMultiEC() != null
				&& entradaIntegracao.getIdentificadorMultiEC().length() != 0) {
			ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
			try {
				return controladorMultiEC.determinarTerminal(entradaIntegracao.getIdentificadorMultiEC());
			} catch (final IdentificadorMultiECNaoEncontradoException e) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENCONTRADO,
						"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENCONTRADO, EC ENVIADO PELA AUTOMACAO: " + entradaIntegracao.getIdentificadorMultiEC()));
				return null;
			}
		}
		// Reached when the flag is off, the identifier is null or it is empty.
		logger.error("Identificador do terminal Multi-EC n\u00e3o enviado, enviar o campo 102");
		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
				CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENVIADO,
				"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENVIADO PELA AUTOMACAO"));
		return null;
	}

    // ************************************************************************
    // METODOS PRIVADOS
    // ************************************************************************

    private boolean validaIdentTerminal(final IdentTerminal ident) {

        // Any exception, such as a null ident, null fields or missing configuration, makes the
        // terminal invalid instead of propagating.
        try {
            final ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

            // Each field is compared only when the configuration sets it, so an empty configured
            // value accepts any value from the PDV.
            if (!StringUtil.isEmpty(conf.getEstabelecimento())) {
                // The establishment must match exactly, while store and terminal use the
                // configuration's own validation rules.
                if (!ident.getEstabelecimento().equals(conf.getEstabelecimento())) {
                    logger.warn("Estabelecimento difere da configura\u00e7\u00e3o. CTFClient -> " + conf.getEstabelecimento()
                            + " / PDV -> " + ident.getEstabelecimento());
                    return false;
                }
            }

            if (!StringUtil.isEmpty(conf.getLoja())) {
                if (!conf.validaLoja(ident.getLoja())) {
                    logger.warn("Loja difere da configura\u00e7\u00e3o. CTFClient -> " + conf.getLoja() + " / PDV -> "
                            + ident.getLoja());
                    return false;
                }
            }

            if (!StringUtil.isEmpty(conf.getTerminal())) {
                if (!conf.validaTerminal(ident.getTerminal())) {
                    logger.warn("Terminal (PDV) difere da configura\u00e7\u00e3o. CTFClient -> " + conf.getTerminal()
                            + " / PDV -> " + ident.getTerminal());
                    return false;
                }
            }

            return true;
        } catch (final Exception e) {
            logger.warn("Falha ao validar o terminal: " + e.getMessage());
        }
        return false;
    }

    private boolean validaVersaoAc(String versao) {
        boolean ret = false;
        try {
            final ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
            // A missing version is rejected, even when the configured version is also unset.
            if (versao == null) {
                logger.warn("Vers\u00e3o difere da configura\u00e7\u00e3o. Vers\u00e3o n\u00e3o informada pela AC");
                return false;
            }
            if (versao.equals(conf.getVersaoAC())) {
                return true;
            } else {
                logger.warn("Vers\u00e3o difere da configura\u00e7\u00e3o. CTFClient -> " + conf.getVersaoAC() + " / PDV -> " + versao);
            }
        } catch (Exception e) {
	        return false;
        }
        return ret;
    }

    /**
     * Checks run in a fixed order and the first failure is thrown, so a caller sees only one error
     * code per input.
     */
    private void validaEntrada(final EntradaCTFClientCtrl entrada, final ConfCTFClient confCTFClient)
            throws ExcecaoEntradaCTFClient {
        int operacao = entrada.getOperacao();

        // A transaction number is required for every operation except undoing all transactions,
        // which is not tied to one transaction.
        if (!entrada.isNumeroTransacaoCtrl() && !(operacao == OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey())) {
            throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5323",
                    new String[]{"NUMERO TRANS INVALIDO"});
        }

        if (!entrada.isDataAberturaCtrl()) {
            throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5324",
                    new String[]{"DATA AC INVALIDA"});
        }
        // The AC version is checked only in stand-alone integration, and never for the terminal
        // configuration operation itself.
        if (confCTFClient.isIntegracaoStandAlone() && !(operacao == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey())) {
            if (!entrada.isVersaoAcCtrl()) {
                throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5325",
                        new String[]{"VERSAO AC INVALIDA"});
            }
        }
    }

}
