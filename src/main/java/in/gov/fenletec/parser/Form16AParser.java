/*
 * Parses caret-delimited text records into a single Form16ABean. The footer text is placed before
 * the body, and each line is dispatched on its first field. FH lines fill the issuer address, CIT
 * address, period and quarter. FT lines fill the verification block. SP lines fill the deductee
 * details and grow four row lists (payment summary, quarterly tax, BIN deposits and CIN deposits),
 * which are re-sorted and rebuilt into table models after each sub-record. The quarter set by an
 * FH line is reused by later SP lines, so the FH line must come before the SP lines it applies to.
 */
package in.gov.fenletec.parser;

import in.gov.fenletec.beans.Form16ABean;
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

import org.apache.commons.collections.map.MultiValueMap;

public class Form16AParser {

	/**
	 * Returns a one-element array. Element 0 is created by whichever record is handled first, and
	 * each later record replaces it with the result of a static Form16ABean builder. Lines with
	 * fewer than two fields are skipped. A known record with too few fields throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric amount throws NumberFormatException;
	 * neither is wrapped.
	 */
	@SuppressWarnings("unchecked")
	public static Form16ABean[] parse(String body, String footer, boolean withDigitalSignature)
			throws PDFCreationException {

		Form16ABean[] form16ABean = null;

		try {
			DefaultTableModel paymentSumTableModel = null;
			DefaultTableModel taxDedTableModel = null;
			DefaultTableModel binDedTableModel = null;
			DefaultTableModel cinDedTableModel = null;

			// Declared before the line loop, so rows from every SP line in the input accumulate in
			// the same lists and end up in the same tables.
			List<Object[]> paymentSumDataList = null;
			List<Object[]> taxDedDataList = null;
			List<Object[]> binDedDataList = null;
			List<Object[]> cinDedDataList = null;

			String[] paymentSummColumnNames = { "Amount paid/credited",
					"Nature of Payment", "Date of payment",
					"Status of Booking" };
			String[] taxDedColumnNames = { "Quarter", "Reciept Numbers",
					"Tax Deducted", "Tax Deposited" };
			String[] binDedColumnNames = { "Tax Deposited", "Receipt Numbers",
					"DDO Sequence Number", "Deposit Date", "Booking Status" };
			String[] cinDedColumnNames = { "Tax Deposited", "BSR Code",
					"Deposit Date", "Challan Serial Number", "Booking Status" };

			String periodicity = "";
			String deducteePAN = "";
			String assessmentYear = "";
			StringBuffer assYearRange= new StringBuffer();

			// Every amount column gets two decimal places. setScale without a rounding mode throws
			// ArithmeticException when a value needs more digits, e.g. 10.555.
			int bigDecimalScale = 2;

			form16ABean = new Form16ABean[1];

			MultiValueMap map = new MultiValueMap();

			String newLineString = System.getProperty("line.separator");
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(footer);
			stringBuilder.append(newLineString);		
			stringBuilder.append(body);
			String consoFile = stringBuilder.toString();

			// Lines are split on \n alone, so a \r from a two-character separator stays at the end
			// of the line's last field.
			String[] dataArray = consoFile.split("\\n");
			for (String inputLineStr : dataArray) {
				// The limit of -1 keeps trailing empty fields, so field positions stay fixed even
				// when the last fields are blank: "FH^a^^" gives 4 fields rather than 2.
				String[] rowsData = inputLineStr.split("\\^", -1);

				if (rowsData.length >= 2) {

					if (rowsData[0].equalsIgnoreCase("FH")) {
						/* Start of File Header code */
						String periodFrom = rowsData[26];
						String periodTo = rowsData[27];

						// Field 16 codes 3 to 6 map to quarters Q1 to Q4; any other code gives a
						// single space.
						if (rowsData[16].equalsIgnoreCase("3")) {
							periodicity = "Q1";
						} else if (rowsData[16].equalsIgnoreCase("4")) {
							periodicity = "Q2";
						} else if (rowsData[16].equalsIgnoreCase("5")) {
							periodicity = "Q3";
						} else if (rowsData[16].equalsIgnoreCase("6")) {
							periodicity = "Q4";
						} else {
							periodicity = " ";
						}

						String fromPeriod = "";
						String toPeriod = "";

						assessmentYear = rowsData[15];
						
						// A four-digit year such as 2015 becomes the range 2015-16: the year is
						// parsed, one year is added, and the last two digits of the next year are
						// appended. An empty or non-numeric year throws ParseException.
						if(assessmentYear!=null)
						{
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
							Date parsedYear = dateFormat.parse(assessmentYear);
							Calendar calendar=Calendar.getInstance();
							calendar.setTime(parsedYear);
							calendar.add(Calendar.YEAR, 1);
							Date nextYear=calendar.getTime();
							
							String nextAssYear=dateFormat.format(nextYear);
							
							assYearRange.append(assessmentYear);
							assYearRange.append("-");
							assYearRange.append(nextAssYear.charAt(2)).append(nextAssYear.charAt(3));
													
						}
						Calendar cal = Calendar.getInstance();

						SimpleDateFormat finalDate = new SimpleDateFormat(
								"dd-MMM-yyyy");

						// Period dates arrive as yyyyMMdd and are shown as dd-MMM-yyyy in the
						// default locale, so 20150401 becomes 01-Apr-2015; an empty field leaves
						// that period blank.
						if (periodFrom != null
								&& !("").equalsIgnoreCase(periodFrom)) {
							cal.setTime(new SimpleDateFormat("yyyyMMdd")
									.parse(periodFrom));
							fromPeriod = finalDate.format(cal.getTime());
						}

						if (periodTo != null && !("").equalsIgnoreCase(periodTo)) {
							cal.setTime(new SimpleDateFormat("yyyyMMdd")
									.parse(periodTo));
							toPeriod = finalDate.format(cal.getTime());
						}

						if (form16ABean[0] == null) {
							form16ABean[0] = new Form16ABean();
						}
						
						StringBuffer addressPart1= new StringBuffer();
						StringBuffer addressPart2 = new StringBuffer();
						StringBuffer telNumber= new StringBuffer();
						
						boolean iscommaReq=false;
                        boolean iscommaReqAdd2=false;
						
						// Fields 4 to 6 form address line one, joined by ", ", with one trailing
						// comma stripped from each field. Fields 7 and 8 form line two, and a ", "
						// is left at the end of line one to bridge the two lines. Example: 4="12
						// MG Road,", 5="Sector 5", 7="Delhi" gives "12 MG Road, Sector 5, " and
						// "Delhi".
						if(isValidField(rowsData[4])){
							rowsData[4]=trimComma(rowsData[4]);
							addressPart1.append(rowsData[4]);
							iscommaReq=true;
						}
						
						if(isValidField(rowsData[5])){
							rowsData[5]=trimComma(rowsData[5]);
							if(iscommaReq){
								addressPart1.append(", ");
							}
							addressPart1.append(rowsData[5]);
							iscommaReq=true;
						}
						
						if(isValidField(rowsData[6])){
							rowsData[6]=trimComma(rowsData[6]);
							if(iscommaReq){
								addressPart1.append(", ");
							}
							addressPart1.append(rowsData[6]);
							iscommaReq=true;
						}
						if(isValidField(rowsData[7])){
							rowsData[7]=trimComma(rowsData[7]);
							if(iscommaReq){
								addressPart1.append(", ");
							}
							addressPart2.append(rowsData[7]);
							iscommaReqAdd2=true;
						}
						if(isValidField(rowsData[8])){
							rowsData[8]=trimComma(rowsData[8]);
							if(iscommaReqAdd2){
								addressPart2.append(", ");
							}else{
								addressPart1.append(", ");
							}
							addressPart2.append(rowsData[8]);
							iscommaReqAdd2=true;
						}
						
						// Field 10 follows line two after " - ", and field 11 is prefixed with
						// +(91); no comma is trimmed from either.
						if(isValidField(rowsData[10])){
							addressPart2.append(" - ");
							addressPart2.append(rowsData[10]);
						}
						
						if(isValidField(rowsData[11])){							
							telNumber.append("+(91)");
							telNumber.append(rowsData[11]);
						}
						
						/* CIT address */
						
						StringBuffer addressCIT1= new StringBuffer();
						StringBuffer addressCIT2 = new StringBuffer();
						iscommaReq=false;
                        iscommaReqAdd2=false;
						
						// The CIT address follows the same pattern, with fields 19 to 22 on line
						// one and fields 23 to 25 on line two. Because iscommaReqAdd2 was just
						// reset, a valid field 23 always appends ", " to line one, even when line
						// one is empty.
						if(isValidField(rowsData[19])){
							rowsData[19]=trimComma(rowsData[19]);
							addressCIT1.append(rowsData[19]);
							iscommaReq=true;
						}
						
						if(isValidField(rowsData[20])){
							rowsData[20]=trimComma(rowsData[20]);
							if(iscommaReq){
								addressCIT1.append(", ");
							}
							addressCIT1.append(rowsData[20]);
							iscommaReq=true;
						}
						
						if(isValidField(rowsData[21])){
							rowsData[21]=trimComma(rowsData[21]);
							if(iscommaReq){
								addressCIT1.append(", ");
							}
							addressCIT1.append(rowsData[21]);
							iscommaReq=true;
						}
						
						if(isValidField(rowsData[22])){
							rowsData[22]=trimComma(rowsData[22]);
							if(iscommaReq){
								addressCIT1.append(", ");
							}
							addressCIT1.append(rowsData[22]);
							iscommaReq=true;
						}
						
						if(isValidField(rowsData[23])){
							rowsData[23]=trimComma(rowsData[23]);
							if(iscommaReqAdd2){
								addressCIT2.append(", ");
							}else{
								addressCIT1.append(", ");
							}
							addressCIT2.append(rowsData[23]);
							iscommaReqAdd2=true;
						}
						
						if(isValidField(rowsData[24])){
							rowsData[24]=trimComma(rowsData[24]);
							if(iscommaReqAdd2){
								addressCIT2.append(", ");
							}
							addressCIT2.append(rowsData[24]);
							iscommaReqAdd2=true;
						}
						
						if(isValidField(rowsData[25])){
							rowsData[25]=trimComma(rowsData[25]);
							if(iscommaReqAdd2){
								addressCIT2.append(", ");
							}
							addressCIT2.append(rowsData[25]);
							iscommaReqAdd2=true;
						}
						form16ABean[0] = Form16ABean.fileHeader(form16ABean[0],
								rowsData[3], addressPart1.toString() , addressPart2.toString(),
								rowsData[9], telNumber.toString(), rowsData[12], rowsData[13], rowsData[14],assYearRange.toString(),
								periodicity, rowsData[18], addressCIT1.toString(), addressCIT2.toString(),fromPeriod, toPeriod, rowsData[28]);
						/* End of File Header code */
					} else if (rowsData[0].equalsIgnoreCase("FT")) {
						/* Start of File Footer code */											

						Date lastUpdateDate = new Date();
						// The verification date and the update date are both today's date in
						// dd-MMM-yyyy. Field 2 is passed both as the first verification value and
						// as the full name.
						String verifFullName = rowsData[2];						
						
						SimpleDateFormat finalDate = new SimpleDateFormat(
								"dd-MMM-yyyy");
						
						String formattedUpdateDate = finalDate.format(lastUpdateDate);
						
						if (form16ABean[0] == null) {
							form16ABean[0] = new Form16ABean();
						}
						
						String verificationDate = formattedUpdateDate;
						form16ABean[0] = Form16ABean.verification(form16ABean[0],
								rowsData[2],
								rowsData[3],
								rowsData[4],
								rowsData[5], verificationDate,formattedUpdateDate, verifFullName);
						/* End of File Footer code */
					} else if (rowsData[0].equalsIgnoreCase("SP")) {
						/* Start of Deductee code */

						map.put(rowsData[1], inputLineStr);
						
						boolean isDeducteeDetail = false;
						boolean isTaxDedSummary = false;				

						// The regex matches two literal backslash characters, so one SP line can
						// carry several sub-records. Each sub-record is then split on ^ with fixed
						// field positions.
						String[] splitSummary = inputLineStr.split("\\\\\\\\");

						for (int num = 0; num < splitSummary.length; num++) {
							String[] splittedData = splitSummary[num].split("\\^", -1);

							// Only the first sub-record of each SP line sets the deductee details
							// (PAN, name, address, and totals in figures and words from fields 28
							// and 29). A later SP line therefore overwrites an earlier one's
							// details, while the row lists keep growing.
							if (!isDeducteeDetail) {
								deducteePAN = splittedData[1];
								
								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}
																
								/* total amount deposited in word */
								NumAmtToWordConverter numToWords = new NumAmtToWordConverter();
								String wordsTotalAmtDeposited = numToWords
										.convert(splittedData[28]);
								
								/* Total amount deducted in word */
								String wordsTotalAmtDeducted = numToWords
										.convert(splittedData[29]);															
							
																
								//Deductee address1
								StringBuffer dedAdd1 =new StringBuffer();
								StringBuffer dedAdd2 =new StringBuffer();
								
								// Fields 3 to 5 form line one and fields 6 to 7 form line two,
								// using the header's bridging-comma rule. isDedComma2 is always
								// false at field 6, so a valid field 6 always puts ", " on line
								// one. No commas are trimmed here.
								boolean isDedComma=false;
							
								if(isValidField(splittedData[3])){
									dedAdd1.append(splittedData[3]);
									isDedComma=true;
								}
								
								if(isValidField(splittedData[4])){
									if(isDedComma){
										dedAdd1.append(", ");
									}
									dedAdd1.append(splittedData[4]);
									isDedComma=true;
								}
								
								if(isValidField(splittedData[5])){
									if(isDedComma){
										dedAdd1.append(", ");
									}
									dedAdd1.append(splittedData[5]);
									isDedComma=true;
								}
								boolean isDedComma2=false;
								if(isValidField(splittedData[6])){
									if(isDedComma2){
										dedAdd2.append(", ");
									}else{
										dedAdd1.append(", " );
									}
									dedAdd2.append(splittedData[6]);
									isDedComma2=true;
								}
								if(isValidField(splittedData[7])){
									if(isDedComma2){
										dedAdd2.append(", ");
									}else{
										dedAdd1.append(", " );
									}
									dedAdd2.append(splittedData[7]);
									isDedComma2=true;
								}
								
								form16ABean[0] = Form16ABean
										.deducteeDetails(form16ABean[0],
												splittedData[1], splittedData[2],
												dedAdd1.toString(), dedAdd2.toString(),
												splittedData[28],
												splittedData[29],
												wordsTotalAmtDeposited,
												wordsTotalAmtDeducted,
												splittedData[30]);
								isDeducteeDetail = true;
							}
							
							String paymentDate = null;
							
							// Dates inside SP records arrive as yyyy-MM-dd. A blank or "-" payment date
							// leaves the cell empty.
							if(isValidField(splittedData[10])){
								
								paymentDate = getPatternDate(splittedData[10]);
							}
							

							// Each sub-record adds one payment row: the amount from field 8, which
							// must be numeric because it has no blank default, the nature from
							// field 9, the formatted date or null, and the status from field 11.
							if (paymentSumDataList != null) {

								paymentSumDataList
										.add(new Object[] {
												BigDecimal.valueOf(
														Double.parseDouble(splittedData[8])).setScale(
														bigDecimalScale),
												splittedData[9],
												paymentDate,
												splittedData[11] });

							} else {
								paymentSumDataList = new ArrayList<Object[]>();

								paymentSumDataList
										.add(new Object[] {
												BigDecimal.valueOf(
														Double.parseDouble(splittedData[8])).setScale(
														bigDecimalScale),
												splittedData[9],
												paymentDate,
												splittedData[11] });
								
							}

							// Only the first sub-record of each SP line adds a quarterly tax row.
							// The row is tagged with the quarter from the latest FH line, or an
							// empty string if no FH line has been seen.
							if (!isTaxDedSummary) {

								if (taxDedDataList != null) {

									taxDedDataList
											.add(new Object[] {
													periodicity,
													splittedData[15],
													BigDecimal.valueOf(
															Double.parseDouble(splittedData[12])).setScale(
															bigDecimalScale),
													BigDecimal.valueOf(
															Double.parseDouble(splittedData[13])).setScale(
															bigDecimalScale) });

								} else {

									taxDedDataList = new ArrayList<Object[]>();

									taxDedDataList
											.add(new Object[] {
													periodicity,
													splittedData[15],
													BigDecimal.valueOf(
															Double.parseDouble(splittedData[12])).setScale(
															bigDecimalScale),
													BigDecimal.valueOf(
															Double.parseDouble(splittedData[13])).setScale(
															bigDecimalScale) });
								}

								isTaxDedSummary = true;
							}
							
							// Field 27, compared case-insensitively, picks the deposit table: Y
							// adds a BIN row, N adds a CIN row, and any other value adds neither.
							if (splittedData[27].equalsIgnoreCase("Y")) {
								/* Start of BIN Deduction */

								if (binDedDataList != null) {
									// The BIN deposit date stays empty when field 20 is missing. A
									// blank amount in field 17 is set to 0.00 before parsing.
									String taxDepDate = "";

									if (isValidField(splittedData[20])) {
										taxDepDate = getPatternDate(splittedData[20]);
									}

									/* Amount if not present */

									if (splittedData[17].equalsIgnoreCase("") || splittedData[17] == null) {

										splittedData[17] = "0.00";

									}
									
									binDedDataList
											.add(new Object[] {
													BigDecimal.valueOf(
															Double.parseDouble(splittedData[17])).setScale(
															bigDecimalScale),
													splittedData[18],
													splittedData[19],													
													taxDepDate,
													splittedData[21] });

								} else {
									binDedDataList = new ArrayList<Object[]>();

									String taxDepDate = "";

									if (isValidField(splittedData[20])) {
										taxDepDate = getPatternDate(splittedData[20]);
									}

									/* Amount if not present */

									if (splittedData[17].equalsIgnoreCase("") || splittedData[17] == null) {

										splittedData[17] = "0.00";

									}

									binDedDataList
											.add(new Object[] {
													
													BigDecimal.valueOf(
															Double.parseDouble(splittedData[17])).setScale(
															bigDecimalScale),
													splittedData[18],
													splittedData[19],													
													taxDepDate,
													splittedData[21] });
								}
							} else if (splittedData[27].equalsIgnoreCase("N")) {

								/* Start of CIN Deduction */

								if (cinDedDataList != null) {
									String taxDepDate = "";

									// A missing CIN deposit date shows as "-", whereas in the BIN
									// table it stays empty.
									if (isValidField(splittedData[25])) {
										taxDepDate = getPatternDate(splittedData[25]);
									} else {
										taxDepDate = "-";
									}

									/* Amount if not present */

									if (splittedData[22].equalsIgnoreCase("") || splittedData[22] == null) {
		
										splittedData[22] = "0.00";
		
									}
									
									// A zero amount such as "0" or "0.00" replaces fields 23 and
									// 24 with "-" in the row.
									if (Float.parseFloat(splittedData[22]) == 0.0) {

										splittedData[23]="-";
										splittedData[24]="-";									
									}

									cinDedDataList
										.add(new Object[] {
												BigDecimal.valueOf(
														Double.parseDouble(splittedData[22])).setScale(
														bigDecimalScale),
												splittedData[23],
												taxDepDate,
												splittedData[24],
												splittedData[26] });

								} else {

									cinDedDataList = new ArrayList<Object[]>();

									String taxDepDate = "";

									if (isValidField(splittedData[25])) {
										taxDepDate = getPatternDate(splittedData[25]);
									} else {
										taxDepDate = "-";
									}

									/* Amount if not present */

									if (splittedData[22].equalsIgnoreCase("") || splittedData[22] == null) {
		
										splittedData[22] = "0.00";
		
									}
									
									if (Float.parseFloat(splittedData[22]) == 0.0) {

										splittedData[23]="-";
										splittedData[24]="-";
										
									}

									cinDedDataList
											.add(new Object[] {
													BigDecimal.valueOf(
															Double.parseDouble(splittedData[22])).setScale(
															bigDecimalScale),
													splittedData[23],
													taxDepDate,
													splittedData[24],
													splittedData[26] });
								}

							}

							/* Sort Payment Summary date field */
							
							Collections.sort(paymentSumDataList,
									new DateFieldComparator());
							
							/* Sort BIN Deduction date field */
							if (binDedDataList != null) {
							Collections.sort(binDedDataList,
									new BINDateComparator());
							}
							
							/* Sort CIN Deduction date field */
							if (cinDedDataList != null) {
							Collections.sort(cinDedDataList,
									new DateFieldComparator());
							}
							
							// The sorting above and the table building below run after every
							// sub-record, so the bean always holds tables of all rows read so far,
							// and the last pass leaves the final tables. The payment list is never
							// null here because a row was just added.
							Object[][] paymentSumDedData = new Object[paymentSumDataList
									.size()][];

							for (int p = 0; p < paymentSumDataList.size(); p++) {
								paymentSumDedData[p] = paymentSumDataList.get(p);
							}

							paymentSumTableModel = new DefaultTableModel(
									paymentSumDedData, paymentSummColumnNames);

							if (form16ABean[0] == null) {
								form16ABean[0] = new Form16ABean();
							}

							form16ABean[0] = Form16ABean.paymentSummary(
									form16ABean[0], paymentSumTableModel);

							if (taxDedDataList != null) {
								Object[][] taxDedData = new Object[taxDedDataList
										.size()][];

								for (int l = 0; l < taxDedDataList.size(); l++) {
									// populate each row in the 2D array
									taxDedData[l] = taxDedDataList.get(l);
								}

								taxDedTableModel = new DefaultTableModel(
										taxDedData, taxDedColumnNames);

								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}

								form16ABean[0] = Form16ABean.deductedTax(
										form16ABean[0], taxDedTableModel);
							}
							if (binDedDataList != null) {

								Object[][] binDedData = new Object[binDedDataList
										.size()][];

								for (int j = 0; j < binDedDataList.size(); j++) {
									// populate each row in the 2D array
									binDedData[j] = binDedDataList.get(j);
								}
								binDedTableModel = new DefaultTableModel(
										binDedData, binDedColumnNames);

								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}

								form16ABean[0] = Form16ABean.deductedTax_BIN(
										form16ABean[0], binDedTableModel);
							}
							if (cinDedDataList != null) {
								Object[][] cinDedData = new Object[cinDedDataList
										.size()][];

								for (int k = 0; k < cinDedDataList.size(); k++) {
									// populate each row in the 2D array
									cinDedData[k] = cinDedDataList.get(k);
								}

								cinDedTableModel = new DefaultTableModel(
										cinDedData,
										cinDedColumnNames);

								if (form16ABean[0] == null) {
									form16ABean[0] = new Form16ABean();
								}

								form16ABean[0] = Form16ABean.deductedTax_CIN(
										form16ABean[0], cinDedTableModel);
							}

						}
					}
				}
				
				
				
			}
			

			// Input with no FH, FT or SP line returns an array whose only element is null.
			return form16ABean;
		} catch (ParseException pe) {
			// Only date ParseException is wrapped; runtime failures from bad numbers or short
			// lines propagate unchanged.
			throw new PDFCreationException(
					"Error while converting date into other format");
		}
	}

	/**
	 * Turns yyyy-MM-dd into dd-MMM-yyyy, e.g. 2015-04-07 becomes 07-Apr-2015; the month is
	 * decremented because Calendar months start at 0. The calendar is lenient, so 2015-13-01 rolls
	 * over to 01-Jan-2016. Input with fewer than three dash-separated parts throws
	 * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
	 */
	private static String getPatternDate(String orginalFormatDate) {

		String[] splitDate = orginalFormatDate.split("-");

		int days = Integer.parseInt(splitDate[2]);
		int month = Integer.parseInt(splitDate[1]) - 1;
		int year = Integer.parseInt(splitDate[0]);

		GregorianCalendar dateConverted = new GregorianCalendar(year, month,
				days);

		SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
		fmt.setCalendar(dateConverted);

		return fmt.format(dateConverted.getTime());
	}
	/**
	 * A field counts as present unless it is null, blank, or a lone "-" after trimming; " - " is
	 * treated as missing.
	 */
	private static boolean isValidField(String field){
		return (field!=null) && (!field.trim().isEmpty()) && (!field.trim().equals("-"));
	}
	/**
	 * Removes at most one trailing comma, so "Road,," becomes "Road,". Spaces are not trimmed
	 * first, so "Road, " is returned unchanged.
	 */
	private static String trimComma(String field){
		String trimmedField=null;
		if(field.endsWith(",")){
			trimmedField=field.substring(0, field.length()-1);
		}
		
		if(trimmedField!=null){
			return trimmedField;
		}
		return field;
	}

}
