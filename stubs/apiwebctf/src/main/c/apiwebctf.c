/*
 * libapiwebctf - STAND-IN for the maker's payment library "apiwebctf", the only way the
 * program reaches the CTF payment server (billing host). It is not the real library and speaks
 * to no server: it plays the server itself, for tests and local runs on a machine that cannot
 * have the real one. com.fensaro.ctfclient.apitef.ApitefJNA loads it unchanged through JNA
 * (Native.loadLibrary("apiwebctf")) when jna.library.path points at the directory holding
 * libapiwebctf.so (see README).
 *
 * Exported like the real one (interface LibApitefC):
 *   solicitacaoTEF / confirmacaoTEF / desfazimentoTEF / getCupomTEF
 *       (diretorio[256], idTEF, rc[3], erro[5], entrada, saida[40000])
 *   int getTransactionNumberTEF(diretorio[256], idTEF, erro[5], entrada)
 *
 * idTEF (oper8): operation(2) establishment(5) store(4) pdv(3) timeout(4) transaction number(2)
 * sites(2) 42 blanks, copies(1), then NULs and the encryption flag.
 * entrada: subfields "CCCC"+"LLLL"+value, NUL-terminated; LLLL counts characters (UTF-8).
 * saida: subfields in the same form, ended by four NUL bytes. rc: 2 digits, erro: 4 digits.
 *
 * Served: sales (credit 12 21 22 24 25 1E 48 54, debit 10 20 23 28 5A 5B, card bill payment FB; a
 * split payment's ids in 0505/0506), query 1F (0029 with installment limits; 0080 asking no PIN for credit), start of
 * day 2N, table load 2M (no tables), confirmation 80 and undo C1 of the pending approval of a
 * transaction number, coupon files (getCupomTEF) and the number of
 * the last approved transaction. Each approval takes the next NSU and authorization code of the
 * terminal. Repeating a confirmation or undo already done answers rc 13. Anything else is refused:
 *   rc 04 erro 9002  idTEF malformed          rc 04 erro 9003  subfields malformed
 *   rc 04 erro 0005  amount missing or zero   rc 04 erro 0008  installments out of 2..12
 *   rc 04 erro 0009  no card data             rc 05 erro 9004  no pending approval for it
 *   rc 04 erro 0550  payment forms (0550) not adding up to the amount
 *   rc 12 erro 9001  operation not served     rc 12 erro 9005  terminal directory not writable
 *
 * Files, in the terminal directory <base><establishment without its first digit><store>.<pdv>/
 * (whole establishment when subfield 6030 is 1). <base> is diretorio when given, else
 * $CTFCLIENT_HOME/bin/, else the working directory - the program's own work directory rule:
 *   APIWEBCTF.DAT       counters (nsu, autorizacao), last approved transaction, start of day
 *   APIWEBCTF.Tnn       approval of transaction number nn: situacao P pending, C confirmed,
 *                       D undone; operation, amount, masked card, NSU, authorization, date
 *   CUPOMCTF.1nn/.2nn   customer / merchant coupon (merchant only with 2 or more copies)
 *   REDUZIDO.1nn        reduced coupon
 */
#include <ctype.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <time.h>

#define TAM_SAIDA 40000
#define MAX_SUBCAMPOS 1024
#define TAM_CAMINHO 1024

enum Chamada { SOLICITACAO, CONFIRMACAO, DESFAZIMENTO };

typedef struct {
	char operacao[3];
	char estabelecimento[6];
	char loja[5];
	char pdv[4];
	int timeout;
	int numeroTransacao;
	int vias;
} Cabecalho;

typedef struct {
	char codigo[5];
	const char *valor;
	size_t bytes;
} SubCampo;

typedef struct {
	SubCampo itens[MAX_SUBCAMPOS];
	int total;
} Entrada;

typedef struct {
	char *buffer;
	size_t posicao;
} Saida;

typedef struct {
	char situacao;
	char operacao[3];
	char valor[13];
	char cartao[20];
	char parcelas[3];
	long nsu;
	long autorizacao;
	char dataHora[15];
} Registro;

typedef struct {
	long nsu;
	long autorizacao;
	int ultimaTransacao;
	char inicioDia[9];
} Estado;

typedef struct {
	const char *codigo;
	const char *nome;
	int debito;
	int parcelado;
} OperacaoVenda;

static const OperacaoVenda VENDAS[] = {
	{"12", "CREDITO A VISTA", 0, 0},
	{"24", "CREDITO DIGITADO A VISTA", 0, 0},
	{"21", "CREDITO PARC. LOJA", 0, 1},
	{"1E", "CREDITO DIGITADO PARC. LOJA", 0, 1},
	{"22", "CREDITO PARC. ADM", 0, 1},
	{"25", "CREDITO DIGITADO PARC. ADM", 0, 1},
	{"48", "CREDITO PRIMEIRA COMPRA", 0, 0},
	{"54", "CREDITO PRIM. COMPRA PARC.", 0, 1},
	{"10", "DEBITO A VISTA", 1, 0},
	{"20", "DEBITO PRE-DATADO", 1, 0},
	{"23", "DEBITO PARCELADO", 1, 1},
	{"28", "DEBITO PARCELADO", 1, 1},
	{"5A", "DEBITO CDC", 1, 1},
	{"5B", "DEBITO CDC", 1, 1},
	{"FB", "PAGAMENTO FATURA CARTAO", 0, 0},
	{NULL, NULL, 0, 0}
};

/* ---------------------------------------------------------------- reading the request */

static int digitos(const char *p, size_t n) {
	for (size_t i = 0; i < n; i++) {
		if (!isdigit((unsigned char) p[i])) {
			return 0;
		}
	}
	return 1;
}

static int numero(const char *p, size_t n) {
	int v = 0;
	for (size_t i = 0; i < n; i++) {
		v = v * 10 + (p[i] - '0');
	}
	return v;
}

static int lerCabecalho(const char *id, Cabecalho *c) {
	if (id == NULL || memchr(id, 0, 65) != NULL) {
		return 0;
	}
	if (!isalnum((unsigned char) id[0]) || !isalnum((unsigned char) id[1])
			|| !digitos(id + 2, 12) || !digitos(id + 14, 6) || !isdigit((unsigned char) id[64])) {
		return 0;
	}
	for (int i = 22; i < 64; i++) {
		if (id[i] != ' ') {
			return 0;
		}
	}
	memcpy(c->operacao, id, 2);
	c->operacao[2] = 0;
	memcpy(c->estabelecimento, id + 2, 5);
	c->estabelecimento[5] = 0;
	memcpy(c->loja, id + 7, 4);
	c->loja[4] = 0;
	memcpy(c->pdv, id + 11, 3);
	c->pdv[3] = 0;
	c->timeout = numero(id + 14, 4);
	c->numeroTransacao = numero(id + 18, 2);
	c->vias = id[64] - '0';
	return 1;
}

/* The length counts characters, as Java wrote them; a UTF-8 character may take several bytes. */
static int lerEntrada(const char *p, Entrada *e) {
	e->total = 0;
	if (p == NULL) {
		return 1;
	}
	while (*p != 0) {
		if (strnlen(p, 8) < 8 || !digitos(p, 8) || e->total == MAX_SUBCAMPOS) {
			return 0;
		}
		SubCampo *s = &e->itens[e->total++];
		memcpy(s->codigo, p, 4);
		s->codigo[4] = 0;
		int caracteres = numero(p + 4, 4);
		p += 8;
		s->valor = p;
		for (int i = 0; i < caracteres; i++) {
			if (*p == 0) {
				return 0;
			}
			p++;
			while ((*p & 0xC0) == 0x80) {
				p++;
			}
		}
		s->bytes = (size_t) (p - s->valor);
	}
	return 1;
}

static const SubCampo *busca(const Entrada *e, const char *codigo) {
	for (int i = 0; i < e->total; i++) {
		if (strcmp(e->itens[i].codigo, codigo) == 0) {
			return &e->itens[i];
		}
	}
	return NULL;
}

static void copia(const SubCampo *s, char *destino, size_t tamanho) {
	size_t n = 0;
	if (s != NULL) {
		n = s->bytes < tamanho - 1 ? s->bytes : tamanho - 1;
		memcpy(destino, s->valor, n);
	}
	destino[n] = 0;
}

/* ---------------------------------------------------------------- writing the reply */

static void adiciona(Saida *s, const char *codigo, const char *valor) {
	size_t n = strlen(valor);
	if (s->buffer == NULL || s->posicao + 8 + n + 4 > TAM_SAIDA) {
		return;
	}
	s->posicao += (size_t) sprintf(s->buffer + s->posicao, "%s%04zu", codigo, n);
	memcpy(s->buffer + s->posicao, valor, n);
	s->posicao += n;
}

/* Ends the reply with four NUL bytes; getCupomTEF and getTransactionNumberTEF have none (NULL). */
static void fecha(Saida *s, char *rc, char *erro, const char *codigoRetorno, const char *codigoErro) {
	if (s->buffer != NULL) {
		memset(s->buffer + s->posicao, 0, 4);
	}
	if (rc != NULL) {
		memcpy(rc, codigoRetorno, 3);
	}
	memcpy(erro, codigoErro, 5);
}

static void recusa(Saida *s, char *rc, char *erro, const char *codigoRetorno, const char *codigoErro,
		const char *mensagem) {
	adiciona(s, "0085", mensagem);
	fecha(s, rc, erro, codigoRetorno, codigoErro);
}

/* ---------------------------------------------------------------- terminal directory */

static void diretorioTerminal(const char *diretorio, const Cabecalho *c, const Entrada *e, char *caminho) {
	char base[TAM_CAMINHO] = "";
	const char *home = getenv("CTFCLIENT_HOME");
	if (diretorio != NULL && strnlen(diretorio, 256) > 0 && strnlen(diretorio, 256) < 256) {
		snprintf(base, sizeof base, "%s", diretorio);
		if (base[strlen(base) - 1] != '/') {
			strcat(base, "/");
		}
	} else if (home != NULL) {
		while (isspace((unsigned char) *home)) {
			home++;
		}
		size_t n = strlen(home);
		while (n > 0 && isspace((unsigned char) home[n - 1])) {
			n--;
		}
		snprintf(base, sizeof base, "%.*s/bin/", (int) n, home);
	}
	char versao[8];
	copia(busca(e, "6030"), versao, sizeof versao);
	const char *estabelecimento = atoi(versao) == 1 ? c->estabelecimento : c->estabelecimento + 1;
	snprintf(caminho, TAM_CAMINHO, "%s%s%s.%s", base, estabelecimento, c->loja, c->pdv);
}

static void arquivo(char *destino, const char *diretorio, const char *nome) {
	snprintf(destino, TAM_CAMINHO, "%s/%s", diretorio, nome);
}

static void lerEstado(const char *diretorio, Estado *st) {
	char caminho[TAM_CAMINHO];
	char linha[128];
	memset(st, 0, sizeof *st);
	arquivo(caminho, diretorio, "APIWEBCTF.DAT");
	FILE *f = fopen(caminho, "r");
	if (f == NULL) {
		return;
	}
	while (fgets(linha, sizeof linha, f) != NULL) {
		linha[strcspn(linha, "\r\n")] = 0;
		if (strncmp(linha, "nsu=", 4) == 0) {
			st->nsu = atol(linha + 4);
		} else if (strncmp(linha, "autorizacao=", 12) == 0) {
			st->autorizacao = atol(linha + 12);
		} else if (strncmp(linha, "ultimaTransacao=", 16) == 0) {
			st->ultimaTransacao = atoi(linha + 16);
		} else if (strncmp(linha, "inicioDia=", 10) == 0) {
			snprintf(st->inicioDia, sizeof st->inicioDia, "%.8s", linha + 10);
		}
	}
	fclose(f);
}

static int gravarEstado(const char *diretorio, const Estado *st) {
	char caminho[TAM_CAMINHO];
	arquivo(caminho, diretorio, "APIWEBCTF.DAT");
	FILE *f = fopen(caminho, "w");
	if (f == NULL) {
		return 0;
	}
	fprintf(f, "nsu=%06ld\nautorizacao=%06ld\nultimaTransacao=%02d\ninicioDia=%s\n",
			st->nsu, st->autorizacao, st->ultimaTransacao, st->inicioDia);
	return fclose(f) == 0;
}

static void nomeRegistro(char *caminho, const char *diretorio, int numeroTransacao) {
	char nome[32];
	snprintf(nome, sizeof nome, "APIWEBCTF.T%02d", numeroTransacao);
	arquivo(caminho, diretorio, nome);
}

static int lerRegistro(const char *diretorio, int numeroTransacao, Registro *r) {
	char caminho[TAM_CAMINHO];
	char linha[128];
	memset(r, 0, sizeof *r);
	nomeRegistro(caminho, diretorio, numeroTransacao);
	FILE *f = fopen(caminho, "r");
	if (f == NULL) {
		return 0;
	}
	while (fgets(linha, sizeof linha, f) != NULL) {
		linha[strcspn(linha, "\r\n")] = 0;
		char *v = strchr(linha, '=');
		if (v == NULL) {
			continue;
		}
		*v++ = 0;
		if (strcmp(linha, "situacao") == 0) {
			r->situacao = v[0];
		} else if (strcmp(linha, "operacao") == 0) {
			snprintf(r->operacao, sizeof r->operacao, "%s", v);
		} else if (strcmp(linha, "valor") == 0) {
			snprintf(r->valor, sizeof r->valor, "%s", v);
		} else if (strcmp(linha, "cartao") == 0) {
			snprintf(r->cartao, sizeof r->cartao, "%s", v);
		} else if (strcmp(linha, "parcelas") == 0) {
			snprintf(r->parcelas, sizeof r->parcelas, "%s", v);
		} else if (strcmp(linha, "nsu") == 0) {
			r->nsu = atol(v);
		} else if (strcmp(linha, "autorizacao") == 0) {
			r->autorizacao = atol(v);
		} else if (strcmp(linha, "datahora") == 0) {
			snprintf(r->dataHora, sizeof r->dataHora, "%s", v);
		}
	}
	fclose(f);
	return r->situacao != 0;
}

static int gravarRegistro(const char *diretorio, int numeroTransacao, const Registro *r) {
	char caminho[TAM_CAMINHO];
	nomeRegistro(caminho, diretorio, numeroTransacao);
	FILE *f = fopen(caminho, "w");
	if (f == NULL) {
		return 0;
	}
	fprintf(f, "situacao=%c\noperacao=%s\nvalor=%s\ncartao=%s\nparcelas=%s\nnsu=%06ld\nautorizacao=%06ld\n"
			"datahora=%s\n", r->situacao, r->operacao, r->valor, r->cartao, r->parcelas, r->nsu,
			r->autorizacao, r->dataHora);
	return fclose(f) == 0;
}

/* ---------------------------------------------------------------- formatting */

static const OperacaoVenda *venda(const char *codigo) {
	for (const OperacaoVenda *v = VENDAS; v->codigo != NULL; v++) {
		if (strcmp(v->codigo, codigo) == 0) {
			return v;
		}
	}
	return NULL;
}

/* "000000123456" -> "1.234,56" */
static void formataValor(const char *centavos, char *destino, size_t tamanho) {
	unsigned long long v = strtoull(centavos, NULL, 10);
	char inteiro[32];
	char agrupado[32];
	snprintf(inteiro, sizeof inteiro, "%llu", v / 100);
	size_t n = strlen(inteiro);
	size_t j = 0;
	for (size_t i = 0; i < n; i++) {
		if (i > 0 && (n - i) % 3 == 0) {
			agrupado[j++] = '.';
		}
		agrupado[j++] = inteiro[i];
	}
	agrupado[j] = 0;
	snprintf(destino, tamanho, "%.26s,%02llu", agrupado, v % 100);
}

/* Keeps the first six and the last four digits: "4111111111111111" -> "411111******1111". */
static void mascaraCartao(const char *pan, char *destino) {
	size_t n = strlen(pan);
	for (size_t i = 0; i < n; i++) {
		int aberto = (n > 10 && i < 6) || i + 4 >= n;
		destino[i] = aberto ? pan[i] : '*';
	}
	destino[n] = 0;
}

/* The card as it came in: 0009, else the secure-card PAN 0371, else the PAN of track 2 0372. */
static int cartaoDaEntrada(const Entrada *e, char *pan) {
	const char *codigos[] = {"0009", "0371", "0372"};
	for (int i = 0; i < 3; i++) {
		char valor[128];
		copia(busca(e, codigos[i]), valor, sizeof valor);
		size_t n = strcspn(valor, "=D^");
		size_t j = 0;
		for (size_t k = 0; k < n && j < 19; k++) {
			if (isdigit((unsigned char) valor[k]) || valor[k] == '*') {
				pan[j++] = valor[k];
			}
		}
		pan[j] = 0;
		if (j >= 4) {
			return 1;
		}
	}
	return 0;
}

static void agora(char *dataHora) {
	time_t t = time(NULL);
	struct tm tm;
	localtime_r(&t, &tm);
	strftime(dataHora, 15, "%Y%m%d%H%M%S", &tm);
}

/* Subfield 0080 is positional (233 characters); only the authorizer date at 112 is filled. */
static void adicionaDataAutorizadora(Saida *s, const char *dataHora) {
	char sc80[234];
	memset(sc80, ' ', 233);
	sc80[233] = 0;
	memcpy(sc80 + 112, dataHora + 6, 2);
	memcpy(sc80 + 114, dataHora + 4, 2);
	memcpy(sc80 + 116, dataHora, 4);
	memcpy(sc80 + 120, dataHora + 8, 6);
	adiciona(s, "0080", sc80);
}

/* ---------------------------------------------------------------- coupons */

static void removeArquivo(const char *diretorio, const char *prefixo, int numeroTransacao) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	snprintf(nome, sizeof nome, "%s%02d", prefixo, numeroTransacao);
	arquivo(caminho, diretorio, nome);
	remove(caminho);
}

static int gravaCupom(const char *diretorio, const char *prefixo, int numeroTransacao, const char *texto) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	snprintf(nome, sizeof nome, "%s%02d", prefixo, numeroTransacao);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, "w");
	if (f == NULL) {
		return 0;
	}
	fputs(texto, f);
	return fclose(f) == 0;
}

static int gravaCupons(const char *diretorio, const Cabecalho *c, const Registro *r) {
	const OperacaoVenda *v = venda(r->operacao);
	const char *nome = v != NULL ? v->nome : r->operacao;
	char valor[32];
	char corpo[1024];
	char texto[1536];
	const char *final = r->cartao + (strlen(r->cartao) > 4 ? strlen(r->cartao) - 4 : 0);
	const char *d = r->dataHora;
	formataValor(r->valor, valor, sizeof valor);

	int n = snprintf(corpo, sizeof corpo,
			"ESTAB %s LOJA %s PDV %s\n"
			"%s\n"
			"CARTAO %s\n"
			"%.2s/%.2s/%.4s %.2s:%.2s:%.2s\n"
			"NSU CTF %06ld  AUT %06ld\n"
			"VALOR R$ %s\n",
			c->estabelecimento, c->loja, c->pdv, nome, r->cartao,
			d + 6, d + 4, d, d + 8, d + 10, d + 12, r->nsu, r->autorizacao, valor);
	if (r->parcelas[0] != 0 && v != NULL && v->parcelado) {
		snprintf(corpo + n, sizeof corpo - (size_t) n, "PARCELAS %s\n", r->parcelas);
	}

	snprintf(texto, sizeof texto, "         VIA CLIENTE\n%s      TRANSACAO APROVADA\n", corpo);
	int ok = gravaCupom(diretorio, "CUPOMCTF.1", c->numeroTransacao, texto);
	if (c->vias >= 2) {
		snprintf(texto, sizeof texto, "      VIA ESTABELECIMENTO\n%s      TRANSACAO APROVADA\n\n"
				"______________________________\n          ASSINATURA\n", corpo);
		ok = ok && gravaCupom(diretorio, "CUPOMCTF.2", c->numeroTransacao, texto);
	} else {
		removeArquivo(diretorio, "CUPOMCTF.2", c->numeroTransacao);
	}
	snprintf(texto, sizeof texto, "%s R$ %s\nCARTAO ****%s NSU %06ld AUT %06ld\n",
			nome, valor, final, r->nsu, r->autorizacao);
	return ok && gravaCupom(diretorio, "REDUZIDO.1", c->numeroTransacao, texto);
}

/* ---------------------------------------------------------------- operations */

static void vender(const OperacaoVenda *v, const Cabecalho *c, const Entrada *e, const char *diretorio,
		Saida *s, char *rc, char *erro) {
	char valor[13];
	char pan[20];
	char parcelas[8];
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	if (valor[0] == 0 || !digitos(valor, strlen(valor)) || strtoull(valor, NULL, 10) == 0) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	if (v->parcelado && (!digitos(parcelas, strlen(parcelas)) || atoi(parcelas) < 2 || atoi(parcelas) > 12)) {
		recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
		return;
	}
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	/* payment forms, one 0550 each (type 2, amount 12): together they pay the amount */
	unsigned long long formas = 0;
	int qtdFormas = 0;
	for (int i = 0; i < e->total; i++) {
		char forma[16];
		copia(&e->itens[i], forma, sizeof forma);
		if (strcmp(e->itens[i].codigo, "0550") == 0 && strlen(forma) == 14 && digitos(forma, 14)) {
			formas += strtoull(forma + 2, NULL, 10);
			qtdFormas++;
		}
	}
	if (qtdFormas > 0 && formas != strtoull(valor, NULL, 10)) {
		recusa(s, rc, erro, "04", "0550", "FORMAS DE PAGAMENTO DIFEREM DO VALOR");
		return;
	}

	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	lerEstado(diretorio, &st);
	r.situacao = 'P';
	snprintf(r.operacao, sizeof r.operacao, "%s", c->operacao);
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	mascaraCartao(pan, r.cartao);
	if (v->parcelado) {
		snprintf(r.parcelas, sizeof r.parcelas, "%02d", atoi(parcelas));
	}
	r.nsu = st.nsu % 999999 + 1;
	r.autorizacao = st.autorizacao % 999999 + 1;
	agora(r.dataHora);
	st.nsu = r.nsu;
	st.autorizacao = r.autorizacao;
	st.ultimaTransacao = c->numeroTransacao;
	if (!gravarRegistro(diretorio, c->numeroTransacao, &r) || !gravarEstado(diretorio, &st)
			|| !gravaCupons(diretorio, c, &r)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}

	char texto[64];
	char valorFormatado[32];
	formataValor(r.valor, valorFormatado, sizeof valorFormatado);
	adiciona(s, "0005", r.valor);
	adiciona(s, "0009", r.cartao);
	adiciona(s, "0015", "000");
	snprintf(texto, sizeof texto, "%06ld", r.nsu);
	adiciona(s, "0031", texto);
	const SubCampo *timeout = busca(e, "0078");
	if (timeout != NULL) {
		copia(timeout, texto, 4);
		adiciona(s, "0078", texto);
	}
	adicionaDataAutorizadora(s, r.dataHora);
	snprintf(texto, sizeof texto, "%s%06ld", c->pdv, r.nsu);
	adiciona(s, "0081", texto);
	snprintf(texto, sizeof texto, "APROVADA AUT %06ld", r.autorizacao);
	adiciona(s, "0085", texto);
	adiciona(s, "0085", v->nome);
	snprintf(texto, sizeof texto, "VALOR R$ %s", valorFormatado);
	adiciona(s, "0085", texto);
	snprintf(texto, sizeof texto, "%06ld", r.autorizacao);
	adiciona(s, "0095", texto);
	adiciona(s, "0168", "0");
	/* split payment (seller 0503): payment id = seller + NSU, marketplace transaction id = order 0504 + NSU */
	char split[48];
	copia(busca(e, "0503"), split, 32);
	if (split[0] != 0) {
		snprintf(texto, sizeof texto, "%s%06ld", split, r.nsu);
		adiciona(s, "0505", texto);
		copia(busca(e, "0504"), split, 32);
		snprintf(texto, sizeof texto, "%s%06ld", split, r.nsu);
		adiciona(s, "0506", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* 0029 of 1F: queried operation(2), installments min/max without interest, min/max with interest
 * (2 each), service fee(2), purchase with withdrawal(1), scheduling months(2), boarding fee(2),
 * financing query, cycles, typed and swiped authorization-code flags (1 each). */
static void consultar(const Entrada *e, Saida *s, char *rc, char *erro) {
	char consultada[8];
	char sc29[32];
	copia(busca(e, "0029"), consultada, sizeof consultada);
	const OperacaoVenda *v = venda(consultada);
	if (v == NULL) {
		recusa(s, rc, erro, "12", "9001", "OPERACAO NAO DISPONIVEL");
		return;
	}
	if (v->debito) {
		snprintf(sc29, sizeof sc29, "%s000000000000000000", v->codigo);
		adiciona(s, "0131", "000");
	} else {
		snprintf(sc29, sizeof sc29, "%s0212021200000000000", v->codigo);
		/* credit asks no PIN: 0080 with card check (85) and PIN flag (86) '0' */
		char sc80[234];
		memset(sc80, ' ', 233);
		sc80[233] = 0;
		sc80[85] = sc80[86] = '0';
		adiciona(s, "0080", sc80);
	}
	adiciona(s, "0029", sc29);
	const SubCampo *valor = busca(e, "0005");
	if (valor != NULL) {
		char texto[16];
		copia(valor, texto, sizeof texto);
		adiciona(s, "0005", texto);
	}
	const SubCampo *timeout = busca(e, "0078");
	if (timeout != NULL) {
		char texto[8];
		copia(timeout, texto, 4);
		adiciona(s, "0078", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

static void iniciarDia(const char *diretorio, Saida *s, char *rc, char *erro) {
	Estado st;
	char dataHora[15];
	lerEstado(diretorio, &st);
	agora(dataHora);
	snprintf(st.inicioDia, sizeof st.inicioDia, "%.8s", dataHora);
	if (!gravarEstado(diretorio, &st)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	adicionaDataAutorizadora(s, dataHora);
	adiciona(s, "0085", "INICIALIZACAO EFETUADA");
	fecha(s, rc, erro, "00", "0000");
}

/* The table load ends at once: no tables, nothing more to load (0053 = 0). */
static void carregarTabelas(Saida *s, char *rc, char *erro) {
	adiciona(s, "0049", "0000");
	adiciona(s, "0053", "0");
	adiciona(s, "0085", "TABELAS ATUALIZADAS");
	fecha(s, rc, erro, "00", "0000");
}

/* Confirmation and undo act on the approval of the header's transaction number. Repeating the
 * same act answers 13; acting on an unknown number or on the opposite outcome is refused. */
static void concluir(char novaSituacao, const Cabecalho *c, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	Registro r;
	char texto[16];
	const char *feito = novaSituacao == 'C' ? "TRANSACAO CONFIRMADA" : "TRANSACAO DESFEITA";
	if (!lerRegistro(diretorio, c->numeroTransacao, &r)
			|| (r.situacao != 'P' && r.situacao != novaSituacao)) {
		recusa(s, rc, erro, "05", "9004", "TRANSACAO NAO ENCONTRADA");
		return;
	}
	snprintf(texto, sizeof texto, "%06ld", r.nsu);
	adiciona(s, "0031", texto);
	if (r.situacao == novaSituacao) {
		recusa(s, rc, erro, "13", "0000", feito);
		return;
	}
	r.situacao = novaSituacao;
	if (!gravarRegistro(diretorio, c->numeroTransacao, &r)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	adiciona(s, "0085", feito);
	fecha(s, rc, erro, "00", "0000");
}

static int prepara(const char *diretorio, const char *idTEF, const char *entrada, Cabecalho *c, Entrada *e,
		char *caminho, Saida *s, char *rc, char *erro) {
	if (!lerCabecalho(idTEF, c)) {
		recusa(s, rc, erro, "04", "9002", "DADOS DA TRANSACAO INVALIDOS");
		return 0;
	}
	if (!lerEntrada(entrada, e)) {
		recusa(s, rc, erro, "04", "9003", "DADOS DA TRANSACAO INVALIDOS");
		return 0;
	}
	diretorioTerminal(diretorio, c, e, caminho);
	if (mkdir(caminho, 0777) != 0 && errno != EEXIST) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return 0;
	}
	return 1;
}

static void atende(enum Chamada chamada, const char *diretorio, const char *idTEF, char *rc, char *erro,
		const char *entrada, char *saida) {
	Entrada e;
	Cabecalho c;
	char caminho[TAM_CAMINHO];
	Saida s = {saida, 0};
	if (!prepara(diretorio, idTEF, entrada, &c, &e, caminho, &s, rc, erro)) {
		return;
	}
	const OperacaoVenda *v = venda(c.operacao);
	if (chamada == CONFIRMACAO || (chamada == SOLICITACAO && strcmp(c.operacao, "80") == 0)) {
		concluir('C', &c, caminho, &s, rc, erro);
	} else if (chamada == DESFAZIMENTO || (chamada == SOLICITACAO && strcmp(c.operacao, "C1") == 0)) {
		concluir('D', &c, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0) {
		consultar(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "2N") == 0) {
		iniciarDia(caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "2M") == 0) {
		carregarTabelas(&s, rc, erro);
	} else if (v != NULL) {
		vender(v, &c, &e, caminho, &s, rc, erro);
	} else {
		recusa(&s, rc, erro, "12", "9001", "OPERACAO NAO DISPONIVEL");
	}
}

/* ---------------------------------------------------------------- exported entry points */

void solicitacaoTEF(const char *diretorio, const char *idTEF, char *rc, char *erro, const char *entrada,
		char *saida) {
	atende(SOLICITACAO, diretorio, idTEF, rc, erro, entrada, saida);
}

void confirmacaoTEF(const char *diretorio, const char *idTEF, char *rc, char *erro, const char *entrada,
		char *saida) {
	atende(CONFIRMACAO, diretorio, idTEF, rc, erro, entrada, saida);
}

void desfazimentoTEF(const char *diretorio, const char *idTEF, char *rc, char *erro, const char *entrada,
		char *saida) {
	atende(DESFAZIMENTO, diretorio, idTEF, rc, erro, entrada, saida);
}

/* Writes the coupon files again from the approval of the header's transaction number; the reply
 * buffer of the previous call, passed in as saida, is left as it is. */
void getCupomTEF(const char *diretorio, const char *idTEF, char *rc, char *erro, const char *entrada,
		char *saida) {
	Entrada e;
	Cabecalho c;
	Registro r;
	char caminho[TAM_CAMINHO];
	Saida s = {NULL, 0};
	(void) saida;
	if (!prepara(diretorio, idTEF, entrada, &c, &e, caminho, &s, rc, erro)) {
		return;
	}
	if (!lerRegistro(caminho, c.numeroTransacao, &r) || r.situacao == 'D') {
		fecha(&s, rc, erro, "05", "9004");
	} else if (!gravaCupons(caminho, &c, &r)) {
		fecha(&s, rc, erro, "12", "9005");
	} else {
		fecha(&s, rc, erro, "00", "0000");
	}
}

/* The number of the terminal's last approved transaction; erro 9004 when there is none. */
int getTransactionNumberTEF(const char *diretorio, const char *idTEF, char *erro, const char *entrada) {
	Entrada e;
	Cabecalho c;
	Estado st;
	char caminho[TAM_CAMINHO];
	Saida s = {NULL, 0};
	if (!prepara(diretorio, idTEF, entrada, &c, &e, caminho, &s, NULL, erro)) {
		return 0;
	}
	lerEstado(caminho, &st);
	memcpy(erro, st.ultimaTransacao > 0 ? "0000" : "9004", 5);
	return st.ultimaTransacao;
}
