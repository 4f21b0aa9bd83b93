/*
 * Holds a logger factory, a QR code generator and an operation value, and returns each through a
 * getter. An object built with the two-argument constructor returns null from getOperation.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;

public class ProcessConstructorArguments {

	private QrCodeGenerator qrCodeGenerator;
	private MinoniaLoggerFactory loggerFactory;
	private OperationEnum operation;
	
	public ProcessConstructorArguments(MinoniaLoggerFactory loggerFactory, QrCodeGenerator qrCodeGenerator) {
		this.loggerFactory = loggerFactory;
		this.qrCodeGenerator = qrCodeGenerator;
	}
	
	public ProcessConstructorArguments(MinoniaLoggerFactory loggerFactory, QrCodeGenerator qrCodeGenerator, OperationEnum operation) {
		this.loggerFactory = loggerFactory;
		this.qrCodeGenerator = qrCodeGenerator;
		this.operation = operation;
	}
	
	public MinoniaLoggerFactory getLoggerFactory() {
		return loggerFactory;
	}
	
	public QrCodeGenerator getqrCodeGenerator() {
		return qrCodeGenerator;
	}

	public OperationEnum getOperation() {
		return operation;
	}
}
