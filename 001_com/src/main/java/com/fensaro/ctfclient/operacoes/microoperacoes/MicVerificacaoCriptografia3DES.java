/*
 * Checks whether the pinpad can use the 3DES keys named in the loaded encryption table before the
 * transaction goes on. Multi-terminal integration and telephone-origin transactions skip the
 * check, and a missing pinpad, or a configured 3DES with a pinpad that is not a BibliotecaPinpad,
 * gives NO_PINPAD. The data key is validated first, with an encryption probe as fallback and
 * contingency encryption as the last resort; the PIN key is validated next, and its failure is an
 * error. Without a loaded table, the output's return code is set to 20 and ERROR is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.ChavesCriptografiaUtil;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicVerificacaoCriptografia3DES extends MicAbstractBase
{
    /**
     * Returned when 3DES data encryption is in use and the key passed either the validation or the
     * probe.
     */
    public static final String SUCCESS_3DES                     = "SUCCESS_3DES";

    /**
     * Returned when the table was checked and 3DES is not used for data, after any 3DES PIN key
     * has passed validation.
     */
    public static final String SUCCESS                          = "SUCCESS";
    
    /**
     * Returned after the data encryption was switched to contingency because both data checks
     * failed.
     */
    public static final String SUCCESS_CRIPTOGRAFIA_CONTINGENCIA= "SUCCESS_CRIPTOGRAFIA_CONTINGENCIA";
    
    public static final String NOT_REQUIRED                     = "NOT_REQUIRED";

    public static final String NO_PINPAD                        = "NO_PINPAD";
    
    public static final String ERROR                            = "ERROR";
    
    public MicVerificacaoCriptografia3DES()
    {
        super();
    }

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
    {
        // Stays false without an integration input, because only that input carries the
        // multi-terminal flag.
        boolean multiTerminal = false;
        
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        boolean delivery;
        
        if (entradaIntegracao != null)
        {
            multiTerminal = entradaIntegracao.isMultiTerminal();
            // The origin comes from the integration input when there is one, otherwise from
            // EntradaApiTefC, which must then be non-null.
            delivery = (entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE);
        }
        else
        {
            delivery = (entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE);
        }
        
        // A criptografia não é utilizada em integração multi-terminal ou pedido por fone
        if (multiTerminal || delivery)
        {
            return NOT_REQUIRED;
        }

        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();        
        
        // The table is fetched only when an output already exists; otherwise it stays null and the
        // method ends in ERROR once the pinpad check has passed.
        TabelaCriptografia tabelaCriptografia = null;
        
        if(saida != null)
        {
            tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
        }
        
        // The pinpad check comes before the table check, so a missing pinpad gives NO_PINPAD even
        // when the table is absent.
        PinEMV pinpad = tryGetPin();
        if(pinpad == null)
        {
            return NO_PINPAD;
        }    
  
        if(tabelaCriptografia != null)
        {
            // Each flag is true only when the main record exists and its algorithm equals
            // ALGORITMO_3DES.
            boolean utiliza3DESDados = (tabelaCriptografia.getCriptografiaDadosPrincipal() != null) && (tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == RegistroCriptografia.ALGORITMO_3DES);  
            boolean utiliza3DESSenha = (tabelaCriptografia.getCriptografiaSenhaPrincipal() != null) && (tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == RegistroCriptografia.ALGORITMO_3DES);            

            logger.info("derivedExecute :: utiliza3DESSenha: "+utiliza3DESSenha);
            logger.info("derivedExecute :: utiliza3DESDados: "+utiliza3DESDados);

            //Para caso o Pinpad "compartilhado" não utilizado, desconsideramos o tratamento da criptografia 3DES
            if((utiliza3DESSenha || utiliza3DESDados) && !(pinpad instanceof BibliotecaPinpad))
            {
                // NO_PINPAD is returned here even though a pinpad was found.
                logger.info("Biblioteca compartilhada não utilizada, ignorando o tratamento de suporte da criptografia 3DES");
                return NO_PINPAD;
            }
            
            boolean tripleDESOk = false;
            if(utiliza3DESDados)
            {
                try
                {
                    ChavesCriptografiaUtil.validatePinpadKey(logger, dados.getPerifericos(), tabelaCriptografia, CryptoKeyType.DATA);
                    tripleDESOk = true;
                }
                catch(ExcecaoPerifericos excecaoPerifericos)
                {
                    logger.warn("Nao foi possivel validar chaves do pin: " + excecaoPerifericos.getMessage());
                    logger.debug("Tentando utilizar método alternativo");
                    try
                    {
                        // The cast cannot fail, because the earlier check already returned for any
                        // other pinpad type whenever 3DES data was in use.
                        BibliotecaPinpad pinCompartilhado = (BibliotecaPinpad) pinpad;
                        // Encrypts a fixed 16-character ASCII buffer with the main data record's
                        // master key index and working key, and completing without an exception is
                        // taken as 3DES support.
                        pinCompartilhado.encryptBuffer(1, tabelaCriptografia.getCriptografiaDadosPrincipal().getIndiceMasterKey(), tabelaCriptografia.getCriptografiaDadosPrincipal().getWorkingKey(), StringUtil.asciiToByteArray("1234567890123456"), null);
                        tripleDESOk = true;
                    }
                    catch(ExcecaoPerifericos excecaoAlternativa)
                    {
                        logger.warn("Erro ao tentar 3DES, índice: " + tabelaCriptografia.getCriptografiaDadosPrincipal().getIndiceMasterKey() + ". Desc: " + excecaoAlternativa.getMessage());
                    }
                }

                if(!tripleDESOk)
                {
                    // Returns at once, so the PIN key is not checked on the contingency path.
                    CriptografiaUtil.utilizaCriptografiaContingenciaDados(tabelaCriptografia, logger);
                    return SUCCESS_CRIPTOGRAFIA_CONTINGENCIA;
                }
                else
                {
                    logger.debug("Criptografia 3DES suportada pelo Pinpad");
                }
            }
            else
            {
                logger.debug("3DES não utilizado para criptografia de dados");
            }

            if(utiliza3DESSenha)
            {
                try
                {
                    // Unlike the data key, the PIN key has no fallback, so a failure here ends in
                    // ERROR.
                    ChavesCriptografiaUtil.validatePinpadKey(logger, dados.getPerifericos(), tabelaCriptografia, CryptoKeyType.PIN);
                }
                catch(ExcecaoPerifericos excecaoPerifericos)
                {
                    logger.error("Nao foi possivel abrir o periferico para pesquisar a chave K3 de dados: " + excecaoPerifericos.getMessage());
                    return ERROR;
                }
            }
            else
            {
                logger.debug("3DES não utilizado para criptografia de dados");
            }

            // tripleDESOk is true only when 3DES data encryption was in use and verified;
            // otherwise the plain SUCCESS is returned.
            return tripleDESOk ? SUCCESS_3DES : SUCCESS;
        }
        else
        {
            if(Contexto.getContexto().getSaidaApiTefC() != null)
            {
                // Return code 20 is written only when an output exists; without one, only ERROR
                // reports the missing table.
                Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
            }
            
            logger.error("Tabela de criptografia não carregada para tentativa de uso de cripto 3DES");
            return ERROR;
        }
    }    
}
