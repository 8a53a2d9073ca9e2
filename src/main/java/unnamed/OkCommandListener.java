/*
 * Shows the owning ProfileEditScreen again when a command labelled exactly "OK" arrives, and
 * ignores other commands.
 */
package unnamed;

class OkCommandListener implements CommandListener3
{
    private final ProfileEditScreen owner;

    OkCommandListener (ProfileEditScreen oscreen)
    {
        owner = oscreen;
    }

    public void onCommand (AppCommand command, SizeChangeListener listener)
    {
        if (command.getLabel ().equals ("OK"))
        {
            owner.show ();
        }
    }

}
