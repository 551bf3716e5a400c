/*
 * Robolectric tests of the skill subsidy: the qualification screen starts the input form in mode
 * 3, the face check leads to the apply form, and the result screen shows the stored application.
 * The first test runs against the TestBackend server. The others point the app at a MockWebServer
 * through Screens.useMock and queue its replies, which are served in order, one per request.
 * Helpers build the apply form from an S542ResultDto, fill it, pick from its choice dialogs and
 * confirm the submit.
 */
package com.neusoft.gopayxz.hrss;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.hrss.data.S542ResultDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.neusoft.gopayxz.hrss.Screens.next;
import static com.neusoft.gopayxz.hrss.Screens.open;
import static com.neusoft.gopayxz.hrss.Screens.text;
import static com.neusoft.gopayxz.hrss.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The skill subsidy: qualification, face check, the application form and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillSubsidyTest {

    /**
     * Only the first test starts the backend, so it stays null elsewhere and tearDown checks
     * before stopping it.
     */
    private BackendServer server;
    private final MockWebServer web = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        web.shutdown();
    }

    /**
     * A date the given number of months before now, e.g. 13 for a date past the one-year limit and
     * 11 for one inside it.
     */
    private static Calendar monthsAgo(int months) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -months);
        return day;
    }

    /** The form for a qualification without a bank account on record. */
    private static SkillApplyActivity apply(String payChannel) {
        S542ResultDto dto = new S542ResultDto();
        dto.setName("扎西");
        dto.setIdNo("540102198503121235");
        // The pay channel decides which account rows show: "6" gives the own-account bank and
        // account views, null the three other-bank fields, as the order test shows.
        dto.setPayChannel(payChannel);
        return open(SkillApplyActivity.class, new Intent().putExtra("S542ResultDto", dto));
    }

    /**
     * Clicking a row opens a choice dialog, and the choice is then clicked inside that latest
     * dialog.
     */
    private static void choose(SkillApplyActivity activity, int row, int choice) {
        activity.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /**
     * Calendar and DatePicker both count months from 0, so the month passes straight through; the
     * dialog is returned so the caller can see whether it stayed open.
     */
    private static Dialog pickDate(SkillApplyActivity activity, Calendar day) {
        activity.findViewById(R.id.textViewTime).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.buttonDateMenuOkay).performClick();
        return dialog;
    }

    private static void fillCommon(SkillApplyActivity activity) {
        type(activity, R.id.editTextPhone, "13800138000");
        type(activity, R.id.editTextAddress, "拉萨市城关区");
        type(activity, R.id.editTextProfession, "电工");
        type(activity, R.id.editTextCertNo, "ZS2024000009");
    }

    /**
     * The button first shows a confirming MaterialDialog, and its positive button sends the
     * application.
     */
    private static void submit(SkillApplyActivity activity) {
        activity.findViewById(R.id.buttonDo).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void appliesThroughFaceCheckAndResultShowsTheApplication() throws Exception {
        // Logged in first, so the qualification and application calls reach the server as the test
        // user.
        server = TestBackend.start();
        Screens.login();
        SkillUpActivity up = open(SkillUpActivity.class, new Intent());

        up.findViewById(R.id.button1).performClick();
        Intent toInput = next(up);
        assertEquals(3, toInput.getIntExtra(InfoInputActivity.INTENT_KEY_TYPE, 0));
        InfoInputActivity input = open(InfoInputActivity.class, toInput);
        // Mode 3 needs nothing typed; after the face check the form finishes and starts the apply
        // form.
        input.findViewById(R.id.buttonDo).performClick();
        Screens.passFaceCheck();
        assertTrue(input.isFinishing());

        SkillApplyActivity apply = open(SkillApplyActivity.class, next(input));
        assertEquals("中国农业银行", text(apply, R.id.textViewBank));
        fillCommon(apply);
        choose(apply, R.id.textViewType, R.id.layout1);
        choose(apply, R.id.textViewGrade, R.id.layoutMid);
        // Two months ago is inside the one-year limit.
        pickDate(apply, monthsAgo(2));
        submit(apply);
        TestBackend.waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        // The result screen shows the application just sent: not yet handled, with the certificate
        // number typed above.
        up.findViewById(R.id.button2).performClick();
        SkillResultActivity result = open(SkillResultActivity.class, next(up));
        TestBackend.waitFor(() -> "未处理".equals(text(result, R.id.textViewResult)));
        assertEquals("ZS2024000009", text(result, R.id.textViewCertification));
    }

    /**
     * Both channels are checked: the channel's account fields first, then the common fields, with
     * each click reporting the first empty one.
     */
    @Test
    public void formChecksFieldsInOrderOnBothChannels() {
        Object[][] own = {{R.id.textViewBank, "开户银行"}, {R.id.textViewAcc, "银行账号"}};
        Object[][] other = {{R.id.editTextBank, "开户银行"}, {R.id.editTextSubBank, "银行账号所属支行"},
                {R.id.editTextAcc, "银行账号"}};
        Object[][] common = {{R.id.editTextPhone, "联系电话"}, {R.id.editTextAddress, "住址"},
                {R.id.editTextProfession, "职业(工种)"}, {R.id.editTextCertNo, "证书编号"},
                {R.id.textViewType, "证书类型"}, {R.id.textViewGrade, "证书等级"}, {R.id.textViewTime, "证书核发时间"}};
        Object[][][] channels = {own, other};
        for (int c = 0; c < 2; c++) {
            SkillApplyActivity activity = apply(c == 0 ? "6" : null);
            for (Object[][] steps : new Object[][][]{channels[c], common}) {
                for (int i = 0; i < steps.length; i++) {
                    activity.findViewById(R.id.buttonDo).performClick();
                    // Channel fields and the first four common fields are typed, so an empty one
                    // gives the empty message; the last three are pickers and give the select
                    // message, e.g. i = 4 is the certificate type.
                    int pattern = steps == common && i >= 4 ? R.string.hrss_select_empty : R.string.insurance_data_empty;
                    assertEquals(MessageFormat.format(activity.getString(pattern), steps[i][1]), ShadowToast.getTextOfLatestToast());
                    // Setting text on a picker's view counts as chosen, so the next click moves on
                    // to the next field.
                    type(activity, (Integer) steps[i][0], "1");
                }
            }
            // With every field filled, the click reaches the confirm dialog, which is dismissed
            // before the next channel.
            activity.findViewById(R.id.buttonDo).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void otherAccountRequestJoinsBankAndBranchAndDateIsWithinOneYear() throws Exception {
        // One canned reply; the test then reads the request the app sent.
        web.enqueue(new MockResponse().setBody("OK"));
        web.start();
        Screens.useMock(web);
        SkillApplyActivity activity = apply("6");
        // The form starts on channel 6, and choosing the other source switches it to the
        // other-bank fields.
        choose(activity, R.id.textViewSource, R.id.layoutOther);
        assertEquals("本人其他银行卡账户", text(activity, R.id.textViewSource));

        type(activity, R.id.editTextBank, "中国银行");
        type(activity, R.id.editTextSubBank, "拉萨分行");
        type(activity, R.id.editTextAcc, "6217000000001234567");
        // The account shows in groups of four digits but is sent without the spaces, as the
        // request check below shows.
        assertEquals("6217 0000 0000 1234 567", text(activity, R.id.editTextAcc));
        fillCommon(activity);
        choose(activity, R.id.textViewType, R.id.layout2);
        choose(activity, R.id.textViewGrade, R.id.layoutHigh);
        // Thirteen months is past the limit, so a toast appears and the dialog stays open; eleven
        // months is accepted and closes it.
        Dialog dialog = pickDate(activity, monthsAgo(13));
        assertEquals("您已超出提升技能补贴的申请时限", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        pickDate(activity, monthsAgo(11));
        assertFalse(dialog.isShowing());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(monthsAgo(11).getTime()), text(activity, R.id.textViewTime));
        submit(activity);

        RecordedRequest request = web.takeRequest(10, TimeUnit.SECONDS);
        JsonNode body = new ObjectMapper().readTree(request.getBody().readUtf8());
        // Choosing the other source sends payChannel 7 instead of the 6 the form was built with.
        assertEquals("7", body.get("payChannel").asText());
        // Bank and branch are joined without a separator.
        assertEquals("中国银行拉萨分行", body.get("payBank").asText());
        assertEquals("6217000000001234567", body.get("bankNo").asText());
        // layout2 is sent as qualityGrade 2 and layoutHigh as skillGrade 3.
        assertEquals("2", body.get("qualityGrade").asText());
        assertEquals("3", body.get("skillGrade").asText());
        // The date is shown as yyyy-MM-dd and sent as yyyyMMdd.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(monthsAgo(11).getTime()), body.get("reviewDate").asText());
        TestBackend.waitFor(activity::isFinishing);
    }

    @Test
    public void resultShowsEachReviewFlagAndClosesOnFailure() throws Exception {
        // Each pair is a reviewFlag value in the reply and the label the screen must show; null
        // leaves the field out, and both 9 and a missing flag show 未知.
        String[][] flags = {{"0", "未处理"}, {"1", "通过"}, {"2", "不通过"}, {"3", "通过且已计算待遇"}, {"9", "未知"}, {null, "未知"}};
        for (String[] flag : flags) {
            String reviewFlag = flag[0] == null ? "" : "\"reviewFlag\":\"" + flag[0] + "\",";
            web.enqueue(new MockResponse().setBody("{" + reviewFlag + "\"name\":\"\"}"));
        }
        // The seventh reply fails with 400; replies go out in order, one per screen opened below.
        web.enqueue(new MockResponse().setResponseCode(400).setBody("{\"code\":1,\"message\":\"未查询到申请记录\"}"));
        web.start();
        Screens.useMock(web);
        Intent intent = new Intent().putExtra("name", "扎西").putExtra("idNo", "540102198503121235");

        for (String[] flag : flags) {
            SkillResultActivity result = open(SkillResultActivity.class, intent);
            TestBackend.waitFor(() -> flag[1].equals(text(result, R.id.textViewResult)));
            // The shown name comes from the reply, not the intent: its empty name shows 未知, and
            // with no time in the reply the time shows 无.
            assertEquals("未知", text(result, R.id.textViewName));
            assertEquals("无", text(result, R.id.textViewTime));
        }
        SkillResultActivity failed = open(SkillResultActivity.class, intent);
        // On a failed query the screen closes and toasts the server's message.
        TestBackend.waitFor(failed::isFinishing);
        assertEquals("未查询到申请记录", ShadowToast.getTextOfLatestToast());
    }
}
