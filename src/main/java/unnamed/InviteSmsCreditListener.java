package unnamed;

class InviteSmsCreditListener implements CommandListener2
    {
        private final AppCommand inviteCommand;
        private final FreeSmsScreen parentScreen;

        InviteSmsCreditListener(FreeSmsScreen parentScreen, AppCommand inviteCommand)
        {
            this.parentScreen = parentScreen;
            this.inviteCommand = inviteCommand;
        }


        /**
         * Only the invite command is handled. pendingState is recorded only when leaving state 8,
         * and the state is set to 16 before navigating.
         */
        public void handleCommand(AppCommand appCommand, Displayable2 sender)
        {   if (appCommand == inviteCommand)
            {	MessageRequests.sendClickEvent("inviteSMSScreenFromCredit");
                if (AppConfig.currentState == 8)
                    AppConfig.pendingState = AppConfig.currentState;

                AppConfig.currentState = 16;
                ScreenManager.getScreen(12).navigateTo();
            }
        }

       
    }
