/*
 * Drives sign-up through AppDriver from a fresh start, checking which screen each step reaches and
 * what AppConfig keeps. PINs are always read from the server for the number, so no test depends on
 * a fixed PIN. Each test uses a different number so the server's accounts cannot clash. The error
 * test stops the server to make a step fail and starts it again in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The sign-up jobs, each from the program's start: welcome and terms, phone number, PIN (typed or
 * by a call), wrong number, name, exit, and the error screen's retry.
 */
public class SignUpJobsTest {

	/** Starts as a new user and enters the number: the PIN screen shows. */
	private static void toPinScreen(String number) throws Exception {
		// startNew shows the welcome screen, and nextCommand moves on to number entry.
		AppDriver.startNew();
		AppDriver.command(MenuCommands.nextCommand);
		AppDriver.waitFor(PhoneNumberScreen.class);
		AppDriver.type(number);
		// The number screen's Next is found by its label, while enterPin uses the nextCommand
		// object.
		AppDriver.command("Next");
		AppDriver.waitFor(PinVerificationScreen.class);
	}

	private static void enterPin(String pin) throws Exception {
		AppDriver.type(pin);
		AppDriver.command(MenuCommands.nextCommand);
	}

	@Test
	public void welcomeShowsTheTermsAfterAWarningAndClosesOnYes() throws Exception {
		HomeForm home = AppDriver.startNew();
		AppDriver.select("Terms & Privacy");
		// The terms row first warns that the app may close. OK returns to the same welcome screen
		// and opens the terms URL.
		AppDriver.await(() -> AppDriver.find("May close Hike application") != null);
		AppDriver.command("OK");
		assertSame(home, AppDriver.waitFor(HomeForm.class));
		AppDriver.awaitOpened(TermsLinkHandler.TERMS_URL);

		// On the welcome screen, blankSecondaryCommand asks whether to close, and Yes stops the
		// app.
		AppDriver.command(MenuCommands.blankSecondaryCommand);
		assertNotNull(AppDriver.find("Close application?"));
		AppDriver.command("Yes");
		assertFalse(AppConfig.isRunning());
	}

	@Test
	public void phoneNumberLeadsToThePinScreen() throws Exception {
		toPinScreen("9876543210");
		// Ten digits are stored as +91 followed by the number.
		assertEquals("+919876543210", AppConfig.getPhoneNumber());
	}

	@Test
	public void aWrongPinIsRefusedAndTheRightOneAsksForTheName() throws Exception {
		toPinScreen("9876543211");
		// The wrong PIN is chosen so it can never equal the issued one: 1111 when the issued PIN
		// is 0000, otherwise 0000.
		enterPin("0000".equals(AppDriver.server().pinFor("+919876543211")) ? "1111" : "0000");
		AppDriver.await(() -> AppDriver.find("Invalid PIN") != null);
		enterPin(AppDriver.server().pinFor("+919876543211"));
		AppDriver.waitFor(NameScreen.class);
		// The account's number is set once the right PIN is accepted.
		assertEquals("+919876543211", AppConfig.getAccount().getMsisdn());
	}

	@Test
	public void thePinComesByACall() throws Exception {
		toPinScreen("9876543212");
		// The call-back option keeps the PIN screen, and the PIN to enter is still the one the
		// server holds for the number.
		AppDriver.select("Call me back with PIN");
		AppDriver.waitFor(PinVerificationScreen.class);
		enterPin(AppDriver.server().pinFor("+919876543212"));
		AppDriver.waitFor(NameScreen.class);
	}

	@Test
	public void aWrongNumberIsEnteredAgain() throws Exception {
		toPinScreen("9876543213");
		// This returns to number entry, and the new number replaces the stored one.
		AppDriver.select("Entered a wrong number?");
		AppDriver.waitFor(PhoneNumberScreen.class);
		AppDriver.type("9876543214");
		AppDriver.command("Next");
		AppDriver.waitFor(PinVerificationScreen.class);
		assertEquals("+919876543214", AppConfig.getPhoneNumber());
	}

	@Test
	public void theNameOpensTheChatList() throws Exception {
		toPinScreen("9876543215");
		enterPin(AppDriver.server().pinFor("+919876543215"));
		AppDriver.waitFor(NameScreen.class);
		AppDriver.type("Asha");
		AppDriver.command(MenuCommands.nextCommand);
		AppDriver.waitFor(HomeScreen.class);
		assertEquals("Asha", AppConfig.getAccount().getName());
		// After the name, the app connects; the connection comes up asynchronously, so it is
		// awaited.
		AppDriver.await(() -> ConnectionManager2.getInstance().getConnected());
	}

	@Test
	public void theChatListClosesOnYes() throws Exception {
		AppDriver.startSignedUp("9876543216");
		// No must keep the chat list; only Yes closes the app.
		AppDriver.command(MenuCommands.blankSecondaryCommand);
		AppDriver.command("No");
		AppDriver.waitFor(HomeScreen.class);
		AppDriver.command(MenuCommands.blankSecondaryCommand);
		AppDriver.command("Yes");
		assertFalse(AppConfig.isRunning());
	}

	@Test
	public void theErrorScreenGoesBackAndRetriesTheFailedTask() throws Exception {
		toPinScreen("9876543217");
		enterPin(AppDriver.server().pinFor("+919876543217"));
		AppDriver.waitFor(NameScreen.class);
		AppDriver.type("Ravi");
		// The server stops after the PIN step, so saving the name is the task that fails.
		AppDriver.server().stop();
		try {
			AppDriver.command(MenuCommands.nextCommand);
			AppDriver.waitFor(ErrorScreen.class);
			assertNotNull(AppDriver.find("Oops, something went wrong"));
			// blankCommand goes back to the name screen with the name kept, and Next fails again
			// while the server is down.
			AppDriver.command(MenuCommands.blankCommand);
			AppDriver.waitFor(NameScreen.class);
			AppDriver.command(MenuCommands.nextCommand);
			AppDriver.waitFor(ErrorScreen.class);
		} finally {
			// Restarting in finally gives later tests a server even if an assert above fails.
			AppDriver.server().start();
		}
		// Retry reruns the failed task, which now succeeds and keeps the name typed before the
		// failure.
		AppDriver.command(MenuCommands.retryCommand);
		AppDriver.waitFor(HomeScreen.class);
		assertEquals("Ravi", AppConfig.getAccount().getName());
	}
}
