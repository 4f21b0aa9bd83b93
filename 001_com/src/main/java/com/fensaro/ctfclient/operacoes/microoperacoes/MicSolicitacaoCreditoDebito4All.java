/*
 * Sends a credit or debit 4All request to the ApiTef. The transaction code comes from the
 * operation type and plan in the shared Contexto, typed passwords are encrypted into the entry,
 * and the display and pinpad show a waiting message. Each later step reads the isReenvioNegadaHost
 * flag of the response already in the context. On a resend the screens are skipped, and the new
 * reply is neither stored nor checked, so SUCCESS is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCreditoDebito4All extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();


        // Entrada
        entrada.setOperacao(getCodigoTransacao(dados));
        // Criptografa as senhas digitadas
        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());


        // Display
        if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
        // Three fixed message lines plus the authorization wait image, shown only on a first send
        // and not when a host denial is being resent.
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


        // Envia solicitação para o ApiTef
        saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

        // The flag is read again from the response still in the context, which the call above does
        // not replace. Only when the flag is off is the new reply stored and its return code
        // tested.
        if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
            Contexto.getContexto().setSaidaApiTefC(saida);

            // Any non-zero return logs the authorizer's response code and ends with ERROR. Zero
            // lets VerifyContentUtil fill in the output data.
            if (saida.getRetorno() != 0) {
                logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
                return ERROR;
            } else {
                VerifyContentUtil.preencheDadosSaida(saida);
            }
        }

        return SUCCESS;
    }

    protected String getCodigoTransacao(Process dado) throws IllegalStateException {
        // Stays empty when no rule matches, which makes the method throw instead of returning a
        // code.
        String codigoTransacao = "";

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        // Credit needs a plan. AVISTA gives 4W regardless of installments, while ADMINISTRADORA
        // and LOJISTA give 4Z and 4Y only with more than one installment. For example, LOJISTA
        // with 1 installment matches nothing and ends in IllegalStateException.
        if (OperationEnum.OP_CREDITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

            if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                codigoTransacao = "4W";

            }else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA && entradaApiTefC.getNumeroParcelas() > 1) {
                codigoTransacao = "4Z";

            } else if (Contexto.getContexto().getPlano() == Plano.LOJISTA && entradaApiTefC.getNumeroParcelas() > 1) {
                codigoTransacao = "4Y";


            }

        } else if (OperationEnum.OP_DEBITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Debit ignores both plan and installments.
            codigoTransacao = "4X";
        }

        // derivedExecute calls this first, so an unmatched case throws before encryption, display
        // or sending.
        if(!codigoTransacao.isEmpty()){
            return codigoTransacao;
        }else{
            throw new IllegalStateException("Codigo da transação não encotrada");
        }
    }

}
