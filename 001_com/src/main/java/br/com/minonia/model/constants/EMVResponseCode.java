/*
 * Lists the numeric result codes a pinpad or EMV layer can report, each paired with a symbolic
 * code string and a Portuguese description for display. Callers turn a raw integer into a constant
 * through getEnumByKey, which scans the constants in declaration order and falls back to
 * PP_NONRESP. The constants then supply the id, code and description through plain getters. Ids
 * are not contiguous and one id is declared twice, so declaration order is part of how a lookup
 * resolves.
 */
package br.com.minonia.model.constants;

import java.util.Arrays;

public enum EMVResponseCode {

    /**
     * Also the fallback of getEnumByKey, so a lookup of -2 and a lookup of an id with no constant
     * both yield this value and cannot be told apart by the result.
     */
    PP_NONRESP(-2, "PP_NONRESP", "Erro não tratado"),
    PP_CONTINUE(-1, "PP_CONTINUE", ""),
    PP_OK(0, "PP_OK", "Comando executado com sucesso"),
    PP_PROCESSING(1, "PP_PROCESSING", "Comando em processamento"),
    PP_NOTIFY(2, "PP_NOTIFY", ""),
    PP_NOSEC(3, "PP_NOSEC", "Tentativa de uso de \"Comunicacao Segura\" quando esta nao foi estabelecida."),
    PP_F1(4, "PP_F1", ""),
    PP_F2(5, "PP_F2", ""),
    PP_F3(6, "PP_F3", ""),
    PP_F4(7, "PP_F4", ""),
    PP_BACKSP(8, "PP_BACKSP", "Pressionada tecla de limpar (\"backspace\")."),
    ST_ERRPKTSEC(9, "PP_ERRPKTSEC", "Erro na decodificacao dos dados recebidos via 'Comunicacao Segura' ou comando recebido 'em claro' com 'Comunicacao Segura' estabelecida."),
    PP_INVCALL(10, "PP_INVCALL", "Chamada invalida a funcao"),
    PP_INVPARM(11, "PP_INVPARM", "Parametro invalido passado a funcao"),
    PP_TIMEOUT(12, "PP_TIMEOUT", "Esgotado o tempo maximo estipulado para a operacao"),
    PP_CANCEL(13, "PP_CANCEL", ""),
    PP_ALREADYOPEN(14, "PP_ALREADYOPEN", "Pinpad ja aberto"),
    PP_NOTOPEN(15, "PP_NOTOPEN", "Pinpad nao foi aberto"),
    PP_EXECERR(16, "PP_EXECERR", "Erro interno de execucao"),
    PP_INVMODEL(17, "PP_INVMODEL", "Funcao nao suportada pelo modelo de pinpad"),
    PP_NOFUNC(18, "PP_NOFUNC", "Funcao nao disponivel na biblioteca do pinpad"),
    ST_MANDAT(19, "ST_MANDAT", "Um parametro mandatorio nao foi enviado pela automacao comercial."),
    PP_TABEXP(20, "PP_TABEXP", "Tabelas expiradas (pelo timestamp)"),
    PP_TABERR(21, "PP_TABERR", "Erro ao tentar gravar tabelas (falta de espaço, por exemplo)"),
    PP_NOAPPLIC(22, "PP_NOAPPLIC", "Aplicacao da rede adquirente nao existe no pinpad"),
    /**
     * Ids 23 to 29 carry only generic descriptions built from the number, so showing
     * getDescription for them gives the operator no cause.
     */
    PP_ERROR_23(23, "PP_ERROR_23", "ERROR 23"),
    PP_ERROR_24(24, "PP_ERROR_24", "ERROR 24"),
    PP_ERROR_25(25, "PP_ERROR_25", "ERROR 25"),
    PP_ERROR_26(26, "PP_ERROR_26", "ERROR 26"),
    PP_ERROR_27(27, "PP_ERROR_27", "ERROR 27"),
    PP_ERROR_28(28, "PP_ERROR_28", "ERROR 28"),
    PP_ERROR_29(29, "PP_ERROR_29", "ERROR 29"),
    PP_PORTERR(30, "PP_PORTERR", "Erro de comunicacao: porta de comunicacao provavelmente ocupada"),
    PP_COMMERR(31, "PP_COMMERR", "Erro de comunicacao: pinpad provavelmente desconectado ou problemas com a interface serial"),
    PP_UNKNOWNSTAT(32, "PP_UNKNOWNSTAT", "Status informado pelo pinpad não é conhecido"),
    PP_RSPERR(33, "PP_RSPERR", "Mensagem recebida do pnpad possui formato errado"),
    PP_COMMTOUT(34, "PP_COMMTOUT", "Tempo esgotado ao esperar pela resposta do pinpad (no caso de comandos nao blocantes)"),
    /**
     * Ids jump from 34 to 40 here; 35 to 39, like every other gap in the table, resolve to
     * PP_NONRESP through getEnumByKey.
     */
    PP_INTERR(40, "PP_INTERR", ""),
    PP_MCDATAERR(41, "PP_MCDATAERR", "Erro de leitura do cartao magnetico"),
    PP_ERRPIN(42, "PP_ERRPIN", "Erro na captura do PIN - Master Key pode não estar presente"),
    PP_NOCARD(43, "PP_NOCARD", "Não ha cartao inteligente presente no acoplador"),
    PP_PINBUSY(44, "PP_PINBUSY",
            "Pinpad nao pode processar a captura de pin temporariamente devido a questoes de segurança (como qunado é atingido o limite de capturas dentro de um intervalo de tempo)"),
    PP_RSPOVRFL(45, "PP_RSPOVRFL", "Montagem dos dados de resposta supera o tamanho máximo permitido"),
    PP_ERRCRYPT(46, "PP_ERRCRYPT", "Erro genérico de validação criptográfica."),

    PP_SAMERR(50, "PP_SAMERR", "Erro genérico no módulo SAM"),
    PP_NOSAM(51, "PP_NOSAM", "SAM ausente, \"mudo\", ou com erro de comunicacao"),
    PP_SAMINV(52, "PP_SAMINV", "SAM inválido, desconhecido ou com problemas"),
    PP_DUMBCARD(60, "PP_DUMBCARD", "Cartão nao responde ou chip nao presente"),
    PP_ERRCARD(61, "PP_ERRCARD", "Erro de comunicacao do pinpad com o cartao inteligente"),
    PP_CARDINV(62, "PP_CARDINV", "Cartao do tipo invalido ou desconhecido, nao pode ser tratado"),
    PP_CARDBLOCKED(63, "PP_CARDBLOCKED", "Cartao bloqueado por numero excessivo de senhas incorretas"),
    PP_CARDNAUTH(64, "PP_CARDNAUTH", "Cartão TIBC v1 nao autenticado pelo modulo SAM"),
    PP_CARDEXPIRED(65, "PP_CARDEXPIRED", "Cartao TIBCv1 expirado"),
    PP_CARDERRSTRUCT(66, "PP_CARDERRSTRUCT", "Cartao com erro de estrutura - arquivos estao faltando"),
    PP_CARDINVALIDAT(67, "PP_CARDINVALIDAT", "O cartao foi invalidado"),
    PP_CARDPROBLEMS(68, "PP_CARDPROBLEMS", "Cartao com problemas"),
    PP_CARDINVDATA(69, "PP_CARDINVDATA",
            "Cartao comporta-se corretamente porém possui dados invalidos ou inconsistentes"),
    PP_CARDAPPNAV(70, "PP_CARDAPPNAV", "Cartao sem nenhuma aplicacao disponivel para as condicoes pedidas"),
    PP_CARDAPPNAUT(71, "PP_CARDAPPNAUT",
            "A aplicacao selecionada nao pode ser utilizada neste terminal pois o GetProcessingOptions retornou status 6985"),
    PP_NOBALANCE(72, "PP_NOBALANCE", "O saldo do moedeiro é insuficiente para a operação"),
    PP_LIMITEXC(73, "PP_LIMITEXC", "O limite maximo para a operação (com moedeiro) foi excedido"),

    PPC_CARDNOTEFFECT(74, "PPC_CARDNOTEFFECT", "Cartão ainda não efetivo"),
    PPC_VCINVCURR(75, "PPC_VCINVCURR", "Moeda inválida"),
    PPC_ERRFALBACK(76, "PPC_ERRFALBACK", "Cartão EMV, passivel de fallback"),
    ST_INVAMOUNT(77, "ST_INVAMOUNT", "Valor invalido para a transacao"),
    ST_ERRMAXAID(78, "ST_ERRMAXAID", "Numero de AIDs candidatos supera a capacidade de tratamento do Kernel EMV."),
    PPC_CARDBLOCKED(79, "ST_CARDBLOCKED", "Cartão bloqueado"),
    PP_CTLSSMULTIPLE(80, "PP_CTLSSMULTIPLE",
            "Mais de um cartão sem contato foi apresentado ao leitor (este código de retorno é opcional e depende da capacidade do equipamento em detectar esta situação)"),
    PP_CTLSSCOMMERR(81, "PP_CTLSSCOMMERR",
            "Erro de comunicação entre o terminal (antena) e o cartão com chip sem contato"),
    PP_CTLSSINVALIDAT(82, "PP_CTLSSINVALIDAT",
            "Cartão foi invalidado (seleção de aplicação retornou status \u00916A81\u0092)"),
    PP_CTLSSPROBLEMS(83, "PP_CTLSSPROBLEMS",
            "Cartão com problemas. Esse status é válido para muitas ocorrências no processamento de cartões sem contato em que o cartão não se comporta conforme o esperado e a transação deve ser finalizada"),
    PP_CTLSSAPPNAV(84, "PP_CTLSSAPPNAV",
            "Cartão sem nenhuma aplicação disponível para as condições pedidas (nenhum AID encontrado)"),
    PP_CTLSSAPPNAUT(85, "PP_CTLSSAPPNAUT",
            "A aplicação selecionada não pode ser utilizada (o Get Processing Options retornou status \u00916985\u0092 ou houve erro no comando Select final), e não há outra aplicação compatível na lista de candidatas"),
    PP_CTLSEXTCVM(86, "PP_CTLSEXTCVM",
            "Deve-se exibir no display do operador e do pinpad \" VERIFIQUE O TELEFONE \""),
    /**
     * The description holds a literal backslash followed by n, not a line break, because the
     * source escapes the backslash; whatever renders it must handle that pair itself.
     */
    PP_CTLSIFCHG(87, "PP_CTLSIFCHG",
            "Deve exibir o display operador \" MODO INVALIDO, \\n USE CHIP/TARJA \" e o display pinpad \" MODO INVALIDO USE CHIP/TARJA \". Para o retorno PP_CTLSIFCHG 87, há necessidade de desabilitar o contactless na próxima leitura do cartão"),

    /**
     * ST_MFNFOUND and PP_DENIEDBYCARD share id 100; since getEnumByKey takes the first match in
     * declaration order, looking up 100 always returns ST_MFNFOUND, and PP_DENIEDBYCARD is
     * reachable only by naming the constant directly.
     */
    ST_MFNFOUND(100, "ST_MFNFOUND", "Arquivo multimedia inexistente."),
    PP_DENIEDBYCARD(100, "PP_DENIEDBYCARD",
            "Transação não autorizada pelo cartão, usada na integração com pin-pad PPVISA"),
    ST_MFERRFMT(101, "ST_MFERRFMT", "Erro no formato do arquivo multimedia."),
    ST_MFERR(102, "ST_MFERR", "Erro na carga do arquivo multimedia."),

    /**
     * Five of the seven constants in the 700 range share the same description text, so the
     * description alone does not identify the constant; use id or code when the exact cause
     * matters.
     */
    PPEMV_INVALIDINPUT(700, "PPEMV_INVALIDINPUT", "ERRO PINPAD"),
    PPEMV_INVALIDOUTPUT(701, "PPEMV_INVALIDOUTPUT", "CARTAO INVALIDO"),
    PPEMV_INVALIDRESPONSE(702, "PPEMV_INVALIDRESPONSE", "CARTAO INVALIDO"),
    PPEMV_MISSINGBYTES(703, "PPEMV_MISSINGBYTES", "CARTAO INVALIDO"),
    PPEMV_INVALIDOPERATION(704, "PPEMV_INVALIDOPERATION", "CARTAO INVALIDO"),
    PPEMV_CARDNOTIDENTIFIED(705, "PPEMV_CARDNOTIDENTIFIED", "Cartão inválido ou com erro"),
    PPEMV_SMALLBUFFER(706, "PPEMV_SMALLBUFFER", "CARTAO INVALIDO"),

    PP_ERROCARTAOABORT(900, "PP_ERROCARTAOABORT", "Erro interno no CTFClient, abortar a operação");

    /**
     * Boxed Integer, compared with equals against the boxed argument of getEnumByKey; code is
     * passed in separately rather than taken from name().
     */
    private final Integer id;
    private final String code;
    private final String description;

    EMVResponseCode(Integer id, String code, String description) {
        this.id = id;
        this.code = code;
        this.description = description;
    }

    /**
     * Resolves a raw result code by linear scan over values(), returning the first constant whose
     * id equals the argument. Example: 31 yields PP_COMMERR, while 35, which has no constant,
     * yields PP_NONRESP. A null argument matches nothing, because Integer.equals(null) is false,
     * so it also yields PP_NONRESP rather than throwing; the method never returns null.
     */
    public static EMVResponseCode getEnumByKey(Integer id) {

        return Arrays.stream(EMVResponseCode.values()).filter(emvResponseCode -> emvResponseCode.getId().equals(id))
                .findFirst().orElse(PP_NONRESP);

    }

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Prints only id and code, leaving out the description; EMVTopMessageErrorCode.toString embeds
     * this text, so changing the format changes its output too.
     */
    @Override
    public String toString() {
        return "ResponseCode{" +
                "id=" + id +
                ", code='" + code + '\'' +
                '}';
    }
}
