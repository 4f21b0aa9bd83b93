package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CartaoPrepagoDigitalResposta;
import com.fensaro.ctfclient.servicos.EstabelecimentoMultiECResposta;
import com.fensaro.ctfclient.servicos.RespostaAtivacaoCartaoPrepago;
import com.fensaro.ctfclient.servicos.RespostaBypass;
import com.fensaro.ctfclient.servicos.RespostaCompraCreditoDigital;
import com.fensaro.ctfclient.servicos.RespostaConsultaAnaliticaSPC;
import com.fensaro.ctfclient.servicos.RespostaConsultaAvs;
import com.fensaro.ctfclient.servicos.RespostaConsultaCartaoPrepagoDigital;
import com.fensaro.ctfclient.servicos.RespostaConsultaConfiguracao;
import com.fensaro.ctfclient.servicos.RespostaConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.servicos.RespostaConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.servicos.RespostaCorrespondenteBancario;
import com.fensaro.ctfclient.servicos.RespostaOperacaoCheque;
import com.fensaro.ctfclient.servicos.RespostaPagamentoFaturaCartao;
import com.fensaro.ctfclient.servicos.RespostaProdutosPromocionais;
import com.fensaro.ctfclient.servicos.RespostaSimulacaoCrediario;
import com.fensaro.ctfclient.servicos.RespostaTransacoesSAA;
import com.fensaro.ctfclient.servicos.RespostaValeGas;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.ControladorTranslator;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;
import com.fensaro.ctfclient.tools.util.logger.ILogger;
import com.fensaro.ctfclient.tools.util.logger.Log4JLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Essa classe parsea a stream de resposta do CTFClient para uma lógica de
 * implementação do CSI somente.
 */

public class ParserOutputCSI extends ParserOutput implements ConstantesIntegracaoCSI{
    /**
     * Logger.
     */
    private ILogger logger = new Log4JLogger(CTFClientLogger.getIntegrador());

    /**
     * Output da aplicação
     */
    private OutputStream outStr;

    /*
     * Tamanho de cada campo da Saída.
     */
    private int tamCampo[] = {
            3, 5, 4, 3, 40, 2, 4, 3, 19, 4, 6, 6, 9, 20, 2, 12, 2, 12, 4, 12, 2, 38, 12, 8, 6, 2, 2, 16, 2, 6, 12,
            1, 12, 8, 12, 8, 50, 12, 12, 12, 12, 5, 4, 12, 9, 15, 1, 30, 19, 30, 2, 8, 1, 30
    };

    /*
     * Tipo de cada campo da Saída (1: completa com zeros, 2: completa com espaços).
     */
    private int tipoCampo[] = {
            1, 1, 1, 1, 2, 1, 1, 2,
            2, 1, 1, 2, 1, 2, 1, 2,
            1, 2, 1, 2, 2, 2, 1, 1,
            1, 1, 2, 2, 1, 1, 1, 1,
            1, 1, 1, 1, 2, 1, 2, 1,
            1, 1, 2, 1, 2, 1, 1, 2,
            1, 2, 2, 1, 1, 2
    };

    /*
     * Tamanho de cada campo da Saída da consulta AVS
     */
    private int tamCampoConsultaAvs[] = {1, 16};


    /*
     * Tipo de cada campo da Saída da consulta AVS
     */
    private int tipoCampoConsultaAvs[] = {2, 1};


    /*
     * Tamanho de cada campo da saída para correspondente bancario
     */
    private int tamCampoCorrespondenteBancario[] = {40, 6, 8, 17, 29, 16, 12, 12, 12, 8, 1, 48, 2, 34};

    /*
     * Tipo de cada campo da saída para correspondente bancario
     */
    private int tipoCampoCorrespondenteBancario[] = {2, 1, 1, 2, 2,
            2, 1, 1, 1, 1, 1, 1, 1, 2
    };


    /*
     * Tamanho de cada campo da saída para pagamento de fatura de cartão
     */
    private int tamCampoPagamentoFatura[] = {40, 6, 8, 17, 12, 12, 5, 16, 12, 12, 12, 6, 16, 1, 48, 2, 34};


    /*
     * Tipo de cada campo da saída para pagamento de fatura de cartão
     */
    private int tipoCampoPagamentoFatura[] = {2, 1, 1, 1, 1,
            1, 1, 2, 1, 1, 1, 1, 1,
            1, 1, 1, 2
    };

    /*
     * Tamanho de cada campo da saída para consulta valores de crédito digital
     */
    private int tamCampoConsultaValorCreditoDigital[] = {2, 11, 10, 10, 2, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 2, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};


    /*
     * Tipo de cada campo da saída para consulta valores de crédito digital
     */
    private int tipoCampoConsultaValorCreditoDigital[] = {1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1
    };
    
    /*
     * Tamanho de cada campo da saída para compra de crédito digital
     */
    private int tamCampoCompraCreditoDigitalLayout3[] = {2, -2, -2};


    /*
     * Tipo de cada campo da saída para compra de crédito digital
     */
    private int tipoCampoCompraCreditoDigitalLayout3[] = {1, 1, 1};
    
    /*
     * Tamanho de cada campo da saída para compra de crédito digital
     */
    private int tamCampoCompraCreditoDigitalLayout1[] = {2, 3, 8};


    /*
     * Tipo de cada campo da saída para compra de crédito digital
     */
    private int tipoCampoCompraCreditoDigitalLayout1[] = {1, 1, 1};

    /*
     * Tamanho de cada campo da saída para consulta valores de crédito digital 2
     */
    private int tamCampoConsultaValorCreditoDigital2[] = {2, 11, 10, 10, 2, -4};


    /*
     * Tipo de cada campo da saída para consulta valores de crédito digital 2
     */
    private int tipoCampoConsultaValorCreditoDigital2[] = {1, 1, 1, 1, 1,
            2,};


    /*
     * Tamanho de cada campo da saída para consulta de configuracao
     */
    private int tamCampoConsultaConfiguracao[] = {10, -2, -3, 40, -3, 40, -3, 40, -3, 40, -3, 40, -3, 40, -3, 40, -3, 1, 1, 1};


    /*
     * Tipo de cada campo da saída para consulta de configuracao
     */
    private int tipoCampoConsultaConfiguracao[] = {
            2, 2, 2,
            2, 2, 2,
            2, 2, 2,
            2, 2, 2,
            2, 2, 2,
            2, 2, 2,
            2, 2
    };

    /*
     * Tamanho de cada campo da saída para vale gas
     */
    private int tamCampoValeGas[] = {7, 15, 15};


    /*
     * Tipo de cada campo da saída para vale gas
     */
    private int tipoCampoValeGas[] = {
            1,
            2,
            1
    };

    /*
     * Tamanho de cada campo da saída para Operação Cheque
     */
    private int tamCampoTefDiscOperacaoCheque[] = {34, 1, 17, 8, 4, 4, 10};

    /*
     * Tipo de cada campo da saída para Operação Cheque
     */
    private int tipoCampoTefDiscOperacaoCheque[] = {
            2,
            1,
            1,
            1,
            1,
            1,
            1
    };

    /*
     * Tamanho de cada campo da saída para Consulta Analitica nos cadastros do SPC
     */
    private int tamCampoConsultaAnaliticaSpc[] = {83};


    /*
     * Tipo de cada campo da saída para Consulta Analitica nos cadastros do SPC
     */
    private int tipoCampoConsultaAnaliticaSpc[] = {
            2
    };

    /*
     * Tamanho de cada campo da saída para Ativacao Cartão Pré-Pago
     */
    private int tamCampoAtivacaoCartaoPrepago[] = {60};

    /*
     * Tipo de cada campo da saída para Ativacao Cartão Pré-Pago
     */
    private int tipoCampoAtivacaoCartaoPrepago[] = {
            2
    };


    /**
     * Formata os dados da saída dentro de uma String, colocando seu tamanho com
     * dois caractere e o seu conteúdo. Do tipo LL
     *
     * @param tam   É o tamanho máximo que o campo pode ter.
     * @param campo É o valor da informação.
     * @return String formatada.
     */
    public String formatLL(int tam, String campo)  {
        // A null value is treated as empty, so the prefix becomes "00" and the body is padding
        // only; formatLLL and formatLLLL call length() without this step, so they need a non-null
        // value.
        if (campo == null) {
            campo = "";
        }
        // The prefix is the real character count of the value, not the width tam, so the receiving
        // side gets the meaningful length separately from the padded body. For example "ABC" gives
        // "03" followed by "ABC" padded through StringUtil.completaString to width tam. A count of
        // 100 or more produces a three-digit prefix, because only counts below 10 get a leading
        // zero.
        int tamCampo = campo.length();
        String strTam = (tamCampo < 10) ? ("0" + tamCampo) : ("" + tamCampo);
        return strTam + StringUtil.completaString(campo, tam, ' ', 4);
    }

    /**
     * Formata os dados da saída dentro de uma String, colocando seu tamanho com
     * três caracteres e o seu conteúdo. Do tipo LLL
     *
     * @param tam   É o tamanho máximo que o campo pode ter.
     * @param campo É o valor da informação.
     * @return String formatada.
     */
    public String formatLLL(int tam, String campo)  {
        // The three-digit prefix is built by prepending zeros by hand: 7 gives "007", 42 gives
        // "042", 350 gives "350", and a count of 1000 or more yields four digits. The body is
        // padded to tam minus the three prefix characters.
        int tamCampo = campo.length();
        String strTam = "";
        if (tamCampo < 10) {
            strTam = "00" + tamCampo;
        } else if (tamCampo < 100) {
            strTam = "0" + tamCampo;
        } else {
            strTam = "" + tamCampo;
        }
        return strTam + StringUtil.completaString(campo, (tam - 3), ' ', true);
    }

    /**
     * Formata os dados da saída dentro de uma String, colocando seu tamanho com
     * quatro caracteres e o seu conteúdo. Do tipo LLLL
     *
     * @param tam   É o tamanho máximo que o campo pode ter.
     * @param campo É o valor da informação.
     * @return String formatada.
     */
    public String formatLLLL(int tam, String campo) {
        // Same scheme with a four-digit prefix, so 7 gives "0007", 56 gives "0056" and 1234 gives
        // "1234"; the body padding still subtracts 3 from tam, exactly as in formatLLL.
        int tamCampo = campo.length();
        String strTam = "";
        if (tamCampo < 10) {
            strTam = "000" + tamCampo;
        }else if (tamCampo < 100) {
            strTam = "00" + tamCampo;
        } else if (tamCampo < 1000) {
            strTam = "0" + tamCampo;
        } else {
            strTam = "" + tamCampo;
        }
        return strTam + StringUtil.completaString(campo, (tam - 3), ' ', true);
    }
    

    /**
     * Monta a stream a ser enviada ao CSI.
     *
     * @param saida Contém as informações de retorno dadas pela Autorizadora
     *              do CSI.
     * @throws SyntaxError Para representar erro de sintaxe .
     */
    public void montaStream(SaidaCTFClient saida) throws SyntaxError {
        int col = 0;
        // ultimaLinha records which output line was last started (1, 2 or 3) and is handed to
        // SyntaxError if writing fails.
        int ultimaLinha = 1;

        // df gets a fresh "00" pattern before each date conversion, while calendar is one instance
        // reused for every date in the method, so each date block calls setTime or setTimeInMillis
        // before reading fields.
        DecimalFormat df = null;
        Calendar calendar = Calendar.getInstance();
        try {
            // The whole response is accumulated in memory and written in one call near the end, so
            // nothing reaches the stream if an exception is thrown while the lines are being
            // assembled.
            StringBuffer buffer = new StringBuffer();

            // Primeira Linha
            String codigoOperacao = String.valueOf(saida.getOperacao());

            buffer.append(format(tamCampo[col], saida.getOperacao(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getEstabelecimento(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getLoja(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getTerminal(), tipoCampo[col++]));
            // Documento is written in LL form: a two-digit length followed by the text padded to
            // 40. Only col is advanced here, because formatLL takes no type argument and
            // tipoCampo[4] is skipped.
            buffer.append(formatLL(tamCampo[col++], saida.getDocumento()));
            buffer.append(format(tamCampo[col], saida.getCodigoRetorno(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoErro(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoRespAutorizadora(), tipoCampo[col++]));

            // The card number is space-padded to 19 and then prefixed with the length of its
            // trimmed content, so a 16-digit number yields "16", the number and three spaces. The
            // else branch adds the leading zero for shorter content, so an absent card becomes
            // "00" followed by the padded empty field.
            String cartao = format(tamCampo[col], saida.getNumeroCartao(), tipoCampo[col++]);
            int tamCartao = cartao.trim()
                    .length();
            if (tamCartao >= 10) {
                cartao = tamCartao + cartao;
            } else {
                cartao = "0" + tamCartao + cartao;
            }
            buffer.append(cartao);

            // Expiry arrives as MMYY and is sent as YYMM only when it is exactly four characters
            // long, so "1227" becomes "2712". Any other length, or null, is written unchanged into
            // the zero-filled 4-character column, a null turning into an empty value before
            // padding.
            if (saida.getDataVencimentoCartao() != null && saida.getDataVencimentoCartao()
                    .length() == 4) {
                String mes = saida.getDataVencimentoCartao()
                        .substring(0, 2);
                String ano = saida.getDataVencimentoCartao()
                        .substring(2);
                String dataVencimentoCartao = ano + mes;
                buffer.append(format(tamCampo[col], dataVencimentoCartao, tipoCampo[col++]));
            } else {
                buffer.append(format(tamCampo[col], saida.getDataVencimentoCartao(), tipoCampo[col++]));
            }

            buffer.append(format(tamCampo[col], saida.getNsuCTF(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoAprovacao(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNsuAutorizadora(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNomeOperacao(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoAutorizadora(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNomeAutorizadora(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoVan(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNomeVan(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoInstFinanceira(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNomeInstFinanceira(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoTransacaoCanceladaCTF(), tipoCampo[col++]));
            // An empty LL item, "00" plus padding to 38, occupies this column so that every later
            // field keeps its position.
            buffer.append(formatLL(tamCampo[col++], ""));
            buffer.append(format(tamCampo[col], saida.getValorTransacao(), tipoCampo[col++]));
            String dataTransacaoFormatada = "";
            String horaTransacaoFormatada = "";

            // Both date and time columns are type 1, so when no timestamp is available the empty
            // strings below are written as zero-filled fields of 8 and 6 characters.
            boolean dataHoraSetado = false;
            // For operation 226 the timestamp is taken from identConsulta read as epoch
            // milliseconds instead of from horarioTransacao; every other code uses
            // horarioTransacao when present.
            if (codigoOperacao.equals("226")) {
                calendar.setTimeInMillis(saida.getIdentConsulta());
                dataHoraSetado = true;
            } else if (saida.getHorarioTransacao() != null) {
                calendar.setTime(saida.getHorarioTransacao());
                dataHoraSetado = true;
            }

            if (dataHoraSetado) {
                // Day, month and four-digit year form ddMMyyyy (8 characters) and hours, minutes
                // and seconds form HHmmss (6). Calendar.MONTH is zero-based, hence the + 1: day 7
                // with month index 2 gives "0703" followed by the year, and 14:05:09 gives
                // "140509".
                df = new DecimalFormat("00");
                dataTransacaoFormatada = df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar
                        .get(Calendar.MONTH) + 1) + String.valueOf(calendar.get(Calendar.YEAR));

                horaTransacaoFormatada = df.format(calendar.get(Calendar.HOUR_OF_DAY)) + df.format(calendar
                        .get(Calendar.MINUTE)) + df.format(calendar.get(Calendar.SECOND));
            }


            buffer.append(format(tamCampo[col], dataTransacaoFormatada, tipoCampo[col++]));
            buffer.append(format(tamCampo[col], horaTransacaoFormatada, tipoCampo[col++]));

            buffer.append(format(tamCampo[col], saida.getNumeroTransacao(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoTransacaoCTF(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getInformacaoCriptografada(), tipoCampo[col++]));

            buffer.append(format(tamCampo[col], saida.getNumeroParcelas(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNsuCTFOriginal(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getValorEntrada(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getTipoGarantia(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getValorSaque(), tipoCampo[col++]));

            // The first installment date uses the same ddMMyyyy pattern; a null date stays null,
            // and format then writes eight zeros because the column is type 1.
            String data1aParcelaFormatada = null;
            if (saida.getData1aParcela() != null) {
                df = new DecimalFormat("00");
                calendar.setTime(saida.getData1aParcela());
                data1aParcelaFormatada = df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar
                        .get(Calendar.MONTH) + 1) + String.valueOf(calendar.get(Calendar.YEAR));
            }
            buffer.append(format(tamCampo[col], data1aParcelaFormatada, tipoCampo[col++]));

            buffer.append(format(tamCampo[col], saida.getValorParcela(), tipoCampo[col++]));

            // The original transaction date follows the same rule as the first installment date:
            // ddMMyyyy when present, eight zeros otherwise.
            String dataTransacaoOriginal = null;
            if (saida.getDataTransacaoOrig() != null) {
                df = new DecimalFormat("00");
                calendar.setTime(saida.getDataTransacaoOrig());
                dataTransacaoOriginal = df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar
                        .get(Calendar.MONTH) + 1) + String.valueOf(calendar.get(Calendar.YEAR));
            }
            buffer.append(format(tamCampo[col], dataTransacaoOriginal, tipoCampo[col++]));

            buffer.append(format(tamCampo[col], saida.getLogomarca(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getSaldoCliente(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getCodigoMultitransacao(), tipoCampo[col++]));

            // These columns repeat values already sent earlier in the line at different widths:
            // valorParcela again at 12, and just below codigoAprovacao at 9 and nsuAutorizadora at
            // 15, both space-filled instead of their earlier 6 and 9 characters.
            buffer.append(format(tamCampo[col], saida.getValorParcela(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getValorTotal(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getTaxaJuros(), tipoCampo[col++]));
            // A blank 4-character space-filled column holds the position between taxaJuros and
            // valorDesconto.
            buffer.append(format(tamCampo[col], "", tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getValorDesconto(), tipoCampo[col++]));

            buffer.append(format(tamCampo[col], saida.getCodigoAprovacao(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNsuAutorizadora(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getTipoCapturaPreAutorizacao(), tipoCampo[col++]));

            // Brand and acquirer names are LL items padded to 30, unlike the fixed-width names
            // earlier in the line.
            buffer.append(formatLL(tamCampo[col++], saida.getNomeBandeiraProduto()));
            // identConsulta fills 19 zero-padded digits; a longer value keeps only its rightmost
            // 19 characters because the column is type 1.
            buffer.append(format(tamCampo[col], saida.getIdentConsulta(), tipoCampo[col++]));
            buffer.append(formatLL(tamCampo[col++], saida.getNomeRedeAdquirente()));
            buffer.append(format(tamCampo[col], saida.getCodigoVanAlfa(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNumeroValeTroca(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getVerificacaoPortadorCartao(), tipoCampo[col++]));
            buffer.append(format(tamCampo[col], saida.getNomeCliente(), tipoCampo[col++]));

            buffer.append("\n"); // fim da primeira linha de saída

            ultimaLinha = 2;
            // Each CTF message is written as a length-prefixed item, passing the message's own
            // length as tam; a null message array gives no items.
            if (saida.getMensagemCTF() != null) {
                for (int i = 0; i < saida.getMensagemCTF().length; i++) {
                    buffer.append(formatLLL(saida.getMensagemCTF()[i].length(), saida.getMensagemCTF()[i]));
                }
            }

            buffer.append("000\n");

            //Só será montada a 3a. linha caso a transação seja TRANSAÇÃO_APROVADA
            if (saida.getCodigoRetorno() == 0) {
                ultimaLinha = 3;
                int col3aLinha = 0;
                //Operações que devolvem diretamente o conteúdo do bypass
                if(codigoOperacao.equals("227") ||
                        codigoOperacao.equals("118") ||
                        codigoOperacao.equals("301") ||
                        codigoOperacao.equals("112") || 
                        codigoOperacao.equals("223") || 
                        codigoOperacao.equals("114") ||
                    (codigoOperacao.equals("113") &&
                        (saida.getRespostaBypass() != null))) {
                    
                    RespostaBypass respostaBypass = saida.getRespostaBypass();
                    if (respostaBypass != null && respostaBypass.getValue() != null) {
                        buffer.append(respostaBypass.getValue());
                        col3aLinha++;
                    }
                } else if (codigoOperacao.equals("139")) {
                    // AVS lookup writes a 1-character space-filled response code and a
                    // 16-character zero-filled result, and reads both from
                    // getRespostaConsultaAvs() without a null check.
                    RespostaConsultaAvs respostaConsultaAvs = saida.getRespostaConsultaAvs();
                    buffer.append(format(tamCampoConsultaAvs[col3aLinha], respostaConsultaAvs.getCodigoResposta(), tipoCampoConsultaAvs[col3aLinha++]));
                    buffer.append(format(tamCampoConsultaAvs[col3aLinha], respostaConsultaAvs.getResultadoConsulta(), tipoCampoConsultaAvs[col3aLinha++]));
                    
                } else if (codigoOperacao.equals("182")) {
                    // Code 182 is handled exactly like the bypass group: the raw payload when
                    // present, nothing otherwise.
                    RespostaBypass respostaBypass = saida.getRespostaBypass();
                    if (respostaBypass != null && respostaBypass.getValue() != null) {
                        buffer.append(respostaBypass.getValue());
                        col3aLinha++;
                    }
                } else if (codigoOperacao.equals("183")) {
                    RespostaPagamentoFaturaCartao respostaPagamentoFaturaCartao = saida.getRespostaPagamentoFaturaCartao();
                    if (respostaPagamentoFaturaCartao != null) {
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getCorrespondenteBancario().getCedente(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));

                        // The accounting date is sent as yyMMdd in a 6-character column: the year
                        // with its first two digits dropped, then month + 1 and day, so day 5 of
                        // month index 0 in a year ending in 25 gives "250105".
                        df = new DecimalFormat("00");
                        calendar.setTime(respostaPagamentoFaturaCartao.getCorrespondenteBancario()
                                .getDataContabil());

                        String dataContabilFormatada = String.valueOf(calendar.get(Calendar.YEAR))
                                .substring(2) + df.format(calendar.get(Calendar.MONTH) + 1) + 
                                df.format(calendar.get(Calendar.DAY_OF_MONTH));

                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        dataContabilFormatada,
                                        tipoCampoPagamentoFatura[col3aLinha++]));

                        // Six payment-method flags become an 8-character bitmap, one "1" or "0"
                        // per method in the fixed order cash, cheque, bank cheque, debit, credit
                        // and own card, followed by "00"; debit and credit alone give "00011000".
                        String bufferFormaPgto = "";
                        bufferFormaPgto += (respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoDinheiro() ? "1" : "0");
                        bufferFormaPgto += (respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoCheque() ? "1" : "0");
                        bufferFormaPgto += (respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoChequeBanco() ? "1" : "0");
                        bufferFormaPgto += (respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoDebito() ? "1" : "0");
                        bufferFormaPgto += (respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoCredito() ? "1" : "0");
                        bufferFormaPgto += (respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoCartaoProprio() ? "1" : "0");
                        bufferFormaPgto += "00";
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        bufferFormaPgto,
                                        tipoCampoPagamentoFatura[col3aLinha++]));


                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getCorrespondenteBancario().getNumeroConvenio(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getValorDevido(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getValorOriginal(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getCorrespondenteBancario().getFiller(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getCorrespondenteBancario().getAutenticacao(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getValorAcrescimo(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getValorDesconto(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getPagamentoMinimo(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));

                        // The due date is ddMMyy with a two-digit year and falls back to "000000"
                        // when absent, whereas the accounting date above is yyMMdd and is read
                        // unconditionally.
                        df = new DecimalFormat("00");
                        String dataVencimentoFormatada = "000000";
                        if (respostaPagamentoFaturaCartao.getDataVencimento() != null) {
                            calendar.setTime(respostaPagamentoFaturaCartao.getDataVencimento());
                            dataVencimentoFormatada =  df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar
                                    .get(Calendar.MONTH) + 1) + String.valueOf(calendar.get(Calendar.YEAR))
                                .substring(2);
                        }
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        dataVencimentoFormatada,
                                        tipoCampoPagamentoFatura[col3aLinha++]));

                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getNumeroDocumento(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getModoEntrada(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getCodigoBarras(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getModalidadePagamento(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoPagamentoFatura[col3aLinha],
                                        respostaPagamentoFaturaCartao.getCmc7(),
                                        tipoCampoPagamentoFatura[col3aLinha++]));
                    }
                } else if (codigoOperacao.equals("173")) {
                    RespostaConsultaValoresCreditoDigital respCD = saida.getRespostaConsultaValoresCreditoDigital();

                    // Layout 1 is fully fixed width, 26 columns: operator 2, phone 11, minimum and
                    // maximum 10 each, value count 2, ten value slots of 10, bonus count 2 and ten
                    // bonus slots of 10.
                    if (respCD.getVersaoLayout() == 1) {
                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital[col3aLinha],
                                        respCD.getCodigoOperadora(),
                                        tipoCampoConsultaValorCreditoDigital[col3aLinha++]));
                        // DDD and number are zero-filled to 3 and 8 separately before being
                        // joined, so "11" and "98765432" give "01198765432" for the 11-character
                        // phone column.
                        String ddd = format(3, respCD.getDDD(), 1);
                        String telefone = format(8, respCD.getTelefone(), 1);

                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital[col3aLinha],
                                        ddd + telefone,
                                        tipoCampoConsultaValorCreditoDigital[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital[col3aLinha],
                                        respCD.getValorVariavelMinimo(),
                                        tipoCampoConsultaValorCreditoDigital[col3aLinha++]));

                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital[col3aLinha],
                                        respCD.getValorVariavelMaximo(),
                                        tipoCampoConsultaValorCreditoDigital[col3aLinha++]));

                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital[col3aLinha],
                                        respCD.getQtdeValores(),
                                        tipoCampoConsultaValorCreditoDigital[col3aLinha++]));

                        // At most ten values are written, and the second loop fills the remaining
                        // slots with zero so exactly ten 10-digit columns appear. With 3 values, 3
                        // are written as cents and 7 slots get "0000000000"; with more than ten,
                        // the extra values are dropped and the fill loop runs zero times because
                        // its bound is negative.
                        Iterator iteratorValor = respCD.getValoresCreditoDigital().iterator();
                        int seqValor;
                        for (seqValor = 1; iteratorValor.hasNext() && seqValor <= 10; seqValor++) {
                            BigDecimal valorAtual = (BigDecimal) iteratorValor.next();

                            buffer.append(
                                    format(
                                            tamCampoConsultaValorCreditoDigital[col3aLinha],
                                            valorAtual,
                                            tipoCampoConsultaValorCreditoDigital[col3aLinha++]));
                        }
                        for (int iValor = 0; iValor < (10 - respCD.getValoresCreditoDigital().size()); iValor++) {
                            buffer.append(
                                    format(
                                            tamCampoConsultaValorCreditoDigital[col3aLinha],
                                            0,
                                            tipoCampoConsultaValorCreditoDigital[col3aLinha++]));
                        }

                        // Bonus count and bonus slots follow the same ten-slot rule as the values:
                        // up to ten written, the rest zero-filled.
                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital[col3aLinha],
                                        respCD.getQtdeBonus(),
                                        tipoCampoConsultaValorCreditoDigital[col3aLinha++]));
                        Iterator iteratorBonus = respCD.getValoresBonus().iterator();
                        int seqBonus;
                        for (seqBonus = 1; iteratorBonus.hasNext() && seqBonus <= 10; seqBonus++) {
                            BigDecimal valorBonus = (BigDecimal) iteratorBonus.next();

                            buffer.append(
                                    format(
                                            tamCampoConsultaValorCreditoDigital[col3aLinha],
                                            valorBonus,
                                            tipoCampoConsultaValorCreditoDigital[col3aLinha++]));
                        }
                        for (int iBonus = 0; iBonus < (10 - respCD.getValoresBonus().size()); iBonus++) {
                            buffer.append(
                                    format(
                                            tamCampoConsultaValorCreditoDigital[col3aLinha],
                                            0,
                                            tipoCampoConsultaValorCreditoDigital[col3aLinha++]));
                        }
                    } else if (respCD.getVersaoLayout() == 2 || respCD.getVersaoLayout() == 3) {
                        // Layouts 2 and 3 share the operator, minimum, maximum and count columns
                        // but end with variable-length value and bonus pairs instead of fixed
                        // slots.
                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital2[col3aLinha],
                                        respCD.getCodigoOperadora(),
                                        tipoCampoConsultaValorCreditoDigital2[col3aLinha++]));
                        // Layout 3 sends DDD and number as two separate LL items instead of one
                        // 11-digit column; col3aLinha advances once because the pair replaces a
                        // single table entry.
                        if (respCD.getVersaoLayout() >= 3) {
                            buffer.append(formatLL(-2, respCD.getDDD()));
                            buffer.append(formatLL(-2, respCD.getTelefone()));
                            col3aLinha++;
                        } else {
                            String ddd = format(3, respCD.getDDD(), 1);
                            String telefone = format(8, respCD.getTelefone(), 1);
                            buffer.append(
                                    format(
                                            tamCampoConsultaValorCreditoDigital2[col3aLinha],
                                            ddd + telefone,
                                            tipoCampoConsultaValorCreditoDigital2[col3aLinha++]));
                        }
                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital2[col3aLinha],
                                        respCD.getValorVariavelMinimo(),
                                        tipoCampoConsultaValorCreditoDigital2[col3aLinha++]));

                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital2[col3aLinha],
                                        respCD.getValorVariavelMaximo(),
                                        tipoCampoConsultaValorCreditoDigital2[col3aLinha++]));

                        buffer.append(
                                format(
                                        tamCampoConsultaValorCreditoDigital2[col3aLinha],
                                        respCD.getQtdeValores(),
                                        tipoCampoConsultaValorCreditoDigital2[col3aLinha++]));

                        // Each value is paired with the bonus at the same position, both as
                        // 10-digit cents fields. The bonus list must hold at least as many items
                        // as the value list, since its iterator is advanced without a hasNext
                        // check, and the number of pairs is not capped at ten here.
                        Iterator iteratorValor = respCD.getValoresCreditoDigital().iterator();
                        Iterator iteratorBonus = respCD.getValoresBonus().iterator();
                        while (iteratorValor.hasNext()) {
                            BigDecimal valorAtual = (BigDecimal) iteratorValor.next();
                            BigDecimal valorBonus = (BigDecimal) iteratorBonus.next();
                            buffer.append(format(10, valorAtual, 1));
                            buffer.append(format(10, valorBonus, 1));
                        }
                        col3aLinha++;
                    }
                } else if (codigoOperacao.equals("174")) {
                    // Layouts below 3 send operator, DDD and phone as zero-filled fixed columns of
                    // 2, 3 and 8; layout 3 keeps the operator fixed and sends DDD and phone as LL
                    // items; versions above 3 write nothing.
                    RespostaCompraCreditoDigital respCD = saida.getRespostaCompraCreditoDigital();
                    if (respCD.getVersaoLayout() < 3) {
                        buffer.append(
                                format(
                                        tamCampoCompraCreditoDigitalLayout1[col3aLinha],
                                        respCD.getCodigoOperadora(),
                                        tipoCampoCompraCreditoDigitalLayout1[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoCompraCreditoDigitalLayout1[col3aLinha],
                                        respCD.getDdd(),
                                        tipoCampoCompraCreditoDigitalLayout1[col3aLinha++]));
                        buffer.append(
                                format(
                                        tamCampoCompraCreditoDigitalLayout1[col3aLinha],
                                        respCD.getTelefone(),
                                        tipoCampoCompraCreditoDigitalLayout1[col3aLinha++]));
                    } else if (respCD.getVersaoLayout() == 3) {
                        buffer.append(
                                format(
                                        tamCampoCompraCreditoDigitalLayout3[col3aLinha],
                                        respCD.getCodigoOperadora(),
                                        tipoCampoCompraCreditoDigitalLayout3[col3aLinha++]));
                        buffer.append(formatLL(tamCampoCompraCreditoDigitalLayout3[col3aLinha++], respCD.getDdd()));
                        buffer.append(formatLL(tamCampoCompraCreditoDigitalLayout3[col3aLinha++], respCD.getTelefone()));
                    }
                } else if (codigoOperacao.equals("901")) {
                    // Cheque output uses tamCampoTefDiscOperacaoCheque: CMC7 34 space-filled, then
                    // document type 1, document 17, date 8, bank 4, branch 4 and account 10, all
                    // zero-filled.
                    RespostaOperacaoCheque respostaCheque 
                            = saida.getRespostaCheque();

                    buffer.append(
                            format(
                                    tamCampoTefDiscOperacaoCheque[col3aLinha],
                                    respostaCheque.getCmc7(),
                                    tipoCampoTefDiscOperacaoCheque[col3aLinha++]));
                    buffer.append(
                            format(
                                    tamCampoTefDiscOperacaoCheque[col3aLinha],
                                    respostaCheque.getTipoDocumento(),
                                    tipoCampoTefDiscOperacaoCheque[col3aLinha++]));
                    buffer.append(

                            format(
                                    tamCampoTefDiscOperacaoCheque[col3aLinha],
                                    respostaCheque.getDocumento(),
                                    tipoCampoTefDiscOperacaoCheque[col3aLinha++]));

                    // SimpleDateFormat renders the cheque date as ddMMyyyy, which exactly fills
                    // the 8-character column.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                    String dataCheque = dateFormat.format(
                            respostaCheque.getDataCheque());
                    buffer.append(
                            format(
                                    tamCampoTefDiscOperacaoCheque[col3aLinha],
                                    dataCheque,
                                    tipoCampoTefDiscOperacaoCheque[col3aLinha++]));
                    buffer.append(
                            format(
                                    tamCampoTefDiscOperacaoCheque[col3aLinha],
                                    respostaCheque.getBanco(),
                                    tipoCampoTefDiscOperacaoCheque[col3aLinha++]));
                    buffer.append(
                            format(
                                    tamCampoTefDiscOperacaoCheque[col3aLinha],
                                    respostaCheque.getAgencia(),
                                    tipoCampoTefDiscOperacaoCheque[col3aLinha++]));
                    buffer.append(
                            format(
                                    tamCampoTefDiscOperacaoCheque[col3aLinha],
                                    respostaCheque.getContaCorrente(),
                                    tipoCampoTefDiscOperacaoCheque[col3aLinha++]));

                 } else if (codigoOperacao.equals("235")) {
                     // Gas voucher output: product code 7 zero-filled, description 15 space-filled
                     // and e-voucher number 15 zero-filled.
                     RespostaValeGas respValeGas = saida.getRespostaValeGas();

                     buffer.append(format(tamCampoValeGas[col3aLinha], respValeGas.getCodigoProduto(), tipoCampoValeGas[col3aLinha++]));
                     buffer.append(format(tamCampoValeGas[col3aLinha], respValeGas.getDescricaoProduto(), tipoCampoValeGas[col3aLinha++]));
                     buffer.append(format(tamCampoValeGas[col3aLinha], respValeGas.getNumeroEVale(), tipoCampoValeGas[col3aLinha++]));

                 } else if (codigoOperacao.equals("228")) {
                    // Configuration lookup writes the 20 entries of tamCampoConsultaConfiguracao:
                    // version, client host and port, the CTF service list, then for each of seven
                    // devices a 40-character type name followed by an LLL parameter list, and
                    // finally three one-character flags. Every type is 2, so the fixed columns are
                    // space-filled.
                    RespostaConsultaConfiguracao consConf = saida.getRespostaConsultaConfiguracao();

                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha], consConf.getVersaoAc(),
                            tipoCampoConsultaConfiguracao[col3aLinha++]));

                    df = new DecimalFormat("00000");
                    // The client port is parsed as an integer and rendered with five digits, so
                    // "8080" becomes "08080" and is appended right after the LL host item; a
                    // non-numeric port throws NumberFormatException, which is not caught in this
                    // method.
                    String portaFormatada = df.format(Integer.parseInt(consConf.getPortClient()));
                    buffer.append(formatLL(tamCampoConsultaConfiguracao[col3aLinha], consConf.getHostClient()) + portaFormatada);
                    col3aLinha++;

                    // Each CTF service contributes its host as an LL item, its port as five digits
                    // and its protocol padded to four characters; "00" is appended after the last
                    // entry and the whole list is wrapped in one LLL item. HashSet iteration order
                    // is unspecified, so the order of entries can differ between runs.
                    HashSet ipsCTF = (HashSet) consConf.getIpsCTF();
                    Iterator iteIps = ipsCTF.iterator();
                    String bufferIps = "";
                    String porta;
                    String protocolo;
                    Host host;
                    df = new DecimalFormat("00000");
                    while (iteIps.hasNext()) {
                        ServicoCTF servico = (ServicoCTF) iteIps.next();
                        porta = servico.getIdentificadorServico();
                        host = servico.getHost();
                        protocolo = servico.getProtocolo();
                        bufferIps += formatLL(-2, host.getEndereco());
                        bufferIps += df.format(Integer.parseInt(porta));
                        bufferIps += StringUtil.completaString(protocolo, 4, ' ', 4);
                    }
                    bufferIps += "00";
                    buffer.append(formatLLL(tamCampoConsultaConfiguracao[col3aLinha], bufferIps));
                    col3aLinha++;

                    // Only the logical name TECLADO_PC is forwarded as the keyboard type; any
                    // other name, or no keyboard, yields a blank 40-character column.
                    String classeTeclado;
                    if (consConf.getTeclado() != null) {
                        classeTeclado = consConf.getTeclado().getNomeLogico();
                    } else {
                        classeTeclado = "";
                    }
                    String tipoTeclado;
                    if (classeTeclado.equals("TECLADO_PC")) {
                        tipoTeclado = "TECLADO_PC";
                    } else {
                        tipoTeclado = "";
                    }
                    // In this branch col3aLinha is read without post-increment inside the call and
                    // advanced on the following line, so each table entry is still used once.
                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha], tipoTeclado, tipoCampoConsultaConfiguracao[col3aLinha]));
                    col3aLinha++;

                    // Device parameters are joined with commas by generateParam and sent as an LLL
                    // item; an absent device gives an empty parameter list.
                    String param;
                    if (consConf.getTeclado() != null) {
                        param = generateParam(consConf.getTeclado().getParametros());
                    } else {
                        param = "";
                    }
                    buffer.append(formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));
                    col3aLinha++;

                    String classeDisplayOperador;
                    if (consConf.getDisplayOperador() != null) {
                        classeDisplayOperador = consConf.getDisplayOperador().getNomeLogico();
                    } else {
                        classeDisplayOperador = "";
                    }
                    // An absent operator display or an empty logical name is reported as
                    // DISPLAY_CTFCLIENT, as is that exact name; any other name gives a blank
                    // column.
                    String tipoDisplayOperador;
                    if (classeDisplayOperador.equals("DISPLAY_CTFCLIENT")) {
                        tipoDisplayOperador = "DISPLAY_CTFCLIENT";
                    } else if (classeDisplayOperador.length() == 0) {
                        tipoDisplayOperador = "DISPLAY_CTFCLIENT";
                    } else {
                        tipoDisplayOperador = "";
                    }
                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha], tipoDisplayOperador, tipoCampoConsultaConfiguracao[col3aLinha]));
                    col3aLinha++;

                    if (consConf.getDisplayOperador() != null) {
                        param = generateParam(consConf.getDisplayOperador().getParametros());
                    } else {
                        param = "";
                    }
                    buffer.append(formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));
                    col3aLinha++;

                    String classeDisplayCliente;
                    if (consConf.getDisplayCliente() != null) {
                        classeDisplayCliente = consConf.getDisplayCliente().getNomeLogico();
                    } else {
                        classeDisplayCliente = "";
                    }
                    // Both branches assign DISPLAY_CTFCLIENT, so the customer display type is
                    // constant whatever name is configured; only its parameters depend on
                    // consConf.
                    String tipoDisplayCliente;
                    if (classeDisplayCliente.equals("DISPLAY_CTFCLIENT")) {
                        tipoDisplayCliente = "DISPLAY_CTFCLIENT";
                    } else {
                        tipoDisplayCliente = "DISPLAY_CTFCLIENT";
                    }
                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha], tipoDisplayCliente, tipoCampoConsultaConfiguracao[col3aLinha]));
                    col3aLinha++;

                    if (consConf.getDisplayCliente() != null) {
                        param = generateParam(consConf.getDisplayCliente().getParametros());
                    } else {
                        param = "";
                    }
                    buffer.append(formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));
                    col3aLinha++;

                    // Card reader and pinpad types are constant names padded to 40 regardless of
                    // configuration; their parameter lists still come from consConf and are empty
                    // when the device is absent.
                    String tipoLeitorCartoes = StringUtil.completaString("LEITOR_CARTAO_BIB_COMPARTILHADA", 40, ' ', true);
                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha], tipoLeitorCartoes, tipoCampoConsultaConfiguracao[col3aLinha]));
                    col3aLinha++;

                    if (consConf.getLeitorCartao() != null) {
                        param = generateParam(consConf.getLeitorCartao().getParametros());
                    } else {
                        param = "";
                    }
                    buffer.append(formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));
                    col3aLinha++;

                    String tipoPinpad = StringUtil.completaString("PINPAD_BIB_COMPARTILHADA", 40, ' ', true);
                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha], tipoPinpad, tipoCampoConsultaConfiguracao[col3aLinha]));
                    col3aLinha++;

                    if (consConf.getPinPad() != null) {
                        param = generateParam(consConf.getPinPad().getParametros());
                    } else {
                        param = "";
                    }
                    buffer.append(formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));
                    col3aLinha++;

                    String classeScanner;
                    if (consConf.getScanner() != null) {
                        classeScanner= consConf.getScanner().getNomeLogico();
                    } else {
                        classeScanner = "";
                    }
                    String tipoScanner;
                    // Scanner and document reader types are forwarded only when the logical name
                    // equals the single accepted value checked here; otherwise the 40-character
                    // column is blank.
                    if (classeScanner.equals("SCANNER_SERIAL")) {
                        tipoScanner = "SCANNER_SERIAL";
                    } else {
                        tipoScanner = "";
                    }
                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha], tipoScanner, tipoCampoConsultaConfiguracao[col3aLinha]));
                    col3aLinha++;

                    if (consConf.getScanner() != null) {
                        param = generateParam(consConf.getScanner().getParametros());
                    } else {
                        param = "";
                    }
                    buffer.append(formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));
                    col3aLinha++;

                    String classeLeitorDocumentos;
                    if (consConf.getLeitorDocumento() != null) {
                        classeLeitorDocumentos = consConf.getLeitorDocumento().getNomeLogico();
                    } else {
                        classeLeitorDocumentos = "";
                    }
                    String tipoLeitorDocumentos;
                    if (classeLeitorDocumentos.equals("LEITOR_DOCUMENTO_TECPOINTTL840")) {
                        tipoLeitorDocumentos = "LEITOR_DOCUMENTO_TECPOINTTL840";
                    } else {
                        tipoLeitorDocumentos = "";
                    }
                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha], tipoLeitorDocumentos, tipoCampoConsultaConfiguracao[col3aLinha]));
                    col3aLinha++;

                    if (consConf.getLeitorDocumento() != null) {
                        param = generateParam(consConf.getLeitorDocumento().getParametros());
                    } else {
                        param = "";
                    }
                    buffer.append(formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));
                    col3aLinha++;

                    // The last three columns are one-character flags, "1" when enabled and "0"
                    // otherwise, for encrypted integration, CMC7 capture and mobile credit in that
                    // order.
                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha],
                            consConf.isIntegracaoCriptografada() ? "1" : "0",
                            tipoCampoConsultaConfiguracao[col3aLinha]
                    ));
                    col3aLinha++;

                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha],
                            consConf.isCapturaCmc7() ? "1" : "0",
                            tipoCampoConsultaConfiguracao[col3aLinha]
                    ));
                    col3aLinha++;

                    buffer.append(format(tamCampoConsultaConfiguracao[col3aLinha],
                            consConf.isCreditoCelularHabilitado() ? "1" : "0",
                            tipoCampoConsultaConfiguracao[col3aLinha]
                    ));
                    col3aLinha++;
                } else if (codigoOperacao.equals("172")) {
                    RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC = saida.getRespostaConsultaAnaliticaSPC();

                    // SPC analytic lookup writes bit 62 into one space-filled 83-character column;
                    // longer content keeps its first 83 characters.
                    buffer.append(format(tamCampoConsultaAnaliticaSpc[col3aLinha], respostaConsultaAnaliticaSPC.getBit62(), tipoCampoConsultaAnaliticaSpc[col3aLinha++]));

                } else if (codigoOperacao.equals("260")) {
                    RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago = saida.getRespostaAtivacaoCartaoPrepago();

                    // Prepaid card activation writes the response's toString into a 60-character
                    // space-filled column, keeping the first 60 characters when longer.
                    buffer.append(format(tamCampoAtivacaoCartaoPrepago[col3aLinha], respostaAtivacaoCartaoPrepago.toString(), tipoCampoAtivacaoCartaoPrepago[col3aLinha++]));

                } else if (codigoOperacao.equals("277")) {

                    RespostaProdutosPromocionais respostaProdutosPromocionais = saida.getRespostaProdutosPromocionais();

                    // Code 277 writes a 14-character space-filled timestamp and then one
                    // 20-character EAN per promotional product, with no count or length prefix; a
                    // null product list leaves only the timestamp.
                    buffer.append(format(14, respostaProdutosPromocionais.getTimestamp(), 2));
                    col3aLinha++;

                    List listProdutos = respostaProdutosPromocionais.getListProdutosPromocionais();
                    if (listProdutos != null) {
                        Iterator iteProdutos = listProdutos.iterator();
                        while (iteProdutos.hasNext()) {
                            ProdutoPromocional produtoPromocional = (ProdutoPromocional) iteProdutos.next();
                            buffer.append(format(20, produtoPromocional.getCodigoEAN(), 2));
                        }
                    }

                    col3aLinha++;

                } else if (codigoOperacao.equals("278")) {

                    // Code 278 writes, per product, the 20-character EAN, a 3-character
                    // zero-filled quantity and a 7-character zero-filled discount, with no
                    // timestamp.
                    RespostaProdutosPromocionais respostaProdutosPromocionais = saida.getRespostaProdutosPromocionais();

                    List listProdutos = respostaProdutosPromocionais.getListProdutosPromocionais();
                    if (listProdutos != null) {
                        Iterator iteProdutos = listProdutos.iterator();
                        while (iteProdutos.hasNext()) {
                            ProdutoPromocional produtoPromocional = (ProdutoPromocional) iteProdutos.next();

                            buffer.append(format(20, produtoPromocional.getCodigoEAN(), 2));
                            buffer.append(format(3, produtoPromocional.getQuantidade(), 1));
                            buffer.append(format(7, produtoPromocional.getValorDesconto(), 1));

                        }
                    }

                    col3aLinha++;

                } else if (codigoOperacao.equals("270")) {
                    RespostaSimulacaoCrediario respostaSimulacaoCrediario = saida.getRespostaSimulacaoCrediario();

                    // Credit simulation reuses the 60-character prepaid activation column for its
                    // toString.
                    buffer.append(format(tamCampoAtivacaoCartaoPrepago[col3aLinha], respostaSimulacaoCrediario.toString(), tipoCampoAtivacaoCartaoPrepago[col3aLinha++]));

                } else if (
                        codigoOperacao.equals("307") ||
                        codigoOperacao.equals("308") || 
                        codigoOperacao.equals("309") || 
                        codigoOperacao.equals("310") ||
                        codigoOperacao.equals("311") ||
                        codigoOperacao.equals("312") ||
                        codigoOperacao.equals("313") ||
                        codigoOperacao.equals("314") ||
                        codigoOperacao.equals("315") ||
                        codigoOperacao.equals("316") ||
                        codigoOperacao.equals("317") ||
                        codigoOperacao.equals("318") ||
                        codigoOperacao.equals("319") ||
                        codigoOperacao.equals("320") ||
                        codigoOperacao.equals("321") ||
                        codigoOperacao.equals("323") ||
                        codigoOperacao.equals("324") ||
                        codigoOperacao.equals("325")
                    ) {
                    RespostaTransacoesSAA respostaTransacoesSAA = saida.getRespostaTransacoesSAA();
                    if (respostaTransacoesSAA != null) {
                        buffer.append(respostaTransacoesSAA.getBit62());
                        col3aLinha++;
                    }
                } else if (codigoOperacao.equals("152") ||
                        codigoOperacao.equals("153") ||
                        codigoOperacao.equals("154") ||
                        codigoOperacao.equals("155") ||
                        codigoOperacao.equals("180") ||
                        codigoOperacao.equals("181")) {
                    // Banking correspondent output writes the 14 columns of
                    // tamCampoCorrespondenteBancario; the response, its inner correspondent data
                    // and both dates must be non-null, since none is checked here.
                    RespostaCorrespondenteBancario respostaCorrespondenteBancario = saida.getRespostaCorrespondenteBancario();
                    
                    buffer.append(
                            format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario
                                    .getCorrespondenteBancario().getCedente(), tipoCampoCorrespondenteBancario[col3aLinha++]));

                    df = new DecimalFormat("00");
                    calendar.setTime(respostaCorrespondenteBancario.getCorrespondenteBancario()
                            .getDataContabil());
                    
                    
                    // Here the accounting date is ddMMyy, so day 5 of month index 0 in a year
                    // ending in 25 gives "050125", the reverse of the yyMMdd order used for bill
                    // payment.
                    String dataContabilFormatada = df.format(calendar.get(Calendar.DAY_OF_MONTH)) +
                            df.format(calendar.get(Calendar.MONTH) + 1) +
                            String.valueOf(calendar.get(Calendar.YEAR)).substring(2);

                    buffer.append(
                            format(
                                    tamCampoCorrespondenteBancario[col3aLinha],
                                    dataContabilFormatada,
                                    tipoCampoCorrespondenteBancario[col3aLinha++]));

                    // Same eight-character payment-method bitmap as in bill payment: six flags in
                    // fixed order plus "00".
                    String bufferFormaPgto = "";
                    bufferFormaPgto += (respostaCorrespondenteBancario.getCorrespondenteBancario()
                            .isPagamentoDinheiro() ? "1" : "0");
                    bufferFormaPgto += (respostaCorrespondenteBancario.getCorrespondenteBancario()
                            .isPagamentoCheque() ? "1" : "0");
                    bufferFormaPgto += (respostaCorrespondenteBancario.getCorrespondenteBancario()
                            .isPagamentoChequeBanco() ? "1" : "0");
                    bufferFormaPgto += (respostaCorrespondenteBancario.getCorrespondenteBancario()
                            .isPagamentoDebito() ? "1" : "0");
                    bufferFormaPgto += (respostaCorrespondenteBancario.getCorrespondenteBancario()
                            .isPagamentoCredito() ? "1" : "0");
                    bufferFormaPgto += (respostaCorrespondenteBancario.getCorrespondenteBancario()
                            .isPagamentoCartaoProprio() ? "1" : "0");
                    bufferFormaPgto += "00";

                    buffer.append(
                            format(
                                    tamCampoCorrespondenteBancario[col3aLinha],
                                    bufferFormaPgto,
                                    tipoCampoCorrespondenteBancario[col3aLinha++]));


                    buffer.append(
                            format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario
                                    .getCorrespondenteBancario().getNumeroConvenio(),
                                    tipoCampoCorrespondenteBancario[col3aLinha++]));

                    buffer.append(
                            format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario
                                    .getCorrespondenteBancario().getFiller(),
                                    tipoCampoCorrespondenteBancario[col3aLinha++]));
                    buffer.append(
                            format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario
                                    .getCorrespondenteBancario().getAutenticacao(),
                                    tipoCampoCorrespondenteBancario[col3aLinha++]));
                    buffer.append(
                                    format(
                                            tamCampoCorrespondenteBancario[col3aLinha],
                                            respostaCorrespondenteBancario .getValor(),
                                            tipoCampoCorrespondenteBancario[col3aLinha++]
                                    ));
                     buffer.append(
                                     format(
                                             tamCampoCorrespondenteBancario[col3aLinha],
                                             respostaCorrespondenteBancario.getValorDesconto(),
                                             tipoCampoCorrespondenteBancario[col3aLinha++]
                                     ));
                     buffer.append(
                                     format(
                                             tamCampoCorrespondenteBancario[col3aLinha],
                                             respostaCorrespondenteBancario.getValorAcrescimo(),
                                             tipoCampoCorrespondenteBancario[col3aLinha++]
                                     ));
                     df = new DecimalFormat("00");
                     calendar.setTime(respostaCorrespondenteBancario.getDataVencimento());

                     // This due date keeps the four-digit year (ddMMyyyy) to fill its 8-character
                     // column, unlike the six-character due date of bill payment.
                     String dataVencimentoFormatada =
                             df.format(calendar.get(Calendar.DAY_OF_MONTH)) +
                             df.format(calendar.get(Calendar.MONTH) + 1) +
                             String.valueOf(calendar.get(Calendar.YEAR));

                     buffer.append(
                             format(
                                     tamCampoCorrespondenteBancario[col3aLinha],
                                     dataVencimentoFormatada,
                                     tipoCampoCorrespondenteBancario[col3aLinha++]));
                     
                     buffer.append(
                                 format(
                                         tamCampoCorrespondenteBancario[col3aLinha],
                                         respostaCorrespondenteBancario.getModoEntrada(),
                                         tipoCampoCorrespondenteBancario[col3aLinha++]
                                 ));
                     buffer.append(
                                 format(
                                         tamCampoCorrespondenteBancario[col3aLinha],
                                         respostaCorrespondenteBancario.getCodigoBarras(),
                                         tipoCampoCorrespondenteBancario[col3aLinha++]
                                 ));
                     buffer.append(
                                 format(
                                         tamCampoCorrespondenteBancario[col3aLinha],
                                         respostaCorrespondenteBancario.getModalidadePagamento(),
                                         tipoCampoCorrespondenteBancario[col3aLinha++]
                                 ));
                     buffer.append(
                                 format(
                                         tamCampoCorrespondenteBancario[col3aLinha],
                                         respostaCorrespondenteBancario.getCmc7(),
                                         tipoCampoCorrespondenteBancario[col3aLinha++]
                                 ));
                    }else if (codigoOperacao.equals("908")) {
                        if (saida.getCapturaDadoPinpad() != null) {
                            buffer.append(saida.getCapturaDadoPinpad());
                            col3aLinha++;
                        }
                    }else if (codigoOperacao.equals("329")) {
                        RespostaConsultaEstabelecimentosMultiEC respostaMultiEC = saida.getRespostaConsultaEstabelecimentosMultiEC();

                        List<EstabelecimentoMultiECResposta> listEstabelecimentosComerciais = respostaMultiEC.getListEstabelecimentosComerciais();
                        if (listEstabelecimentosComerciais  != null) {
                            // Each establishment gives a 14-character space-filled identifier, a
                            // two-digit description length and the raw description, so "LOJA 1"
                            // becomes "06LOJA 1". A length above 99 keeps only its last two digits
                            // because type 1 cuts from the left, so 123 is sent as "23".
                            for (EstabelecimentoMultiECResposta estabelecimentoMultiEC : listEstabelecimentosComerciais) {
                                buffer.append(format(14, estabelecimentoMultiEC.getIdentificadorEstabelecimento(), 2));
                                buffer.append(format(2, estabelecimentoMultiEC.getDescricao().length(), 1));
                                buffer.append(estabelecimentoMultiEC.getDescricao());
                            }
                        }
                    }else if (codigoOperacao.equals("337")) {
                        RespostaConsultaCartaoPrepagoDigital respostaConsultaCartaoPrepagoDigital = saida.getRespostaConsultaCartaoPrepagoDigital();
                        if (respostaConsultaCartaoPrepagoDigital != null
                                && respostaConsultaCartaoPrepagoDigital.getListCartaoPrepagoDigital() != null) {
                            for (CartaoPrepagoDigitalResposta cartaoPrepago : respostaConsultaCartaoPrepagoDigital.getListCartaoPrepagoDigital()) {
                                // Each digital prepaid card gives its EAN with a two-digit length,
                                // its value in cents as 12 zero-filled digits and its description
                                // with a two-digit length. movePointRight(2).longValue() drops
                                // anything below a cent, so 25.505 becomes 2550 and
                                // "000000002550", and a null value becomes twelve zeros.
                                buffer.append(format(2, cartaoPrepago.getCodigoEAN().length(), 1));
                                buffer.append(cartaoPrepago.getCodigoEAN());
                                buffer.append(format(12, cartaoPrepago.getValor() != null 
                                        ? cartaoPrepago.getValor().movePointRight(2).longValue() : 0L, 1));

                                buffer.append(format(2, cartaoPrepago.getDescricao().length(), 1));
                                buffer.append(cartaoPrepago.getDescricao());
                            }
                        }
                    }
            }


            buffer.append("\n"); //fim da 3a. linha de saída

            // A failure to load the configuration is only logged; with no configuration no receipt
            // sections are added and the bytes are written directly to the stream.
            ConfCTFClient confCTFClient = null;
            try {
                confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
            } catch (ExcecaoApiAc e) {
                logger.error(e.getMessage());
            }
            // When receipt sending is enabled, five sections follow in fixed order: customer,
            // customer reprint, merchant, merchant reprint and reduced receipt. Each ends with a
            // newline even when its text is null, so the section count stays constant.
            if (confCTFClient != null && confCTFClient.isEnvioCupomIntegracao()) {
                if (saida.getCupomCliente() != null) {
                    buffer.append(saida.getCupomCliente());
                }

                buffer.append("\n"); //fim 1o. via cliente

                if (saida.getCupomClienteReimpressao() != null) {
                    buffer.append(saida.getCupomClienteReimpressao());
                }
                buffer.append("\n"); //fim 2o. via cliente

                if (saida.getCupomLojista() != null) {
                    buffer.append(saida.getCupomLojista());
                }
                buffer.append("\n"); //fim 1o. via lojista

                if (saida.getCupomLojistaReimpressao() != null) {
                    buffer.append(saida.getCupomLojistaReimpressao());
                }
                buffer.append("\n"); //fim 2o. via lojista

                if (saida.getCupomReduzido() != null) {
                    buffer.append(saida.getCupomReduzido());
                }
                buffer.append("\n"); //fim cupom reduzido
            }

            // With DLL integration the buffer is handed to ControladorTranslator.montaPossaida
            // together with the stream; otherwise the text is converted with the platform default
            // charset by getBytes and written in one call.
            if (confCTFClient != null && confCTFClient.isIntegracaoDll()) {
                ControladorTranslator.montaPossaida(outStr, buffer);
            } else {
                outStr.write(buffer.toString()
                        .getBytes());
            }

            // flush runs after either write path, so a buffered stream delivers the response
            // before parse returns.
            outStr.flush();
        }
        catch (IOException ex) {
            // Only IOException is converted into SyntaxError, carrying ultimaLinha and 2; since
            // writing happens after all lines are built, ultimaLinha is then 2 or 3 depending on
            // the return code. Runtime exceptions from absent responses or bad numbers propagate
            // unchanged.
            logger.error("Problemas de IO no stream de saída");
            throw new SyntaxError(ultimaLinha, 2);
        }
	}

    /**
     * Formata um valor da forma de acordo com os padrões estabelecidos.
     *
     * @param tam   É o tamanho máximo que o campo pode ter.
     * @param value É o valor do campo a ser gravado no buffer.
     * @param tipo  É a orientação do campo a ser formatado (1 completa com zeros,
     *              os demais com espaços).
     * @return String formatada.
     */
    private String format(int tam, String value, int tipo) {
        // Null becomes empty and a whitespace-only value is trimmed to empty, so a blank input is
        // padded like a missing one; a non-blank value keeps any surrounding spaces.
        if (value == null) {
            value = "";
        } else if (value.trim().length() == 0) {
            value = value.trim();
        }
        // An oversized value is cut to tam: type 1 keeps the rightmost characters, so "1234567" in
        // 5 gives "34567", and any other type keeps the leftmost, so "ABCDEFG" in 5 gives "ABCDE".
        if (value.length() > tam) {
            if (tipo == 1) {
                return value.substring(value.length() - tam);
            }
            return value.substring(0, tam);
        }
        // Type 1 pads with '0' and any other type with ' ', both through
        // StringUtil.completaString; a value already exactly tam long also takes this path.
        if (tipo == 1) {
            return StringUtil.completaString(value, tam, '0', 3);
        }
        return StringUtil.completaString(value, tam, ' ', 4);
    }

    /**
     * Formata um valor do tipo int para o formato de stream do CSI.
     *
     * @param tam   É o tamanho máximo que o campo pode ter.
     * @param value É o valor do campo a ser gravado no buffer.
     * @param tipo  É a orientação do campo a ser formatado.
     * @return String formatada.
     */
    private String format(int tam, int value, int tipo) {
        // The int is rendered with String.valueOf and then follows the same cut and pad rules as a
        // string, so 0 in a 10-wide type 1 column becomes ten zeros.
        return format(tam, String.valueOf(value), tipo);
    }
    /**
     * Formata um valor do tipo long para o formato de stream do CSI.
     *
     * @param tam   É o tamanho máximo que o campo pode ter.
     * @param value É o valor do campo a ser gravado no buffer.
     * @param tipo  É a orientação do campo a ser formatado.
     * @return String formatada.
     */
    private String format(int tam, long value, int tipo) {
        // Same delegation for long values, such as identConsulta and the cents amounts of digital
        // prepaid cards.
        return format(tam, String.valueOf(value), tipo);
    }

    /**
     * Formata um valor do tipo BigDecimal para o formato de stream do CSI (Usado para campos com tipo financeiro).
     *
     * @param tam   É o tamanho máximo que o campo pode ter.
     * @param value É o valor do campo a ser gravado no buffer.
     * @param tipo  É a orientação do campo a ser formatado.
     * @return String formatada.
     */
    private String format(int tam, BigDecimal value, int tipo) {
        // Monetary values are scaled to cents before formatting, so 12.34 becomes 1234 and, in a
        // 12-wide type 1 column, "000000001234"; null becomes 0 and therefore a column of zeros.
        if (value != null) {
            value = value.multiply(new BigDecimal(100)); //valor em centavos
        }
        else {
            value = new BigDecimal(0);
        }
        // DecimalFormat "0" prints no decimals and no grouping, rounding HALF_EVEN by default: a
        // value of 1.005 scales to 100.5 and prints "100", while 1.015 scales to 101.5 and prints
        // "102".
        DecimalFormat df = new DecimalFormat("0");
        return format(tam, df.format(value), tipo);
    }

    /**
     * Joins the device parameters with commas and no trailing separator, so {"COM1", "9600"} gives
     * "COM1,9600" and an empty array gives "".
     */
    private String generateParam(String[] itens) {
        String result = "";
        for (int i = 0; i < itens.length; i++) {
            if (i > 0) {
                result += ",";
            }
            result += itens[i];
        }
        return result;
    }

    /**
     * Construtor da classe ParserOutputCSI
     *
     * @param saida Saída da API TEF (não utilizada).
     * @throws SyntaxError Para representar erro de sintaxe .
     */
    public ParserOutputCSI(SaidaApiTefC saida) throws SyntaxError {
        // The SaidaApiTefC argument is not read; the parent is constructed with a null map.
        super(null);	
    }

	/**
	 * Construtor da classe <code>Parser</code>. Essa classe é responsável por
	 * receber o Map de toda a informação de campos da aplicação para serem
	 * parseados e transferidos para a stream de aplicação.
	 * @param info Map com as informações parseadas.
	 */
	public ParserOutputCSI(Map info){
		// The map of parsed fields is passed to ParserOutput unchanged.
		super(info);
	}

    /**
     * Returns the stream stored by the most recent parse call, or null before any call.
     */
    public OutputStream getOutputStream() {
        return this.outStr;
    }

	/**
	 * Responsável por converter toda a informação contida na saída para
	 * um stream de saída, de acordo com a formatação solicitada pelo cliente.
	 *
	 * @param saida  informações de saída do CTFClient
	 * @param outStr stream de saída (stream da aplicação)
	 * @return OutputStream constando a formatação solicitada pelo cliente.
	 */
	@Override
	public OutputStream parse(SaidaCTFClient saida, OutputStream outStr) throws SyntaxError {
        // outStr must be assigned before montaStream, which writes to the field rather than to a
        // parameter; the field keeps the stream after the call, and the same stream is returned.
        this.outStr = outStr;
        montaStream(saida);

		return this.outStr;
	}
}
