/*
 * Implements java.net.CookieStore over one list, and ignores the URI when adding and removing.
 * addCookie first drops any stored cookie with the same name, domain and path, then keeps the new
 * one unless it has expired. getCookies purges expired entries before handing out a copy, and get
 * filters that copy by host.
 */
package com.mobile.tiaa.cref.networkconnections;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * In-memory cookie store of the session: the cookies set by the servers' responses and the ones
 * the security service hands over in its JSON ("Cookies"). A cookie replaces an earlier one with
 * the same name, domain and path; expired cookies are dropped when read.
 */
public class TiaaCookieStore implements CookieStore {

    /**
     * Every method that touches this list holds the instance lock; add is not synchronized itself
     * but goes through the synchronized addCookie.
     */
    private final List<HttpCookie> mCookies = new ArrayList<HttpCookie>();

    public synchronized void addCookie(HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        // The match is removed before the expiry check, so a cookie that arrives already expired,
        // for example with max-age 0, deletes the stored cookie and is not kept.
        removeSame(cookie);
        if (!cookie.hasExpired()) {
            mCookies.add(cookie);
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        addCookie(cookie);
    }

    /**
     * The cookies whose domain matches the host of the URI (all of them when the URI has no host);
     * cookies without a domain go everywhere.
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        String host = uri == null ? null : uri.getHost();
        for (HttpCookie cookie : getCookies()) {
            // A domain ".a.b" matches host "x.a.b" through domainMatches. A cookie whose domain is
            // null goes to every host, and a URI without a host gets every cookie.
            if (host == null || cookie.getDomain() == null || HttpCookie.domainMatches(cookie.getDomain(), host)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        Iterator<HttpCookie> iterator = mCookies.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().hasExpired()) {
                iterator.remove();
            }
        }
        // Returns a copy, so callers can iterate over it or change it without holding the lock and
        // without touching the store.
        return new ArrayList<HttpCookie>(mCookies);
    }

    @Override
    public synchronized List<URI> getURIs() {
        return new ArrayList<URI>();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        return removeSame(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !mCookies.isEmpty();
        mCookies.clear();
        return had;
    }

    private boolean removeSame(HttpCookie cookie) {
        boolean removed = false;
        Iterator<HttpCookie> iterator = mCookies.iterator();
        while (iterator.hasNext()) {
            HttpCookie stored = iterator.next();
            // Names are compared without case. A null domain or path matches only another null, so
            // a cookie that has a domain never replaces one that has none.
            if (stored.getName().equalsIgnoreCase(cookie.getName()) && same(stored.getDomain(), cookie.getDomain())
                    && same(stored.getPath(), cookie.getPath())) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
