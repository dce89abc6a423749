package in.gov.fenletec.beans;

/**
 * What an exporter reports back: the bare name of the PDF it wrote, or "" when it wrote none.
 */
public class FormResponse {
	private String outputFileName;

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}
}
