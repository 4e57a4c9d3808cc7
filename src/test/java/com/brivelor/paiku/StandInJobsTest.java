/*
 * Checks work the app hands to libraries: the QR screen's generated code, the record list's
 * pull-to-refresh and load-more, and a payment answer that reports failure. Only the payment test
 * registers this instance on the default EventBus, collecting each MessageEvent's message into
 * events. It unregisters in finally, so later tests get no events. The list test routes
 * userlog/accountlog to a handler that records each requested page number.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.MakerRecordActivity;
import com.brivelor.paiku.activity.QRActivity;
import com.brivelor.paiku.alipay.BrivelorAlipay;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-ins doing the app's jobs: the QR screen's code, a list's pull and load-more, an unpaid Alipay answer. */
public class StandInJobsTest extends StubServerTest {
    /**
     * A CopyOnWriteArrayList lets EventBus add from a posting thread while the test thread reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    @Test
    public void qrScreenShowsACodeThatDecodesToTheH5Address() throws Exception {
        ImageView code = Robolectric.buildActivity(QRActivity.class).setup().get().findViewById(R.id.qr_iv_code);
        // The code image is set asynchronously, so its drawable is waited on.
        waitFor(() -> code.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the bitmap's ARGB pixels row by row into one array, the layout RGBLuminanceSource
        // reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The decoded text must equal the H5 base URL exactly.
        assertEquals(URLConstant.h5BaseUrl(), new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText()); // the picture is the code alone
    }

    @Test
    public void pullRefreshesTheRecordsAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        List<String> pages = new CopyOnWriteArrayList<>();
        // Every page answer has ten rows and totalCount 25 and echoes the asked pageNum, so after
        // pages 1 and 2 there is still more to load.
        server.route("userlog/accountlog", req -> {
            pages.add(req.str("pageNum"));
            JSONArray rows = new JSONArray();
            for (int i = 0; i < 10; i++) {
                rows.add(new JSONObject().fluentPut("remark", "充值" + i).fluentPut("createTimeShow", "2020-01-01").fluentPut("actualMoney", 10));
            }
            return new JSONObject().fluentPut("pageResult", rows).fluentPut("totalCount", 25)
                    .fluentPut("pageNum", Integer.parseInt(req.str("pageNum")));
        });
        Activity screen = Robolectric.buildActivity(MakerRecordActivity.class).setup().get();
        LRecyclerView list = screen.findViewById(R.id.maker_record_rv);
        // More than ten items are expected because the adapter counts header and footer rows
        // around the ten records.
        waitFor(() -> pages.size() == 1 && list.getAdapter().getItemCount() > 10);

        list.forceToRefresh();
        // The refresh header sits at position 0 and shows its refreshing label until the answer,
        // then its pull label; the refresh asks for page 1 again.
        TextView header = (TextView) list.getLayoutManager().findViewByPosition(0);
        assertEquals("正在刷新...", header.getText().toString());
        waitFor(() -> pages.size() == 2 && "下拉刷新".equals(header.getText().toString()));
        assertEquals("1", pages.get(1));

        // Scrolling to the end and reporting idle triggers load-more, so the footer is Loading
        // before page 2 is answered.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(LoadingFooter.State.Loading, ((LRecyclerViewAdapter) list.getAdapter()).getLoadingFooter().getState());
        waitFor(() -> pages.size() == 3);
        assertEquals("2", pages.get(2));
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderScreenIsToldOfTheFailure() throws Exception {
        // A bare Activity is enough, since only the toast and the posted event are checked.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            // For an unpaid answer, a cancel toast is expected, and an event named the tag plus
            // _error must reach the subscriber.
            new BrivelorAlipay(screen, "partner=\"x\"&sign=\"y\"", "order_activity_pay", null);
            waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(events.contains("order_activity_pay_error"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
