/*
 * Keeps the login session in one private SharedPreferences file. The login answer is stored as
 * JSON; user level, selected insured person and auth organisation are stored as plain strings.
 * Each static helper builds a fresh instance over the application context from SiApplication, then
 * re-reads and parses the stored JSON. So each helper sees the latest saved state, and needs
 * SiApplication.onCreate to have run. saveLogin starts a session by wiping every key before
 * writing; logout wipes them again and empties the cookie store.
 */
package com.neusoft.gopayxz.function.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.function.account.data.AuthExtra;
import com.neusoft.gopayxz.function.account.data.LoginAuthDTO;
import com.neusoft.gopayxz.function.account.data.LoginResponse;
import com.neusoft.gopayxz.global.SiApplication;
import com.neusoft.gopayxz.jtcweb.data.PersonInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录会话：登录应答及其后保存的用户等级、认证机构、所选参保人，存于 SharedPreferences
 */
public class LoginModel {

    private static final String PREFS_NAME = "login_session";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_USER_LEVEL = "userLevel";
    private static final String KEY_SELECT_PNUM = "selectPnum";
    private static final String KEY_AUTH_EXTRA_CODE = "authExtraCode";
    private static final String KEY_AUTH_EXTRA_NAME = "authExtraName";

    /**
     * Unknown JSON fields are ignored, so a stored answer with fields LoginResponse lacks still
     * parses.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Context context;
    private final SharedPreferences preferences;

    private LoginModel(Context context) {
        // Holding the application context rather than the caller's context keeps instances from
        // pinning a screen.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new instance on every call; all instances share the same preferences file.
     */
    public static LoginModel Instance(Context context) {
        return new LoginModel(context);
    }

    private static LoginModel app() {
        return new LoginModel(SiApplication.getInstance());
    }

    public static boolean hasLogin() {
        LoginResponse login = app().readLogin();
        // A stored answer with a null or empty token counts as logged out.
        return login != null && login.getToken() != null && !login.getToken().isEmpty();
    }

    public static String getLoginName() {
        LoginResponse login = app().readLogin();
        return login == null ? null : login.getName();
    }

    public static String getLoginAccount() {
        LoginResponse login = app().readLogin();
        return login == null ? null : login.getAccount();
    }

    public static String readGFUserLevel() {
        // Returns an empty string, not null, when no level has been saved.
        return app().preferences.getString(KEY_USER_LEVEL, "");
    }

    public static LoginAuthDTO readLoginAuthDTO() {
        LoginResponse login = app().readLogin();
        // Never returns null; without a session the DTO carries a null token.
        return new LoginAuthDTO(login == null ? null : login.getToken());
    }

    /**
     * 保存登录应答，开始新的会话
     */
    public void saveLogin(LoginResponse login) {
        try {
            // clear() in the same edit drops the selected person and auth organisation of any
            // earlier session before the new values are put. apply() writes to disk in the
            // background.
            preferences.edit().clear()
                    .putString(KEY_LOGIN, MAPPER.writeValueAsString(login))
                    .putString(KEY_USER_LEVEL, login.getUserLevel())
                    .apply();
        } catch (IOException e) {
            // A serialization failure is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    private LoginResponse readLogin() {
        String json = preferences.getString(KEY_LOGIN, null);
        if (json == null) {
            return null;
        }
        try {
            // A stored value that no longer parses throws IllegalStateException rather than
            // reading as logged out.
            return MAPPER.readValue(json, LoginResponse.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 登录用户信息，含关联参保人及其扩展信息；未登录时为 null
     */
    public PersonInfo transferUserToPersonInfo() {
        LoginResponse login = readLogin();
        if (login == null) {
            return null;
        }
        PersonInfo personInfo = new PersonInfo();
        personInfo.setAssociatedPersons(login.getAssociatedPersons());
        // Builds one expand record per associated person, copying id, id card, person number and
        // auth level. The list is empty, not null, when there are no associated persons.
        List<PersonInfo.FamilyExpand> familyExpands = new ArrayList<>();
        if (login.getAssociatedPersons() != null) {
            for (PersonInfo.AssociatedPerson person : login.getAssociatedPersons()) {
                PersonInfo.FamilyExpand expand = new PersonInfo.FamilyExpand();
                expand.setAid(person.getId());
                expand.setIdCardNo(person.getIdCardNo());
                expand.setPersonNo(person.getPersonNumber());
                expand.setAuthLevel(person.getAuthLevel());
                familyExpands.add(expand);
            }
        }
        personInfo.setFamilyexpand(familyExpands);
        return personInfo;
    }

    /**
     * 所选参保人，格式为 "personNo|personType"；未选时为 null
     */
    public String readSelectPnum() {
        return preferences.getString(KEY_SELECT_PNUM, null);
    }

    public void saveSelectPnum(String selectPnum) {
        preferences.edit().putString(KEY_SELECT_PNUM, selectPnum).apply();
    }

    public void saveUserLevel(String userLevel) {
        preferences.edit().putString(KEY_USER_LEVEL, userLevel).apply();
    }

    public void saveAuthExtra(AuthExtra authExtra) {
        preferences.edit()
                .putString(KEY_AUTH_EXTRA_CODE, authExtra.getCode())
                .putString(KEY_AUTH_EXTRA_NAME, authExtra.getName())
                .apply();
    }

    /**
     * 退出登录：清除会话及其 cookie
     */
    public void logout() {
        preferences.edit().clear().apply();
        new PersistentCookieStore(context).removeAll();
    }
}
