/*
 * Collects a skill-subsidy application from an S542ResultDto record passed in the launching
 * Intent. It shows the applicant's name and ID. The user picks the payout account source,
 * certificate type, grade and issue date from bottom dialogs, and types contact and certificate
 * details. The shared field channel decides three things: which account layout switchView shows,
 * which fields checkNull requires, and which bank details generateSkillDto copies into the
 * request. Submitting runs checkNull, then a confirmation dialog, then saveSkill, which posts an
 * S543RequestDto through HrssNetOperate and finishes the activity when the server answers "OK".
 */
package com.neusoft.gopayxz.hrss;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.AddSpaceTextWatcher;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.DateUtil;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.city.utils.CityUtils;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.hrss.data.S542ResultDto;
import com.neusoft.gopayxz.hrss.data.S543RequestDto;
import com.neusoft.gopayxz.hrss.net.HrssNetOperate;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;

import retrofit.client.Header;

/**
 * Keeps every form view and each lazily built dialog in fields, so listeners, checkNull and
 * generateSkillDto can read them at any time. The activity only fills its form when started with a
 * serializable "S542ResultDto" extra.
 */
public class SkillApplyActivity extends SiActivity {

    private TextView textViewName, textViewID, textViewSource,
            textViewBank, textViewAcc;
    private LinearLayout layoutSi, layoutOther;
    private EditText editTextBank, editTextSubBank, editTextAcc, editTextPhone,
            editTextAddress, editTextProfession, editTextCertNo;
    private TextView textViewType, textViewGrade, textViewTime;
    private Button buttonDo;

    /**
     * Set by getIntentData. It supplies the name, ID number and person number, and in channel 6
     * also the bank and account that are shown and sent.
     */
    private S542ResultDto s542ResultDto;

    /**
     * Each dialog is built on its first show and then reused. dismissDialog closes whichever of
     * them is open.
     */
    private Dialog dialogSource, dialogType, dialogGrade, dialogTime;

    private DrugLoadingDialog loadingDialog;

    /**
     * Value 6 means the account comes from s542ResultDto; any other value means the user types a
     * bank, branch and account. initData overwrites this starting value before switchView first
     * runs.
     */
    private int channel = 6;

    /**
     * Inserts spaces into editTextAcc as the user types. getTextNotSpace is what generateSkillDto
     * sends, so the request carries the account number without those spaces.
     */
    private AddSpaceTextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because findViewById returns views only from the
        // current content view.
        setContentView(R.layout.activity_skill_apply);

        // initView must run first, since initData and initEvent both dereference the view fields
        // it fills.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewID = (TextView) findViewById(R.id.textViewID);
        textViewSource = (TextView) findViewById(R.id.textViewSource);

        layoutSi = (LinearLayout) findViewById(R.id.layoutSi);
        textViewBank = (TextView) findViewById(R.id.textViewBank);
        textViewAcc = (TextView) findViewById(R.id.textViewAcc);

        layoutOther = (LinearLayout) findViewById(R.id.layoutOther);
        editTextBank = (EditText) findViewById(R.id.editTextBank);
        editTextSubBank = (EditText) findViewById(R.id.editTextSubBank);
        editTextAcc = (EditText) findViewById(R.id.editTextAcc);

        editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        editTextAddress = (EditText) findViewById(R.id.editTextAddress);
        editTextProfession = (EditText) findViewById(R.id.editTextProfession);
        editTextCertNo = (EditText) findViewById(R.id.editTextCertNo);

        textViewType = (TextView) findViewById(R.id.textViewType);
        textViewGrade = (TextView) findViewById(R.id.textViewGrade);
        textViewTime = (TextView) findViewById(R.id.textViewTime);

        buttonDo = (Button) findViewById(R.id.buttonDo);

        // Created once here. saveSkill shows it and both network callbacks hide it.
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        // getIntentData may call finish, but finish does not stop this method. The null check
        // therefore returns early, skipping the action bar, the texts and the source listener,
        // while onCreate still goes on to initEvent.
        getIntentData();
        if (s542ResultDto == null) {
            return;
        }

        // The back button goes through onBackPressed so the keyboard is hidden. The close button
        // starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
        // existing HomeActivity in the task.
        SiActionBar.getTitleBackCloseActionBar(getSupportActionBar(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(SkillApplyActivity.this,
                                HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, "申请表格");

        textViewName.setText(s542ResultDto.getName());
        textViewID.setText(s542ResultDto.getIdNo());

        // 银行卡号输入自动加空格
        textWatcher = new AddSpaceTextWatcher(editTextAcc, 24);
        // Sets bank-card style grouping, so spaces are inserted at card-number positions rather
        // than phone-number ones.
        textWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.bankCardNumberType);

        // The record's payChannel text decides the starting source. For example, "6" gives channel
        // 6 and a selectable source, while "7" gives channel 7 locked to typed bank details. A
        // null value also yields 7. A non-numeric value throws NumberFormatException from parseInt
        // inside onCreate.
        if (s542ResultDto.getPayChannel() != null) {
            channel = Integer.parseInt(s542ResultDto.getPayChannel());
        } else {
            channel = 7;
        }
        // The user can switch between the two account sources only when the record starts on
        // channel 6. Otherwise the source row keeps the other-bank layout for the life of the
        // screen.
        if (channel == 6) {
            textViewSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    showSourceDialog();
                }
            });
        } else {
            // Clears any compound drawables around the source text, and removes the click listener
            // so tapping the row does nothing.
            textViewSource.setCompoundDrawables(null, null, null, null);
            textViewSource.setOnClickListener(null);
        }
        // Applies the chosen channel to the visible layout and to the focused field.
        switchView();
    }

    @Override
    protected void initEvent() {
        // Each picker first calls dismissDialog, so at most one bottom dialog is open at a time.
        textViewType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                showTypeDialog();
            }
        });
        textViewGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                showGradeDialog();
            }
        });
        textViewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                showTimeDialog();
            }
        });
        buttonDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkNull toasts the first missing field and returns false. The confirmation
                // dialog appears only when every required field is filled.
                if (checkNull()) {
                    showConfirmDialog();
                }
            }
        });
    }

    /**
     * Finishes the activity when there is no Intent or no S542ResultDto extra. Because finish only
     * schedules closing, callers must still test s542ResultDto for null.
     */
    private void getIntentData() {
        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }
        s542ResultDto = (S542ResultDto) intent
                .getSerializableExtra("S542ResultDto");
        if (s542ResultDto == null) {
            finish();
        }
    }

    /**
     * Hides the keyboard before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        hideInputMethod();
        super.onBackPressed();
    }

    /**
     * finish is reached from getIntentData, from a successful submit and from back navigation, so
     * hiding the keyboard here covers every exit path.
     */
    @Override
    public void finish() {
        hideInputMethod();
        super.finish();
    }

    /**
     * Channel 6 shows the read-only bank and account from the record; any other channel shows
     * editable bank, branch and account inputs and blanks the read-only views. Both branches clear
     * the three inputs, so switching source discards any typed bank data, and focus moves to the
     * first field the user must type.
     */
    private void switchView() {
        if (channel == 6) {
            textViewSource.setText("本人社保卡银行账户");

            layoutSi.setVisibility(View.VISIBLE);
            layoutOther.setVisibility(View.GONE);

            // s542ResultDto is null only after getIntentData has called finish; the guard avoids
            // dereferencing it then.
            if (s542ResultDto != null) {
                textViewBank.setText(s542ResultDto.getPayBank());
                textViewAcc.setText(s542ResultDto.getBankNo());
            }
            editTextBank.setText("");
            editTextSubBank.setText("");
            editTextAcc.setText("");

            // The field is made focusable before requestFocus, because requestFocus does not move
            // focus to a view that cannot take it.
            editTextPhone.setFocusable(true);
            editTextPhone.setFocusableInTouchMode(true);
            editTextPhone.requestFocus();
        } else {
            textViewSource.setText("本人其他银行卡账户");

            layoutSi.setVisibility(View.GONE);
            layoutOther.setVisibility(View.VISIBLE);

            textViewBank.setText("");
            textViewAcc.setText("");

            editTextBank.setText("");
            editTextSubBank.setText("");
            editTextAcc.setText("");

            editTextBank.setFocusable(true);
            editTextBank.setFocusableInTouchMode(true);
            editTextBank.requestFocus();
        }
    }

    /**
     * Because the dialog is not cancelable, only its two buttons close it. The positive button
     * starts saveSkill before dismissing, and the network call continues after the dialog is gone.
     */
    private void showConfirmDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.prompt_alert)
                .content("请确认填写信息是否正确")
                .positiveText("提交")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        saveSkill();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.action_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Built on the first call as a full-width dialog anchored to the bottom, then reused. Its two
     * rows set channel to 6 or 7 and re-run switchView, which also clears any typed bank inputs.
     */
    private void showSourceDialog() {
        if (dialogSource == null) {
            dialogSource = new Dialog(this, R.style.bottomup_dialog);
            dialogSource.setCanceledOnTouchOutside(true);

            // Window attributes give full width, content height and bottom gravity. The same setup
            // is repeated for the type, grade and date dialogs.
            Window window = dialogSource.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);

            dialogSource.setContentView(R.layout.view_bottomup_hrss_source);

            dialogSource.findViewById(R.id.layoutOwn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            channel = 6;
                            switchView();
                            dismissDialog();
                        }
                    });
            dialogSource.findViewById(R.id.layoutOther).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            channel = 7;
                            switchView();
                            dismissDialog();
                        }
                    });
        }

        dialogSource.show();
    }

    /**
     * Writes one of two fixed labels into textViewType. generateSkillDto compares these exact
     * strings to send code "1" or "2", so the labels in both places must match.
     */
    private void showTypeDialog() {
        if (dialogType == null) {
            dialogType = new Dialog(this, R.style.bottomup_dialog);
            dialogType.setCanceledOnTouchOutside(true);

            Window window = dialogType.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);

            dialogType.setContentView(R.layout.view_bottomup_hrss_type);

            dialogType.findViewById(R.id.layout1).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textViewType.setText("国家职业资格证书");
                            dismissDialog();
                        }
                    });
            dialogType.findViewById(R.id.layout2).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textViewType.setText("国家技能等级证书");
                            dismissDialog();
                        }
                    });
        }

        dialogType.show();
    }

    /**
     * Writes one of three fixed labels. generateSkillDto maps them back to skill-grade codes "1",
     * "2" and "3" by exact string comparison.
     */
    private void showGradeDialog() {
        if (dialogGrade == null) {
            dialogGrade = new Dialog(this, R.style.bottomup_dialog);
            dialogGrade.setCanceledOnTouchOutside(true);

            Window window = dialogGrade.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);

            dialogGrade.setContentView(R.layout.view_bottomup_hrss_grade);

            dialogGrade.findViewById(R.id.layoutLow).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textViewGrade.setText("初级");
                            dismissDialog();
                        }
                    });
            dialogGrade.findViewById(R.id.layoutMid).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textViewGrade.setText("中级");
                            dismissDialog();
                        }
                    });
            dialogGrade.findViewById(R.id.layoutHigh).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textViewGrade.setText("高级");
                            dismissDialog();
                        }
                    });
        }

        dialogGrade.show();
    }

    /**
     * Shows a date picker with confirm and cancel buttons. Confirming accepts the date only if it
     * is not more than one year in the past.
     */
    private void showTimeDialog() {
        if (dialogTime == null) {
            dialogTime = new Dialog(this, R.style.bottomup_dialog);
            dialogTime.setCanceledOnTouchOutside(true);

            Window window = dialogTime.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);

            dialogTime.setContentView(R.layout.view_bottomup_dialog_date_1);

            // findViewById returns null if the layout has no datePicker id. The null check below
            // then makes the confirm button do nothing.
            final DatePicker datePicker = (DatePicker) dialogTime.findViewById(R.id.datePicker);

            dialogTime.findViewById(R.id.buttonDateMenuOkay).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (datePicker != null) {
                                // startCalendar takes the picked year, month and day but keeps the
                                // current time of day from getInstance. One year is added to a
                                // copy and compared with now. A date a year and a day ago is
                                // rejected with a toast. A date eleven months ago passes. The
                                // exact anniversary lands at or a few milliseconds before now.
                                Calendar startCalendar = Calendar.getInstance();
                                startCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                Calendar nowCalendar = Calendar.getInstance();
                                Calendar afterDatepCalendar = (Calendar) startCalendar.clone();
                                afterDatepCalendar.add(Calendar.YEAR, 1);
                                if (afterDatepCalendar.before(nowCalendar)) {
                                    Toast.makeText(SkillApplyActivity.this,
                                            "您已超出提升技能补贴的申请时限", Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }
                                // The stored text is read back later by checkNull, which requires
                                // it to be non-empty, and by generateSkillDto, which turns it into
                                // the review date.
                                textViewTime.setText(DateUtil.getStringByFormat(startCalendar.getTime(), DateUtil.dateFormatYMD));
                                dismissDialog();
                            }

                        }
                    });
            // Cancel closes the dialog without changing textViewTime.
            dialogTime.findViewById(R.id.buttonDateMenuCancel)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
        }

        dialogTime.show();
    }

    /**
     * Null checks let this run before any dialog has been built. Only dialogs that are showing are
     * dismissed.
     */
    private void dismissDialog() {
        if (dialogSource != null && dialogSource.isShowing()) {
            dialogSource.dismiss();
        }
        if (dialogType != null && dialogType.isShowing()) {
            dialogType.dismiss();
        }
        if (dialogGrade != null && dialogGrade.isShowing()) {
            dialogGrade.dismiss();
        }
        if (dialogTime != null && dialogTime.isShowing()) {
            dialogTime.dismiss();
        }
    }

    /**
     * Checks run in a fixed order: account fields for the current channel, then phone, address,
     * occupation, certificate number, type, grade and date. The first blank one produces a toast
     * naming that field and returns false. Typed fields use insurance_data_empty and picked fields
     * use hrss_select_empty, each formatted by MessageFormat with the field's label. In channel 6
     * the bank and account come from the record, so a record without them blocks submission until
     * the source is switched.
     */
    private boolean checkNull() {
        if (channel == 6) {
            // The view null checks let a missing view skip its check rather than throw. Text is
            // trimmed, so input of only spaces counts as empty.
            if (textViewBank != null
                    && textViewBank.getText().toString().trim().isEmpty()) {
                Toast.makeText(
                        this,
                        MessageFormat.format(getResources().getString(
                                R.string.insurance_data_empty), "开户银行"),
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (textViewAcc != null
                    && textViewAcc.getText().toString().trim().isEmpty()) {
                Toast.makeText(
                        this,
                        MessageFormat.format(getResources().getString(
                                R.string.insurance_data_empty), "银行账号"),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            if (editTextBank != null
                    && editTextBank.getText().toString().trim().isEmpty()) {
                Toast.makeText(
                        this,
                        MessageFormat.format(getResources().getString(
                                R.string.insurance_data_empty), "开户银行"),
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (editTextSubBank != null
                    && editTextSubBank.getText().toString().trim().isEmpty()) {
                Toast.makeText(
                        this,
                        MessageFormat.format(getResources().getString(
                                R.string.insurance_data_empty), "银行账号所属支行"),
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (editTextAcc != null
                    && editTextAcc.getText().toString().trim().isEmpty()) {
                Toast.makeText(
                        this,
                        MessageFormat.format(getResources().getString(
                                R.string.insurance_data_empty), "银行账号"),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (editTextPhone != null
                && editTextPhone.getText().toString().trim().isEmpty()) {
            Toast.makeText(
                    this,
                    MessageFormat.format(
                            getResources().getString(
                                    R.string.insurance_data_empty), "联系电话"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        if (editTextAddress != null
                && editTextAddress.getText().toString().trim().isEmpty()) {
            Toast.makeText(
                    this,
                    MessageFormat.format(getResources().getString(
                            R.string.insurance_data_empty), "住址"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        if (editTextProfession != null
                && editTextProfession.getText().toString().trim().isEmpty()) {
            Toast.makeText(
                    this,
                    MessageFormat.format(getResources().getString(
                            R.string.insurance_data_empty), "职业(工种)"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        if (editTextCertNo != null
                && editTextCertNo.getText().toString().trim().isEmpty()) {
            Toast.makeText(
                    this,
                    MessageFormat.format(getResources().getString(
                            R.string.insurance_data_empty), "证书编号"),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        if (textViewType != null
                && textViewType.getText().toString().trim().isEmpty()) {
            Toast.makeText(
                    this,
                    MessageFormat.format(getResources().getString(
                            R.string.hrss_select_empty), "证书类型"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        if (textViewGrade != null
                && textViewGrade.getText().toString().trim().isEmpty()) {
            Toast.makeText(
                    this,
                    MessageFormat.format(getResources().getString(
                            R.string.hrss_select_empty), "证书等级"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        if (textViewTime != null
                && textViewTime.getText().toString().trim().isEmpty()) {
            Toast.makeText(
                    this,
                    MessageFormat.format(getResources().getString(
                            R.string.hrss_select_empty), "证书核发时间"),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Copies the person number, name and ID from the record, then fills bank, contact, certificate
     * and date fields from the form. The city code comes from CityUtils for this context. It
     * relies on checkNull having passed and on s542ResultDto being non-null.
     */
    private S543RequestDto generateSkillDto() {
        S543RequestDto dto = new S543RequestDto();
        dto.setPersonNo(s542ResultDto.getPersonNo());
        dto.setName(s542ResultDto.getName());
        dto.setIdNo(s542ResultDto.getIdNo());

        // Channel 6 sends the record's own bank and account. Otherwise the bank and sub-branch
        // texts are concatenated with no separator, so "A" and "B" become "AB", and the account is
        // sent without the display spaces.
        if (channel == 6) {
            dto.setPayChannel("6");
            dto.setPayBank(s542ResultDto.getPayBank());
            dto.setBankNo(s542ResultDto.getBankNo());
        } else {
            dto.setPayChannel("7");
            dto.setPayBank(editTextBank.getText().toString().trim()
                    + editTextSubBank.getText().toString().trim());
            dto.setBankNo(textWatcher.getTextNotSpace());
        }

        dto.setPhone(editTextPhone.getText().toString().trim());
        dto.setAddress(editTextAddress.getText().toString().trim());
        dto.setCityCode(CityUtils.getCityId(this));
        dto.setJob(editTextProfession.getText().toString().trim());
        dto.setCertificateNo(editTextCertNo.getText().toString().trim());

        // A label that matches neither fixed string leaves qualityGrade unset on the request.
        String type = textViewType.getText().toString().trim();
        if (type.equals("国家职业资格证书")) {
            dto.setQualityGrade("1");
        } else if (type.equals("国家技能等级证书")) {
            dto.setQualityGrade("2");
        }

        // A label other than the three known grades leaves skillGrade unset.
        String grade = textViewGrade.getText().toString().trim();
        if (grade.equals("初级")) {
            dto.setSkillGrade("1");
        } else if (grade.equals("中级")) {
            dto.setSkillGrade("2");
        } else if (grade.equals("高级")) {
            dto.setSkillGrade("3");
        }

        // The picked date text is padded with a midnight time and passed to
        // DateUtil.formatDateStr2Desc with the pattern "yyyyMMdd" to produce the review date.
        dto.setReviewDate(DateUtil.formatDateStr2Desc(textViewTime.getText().toString().trim() + " 00:00:00", "yyyyMMdd"));

        return dto;
    }

    /**
     * Builds a REST adapter against the base HTTP URL for each submission, with a
     * PersistentCookieStore attached for cookie handling. If the adapter cannot be created, the
     * method returns before showing the loading dialog, and the user sees no message.
     */
    private void saveSkill() {
        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(this);
        HrssNetOperate netOperate = new NRestAdapter<HrssNetOperate>(this,
                HttpHelper.loadBaseHttpUrl(this), HrssNetOperate.class)
                .setCookie(persistentCookieStore).create();
        if (netOperate == null) {
            return;
        }

        // The isShow check keeps a second submit from calling showLoading on a dialog that is
        // already visible.
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // generateSkillDto runs here, before the request is sent, so the form values read are
        // those at confirmation time.
        netOperate.saveSkill(generateSkillDto(),
                new NCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers,
                                          String result) {
                        if (loadingDialog != null && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                        // Only a result exactly equal to "OK" counts as success and closes the
                        // screen. Any other body hides the loading dialog and leaves the form as
                        // it is, with no toast.
                        if ("OK".equals(result)) {
                            Toast.makeText(SkillApplyActivity.this, "申请成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers,
                                          int errorCode, String message, Throwable throwable) {
                        // The server message is shown only when errorCode is between -9 and 9
                        // inclusive and the message is not empty. Other failures are only logged.
                        // The loading dialog is hidden in every failure case.
                        if (errorCode > -10 && errorCode < 10
                                && StrUtil.isNotEmpty(message)) {
                            Toast.makeText(SkillApplyActivity.this, message,
                                    Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(SkillApplyActivity.class.getSimpleName(), message);
                        if (loadingDialog != null && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                    }
                });
    }
}
