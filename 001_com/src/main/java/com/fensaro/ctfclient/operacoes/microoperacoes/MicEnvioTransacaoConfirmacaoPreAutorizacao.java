/*
 * Prepares a pre-authorization confirmation request and hands it to genericExecute of
 * MicAbstractTrataRetornoReenvioNegadaHost. derivedExecute shows a waiting screen unless the
 * previous reply in Contexto is flagged reenvio-negada-host or web integration is configured. It
 * then sets the operation code chosen by getCodigoTransacao, applies the encryption table,
 * normalises the instalment count and copies the NSU from the web integration input when present.
 * Last, it builds the additional data field from the transaction date and authorization code. All
 * input is the shared EntradaApiTefC held in Contexto.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Objects;

public class MicEnvioTransacaoConfirmacaoPreAutorizacao extends MicAbstractTrataRetornoReenvioNegadaHost {

    /**
     * The _DIGITADO codes apply to typed cards, and the others to any card that is not typed.
     */
    private static final String PLANO_A_VISTA_DIGITADO = "A0";
    private static final String PLANO_ADMINISTRADORA_DIGITADO = "1K";
    private static final String PLANO_LOJISTA_DIGITADO = "1J";
    private static final String PLANO_A_VISTA = "9F";
    private static final String PLANO_ADMINISTRADORA = "1I";
    private static final String PLANO_LOJISTA = "1H";

    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados) throws IllegalStateException {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        if (OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
                if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                    return PLANO_A_VISTA_DIGITADO;
                } else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA) {
                    if (entradaApiTefC.getNumeroParcelas() == 1) {
                        return PLANO_A_VISTA_DIGITADO;
                    } else {
                        return PLANO_ADMINISTRADORA_DIGITADO;
                    }
                } else if (Contexto.getContexto().getPlano() == Plano.LOJISTA) {
                    if (entradaApiTefC.getNumeroParcelas() == 1) {
                        return PLANO_A_VISTA_DIGITADO;
                    } else {
                        return PLANO_LOJISTA_DIGITADO;
                    }
                }
            } else if (Contexto.getContexto().isCartaoNaoDigitado()) {
                if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                    return PLANO_A_VISTA;
                } else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA) {
                    if (entradaApiTefC.getNumeroParcelas() == 0 ||
                            entradaApiTefC.getNumeroParcelas() == 1)
                    {
                        return PLANO_A_VISTA;
                    }
                    else {
                        return PLANO_ADMINISTRADORA;
                    }
                } else if (Contexto.getContexto().getPlano() == Plano.LOJISTA) {
                    if (entradaApiTefC.getNumeroParcelas() == 0 || entradaApiTefC.getNumeroParcelas() == 1) {
                        return PLANO_A_VISTA;
                    }
                    else {
                        return PLANO_LOJISTA;
                    }
                }
            }
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        //Recupera os objetos passados
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

        if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost() && !conf.isIntegracaoWeb()) {
            LayoutDisplay displayModel = new LayoutDisplay();
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
            periferico.imprimeDisplay(displayModel);

        }

        //Preparara entrada para Ctf	
        entrada.setOperacao(getCodigoTransacao(dados));

        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
        if (entrada.getNumeroParcelas() == -1) {//para os planos a vista
            entrada.setNumeroParcelas(0);//para os planos a vista
        }

        // Se recebe o parâmetro nsuCTF da camada de integração Web, insere na entrada
        if (Contexto.getContexto().getEntradaIntegracao() != null
                && conf.isIntegracaoWeb()) {
            entrada.setNsuCtf(Contexto.getContexto().getEntradaIntegracao().getNsuCTF());
        }
        String bit62 = "";

        // bit62 is the "ddMM" date (4 characters) followed by the authorization code filled to 6,
        // 10 characters when both are present; each part is skipped when its source is null.
        if (entrada.getDataTransacao() != null) {
            bit62 = new SimpleDateFormat("ddMM").format(entrada.getDataTransacao());
        }

        if (entrada.getCodigoAutorizacao() != null) {
            bit62 += StringUtil.completaString(entrada.getCodigoAutorizacao(), 6, '0', 3);
        }

        //Formata do bit62
        String bit62Formatado = StringUtil.completaString(bit62, 10, '0', 3);
        entrada.setAdicionais(bit62Formatado);
        // Sending and reply handling are left to genericExecute of the superclass.
        return genericExecute(dados);

    }

}
