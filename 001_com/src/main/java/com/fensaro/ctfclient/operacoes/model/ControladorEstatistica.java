/*
 * Keeps one DadosEstatistica, loaded from Estatistica.dat in the working directory when one is
 * configured. getInstance builds the controller lazily, loading the saved data or starting empty.
 * Callers read the data with getDadosEstatistica, change it, and pass it to persistirDados, which
 * saves and flushes it. destroyInstance drops the controller, so the next getInstance reloads from
 * the file.
 */
package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;

public class ControladorEstatistica {

    /**
     * Nome do arquivo de persistencia dos dados.
     */
    private static final String PATH_NAME = "Estatistica.dat";

    /**
     * Chave para o mapa de dados presentes no arquivo de persistencia.
     */
    private static final String KEY_ESTATISTICA = "KEY_ESTATISTICA";

    /**
     * Objeto que persistira os dados relativos a classe.
     */
    private PersistenciaObjetos persistenciaObjetos;
    /**
     * Instancia da classe.
     */
    private static ControladorEstatistica instance;

    /**
     * Static, yet replaced every time a new controller is constructed.
     */
    private static DadosEstatistica dadosEstatistica;

    /**
     * Logger.
     */
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    private ControladorEstatistica() throws ExcecaoApiAc {

        // The directory is joined to the file name with no separator added, so it must end with
        // one.
        if(ControladorConfCTFClient.getDiretorioTrabalho() != null) {
            persistenciaObjetos = new PersistenciaObjetos(ControladorConfCTFClient.getDiretorioTrabalho() + PATH_NAME);
        } else{
            persistenciaObjetos = new PersistenciaObjetos(PATH_NAME);
        }

        dadosEstatistica = (DadosEstatistica) persistenciaObjetos.get(KEY_ESTATISTICA);
        // With nothing usable stored, statistics start from an empty object.
        if(dadosEstatistica == null){
            dadosEstatistica = new DadosEstatistica();
        }
    }

    public static ControladorEstatistica getInstance() throws ExcecaoApiAc {
        if (instance == null) {
            instance = new ControladorEstatistica();
        }
        return instance;
    }

    /**
     * The held data is not cleared here; the next constructor overwrites it from the file.
     */
    public static void destroyInstance() {
        instance = null;
    }

    /**
     * Saves the argument rather than the held field, and leaves the field unchanged. A failed
     * flush is only logged, so callers never see it.
     */
    public void persistirDados(DadosEstatistica dadosEstatistica) {
        persistenciaObjetos.save(KEY_ESTATISTICA, dadosEstatistica);
        try {
            persistenciaObjetos.persist(true);
        } catch (ExcecaoApiAc excecaoApiAc) {
            logger.error("Erro durante a persistencia das estatisticas: " + excecaoApiAc.getMessage());
        }
    }

    public DadosEstatistica getDadosEstatistica() {
        return dadosEstatistica;
    }

}
