package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Classe controladora da persistencia dos dados obtidos no inicio do dia.
 */
public class ControladorInicioDia {

    /**
     * Nome do arquivo de persistencia dos dados.
     */
    private final String PERSISTENCE_FILE = "InicioDia.dat";

    /**
     * Instancia da classe.
     */
    private static ControladorInicioDia controladorInicioDia;

    /**
     * Read on every path build, so a change takes effect on the next call. The path must end with
     * a separator.
     */
    private static String PATH_APP = null;
    private static int VERSAO_PATH_TERMINAL = 0;
    
    /**
     * Construtor da classe.
     */
    private ControladorInicioDia() {

    }

    /**
     * Utilizar este metodo para resgatar a instancia da classe ControladorInicioDia.
     *
     * @return controladorInicioDia - Instancia da classe.
     */
    public static synchronized ControladorInicioDia getInstance() {
        if (controladorInicioDia == null) {
            controladorInicioDia = new ControladorInicioDia();
        }
        return controladorInicioDia;
    }

    public static void setPathApp(String path, int versaoPathTerminal){
    	PATH_APP = path;
    	VERSAO_PATH_TERMINAL = versaoPathTerminal; 
    }
    
    private String formatPathName(IdentTerminal identTerminal) {
    	String path = "";
    	// Version 1 keeps the whole estabelecimento. Any other value drops its first character,
    	// which throws on an empty estabelecimento.
    	int idxEmpresa = VERSAO_PATH_TERMINAL == 1 ? 0 : 1;
    	
    	if (PATH_APP == null){
    		// For example, estabelecimento "0123", loja "45", terminal "6" and version 0 give
    		// "./12345.6/".
    		path = ("./" + identTerminal.getEstabelecimento().substring(idxEmpresa) + identTerminal.getLoja() + "." + identTerminal.getTerminal() + "/");
    	}
    	else{
    		path = (PATH_APP + identTerminal.getEstabelecimento().substring(idxEmpresa) + identTerminal.getLoja() + "." + identTerminal.getTerminal() + "/");
    	}
    	
    	
    	return path;
    }
    
    /**
     * Formata o caminho em que o arquivo devera ser gravado.
     *
     * @param identTerminal
     *            - identificacao do PDV
     * 
     * @return String - diretorio do terminal mais nome dado ao arquivo.
     */
    private String formatPath(IdentTerminal identTerminal) {
        // The directory already ends in "/", so File.separator follows it. createPath relies on
        // this last separator to find the directory.
        return formatPathName(identTerminal) + File.separator + PERSISTENCE_FILE;
    }
    
    /**
     * Persiste os dados obtidos no inicio do dia.
     *
     * @param identTerminal
     *            - identificacao do PDV
     * @param obj
     *            - objeto a ser gravado.
     * @throws ExcecaoNaoLocal
     *             - Excecao de erro nao local.
     */
    public synchronized void persistirDadosInicioDia(IdentTerminal identTerminal, Object obj) throws ExcecaoNaoLocal {
        // Creates the terminal directory before writing, and each write replaces the whole file.
        // Any failure surfaces as ExcecaoNaoLocal "CID01".
        String path = formatPath(identTerminal);
        createPath(path);
        try {
            try (FileOutputStream fileOutput = new FileOutputStream(path);
                    ObjectOutputStream output = new ObjectOutputStream(fileOutput)) {
                output.writeObject(obj);
            }
        } catch (Exception e) {
            throw new ExcecaoNaoLocal(e, "CID01", "Erro ao gravar arquivo de inicio-dia");
        }
    }

    /**
     * Retorna os dados obtidos no inicio do dia (Emissao, Letras Digitais, Forma de Pagamento, Estado dos POS).
     *
     * @param identTerminal
     *            - identificacao do PDV
     * @return DadosInicioDia - dados obtidos no inicio do dia.
     * @throws ExcecaoNaoLocal
     *             - Excecao de erro nao local.
     */
    public DadosInicioDia getDadosInicioDia(IdentTerminal identTerminal) throws ExcecaoNaoLocal {
        // A missing file, unreadable data or an object that is not DadosInicioDia all become
        // ExcecaoNaoLocal "CID04".
        String name = formatPath(identTerminal);
        DadosInicioDia obj = null;
        try {
            FileInputStream fileInput = new FileInputStream(name);
            ObjectInputStream input = null;
            try {
                input = new ObjectInputStream(fileInput);
                obj = (DadosInicioDia) input.readObject();
            } catch (ClassNotFoundException e) {
                throw e;
            } finally {
                if (input != null) {
                    input.close();
                }
                fileInput.close();
            }
        } catch (Exception e) {
            throw new ExcecaoNaoLocal(e, "CID04", "Erro ao carregar os dados de inicio-dia");
        }
        return obj;
    }

    /**
     * Remove o arquivo correspondente a chave passada por parametro a partir do diretorio de trabalho.
     *
     * @param key
     *            - identificador referente ao arquivo a ser removido.
     */
    public void remove(IdentTerminal key) {
        String name = formatPath(key);
        File file = new File(name);
        // The result is ignored, so a missing file is not an error.
        file.delete();
    }
    
    /**
     * Recebendo uma string com caminho, cria esse caminho.
     * 
     * @param path - string com caminho
     */
    private void createPath(String path){
        // Creates every missing parent directory. A path with no separator needs none.
        if(path.lastIndexOf(File.separator) != -1) {
            File arquivo = new File(path.substring(0, path.lastIndexOf(File.separator)));
            if (!arquivo.exists()) {
                arquivo.mkdirs();
            }
        }
    }
}
