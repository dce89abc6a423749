package in.gov.fenletec.pdfcreator;

import in.gov.fenletec.exception.PDFCreationException;

/**
 * Public entry point: renders the SP rows of one PAN group (body) with the FH and FT rows
 * (footer) into a Form 16 or Form 16A PDF in outputFolderPath and returns the file name, or ""
 * when no PDF was made.
 */
public interface IPDFCreator {

	String createForm16PDF(String body, String footer, String outputFolderPath,
			boolean withDigitalSignature) throws PDFCreationException;

	String createForm16APDF(String body, String footer, String outputFolderPath,
			boolean withDigitalSignature) throws PDFCreationException;
}
