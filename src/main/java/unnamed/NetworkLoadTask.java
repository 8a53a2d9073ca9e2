package unnamed;

import java.io.IOException;

/**
 * Runs the PIN sign-up off the UI thread.
 */
class NetworkLoadTask implements Runnable
{
    private final LoginForm owner;

    NetworkLoadTask (LoginForm lf)
    {
        owner = lf;
    }

    public void run ()
    {
        try
        {
            // read the entered pin
            String pin = PinVerificationScreen.getPinField (LoginForm.getPinScreen (owner)).getText ();

            // send to chat api
            String autoken = ApiClient.signUp (AppConfig.getPhoneNumber (), pin);

            // reset pin box
            PinVerificationScreen.getPinField (LoginForm.getPinScreen (owner)).setText ("");

            // A null number means the PIN was rejected. The field was already cleared, but an
            // exception skips the clearing.
            if (autoken != null)
            {
                AppConfig.setPhoneNumber (autoken);

                ScreenManager.getScreen (3).show ();
            }
            else
            {
                // pin was rejected
                ((PinVerificationScreen) ScreenManager.getScreen (2)).showInvalidPin ();

                ScreenManager.getScreen (2).show ();
            }
        }
        catch (Exception ex)
        {
            // Only network-type failures set the message; other exceptions show the error screen
            // with its current text.
            if (ex instanceof IOException || ex instanceof NetworkException)
            {
                ((ErrorScreen) ScreenManager.getScreen (-1)).setErrorMessage ("No network");
            }

            ScreenManager.getScreen (-1).show ();
        }
    }

}
