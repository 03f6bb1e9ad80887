// Stand-in for the Tuya cloud SDK's user service (ITuyaUser): accounts, passwords, verification codes and the
// session, all kept in StubState. A code "sent" by mail or SMS is printed to the log (tag StubSdk) with its account.
package com.tuya.smart.stub;

import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.stub.StubState.Account;

import java.io.File;
import java.util.HashMap;

/**
 * Serves the user calls from StubState's local accounts map, keyed by country code and account,
 * instead of the cloud. Passwords are compared as stored plain strings. A successful login,
 * registration or third-party login records the uid as the session. Calls that need a signed-in
 * user call StubState.needLogin and report USER_SESSION_INVALID when none is set.
 */
public class StubUser implements ITuyaUser {
    // purposes of a verification code: the app's types 1 register, 2 login, 3 reset; and binding
    static final String REGISTER = "1", LOGIN = "2", RESET = "3", BIND = "bind";

    private final StubState s = StubState.get();

    private static String key(String cc, String account) {
        return StubState.accountKey(cc, account);
    }

    private static com.sun.net.httpserver.HttpServer pictures;

    /** Where the cloud keeps uploaded files. */
    static File files() {
        StubState s = StubState.get();
        return s.context == null ? new File("stub-files") : new File(s.context.getFilesDir(), "stub-files");
    }

    /** The address of a kept picture: the cloud's picture host, plain HTTP on this machine, started on first use. */
    static synchronized String pictureUrl(String name) {
        if (name == null) {
            return null;
        }
        if (pictures == null) {
            try {
                // Binds a free port on loopback, so picture addresses work only on this machine
                // and change each time the process starts; a failure to bind surfaces as
                // UncheckedIOException from whichever call first needs a picture.
                pictures = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            pictures.createContext("/", x -> {
                // The request path is resolved straight under files(). A missing file gets 404
                // with no body; an empty existing file gets 200 with no body, since a length of -1
                // means no body.
                File f = new File(files(), x.getRequestURI().getPath());
                byte[] body = f.isFile() ? java.nio.file.Files.readAllBytes(f.toPath()) : new byte[0];
                x.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                x.getResponseBody().write(body);
                x.close();
            });
            pictures.start();
        }
        return "http://127.0.0.1:" + pictures.getAddress().getPort() + "/" + name;
    }

    static User toUser(Account a) {
        User u = new User();
        u.uid = a.uid;
        // The session id here is the uid itself, not a separate token.
        u.sid = a.uid;
        u.username = a.username;
        u.email = a.email;
        u.mobile = a.mobile;
        u.phoneCode = a.cc;
        u.nickName = a.nickName;
        u.headPic = pictureUrl(a.headPic);
        u.regFrom = a.regFrom;
        u.domain = new Domain();
        u.domain.regionCode = a.cc;
        u.extras = new HashMap<>();
        return u;
    }

    @Override
    public User getUser() {
        Account a = s.currentUser();
        return a == null ? null : toUser(a);
    }

    @Override
    public boolean isLogin() {
        return s.currentUser() != null;
    }

    private User startSession(Account a) {
        synchronized (s) {
            s.data.sessionUid = a.uid;
            s.save();
        }
        return toUser(a);
    }

    private void passwordLogin(String cc, String account, String password, ILoginCallback callback) {
        Account a;
        synchronized (s) {
            a = s.data.accounts.get(key(cc, account));
        }
        if (a == null) {
            callback.onError("USER_NOT_EXISTS", "Account " + account + " is not registered");
        } else if (a.password == null || !a.password.equals(password)) {
            callback.onError("USER_PASSWD_WRONG", "Wrong password");
        } else {
            callback.onSuccess(startSession(a));
        }
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        passwordLogin(countryCode, email, password, callback);
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        passwordLogin(countryCode, phone, password, callback);
    }

    @Override
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        String k = key(countryCode, phone);
        Account a;
        synchronized (s) {
            a = s.data.accounts.get(k);
        }
        if (a == null) {
            callback.onError("USER_NOT_EXISTS", "Account " + phone + " is not registered");
            return;
        }
        String err = s.checkCode(LOGIN, k, code, true);
        if (err != null) {
            callback.onError(err, codeMessage(err));
        } else {
            callback.onSuccess(startSession(a));
        }
    }

    private static String codeMessage(String err) {
        return "CODE_EXPIRED".equals(err) ? "The verification code has expired" : "Wrong verification code";
    }

    private void register(String cc, String account, String password, String code, boolean email, IRegisterCallback callback) {
        String k = key(cc, account);
        Account a;
        synchronized (s) {
            if (s.data.accounts.containsKey(k)) {
                callback.onError("USER_NAME_IS_EXIST", "Account " + account + " is already registered");
                return;
            }
            String err = s.checkCode(REGISTER, k, code, true);
            if (err != null) {
                callback.onError(err, codeMessage(err));
                return;
            }
            a = new Account();
            a.uid = "u" + s.newId();
            a.key = k;
            a.cc = cc;
            a.username = account;
            a.password = password;
            a.regFrom = email ? 0 : 1;
            if (email) {
                a.email = account;
            } else {
                a.mobile = cc + "-" + account;
            }
            s.data.accounts.put(k, a);
        }
        callback.onSuccess(startSession(a));
    }

    @Override
    public void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback) {
        register(countryCode, email, password, code, true, callback);
    }

    @Override
    public void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback) {
        register(countryCode, phone, password, code, false, callback);
    }

    @Override
    public void logout(ILogoutCallback callback) {
        synchronized (s) {
            s.data.sessionUid = null;
            s.save();
        }
        callback.onSuccess();
    }

    @Override
    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        s.makeCode(BIND, key(countryCode, phone));
        callback.onSuccess();
    }

    @Override
    public void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback) {
        s.makeCode(BIND, key(countryCode, email));
        callback.onSuccess();
    }

    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        String k = key(countryCode, userName);
        boolean known;
        synchronized (s) {
            known = s.data.accounts.containsKey(k);
        }
        String purpose = String.valueOf(type);
        if (REGISTER.equals(purpose) && known) {
            callback.onError("USER_NAME_IS_EXIST", "Account " + userName + " is already registered");
        } else if (!REGISTER.equals(purpose) && !known) {
            callback.onError("USER_NOT_EXISTS", "Account " + userName + " is not registered");
        } else {
            s.makeCode(purpose, k);
            callback.onSuccess();
        }
    }

    @Override
    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback) {
        String err = s.checkCode(String.valueOf(type), key(countryCode, userName), code, false);
        if (err != null) {
            callback.onError(err, codeMessage(err));
        } else {
            callback.onSuccess();
        }
    }

    private void reset(String cc, String account, String code, String newPassword, IResetPasswordCallback callback) {
        String k = key(cc, account);
        synchronized (s) {
            Account a = s.data.accounts.get(k);
            if (a == null) {
                callback.onError("USER_NOT_EXISTS", "Account " + account + " is not registered");
                return;
            }
            String err = s.checkCode(RESET, k, code, true);
            if (err != null) {
                callback.onError(err, codeMessage(err));
                return;
            }
            a.password = newPassword;
            s.save();
        }
        callback.onSuccess();
    }

    @Override
    public void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback) {
        reset(countryCode, email, code, newPassword, callback);
    }

    @Override
    public void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback) {
        reset(countryCode, phone, code, newPassword, callback);
    }

    /** Binds a new email or mobile to the signed-in user: it replaces the old one of its kind, the other names still sign in. */
    private void bind(String cc, String account, String code, boolean email, IResultCallback callback) {
        String k = key(cc, account);
        synchronized (s) {
            Account a = s.currentUser();
            if (a == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            if (s.data.accounts.containsKey(k)) {
                callback.onError("USER_NAME_IS_EXIST", "Account " + account + " is already registered");
                return;
            }
            String err = s.checkCode(BIND, k, code, true);
            if (err != null) {
                callback.onError(err, codeMessage(err));
                return;
            }
            s.data.accounts.remove(email ? key(cc, a.email) : a.mobile, a);
            a.key = k;
            a.username = account;
            if (email) {
                a.email = account;
            } else {
                a.mobile = cc + "-" + account;
            }
            s.data.accounts.put(k, a);
            s.save();
        }
        callback.onSuccess();
    }

    @Override
    public void bindEmail(String countryCode, String email, String code, String sessionId, IResultCallback callback) {
        bind(countryCode, email, code, true, callback);
    }

    @Override
    public void bindMobile(String countryCode, String mobile, String code, IResultCallback callback) {
        bind(countryCode, mobile, code, false, callback);
    }

    @Override
    public void cancelAccount(IResultCallback callback) {
        synchronized (s) {
            Account a = s.currentUser();
            if (a == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            s.data.accounts.values().removeIf(x -> x == a);
            s.data.sessionUid = null;
            s.save();
        }
        callback.onSuccess();
    }

    @Override
    public void loginByWechat(String countryCode, String code, ILoginCallback callback) {
        // The WeChat code is used as the token, so it is accepted only if it was issued under type
        // wx.
        thirdLogin(countryCode, code, "wx", null, callback);
    }

    @Override
    public void checkEmailPassword(String password, ICheckAccountCallback callback) {
        Account a = s.currentUser();
        if (a == null) {
            s.needLogin();
            callback.onError("USER_SESSION_INVALID", "Not signed in");
        } else if (a.password == null || !a.password.equals(password)) {
            callback.onError("USER_PASSWD_WRONG", "Wrong password");
        } else {
            callback.onSuccess();
        }
    }

    /** Finds or creates the user of a third-party token; the token must have been issued (see StubState.issueToken). */
    @Override
    public void thirdLogin(String countryCode, String token, String type, String extraInfo, ILoginCallback callback) {
        Account a;
        synchronized (s) {
            String email = token == null ? null : s.data.thirdTokens.get(type + ":" + token);
            if (email == null) {
                callback.onError("INVALID_TOKEN", "Unknown token");
                return;
            }
            String k = type + ":" + email;
            a = s.data.accounts.get(k);
            // A new account made here gets regFrom 2 and no password, so checkEmailPassword always
            // rejects it.
            if (a == null) {
                a = new Account();
                a.uid = "u" + s.newId();
                a.key = k;
                a.cc = countryCode;
                a.username = email;
                a.email = email;
                a.regFrom = 2;
                s.data.accounts.put(k, a);
            }
        }
        callback.onSuccess(startSession(a));
    }

    @Override
    public void updateNickName(String nickName, IReNickNameCallback callback) {
        synchronized (s) {
            Account a = s.currentUser();
            if (a == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            a.nickName = nickName;
            s.save();
        }
        callback.onSuccess();
    }

    @Override
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        synchronized (s) {
            Account a = s.currentUser();
            if (a == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            if (file == null || !file.isFile()) {
                callback.onError("FILE_NOT_FOUND", "No such file: " + file);
                return;
            }
            // the cloud keeps its own copy, under a new name each time; users carry its address (pictureUrl)
            String name = "avatars/" + a.uid + "-" + s.newId() + ".jpg";
            File kept = new File(files(), name);
            try {
                kept.getParentFile().mkdirs();
                java.nio.file.Files.copy(file.toPath(), kept.toPath());
            } catch (java.io.IOException e) {
                callback.onError("UPLOAD_FAILED", e.getMessage());
                return;
            }
            a.headPic = name;
            s.save();
        }
        callback.onSuccess();
    }

    @Override
    public void updateUserInfo(IResultCallback callback) {
        // Only the session is checked; nothing is fetched, because the account already lives in
        // StubState.
        if (s.currentUser() == null) {
            s.needLogin();
            callback.onError("USER_SESSION_INVALID", "Not signed in");
        } else {
            callback.onSuccess();
        }
    }
}
