/*
 * Checks that accepting the privacy policy starts SplashActivity and finishes PolicyActivity. It
 * also checks that the stored acceptance makes a second launch skip the policy and go straight to
 * the splash. Both launches run in one test, so the preferences written by the first are still
 * there for the second.
 */
package com.solritia.doglanguagetranslatorjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void acceptedPolicyOpensSplashNowAndOnTheNextLaunch() {
        PolicyActivity first = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        ViewGroup policy = first.findViewById(R.id.policy_id);
        // The single child is the policy fragment's layout, and child 1 of that layout is the
        // accept button clicked next.
        assertEquals(1, policy.getChildCount());
        assertFalse(first.isFinishing());

        ((ViewGroup) policy.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // Activity.getPreferences is keyed by the activity class, so the flag that the policy stub
        // writes through getActivity() lands in the file a second PolicyActivity sees.
        assertTrue(first.getPreferences(Context.MODE_PRIVATE).getBoolean("PrivacyPolitycsApplied", false));

        PolicyActivity second = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) second.findViewById(R.id.policy_id)).getChildCount());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
