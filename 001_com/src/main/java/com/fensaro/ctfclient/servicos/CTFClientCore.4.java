package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.CartaoPrepagoDigital;
import com.fensaro.ctfclient.apitef.model.ConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.operacoes.util.MascaraCartaoUtil;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CTFClientCore
{
    /**
     * getSaidaCTFClient reads both fields without null checks, so they must be assigned before it
     * is called.
     */
    private static MinoniaLogger logger                 = null;
    private static ControladorConfCTFClient controladorConfCTFClient = null;

    /**
     * Builds the client output from the API-TEF C result plus the shared Contexto state. A null
     * result gives error 5306, and an internal-error return gives an error output. Return 0 fills
     * operation-specific data. Other codes get only the common fields.
     */
    private SaidaCTFClient getSaidaCTFClient(SaidaApiTefC saidaApiTef, int operacao, IdentTerminal ident, EntradaCTFClient entrada,
                                             boolean multiplosTerminais, boolean multiTransacao)
    {
        ConfCTFClient conf = controladorConfCTFClient.getConfig();
        SaidaCTFClient saidaCTFClient = new SaidaCTFClient();

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        // This overload's result replaces the fresh instance, so later setters work on whatever it
        // returns.
        saidaCTFClient = getSaidaCTFClient(ident, entrada, saidaCTFClient);

        if (saidaApiTef == null)
        {
            // A null API result replaces the output filled above with an error output, code 5306,
            // so none of the terminal data set from ident and entrada survives.
            saidaCTFClient = getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5306", "OPERACAO NAO PERMITIDA", ident, entrada, multiplosTerminais, multiTransacao);
            return saidaCTFClient;
        }

        // Only a zero return code fills the transaction and operation-specific data.
        if (saidaApiTef.getRetorno() == 0)
        {
            saidaCTFClient.setCodigoAprovacao(saidaApiTef.getCodigoAprovacao());
            saidaCTFClient.setMaxParcCJuros(saidaApiTef.getQtdMaximaParcelaComJuros());
            saidaCTFClient.setMaxParcSJuros(saidaApiTef.getQtdMaximaParcelaSemJuros());
            saidaCTFClient.setMinParcCJuros(saidaApiTef.getQtdMinimaParcelaComJuros());
            saidaCTFClient.setMinParcSJuros(saidaApiTef.getQtdMinimaParcelaSemJuros());
            saidaCTFClient.setNomeCliente(saidaApiTef.getNomeCliente());
            saidaCTFClient.setNomeInstFinanceira(saidaApiTef.getNomeInstituicaoFinanceira());
            saidaCTFClient.setTaxaJuros(saidaApiTef.getTaxaJuros());
            saidaCTFClient.setValorParcela(saidaApiTef.getValorParcela());
            saidaCTFClient.setValorTotal(saidaApiTef.getValorTotal());
            saidaCTFClient.setValorTransacao(saidaApiTef.getValorTransacao());
            saidaCTFClient.setTipoCapturaPreAutorizacao(saidaApiTef.getTipoCapturaPreAutorizacao());
            saidaCTFClient.setCodigoTransacaoCanceladaCTF(saidaApiTef.getCodigoTransacao());
            saidaCTFClient.setDadosConsultaFinanciamento(saidaApiTef.getDadosConsultaFinanciamento());
            // The Pix fields come from the context's SaidaApiTefC, not from the saidaApiTef
            // parameter, so they can differ from the rest of this block.
            saidaCTFClient.setPixTransactionId(Contexto.getContexto().getSaidaApiTefC().getPixTransactionId());
            saidaCTFClient.setPixReceiverPSP(Contexto.getContexto().getSaidaApiTefC().getPixReceiverPSP());
            // The payment ID is copied only together with a non-null marketplace transaction ID.
            if (saidaApiTef.getSplitPagamentoMktTransactionID() != null)
            {
                saidaCTFClient.setSplitPagamentoMktTransactionID(saidaApiTef.getSplitPagamentoMktTransactionID());
                saidaCTFClient.setSplitPagamentoPaymentID(saidaApiTef.getSplitPagamentoPaymentID());
            }
            saidaCTFClient.setStatusParticipantePromocao(saidaApiTef.getStatusParticipantePromocao());



            // Mascara do numero do cartao
            if (Contexto.getContexto().getCartao() != null) // Caso a API-TEF c tenha retornado no campo PAN o valor mascarado
            {
                // The masked PAN from the response is preferred. A blank or whitespace-only value
                // counts as absent, and then the input PAN is masked locally. Nothing is set when
                // neither exists.
                if (saidaApiTef.getPanMascarado() != null && saidaApiTef.getPanMascarado().trim().length() > 0)
                {
                    saidaCTFClient.setNumeroCartao(saidaApiTef.getPanMascarado());
                }
                else
                {
                    if (entradaApiTefC.getPAN() != null)
                    {
                        String numeroCartao = MascaraCartaoUtil.getNumeroMascaradoLegado4UltimosDigitos(entradaApiTefC.getPAN()); // mascara mantendo os 4 ultimos dígitos
                        saidaCTFClient.setNumeroCartao(numeroCartao);
                    }
                }
            }

            // This runs after the card masking above, so for phone credit the DDD plus phone
            // number replaces any card number already set.
            if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getDescription())) // Credito para celular atraves da API-TEF c
            {
                saidaCTFClient.setNumeroCartao(entradaApiTefC.getDdd() + entradaApiTefC.getTelefone());
            }

            // This stays 0 unless the operation is OP_OUTRAS_TRANSACOES. Only the AVS and
            // digital-credit-values branches check it, so only those two outputs are built for
            // generic transactions.
            int operacaoTransacaoGenerica = 0;

            if (operacao == OperationEnum.OP_OUTRAS_TRANSACOES.getKey())
            {
                operacaoTransacaoGenerica = Contexto.getContexto().getOperacao();
            }

            if (operacao == OperationEnum.OP_CONSULTA_AVS.getKey() || operacaoTransacaoGenerica == OperationEnum.OP_CONSULTA_AVS.getKey())
            {
                RespostaConsultaAvs consultaAvs = new RespostaConsultaAvs();
                consultaAvs.setCodigoResposta(saidaApiTef.getCodigoRespostaAvs());
                consultaAvs.setResultadoConsulta(saidaApiTef.getResultadoAvs());
                saidaCTFClient.setRespostaConsultaAvs(consultaAvs);
            }
            else if (operacao == OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getKey() || operacao == OperationEnum.OP_CONSULTA_CONVENIO.getKey()
                    || operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey() || operacao == OperationEnum.OP_PGTO_CONVENIO.getKey()
                    || operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getKey()
                    || operacao == OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getKey())
            {
                RespostaCorrespondenteBancario respostaCorBan = new RespostaCorrespondenteBancario();
                respostaCorBan.setCorrespondenteBancario(Contexto.getContexto().getCorrespondenteBancario());

                BigDecimal valorTransacao;
                // BigDecimal.equals also compares scale, so only a scale-0 zero falls back to the
                // input amount. A response of 0.00 is not equal to new BigDecimal(0) and is kept
                // as is. The fallback order is response amount, then input amount, then zero.
                if (saidaApiTef.getValorTransacao() != null && !saidaApiTef.getValorTransacao().equals(new BigDecimal(0)))
                {
                    valorTransacao = saidaApiTef.getValorTransacao();
                }
                else
                {
                    if (entradaApiTefC.getValorTransacao() != null)
                    {
                        valorTransacao = entradaApiTefC.getValorTransacao();
                    }
                    else
                    {
                        valorTransacao = new BigDecimal(0);
                    }
                }
                respostaCorBan.setValor(valorTransacao);

                if (entradaApiTefC.getValorDesconto() != null)
                {
                    respostaCorBan.setValorDesconto(entradaApiTefC.getValorDesconto());
                }

                if (entradaApiTefC.getValorAcrescimo() != null)
                {
                    respostaCorBan.setValorAcrescimo(entradaApiTefC.getValorAcrescimo());
                }

                if (entradaApiTefC.getDataVencimento() != null)
                {
                    respostaCorBan.setDataVencimento(entradaApiTefC.getDataVencimento());
                }

                // This runs after the generic due date, so the bank-correspondent due date wins
                // when both are present. The invoice branch keeps the same precedence with
                // else-if.
                if (entradaApiTefC.getDataVencimentoCorBan() != null)
                {
                    respostaCorBan.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
                }

                String codigoBarras = entradaApiTefC.getCodigoBarras();

                int modoEntrada = entradaApiTefC.getFormatoCodigoBarrasEnum().getId();

                // This runs only when the barcode was read by a scanner (CNAB_LIDO) and the config
                // asks for the typed line only. Type 1 is converted with the title converter and
                // type 2 with the agreement converter, and both are then reported as
                // CNAB_DIGITADO. Any other type keeps the original code and entry mode.
                if (modoEntrada == FormatoCodigoBarrasEnum.CNAB_LIDO.getId() && conf.isCapturaApenasLinhaDigitavel())
                {
                    if (CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 1)
                    {
                        codigoBarras = CodigoBarrasUtil.converteCodigoBarrasTitulo(codigoBarras);
                        modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
                    }
                    else
                    {
                        if (CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 2)
                        {
                            codigoBarras = CodigoBarrasUtil.converteCodigoBarrasConvenio(codigoBarras);
                            modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
                        }
                    }
                }
                respostaCorBan.setCodigoBarras(codigoBarras);
                respostaCorBan.setModoEntrada(modoEntrada);

                respostaCorBan.setModalidadePagamento(Contexto.getContexto().getTipoPagamento());
                if (entradaApiTefC.getCmc7() != null)
                {
                    respostaCorBan.setCmc7(entradaApiTefC.getCmc7());
                }
                saidaCTFClient.setRespostaCorrespondenteBancario(respostaCorBan);
            }
            else if (operacao == OperationEnum.OP_BYPASS.getKey() || operacao == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey()
                    || operacao == OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_FATURA_CARTAO.getKey() || operacao == OperationEnum.OP_CONSULTA_CONTA.getKey())
            {
                RespostaBypass respostaBypass = new RespostaBypass();
                StringBuilder bypassMsg = new StringBuilder();
                // The bypass text is the additional data (empty if null), then the length of the
                // complementary TEF data as plain unpadded decimal digits, then that data. For
                // example, "ABC" with "12345" gives "ABC512345". A complementary block of 10 or
                // more characters gets a two-digit length, so the width of the length prefix
                // varies.
                bypassMsg.append(saidaApiTef.getDadosAdicionais() == null ? "" : saidaApiTef.getDadosAdicionais());

                if (saidaApiTef.getDadosComplementaresTef() != null)
                {
                    bypassMsg.append(saidaApiTef.getDadosComplementaresTef().length());
                    bypassMsg.append(saidaApiTef.getDadosComplementaresTef());
                }
                respostaBypass.setValue(bypassMsg.toString());
                saidaCTFClient.setRespostaBypass(respostaBypass);
            }
            else if (operacao == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey()
                    || operacaoTransacaoGenerica == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey())
            {
                RespostaConsultaValoresCreditoDigital creditoDigital = new RespostaConsultaValoresCreditoDigital();
                creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());
                creditoDigital.setCodigoOperadora(saidaApiTef.getOperadoraTelefonia());
                creditoDigital.setDDD(saidaApiTef.getDDD());
                creditoDigital.setTelefone(saidaApiTef.getTelefone());

                Collection<BigDecimal> valores = new ArrayList<>();
                Collection<BigDecimal> bonus = new ArrayList<>();

                // Evita nullpointer para os casos onde a operadora nao retornou valores
                creditoDigital.setValoresCreditoDigital(valores);
                creditoDigital.setValoresBonus(bonus);

                ConsultaValoresCreditoDigital consultaValores = saidaApiTef.getValoresRecarga();
                if (consultaValores != null)
                {
                    creditoDigital.setQtdeValores(consultaValores.getQtdeValores());
                    // The bonus count is taken from the values count. The loop adds exactly one
                    // bonus per value, so the two lists always have equal length.
                    creditoDigital.setQtdeBonus(consultaValores.getQtdeValores());
                    creditoDigital.setValorVariavelMinimo(consultaValores.getValorVariavelMinimo());
                    creditoDigital.setValorVariavelMaximo(consultaValores.getValorVariavelMaximo());

                    if (consultaValores.getValores() != null)
                    {
                        for (ValorRecargaTelefone valorRecarga : consultaValores.getValores())
                        {
                            valores.add(valorRecarga.getValor());
                            bonus.add(valorRecarga.getBonus());
                        }
                    }
                }

                saidaCTFClient.setRespostaConsultaValoresCreditoDigital(creditoDigital);
            }
            else if (operacao == OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey())
            {
                // Preenche apenas com os dados da transação efetuada
                RespostaCompraCreditoDigital creditoDigital = new RespostaCompraCreditoDigital();
                creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());
                creditoDigital.setCodigoOperadora(saidaApiTef.getOperadoraTelefonia());
                creditoDigital.setDdd(saidaApiTef.getDDD());
                creditoDigital.setTelefone(saidaApiTef.getTelefone());
                // The input amount replaces the response amount set earlier for this operation.
                saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());
                saidaCTFClient.setRespostaCompraCreditoDigital(creditoDigital);
            }
            else if (operacao == OperationEnum.OP_COMPRA_VALE_GAS.getKey())
            {
                RespostaValeGas respostaValeGas = new RespostaValeGas();

                if (entradaApiTefC.getOperadoraValeGas() != null)
                {
                    respostaValeGas.setDescricaoOperadora(entradaApiTefC.getOperadoraValeGas().getNome());
                }

                if (entradaApiTefC.getProdutoValeGas() != null)
                {
                    respostaValeGas.setCodigoProduto(entradaApiTefC.getProdutoValeGas().getCodigo());
                    respostaValeGas.setDescricaoProduto(entradaApiTefC.getProdutoValeGas().getDescricao());
                }

                respostaValeGas.setNumeroEVale(saidaApiTef.getNumeroEVale());

                saidaCTFClient.setRespostaValeGas(respostaValeGas);
            }
            else if (operacao == OperationEnum.OP_TEF_IP_CHEQUE.getKey()) // TEF IP - Cheque
            {
                RespostaOperacaoCheque respostaCheque = new RespostaOperacaoCheque();

                respostaCheque.setCmc7(entradaApiTefC.getCmc7());
                respostaCheque.setTipoDocumento(entradaApiTefC.getTipoDocumento());

                if (entradaApiTefC.getTipoDocumento() == 1) // CNPJ
                {
                    respostaCheque.setDocumento(entradaApiTefC.getCnpj());
                }
                else
                {
                    respostaCheque.setDocumento(entradaApiTefC.getCpf());
                }

                respostaCheque.setDataCheque(entradaApiTefC.getDataCheque());
                respostaCheque.setBanco(entradaApiTefC.getBanco());
                respostaCheque.setAgencia(entradaApiTefC.getAgencia());
                respostaCheque.setContaCorrente(entradaApiTefC.getContaCorrente());

                saidaCTFClient.setRespostaCheque(respostaCheque);
            }
            else if (operacao == OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getKey()) // Pagamento de Fatura Cartao de Credito
            {
                RespostaPagamentoFaturaCartao respostaPagamentoFatura = new RespostaPagamentoFaturaCartao();

                CorrespondenteBancario corban = new CorrespondenteBancario();
                corban.setCedente(""); // O Cedente nao e preenchido
                corban.setDataContabil(new Date()); // DataContabil e preenchida com a data atual

                // Codes 1 to 6 each set exactly one payment flag. Zero, negative or unknown codes
                // leave every flag false.
                int tipoPagamento = Contexto.getContexto().getTipoPagamento();
                if (tipoPagamento > 0)
                {
                    switch (tipoPagamento)
                    {
                        case 1 :
                            corban.setPagamentoDinheiro(true);
                            break;

                        case 2 :
                            corban.setPagamentoCheque(true);
                            break;

                        case 3 :
                            corban.setPagamentoChequeBanco(true);
                            break;

                        case 4 :
                            corban.setPagamentoDebito(true);
                            break;

                        case 5 :
                            corban.setPagamentoCredito(true);
                            break;

                        case 6 :
                            corban.setPagamentoCartaoProprio(true);
                            break;
                    }
                }

                corban.setNumeroConvenio(""); // O NumeroConvenio nao e preenchido
                corban.setFiller("");
                corban.setAutenticacao("");

                respostaPagamentoFatura.setCorrespondenteBancario(corban);

                BigDecimal valorTransacao;

                // Same amount rule as the bank-correspondent branch: the response amount unless it
                // is null or a scale-0 zero, then the input amount, then zero.
                if (saidaApiTef.getValorTransacao() != null && !saidaApiTef.getValorTransacao().equals(new BigDecimal(0)))
                {
                    valorTransacao = saidaApiTef.getValorTransacao();
                }
                else
                {
                    if (entradaApiTefC.getValorTransacao() != null)
                    {
                        valorTransacao = entradaApiTefC.getValorTransacao();
                    }
                    else
                    {
                        valorTransacao = new BigDecimal(0);
                    }
                }

                // The same amount is reported as due, original and minimum payment.
                respostaPagamentoFatura.setValorDevido(valorTransacao);
                respostaPagamentoFatura.setValorOriginal(valorTransacao);
                respostaPagamentoFatura.setPagamentoMinimo(valorTransacao);

                respostaPagamentoFatura.setNumeroDocumento("0"); // Colocar Zero

                if (entradaApiTefC.getValorDesconto() != null)
                {
                    respostaPagamentoFatura.setValorDesconto(entradaApiTefC.getValorDesconto());
                }

                if (entradaApiTefC.getValorAcrescimo() != null)
                {
                    respostaPagamentoFatura.setValorAcrescimo(entradaApiTefC.getValorAcrescimo());
                }

                if (entradaApiTefC.getDataVencimentoCorBan() != null)
                {
                    respostaPagamentoFatura.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
                }
                else if (entradaApiTefC.getDataVencimento() != null)
                {
                    respostaPagamentoFatura.setDataVencimento(entradaApiTefC.getDataVencimento());
                }

                String codigoBarras = entradaApiTefC.getCodigoBarras();

                // Unlike the bank-correspondent branch, a null barcode here leaves both the
                // barcode and the entry mode unset instead of reading the barcode format.
                if (codigoBarras != null)
                {
                    int modoEntrada = entradaApiTefC.getFormatoCodigoBarrasEnum().getId();

                    if (modoEntrada == FormatoCodigoBarrasEnum.CNAB_LIDO.getId() && conf.isCapturaApenasLinhaDigitavel())
                    {
                        if (CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 1)
                        {
                            codigoBarras = CodigoBarrasUtil.converteCodigoBarrasTitulo(codigoBarras);
                            modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
                        }
                        else
                        {
                            if (CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 2)
                            {
                                codigoBarras = CodigoBarrasUtil.converteCodigoBarrasConvenio(codigoBarras);
                                modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
                            }
                        }
                    }

                    respostaPagamentoFatura.setCodigoBarras(codigoBarras);
                    respostaPagamentoFatura.setModoEntrada(modoEntrada);
                }

                respostaPagamentoFatura.setModalidadePagamento(Contexto.getContexto().getTipoPagamento());

                if (entradaApiTefC.getCmc7() != null)
                {
                    respostaPagamentoFatura.setCmc7(entradaApiTefC.getCmc7());
                }

                saidaCTFClient.setRespostaPagamentoFaturaCartao(respostaPagamentoFatura);
            }
            else if (operacao == OperationEnum.OP_CONSULTA_ANALITICA_SPC.getKey())
            {
                RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC = new RespostaConsultaAnaliticaSPC();

                if (saidaApiTef.getBit62() != null)
                {
                    respostaConsultaAnaliticaSPC.setBit62(saidaApiTef.getBit62());
                }

                saidaCTFClient.setRespostaConsultaAnaliticaSPC(respostaConsultaAnaliticaSPC);
            }
            else if (operacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey() || operacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey())
            {
                RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago = new RespostaAtivacaoCartaoPrepago();
                respostaAtivacaoCartaoPrepago.setValorCartaoPrepago(saidaApiTef.getValorCartaoPrepago());
                respostaAtivacaoCartaoPrepago.setValorBonus(saidaApiTef.getValorBonus());
                // The activation value is taken from the response's surcharge amount.
                respostaAtivacaoCartaoPrepago.setValorAtivacao(saidaApiTef.getValorAcrescimo());
                respostaAtivacaoCartaoPrepago.setValorDesconto(saidaApiTef.getValorDesconto());
                respostaAtivacaoCartaoPrepago.setValorPago(saidaApiTef.getValorTransacao());

                // For variable-value prepaid cards, the min and max come from the context and the
                // card value is forced to zero. In a consultation the amount paid is also zeroed.
                // Fixed-value cards report zero min and max instead.
                if (TransactionOperationRules.isCartaoPrePagoValorVariavel())
                {
                    respostaAtivacaoCartaoPrepago.setValorMinimo(Contexto.getContexto().getValorMinimoPrePago());
                    respostaAtivacaoCartaoPrepago.setValorMaximo(Contexto.getContexto().getValorMaximoPrePago());

                    respostaAtivacaoCartaoPrepago.setValorCartaoPrepago(BigDecimal.ZERO);

                    if (Contexto.getContexto().getEntradaIntegracao().isConsulta())
                    {
                        respostaAtivacaoCartaoPrepago.setValorPago(BigDecimal.ZERO);
                    }
                }
                else
                {
                    respostaAtivacaoCartaoPrepago.setValorMinimo(BigDecimal.ZERO);
                    respostaAtivacaoCartaoPrepago.setValorMaximo(BigDecimal.ZERO);
                }

                saidaCTFClient.setRespostaAtivacaoCartaoPrepago(respostaAtivacaoCartaoPrepago);
            }
            else if (operacao == OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey() || operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey())
            {
                RespostaProdutosPromocionais respostaProdutosPromocionais = new RespostaProdutosPromocionais();
                respostaProdutosPromocionais.setTimestamp(saidaApiTef.getTimestampProdutosPromocionais());

                List<ProdutoPromocional> listProdutosPromocionaisResposta = new ArrayList<>();
                List<ProdutoPromocional> listProdutosPromocionais = null;

                // Load uses the product list and discount uses the product-data list. Only
                // discount copies quantity and discount value, so a load answer carries EAN codes
                // only.
                if (operacao == OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey())
                {
                    listProdutosPromocionais = saidaApiTef.getProdutosPromocionais();
                }
                else if (operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey())
                {
                    listProdutosPromocionais = saidaApiTef.getDadosProdutosPromocionais();
                }

                // With a null list no promotional answer is set at all, so the timestamp read
                // above is discarded.
                if (listProdutosPromocionais != null)
                {
                    for (ProdutoPromocional produtoSaidaApiTef : listProdutosPromocionais)
                    {
                        ProdutoPromocional produtoResposta = new ProdutoPromocional();
                        produtoResposta.setCodigoEAN(produtoSaidaApiTef.getCodigoEAN());

                        if (operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey())
                        {
                            produtoResposta.setQuantidade(produtoSaidaApiTef.getQuantidade());
                            produtoResposta.setValorDesconto(produtoSaidaApiTef.getValorDesconto());
                        }

                        listProdutosPromocionaisResposta.add(produtoResposta);
                    }

                    respostaProdutosPromocionais.setListProdutosPromocionais(listProdutosPromocionaisResposta);

                    saidaCTFClient.setRespostaProdutosPromocionais(respostaProdutosPromocionais);
                }
            }
            else if (operacao == OperationEnum.OP_CONSULTA_PENDENCIAS.getKey())
            {
                String adicionais = saidaApiTef.getDadosAdicionais();
                if (adicionais != null)
                {
                    // Each 6-character chunk of the additional data becomes one pending
                    // transaction. For example, "000123000456" gives 123 and 456. A chunk that is
                    // not a plain integer makes Integer.parseInt throw NumberFormatException, and
                    // nothing here catches it.
                    String[] valores = StringUtil.splitPorTamanho(adicionais, 6);
                    if (valores != null && valores.length > 0)
                    {
                        List<TransacaoPendente> transacoesPendentes = new ArrayList<>();
                        for (String valore : valores)
                        {
                            transacoesPendentes.add(new TransacaoPendente(Integer.parseInt(valore)));
                        }

                        saidaCTFClient.setTransacoesPendentes(transacoesPendentes);
                    }
                }
            }

            else if (operacao == OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getKey())
            {
                RespostaSimulacaoCrediario respostaSimulacaoCrediario = new RespostaSimulacaoCrediario();

                if (saidaApiTef.getDadosFinanciamentoCrediario() != null)
                {
                    respostaSimulacaoCrediario.setDadosSimulacao(saidaApiTef.getDadosFinanciamentoCrediario());
                }
                else
                {
                    ProdutoSimulacaoCrediario produto = Contexto.getContexto().getProdutoSimulacaoCrediarioSelecionado();
                    respostaSimulacaoCrediario.setDadosSimulacao(produto.getCupom(0));
                }

                saidaCTFClient.setRespostaSimulacaoCrediario(respostaSimulacaoCrediario);
            }
            else if (operacao == OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getKey())
            {
                RespostaConsultaTelefoneCreditoDigital creditoDigital = new RespostaConsultaTelefoneCreditoDigital();
                creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());
                creditoDigital.setDdd(saidaApiTef.getDDD());
                creditoDigital.setTelefone(saidaApiTef.getTelefone());

                saidaCTFClient.setRespostaConsultaTelefoneCreditoDigital(creditoDigital);
            }
            else if (operacao == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey())
            {
                saidaCTFClient.setCapturaDadoPinpad(Contexto.getContexto().getCapturaDadoPinpad());
            }
            else if (operacao == OperationEnum.OP_EMISSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_RESGATE_VALE_TROCA.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getKey() || operacao == OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getKey()
                    || operacao == OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getKey() || operacao == OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey()
                    || operacao == OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_ASSOCIADO.getKey() || operacao == OperationEnum.OP_COMPRA_ASSOCIADO.getKey()
                    || operacao == OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getKey() || operacao == OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getKey() || operacao == OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getKey()
                    || operacao == OperationEnum.OP_CONSULTA_CUPONAGEM.getKey()
                    || operacao == OperationEnum.OP_RESGATE_CUPONAGEM.getKey())
            {
                RespostaTransacoesSAA respostaTransacoesSAA = new RespostaTransacoesSAA();
                respostaTransacoesSAA.setBit62(saidaApiTef.getDadosAdicionais());

                saidaCTFClient.setRespostaTransacoesSAA(respostaTransacoesSAA);

                // For example, "1234567890123" gives "67890123". Numbers shorter than 8 characters
                // leave the exchange-voucher number unset.
                if ((operacao == OperationEnum.OP_EMISSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_RESGATE_VALE_TROCA.getKey())
                        && (saidaApiTef.getNumeroCartao() != null && saidaApiTef.getNumeroCartao().length() >= 8))
                {
                    // Somente os 8 ultimos digitos
                    saidaCTFClient.setNumeroValeTroca(saidaApiTef.getNumeroCartao().substring(saidaApiTef.getNumeroCartao().length() - 8));
                }
            }
            else if (operacao == OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey())
            {
                RespostaConsultaEstabelecimentosMultiEC respostaMultiEC = new RespostaConsultaEstabelecimentosMultiEC();

                List<EstabelecimentoMultiECResposta> listEstabelecimentosResposta = new ArrayList<>();

                ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();

                // The establishment list comes from the MultiEC controller, not the API response.
                // If it holds no data, an empty list is returned.
                if (controladorMultiEC.getDadosEstabelecimentosMultiEC() != null && controladorMultiEC.getDadosEstabelecimentosMultiEC()
                        .getListEstabelecimentoMultiECs() != null)
                {
                    for (EstabelecimentoMultiEC estabelecimentoApitef : controladorMultiEC.getDadosEstabelecimentosMultiEC().getListEstabelecimentoMultiECs())
                    {
                        EstabelecimentoMultiECResposta estabelecimentoResposta = new EstabelecimentoMultiECResposta();
                        estabelecimentoResposta.setEstabelecimento(estabelecimentoApitef.getEstabelecimento());
                        estabelecimentoResposta.setLoja(estabelecimentoApitef.getLoja());
                        estabelecimentoResposta.setDescricao(estabelecimentoApitef.getDescricao());
                        estabelecimentoResposta.setIdentificadorEstabelecimento(estabelecimentoApitef.getIdentificadorEstabelecimento());

                        listEstabelecimentosResposta.add(estabelecimentoResposta);
                    }
                }

                respostaMultiEC.setListEstabelecimentosComerciais(listEstabelecimentosResposta);

                saidaCTFClient.setRespostaConsultaEstabelecimentosMultiEC(respostaMultiEC);
            }
            else if (operacao == OperationEnum.OP_CREDITO.getKey())
            {
                // Se a flag de consulta financiamento estiver setada e a consulta foi feita com sucesso, retornamos este bloco
                if (entrada.isExecutaConsultaFinanciamentoAutorizadora() && saidaCTFClient.getDadosConsultaFinanciamento() != null)
                {
                    RespostaBypass respostaBypass = new RespostaBypass();
                    respostaBypass.setValue(saidaCTFClient.getDadosConsultaFinanciamento());
                    saidaCTFClient.setRespostaBypass(respostaBypass);
                 }
            }
            else if (operacao == OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getKey())
            {
                List<CartaoPrepagoDigital> listCartaoPrepagoDigital = saidaApiTef.getListCartaoPrepagoDigital();

                if (listCartaoPrepagoDigital != null)
                {
                    List<CartaoPrepagoDigitalResposta> listCartaoResposta = new ArrayList<>();

                    for (CartaoPrepagoDigital  cartaoPrepago : listCartaoPrepagoDigital)
                    {
                        CartaoPrepagoDigitalResposta cartaoPrepagoResposta = new CartaoPrepagoDigitalResposta();
                        cartaoPrepagoResposta.setCodigoEAN(cartaoPrepago.getCodigoEAN());
                        cartaoPrepagoResposta.setDescricao(cartaoPrepago.getDescricao());
                        cartaoPrepagoResposta.setValor(cartaoPrepago.getValor());

                        listCartaoResposta.add(cartaoPrepagoResposta);
                    }

                    RespostaConsultaCartaoPrepagoDigital resposta = new RespostaConsultaCartaoPrepagoDigital();
                    resposta.setListCartaoPrepagoDigital(listCartaoResposta);
                    saidaCTFClient.setRespostaConsultaCartaoPrepagoDigital(resposta);
                }
            }
            else if ((operacao == OperationEnum.OP_QR_CODE_GENERICO.getKey() ||
                    operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() ||
                    operacao == OperationEnum.OP_CANCELAMENTO_CRED.getKey() ||
                    operacao == OperationEnum.OP_CANCELAMENTO_DEB.getKey() ||
                    operacao == OperationEnum.OP_PIX_PAYMENT.getKey() ||
                    operacao == OperationEnum.OP_PIX_QUERY.getKey()) &&
                    !StringUtil.isEmpty(ControladorPersistencia.getInstance().getQrCodeImagePath()))
                {
                    QrCodeQueryResponse response = new QrCodeQueryResponse();
                    response.setQrCodeImagePath(ControladorPersistencia.getInstance().getQrCodeImagePath());
                    saidaCTFClient.setQrCodeQueryResponse(response);
                }
        }
        else if (saidaApiTef.getRetorno() == CodigoRetornoAutomacao.ERRO_INTERNO.getCode())
        {
            logger.debug("Verificar CTFClient, alteração na leitura do chip");
            return getSaidaCTFClientErro(ident, entrada, multiplosTerminais, multiTransacao);
        }

        // Modo entrada - oriundo da leitura do cartao
        if (Contexto.getContexto().getCartao() != null)
        {
            Cartao cartao = Contexto.getContexto().getCartao();
            saidaCTFClient.setTipoCapturaCartao(cartao.getModoEntrada().getId());
        }

        // Modo seguranca - modelo verificacao de portador de cartao
        if (Contexto.getContexto().getPinInfo() != null)
        {
            // Code 1 means PIN verified, online or offline. For contactless, code 3 means no PIN
            // and no signature. Everything else is code 2. The PIN checks were already excluded by
            // the first if, so inside the contactless branch only isRequerAssinatura decides
            // between 3 and 2.
            if (Contexto.getContexto().getPinInfo().isCapturadoVerificacaoOnline() || Contexto.getContexto().getPinInfo().isVerificadoOffline())
            {
                saidaCTFClient.setVerificacaoPortadorCartao(1); // verificado por senha
            }
            else if (Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_TARJA || Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV)
            {
                if (!Contexto.getContexto().getPinInfo().isCapturadoVerificacaoOnline()
                        && !Contexto.getContexto().getPinInfo().isVerificadoOffline()
                        && !Contexto.getContexto().getPinInfo().isRequerAssinatura())
                {
                    saidaCTFClient.setVerificacaoPortadorCartao(3); // contactless sem verificacao
                }
                else
                {
                    saidaCTFClient.setVerificacaoPortadorCartao(2); // assinado ou verificado sem senha
                }
            }
            else
            {
                saidaCTFClient.setVerificacaoPortadorCartao(2);
            }
        }
        else
        {
            //operacao pode não ter cartão
            if(saidaApiTef.getRetorno() == 0) {
                saidaCTFClient.setVerificacaoPortadorCartao(2);
            }
        }

        if (saidaApiTef.getRetorno() != CodigoRetornoAutomacao.ERRO_INTERNO.getCode())
        {
            saidaCTFClient.setMensagemCTF(saidaApiTef.getDisplayCTF());
            saidaCTFClient.setCodigoRetorno(saidaApiTef.getRetorno());
            saidaCTFClient.setCodigoErro(saidaApiTef.getCodigoErro());
        }

        saidaCTFClient.setNsuCTF(saidaApiTef.getNsuCTF());
        saidaCTFClient.setCodigoRespAutorizadora(saidaApiTef.getCodigoRespostaAutorizadora());

        if (saidaApiTef.getNsuAutorizacao() != null)
        {
            try
            {
                // A non-numeric or out-of-range authorizer NSU is silently ignored, leaving the
                // field unset.
                saidaCTFClient.setNsuAutorizadora(new Long(saidaApiTef.getNsuAutorizacao()));
            }
            catch (Exception e)
            {
            }
        }

        saidaCTFClient.setDadosComplementaresTef(saidaApiTef.getDadosComplementaresTef());

        VerifyContentUtil.preencheDadosSaida(saidaApiTef);

        // Transaction time comes from the response, then the context, then the current clock.
        if (saidaApiTef.getDataAutorizadora() != null)
        {
            saidaCTFClient.setHorarioTransacao(saidaApiTef.getDataAutorizadora());
        }
        else
        {
            if (Contexto.getContexto().getDataAutorizadora() != null)
            {
                saidaCTFClient.setHorarioTransacao(Contexto.getContexto().getDataAutorizadora());
            }
            else
            {
                saidaCTFClient.setHorarioTransacao(new Date());
            }
        }

        // The VAN code is copied only when it is positive.
        if (Contexto.getContexto().getCodigoVan() > 0)
        {
            saidaCTFClient.setCodigoVan(Contexto.getContexto().getCodigoVan());
        }

        if (Contexto.getContexto().getNomeVan() != null)
        {
            saidaCTFClient.setNomeVan(Contexto.getContexto().getNomeVan());
        }

        if (Contexto.getContexto().getCodigoVanAlfa() != null)
        {
            saidaCTFClient.setCodigoVanAlfa(Contexto.getContexto().getCodigoVanAlfa());
        }

        if (Contexto.getContexto().getCodigoAutorizadora() != null)
        {
            saidaCTFClient.setCodigoAutorizadora(Contexto.getContexto().getCodigoAutorizadora());
            saidaCTFClient.setNomeAutorizadora(Contexto.getContexto().getNomeAutorizadora());
        }

        // When the context has an institution code, its name replaces the one copied from the
        // response earlier.
        if (Contexto.getContexto().getCodigoInstituicaoFinanceira() > 0)
        {
            saidaCTFClient.setCodigoInstFinanceira(Contexto.getContexto().getCodigoInstituicaoFinanceira());
            saidaCTFClient.setNomeInstFinanceira(Contexto.getContexto().getNomeInstituicaoFinanceira());
        }
        if (saidaApiTef.getNomeBandeiraProduto() != null)
        {
            saidaCTFClient.setNomeBandeiraProduto(saidaApiTef.getNomeBandeiraProduto());
        }
        if (saidaApiTef.getNomeRedeAdquirente() != null)
        {
            saidaCTFClient.setNomeRedeAdquirente(saidaApiTef.getNomeRedeAdquirente());
        }

        if (entradaApiTefC.getOperacao() != null)
        {
            saidaCTFClient.setCodigoTransacaoCTF(entradaApiTefC.getOperacao());
        }

        saidaCTFClient.setInformacaoCriptografada("");
        saidaCTFClient.setSaldoCliente(saidaApiTef.getSaldoCliente());
        saidaCTFClient.setLogomarca(saidaApiTef.getLogomarca());

        // The original NSU is copied only when it is positive. Zero means none.
        if (entradaApiTefC.getNsuCtf() > 0)
        {
            saidaCTFClient.setNsuCTFOriginal(entradaApiTefC.getNsuCtf());
        }

        Plano plano = Contexto.getContexto().getPlano();

        if (Plano.isPlanoParcelado(plano)) // PARCELADO
        {
            saidaCTFClient.setNumeroParcelas(entradaApiTefC.getNumeroParcelas());
        }

        if (plano != null)
        {
            if (entradaApiTefC.getValorEntrada() != null)
            {
                saidaCTFClient.setValorEntrada(entradaApiTefC.getValorEntrada());
            }

            // The debit due date takes precedence over the generic due date for the first
            // installment.
            if (entradaApiTefC.getDataVencimentoDebito() != null)
            {
                saidaCTFClient.setData1aParcela(entradaApiTefC.getDataVencimentoDebito());
            }
            else if (entradaApiTefC.getDataVencimento() != null)
            {
                saidaCTFClient.setData1aParcela(entradaApiTefC.getDataVencimento());
            }

            // When a plan exists, the input installment value replaces the one copied from the
            // response earlier.
            if (entradaApiTefC.getValorParcela() != null)
            {
                saidaCTFClient.setValorParcela(entradaApiTefC.getValorParcela());
            }

            if (plano == Plano.PREDATADO) // PREDATADO
            {
                // A guarantee type of -1 means none was given, and the field stays unset.
                if (entradaApiTefC.getTipoGarantia() != -1)
                {
                    saidaCTFClient.setTipoGarantia(entradaApiTefC.getTipoGarantia());
                }
            }

            if (plano == Plano.AVISTA) // A VISTA COM SAQUE
            {
                saidaCTFClient.setValorSaque(entradaApiTefC.getValorCashBack());
            }
        }

        if (Contexto.getContexto().getParcelas() != null)
        {
            saidaCTFClient.setConsultaParcelas(Contexto.getContexto().getParcelas());
        }

        if (Contexto.getContexto().getValorDescontoMonetario() != null)
        {
            saidaCTFClient.setValorDesconto(Contexto.getContexto().getValorDescontoMonetario());
        }

        // The multi-transaction code is set only when both multiple terminals and
        // multi-transaction are on.
        if (multiplosTerminais && multiTransacao)
        {
            saidaCTFClient.setCodigoMultitransacao(IdentTerminal.parseCodigoMultitransacao(ident));
        }

        // This fills the amount from the input only if no branch above set it.
        if (saidaCTFClient.getValorTransacao() == null && entradaApiTefC.getValorTransacao() != null)
        {
            saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());
        }

        // Prioriza o nome do Cliente retornado na saída
        if (!StringUtil.isEmpty(saidaApiTef.getNomeCliente()))
        {
            // Unlike the earlier copy, this runs for every return code and falls back to the
            // context name when the response name is empty.
            saidaCTFClient.setNomeCliente(saidaApiTef.getNomeCliente());
        }
        else
        {
            saidaCTFClient.setNomeCliente(Contexto.getContexto().getNomeCliente());
        }

        // The first two sources are parsed as MMyy. The third swaps the text to yyMM only when it
        // trims to 4 characters. For example, "1225" becomes "2512".
        if (saidaApiTef.getDataVencimento() != null)
        {
            saidaCTFClient.setDataVencimentoCartao(DateUtil.parse(saidaApiTef.getDataVencimento(), "MMyy"));
        }
        else if (Contexto.getContexto().getDataVencimento() != null)
        {
            saidaCTFClient.setDataVencimentoCartao(DateUtil.parse(Contexto.getContexto().getDataVencimento(), "MMyy"));
        }
        else if (saidaApiTef.getVencimentoCartao() != null && saidaApiTef.getVencimentoCartao().trim().length() == 4)
        {
            String data = saidaApiTef.getVencimentoCartao(); // MMyy
            saidaCTFClient.setDataVencimentoCartao(data.substring(2) + data.substring(0, 2)); // formato yyMM
        }

        // Validation runs after every field is set and before logging, so log lines show the
        // validated values.
        validaSaidaCTFClient(saidaCTFClient);

        logger.info("terminal " + ident + " retorno=" + saidaCTFClient.getCodigoRetorno() + " erro=" + saidaCTFClient.getCodigoErro() + " nsu_ctf=" + saidaCTFClient.getNsuCTF()
                + " resp_autorizadora=" + saidaCTFClient.getCodigoRespAutorizadora());

        return saidaCTFClient;
    }

}
