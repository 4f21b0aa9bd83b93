package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Micro-operação que seleciona a lista de AID's disponíveis para a transação do cartão.
 *
 */
public class MicGeraListaAID extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String UNNECESSARY = "UNNECESSARY";
    public static final String ERROR = "ERROR";

    /**
     * Builds the AID list only for card-read operations that have a pinpad and need pinpad tables.
     * In every other case it returns UNNECESSARY and leaves the context untouched.
     */
    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        boolean isTypedOperation = TransactionOperationRules.isTypedOperation();

        if (isTypedOperation || tryGetPin() == null || !TransactionOperationRules.requiresPinpadTables()) {
            // não gera lista de AID's para operações digitadas, sem leitor de cartões ou que não requerem tabelas no Pinpad
            return UNNECESSARY;
        }

        // If this context value is already set, nothing is rebuilt and the context list is left as
        // it is.
        if ( Contexto.getContexto().getListIdRedeIndTab() != null) {
            // lista de AID's já definida no contexto.
            logger.info("Reutilizando lista AID já definida no contexto");
            return SUCCESS;
        }

        // aplicações múltiplas são compactadas em uma lista
        // da mesma aplicação são usadas todas
        ControladorAIDsGetCard controladorAIDsGetCard = ControladorAIDsGetCard.getInstance(getIdentTerminal());

        if (controladorAIDsGetCard.getMapAid() == null) {
            logger.error("Não foi possível gerar a Lista de AID's. Erro: controladorAIDsGetCard.getMapAid() está nulo!");
            return ERROR;
        }

        CardApplicationTypeEnum tipoAplicacao = getCardApplicationType();
        List<Aid> listAIDs;

        boolean listarTodosPorAID = false;

        // With no single application, the AIDs of every application in the map are merged into one
        // list.
        if (null == tipoAplicacao) { // aplicação múltiplas ou não confirmada
            logger.info("Aplicação do cartão definida como múltiplo ou não confirmada");
            listarTodosPorAID = true;
        } else {
            logger.info("Cartão identificado como aplicação de " + tipoAplicacao.getDescription());
        }

        if (listarTodosPorAID) {
            listAIDs = new ArrayList<>();

            for (List<Aid> aid : controladorAIDsGetCard.getMapAid().values()) {
                listAIDs.addAll(aid);
            }
        }

        else {
            // Map.get gives null when the map has no entry for this code, and that null is stored
            // as the list.
            listAIDs = controladorAIDsGetCard.getMapAid().get(tipoAplicacao.getCode());
        }

        Contexto.getContexto().setListAID(listAIDs);

        return SUCCESS;
    }


    private CardApplicationTypeEnum getCardApplicationType() {
        return OperationEnum.getEnumByDescription(Contexto.getContexto().getTipoOperacao()).getApplication();
    }

}
