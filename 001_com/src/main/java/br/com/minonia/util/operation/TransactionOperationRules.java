/*
 * Static rules that classify the current transaction, mostly by reading the shared
 * Contexto.getContexto() state and its integration input. validateQueryTransaction decides whether
 * a new operation may follow a previous one by grouping operation codes. The isCartaoQualidade,
 * isPOSATopUp and isPOSARedeem predicates return false when there is no integration input, and
 * requiresPinpadTables combines all three. validaAprovacaoParcial is the only method that changes
 * state: it writes the partial-approval flag into the given EntradaApiTefC from the integration
 * input, client config and a prior query result.
 */
package br.com.minonia.util.operation;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRespostaCTF;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class TransactionOperationRules {

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Each group of new operations accepts only certain previous codes; for example a new
     * OP_CRED_PARC_COM_JUROS after OP_CRED_DIGITADO returns true, but after OP_DEBITO returns
     * false.
     */
    public static boolean validateQueryTransaction(int oldOperation, int newOperation) {

        OperationEnum newOperationEnum = OperationEnum.getEnumByKey(newOperation);
        // An unknown key must be rejected here, because a switch on a null enum would throw
        // NullPointerException.
        if (null == newOperationEnum) {
            logger.warn("Código da transação não encontrado (" + newOperation + ")");
            return false;
        }

        switch (newOperationEnum) {
            // Every debit variant may only follow a plain debit.
            case OP_DEBITO:
            case OP_DEB_PRE_DATADO:
            case OP_DEB_PARCELADO_COM_PARC_AVISTA:
            case OP_DEB_PARCELADO_SEM_PARC_AVISTA:
            case OP_DEB_CDC_COM_PARC_AVISTA:
            case OP_DEB_CDC_SEM_PARC_AVISTA:
                return oldOperation == OperationEnum.OP_DEBITO.getKey();
            // Plain and installment credit accept plain, typed or any of the three mobile credit
            // operations as the previous one.
            case OP_CREDITO:
            case OP_CRED_PARC_COM_JUROS:
            case OP_CRED_PARC_SEM_JUROS:
                return oldOperation == OperationEnum.OP_CREDITO.getKey() ||
                       oldOperation == OperationEnum.OP_CRED_DIGITADO.getKey() ||
                       oldOperation == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() ||
                       oldOperation == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() ||
                       oldOperation == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey();
            // Narrower than the group above: typed installments and mobile credit accept only
            // plain or typed credit, so a previous mobile credit is rejected.
            case OP_CRED_DIGITADO_PARC_COM_JUROS:
            case OP_CRED_DIGITADO_PARC_SEM_JUROS:
            case OP_CREDITO_CELULAR_AVISTA:
            case OP_CREDITO_CELULAR_PARC_ADMINISTRADORA:
            case OP_CREDITO_CELULAR_PARC_LOJISTA:
                return oldOperation == OperationEnum.OP_CREDITO.getKey() ||
                       oldOperation == OperationEnum.OP_CRED_DIGITADO.getKey();
            case OP_CRED_IATA:
            case OP_CRED_IATA_COM_JUROS:
            case OP_CRED_IATA_SEM_JUROS:
            case OP_CRED_DIGITADO_IATA:
            case OP_CRED_DIGITADO_IATA_COM_JUROS:
            case OP_CRED_DIGITADO_IATA_SEM_JUROS:
                return oldOperation == OperationEnum.OP_CRED_IATA.getKey();
            case OP_CRED_PRIVATE_LABEL:
            case OP_CRED_PRIVATE_LABEL_DIGITADO:
                return oldOperation == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey();
            case OP_CONSULTA_CDC_GENERICO:
            case OP_CONSULTA_CDC_SEM_PARC_AVISTA:
            case OP_CONSULTA_CDC_COM_PARC_AVISTA:
                return oldOperation == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey();
            case OP_CONSULTA_CARTAO:
                return true; // Independentemente da transacao anterior, vai consultar o cartao
            // These stand alone and require the same code again; for example OP_CANCELAMENTO_CRED
            // passes only after OP_CANCELAMENTO_CRED.
            case OP_CRED_DIGITADO:
            case OP_CANCELAMENTO_CRED:
            case OP_CANCELAMENTO_DEB:
            case OP_CANCELAMENTO_GENERICO:
            case OP_QR_CODE_GENERICO:
            case OP_ATIVACAO_CARTAO_PREPAGO:
            case OP_DEB_VOUCHER:
            case OP_CONSULTA_DROGAO_COM_CARTAO:
            case OP_CONSULTA_DROGAO_COM_CPF:
            case OP_CONSULTA_FINANCIAMENTO_CREDITO:
            case OP_CONSULTA_CREDITO_DIGITADO:
            case OP_CRED_CARTAO_QUALIDADE:
                return newOperation == oldOperation;
            // Enum values left out of the switch, such as OP_VOUCHER or OP_CONSULTA_GENERICA, land
            // here and are rejected.
            default:
                logger.warn("Não foi possível definir o grupo de " + newOperation);
                return false;
        }
    }

    /**
     * The card mode set in the context wins first; without integration input nothing else can be
     * checked, so the result is false.
     */
    public static boolean isTypedOperation() {
        if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
            return true;
        }

        EntradaCTFClientCtrl integrationIn = Contexto.getContexto().getEntradaIntegracao();
        if (integrationIn == null) {
            return false;
        }

        // Se a transacao nao exigir pinpad ou se estiver com um cartao digitado, entao eh do tipo digitada
        return !OperationEnum.isRequiresPinpad(integrationIn.getOperacao()) || (integrationIn.isNumeroCartaoCtrl() && integrationIn.getNumeroCartao() != null);
    }

    /**
     * The context quality-card flag is only consulted when integration input exists, so with no
     * input the result is false even if that flag is set.
     */
    public static boolean isCartaoQualidade() {
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        if (entradaIntegracao == null) {
            return false;
        }

        return entradaIntegracao.getOperacao() == OperationEnum.OP_CRED_CARTAO_QUALIDADE.getKey() || Contexto.getContexto().getCardQualidade();
    }

    /**
     * All three checks are false without integration input, so in that case pinpad tables are
     * required.
     */
    public static boolean requiresPinpadTables() {
        return !isCartaoQualidade() && !isPOSATopUp() && !isPOSARedeem();
    }

    /**
     * True only for a POSA prepaid card top-up; false with no integration input.
     */
    public static boolean isPOSATopUp() {
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        if (entradaIntegracao == null) {
            return false;
        }

        return entradaIntegracao.getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey();
    }

    /**
     * True only for a POSA prepaid card redeem; false with no integration input.
     */
    public static boolean isPOSARedeem() {
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        if (entradaIntegracao == null) {
            return false;
        }

        return entradaIntegracao.getOperacao() == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey();
    }


    /**
     * True when the CTF answered with one of the codes that turn DCC on: 03 (credit at sight and
     * pre-authorisation) or 04 (pre-authorisation confirmation).
     */
    public static boolean isRetornoTransacaoAtivaDCC(SaidaApiTefC saida) {
        return CodigoRespostaCTF.DCC_CREDITO_E_PRE_AUTORIZACAO.getCodigo().equals(saida.getCodigoRespostaCTF())
                || CodigoRespostaCTF.DCC_CONFIRMACAO_PRE_AUTORIZACAO.getCodigo().equals(saida.getCodigoRespostaCTF());
    }

    /**
     * Only null counts as missing, so an empty barcode string is reported as filled.
     */
    public static boolean isBarCodeFilled() {
        return BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getEntradaApiTefC().getCodigoBarras()));
    }

    /**
     * Because && binds tighter than ||, this reads as (output present and it has both max and min)
     * or (context has both max and min); either complete pair of limits makes the value variable.
     */
    public static boolean isCartaoPrePagoValorVariavel() {
        return BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getSaidaApiTefC())) &&
        (BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getSaidaApiTefC().getValorMaximoPrePago())) &&
        BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getSaidaApiTefC().getValorMinimoPrePago()))) ||
        (BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getValorMaximoPrePago())) &&
        BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getValorMinimoPrePago())));
    }

    /**
     * True only for a query integration input whose prepaid card has variable value limits.
     */
    public static boolean isConsultaPrePagoVariavel() {
        return Contexto.getContexto().getEntradaIntegracao().isConsulta() && isCartaoPrePagoValorVariavel();
    }

    /**
     * First picks pagarSaldoVoucher from the integration input or the client config, then narrows
     * it using the result of a successful generic query before storing it on entrada.
     */
    public static void validaAprovacaoParcial(EntradaApiTefC entrada, SaidaApiTefC saida,
                   EntradaCTFClientCtrl entradaIntegracao, ConfCTFClient conf) {

        boolean pagarSaldoVoucher = false;

        // An explicit allowance in the integration input takes precedence over the client
        // configuration.
        if (entradaIntegracao != null && entradaIntegracao.isPermiteAprovacaoValorParcial()) {
            logger.info("TransactionOperationRules :: permiteAprovacaoParcial :: Pagamento com saldo (AC - permite aprovação do valor parcial): "
                + entradaIntegracao.isPermiteAprovacaoValorParcial());

            pagarSaldoVoucher = entradaIntegracao.isPermiteAprovacaoValorParcial();
        } else if (entradaIntegracao == null || entradaIntegracao.getOperacao() != OperationEnum.OP_VOUCHER.getKey()) {
            logger.info("TransactionOperationRules :: permiteAprovacaoParcial :: Pagamento com saldo (Config Client): "
                + conf.isPermitePagarSaldoVoucher());

            pagarSaldoVoucher = conf.isPermitePagarSaldoVoucher();
        }

        //Validar se a consulta é do voucher
        if (saida != null && saida.getRetorno() == 0 && OperationEnum.OP_CONSULTA_GENERICA.getKeyCTF().equals(entrada.getOperacao())) {
            entrada.setPermiteAprovacaoValorParcial(pagarSaldoVoucher && saida.isPagamentoComSaldoValorParcial());
        } else {
            entrada.setPermiteAprovacaoValorParcial(pagarSaldoVoucher);
        }

        logger.info("TransactionOperationRules :: permiteAprovacaoParcial :: Pagamento Com Saldo Valor Parcial(Subcampo 0205): "
            + entrada.isPermiteAprovacaoValorParcial());
    }

}
