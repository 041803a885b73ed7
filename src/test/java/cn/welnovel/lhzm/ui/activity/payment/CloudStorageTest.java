/*
 * Checks the cloud-storage purchase flow against a LocalServer that each test starts. setUp
 * registers and logs in a user, adds a camera, makes it the application's current device and
 * fetches the first package, which the tests later pay for or compare against. Each test builds
 * real activities with Robolectric, then polls with LocalServer.waitUntil because server answers
 * arrive after the calls that asked for them. The helpers click, clickItem and nextStarted each do
 * one UI step and wait until its effect can be read. payOnServer marks the pending order paid in
 * the server's store, and every test that expects a paid result calls it first.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.CloudServiceDeviceListInfo;
import cn.welnovel.lhzm.bean.CloudSetmealInfo;
import cn.welnovel.lhzm.bean.DeviceOrderInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.PaymentSuccessEvent;

import com.cyvelia.paylib.Braintree.BraintreeActivity;
import com.cyvelia.paylib.config.AppConfig;
import com.cyvelia.paylib.stripe.StripeActivity;
import com.hle.mankasmart.R;
import com.library.http.Http;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Cloud storage for a camera: which devices have it, picking a package, paying (unpaid on the
 * stand-ins unless the test itself pays the order on the server), and the orders.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
    /**
     * One server per test, stopped in tearDown; payOnServer reaches into its store directly.
     */
    private LocalServer local;
    private RequestApi requestApi;
    /**
     * The code the server gave the added camera; every request and intent extra in these tests
     * uses it.
     */
    private String deviceCode;
    /**
     * The first package the server lists. payOnServer and openPayment use its price id, and
     * ordersAreListed compares its package id.
     */
    private CloudSetmealInfo.CloudSetmeal setmeal;

    @Before
    public void setUp() throws Exception {
        // Clears any login left by an earlier test before a fresh server and user are made.
        LocalServer.logout();
        local = new LocalServer(0);
        local.register("dave@example.com", "secret123");
        local.login("dave@example.com", "secret123");
        deviceCode = local.addDevice("S04", "IC0000000000000000001");
        // as after adding the camera (ChooseRoomActivity)
        DevicelistInfo.DeviceInfo device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode(deviceCode);
        device.setProductType(1);
        device.setSeriesCategory(1);
        // The screens read the current device from MyApplication, so it is set before any of them
        // is built.
        MyApplication.getInstance().setDeviceInfo(device);
        requestApi = Http.http.createApi(RequestApi.class);
        // execute() runs the call synchronously; get(0) throws if the server lists no package, and
        // then every test fails in setup.
        setmeal = requestApi.getCloudPackageList(Http.getUserCode()).execute().body().model.getList().get(0);
    }

    @After
    public void tearDown() {
        local.stop();
    }

    /** The order the payment screen pays, marked paid on the server. */
    private void payOnServer() throws Exception {
        // Asks for the unpaid order the way the payment screen does, for this device and the
        // fixture's price id, then marks that order number paid in the store.
        local.server.store.markPaid(requestApi.getPaymentOrderInfo(Http.getUserCode(), deviceCode, setmeal.getPackagePriceId())
                .execute().body().model.getNotPayOrder().getOrderNo());
    }

    private static void click(View view) {
        view.performClick();
        // Runs whatever the click posted, such as a toast or an activity start, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void clickItem(RecyclerView list, int position) {
        // A RecyclerView that was never sized binds no children. It is measured and laid out at
        // 720 by 2560 px so that findViewHolderForAdapterPosition finds a holder for the position;
        // otherwise it returns null and the click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Polls for up to 5000 ms. The one-slot array lets the lambda keep the intent it popped,
        // and it stays null if nothing starts in time, which makes the caller fail on its next
        // use.
        LocalServer.waitUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /** A camera without cloud storage is under the second header; once paid it moves under the first. */
    @Test
    public void devicesWithAndWithoutService() throws Exception {
        CloudServiceActivity screen = Robolectric.buildActivity(CloudServiceActivity.class).setup().get();
        // Two items: a header and then this camera. It has bought nothing, so the header is
        // R.string.ab2.
        assertTrue(LocalServer.waitUntil(() -> screen.cloudItems.size() == 2, 5000));
        assertEquals(screen.getString(R.string.ab2), screen.cloudItems.get(0).header);
        assertEquals(deviceCode, screen.cloudItems.get(1).t.getDeviceCode());

        payOnServer();
        // The event makes the screen load again. Because the order is now paid, the first header
        // becomes R.string.ab1.
        EventBus.getDefault().post(new PaymentSuccessEvent(deviceCode));
        assertTrue(LocalServer.waitUntil(() -> screen.getString(R.string.ab1).equals(screen.cloudItems.get(0).header), 5000));
    }

    /** A package is picked for the device; payment opens only once the agreement is checked. */
    @Test
    public void packageNeedsTheAgreement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudSetmealListActivity.class).putExtra("device_code", deviceCode);
        CloudSetmealListActivity screen = Robolectric.buildActivity(CloudSetmealListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.akl);
        // banner, section header, packages
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() > 2, 5000));
        // R.id.ss with the agreement unchecked only shows toast R.string.abt and starts nothing,
        // as the next two asserts check.
        click(screen.findViewById(R.id.ss));
        assertEquals(screen.getString(R.string.abt), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((CheckBox) screen.findViewById(R.id.hr)).setChecked(true);
        click(screen.findViewById(R.id.ss));
        // With the checkbox set, the same button starts the payment page and passes the device
        // code and the chosen package as extras.
        Intent payment = nextStarted();
        assertEquals(OrderPaymentPageActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(deviceCode, payment.getStringExtra("device_code"));
        assertNotNull(payment.getSerializableExtra("check_cloud_setmeal"));
    }

    /**
     * After adding a camera the guide offers its packages; the one tapped is the one paid for. A user
     * who does not own the camera is offered none.
     */
    @Test
    public void theTappedPackageIsPaidForByTheOwnerOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePayCloudServicesActivity.class).putExtra("device_code", deviceCode);
        GuidePayCloudServicesActivity guide = Robolectric.buildActivity(GuidePayCloudServicesActivity.class, intent).setup().get();
        click(guide.findViewById(R.id.tv_buy_cloud));
        // The package list is built from the intent the guide started, so the device code reaches
        // it the way it does in the app.
        CloudSetmealListActivity screen = Robolectric.buildActivity(CloudSetmealListActivity.class, nextStarted()).setup().get();
        RecyclerView list = screen.findViewById(R.id.akl);
        // banner, section header, three packages
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getItemCount() == 5, 5000));
        // Position 4 is the last of the five items: the third package, after the banner and the
        // header. It is expected to carry price id P365.
        clickItem(list, 4);
        ((CheckBox) screen.findViewById(R.id.hr)).setChecked(true);
        click(screen.findViewById(R.id.ss));
        CloudSetmealInfo.CloudSetmeal paid = (CloudSetmealInfo.CloudSetmeal) nextStarted().getSerializableExtra("check_cloud_setmeal");
        assertEquals("P365", paid.getPackagePriceId());

        // A second user on the same server, logged in so that the next screen asks on its behalf.
        local.register("hal@example.com", "secret123");
        local.login("hal@example.com", "secret123");
        intent = new Intent(RuntimeEnvironment.getApplication(), CloudSetmealListActivity.class).putExtra("device_code", deviceCode);
        CloudSetmealListActivity other = Robolectric.buildActivity(CloudSetmealListActivity.class, intent).setup().get();
        // No item count is awaited here, because the expected list holds only the banner.
        // pump(500) gives the request time to answer.
        LocalServer.pump(500);
        assertEquals(1, ((RecyclerView) other.findViewById(R.id.akl)).getAdapter().getItemCount());
    }

    /**
     * Opens payment with the fixture device and package, then waits until R.id.acr is visible and
     * the platform list holds five entries. Callers choose a platform by its position in that
     * list.
     */
    private OrderPaymentPageActivity openPayment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentPageActivity.class)
                .putExtra("device_code", deviceCode).putExtra("check_cloud_setmeal", setmeal);
        OrderPaymentPageActivity screen = Robolectric.buildActivity(OrderPaymentPageActivity.class, intent).setup().get();
        RecyclerView platforms = screen.findViewById(R.id.afi);
        assertTrue(LocalServer.waitUntil(() -> screen.findViewById(R.id.acr).getVisibility() == View.VISIBLE
                && platforms.getAdapter().getItemCount() == 5, 5000));
        return screen;
    }

    /**
     * Pays with a card screen (the platform at this position: 3 Braintree, 4 Stripe) and returns whether
     * the result page says paid.
     */
    private boolean payByCard(OrderPaymentPageActivity screen, int position, Class<? extends Activity> cardScreen) {
        // the confirm button takes a new payment three seconds after the last
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Selects the platform at position; R.id.kt then confirms the payment.
        clickItem(screen.findViewById(R.id.afi), position);
        click(screen.findViewById(R.id.kt));
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.IntentForResult[] card = new ShadowActivity.IntentForResult[1];
        // the screen's earlier result pages are passed over
        assertTrue(LocalServer.waitUntil(() -> {
            // Pops activities started for a result until one targets cardScreen. Result pages left
            // by earlier calls on the same screen are skipped. When the queue runs empty the
            // lambda returns false and waitUntil polls again.
            while ((card[0] = shadow.getNextStartedActivityForResult()) != null) {
                if (cardScreen.getName().equals(card[0].intent.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        }, 5000));
        // what was opened before the card screen answers (the card screen itself) is not the result
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The card screen is only created. Whatever result code and result intent that set up are
        // then fed back to the payment screen as its activity result.
        Activity paid = Robolectric.buildActivity(cardScreen, card[0].intent).create().get();
        shadow.receiveResult(card[0].intent, Shadows.shadowOf(paid).getResultCode(), Shadows.shadowOf(paid).getResultIntent());
        // The payment screen answers by starting PaymentResultActivity. Its boolean extra, read
        // with a false default, is the paid flag.
        Intent result = nextStarted();
        assertEquals(PaymentResultActivity.class.getName(), result.getComponent().getClassName());
        return result.getBooleanExtra("bundle_key_add_devie_result", false);
    }

    /**
     * The card screen answers unpaid; a paid answer still counts only when the server has the order
     * paid; then the device is marked as having bought the service.
     */
    @Test
    public void cardPaymentCountsOnlyWhenTheServerHasItPaid() throws Exception {
        OrderPaymentPageActivity screen = openPayment();
        // No preset result, so the card screen answers unpaid.
        assertFalse(payByCard(screen, 3, BraintreeActivity.class));

        AppConfig.setPaymentResult(AppConfig.RESULT_PAID, "nonce");
        // The card screen answers paid, but the server still has the order unpaid, so the result
        // page says not paid.
        assertFalse(payByCard(screen, 3, BraintreeActivity.class));

        payOnServer();
        AppConfig.setPaymentResult(AppConfig.RESULT_PAID, "nonce");
        // The same paid answer now counts because the order is paid on the server. The current
        // device's getUserBuyOrder becomes 1.
        assertTrue(payByCard(screen, 3, BraintreeActivity.class));
        assertEquals(1, MyApplication.getInstance().getDeviceInfo().getUserBuyOrder());
    }

    /** Stripe, as the card screen, answers unpaid until the server has the order paid. */
    @Test
    public void stripeCountsOnlyWhenTheServerHasItPaid() throws Exception {
        OrderPaymentPageActivity screen = openPayment();
        AppConfig.setPaymentResult(AppConfig.RESULT_PAID, "nonce");
        // As with Braintree, a paid answer alone does not count while the order is unpaid on the
        // server.
        assertFalse(payByCard(screen, 4, StripeActivity.class));

        payOnServer();
        AppConfig.setPaymentResult(AppConfig.RESULT_PAID, "nonce");
        assertTrue(payByCard(screen, 4, StripeActivity.class));
    }

    /**
     * Alipay is asked with the server's signed order and pays nothing on this machine (no wallet app):
     * the result page says not paid. WeChat Pay needs its app: without it, it says so and opens nothing.
     * The order stays unpaid.
     */
    @Test
    public void walletsPayNothingHere() throws Exception {
        OrderPaymentPageActivity screen = openPayment();
        // Position 1 is the first wallet described above; its confirm leads straight to an unpaid
        // result page.
        clickItem(screen.findViewById(R.id.afi), 1);
        click(screen.findViewById(R.id.kt));
        Intent result = nextStarted();
        assertEquals(PaymentResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("bundle_key_add_devie_result", true));

        // Waits out the three seconds before the confirm button takes a new payment.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        clickItem(screen.findViewById(R.id.afi), 2);
        click(screen.findViewById(R.id.kt));
        // Position 2 shows toast R.string.aaa.
        assertEquals(screen.getString(R.string.aaa), ShadowToast.getTextOfLatestToast());
        LocalServer.pump(300);
        // Nothing was started after the toast.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The server lists no order for the device, so neither wallet attempt left one.
        assertEquals(0, requestApi.getDeviceOrder(Http.getUserCode(), deviceCode, 0).execute().body().model.getList().size());
    }

    /** Google Play, the default platform, sells nothing on the stand-in: the result page says not paid. */
    @Test
    public void googlePlaySellsNothing() {
        OrderPaymentPageActivity screen = openPayment();
        // No platform was tapped, so the confirm button uses the default one.
        click(screen.findViewById(R.id.kt));
        Intent result = nextStarted();
        assertEquals(PaymentResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("bundle_key_add_devie_result", true));
    }

    /** A paid order shows in my orders under the device's name, and in the device's orders, which renew it. */
    @Test
    public void ordersAreListed() throws Exception {
        // Paid first, so each order list below holds exactly one entry.
        payOnServer();
        HashMap<String, String> names = new HashMap<>();
        names.put(deviceCode, "Porch");
        // MyOrderActivity gets a map from device code to name. The assert below expects the
        // order's device name to come from this map.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("device_name_list", names);
        MyOrderActivity myOrders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        // The list lives in the fragment inside R.id.order_container, so its view is reached
        // through that fragment.
        Fragment fragment = myOrders.getSupportFragmentManager().findFragmentById(R.id.order_container);
        RecyclerView orders = fragment.getView().findViewById(R.id.rc_list);
        assertTrue(LocalServer.waitUntil(() -> orders.getAdapter().getItemCount() == 1, 5000));
        // The adapter is a BaseQuickAdapter; getItem(0) gives the order bean shown in the first
        // row.
        assertEquals("Porch", ((DeviceOrderInfo.OrderInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) orders.getAdapter()).getItem(0)).getDeviceName());

        CloudServiceDeviceListInfo.CloudServiceDeviceInfo device = new CloudServiceDeviceListInfo.CloudServiceDeviceInfo();
        device.setDeviceCode(deviceCode);
        device.setName("Porch");
        // The details screen takes the device as a serializable CloudServiceDeviceInfo extra.
        intent = new Intent(RuntimeEnvironment.getApplication(), DeviceOrderDetailsActivity.class).putExtra("bundle_key_device_cloud_service", device);
        DeviceOrderDetailsActivity details = Robolectric.buildActivity(DeviceOrderDetailsActivity.class, intent).setup().get();
        RecyclerView deviceOrders = details.findViewById(R.id.rc_list);
        assertTrue(LocalServer.waitUntil(() -> deviceOrders.getAdapter().getItemCount() == 1, 5000));
        // Renew opens the package list, with the order passed in package_order_info. Its package
        // id matches the fixture package.
        click(details.findViewById(R.id.tv_renew));
        Intent renew = nextStarted();
        assertEquals(CloudSetmealListActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals(setmeal.getPackageId(), ((DeviceOrderInfo.OrderInfo) renew.getSerializableExtra("package_order_info")).getPackageId());
    }
}
