/*
 * Prepares a debit request and leaves the send and reply handling to genericExecute of the
 * superclass. It sets the product type and transaction code and encrypts typed passwords. For
 * installment and post-dated plans it builds the additional-data string from value and due-date
 * blocks, and cash plans are forced to one installment. Display and pinpad messages are skipped
 * while the context's response flags a resend of a host denial, and the partial approval rules run
 * just before sending.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * Esta classe tem a finalidade de executar a micro-operação de solicitação de débito.
 *
 */
public class MicSolicitacaoDebito extends MicAbstractTrataRetornoReenvioNegadaHost {

    @Override
    public String derivedExecute(final Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaIntegracao =Contexto.getContexto().getEntradaIntegracao();
        //Define tipo produto da entrada
        if(entradaIntegracao!=null && entradaIntegracao.getTipoProduto() != null){
            // The product type is overwritten only when the integration entry supplies one.
            entrada.setTipoProduto(entradaIntegracao.getTipoProduto());
        }


        // Entrada
        entrada.setOperacao(getCodigoTransacao(dados));
        // Criptografa as senhas digitadas
        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

        // Worked example: 100.00 in 3 installments gives 100.00 / 3 = 33.33 (two decimals,
        // half-even) and 33.33 × 3 = 99.99, so the first installment absorbs the 0.01 remainder as
        // 33.34. Zero installments make the division throw ArithmeticException.
        if (Contexto.getContexto().getPlano() == Plano.PARCELADO) {
            int numeroParcelas = entrada.getNumeroParcelas();

            BigDecimal valorTransacao = entrada.getValorTransacao();
            BigDecimal valorParcela = valorTransacao.divide(new BigDecimal(numeroParcelas), 2, BigDecimal.ROUND_HALF_EVEN);
            BigDecimal totalTruncado = valorParcela.multiply(new BigDecimal(numeroParcelas));
            BigDecimal valor1Parcela = valorParcela.add(valorTransacao.subtract(totalTruncado));

            // Formatar data
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

            StringBuilder bit62Formatado = new StringBuilder();

            // Without a first due date, no additional data is set for this plan.
            if (entrada.getDataVencimento() != null) {
                Calendar calendar = GregorianCalendar.getInstance();

                calendar.setTime(entrada.getDataVencimento());

                String dataFormatada = simpleDateFormat.format(calendar.getTime());
                // movePointRight(2) turns 33.34 into 3334. Each block is the value in cents
                // followed by the yyyyMMdd date, passed to StringUtil.completaString with length
                // 20 and fill '0'.
                String valorFormatado = valor1Parcela.movePointRight(2).toString();

                bit62Formatado.append(StringUtil.completaString(valorFormatado + dataFormatada, 20, '0', 3));

                // Each remaining installment falls 30 days after the previous one rather than a
                // calendar month later, and uses the rounded value. 3 installments yield 3 blocks.
                for (int i = 0; i < numeroParcelas - 1; i++) {
                    // Incrementar 30 dias na data
                    calendar.add(Calendar.DAY_OF_MONTH, 30);

                    dataFormatada = simpleDateFormat.format(calendar.getTime());
                    valorFormatado = valorParcela.movePointRight(2).toString();

                    bit62Formatado.append(StringUtil.completaString(valorFormatado + dataFormatada, 20, '0', 3));
                }

                entrada.setAdicionais(bit62Formatado.toString());
            }


        } else if (Contexto.getContexto().getPlano() == Plano.PREDATADO) {

            // Post-dated uses getDataVencimentoDebito rather than getDataVencimento, and a single
            // block with the whole value. Without that date nothing is set.
            if (entrada.getDataVencimentoDebito() != null) {

                String dataFormatada = new SimpleDateFormat("yyyyMMdd").format(entrada.getDataVencimentoDebito());
                String valorFormatado = entrada.getValorTransacao().movePointRight(2).toString();
                String bit62Formatado = StringUtil.completaString(valorFormatado + dataFormatada, 20, '0', 3);
                entrada.setAdicionais(bit62Formatado);
            }
        } else if(Contexto.getContexto().getPlano() == Plano.AVISTA){
            // Cash forces one installment. CDC and any other plan change nothing in this block.
            entrada.setNumeroParcelas(1);
        }

        // Objects.requireNonNull throws NullPointerException if the configuration controller is
        // missing. The client always declares promotional platform support, while the AC flag
        // comes from the configuration.
        ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        entrada.setAcSuportaPlataformaPromocional(conf.isAcSuportaPlataformaPromocional());
        entrada.setClientSuportaPlataformaPromocional(true);

        // Display
        if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
        // The same waiting screen as the other requests, skipped on a resend of a host denial, as
        // is the pinpad message.
        LayoutDisplay displayModel = new LayoutDisplay();
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
        displayModel.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);

        periferico.imprimeDisplay(displayModel);
        }


        if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
        tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
        }

        // Runs after all entry fields are set and before sending, using the response currently in
        // the context.
        TransactionOperationRules.validaAprovacaoParcial(entrada, Contexto.getContexto().getSaidaApiTefC(), entradaIntegracao,conf);

        // Executa a solicitação
        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(final Process dado) throws IllegalStateException {
        String codigoTransacao = "";

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        // Only OP_DEBITO yields a code. Any other type, or an unmatched plan, leaves the code
        // empty and throws.
        if (OperationEnum.OP_DEBITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

            if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                codigoTransacao = "10";
            } else if (Contexto.getContexto().getPlano() == Plano.CDC) {

                // CDC sends 5A when DateUtil.equalsData finds the due date equal to the process
                // start, and 5B otherwise. PARCELADO does the same with 28 and 23.
                Date now = dado.getStartProcess();

                if (DateUtil.equalsData(entradaApiTefC.getDataVencimento(), now)) {
                    codigoTransacao = "5A";
                } else {
                    codigoTransacao = "5B";
                }
            } else if (Contexto.getContexto().getPlano() == Plano.PARCELADO) {

                Date now = dado.getStartProcess();

                if (DateUtil.equalsData(entradaApiTefC.getDataVencimento(), now)) {
                    codigoTransacao = "28";
                } else {
                    codigoTransacao = "23";
                }

            } else if (Contexto.getContexto().getPlano() == Plano.PREDATADO) {
                codigoTransacao = "20";
            }

        }

        if(!codigoTransacao.isEmpty()){
            return codigoTransacao;
        }else{
            throw new IllegalStateException("Codigo da transação não encotrada");
        }
    }

}
