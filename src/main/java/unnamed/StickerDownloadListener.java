/*
 * Handles the outcome of a sticker download, dropping results for any sticker the owner is not
 * currently waiting on. Under the owner's lock, both paths close the progress dialog or else
 * reload the current page. They then poll every 100 ms until the shared display canvas is shown.
 * Failure then shows an error dialog created once and reused, with host refresh suppressed.
 * Success first waits two seconds outside the lock and unmarks the picker cell at the current page
 * index.
 */
package unnamed;

class StickerDownloadListener implements ResultCallback
{
    private final StickerScreen owner;

    StickerDownloadListener (StickerScreen stickerscreen)
    {
        owner = stickerscreen;
    }

    public void onFailure (String stickerid)
    {
        // Nothing happens when the owner waits on no sticker.
        if (StickerScreen.getStickerId (owner) == null || !StickerScreen.getStickerId (owner).equals (stickerid)) return;

        synchronized (owner.getLock ())
        {
            if (owner.progressDialog != null)
            {
                owner.progressDialog.dismiss ();
            }
            else
            {
                owner.loadPage (owner.mode, owner.page);
            }

            // Blocks while still holding the owner's lock, and ignores interruptions while
            // sleeping.
            while (!DisplayCanvas.peekInstance ().isShown ())
            {
                try
                {
                    Thread.sleep (100);
                }
                catch (Exception _ex)
                { }
            }

            if (owner.confirmDialog == null)
            {
                owner.confirmDialog = new FormScreen (owner, owner, new AppCommand[]
                                                          {
                                                          }, "Unable to dowload stickers due to network failure.", UiTheme.errorIcon);
            }

            // Set before showing the dialog, so the host skips its refresh while the dialog is up.
            owner.host.suppressRefresh = true;
            owner.confirmDialog.show ();
        }
    }

    public void onSuccess (String stickerid)
    {
        if (StickerScreen.getStickerId (owner) == null || !StickerScreen.getStickerId (owner).equals (stickerid)) return;

        try
        {
            Thread.sleep (2000);
        }
        catch (Exception _ex)
        { }

        synchronized (owner.getLock ())
        {
            if (StickerScreen.getPickerList (owner) != null)
            {
                // The cell is looked up by the current page index.
                MarkedCell cell = (MarkedCell) (StickerScreen.getPickerList (owner)).getItemAt (owner.page);

                if (cell != null)
                {
                    cell.setMarked (false);
                }
            }

            if (owner.progressDialog != null)
            {
                owner.progressDialog.dismiss ();
            }
            else
            {
                owner.loadPage (owner.mode, owner.page);
            }

            while (!DisplayCanvas.peekInstance ().isShown ())
            {
                try
                {
                    Thread.sleep (100);
                }
                catch (Exception _ex)
                { }
            }
        }
    }
}
