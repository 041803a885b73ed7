package cn.welnovel.lhzm.util.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    @Test
    public void aPurchaseThroughGooglePlayEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayHelper helper = new PayHelper(activity, "");
        AtomicReference<PayResult2> setup = new AtomicReference<>();
        helper.startSetup(setup::set);
        assertTrue(setup.get().isSuccess());

        AtomicReference<Inventory> inventory = new AtomicReference<>();
        helper.queryInventoryAsync((result, owned) -> inventory.set(owned));
        for (int i = 0; i < 200 && inventory.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(inventory.get());
        assertNull(inventory.get().getPurchase("cloud_30_days"));

        AtomicReference<PayResult2> bought = new AtomicReference<>();
        AtomicReference<Purchase> purchase = new AtomicReference<>();
        helper.launchPurchaseFlow(activity, "cloud_30_days", 10001, (result, p) -> {
            bought.set(result);
            purchase.set(p);
        }, "order-1");
        assertFalse(bought.get().isSuccess());
        assertEquals(3, bought.get().getResponse());
        assertNull(purchase.get());
        assertFalse(helper.handleActivityResult(10001, Activity.RESULT_OK, null));
    }

    @Test(expected = PayHelper.IabException.class)
    public void nothingIsBoughtBeforeSetup() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PayHelper(activity, "").launchPurchaseFlow(activity, "cloud_30_days", 10001, (result, p) -> { }, "order-1");
    }
}
