/*
 * Builds a nine-line display from the manual technical write-off data kept in the shared context
 * and shows it on the terminal. This overrides MicAbstractBase's derivedExecute and always returns
 * SUCESS. Any exception while building or showing the display is logged as a warning and
 * swallowed, so a missing value or device failure never changes the result.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

public class MicTempExibeBaixaTecnicaManual extends MicAbstractBase {

		//Estados da Micro-Operacao
		public static final String SUCESS = "SUCESS";

		@Override
		public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
			ControladorPerifericos perifericos = dados.getPerifericos();
			// If the context holds no write-off data, the first getter below throws inside the
			// try. That is caught and logged, and the method still returns SUCESS.
			DadosBaixaTecnicaManual dadoBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();
			//Inicio - Exibi Display
			try {
				LayoutDisplay displayModel = new LayoutDisplay();
				displayModel.setTipo(2);
				displayModel.setDelay(9000);
				displayModel.addLinha(new Linha("Numero da OS: " + dadoBaixaTecnicaManual.getNumeroOS()));
				displayModel.addLinha(new Linha("Id. Tecnico: " + dadoBaixaTecnicaManual.getIdentificacaoTecnico()));
				displayModel.addLinha(new Linha("Nome Estab.: " + dadoBaixaTecnicaManual.getNomeEstabelecimento()));
				displayModel.addLinha(new Linha("End. Estab.: " + dadoBaixaTecnicaManual.getEnderecoEstabelecimento()));
				displayModel.addLinha(new Linha("Tel. Estab.: " + dadoBaixaTecnicaManual.getTelefoneEstabelecimento()));
				displayModel.addLinha(new Linha("Data Baixa: " + dadoBaixaTecnicaManual.getDataBaixaTecnica()));
				displayModel.addLinha(new Linha("Codigo Carga: " + dadoBaixaTecnicaManual.getCodigoCarga()));
				displayModel.addLinha(new Linha("Codigo Ocorrencia: " + dadoBaixaTecnicaManual.getCodigoOcorrencia()));
				displayModel.addLinha(new Linha("EPS: " + dadoBaixaTecnicaManual.getEPSCredenciada()));
				// Each line concatenates its label with the getter's value, so a null field is
				// shown as the text "null" rather than failing.
				perifericos.imprimeDisplay(displayModel);
			} catch (Exception excecao) {
			 // logger is not declared here, so it comes from MicAbstractBase.
			 logger.warn("Erro exibir baixa tecnica: " + excecao.getMessage());
			//Fim - Exibi Display
			}
			// Reached whether or not the display succeeded.
			return SUCESS;
		}
}
