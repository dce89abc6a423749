/*
 * Turns a caret-delimited flat file into the one Form16Bean that is returned in a one-element
 * array. The footer text is placed before the body, and the result is split into lines. Each line
 * is then dispatched on its first field: FH fills the deductor and CIT address and period details,
 * FT fills the verification details, and SP carries one or more summary records separated by two
 * backslash characters. SP records add rows to three lists that persist across lines and are
 * rebuilt into table models on the same bean. Only date parse failures are turned into
 * PDFCreationException.
 */
package in.gov.fenletec.parser;

import in.gov.fenletec.beans.Form16Bean;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.util.BINDateComparator;
import in.gov.fenletec.util.DateFieldComparator;
import in.gov.fenletec.util.NumAmtToWordConverter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * This Class is used to parse flat file content and convert it to Form16 Bean.
 */
public class Form16Parser {

	/**
	 * Each record type creates the bean if it is still null and then passes it through a
	 * Form16Bean static method that returns the bean to keep. This means FH, FT and SP lines may
	 * come in any order.
	 */
	public static Form16Bean[] parse(String body, String footer, boolean withDigitalSignature)
			throws PDFCreationException {

	// Reset to an empty string before each BIN or CIN row is built, so a date from an earlier row
	// never leaks into a later one.
	String binFormattedDate = "";
	String cinFormattedDate = "";
	Form16Bean form16Bean[] = null;

	try {

		form16Bean = new Form16Bean[1];

		DefaultTableModel taxDeductedTable;
		DefaultTableModel taxDeducted_BINTable;
		DefaultTableModel taxDeducted_CINTable;
		
		List<Object[]> rows = null;
		List<Object[]> rows_BIN = null;
		List<Object[]> rows_CIN = null;
		String[] colNames = {"Quarter","Reciept Numbers","Tax Deducted","Tax Deposited","Status of Booking"};
		String[] colNames_BIN = {"Tax Deposited","Receipt Numbers","DDO Sequence Number","Deposit Date","Booking Status"};
		String[] colNames_CIN = {"Tax Deposited","BSR Code","Deposit Date","Challan Serial Number","Booking Status"};

		String periodicity = "";
		String deducteePAN ="";
		String assessmentYear = "";
		StringBuffer assYearRange = new StringBuffer();

		String newLineString = System.getProperty("line.separator");

		StringBuilder stringBuilder = new StringBuilder();
		// Footer lines are therefore read before body lines.
		stringBuilder.append(footer);
		stringBuilder.append(newLineString);
		stringBuilder.append(body);

		String consoFile = stringBuilder.toString();

		int bigDecimalScale = 2;

			// Only "\n" splits lines, so with a "\r\n" line separator the last field of the
			// footer's final line keeps a trailing "\r".
			String[] dataArray = consoFile.split("\\n");

			for (String inputLineStr : dataArray) { /* This loop reads the content line by line*/
			// The -1 limit keeps trailing empty fields, so fixed indexes such as rowsData[28]
			// still exist when the tail of a line is blank. An FH line needs 29 fields.
			String[] rowsData = inputLineStr.split("\\^", -1);
			List<String> quarterList = new ArrayList<String>();

			if( rowsData.length >= 2)/* Lines with fewer than two fields are skipped */
			{

			if(rowsData[0].equalsIgnoreCase("FH")) /* This is condition check for FileHeader*/
			{
			String periodFrom=rowsData[26];
			String periodTo=rowsData[27];

			String fromPeriod = "";
			String toPeriod = "";

			//CIT-TDS Details
			assessmentYear = rowsData[15];

			// split never yields null elements, so this block always runs. An empty or non-numeric
			// year makes parse throw ParseException.
			if (assessmentYear!=null)
			{
			 //parse the string into Date objects
			 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
			 Date d1 = dateFormat.parse(assessmentYear);

			 //create calendar object for performing date math
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(d1);//set the time of calendar to given date
			 cal.add(Calendar.YEAR, 1);//performing date math
			 Date d2 = cal.getTime(); //retrieve the next year's date

			String nextAssYear = dateFormat.format(d2);

			// Builds a range like "2017-18": "2017" plus one year gives "2018", whose characters
			// at index 2 and 3 are appended after the hyphen.
			assYearRange.append(assessmentYear);
			assYearRange.append("-");
			
			assYearRange.append(nextAssYear.charAt(2));
			assYearRange.append(nextAssYear.charAt(3));

				}

			Calendar cal = Calendar.getInstance();
			// Month names follow the default locale. For example, "20170401" becomes "01-Apr-2017"
			// in English.
			SimpleDateFormat finalDate = new SimpleDateFormat("dd-MMM-yyyy"); // Target format for the converted dates
			
			//convert fromPeriod into new format
			if (periodFrom != null && !"".equalsIgnoreCase(periodFrom))
			{
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				cal.setTime(dateFormat.parse(periodFrom));
				fromPeriod = finalDate.format(cal.getTime());
			}

			//convert toPeriod into new format
			if (periodTo != null && !"".equalsIgnoreCase(periodTo))
			{
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				cal.setTime(dateFormat.parse(periodTo));
				toPeriod = finalDate.format(cal.getTime());
			}

			if ( form16Bean[0] == null)
				form16Bean[0] = new  Form16Bean();
			
			//Deductor Details
			StringBuffer addressPart1 = new StringBuffer(); // Address part 1
			StringBuffer addressPart2 = new StringBuffer();
			StringBuffer telNumber = new StringBuffer(); // Making Telephone Number with STD Code and Number

			boolean iscommaReq = false; // If comma required after adding any field value
			boolean iscommaReqAdd2 = false;

			// Fields 4 to 6 are joined with ", " into part 1. Field 7 starts part 2, but its
			// separator goes on the end of part 1. For example, 4="A", 5="", 6="B", 7="C", 8="D",
			// 10="E" gives part 1 "A, B, " and part 2 "C, D - E".
			if (isValidField(rowsData[4]))
				{
					addressPart1.append(rowsData[4]);
					iscommaReq = true;
				}

			if (isValidField(rowsData[5]))
			{
				if (iscommaReq)
				{
					addressPart1.append(", ");
				}
				addressPart1.append(rowsData[5]);
				iscommaReq = true;
			}

			if (isValidField(rowsData[6]))
			{
				if (iscommaReq)
				{
					addressPart1.append(", ");
				}
				addressPart1.append(rowsData[6]);
				iscommaReq = true;
			}

			if (isValidField(rowsData[7]))
			{
				if (iscommaReq)
				{
					addressPart1.append(", ");
				}

				addressPart2.append(rowsData[7]);
				iscommaReqAdd2 = true;
			}

			// If field 7 was blank, the separator for field 8 is still appended to part 1, even
			// when part 1 is empty.
			if (isValidField(rowsData[8]))
			{
				if (iscommaReqAdd2)
				{
					addressPart2.append(", ");
				}
				else
				{
					addressPart1.append(", ");
				}
				addressPart2.append(rowsData[8]);
				iscommaReqAdd2 = true;
			}

			if (isValidField(rowsData[10]))
			{
				addressPart2.append(" - ");
				addressPart2.append(rowsData[10]);
			}

			if (isValidField(rowsData[11]))
			{
				// The value of field 11 is used as given, prefixed by "+(91)".
				telNumber.append("+(91)");
				telNumber.append(rowsData[11]);
			}

			//CIT  TDS Details

			StringBuffer addressCIT1 = new StringBuffer();
			StringBuffer addressCIT2 = new StringBuffer();

			// The comma flags are reused for the CIT address, so they must start false again here.
			iscommaReq = false;
			iscommaReqAdd2 = false;

			if (isValidField(rowsData[19]))
			{
				addressCIT1.append(rowsData[19]);
				iscommaReq = true;
			}

			if (isValidField(rowsData[20]))
			{
				if (iscommaReq)
				{
					addressCIT1.append(", ");
				}
				addressCIT1.append(rowsData[20]);
				iscommaReq = true;
			}

			if (isValidField(rowsData[21]))
			{
				if (iscommaReq)
				{
					addressCIT1.append(", ");
				}
				addressCIT1.append(rowsData[21]);
				iscommaReq = true;
			}

			if (isValidField(rowsData[22]))
			{
				if (iscommaReq)
				{
					addressCIT1.append(", ");
				}
				addressCIT1.append(rowsData[22]);
				iscommaReq = true;
			}

			// iscommaReqAdd2 is always false at this point, so the separator before field 23
			// always lands at the end of addressCIT1.
			if (isValidField(rowsData[23]))
			{
				if (iscommaReqAdd2)
					addressCIT2.append(", ");
				else
					addressCIT1.append(", ");
				addressCIT2.append(rowsData[23]);
				iscommaReqAdd2 = true;
			}

			// Unlike field 8 above, fields 24 and 25 add a comma only inside addressCIT2 and never
			// to addressCIT1.
			if (isValidField(rowsData[24]))
			{
				if (iscommaReqAdd2)
					addressCIT2.append(", ");
				addressCIT2.append(rowsData[24]);
				iscommaReqAdd2 = true;
			}

			if (isValidField(rowsData[25]))
			{
				if (iscommaReqAdd2)
					addressCIT2.append(", ");
				addressCIT2.append(rowsData[25]);
				iscommaReqAdd2 = true;
			}

			form16Bean[0] = Form16Bean.fileHeader(form16Bean[0], rowsData[3], addressPart1.toString(),
					   addressPart2.toString(), rowsData[9], telNumber.toString(), rowsData[12],
					   rowsData[13], rowsData[14], assYearRange.toString(), rowsData[16], rowsData[18],
					   addressCIT1.toString(), addressCIT2.toString(), fromPeriod, toPeriod, rowsData[28]);

		} /* End of FH */

			else if(rowsData[0].equalsIgnoreCase("FT"))
		 {
			// The verification date and the last update date both come from the current date, not
			// from the file. An FT line needs at least 6 fields.
			Date lastUpdateDate = new Date();

			String verifFullName = rowsData[2];

			SimpleDateFormat finalDate = new SimpleDateFormat("dd-MMM-yyyy");
			/*To Convert current date & stored in formattedUpdateDate*/
			String formattedUpdateDate = finalDate.format(lastUpdateDate);

			if ( form16Bean[0] == null)
				form16Bean[0] = new  Form16Bean();

			String verificationDate =  formattedUpdateDate;

			form16Bean[0] = Form16Bean.verification(form16Bean[0], rowsData[2], rowsData[3], rowsData[4], rowsData[5],
			 verificationDate, formattedUpdateDate, verifFullName);
			}

			else if(rowsData[0].equalsIgnoreCase("SP"))
			{
				boolean isDeducteeDetail = false;
				// The regex matches two literal backslash characters, which separate the summary
				// records inside one SP line. Each record needs at least 32 caret fields.
				String[] splitSummary = inputLineStr.split("\\\\\\\\");
				for(int num = 0; num<splitSummary.length ; num++){

				String data = splitSummary[num];
				String[] splittedData = data.split("\\^", -1);

				// Maps code 3, 4, 5 or 6 in field 31 to Q1 to Q4. Any other value gives a single
				// space, which still forms its own quarter row.
				if(splittedData[31].equalsIgnoreCase("3"))
				{
					periodicity = "Q1";
				}

				else if(splittedData[31].equalsIgnoreCase("4"))
				{
					periodicity = "Q2";
				}

				else if(splittedData[31].equalsIgnoreCase("5"))
				{
					periodicity = "Q3";
				}

				else if(splittedData[31].equalsIgnoreCase("6"))
				{
					periodicity = "Q4";
				}
				else
				{
					periodicity = " ";
				}

				// Only the first record of each SP line sets the deductee details. Because the
				// flag is reset for every line, a later SP line replaces the details set by an
				// earlier one.
				if (!isDeducteeDetail)
				{
					deducteePAN = splittedData[1];

					if ( form16Bean[0] == null)
						form16Bean[0] = new  Form16Bean();

					NumAmtToWordConverter numToWords = new NumAmtToWordConverter();
					// Field 28 is the deposited total and field 29 is the deducted total. Both are
					// passed on in digits and in words.
					String wordsTotalAmtDeposited = numToWords.convert(splittedData[28]);
					String wordsTotalAmtDeducted = numToWords.convert(splittedData[29]);


		        // Deductee Details
					StringBuffer dedAdd_1 = new StringBuffer();
					StringBuffer dedAdd_2 = new StringBuffer();

					boolean isDedComma = false;

					if (isValidField(splittedData[3]))
					{
						dedAdd_1.append(splittedData[3]);
						isDedComma = true;
					}

					if (isValidField(splittedData[4]))
					{
						if (isDedComma)
							dedAdd_1.append(", ");
						dedAdd_1.append(splittedData[4]);
						isDedComma = true;
					}

					if (isValidField(splittedData[5]))
					{
						if (isDedComma)
							dedAdd_1.append(", ");
						dedAdd_1.append(splittedData[5]);
						isDedComma = true;
					}

					// Fields 6 and 7 follow the same rule as the deductor address: when part 2 is
					// still empty, the separator is appended to part 1.
					isDedComma = false;
					if (isValidField(splittedData[6]))
					{
						if (isDedComma)
							dedAdd_2.append(", ");
						else
							dedAdd_1.append(", ");

						dedAdd_2.append(splittedData[6]);
						isDedComma = true;
					}

					if (isValidField(splittedData[7]))
					{
						if (isDedComma)
							dedAdd_2.append(", ");
						else
							dedAdd_1.append(", ");
						dedAdd_2.append(splittedData[7]);
						isDedComma = true;
					}

					form16Bean[0] = Form16Bean.deducteeDetails(form16Bean[0], splittedData[1], splittedData[2], dedAdd_1.toString(),
					 dedAdd_2.toString(), splittedData[28], splittedData[29], wordsTotalAmtDeposited, wordsTotalAmtDeducted,
					 splittedData[30]);
					// END Deductee Details
					isDeducteeDetail = true;
					}

				// quarterList is recreated for every input line, so a quarter is added once per SP
				// line. Two SP lines with the same quarter both add a row.
				if (!quarterList.contains(periodicity))
				{
					if (rows != null)
					{
					// Row layout matches colNames: quarter, receipt (15), deducted (12), deposited
					// (13) and status (11). setScale(2) without a rounding mode needs amounts with
					// at most two decimals; for example, "100.5" becomes 100.50.
					rows.add(new Object[] {

						periodicity, splittedData[15], BigDecimal.valueOf(Double.parseDouble(splittedData[12])).
				           setScale(bigDecimalScale),BigDecimal.valueOf(Double.parseDouble(splittedData[13])).
				           setScale(bigDecimalScale),splittedData[11] });
					}

					else {
						rows = new ArrayList<Object[]>();
						rows.add(new Object[] {

								periodicity, splittedData[15], BigDecimal.valueOf(Double.parseDouble(splittedData[12])).
						           setScale(bigDecimalScale),BigDecimal.valueOf(Double.parseDouble(splittedData[13])).
						           setScale(bigDecimalScale),splittedData[11] });
					}
					quarterList.add(periodicity);
				}

				// Field 27 routes the record to the BIN table for "Y" and to the CIN table for
				// "N". Any other value adds to neither table.
				if(splittedData[27].equalsIgnoreCase("Y"))
						{
					if (rows_BIN != null)
					{
						// A blank date in field 20 leaves an empty string in the row, and a blank
						// amount in field 17 is read as zero.
						binFormattedDate = "";

							if(isValidField(splittedData[20]))
							{
								binFormattedDate = getPatternDate(splittedData[20]);
							}

							if (splittedData[17].equalsIgnoreCase("") || splittedData[17] == null)
							{
								splittedData[17] = "0";
							}

						// Row layout matches colNames_BIN: amount (17), receipt (18), DDO sequence
						// (19), reformatted date (20) and status (21).
						rows_BIN.add(new Object[] {

						BigDecimal.valueOf(Double.parseDouble(splittedData[17])).
				        setScale(bigDecimalScale),splittedData[18], splittedData[19],
						binFormattedDate,splittedData[21] });
					}

					else {
						rows_BIN = new ArrayList<Object[]>();
						binFormattedDate = "";

						if(isValidField(splittedData[20]))
						{
							binFormattedDate = getPatternDate(splittedData[20]);
						}

						if (splittedData[17].equalsIgnoreCase("") || splittedData[17] == null)
						{
							splittedData[17] = "0";
						}

						rows_BIN.add(new Object[] {

								BigDecimal.valueOf(Double.parseDouble(splittedData[17])).
						        setScale(bigDecimalScale),splittedData[18], splittedData[19],
						        binFormattedDate,splittedData[21] });
							}
						}

				else if(splittedData[27].equalsIgnoreCase("N"))
				{
					if( rows_CIN != null)
					{
						cinFormattedDate = "";

						if(isValidField(splittedData[25]))
						{
						cinFormattedDate = getPatternDate(splittedData[25]);

						}

						else
						{
							// A blank CIN deposit date is shown as "-".
							cinFormattedDate = "-";
						}

						if (splittedData[22].equalsIgnoreCase("") || splittedData[22] == null)
						{
							splittedData[22] = "0.00";
						}

						// For a zero amount, the BSR code and the challan serial are replaced with
						// "-" in the record before the row is built.
						if(Float.parseFloat(splittedData[22]) == 0.00)
						{
							splittedData[23] = "-";
							splittedData[24] ="-";
						}

						// Row layout matches colNames_CIN: amount (22), BSR code (23), date (25),
						// challan serial (24) and status (26).
						rows_CIN.add(new Object[] {

						BigDecimal.valueOf(Double.parseDouble(splittedData[22])).
				        setScale(bigDecimalScale),splittedData[23],cinFormattedDate,
				        splittedData[24],splittedData[26] });
					}

					//Storing Data for CIN Deduction Details

					else {
						rows_CIN = new ArrayList<Object[]>();

						cinFormattedDate = "";

						if(isValidField(splittedData[25]))
						{
							cinFormattedDate = getPatternDate(splittedData[25]);

						}

						else
						{
							cinFormattedDate = "-";
						}


						if (splittedData[22].equalsIgnoreCase("") || splittedData[22] == null)
						{
							splittedData[22] = "0.00";
						}

						if(Float.parseFloat(splittedData[22]) == 0.00)
						{
							splittedData[23] = "-";
							splittedData[24] ="-";
						}

						rows_CIN.add(new Object[] {

						BigDecimal.valueOf(Double.parseDouble(splittedData[22])).
				        setScale(bigDecimalScale),splittedData[23],cinFormattedDate,
				        splittedData[24],splittedData[26] });
					}
				}


				//Sorting the BIN & CIN rows by date
				if(rows_BIN != null)
						Collections.sort(rows_BIN, new BINDateComparator());

				// Both lists are sorted again after every record, so the order always reflects all
				// rows added so far.
				if(rows_CIN != null)
					Collections.sort(rows_CIN, new DateFieldComparator());

				// The table models are rebuilt from the full lists after each record and replace
				// the ones already on the bean. The last rebuild holds the rows of every SP line.
				if(rows != null)
				{
				 Object[][] rd = new Object[rows.size()][];
				 for (int i = 0; i < rows.size(); i++) {
					rd[i] = rows.get(i);
				 }

				taxDeductedTable = new DefaultTableModel(rd, colNames);
				if ( form16Bean[0] == null)
					form16Bean[0] = new  Form16Bean();

				form16Bean[0]= Form16Bean.deductedTax(form16Bean[0], taxDeductedTable);
				}

				if(rows_BIN != null)
				{
				 Object[][] rd2 = new Object[rows_BIN.size()][];
				 for (int i = 0; i < rows_BIN.size(); i++) {
					rd2[i] = rows_BIN.get(i);
				 }

				taxDeducted_BINTable = new DefaultTableModel(rd2, colNames_BIN);
				if ( form16Bean[0] == null)
					form16Bean[0] = new  Form16Bean();

				form16Bean[0]= Form16Bean.deductedTax_BIN(form16Bean[0], taxDeducted_BINTable);
				}

				if(rows_CIN != null)
				{
				 Object[][] rd3 = new Object[rows_CIN.size()][];
				 for (int i = 0; i < rows_CIN.size(); i++) {
					rd3[i] = rows_CIN.get(i);
				 }

				taxDeducted_CINTable = new DefaultTableModel(rd3, colNames_CIN);
				if ( form16Bean[0] == null)
					form16Bean[0] = new  Form16Bean();

				form16Bean[0]= Form16Bean.deductedTax_CIN(form16Bean[0], taxDeducted_CINTable);
				}
			}
		}
	 }
		}

		// Returns an array holding one bean. That bean is still null if no FH, FT or SP line was
		// found.
		return form16Bean;
		}

		catch (ParseException pe)
		{
			// Only the fixed message is passed on, without the ParseException.
			throw new PDFCreationException("Error while converting date into other format");
		}
		}
	

			/**
			 * This method returns the converted date String from yyyy-MM-dd format to dd-MMM-yyyy format.
			 * example: 2017-08-15 to 15-Aug-2017
			 */
			private static String getPatternDate(String orginalFormatDate) {
				// Expects year-month-day separated by hyphens. Fewer than three parts or
				// non-numeric parts raise runtime exceptions that parse does not catch.
				String[] splitDate = orginalFormatDate.split("-");

				int days = Integer.parseInt(splitDate[2]);
				int month = Integer.parseInt(splitDate[1]) - 1;
				int year = Integer.parseInt(splitDate[0]);

				// The calendar is lenient by default, so an out-of-range month rolls over; for
				// example, "2018-13-01" becomes 01-Jan-2019.
				GregorianCalendar dateConverted = new GregorianCalendar(year, month, days);
				SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
				// Making the formatter use this Gregorian calendar keeps the output in the
				// Gregorian calendar whatever the default calendar is.
				fmt.setCalendar(dateConverted);

				return fmt.format(dateConverted.getTime());
			}

			private static boolean isValidField(String field)
			{
				// Null and whitespace-only values count as absent. Valid values are still appended
				// untrimmed.
				return field != null && !field.trim().isEmpty();
			}
}
