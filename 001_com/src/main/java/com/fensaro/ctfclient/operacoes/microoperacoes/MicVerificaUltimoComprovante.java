package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Finds the highest-numbered receipt file and moves it into slot 1. The automation can then fetch
 * it through operation F7.
 */
public class MicVerificaUltimoComprovante extends MicAbstractBase
{

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    
    public MicVerificaUltimoComprovante()
    {
    }
    
    /**
     * Essa op consiste em:
     * 1 - procurar cupom n+1: enquanto existir procurar o seguinte ...
     * 2 - copiar cupom n para cupom 1
     * 3 - Enviar retorno 0 para aplicacao de automacao ser informada do sucesso com a op F7
     */
    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
    {
        IdentTerminal identTerminal = getIdentTerminal();
        
        // The establishment loses its first character, then the store, a dot and the terminal are
        // appended. Example: establishment "0123", store "45", terminal "6" gives "12345.6" plus a separator.
        String path = identTerminal.getEstabelecimento().substring(1) + identTerminal.getLoja() + "." + identTerminal.getTerminal() + File.separator;
        if(ControladorConfCTFClient.getDiretorioTrabalho() != null)
        {
            // The working directory is concatenated as it is, so it must end with a separator.
            path = ControladorConfCTFClient.getDiretorioTrabalho() + path;
        }
        
        String cupom3Atual = null;
        String cupom3Proximo = null;
        boolean ultimoCupom = false;
        
        int numTrans = 1;
        
        logger.info("Iniciando busca por cupons");
        // Receipt files are scanned upward from 1. The first missing number ends the scan, and the
        // number before it is taken as the last receipt.
        while(!ultimoCupom)
        {
            // Buscando cupom atual
            cupom3Atual = path + "CUPOMCTF.3" + StringUtil.completaString(numTrans + "", 2, '0', 3);
            File fileCupom3Atual = new File(cupom3Atual);
            
            // Se o cupom atual não existe já é erro
            if(!fileCupom3Atual.exists())
            {
                logger.error("Cupom ".concat(cupom3Atual).concat(" não encontrado!"));
                return ERROR;
            }            
            
            logger.info("Cupom ".concat(cupom3Atual).concat(" encontrado!"));
            
            cupom3Proximo = path + "CUPOMCTF.3" + StringUtil.completaString(numTrans+1 + "", 2, '0', 3);
            File fileCupom3Proximo = new File(cupom3Proximo);
            
            // Se o cupom próximo existe incrementar variável e procurar próximo
            if(fileCupom3Proximo.exists())
            {
                numTrans++;
            }
            // Se não possui mais cupons preenche dados do último
            else
            {
                // With a single receipt nothing is copied, but the answer is still filled in.
                if (numTrans > 1)
                {
                    // Copiando o ultimo cupom para o cupom 1
                    String cupom = path + "CUPOMCTF.3" + StringUtil.completaString("1", 2, '0', 3);
                    File fileCupom = new File(cupom);
                    // copiaCupom deletes the source, so this is a move. Slots between 1 and the
                    // last one are left untouched.
                    if(!copiaCupom(fileCupom3Atual, fileCupom))
                    {
                        return ERROR;
                    }
                    
                    // Cupom 4 da ultima transacao
                    String cupom4Atual = path + "CUPOMCTF.4" + StringUtil.completaString(numTrans + "", 2, '0', 3);
                    File fileCupom4Atual = new File(cupom4Atual);
                    
                    // Copiando o cupom 4 da ultima transacao para o cupom 4 de numero 1, se existir
                    String cupom4 = path + "CUPOMCTF.4" + StringUtil.completaString("1", 2, '0', 3);
                    File fileCupom4 = new File(cupom4);
                    // The type 4 receipt is optional. Without it only the type 3 receipt moves.
                    if(fileCupom4Atual.exists())
                    {
                        if(!copiaCupom(fileCupom4Atual, fileCupom4))
                        {
                            return ERROR;
                        }
                    }
                }
                
                // Preencher dados para a aplicação recuperar o crupom
                SaidaApiTefC saidaApiTefC = new SaidaApiTefC();// Essa saída é o retorno para aplicação da F7
                saidaApiTefC.setRetorno(0);
                Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
                
                EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
                entradaApiTefC.setOperacao("F7");
                Contexto.getContexto().atualizaEntradaApiTefC(entradaApiTefC);
                
                // Sinalizando loop para sair da execucao da rotina
                ultimoCupom = true;
            }                       
        }
        
        return SUCCESS;
    }
    
    /**
     * Copies one character at a time and removes the source once the copy is complete. An I/O error
     * is logged and false is returned, so the caller can report it.
     */
    private boolean copiaCupom(File cupom, File novoCupom)
    {
        try
        {
            FileReader in = new FileReader(cupom);
            
            FileWriter out = new FileWriter(novoCupom);

            int c;

            while ((c = in.read()) != -1)
            {
                out.write(c);
            }

            in.close();
            out.close();
            
            // Remove o cupom de origem, ja copiado
            if(cupom.exists())
            {
                if(!cupom.delete())
                {
                    logger.warn("Não foi possível remover o cupom: " + cupom.getAbsolutePath());
                }
            }
        }
        catch(IOException ioex) 
        {
            logger.error("Erro durante a cópia do cupom: " + ioex.getMessage());
            return false;
        }
        return true;
    }
    
}
