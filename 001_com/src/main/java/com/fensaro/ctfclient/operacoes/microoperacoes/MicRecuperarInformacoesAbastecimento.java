/*
 * Fetches the result of a fuel pump preset from the Fusion controller for the card in use. When
 * fueling is complete, it copies the product, litres, unit price and authorization code into the
 * input data. execute shows a waiting title, hashes the card PAN with SHA-256 and uses that hash
 * as the key for the status query. A successful query with status 4 yields SUCCESS, and any other
 * status shows a matching message and yields USER_CANCEL. A failed or throwing query sets
 * integration error 5393 and yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IConvenioCombustivelShell;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.StatusPresetFusion;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicRecuperarInformacoesAbastecimento {

	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	
	private Logger logger = CTFClientLogger.getCTFClient();
	
	public String execute(IConvenioCombustivelShell dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
		
		perifericos.imprimeDisplay(displayModel);
				
		ControladorFusion fusion = ControladorFusion.getInstancia();
		
		// This hash is both the Fusion query key and, in case 4, the value stored on the data.
		String hashCartao = CriptografiaUtil.gerarHash(dados.getCartao().getPAN(), "SHA-256");

		StatusPresetFusion statusPreset = null;
		
		// Any exception is printed and swallowed, leaving statusPreset null, which leads to the
		// connection error path below.
		try {
		
			statusPreset = fusion.statusPreset(hashCartao);
		
		} catch (Exception e) {
		
			e.printStackTrace();
		}
				
		// The preset status is inspected only when a status was returned with result 0; every
		// other case falls to the Fusion error below.
		if((statusPreset != null) && (statusPreset.getResultado() == 0)) {
			
			// Mensagem de erro padrão
			
			String mensagemErro = inter.getMessage(MessageEnum.RECINFABA_ERROR_DEFAULT);
			
			// Statuses 1 to 3 and unknown values only choose the message shown; only status 4
			// returns from inside the switch.
			switch (statusPreset.getStatusPreset()) {
			case 1:

				// retornar mensagem correspondente
				
				logger.log(Level.ERROR, "Abastecimento ainda não realizado");
				
				mensagemErro = inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO);
				
				break;
				
			case 2:
				
				// retornar mensagem correspondente
				
				logger.log(Level.ERROR, "Autorização em abastecimento");
				
				mensagemErro = inter.getMessage(MessageEnum.RECINFABA_ERROR_ABASTECENDO);
				
				break;
				
			case 3:
				
				// Retornar mensagem correspondente a bomba bloqueada

				logger.log(Level.ERROR, "Bomba bloqueada");
				
				mensagemErro = inter.getMessage(MessageEnum.RECINFABA_ERROR_BLOQUEADO);
				
				break;
				
			case 4:

				/*
				 * Recuperação das informações associadas ao abastecimento concluído
				 */
				
				ProdutoConvenioCombustivel produto = new ProdutoConvenioCombustivel();
				
				produto.setCodigo(statusPreset.getCodigoProduto());
				
				// The product list holds a single entry that carries only the product code from
				// the preset.
				List listProdutoConvenioCombustivel = new ArrayList();
				listProdutoConvenioCombustivel.add(produto);
					
				dados.setListProdutoConvenioCombustivel(listProdutoConvenioCombustivel);
	       
				// Litres come from the preset's final volume.
				dados.setLitros(statusPreset.getVolumeFinal());
				
				dados.setPrecoUnitarioLitroCombustivel(statusPreset.getPrecoUnitario());
				
				dados.setHashCartao(hashCartao);
				
				dados.setCodigoAutorizacaoFusion(statusPreset.getCodigoAutorizacaoFusion());
				
				return SUCCESS;
				
			default:

				// mantém a mensagem de erro padrão

				logger.log(Level.ERROR, "Retorno do status do preset não esperado: [" + statusPreset.getStatusPreset() + "]");

				break;
				
			}
						
			// Reached for every status except 4: the chosen message replaces the waiting screen
			// and is shown through confirmaDado before USER_CANCEL is returned.
			displayModel = new LayoutDisplay(mensagemErro);
			
			perifericos.confirmaDado(displayModel);
				
			return USER_CANCEL;
			
		}
			
		// Erro de conexão Fusion

		if (statusPreset != null) {
			
			logger.log(Level.ERROR, "Erro ao tentar recuperar as informações do abastecimento, código: " + statusPreset.getResultado());
			
		}
		
		// A thrown exception and a non-zero result code both map to this same 5393 error.
		dados.setErroIntegracao(new CodigoErroIntegracao(5393, "ERRO CONEXAO FUSION"));
			
		return ERROR;
	}
}
