/*
 * Profile editing screen whose items are built in onEnter and released in onLeave. It shows rows
 * for name, phone, email, gender and an Edit Picture row, keeps a Clear command on the name and
 * email fields only while there is a character before the caret, and hands saving to
 * ProfileSaveTask. The picture row starts a picture lookup and resizes the chosen image to 200 by
 * 200; onResult, given result code 1 and a file name, reads that file and passes its bytes to
 * DataSendTask, and failures show screen 9.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class ProfileEditScreen extends NavigableScreen implements StatusCallback, CommandListener2,
        ResponseListener, CommandListener3 {

    /**
     * These references are set in onEnter and set to null in onLeave.
     */
    private InputField nameField;
    private InputField emailField;
    private ChoiceGroup genderChoice;
    /**
     * Set only for the duration of a synchronous save call.
     */
    private boolean updating = false;

    public ProfileEditScreen() {
        this(null);
    }

    public ProfileEditScreen(Style style) {
        super(null, style);
    }

    /**
     * Run from onEnter each time the screen is entered.
     */
    private void registerCommands() {
        addCommand(MenuCommands.blankCommand);
        addCommand(MenuCommands.saveAltCommand);
    }

    public void onCommand(AppCommand cmd, SizeChangeListener display) {
        if (cmd == MenuCommands.blankCommand) {
            // Any failure while showing screen 6 is ignored.
            try {
                ScreenManager.getScreen(6).show();
            } catch (Throwable t) {
            }
        } else if (cmd == MenuCommands.saveAltCommand) {
            // ProfileSaveTask.onStart runs on this thread and the flag is cleared right after, so
            // it only blocks a save command arriving while that call is still running.
            if (!updating) {
                updating = true;
                new ProfileSaveTask(this).onStart();
                updating = false;
            }
        } else if (cmd == MenuCommands.clearCommand) {
            // Clear acts on whichever of the two text fields holds focus; other items are ignored.
            Displayable2 focusedItem = getFocusOwner();
            if (focusedItem == nameField) {
                removeCharAt(nameField);
                updateCommand(nameField);
            } else if (focusedItem == emailField) {
                removeCharAt(emailField);
                updateCommand(emailField);
            }
        }
    }

    /**
     * Deletes the character just before the caret: "abc" with caret 2 becomes "ac" with caret 1.
     * At caret 0 nothing happens.
     */
    protected void removeCharAt(InputField inputField) {
        int caret = inputField.getCaretPosition();
        if (caret <= 0) {
            return;
        }
        String input = inputField.getText();
        if (input != null && input.length() > 0) {
            String after = input.substring(caret, input.length());
            String before = input.substring(0, caret - 1);
            inputField.setText(new StringBuffer().append(before).append(after).toString());
            inputField.setCaretPosition(caret - 1);
        }
    }

    private void submitRequest(String message) {
        // The alert is shown with the current screen as its owner, and its OK command is handled
        // by an OkCommandListener for this screen.
        Alert2 t = new Alert2("zunder", message, null, ConnectionState.CONNECTING);
        t.addCommand(new AppCommand("OK", 4, 1));
        t.setListener(new OkCommandListener(this));
        DisplayCanvas.getInstance(Hike.sMidlet).showScreenWithOwner(t,
                DisplayCanvas.getInstance(Hike.sMidlet).getCurrentScreen());
    }

    /**
     * Rules after trimming: one '@' with text on both sides, no two dots in a row, no dot at the
     * start, just before the '@' or right after it, and at least two characters after the last
     * dot.
     */
    public static boolean isValidEmail(String email) {
        boolean valid = true;
        email = email.trim();
        String result = new StringBuffer(email).reverse().toString();
        if (email == null || email.length() == 0 || email.indexOf("@") == -1) {
            valid = false;
        } else {
            int length = email.length();
            int atIndex = email.indexOf("@");
            int dotFromEnd = result.indexOf(".");
            String szEmailIDPart = email.substring(0, atIndex);
            String szDomainPart = email.substring(atIndex + 1, length);
            valid = !(szEmailIDPart.length() == 0 || szDomainPart.length() == 0);
            if (valid) {
                for (int i = 0; email.length() - 1 > i; i++) {
                    char alfa1 = email.charAt(i);
                    char alfa2 = email.charAt(i + 1);
                    // 46 is the character code of '.'.
                    if (alfa1 == 46 && alfa2 == 46) {
                        valid = false;
                        break;
                    }
                }
                if (email.charAt(atIndex - 1) == 46 || email.charAt(0) == 46 || email.charAt(atIndex + 1) == 46
                        || szDomainPart.indexOf("@") != -1 || dotFromEnd < 2) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * The Edit Picture row built in onEnter has this screen as listener; the command argument is
     * not looked at here.
     */
    public void handleCommand(AppCommand cmd, Displayable2 item) {
        NumberLookup n = new NumberLookup();
        String src = "file:///";
        String error = System.getProperty("fileconn.dir.photos");
        if (error != null) {
            error = error.substring(error.indexOf("file:///") + "file:///".length(), error.length());
        }
        try {
            src = n.lookup("Internal", "Picture", false, error);
            if (src != null) {
                ((HeaderScreen) ScreenManager.getScreen(10)).setStatus("Updating profile...");
                ScreenManager.getScreen(10).show();
                new ImageProcessorImpl(this).optimizeByDimensions(src, 200, 200);
            }
        } catch (Throwable t) {
            ScreenManager.getScreen(9).show();
        } finally {
            n.closeSession();
        }
    }

    public void onResult(int resultCode, String name) {
        if (resultCode == 1) {
            try {
                FileConnection fc = (FileConnection) Connector.open(new StringBuffer().append("file:///").append(name).toString(), Connector.READ);
                if (!fc.exists()) {
                    ScreenManager.getScreen(9).show();
                } else {
                    // The buffer is sized from the file length, cast to int, and filled by one
                    // read call before the bytes go to DataSendTask.
                    int size = (int) fc.fileSize();
                    InputStream is = fc.openInputStream();
                    byte data[] = new byte[size];
                    is.read(data, 0, size);
                    is.close();
                    fc.close();
                    is = null;
                    byte[] imageData = data;
                    data = null;
                    new DataSendTask(this, imageData).onStart();
                }
            } catch (Throwable t) {
                ScreenManager.getScreen(9).show();
            }
        } else {
            ScreenManager.getScreen(9).show();
        }
    }

    /**
     * Releases the screen's items and clears the field references, so handlers must not use them
     * until the next onEnter.
     */
    public void onLeave() {
        releaseResources();
        genderChoice = null;
        nameField = null;
        emailField = null;
    }

    public void onEnter() {
        registerCommands();
        setTitle("Edit Profile");
        updating = false;

        Form2 form = new Form2(UiTheme.profileRowStyle);
        form.appendItem(new TextItem(null, "Name:", UiTheme.profileLabelStyle));
        // The name allows 20 characters and gets this screen as change listener, so onResponse
        // keeps Clear in sync.
        nameField = new InputField(null, AppConfig.getProfile().getName(), 20, 0, UiTheme.profileInputStyle);
        nameField.setMultiline(true);
        nameField.setChangeListener(this);
        updateCommand(nameField);
        nameField.applyHintStyle(UiTheme.hintTextStyle);

        form.appendItem(nameField);
        // Item actions on the name row go to ProfileItemListener, which calls refreshField.
        form.setItemActionListener(new ProfileItemListener(this));
        addItemAt(-1, form);

        form = new Form2(UiTheme.profileRowStyle);
        form.appendItem(new TextItem(null, "Phone:", UiTheme.profileLabelStyle));
        // The phone field gets no change listener and takes no part in the Clear handling.
        InputField phoneField = new InputField(null, AppConfig.getProfile().getMsisdn(), 999, 131072,
                UiTheme.profileInputStyle);
        phoneField.setAppearance(0);
        form.appendItem(phoneField);
        addItemAt(-1, form);

        form = new Form2(UiTheme.profileRowStyle);
        form.appendItem(new TextItem(null, "Email:", UiTheme.profileLabelStyle));
        emailField = new InputField(null, AppConfig.getProfile().getEmail(), 50, 0, UiTheme.profileInputStyle);
        emailField.applyHintStyle(UiTheme.hintTextStyle);
        FormUtils.setFieldText(emailField, "please enter email");
        emailField.setText(AppConfig.getProfile().getEmail());
        emailField.setChangeListener(this);
        form.appendItem(emailField);
        addItemAt(-1, form);

        form = new Form2(UiTheme.profileRowStyle);
        form.appendItem(new TextItem(null, "Gender:", UiTheme.profileLabelStyle));
        genderChoice = new ChoiceGroup(null, 1, UiTheme.genderChoiceStyle);
        genderChoice.appendItem("M", null, UiTheme.choiceOptionStyle);
        genderChoice.appendItem("F", null, UiTheme.choiceOptionStyle);
        // The blank third choice is selected first; a stored gender of exactly "m" or "f" then
        // selects M or F instead.
        ChoiceItem dummy = new ChoiceItem("", null, 1);
        dummy.setAppearance(0);
        genderChoice.appendItem(dummy);
        genderChoice.setSelected(2, true);
        if (AppConfig.getProfile().getGender().equals("m")) {
            genderChoice.setSelected(0, true);
        } else if (AppConfig.getProfile().getGender().equals("f")) {
            genderChoice.setSelected(1, true);
        }
        form.appendItem(genderChoice);
        addItemAt(-1, form);

        form = new Form2(UiTheme.pictureRowStyle);
        TextItem editPictureLabel = new TextItem(null, "Edit Picture", UiTheme.profileLabelStyle);
        ImageItem2 arrowItem = new ImageItem2(null, "/list_cell_arrow.png", UiTheme.arrowImageStyle);

        form.appendItem(editPictureLabel);
        form.appendItem(arrowItem);
        form.setAppearance(3);
        form.setCommand(MenuCommands.editImageCommand);
        form.setListener(this);
        addItemAt(-1, form);

        setCommandHandler(this);
    }

    public void onResponse(Displayable2 item) {
        if (nameField == item) {
            updateCommand(nameField);
        } else if (emailField == item) {
            updateCommand(emailField);
        }
    }

    public void updateCommand(InputField targetField) {
        // Clear is offered only when there is a character before the caret to delete, which is the
        // case removeCharAt acts on.
        if (targetField.getCaretPosition() <= 0) {
            targetField.removeCommand(MenuCommands.clearCommand);
            return;
        }
        String input = targetField.getText();
        if (input != null && input.length() > 0) {
            targetField.addCommand(MenuCommands.clearCommand);
        } else {
            targetField.removeCommand(MenuCommands.clearCommand);
        }
    }

    /**
     * Null items are ignored; only the name and email fields have a Clear state to refresh.
     */
    protected void refreshField(Displayable2 item) {
        if (item == null) {
            return;
        }
        if (item == nameField) {
            updateCommand(nameField);
        }
        if (item == emailField) {
            updateCommand(emailField);
        }
    }

    /**
     * These static accessors give other classes in the package the current field objects, which
     * are null before the first onEnter and after onLeave.
     */
    static ChoiceGroup getGenderChoice(ProfileEditScreen screen) {
        return screen.genderChoice;
    }

    static InputField getNameField(ProfileEditScreen screen) {
        return screen.nameField;
    }

    static InputField getEmailField(ProfileEditScreen screen) {
        return screen.emailField;
    }

    /**
     * Lets other classes show this screen's alert with a given message.
     */
    static void submitRequestFor(ProfileEditScreen screen, String message) {
        screen.submitRequest(message);
    }
}
