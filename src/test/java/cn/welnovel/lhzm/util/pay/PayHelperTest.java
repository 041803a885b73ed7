/*
 * Checks that launchPurchaseFlow on a PayHelper that was never set up throws IabException. The
 * test passes only if that exception reaches JUnit.
 */
package cn.welnovel.lhzm.util.pay;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    @Test(expected = PayHelper.IabException.class)
    public void nothingIsBoughtBeforeSetup() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PayHelper(activity, "").launchPurchaseFlow(activity, "cloud_30_days", 10001, (result, p) -> { }, "order-1");
    }
}
