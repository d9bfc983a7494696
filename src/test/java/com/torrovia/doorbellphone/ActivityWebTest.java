/*
 * Opens ActivityWeb with type 4, a title and the fee page URL, as the life tab does, and checks
 * that this URL is loaded first. A bill link handed to the WebViewClient is handled by the client,
 * which loads it in the same WebView. The more icon then loads the payment records page for the
 * stored phone.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.webkit.WebView;

import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The property-fee page, opened as the life tab opens it: Alipay's interceptor lets a link that is no pay address load in the page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebTest {

    @Test
    public void propertyFeePageLoadsALinkThatIsNoPayment() {
        // The records link opened from the more icon carries this phone as its id.
        AppUtils.SharedPerferencesCreat("app", "loginphone", "13800000001");
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("type", 4)
                .putExtra("title", "Property fee").putExtra("url", "http://wy.smartdoor.example/f/webpayment/paymentIndex?id=13800000001");
        ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, pay).setup().get();
        WebView view = web.findViewById(R.id.wv_life);
        ShadowWebView page = shadowOf(view);
        assertEquals(pay.getStringExtra("url"), page.getLastLoadedUrl());

        String bill = "http://wy.smartdoor.example/f/webpayment/bill?id=13800000001&month=2026-11";
        // true means the client handled the link itself; the next line shows it did so by loading
        // the bill in this same WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, bill));
        assertEquals(bill, page.getLastLoadedUrl());

        // The more icon is tapped through UserSession.tap, and the page it loads uses the phone
        // stored at the start.
        UserSession.tap(web.findViewById(R.id.iv_more));
        assertEquals("http://wy.propertyapp.example/f/webpayment/payrecords?id=13800000001", page.getLastLoadedUrl());
    }
}
