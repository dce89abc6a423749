/*
 * Feeds records built by Records through Form16Parser.parse and Form16AParser.parse and checks
 * element 0 of what they return. The tests pin down how the two parsers differ in address joining,
 * in where the quarter comes from, and in how missing challan values and undated rows show. They
 * also check that a malformed period date raises PDFCreationException. Each test edits single
 * fields of fresh header or SP arrays, so all other fields keep their Records values.
 */
package in.gov.fenletec.parser;

import static in.gov.fenletec.Records.body;
import static in.gov.fenletec.Records.deductee;
import static in.gov.fenletec.Records.fileHeader;
import static in.gov.fenletec.Records.footer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import in.gov.fenletec.beans.Form16ABean;
import in.gov.fenletec.beans.Form16Bean;
import in.gov.fenletec.exception.PDFCreationException;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ParserTest {

	@Test
	public void addressesPutTheSeparatorAtTheEndOfTheFirstLine() throws Exception {
		// The Form 16A deductor address breaks after field 6. Fields 4 to 6 end in ", " on line
		// one, and fields 7 and 8 with the PIN in field 10 form line two. Field 4's own trailing
		// comma is not doubled, and the telephone gets a +(91) prefix.
		String[] header = fileHeader("16A");
		Form16ABean a = Form16AParser.parse(body(deductee("Y")), footer(header), false)[0];
		assertEquals("12 MG Road, Shivaji Nagar, Bangalore, ", a.getDeductorAddress1());
		assertEquals("Bangalore Urban, Karnataka South - 560001", a.getDeductorAddress2());
		assertEquals("Room 1, HMT Bhavan, Bellary Road, Ganganagar, ", a.getCitAddress1());
		assertEquals("Bangalore, Karnataka, 560032", a.getCitAddress2());
		assertEquals("Flat 4, Lane 2, Jayanagar, ", a.getDeducteeAddress1());
		assertEquals("Bangalore, Karnataka", a.getDeducteeAddress2());
		assertEquals("+(91)08012345678", a.getDeductorTelephone());

		// Form 16 keeps a trailing comma; a blank or "-" field is left out with its separator
		header[5] = " ";
		// A dash in a CIT address field is printed by Form 16 but, as the last assertion shows,
		// dropped by Form 16A.
		header[21] = "-";
		// An empty telephone yields an empty string, not a bare prefix.
		header[11] = "";
		Form16Bean f = Form16Parser.parse(body(deductee("Y")), footer(header), false)[0];
		assertEquals("12 MG Road,, Bangalore, ", f.getDeductorAddress1());
		assertEquals("Room 1, HMT Bhavan, -, Ganganagar, ", f.getCitAddress1());
		assertEquals("Bangalore, Karnataka, 560032", f.getCitAddress2());
		assertEquals("", f.getDeductorTelephone());
		assertEquals("Room 1, HMT Bhavan, Ganganagar, ",
				Form16AParser.parse(body(deductee("Y")), footer(header), false)[0].getCitAddress1());
	}

	@Test
	public void quarterCodesThreeToSixAreQ1ToQ4() throws Exception {
		String[] header = fileHeader("16A");
		// Code 2 lies outside 3 to 6 and gives a single space, both as periodicity and in the
		// first cell of the tax table.
		String[] codes = { "3", "4", "5", "6", "2" };
		String[] quarters = { "Q1", "Q2", "Q3", "Q4", " " };
		for (int i = 0; i < codes.length; i++) {
			header[16] = codes[i];
			Form16ABean a = Form16AParser.parse(body(deductee("Y")), footer(header), false)[0];
			assertEquals(quarters[i], a.getPeriodicity());
			assertEquals(quarters[i], a.getTaxDeducted().getValueAt(0, 0));
		}

		// Form 16 takes the quarter of each SP row from field 31, one summary row a quarter
		String[] first = deductee("Y");
		String[] second = deductee("N");
		String[] third = deductee("Y");
		first[31] = "3";
		second[31] = "5";
		third[31] = "5";
		// Rows coded 3, 5 and 5 collapse to two summary rows, Q1 and then Q3, because rows of the
		// same quarter share one row.
		DefaultTableModel summary = Form16Parser.parse(body(first, second, third),
				footer(fileHeader("16")), false)[0].getTaxDeducted();
		assertEquals(2, summary.getRowCount());
		assertEquals("Q1", summary.getValueAt(0, 0));
		assertEquals("Q3", summary.getValueAt(1, 0));
	}

	@Test
	public void aZeroOrBlankChallanAmountShowsDashes() throws Exception {
		String[] zero = deductee("N");
		zero[22] = "0";
		String[] blank = deductee("N");
		blank[22] = "";
		// Both rows are CIN rows (field 27 "N"); row 0 has amount "0" and row 1 an empty amount.
		// Both print a dash in column 1, which otherwise holds field 23. The empty amount shows as
		// 0.00, compared through toString so the cell need not be a String.
		DefaultTableModel cin = Form16AParser.parse(body(zero, blank), footer(fileHeader("16A")),
				false)[0].getTaxDeductedCIN();
		assertEquals("-", cin.getValueAt(0, 1));
		assertEquals("-", cin.getValueAt(0, 3));
		assertEquals("0.00", cin.getValueAt(1, 0).toString());
		assertEquals("-", cin.getValueAt(1, 1));

		// With the date also empty, Form 16 dashes columns 1 to 3, while a normal CIN row keeps
		// field 23 in column 1.
		zero[25] = "";
		cin = Form16Parser.parse(body(zero), footer(fileHeader("16")), false)[0].getTaxDeductedCIN();
		assertEquals("-", cin.getValueAt(0, 1));
		assertEquals("-", cin.getValueAt(0, 2));
		assertEquals("-", cin.getValueAt(0, 3));
		assertEquals("0510001", Form16Parser.parse(body(deductee("N")), footer(fileHeader("16")),
				false)[0].getTaxDeductedCIN().getValueAt(0, 1));
	}

	@Test
	public void rowsAreOrderedByDateEarliestFirst() throws Exception {
		String[] late = deductee("Y");
		String[] early = deductee("Y");
		early[10] = "2013-04-02";
		early[20] = "2013-05-01";
		early[18] = "1111111";
		String[] challanLate = deductee("N");
		String[] challanEarly = deductee("N");
		challanEarly[25] = "2013-04-30";
		challanEarly[23] = "0001111";
		// The body lists the late rows first, so every earliest-first assertion depends on
		// sorting, not input order. The payment summary sorts by field 10, the BIN table by field
		// 20 and the CIN table by field 25, each date shown as dd-MMM-yyyy.
		String rows = body(late, early, challanLate, challanEarly);

		Form16ABean a = Form16AParser.parse(rows, footer(fileHeader("16A")), false)[0];
		assertEquals("02-Apr-2013", a.getPaymentSummary().getValueAt(0, 2));
		assertEquals("15-Jun-2013", a.getPaymentSummary().getValueAt(3, 2));
		assertEquals("1111111", a.getTaxDeductedBIN().getValueAt(0, 1));
		assertEquals("01-May-2013", a.getTaxDeductedBIN().getValueAt(0, 3));
		assertEquals("0001111", a.getTaxDeductedCIN().getValueAt(0, 1));

		Form16Bean f = Form16Parser.parse(rows, footer(fileHeader("16")), false)[0];
		assertEquals("1111111", f.getTaxDeductedBIN().getValueAt(0, 1));
		assertEquals("07-Jul-2013", f.getTaxDeductedBIN().getValueAt(1, 3));
		assertEquals("30-Apr-2013", f.getTaxDeductedCIN().getValueAt(0, 2));
	}

	@Test
	public void rowsWithoutADateGoLast() throws Exception {
		String[] dash = deductee("Y");
		dash[10] = "-";
		dash[20] = "-";
		dash[18] = "1111111";
		String[] blank = deductee("N");
		blank[10] = "";
		blank[25] = "-";
		blank[23] = "0001111";
		// Rows whose date field is "-" or empty sort after dated ones in every table; Form 16A
		// leaves the last payment-summary date cell null.
		String rows = body(dash, deductee("Y"), blank, deductee("N"));

		Form16ABean a = Form16AParser.parse(rows, footer(fileHeader("16A")), false)[0];
		assertEquals("15-Jun-2013", a.getPaymentSummary().getValueAt(0, 2));
		assertNull(a.getPaymentSummary().getValueAt(3, 2));
		assertEquals("7654321", a.getTaxDeductedBIN().getValueAt(0, 1));
		assertEquals("1111111", a.getTaxDeductedBIN().getValueAt(1, 1));
		assertEquals("0510001", a.getTaxDeductedCIN().getValueAt(0, 1));
		assertEquals("-", a.getTaxDeductedCIN().getValueAt(1, 2));

		// For Form 16, an empty BIN date prints as an empty string rather than a dash.
		dash[20] = "";
		Form16Bean f = Form16Parser.parse(body(dash, deductee("Y")), footer(fileHeader("16")), false)[0];
		assertEquals("7654321", f.getTaxDeductedBIN().getValueAt(0, 1));
		assertEquals("", f.getTaxDeductedBIN().getValueAt(1, 3));
	}

	@Test
	public void theHeaderGivesTheYearRangeAndPeriod() throws Exception {
		// Year "2013" widens to "2013-14", and the yyyyMMdd period fields 26 and 27 become
		// dd-MMM-yyyy.
		Form16Bean f = Form16Parser.parse(body(deductee("Y")), footer(fileHeader("16")), false)[0];
		assertEquals("2013-14", f.getAssessmentYear());
		assertEquals("01-Apr-2013", f.getPeriodFrom());
		assertEquals("31-Mar-2014", f.getPeriodTo());
		assertEquals("Ravi Kumar", f.getVerifierName());
		assertEquals("CERT001", f.getCertificateNumber());
	}

	@Test
	public void aPeriodDateThatIsNotADateIsRefused() throws Exception {
		String[] header = fileHeader("16A");
		header[26] = "April2013";
		try {
			Form16AParser.parse(body(deductee("Y")), footer(header), false);
			fail("the period date must be yyyyMMdd");
		} catch (PDFCreationException expected) {
		}
		// Field 2 is switched to "16" so the same bad date is also tried through the Form 16
		// parser.
		header[2] = "16";
		try {
			Form16Parser.parse(body(deductee("Y")), footer(header), false);
			fail("the period date must be yyyyMMdd");
		} catch (PDFCreationException expected) {
		}
	}
}
