/*
 * Stand-in pinpad (stubs/pinpad): DES and two-key triple DES (ECB, one 8-byte block), used by the
 * stand-in library to encipher PIN blocks and data with the working key the client passes.
 */
#ifndef PINPAD_DES_H
#define PINPAD_DES_H

#include <stdint.h>

void des_bloco(const uint8_t chave[8], const uint8_t entrada[8], uint8_t saida[8], int decifra);
void tdes_bloco(const uint8_t chave[16], const uint8_t entrada[8], uint8_t saida[8]);

#endif
