// Stand-in server for the app's backend: the account: register, social sign-in and binding, reset
// password, settings (change password, verify email, email state, feedback, about us and terms).
// Users are the "users" records (login itself is StartApi's); social accounts bound to a user are
// the "socialAccounts" records {platform key, openid, userId}; sent mails and feedback are kept in
// "mails" and "feedback".

import com.google.gson.JsonObject;

public class AccountApi {

    /** The query keys that carry a social platform's account id (ApiRequests.loginWithThirdParty). */
    static final String[] OPENID_KEYS = {"sina_openid", "facebook_openid", "google_openid", "twitter_openid",
            "qq_openid", "wx_unionid"};

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;

        // User: a new account; the email must be free. password is the md5 the app sends.
        r.add(m + "/user/userRegister", AccountApi::registerUser);

        // {data: User} when the social account is bound to a user, else FAIL with data null.
        r.add(m + "/user/otherWayLogin", AccountApi::socialLogin);

        // User: binds the social account to the email's account (its password must match), or
        // makes a new account with that email and binds it.
        r.add(m + "/user/otherWayRegister", AccountApi::socialBind);

        // Sends the reset-password mail to a known email.
        r.add(m + "/user/resetPwd", req -> {
            JsonObject user = userByEmail(req.str("email", ""));
            if (user == null) {
                return StandInServer.fail("No account uses this email");
            }
            mail(user, "resetPassword");
            return StandInServer.ok(null, "The email is sent");
        });

        r.add(m + "/user/changePwd", AccountApi::changePassword);

        // Sends the verification mail; userId, email and the stored password (pwd) must match.
        r.add(m + "/user/sendVerifyEmail", req -> {
            JsonObject user = StandInServer.find("users", "userId", req.str("userId", ""));
            if (user == null || !req.str("email", "").equalsIgnoreCase(StandInServer.text(user, "email"))
                    || !req.str("pwd", "").equals(StandInServer.text(user, "password"))) {
                return StandInServer.fail("The account details do not match");
            }
            mail(user, "verifyEmail");
            return StandInServer.ok(null, "The email is sent");
        });

        // {data: {state}}: 1 when the user's email is verified.
        r.add(m + "/teacher/v2/emailState", req -> {
            JsonObject user = StandInServer.find("users", "userId", req.str("userId", ""));
            if (user == null) {
                return StandInServer.fail("No such user");
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", user.get("userId").getAsInt());
            data.addProperty("state", user.has("state") ? user.get("state").getAsInt() : 0);
            return StandInServer.ok(data);
        });

        r.add(m + "/usFeedback/save", req -> {
            if (req.str("content", "").isEmpty()) {
                return StandInServer.fail("The feedback is empty");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", req.str("userId", ""));
            feedback.addProperty("content", req.str("content"));
            feedback.addProperty("createTime", System.currentTimeMillis());
            StandInServer.insert("feedback", feedback, "id");
            return StandInServer.ok(null);
        });

        // UrlBean {url}: pages served from files/. The terms page's "zh-CH" becomes "en-US" in the
        // app outside a Chinese locale.
        r.add(m + "/sys/aboutUs", req -> StandInServer.ok(urlBean("about_us.html")));
        r.add(m + "/sys/useClause", req -> StandInServer.ok(urlBean("terms_zh-CH.html")));
    }

    static Object registerUser(StandInServer.Req req) {
        String email = req.str("email", "");
        if (email.isEmpty() || req.str("password", "").isEmpty() || req.str("nickname", "").isEmpty()) {
            return StandInServer.fail("Nickname, email and password are needed");
        }
        if (userByEmail(email) != null) {
            return StandInServer.fail("This email is already registered");
        }
        return StandInServer.ok(newUser(email, req.str("password"), req.str("nickname"), "",
                req.num("zoneId", 8)));
    }

    static Object socialLogin(StandInServer.Req req) {
        JsonObject bound = socialAccount(req);
        JsonObject user = bound == null ? null : StandInServer.find("users", "userId", StandInServer.text(bound, "userId"));
        if (user == null) {
            JsonObject answer = StandInServer.fail("No account is bound to this sign-in");
            answer.add("data", null);
            return answer;
        }
        return StandInServer.ok(user);
    }

    static Object socialBind(StandInServer.Req req) {
        String key = openidKey(req);
        String email = req.str("email", "");
        String password = req.str("password", "");
        if (key == null) {
            return StandInServer.fail("No social account to bind");
        }
        if (email.isEmpty() || password.isEmpty()) {
            return StandInServer.fail("Email and password are needed");
        }
        JsonObject user = userByEmail(email);
        if (user == null) {
            user = newUser(email, password, req.str("nickname", email.replaceFirst("@.*", "")),
                    req.str("imageUrl", ""), req.num("zoneId", 8));
        } else if (!password.equals(StandInServer.text(user, "password"))) {
            return StandInServer.fail("Wrong password for this email");
        }
        JsonObject bound = socialAccount(req);
        if (bound == null) {
            bound = new JsonObject();
            bound.addProperty("platform", key);
            bound.addProperty("openid", req.str(key));
            StandInServer.records("socialAccounts").add(bound);
        }
        bound.addProperty("userId", user.get("userId").getAsInt());
        return StandInServer.ok(user);
    }

    static Object changePassword(StandInServer.Req req) {
        JsonObject user = StandInServer.find("users", "userId", req.str("userId", ""));
        if (user == null) {
            return StandInServer.fail("No such user");
        }
        if (!req.str("oldPwd", "").equals(StandInServer.text(user, "password"))) {
            return StandInServer.fail("The old password is not correct");
        }
        String newPwd = req.str("newPwd", "");
        if (newPwd.isEmpty() || !newPwd.equals(req.str("confirmPwd", ""))) {
            return StandInServer.fail("The new passwords do not match");
        }
        user.addProperty("password", newPwd);
        return StandInServer.ok(null, "The password is changed");
    }

    static JsonObject newUser(String email, String password, String nickname, String imageUrl, int zoneId) {
        long now = System.currentTimeMillis();
        int ucuserid = 0;
        for (JsonObject u : StandInServer.where("users", u -> true)) {
            ucuserid = Math.max(ucuserid, u.has("ucuserid") ? u.get("ucuserid").getAsInt() : 0);
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("nickname", nickname);
        user.addProperty("fullName", nickname);
        user.addProperty("imageUrl", imageUrl);
        user.addProperty("sex", 0);
        user.addProperty("age", 0);
        user.addProperty("brief", "");
        user.addProperty("language", "en");
        user.addProperty("zoneId", zoneId);
        user.addProperty("roles", "1");
        user.addProperty("state", 0);
        user.addProperty("isBindedEmail", 1);
        user.addProperty("isPartner", 0);
        user.addProperty("ucuserid", ucuserid + 1);
        user.addProperty("phone", "");
        user.addProperty("profile", "");
        user.addProperty("createTime", now);
        user.addProperty("lastloginTime", now);
        user.addProperty("updateTime", now);
        return StandInServer.insert("users", user, "userId");
    }

    static JsonObject userByEmail(String email) {
        return StandInServer.where("users", u -> email.equalsIgnoreCase(StandInServer.text(u, "email"))).stream()
                .findFirst().orElse(null);
    }

    /** The openid key the request carries (one per platform), or null. */
    static String openidKey(StandInServer.Req req) {
        for (String key : OPENID_KEYS) {
            if (!req.str(key, "").isEmpty()) {
                return key;
            }
        }
        return null;
    }

    static JsonObject socialAccount(StandInServer.Req req) {
        String key = openidKey(req);
        if (key == null) {
            return null;
        }
        String openid = req.str(key);
        return StandInServer.where("socialAccounts", a -> key.equals(StandInServer.text(a, "platform"))
                && openid.equals(StandInServer.text(a, "openid"))).stream().findFirst().orElse(null);
    }

    static void mail(JsonObject user, String kind) {
        JsonObject mail = new JsonObject();
        mail.addProperty("kind", kind);
        mail.addProperty("userId", user.get("userId").getAsInt());
        mail.addProperty("email", StandInServer.text(user, "email"));
        mail.addProperty("createTime", System.currentTimeMillis());
        StandInServer.insert("mails", mail, "id");
    }

    static JsonObject urlBean(String file) {
        JsonObject url = new JsonObject();
        String base = StandInServer.record("system") == null ? "http://" + StandInServer.FILES + "/"
                : StandInServer.text(StandInServer.record("system"), "resServer");
        url.addProperty("url", base + file);
        url.addProperty("name", file);
        return url;
    }
}
