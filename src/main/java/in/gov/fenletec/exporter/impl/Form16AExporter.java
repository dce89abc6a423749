package in.gov.fenletec.exporter.impl;

import in.gov.fenletec.beans.Form16ABean;
import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.exporter.FormExporter;
import in.gov.fenletec.parser.Form16AParser;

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
 * This is the implementation class of FormExporter interface to export the Form16A 
 * contents into PDF file
 * Exporter class internally call the parser class which parses the contents to claim Form16ABeans
 */
public class Form16AExporter implements FormExporter
{  

	FormRequest  formRequest  = null;

	FormResponse formResponse = null;
	
	boolean withDigitalSignature = false;

	/**
	 * The response passed here is the object exportForm fills in and returns, so the caller's own
	 * instance receives the output file name.
	 */
	public Form16AExporter(FormRequest formrequest,FormResponse formresponse,boolean flag) 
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
			String  footer   = formRequest.getFooter();
			String  body  	 = formRequest.getBody();
			String  outputFileLocation  = formRequest.getOutputFolderPath();
			
			//method call to get uploaded file data into To Form16ABean[]
			Form16ABean[] form16Bean = Form16AParser.parse(body,footer,withDigitalSignature);
	
			//method load to autogenerate barcode content 
			populateBarcodeContent(form16Bean);   
			
			// Only the first bean names the output file and carries the barcode. The parser must
			// return at least one bean; an empty array fails here and surfaces as a
			// PDFCreationException from the generic catch.
			String assessmentYear = form16Bean[0].getAssessmentYear();
			String deducteePAN    = form16Bean[0].getDeducteePAN();
			String periodicity    = form16Bean[0].getPeriodicity();
			StringBuffer sb 	  = new StringBuffer();
			// The name pattern is PAN_periodicity_year.pdf, for example P1_Q2_Y3.pdf. A null part
			// is appended as the text "null".
			sb.append(deducteePAN).append("_").append(periodicity).append("_").append(assessmentYear).append(".pdf");
			generatedFileName 	  = sb.toString();
			
			
			// A null or empty PAN skips PDF creation and reports an empty output file name instead
			// of failing.
			if(deducteePAN != null && !deducteePAN.equalsIgnoreCase("")  && deducteePAN.length() != 0 )
			{
				// Rejects names whose parts hold a path separator, so the PDF is written only
				// inside the output folder.
				if(!isPlainFileName(generatedFileName))
				{
					throw new PDFCreationException("Invalid output file name " + generatedFileName);
				}
				final JRBeanArrayDataSource data_set_filled = new JRBeanArrayDataSource(form16Bean);
				JasperPrint jasperPrint = null;
			    
				/*Below code is to differentiate the deployment from runnable JAR and war file*/
			    
			    final URL compiledPathURL = Form16AExporter.class.getResource("/resources/Form-16A.jasper");
			    
			    // A resource packed in a jar has a URL path like
			    // file:/app.jar!/resources/Form-16A.jasper, and the "!" marks that case, where the
			    // template must be read as a stream. If the resource is absent the URL is null,
			    // and the failure is wrapped by the generic catch.
			    if(compiledPathURL.getPath().lastIndexOf("!")>0){
			    	
			    	final JarURLConnection jarurl = (JarURLConnection)compiledPathURL.openConnection();
			    	final InputStream is=jarurl.getInputStream();

				    //Creation of any temporary files for jrprint files
					final File file = new File(outputFileLocation+"/resources/Form-16A.jrprint");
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
		         	// Outside a jar, the template is read from resources under the process working
		         	// directory, not from the classpath.
		         	File currentDir = new File(""); 
		         	final String currentPath = currentDir.getAbsolutePath();
		         	final String compiledPath=currentPath + "/resources/Form-16A.jasper";

				    //Creation of any temporary files for jrprint files
					final File file = new File(outputFileLocation+"/resources/Form-16A.jrprint");
					if (!file.exists()) {
						 if(!file.getParentFile().exists()){
							 file.getParentFile().mkdirs();
						   }
						 file.createNewFile();
					}
			         JasperFillManager.fillReportToFile(compiledPath,file.getPath(),new HashMap(),data_set_filled);
			         jasperPrint = (JasperPrint)JRLoader.loadObject(file);

			    }
						

				StringBuffer finalOutputfile = new StringBuffer();
				finalOutputfile.append(outputFileLocation);
				// The folder is joined with the platform separator. The file name repeats
				// generatedFileName so that the response names this PDF.
				finalOutputfile.append(File.separator);
				finalOutputfile.append(deducteePAN);
				finalOutputfile.append("_");
				finalOutputfile.append(periodicity);
				finalOutputfile.append("_");
				finalOutputfile.append(assessmentYear);
				finalOutputfile.append(".pdf");
				final JRPdfExporter pdfExporter = new JRPdfExporter();
				pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				pdfExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, finalOutputfile.toString());
				pdfExporter.exportReport();

				// Only the bare file name is returned, not the full path written above.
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
			throw new PDFCreationException("Error occured due to "+ex.getLocalizedMessage());
		}
		return formResponse;
	}
	
	/**
	 * Method to generate and update barcode content
	 * @param form16Bean
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	private void populateBarcodeContent(final Form16ABean[] form16Bean)throws NoSuchAlgorithmException,UnsupportedEncodingException,IllegalArgumentException {

		final StringBuffer sb           = new StringBuffer();	
		final Form16ABean  f16ABean     = form16Bean[0];
		final String assesmentYear  	= f16ABean.getAssessmentYear();
		final String deducteePAN        = f16ABean.getDeducteePAN();
		final String tan                = f16ABean.getDeductorTAN();
		final String quarter			= f16ABean.getPeriodicity();
		// The barcode text is TAN-PAN-year-periodicity-TDSCPC, for example T1-P1-Y3-Q2-TDSCPC.
		sb.append(tan).append("-").append(deducteePAN).append("-").append(assesmentYear).append("-").append(quarter).append("-").append("TDSCPC");
		final String barCodeContent     = sb.toString();
		f16ABean.setBarCodeContent(barCodeContent);	
	}

	/**
	 * Checks that the given name denotes a single file without any folder part
	 * @param name
	 * @return true if the name holds no path separator
	 */
	private static boolean isPlainFileName(final String name) {
		// Both separators are checked explicitly, as well as the platform one. The getName
		// comparison catches any remaining folder part.
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf(File.separatorChar) < 0
				&& new File(name).getName().equals(name);
	}
}
