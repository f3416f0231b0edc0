/*
 * Robolectric test that builds InAppBillingActivity, taps its buy button and checks the result
 * text, the button and three static values of the app once the purchase does not go through.
 */
package com.velmeria.addtimestampandtextonvideos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.I;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingActivityTest {

    @Test
    public void buyingAnswersUnpaidAndPremiumStaysOff() {
        // setup() runs create, start and resume, so the buy button's click listener is in place
        // before the tap.
        InAppBillingActivity activity = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        activity.findViewById(R.id.button_buy).performClick();
        assertEquals(activity.getString(R.string.purchase_not_completed),
                ((TextView) activity.findViewById(R.id.textview_purchase_result)).getText().toString());
        // After the unfinished purchase the button stays enabled, and the three static reads below
        // must keep the values they have when nothing was bought.
        assertTrue(activity.findViewById(R.id.button_buy).isEnabled());
        assertFalse(L.B());
        assertTrue("ads still show", F.O());
        assertEquals("", I.Q());
    }
}
