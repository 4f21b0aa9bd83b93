/*
 * Requests a CDC consultation or a credit crediário simulation. It fills the shared entrada here
 * and leaves sending and reply handling to the inherited genericExecute. derivedExecute sets the
 * code from getCodigoTransacao and passes the cryptography table to CriptografiaOperacoesUtil.
 * When a PIN is available and a baixa técnica was requested, it attaches that baixa técnica's
 * data. The operator screen appears only when the stored reply is not a host-declined resend.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoConsultaCDC extends MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica {

    @Override
    public String derivedExecute( Process dados ) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();
        ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        entrada.setOperacao( getCodigoTransacao( dados ) );
        CriptografiaOperacoesUtil.atualizaEntradaCriptografia( ControladorCriptografia.getTabelaCriptografia() );

        // Both conditions must hold. The flag, PIN general data and AC version are set on the
        // entrada before persisteBaixaTecnica is called.
        if (tryGetPin() != null && conBaixaTecnica.isBaixaTecnicaSolicitada()) {
            entrada.setFlagBaixaTecnicaVisanet('1');
            entrada.setDadosGeraisPin(conBaixaTecnica.montaDadosGeraisPin());
            entrada.setVersaoAc(ControladorConfCTFClient.getInstance().getConfig().getVersaoAC());
            conBaixaTecnica.persisteBaixaTecnica();
        }

        //se for reenvio de negada host não exibe mensagem ao operador
        if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
            LayoutDisplay displayModel = new LayoutDisplay( inter.getMessage( MessageEnum.SOLCONCDC_SOLICITACAO ) );
            periferico.imprimeDisplay( displayModel );
        }

        // Whatever genericExecute returns is the result of this micro-operation.
        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao( Process dado )
        throws IllegalStateException {
        // A CDC consultation with cash installments and the CDC plan gives "5C" when a due date is
        // set and "5D" when it is null. The same operation with any other plan falls through to
        // the exception. A crediário credit simulation gives "4F" whatever the plan, and any other
        // operation type throws IllegalStateException.
        if (OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription().equals(
                                                Contexto.getContexto().getTipoOperacao())) {
            if (Contexto.getContexto().getPlano() == Plano.CDC) {
                if ( Contexto.getContexto().getEntradaApiTefC().getDataVencimento() != null ) {
                    return "5C";
                } else {
                    return "5D";
                }
            }
        } else if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(
                Contexto.getContexto().getTipoOperacao())) {
            return "4F";
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
