package in.gov.fenletec.exporter.impl;

import in.gov.fenletec.beans.Form16Bean;
import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.exporter.FormExporter;
import in.gov.fenletec.parser.Form16Parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * This is the implementation class of FormExporter interface to export the Form16 
 * contents into PDF file
 * Exporter class internally call the parser class which parses the contents to claim Form16Beans
 */
public class Form16Exporter implements FormExporter
{  

	FormRequest  formRequest  = null;
	FormResponse formResponse = null;
	boolean withDigitalSignature = false;

	/**
	 * The given response is the instance exportForm updates and returns to the caller.
	 */
	public Form16Exporter(final FormRequest formrequest,final FormResponse formresponse,boolean flag) 
	{
		this.formRequest  = formrequest;
		this.formResponse = formresponse;
		this.withDigitalSignature = flag;

	}
	/**
	 * Method to export the body,footer,outputFolderPath
	 * @return formResponse
	 */
	@Override
	public FormResponse exportForm() throws PDFCreationException 
	{
		String generatedFileName = "";
		try 
		{
			//getting values which we need for Form16 PDF generation from FormRequest
			final String  footer   = formRequest.getFooter();
			final String  body  	 = formRequest.getBody();
			final String  outputFileLocation  = formRequest.getOutputFolderPath();
			//method call to get uploaded file data into To Form16Bean[]
			final Form16Bean[] form16Bean = Form16Parser.parse(body,footer,withDigitalSignature);
			//method load to autogenerate barcode content 
			populateBarcodeContent(form16Bean);   

			// The first bean alone supplies the file name and barcode. An empty parse result fails
			// on this index and is reported through the generic catch.
			final String assessmentYear = form16Bean[0].getAssessmentYear();
			final String deducteePAN    = form16Bean[0].getDeducteePAN();
			final StringBuffer sb 	  = new StringBuffer();
			// Unlike Form 16A there is no periodicity part, so the name is PAN_year.pdf, for
			// example P1_Y3.pdf. A null year becomes the text "null".
			sb.append(deducteePAN).append("_").append(assessmentYear).append(".pdf");
			generatedFileName 	  = sb.toString();

			// Without a PAN, no PDF is made and the response gets an empty file name.
			if(deducteePAN != null && !deducteePAN.equalsIgnoreCase("")  && deducteePAN.length() != 0 )
			{
				// Keeps the PDF inside the output folder by refusing names that contain a
				// separator.
				if(!isPlainFileName(generatedFileName))
				{
					throw new PDFCreationException("Invalid output file name " + generatedFileName);
				}
				final JRBeanArrayDataSource data_set_filled = new JRBeanArrayDataSource(form16Bean);
				JasperPrint jasperPrint = null;

				/*Below code is to differentiate the deployment from runnable JAR and war file*/

				final URL compiledPathURL = Form16Exporter.class.getResource("/resources/Form-16.jasper");


				// A "!" after the first character means the template lives inside a jar, as in
				// file:/app.jar!/resources/Form-16.jasper, so it is opened as a jar stream. A
				// missing resource yields a null URL, and the failure is wrapped by the generic
				// catch.
				if(compiledPathURL.getPath().lastIndexOf("!")>0)			{
					final JarURLConnection jarurl = (JarURLConnection)compiledPathURL.openConnection();
					final InputStream is=jarurl.getInputStream();
					//Creation of any temporary files for jrprint files
					final File file = new File(outputFileLocation+"/resources/Form-16.jrprint");
					if (!file.exists()) {
						if(!file.getParentFile().exists()){
							file.getParentFile().mkdirs();
						}
						file.createNewFile();
					}
					final OutputStream outputStream = new FileOutputStream(file);
					// Both streams are closed also when filling fails.
					try {
						JasperFillManager.fillReportToStream(is,outputStream, new HashMap(),data_set_filled);
					} finally {
						outputStream.close();
						if(is!=null) is.close();
					}
					jasperPrint = (JasperPrint)JRLoader.loadObject(file);
				}else{
					// Without a jar, the template is taken from resources under the working
					// directory.
					File currentDir = new File(""); 
					final String currentPath = currentDir.getAbsolutePath();
					final String compiledPath=currentPath + "/resources/Form-16.jasper";
					//Creation of any temporary files for jrprint files
					final File file = new File(outputFileLocation+"/resources/Form-16.jrprint");
					if (!file.exists()) {
						if(!file.getParentFile().exists()){
							file.getParentFile().mkdirs();
						}
						file.createNewFile();
					}
					JasperFillManager.fillReportToFile(compiledPath,file.getPath(),new HashMap(),data_set_filled);
					jasperPrint = (JasperPrint)JRLoader.loadObject(file);

				}

				final StringBuffer finalOutputfile = new StringBuffer();
				finalOutputfile.append(outputFileLocation);
				// The platform separator joins folder and name; the name equals generatedFileName so
				// the response matches the written PDF.
				finalOutputfile.append(File.separator);
				finalOutputfile.append(deducteePAN);
				finalOutputfile.append("_");
				finalOutputfile.append(assessmentYear);
				finalOutputfile.append(".pdf");
				final JRPdfExporter pdfExporter = new JRPdfExporter();
				pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				pdfExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, finalOutputfile.toString());
				pdfExporter.exportReport();

				formResponse.setOutputFileName(generatedFileName);

			}
			else
			{
				formResponse.setOutputFileName("");
			}
		}
		catch (final JRException e) 
		{
			throw new PDFCreationException("JRPrint Creation - Error in creating setting data of PDF");
		}
		catch (final NoSuchAlgorithmException e) 
		{
			throw new PDFCreationException("Error in populating barcode");
		}	
		catch(final IOException ex)
		{
			throw new PDFCreationException("Error while creating/deleting files");
		}
		catch (final Exception ex) 
		{
			throw new PDFCreationException("Error occured due to"+ex.getLocalizedMessage());
		}
		return formResponse;
	}

	/**
	 * Method to generate and update barcode content
	 * @param form16Bean
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	private void populateBarcodeContent(final Form16Bean[] form16Bean)throws NoSuchAlgorithmException,UnsupportedEncodingException,IllegalArgumentException {

		final StringBuffer sb           = new StringBuffer();	
		final Form16Bean  f16Bean     = form16Bean[0];
		final String assesmentYear  	= f16Bean.getAssessmentYear();
		final String deducteePAN        = f16Bean.getDeducteePAN();
		final String tan                = f16Bean.getDeductorTAN();
		// The barcode text is TAN-PAN-year-TDSCPC, for example T1-P1-Y3-TDSCPC, with no quarter,
		// and it is set on the first bean only.
		sb.append(tan).append("-").append(deducteePAN).append("-").append(assesmentYear).append("-").append("TDSCPC");
		final String barCodeContent     = sb.toString();
		f16Bean.setBarCodeContent(barCodeContent);	
	}

	/**
	 * Checks that the given name denotes a single file without any folder part
	 * @param name
	 * @return true if the name holds no path separator
	 */
	private static boolean isPlainFileName(final String name) {
		// Rejects any slash, backslash or platform separator. The getName check also catches any
		// other folder part.
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf(File.separatorChar) < 0
				&& new File(name).getName().equals(name);
	}

}
