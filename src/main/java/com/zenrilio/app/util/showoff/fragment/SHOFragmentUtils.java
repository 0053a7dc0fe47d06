package com.zenrilio.app.util.showoff.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrilio.app.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fragment navigation.
 * <ul>
 * <li>Every fragment is tagged with its class name without the trailing "_" of the generated
 * subclass (MainActivity.onBackPressed and AddReviewFragment find fragments by that tag).</li>
 * <li>"add" stacks a screen over the current one in a container, "open" replaces the container's
 * content; with a back stack the entry is named by the tag, or by the flow tag of
 * addFragmentWithHorizontalAnimationCustomBackstackTag so popBackStackByTag closes a whole
 * flow.</li>
 * <li>removeThisFragment / removeFragment pop the fragment's own back-stack entry when it has one
 * (so the back key does not have to undo it later), otherwise they just remove it.</li>
 * </ul>
 * Transactions commit allowing state loss, so a response that arrives while the app is in the
 * background does not crash; pops are skipped then, except where state loss is allowed.
 */
public final class SHOFragmentUtils {

    /**
     * animationType of openFragment / openFragmentInFragment: 0 none, 1 fade.
     */
    public static final int ANIMATION_NONE = 0;
    public static final int ANIMATION_FADE = 1;

    /**
     * Back-stack entry id of each fragment added with a back stack.
     */
    private static final Map<Fragment, Integer> BACK_STACK_IDS = new WeakHashMap<>();

    private SHOFragmentUtils() {
    }

    /**
     * Class name without the trailing "_" of the generated subclass, e.g. "SearchDetailFragment".
     */
    public static String getTag(Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        return name.endsWith("_") ? name.substring(0, name.length() - 1) : name;
    }

    /**
     * Stacks the fragment over the container's content, sliding in from the right (and out to the
     * right when popped).
     */
    public static void addFragmentWithHorizontalAnimation(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        add(activity.getSupportFragmentManager(), containerId, fragment,
                addToBackStack ? getTag(fragment) : null, addToBackStack,
                R.anim.enter_from_right, R.anim.exit_to_right);
    }

    /**
     * Like addFragmentWithHorizontalAnimation, always on the back stack, under the entry name
     * backStackTag; popBackStackByTag(backStackTag) then closes every screen of that flow.
     */
    public static void addFragmentWithHorizontalAnimationCustomBackstackTag(FragmentActivity activity, int containerId, Fragment fragment, String backStackTag) {
        add(activity.getSupportFragmentManager(), containerId, fragment, backStackTag, true,
                R.anim.enter_from_right, R.anim.exit_to_right);
    }

    /**
     * Stacks the fragment over the container's content with the given animations: enterAnim when
     * it comes in, exitAnim when it is popped. animationType is not used here, the animations are
     * given.
     */
    public static void openFragmentAnimated(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack,
                                            int animationType, int enterAnim, int exitAnim) {
        add(activity.getSupportFragmentManager(), containerId, fragment,
                addToBackStack ? getTag(fragment) : null, addToBackStack, enterAnim, exitAnim);
    }

    /**
     * Replaces the container's content with the fragment (a tab root or a host's first screen).
     */
    public static void openFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack, int animationType) {
        openFragmentInFragment(activity.getSupportFragmentManager(), containerId, fragment, addToBackStack, animationType);
    }

    /**
     * openFragment in a given manager, e.g. a host fragment's child manager.
     */
    public static void openFragmentInFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack, int animationType) {
        String tag = getTag(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animationType == ANIMATION_FADE) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        commit(transaction, fragment, addToBackStack);
    }

    public static void removeThisFragment(Fragment fragment) {
        removeThisFragment(fragment, false);
    }

    /**
     * Closes the fragment: pops its back-stack entry (and anything stacked above it) when it has
     * one, otherwise removes it. With allowStateLoss it is also removed after the state was saved.
     */
    public static void removeThisFragment(Fragment fragment, boolean allowStateLoss) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        Integer backStackId = BACK_STACK_IDS.get(fragment);

        if (fragmentManager.isStateSaved()) {
            if (allowStateLoss) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            return;
        }

        BACK_STACK_IDS.remove(fragment);
        if (backStackId != null && isInBackStack(fragmentManager, backStackId)) {
            fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Closes the most recently added fragment with this tag (class name without "_"), if any.
     */
    public static void removeFragment(FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            removeThisFragment(fragment);
        }
    }

    /**
     * Pops every back-stack entry from the first one named tag upwards. The flow is closed by
     * this pop alone: screens of the flow that go back in the same callback (the phone
     * verification flow does) close nothing more.
     */
    public static void popBackStackByTag(FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            OnBackPressedCallback flowClosed = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                }
            };
            activity.getOnBackPressedDispatcher().addCallback(flowClosed);
            new Handler(Looper.getMainLooper()).post(flowClosed::remove);
        }
    }

    /**
     * Pops the whole back stack of the activity.
     */
    public static void clearBackStack(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Queued, so it also pops entries of transactions committed just before.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private static void add(FragmentManager fragmentManager, int containerId, Fragment fragment, String backStackName,
                            boolean addToBackStack, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, 0, 0, exitAnim);
        transaction.add(containerId, fragment, getTag(fragment));
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        commit(transaction, fragment, addToBackStack);
    }

    private static void commit(FragmentTransaction transaction, Fragment fragment, boolean addToBackStack) {
        int backStackId = transaction.commitAllowingStateLoss();
        if (addToBackStack && backStackId >= 0) {
            BACK_STACK_IDS.put(fragment, backStackId);
        }
    }

    private static boolean isInBackStack(FragmentManager fragmentManager, int backStackId) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (fragmentManager.getBackStackEntryAt(i).getId() == backStackId) {
                return true;
            }
        }
        return false;
    }
}
