package com.flashsdk.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class DialogUtils {

    /** True when no fragment with this tag is showing, so a dialog with that tag may be shown. */
    public static boolean enableShowDialogFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded();
    }
}
