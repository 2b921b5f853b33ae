package com.quadevio.sdcardfiletransfer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Drives the screen as a user does: finds texts on the activity and its showing dialogs, taps them. */
public class UiDriver {

    private final Activity activity;

    public UiDriver(Activity activity) {
        this.activity = activity;
    }

    /**
     * The device as after a fresh install: a listed storage volume (the host lists none by
     * itself) and all-files access not granted yet.
     */
    public static void setUpDevice(Context context) {
        ShadowEnvironment.addExternalDir("emulated");
        setAllFilesAccess(context, AppOpsManager.MODE_DEFAULT);
    }

    /** What the user does in the system's all-files access screen: switches the app's access on. */
    public static void grantAllFilesAccess(Context context) {
        setAllFilesAccess(context, AppOpsManager.MODE_ALLOWED);
    }

    private static void setAllFilesAccess(Context context, int mode) {
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                context.getApplicationInfo().uid, context.getPackageName(), mode);
    }

    /** At the access gate: taps Allow, switches access on in the system screen, and comes back. */
    public void passAccessGate() {
        clickText("Allow");
        grantAllFilesAccess(activity);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }

    /** Runs the main looper, so that worker threads can post back, until the condition holds. */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until the folder listing has finished. */
    public void waitListed() throws InterruptedException {
        waitFor(() -> activity.findViewById(R.id.view_click).getVisibility() == View.GONE);
    }

    /** The views of the showing dialogs, newest first, then the activity's. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The first shown TextView whose text is text, or null. */
    public TextView find(String text) {
        return find(text::equals);
    }

    public TextView findStartingWith(String prefix) {
        return find(shown -> shown.startsWith(prefix));
    }

    private TextView find(Predicate<String> matches) {
        for (View root : roots()) {
            TextView found = find(root, matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, Predicate<String> matches) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && matches.test(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text (or its nearest clickable parent) and lets the screen settle. */
    public void clickText(String text) {
        press(text, false);
    }

    /** Long-presses the view showing text (or its nearest long-clickable parent). */
    public void longClickText(String text) {
        press(text, true);
    }

    private void press(String text, boolean longPress) {
        View view = find(text);
        if (view == null) {
            fail("not shown: " + text);
        }
        while (!(longPress ? view.isLongClickable() : view.hasOnClickListeners()) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
