/*
 * Checks NumAmtToWordConverter.convert on the Indian grouping, including a count of one hundred
 * crores that is itself written in words. It also checks paise, which appear only when not zero,
 * and Zero rupees for amounts below one.
 */
package in.gov.fenletec.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumAmtToWordConverterTest {
	private final NumAmtToWordConverter converter = new NumAmtToWordConverter();

	@Test
	public void amountsAreWrittenInCroreLakhThousandAndHundred() {
		assertEquals("Rupees Fifteen Thousand Only", converter.convert("15000"));
		assertEquals("Rupees One Crore Twenty Three Lakh Forty Five Thousand Six Hundred Seventy"
				+ " Eight Only", converter.convert("12345678"));
		assertEquals("Rupees One Hundred Crore Only", converter.convert("1000000000"));
		// 1100090 is 11 lakh with 90 left over, so no thousand or hundred appears.
		assertEquals("Rupees Eleven Lakh Ninety Only", converter.convert("1100090.00"));
	}

	@Test
	public void paiseAreNamedOnlyWhenNotZero() {
		assertEquals("Rupees One Thousand Five Hundred and Fifty Paise Only",
				converter.convert("1500.50"));
		assertEquals("Rupees Zero and Five Paise Only", converter.convert("0.05"));
		assertEquals("Rupees Zero Only", converter.convert("0.00"));
	}
}
