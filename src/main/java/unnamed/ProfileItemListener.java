/*
 * Forwards every item action to the owner's refreshField; the form and key code are ignored.
 */
package unnamed;

class ProfileItemListener implements ItemActionListener {

    private final ProfileEditScreen owner;

    ProfileItemListener(ProfileEditScreen owner) {
        this.owner = owner;
    }

    public void onItemAction(Form2 form, Displayable2 item, int keyCode) {
        owner.refreshField(item);
    }
}
