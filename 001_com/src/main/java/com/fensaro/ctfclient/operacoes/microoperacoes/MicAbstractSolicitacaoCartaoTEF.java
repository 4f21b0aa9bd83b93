/*
 * Builds the TEF input record for operations that carry card data, and turns the TEF reply into
 * specific error keys. initEntradaApiTefC first lets the superclass fill the common fields. It
 * then checks which capability interfaces the operation data implements and copies each matching
 * group into the EntradaApiTefC: security code, card, PIN and chip, pinpad error, devices,
 * additional info, positive confirmation and the previous TEF output. Order matters. The delivery
 * flag is worked out first and later decides whether pinpad data is sent, and the card read in the
 * card block is reused when deciding whether the PIN block goes out. testaRetorno keeps the
 * superclass result unless the authorizer response code matches one of the keys declared here.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.ICodigoSeguranca;
import com.fensaro.ctfclient.operacoes.entrada.IConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.entrada.IDadoCartao;
import com.fensaro.ctfclient.operacoes.entrada.IDadoGetInfo;
import com.fensaro.ctfclient.operacoes.entrada.IDadoPin;
import com.fensaro.ctfclient.operacoes.entrada.IDevices;
import com.fensaro.ctfclient.operacoes.entrada.IEntradaApiTef;
import com.fensaro.ctfclient.operacoes.entrada.IFinishChip;
import com.fensaro.ctfclient.operacoes.entrada.IInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.entrada.IIntegracao;
import com.fensaro.ctfclient.operacoes.entrada.IOrigemTransacao;
import com.fensaro.ctfclient.operacoes.entrada.IPinpadError;
import com.fensaro.ctfclient.operacoes.entrada.ISaidaApiTef;
import com.fensaro.ctfclient.operacoes.model.AbstractCartao;
import com.fensaro.ctfclient.operacoes.model.Cartao;
import com.fensaro.ctfclient.operacoes.model.CartaoChip;
import com.fensaro.ctfclient.operacoes.model.CartaoDigitado;
import com.fensaro.ctfclient.operacoes.model.CartaoMagnetico;
import com.fensaro.ctfclient.operacoes.model.CodigoSeguranca;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Logger;

/**
 * Classe do Mic Abstrato que traz métodos de TEF que tem dados do cartão (NumeroCartão, 
 * Trilha 1, Trilha 2, Dados do Cliente) em comum como método para inicializar os dados 
 * solicitados ao TEF e método para testar os erros possíveis do retorno do TEF.
 */
public abstract class MicAbstractSolicitacaoCartaoTEF extends MicAbstractSolicitacaoTEF 
{
	/**
	 * Keys returned by testaRetorno in place of the superclass result when the TEF return code is
	 * nonzero and the authorizer response code matches.
	 */
	public static final String ERRO_REJEITADO_AUTORIZADORA = "ERRO_REJEITADO_AUTORIZADORA";
	public static final String ERRO_TRANS_JA_EFETUADA      = "ERRO_TRANS_JA_EFETUADA";
	public static final String ERRO_NAO_AUT_CARTAO         = "ERRO_NAO_AUT_CARTAO";
	public static final String CREDITO_REFERIDO            = "CREDITO_REFERIDO";


	
	/**
	 * Debug lines below mask card, PIN and key material with asterisks, but log status, type and
	 * version values as they are.
	 */
	private Logger logger = CTFClientLogger.getCTFClient();

	/**
	 * Método que popula os dados em commun entre TEF que solicitam dados sobre o
	 * cartão para seus respectivos objetos, de acordo com interfaces de acessam os
	 * dados.
	 * @param entradaApiTefC Objeto de entrada do TEF
	 * @param dados Classe abstrata de dados de entrada para a operação
	 */
	@Override
	protected void initEntradaApiTefC(final EntradaApiTefC entradaApiTefC, final com.fensaro.ctfclient.operacoes.Process dados)
			throws ExcecaoApiAc 
	{
		// Runs first so that the fields set below overwrite any of the same fields the superclass
		// has already filled.
		super.initEntradaApiTefC(entradaApiTefC, dados);
		
		ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		Cartao cartao = null;
		EntradaCTFClientCtrl entradaIntegracao = null;
		// Both flags start false, so an operation with no integration or origin data is treated as
		// non-delivery and, without IDevices, as having no pinpad.
		boolean connectedPin = false;
		boolean delivery = false;
		
		// Informa se é delivery ou não...
		if ( dados instanceof IIntegracao ) 
		{
			IIntegracao dadosIntegracao = (IIntegracao) dados;
			entradaIntegracao = dadosIntegracao.getEntradaIntegracao();
		}
		
		// Origin code 1 means delivery. Integration data takes precedence: with integration code 0
		// and IOrigemTransacao code 1, delivery stays false because the else branch is never
		// reached.
		if ( entradaIntegracao != null ) 
		{
			delivery = ( entradaIntegracao.getCodigoOrigemTransacao() == 1 );
		} 
		else if ( dados instanceof IOrigemTransacao ) 
		{
			IOrigemTransacao origemTransacao = (IOrigemTransacao) dados;
			delivery = ( origemTransacao.getCodigoOrigemTransacao() == 1 );
		}
		
		// Seta os dados do código de segurança no objeto de entrada do TEF
		if ( dados instanceof ICodigoSeguranca ) 
		{
			ICodigoSeguranca dadosCodigoSeguranca = (ICodigoSeguranca) dados;
			CodigoSeguranca codigoSeguranca = dadosCodigoSeguranca.getCodigoSeguranca();
			// With no security code object, neither the CVV2 nor its reason field is touched.
			if ( codigoSeguranca != null ) 
			{
				entradaApiTefC.setCvv2( codigoSeguranca.getCodigo() );
				logger.debug("initEntradaApiTefC:código segurança=***");
				
				// An empty code sends a reason character instead: motive 0 gives '2' and any other
				// motive gives '9'.
				if(codigoSeguranca.getCodigo().length() == 0)
				{
					if(codigoSeguranca.getMotivo() == 0)
					{
						entradaApiTefC.setMotivoCVV2('2');
						logger.debug("initEntradaApiTefC:motivo do código de segurança=2");
					}
					else 
					{
						entradaApiTefC.setMotivoCVV2('9');
						logger.debug("initEntradaApiTefC:motivo do código de segurança=9");
					}
				}
				else
				{
					entradaApiTefC.setCvv2( codigoSeguranca.getCodigo());
					logger.debug("initEntradaApiTefC:código segurança=***");
				}
			}
		}
		
		// Seta os dados do cartão no objeto de entrada do TEF

		if ( dados instanceof IDadoCartao )
		{
			IDadoCartao dadosCartao = (IDadoCartao) dados;
			cartao = dadosCartao.getCartao();
			
			if(cartao != null)
			{
				// Typed cards skip this generic block. Every other card type is cast to
				// AbstractCartao, so it must extend that class or the cast throws
				// ClassCastException.
				if(! ( cartao instanceof CartaoDigitado) )
				{
					AbstractCartao abstractCartao = (AbstractCartao)cartao;
					
					// The holder name is only sent when it is non-null and not empty, so a blank
					// name leaves the field as the superclass left it.
					if ( (abstractCartao.getNomePortador() != null) && (! abstractCartao.getNomePortador().equals("")) ) 
					{
						entradaApiTefC.setNomeCliente( abstractCartao.getNomePortador() );
						logger.debug("initEntradaApiTefC:nome do cliente=******");
					}
			
					entradaApiTefC.setStatusChip( abstractCartao.getStatusUltimaLeitura() );
					logger.debug("initEntradaApiTefC:status da última leitura="+abstractCartao.getStatusUltimaLeitura());
					
					entradaApiTefC.setTipoCartao( abstractCartao.getTipoCartao() );
					logger.debug("initEntradaApiTefC:tipo do cartão="+abstractCartao.getTipoCartao());
					
					entradaApiTefC.setIssuerCountryCode( abstractCartao.getIssuerCountry() );
					logger.debug("initEntradaApiTefC:issuer country code="+abstractCartao.getIssuerCountry());
					
					//wFlags
					entradaApiTefC.setWFlags( abstractCartao.getFlags() );
					logger.debug("initEntradaApiTefC:wflags=******");	
					
					if(abstractCartao.getTrilha1() != null)
					{
						entradaApiTefC.setTrilha1(abstractCartao.getTrilha1());
						logger.debug("initEntradaApiTefC:trilha 1=*****");
					}
					
					// O campo info recebe a trilha 2
					if(abstractCartao.getTrilha2() != null)
					{
						// For read cards the info field carries track 2. For typed cards the
						// typed-card branch below puts the card number there instead.
						entradaApiTefC.setInfo( abstractCartao.getTrilha2() );
						logger.debug("initEntradaApiTefC:info (trilha 2)=*****");
					}
										
					if(abstractCartao.getTrilha1Criptografado() != null)
					{
						entradaApiTefC.setTrilha1Criptografada(abstractCartao.getTrilha1Criptografado());
						logger.debug("initEntradaApiTefC:trilha 1 criptografada=*****");
					}
						
					if(abstractCartao.getTrilha2Criptografado() != null)
					{
						entradaApiTefC.setTrilha2Criptografada(abstractCartao.getTrilha2Criptografado());
						logger.debug("initEntradaApiTefC:trilha 2 criptografada=******");
					}
						
					StringUtil.completaString("", abstractCartao.getNumero().length(), '*', 3);
					// The PAN is always set for non-typed cards. The card number must not be null,
					// since its length is read just above.
					entradaApiTefC.setPAN(abstractCartao.getNumero());
								
					if( abstractCartao.getNumeroCriptografado() != null)			
					{
						entradaApiTefC.setCartaoCriptografado(abstractCartao.getNumeroCriptografado());
					}
				}

				//Dados particulares dependendo do tipo do cartao	
				if(cartao instanceof CartaoMagnetico)
				{
					entradaApiTefC.setModoEntrada( 2 );	
					logger.debug("initEntradaApiTefC:modo de entrada=2");					
				}
				else if (cartao instanceof CartaoChip)
				{
					CartaoChip cartaoChip = (CartaoChip)cartao;

					entradaApiTefC.setModoEntrada( 5 );
					logger.debug("initEntradaApiTefC:modo de entrada=5");
					
					// For chip cards the application number field receives the card's number,
					// alongside the AID index, acquirer network, PAN sequence number, application
					// type and expiration date.
					entradaApiTefC.setNumeroAplicacao( cartaoChip.getNumero() );
					logger.debug("initEntradaApiTefC:número da aplicação=*****");
					
					entradaApiTefC.setIndiceAid( cartaoChip.getIndiceRegistroAID() );
					logger.debug("initEntradaApiTefC:indice de registro AID=****");
								
					entradaApiTefC.setCodigoRedeAdquirenteChip( cartaoChip.getTipoRedeAdquirente() );
					logger.debug("initEntradaApiTefC:tipo rede adquirente="+cartaoChip.getTipoRedeAdquirente());
					
					entradaApiTefC.setCardSequenceNumber( cartaoChip.getPanSequenceNumber() );
					logger.debug("initEntradaApiTefC:pan seuquence number=*****");
					
					entradaApiTefC.setTipoAplicacaoChip( cartaoChip.getTipoAplicacao() );
					logger.debug("initEntradaApiTefC:tipo de aplicação="+cartaoChip.getTipoAplicacao());
					
					entradaApiTefC.setApplicationExpirationDate( cartaoChip.getApplicationExpirationDate() );
					logger.debug("initEntradaApiTefC:Application Expiration Date="+cartaoChip.getApplicationExpirationDate());					
				}
				else if (cartao instanceof CartaoDigitado)
				{
					CartaoDigitado cartaoDigitado = (CartaoDigitado)cartao;
					
					entradaApiTefC.setModoEntrada( 1 );
					logger.debug("initEntradaApiTefC:modo de entrada=1");
					
					entradaApiTefC.setInfo( cartaoDigitado.getNumero() );
					logger.debug("initEntradaApiTefC:info=*****");
					
					if(cartaoDigitado.getNumeroCriptografado() != null)
					{
						entradaApiTefC.setCartaoCriptografado(cartaoDigitado.getNumeroCriptografado());			
						logger.debug("initEntradaApiTefC:cartão criptografado=*****");
					}
										
					// The presence check uses getVencimento, but the value sent is
					// getDateVencimento.
					if (cartaoDigitado.getVencimento() != null)
					{
						entradaApiTefC.setDataVencimento(cartaoDigitado.getDateVencimento());
						logger.debug("initEntradaApiTefC:data de vencimento do cartão=****");
					}
					
					entradaApiTefC.setPAN( cartaoDigitado.getNumero() );			
					
					if(cartaoDigitado.getNumeroCriptografado() != null)
						entradaApiTefC.setCartaoCriptografado(cartaoDigitado.getNumeroCriptografado());
					
					// Typed cards also send the transaction origin code as the transaction
					// identification.
					if ( dados instanceof IOrigemTransacao ) 
					{
						IOrigemTransacao origemTransacao = (IOrigemTransacao) dados;
						entradaApiTefC.setIdentificacaoTransacao( origemTransacao.getCodigoOrigemTransacao() );
					}					
				}
				
			}			
		}
					
		// Seta os dados do pin no objeto de entrada do TEF
		if ( dados instanceof IDadoPin ) 
		{
			IDadoPin dadosPin = (IDadoPin) dados;
			PinInfo pinInfo = dadosPin.getPinInfo();
			
			// Without PinInfo, none of the PIN, chip decision or field 55 data is sent.
			if(pinInfo != null)
			{
				entradaApiTefC.setSenhaOfflineChip(pinInfo.isVerificadoOffline());
				logger.debug("initEntradaApiTefC:senha off-line chip="+pinInfo.isVerificadoOffline());
				
				entradaApiTefC.setAssinaturaChip(pinInfo.isRequerAssinatura());
				logger.debug("initEntradaApiTefC:assinatura chip="+pinInfo.isRequerAssinatura());
				
				entradaApiTefC.setChipBloqueadoOffline(pinInfo.isOfflineBloqueado());
				logger.debug("initEntradaApiTefC:off-line bloqueado="+pinInfo.isOfflineBloqueado());

				if ( dados instanceof IFinishChip ) 
				{
					IFinishChip dadosFinishChip = (IFinishChip) dados;

					// Host communication status 1 selects the finish-chip decision:
					// getDecisaoFinishChip is passed through completaString, its first character
					// is sent, and the host status is forwarded. A null or different status sends
					// getDecisaoTomada instead.
					if (	dadosFinishChip.getStatusComunicacaoHost() != null &&
							dadosFinishChip.getStatusComunicacaoHost().intValue() == 1		)
					{
						String decisaoChip = StringUtil.completaString(pinInfo.getDecisaoFinishChip()+"", 1, ' ', 3);
						entradaApiTefC.setDecisaoChip(decisaoChip.toCharArray()[0]); 
						logger.debug("initEntradaApiTefC:decisao chip:finishchip="+decisaoChip.toCharArray()[0]);
						
						entradaApiTefC.setStatusComunicacaoHost( dadosFinishChip.getStatusComunicacaoHost() );
						logger.debug("initEntradaApiTefC:status cominicação do host="+dadosFinishChip.getStatusComunicacaoHost().intValue()); 
					}
					else			
					{
						entradaApiTefC.setDecisaoChip( pinInfo.getDecisaoTomada() );
						logger.debug("initEntradaApiTefC:decisao chip:goonchip="+pinInfo.getDecisaoTomada());
					}
				}							

				// The encrypted PIN is sent when the card is not a chip card (including a null
				// card), when a chip card had its PIN captured for online verification, or when
				// the EMV shared library is not in use. Example: a chip card verified offline with
				// the EMV library active sends no PIN and no DUKPT serial.
				if ( (! (cartao instanceof CartaoChip)) || 
					 (cartao instanceof CartaoChip && pinInfo.isCapturadoVerificacaoOnline()) || 
					 (! ProtocoloBibliotecaCompartilhada.isBibliotecaEMV() ) )
				{				
					entradaApiTefC.setSenha( pinInfo.getPinCriptografado() );
					logger.debug("initEntradaApiTefC:pin criptografado=*****");
					
					if (dadosPin.getNumeroSerieChaveDUKPTSenha() != null)
					{
						entradaApiTefC.setNumeroSerieChaveSenha(dadosPin.getNumeroSerieChaveDUKPTSenha());
						logger.debug("initEntradaApiTefC:número de serie da chave DUKPT=*****");
					}
				}
								
				// With host status 1 and a stored input record, field 55 is copied from that
				// earlier record, which must then be non-null. Otherwise field 55 comes from
				// PinInfo, and only when it is present.
				if(dados instanceof IFinishChip && 
				   ((IFinishChip)dados).getStatusComunicacaoHost() != null &&
				   ((IFinishChip)dados).getStatusComunicacaoHost().intValue() == 1			&&
				   dados instanceof IEntradaApiTef ) 
				{
					EntradaApiTefC entradaFinishChip = ((IEntradaApiTef)dados).getEntradaApiTef();					
					entradaApiTefC.setDadosChip( entradaFinishChip.getDadosChip() );
					logger.debug("initEntradaApiTefC:dados do campo 55 da FinishChip=*****");
				} 
				else if(pinInfo.getDadosCampo55() != null)
				{
					entradaApiTefC.setDadosChip(pinInfo.getDadosCampo55());	
					logger.debug("initEntradaApiTefC:dados do campo 55=*****");
				}
			}

		}

		// Seta os dados da biblioteque compartilhada para os casos de falha
		if ( dados instanceof IPinpadError ) 
		{    
			IPinpadError dadosPinpadError = (IPinpadError) dados;
			
			// Forwards the last shared-library error code so the TEF side receives the pinpad
			// failure.
			entradaApiTefC.setRetornoBibliotecaCompartilhada( dadosPinpadError.getLastErrorCode() );
			logger.debug("initEntradaApiTefC:retorno bib. compartilhada="+dadosPinpadError.getLastErrorCode());
		}

		// Seta os dados do pinpad no objeto de entrada do TEF
		if ( dados instanceof IDevices ) 
		{
			IDevices dadoDevices = (IDevices) dados;
			ControladorPerifericos perifericos = dadoDevices.getPerifericos();
			// getPerifericos must return non-null. A pinpad counts as connected only when getPin
			// is non-null.
			connectedPin = (perifericos.getPin() != null);
			
			// Caso não seja DELIVERY e a operação possua pinpad então insere dados do pinpad.
			if (!delivery && connectedPin) 
			{			
				// A pinpad using the EMV library sends pin type "16" plus GetInfo,
				// technical-download and VisaNet data. Any other pinpad sends only "14".
				if (perifericos.getPin().isBibliotecaEMV()) 
				{
					if(dados instanceof IDadoGetInfo)
					{
						IDadoGetInfo dadoGetInfo = (IDadoGetInfo)dados;
						GetInfo getInfo = dadoGetInfo.getDadosGetInfo();
						
						// A missing GetInfo leaves the serial number, GetInfo return code and
						// version fields unset, while the rest of the EMV branch still runs.
						if (getInfo != null) 
						{
							entradaApiTefC.setNumeroSeriePin( getInfo.getNumeroSerie() );
							logger.debug("initEntradaApiTefC:número de serire do pin="+getInfo.getNumeroSerie());
							
							entradaApiTefC.setRetornoGetInfo( getInfo.getCodigoRetorno() );
							logger.debug("initEntradaApiTefC:retornoGetInfo="+getInfo.getCodigoRetorno());
							
							entradaApiTefC.setVersaoBibliotecaCompartilhada( getInfo.getVersaoBibliotecaCompartilhada() );
							logger.debug( "initEntradaApiTefC:versão da bib. comparpartilhada="+ getInfo.getVersaoBibliotecaCompartilhada() );
							
							entradaApiTefC.setVersaoEspecificacao( getInfo.getVersaoEspecificao() );
							logger.debug( "initEntradaApiTefC:versão especificação="+ getInfo.getVersaoEspecificao() );
							
							entradaApiTefC.setVersaoAplicacaoBasica( getInfo.getVersaoAplicacao() );
							logger.debug( "initEntradaApiTefC:versão aplicação básica="+ getInfo.getVersaoAplicacao() );
							
							entradaApiTefC.setVersaoBibliotecaRedeEMV( getInfo.getVersaoBibRede4() );
							logger.debug("initEntradaApiTefC:versão bib. rede 4="+getInfo.getVersaoBibRede4());
						}		
					}
					
					// When a technical download is requested, the flag '1', the general pin data
					// and the AC version are set before persisteBaixaTecnica runs, so the values
					// built by montaDadosGeraisPin go out in this request.
					if ( conBaixaTecnica.isBaixaTecnicaSolicitada() ) 
					{
						entradaApiTefC.setFlagBaixaTecnicaVisanet( '1' );
						logger.debug("initEntradaApiTefC:flag baixa tecnica visanet=1");
						
						entradaApiTefC.setDadosGeraisPin( conBaixaTecnica.montaDadosGeraisPin() );
						logger.debug("initEntradaApiTefC:dados gerais do pin=*****");
						
						entradaApiTefC.setVersaoAc(	ControladorConfCTFClient.getInstance().getConfig().getVersaoAC() );
						logger.debug("initEntradaApiTefC:versão AC="+ControladorConfCTFClient.getInstance().getConfig().getVersaoAC());
						
						conBaixaTecnica.persisteBaixaTecnica();
					}
					// VisaNet pin data is sent for every EMV pinpad, whether or not a technical
					// download was requested.
					entradaApiTefC.setDadosVisanetPin( conBaixaTecnica.montaDadosVisaNetPin() );
					logger.debug("initEntradaApiTefC:dados visanet pin=*****");
					entradaApiTefC.setTipoPin( "16" );
					logger.debug("initEntradaApiTefC:tipo pin=16");
				} 
				
				else 
				{
					entradaApiTefC.setTipoPin( "14" );
					logger.debug("initEntradaApiTefC:tipo pin=14");
				}
				
				//Seta a mensagem de ENVIO para mostrar no display do PIN
				perifericos.getPin().setMsgDisplay(inter.getMessage("ENVIO_TITLE"));
			} 
			else 
			{
				entradaApiTefC.setTipoPin( "**" );
				logger.debug("initEntradaApiTefC:tipo pin=**");
			}
		}
		
		// Seta as informações adicionais no objeto de entrada do TEF, caso existam
		if ( dados instanceof IInformacoesAdicionais ) 
		{
			IInformacoesAdicionais dadosAdicionais = (IInformacoesAdicionais) dados;
			// The whole list from getListInformacoesAdicionais is passed as it is.
			entradaApiTefC.setInformacoesAdicionais( dadosAdicionais.getListInformacoesAdicionais() );
			logger.debug("initEntradaApiTefC:informações adicionais=*****");
		}
		
		// Seta a confirmação positiva no objeto de entrada do TEF
		if ( dados instanceof IConfirmacaoPositiva ) 
		{
			IConfirmacaoPositiva dadosConfPositiva = (IConfirmacaoPositiva) dados;
			entradaApiTefC.setConfirmacaoPositiva( dadosConfPositiva.getDadosConfirmacaoPositiva() );
			logger.debug("initEntradaApiTefC:confirmação positiva=*****");		
		}
		
		if(dados instanceof ISaidaApiTef)
		{
			ISaidaApiTef dadosSaidaApiTef = (ISaidaApiTef)dados;
			// getSaidaApiTef must return non-null here, because its master key index is read
			// straight away.
			SaidaApiTefC saidaApiTefC = dadosSaidaApiTef.getSaidaApiTef();
			entradaApiTefC.setIndiceMasterKey( saidaApiTefC.getIndiceMasterKey() );
			logger.debug("initEntradaApiTefC:indice master key=*****");
			
			// Reenvio de transação negada pelo host: reaproveita os dados finais do chip
			if(saidaApiTefC.isReenvioNegadaHost() && dados instanceof IEntradaApiTef)
			{
				IEntradaApiTef entradaApiTef = (IEntradaApiTef)dados;
				if(entradaApiTef.getEntradaApiTef() != null)
				{
					if(entradaApiTef.getEntradaApiTef().getDadosFinaisChip() != null)
						entradaApiTefC.setDadosFinaisChip(entradaApiTef.getEntradaApiTef().getDadosFinaisChip());				
					
					if(entradaApiTef.getEntradaApiTef().getIssuerScriptResult() != null)
						entradaApiTefC.setIssuerScriptResult(entradaApiTef.getEntradaApiTef().getIssuerScriptResult());				
				}					
			}
		}
	}
	
	/**
	 * Método que analisa o retorno do TEF
	 * @param saidaApiTefC Objeto de saída do TEF
	 * @param dados Classe abstrata de dados de entrada para a operação
	 * @return Código do erro correspondente, em caso de erro
	 */
	@Override
	protected String testaRetorno(final SaidaApiTefC saidaApiTefC, final com.fensaro.ctfclient.operacoes.Process dados) 
	{
		// The superclass result is computed first and is returned unless one of the response codes
		// below matches.
		String retorno = super.testaRetorno(saidaApiTefC, dados);
		
		// The overrides apply only to a non-null output with a nonzero return, and
		// getCodigoRespostaAutorizadora must then be non-null. The checks run in order and the
		// first match wins.
		if (saidaApiTefC != null && saidaApiTefC.getRetorno() != 0)
		{					
			if (saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")) 
				return ERRO_TRANS_JA_EFETUADA;
			
			if (saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5")) 
				return ERRO_NAO_AUT_CARTAO;
			
			// "077" maps to CREDITO_REFERIDO only with the positive confirmation flag set.
			// Example: return 5, code "077" and no confirmation fall through to the superclass
			// result.
			if (saidaApiTefC.getCodigoRespostaAutorizadora().equals("077") && saidaApiTefC.isConfirnacaoPositiva())
				return CREDITO_REFERIDO;
		}
		
		return retorno;
	}
}
