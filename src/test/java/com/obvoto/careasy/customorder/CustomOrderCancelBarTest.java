/*
 * Checks under Robolectric when the order detail screen shows its bottom bar. cancelBar opens the
 * detail with a given status and entry as intent extras and reads the bar's visibility. The single
 * test compares three status and entry pairs against it.
 */
package com.obvoto.careasy.customorder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.customorder.activity.CustomOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An order's detail offers cancelling only while it waits for a car, and never for an order
 * transferred in or out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomOrderCancelBarTest {

    /**
     * Only the status and orderEntry extras vary between calls, while orderId and orderSn stay
     * fixed. The visibility returned therefore depends on those two values alone.
     */
    private static int cancelBar(String status, String entry) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomOrderDetailActivity.class);
        intent.putExtra("orderId", "1");
        intent.putExtra("orderSn", "SN1");
        intent.putExtra("status", status);
        intent.putExtra("orderEntry", entry);
        CustomOrderDetailActivity detail = AppSession.open(intent);
        // The bar is found by the id ll_bottom, and the result is compared with View.VISIBLE or
        // View.GONE.
        return detail.findViewById(R.id.ll_bottom).getVisibility();
    }

    @Test
    public void onlyAnOwnOrderWaitingForACarCanBeCancelled() throws Exception {
        ShellServer.get();
        // NEWORDER with APPLY is the pairing that shows the bar. Changing the entry to
        // TRANSFER_IN, or the status to DISPACHED, hides it.
        assertEquals(View.VISIBLE, cancelBar("NEWORDER", "APPLY"));
        assertEquals(View.GONE, cancelBar("NEWORDER", "TRANSFER_IN"));
        assertEquals(View.GONE, cancelBar("DISPACHED", "APPLY"));
    }
}
