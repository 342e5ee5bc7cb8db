/*
 * Stand-in for the company's services: what the services know and remember. Participants and
 * their sign-in details come from stubs/server/data/participants.json; account documents are the
 * app's own dummy-data documents (src/main/assets/responses/<METHOD>_<path>, the names
 * MockConnectionManager reads), so both modes answer from one copy. Everything the app changes
 * (new users, passwords, messages, files, folders, preferences, uploads) is kept in memory for
 * the life of the server.
 */
package example.company.services;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {
    private final File assets;
    private final File data;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger sequence = new AtomicInteger(1000);

    final List<Map<String, Object>> participants;
    final Map<String, Object> services;
    /** Session cookie value -> pin of a signed-in participant. */
    final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    /** Sign-in, reset, registration and enrolment transactions by id. */
    final Map<String, Map<String, Object>> transactions = Collections.synchronizedMap(new HashMap<String, Map<String, Object>>());
    /** Per participant (pin): documents the app has changed, by document name. */
    private final Map<String, Map<String, Object>> changed = new HashMap<String, Map<String, Object>>();
    /** Per participant (pin): file contents by shared file id. */
    final Map<String, Map<String, byte[]>> fileContents = new HashMap<String, Map<String, byte[]>>();
    private final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());
    /** Phone number -> digits keyed into the call placed to it. */
    final Map<String, String> keyedIn = Collections.synchronizedMap(new HashMap<String, String>());
    /** Phone numbers whose next call fails for a technical problem on the line. */
    final Set<String> lineTrouble = Collections.synchronizedSet(new HashSet<String>());
    /** The app version the published configs.json asks for at least; null keeps the shipped one. */
    volatile String minAppVersion;

    @SuppressWarnings("unchecked")
    Store(File projectRoot) {
        assets = new File(projectRoot, "src/main/assets");
        data = new File(projectRoot, "stubs/server/data");
        participants = new ArrayList<Map<String, Object>>();
        for (Object p : Json.array(Json.parse(read(dataFile("participants.json"))), "participants")) {
            participants.add((Map<String, Object>) p);
        }
        services = Json.object(read(dataFile("services.json")));
    }

    File dataFile(String name) {
        return new File(data, name);
    }

    static String read(File file) {
        return new String(readBytes(file), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An asset file as the app ships it (configs.json, offices.json, the funds CSV...). */
    String asset(String name) {
        File file = new File(assets, name);
        return file.isFile() ? read(file) : null;
    }

    /**
     * The stored document for a request, named as the dummy-data mode names it: the method, then
     * the path after the service base with its query, slashes made underscores.
     */
    static String documentName(String method, String shortUrl) {
        return (method + shortUrl).replaceAll("/", "_");
    }

    /** The current state of a participant's document: changed in memory, else stored, else null. */
    synchronized Map<String, Object> document(String pin, String name) {
        Map<String, Object> mine = changed.get(pin);
        if (mine != null && mine.containsKey(name)) {
            return Json.copy(Json.map(mine, name));
        }
        String stored = asset("responses/" + name);
        return stored == null ? null : Json.object(stored);
    }

    synchronized void keep(String pin, String name, Map<String, Object> document) {
        Map<String, Object> mine = changed.get(pin);
        if (mine == null) {
            mine = new HashMap<String, Object>();
            changed.put(pin, mine);
        }
        mine.put(name, Json.copy(document));
    }

    Map<String, Object> participantByUserId(String userId) {
        if (userId == null) {
            return null;
        }
        synchronized (participants) {
            for (Map<String, Object> p : participants) {
                if (userId.equalsIgnoreCase(Json.str(p, "userId"))) {
                    return p;
                }
            }
        }
        return null;
    }

    Map<String, Object> participantByPin(String pin) {
        synchronized (participants) {
            for (Map<String, Object> p : participants) {
                if (pin != null && pin.equals(Json.str(p, "pin"))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** A new transaction for this participant, at the given step. */
    Map<String, Object> transaction(String pin, String step) {
        String id = "T" + sequence.incrementAndGet() + Integer.toString(random.nextInt(1 << 20), 36).toUpperCase();
        Map<String, Object> t = Json.obj("id", id, "pin", pin, "step", step);
        transactions.put(id, t);
        return t;
    }

    String newId(String prefix) {
        return prefix + sequence.incrementAndGet();
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String token() {
        return Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    /** The PIN of the participant who signed in last. */
    volatile String lastSignIn;

    /** Opens a session for the participant and returns its cookie value. */
    String signIn(String pin) {
        String session = token();
        sessions.put(session, pin);
        lastSignIn = pin;
        return session;
    }

    boolean isSignedIn(String pin) {
        synchronized (sessions) {
            return sessions.containsValue(pin);
        }
    }

    void send(String line) {
        outbox.add(line);
    }

    List<String> outbox() {
        synchronized (outbox) {
            return new ArrayList<String>(outbox);
        }
    }

    void keyInCall(String phoneNumber, String digits) {
        keyedIn.put(phoneNumber.replaceAll("\\D", ""), digits);
    }

    /** Current time as the services write it, e.g. 2024-05-01T13:45:00. */
    static String now(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date());
    }
}
