package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Sign-up against the messaging server's stand-in, which issues a PIN for the number. */
public class ApiClientTest
{
	@Test
	public void signUpWithTheIssuedPinGivesTheAccount() throws Exception
	{
		Phone phone = new Phone();
		String msisdn = (String) phone.call("unnamed.ApiClient", "validatePhone", "9811100001");
		String pin = Phone.server().pinFor(msisdn);

		assertEquals(msisdn, phone.call("unnamed.ApiClient", "signUp", msisdn, pin));
		Object user = phone.call("unnamed.AppConfig", "getCurrentUser");
		assertEquals(msisdn, phone.call(user, "getMsisdn"));
		assertNotNull(phone.call(user, "getToken"));
	}

	@Test
	public void signUpWithAWrongPinIsRefused() throws Exception
	{
		Phone phone = new Phone();
		String msisdn = (String) phone.call("unnamed.ApiClient", "validatePhone", "9811100002");
		String wrong = "1111".equals(Phone.server().pinFor(msisdn)) ? "2222" : "1111";

		assertNull(phone.call("unnamed.ApiClient", "signUp", msisdn, wrong));
		assertNull(phone.call("unnamed.AppConfig", "getCurrentUser"));
	}
}
