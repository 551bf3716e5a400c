/*
 * Robolectric tests of the in-hospital fee screens against a backend started before each test,
 * with the user logged in first. The entry screen passes hosid and inHosNo as extras to the detail
 * and history screens, which need both; stay() builds those extras. Lists sit inside a
 * PullToRefreshListView, so list() unwraps them, and rows() reads the detail list's fee items past
 * its header.
 */
package com.neusoft.gopayxz.inhospital;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.hrss.Screens;
import com.neusoft.gopayxz.core.ui.view.pull2fresh.PullToRefreshListView;
import com.neusoft.gopayxz.inhospital.data.InFeeDetail;
import com.neusoft.gopayxz.inhospital.data.PrePay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.neusoft.gopayxz.hrss.Screens.next;
import static com.neusoft.gopayxz.hrss.Screens.open;
import static com.neusoft.gopayxz.hrss.Screens.text;
import static com.neusoft.gopayxz.hrss.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * In-hospital fees: the entry screen, the daily fee details and the prepayment history.
 */
@RunWith(RobolectricTestRunner.class)
public class InHospitalJobsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Every test here starts logged in.
        Screens.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent stay() {
        // Both extras the detail and history screens need; the history request path checked below
        // carries them.
        return new Intent().putExtra("hosid", "H001").putExtra("inHosNo", "ZY20240001");
    }

    private static ListView list(android.app.Activity activity, int id) {
        // Items and the empty view live on the inner ListView, not on the pull-to-refresh wrapper.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The fee items the list shows, as "name totCost" joined by commas. */
    private static String rows(InHosPayDetailActivity activity) {
        ListView list = list(activity, R.id.detailListView);
        StringBuilder rows = new StringBuilder();
        // Starts past the header views so only fee items are read, e.g. 床位费 60.00,血常规 25.00; an
        // empty string means no fees.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            InFeeDetail fee = (InFeeDetail) list.getItemAtPosition(i);
            rows.append(rows.length() > 0 ? "," : "").append(fee.getItemName()).append(' ').append(fee.getTotCost());
        }
        return rows.toString();
    }

    /**
     * Takes a 1-based month and passes it 0-based, as DatePicker counts, so 3 becomes 2 for March;
     * it also checks the dialog's readme text.
     */
    private static void pickDay(InHosPayDetailActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.textViewDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.activity_inhos_detail_select),
                ((TextView) dialog.findViewById(R.id.textViewReadme)).getText().toString());
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.buttonDateMenuOkay).performClick();
    }

    /**
     * Both buttons check the same two fields in order, hosid first, and start nothing until both
     * are filled.
     */
    @Test
    public void mainScreenNeedsBothValuesAndOpensDetailAndHistory() {
        InHosMainActivity main = open(InHosMainActivity.class, new Intent());
        main.findViewById(R.id.buttonDetail).performClick();
        assertEquals(main.getString(R.string.inhos_main_hosid_hint), ShadowToast.getTextOfLatestToast());
        type(main, R.id.editTextHosId, "H001");
        main.findViewById(R.id.buttonHistory).performClick();
        assertEquals(main.getString(R.string.inhos_main_no_hint), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));

        type(main, R.id.editTextInHosNo, "ZY20240001");
        int[] buttons = {R.id.buttonDetail, R.id.buttonHistory};
        Class<?>[] screens = {InHosPayDetailActivity.class, InHosPayHistoryActivity.class};
        for (int i = 0; i < 2; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = next(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("H001", intent.getStringExtra("hosid"));
            assertEquals("ZY20240001", intent.getStringExtra("inHosNo"));
        }
    }

    @Test
    public void detailShowsOneDayWithTotalAndMovesDayByDay() throws Exception {
        InHosPayDetailActivity detail = open(InHosPayDetailActivity.class, stay());
        View footer = detail.findViewById(R.id.footer);
        ListView list = list(detail, R.id.detailListView);
        // Today has no fees: header and footer stay hidden and the empty view is shown.
        TestBackend.waitFor(() -> list.getEmptyView() != null);
        assertSame(detail.findViewById(R.id.emptyView), list.getEmptyView());
        assertEquals(View.GONE, footer.getVisibility());

        pickDay(detail, 2024, 3, 1);
        // The date shows as month and day only.
        assertEquals("03月01日", text(detail, R.id.textViewDate));
        TestBackend.waitFor(() -> !rows(detail).isEmpty());
        assertEquals("床位费 60.00,血常规 25.00", rows(detail));
        // The total is the sum of the day's items: 60.00 + 25.00 = 85.00.
        assertEquals("85.00", text(detail, R.id.textViewTotal));
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The header is the first child of the view at position 0, and the same view is checked
        // again after the empty day.
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());

        // Down steps one day forward and Up one day back, and each step reloads that day's fees.
        detail.findViewById(R.id.textViewDown).performClick();
        assertEquals("03月02日", text(detail, R.id.textViewDate));
        TestBackend.waitFor(() -> rows(detail).startsWith("床位费 60.00,阿司匹林"));
        assertEquals("75.00", text(detail, R.id.textViewTotal));

        detail.findViewById(R.id.textViewUp).performClick();
        TestBackend.waitFor(() -> "85.00".equals(text(detail, R.id.textViewTotal)));
        detail.findViewById(R.id.textViewUp).performClick();
        // The second Up crosses from 03月01日 into the leap day 02月29日, which has no fees.
        assertEquals("02月29日", text(detail, R.id.textViewDate));
        TestBackend.waitFor(() -> footer.getVisibility() == View.GONE);
        assertEquals("", rows(detail));
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void historyListsPrepaymentsAndShowsEmptyView() throws Exception {
        InHosPayHistoryActivity history = open(InHosPayHistoryActivity.class, stay());
        ListView list = list(history, R.id.hisListView);
        // The backend holds two prepayments for this stay.
        TestBackend.waitFor(() -> list.getCount() == 2);
        PrePay first = (PrePay) list.getItemAtPosition(0);
        assertEquals("2000.00", first.getPayAmount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("微信", ((TextView) row.findViewById(R.id.textViewPayWay)).getText().toString());

        MockWebServer web = new MockWebServer();
        // A reply with an empty list makes the screen show its empty view.
        web.enqueue(new MockResponse().setBody("{\"listPrePayList\":[]}"));
        web.start();
        Screens.useMock(web);
        InHosPayHistoryActivity empty = open(InHosPayHistoryActivity.class, stay());
        ListView emptyList = list(empty, R.id.hisListView);
        TestBackend.waitFor(() -> emptyList.getEmptyView() != null);
        assertSame(empty.findViewById(R.id.emptyView), emptyList.getEmptyView());
        // The path carries both extras, hospital first, then the stay number.
        assertEquals("/inPrePay/v1.0/H001/ZY20240001/queryInPrePayList.do", web.takeRequest(1, TimeUnit.SECONDS).getPath());
        web.shutdown();
    }

    @Test
    public void missingExtraClosesTheScreens() {
        assertTrue(open(InHosPayDetailActivity.class, new Intent().putExtra("hosid", "H001")).isFinishing());
        assertTrue(open(InHosPayHistoryActivity.class, new Intent().putExtra("inHosNo", "ZY20240001")).isFinishing());
    }
}
