/*
 * Sends an analytical credit consultation with the fixed operation code "1M" through the TEF API.
 * execute fills the shared context's EntradaApiTefC with the code, a timeout, the PIN type, an
 * info block and an additional-data block built by EntradaApiTefCUtil. It shows the "sending"
 * screen only outside web integration, then calls solicitacao. The reply is always stored in the
 * context before retorno is mapped to SUCCESS or ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.util.EntradaApiTefCUtil;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoConsultaAnaliticaSpc {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    private static final String CONSULTA_CREDITO = "1M";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process dados) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        // getCodigoTransacao is protected, so a subclass can change the code sent here.
        entrada.setOperacao(this.getCodigoTransacao(dados));


        ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
        // A configured timeout is used only when positive. With 30 it sends 30, and with 0 or a
        // negative value it falls back to 15.
        if (confCTFClient.getTimeOutDefault() > 0) {
            entrada.setTimeoutCtf(confCTFClient.getTimeOutDefault());
        } else {
            entrada.setTimeoutCtf(15);
        }
        entrada.setTipoPin("**");

        // A document type of 2 takes the CPF and 1 takes the CNPJ. Any other type leaves documento
        // null, and montaInfoConsultaAnaliticaSpc receives that null.
        String documento = null;
        if (entrada.getTipoDocumento() == 2) {
            documento = entrada.getCpf();
        } else if (entrada.getTipoDocumento() == 1) {
            documento = entrada.getCnpj();
        }

        EntradaApiTefCUtil entradaApiTefCUtil = new EntradaApiTefCUtil();

        entrada.setInfo(entradaApiTefCUtil.montaInfoConsultaAnaliticaSpc(
                entrada.getCodigoCliente(),
                entrada.getTipoDocumento(),
                documento,
                entrada.getTipoConsultaCredito(),
                entrada.getCodigoUsuarioPdv()));

        // Customer name and birth date go in the additional data, apart from the info block built
        // just above.
        entrada.setAdicionais(entradaApiTefCUtil.montaBit62ConsultaAnaliticaSpc(
                entrada.getNomeCliente(), //nomeCliente
                entrada.getDataNascimentoCliente())); //dataNascimentoCliente

        // In web integration no terminal message is shown and the request is sent straight away.
        if (!confCTFClient.isIntegracaoWeb()) {
            LayoutDisplay displayModel = new LayoutDisplay();
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
            periferico.imprimeDisplay(displayModel);
        }
        SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

        // The reply is stored even when it failed, so later steps can read its codes from the
        // context.
        Contexto.getContexto().setSaidaApiTefC(saida);

        if (saida.getRetorno() != 0) { //! Erro
            // Only the authorizer response code is logged. Every non-zero retorno yields ERROR,
            // with no "0ER" case here.
            logger.info("Resposta autorizadora: "+ saida.getCodigoRespostaAutorizadora());
            return ERROR;
        }

        return SUCCESS;
    }

    /**
     * Always returns "1M" whatever the process data.
     */
    protected String getCodigoTransacao(Process dado) throws IllegalStateException {
        return CONSULTA_CREDITO;
    }

}
