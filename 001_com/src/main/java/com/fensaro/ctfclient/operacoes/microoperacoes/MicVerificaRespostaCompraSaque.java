/*
 * After the authorizer answers a purchase with cash withdrawal, detects when it approved the
 * purchase but not the withdrawal (return 0 with CTF response code "02") and asks the customer on
 * the peripheral whether to keep the purchase alone. The response data and the undo reason are
 * held in the shared Contexto's SaidaApiTefC and EntradaApiTefC. Accepting returns
 * COMPRA_SEM_SAQUE, while refusing stores an integration error and undo reason and returns DENIED.
 * Every other response passes through as SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;

public class MicVerificaRespostaCompraSaque {
    // ----------------------------------------------------------------------------------
    // Constantes
    // ----------------------------------------------------------------------------------

    // ------------------ informacoes de retorno ------------------ //
    public static final String SUCCESS = "SUCCESS";
    /**
     * COMPRA_SEM_SAQUE means the customer accepted the purchase without the withdrawal, DENIED
     * means the customer refused and undo data was recorded, and USER_CANCEL means VOLTA was
     * pressed at the prompt.
     */
    public static final String COMPRA_SEM_SAQUE = "COMPRA_SEM_SAQUE";
    public static final String DENIED = "DENIED";
    public static final String USER_CANCEL = "USER_CANCEL";

    // ------------------ retornos esperados do CTF ------------------ //
    private static final String RESP_CTF_COMPRA_SAQUE = "02";

    // logger
    private static MinoniaLogger logger;

    static {
        // logger
        logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    }

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();

        String valorTransacaoFormatado; // para ser enviado no display com duas
                                        // casas decimais
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

        int codigoRetorno = saida.getRetorno();
        String codigoRespostaCTF = saida.getCodigoRespostaCTF();

        logger.debug("Código de retorno: " + codigoRetorno);
        logger.debug("Código de resposta do CTF: " + codigoRespostaCTF);

        // caso seja compra com segundo codigo de resposta do ctf igual a 02
        // a compra foi aprovada sem o saque.
        if (codigoRetorno == 0 && codigoRespostaCTF != null
                && codigoRespostaCTF.equals(RESP_CTF_COMPRA_SAQUE)) {
            // formata o valor da compra para o display
            DecimalFormat format = new DecimalFormat("#,##0.00");
            // The amount shown is the one returned in the response, with grouping and two
            // decimals.
            valorTransacaoFormatado = format.format(saida.getValorTransacao());

            // monta mensagem para cliente se ele deseja bancar o dinheiro
            // ou nao
            LayoutDisplay displayModel = new LayoutDisplay();
            displayModel.addLinha(new Linha("COMPRA APROVADA SEM SAQUE"));
            displayModel.addLinha(new Linha("VALOR COMPRA:  " + valorTransacaoFormatado,
                    0, 1));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.COMPRASAQUE_TITLE),
                    0, 2));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.COMPRASAQUE_PERMITE)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.COMPRASAQUE_NEGA)));

            // esperar resposta do cliente para tratar compra
            int valor = 0;
            EventoTeclado eventoTeclado;
            String stringLida;
            // Each pass captures input again; VOLTA ends the method at once, and any value other
            // than 1 or 2 shows the same screen again.
            do {
                eventoTeclado = (EventoTeclado)
                        periferico.capturaDado(displayModel, true, ConstantesApiAc.CAP_DECISAO_COMPRA_SAQUE);
                // trata de acordo com o evento do teclado
                if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
                    return USER_CANCEL;
                // The captured field may hold more than was typed in this capture, so only the
                // trailing characters just typed are taken; a field reading "12" with one digit
                // typed gives start index 1 and the text "2".
                int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
                stringLida = eventoTeclado.getStringLida().substring(inicioDigitado);
                // An empty entry leaves valor at its previous value (0 at first), so the loop
                // keeps prompting.
                if (stringLida.length() > 0) {
                    valor = Integer.parseInt(stringLida);
                }
            } while (valor != 1 && valor != 2);

            switch (valor) {
                case 1:
                    // se ele aceita ir para o processo normal desta microoperacao.
                    break;
                case 2:
                    // caso ele nao aceite, marca o desfazimento da compra
                    Contexto
                            .getContexto()
                            .setErroIntegracao(
                                    new CodigoErroIntegracao(
                                            CodigoErroIntegracaoEnum.COMPRA_SEM_SAQUE_NAO_AUTORIZADA,
                                            "COMPRA SEM SAQUE NAO AUTORIZADA"));
                    // Undo reason 4 is stored on the context's EntradaApiTefC together with the
                    // integration error, and both remain in the shared context after DENIED is
                    // returned.
                    entrada.setMotivoDesfazimento(4);
                    return DENIED;
            }// fim switch
            // Only option 1 reaches this point, after leaving the switch.
            return COMPRA_SEM_SAQUE;
        }// fim if

        // Reached for a non-zero return, a null response code, or any code other than "02".
        return SUCCESS;
    }// fim execute


}
