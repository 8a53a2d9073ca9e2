package unnamed;

/**
 * Lets the user pick files through a FileSelect session and returns one path. The session is
 * static and shared by all instances. Each constructor opens it, and lookup closes it on every
 * path, so the next lookup needs openSession again.
 */
public class NumberLookup {
	private static FileSelectService session = null;
    private FileSelectResult[] results= null;
    private String errorText =null;
	public NumberLookup(){
		openSession();
	}
	// Attempt to acquire FileSelect session
	public void openSession() {
		try{
			session = FileSelectService.open2();
		} catch (Exception e){
			closeSession();
		} finally {
		}
	}
	// Release FileSelect session
	public void closeSession() {
		if(session!=null){
			session.close();
		    session=null;
		}
	 }
	public String lookup(String title, String mime, boolean select, String startFolder) 	{
		// A null start folder becomes an empty string before the request.
		if (startFolder == null)
			startFolder = "";
		try {
			 results = null;
			 if(session!=null){
				 results = session.selectFiles(title, mime, select, startFolder);
			 }
			 String result = null;
			 // Only the first selected file's path is returned; with no session or no selection
			 // the result is null.
			 if(results!=null)
				 result = results[0].getPath ();
			 closeSession();
			 return result;
		} catch (Exception e) {
			closeSession();
		} 
		return null;
	}
}
