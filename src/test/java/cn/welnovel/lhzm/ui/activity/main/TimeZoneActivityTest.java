/*
 * Opens the country picker against a local server that is started fresh for each test and stopped
 * after it. The test waits for the server's country list to fill the RecyclerView, taps a row and
 * reads back the result the activity set.
 */
package cn.welnovel.lhzm.ui.activity.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;

import com.hle.mankasmart.R;
import com.library.dto.ServerCountryConfigInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneActivityTest {
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
    }

    @After
    public void tearDown() {
        local.stop();
    }

    /**
     * With no list handed in, the countries come from the server; the tapped one is returned with
     * result code 101, which the login, register and forgot-password screens read.
     */
    @Test
    public void tappedCountryIsReturned() {
        TimeZoneActivity activity = Robolectric.buildActivity(TimeZoneActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_country);
        // Waits for more than one row because the tap below goes to position 1.
        LocalServer.waitUntil(() -> list.getAdapter().getItemCount() > 1, 5000);
        // RecyclerView only binds view holders during layout, so the list is measured and laid out
        // at 720x1280 by hand; otherwise findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(TimeZoneActivity.RESULT_COUNTRY, shadow.getResultCode());
        ServerCountryConfigInfo.CountryInfo country = (ServerCountryConfigInfo.CountryInfo) shadow.getResultIntent().getSerializableExtra("countryInfo");
        // The second row of the local server's list is expected to be the US entry.
        assertEquals("US", country.getNameAbb());
    }
}
