/*
 * Maps a form type name to a new exporter built from the request, response and signature flag,
 * served through one lazily created shared factory instance.
 */
package in.gov.fenletec.factory;

import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exporter.FormExporter;
import in.gov.fenletec.exporter.impl.Form16AExporter;
import in.gov.fenletec.exporter.impl.Form16Exporter;

public class FormExporterFactory {
	private static FormExporterFactory instance = null;
	
	public FormExporter getFormExporter(String formType, FormRequest formRequest, 
			FormResponse formResponse, boolean withDigitalSignature){
		if(formType != null && formType.length()>0){
			// Matching is exact and case-sensitive; any other value, including null or empty,
			// returns null.
			if (formType.equals("FORM16A")) {
				return new Form16AExporter(formRequest, formResponse,withDigitalSignature);
			}else if (formType.equals("FORM16")) {
				return new Form16Exporter(formRequest, formResponse,withDigitalSignature);
			}
		}
		return null;
	}

	public static FormExporterFactory getInstance() {

		// Created on the first call and returned unchanged on later calls.
		if (instance == null) {
			try {
				instance = new FormExporterFactory();

			} catch (Exception e) {

			}
		}

		return instance;
	}

}
