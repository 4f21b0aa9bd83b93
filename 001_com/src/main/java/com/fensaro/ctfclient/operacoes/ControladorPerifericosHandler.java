/*
 * Declares the peripheral-control contract and leaves every device operation abstract: accessors
 * for card reader, document reader, scanner, pinpad, keyboard and display, plus display and menu
 * printing, data capture and resource release. Its only concrete code is a logging constructor and
 * a family of synchronized capturaDado overloads. Each overload fills default arguments and
 * funnels into one protected abstract twelve-argument capturaDado, so a subclass implements
 * capture once and inherits every convenience signature. The overloads lock on the instance, so
 * concurrent captures through them on one controller run one at a time.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Display;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public abstract class ControladorPerifericosHandler {
    
    public static int NO_LINES_PRINTED = 0;

    /**
     * Does nothing and skips the logger lookup, for subclasses that build themselves without the
     * peripheral arguments.
     */
    public ControladorPerifericosHandler() {
    }

    /**
     * Only gets a logger from CTFClientCore's factory, keyed by the Periferico class, and writes
     * one info line. None of the three arguments is stored here, so a subclass that needs them has
     * to keep them itself.
     */
    public ControladorPerifericosHandler(ControladorPerifericos controladorPerifericos, ConfiguracaoPerifericos cfgPerifericos, boolean integracaoTranslator) throws ExcecaoNaoLocal {
        MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
        logger.info("Instanciando controlador de perifericos...");
    }
    
    public abstract ILeitorCartaoHandler getLeitorCartao() throws ExcecaoPerifericos;
    
    public abstract LeitorDocumento getLeitorDocumento() throws ExcecaoPerifericos;
    
    public abstract Scanner getScanner() throws ExcecaoPerifericos;
    
    public abstract PinEMV getPinpad() throws ExcecaoPerifericos;
    
    /**
     * Protected like getDisplay, so only subclasses and this package can reach the keyboard
     * directly; outside callers go through the capture and print methods.
     */
    protected abstract Teclado getTeclado() throws ExcecaoPerifericos;
    
    public abstract EventoDispositivoEntrada confirmaDado(LayoutDisplay layout) throws ExcecaoNaoLocal;
    
    protected abstract Display getDisplay() throws ExcecaoPerifericos;
    
    public abstract LayoutDisplay getUltimoDisplay();

	public abstract int imprimeDisplay(LayoutDisplay layout) throws ExcecaoNaoLocal;

	public abstract void printPNG(String typeQrCode, String primaryMessage, String secondMessage, byte[] imageContent) throws ExcecaoNaoLocal;
	
	public abstract void imprimeComDelayNaoBlocante(LayoutDisplay layout) throws ExcecaoNaoLocal;
	
	/**
	 * Expands to capturaDado(layout, campo, -1, 1, {"ENTRA","VOLTA"}, 0, true, true, "", false,
	 * {1L}, false), the base set of defaults the other overloads vary. Both arrays are built fresh
	 * on each call, so an implementation that changes them affects no other call.
	 */
	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo) throws ExcecaoNaoLocal {
		String[] teclas = {"ENTRA", "VOLTA"};
		return capturaDado(layout, campo, -1, 1, teclas, 0, true, true, "", false, new long[] {1L}, false);
	}

	/**
	 * Same defaults, but valorInicial takes the place of the empty initial text.
	 */
	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, String valorInicial) throws ExcecaoNaoLocal {
    	String[] teclas = {"ENTRA", "VOLTA"};
    	return capturaDado(layout, campo, -1, 1, teclas, 0, true, true, valorInicial, false, new long[] {1L}, false);
    }
    
    /**
     * autoSkip comes before campo so this signature differs from the boolean overloads that
     * follow; only the autoskip flag changes from the defaults.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, boolean autoSkip, ConstantesApiAc.TipoCampo campo) throws ExcecaoNaoLocal {
    	String[] teclas = {"ENTRA", "VOLTA"};
    	return capturaDado(layout, campo, -1, 1, teclas, 0, true, true, "", autoSkip, new long[] {1L}, false);
    }
    
    /**
     * tamanhoMaxEdicao replaces the -1 maximum edit length; everything else keeps the defaults.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, int tamanhoMaxEdicao) throws ExcecaoNaoLocal {
		String[] teclas = {"ENTRA", "VOLTA"};
		return capturaDado(layout, campo, tamanhoMaxEdicao, 1, teclas, 0, true, true, "", false, new long[] {1L}, false);
	}
    
    /**
     * Sets both the initial text and the leading-zero flag, which otherwise default to "" and
     * true.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, String valorInicial, boolean aceitaZeroEsquerda) throws ExcecaoNaoLocal {
    	String[] teclas = {"ENTRA", "VOLTA"};
    	return capturaDado(layout, campo, -1, 1, teclas, 0, true, aceitaZeroEsquerda, valorInicial, false, new long[] {1L}, false);
    }
    
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, boolean aceitaZeroEsquerda) throws ExcecaoNaoLocal {
    	String[] teclas = {"ENTRA", "VOLTA"};
    	return capturaDado(layout, campo, -1, 1, teclas, 0, true, aceitaZeroEsquerda, "", false, new long[] {1L}, false);
    }
    
    /**
     * addController is passed as the last flag, the one the abstract method names
     * addPermitirZerarPinpad; every overload without this argument passes false there.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, boolean aceitaZeroEsquerda, boolean addController) throws ExcecaoNaoLocal {
		String[] teclas = {"ENTRA", "VOLTA"};
		return capturaDado(layout, campo, -1, 1, teclas, 0, true, aceitaZeroEsquerda, "", false, new long[] {1L}, addController);
	}
        
    /**
     * modo replaces the default mode 1, and addController again feeds the last flag.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, int modo, boolean aceitaZeroEsquerda, boolean addController) throws ExcecaoNaoLocal {
		String[] teclas = {"ENTRA", "VOLTA"};
		return capturaDado(layout, campo, -1, modo, teclas, 0, true, aceitaZeroEsquerda, "", false, new long[] {1L}, addController);
	}
        
    /**
     * quebraLinha is passed in the pulaUltimaLinha slot, and colunaEdicao replaces the default
     * column 0.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, int modo, boolean quebraLinha, int colunaEdicao, boolean aceitaZeroEsquerda) throws ExcecaoNaoLocal {
		String[] teclas = {"ENTRA", "VOLTA"};
		return capturaDado(layout, campo, -1, modo, teclas, colunaEdicao, quebraLinha, aceitaZeroEsquerda, "", false, new long[] {1L}, false);
	}
	
	/**
	 * Like the previous overload, with valorDefault passed as the initial example text.
	 */
	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, int modo, boolean quebraLinha, int colunaEdicao, boolean aceitaZeroEsquerda,
		String valorDefault) throws ExcecaoNaoLocal {
		String[] teclas = {"ENTRA", "VOLTA"};
		return capturaDado(layout, campo, -1, modo, teclas, colunaEdicao, quebraLinha, aceitaZeroEsquerda, valorDefault, false, new long[] {1L}, false);
	}

    /**
     * Same as the column overload above but the mode stays fixed at 1.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, boolean quebraLinha, int colunaEdicao, boolean aceitaZeroEsquerda) throws ExcecaoNaoLocal {
    	String[] teclas = {"ENTRA", "VOLTA"};
    	return capturaDado(layout, campo, -1, 1, teclas, colunaEdicao, quebraLinha, aceitaZeroEsquerda, "", false, new long[] {1L}, false);
    }
    
    /**
     * The caller's perifericos array is handed on as is instead of the default {1L}.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, boolean aceitaZeroEsquerda, long[] perifericos) throws ExcecaoNaoLocal {
    	String[] teclas = {"ENTRA", "VOLTA"};
    	return capturaDado(layout, campo, -1, 1, teclas, 0, true, aceitaZeroEsquerda, "", false, perifericos, false);
    }
    
    /**
     * msgValorZerado is passed in the same position as the initial example text,
     * textoExemploInicial.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, boolean aceitaZeroEsquerda,
            String msgValorZerado, long[] perifericos) throws ExcecaoNaoLocal {
		String[] teclas = {"ENTRA", "VOLTA"};
		return capturaDado(layout, campo, -1, 1, teclas, 0, true, aceitaZeroEsquerda, msgValorZerado, false, perifericos, false);
	}
        
    /**
     * Note the order colunaEdicao then quebraLinha, the reverse of the modo overloads; the values
     * still land in the colunaEdicao and pulaUltimaLinha slots.
     */
    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, boolean aceitaZeroEsquerda, int colunaEdicao, boolean quebraLinha, String msgValorZerado)
        throws ExcecaoNaoLocal {
	    String[] teclas = {"ENTRA", "VOLTA"};
	    return capturaDado(layout, campo, -1, 1, teclas, colunaEdicao, quebraLinha, aceitaZeroEsquerda, msgValorZerado, false, new long[] {1L}, false);
	}

    /**
     * The only overload that passes mode 0; every other one passes 1 or the caller's modo.
     */
    public synchronized EventoDispositivoEntrada captureDataAlignedLeft(final LayoutDisplay layout, final ConstantesApiAc.TipoCampo campo, final String valorInicial) throws ExcecaoNaoLocal {
        final String[] teclas = {"ENTRA", "VOLTA"};
        return capturaDado(layout, campo, -1, 0, teclas, 0, true, true, valorInicial, false, new long[] {1L}, false);
    }
    
    /**
     * Not synchronized itself: the public overloads hold the instance lock while calling it, but a
     * subclass calling it directly does not.
     */
    protected abstract EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, int tamMaxEdicao, int modo,
            String[] arrayFim, int colunaEdicao, boolean pulaUltimaLinha, boolean aceitaZEE, String textoExemploInicial, boolean autoskip, long[] perifericos, boolean addPermitirZerarPinpad) throws ExcecaoNaoLocal;
    
    public abstract EventoDispositivoEntrada capturaPOSTef(LayoutDisplay layout) throws ExcecaoNaoLocal;

	public abstract int imprimeMenu(LayoutMenu menu) throws ExcecaoNaoLocal;

	public abstract EventoTeclado imprimeMenu(LayoutMenu menu, String[] textoAcaoEspera, ConstantesApiAc.TipoCampo campoEspera) throws ExcecaoNaoLocal;

	public abstract int exibeMenuCancelamento() throws ExcecaoNaoLocal;

	public abstract void limpaDisplay() throws ExcecaoNaoLocal;

	public abstract void liberarRecursos() throws ExcecaoPerifericos;
    
    public abstract void liberarRecursos(boolean addEstenderTempoRemocaoCartao) throws ExcecaoPerifericos;
    
    public abstract void liberarRecursosPinCartao() throws ExcecaoPerifericos;

	public abstract boolean perifericoCarregado(String tipo);
	
	public abstract void eventoPOSTef(EventoDispositivoEntrada evento);
	
	public abstract void configTerminalInterno(boolean addConfigTerminalInterno);
}
