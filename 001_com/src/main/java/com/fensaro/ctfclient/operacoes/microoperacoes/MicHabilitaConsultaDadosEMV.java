/*
 * Checks that the current card is a contact or contactless EMV chip card. It then passes the chip
 * network, generic-command function and tag list from the last TEF API response to the pinpad, and
 * enables the pinpad with mode 4. A non-chip card sets CARTAO_COM_CHIP_REQUERIDO and returns
 * ERROR; a pinpad exception returns ERROR without an integration error.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public class MicHabilitaConsultaDadosEMV extends MicAbstractBase {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

        // Any card value other than CHIP or CONTACTLESS_EMV fails here, before the pinpad is
        // touched.
        if (Contexto.getContexto().getCartao() != Cartao.CHIP
                && Contexto.getContexto().getCartao() != Cartao.CONTACTLESS_EMV) {
            logger.error("A transação atual exige um cartão com Chip, com ou sem contato");
            setIntegrationError(CodigoErroIntegracaoEnum.CARTAO_COM_CHIP_REQUERIDO, "CARTAO COM CHIP REQUERIDO");
            return ERROR;
        }

        // An earlier API response must already be in the context, since its chip fields configure
        // the tag read.
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

        try {
            PinEMV pinEMV = tryGetPin();

            // Setando os dados para o método setReadTagParameters.
            pinEMV.setReadTagParameters( saida.getRedeChip()
                                    , saida.getFuncaoGenericCommand()
                                    , saida.getTagsGenericCommand()
            );

            // The tag-read parameters are set before habilita, so they are already in place when
            // the pinpad is enabled.
            pinEMV.habilita(4);

        } catch (ExcecaoPerifericos excecaoPerifericos) {
            logger.error("Erro ao habilitar o pin: {}", excecaoPerifericos.getMessage());
            return ERROR;
        }

        return SUCCESS;
    }
}
