/*
 * Runs Form16SPdfGenerator end to end into a fresh TemporaryFolder for each test, then reads the
 * written PDF back with iText to check its name and text. The shared body holds one BIN and one
 * CIN row for the same PAN, so both tables are filled and the deposited total 3000.50 shows in
 * words. Other tests check that a row with an empty PAN yields "" and no file. They also check
 * that a PAN holding a path separator raises PDFCreationException without writing outside the
 * output folder.
 */
package in.gov.fenletec.pdfcreator.impl;

import static in.gov.fenletec.Records.PAN;
import static in.gov.fenletec.Records.body;
import static in.gov.fenletec.Records.deductee;
import static in.gov.fenletec.Records.fileHeader;
import static in.gov.fenletec.Records.footer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.pdfcreator.IPDFCreator;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class Form16SPdfGeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final IPDFCreator creator = new Form16SPdfGenerator();
	private final String rows = body(deductee("Y"), deductee("N"));

	@Test
	public void form16GivesOnePdfNamedByPanAndYear() throws Exception {
		File output = folder.newFolder("out");
		String name = creator.createForm16PDF(rows, footer(fileHeader("16")), output.getPath(), false);

		// Form 16 names the file by PAN and assessment year; the text must also hold the
		// TAN-PAN-year-TDSCPC string.
		assertEquals(PAN + "_2013-14.pdf", name);
		String text = text(new File(output, name));
		assertTrue(text, text.contains("FORM NO. 16"));
		assertTrue(text, text.contains("ACME Traders"));
		assertTrue(text, text.contains("Suresh Rao"));
		assertTrue(text, text.contains("7654321"));
		assertTrue(text, text.contains("0510001"));
		assertTrue(text, text.contains("Rupees Three Thousand and Fifty Paise Only"));
		assertTrue(text, text.contains("BLRA12345B-" + PAN + "-2013-14-TDSCPC"));
	}

	@Test
	public void form16AGivesOnePdfNamedByPanQuarterAndYear() throws Exception {
		File output = folder.newFolder("out");
		String name = creator.createForm16APDF(rows, footer(fileHeader("16A")), output.getPath(), true);

		// Form 16A adds the quarter, Q4 from header code 6, to both the file name and that string.
		assertEquals(PAN + "_Q4_2013-14.pdf", name);
		String text = text(new File(output, name));
		assertTrue(text, text.contains("FORM NO. 16A"));
		assertTrue(text, text.contains("CIT (TDS) Bangalore"));
		assertTrue(text, text.contains("194C"));
		assertTrue(text, text.contains("15-Jun-2013"));
		assertTrue(text, text.contains("Rupees Three Thousand and Fifty Paise Only"));
		assertTrue(text, text.contains("BLRA12345B-" + PAN + "-2013-14-Q4-TDSCPC"));
	}

	@Test
	public void aRowWithoutPanMakesNoPdf() throws Exception {
		String[] row = deductee("Y");
		row[1] = "";
		File output = folder.newFolder("out");

		assertEquals("", creator.createForm16APDF(body(row), footer(fileHeader("16A")), output.getPath(), false));
		assertEquals("", creator.createForm16PDF(body(row), footer(fileHeader("16")), output.getPath(), false));
		// The file an empty PAN would have produced must not exist.
		assertFalse(new File(output, "_Q4_2013-14.pdf").exists());
	}

	@Test
	public void aPanHoldingAPathIsRefused() throws Exception {
		String[] row = deductee("Y");
		row[1] = ".." + File.separator + "ABCDE1234F";
		File output = folder.newFolder("out");
		try {
			creator.createForm16PDF(body(row), footer(fileHeader("16")), output.getPath(), false);
			fail("a PAN holding a separator must not name the PDF");
		} catch (PDFCreationException expected) {
			// The name the separator would have reached, one folder above out, must not exist.
			assertFalse(new File(folder.getRoot(), "ABCDE1234F_2013-14.pdf").exists());
		}
	}

	/**
	 * Extracts text from every page, numbered from 1 in PdfReader, and closes the reader; the
	 * assertions pass this text as their message so a failure shows it.
	 */
	private static String text(File pdf) throws IOException {
		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		}
		reader.close();
		return text.toString();
	}
}
