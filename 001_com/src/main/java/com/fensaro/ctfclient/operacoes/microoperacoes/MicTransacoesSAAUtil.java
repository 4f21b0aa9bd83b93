/*
 * Maps the operation type held in the shared Contexto to a two-character transaction code and to a
 * card-number string for the SAA transactions. Both public methods read
 * Contexto.getContexto().getTipoOperacao() and compare it with OperationEnum descriptions, so the
 * context's operation type must be set before either is called. For associate and couponing
 * operations, formataNumeroCartao takes a fixed-length field out of the bit62 string. The offset
 * of that field also depends on the operation type. It then builds the number from a prefix plus
 * that field passed through StringUtil.completaString.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicTransacoesSAAUtil {

    private MicTransacoesSAAUtil() {
    }

    /**
     * Each branch calls equals on the enum description with the context value as argument, so a
     * null operation type matches nothing and ends in the exception below. Several operation pairs
     * share one code; for example, both garantia consultations yield "7C".
     */
    public static String getCodigoTransacao() {
        if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "Y1";
        } else if (OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "Y2";
        } else if (OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "9B";
        } else if (OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "96";
        } else if (OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "7C";
        } else if (OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "9C";
        } else if (OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "EE";
        } else if (OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "F1";
        } else if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "6B";
        } else if (OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "B1";
        } else if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao()) || OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "E8";
        } else if (OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(Contexto.getContexto().getTipoOperacao()) || OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "EA";
        } else if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(Contexto.getContexto().getTipoOperacao()) || OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "EC";
        } else {
            // Any operation type outside the listed ones, null included, is rejected instead of
            // getting a default code.
            throw new IllegalStateException("Codigo da transação não encotrada");
        }
    }

    /**
     * Returns null when the operation type matches none of the branches, so callers must handle a
     * missing number. Only the associate and couponing branches read bit62; the other branches
     * return a fixed string whatever bit62 holds.
     */
    public static String formataNumeroCartao(String bit62) {
        String numeroCartao = null;
        if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Vale Troca
            numeroCartao = "7850000000000000000";
        } else if (OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Consulta de garantia
            numeroCartao = "781";
        } else if (OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Pagamento de garantia estendida e resgate de garantia nao magnetica
            numeroCartao = "7810000000000000000";
        } else if (OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Pagamento de garantia roubo e furto
            numeroCartao = "7820000000000000000";
        } else if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Associado
            String matriculaAssociado = getMatriculaAssociado(bit62);
            // A null or too-short bit62 gives an empty matricula here, which is still passed to
            // completaString with length 15, fill character '0' and mode 3.
            numeroCartao = "8888" + StringUtil.completaString(matriculaAssociado, 15, '0', 3);
        } else if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Cartao Presente
            numeroCartao = "7770000000000000000";
        } else if (OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Cuponagem
            String cpf = getCpf(bit62);
            // As in the associate branch, an empty cpf from a short bit62 still reaches
            // completaString, here with length 14, fill '0' and mode 3.
            numeroCartao = "774" + StringUtil.completaString(cpf, 14, '0', 3);
        }
        return numeroCartao;
    }

    /**
     * Takes the 10 characters that start at the offset for the current operation. Example: for
     * OP_CONSULTA_ASSOCIADO the offset is 37, so bit62 needs at least 47 characters and characters
     * 37 to 46 are returned. With fewer characters, or null, the result is empty.
     */
    private static String getMatriculaAssociado(String bit62) {
        int posicaoMatricula = calculaPosicaoMatricula();
        if (bit62 != null && bit62.length() >= (posicaoMatricula + 10))
            return bit62.substring(posicaoMatricula, posicaoMatricula + 10);

        return "";

    }

    private static int calculaPosicaoMatricula() {
        if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return 37;
        } else if (OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return 82;
        } else {
            // Only reached for other operation types; formataNumeroCartao calls this only in its
            // associate branch, so it never uses this 0.
            return 0;
        }

    }

    /**
     * Takes 11 characters from the offset. For OP_CONSULTA_CUPONAGEM the offset is 8, so bit62
     * must hold at least 19 characters and characters 8 to 18 are returned; otherwise the result
     * is the empty string.
     */
    private static String getCpf(String bit62) {
        int posicaoCpf = calculaPosicaoCpf();

        if (bit62 != null && bit62.length() >= (posicaoCpf + 11))
            return bit62.substring(posicaoCpf, posicaoCpf + 11);

        return "";
    }

    /**
     * Carga and resgate share offset 12, so their bit62 must hold at least 23 characters for a CPF
     * to be read.
     */
    private static int calculaPosicaoCpf() {
        if (OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return 12;
        } else if (OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return 8;
        } else if (OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return 12;
        } else {
            return 0;
        }
    }

}
