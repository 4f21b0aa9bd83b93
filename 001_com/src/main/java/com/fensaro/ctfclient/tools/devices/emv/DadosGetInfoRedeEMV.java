/*
 * Holds a pinpad's capture-network information, taken from one of three inputs: a return code with
 * a char response, a fixed-width string through setRespostaDLL, or an Abecs parameter byte block
 * through setRespostaDLLAbecs. Both setters fill nomeRedeAdquirente, versaoAplicacao,
 * informacoesProprietarias and identificacaoSAM. redeCaptura comes only from the char[]
 * constructor. Parse failures are logged and swallowed, so fields set before the failure stay in
 * place and the rest keep their earlier values.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;

import java.util.Arrays;

/**
 * 
 * Dados de retorno com as informacoes da rede de captura do pinpad.
 * 
 */
public class DadosGetInfoRedeEMV
{
    /**
     * One logger per instance, taken from the CTFClientCore factory at construction.
     */
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(DadosGetInfoRedeEMV.class);
    public static final int AMEX      = 0x01;
    public static final int REDECARD  = 0x02;
    public static final int VISA      = 0x03;
    public static final int OUTRAS    = 0x04;
    private int retorno;
    private String resposta;
    private String redeCaptura;
    private String nomeRedeAdquirente;
    private String versaoAplicacao;
    private String informacoesProprietarias;
    private String identificacaoSAM;

    public DadosGetInfoRedeEMV() {}

    /**
     * The chars are copied into resposta. redeCaptura takes the first two chars only when the
     * response is longer than two, so "03A1" gives "03" while "03" leaves it null. A null array
     * throws NullPointerException.
     */
    public DadosGetInfoRedeEMV(int retorno, char[] resposta)
    {
        this.retorno = retorno;
        this.resposta = new String(resposta);
        if (this.resposta.length() > 2)
            redeCaptura = this.resposta.substring(0, 2);
    }

    public String getRedeCaptura()
    {
        return redeCaptura;
    }

    public int getRetorno()
    {
        return retorno;
    }

    public void setRetorno(int retorno)
    {
        this.retorno = retorno;
    }

    public void setRespostaDLLAbecs(byte[] resp)
    {
    	// resposta keeps a readable form of the bytes, e.g. {1, 2} becomes "[1, 2]". resp must be
    	// non-null, because resp.length throws on null.
    	this.resposta = Arrays.toString(resp);
        if (resp.length == 0)
        {
            // An empty block falls back to the string parser, which replaces resposta with "" and
            // fills in the blank defaults.
            setRespostaDLL("");
            return;
        }
        try
        {
        	// A fixed name padded with trailing spaces is used instead of a value read from the
        	// block.
        	nomeRedeAdquirente = "Abecs               ";
            String managerVersionTag = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MANVERS, resp);
            // A missing PP_MANVERS value leaves versaoAplicacao null instead of failing on trim.
            if (managerVersionTag != null)
            	versaoAplicacao = managerVersionTag.trim();
            else
            	versaoAplicacao = null;
            // %7s right-aligns the value to at least seven characters, e.g. "1.0" becomes "
            // 1.0"; longer values are kept whole.
            informacoesProprietarias = String.format("%7s", ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SPECVER, resp));
            identificacaoSAM = "";
        }
        catch (Throwable t)
        {
            logger.error("Não foi possivel montar DadosGetInfoRedeEMV: " + t.getMessage());
        }
    }
    
    public String getRespostaDLL()
    {
        return resposta;
    }

    public void setRespostaDLL(String resposta)
    {
        this.resposta = resposta;
        try
        {
        	// The check uses the parameter, so a null resposta throws NullPointerException inside
        	// the try and is only logged.
        	if (resposta.length() == 0)
        	{
                logger.warn("Pinpad não possui aplicacao da rede informada, ignorando...");
        		// Only the local parameter is replaced, so the field keeps "". The parsed fields
        		// get a blank record whose SAM length is "00", which makes identificacaoSAM "".
        		resposta = "                                        00";
        	}
        	// Fixed layout: chars 0-20 hold the name, 20-33 the version and 33-40 the proprietary
        	// info.
        	nomeRedeAdquirente = resposta.substring(0, 20);
        	versaoAplicacao = resposta.substring(20, 33);
        	informacoesProprietarias = resposta.substring(33, 40);
        	// Chars 40-42 hold a two-digit SAM length n, followed by n chars of SAM id; e.g. "04"
        	// takes chars 42-46. A shorter string or a non-numeric length throws, is logged, and
        	// leaves the earlier fields set.
        	int tamSAM = Integer.parseInt(resposta.substring(40, 42));
        	identificacaoSAM = resposta.substring(42, 42 + tamSAM);
        }
        catch (Exception e)
        {
            logger.error("Não foi possivel montar DadosGetInfoRedeEMV: " + e.getMessage());
        }
    }

    public String getNomeRedeAdquirente()
    {
        return nomeRedeAdquirente;
    }

    public void setNomeRedeAdquirente(String nomeRedeAdquirente)
    {
        this.nomeRedeAdquirente = nomeRedeAdquirente;
    }

    public String getVersaoAplicacao()
    {
        return versaoAplicacao;
    }

    public void setVersaoAplicacao(String versaoAplicacao)
    {
        this.versaoAplicacao = versaoAplicacao;
    }

    public String getInformacoesProprietarias()
    {
        return informacoesProprietarias;
    }

    public void setInformacoesProprietarias(String informacoesProprietarias)
    {
        this.informacoesProprietarias = informacoesProprietarias;
    }

    public String getIdentificacaoSAM()
    {
        return identificacaoSAM;
    }

    public void setIdentificacaoSAM(String identificacaoSAM)
    {
        this.identificacaoSAM = identificacaoSAM;
    }

    /**
     * Prints every field, including the full raw resposta.
     */
    @Override
    public String toString()
    {
        return String.format("retorno=%s, resposta=%s, redeCaptura=%s, nomeRedeAdquirente=%s, versaoAplicacao=%s, informacoesProprietarias=%s, identificacaoSam=%s",
                             retorno, resposta, redeCaptura, nomeRedeAdquirente, versaoAplicacao,
                             informacoesProprietarias, identificacaoSAM);
    }
}
