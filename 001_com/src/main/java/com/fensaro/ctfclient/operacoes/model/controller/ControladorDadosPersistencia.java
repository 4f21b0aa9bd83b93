package com.fensaro.ctfclient.operacoes.model.controller;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.servicos.IdentTerminal;

/**
 * Classe responsável pela gestão da {@link DadosPersistencia}
 * 
 */
public class ControladorDadosPersistencia extends ControladorPersistencia {

    /**
     * Separate from the parent's singleton field, so this getInstance returns this subclass and
     * not ControladorPersistencia.
     */
    private static ControladorDadosPersistencia instance;
    /**
     * Name of the persisted file. A subclass can store the same kind of data under another name by
     * overriding getPersistenceFile.
     */
    protected static final String DEFAULT_PERSISTENCE_FILE = "Controles";

    /**
     * Construtor protegido
     */
    protected ControladorDadosPersistencia() throws ExcecaoNaoLocal {
    }

    /**
     * Encapsula a (lazy)inicialiação do objeto.
     *
     * @return Instancia Controlador Dados Persistencia
     */
    public static synchronized ControladorDadosPersistencia getInstance() {
        // Created once under the class lock. If the constructor fails, the field stays null and
        // the next call tries again.
        if (instance == null) {
            //Inicialização tardia usando Singleton pattern
            try {
                instance = new ControladorDadosPersistencia();
            } catch (ExcecaoNaoLocal e) {
                throw new RuntimeException("Erro ao tentar inicializar ControladorDadosPersistencia", e);
            }
        }
        return instance;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected String getPersistenceFile() {
        return DEFAULT_PERSISTENCE_FILE;
    }

    /**
     * Método que cria ou edita o conteudo dos dados de persistencia.
     *
     * @param dadosPersistencia Objeto contendo os dados de persistencia (ex.: lista de operadorasTelefonia)
     */
    public synchronized void persistirDados(IdentTerminal identTerminal, Object dadosPersistencia) throws ExcecaoNaoLocal {
        // Synchronized on this instance together with save, so writes through this controller do
        // not interleave.
        super.persistirDados(identTerminal, (DadosPersistencia) dadosPersistencia);
    }

    /**
     * Método para ler a DadosPersistencia
     *
     * @return DadosPersistencia objeto contendo as listas de dados (operadoras, promocoes, menssagens)
     */
    public DadosPersistencia getDadosPersistencia(IdentTerminal identTerminal) throws ExcecaoNaoLocal {
        try {
            // A file holding any other type is reported as ExcecaoNaoLocal CDP01 instead of
            // ClassCastException.
            return super.getDadosPersistencia(identTerminal);
        } catch (ClassCastException e) {
            logger.error("getDadosPersistencia :: Nao foi possivel realizar o cast do objeto lido {} ", e.getMessage());
            throw new ExcecaoNaoLocal(e, "CDP01", "O objeto lido a partir do arquivo persistido n\u00e3o \u00e9 DadosPersistencia");
        }
    }
}
