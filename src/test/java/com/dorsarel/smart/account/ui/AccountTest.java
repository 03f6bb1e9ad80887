/*
 * Drives account flows through the real screens under Robolectric: registration, sign-in by
 * password, SMS code or a returned ID token, password reset, email change and the country list.
 * The helpers chain screens so that each step opens the intent the previous screen started for
 * result, then hands the result back with Flow.back; register, for example, runs entrance,
 * account, code and password in that order. lastCode reads the latest verification code the back
 * end sent, and toast reads the latest toast. In each test that checks it, a finished sign-in
 * leaves result code -2 on the login screen.
 */
package com.dorsarel.smart.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import app.bean.Country;
import app.core.request.AccountApiProvider;
import app.device.state.SessionManager;

import com.dorsarel.lib.livi.ui.view.PayPwdEditText;
import com.dorsarel.lib.view.LiviSiderBarTitleListView;
import com.dorsarel.smart.ui.LoginMainActivity;
import com.dorsarel.smart.ui.Main2Activity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static com.szlgzndz.app.cleannow.Flow.back;
import static com.szlgzndz.app.cleannow.Flow.lastCode;
import static com.szlgzndz.app.cleannow.Flow.next;
import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.pump;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static com.szlgzndz.app.cleannow.Flow.text;
import static com.szlgzndz.app.cleannow.Flow.toast;
import static com.szlgzndz.app.cleannow.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, sign in (password, SMS code, Google), reset the password and pick a country, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A country with calling code 86. It is set as the account info before the phone-number
     * registration and SMS sign-in flows.
     */
    private static final Country CHINA = new Country("China", "86", "CN", "China", "china", "China");

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    private static <T extends Activity> T openWithRegion(Class<T> c, Intent intent) {
        T screen = open(c, intent);
        // The region label fills in asynchronously, so screens are used only once it has text.
        pump(() -> text(screen, R.id.tvRegion).length() > 0);
        return screen;
    }

    /** Types the code that the stand-in sent into the code screen and hands its result back. */
    private static void enterCode(Activity from, IntentForResult started, String code) {
        AccountInputCodeActivity screen = open(AccountInputCodeActivity.class, started.intent);
        ((PayPwdEditText) screen.findViewById(R.id.payPwdEditText)).setText(code);
        // The code screen closes itself once it accepts a code. back then passes its result to the
        // screen that started it.
        pump(screen::isFinishing);
        back(screen, started, from);
    }

    private static void enterPassword(Activity from, IntentForResult started, String password) {
        AccountInputPasswordActivity screen = open(AccountInputPasswordActivity.class, started.intent);
        type(screen, R.id.etPwd, password);
        // Submit stays disabled while only the first password field is filled.
        assertFalse(screen.findViewById(R.id.btnSubmit).isEnabled());
        type(screen, R.id.etRePwd, password);
        tap(screen, R.id.btnSubmit);
        pump(screen::isFinishing);
        back(screen, started, from);
    }

    /** Login entrance, Register, account, code from the stand-in's message, password: returns the entrance. */
    private static LoginMainActivity register(String account, String password) {
        LoginMainActivity main = open(LoginMainActivity.class, new Intent());
        // The entrance's click handlers are called directly with a null view.
        main.register(null);
        IntentForResult toAccount = next(main);
        AccountInputAccountActivity input = openWithRegion(AccountInputAccountActivity.class, toAccount.intent);
        type(input, R.id.etAccount, account);
        ((CheckBox) input.findViewById(R.id.cbAgreement)).setChecked(true);
        tap(input, R.id.btnSubmit);
        // The code is read back from the back end after submit, so it is the one sent for this
        // account.
        enterCode(input, next(input), lastCode());
        enterPassword(input, next(input), password);
        // Handing the account screen's result back makes the entrance start Main2Activity, which
        // the first test checks.
        back(input, toAccount, main);
        return main;
    }

    private static AccountLoginActivity signInScreen(String account, String password) {
        LoginMainActivity main = open(LoginMainActivity.class, new Intent());
        main.login(null);
        AccountLoginActivity login = openWithRegion(AccountLoginActivity.class, next(main).intent);
        type(login, R.id.etAccount, account);
        type(login, R.id.etPwd, password);
        return login;
    }

    private static void signOut() {
        AccountApiProvider.obtainAccountApi().logout((code, message, done) -> { });
        // logout ignores its callback, so the helper waits until isLogin turns false.
        pump(() -> !AccountApiProvider.obtainAccountApi().isLogin());
    }

    @Test
    public void registerWithEmailSignsInAndOpensMain() {
        LoginMainActivity main = register("ann@example.com", "secret12");
        assertTrue(AccountApiProvider.obtainAccountApi().isLogin());
        assertEquals(Main2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithPhoneWhereTheCountryAllowsPhones() {
        SessionManager.getInstance().setAccountInfo(CHINA);
        LoginMainActivity main = register("13800000000", "phonepw1");
        assertEquals(Main2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000000", SessionManager.getInstance().getUser().getUsername());
    }

    @Test
    public void registeringAnExistingAccountIsRefused() {
        register("ann@example.com", "secret12");
        signOut();
        LoginMainActivity main = open(LoginMainActivity.class, new Intent());
        main.register(null);
        AccountInputAccountActivity input = openWithRegion(AccountInputAccountActivity.class, next(main).intent);
        type(input, R.id.etAccount, "ann@example.com");
        ((CheckBox) input.findViewById(R.id.cbAgreement)).setChecked(true);
        // The last code is captured before submit. An unchanged code afterwards shows that no new
        // code was sent for the refused account.
        String sent = lastCode();
        tap(input, R.id.btnSubmit);
        pump(() -> !toast().isEmpty());
        assertEquals(sent, lastCode());
        assertTrue(toast(), toast().toLowerCase().contains("registered"));
    }

    @Test
    public void signInWithPassword() {
        register("ann@example.com", "secret12");
        signOut();
        AccountLoginActivity login = signInScreen("ann@example.com", "");
        // With an empty password the submit button is disabled.
        assertFalse(login.findViewById(R.id.btnSubmit).isEnabled());
        type(login, R.id.etPwd, "wrongpw1");
        tap(login, R.id.btnSubmit);
        pump(() -> !toast().isEmpty());
        assertEquals("Wrong password", toast());
        assertFalse(login.isFinishing());
        type(login, R.id.etPwd, "secret12");
        tap(login, R.id.btnSubmit);
        pump(login::isFinishing);
        // -2 is the result code a successful sign-in leaves on the login screen.
        assertEquals(-2, shadowOf(login).getResultCode());
        assertTrue(AccountApiProvider.obtainAccountApi().isLogin());
    }

    @Test
    public void signInWithSmsCode() {
        SessionManager.getInstance().setAccountInfo(CHINA);
        register("13800000000", "phonepw1");
        signOut();
        AccountLoginActivity login = signInScreen("13800000000", "");
        tap(login, R.id.tvPhoneCodeLogin);
        IntentForResult toAccount = next(login);
        // The SMS-code path opens the account screen with Mode 2.
        assertEquals(2, toAccount.intent.getIntExtra("Mode", 0));
        AccountInputAccountActivity input = openWithRegion(AccountInputAccountActivity.class, toAccount.intent);
        // The screen is submitted as opened, without an account being typed on it.
        tap(input, R.id.btnSubmit);
        IntentForResult toCode = next(input);
        // A wrong code must not sign in. The same started intent is then reused with the real
        // code.
        enterCode(input, toCode, "000000");
        assertFalse(AccountApiProvider.obtainAccountApi().isLogin());
        enterCode(input, toCode, lastCode());
        back(input, toAccount, login);
        assertEquals(-2, shadowOf(login).getResultCode());
        assertTrue(AccountApiProvider.obtainAccountApi().isLogin());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        register("ann@example.com", "secret12");
        signOut();
        AccountLoginActivity login = signInScreen("ann@example.com", "");
        tap(login, R.id.tvForgot);
        IntentForResult toAccount = next(login);
        AccountInputAccountActivity input = openWithRegion(AccountInputAccountActivity.class, toAccount.intent);
        tap(input, R.id.btnSubmit);
        IntentForResult toCode = next(input);
        AccountInputCodeActivity code = open(AccountInputCodeActivity.class, toCode.intent);
        ((PayPwdEditText) code.findViewById(R.id.payPwdEditText)).setText("000000");
        pump(() -> !toast().isEmpty());
        assertFalse(code.isFinishing());
        ((PayPwdEditText) code.findViewById(R.id.payPwdEditText)).setText(lastCode());
        pump(code::isFinishing);
        back(code, toCode, input);
        enterPassword(input, next(input), "newpass12");
        back(input, toAccount, login);
        assertEquals(-2, shadowOf(login).getResultCode());
        signOut();

        // After the reset, the old password must be refused with the "Wrong password" toast while
        // the new one signs in.
        AccountLoginActivity old = signInScreen("ann@example.com", "secret12");
        tap(old, R.id.btnSubmit);
        pump(() -> toast().equals("Wrong password"));
        assertFalse(old.isFinishing());
        AccountLoginActivity fresh = signInScreen("ann@example.com", "newpass12");
        tap(fresh, R.id.btnSubmit);
        pump(fresh::isFinishing);
        assertEquals(-2, shadowOf(fresh).getResultCode());
    }

    @Test
    public void emailChangedFromTheProfileSignsInWithTheSamePassword() {
        register("ann@example.com", "secret12");
        AccountUserInfoActivity profile = open(AccountUserInfoActivity.class, new Intent());
        tap(profile, R.id.flEmail);
        IntentForResult toEmail = next(profile);
        AccountEmailActivity email = open(AccountEmailActivity.class, toEmail.intent);
        // The email change runs in order through the email screen, a password check, the account
        // screen with the new address and finally a code, with each result handed back up the
        // chain.
        tap(email, R.id.btnSubmit);
        IntentForResult toCheck = next(email);
        AccountChangeEmailActivity check = open(AccountChangeEmailActivity.class, toCheck.intent);
        type(check, R.id.etPwd, "secret12");
        tap(check, R.id.btnSubmit);
        pump(check::isFinishing);
        back(check, toCheck, email);
        IntentForResult toAccount = next(email);
        AccountInputAccountActivity input = openWithRegion(AccountInputAccountActivity.class, toAccount.intent);
        type(input, R.id.etAccount, "annie@example.com");
        tap(input, R.id.btnSubmit);
        enterCode(input, next(input), lastCode());
        back(input, toAccount, email);
        back(email, toEmail, profile);
        pump(() -> text(profile, R.id.tvEmail).equals("annie@example.com"));
        assertEquals("annie@example.com", text(profile, R.id.tvEmail));
        signOut();

        // The changed address must sign in with the original password and become the session
        // email.
        AccountLoginActivity login = signInScreen("annie@example.com", "secret12");
        tap(login, R.id.btnSubmit);
        pump(login::isFinishing);
        assertEquals(-2, shadowOf(login).getResultCode());
        assertEquals("annie@example.com", SessionManager.getInstance().getUser().getEmail());
    }

    @Test
    public void codeScreenOpenedWithoutItsExtrasCloses() {
        // Without Mode, countryCode and account the code screen closes instead of crashing.
        AccountInputCodeActivity code = open(AccountInputCodeActivity.class, new Intent());
        // Opened without its extras, the code screen finishes at once.
        assertTrue(code.isFinishing());
    }

    @Test
    public void countryListPicksAndSearches() {
        LoginMainActivity main = open(LoginMainActivity.class, new Intent());
        main.login(null);
        AccountLoginActivity login = openWithRegion(AccountLoginActivity.class, next(main).intent);
        tap(login, R.id.llRegion);
        IntentForResult toList = next(login);
        AccountCountryListActivity list = open(AccountCountryListActivity.class, toList.intent);
        ListView rows = ((LiviSiderBarTitleListView) list.findViewById(R.id.sbtlv)).getTitleListView().getListView();
        // The country list loads asynchronously, so its full count is taken only after rows
        // appear.
        pump(() -> rows.getAdapter().getCount() > 0);
        int all = rows.getAdapter().getCount();
        tap(list, R.id.ivSearch);
        type(list, R.id.etSearch, "germ");
        // Searching "germ" must narrow the list to a single row, and picking it sets the region to
        // Germany with calling code 49.
        pump(() -> rows.getAdapter().getCount() < all);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        pump(list::isFinishing);
        back(list, toList, login);
        assertTrue(text(login, R.id.tvRegion), text(login, R.id.tvRegion).contains("Germany"));
        assertTrue(text(login, R.id.tvRegion).contains("49"));
    }

    @Test
    public void googleSignInSignsInAsTheAccountThatCameBack() {
        AccountLoginActivity login = signInScreen("", "");
        tap(login, R.id.ivGoogleLogin);
        IntentForResult google = next(login);
        // The sign-in screen signs in as whatever email comes back with the token in the result
        // extras, and must finish with result code -2.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK,
                new Intent().putExtra("idToken", "token-gina").putExtra("email", "gina@example.com"));
        pump(login::isFinishing);
        assertEquals(-2, shadowOf(login).getResultCode());
        assertTrue(AccountApiProvider.obtainAccountApi().isLogin());
        assertEquals("gina@example.com", SessionManager.getInstance().getUser().getEmail());
    }
}
