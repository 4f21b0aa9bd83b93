/*
 * Saves QR code image bytes as a PNG file under a per-terminal path, and keeps that path in the
 * inherited state so later calls can report or delete the file. One lazily created instance is
 * shared, and each save replaces the stored path. Call saveQrCodeImage first, since
 * getQrCodeImagePath and removeQrCodeImage act on the path it stores.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.model.RandomString;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.PersistService;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class QrCodePersistencia extends PersistService {
    private static QrCodePersistencia instance;

    private QrCodePersistencia() throws ExcecaoNaoLocal {

    }

    public static QrCodePersistencia getInstance() {
        if (instance == null) {
            //Inicialização tardia usando Singleton pattern
            try {
                // A constructor failure is rethrown unchecked, so callers of getInstance need not
                // handle ExcecaoNaoLocal.
                instance = new QrCodePersistencia();
            } catch (ExcecaoNaoLocal e) {
                throw new RuntimeException("Erro ao tentar inicializar QrCodePersistencia", e);
            }
        }
        return instance;
    }

    @Override
    protected String getPersistenceFolder() {
        return "";
    }

    public void saveQrCodeImage(IdentTerminal terminalId, byte[] qrCodeImageBuffer) throws ExcecaoApiAc {
        try {
            // Each call draws a new random file name and appends it to the terminal's formatted
            // path with a .png suffix.
            String path = String.format(
                    "%s%s.png",
                    super.formatPath(terminalId),
                    new RandomString().nextString()
            );
            // The path is stored before the write, so it stays set even when the write throws.
            super.setPath(
                    path
            );
            FileUtils.writeByteArrayToFile(new File(path), qrCodeImageBuffer);
        } catch (Exception e) {
            // Any failure, whether building the path or writing the bytes, is reported as
            // ExcecaoApiAc QCP01 with the original message.
            throw new ExcecaoApiAc("QCP01", "N\u00e3o foi poss\u00edvel salvar a imagem QR Code", e.getMessage());
        }
        logger.debug("Caminho para o QR Code = " + super.getPath());
    }

    public void removeQrCodeImage() {
        logger.debug("Removendo imagem QR Code: " + super.getPath());
        super.remove();
    }

    public String getQrCodeImagePath() {
        return super.getPath();
    }
}
