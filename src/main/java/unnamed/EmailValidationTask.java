/*
 * Background job that saves profile edits. It first pushes a changed display name, then the email
 * setting, and routes each outcome to a screen. Screen 6 follows success and screen -1 shows
 * failures; the catch block casts screen -1 to ErrorScreen. An invalid-email reply is handed back
 * to the owning edit screen instead.
 */
package unnamed;

import java.io.IOException;

class EmailValidationTask implements Runnable {
    private final String email;
    private final boolean isSilent;
    private final ProfileSaveTask listener;

    EmailValidationTask(final ProfileSaveTask listener, final String email, final boolean isSilent)
    {
        this.listener = listener;
        this.email = email;
        this.isSilent = isSilent;
    }

    public void run() {
        try{
        	// The name update runs only when the trimmed field text differs from the stored
        	// account name, so an unchanged name sends no request.
        	if(!ProfileEditScreen.getNameField(ProfileSaveTask.getOwner(listener)).getText().trim().equals(AppConfig.getAccount().getName())){
        		boolean editStatus = ApiClient.updateName(ProfileEditScreen.getNameField(ProfileSaveTask.getOwner(listener)).getText().trim()); 
        		
        		if(editStatus){
        			ScreenManager.getScreen(6).show();
        			
        		}else{        			
        			ScreenManager.getScreen(-1).show();
        		}
        	}
        	
            // The reply is compared as text: "true" means success, the exact invalid-email text
            // goes back to the form, and anything else shows the error screen.
            String editStatus = ApiClient.updateProfile(email,isSilent); 
            
            if(editStatus.equals("true")){            	
            	ScreenManager.getScreen(6).navigateTo();
            }else if(editStatus.equals("Invalid email address!")){
            	ProfileEditScreen.submitRequestFor(ProfileSaveTask.getOwner(listener), "Invalid email address!");
            
            }
            else{
            	
            	ScreenManager.getScreen(-1).show();
            }
        }catch(Throwable ex)
        {
        	// IO and network failures set a "No network" message first; every Throwable then shows
        	// screen -1.
        	if ((ex instanceof IOException) ||  (ex instanceof NetworkException)) {
				((ErrorScreen)ScreenManager.getScreen(-1)).setErrorMessage("No network");
			}
        	ScreenManager.getScreen(-1).show();
        }
        
    }
    
}
