package in.gov.fenletec;

import java.util.Arrays;

/**
 * Data-file records as PDFSigner.createPDFs hands them on: the FH and FT rows joined by a newline,
 * and the SP rows of one PAN joined by two backslashes.
 */
public final class Records {
	public static final String PAN = "ABCDE1234F";

	private Records() {
	}

	/** FH fields 0 to 28 of a deductor in Bangalore, assessment year 2013, quarter code 6. */
	public static String[] fileHeader(String formType) {
		return new String[] { "FH", "1", formType, "ACME Traders", "12 MG Road,", "Shivaji Nagar",
				"Bangalore", "Bangalore Urban", "Karnataka South", "KARNATAKA", "560001",
				"08012345678", "tds@acme.in", "BLRA12345B", "AAACA1234A", "2013", "6", "",
				"CIT (TDS) Bangalore", "Room 1", "HMT Bhavan", "Bellary Road", "Ganganagar",
				"Bangalore", "Karnataka", "560032", "20130401", "20140331", "R-77" };
	}

	public static String footer(String[] fileHeader) {
		return join(fileHeader) + "\n" + "FT^V1.2^Ravi Kumar^Mohan Kumar^Manager^Bangalore";
	}

	/** SP fields 0 to 31 of one deductee row; "Y" in field 27 makes it a BIN row, "N" a CIN row. */
	public static String[] deductee(String binOrCin) {
		String[] f = new String[32];
		Arrays.fill(f, "");
		f[0] = "SP";
		f[1] = PAN;
		f[2] = "Suresh Rao";
		f[3] = "Flat 4";
		f[4] = "Lane 2";
		f[5] = "Jayanagar";
		f[6] = "Bangalore";
		f[7] = "Karnataka";
		f[8] = "15000";
		f[9] = "194C";
		f[10] = "2013-06-15";
		f[11] = "F";
		f[12] = "1500";
		f[13] = "1500";
		f[15] = "QQ123";
		f[17] = "1500";
		f[18] = "7654321";
		f[19] = "00042";
		f[20] = "2013-07-07";
		f[21] = "F";
		f[22] = "1500.50";
		f[23] = "0510001";
		f[24] = "00123";
		f[25] = "2013-07-05";
		f[26] = "F";
		f[27] = binOrCin;
		f[28] = "3000.50";
		f[29] = "3000.50";
		f[30] = "CERT001";
		f[31] = "6";
		return f;
	}

	public static String body(String[]... rows) {
		StringBuilder body = new StringBuilder();
		for (String[] row : rows) {
			body.append(body.length() == 0 ? "" : "\\\\").append(join(row));
		}
		return body.toString();
	}

	public static String join(String[] fields) {
		StringBuilder joined = new StringBuilder(fields[0]);
		for (int i = 1; i < fields.length; i++) {
			joined.append('^').append(fields[i]);
		}
		return joined.toString();
	}
}
