package com.dalteza.fusionapplication.utility;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts screens into an activity's container. Each fragment is tagged with its class's simple name,
 * which is how MainActivity finds them again.
 */
public final class FragmentUtil {

    /** How a modal screen comes in. */
    public enum AnimationMode {
        NONE
    }

    private FragmentUtil() {
    }

    /** Puts the fragment in the container in place of the current one, which comes back on Back. */
    public static void addFragment(Fragment fragment, FragmentActivity activity, int containerId) {
        addFragmentAnimated(fragment, activity, containerId, true);
    }

    /**
     * Fading in, the fragment replaces the container's fragments: on the back stack, the screen below comes back, its
     * view made again, on Back; off it, it is a root screen or the next step (an already attached one is kept).
     */
    public static void addFragmentAnimated(Fragment fragment, FragmentActivity activity, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        commit(activity, transaction);
    }

    /** Adds the fragment as a modal screen over the container, on the back stack, with no animation (AnimationMode.NONE). */
    public static void addModalFragment(Fragment fragment, FragmentActivity activity, int containerId, AnimationMode mode) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName());
        commit(activity, transaction);
    }

    /** The nearest parent fragment of the given type, or null. */
    public static <T> T findParentFragment(Class<T> type, Fragment fragment) {
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (type.isInstance(parent)) return type.cast(parent);
        }
        return null;
    }

    /** The fragment of the given type the activity holds under its simple name, or null. */
    public static <T extends Fragment> T findFragment(Class<T> type, Fragment fragment) {
        if (fragment.getActivity() == null) return null;
        Fragment found = fragment.requireActivity().getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return type.isInstance(found) ? type.cast(found) : null;
    }

    /** Pops the back stack down to the entry of the given type, which stays shown; false when there is none. */
    public static boolean popBackTo(Class<? extends Fragment> type, Fragment fragment) {
        if (fragment.getActivity() == null) return false;
        FragmentManager manager = fragment.requireActivity().getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (type.getSimpleName().equals(manager.getBackStackEntryAt(i).getName())) {
                manager.popBackStack(type.getSimpleName(), 0);
                return true;
            }
        }
        return false;
    }

    private static void commit(FragmentActivity activity, FragmentTransaction transaction) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved()) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
