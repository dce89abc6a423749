/*
 * Builds Form 16 and Form 16A PDFs by packing the body, footer and output folder into a
 * FormRequest and asking the FormExporterFactory singleton for an exporter keyed by form type.
 * Each method then runs that exporter and returns the output file name it reports; the two methods
 * differ only in the key.
 */
package in.gov.fenletec.pdfcreator.impl;

import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.exporter.FormExporter;
import in.gov.fenletec.factory.FormExporterFactory;
import in.gov.fenletec.pdfcreator.IPDFCreator;

public class Form16SPdfGenerator implements IPDFCreator{

	@Override
	public String createForm16PDF(String body, String footer,
			String outputFolderPath, boolean withDigitalSignature) throws PDFCreationException {
		FormRequest formRequest = new FormRequest();
		formRequest.setBody(body);
		formRequest.setFooter(footer);
		formRequest.setOutputFolderPath(outputFolderPath);

		FormExporterFactory formFactory = FormExporterFactory.getInstance();

		// A fresh, empty response goes to the factory with the request; the file name is read from
		// the object exportForm returns.
		FormResponse formResponse = new FormResponse();

		// "FORM16" selects the exporter, and the signature flag passes through unchanged.
		FormExporter formExporter = formFactory.getFormExporter(
				"FORM16", formRequest, formResponse, withDigitalSignature);
		FormResponse repResponse = formExporter.exportForm();
		return repResponse.getOutputFileName();
	}

	@Override
	public String createForm16APDF(String body, String footer,
			String outputFolderPath, boolean withDigitalSignature) throws PDFCreationException {
		FormRequest formRequest = new FormRequest();
		formRequest.setBody(body);
		formRequest.setFooter(footer);
		formRequest.setOutputFolderPath(outputFolderPath);

		FormExporterFactory formFactory = FormExporterFactory.getInstance();

		FormResponse formResponse = new FormResponse();

		// Same flow as createForm16PDF, but "FORM16A" selects the exporter.
		FormExporter formExporter = formFactory.getFormExporter(
				"FORM16A", formRequest, formResponse, withDigitalSignature);
		FormResponse repResponse = formExporter.exportForm();
		return repResponse.getOutputFileName();
	}
}
