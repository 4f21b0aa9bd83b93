/*
 * Asks the user to choose between credit and debit unless the shared context already holds an
 * operation type, then maps that type to a CREDITO or DEBITO result. The choice is stored in the
 * context as the description of the generic credit or debit operation, so later steps read the
 * same value. Any other preset type yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Microoperação que apresenta as opções de operações para o usuário.
 */
public class MicSelectTransaction {

    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String CREDITO = "CREDITO";
    public static final String DEBITO = "DEBITO";

    private static final String DESCRIPTION_TITLE = "SELECIONE A OPERACAO:";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        ControladorPerifericos periferico = dados.getPerifericos();
        int selectedTypeIndex;

        // Menu order matters: index 0 maps to credit and index 1 to debit in the branches below.
        List<String> descriptions = new ArrayList<>();
        descriptions.add(CREDITO);
        descriptions.add(DEBITO);

        if (StringUtil.isEmpty(Contexto.getContexto().getTipoOperacao())) {
            selectedTypeIndex = periferico.showSingleChoiceMenu(dados, DESCRIPTION_TITLE, descriptions);
            logger.debug(String.format("Índice de operação selecionada = %d", selectedTypeIndex));

            // -1 means the user cancelled, and the method returns before any type is stored in the
            // context.
            if (selectedTypeIndex == -1) {
                logger.info("Seleção de operação cancelada pelo usuário");
                return USER_CANCEL;
            } else if (selectedTypeIndex == 0) {
                Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO_GENERICO.getDescription());
            } else if (selectedTypeIndex == 1) {
                Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DEBITO_GENERICO.getDescription());
            }
        } else {
            logger.debug("Tipo da operação já preenchido = " + Contexto.getContexto().getTipoOperacao());
        }

        // Reached both after a fresh selection and when the type was preset; a preset type that
        // matches neither generic description, such as another credit variant, falls through to
        // ERROR.
        if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())) {
            return CREDITO;
        } else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())) {
            return DEBITO;
        }

        return ERROR;
    }
}
