package in.gov.fenletec.exporter;

import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exception.PDFCreationException;

/**
 * Renders the request it was built with to a PDF and returns the response naming that file.
 */
public interface FormExporter {

	FormResponse exportForm() throws PDFCreationException;
}
