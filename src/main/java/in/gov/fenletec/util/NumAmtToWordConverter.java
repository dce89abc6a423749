package in.gov.fenletec.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount in words in the Indian system, as the certificates print it: "1500.50" gives
 * "Rupees One Thousand Five Hundred and Fifty Paise Only". Paise are named only when not zero.
 */
public class NumAmtToWordConverter {
	private static final String[] UNITS = { "", "One", "Two", "Three", "Four", "Five", "Six",
			"Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
			"Sixteen", "Seventeen", "Eighteen", "Nineteen" };
	private static final String[] TENS = { "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
			"Seventy", "Eighty", "Ninety" };
	private static final long[] PLACES = { 10000000L, 100000L, 1000L, 100L };
	private static final String[] PLACE_NAMES = { "Crore", "Lakh", "Thousand", "Hundred" };

	public String convert(String amount) {
		BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
		long rupees = value.longValue();
		long paise = value.remainder(BigDecimal.ONE).movePointRight(2).longValue();
		StringBuilder words = new StringBuilder("Rupees ");
		words.append(rupees == 0 ? "Zero" : inWords(rupees));
		if (paise != 0) {
			words.append(" and ").append(inWords(paise)).append(" Paise");
		}
		return words.append(" Only").toString();
	}

	// Crore, lakh, thousand and hundred from the largest down; what is left below 100 is named
	// from the two tables. A count of crores above 99 is itself written in lakh and thousand.
	private static String inWords(long number) {
		for (int i = 0; i < PLACES.length; i++) {
			if (number >= PLACES[i]) {
				String rest = inWords(number % PLACES[i]);
				return inWords(number / PLACES[i]) + " " + PLACE_NAMES[i]
						+ (rest.isEmpty() ? "" : " " + rest);
			}
		}
		if (number < 20) {
			return UNITS[(int) number];
		}
		return TENS[(int) number / 10] + (number % 10 == 0 ? "" : " " + UNITS[(int) number % 10]);
	}
}
