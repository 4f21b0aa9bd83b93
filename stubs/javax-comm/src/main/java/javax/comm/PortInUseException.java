/*
 * Stand-in for javax.comm.PortInUseException (Java Communications API, served by no registry):
 * thrown by CommPortIdentifier.open when the port stays owned or cannot be opened.
 */
package javax.comm;

public class PortInUseException extends Exception {

	private static final long serialVersionUID = 1L;

	public PortInUseException(String mensagem) {
		super(mensagem);
	}
}
