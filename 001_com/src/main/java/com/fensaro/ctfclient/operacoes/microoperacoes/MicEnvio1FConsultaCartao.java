/*
 * Prepares the shared API input before sending a card inquiry: it fills a missing transaction
 * value and sets whether partial-value approval is allowed, then calls genericExecute. Both
 * setters run first so the context's EntradaApiTefC is complete by the time genericExecute runs.
 * The transaction code is not derived here but taken from the integration input, so the caller
 * must place it there.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

public class MicEnvio1FConsultaCartao extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        setValorTransacao();
        setPermiteAprovacaoValorParcial();
        return super.genericExecute(dados);
    }

    private void setPermiteAprovacaoValorParcial() throws ExcecaoNaoLocal {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        // The integration input takes priority when its control flag is set; otherwise the client
        // configuration's isPermitePagarSaldoVoucher value becomes the partial-approval setting.
        if (entradaIntegracao != null && entradaIntegracao.isPermiteAprovacaoValorParcialCtrl()) {
            logger.info("Permite aprovação do valor parcial (AC): " + entradaIntegracao.isPermiteAprovacaoValorParcial());
            entradaApiTefC.setPermiteAprovacaoValorParcial(entradaIntegracao.isPermiteAprovacaoValorParcial());
        } else {
            ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
            logger.info("Pagamento com saldo do voucher (Config Client): " + conf.isPermitePagarSaldoVoucher());
            entradaApiTefC.setPermiteAprovacaoValorParcial(conf.isPermitePagarSaldoVoucher());
        }
    }

    private void setValorTransacao() {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        // An existing value is kept, and only a null one is filled: from the integration input
        // when its value flag is set, else with BigDecimal.ONE.
        if (entradaApiTefC.getValorTransacao() == null) {
            EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
            if (entradaIntegracao.isValorTransacaoCtrl()) {
                entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
            } else {
                entradaApiTefC.setValorTransacao(BigDecimal.ONE);
            }
        }
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        // No code is chosen here: the integration input must carry one with its control flag set,
        // or the call throws.
        if (entradaIntegracao != null && entradaIntegracao.isCodigoTransacaoCtrl()) {
            return entradaIntegracao.getCodigoTransacao();
        }
        throw new IllegalStateException("Codigo transação não encontrada!");
    }
}
