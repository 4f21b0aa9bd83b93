/*
 * Holds the configuration a client receives from a configuration query: a version string, the
 * client host and port, a set of service endpoints, one device setting per peripheral, and three
 * feature switches. It is a plain holder with one getter and one setter per field and no checks,
 * so code that parses the reply fills it through the setters and later readers take the values
 * back out. Each field keeps Java's default until its setter runs: null for the objects and false
 * for the flags.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

import java.util.Set;

public class RespostaConsultaConfiguracao
{
    private String versaoAc; // String AN 6
    private String hostClient; // String AN 30
    private String portClient; // String AN 5
    /**
     * Kept as a Set, so two entries that ServicoCTF's equals and hashCode treat as equal collapse
     * into one. The setter stores the caller's own set, so later changes to that set show here.
     */
    private Set<ServicoCTF> ipsCTF; // String AN 500
    /**
     * Each peripheral is kept as a ConfPeriferico object rather than the raw number noted beside
     * it, so any mapping from that number is done before the setter is called.
     */
    private ConfPeriferico teclado; // Int 1: 0-inativo, 1-ativo,2-CSIx00 teclado,3-CSIX00 keypin,4-CSI800 teclado lateral,5-CSI stm32 Teclado
    private ConfPeriferico displayOperador; // Int 1: 0-inativo, 1-ativo (para STM32)
    private ConfPeriferico displayCliente; // Int 1: 0-inativo, 1-ativo, 2-ativo de acordo com o teclado, 3-CSI800 keypin
    private ConfPeriferico leitorCartao; // Int 1: 0-inativo,1-interno (van-x2),2-CSI sense(x00),3-CSIA920,4-CSI X990,5-CSI500LE,6-CSI STM32 (mk6xx)
    private ConfPeriferico pinPad; // Int 1: 0-inativo,1-interno(CSI PPC920),2-CSIX00,3-CSI STM32 (sk600,sk800)
    private ConfPeriferico leitorDocumento; // Int 1: Ativo / Inativo
    private ConfPeriferico scanner; // Int 1: Ativo / Inativo
    /**
     * The three flags below are booleans, so each two-state field noted beside it is held as true
     * or false, and a flag that was never set reads as false.
     */
    private boolean integracaoCriptografada; // Int 1: Criptografado / Não Criptografado
    private boolean capturaCmc7; // Int 1: Ativado / Desativado
    private boolean creditoCelularHabilitado; // Int 1: Ativado / Desativado

    public ConfPeriferico getDisplayCliente()
    {
        return displayCliente;
    }

    public void setDisplayCliente(ConfPeriferico displayCliente)
    {
        this.displayCliente = displayCliente;
    }

    public ConfPeriferico getDisplayOperador()
    {
        return displayOperador;
    }

    public void setDisplayOperador(ConfPeriferico displayOperador)
    {
        this.displayOperador = displayOperador;
    }

    public String getHostClient()
    {
        return hostClient;
    }

    public void setHostClient(String hostClient)
    {
        this.hostClient = hostClient;
    }

    /**
     * Returns the stored set itself, not a copy, so a caller that adds or removes entries alters
     * this response.
     */
    public Set<ServicoCTF> getIpsCTF()
    {
        return ipsCTF;
    }

    public void setIpsCTF(Set<ServicoCTF> ipsCTF)
    {
        this.ipsCTF = ipsCTF;
    }

    public ConfPeriferico getLeitorCartao()
    {
        return leitorCartao;
    }

    public void setLeitorCartao(ConfPeriferico leitorCartao)
    {
        this.leitorCartao = leitorCartao;
    }

    public ConfPeriferico getLeitorDocumento()
    {
        return leitorDocumento;
    }

    public void setLeitorDocumento(ConfPeriferico leitorDocumento)
    {
        this.leitorDocumento = leitorDocumento;
    }

    public ConfPeriferico getPinPad()
    {
        return pinPad;
    }

    public void setPinPad(ConfPeriferico pinPad)
    {
        this.pinPad = pinPad;
    }

    public String getPortClient()
    {
        return portClient;
    }

    public void setPortClient(String portClient)
    {
        this.portClient = portClient;
    }

    public ConfPeriferico getTeclado()
    {
        return teclado;
    }

    public void setTeclado(ConfPeriferico teclado)
    {
        this.teclado = teclado;
    }

    public String getVersaoAc()
    {
        return versaoAc;
    }

    public void setVersaoAc(String versaoAc)
    {
        this.versaoAc = versaoAc;
    }

    public ConfPeriferico getScanner()
    {
        return scanner;
    }

    public void setScanner(ConfPeriferico scanner)
    {
        this.scanner = scanner;
    }
    
    /**
     * True when the integration is marked as encrypted; false both when the reply said otherwise
     * and when the setter was never called.
     */
    public boolean isIntegracaoCriptografada()
    {
        return integracaoCriptografada;
    }

    public void setIntegracaoCriptografada(boolean integracaoCriptografada)
    {
        this.integracaoCriptografada = integracaoCriptografada;
    }

    public boolean isCapturaCmc7()
    {
        return capturaCmc7;
    }
    
    public void setCapturaCmc7(boolean capturaCmc7)
    {
        this.capturaCmc7 = capturaCmc7;
    }

    public boolean isCreditoCelularHabilitado()
    {
        return creditoCelularHabilitado;
    }

    public void setCreditoCelularHabilitado(boolean creditoCelularHabilitado)
    {
        this.creditoCelularHabilitado = creditoCelularHabilitado;
    }

}
