/*
 * Sends an address verification query with operation code "D6". execute shows a two-line prompt
 * unless web integration is on. It packs the customer's address fields and CPF into one positional
 * block on the entrada, then calls solicitacao. The reply is stored in the shared context and
 * passed to VerifyContentUtil.preencheDadosSaida before retorno decides SUCCESS or ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoConsultaAvs {

    public static final String SUCESS = "SUCESS";
    public static final String ERROR = "ERROR";

    private static final String OPERACAO = "D6";

    public String execute(Process dados) throws ExcecaoNaoLocal {

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();
        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

        if (!conf.isIntegracaoWeb()) {
            LayoutDisplay displayModel = new LayoutDisplay();
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLCONAVS_SOLICITACAO1)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLCONAVS_SOLICITACAO2)));
            periferico.imprimeDisplay(displayModel);
        }

        // Fields are joined in a fixed order, each passed to completeStringCHAR with its width:
        // CEP 9, street 40, number 6, complement 5, block 2, district 20, CPF 11. That is 93
        // characters, so changing one width or the order moves every later field.
        String dadosAVS = StringUtil.completeStringCHAR(entrada.getCep(), 9)
                + StringUtil.completeStringCHAR(entrada.getEndereco(), 40)
                + StringUtil.completeStringCHAR(entrada.getNumeroEndereco(), 6)
                + StringUtil.completeStringCHAR(entrada.getComplemento(), 5)
                + StringUtil.completeStringCHAR(entrada.getBloco(), 2)
                + StringUtil.completeStringCHAR(entrada.getBairro(), 20)
                + StringUtil.completeStringCHAR(entrada.getCpf(), 11);

        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

        // Both the operation code and the AVS block must be on the entrada before solicitacao
        // builds the request.
        entrada.setOperacao(OPERACAO);
        entrada.setDadosConsultaAvs(dadosAVS);

        IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();

        saida = dados.getApitef().solicitacao(ident, entrada);

        Contexto.getContexto().setSaidaApiTefC(saida);

        // Output data is filled before retorno is checked, so it runs for failed replies too.
        VerifyContentUtil.preencheDadosSaida(saida);

        if (saida.getRetorno() != 0) {
            return ERROR;
        }

        return SUCESS;
    }
}
