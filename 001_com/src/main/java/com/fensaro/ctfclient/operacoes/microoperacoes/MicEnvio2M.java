/*
 * Fetches the pinpad table load "2M" and hands the tables to the caller through
 * ICargaTabelasPinpad.setConteudoTabelas. A same-day cache in CMOSPinPad is reused first;
 * otherwise one EntradaApiTefC is built and sent repeatedly while each response asks for more
 * tables, and the table fields of every response are merged into one map keyed by SubField code.
 * Each response is also stored in the shared Contexto, failed responses are retried, and
 * converteDadosTabelaPin splits each table field into records.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.SubField;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * <p><br>
 * Descrição: MicroOperação 2M : Envio de Carga de Tabelas. Nessa operação a CTFClient envia uma solicitação de Carga de Tabelas.
 * </p>
 */
public class MicEnvio2M {
	//tags:
	public static final String SUCESS = "SUCESS";
	/**
	 * execute returns SUCESS when tables were handed to the caller, from cache or from the server,
	 * and ERRO otherwise.
	 */
	public static final String ERRO = "ERRO";
	
	/**
	 * Static, so the reassignment at the start of execute changes the logger for every later use
	 * of this class, not only the current call.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(ICargaTabelasPinpad dado) throws ExcecaoNaoLocal {
		
		// Substitui o logger da classe chamadora
		logger = dado.getLoggerFactory().getLogger(CTFClientCore.class);

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dado.getPerifericos();
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENV2M_ATUALIZANDO));
		perifericos.imprimeDisplay(displayModel);
		
		// Carrega o Leitor de Cartões
		ILeitorCartaoHandler leitorCartao;
		try {		
			leitorCartao = perifericos.getLeitorCartao();
			// requireNonNull turns a missing reader into an exception, so a null reader takes the
			// same ERRO path as a failing lookup.
			Objects.requireNonNull(leitorCartao);
		}
		catch (Exception exception) {
			logger.error("Nao foi possivel carregar o leitor de cartoes: " + exception.getMessage(), exception);
			
			return ERRO;
		}
		
		// Verifica se existe cache da carga de tabelas para o dia
		try {
			// Slot 0 of CMOSPinPad holds the cache and its timestamp; the first eight characters
			// of the timestamp are read as day, month and four-digit year, and only a cache from
			// today is used. A timestamp shorter than eight characters or not parsable ends in the
			// catch below, and the load then runs normally.
			Map<String, List<String>> cacheTabelas = CMOSPinPad.getInstance().getCacheCargaTabelas(0);
			
			if (cacheTabelas != null) {							
				String timestamp = CMOSPinPad.getInstance().getTimeStamp(0);
				if (timestamp != null) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");					

					Date timestampDate = dateFormat.parse(timestamp.substring(0, 8));
					if (DateUtil.equalsData(timestampDate, new Date())) {
						logger.info("cache de tabelas valido.");

						dado.setConteudoTabelas(cacheTabelas);
						
						// A cache hit makes no server request, so an output with retorno 0 is put
						// in the context as the result of this step.
						SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
						saidaApiTefC.setRetorno(0);
						Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

						return SUCESS;
					}
				}
			}
		}
		catch (Exception e) {
			// Cache invalido: segue com a carga de tabelas normalmente
			logger.warn("nao foi possivel validar cache da carga de tabelas. " + e.getMessage());
		}

		// Desabilita o evento interno do Pinpad
		PerifericoEventHandler.setActive(false);

		EntradaApiTefC entrada = new EntradaApiTefC();
		entrada.setNumeroTransacao(0);

		ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

		// Android integration with a positive configured default uses that timeout; every other
		// case uses 15.
		if(conf.isIntegracaoAndroid() && conf.getTimeOutDefault() > 0) {
			entrada.setTimeoutCtf(conf.getTimeOutDefault());
		} else {
			entrada.setTimeoutCtf(15);
		}

		//Set do Fabricante e Modelo do Hardware
		GetInfo getInfoEMV = Contexto.getContexto().getDadosGetInfo();

		if (getInfoEMV != null) {
			entrada.setFabricantePinpad(getInfoEMV.getFabricante());
			entrada.setModeloHardware(getInfoEMV.getModeloHardware());
			entrada.setVersaoFirmwarePinpad(getInfoEMV.getVersaoFirmware());
			entrada.setVersaoEspecificacao(getInfoEMV.getVersaoEspecificao());
			entrada.setVersaoAplicacaoBasica(getInfoEMV.getVersaoAplicacao());		
			entrada.setNumeroSeriePin(getInfoEMV.getNumeroSerie());
		}

		entrada.setDataCliente(dado.getStartProcess());
		entrada.setOperacao("2M");
		
		int redeChip = leitorCartao.getRedeAdquirente();

		entrada.setCodigoRedeAdquirenteChip(redeChip);
		entrada.setCodigoRedeCargaTabelaPin("00");
		entrada.setIndiceCargaTabelaPin(0);
		
		entrada.setFlagCargaTabela(true);
		entrada.setTipoBibliotecaPinpad(1);

		try {
			// Overwrites the specification version taken from GetInfo above with the one the
			// pinpad reports; if the pinpad cannot be read, execute returns ERRO before any
			// request is sent.
			entrada.setVersaoEspecificacao(perifericos.getPinpad().getInfo().getVersaoEspecificacao());
		}
		catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.error("Erro ao ler informacoes do pinpad: " + excecaoPerifericos.getMessage());
			
			return ERRO;
		}
		
		if (conf.isMultiEC()) {
			entrada.setMultiEC(conf.isMultiEC());
			entrada.setCodigoGrupoMultiEC(conf.getCodigoGrupoMultiEC());
		}
		
		// Starts true so the loop sends at least once; each successful response sets it from its
		// own request-more-tables flag, while a failed response leaves it unchanged, so the same
		// request is sent again.
		boolean solicitacarga = true;

		Map<String, List<String>> tabelas = new HashMap<String, List<String>>();

		// Counts consecutive failures: three retries are allowed, so the fourth failure in a row
		// ends the load with ERRO, and any success resets the count to zero.
		int retries = 0;
		int maxRetries = 3;

		// Shown on the display only; it grows on successful responses, so a retry shows the same
		// number.
		int indiceCarga = 1;
		do {
			perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.ENV2M_ATUALIZANDO) + " (" + indiceCarga + ")"));
			
			SaidaApiTefC saida = dado.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
																entrada);
			// guarda a ultima saida no Contexto
			Contexto.getContexto().setSaidaApiTefC(saida);

			if (saida.getRetorno() != 0) {
				if (retries < maxRetries) {
					retries++;
					
					logger.warn("Erro na tentativa de carga de tabelas. Efetuando tentativa " + retries + " de " + maxRetries + ".");
				}
				else {
					// On giving up, the load for the card's acquirer network is marked to be
					// redone, the reader gets the error status and the context entry is updated
					// with the request as last sent.
					CMOSPinPad.getInstance().refazerCargaTabelas(redeChip);
											
					leitorCartao.setSolicitaCargaTabelas(LeitorCartao.ERRO_SOLICITA_CARGA_TABELA);
									
					Contexto.getContexto().atualizaEntradaApiTefC(entrada);

					return ERRO;
				}
			}
			else {
				retries = 0;
				
				solicitacarga = saida.isSolicitaCargaTabela();
				
				//adiciona na lista tabela1
				if (!saida.getTabela1Pin().trim().equals("")) {
					if (tabelas.containsKey(SubField.TAB1_PIN.getCode())) {
						List<String> list = tabelas.get(SubField.TAB1_PIN.getCode());
						list.addAll(converteDadosTabelaPin(saida.getTabela1Pin()));
					} else {
						tabelas.put(SubField.TAB1_PIN.getCode(), converteDadosTabelaPin(saida.getTabela1Pin()));
					}
				}

				//adiciona na lista tabela2
				if (!saida.getTabela2Pin().trim().equals("")) {
					if (tabelas.containsKey(SubField.TAB2_PIN.getCode())) {
						List<String> list = tabelas.get(SubField.TAB2_PIN.getCode());
						list.addAll(converteDadosTabelaPin(saida.getTabela2Pin()));
					} else {
						tabelas.put(SubField.TAB2_PIN.getCode(), converteDadosTabelaPin(saida.getTabela2Pin()));
					}
				}

				//adiciona na lista tabela3
				if (!saida.getTabela3Pin().trim().equals("")) {
					if (tabelas.containsKey(SubField.TAB3_PIN.getCode())) {
						List<String> list =  tabelas.get(SubField.TAB3_PIN.getCode());
						list.addAll(converteDadosTabelaPin(saida.getTabela3Pin()));					
					}
					else {
						tabelas.put(SubField.TAB3_PIN.getCode(), converteDadosTabelaPin(saida.getTabela3Pin()));						
					}
				}

				//Tabela de Pin da Segunda Leitura
				if (!saida.getTabela1PinSegundaLeitura().trim().equals("")) {
					if (tabelas.containsKey(SubField.TAB1_PIN_SEGUNDA_LEITURA.getCode())) {
						List<String> list =  tabelas.get(SubField.TAB1_PIN_SEGUNDA_LEITURA.getCode());
						list.addAll(converteDadosTabelaPin(saida.getTabela1PinSegundaLeitura()));					
					}
					else {
						tabelas.put( SubField.TAB1_PIN_SEGUNDA_LEITURA.getCode(), converteDadosTabelaPin(saida.getTabela1PinSegundaLeitura()));						
					}
				}
				
				//atualiza indice se mudou
				entrada.setIndiceCargaTabelaPin(saida.getIndiceTabelaPinpad());

				entrada.setCodigoRedeCargaTabelaPin("00");

				indiceCarga++;
			}
		} while (solicitacarga);

		// The cache read at the start is written only with Android integration and without POS TEF
		// Digital.
		if (conf.isIntegracaoAndroid() && !conf.isIntegracaoPOSTefDigital()) {
			// salva as tabelas em cache
			CMOSPinPad.getInstance().setCacheCargaTabelas(0, tabelas);
		}

		dado.setConteudoTabelas(tabelas);

		return SUCESS;
	}

	/**
	 * Método para converter as tabelas de Pin
	 *
	 * @return lista com as tabelas.
	 */
	public List<String> converteDadosTabelaPin(String registros) {
		// tam is the read position. Each record starts with a four-digit total length and a
		// three-digit length; the stored entry is that many characters taken right after the
		// four-digit field, so it begins with the three-digit field itself. For "0006005ABC":
		// total 6, inner 5, the entry is "005AB" and tam moves to 10, which ends the loop. A null
		// input gives an empty list; non-digit length fields throw NumberFormatException and a
		// string cut short throws StringIndexOutOfBoundsException.
		int tam = 0;
		List<String> vector = new ArrayList<String>();
		
		if (registros == null)
			return vector;
		
		for (; tam < registros.length();) {
			String strTam = registros.substring(tam, tam + 4);
			String strPin = registros.substring(tam + 4, tam + 7);
			int offset = Integer.parseInt(strTam);
			int offsetPin = Integer.parseInt(strPin);
			tam = tam + 4;
			vector.add(registros.substring(tam, tam + offsetPin));
			tam = tam + offset;
		}
		return vector;
	}

}
