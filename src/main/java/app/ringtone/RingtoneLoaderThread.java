package app.ringtone;

import android.database.Cursor;
import android.media.RingtoneManager;

import java.util.ArrayList;

import util.ViewUtils;

/**
 * Reads the ringtone cursor off the UI thread and posts batches to it. added counts items not yet
 * copied, and ListUpdateRunnable also writes it on the UI thread.
 * Both hold the list's lock while they touch the list and added.
 */
public final class RingtoneLoaderThread extends Thread {
    public int added = 0;

    public final RingtoneDialog dialog;

    public RingtoneLoaderThread(RingtoneDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ArrayList<RingtoneItem> list = new ArrayList<>();
        RingtoneManager ringtoneManager = new RingtoneManager(this.dialog.getActivity());
        ringtoneManager.setType(RingtoneManager.TYPE_ALL);
        Cursor cursor = ringtoneManager.getCursor();

        int total_ringtone = cursor.getCount();

        //To allow none ringtone
        list.add(new RingtoneItem());
        // The none entry counts toward the first batch.
        added += 1;

        try {
            // With a non-zero count, || skips moveToFirst, so the first moveToNext below lands on
            // row 0.
            if (total_ringtone != 0 || cursor.moveToFirst()) {
                while(true) {
                    if (cursor.isAfterLast() || !cursor.moveToNext()) break;
                    int position = cursor.getPosition();
                    RingtoneItem item = new RingtoneItem(this.dialog.getContext(), ringtoneManager, position);
                    synchronized (list) {
                        list.add(item);
                        added += 1;
                    }
                    // Posts once three or more items are pending, and only while the activity
                    // exists and is not finishing.
                    if (added >= 3 && this.dialog.getActivity() != null && !this.dialog.getActivity().isFinishing()) {
                        this.dialog.getActivity().runOnUiThread(new ListUpdateRunnable(this, list, 0));
                    }
                    // The last row also posts the items still pending, however few.
                    if (cursor.isLast() && list.size() > 0 && this.dialog.getActivity() != null && !this.dialog.getActivity().isFinishing()) {
                        this.dialog.getActivity().runOnUiThread(new ListUpdateRunnable(this, list, 1));
                    }
                }
            }
        } catch (Exception e) {
            // A failure ends loading; items already posted stay in the list.
            ViewUtils.log(e.toString());
        }

    }

}
