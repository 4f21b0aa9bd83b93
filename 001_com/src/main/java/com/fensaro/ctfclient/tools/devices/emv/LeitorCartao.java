/*
 * Drives a card reader on a pinpad through the shared GenericPinpadController, as a singleton
 * whose constructor starts one background reading thread. The thread waits on lockHabDesab until
 * habilita raises the habilitacoes counter and notifies it, then opens communication, builds the
 * AID lists from the network/index/table ids, and polls a check event until a card is seen. Chip
 * and contactless cards are then read with getCard, while magnetic-stripe data is taken from the
 * check event itself; the PAN may be decrypted with 3DES before the reader disables itself and
 * raises a reader event. Every getInstance call resets the reading context, so callers set
 * network, AIDs, amount and date after it and before habilita. Table loading uses
 * iniciaCargaTabelas, then executaCargaTabelas once per record, then finalizaCargaTabelas, all on
 * the same controller.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.LeituraCartaoEnum;
import br.com.minonia.model.constants.TipoTransacaoEfetuada;
import br.com.minonia.util.emv.AidUtils;
import br.com.minonia.util.emv.CheckEventResult;
import br.com.minonia.util.emv.CheckEventUtil;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.operacoes.constantes.AidListType;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.DadosLeitorCartao;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.PerifericoEntradaDados;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.devices.events.EventBuilder;
import com.fensaro.ctfclient.tools.util.MinoniaSecurity;
import com.fensaro.ctfclient.tools.util.ClassUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

/** Classe com comportamento p/ representar o leitor de cartão. */
public class LeitorCartao extends PerifericoEntradaDados
    implements DadosLeitorCartao, Runnable {
    
    /**
     * Values kept in atualizandoTabelas. Only CARGA_TABELA_OK lets callStartGetCard send
     * startGetCard; with any other value it passes 999 to validateReturn instead.
     */
    public static int CARGA_TABELA_OK = 0;
	
	/**
	 * Set by getCardSync when getCard returns PP_TABEXP, which blocks further startGetCard calls
	 * until the context is reset to CARGA_TABELA_OK.
	 */
	public static int CARGA_TABELA_TABEXP = 1;
	
	public static int CARGA_TABELA_SOLICITADA = 2;
	
	public static int ERRO_SOLICITA_CARGA_TABELA = 3;
    
    /**
     * descriptografaPAN replaces this with a logger for Periferico, so after its first call every
     * method of the class logs under that category.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
			.getLogger(LeitorCartao.class);
    
    /**
     * Static and shared with the reading thread, which reads it on each pass; getInstance swaps it
     * when a different controller is passed in.
     */
    private static GenericPinpadController protocolo;

    /**
     * When true, setAidLists offers only the full AID list and does not build the priority and
     * non-priority lists.
     */
    protected boolean rereading;

    /**
     * Set to true or false by habilitaTrilha and desabilitaTrilha, which accept only the track
     * numbers 1, 2 and 3.
     */
    protected boolean trilha1Habilitada = true;

    protected boolean trilha2Habilitada = true;


    protected boolean trilha3Habilitada = true;


    /**
     * Passed, together with trilha2 and trilha3, into the error event built by erroOcorrido.
     */
    protected String trilha1 = "";





    protected String trilha2 = "";


    protected String trilha3 = "";


    /**
     * QUALIDADE makes the thread run the quality read (chip only, no AID lists); the context reset
     * puts it back to EMV.
     */
    private LeituraCartaoEnum actionLeituraCartao = null;
    
    private int idRedeAdquirente;

	private String indiceAID;
	
	private int tipoAplicacao;

    private TipoTransacaoEfetuada tipoTransacaoEfetuada;

    /**
     * Turned into a BigDecimal by hasAidValidForContacless to test each AID's contactless limit;
     * the context reset sets it to 100.
     */
    private long valorInicialTransacao;

	private Date dataTransacao;


	private String timeStamp;

    /**
     * Source of every AID list. When null or empty, tryUpdateContactlessByAids leaves
     * activeContactless unchanged.
     */
    private List<IdRedeIndiceTabela> idsRedeIndTab; 

    /**
     * Contactless is activated only when this is true and the pinpad reports contactless support.
     * The context reset does not clear it.
     */
    private boolean habilitaContactless;
		
	private int atualizandoTabelas = CARGA_TABELA_OK;
	
	/**
	 * priorityList, notPriorityList and fullList are strings built by setAidLists; getAidList
	 * returns one of them according to aidListType.
	 */
	private String priorityList;
	
	private String notPriorityList;
	
	private String fullList;	
	
	/**
	 * Starts as PRIORITY_AIDS after setAidLists, changes to NOT_PRIORITY_AIDS on PP_CARDAPPNAV,
	 * and to ALL_AIDS on a rereading or when contactless is detected. It is null after a context
	 * reset, so getAidList must not run before setAidLists.
	 */
	private AidListType aidListType;
	
	/**
	 * True once the thread has communication open and is inside a read; desabilita calls abort
	 * only while this is set.
	 */
	private boolean emLeitura;
	
	/**
	 * Chooses the check-event message and whether startCheckEvent listens for contactless (1) or
	 * not (0).
	 */
	private boolean activeContactless;
	
	private SaidaGetCardQualidade saidaCartaoMagneticoCheckEventQualidade;
	
	/**
	 * Monitor shared by habilita, which notifies, and by run, which waits; habilitacoes is read
	 * and written only while it is held.
	 */
	private final Object lockHabDesab = new Object();

	/** habilita calls so far, under lockHabDesab: the thread waits only when it has served them all. */
	private long habilitacoes;
	
	/**
	 * Once true, habilita and desabilita return at their first check, and run's loop ends at its
	 * next test of the flag.
	 */
	private boolean finalizado = false;
	
	/**
	 * Return code of the last chip or contactless getCard. desabilita keeps it across its context
	 * reset, so that a later magnetic read can report it through getLastReadingStatus.
	 */
	private int lastGetCardResult;
	
	private int modalidadePagamento;
    
    /**
     * The single instance. Its thread runs for the life of the process and is never recreated.
     */
    private static LeitorCartao leitorCartao;
	
	/**
	 * Built by buildMapIdRedeIndiceAid and read by getAidByIdRedeIndTab; the context reset does
	 * not clear it.
	 */
	private Map<IdRedeIndiceTabela, Aid> mapIdRedeIndiceAid;

    /** Retorna uma instancia da classe LeitorCartao */
    public static LeitorCartao getInstance(GenericPinpadController protocolo){
    	
    	logger.trace("Instanciando LeitorCartao ");
    	
        if(leitorCartao == null) {
			leitorCartao = new LeitorCartao(protocolo);
        } else if(ObjectUtils.notEqual(LeitorCartao.protocolo, protocolo)) {
			LeitorCartao.protocolo = protocolo;
		}
        
        // Runs on every call, including the first, so any context set before getInstance is lost.
        leitorCartao.redefinirContextoLeitorCartao();
        
        logger.trace(MessageFormat.format("Retornando Instancia LeitorCartao  {0} {1} "
        		, leitorCartao, LeitorCartao.protocolo));
        
        return leitorCartao;
    }
    
  
    /** Libera recursos usados no leitor cartao de memória */
    @Override
    public synchronized void liberaRecursos() throws ExcecaoPerifericos {
        // Disables only if enabled. The reading thread keeps running; only finalizar ends its
        // loop.
        String thisSimpleClassName = ClassUtil.getSimpleClassName(this);
    	logger.debug("{}: liberando recursos...", thisSimpleClassName);
    	if (getHabilitado()) {
    		desabilita();
    	} else {
    		logger.debug("{}: estava desabilitado", thisSimpleClassName);
    	}
    	// como leitor cartão é singleton, não pode limpar referencia a thread
        logger.warn("{}: Thread de eventos nao finalizada pois leitor cartao é um singleton", 
                thisSimpleClassName);
    	
    }

    /**
     * Reseta dados/informações que identificam o contexto para a leitura do
     * cartão (conjunto de dados que indicam o momento que o leitor de cartão
     * deve efetuar a leitura).<br>
     * Após a execução desse método, é necessário setar os dados/informações que
     * identificam o contexto para a leitura do cartão.
     */
    private void redefinirContextoLeitorCartao() {
		logger.trace("resetContextLeitorCartao: Inicio");
		// Restores defaults: no network, application type, AID index or ids, amount 100, a fixed
		// date and timestamp, EMV reading, contactless off and no pending table load.
		this.setIdRedeAdquirente(0);
		this.setTipoAplicacao(0);
		this.setTipoTransacaoEfetuada(null);
		this.setRereading(false);
		this.setIndiceAID(null);
		this.aidListType = null;
		this.setIdsRedeIndTab(null);
		this.setValorInicialTransacao(100);
		this.setDataTransacao(new GregorianCalendar(2006, 0, 16).getTime()); 
		this.setTimeStamp("1602200602");
		
		this.setActionLeituraCartao(LeituraCartaoEnum.EMV);
		
		this.setActiveContactless(false);
		// Clears any PP_TABEXP state so the next callStartGetCard sends startGetCard again.
		this.setSolicitaCargaTabelas(CARGA_TABELA_OK);
		// desabilita saves this value before calling the reset and restores it afterwards;
		// getInstance does not.
		this.lastGetCardResult = 0;
		logger.trace("resetContextLeitorCartao: Fim");
    }

    /** Construtor que recebe o protocolo de leitor de cartao como parâmetro */
    private LeitorCartao(GenericPinpadController protocolo) {
        // The thread starts at once but blocks in run until the first habilita.
        LeitorCartao.protocolo = protocolo;
		Thread t = new Thread(this);
		t.start();
    }

    /** Descriptografa o PAN do cartão */
    public static String descriptografaPAN(String panCripto, boolean formatarEspacos)
    		throws Exception {
        // Swaps the static logger of the whole class, not a local one.
        logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
    	logger.debug("descriptografaPAN: inicio");
        //encontra o tamanho da string panCripto
        int tamanhoPan = panCripto.length();
        logger.debug("descriptografaPAN: tamanhoPan: " + tamanhoPan);

        String panCripto16;
 
        //obtém os 16 últimos caracteres de panCripto
        //caso ela não tenha mais de 16 caracteres, ela 
        //permanece a mesma
        if (tamanhoPan > 16)
            panCripto16 = panCripto.substring(tamanhoPan-16,tamanhoPan);
        else
            panCripto16 = panCripto;
       String panAberto;
       try{
         // Uses the working key from getWkpan. A failure is logged and rethrown, so callers decide
         // whether to go on.
         panAberto = MinoniaSecurity.decrypt3DES(ProtocoloBibliotecaCompartilhada.getWkpan(), panCripto16);
       }catch (Exception e){
  	   logger.error("descriptografaPAN: erro ao descriptografar 3DES - " + e.getMessage());
  	   throw e;
  	}
       // A null result is only logged; null is returned and the formatting below is skipped.
       if(panAberto == null) 
    	   logger.error("descriptografaPAN: PAN nulo. " + 
   			    "lenght PAN cripto=" + panCripto16.length());
       
       // Formatting turns each 'E' into a space and drops trailing 'F' padding from the decrypted
       // value.
       if(formatarEspacos && panAberto != null) {
    	     panAberto = desconverterPan(panAberto);       
       }
       
       logger.debug("descriptografaPAN: fim");

       return panAberto;
    }
    
    /**
     * Atualiza o PAN na trilha com os caracteres especiais.
     * @param trilha
     * @param panAntigo
     * @param panNovo
     * @return
     */
	public static String atualizaTrilha(String trilha, String panAntigo, String panNovo) {
		
		// Replaces only the first occurrence of panAntigo. For example, trilha "%ABCD=99" with
		// panAntigo "ABCD" and panNovo "4111" gives "%4111=99". A null, blank or non-matching
		// trilha is returned unchanged. panAntigo must be non-null whenever trilha is not blank.
		String retorno = trilha;
		logger.trace("atualizaTrilha: Inicio");
		
		if(trilha != null && trilha.trim().length() > 0) {
			
			int index = trilha.indexOf(panAntigo);
			
			if(index != -1)
				retorno = trilha.substring(0, index) + panNovo + trilha.substring(index + panAntigo.length());
		}
		
		logger.trace("atualizaTrilha: Fim");
		
		return retorno;
	}

    /** Metodo que desconverte o pan para verificar o numero real do pan. */
    private static String desconverterPan(String pan) {
		logger.debug("desconverterPan: Inicio");
		// Example: "1234E5678FFF" becomes "1234 5678FFF". The loop below then counts back over the
		// three trailing uppercase 'F's, from 12 to 9, and "1234 5678" is returned.
		String panTemp = pan.replace('E',' ');
		int i = panTemp.length();
		
		// Tests the original string, which differs from panTemp only where 'E' was replaced, so
		// the trailing 'F' positions are the same.
		while(i > 0 && pan.startsWith("F", i-1) )
			i--;
		
		logger.debug("desconverterPan: Fim");
		
    	return panTemp.substring(0, i);
    }
    
    public LeituraCartaoEnum getActionLeituraCartao() {
        return actionLeituraCartao;
    }
    
    @Override
    public void setActionLeituraCartao(LeituraCartaoEnum actionLeituraCartao) {
        this.actionLeituraCartao = actionLeituraCartao;
    }
    
    public boolean isActiveContactless() {
        return activeContactless;
    }
    
    @Override
    public void setActiveContactless(boolean activeContactless) {
        this.activeContactless = activeContactless;
    }

    /** Metodo principal da thread */
    @Override
    public void run() {
		logger.debug("Thread: inicio");
		
		// The reading thread lives as long as the singleton. Each pass blocks on lockHabDesab
		// until habilita notifies (unless one came since the last pass), then re-checks the
		// enabled and finalized flags before reading.
		long atendidas = 0;
		while (!finalizado) {
			
			// Cleared before waiting so that a desabilita during the idle wait does not send abort
			// to the pinpad.
			emLeitura = false;
			
			synchronized(lockHabDesab) {
				try {
					logger.debug("Thread: aguardando habilitacao");
					// a habilita that came while the thread was not waiting (opening the link,
					// reading) is not lost
					if (atendidas == habilitacoes) lockHabDesab.wait();
					// Marks every habilita received so far as served, so only a later one lets the
					// next pass skip the wait.
					atendidas = habilitacoes;
                } catch (Exception e) {
                }
				// A wake-up after desabilita, or after finalizar, goes back to the loop test
				// without touching the pinpad.
				if (!getHabilitado() || finalizado) {
					continue;
				}
			}
			
			logger.debug("Thread: iniciando leitura");
			
			// If opening communication fails, the thread waits 3 seconds and goes back to waiting
			// for the next notification, or to reading at once if one came meanwhile.
			if (!protocolo.isCommunicationOpened()) {
				try {
					logger.debug("Thread: abrindo comunicacao com leitor");
					protocolo.openCommunication();
                } catch (Throwable t) {
					logger.error("Thread: erro abrindo comunicacao com leitor!");
                    logger.error(t);
					try{Thread.sleep(3000);}catch(Exception e1) {}
					continue;
				}
			}
			
			// Set only after communication is open, so desabilita's abort always reaches an open
			// link.
			emLeitura = true;
            try {
                // The quality read skips the AID lists and the check-event loop; continue then
                // returns to waiting.
                if (actionLeituraCartao == LeituraCartaoEnum.QUALIDADE) {
                    logger.debug("Thread: chamando esperaGetCardQualidade()...");
                    esperaGetCardQualidade();
                    logger.debug("Thread: esperaGetCardQualidade() retornou");
                    
                    continue;
                }
                logger.debug("Thread: chamando setAidLists()...");
                // Builds the full list and, unless rereading, the priority and non-priority lists,
                // and points aidListType at the first list to offer.
                setAidLists();
                logger.debug("Thread: chamando tryUpdateContactlessByAids()...");
                tryUpdateContactlessByAids();
                
                logger.debug("Thread: iniciando loop leitura");
                CheckEventResult checkEventResult = null;
                SaidaCheckEventEMV saidaCheckEventEMV;
                // Repeats the check event only while CheckEventUtil reports REDO. On the first
                // pass, a null check event leaves checkEventResult null and ends the loop.
                do {
                    logger.debug("Thread: chamando callCheckEvent()...");
                    saidaCheckEventEMV = callCheckEvent(getCheckEventLabel(), 1, 1, 1
                            ,getCheckEventActivateContactless());
                    logger.debug(MessageFormat.format("Leitor cartao (thread): callCheckEvent() retornou {0}", saidaCheckEventEMV));
                    if (saidaCheckEventEMV != null) {
                    	
                        SaidaGetCardEMV saidaCartaoMagneticoCheckEvent = null;
                        // A magnetic-stripe check event already carries the track data, so it is
                        // wrapped as a getCard result and no getCard is sent for it.
                        if (CardTechnologyType.MAGNETIC_STRIPE == saidaCheckEventEMV
                                .getCardTechnology()) {
                            saidaCartaoMagneticoCheckEvent =
                                    SaidaGetCardEMV.buildWithMagneticCheckEvent(saidaCheckEventEMV);
                        }
                        checkEventResult = CheckEventUtil.getCheckEventResult(saidaCheckEventEMV,
                                saidaCartaoMagneticoCheckEvent);
                        
                        // A cancel on a swiped card is treated as bad stripe data: the pinpad
                        // shows ERROR_MCDATA and a PP_MCDATAERR error event is raised.
                        if (checkEventResult == CheckEventResult.CANCEL
                                && CardTechnologyType.MAGNETIC_STRIPE == saidaCheckEventEMV
                                        .getCardTechnology()) {
                            protocolo.display(new DisplayFisicoCSILanguage()
                                    .getMessage(MessageEnum.ERROR_MCDATA).toCharArray());
                            eventoOcorrido(
                                    EventBuilder.buildCardReaderErrorEvent(this,
                                            EMVResponseCode.PP_MCDATAERR.getId()));
                        } else if (CardTechnologyType.CTLS_DETECTED == saidaCheckEventEMV
                                .getCardTechnology()) {
                            // Once a contactless card is detected, getCard is offered every AID
                            // instead of the priority list.
                            aidListType = AidListType.ALL_AIDS;
                        }
                        
                        // Only SUCCESS goes on to read the card. For a swipe, the wrapped
                        // check-event data is passed through; otherwise it is null.
                        if (checkEventResult == CheckEventResult.SUCCESS) {
                            logger.debug("Thread: chamando esperaGetCard()...");
                            esperaGetCard(saidaCheckEventEMV.getCardTechnology(),
                                    saidaCartaoMagneticoCheckEvent);
                            logger.debug("Thread: esperaGetCard() retornou");
                        }
                        
                    } else {
                        // callCheckEvent returns null when the reader was disabled, on cancel, on
                        // stripe data error, or after an exception it has already reported.
                        logger.warn("getCheckEventResult: cancelamento ou erro de pinpad");
                    }
                    
                } while (checkEventResult == CheckEventResult.REDO);
				logger.debug("Thread: loop leitura encerrado");
            } catch (Throwable t) {
                // Any failure in a read is logged and the thread goes back to waiting instead of
                // dying.
                logger.error("Thread: erro em processo de leitura!");
                logger.error(t);
            }
        }

        logger.debug("Leitor cartao (thread): fim");
    }
    
    /** Verifica se está solicitando a leitura de cartão */
	public boolean isLeitura() { 
		logger.trace("isEmLeitura " + emLeitura);
		return emLeitura;
	}

	/** Obtem o ID da rede adquirente para a leitura do cartão. */
    public int getIdRedeAdquirente() { 
    	return idRedeAdquirente; 
    }
    
    /** Seta o ID da rede adquirente para a leitura do cartão. */
    public void setIdRedeAdquirente(int idRede) { 
    	this.idRedeAdquirente = idRede; 
    }
    
    /** Obtem o indice AID utilizado na leitura do cartão.*/
    public String getIndiceAID() { 
    	return indiceAID; 
    }
    
    /** Seta o indice AID utilizado na leitura do cartão. */
    public void setIndiceAID(String indiceAID) { 
    	this.indiceAID = indiceAID; 
    }
    
    /** Obtem o tipo de aplicacao solicitado na leitura do cartao. */
    public int getTipoAplicacao() { 
    	return tipoAplicacao; 
    }
    
    /** Seta o tipo de aplicacao solicitado na leitura do cartao. */
    @Override
    public void setTipoAplicacao(int tipoAplicacao) { 
    	this.tipoAplicacao = tipoAplicacao; 
    }
    
    /** Obtem o tipo de transacao efetuada. */
    public TipoTransacaoEfetuada getTipoTransacaoEfetuada() { 
    	return tipoTransacaoEfetuada; 
    }
    
    /** Seta o tipo de transacao efetuada. */
    public void setTipoTransacaoEfetuada(TipoTransacaoEfetuada tipoTransacaoEfetuada) { 
    	this.tipoTransacaoEfetuada = tipoTransacaoEfetuada; 
    }
    
    /** Obtem o valor inicial da transacao. */
    public long getValorInicialTransacao() { 
    	return valorInicialTransacao; 
    }
    
    /** Seta o valor inicial da transacao. */
    @Override
    public void setValorInicialTransacao(long valorInicial) { 
    	this.valorInicialTransacao = valorInicial; 
    }
    
    /** Obtem a data da transacao. */
    public Date getDataTransacao() { 
    	return this.dataTransacao; 
    }
    
    /** Seta a data da transacao. */
    @Override
    public void setDataTransacao(Date dt) { 
    	this.dataTransacao = dt; 
    }
    
    /** Obtem o saidaCartaoMagneticoCheckEventQualidade. */
	public SaidaGetCardQualidade getSaidaCartaoMagneticoCheckEventQualidade() {
		return saidaCartaoMagneticoCheckEventQualidade;
	}
	
    /** Seta o saidaCartaoMagneticoCheckEventQualidade. */
	public void setSaidaCartaoMagneticoCheckEventQualidade(SaidaGetCardQualidade saidaCartaoMagneticoCheckEventQualidade) {
		this.saidaCartaoMagneticoCheckEventQualidade = saidaCartaoMagneticoCheckEventQualidade;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}
	
    /** Seta o timeStamp. */
	@Override
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
   /** Verifica se possui as ids de rede indice tabela preenchidos */
    public boolean hasIdsRedIndTab() { 
        return idsRedeIndTab != null && !idsRedeIndTab.isEmpty(); 
    }
    
   /** Obtem as ids de rede indice tabela preenchidos conforme indicado pelo parâmetro.
     * 
     * @param listType tipo de lista (apenas prioritários, apenas não prioritários ou todos
     * @return AIDs filtrados de acordo com o parâmetro
     */
    public List<IdRedeIndiceTabela> getIdsRedeIndTab(AidListType listType) { 
        // ALL_AIDS, or a null list, returns the stored list itself. Any other type needs a
        // non-null listType, and builds a new filtered list.
        if (null == idsRedeIndTab || listType.equals(AidListType.ALL_AIDS)) {
            return this.idsRedeIndTab;
        }
        boolean priority = listType.equals(AidListType.PRIORITY_AIDS);
        
        List<IdRedeIndiceTabela> aidList = new ArrayList<>();
        // Keeps the ids whose AID is in the map and whose priority flag matches. An id with no
        // mapped AID is left out of both the priority and the non-priority lists.
        for (IdRedeIndiceTabela idRedeIndTab : idsRedeIndTab) {
            Aid aid = this.getAidByIdRedeIndTab(idRedeIndTab);
            if (aid != null && aid.isPrioritario() == priority) {
                aidList.add(idRedeIndTab);
            }
        }
        return aidList;
    }
    
    /** Seta a lista das ids de rede indice tabela. */
    public void setIdsRedeIndTab(List<IdRedeIndiceTabela> ids) {
		this.idsRedeIndTab = ids;
	}
    
    
    /** Obtem a situação da solicitação de carga de tabelas.
	 * 
	 * @return um dos valores CARGA_TABELA_OK, CARGA_TABELA_TABEXP,
	 * CARGA_TABELA_SOLICITADA ou ERRO_SOLICITA_CARGA_TABELA.
	 * 
	 */
	public int getSolicitaCargaTabelas() {
		return atualizandoTabelas;
	}
	
	/** Seta a situação da solicitação de carga de tabelas.
	 * 
	 * @param atualizandoTabelas um dos valores CARGA_TABELA_OK, CARGA_TABELA_TABEXP,
	 * CARGA_TABELA_SOLICITADA ou ERRO_SOLICITA_CARGA_TABELA.
	 * 
	 */
	public void setSolicitaCargaTabelas(int atualizandoTabelas) {
		this.atualizandoTabelas = atualizandoTabelas;
	}
	
	public boolean isHabilitaContactless() {
		return habilitaContactless;
	}

	public void setHabilitaContactless(boolean habilitaContactless) {
		this.habilitaContactless = habilitaContactless;
	}
		
	/**
	 * Retorna a lista de AIDs no formato para a DLL
	 */
    public String getAidList() {
        // A null aidListType makes this switch throw NullPointerException, so setAidLists must run
        // first.
        switch (aidListType) {
            case PRIORITY_AIDS:
                return priorityList;
            case NOT_PRIORITY_AIDS:
                return notPriorityList;
            case ALL_AIDS:
                return fullList;
            default:
                return null;
        }
    }
	  
	/** Processa inicio serviço atualizar tabelas do PINPAD. */
    public int iniciaCargaTabelas(String timeStamp) throws ExcecaoPerifericos {
        logger.trace("Executa iniciaCargaTabelas - Inicio");
		// Opens communication itself, since table loading may happen while the reading thread is
		// idle.
		protocolo.openCommunication();
        // The command is "00" followed by the timestamp; for example, "1234567890" is sent as
        // "001234567890".
        String cmdTableInit = "00" + timeStamp;
        logger.debug("rodando o comando com tableLoadInit " + cmdTableInit);
        int retorno = protocolo.tableLoadInit(cmdTableInit.toCharArray());
        // validateReturn runs after each of the init, record and end steps, so a failing code
        // stops the sequence there.
        ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "tableLoadInit");
		logger.trace("Executa iniciaCargaTabelas - fim");
        return retorno;
    } 

	/** Processa a carga das tabelas. */
    public int executaCargaTabelas(String tabela) throws ExcecaoPerifericos {
        logger.trace("Executa carga de tabelas - Inicio");
        // Sends one table record per call, between iniciaCargaTabelas and finalizaCargaTabelas.
        int retorno =  protocolo.tableLoadRec(tabela.toCharArray());
        ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "tableLoadRec");
        logger.trace("Executa carga de tabelas - fim");
        return retorno;
    }
    
	/** Indica o fim do processo de carga das tabelas. */
	public int finalizaCargaTabelas() throws ExcecaoPerifericos {
        logger.trace("Finalizando carga de tabelas - Inicio");
        int retorno = protocolo.tableLoadEnd();
        ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "tableLoadEnd");
        logger.trace("Finalizando carga de tabelas - Fim");
		return retorno;		
    }    
    
    /** Desabilita o dispositivo */
    @Override
    public void desabilita() throws ExcecaoPerifericos {   	
    	if (!getHabilitado() || finalizado) {
    		logger.warn("desabilita: leitor ja' desabilitado ou finalizado");
    		return;
    	}
		logger.info("desabilita: inicio");
    	// Cleared first so that the polling loops in callCheckEvent and getCardSync see it, abort,
    	// and return null.
    	setHabilitado(false);
        // The context reset zeroes lastGetCardResult. Saving and restoring it keeps the status
        // that a later swipe reports through getLastReadingStatus.
        int ultimoGetCardResult = LeitorCartao.leitorCartao.lastGetCardResult;
        LeitorCartao.leitorCartao.redefinirContextoLeitorCartao();
        LeitorCartao.leitorCartao.lastGetCardResult = ultimoGetCardResult;
    	super.desabilita();
    	// Aborts only a read in progress with an open link; an idle or waiting thread needs no
    	// abort.
    	if (protocolo.isCommunicationOpened() && emLeitura) {
    		logger.debug("desabilita: em leitura, chamando abort");
        	protocolo.abort();
        }
		logger.info("desabilita: leitor foi desabilitado");
    }
    
    /** Processa o reset na porta de comunicação com o pinpad */
    public void resetSerial() {
    	// Errors from desabilita are ignored so that the serial reset and the error event always
    	// happen.
    	try{desabilita();}catch(Exception e){}
    	protocolo.resetSerial();
		
		// Caso este método seja chamado, o periférico não precisa ser 
		// habilitado para disparar o evento
		eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_COMMERR.getId()));
    }
    
	/** Processa a desabilitacao da leitura de trilhas (1, 2 e 3). */
    public void desabilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido {
    	logger.debug("desabilitaTrilha: numTrilha: "+ numTrilha);
    	// Only track numbers 1 to 3 are valid; any other number throws ExcecaoInteiroInvalido with
    	// code "PER62".
    	switch(numTrilha) {
	        case 1: {
	        		this.trilha1Habilitada = false;
	        		break;
	        	}
	        case 2: {
	        		this.trilha2Habilitada = false;
	        		break;
	        	}
	        case 3: {
	        		this.trilha3Habilitada = false;
	        		break;
	        	}
	        default: {
	        	throw new ExcecaoInteiroInvalido("PER62");
	        }	       	
        }    
    }  
    
    /** Habilita o dispositivo */
    @Override
    public void habilita() throws ExcecaoPerifericos {    	
    	// A second habilita while already enabled returns here and does not bump habilitacoes.
    	if (getHabilitado() || finalizado) {
    		logger.warn("habilita: leitor ja' habilitado ou finalizado");
    		return;
    	}
    	logger.info("habilita: inicio");
    	// Set before notifying, so the woken thread's getHabilitado check sees true.
    	setHabilitado(true);
    	synchronized(lockHabDesab) {
    		logger.debug("habilita: notificando thread");
    		// Counting under the lock lets run tell a new request from an old one. For example, if
    		// the count goes from 3 to 4 while the thread is reading, its next pass sees 3 against
    		// 4 and skips the wait.
    		habilitacoes++;
    		lockHabDesab.notifyAll();
    	}
    	logger.info("habilita: leitor foi habilitado");
    }

	/** Processa a habilitacao da leitura de trilhas (1, 2 e 3).*/
    public void habilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido {
    	logger.debug("habilitaTrilha: numTrilha: "+numTrilha);
    	// Same rule as desabilitaTrilha: only tracks 1 to 3, otherwise "PER62".
    	switch(numTrilha) {
	        case 1: {
	        		this.trilha1Habilitada = true;
	        	}
	        	break;
	        case 2: {
	        		this.trilha2Habilitada = true;
	        	}
	        	break;
	        case 3: {
	        		this.trilha3Habilitada = true;
	        	}
	        	break;
	        default: {
	        	throw new ExcecaoInteiroInvalido("PER62");
	        }	       	
        }    
    }
    
	private void tryUpdateContactlessByAids() {
		// An empty or null id list leaves activeContactless exactly as it was.
		List<IdRedeIndiceTabela> listIdRedIndTab = this.getIdsRedeIndTab(AidListType.ALL_AIDS);
		int listIdRedIndTabSize = listIdRedIndTab != null ? listIdRedIndTab.size() : 0;
		logger.debug("tryActiveContactlessByAids: listIdRedIndTabSize={}", listIdRedIndTabSize);
		if (listIdRedIndTabSize > 0) {
			logger.debug("tryActiveContactlessByAids: suportaContactless={}, habilitaContactless={}", 
        			protocolo.getInfoEMV().isSuportaContactless(), this.isHabilitaContactless());
			
			// Once activeContactless is true it stays true while pinpad support and
			// habilitaContactless hold. If either one is false, it is forced off.
			if (protocolo.getInfoEMV().isSuportaContactless() && this.isHabilitaContactless()) {
				if (!activeContactless) {
					activeContactless = this.hasAidValidForContacless();
				}
			} else {
				this.activeContactless = false;
			}	        		
		}
		logger.debug("tryActiveContactlessByAids: activeContactless={}", activeContactless);
	}

	public boolean hasAidValidForContacless() {
		// Called by tryUpdateContactlessByAids only when the list is non-empty; a null list would
		// throw in the loop.
		List<IdRedeIndiceTabela> listIdRedIndTab = this.getIdsRedeIndTab(AidListType.ALL_AIDS);
		// The raw long amount is used as is; after a context reset it is 100.
		BigDecimal transactionAmount = new BigDecimal(this.getValorInicialTransacao());
		logger.debug("hasAidValidForContacless: transactionAmount={}", transactionAmount);
		// Returns true at the first AID whose contactless limit accepts the amount, and false if
		// none does.
		for (IdRedeIndiceTabela idRedIndTab: listIdRedIndTab) {
			logger.trace("Valida se ativa o contactless: idRedIndTab={}", idRedIndTab.getIdRedIndTab());
			
        	if (AidUtils.isContaclessOkForAmount(this.getAidByIdRedeIndTab(idRedIndTab), transactionAmount)) {
        		logger.trace("Ativável para idRedIndTab={}", idRedIndTab.getIdRedIndTab());
				return true;
			}
		}
		return false;
	}
    
    /**
	 * Formata as ids de rede, indice e tabela conforme esperado pela DLL. 
	 * @param listType tipo de lista
	 * @return os IDs de rede, índice e tabela no formato esperado pela DLL
	 */
    private String formataIdsRedeIndTabs(AidListType listType) {     	
		logger.debug("formataIdsRedeIndTabs: listType={}", listType);
		
		// The list is filtered by type through getIdsRedeIndTab and then formatted by AidUtils.
		List<IdRedeIndiceTabela> listIdRedIndTab = this.getIdsRedeIndTab(listType);
		
		AidUtils.hasIdRedeIndConflicts(listIdRedIndTab);
		
		return AidUtils.formatIdRedeIndTabListAsString(listIdRedIndTab);
	}
	
    /**
     * Executa o checkEvent no pinpad, exibindo a mensagem informada, e aguarda
     * até que o evento seja finalizado ou cancelado.
     */
    private SaidaCheckEventEMV callCheckEvent(MessageEnum messageEnum, Integer checkKEY, Integer checkMAG,
            Integer checkICC, Integer checkCTLS) {

        logger.info("callCheckEvent: inicio");

        SaidaCheckEventEMV saidaCheckEventEMV = null;
        int response = -1;
        
        try {
            // The prompt is shown before startCheckEvent. Each check flag is 1 to listen for key,
            // magnetic, chip or contactless events, and 0 to ignore it.
            protocolo.display(new DisplayFisicoCSILanguage()
                    .getMessage(messageEnum).toCharArray());
            logger.debug("callCheckEvent: chamando startCheckEvent");
            response = protocolo.startCheckEvent(checkKEY, checkMAG, checkICC, checkCTLS);
            logger.debug("callCheckEvent: chamando validateReturn");
            // A failing start code leads to the catch below, which disables the reader and raises
            // error 999.
            ProtocoloBibliotecaCompartilhada.validateReturn(response, "startCheckEvent");

            // repete até que a leitura indique operação finalizada ou seja cancelada
            do {
                // Checked on every poll, so desabilita from another thread ends the wait with
                // abort and a null result.
                if (!getHabilitado()) {
                    logger.info("callCheckEvent: leitor desabilitado, abortando");
                    protocolo.abort();
                    return null;
                }
                esperaSeEmSuspensao();
                logger.debug("callCheckEvent: chamando checkEvent");
                saidaCheckEventEMV = protocolo.checkEvent();
                logger.info("callCheckEvent: retorno checkEvent = " + saidaCheckEventEMV.getRetorno());
                // Communication errors reset the serial line, and the loop then ends because the
                // code is not PP_PROCESSING; the result is returned with that code.
                switch (EMVResponseCode.getEnumByKey(saidaCheckEventEMV.getRetorno())) {
                    case PP_COMMERR:
                    case PP_NOTOPEN:
                    case PP_RSPERR:
                        resetSerial();
                        break;
                    // Cancel and stripe data errors raise their own event here and return null, so
                    // run does not raise them again.
                    case PP_CANCEL:
                        eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_CANCEL.getId()));
                        return null;
                    case PP_MCDATAERR:
                        eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_MCDATAERR.getId()));
                        return null;
                    // A keyboard cancel raises a cancel event, yet the result is still returned
                    // because the loop ends on PP_OK.
                    case PP_OK:
                    	//se o evento for cancel por teclado
                    	if(saidaCheckEventEMV.getKeyboardEvent() == PinpadKeyboardEventType.KEYBOARD_CANCEL) {
                    		//cancela a transação
                    		eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_CANCEL.getId()));
                    	}
                    	break;
                    default:
                        break;
                }
            } while (saidaCheckEventEMV.getRetorno()  == EMVResponseCode.PP_PROCESSING.getId());

        } catch (Exception e) {
            logger.error("callCheckEvent: erro! - " + e.getMessage());
            try{desabilita();} catch(Exception e1) {} 
            eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 999));
        }

        logger.info("callCheckEvent: fim");
        return saidaCheckEventEMV;
    }
    
    private void esperaGetCardQualidade() {
		logger.info("esperaGetCardQualidade: inicio");
		
		try{
			// Returns null when the reader was disabled, or when no chip card was inserted; in
			// that case no event is raised.
			SaidaGetCardQualidade result = getCardSyncQualidade();
			
			if(null == result) {
				logger.info("esperaGetCardQualidade: retorno getCardSyncQualidade e' nulo");
				return;
			}
			
			// Disabled before the event, so listeners find the reader already disabled. The event
			// is marked as an error when the return code is not PP_OK.
			try{desabilita();} catch(Exception e1) {}
			
			eventoOcorrido(EventBuilder.buildCardReaderEvent(this, result, result.getRetorno() != EMVResponseCode.PP_OK
					.getId(), result.getRetorno()));	
		}catch(Exception e) {
			logger.error("esperaGetCardQualidade: erro! - forçando erro: 900", e);
            try {
                desabilita();
            } catch (Exception e1) {
            }
			// Any exception in the quality read is reported with the fixed code 900.
			eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 900));
		}
		
		logger.info("esperaGetCardQualidade: fim");
	}
    
	/**
	 * Se chamado após um CheckEvent, devemos passar a saidaCartaoMagneticoCheckEvent
	 * que o CheckEvent retornou
	 * @param saidaCartaoMagneticoCheckEvent, saida do CheckEvent
	 *        null indica que chamada não foi precedida por CheckEvent.
	 */
	private void esperaGetCard(
	        CardTechnologyType cardTechnologyType, SaidaGetCardEMV saidaCartaoMagneticoCheckEvent) {
	    
	    boolean entradaCartaoMagnetico = cardTechnologyType == CardTechnologyType.MAGNETIC_STRIPE;
        
		logger.info("esperaGetCard: inicio");

		try {
            SaidaGetCardEMV result;
			// For a swipe, the read status comes from the last chip getCard through
			// getLastReadingStatus, for example 1 after PP_ERRCARD.
			if (entradaCartaoMagnetico) {
				logger.trace("esperaGetCard: entradaCartaoMagnetico");
				result = saidaCartaoMagneticoCheckEvent;
				result.setStatusUltLeitura(getLastReadingStatus());
            } else {
                // Chip and contactless cards are read here; the return code is saved for later
                // swipes.
                result = getCardSync();
                if (result != null) {
                    lastGetCardResult = result.getRetorno();
				}
            }

			// A null result means getCardSync aborted or reported a cancel itself, so no further
			// event is raised.
			if (null == result) {
				return;
            }

			// A reader disabled during the read raises no card event.
			if (getHabilitado()) {
                // PAN decryption runs only on a secure channel with a local key. The
                // secure-channel case without a local key leaves the result untouched.
                if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {
					if (KeyFactory.isChaveLocal()) {						
						// A PAN of 12 characters or fewer, after trimming, is not decrypted.
						if(result.getPAN().trim().length() > 12) {
							String panCripto = result.getPAN();
							String panCriptoTrilha1 = result.getPANTrilha1();
							String panCriptoTrilha2 = result.getPANTrilha2();

							String panAberto = "";
							try{
								logger.trace("esperaGetCard: descriptografaPAN: panCripto");
								panAberto = LeitorCartao.descriptografaPAN(panCripto, true);
							}catch (Exception ee){
								logger.error("esperaGetCard: erro na descriptografia do pan");
							}
							String panAbertoTrilha1 = "";
							String panAbertoTrilha2 = "";
				    		// Each track PAN is decrypted only when present. A failure leaves it
				    		// as "", which the check below counts as not decrypted.
				    		if(panCriptoTrilha1 != null && !panCriptoTrilha1.equals("")){
								try {
									logger.trace("esperaGetCard: descriptografaPAN: panCriptoTrilha1");
									panAbertoTrilha1 = LeitorCartao.descriptografaPAN(panCriptoTrilha1, true);
								}catch (Exception ee){
									logger.error("esperaGetCard: erro na descriptografia do pan da trilha 1");
								}
				    		}
				    		if(panCriptoTrilha2 != null && !panCriptoTrilha2.equals("")){
								try{
									logger.trace("esperaGetCard: descriptografaPAN: panCriptoTrilha2");
									panAbertoTrilha2 = LeitorCartao.descriptografaPAN(panCriptoTrilha2, true);
								}catch (Exception ee){
									logger.error("esperaGetCard: erro na descriptografia do pan da trilha 1");
								}
				    		}

							// If neither track PAN was decrypted, the reader is disabled and error
							// 68 is raised.
							if ((panAbertoTrilha1 == null || panAbertoTrilha1.length() == 0) &&
                                    (panAbertoTrilha2 == null || panAbertoTrilha2.length() == 0)) {
                                logger.error("esperaGetCard: erro, nenhuma trilha foi descritografadas. " +
                                                "forçando erro: 68");
				    			try{desabilita();} catch(Exception e1) {} 
								eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 68));
							}
				    		
				    		String panCripto16Trilha1;
				    		
				    		// Takes the same last 16 characters that descriptografaPAN decrypted,
				    		// so atualizaTrilha can find that encrypted part in the track and put
				    		// the clear PAN in its place.
				    		if(panCriptoTrilha1 != null && panCriptoTrilha1.length() > 16) {
				    			logger.trace("esperaGetCard: panCripto16Trilha1: panCriptoTrilha1 maior que 16");
				    			panCripto16Trilha1 =  panCriptoTrilha1.substring(panCriptoTrilha1.length() - 16); 
				    		}else {
				    			logger.trace("esperaGetCard: panCripto16Trilha1: panCriptoTrilha1 menor que 16");
				    			panCripto16Trilha1 = panCriptoTrilha1; 
				    		}
				    		
				    		String panCripto16Trilha2;
				    		
				    		if(panCriptoTrilha2 != null && panCriptoTrilha2.length() > 16) {
				    			logger.trace("esperaGetCard: panCripto16Trilha2: panCriptoTrilha2 maior que 16");
				    			panCripto16Trilha2 =  panCriptoTrilha2.substring(panCriptoTrilha2.length() - 16); 
				    		}else {
				    			logger.trace("esperaGetCard: panCripto16Trilha2: panCriptoTrilha2 menor que 16");
				    			panCripto16Trilha2 = panCriptoTrilha2; 
				    		}
				    		
				    		if(panCripto16Trilha1 != null && panCripto16Trilha1.length() > 0) {
				    			logger.trace("esperaGetCard: atualizaTrilha: Trilha1");
				    			result.setTrilha1(LeitorCartao.atualizaTrilha(result.getTrilha1(), panCripto16Trilha1, panAbertoTrilha1));
				    		}

				    		if(panCripto16Trilha2 != null && panCripto16Trilha2.length() > 0) {
				    			logger.trace("esperaGetCard: atualizaTrilha: Trilha2");
				    			result.setTrilha2(LeitorCartao.atualizaTrilha(result.getTrilha2(), panCripto16Trilha2, panAbertoTrilha2)); 
				    		}
				    		
				    		// BEGIN - OCX
				    		String panAbertoCompleto;
				    		
				    		// Puts the encrypted prefix back in front of the decrypted tail. For
				    		// example, a 19-character panCripto keeps its first 3 characters and
				    		// gets the 16 decrypted ones after them.
				    		if(panCripto.length() > 16) {
				    			String restantePan = panCripto.substring(0, panCripto.length() - 16);
				    			logger.debug("esperaGetCard: tamanho restante PAN = " + restantePan.length());
				    			panAbertoCompleto = restantePan + panAberto;
				    		}else {
				    			logger.trace("esperaGetCard: panCripto menor que 16");
				    			panAbertoCompleto = panAberto;
				    		}
				    		
				    		// o PAN passa a ser o aberto completo; o PAN criptografado é recalculado abaixo
				    		panAbertoCompleto = retiraEspacosPAN(panAbertoCompleto);

							// Without track delimiters, the PAN is rebuilt from the first digits
							// of track 2, skipping non-digits and stopping at 19. For example,
							// "4111111111111111=2512..." yields 4111111111111111251.
							if (result.isTrilhasSemDelimitadores()) {
                                logger.info("esperaGetCard: delimitadores de " +
                                        "trilhas nao encontrados, obtendo PAN do inicio da trilha...");
                                StringBuilder bufferPAN = new StringBuilder();
								for (int i = 0; i < result.getTrilha2().length(); i++) {
									if (Character.isDigit(result.getTrilha2().charAt(i))) {
										bufferPAN.append(result.getTrilha2().charAt(i));
									}

									if (bufferPAN.length() == 19) {
                                        break;
									}
								}       			        			    
								panAbertoCompleto = bufferPAN.toString();
								logger.info(String.format("esperaGetCard: obtidos os %d primeiros dígitos da trilha 2 para constituir o PAN", 
										panAbertoCompleto.length()));
							}
				    		// FIM - OCX
				    		
				    		String panAbertoParaReverter;
				    		
				    		// Brings the clear PAN to exactly 16 characters: a shorter one is
				    		// filled with 'F' by completaString, and a longer one keeps its first
				    		// 16.
				    		if(panAbertoCompleto.length() < 16) {
				    			logger.trace("esperaGetCard: panAbertoParaReverter: panAbertoCompleto menor que 16");
				    			panAbertoParaReverter = StringUtil.completaString(panAbertoCompleto, 16, 'F', 4);
				    		} else if(panAbertoCompleto.length() > 16) {
				    			logger.trace("esperaGetCard: panAbertoParaReverter: panAbertoCompleto maior que 16");
				    			panAbertoParaReverter = panAbertoCompleto.substring(0, 16);
				    		}else {
				    			panAbertoParaReverter = panAbertoCompleto;
				    		}
				    		
				    		// The 16-character clear PAN goes through the same 3DES routine with
				    		// the wkpan key, unformatted, to give the value stored as PANCripto.
				    		String pan3DESReverso = LeitorCartao.descriptografaPAN(panAbertoParaReverter, false);
				    		// BEGIN - OCX
				    		//verificando se o tamanho do PAN é maior que 16 e juntando o restante do PAN aberto
				    		if(panAbertoCompleto.length() > 16) {
				    			String restantePan = panAbertoCompleto.substring(16);
				    			logger.debug("esperaGetCard: tamanho restante PAN = " + restantePan.length());
				    			pan3DESReverso = pan3DESReverso + restantePan;
				    			logger.debug("esperaGetCard: tamanho PAN 3DES reverso = " + pan3DESReverso.length());
				    		}				    		
				    		// FIM - OCX
				    		result.setPANCripto(pan3DESReverso);                                                                                                                                                                                                                                
				    		result.setPAN(panAbertoCompleto);                    

							logger.debug("esperaGetCard: descriptografia realizada com sucesso");
						} else if(result.getRetorno() == 0){
							logger.debug("esperaGetCard: PAN < 13 digitos, trilhas nao serao descriptografadas");
						}
					}
                } else {
					logger.trace("esperaGetCard: Tirando os espaços do PAN");
					// Without a secure channel, spaces are only removed from the PAN.
					result.setPAN(retiraEspacosPAN(result.getPAN()));
                }
				
				// Disabled before any event, so listeners find the reader disabled.
				try{desabilita();} catch(Exception e1) {}
				
				// An Abecs pinpad that answers PP_OK with card type 0 and every track length 0 is
				// treated as a stripe data error.
				if (protocolo.isPinpadAbecs() 
						&& result.getRetorno() == EMVResponseCode.PP_OK.getId()
						&& result.getTipoCartao() == 0
						&& result.getTamTrilha1() == 0
						&& result.getTamTrilha2() == 0
						&& result.getTamTrilha3() == 0) {
					logger.error("esperaGetCard: Erro na leitura das trilhas magneticas na GCX: "
							+ "PP_MCDATAERR: " + EMVResponseCode.PP_MCDATAERR);
					protocolo.display(new DisplayFisicoCSILanguage()
	                        .getMessage(MessageEnum.ERROR_MCDATA).toCharArray());
                    eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_MCDATAERR.getId()));
                    return;
				} else {
					// The event is marked as an error for any code except PP_OK and PP_CANCEL.
					eventoOcorrido(EventBuilder.buildCardReaderEvent(this, result, result.getRetorno() != EMVResponseCode.PP_OK
							.getId() && result.getRetorno() != EMVResponseCode.PP_CANCEL.getId(), result.getRetorno()));
				}
			}			
		} catch(ExcecaoPerifericos e) {
            logger.error("esperaGetCard: erro! - " + e.getMessage());
            try {desabilita();} catch(Exception e1) {}
            eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 999));
		} catch(Exception e) {
			logger.error(String.format("esperaGetCard: erro! - forçando erro: 900. Erro: %s",
                    e.getMessage()));
            try {desabilita();} catch(Exception e1) {}
			eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, 900));
		}

		logger.info("esperaGetCard: fim");
	}
    
	/** Obtem as informacoes do cartao de forma síncrona. */
	private synchronized SaidaGetCardQualidade getCardSyncQualidade() {
		// Synchronized with getCardSync, erroOcorrido and cartaoLido, so reads and callback events
		// on this instance do not interleave.
		if (!getHabilitado()) {
			logger.warn("getCardSyncQualidade: leitor desabilitado");
			return null;
		}
		logger.info("getCardSyncQualidade: inicio");
		SaidaGetCardQualidade retorno = callStartGetCardQualidade();
		// If the reader was disabled during the check event, abort is sent and null returned.
		if (!getHabilitado()) {
			logger.debug("getCardSyncQualidade: leitor desabilitado, chamando abort");
			protocolo.abort();
			return null;
		}
		logger.info("getCardSyncQualidade: retorno = " + 
				(retorno != null ? retorno.getRetorno() : null));

		return retorno;
	}
	
    /** Obtem as informacoes do cartao de forma síncrona. */
	private synchronized SaidaGetCardEMV getCardSync() throws ExcecaoPerifericos {
        SaidaGetCardEMV retorno;
		if (!getHabilitado()) {
			logger.warn("getCardSync: leitor desabilitado");
			return null;
		}
		logger.info("getCardSync: inicio");
		// Can throw ExcecaoPerifericos through validateReturn, which esperaGetCard reports as 999.
		callStartGetCard();
		boolean doAgain;
        // Loops while the pinpad answers PP_PROCESSING or PP_NOTIFY, or after a restart with the
        // non-priority list.
        do {
            doAgain = false;
			if (!getHabilitado()) {
				logger.info("getCardSync: leitor desabilitado, chamando abort");
				protocolo.abort();
				return null;
			}
			// The inherited esperaSeEmSuspensao is called before and after each getCard.
			esperaSeEmSuspensao();
			logger.debug("getCardSync: chamando getCard");
			retorno = protocolo.getCard();
			logger.info("getCardSync: retorno getCard = " + retorno.getRetorno());
			esperaSeEmSuspensao();
			switch (EMVResponseCode.getEnumByKey(retorno.getRetorno())) {
				case PP_COMMERR:
				case PP_NOTOPEN:
				case PP_RSPERR:
					resetSerial();
					break;
				// A cancel raises its event here and returns null, so esperaGetCard raises nothing
				// more.
				case PP_CANCEL:
                    eventoOcorrido(EventBuilder.buildCardReaderErrorEvent(this, EMVResponseCode.PP_CANCEL.getId()));
					return null;
				case PP_NOTIFY:
                    eventoOcorrido(EventBuilder.buildMessageEvent(this, retorno.getMsgNotify()));
					break;
				// Marks the tables as expired. The loop then ends with the PP_TABEXP result, and
				// no further startGetCard is sent until the context reset.
				case PP_TABEXP:
					setSolicitaCargaTabelas(CARGA_TABELA_TABEXP);
					break;
				case PP_OK:
					// Only non-Abecs pinpads get the selected AID filled in from the table-load
					// map.
					if (!protocolo.isPinpadAbecs()){
						setSelectedAidByGetCard(retorno);   
					}
					break;
				case PP_CARDAPPNAV:
					// If no application matched the priority list, the read restarts once with the
					// non-priority list. Its first two characters, read as a number, must be above
					// zero: "03..." restarts, and "00..." ends with the PP_CARDAPPNAV result.
					if(aidListType == AidListType.PRIORITY_AIDS) {
						aidListType = AidListType.NOT_PRIORITY_AIDS;
						if(Integer.parseInt(getAidList().substring(0, 2)) > 0) {
							callStartGetCard();
                            doAgain = true;
						}
					}
					break;
				default:
					break;
				}
        } while (retorno.getRetorno() == EMVResponseCode.PP_PROCESSING.getId() 
				|| retorno.getRetorno() == EMVResponseCode.PP_NOTIFY.getId()
                || doAgain);

		logger.info("getCardSync: fim");        

		return retorno;
	}
	
	/**
	 * Setar o AID selecionado na DLL conforme o que foi definido 
	 * em carga de tabelas.
	 * Esse método deve ser chamado após retorno do metodo startGetCard.
	 * @param saidaGetCardEMV
	 */
	public void setSelectedAidByGetCard(SaidaGetCardEMV saidaGetCardEMV) {
		logger.debug("setSelectedAidByGetCard: inicio");
		String selectedAID;
		String indice = saidaGetCardEMV.getIndRegistro();									
		
		// Needs an index and a network id from 1 to 99. For example, network 7 becomes "07" and is
		// combined with the index to look up the AID.
		if (indice != null && saidaGetCardEMV.getIdRedeAdquirente() > 0 
				&& saidaGetCardEMV.getIdRedeAdquirente() <= 99) {
			String idRede = String.format("%02d", saidaGetCardEMV.getIdRedeAdquirente());
			Aid aidAdicionado = this.getAidByIdRedeIndTab(IdRedeIndiceTabela.getInstance(idRede, indice));
			// An AID missing from the map leaves the selected AID null on the result.
			selectedAID = aidAdicionado != null ? aidAdicionado.getApplicationId() : null;
			saidaGetCardEMV.setAidSelecionado(selectedAID);
									
			logger.info("setSelectedAidByGetCard: AID selecionado = " + selectedAID);
		} else {
			logger.info("setSelectedAidByGetCard: captura do AID abortada" 
					+ " - dados insuficientes ou incorretos");
		}
		logger.debug("setSelectedAidByGetCard: fim");				
	}
	
    private void callStartGetCard() throws ExcecaoPerifericos {
		
    	logger.info("callStartGetCard: inicio");
		
		int retorno;
		
		if (this.getSolicitaCargaTabelas() == CARGA_TABELA_OK) {
			logger.info("callStartGetCard: AIDs selecionadas (" + aidListType.toString() 
					+ "): " + getAidList());
			// Start parameters are built from this reader's context, AID list and amount included.
			retorno = protocolo.startGetCard(protocolo.buildStartGetCardParameters(this));
			
			// erro de comunicação com o pinpad: reseta a serial
			if(LeitorCartaoUtil.isErrCommPinpad(retorno)) {
				resetSerial();
				return;
			}
			
		} else {
        	// With a table load pending, no read is started and 999 goes to validateReturn.
        	retorno = 999;
        }
		
		ProtocoloBibliotecaCompartilhada.validateReturn(retorno, "startGetCard");
		
	    logger.info("callStartGetCard: fim");
    }
    
    /**
	 * Obtem as informacoes do cartao de forma síncrona.
	 * Não indica se cartão foi retirado, método retonará após a primeira leitura.
	 */
    private SaidaGetCardQualidade callStartGetCardQualidade() {
        logger.info("callStartGetCardQualidade: inicio");
        
        // Listens only for keys and chip insertion (magnetic and contactless are 0); any other
        // outcome ends with null.
        SaidaCheckEventEMV saidaCheckEventEMV = this.callCheckEvent(
				MessageEnum.LEICAR_TITLE2, 1, 0, 1,0);
		
		if(Objects.isNull(saidaCheckEventEMV) || 
				!(saidaCheckEventEMV.getCardTechnology() == CardTechnologyType.CHIP_CARD_INSERTED)) {
			logger.info("callStartGetCardQualidade: fim com nulo");
			return null;
		} 
		
        logger.info("callStartGetCardQualidade: fim");
		
		return protocolo.getCardQualidade();
    }

	/** Metodo que retira espaços em branco do PAN */
    private String retiraEspacosPAN(String pan) {
        logger.trace("retiraEspacosPAN: Inicio");
		// Example: "4111 1111 1111" becomes "411111111111". A null PAN is returned as null.
		if (pan != null) {
            StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < pan.length(); i++)
			{
				if (pan.charAt(i) != ' ')
					buffer.append(pan.charAt(i));
			}
            logger.trace("retiraEspacosPAN: Fim");
            return buffer.toString();
		} else {
			logger.trace("retiraEspacosPAN: Fim Nulo");
			return pan;
		}
    }
    
    private void setAidLists() {
		logger.debug("setAidLists: inicio");
		// The full list is always rebuilt. On a rereading, the priority and non-priority lists
		// keep their earlier values and are not used.
		this.fullList = this.formataIdsRedeIndTabs(AidListType.ALL_AIDS);
		this.tryUpdateContactlessByAids();
		logger.debug("setAidLists: AIDs={}", this.fullList);
		
		// se for releitura, usa apenas a lista completa de AIDs
		if (this.isRereading()) {
			this.aidListType = AidListType.ALL_AIDS;
			logger.debug("setAidLists: aidListType={}", this.aidListType);
		} else {
			this.priorityList = this.formataIdsRedeIndTabs(AidListType.PRIORITY_AIDS);
			logger.debug("setAidLists: AIDs prioritários={}", priorityList);
			this.notPriorityList = this.formataIdsRedeIndTabs(AidListType.NOT_PRIORITY_AIDS);
			logger.debug("setAidLists: AIDs não prioritários={}", notPriorityList);
			// A normal read first offers only the priority AIDs; getCardSync falls back to the
			// others on PP_CARDAPPNAV.
			this.aidListType = AidListType.PRIORITY_AIDS;
			logger.debug("setAidLists: aidListType={}", this.aidListType);
		}
		logger.debug("setAidLists: fim");
	}
	
	private int getLastReadingStatus() {
		logger.debug("getLastReadingStatus: lastGetCardResult: " + lastGetCardResult);
		// The status comes from the last chip getCard result, which is kept until getInstance
		// resets the context and sets it to 0.
		switch (EMVResponseCode.getEnumByKey(lastGetCardResult)) {
		case PP_CARDAPPNAV:
			return 2;
		case PP_DUMBCARD:
		case PP_ERRCARD:
		case PP_SAMERR:
		case PPC_ERRFALBACK:
			return 1;
		default:
			return 0;
		}
	}

    /**
     * Método chamado pelo protocolo do leitor de cartão informando a ocorrência de um erro
     */
    public synchronized void erroOcorrido(int erro) {
        logger.trace("erroOcorrido: Inicio");
        
        // Callbacks from the controller are dropped while the reader is disabled.
        if(!getHabilitado()){
    		logger.warn("erroOcorrido: leitor desabilitado");
			return;
		}

        EventoLeitorCartao evt = new EventoLeitorCartao(this, trilha1, trilha2, trilha3, true, erro);

    	eventoOcorrido(evt);
		
		logger.trace("erroOcorrido: Evento Inserido");
	}

    @Override
    public long getTipoPeriferico() {
        return 8l;
    }

    /**
     * Método chamado pelo protocolo do leitor de cartão com as informações do cartão magnético
     */
    public synchronized void cartaoLido(String trilha1, String trilha2, String trilha3, 
			String dadosEspTr1, String flags, String nomePortCart, String numExtCart, int pix, int tipoCartao) {
		// Ignored while disabled. Otherwise the magnetic data is passed on unchanged as a
		// non-error event.
		if (!getHabilitado()){
    		logger.warn("cartaoLido: leitor desabilitado");
			return;
		}

        EventoLeitorCartao evt = new EventoLeitorCartao(this, false, dadosEspTr1, 0, 
				flags, nomePortCart, numExtCart, pix, tipoCartao, 
                trilha1, trilha2, trilha3);

        eventoOcorrido(evt);
    }

    public int getModalidadePagamento() {
        return modalidadePagamento;
    }

    public synchronized void setModalidadePagamento(int newModalidadePagamento) {
        modalidadePagamento = newModalidadePagamento;
    }
    
    public boolean isRereading() {
		return rereading;
	}

	public void setRereading(boolean rereading) {
		this.rereading = rereading;
	}
	
	private MessageEnum getCheckEventLabel() {
		// The contactless prompt is shown only while contactless is active.
		return activeContactless ? MessageEnum.LEICAR_TITLE_CONTACTLESS1 
				: MessageEnum.LEICAR_TITLE1;
	}
	
	private int getCheckEventActivateContactless() {
		// Turned into the contactless flag of startCheckEvent.
		return activeContactless ? 1 : 0;
	}
	
	public void finalizar() {
		// Set before desabilita, and seen by run at its next test of the loop condition.
		finalizado = true;
		try {
			desabilita();
		} catch (Exception e) {
		}
	}
	
	 /**
     * Monta o mapa para possibilitar associo entre idRedeIndTab e Aid.
     * 
     * @param aidsList, map.
     */
    public void buildMapIdRedeIndiceAid(List<Aid> aidsList) {
        logger.debug("setMapIritAidAdicinado: aidsList: " + aidsList);

        // A null list clears the map, so every later lookup returns null and no AID counts as
        // priority or contactless-capable.
        if (aidsList == null) {
            this.mapIdRedeIndiceAid = null;
        } else {
        	
        	this.mapIdRedeIndiceAid = new HashMap<>();
        	
			for (Aid aid : aidsList) {
				
				// The similar AIDs go in first and the main AID last, so on a shared key the main
				// AID wins. A later AID in the list overwrites an earlier one with the same key.
				for(Aid aidSimilar : aid.getAidSimilares())
				   this.mapIdRedeIndiceAid.put(aidSimilar.convertToIdRedIndTab(), aidSimilar);
				
				this.mapIdRedeIndiceAid.put(aid.convertToIdRedIndTab(), aid);	
			}
				
			logger.debug("setMapIritAidAdicinado: mapIritAidAdicinado : " + this.mapIdRedeIndiceAid);
		}
    }  
    
    /**
     * Obtém o aid utilizado para leitura do cartão.
     * @param idRedeIndTab do AID previamente adicionado
     * @return aid
     */
    public Aid getAidByIdRedeIndTab(IdRedeIndiceTabela idRedeIndTab) {
    	
    	// idRedeIndTab must be non-null; it is read here for logging before any check.
    	logger.debug("Tenta localizar idRedeIndTab {} dentre os AIDs adicionados na carga "
    			+ "de tabelas", idRedeIndTab.getIdRedIndTab());
    	
    	Aid aid = null;
    	
    	if (mapIdRedeIndiceAid != null) {
    		
    		// A hit needs a key equal to the one built by convertToIdRedIndTab when the map was
    		// filled. With no map built, the result is null.
    		aid = mapIdRedeIndiceAid.get(idRedeIndTab);	
    	}

        return aid;
    }
}
