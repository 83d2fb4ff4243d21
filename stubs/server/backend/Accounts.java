// Part of the backend stand-in (see BackendServer): accounts, sign-in, sign-up, store and
// device checks, purchases, and the RSA-signed requests (loginfree, updatedata).
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.integer;
import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

class Accounts {
    static final int EMAIL = 1, GOOGLE = 2;

    static String name(BackendServer s, int user) {
        JsonObject account = byId(s, user);
        return account == null || account.get("Name").getAsString().isEmpty() ? "کاربر" : account.get("Name").getAsString();
    }

    static JsonObject byId(BackendServer s, int user) {
        for (JsonObject a : s.accounts.values())
            if (a.get("User_Id").getAsInt() == user)
                return a;
        return null;
    }

    private static JsonObject byPhone(BackendServer s, String phone) {
        for (JsonObject a : s.accounts.values())
            if (phone != null && !phone.isEmpty() && phone.equals(a.get("Phone").getAsString()))
                return a;
        return null;
    }

    /** The account as the app reads it: no password. */
    private static JsonObject profile(JsonObject account) {
        JsonObject p = account.deepCopy();
        p.remove("Password");
        p.remove("Signup_Method");
        return p;
    }

    static JsonObject create(BackendServer s, String email, String name, String phone, String password, int method) {
        JsonObject a = new JsonObject();
        a.addProperty("User_Id", s.nextId++);
        a.addProperty("Email", email);
        a.addProperty("Name", name == null ? "" : name);
        a.addProperty("Phone", phone == null ? "" : phone);
        a.addProperty("Password", password == null ? "" : password);
        a.addProperty("Signup_Method", method);
        s.accounts.put(email, a);
        return a;
    }

    static JsonObject login(BackendServer s, Map<String, String> p) {
        String email = p.getOrDefault("Email", "").trim().toLowerCase();
        JsonObject account = s.accounts.get(email);
        if (account == null)
            return fail("404", "حسابی با این ایمیل پیدا نشد");
        boolean google = integer(p.get("Signup_Method"), EMAIL) == GOOGLE;
        if (!google && !account.get("Password").getAsString().equals(p.get("Password")))
            return fail("401", "ایمیل یا رمز عبور نادرست است");
        return reply("200", "خوش آمدید", profile(account));
    }

    static JsonObject signUp(BackendServer s, Map<String, String> p) {
        String email = p.getOrDefault("Email", "").trim().toLowerCase();
        boolean google = integer(p.get("Signup_Method"), EMAIL) == GOOGLE;
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return fail("400", "ایمیل را درست وارد کنید");
        JsonObject account = s.accounts.get(email);
        if (account != null) {
            if (google)
                return reply("200", "خوش آمدید", profile(account));
            return fail("409", "این ایمیل قبلا ثبت نام کرده است");
        }
        if (!google && p.getOrDefault("Password", "").isEmpty())
            return fail("400", "رمز عبور را وارد کنید");
        account = create(s, email, p.get("Name"), p.get("Phone"), p.get("Password"), google ? GOOGLE : EMAIL);
        return reply("200", "ثبت نام انجام شد", profile(account));
    }

    /** 202: no account; 203: an account with no purchase; 200: its purchase's store. */
    static JsonObject checkStore(BackendServer s, Map<String, String> p) {
        JsonObject account = p.containsKey("Email") ? s.accounts.get(p.get("Email").trim().toLowerCase()) : byPhone(s, p.get("PhoneNumber"));
        if (account == null)
            return fail("202", "حساب کاربری پیدا نشد");
        Integer store = s.purchases.get(account.get("User_Id").getAsInt());
        if (store == null)
            return fail("203", "خریدی ثبت نشده است");
        JsonObject info = new JsonObject();
        info.addProperty("Store_Id", store);
        info.add("User_Id", account.get("User_Id"));
        return ok(info);
    }

    /** 202: this device may use the account (the first device seen is kept); 203: another one. */
    static JsonObject checkDevice(BackendServer s, int user, String device) {
        String known = s.devices.get(user);
        if (known == null)
            s.devices.put(user, device);
        if (known == null || known.equals(device))
            return reply("202", "دستگاه مجاز است", null);
        return fail("203", "این حساب روی دستگاه دیگری فعال است");
    }

    static JsonObject registerPurchase(BackendServer s, JsonObject body) {
        JsonObject device = body.getAsJsonObject("Device");
        int user = device == null || !device.has("User_Id") ? -1 : integer(device.get("User_Id").getAsString(), -1);
        String phone = body.has("PhoneNumber") && !body.get("PhoneNumber").isJsonNull() ? body.get("PhoneNumber").getAsString() : "";
        JsonObject account = user >= 0 ? byId(s, user) : byPhone(s, phone);
        if (account == null) {
            if (phone.isEmpty())
                return fail("401", Endpoints.SIGN_IN_FIRST);
            account = create(s, phone + "@phone", "", phone, null, EMAIL);
        }
        user = account.get("User_Id").getAsInt();
        s.purchases.put(user, body.get("Store_Id").getAsInt());
        if (device != null)
            s.devices.put(user, device.get("Device_Id").getAsString());
        return reply("200", "خرید شما ثبت شد", profile(account));
    }

    /** The database update check; the request is signed with the build's key. */
    static JsonObject updateData(BackendServer s, JsonObject body) {
        if (!body.has("Sign") || !BackendServer.verify("updateData@#", body.get("Sign").getAsString()))
            return fail("UDP403", "امضای درخواست نادرست است");
        float have = body.getAsJsonObject("updatedata").get("version_number").getAsFloat();
        JsonObject app = s.seed.getAsJsonObject("app");
        if (have >= app.get("database_version").getAsFloat())
            return fail("UDP201", "پایگاه داده به روز است");
        JsonObject info = new JsonObject();
        info.add("link", app.get("database_link"));
        info.add("version", app.get("database_version"));
        return reply("UDP200", "به روزرسانی موجود است", info);
    }

    /** The older sign-in: email and password encrypted with the build's key, the request signed. */
    static JsonObject loginFree(BackendServer s, JsonObject body) {
        JsonObject in = body.getAsJsonObject("loginfree");
        String emailField = in.get("email").getAsString(), passwordField = in.get("password").getAsString();
        if (!BackendServer.verify("loginFree@" + emailField + "#" + passwordField + "#", body.get("Sign").getAsString()))
            return fail("LF403", "امضای درخواست نادرست است");
        String email = BackendServer.decrypt(emailField), password = BackendServer.decrypt(passwordField);
        JsonObject account = email == null ? null : s.accounts.get(email.trim().toLowerCase());
        if (account == null || !account.get("Password").getAsString().equals(password))
            return fail("LF401", "ایمیل یا رمز عبور نادرست است");
        return reply("LF200", "خوش آمدید", null);
    }
}
