package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class ChavesCriptografiaUtil {

    public static void validatePinpadKey(MinoniaLogger logger, ControladorPerifericos perifericos, TabelaCriptografia tabelaCriptografia, CryptoKeyType cryptoKeyType) throws ExcecaoPerifericos, ExcecaoNaoLocal {
        boolean possuiContingencia;
        if (cryptoKeyType == CryptoKeyType.PIN) {
            possuiContingencia = CriptografiaUtil.possuiChaveContingencia(tabelaCriptografia.getCriptografiaSenhaPrincipal(), tabelaCriptografia.getCriptografiaSenhaContingencia());
        } else {
            possuiContingencia = CriptografiaUtil.possuiChaveContingencia(tabelaCriptografia.getCriptografiaDadosPrincipal(), tabelaCriptografia.getCriptografiaDadosContingencia());
        }

        if (!possuiContingencia) {
            logger.info("Não existem chaves de contingência");
            return;
        }

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.VERCHAPIN_TITLE));
        perifericos.imprimeDisplay(displayModel);

        RegistroCriptografia registroCriptografia;
        String descricaoChaveLog;
        if (cryptoKeyType == CryptoKeyType.PIN) {
            registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal();
            descricaoChaveLog = "senha";
        } else {
            registroCriptografia = tabelaCriptografia.getCriptografiaDadosPrincipal();
           descricaoChaveLog = "dados";
        }

        logger.debug("Pesquisando chave de " +  descricaoChaveLog +" algoritmo: " + registroCriptografia.getAlgoritmo() + ", índice: "+ registroCriptografia.getIndiceMasterKey());
        PinEMV pinEMV = perifericos.getPinpad();
        if (!pinEMV.containsKey(registroCriptografia.getAlgoritmo(), cryptoKeyType, registroCriptografia.getIndiceMasterKey())) {
            if (cryptoKeyType == CryptoKeyType.PIN) {
                CriptografiaUtil.utilizaCriptografiaContingenciaSenha(tabelaCriptografia, logger);
            } else {
                CriptografiaUtil.utilizaCriptografiaContingenciaDados(tabelaCriptografia, logger);
            }
            //Caso o algoritmo da senha seja DES e não tenha encontrado a chave, seta o algoritmo de contingência para ela, porém, os dados
            //utilizaram de chaves do tipo 3DES, não é compatível usar DES para a senha e 3DES para os dados. Dessa forma, identifica-se
            //essa condição para esse cenário específico e seta a chave de dados como sendo contingência desfazendo a funcionalidade de contigência.
            CriptografiaUtil.atualizarUsoRestritoCriptografia(tabelaCriptografia, logger);
        }
    }

}
