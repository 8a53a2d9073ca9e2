/*
 * When started, this task compares the edited name, email and gender (index 0 taken as male) with
 * the stored profile and stops if nothing differs. A blank name or a non-blank invalid email is
 * reported through submitRequestFor. Otherwise it shows screen 10 with an updating status and
 * starts an EmailValidationTask thread; getOwner lets that task reach the screen.
 */
package unnamed;

class ProfileSaveTask extends ManagedListener
{
    private final ProfileEditScreen owner;

    ProfileSaveTask (ProfileEditScreen pscreen)
    {
        owner = pscreen;
    }

    public void onStart ()
    {
        boolean ismale = ProfileEditScreen.getGenderChoice (owner).getSelectedIndex () == 0 ? true : false;

        // nothing changed
        if (ProfileEditScreen.getNameField (owner).getText ().trim ().equals (AppConfig.getProfile ().getName ()) && ProfileEditScreen.getEmailField (owner).getText ().trim ().equals (AppConfig.getProfile ().getEmail ()) && AppConfig.getProfile ().getGender ().equals (ismale ? "m" : "f"))
            return;

        // validate values before submit
        if (ProfileEditScreen.getNameField (owner).getText ().trim ().equals (""))
        {
            ProfileEditScreen.submitRequestFor (owner, "Please enter a valid name");
        }
        else
        {
            // validating email
            final String email = ProfileEditScreen.getEmailField (owner).getText ();

            // Blankness is tested on the trimmed email, but the untrimmed text is what gets
            // validated and passed on; an empty email skips validation.
            if (email != null && !email.trim ().equals ("") && !ProfileEditScreen.isValidEmail (email)) ProfileEditScreen.submitRequestFor (owner, "Invalid email address!");
            else
            {
                ((HeaderScreen) (ScreenManager.getScreen (10))).setStatus ("Updating profile...");
                ScreenManager.getScreen (10).show ();

                (new Thread (new EmailValidationTask (this, email, ismale))).start ();
            }
        }
    }

    static ProfileEditScreen getOwner (ProfileSaveTask owner)
    {
        return owner.owner;
    }
}
