/*
 * Reads the receipt file of one transaction and returns its lines. The establishment, store and
 * terminal come from the integration entry in the current Contexto when both that entry exists and
 * multi-EC mode is on; otherwise they come from the loaded configuration. These values, together
 * with the working directory, the receipt type's file prefix and the transaction number, build the
 * file path. Any failure is logged and never thrown to the caller.
 */
package com.fensaro.ctfclient.integracao;

import br.com.minonia.model.constants.TipoCupom;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CupomUtil {

	

	protected static final Logger logger = LogManager.getLogger(CupomUtil.class);

	public static List<String> getCupom(TipoCupom tipoCupom, EntradaCTFClient entradaCTFClient) {

		List<String> cupom = new ArrayList<>();
		
		FileReader fr = null;
		BufferedReader br = null;
		try { 
		
			ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
			ConfCTFClient conf = Objects.requireNonNull(controladorConfCTFClient).getConfig();
	
			EntradaCTFClientCtrl entradaWS = Contexto.getContexto().getEntradaIntegracao();
			
			String estabelecimento;
			String loja;
			String terminal;
			if (entradaWS != null && conf.isMultiEC()) {
				IdentTerminal identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
				estabelecimento = identTerminal.getEstabelecimento();
				loja = identTerminal.getLoja();
				terminal = identTerminal.getTerminal();
			} else {
				estabelecimento = conf.getEstabelecimento();
				loja = conf.getLoja();
				terminal = conf.getTerminal();
			}

			String path = ControladorConfCTFClient.getDiretorioTrabalho();
			// substring(1) drops the first character of the establishment, so "E123", "L1" and
			// "T9" give the folder "123L1.T9".
			path = path + estabelecimento.substring(1) + loja + "." + terminal + File.separator + tipoCupom.getPrefixoArquivo();
			path = path + StringUtil.completaString(String.valueOf(entradaCTFClient.getNumeroTransacao()), 2, '0', 3);

			File fileCupom = new File(path);
			// A missing file leaves the list empty, so the method returns null.
			if (fileCupom.exists()) {
				fr = new FileReader(fileCupom);
				br = new BufferedReader(fr);
				for (String linha; (linha = br.readLine()) != null;) {
					cupom.add(linha);
				}
			} 
		} catch (Exception e) {
			// This also catches a null configuration controller from requireNonNull, and any lines
			// already read are kept.
			logger.error("Falha ao ler o cupom. " + e.getMessage());
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fr != null) {
					fr.close();
				}
			} catch (IOException e) {
				logger.error("Falha ao fecha arquivo do cupom. " + e.getMessage());
			}
		}

		// Callers receive null instead of an empty list.
		return cupom.isEmpty() ? null : cupom;
	}

}
