package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Descreve os métodos utilizados para requisitar informacoes.
 */
public interface IVerificadorRequisito
{
    // Constantes para soliciar se um campo será obrigatório
    /** Campo obrigatório. */
    int RET_OBRIGATORIO = -1;

    /** Campo não requisitado. Informação não será enviada para a solicitação. */
    int RET_NAOREQUISITA = 1;

    /** Campo opcional. Será enviado para a solicitação caso tenha valor válido. */
    int RET_OPCIONAL = 2;

    /** Requisito para requisitar o 4 ultimos digitos. */
    String INF_4ULTIMOSDIGITOS = "INF_4ULTIMOSDIGITOS";

    /** Requisito para requisitar a senha. */
    String INF_SENHA = "INF_SENHA";

    /** Código de segurança. */
    String INF_CODIGOSEGURANCA = "INF_CODIGOSEGURANCA";

    /** TAXASERVICO. */
    String INF_TAXASERVICO = "INF_TAXASERVICO";

    /** TAXA DE EMBARQUE. */
    String INF_TAXAEMBARQUE = "INF_TAXAEMBARQUE";

    // ====================
    // GETs
    // ====================
    /**
     * @return Timeout de autoatendimento. OBS: Tempo utilizado para que o TEF retorne
     *         automaticamente para o menu inicial na operação de consumidor interagir com o
     *         checkout.
     */
    int getTimeStampCTF();

    /**
     * @return Valor correspondente a taxa de embarque para instalações que aceitam (opcional)
     */
    int getPercentualTaxaEmbarque();

    /**
     * @return Valor correspondente ao Percentual da taxa de serviço.
     */
    int getPercentualTaxaServico();

    /**
     * @return Indicador de carga de tabela.
     */
    boolean isCargaTabela();

    /**
     * @return Máximo de parcelas.
     */
    int getNumeroMaximoParcela();

    /**
     * @return Número mínimo de parcelas.
     */
    int getNumeroMininoParcela();

    /**
     * @return prazo mínimo para agendamento
     */
    int getPrazoAgendamento();

    // ====================
    // METODOS
    // ====================
    /**
     * Informa se o campo é requerido.
     * 
     * @param requisito
     *            requisito
     * @return RET_OBRIGATORIO - Campo obrigatório <br>
     *         RET_NAOREQUISITA - Informação não requisitada <br>
     *         RET_OPCIONAL - Requisita opcionalmente <br>
     *         Se for um requisito inexistente também pode retornar RET_OPCIONAL
     */
    int isRequerido(String requisito);
}
