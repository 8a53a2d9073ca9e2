/*
 * Runs the name-save step: sends the trimmed text of the name screen's field through
 * ApiClient.updateName, then either starts a StartupTask or shows the screen from
 * ScreenManager.getScreen(-1). On an exception it sets a "No network" message only for IO or
 * network failures, then re-shows the current sign-in screen.
 */
package unnamed;

import java.io.IOException;

class ConnectTask implements Runnable {

        private final SignInScreen screen;

        ConnectTask(SignInScreen signinscreen)
        {
            screen = signinscreen;
        }

        public void run()
        {
            try
            {
                if (ApiClient.updateName(NameScreen.getNameField(SignInScreen.getNameScreen(screen)).getText().trim()))
                {
                    (new StartupTask(this)).onStart();
                }
                else
                {
                    ScreenManager.getScreen(-1).show();
                }
                // The saving flag is cleared here on success and in the catch block on failure.
                NameScreen.setSaving(SignInScreen.getNameScreen(screen), false);
            }
            catch(Exception exception)
            {
                // Other exception types show no message but still clear the saving flag and
                // re-show the current screen.
                if(exception instanceof IOException || exception instanceof NetworkException)
                {
                    SignInScreen.getAlert().setErrorMessage("No network");
                }
                NameScreen.setSaving(SignInScreen.getNameScreen(screen), false);
                SignInScreen.getCurrentScreen().show();
            }
        }
    }
