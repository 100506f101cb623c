/*
 * Wraps AlertDialog.Builder behind chained setters: callers set the texts and a listener, then
 * call show, which builds and displays the dialog and keeps it so that dismiss and isShowing can
 * act on it later. The second button is added only when its text is non-null. Each button click
 * calls the matching listener method, and AlertDialog closes itself after a button click.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a heading, a body, a primary button and, when its text is set, a secondary one.
 * The setters chain; a click on a button is handed to the listener.
 */
public class MessageDialog {
    Context context;
    String heading, body, primaryButton, secondaryButton;
    MessageDialogListener listener;
    /**
     * Null until show is first called; each show replaces it, so dismiss and isShowing only ever
     * see the latest dialog.
     */
    AlertDialog dialog;

    public interface MessageDialogListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setHeading(String heading) {
        this.heading = heading;
        return this;
    }

    public MessageDialog setBody(String body) {
        this.body = body;
        return this;
    }

    public MessageDialog setPrimaryButton(String primaryButton) {
        this.primaryButton = primaryButton;
        return this;
    }

    public MessageDialog setSecondaryButton(String secondaryButton) {
        this.secondaryButton = secondaryButton;
        return this;
    }

    public MessageDialog setListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(heading)
                .setMessage(body)
                .setPositiveButton(primaryButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener is read when the button is clicked, not when show runs, so
                        // setListener must have been called by then.
                        listener.onPrimaryClick();
                    }
                });
        if (secondaryButton != null)
            builder.setNegativeButton(secondaryButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onSecondaryClick();
                }
            });
        // builder.show() both creates and displays the dialog and returns it, so the field holds
        // the instance that is on screen.
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public boolean isShowing() {
        // False before the first show and after the dialog is dismissed.
        return dialog != null && dialog.isShowing();
    }
}
