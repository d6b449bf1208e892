/*
 * Runs on the UI thread for RingtoneLoaderThread and copies the items it has loaded but not yet
 * shown into the dialog's adapter. Mode 0 also resets the loader's pending count; any other mode
 * leaves the count as it is.
 */
package app.ringtone;

import java.util.ArrayList;

public final class ListUpdateRunnable implements Runnable {
    public final int mode;
    public final RingtoneLoaderThread loader;
    public final ArrayList<RingtoneItem> list;

    public ListUpdateRunnable(RingtoneLoaderThread loader, ArrayList<RingtoneItem> list, int mode) {
        this.mode = mode;
        this.loader = loader;
        this.list = list;
    }
    @Override
    public void run() {
        // The loader holds the same lock while it adds items and raises added, so the count and
        // the list stay in step during the copy.
        synchronized (this.list) {
            switch (mode) {
                case 0:
                    this.loader.dialog.adapter.appendItems(this.list, this.loader.added);
                    //reset count for series new RingtoneItem
                    this.loader.added = 0;
                    return;
                default:
                    this.loader.dialog.adapter.appendItems(this.list, this.loader.added);
                    return;
            }
        }
    }
}
