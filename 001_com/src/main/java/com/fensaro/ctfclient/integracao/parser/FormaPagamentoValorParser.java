/*
 * Converts the payment-method field, a run of 14-character blocks each holding a 2-digit type and
 * a 12-digit amount in cents, into FormaPagamentoValor objects set on the EntradaCTFClient. parse
 * cuts the blocks and passes each one to extraiTipo and extraiValor, which turn bad digits into
 * SyntaxError(3, 3). serializa goes the other way, writing each entry with a 4-digit length prefix
 * in front of the block.
 */
package com.fensaro.ctfclient.integracao.parser;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.FormaPagamentoValor;
import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FormaPagamentoValorParser {
    /**
     * Block width: 2 type digits plus 12 amount digits.
     */
    public static final int TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR = 14;


    private final EntradaCTFClient entrada;

    /**
     * The field's line-1 position as text, used only to label log messages.
     */
    private final String bitFormasPagamentoValor;

    private static MinoniaLogger logger =
            CTFClientCore.getMinoniaLoggerFactory()
                    .getLogger(CTFClientCore.class);

    public FormaPagamentoValorParser(EntradaCTFClient entrada) {
        this.entrada = entrada;
        this.bitFormasPagamentoValor = String.valueOf(
                CampoLinha2Enum.FORMAS_PAGAMENTO_VALOR.getPosLinha1());
    }

    public void parse(String formasPagamentoStr) throws Exception {

        List<FormaPagamentoValor> listaFormaPgtoValor = new ArrayList<FormaPagamentoValor>();

        // The length must be an exact multiple of 14; an empty string passes and results in an
        // empty list.
        if ( formasPagamentoStr.length() % TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR != 0 ) {
            throw new SyntaxError(3, 3);
        }

        for ( int i = 0; i< formasPagamentoStr.length() /
                TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR; i++ ) {

            // Block i covers characters i*14 up to (i+1)*14, e.g. i = 1 takes characters 14 to 27.
            String formaPagamentoValorStr =
                    formasPagamentoStr.substring(
                            i * TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR,
                            (i + 1) * TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR);

            listaFormaPgtoValor.add( new FormaPagamentoValor(extraiTipo(formaPagamentoValorStr), extraiValor(formaPagamentoValorStr)) );
        }

        entrada.setFormasPagamentoValor(listaFormaPgtoValor);
    }

    /**
     * Parses the first two characters, e.g. "02000000001050" gives 2; the length check also covers
     * callers other than parse.
     */
    protected int extraiTipo(String formaPagamentoValorStr) throws SyntaxError {
        
        if (formaPagamentoValorStr.length() != TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR) 
        {
            throw new SyntaxError(3, 3);
        }
        try
        {  
            return Integer.parseInt(formaPagamentoValorStr.substring(0, 2));           
        }
        catch (NumberFormatException e)
        {
            logger.error("Erro na captura da forma de pagamento. Campo 'Tipo' possui um caracter inválido. " +
                    "Erro no bit= ".concat(bitFormasPagamentoValor));            
            throw new SyntaxError(3, 3);
        }
        catch (Exception e)
        {
            // Any other runtime exception is logged with the field label and rethrown unchanged.
            logger.error("Erro no bit= ".concat(bitFormasPagamentoValor));
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Characters 2 to 13 are trimmed and read as cents, e.g. "000000001050" becomes 1050 and then
     * 10.50 after moving the point two places left.
     */
    protected BigDecimal extraiValor(String formaPagamentoValorStr) throws SyntaxError {

        if (formaPagamentoValorStr.length() != TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR) 
        {
            throw new SyntaxError(3, 3);
        }   

        try 
        {    
            return new BigDecimal( formaPagamentoValorStr.substring(2, 14).trim()).movePointLeft(2);        
        }
        catch (NumberFormatException e)
        {
            logger.error("Erro na captura do valor da forma de pagamento. Campo 'Valor' possui um caracter inválido. " +
                    "Erro no bit= ".concat(bitFormasPagamentoValor));
            throw new SyntaxError(3, 3);
        }
        catch (Exception e)
        {
            logger.error("Erro no bit= ".concat(bitFormasPagamentoValor));
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * An empty list produces an empty string.
     */
    public static String serializa(List<FormaPagamentoValor> formasPagamentoValor) {
        StringBuilder result = new StringBuilder();

        // Each entry is written with a "0014" length prefix, e.g. type 2 with 10.50 becomes
        // "001402000000001050". longValue drops any fraction below a cent.
        for (FormaPagamentoValor fpv : formasPagamentoValor) {

            final long valor =
                fpv.getValor().movePointRight(2).longValue();

            result.append(
                 String.format(
                     "%04d%02d%012d",
                     TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR,
                     fpv.getTipo(),
                     valor));
        }

        return result.toString();
    }
}
