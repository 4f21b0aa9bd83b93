/*
 * Queries the Fusion controller for fuel presets and shows each pump's status and dispensed volume
 * until the user confirms. A title is shown first, then listarPresets is called. An exception, a
 * null result or a nonzero result code records an ERRO_CONEXAO_FUSION integration error and
 * returns ERROR. Otherwise one line is built per preset, or a no-information line for an empty
 * list, and SUCCESS is returned after confirmation.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.DadosListaPreset;
import com.fensaro.ctfclient.tools.devices.fusion.Preset;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Exibe o status das bombas de combustível e aguarda confirmação
 *
 */
public class MicExibeStatusBombasCombustivel {
	
	/**
	 * Result codes returned by execute.
	 */
	public static String SUCCESS = "SUCCESS";
	public static String ERROR   = "ERROR";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Status texts looked up by status code minus one: code 1 gives AUTORIZADO and code 4 gives
	 * PRONTO.
	 */
	private String[] statusPreset = new String[] {
		"AUTORIZADO","ABASTECENDO","BLOQUEADO","PRONTO"	
	};
	
	public MicExibeStatusBombasCombustivel() {
		super();
	}
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
		
		String responseMic = null;
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();		
		// The title goes to the display before the Fusion query, so the screen is filled while
		// listarPresets runs.
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
		dados.getPerifericos().imprimeDisplay(displayModel);

		ControladorFusion fusion 		     = ControladorFusion.getInstancia();
		ControladorPerifericos perifericos   = dados.getPerifericos();
		DadosListaPreset dadosListaPreset    = null;
		
		try{
			// Any exception is turned into a null result, so it takes the same error path as a
			// failed query.
			dadosListaPreset = fusion.listarPresets();
		}catch(Exception e){
			logger.warn("Erro ao tentar ler dados da lista de predefinicoes: " + e.getMessage());
			dadosListaPreset = null;
		}
		
		// Only result code 0 is treated as success.
		if(dadosListaPreset != null && dadosListaPreset.getResultado() == 0){
			
			LayoutDisplay layoutDisplay = new LayoutDisplay(2);
			layoutDisplay.addLinha(new Linha("ANDAMENTO DO ABASTECIMENTO"));
			
			List<Preset> listPreset 	= dadosListaPreset.getListPreset();
			Iterator<Preset> itePreset 	= listPreset.iterator();
			
			DecimalFormat              format2Zeros =  new DecimalFormat("00");
			DecimalFormat			   formatVolume =  new DecimalFormat("#,##0.000");
			
			if(listPreset.size() > 0){
				while(itePreset.hasNext()){		
					Preset preset 	= itePreset.next();
					
					String status  	= "";
					
					// Status codes outside 1 to 4 leave the status text empty rather than indexing
					// past the array.
					if(preset.getStatusPreset() >=1 && preset.getStatusPreset() <= 4 )
							status = StringUtil.completaString(statusPreset[preset.getStatusPreset()-1], 11, ' ', 4);
					
					String volumeAbastecimento = "";
					
					// compareTo returns -1, 0 or 1, so only volumes above zero are shown; a null
					// or zero volume adds no volume text.
					if(preset.getVolumeAbastecido() != null &&
						   preset.getVolumeAbastecido().compareTo(new BigDecimal(0)) == 1)
						volumeAbastecimento = formatVolume.format(preset.getVolumeAbastecido()) + " L"; 
					
					// For pump id 3, status 2 and volume 12.5, the line reads "03 - " plus the
					// padded ABASTECENDO plus " 12.500 L". Digit grouping and the decimal sign
					// follow the default locale.
					String linha = format2Zeros.format(preset.getProduto().getBomba().getId()) 
							       + " - " + status   
							       + " " + volumeAbastecimento;
				   
					layoutDisplay.addLinha(new ItemMenu(linha));
				}
			}else
				layoutDisplay.addLinha(new Linha("SEM INFORMACOES DISPONIVEIS"));
			
			// apresenta resultado e para
			perifericos.confirmaDado(layoutDisplay);				
			responseMic = SUCCESS;
				
		}else{
			if(dadosListaPreset != null)
				logger.error("Erro ao ler o status das bombas, código: " + dadosListaPreset.getResultado());
			
			// Exceptions, null results and nonzero codes all record the same error; a nonzero code
			// itself is only logged.
			Contexto.getContexto().setErroIntegracao(
					new CodigoErroIntegracao
					(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION ,"ERRO CONEXAO FUSION"));
			
			responseMic = ERROR;
		}
		
		return responseMic;
	}

}
