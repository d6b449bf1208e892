/*
 * Shows the ringtone list in a dialog and starts loading it. onViewCreated builds an empty
 * RingtoneAdapter, attaches it, and starts a RingtoneLoaderThread that fills it in batches from
 * the background. The adapter's callback points back to this dialog, so RingtoneSelectListener can
 * reach resultCallback and cast its target to SettingsDialogFragment. Dismissing stops and
 * releases the preview player.
 */
package app.ringtone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.focustime.countdowntimer.R;

import java.util.ArrayList;

import app.callback.ActivityCallback;
import app.listener.ActionClickListener;

public final class RingtoneDialog extends androidx.fragment.app.DialogFragment {

    public RecyclerView recyclerView;
    /**
     * Passed to the adapter; -1 means nothing is selected, which is also what the no-argument
     * constructor uses.
     */
    public final int selectedPosition;
    /**
     * Passed to the adapter, which marks as checked the row whose title equals it.
     */
    public final String selectedTitle;
    /**
     * Created in onViewCreated; ListUpdateRunnable uses it on the UI thread, and onDismiss uses it
     * to stop the preview.
     */
    public RingtoneAdapter adapter;
    public final ActivityCallback resultCallback;

    public static final int REQUEST_CODE = 0;

    public RingtoneDialog(int selectedPosition, String selectedTitle, ActivityCallback resultCallback) {
        this.selectedPosition = selectedPosition;
        this.selectedTitle = selectedTitle;
        this.resultCallback = resultCallback;
    }

    /** Used by the system to recreate the dialog; it then has no callback. */
    public RingtoneDialog() {
        this(-1, null, null);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost the callback it reports to, so it closes.
        if (resultCallback == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // Needs the fragment to be shown as a dialog so getDialog() returns one; the window then
        // draws no background of its own, leaving only the inflated layout visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_ringtone, container, false);
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        view.findViewById(R.id.root).setOnClickListener(new ActionClickListener(3, this));
        this.recyclerView = view.findViewById(R.id.rcv_ringtone);
        // The list starts empty; the type 15 callback holds this dialog as its target, which
        // RingtoneSelectListener casts back to RingtoneDialog.
        this.adapter = new RingtoneAdapter(this.getActivity(), this.selectedPosition, this.selectedTitle, new ArrayList<>(), new ActivityCallback(15, this));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        (new RingtoneLoaderThread(this)).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // Full width, height of the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the preview before the dialog goes away, so a ringtone does not keep playing after
        // the list closes.
        this.adapter.stopPreview();
        super.onDismiss(dialog);
    }
}
