/*
 * Checks the number screen's rule in two steps. normalizeNumber gives the verdict and keeps the
 * international form, and takeCountryPrefix hands that form out. The trailing asserts show that a
 * read, or a refusal, leaves nothing for the next read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The number screen's rule: what the user types becomes the number in international form, or is
 * refused before anything is sent.
 */
public class PhoneNumbersTest {

	/**
	 * The order matters: normalizeNumber must succeed first, or takeCountryPrefix has no result to
	 * return.
	 */
	private static String normalized(String typed) {
		assertTrue(typed, PhoneNumbers.normalizeNumber(typed));
		return PhoneNumbers.takeCountryPrefix();
	}

	@Test
	public void prefixesGiveTheInternationalForm() {
		// Ten digits get +91 in front, a single leading 0 is replaced by +91, a leading + is kept,
		// and a leading 00 becomes +.
		assertEquals("+919876543210", normalized("9876543210"));
		assertEquals("+919876543210", normalized("09876543210"));
		assertEquals("+14155550123", normalized("+14155550123"));
		assertEquals("+4420794600", normalized("004420794600"));
		assertEquals("", PhoneNumbers.takeCountryPrefix());
	}

	@Test
	public void shortZeroCodeAndNonDigitNumbersAreRefused() {
		// The cases refused are seven digits (too short), a country code starting with 0 after +
		// or after 00, and a hyphen among the digits.
		assertFalse(PhoneNumbers.normalizeNumber("9876543"));
		assertFalse(PhoneNumbers.normalizeNumber("+0123456789"));
		assertFalse(PhoneNumbers.normalizeNumber("0001234567890"));
		assertFalse(PhoneNumbers.normalizeNumber("98765-43210"));
		assertEquals("", PhoneNumbers.takeCountryPrefix());
	}
}
