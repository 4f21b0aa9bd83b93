package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe CMOS cuja finalidade eh a persistencia dos dados de interesse para desempenho das transacoes.
 */
public class CMOSPinPad {

    /**
     * Nome do arquivo de persistencia dos dados.
     */
    private static final String NAME = "CMOS_PinPad.dat";

    /**
     * Chave para o mapa de dados presentes no arquivo de persistencia.
     */
    private static final String KEY_DADOS_CMOS = "KEY_DADOS_CMOS";

    /**
     * Objeto que persistira os dados relativos a classe.
     */
    private PersistenciaObjetos persistenciaObjetos;

    /**
     * Instancia da classe.
     */
    private static CMOSPinPad instance;

    /**
     * Mapa de controle dos dados do pinpad (CMOS) por rede (recebe como chave o codigo de rede).
     */
    private Map<String, DadosCMOSPinpad> dadosCMOS;

    /**
     * Atributo para receber a quantidade de erros da tentativa de estabelecimento de conexao
     */
    private int qtdErroConexao = 0;

    /**
     * Logger.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	/**
	 * Read only by the constructor, so setPathApp must run before the first getInstance. It is
	 * joined directly to the file name, so it needs a trailing separator.
	 */
	private static String PATH_APP = null;

    /**
     * Construtor da classe.
     *
     * @throws ExcecaoNaoLocal
     */
    private CMOSPinPad() throws ExcecaoNaoLocal {
    	String path = "";
    	if (PATH_APP == null){
    		path = "./" + NAME;
    	}
    	else{
    		path = (PATH_APP + NAME);
    	}

        persistenciaObjetos = new PersistenciaObjetos(path);
		// A read failure and a missing entry both end with an empty map, so a damaged file starts
		// fresh instead of stopping the pinpad.
		try{
			dadosCMOS = getDadosCMOS();
		}catch (Exception e){
			logger.info("Problema ao recuperar a CMOS do Pinpad, criando uma nova");
		}
		if (dadosCMOS == null) {
            logger.info("Problema ao recuperar a CMOS do Pinpad, criando uma nova");
            dadosCMOS = new HashMap<String, DadosCMOSPinpad>();
        }
    }

    public static void setPathApp(String path){
    	PATH_APP = path;
    }

    /**
     * Neste metodo eh resgatado a instancia da classe CMOSPinPad para leitura e alteracao dos valores persistentes
     *
     * @return instancia da classe CMOSPinPad
     * @throws ExcecaoNaoLocal
     */
    public static CMOSPinPad getInstance() throws ExcecaoNaoLocal {
        // Created once per process. Later setPathApp calls do not move the file of the existing
        // instance.
        if (instance == null) {
            instance = new CMOSPinPad();
        }
        return instance;
    }

    /**
     * Neste metodo eh resgatado o mapa em que o codigo de rede eh a chave e os valores persistidos eh o objeto de DadosCMOSPinpad
     *
     * @return dadosCMOS
     */

    private Map<String, DadosCMOSPinpad> getDadosCMOS() {
        try {
            return (Map<String, DadosCMOSPinpad>) persistenciaObjetos.get(KEY_DADOS_CMOS);
        } catch (Exception e) {
            logger.error("Não foi possível realizar o cast do objeto para um Filter: " + e.getMessage());
            return null;
        }
    }

    /**
     * Keys are the network code as a decimal string. A new entry lives only in memory until the
     * next persistirDados.
     */
    private void inicializaDadosRede(String rede){
        if(!dadosCMOS.containsKey(rede)){    	
            dadosCMOS.put(rede+"", new DadosCMOSPinpad());
        }
    }

    /**
     * Neste metodo eh acionado a carga de tabelas para uma rede especifica
     *
     * @param rede codigo da rede para qual deseja se atribuir a carga de tabelas
     */
    public void solicitarCargaTabelas(int rede) {
    	inicializaDadosRede(rede+"");
        DadosCMOSPinpad dadosPinpad = dadosCMOS.get(rede+"");
        // The timestamp is advanced, the request flag set and the cached load discarded, and all
        // three are saved together.
        dadosPinpad.setTimestamp(gerarTimeStamp(rede+""));
        try {
            dadosPinpad.setCargaTabelasSolicitada(true);
            dadosPinpad.setCacheCargaTabelas(null);
            persistirDados();
        } catch (ExcecaoNaoLocal e) {
            logger.error("Erro durante a solicitacao da carga de tabelas: " + e.getMessage());
        }
    }

    /**
     * Neste metodo eh requisitado se houve uma ordem de solicitacao de carga de tabelas
     *
     * @param rede - codigo da rede para a verificacao
     * @return boolean - se houve ou nao uma ordem de solicitacao de carga
     */
    public boolean isCargaTabelasSolicitada(int rede) {
        try {
        	// Unlike the other accessors, this check does not create an entry for an unknown
        	// network.
        	if(!dadosCMOS.containsKey(rede+"")){
	    	   return false;
	       }
        	
            return dadosCMOS.get(rede+"").isCargaTabelasSolicitada();
        } catch (Exception e) {
            logger.warn("Erro durante a verificacao da carga de tabelas solicitada: " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns ddMMyyyy plus a two-digit sequence. On the same day the sequence increments, so
     * "ddMMyyyy07" becomes "ddMMyyyy08", and 99 wraps to 01. A null timestamp, another day or an
     * unparseable date restarts at 01 with today's date.
     */
    private String gerarTimeStamp(String rede) {
        int sequencial = 1;
        inicializaDadosRede(rede);
        DadosCMOSPinpad dadosPinpad = dadosCMOS.get(rede);
        String timeStamp = dadosPinpad.getTimestamp();
        Date nowDate = new Date();
        Date dateTimeStamp = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        if (timeStamp != null) {
            try {
                if (timeStamp.substring(0, 8).equals(dateFormat.format(nowDate))) {
                    int tentativas;
                    tentativas = Integer.parseInt(timeStamp.substring(8));

                    if (tentativas == 99) {
                        sequencial = 1;
                    } else {
                        sequencial = tentativas + 1;
                    }

                    dateTimeStamp = dateFormat.parse(timeStamp.substring(0, 8));
                } else {
                    dateTimeStamp = nowDate;
                    sequencial = 1;
                }
            } catch (ParseException e) {
                dateTimeStamp = nowDate;
                sequencial = 1;
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("00");


        return dateFormat.format(dateTimeStamp) + decimalFormat.format(sequencial);
    }

    /**
     * Neste metodo eh requisitado o timestamp referente a ultima modificacao realizada.
     * De acordo com a especificacao eh dada o valor data em formato ddMMyyyy mais outros
     * dois digitos de sequencial.
     *
     * @param rede - codigo da rede para qual se quer a data
     * @return String contendo a ultima data atualizada.
     */
    public String getTimeStamp(int rede) {
        inicializaDadosRede(rede+"");
        DadosCMOSPinpad dadosPinpad = dadosCMOS.get(rede+"");
        // A new timestamp is made only when none exists or a reload was requested. Otherwise the
        // stored value is returned unchanged.
        if (dadosPinpad.getTimestamp() == null || dadosPinpad.isRefazCargaTabelas()) {
            dadosPinpad.setTimestamp(gerarTimeStamp(rede+""));

            // Clears the reload flag, which also persists, so the next call returns this same
            // timestamp.
            if(isRefazCargaTabelas(rede)){
            	refazerCargaTabelas(rede, false);
            }

            try{

                persistirDados();
            } catch (ExcecaoNaoLocal e) {
                logger.error("Erro durante a persistencia dos dados do timestamp: " + e.getMessage());

            }
        }

        return dadosPinpad.getTimestamp();
    }

    private void persistirDados() throws ExcecaoNaoLocal {
    	persistenciaObjetos.save(KEY_DADOS_CMOS, dadosCMOS);
        persistenciaObjetos.persist(true);
    }

    /**
     * Neste metodo eh ativado a partir da solicitacao do pinpad para proteger o envio da solicitacao de envio de tabelas
     *
     * @param rede - codigo da rede para a verificacao
     */
    public void habilitaCargaTabelas(int rede) {
    	// Clears the request flag set by solicitarCargaTabelas.
    	inicializaDadosRede(rede+"");
        DadosCMOSPinpad dadosPinpad = dadosCMOS.get(rede+"");
        dadosPinpad.setCargaTabelasSolicitada(false);

        try {
            persistirDados();
        } catch (ExcecaoNaoLocal e) {
            logger.error("Erro durante a persistencia dos dados da carga: " + e.getMessage());
        }

    }

    /**
     * Neste metodo eh requisitada uma nova carga de tabelas para o pinpad em questao.
     *
     * @param rede - codigo da rede para a verificacao
     */
    public void refazerCargaTabelas(int rede) {
    	refazerCargaTabelas(rede, true);
    }

    private void refazerCargaTabelas(int rede, boolean value) {
    	inicializaDadosRede(rede+"");
        DadosCMOSPinpad dadosPinpad = dadosCMOS.get(rede+"");
        dadosPinpad.setRefazCargaTabelas(value);
        
		try {
			persistirDados();
		} catch (ExcecaoNaoLocal e) {
			logger.error("Erro durante a persistencia dos dados da nova carga de tabelas: "
					+ e.getMessage());
		}

    }

	/**
	 * May create an in-memory entry without saving it.
	 */
	public boolean isRefazCargaTabelas(int rede) {
		inicializaDadosRede(rede+"");
        DadosCMOSPinpad dadosPinpad = dadosCMOS.get(rede+"");
		return dadosPinpad.isRefazCargaTabelas();
	}

	/**
	 * Neste metodo eh setado um cache de carga de tabelas
	 *
	 * @param rede   - codigo da rede para a verificacao
	 * @param cargaTabelas - tabela em cache. Pode ser uma carga de tabelas parcial.
	 */
	public void setCacheCargaTabelas(int rede, Map<String, List<String>> cargaTabelas) {
		// Saved at once. A partial load can be stored and replaced later.
		inicializaDadosRede(rede+"");
		DadosCMOSPinpad dadosPinpad = dadosCMOS.get(rede+"");
		dadosPinpad.setCacheCargaTabelas(cargaTabelas);

		try {
			persistirDados();
		} catch (ExcecaoNaoLocal e) {
			logger.error("Erro durante a persistencia do cache da carga de tabelas: " + e.getMessage());
		}
	}

	/**
	 * Neste metodo retorna o cache de uma carga de tabela para uma determinada rede
	 *
	 * @param rede   - codigo da rede para a verificacao
	 * @return Tabela em cache, dada um numero de rede.
	 */
	public Map<String, List<String>> getCacheCargaTabelas(int rede) {
		inicializaDadosRede(rede+"");
		DadosCMOSPinpad dadosPinpad = dadosCMOS.get(rede+"");
		return dadosPinpad.getCacheCargaTabelas();
	}

    /**
     * Kept only in memory. The count is lost on restart and never written to the file.
     */
    public int novaTentativaConexao() {
        qtdErroConexao++;
        return qtdErroConexao;
    }

    public void limpaTentativaConexoes() {
        qtdErroConexao = 0;
    }

}
