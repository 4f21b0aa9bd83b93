/*
 * Fills in every abstract operation of the peripheral handler with an inert body. Getters and
 * capture methods return null, int-returning print and menu methods return 0, perifericoCarregado
 * returns false, and void methods do nothing. Construction only forwards to the base constructor,
 * which writes its log line. Because the twelve-argument capturaDado returns null, every inherited
 * capturaDado overload also returns null to its caller.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Display;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public class ControladorPerifericosTranslator extends ControladorPerifericosHandler{

	/**
	 * Passes all three arguments up; the base constructor only logs, so nothing is kept on this
	 * instance.
	 */
	public ControladorPerifericosTranslator(ControladorPerifericos controladorPerifericos, ConfiguracaoPerifericos cfgPerifericos, boolean integracaoTranslator) throws ExcecaoNaoLocal {
		super(controladorPerifericos, cfgPerifericos, integracaoTranslator);
	}
	
	/**
	 * Returns null, so callers of this and the other device getters here must handle a null
	 * device.
	 */
	@Override
	public ILeitorCartaoHandler getLeitorCartao() throws ExcecaoPerifericos {
		return null;
	}
	
	@Override
	public LeitorDocumento getLeitorDocumento() throws ExcecaoPerifericos {
		return null;
	}
	
	@Override
	public Scanner getScanner() throws ExcecaoPerifericos {
		return null;
	}
	
	@Override
	public PinEMV getPinpad() throws ExcecaoPerifericos {
		return null;
	}

	@Override
	protected Teclado getTeclado() throws ExcecaoPerifericos {
		return null;
	}

	@Override
	public EventoDispositivoEntrada confirmaDado(LayoutDisplay layout) throws ExcecaoNaoLocal {
		return null;
	}

	@Override
	protected Display getDisplay() throws ExcecaoPerifericos {
		return null;
	}

	@Override
	public LayoutDisplay getUltimoDisplay() {
		return null;
	}

	/**
	 * Returns 0 without printing anything.
	 */
	@Override
	public int imprimeDisplay(LayoutDisplay layout) throws ExcecaoNaoLocal {
		return 0;
	}

	@Override
	public void printPNG(String typeQrCode, String primaryMessage, String secondMessage, byte[] imageContent) throws ExcecaoNaoLocal{
	}

    @Override
    public void imprimeComDelayNaoBlocante(final LayoutDisplay layout) throws ExcecaoNaoLocal {
    }

    /**
     * The last parameter is named senha here but receives the value the base class calls
     * addPermitirZerarPinpad. No argument is read and the result is null.
     */
    @Override
    protected EventoDispositivoEntrada capturaDado(LayoutDisplay layout, ConstantesApiAc.TipoCampo campo, int tamMaxEdicao,
            int modo, String[] arrayFim, int colunaEdicao, boolean pulaUltimaLinha, boolean aceitaZEE, String textoExemploInicial,
            boolean autoskip, long[] perifericos, boolean senha) throws ExcecaoNaoLocal {
        
        return null;
    }

    @Override
    public int imprimeMenu(LayoutMenu menu) throws ExcecaoNaoLocal {
        return 0;
    }

    @Override
    public EventoTeclado imprimeMenu(LayoutMenu menu, String[] textoAcaoEspera, ConstantesApiAc.TipoCampo campoEspera) throws ExcecaoNaoLocal {
        return null;
    }

    /**
     * Returns 0 without showing any menu.
     */
    @Override
    public int exibeMenuCancelamento() throws ExcecaoNaoLocal {
        return 0;
    }

    @Override
    public void limpaDisplay() throws ExcecaoNaoLocal {
    }

    @Override
    public void liberarRecursos() throws ExcecaoPerifericos {
    }

    @Override
    public void liberarRecursos(boolean addEstenderTempoRemocaoCartao) throws ExcecaoPerifericos {
    }

    @Override
    public void liberarRecursosPinCartao() throws ExcecaoPerifericos {
    }

    @Override
    public boolean perifericoCarregado(String tipo) {
        return false;
    }

	@Override
	public EventoDispositivoEntrada capturaPOSTef(LayoutDisplay layout) throws ExcecaoNaoLocal {
		return null;
	}

	@Override
	public void eventoPOSTef(EventoDispositivoEntrada evento) {
		
	}


    @Override
    public void configTerminalInterno(boolean addConfigTerminalInterno) {				
	}

}
