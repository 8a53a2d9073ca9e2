package unnamed;

/**
 * On start, sets the status on screen 10, shows that screen, and runs a NetworkFetchTask built
 * with this task on a new thread. The static getNumber reads a task's private number.
 */
class VerifyNumberTask extends ManagedListener {
   private final String number;
   private final PhoneNumberScreen form;

   VerifyNumberTask(PhoneNumberScreen form, String number) {
      this.form = form;
      this.number = number;
   }

   public void onStart() {
	  HeaderScreen isd = (HeaderScreen)ScreenManager.getScreen(10);
      isd.setStatus("Verifying your number...");
      ScreenManager.getScreen(10).navigateTo();
      (new Thread(new NetworkFetchTask(this))).start();
   }

   static String getNumber(VerifyNumberTask task) {
      return task.number;
   }
}
