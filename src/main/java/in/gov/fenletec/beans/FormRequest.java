package in.gov.fenletec.beans;

/**
 * What an exporter needs to render one form: the SP rows of one PAN group (body), the FH and FT
 * rows (footer) and the folder the PDF is written to.
 */
public class FormRequest {
	private String body;
	private String footer;
	private String outputFolderPath;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getOutputFolderPath() {
		return outputFolderPath;
	}

	public void setOutputFolderPath(String outputFolderPath) {
		this.outputFolderPath = outputFolderPath;
	}
}
