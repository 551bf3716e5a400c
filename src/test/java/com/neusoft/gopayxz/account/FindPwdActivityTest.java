package com.neusoft.gopayxz.account;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.TestBackend;
import com.neusoft.gopayxz.function.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding the login password by SMS code against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    /**
     * The ID used throughout. The tests expect its phone to show as ending 138****8000, and the
     * same number ending in 4 to fail the format check.
     */
    private static final String ID = "540102198503121235";

    private BackendServer server;
    private FindPwdActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        activity = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        activity.finish();
        server.stop();
    }

    private void submit(String name, String id, String pwd, String pwdConfirm) {
        ((EditText) activity.findViewById(R.id.editTextName)).setText(name);
        ((EditText) activity.findViewById(R.id.editTextIDCard)).setText(id);
        ((EditText) activity.findViewById(R.id.editTextPwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.editTextPwdConfirm)).setText(pwdConfirm);
        activity.findViewById(R.id.buttonSubmit).performClick();
    }

    private Dialog smsDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Several dialogs may have been shown, so only one that is still showing and contains
            // the SMS grid counts.
            if (dialog.isShowing() && dialog.findViewById(R.id.gridSmsView) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Looks up the phone, sends the code and types it into the grid. */
    private void enterCode(boolean right) throws Exception {
        submit("扎西", ID, "newpass88", "newpass88");
        // The phone lookup answers asynchronously, so the dialog appears only after the looper has
        // run the reply.
        TestBackend.waitFor(() -> smsDialog() != null);
        Dialog dialog = smsDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.textViewPhone)).getText().toString().endsWith("138****8000"));
        dialog.findViewById(R.id.buttonSend).performClick();
        // The server records the code it issued for each ID, and the test reads it there instead
        // of receiving an SMS.
        TestBackend.waitFor(() -> server.smsCode(ID) != null);
        String code = server.smsCode(ID);
        ViewGroup grid = dialog.findViewById(R.id.gridSmsView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // A wrong code is six digits that differ from the issued one: 000000, or 111111 when
            // 000000 is the real code.
            if (child instanceof EditText) {
                ((EditText) child).setText(right ? code : (code.equals("000000") ? "111111" : "000000"));
            }
        }
    }

    @Test
    public void checkNullRules() {
        // Each call breaks exactly one rule: an empty name, an ID differing only in its last
        // digit, mismatched passwords, and a password the rule rejects. The latest toast therefore
        // names that rule.
        submit("", ID, "abc123", "abc123");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        submit("扎西", "540102198503121234", "abc123", "abc123");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        submit("扎西", ID, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        submit("扎西", ID, "123456", "123456");
        assertEquals(activity.getString(R.string.error_account_rule_pwd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findsPasswordBySmsAndGoesToLogin() throws Exception {
        enterCode(true);
        // The reset reply arrives asynchronously, so the dialog titled 密码已重置 becomes the latest
        // only after it.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("密码已重置", done.getTitleView().getText().toString());

        done.getActionButton(DialogAction.POSITIVE).performClick();

        // getNextStartedActivity consumes the intent Robolectric recorded, so it is read only
        // once, after the click.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsFailure() throws Exception {
        enterCode(false);
        // Passes once the wrong-code toast is the latest; otherwise waitFor fails after ten
        // seconds.
        TestBackend.waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
