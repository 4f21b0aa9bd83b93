/*
 * Selects, per operation, the API field used to ask about a partial or balance payment and the
 * integration error to report when it is refused. getEnumByKey matches an operation by identity
 * and falls back to DEFAULT, and the getters then expose the chosen constant's field type and
 * error.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

import java.util.Arrays;

public enum MensagensPagamentoParcial {

    FULL_CONTROL(OperationEnum.OP_FUEL_CONTROL, ConstantesApiAc.CAP_QUESTIONA_PAGAMENTO_VALOR_PARCIAL,
            new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PAGAMENTO_PARCIAL_NAO_AUTORIZADO,
                    "PAGAMENTO PARCIAL DO VALOR DA TRANSACAO NAO AUTORIZADO")),
    DEFAULT(OperationEnum.OP_INEXISTENTE, ConstantesApiAc.CAP_QUESTIONAMENTO_SALDO,
            new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PAGAMENTO_COM_SALDO_NAO_AUTORIZADO, "PAGAMENTO COM SALDO NAO AUTORIZADO"));

    private final OperationEnum operation;
    private final ConstantesApiAc.TipoCampo tipoCampo;

    /**
     * Built once per constant when the enum loads; getCodigoErroIntegracao returns that same
     * instance to every caller.
     */
    private final CodigoErroIntegracao codigoErroIntegracao;

    MensagensPagamentoParcial(OperationEnum operation, ConstantesApiAc.TipoCampo tipoCampo, CodigoErroIntegracao codigoErroIntegracao) {
        this.operation = operation;
        this.tipoCampo = tipoCampo;
        this.codigoErroIntegracao = codigoErroIntegracao;
    }

    /**
     * Only OP_FUEL_CONTROL selects FULL_CONTROL; any other operation, OP_INEXISTENTE or null
     * yields DEFAULT, so the method never returns null.
     */
    public static MensagensPagamentoParcial getEnumByKey(OperationEnum operation) {

        return Arrays.stream(MensagensPagamentoParcial.values())
                .filter(mensagensPagamentoParcial -> mensagensPagamentoParcial.getOperation() == operation)
                .findFirst()
                .orElse(DEFAULT);
    }

    public OperationEnum getOperation() {
        return operation;
    }

    public CodigoErroIntegracao getCodigoErroIntegracao() {
        return codigoErroIntegracao;
    }

    public ConstantesApiAc.TipoCampo getTipoCampo() {
        return tipoCampo;
    }
}
