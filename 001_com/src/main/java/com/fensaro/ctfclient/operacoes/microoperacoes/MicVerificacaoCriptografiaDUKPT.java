package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * execute returns one of these strings as its outcome, naming which step the flow takes next.
 */
public class MicVerificacaoCriptografiaDUKPT {

	public static final String SUCCESS 										= "SUCCESS";
	public static final String SUCCESS_DUKPT 								= "SUCCESS_DUKPT";
	public static final String SUCCESS_INJETAR_CHAVE_DUKPT 					= "SUCCESS_INJETAR_CHAVE_DUKPT";
	public static final String SUCCESS_CRIPTOGRAFIA_CONTINGENCIA 			= "SUCCESS_CRIPTOGRAFIA_CONTINGENCIA";
	public static final String NOT_REQUIRED 								= "NOT_REQUIRED";
	public static final String NO_PINPAD 									= "NO_PINPAD";
	public static final String ERROR 										= "ERROR";

	private static final String MSG_OPERATION_NOT_ALLOWED 					= "OPERACAO NAO PERMITIDA";
	private static final MinoniaLogger logger 								= CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 *	Verifica a utilizacao das chaves DUKPT do Pinpad (operacoes de multiterminal e telefone ignoram a verificacao das chaves DUKPT)
	 */

	public String execute(ICriptografiaDUKPT dados) {

		ControladorPerifericos periferico = dados.getPerifericos();

		// Inicia a verificacao da necessidade da inicializacao das chaves DUKPT
		// As operacoes de multi-terminal e Delivery (transacoes a partir do telefone) ignoram 
		// a inicializacao das chaves DUKPT
		boolean multiTerminal 		= false;
		boolean delivery 			= false;

		// Without integration input, multiTerminal stays false and only the ApiTefC origin
		// decides, so getEntradaApiTefC must then be non-null.
		if(Contexto.getContexto().getEntradaIntegracao() != null){
			multiTerminal 	= Contexto.getContexto().getEntradaIntegracao().isMultiTerminal();
			delivery 		= (Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE);
		}else{
			delivery 		= (Contexto.getContexto().getEntradaApiTefC().getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE);
		}

		// Multi-terminal and telephone transactions skip every pinpad check and return
		// NOT_REQUIRED.
		if (!multiTerminal && !delivery) {

			SaidaApiTefC saida 					= Contexto.getContexto().getSaidaApiTefC();
			TabelaCriptografia tabelaCriptografia 	= null;

			// The table is read only when an ApiTefC output exists. Without one the table stays
			// null and the method ends with ERROR, so the later uses of saida never run on null.
			if (saida != null){
				tabelaCriptografia 				= ControladorCriptografia.getTabelaCriptografia();
			}

			PinEMV pinpad 						= null;
			// The pinpad is fetched before the table is checked, so a pinpad failure returns
			// NO_PINPAD even when the table is missing.
			try {
				pinpad = periferico.getPinpad();
			}catch (ExcecaoPerifericos excecaoPerifericos) {
				logger.warn("Nao foi possivel carregar o pin: " + excecaoPerifericos.getMessage());
				return NO_PINPAD;
			}

			if(tabelaCriptografia != null) {

				// DUKPT applies when either the password or the data encryption uses algorithm 3.
				// Otherwise SUCCESS is returned without touching the keys.
				if( (tabelaCriptografia.getCriptografiaSenhaPrincipal() != null 
						&& tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == RegistroCriptografia.ALGORITMO_DUKPT_3DES) 
						|| (tabelaCriptografia.getCriptografiaDadosPrincipal() != null 
						&& tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == RegistroCriptografia.ALGORITMO_DUKPT_3DES) ) {

					//verifica se a biblioteca compartilhada esta sendo utilizada
					if(pinpad instanceof BibliotecaPinpad == false) {

						// Only a BibliotecaPinpad is probed for DUKPT; any other pinpad returns
						// NO_PINPAD.
						logger.info("Biblioteca compartilhada não utilizada, ignorando utilização da criptografia DUKPT");
						return NO_PINPAD;
					}

					// Without a password entry, the index is the data entry's.
					int indiceMasterKey 			= (tabelaCriptografia.getCriptografiaSenhaPrincipal() != null ? tabelaCriptografia.getCriptografiaSenhaPrincipal() : tabelaCriptografia.getCriptografiaDadosPrincipal()).getIndiceMasterKey();
					boolean dukptOk 				= false;

					try {

						// A successful call means the key at this index is usable. Any
						// ExcecaoPerifericos is treated as an absent key, not as a failure of the
						// operation.
						pinpad.getDUKPT(3, indiceMasterKey);

						dukptOk = true;

					} catch (ExcecaoPerifericos e) {

						logger.warn("Erro ao tentar utilizar DUKPT 3DES, índice: " + indiceMasterKey + ". Desc: " + e.getMessage());

						dukptOk = false;
					}

					// Se a chave DUKPT estiver Ok inicializa o DUKPT
					if(dukptOk) {
						//Chave esta correta e o Pinpad suporta DUKPT
						logger.info("Criptografia DUKPT suportada pelo Pinpad");

						//Caso seja a operacao de inicializacao de chave DUKPT mantem a DUKPT existente
						if (Contexto.getContexto().getTipoOperacao() != null && Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription())) {
							//envia mensagem para o display do POS indicando que a chave ja existe para a operação de injeção de chaves
							String msg = "INJECAO CHAVES#CHAVE DUKPT JA EXISTENTE";
							// The display text is prefixed with its length: "INJECAO CHAVES#CHAVE
							// DUKPT JA EXISTENTE" has 39 characters, completed to four characters
							// with '0'.
							saida.setDisplayCTF(StringUtil.completaString(String.valueOf(msg.length()), 4, '0', 3) + msg);
						}

						// An existing key wins even on a manual injection request, so nothing is
						// injected again.
						return SUCCESS_DUKPT;
					}else {

						//Recupera o GetInfo do Pinpad para obter os parametros de inicializacao
						if(Contexto.getContexto().getDadosGetInfo() == null) {

							// GetInfo is cached in the context only when the read succeeds, so a
							// failure leaves it null and the next call tries again.
							SaidaGetInfoEMV getInfoEMV;
							try {
								getInfoEMV = pinpad.getInfo();

								GetInfo dadosGetInfo = new GetInfo();
								dadosGetInfo.setCodigoRetorno(getInfoEMV.getRetorno());
								dadosGetInfo.setFabricante(getInfoEMV.getFabricante());
								dadosGetInfo.setModeloHardware(getInfoEMV.getModeloHardware());
								dadosGetInfo.setNumeroSerie(getInfoEMV.getNumSeriePinpad());
								dadosGetInfo.setVersaoEspecificao(getInfoEMV.getVersaoEspecificacao());
								dadosGetInfo.setVersaoAplicacao(getInfoEMV.getVersaoAplBasica());
								dadosGetInfo.setVersaoFirmware(getInfoEMV.getVersaoFirmware());

								// The acquirer version is read only for these VAN codes or the
								// code "AA". For any other code it stays null, and the automatic
								// injection check below then falls back to contingency.
								if (saida.getCodigoVan() == 0 || saida.getCodigoVan() == 68|| saida.getCodigoVan() == 90 || saida.getCodigoVan() == 37 || 
										(saida.getCodigoVanAlfa() != null  && saida.getCodigoVanAlfa().equals("AA"))) {

									SaidaGetInfoRedecardEMV infoRedecardEMV = pinpad.getInfoRedecard();

									dadosGetInfo.setVersaoRedeAdquirente(infoRedecardEMV.getInformacaoProprietaria());
								}
								Contexto.getContexto().setDadosGetInfo(dadosGetInfo);


							} catch (ExcecaoPerifericos excecaoPerifericos) {
								logger.warn("Nao foi possivel carregar as informacoes do pin: " + excecaoPerifericos.getMessage());
							}
						}
						else {

							// O GetInfo ja foi carregado, mas sem a versao da rede adquirente
							// Faz o get da versao da rede adquirente
							if (Contexto.getContexto().getDadosGetInfo().getVersaoRedeAdquirente() == null && (saida.getCodigoVan() == 0 || saida.getCodigoVan() == 68 || saida.getCodigoVan() == 90 || saida.getCodigoVan() == 37)) {
								try {
									SaidaGetInfoRedecardEMV infoRedecardEMV = pinpad.getInfoRedecard();
									Contexto.getContexto().getDadosGetInfo().setVersaoRedeAdquirente(infoRedecardEMV.getInformacaoProprietaria());
								} catch (ExcecaoPerifericos excecaoPerifericos) {
									logger.warn("Nao foi possivel carregar as informacoes da redecard: " + excecaoPerifericos);
								}
							}

						}

						//Caso tenha sido solicitada a baixa tecnica executa a inicializacao das chaves
						boolean baixaTecnicaSolicitada = false;
						// A failure to read the technical shutdown state counts as not requested,
						// so injection then depends only on the retry count.
						try {

							ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();
							baixaTecnicaSolicitada = conBaixaTecnica.isBaixaTecnicaSolicitada();

						} catch (ExcecaoApiAc e) {

							//se houver erro ao recuperar os dados da baixa tecnica considera que a mesma nao foi solicitada e prossegue com a operacao normal
							logger.warn("Erro ao recuperar os dados da baixa técnica, a tentativa de uso de chave DUKPT não será realizada: " + e.getMessage());
						}

						GetInfo dadosGetInfoAtual = Contexto.getContexto().getDadosGetInfo();
						String versaoRedeAdquirente = dadosGetInfoAtual != null ? dadosGetInfoAtual.getVersaoRedeAdquirente() : null;

						// Faz as validações para saber se a versão do Pinpad suporta a injeção de chaves DUKPT.
						if (Contexto.getContexto().getTipoOperacao() != null && Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription())) {
							// Manual injection ends either in SUCCESS_INJETAR_CHAVE_DUKPT or in
							// ERROR with OPERACAO_NAO_PERMITIDA; it never falls back to
							// contingency.
							if (dadosGetInfoAtual != null && CriptografiaUtil.verificaVersaoInjecaoChaves(versaoRedeAdquirente)){
								logger.info("Operação de injeção manual da chaves, a chave será injetada");
								return SUCCESS_INJETAR_CHAVE_DUKPT;
							} else {
								logger.error("A operação de injeção manual da chaves não é suportada pela versão do Pinpad. Versão da Rede adquirente: " + versaoRedeAdquirente);
								Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
								return ERROR;
							}
						} else {

							// Injection is tried when a technical shutdown was requested or when
							// this is a retry, with the count raised above 1 by
							// MicVerificacaoTentativaInjecao.
							if (baixaTecnicaSolicitada || dados.getTentativaInjecao() > 1) {
								// Verifica se a versão injeção de chaves é compatível com a versão do Pinpad
								if (versaoRedeAdquirente != null && CriptografiaUtil.verificaVersaoInjecaoChaves(versaoRedeAdquirente)) {
									logger.info("Chave DUKPT ausente, a chave será injetada");
									return SUCCESS_INJETAR_CHAVE_DUKPT;
								} else {
									logger.info("Chave DUKPT ausente. A versão do Pinpad não suporta a injeção de chaves. Versão da Rede Adquirente: " + versaoRedeAdquirente);
								}
							} else {
								logger.info("Chave DUKPT ausente.");
							}
						}

						// Caso a chave não seja injetada, assume a criptografia de contingência.
						CriptografiaUtil.utilizaCriptografiaContingenciaDUKPT(tabelaCriptografia, logger);
						// Reached when the key is absent and not injected; the table has just been
						// switched to contingency encryption.
						return SUCCESS_CRIPTOGRAFIA_CONTINGENCIA;
					}

				} else {

					logger.debug("DUKPT não utilizado para criptografia de senha ou dados");
					return SUCCESS;
				}

			}else {

				//Tentativa de injecao de chave indevida, pois a mesma deve ser injetada apenas apos a inicalizacao da tabela de criptografia
				logger.error("Tabela de criptografia não carregada para tentativa de injeção de chaves");
				// Without an encryption table no injection is attempted.
				return ERROR;

			}
		} else {

			return NOT_REQUIRED;
		}

	}
}
