/*
 * Copies optional integration fields from the integration input in the shared context into the TEF
 * input, each gated by its own control flag. When a sub-merchant configuration is flagged, a
 * fixed-layout string is cut into a SubComercio, and the supervisor, operator and plan fields are
 * copied in that same branch. Without integration input nothing is touched and NOT_REQUIRED is
 * returned; otherwise the result is SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.SubComercio;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Realiza a formatacao dos campos de integracao, incluindo os do subcomercio
 */
public class MicFormataCamposIntegracao extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        if(entradaIntegracao == null)
            return NOT_REQUIRED;
            
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        if(entradaIntegracao.isSoftDescriptorCtrl()){
            logger.info(String.format("Software descriptor enviado pela AC: (%s)", entradaIntegracao.getSoftDescriptor()));
            entrada.setSoftDescriptor(entradaIntegracao.getSoftDescriptor());
        }
        if(entradaIntegracao.isMccCtrl()){
            logger.info(String.format("MCC enviado pela AC: (%s)", entradaIntegracao.getMcc()));
            entrada.setMcc(entradaIntegracao.getMcc());
        }
        if(entradaIntegracao.isWalletUtilizadoCtrl()){
            logger.info(String.format("Wallet utilizado enviado pela AC: (%d)", entradaIntegracao.getWalletUtilizado()));
            entrada.setWalletUtilizado(entradaIntegracao.getWalletUtilizado());
        }
        if(entradaIntegracao.isIdentificadorWalletCtrl()){
            logger.info(String.format("Identificador Wallet enviado pela AC: (%s)", entradaIntegracao.getIdentificadorWallet()));
            entrada.setIdentificadorWallet(entradaIntegracao.getIdentificadorWallet());
        }

        if(entradaIntegracao.isConfigSubComercioCtrl()){
            try{
                String buffer = entradaIntegracao.getConfigSubComercio();
                int offSet = 0;
                int tam;
                SubComercio subComercio = new SubComercio();

                // Each substring end uses offSet += n, which is evaluated after the start
                // argument, so the start is the old offset and offSet then advances by n. The
                // layout begins with the id (15 chars, trimmed), the CNPJ (14), then a two-digit
                // length and that many address characters.
                subComercio.setId(buffer.substring(offSet, offSet += 15).trim());
                subComercio.setCnpj(buffer.substring(offSet, offSet +=14));

                // With an address length of 10, the address spans offsets 31 to 41, the city 41 to
                // 54, the state 54 to 56 and the CEP 56 to 64, and the next two-digit length
                // starts at 64.
                tam = Integer.parseInt(buffer.substring(offSet, offSet += 2));
                subComercio.setLogradouro(buffer.substring(offSet, offSet += tam));
                subComercio.setCidade(buffer.substring(offSet, offSet += 13).trim());
                subComercio.setEstado(buffer.substring(offSet, offSet += 2));
                subComercio.setCep(buffer.substring(offSet, offSet += 8));

                tam = Integer.parseInt(buffer.substring(offSet, offSet += 2));
                subComercio.setRazaoSocial(buffer.substring(offSet, offSet += tam));
                tam = Integer.parseInt(buffer.substring(offSet, offSet += 2));
                subComercio.setNomeFantasia(buffer.substring(offSet, offSet += tam));
                
                // Whatever follows the trade name, of any length, becomes the phone.
                subComercio.setTelefone(buffer.substring(offSet));

                entrada.setSubComercio(subComercio);
            } catch (Exception e ){
                logger.error("nao foi possivel recuperar dados do subcomercio. " + e.getMessage());
            }
            if(entradaIntegracao.isMatriculaSupervisorCtrl()){
                entrada.setMatriculaSupervisor(entradaIntegracao.getMatriculaSupervisor());
            }
            if(entradaIntegracao.isMatriculaOperadorCtrl()){
                entrada.setMatriculaOperador(entradaIntegracao.getMatriculaOperador());
            }
            if(entradaIntegracao.isNumeroPlanoCtrl()){
                entrada.setCodigoPlano(entradaIntegracao.getNumeroPlano());
                
            }

        }


        return SUCCESS;

    }


}
