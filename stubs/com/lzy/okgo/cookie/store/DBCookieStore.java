// Stand-in for OkGo's com.lzy.okgo.cookie.store.DBCookieStore: cookies kept across runs in SharedPreferences
// ("domain;path;name" -> Set-Cookie form); expired ones are dropped.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    /**
     * OkGo's own DBCookieStore keeps cookies in its SQLite database, but this one never touches
     * that database.
     */
    public DBCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            String key = c.domain() + ';' + c.path() + ';' + c.name();
            if (c.expiresAt() < System.currentTimeMillis()) editor.remove(key);
            else editor.putString(key, c.toString());
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String domain = e.getKey().substring(0, e.getKey().indexOf(';'));
            Cookie c = Cookie.parse(HttpUrl.get("https://" + domain + "/"), String.valueOf(e.getValue()));
            if (c != null && c.expiresAt() >= System.currentTimeMillis() && c.matches(url)) cookies.add(c);
        }
        return cookies;
    }
}
