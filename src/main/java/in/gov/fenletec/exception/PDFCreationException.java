package in.gov.fenletec.exception;

/**
 * Raised when a form cannot be parsed or rendered to PDF.
 */
public class PDFCreationException extends Exception {
	private static final long serialVersionUID = 1L;

	public PDFCreationException(String message) {
		super(message);
	}
}
