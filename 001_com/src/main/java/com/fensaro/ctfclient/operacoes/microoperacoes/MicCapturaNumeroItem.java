/*
 * Fills the item number on the shared EntradaApiTefC, choosing between two flows by whether the
 * SaidaApiTefC response carries an item flag. The flag flow first checks the flag against the plan
 * and may report NOT_REQUIRED; the legacy flow always needs a value. Both fall back to a keypad
 * prompt that writes the typed text to both item fields.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro Operacao de captura de numero de item quando este faz parte da transacao.
 *
 */
public class MicCapturaNumeroItem {
    public static final String SUCESS = "SUCESS";
    public static final String FILLED = "FILLED";
    public static final String USERCANCEL = "USERCANCEL";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";
    public static final String NUMERO_ITEM_INVALIDO = "NUMERO_INVALIDO";
    public static final String NUMERO_ITEM_INVALIDO_AC = "NUMERO_INVALIDO_AC";

    public String execute(Process dados) throws ExcecaoNaoLocal {
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

        // Any non-null flag, even one that shouldCapture rejects, routes to the flag flow instead
        // of the legacy one.
        if (null != saidaApiTefC && null != saidaApiTefC.getFlagItem()) {
            return flagFlow(dados);
        }
        return legacyFlow(dados);
    }

    private String legacyFlow(Process dados) throws ExcecaoNaoLocal {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        if (null != entradaApiTefC.getNumeroItem()) {
            return FILLED;
        }

        // Integration input is used only when its control flag is on; otherwise the operator is
        // prompted.
        if (null != Contexto.getContexto().getEntradaIntegracao()
                && Contexto.getContexto().getEntradaIntegracao().isNumeroItemCtrl()) {
            entradaApiTefC.setNumeroItem(Contexto.getContexto().getEntradaIntegracao().getNumeroItem());
            return SUCESS;
        }
        return getUserInput(entradaApiTefC, dados, ConstantesApiAc.CAP_NUMERO_ITEM);
    }

    private String flagFlow(Process dados) throws ExcecaoNaoLocal {
        ContextoCTFClient context = Contexto.getContexto();

        // Uses the same plan-to-code table as the cycles capture. "B" is accepted for all three
        // plans, while any plan other than AVISTA, LOJISTA or ADMINISTRADORA yields NOT_REQUIRED.
        if (!shouldCapture(context.getPlano(), context.getSaidaApiTefC().getFlagItem())) {
            return NOT_REQUIRED;
        }

        // Here a non-null integration value is enough, with no control flag needed. It sets only
        // setNumItem and reports FILLED rather than SUCESS.
        if (null != context.getEntradaIntegracao() && null != context.getEntradaIntegracao().getNumeroItem()) {
            context.getEntradaApiTefC().setNumItem(context.getEntradaIntegracao().getNumeroItem());
            return FILLED;
        }

        return getUserInput(context.getEntradaApiTefC(), dados, ConstantesApiAc.CAP_NUMERO_ITEM_RAMO);
    }

    private boolean shouldCapture(Plano operationType, String item) {
        if (null == operationType || null == item)
            return false;

        if (operationType.equals(Plano.AVISTA)) {
            return item.matches("1|5|6|7|B|C|D");
        } else if (operationType.equals(Plano.LOJISTA)) {
            return item.matches("2|5|8|9|B|C|E");
        } else if (operationType.equals(Plano.ADMINISTRADORA)) {
            return item.matches("3|6|8|A|B|D|E");
        }
        return false;
    }

    private String getUserInput(EntradaApiTefC entradaApiTefC, Process dados, ConstantesApiAc.TipoCampo mask) throws ExcecaoNaoLocal {
        // The peripherals controller runs the prompt with the given title, and the whole read
        // string is stored as is.
        EventoTeclado input = dados.getPerifericos().getUserInput(dados, mask, MessageEnum.CAPNUMITE_TITLE);

        if ("VOLTA".equals(input.getTeclaFinalizadora())) {
            return USERCANCEL;
        }

        entradaApiTefC.setNumeroItem(input.getStringLida());
        entradaApiTefC.setNumItem(input.getStringLida());
        return SUCESS;
    }
}
