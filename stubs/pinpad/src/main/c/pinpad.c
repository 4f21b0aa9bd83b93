/*
 * Stand-in pinpad (stubs/pinpad): libProtocoloBibliotecaCompartilhada.so, a JNI library in place
 * of the shared pinpad library that
 * com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhadaC loads. It plays a
 * pinpad that speaks the shared-library (BC, version "0100") protocol only: open with any other
 * version answers PP_NOSEC, so PinpadDriverFactory falls back from ABECS to BC.
 *
 * The card it reads is input: the text file cartao_pinpad.txt in the working directory (see
 * CARTAO_ARQUIVO), read again at every poll. Without it a card read keeps answering
 * PP_PROCESSING ("no card yet") until the timeout the client set with setPPTimeoutExt runs out,
 * then PP_TIMEOUT; with no timeout set it waits until abort. Each poll that answers PP_PROCESSING
 * takes ESPERA_CONSULTA_MS, as a serial pinpad's round trip does, or ends at an abort. A card in the file is read no sooner
 * than ESPERA_CARTAO_MS after the read starts, its PIN, the chip's GoOnChip answer and a generic
 * command's (reading the chip's tags) likewise. The PIN typed is the file's
 * "senha"; the PIN block is ISO 9564 format 0 enciphered with the working key the client passes
 * (DES or triple DES). The stand-in holds no master or DUKPT keys, so it takes that working key
 * as the clear key and refuses DUKPT with PP_ERRPIN. Method 0 (DES) is the exception: its working key
 * comes under master key 0, "12345678", the key the program deciphers data captured on the pinpad
 * with. getCardQualidade (Cartao Qualidade) answers the inserted chip card's number.
 * DUKPT key injection (generic command, network 02): K1 makes a key pair and its certificate, K2 takes
 * the IPEK enciphered under the transport key agreed with it; getDUKPT then answers the key's KSN
 * (PIN blocks under DUKPT stay refused).
 *
 * Only the native methods the client's jobs call are here; the others stay unlinked.
 * Output buffers follow the fixed layouts the emv.Saida* classes parse (setRespostaDLL).
 */
#include <jni.h>
#include <ctype.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "des.h"

#define CARTAO_ARQUIVO "cartao_pinpad.txt"
/* a card (or its PIN) is read no sooner than this after a read starts, as a person swipes or types
 * after the prompt: one read at once would be reported before the client's step listens for it */
#define ESPERA_CARTAO_MS 500
/* a poll that answers PP_PROCESSING takes about a serial device's round trip */
#define ESPERA_CONSULTA_MS 100
#define VERSAO_BC "0100"

#define PP_OK 0
#define PP_PROCESSING 1
#define PP_NOSEC 3
#define PP_INVCALL 10
#define PP_INVPARM 11
#define PP_TIMEOUT 12
#define PP_CANCEL 13
#define PP_ALREADYOPEN 14
#define PP_NOTOPEN 15
#define PP_TABEXP 20
#define PP_COMMERR 31
#define PP_MCDATAERR 41
#define PP_ERRPIN 42
#define PP_CARDAPPNAV 70

#define CLS_EMV "com/fensaro/ctfclient/tools/devices/emv/"
#define FUNC(nome) Java_com_fensaro_ctfclient_tools_devices_emvfull_ProtocoloBibliotecaCompartilhadaC_##nome

#define MAX_AIDS 64

typedef struct {
	char numero[20];
	int ano, mes; /* validade MM/AA */
	char portador[27];
	int chip; /* 0 = tarja, 1 = chip */
	char senha[13];
	char aid[33];
} Cartao;

typedef struct {
	char rede[3], indice[3], aid[33], tipo[3], rotulo[17];
} RegistroAid;

typedef enum { OP_NENHUMA, OP_CHECK_EVENT, OP_GET_CARD, OP_GET_PIN, OP_GO_ON_CHIP, OP_FINISH_CHIP, OP_REMOVE_CARD, OP_ABORTADA } Operacao;

static struct {
	pthread_mutex_t mutex;
	pthread_cond_t abortada; /* an abort ends a poll's wait (espera_se_processando) */
	int serialAberta, aberto;
	int timeouts[4]; /* setPPTimeoutExt, em segundos: padrao, bloqueante, senha, nao bloqueante */
	char display[33];

	Operacao op;
	long long prazo; /* ms monotonicos; 0 = sem prazo */
	long long inicio; /* ms monotonicos do inicio da operacao em curso */
	char param[1024];
	char tagsObrig[512], tagsOpc[512];
	int gcrSuspensa;
	char gcrParam[512];

	Cartao cartao; /* o ultimo cartao lido, para GoOnChip/FinishChip */
	int cartaoLido;
	RegistroAid app; /* aplicacao selecionada na leitura do chip */
	unsigned atc;

	char timestamp[11];
	RegistroAid aids[MAX_AIDS];
	int numAids;
	int carregando;
	char timestampNovo[11];
	RegistroAid aidsNovos[MAX_AIDS];
	int numAidsNovos;
} pp = { .mutex = PTHREAD_MUTEX_INITIALIZER, .abortada = PTHREAD_COND_INITIALIZER, .timestamp = "0000000000" };

/* ---------------------------------------------------------------- utilitarios */

static long long agora_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Prazo de espera pelo timeout que o cliente fixou; 0 quando nenhum. */
static long long prazo_para(int indiceTimeout)
{
	int s = pp.timeouts[indiceTimeout] > 0 ? pp.timeouts[indiceTimeout] : pp.timeouts[0];
	return s > 0 ? agora_ms() + (long long) s * 1000 : 0;
}

/* Called after the mutex is released: a poll still processing answers after ESPERA_CONSULTA_MS,
 * or at once when an abort comes meanwhile, as a pinpad's pending command ends on an abort. */
static void espera_se_processando(int r)
{
	if (r == PP_PROCESSING) {
		struct timespec ts;
		clock_gettime(CLOCK_REALTIME, &ts);
		ts.tv_nsec += ESPERA_CONSULTA_MS * 1000000L;
		ts.tv_sec += ts.tv_nsec / 1000000000L;
		ts.tv_nsec %= 1000000000L;
		pthread_mutex_lock(&pp.mutex);
		pthread_cond_timedwait(&pp.abortada, &pp.mutex, &ts);
		pthread_mutex_unlock(&pp.mutex);
	}
}

/* whether the read started less than ESPERA_CARTAO_MS ago */
static int cedo_demais(void)
{
	return agora_ms() - pp.inicio < ESPERA_CARTAO_MS;
}

static int prazo_vencido(void)
{
	return pp.prazo != 0 && agora_ms() >= pp.prazo;
}

static void le_chars(JNIEnv *env, jcharArray a, char *buf, size_t tam)
{
	buf[0] = '\0';
	if (a == NULL) {
		return;
	}
	jsize n = (*env)->GetArrayLength(env, a);
	jchar *c = (*env)->GetCharArrayElements(env, a, NULL);
	size_t i;
	for (i = 0; i < (size_t) n && i + 1 < tam; i++) {
		buf[i] = c[i] > 0 && c[i] < 256 ? (char) c[i] : (c[i] == 0 ? '\0' : '?');
		if (buf[i] == '\0') {
			break;
		}
	}
	buf[i] = '\0';
	(*env)->ReleaseCharArrayElements(env, a, c, JNI_ABORT);
}

static jcharArray novos_chars(JNIEnv *env, const char *s)
{
	jsize n = (jsize) strlen(s);
	jcharArray a = (*env)->NewCharArray(env, n);
	jchar *c = malloc(sizeof(jchar) * (n > 0 ? n : 1));
	for (jsize i = 0; i < n; i++) {
		c[i] = (unsigned char) s[i];
	}
	(*env)->SetCharArrayRegion(env, a, 0, n, c);
	free(c);
	return a;
}

static jobject novo_objeto(JNIEnv *env, const char *classe, const char *assinatura, ...)
{
	jclass c = (*env)->FindClass(env, classe);
	if (c == NULL) {
		return NULL;
	}
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", assinatura);
	if (m == NULL) {
		return NULL;
	}
	va_list args;
	va_start(args, assinatura);
	jobject o = (*env)->NewObjectV(env, c, m, args);
	va_end(args);
	return o;
}

/* Objeto sem buffer de resposta: construtor vazio e setRetorno, como as saidas sem dados. */
static jobject saida_so_retorno(JNIEnv *env, const char *classe, int retorno)
{
	jobject o = novo_objeto(env, classe, "()V");
	if (o != NULL) {
		jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "setRetorno", "(I)V");
		(*env)->CallVoidMethod(env, o, m, (jint) retorno);
	}
	return o;
}

/* Copia s em campo de largura fixa, alinhado a esquerda e completado com espacos. */
static void campo(char *dest, const char *s, size_t largura)
{
	size_t n = strlen(s);
	if (n > largura) {
		n = largura;
	}
	memcpy(dest, s, n);
	memset(dest + n, ' ', largura - n);
	dest[largura] = '\0';
}

static void hex(const uint8_t *b, size_t n, char *saida)
{
	static const char d[] = "0123456789ABCDEF";
	for (size_t i = 0; i < n; i++) {
		saida[2 * i] = d[b[i] >> 4];
		saida[2 * i + 1] = d[b[i] & 0xF];
	}
	saida[2 * n] = '\0';
}

static int valor_hex(char c)
{
	if (c >= '0' && c <= '9') return c - '0';
	if (c >= 'A' && c <= 'F') return c - 'A' + 10;
	if (c >= 'a' && c <= 'f') return c - 'a' + 10;
	return -1;
}

static int de_hex(const char *s, uint8_t *b, size_t n)
{
	for (size_t i = 0; i < n; i++) {
		int a = valor_hex(s[2 * i]), c = a < 0 ? -1 : valor_hex(s[2 * i + 1]);
		if (c < 0) {
			return 0;
		}
		b[i] = (uint8_t) (a * 16 + c);
	}
	return 1;
}

static int numero_em(const char *s, int pos, int tam)
{
	int v = 0;
	for (int i = 0; i < tam; i++) {
		if (!isdigit((unsigned char) s[pos + i])) {
			return -1;
		}
		v = v * 10 + (s[pos + i] - '0');
	}
	return v;
}

static char *apara(char *s)
{
	while (isspace((unsigned char) *s)) s++;
	char *f = s + strlen(s);
	while (f > s && isspace((unsigned char) f[-1])) *--f = '\0';
	return s;
}

static int so_digitos(const char *s, size_t min, size_t max)
{
	size_t n = strlen(s);
	if (n < min || n > max) return 0;
	for (size_t i = 0; i < n; i++) if (!isdigit((unsigned char) s[i])) return 0;
	return 1;
}

/* ---------------------------------------------------------------- arquivo do cartao */

/* 0 = sem arquivo, 1 = cartao lido, -1 = arquivo invalido (cartao ilegivel). */
static int le_cartao(Cartao *c)
{
	FILE *f = fopen(CARTAO_ARQUIVO, "r");
	if (f == NULL) {
		return 0;
	}
	memset(c, 0, sizeof(*c));
	c->chip = -1;
	char linha[256], erro[96] = "";
	while (fgets(linha, sizeof(linha), f) != NULL) {
		char *l = apara(linha);
		char *igual = strchr(l, '=');
		if (*l == '#' || *l == '\0' || igual == NULL) {
			continue;
		}
		*igual = '\0';
		char *chave = apara(l), *valor = apara(igual + 1);
		if (strcmp(chave, "numero") == 0) {
			snprintf(c->numero, sizeof(c->numero), "%s", valor);
			if (!so_digitos(c->numero, 12, 19)) snprintf(erro, sizeof(erro), "numero deve ter de 12 a 19 digitos");
		} else if (strcmp(chave, "validade") == 0) {
			if (strlen(valor) != 5 || valor[2] != '/' || sscanf(valor, "%2d/%2d", &c->mes, &c->ano) != 2 || c->mes < 1 || c->mes > 12)
				snprintf(erro, sizeof(erro), "validade deve ser MM/AA");
		} else if (strcmp(chave, "portador") == 0) {
			for (size_t i = 0; valor[i] != '\0' && i < 26; i++) c->portador[i] = (char) toupper((unsigned char) valor[i]);
		} else if (strcmp(chave, "modo") == 0) {
			c->chip = strcmp(valor, "chip") == 0 ? 1 : strcmp(valor, "tarja") == 0 ? 0 : -1;
			if (c->chip < 0) snprintf(erro, sizeof(erro), "modo deve ser tarja ou chip");
		} else if (strcmp(chave, "senha") == 0) {
			snprintf(c->senha, sizeof(c->senha), "%s", valor);
			if (!so_digitos(c->senha, 4, 12)) snprintf(erro, sizeof(erro), "senha deve ter de 4 a 12 digitos");
		} else if (strcmp(chave, "aid") == 0) {
			snprintf(c->aid, sizeof(c->aid), "%s", valor);
		}
	}
	fclose(f);
	if (erro[0] == '\0' && (c->numero[0] == '\0' || c->mes == 0 || c->chip < 0)) {
		snprintf(erro, sizeof(erro), "faltam numero, validade ou modo");
	}
	if (erro[0] != '\0') {
		fprintf(stderr, "[pinpad stand-in] %s: %s\n", CARTAO_ARQUIVO, erro);
		return -1;
	}
	return 1;
}

static const char *codigo_servico(const Cartao *c)
{
	return c->chip ? "201" : "101";
}

/* Trilha 2 (ate 37): PAN=AAMM, codigo de servico, dados discricionarios em zeros. */
static void trilha2(const Cartao *c, char *t)
{
	char s[80];
	snprintf(s, sizeof(s), "%s=%02d%02d%s0000000000000", c->numero, c->ano % 100, c->mes % 100, codigo_servico(c));
	snprintf(t, 38, "%.37s", s);
}

/* Trilha 1 (ate 76): formato B, PAN^NOME^AAMM, codigo de servico, discricionarios em zeros. */
static void trilha1(const Cartao *c, char *t)
{
	char s[128];
	snprintf(s, sizeof(s), "B%s^%s^%02d%02d%s0000000000", c->numero, c->portador, c->ano % 100, c->mes % 100, codigo_servico(c));
	snprintf(t, 77, "%.76s", s);
}

static int ultimo_dia(int ano, int mes)
{
	static const int dias[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	return mes == 2 && ano % 4 == 0 ? 29 : dias[mes - 1];
}

/* ---------------------------------------------------------------- tabelas */

/* Registro de AID: tamanho(3) tipo '1'(1) rede(2) indice(2) tamAID(2) AID(32) tipoApl(2) rotulo(16). */
static void guarda_registro(const char *r, size_t n)
{
	if (n < 44 || r[3] != '1' || pp.numAidsNovos >= MAX_AIDS) {
		return;
	}
	RegistroAid *a = &pp.aidsNovos[pp.numAidsNovos++];
	memset(a, 0, sizeof(*a));
	memcpy(a->rede, r + 4, 2);
	memcpy(a->indice, r + 6, 2);
	int tamAid = numero_em(r, 8, 2);
	if (tamAid < 0 || tamAid > 16) tamAid = 16;
	memcpy(a->aid, r + 10, (size_t) tamAid * 2);
	memcpy(a->tipo, r + 42, 2);
	if (n >= 60) memcpy(a->rotulo, r + 44, 16);
}

/* Escolhe a aplicacao do cartao entre os AIDs carregados aceitos na GetCard: os da lista de rede e
 * indice; sem lista, os da rede e do tipo pedidos, e a tabela toda com o tipo 99 (qualquer). */
static int seleciona_aplicacao(const char *gcr, const Cartao *c, RegistroAid *escolhida)
{
	int rede = numero_em(gcr, 0, 2), tipo = numero_em(gcr, 2, 2);
	int qtd = numero_em(gcr, 38, 2);
	for (int i = 0; i < pp.numAids; i++) {
		const RegistroAid *a = &pp.aids[i];
		int aceito = 0;
		if (qtd > 0) {
			for (int k = 0; k < qtd && (size_t) (40 + 4 * k + 4) <= strlen(gcr); k++) {
				if (strncmp(gcr + 40 + 4 * k, a->rede, 2) == 0 && strncmp(gcr + 42 + 4 * k, a->indice, 2) == 0) aceito = 1;
			}
		} else {
			aceito = tipo == 99 || ((rede <= 0 || atoi(a->rede) == rede) && (tipo <= 0 || atoi(a->tipo) == tipo));
		}
		if (aceito && (c->aid[0] == '\0' || strncasecmp(c->aid, a->aid, strlen(a->aid)) == 0)) {
			*escolhida = *a;
			return 1;
		}
	}
	return 0;
}

/* ---------------------------------------------------------------- EMV */

typedef struct {
	uint8_t b[1024];
	size_t n;
} Buffer;

static void tlv(Buffer *out, unsigned tag, const uint8_t *v, size_t n)
{
	if (tag > 0xFF) out->b[out->n++] = (uint8_t) (tag >> 8);
	out->b[out->n++] = (uint8_t) tag;
	out->b[out->n++] = (uint8_t) n;
	memcpy(out->b + out->n, v, n);
	out->n += n;
}

/* Digitos em BCD, completando com F o ultimo meio byte (cn) ou com zeros a esquerda (n). */
static size_t bcd(const char *digitos, uint8_t *v, size_t bytes, int aEsquerda)
{
	char s[64];
	size_t n = strlen(digitos);
	if (n > 40 || (aEsquerda && n > bytes * 2)) {
		return 0;
	}
	if (aEsquerda) {
		memset(s, '0', bytes * 2 - n);
		memcpy(s + bytes * 2 - n, digitos, n);
	} else {
		bytes = (n + 1) / 2;
		memcpy(s, digitos, n);
		if (n % 2) s[n] = 'F';
	}
	for (size_t i = 0; i < bytes; i++) v[i] = (uint8_t) (valor_hex(s[2 * i]) * 16 + valor_hex(s[2 * i + 1]));
	return bytes;
}

/* FNV-1a de 64 bits: o "criptograma" do cartao de mentira, que nao tem chaves de emissor. */
static void resumo(const char *texto, uint8_t saida[8])
{
	uint64_t h = 1469598103934665603ULL;
	for (const char *p = texto; *p; p++) {
		h ^= (uint8_t) *p;
		h *= 1099511628211ULL;
	}
	for (int i = 7; i >= 0; i--) {
		saida[i] = (uint8_t) h;
		h >>= 8;
	}
}

typedef struct {
	long long valor, outroValor;
	int online, assinatura;
	uint8_t un[4];
	uint8_t cid;
	uint8_t arc[2];
} DadosTransacao;

static DadosTransacao transacao;

/* Valor que o cartao/terminal tem para a tag; 0 se nao tem. */
static size_t valor_tag(unsigned tag, uint8_t *v)
{
	const Cartao *c = &pp.cartao;
	time_t t = time(NULL);
	struct tm tm;
	localtime_r(&t, &tm);
	char s[64];
	switch (tag) {
	case 0x5A:
		return bcd(c->numero, v, 0, 0);
	case 0x57:
		trilha2(c, s);
		*strchr(s, '=') = 'D';
		return bcd(s, v, 0, 0);
	case 0x5F24:
		snprintf(s, sizeof(s), "%02d%02d%02d", c->ano, c->mes, ultimo_dia(c->ano, c->mes));
		return bcd(s, v, 3, 1);
	case 0x5F20:
		memcpy(v, c->portador, strlen(c->portador));
		return strlen(c->portador);
	case 0x5F34:
		v[0] = 0;
		return 1;
	case 0x5F2A:
		return bcd("986", v, 2, 1);
	case 0x9F1A:
		return bcd("76", v, 2, 1);
	case 0x5F28:
		return bcd("76", v, 2, 1);
	case 0x82:
		v[0] = 0x58; v[1] = 0x00;
		return 2;
	case 0x84:
	case 0x4F: {
		const char *aid = c->aid[0] ? c->aid : pp.app.aid;
		size_t n = strlen(aid) / 2;
		return de_hex(aid, v, n) ? n : 0;
	}
	case 0x50: {
		size_t n = strlen(pp.app.rotulo);
		while (n > 0 && pp.app.rotulo[n - 1] == ' ') n--;
		memcpy(v, pp.app.rotulo, n);
		return n;
	}
	case 0x9F02:
		snprintf(s, sizeof(s), "%lld", transacao.valor);
		return bcd(s, v, 6, 1);
	case 0x9F03:
		snprintf(s, sizeof(s), "%lld", transacao.outroValor);
		return bcd(s, v, 6, 1);
	case 0x9A:
		snprintf(s, sizeof(s), "%02d%02d%02d", tm.tm_year % 100, tm.tm_mon + 1, tm.tm_mday);
		return bcd(s, v, 3, 1);
	case 0x9F21:
		snprintf(s, sizeof(s), "%02d%02d%02d", tm.tm_hour, tm.tm_min, tm.tm_sec);
		return bcd(s, v, 3, 1);
	case 0x9C:
		v[0] = 0;
		return 1;
	case 0x9F36:
		v[0] = (uint8_t) (pp.atc >> 8); v[1] = (uint8_t) pp.atc;
		return 2;
	case 0x9F37:
		memcpy(v, transacao.un, 4);
		return 4;
	case 0x9F27:
		v[0] = transacao.cid;
		return 1;
	case 0x9F26: {
		char base[160];
		snprintf(base, sizeof(base), "%s|%lld|%02X%02X%02X%02X|%u|%02X|%c%c", c->numero, transacao.valor,
				transacao.un[0], transacao.un[1], transacao.un[2], transacao.un[3], pp.atc, transacao.cid,
				transacao.arc[0] ? transacao.arc[0] : ' ', transacao.arc[1] ? transacao.arc[1] : ' ');
		resumo(base, v);
		return 8;
	}
	case 0x95:
		memset(v, 0, 5);
		if (transacao.online) v[3] = 0x80; /* transacao acima do limite: vai online */
		return 5;
	case 0x9B:
		v[0] = 0xE8; v[1] = 0x00;
		return 2;
	case 0x9F34: /* CVM: senha online (02) ou assinatura (1E), sempre; resultado desconhecido */
		v[0] = transacao.assinatura ? 0x1E : 0x02; v[1] = 0x03; v[2] = 0x00;
		return 3;
	case 0x9F33:
		v[0] = 0xE0; v[1] = 0xF8; v[2] = 0xC8;
		return 3;
	case 0x9F35:
		v[0] = 0x22;
		return 1;
	case 0x8A:
		if (!transacao.arc[0]) return 0;
		memcpy(v, transacao.arc, 2);
		return 2;
	default:
		return 0;
	}
}

/* Lista "NNN" + tags em hex (NNN = bytes das tags) -> TLV das tags que o cartao tem. */
static void monta_tags(const char *lista, Buffer *out)
{
	int bytes = numero_em(lista, 0, 3);
	uint8_t tags[256];
	if (bytes <= 0 || bytes > 256 || strlen(lista) < (size_t) (3 + bytes * 2) || !de_hex(lista + 3, tags, (size_t) bytes)) {
		return;
	}
	for (int i = 0; i < bytes;) {
		unsigned tag = tags[i++];
		if ((tag & 0x1F) == 0x1F && i < bytes) {
			tag = (tag << 8) | tags[i++];
		}
		uint8_t v[64];
		size_t n = valor_tag(tag, v);
		if (n > 0 && out->n + n + 3 < sizeof(out->b)) {
			tlv(out, tag, v, n);
		}
	}
}

/* ---------------------------------------------------------------- senha */

/* Bloco ISO 9564 formato 0 da senha com o PAN, cifrado com a working key (metodo 1 DES, 2 3DES; 0 DES
 * com a working key cifrada pela master key 0). */
static int bloco_senha(const char *senha, const char *pan, int metodo, const char *workingKey, char saida[17])
{
	if (metodo == 3 || metodo == 4) {
		return PP_ERRPIN; /* DUKPT: o stand-in nao tem chave DUKPT */
	}
	char claro[17];
	if (metodo == 0) {
		/* MK/WK DES: a working key vem cifrada pela master key 0, a mesma com que o programa decifra o
		 * dado capturado no pinpad (MicCapturaDadosPinpad): "12345678" */
		uint8_t mk[8] = {'1', '2', '3', '4', '5', '6', '7', '8'}, wk[8], k[8];
		if (strlen(workingKey) < 16 || !de_hex(workingKey, wk, 8)) return PP_INVPARM;
		des_bloco(mk, wk, k, 1);
		hex(k, 8, claro);
		workingKey = claro;
		metodo = 1;
	}
	uint8_t chave[16];
	if ((metodo != 1 && metodo != 2) || strlen(workingKey) < (metodo == 1 ? 16u : 32u) || !de_hex(workingKey, chave, metodo == 1 ? 8 : 16)) {
		return PP_INVPARM;
	}
	char campoSenha[17], campoPan[17] = "0000";
	snprintf(campoSenha, sizeof(campoSenha), "0%X%sFFFFFFFFFFFFFF", (unsigned) strlen(senha), senha);
	size_t n = strlen(pan);
	char doze[13] = "000000000000";
	if (n >= 13) {
		memcpy(doze, pan + n - 13, 12);
	}
	memcpy(campoPan + 4, doze, 12);
	campoPan[16] = '\0';
	uint8_t a[8], b[8], bloco[8], cifrado[8];
	de_hex(campoSenha, a, 8);
	de_hex(campoPan, b, 8);
	for (int i = 0; i < 8; i++) bloco[i] = a[i] ^ b[i];
	if (metodo == 1) {
		des_bloco(chave, bloco, cifrado, 0);
	} else {
		tdes_bloco(chave, bloco, cifrado);
	}
	hex(cifrado, 8, saida);
	return PP_OK;
}

/* ---------------------------------------------------------------- estado */

static int verifica(JNIEnv *env, jcharArray versao)
{
	char v[8];
	le_chars(env, versao, v, sizeof(v));
	if (!pp.serialAberta) return PP_COMMERR;
	if (!pp.aberto) return PP_NOTOPEN;
	if (strcmp(v, VERSAO_BC) != 0) return PP_INVCALL;
	return PP_OK;
}

/* Estado da operacao em andamento ao ser consultada: PP_OK para seguir, ou o codigo a devolver. */
static int consulta(Operacao esperada)
{
	if (pp.op == OP_ABORTADA) {
		pp.op = OP_NENHUMA;
		return PP_CANCEL;
	}
	if (pp.op != esperada) return PP_INVCALL;
	return PP_OK;
}

/* Um comando novo substitui o que estiver em andamento. */
static int inicia(Operacao op, long long prazo)
{
	pp.op = op;
	pp.prazo = prazo;
	pp.inicio = agora_ms();
	return PP_OK;
}

/* ---------------------------------------------------------------- abertura */

JNIEXPORT void JNICALL FUNC(setPPTimeoutExt)(JNIEnv *env, jobject self, jcharArray versao, jint a, jint b, jint c, jint d)
{
	pthread_mutex_lock(&pp.mutex);
	pp.timeouts[0] = a;
	pp.timeouts[1] = b;
	pp.timeouts[2] = c;
	pp.timeouts[3] = d;
	pthread_mutex_unlock(&pp.mutex);
}

JNIEXPORT void JNICALL FUNC(setPPTimeout)(JNIEnv *env, jobject self, jcharArray versao, jint a, jint b, jint c)
{
	FUNC(setPPTimeoutExt)(env, self, versao, a, b, c, c);
}

JNIEXPORT jint JNICALL FUNC(openSerial)(JNIEnv *env, jobject self, jcharArray versao, jint tipo, jcharArray porta)
{
	pthread_mutex_lock(&pp.mutex);
	pp.serialAberta = 1;
	pthread_mutex_unlock(&pp.mutex);
	return PP_OK;
}

JNIEXPORT jint JNICALL FUNC(closeSerial)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	pp.serialAberta = 0;
	pthread_mutex_unlock(&pp.mutex);
	return PP_OK;
}

JNIEXPORT jint JNICALL FUNC(checkPinpad)(JNIEnv *env, jobject self, jcharArray versao, jcharArray porta)
{
	pthread_mutex_lock(&pp.mutex);
	int r = pp.serialAberta ? PP_OK : PP_COMMERR;
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jint JNICALL FUNC(open)(JNIEnv *env, jobject self, jcharArray versao)
{
	char v[8];
	le_chars(env, versao, v, sizeof(v));
	pthread_mutex_lock(&pp.mutex);
	int r;
	if (!pp.serialAberta) {
		r = PP_COMMERR;
	} else if (strcmp(v, VERSAO_BC) != 0) {
		r = PP_NOSEC; /* so fala o protocolo da biblioteca compartilhada */
	} else if (pp.aberto) {
		r = PP_ALREADYOPEN;
	} else {
		pp.aberto = 1;
		pp.op = OP_NENHUMA;
		srand((unsigned) time(NULL));
		r = PP_OK;
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jint JNICALL FUNC(close)(JNIEnv *env, jobject self, jcharArray versao, jcharArray mensagem, jint tam)
{
	char v[8];
	le_chars(env, versao, v, sizeof(v));
	pthread_mutex_lock(&pp.mutex);
	int r = PP_OK;
	if (strcmp(v, VERSAO_BC) == 0) {
		le_chars(env, mensagem, pp.display, sizeof(pp.display));
		pp.aberto = 0;
		pp.op = OP_NENHUMA;
		pp.carregando = 0;
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jint JNICALL FUNC(display)(JNIEnv *env, jobject self, jcharArray versao, jcharArray mensagem)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) le_chars(env, mensagem, pp.display, sizeof(pp.display));
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jint JNICALL FUNC(abort)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && pp.op != OP_NENHUMA) pp.op = OP_ABORTADA;
	pthread_cond_broadcast(&pp.abortada);
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

/* ---------------------------------------------------------------- informacoes */

JNIEXPORT jobject JNICALL FUNC(getInfo)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param, jint tam)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	pthread_mutex_unlock(&pp.mutex);
	if (r != PP_OK) return saida_so_retorno(env, CLS_EMV "SaidaGetInfoEMV", r);
	/* fabricante(20) modelo(19) contactless(1) firmware(20) especificacao(4) aplicacao(16) serie(20) */
	char s[101], *p = s;
	campo(p, "STAND-IN", 20); p += 20;
	campo(p, "PINPAD-BC", 19); p += 19;
	campo(p, " ", 1); p += 1;
	campo(p, "1.0", 20); p += 20;
	campo(p, "1.08", 4); p += 4;
	campo(p, "STUBS/PINPAD", 16); p += 16;
	campo(p, "00000001", 20);
	return novo_objeto(env, CLS_EMV "SaidaGetInfoEMV", "(I[C)V", (jint) PP_OK, novos_chars(env, s));
}

/* Sem aplicacoes proprias de rede: resposta vazia, que as saidas leem como "sem aplicacao". */
JNIEXPORT jobject JNICALL FUNC(getInfoVisanet)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	pthread_mutex_unlock(&pp.mutex);
	return novo_objeto(env, CLS_EMV "SaidaGetInfoVisanetEMV", "(I[C)V", (jint) r, novos_chars(env, ""));
}

JNIEXPORT jobject JNICALL FUNC(getInfoRedecard)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	pthread_mutex_unlock(&pp.mutex);
	/* rede(8) kernel EMV(12) versao da rede(13) informacao proprietaria(7: a versao da biblioteca, que
	 * decide se aceita a injecao de chaves DUKPT) tamanho do SAM(2) */
	return novo_objeto(env, CLS_EMV "SaidaGetInfoRedecardEMV", "(I[C)V", (jint) r,
			novos_chars(env, r == PP_OK ? "STAND-IN1.0         1.08         1.08   00" : ""));
}

JNIEXPORT jobject JNICALL FUNC(getInfoRedeEMV)(JNIEnv *env, jobject self, jint rede, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	pthread_mutex_unlock(&pp.mutex);
	jcharArray vazio = novos_chars(env, "");
	jobject o = novo_objeto(env, CLS_EMV "DadosGetInfoRedeEMV", "(I[C)V", (jint) r, vazio);
	if (o != NULL) {
		jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "setRespostaDLL", "(Ljava/lang/String;)V");
		(*env)->CallVoidMethod(env, o, m, (*env)->NewStringUTF(env, ""));
	}
	return o;
}

JNIEXPORT jobject JNICALL FUNC(getTimeStamp)(JNIEnv *env, jobject self, jcharArray versao, jcharArray rede)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	char ts[11];
	snprintf(ts, sizeof(ts), "%s", pp.timestamp);
	pthread_mutex_unlock(&pp.mutex);
	return novo_objeto(env, CLS_EMV "SaidaGetTimeStampEMV", "(I[C)V", (jint) r, novos_chars(env, r == PP_OK ? ts : ""));
}

/* ---------------------------------------------------------------- carga de tabelas */

JNIEXPORT jint JNICALL FUNC(tableLoadInit)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param)
{
	char p[64];
	le_chars(env, param, p, sizeof(p));
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && (strlen(p) != 12 || numero_em(p, 0, 2) < 0)) r = PP_INVPARM;
	if (r == PP_OK) {
		/* rede(2) + timestamp(10) */
		snprintf(pp.timestampNovo, sizeof(pp.timestampNovo), "%.10s", p + 2);
		pp.numAidsNovos = 0;
		pp.carregando = 1;
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jint JNICALL FUNC(tableLoadRec)(JNIEnv *env, jobject self, jcharArray versao, jcharArray registros)
{
	jsize tam = registros != NULL ? (*env)->GetArrayLength(env, registros) : 0;
	char *p = malloc((size_t) tam + 1);
	le_chars(env, registros, p, (size_t) tam + 1);
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && !pp.carregando) r = PP_INVCALL;
	/* quantidade(2) + registros, cada um com seu tamanho(3) no inicio */
	int qtd = r == PP_OK ? numero_em(p, 0, 2) : 0;
	if (r == PP_OK && qtd < 0) r = PP_INVPARM;
	size_t pos = 2, n = strlen(p);
	for (int i = 0; r == PP_OK && i < qtd; i++) {
		int t = pos + 3 <= n ? numero_em(p, (int) pos, 3) : -1;
		if (t < 4) {
			r = PP_INVPARM;
			break;
		}
		size_t fim = pos + (size_t) t <= n ? pos + (size_t) t : n;
		guarda_registro(p + pos, fim - pos);
		pos = fim;
	}
	pthread_mutex_unlock(&pp.mutex);
	free(p);
	return r;
}

JNIEXPORT jint JNICALL FUNC(tableLoadEnd)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && !pp.carregando) r = PP_INVCALL;
	if (r == PP_OK) {
		memcpy(pp.aids, pp.aidsNovos, sizeof(pp.aids));
		pp.numAids = pp.numAidsNovos;
		snprintf(pp.timestamp, sizeof(pp.timestamp), "%s", pp.timestampNovo);
		pp.carregando = 0;
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

/* ---------------------------------------------------------------- leitura do cartao */

/* Evento de tarja: '1' + tam(2) trilha1(76) tam(2) trilha2(37) tam(3) trilha3(104). */
static void evento_tarja(const Cartao *c, char *s)
{
	char t1[77], t2[38];
	trilha1(c, t1);
	trilha2(c, t2);
	sprintf(s, "1%02zu", strlen(t1));
	campo(s + 3, t1, 76);
	sprintf(s + 79, "%02zu", strlen(t2));
	campo(s + 81, t2, 37);
	sprintf(s + 118, "000");
	campo(s + 121, "", 104);
}

JNIEXPORT jint JNICALL FUNC(startCheckEvent)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param, jint tam)
{
	char p[16];
	le_chars(env, param, p, sizeof(p));
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && (strlen(p) != 4 || strspn(p, "01") != 4)) r = PP_INVPARM;
	if (r == PP_OK) {
		snprintf(pp.param, sizeof(pp.param), "%s", p); /* tecla, tarja, chip, sem contato */
		inicia(OP_CHECK_EVENT, prazo_para(3));
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jobject JNICALL FUNC(checkEvent)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) r = consulta(OP_CHECK_EVENT);
	char s[256] = "";
	if (r == PP_OK) {
		Cartao c;
		int lido = cedo_demais() ? 0 : le_cartao(&c);
		if (lido < 0 && pp.param[1] == '1') {
			r = PP_MCDATAERR;
		} else if (lido > 0 && !c.chip && pp.param[1] == '1') {
			evento_tarja(&c, s);
			pp.cartao = c;
			pp.cartaoLido = 1;
		} else if (lido > 0 && c.chip && pp.param[2] == '1') {
			strcpy(s, "21");
		} else {
			r = prazo_vencido() ? PP_TIMEOUT : PP_PROCESSING;
		}
		if (r != PP_PROCESSING) pp.op = OP_NENHUMA;
	}
	pthread_mutex_unlock(&pp.mutex);
	espera_se_processando(r);
	if (s[0] == '\0') return saida_so_retorno(env, CLS_EMV "SaidaCheckEventEMV", r);
	return novo_objeto(env, CLS_EMV "SaidaCheckEventEMV", "(I[C)V", (jint) r, novos_chars(env, s));
}

JNIEXPORT jint JNICALL FUNC(startGetCard)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param, jint tam)
{
	char p[512];
	le_chars(env, param, p, sizeof(p));
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	/* rede(2) tipoApl(2) valor(12) data/hora(12) timestamp(10) qtd(2) [rede(2) indice(2)]... [contactless(1)] */
	if (r == PP_OK && (strlen(p) < 40 || numero_em(p, 38, 2) < 0)) r = PP_INVPARM;
	if (r == PP_OK) {
		snprintf(pp.param, sizeof(pp.param), "%s", p);
		pp.gcrSuspensa = 0;
		inicia(OP_GET_CARD, prazo_para(3));
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jint JNICALL FUNC(resumeGetCard)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && !pp.gcrSuspensa) r = PP_INVCALL;
	if (r == PP_OK) {
		/* retoma a GetCard suspensa por PP_TABEXP com as tabelas carregadas desde entao */
		snprintf(pp.param, sizeof(pp.param), "%s", pp.gcrParam);
		memcpy(pp.param + 28, pp.timestamp, 10);
		pp.gcrSuspensa = 0;
		inicia(OP_GET_CARD, prazo_para(3));
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

/* Resposta da GetCard (layout de SaidaGetCardEMV.setRespostaDLL). */
static void resposta_get_card(const Cartao *c, const RegistroAid *app, char *s)
{
	char t1[77] = "", t2[38], t[32];
	if (!c->chip) trilha1(c, t1);
	trilha2(c, t2);
	char *p = s;
	*p++ = '1'; /* biblioteca */
	sprintf(p, "%s", c->chip ? "03" : "00"); p += 2; /* tipo de cartao */
	*p++ = '0'; /* status da ultima leitura de chip */
	sprintf(p, "%2.2s%2.2s%2.2s", c->chip ? app->tipo : "00", c->chip ? app->rede : "00", c->chip ? app->indice : "00"); p += 6;
	sprintf(p, "%02zu", strlen(t1)); p += 2;
	campo(p, t1, 76); p += 76;
	sprintf(p, "%02zu", strlen(t2)); p += 2;
	campo(p, t2, 37); p += 37;
	sprintf(p, "000"); p += 3;
	campo(p, "", 104); p += 104;
	sprintf(p, "%02zu", strlen(c->numero)); p += 2;
	campo(p, c->numero, 19); p += 19;
	sprintf(p, "00"); p += 2; /* sequencial do PAN */
	campo(p, c->chip ? app->rotulo : "", 16); p += 16;
	sprintf(p, "%s", codigo_servico(c)); p += 3;
	campo(p, c->portador, 26); p += 26;
	sprintf(t, "%02d%02d%02d", c->ano, c->mes, ultimo_dia(c->ano, c->mes));
	campo(p, t, 6); p += 6; /* validade AAMMDD */
	sprintf(p, "00"); p += 2;
	campo(p, "", 19); p += 19; /* numero externo */
	sprintf(p, "00000000"); p += 8; /* saldo */
	sprintf(p, "%s", c->chip ? "076" : "000"); p += 3; /* pais do emissor */
	sprintf(p, "000"); /* dados restantes */
}

JNIEXPORT jobject JNICALL FUNC(getCard)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) r = consulta(OP_GET_CARD);
	char s[400] = "";
	if (r == PP_OK) {
		Cartao c;
		int lido;
		if (strncmp(pp.param + 28, pp.timestamp, 10) != 0) {
			r = PP_TABEXP;
			pp.gcrSuspensa = 1;
			snprintf(pp.gcrParam, sizeof(pp.gcrParam), "%s", pp.param);
		} else if ((lido = cedo_demais() ? 0 : le_cartao(&c)) < 0) {
			r = PP_MCDATAERR;
		} else if (lido == 0) {
			r = prazo_vencido() ? PP_TIMEOUT : PP_PROCESSING;
		} else if (c.chip && !seleciona_aplicacao(pp.param, &c, &pp.app)) {
			r = PP_CARDAPPNAV;
		} else {
			pp.cartao = c;
			pp.cartaoLido = 1;
			resposta_get_card(&c, &pp.app, s);
		}
		if (r != PP_PROCESSING) pp.op = OP_NENHUMA;
	}
	pthread_mutex_unlock(&pp.mutex);
	espera_se_processando(r);
	if (s[0] == '\0') return saida_so_retorno(env, CLS_EMV "SaidaGetCardEMV", r);
	return novo_objeto(env, CLS_EMV "SaidaGetCardEMV", "(I[C[C[C)V", (jint) r, novos_chars(env, s), novos_chars(env, ""),
			novos_chars(env, ""));
}

/* ---------------------------------------------------------------- senha (tarja) */

JNIEXPORT jint JNICALL FUNC(startGetPIN)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param)
{
	char p[1024];
	le_chars(env, param, p, sizeof(p));
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	/* metodo(1) indiceMK(2) workingKey(32) tamPAN(2) PAN(19) qtd entradas... */
	if (r == PP_OK && (strlen(p) < 57 || numero_em(p, 35, 2) < 0)) r = PP_INVPARM;
	if (r == PP_OK) {
		snprintf(pp.param, sizeof(pp.param), "%s", p);
		inicia(OP_GET_PIN, prazo_para(2));
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jobject JNICALL FUNC(getPin)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) r = consulta(OP_GET_PIN);
	char s[64] = "";
	if (r == PP_OK) {
		Cartao c;
		if (cedo_demais() || le_cartao(&c) <= 0 || c.senha[0] == '\0') {
			r = prazo_vencido() ? PP_TIMEOUT : PP_PROCESSING; /* ninguem digitou a senha */
		} else {
			char wk[33], pan[20], bloco[17];
			snprintf(wk, sizeof(wk), "%.32s", pp.param + 3);
			int tamPan = numero_em(pp.param, 35, 2);
			snprintf(pan, sizeof(pan), "%.*s", tamPan > 19 ? 19 : tamPan, pp.param + 37);
			r = bloco_senha(c.senha, pan, pp.param[0] - '0', wk, bloco);
			if (r == PP_OK) snprintf(s, sizeof(s), "%s%20s", bloco, ""); /* bloco(16) + KSN(20), sem DUKPT */
		}
		if (r != PP_PROCESSING) pp.op = OP_NENHUMA;
	}
	pthread_mutex_unlock(&pp.mutex);
	espera_se_processando(r);
	if (s[0] == '\0') return saida_so_retorno(env, CLS_EMV "SaidaGetPinEMV", r);
	return novo_objeto(env, CLS_EMV "SaidaGetPinEMV", "(I[C[C)V", (jint) r, novos_chars(env, s), novos_chars(env, ""));
}

/* ---------------------------------------------------------------- chip */

JNIEXPORT jint JNICALL FUNC(startGoOnChip)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param, jint tam,
		jcharArray obrigatorias, jcharArray opcionais)
{
	char p[1024];
	le_chars(env, param, p, sizeof(p));
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && (!pp.cartaoLido || !pp.cartao.chip)) r = PP_INVCALL;
	/* valor(12) outro(12) listaNegra(1) online(1) pinTabelas(1) metodo(1) indiceMK(2) workingKey(32) ... */
	if (r == PP_OK && (strlen(p) < 62 || numero_em(p, 0, 12) < 0 || numero_em(p, 12, 12) < 0)) r = PP_INVPARM;
	if (r == PP_OK) {
		snprintf(pp.param, sizeof(pp.param), "%s", p);
		le_chars(env, obrigatorias, pp.tagsObrig, sizeof(pp.tagsObrig));
		le_chars(env, opcionais, pp.tagsOpc, sizeof(pp.tagsOpc));
		inicia(OP_GO_ON_CHIP, prazo_para(2));
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jobject JNICALL FUNC(goOnChip)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) r = consulta(OP_GO_ON_CHIP);
	char *s = NULL;
	if (r == PP_OK && cedo_demais()) {
		r = PP_PROCESSING; /* as a card read: an answer at once would come before the client's step listens */
	} else if (r == PP_OK) {
		const char *p = pp.param;
		Cartao *c = &pp.cartao;
		char bloco[17] = "", wk[33];
		memset(&transacao, 0, sizeof(transacao));
		sscanf(p, "%12lld%12lld", &transacao.valor, &transacao.outroValor);
		/* cartao sem senha, ou sem working key para a senha online (metodo 0): verificacao por assinatura */
		transacao.assinatura = c->senha[0] == '\0' || p[27] == '0';
		transacao.online = p[24] != '1';
		transacao.cid = p[24] == '1' ? 0x00 : 0x80; /* lista negra: AAC; senao pede autorizacao (ARQC) */
		for (int i = 0; i < 4; i++) transacao.un[i] = (uint8_t) rand();
		pp.atc++;
		if (!transacao.assinatura) {
			snprintf(wk, sizeof(wk), "%.32s", p + 30);
			r = bloco_senha(c->senha, c->numero, p[27] - '0', wk, bloco);
		}
		if (r == PP_OK) {
			Buffer tags = { .n = 0 };
			monta_tags(pp.tagsObrig, &tags);
			monta_tags(pp.tagsOpc, &tags);
			s = malloc(64 + tags.n * 2 + 8);
			/* decisao(1) assinatura(1) pinOffline(1) tentativas(1) bloqueado(1) pinOnline(1) bloco(16) KSN(20) tam55(3) 55 restantes(3) */
			sprintf(s, "%c%c000%c", transacao.online ? '2' : '1', transacao.assinatura ? '1' : '0', transacao.assinatura ? '0' : '1');
			campo(s + 6, bloco, 16);
			campo(s + 22, "", 20);
			sprintf(s + 42, "%03zu", tags.n);
			hex(tags.b, tags.n, s + 45);
			strcat(s, "000");
		}
		pp.op = OP_NENHUMA;
	}
	pthread_mutex_unlock(&pp.mutex);
	espera_se_processando(r);
	if (s == NULL) return saida_so_retorno(env, CLS_EMV "SaidaGoOnChipEMV", r);
	jobject o = novo_objeto(env, CLS_EMV "SaidaGoOnChipEMV", "(I[C[C)V", (jint) r, novos_chars(env, s), novos_chars(env, ""));
	free(s);
	return o;
}

JNIEXPORT jint JNICALL FUNC(startFinishChip)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param, jint tam,
		jcharArray tagsResultado)
{
	char p[1024];
	le_chars(env, param, p, sizeof(p));
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && (!pp.cartaoLido || !pp.cartao.chip)) r = PP_INVCALL;
	/* comunicacaoHost(1) tipoEmissor(1) codigoResposta(2) tam55(3) 55 tamRestantes(3) restantes */
	if (r == PP_OK && (strlen(p) < 7 || !isdigit((unsigned char) p[0]))) r = PP_INVPARM;
	if (r == PP_OK) {
		snprintf(pp.param, sizeof(pp.param), "%s", p);
		le_chars(env, tagsResultado, pp.tagsObrig, sizeof(pp.tagsObrig));
		inicia(OP_FINISH_CHIP, 0);
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jobject JNICALL FUNC(finishChip)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) r = consulta(OP_FINISH_CHIP);
	char *s = NULL;
	if (r == PP_OK) {
		const char *p = pp.param;
		int hostOk = p[0] == '0';
		int aprovadaHost = hostOk && strncmp(p + 2, "00", 2) == 0;
		/* 0 aprovada, 1 negada pelo cartao (sem host o cartao nao aprova), 2 negada pelo host */
		int decisao = aprovadaHost ? 0 : hostOk ? 2 : 1;
		transacao.arc[0] = (uint8_t) p[2];
		transacao.arc[1] = (uint8_t) p[3];
		transacao.cid = decisao == 0 ? 0x40 : 0x00; /* TC ou AAC */
		Buffer tags = { .n = 0 };
		monta_tags(pp.tagsObrig, &tags);
		s = malloc(16 + tags.n * 2);
		sprintf(s, "%d%03zu", decisao, tags.n);
		hex(tags.b, tags.n, s + 4);
		strcat(s, "00000"); /* sem resultados de script do emissor; sem dados restantes */
		pp.op = OP_NENHUMA;
	}
	pthread_mutex_unlock(&pp.mutex);
	if (s == NULL) return saida_so_retorno(env, CLS_EMV "SaidaFinishChipEMV", r);
	jobject o = novo_objeto(env, CLS_EMV "SaidaFinishChipEMV", "(I[C)V", (jint) r, novos_chars(env, s));
	free(s);
	return o;
}

JNIEXPORT jint JNICALL FUNC(startRemoveCard)(JNIEnv *env, jobject self, jcharArray versao, jcharArray mensagem)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) {
		le_chars(env, mensagem, pp.display, sizeof(pp.display));
		inicia(OP_REMOVE_CARD, 0);
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

/* O cartao do arquivo nao fica preso ao pinpad: a retirada e' imediata. */
JNIEXPORT jobject JNICALL FUNC(removeCard)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) r = consulta(OP_REMOVE_CARD);
	if (r == PP_OK) {
		pp.op = OP_NENHUMA;
		pp.cartaoLido = 0;
	}
	pthread_mutex_unlock(&pp.mutex);
	return novo_objeto(env, CLS_EMV "SaidaRemoveCardEMV", "(I[C)V", (jint) r, novos_chars(env, ""));
}

/* ---------------------------------------------------------------- tecla (startGetKey/getKey) */

/* The key waited for after a prompt such as "SOLICITE CONFIRMACAO" (BibliotecaPinpad.esperaGetKey):
 * the "tecla" line of cartao_pinpad.txt, pressed no sooner than ESPERA_CARTAO_MS after the wait
 * starts: ok (PP_OK), anula (PP_CANCEL), limpa (PP_BACKSP), f1..f4 (PP_F1..PP_F4). Without it
 * nobody presses a key: PP_PROCESSING until the client's default timeout, then PP_TIMEOUT. */
#define OP_GET_KEY ((Operacao) (OP_ABORTADA + 1))

static int le_tecla(void)
{
	FILE *f = fopen(CARTAO_ARQUIVO, "r");
	if (f == NULL) return PP_PROCESSING;
	const char *nomes[] = {"ok", "anula", "limpa", "f1", "f2", "f3", "f4"};
	const int teclas[] = {PP_OK, PP_CANCEL, 8, 4, 5, 6, 7};
	int r = PP_PROCESSING;
	char linha[256];
	while (fgets(linha, sizeof(linha), f) != NULL) {
		char *l = apara(linha);
		if (strncmp(l, "tecla", 5) != 0 || strchr(l, '=') == NULL) continue;
		char *valor = apara(strchr(l, '=') + 1);
		for (size_t i = 0; i < sizeof(teclas) / sizeof(teclas[0]); i++) {
			if (strcmp(valor, nomes[i]) == 0) r = teclas[i];
		}
	}
	fclose(f);
	return r;
}

JNIEXPORT jint JNICALL FUNC(startGetKey)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) inicia(OP_GET_KEY, prazo_para(0));
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jint JNICALL FUNC(getKey)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK) r = consulta(OP_GET_KEY);
	if (r == PP_OK) {
		r = cedo_demais() ? PP_PROCESSING : le_tecla();
		if (r == PP_PROCESSING && prazo_vencido()) r = PP_TIMEOUT;
		if (r != PP_PROCESSING) pp.op = OP_NENHUMA;
	}
	pthread_mutex_unlock(&pp.mutex);
	espera_se_processando(r);
	return r;
}

/* ---------------------------------------------------------------- cartao qualidade */

/* Leitura sincrona do Cartao Qualidade, depois que a CheckEvent acusou o chip inserido: o
 * identificador do cartao e' o numero do cartao do arquivo, que deve ser de chip. */
JNIEXPORT jobject JNICALL FUNC(getCardQualidade)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	Cartao c;
	if (r == PP_OK && (le_cartao(&c) <= 0 || !c.chip)) r = PP_MCDATAERR;
	pthread_mutex_unlock(&pp.mutex);
	return novo_objeto(env, CLS_EMV "SaidaGetCardQualidade", "(I[C)V", (jint) r, novos_chars(env, r == PP_OK ? c.numero : ""));
}

/* ---------------------------------------------------------------- DUKPT key injection (generic command, network 02) */

/* K1 ("02007K1" master key index(2) DUKPT slot(2) "1"): the pinpad makes a key pair of a small
 * Diffie-Hellman group (p = 2^64 - 59, g = 5): private x, public X = g^x, its certificate, and with
 * the host's public key (loaded in the pinpad, HOST_Y) the transport key K = HOST_Y^x (8 bytes, then
 * their complement: a two-key triple DES key). Answer: "260", key id (index and slot, 4) and the
 * certificate (256: X in 16 hex digits, then zeros). K2 ("02062K2" KSN(20) IPEK(32) check value(8)):
 * the IPEK comes enciphered under the transport key; deciphered, its check value (the first 4 bytes
 * of a zero block enciphered with it) must match; then the key is injected at that index and
 * getDUKPT answers its KSN. */
#define DH_P 0xFFFFFFFFFFFFFFC5ULL
#define HOST_Y 0xC2184FAC57806112ULL
#define OP_COMANDO_CHAVES ((Operacao) (OP_ABORTADA + 3))

static struct {
	uint8_t transporte[16];
	int indice, carregada, indiceDukpt;
	char ksn[21], resposta[300];
	uint8_t ipek[16];
} dk;

static uint64_t dh_pot(uint64_t b, uint64_t e)
{
	unsigned __int128 r = 1, x = b % DH_P;
	for (; e; e >>= 1, x = x * x % DH_P) {
		if (e & 1) r = r * x % DH_P;
	}
	return (uint64_t) r;
}

static void tdes_decifra(const uint8_t k[16], const uint8_t in[8], uint8_t out[8])
{
	uint8_t t1[8], t2[8];
	des_bloco(k, in, t1, 1);
	des_bloco(k + 8, t1, t2, 0);
	des_bloco(k, t2, out, 1);
}

static int comando_chaves(const char *p)
{
	if (strncmp(p + 5, "K1", 2) == 0 && strlen(p) == 12 && numero_em(p, 7, 2) >= 0 && numero_em(p, 9, 2) >= 0) {
		uint64_t x = 0;
		FILE *f = fopen("/dev/urandom", "rb");
		if (f == NULL || fread(&x, sizeof x, 1, f) != 1) x = (uint64_t) agora_ms() * 6364136223846793005ULL;
		if (f != NULL) fclose(f);
		x = x % (DH_P - 2) + 1;
		uint64_t k = dh_pot(HOST_Y, x);
		for (int i = 0; i < 8; i++) {
			dk.transporte[i] = (uint8_t) (k >> (56 - 8 * i));
			dk.transporte[8 + i] = (uint8_t) ~dk.transporte[i];
		}
		dk.indice = numero_em(p, 7, 2);
		snprintf(dk.resposta, sizeof dk.resposta, "260%.4s%016llX%0240d", p + 7, (unsigned long long) dh_pot(5, x), 0);
		return PP_OK;
	}
	uint8_t cifrada[16], zero[8] = {0}, cv[8];
	char cvHex[17];
	if (strncmp(p + 5, "K2", 2) != 0 || strlen(p) != 67 || !de_hex(p + 27, cifrada, 16)) return PP_INVPARM;
	tdes_decifra(dk.transporte, cifrada, dk.ipek);
	tdes_decifra(dk.transporte, cifrada + 8, dk.ipek + 8);
	tdes_bloco(dk.ipek, zero, cv);
	hex(cv, 4, cvHex);
	if (strncmp(cvHex, p + 59, 8) != 0) return PP_INVPARM;
	snprintf(dk.ksn, sizeof dk.ksn, "%.20s", p + 7);
	dk.indiceDukpt = dk.indice;
	dk.carregada = 1;
	snprintf(dk.resposta, sizeof dk.resposta, "000");
	return PP_OK;
}

/* genericCmd of a K1/K2 (pp.mutex held, released here): the answer once the client's step listens. */
static jobject resposta_comando_chaves(JNIEnv *env)
{
	int r = cedo_demais() ? PP_PROCESSING : PP_OK;
	if (r == PP_OK) pp.op = OP_NENHUMA;
	pthread_mutex_unlock(&pp.mutex);
	espera_se_processando(r);
	return novo_objeto(env, CLS_EMV "SaidaGenericCmdEMV", "(I[C)V", (jint) r, novos_chars(env, r == PP_OK ? dk.resposta : ""));
}

/* ---------------------------------------------------------------- chaves */

JNIEXPORT jobject JNICALL FUNC(getDUKPT)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	char p[8];
	le_chars(env, param, p, sizeof(p));
	int ok = r == PP_OK && dk.carregada && p[0] == '3' && numero_em(p, 1, 2) == dk.indiceDukpt;
	pthread_mutex_unlock(&pp.mutex);
	/* sem chave DUKPT injetada (K2) nesse indice: PP_ERRPIN */
	return novo_objeto(env, CLS_EMV "SaidaGetDUKPTEMV", "(I[C)V", (jint) (ok ? PP_OK : r == PP_OK ? PP_ERRPIN : r), novos_chars(env, ok ? dk.ksn : ""));
}

JNIEXPORT jobject JNICALL FUNC(encryptBuffer2)(JNIEnv *env, jobject self, jcharArray versao, jint metodo, jint indiceMK,
		jcharArray workingKey, jcharArray dados)
{
	char wk[64];
	le_chars(env, workingKey, wk, sizeof(wk));
	jsize n = dados != NULL ? (*env)->GetArrayLength(env, dados) : 0;
	jchar *d = n > 0 ? (*env)->GetCharArrayElements(env, dados, NULL) : NULL;
	size_t blocos = ((size_t) n + 7) / 8;
	uint8_t *claro = calloc(blocos * 8 + 8, 1), *cifrado = calloc(blocos * 8 + 8, 1);
	for (jsize i = 0; i < n; i++) claro[i] = (uint8_t) d[i];
	if (d != NULL) (*env)->ReleaseCharArrayElements(env, dados, d, JNI_ABORT);

	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	pthread_mutex_unlock(&pp.mutex);
	uint8_t chave[16];
	if (r == PP_OK && (metodo == 3 || metodo == 4)) r = PP_ERRPIN;
	if (r == PP_OK && ((metodo != 1 && metodo != 2) || strlen(wk) < (metodo == 1 ? 16u : 32u) || !de_hex(wk, chave, metodo == 1 ? 8 : 16)))
		r = PP_INVPARM;
	char *s = calloc(blocos * 16 + 1, 1);
	if (r == PP_OK) {
		for (size_t b = 0; b < blocos; b++) {
			if (metodo == 1) des_bloco(chave, claro + 8 * b, cifrado + 8 * b, 0);
			else tdes_bloco(chave, claro + 8 * b, cifrado + 8 * b);
		}
		hex(cifrado, blocos * 8, s);
	}
	jobject o = novo_objeto(env, CLS_EMV "SaidaEncryptBufferEMV", "(I[C)V", (jint) r, novos_chars(env, s));
	free(claro);
	free(cifrado);
	free(s);
	return o;
}

/* Sem canal seguro: PP_INVCALL faz o cliente seguir sem comunicacao segura. */
JNIEXPORT jobject JNICALL FUNC(defineWKPAN)(JNIEnv *env, jobject self, jcharArray versao, jcharArray chave)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	pthread_mutex_unlock(&pp.mutex);
	return saida_so_retorno(env, CLS_EMV "SaidaDefineWKPANEMV", r == PP_OK ? PP_INVCALL : r);
}

/* ---------------------------------------------------------------- generic command (read tags) */

/* startGenericCmd/genericCmd as BibliotecaPinpad.formatReadTagCommand builds it: the chip card read
 * hands over the tags asked for. Command: network(2) size(3) data; network 04: function(2) tags'
 * size in bytes(3) tags, network 03: function(2) tags. Answer: size in bytes(3) and the TLV (hex)
 * of the tags the card has, no sooner than ESPERA_CARTAO_MS after the start. Another command, or no
 * chip card read: PP_INVPARM / PP_INVCALL. */
#define OP_GENERIC_CMD ((Operacao) (OP_ABORTADA + 2))

JNIEXPORT jint JNICALL FUNC(startGenericCmd)(JNIEnv *env, jobject self, jcharArray versao, jcharArray param)
{
	char p[600];
	le_chars(env, param, p, sizeof(p));
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	int rede = numero_em(p, 0, 2);
	if (r == PP_OK && rede == 2) { /* K1/K2: DUKPT key injection */
		if ((r = comando_chaves(p)) == PP_OK) inicia(OP_COMANDO_CHAVES, 0);
		pthread_mutex_unlock(&pp.mutex);
		return r;
	}
	if (r == PP_OK && (!pp.cartaoLido || !pp.cartao.chip)) r = PP_INVCALL;
	if (r == PP_OK && (strlen(p) < 7 || (rede != 3 && rede != 4) || numero_em(p, 2, 3) != (int) strlen(p) - 5)) r = PP_INVPARM;
	if (r == PP_OK) {
		/* the tag list as monta_tags reads it: size in bytes(3) + tags */
		if (rede == 4) snprintf(pp.param, sizeof(pp.param), "%s", p + 7);
		else snprintf(pp.param, sizeof(pp.param), "%03zu%s", strlen(p + 7) / 2, p + 7);
		inicia(OP_GENERIC_CMD, 0);
	}
	pthread_mutex_unlock(&pp.mutex);
	return r;
}

JNIEXPORT jobject JNICALL FUNC(genericCmd)(JNIEnv *env, jobject self, jcharArray versao)
{
	pthread_mutex_lock(&pp.mutex);
	int r = verifica(env, versao);
	if (r == PP_OK && pp.op == OP_COMANDO_CHAVES) return resposta_comando_chaves(env);
	if (r == PP_OK) r = consulta(OP_GENERIC_CMD);
	char s[2 * sizeof(((Buffer *) 0)->b) + 4] = "";
	if (r == PP_OK && cedo_demais()) {
		r = PP_PROCESSING; /* answered as a card read is, once the client's step listens */
	} else if (r == PP_OK) {
		Buffer tags = { .n = 0 };
		monta_tags(pp.param, &tags);
		sprintf(s, "%03zu", tags.n);
		hex(tags.b, tags.n, s + 3);
		pp.op = OP_NENHUMA;
	}
	pthread_mutex_unlock(&pp.mutex);
	espera_se_processando(r);
	if (s[0] == '\0') return saida_so_retorno(env, CLS_EMV "SaidaGenericCmdEMV", r);
	return novo_objeto(env, CLS_EMV "SaidaGenericCmdEMV", "(I[C)V", (jint) r, novos_chars(env, s));
}
