/*
 * Stand-in for the company's user-security service (ext-user-security-rs-v1): sign-in by user ID
 * and password with the follow-up steps a participant's record asks for (challenge question,
 * identity questions, legacy date of birth, temporary password), locking after repeated wrong
 * passwords, password reset (security question and SSN, or a code sent by text, e-mail or call),
 * forgotten user ID, registration of online access, fingerprint enrolment and sign-in, and the
 * tokens for the watch and fingerprint features. Answers always come back as HTTP 200 with the
 * outcome in ResponseStatus, as the app expects; the next step's path is handed to the app in
 * NextResource.Href, carrying the transaction id as its second segment.
 */
package example.company.services;

import java.util.List;
import java.util.Map;

final class SignIn {
    private static final String LOGINS = "/logins/";
    private static final String RESET = "/password-reset/";
    private static final int MAX_ATTEMPTS = 3;
    private static final String SKIP_QUESTION = "Skip Question";

    private final Store store;

    SignIn(Store store) {
        this.store = store;
    }

    boolean handle(Exchange ex, String rest, boolean privateBase) {
        String[] seg = rest.split("/");
        boolean post = "POST".equals(ex.method);
        if (privateBase) {
            if (post && rest.equals("/secure-authentication/process-token")) {
                return token(ex);
            }
            if (post && rest.equals("/secure-authentication/enroll")) {
                return enroll(ex);
            }
            if (rest.startsWith("/secure-authentication/enroll/")) {
                return enrollPoll(ex, seg[3]);
            }
            return false;
        }
        if (post && rest.equals("/logins")) {
            return userId(ex);
        }
        if (rest.startsWith(LOGINS) && seg.length == 4) {
            Map<String, Object> t = store.transactions.get(seg[2]);
            if (t == null) {
                return reply(ex, status("FAILURE", "RSA_TRANSACTION_ID_EXPIRED"));
            }
            String step = seg[3];
            if (step.equals("password")) {
                return password(ex, t);
            } else if (step.equals("credentials")) {
                return legacy(ex, t);
            } else if (step.equals("challenge")) {
                return challengeQuestion(ex, t, LOGINS, "AUTHENTICATE_CHALLENGE_QUESTION");
            } else if (step.equals("challenge-answer")) {
                return challengeAnswer(ex, t);
            } else if (step.equals("identity")) {
                return identityQuestions(ex, t);
            } else if (step.equals("identity-answers")) {
                return identityAnswers(ex, t);
            } else if (step.equals("new-password")) {
                return temporaryPassword(ex, t);
            }
            return false;
        }
        if (rest.startsWith(RESET) && seg.length == 4) {
            Map<String, Object> t = store.transactions.get(seg[2]);
            if (t == null || t.get("pin") == null) {
                return reply(ex, status("FAILURE", "RSA_TRANSACTION_ID_EXPIRED"));
            }
            String step = seg[3];
            if (step.equals("credential")) {
                return resetStart(ex, t);
            } else if (step.equals("challenge")) {
                return challengeQuestion(ex, t, RESET, "CHALLENGE_SSN_QUESTION");
            } else if (step.equals("answer")) {
                return resetAnswer(ex, t);
            } else if (step.equals("oob-contact-details")) {
                return contactDetails(ex, t);
            } else if (step.equals("oob")) {
                return contactMe(ex, t);
            } else if (step.equals("call")) {
                return callStatus(ex, t);
            } else if (step.equals("code")) {
                return codeAnswer(ex, t);
            } else if (step.equals("password")) {
                return newPassword(ex, t);
            }
            return false;
        }
        if (rest.startsWith("/forgot-userId/")) {
            return forgotUserId(ex, rest.substring("/forgot-userId/".length()));
        }
        if (post && rest.equals("/validations/initiate")) {
            return initiate(ex);
        }
        if (post && rest.equals("/registrations")) {
            return registration(ex);
        }
        if (post && rest.startsWith("/registrations/")) {
            return submitRegistration(ex, seg[2]);
        }
        if (rest.equals("/questions")) {
            return questions(ex);
        }
        if (post && rest.equals("/user/user-id-status")) {
            return userIdStatus(ex);
        }
        if (post && rest.equals("/secure-authentication/login")) {
            return touchLogin(ex);
        }
        if (rest.startsWith("/secure-authentication/login/")) {
            return touchLoginPoll(ex, seg[3]);
        }
        return false;
    }

    // ---- building answers ------------------------------------------------------------------

    static Map<String, Object> status(String status, String code) {
        return Json.obj("ResponseStatus", Json.obj("Status", status, "ResponseCode", code,
                "ResponseText", code.replace('_', ' ').toLowerCase()));
    }

    private static Map<String, Object> next(Map<String, Object> answer, String type, String href) {
        answer.put("NextResource", Json.obj("Type", type, "Href", href));
        return answer;
    }

    private static boolean reply(Exchange ex, Map<String, Object> answer) {
        ex.json(answer);
        return true;
    }

    private Map<String, Object> participant(Map<String, Object> t) {
        return store.participantByPin((String) t.get("pin"));
    }

    /** Signs the participant in: a session cookie, in the header and in the body's Cookies. */
    private Map<String, Object> signedIn(Exchange ex, Map<String, Object> t, String code) {
        Map<String, Object> p = participant(t);
        String session = store.signIn((String) p.get("pin"));
        String last = p.containsKey("lastSignIn") ? (String) p.get("lastSignIn") : Store.now("yyyy-MM-dd'T'HH:mm:ss");
        p.put("lastSignIn", Store.now("yyyy-MM-dd'T'HH:mm:ss"));
        ex.setCookies.add("SMSESSION=" + session + "; Domain=.company.example; Path=/");
        Map<String, Object> answer = status("SUCCESS", code);
        answer.put("CustomerNumber", p.get("pin"));
        answer.put("CustomerType", "SECURE_PARTICIPANT");
        answer.put("TransactionId", t.get("id"));
        answer.put("Cookies", Json.obj("Cookie", Json.list(
                Json.obj("Name", "SMSESSION", "Value", session, "Domain", ".company.example", "Path", "/"),
                Json.obj("Name", "LastLoginTimestamp", "Value", last, "Domain", ".company.example", "Path", "/"))));
        t.put("step", "signed-in");
        return answer;
    }

    private static String answerOf(Map<String, Object> body, String type) {
        for (Object c : Json.array(body, "Credentials", "Credential")) {
            if (type.equalsIgnoreCase(Json.str(c, "Type"))) {
                return Json.str(c, "Answer");
            }
        }
        return null;
    }

    private static boolean same(Object expected, String given) {
        return expected != null && given != null && expected.toString().trim().equalsIgnoreCase(given.trim());
    }

    // ---- sign-in ---------------------------------------------------------------------------

    private boolean userId(Exchange ex) {
        Map<String, Object> p = store.participantByUserId(Json.str(ex.json(), "UserId"));
        if (p == null) {
            // Unknown IDs get the legacy form, so the answer does not tell which IDs exist.
            Map<String, Object> t = store.transaction(null, "legacy");
            Map<String, Object> answer = status("SUCCESS", "INVALID_USERID");
            answer.put("Credentials", Json.obj("Credential", Json.list(Json.obj("Type", "PWD"),
                    Json.obj("Type", "DOB", "ChallengeQuestion", "Date of birth (MM/DD/YYYY)"))));
            return reply(ex, next(answer, "POST", LOGINS + t.get("id") + "/credentials"));
        }
        if ("LEGACY".equals(p.get("risk"))) {
            Map<String, Object> t = store.transaction((String) p.get("pin"), "legacy");
            Map<String, Object> answer = status("SUCCESS", "AUTHENTICATE_CREDENTIALS");
            answer.put("Credentials", Json.obj("Credential", Json.list(Json.obj("Type", "PWD"),
                    Json.obj("Type", "DOB", "ChallengeQuestion", "Date of birth (MM/DD/YYYY)"))));
            return reply(ex, next(answer, "POST", LOGINS + t.get("id") + "/credentials"));
        }
        Map<String, Object> t = store.transaction((String) p.get("pin"), "password");
        return reply(ex, next(status("SUCCESS", "AUTHENTICATE_PASSWORD"), "POST", LOGINS + t.get("id") + "/password"));
    }

    /** Checks the password; returns the failure code, or null when it is right. */
    private String checkPassword(Map<String, Object> p, String password) {
        if ("LOCKED".equals(p.get("status"))) {
            return "INVALID_PASSWORD_LOCKED";
        }
        if (password == null || !password.equals(p.get("password"))) {
            int attempts = p.containsKey("failedAttempts") ? ((Number) p.get("failedAttempts")).intValue() + 1 : 1;
            p.put("failedAttempts", attempts);
            if (attempts >= MAX_ATTEMPTS) {
                p.put("status", "LOCKED");
                return "INVALID_PASSWORD_LOCKED";
            }
            return "INVALID_PASSWORD_CHALLENGE_PASSWORD";
        }
        p.put("failedAttempts", 0);
        if ("DENIED".equals(p.get("status"))) {
            return "DENY_LOGIN";
        }
        return null;
    }

    /** After a right password: the step the participant's record asks for, or signed in. */
    private Map<String, Object> afterPassword(Exchange ex, Map<String, Object> t, Map<String, Object> p) {
        String id = (String) t.get("id");
        t.put("step", "password-ok");
        if ("TEMPORARY_PASSWORD".equals(p.get("status"))) {
            return next(status("SUCCESS", "FORCED_CHANGE_TEMP_PASSWORD"), "POST", LOGINS + id + "/new-password");
        }
        if ("MEDIUM".equals(p.get("risk"))) {
            return next(status("SUCCESS", "CHALLENGE_QUESTION"), "POST", LOGINS + id + "/challenge");
        }
        if ("IDENTITY".equals(p.get("risk"))) {
            Map<String, Object> answer = status("SUCCESS", "RETRIEVE_IDENTITY_QUESTIONS");
            answer.put("CustomerNumber", p.get("pin"));
            answer.put("TransactionId", id);
            return next(answer, "POST", LOGINS + id + "/identity");
        }
        return signedIn(ex, t, "AUTHENTICATION_COMPLETED");
    }

    private Map<String, Object> refused(Map<String, Object> t, String code) {
        Map<String, Object> answer = status("FAILURE", code);
        answer.put("TransactionId", t.get("id"));
        return answer;
    }

    private boolean password(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        String failure = checkPassword(p, answerOf(ex.json(), "PWD"));
        return reply(ex, failure != null ? refused(t, failure) : afterPassword(ex, t, p));
    }

    private boolean legacy(Exchange ex, Map<String, Object> t) {
        Map<String, Object> body = ex.json();
        Map<String, Object> p = participant(t);
        if (p == null) {
            return reply(ex, refused(t, "INVALID_PASSWORD_CHALLENGE_PASSWORD"));
        }
        String failure = checkPassword(p, answerOf(body, "PWD"));
        if (failure == null) {
            String dob = answerOf(body, "DOB");
            String question = answerOf(body, "QUESTION");
            boolean right = dob != null ? sameDate(dob, (String) p.get("dob"))
                    : !Json.array(p, "questions").isEmpty() && same(Json.at(p, "questions", 0, "answer"), question);
            if (!right) {
                failure = checkPassword(p, null);
            }
        }
        return reply(ex, failure != null ? refused(t, failure) : afterPassword(ex, t, p));
    }

    /** "04/12/1961", "04-12-1961" or "1961-04-12T00:00:00.000-0500" against the stored 1961-04-12. */
    private static boolean sameDate(String given, String stored) {
        if (given == null || stored == null) {
            return false;
        }
        String g = given.trim();
        if (g.matches("\\d{2}[/-]\\d{2}[/-]\\d{4}")) {
            g = g.substring(6) + "-" + g.substring(0, 2) + "-" + g.substring(3, 5);
        }
        return g.length() >= 10 && g.substring(0, 10).equals(stored);
    }

    /** Hands out the next of the participant's security questions. */
    private boolean challengeQuestion(Exchange ex, Map<String, Object> t, String base, String code) {
        Map<String, Object> p = participant(t);
        List<Object> questions = Json.array(p, "questions");
        if (questions.isEmpty() || (base.equals(LOGINS) && !"password-ok".equals(t.get("step")))) {
            return reply(ex, refused(t, "RETRIEVE_CHALLENGE_FAILED"));
        }
        int index = t.containsKey("question") ? ((Integer) t.get("question") + 1) % questions.size() : 0;
        t.put("question", index);
        Object q = questions.get(index);
        Map<String, Object> answer = status("SUCCESS", code);
        answer.put("Credentials", Json.obj("Credential", Json.list(Json.obj("Type", "QUESTION",
                "ChallengeQuestion", Json.str(q, "text"), "ChallengeID", Json.str(q, "id")))));
        answer.put("TransactionId", t.get("id"));
        return reply(ex, next(answer, "POST", base + t.get("id") + (base.equals(LOGINS) ? "/challenge-answer" : "/answer")));
    }

    private Object askedQuestion(Map<String, Object> t) {
        return Json.at(participant(t), "questions", t.containsKey("question") ? (Integer) t.get("question") : 0);
    }

    private boolean challengeAnswer(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        if (!"password-ok".equals(t.get("step"))) {
            return reply(ex, refused(t, "RETRIEVE_CHALLENGE_FAILED"));
        }
        if (same(Json.at(askedQuestion(t), "answer"), answerOf(ex.json(), "QUESTION"))) {
            return reply(ex, signedIn(ex, t, "AUTHENTICATION_COMPLETED"));
        }
        int misses = t.containsKey("misses") ? (Integer) t.get("misses") + 1 : 1;
        t.put("misses", misses);
        if (misses >= MAX_ATTEMPTS) {
            p.put("status", "LOCKED");
            return reply(ex, refused(t, "CHALLENGE_QUESTION_LOCKED_CHALLENGE_OOB"));
        }
        return reply(ex, next(refused(t, "INVALID_ANSWER_CHALLENGE_QUESTION"), "POST", LOGINS + t.get("id") + "/challenge"));
    }

    private boolean identityQuestions(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        List<Object> identity = Json.array(p, "identityQuestions");
        if (identity.isEmpty() || !"password-ok".equals(t.get("step"))) {
            return reply(ex, refused(t, "IDENTITY_QUESTIONS_UNAVAILABLE"));
        }
        List<Object> asked = Json.list();
        for (Object q : identity) {
            asked.add(Json.obj("Question", Json.str(q, "question"), "Type", Json.str(q, "type"), "Answer", Json.array(q, "choices")));
        }
        Map<String, Object> answer = status("SUCCESS", "VERIFY_IDENTITY_QUESTIONS");
        answer.put("IdentityQuestions", Json.obj("IdentityQuestion", asked));
        return reply(ex, next(answer, "POST", LOGINS + t.get("id") + "/identity-answers"));
    }

    /**
     * The app asks every question but the last, or all of them when one was skipped ("Skip
     * Question", at most once): each answer given must be right.
     */
    private boolean identityAnswers(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        List<Object> given = Json.array(ex.json(), "IdentityQuestions", "IdentityQuestion");
        List<Object> identity = Json.array(p, "identityQuestions");
        boolean right = !"signed-in".equals(t.get("step")) && identity.size() > 1;
        int answered = 0;
        int skipped = 0;
        for (Object g : given) {
            String answer = Json.str(g, "Answer", 0);
            if (same(SKIP_QUESTION, answer)) {
                skipped++;
                continue;
            }
            boolean found = false;
            for (Object q : identity) {
                found |= same(Json.str(q, "type"), Json.str(g, "Type")) && same(Json.str(q, "answer"), answer);
            }
            right &= found;
            answered++;
        }
        right &= skipped <= 1 && answered == identity.size() - 1;
        if (right) {
            p.put("risk", "LOW");
            return reply(ex, signedIn(ex, t, "IDENTITY_VERIFICATION_COMPLETED"));
        }
        int misses = t.containsKey("misses") ? (Integer) t.get("misses") + 1 : 1;
        t.put("misses", misses);
        if (misses >= 2) {
            return reply(ex, refused(t, "INCORRECT_IDENTITY_ANSWERS_RETRY_EXCEEDED"));
        }
        // The app asks for new questions at this link before answering again.
        return reply(ex, next(refused(t, "INCORRECT_IDENTITY_ANSWERS_RETRY"), "POST", LOGINS + t.get("id") + "/identity"));
    }

    /** A new password must differ from the ones used before and hold 8 to 20 characters. */
    private String passwordRule(Map<String, Object> p, String password) {
        if (password == null || password.length() < 8 || password.length() > 20) {
            return "PASSWORD_POLICY_VIOLATION";
        }
        if (password.equals(p.get("password")) || Json.array(p, "usedPasswords").contains(password)) {
            return "PASSWORD_ALREADY_USED";
        }
        return null;
    }

    private void setPassword(Map<String, Object> p, String password) {
        List<Object> used = Json.array(p, "usedPasswords");
        used.add(p.get("password"));
        p.put("usedPasswords", used);
        p.put("password", password);
        p.put("status", "ACTIVE");
        p.put("failedAttempts", 0);
    }

    private boolean temporaryPassword(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        String password = answerOf(ex.json(), "NEW_PWD");
        if (!"password-ok".equals(t.get("step")) || !"TEMPORARY_PASSWORD".equals(p.get("status"))) {
            return reply(ex, refused(t, "RSA_TRANSACTION_ID_EXPIRED"));
        }
        String failure = passwordRule(p, password);
        if (failure != null) {
            return reply(ex, refused(t, failure));
        }
        setPassword(p, password);
        return reply(ex, signedIn(ex, t, "AUTHENTICATION_COMPLETED"));
    }

    // ---- password reset --------------------------------------------------------------------

    private boolean resetStart(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        t.put("step", "reset");
        t.remove("question");
        if (Json.array(p, "questions").isEmpty()) {
            return reply(ex, status("SUCCESS", "CHALLENGE_SSN"));
        }
        Map<String, Object> answer = status("SUCCESS", "CHALLENGE_QUESTION");
        answer.put("Credentials", Json.obj("Credential", Json.list(
                Json.obj("Type", "SSN", "ChallengeQuestion", "Social Security number"))));
        answer.put("TransactionId", t.get("id"));
        return reply(ex, next(answer, "POST", RESET + t.get("id") + "/challenge"));
    }

    /** SSN and security answer: straight to a new password. SSN alone: a code to the phone. */
    private boolean resetAnswer(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        Map<String, Object> body = ex.json();
        String id = (String) t.get("id");
        if (!"reset".equals(t.get("step"))) {
            return reply(ex, refused(t, "RSA_TRANSACTION_ID_EXPIRED"));
        }
        String ssn = answerOf(body, "SSN");
        String question = answerOf(body, "QUESTION");
        boolean ssnRight = same(p.get("ssn"), ssn == null ? null : ssn.replaceAll("\\D", ""));
        boolean answered = question != null;
        boolean questionRight = answered && same(Json.at(askedQuestion(t), "answer"), question);
        if (ssnRight && questionRight) {
            t.put("step", "verified");
            return reply(ex, next(status("SUCCESS", "SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD"), "POST", RESET + id + "/password"));
        }
        if (ssnRight && !answered) {
            t.put("step", "ssn-ok");
            return reply(ex, next(status("SUCCESS", "RETRIEVE_CONTACT_DETAILS"), "GET", RESET + id + "/oob-contact-details"));
        }
        String code = !ssnRight && answered && !questionRight ? "INVALID_SSN" : !ssnRight ? "INVALID_SSN" : "INVALID_ANSWER_CHALLENGE_QUESTION";
        int misses = t.containsKey("misses") ? (Integer) t.get("misses") + 1 : 1;
        t.put("misses", misses);
        if (misses >= MAX_ATTEMPTS) {
            t.put("step", "refused");
            return reply(ex, refused(t, "SSN_MAX_ATTEMPTS_REACHED"));
        }
        return reply(ex, next(refused(t, code), "POST", RESET + id + "/answer"));
    }

    private boolean contactDetails(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        if (!"ssn-ok".equals(t.get("step"))) {
            return reply(ex, refused(t, "INVALID_SSN"));
        }
        List<Object> phones = Json.list();
        for (Object phone : Json.array(p, "phones")) {
            phones.add(Json.obj("AreaCode", Json.str(phone, "areaCode"), "CountryCode", Json.str(phone, "countryCode"),
                    "PhoneNumber", Json.str(phone, "number"), "PhoneNumberType", Json.str(phone, "type")));
        }
        Map<String, Object> answer = status("SUCCESS", "CHALLENGE_OOB");
        answer.put("PhoneContactList", Json.obj("PhoneInfo", phones));
        answer.put("Email", Json.obj("Address", p.get("email")));
        answer.put("Credentials", Json.obj("Credential", Json.list(
                Json.obj("Type", "OOB_PHONE"), Json.obj("Type", "OOB_SMS"), Json.obj("Type", "OTP_EMAIL"))));
        return reply(ex, next(answer, "POST", RESET + t.get("id") + "/oob"));
    }

    /** The phone number the participant has on file that matches the one the app chose. */
    private String phoneOnFile(Map<String, Object> p, Object chosen) {
        String number = Json.str(chosen, "AreaCode") + Json.str(chosen, "PhoneNumber");
        for (Object phone : Json.array(p, "phones")) {
            if ((Json.str(phone, "areaCode") + Json.str(phone, "number")).equals(number)) {
                return number;
            }
        }
        return null;
    }

    private boolean contactMe(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        Map<String, Object> body = ex.json();
        String id = (String) t.get("id");
        if (!"ssn-ok".equals(t.get("step")) && !"code-sent".equals(t.get("step"))) {
            return reply(ex, refused(t, "GET_OOB_AUTH_STATUS"));
        }
        String type = Json.str(body, "Credentials", "Credential", 0, "Type");
        String code = store.code(6);
        t.put("code", code);
        t.put("step", "code-sent");
        if ("OTP_EMAIL".equals(type)) {
            store.send("EMAIL to " + p.get("email") + ": your verification code is " + code);
            Map<String, Object> answer = status("SUCCESS", "AUTHENTICATE_OTP_EMAIL");
            answer.put("Credentials", Json.obj("Credential", Json.list(Json.obj("Type", "OTP_EMAIL", "ChallengeQuestion", "Code"))));
            return reply(ex, next(answer, "POST", RESET + id + "/code"));
        }
        String phone = phoneOnFile(p, Json.map(body, "Phone"));
        if (phone == null) {
            return reply(ex, refused(t, "INVALID_TELEPHONE_NUMBER"));
        }
        if ("OOB_SMS".equals(type)) {
            store.send("TEXT to " + phone + ": your verification code is " + code);
            Map<String, Object> answer = status("SUCCESS", "AUTHENTICATE_OOB_SMS");
            answer.put("Credentials", Json.obj("Credential", Json.list(Json.obj("Type", "OOB_SMS", "ChallengeQuestion", "Code"))));
            return reply(ex, next(answer, "POST", RESET + id + "/code"));
        }
        // A call: the app shows the code, the participant keys it into the phone.
        t.put("phone", phone);
        t.put("polls", 0);
        store.keyedIn.remove(phone);
        store.send("CALL to " + phone + ": please key in the code shown in the app");
        Map<String, Object> answer = status("SUCCESS", "CHALLENGE_OOB");
        answer.put("Credentials", Json.obj("Credential", Json.list(Json.obj("Type", "OOB_PHONE", "Answer", code))));
        return reply(ex, next(answer, "GET", RESET + id + "/call"));
    }

    private boolean callStatus(Exchange ex, Map<String, Object> t) {
        String id = (String) t.get("id");
        String phone = (String) t.get("phone");
        if (phone == null || !"code-sent".equals(t.get("step"))) {
            return reply(ex, refused(t, "GET_OOB_AUTH_STATUS"));
        }
        if (store.lineTrouble.remove(phone)) {
            return reply(ex, next(refused(t, "PHONE_TECHINCAL_PROBLEM_CHALLENGE_OOB"), "POST", RESET + id + "/oob"));
        }
        String keyed = store.keyedIn.remove(phone);
        if (keyed == null) {
            int polls = (Integer) t.get("polls") + 1;
            t.put("polls", polls);
            if (polls > 6) {
                return reply(ex, next(refused(t, "PHONE_NO_ANSWER"), "POST", RESET + id + "/oob"));
            }
            return reply(ex, next(status("PARTIAL", "CALL_IN_PROGRESS"), "GET", RESET + id + "/call"));
        }
        if (!keyed.equals(t.get("code"))) {
            return reply(ex, next(refused(t, "PHONE_CODE_NOT_ENTERED"), "POST", RESET + id + "/oob"));
        }
        t.put("step", "verified");
        return reply(ex, next(status("SUCCESS", "SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD"), "POST", RESET + id + "/password"));
    }

    private boolean codeAnswer(Exchange ex, Map<String, Object> t) {
        String id = (String) t.get("id");
        Object given = Json.at(ex.json(), "Credentials", "Credential", 0, "Answer");
        if (!"code-sent".equals(t.get("step"))) {
            return reply(ex, refused(t, "INVALID_OOB_TOKEN_CHALLENGE_OOB"));
        }
        if (!same(t.get("code"), given == null ? null : given.toString())) {
            return reply(ex, next(refused(t, "INVALIDATED_OTP_CODE"), "POST", RESET + id + "/code"));
        }
        t.put("step", "verified");
        return reply(ex, next(status("SUCCESS", "SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD"), "POST", RESET + id + "/password"));
    }

    private boolean newPassword(Exchange ex, Map<String, Object> t) {
        Map<String, Object> p = participant(t);
        if (!"verified".equals(t.get("step"))) {
            return reply(ex, refused(t, "RSA_TRANSACTION_ID_EXPIRED"));
        }
        String failure = passwordRule(p, Json.str(ex.json(), "Password"));
        if (failure != null) {
            return reply(ex, refused(t, failure));
        }
        setPassword(p, Json.str(ex.json(), "Password"));
        return reply(ex, signedIn(ex, t, "FORGOT_PASSWORD_IMPLICIT_LOGIN_COMPLETED"));
    }

    private boolean forgotUserId(Exchange ex, String email) {
        synchronized (store.participants) {
            for (Map<String, Object> p : store.participants) {
                if (p.get("userId") != null && same(p.get("email"), email)) {
                    store.send("EMAIL to " + p.get("email") + ": your user ID is " + p.get("userId"));
                    return reply(ex, status("SUCCESS", "EMAIL_SENT"));
                }
            }
        }
        return reply(ex, status("FAILURE", "EMAIL_NOT_FOUND"));
    }

    // ---- registration ----------------------------------------------------------------------

    private boolean initiate(Exchange ex) {
        String email = null;
        for (Object param : Json.array(ex.json(), "StateParameters", "Parameter")) {
            if ("EMAIL_ADDRESS".equals(Json.str(param, "Name"))) {
                email = Json.str(param, "Value");
            }
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(ex, status("FAILURE", "INVALID_EMAIL_ADDRESS"));
        }
        Map<String, Object> t = store.transaction(null, "registration");
        t.put("email", email);
        Map<String, Object> answer = status("SUCCESS", "VALIDATIONS_INITIATED");
        answer.put("StateParameters", Json.obj("Parameter", Json.list(Json.obj("Name", "TRANSACTION_ID", "Value", t.get("id")))));
        return reply(ex, answer);
    }

    /** Finds the participant by SSN and date of birth; only one without online access may go on. */
    private boolean registration(Exchange ex) {
        Map<String, Object> body = ex.json();
        String ssn = Json.str(body, "SSN");
        String dob = Json.str(body, "DateOfBirth");
        Map<String, Object> found = null;
        synchronized (store.participants) {
            for (Map<String, Object> p : store.participants) {
                if (ssn != null && same(p.get("ssn"), ssn.replaceAll("\\D", "")) && sameDate(dob, (String) p.get("dob"))) {
                    found = p;
                }
            }
        }
        if (found == null) {
            return reply(ex, status("FAILURE", "NO_RECORD_FOUND"));
        }
        if (found.get("userId") != null) {
            return reply(ex, status("FAILURE", "USER_ALREADY_EXIST"));
        }
        Map<String, Object> t = store.transaction((String) found.get("pin"), "registration");
        t.put("email", Json.str(body, "Email", "Address"));
        Map<String, Object> answer = status("SUCCESS", "RETRIEVE_USER_DETAILS");
        answer.put("CustomerNumber", found.get("pin"));
        answer.put("TransactionId", t.get("id"));
        answer.put("IsMailingAddrAvailable", Boolean.TRUE.equals(found.get("mailingAddressAvailable")));
        answer.put("FirstName", found.get("firstName"));
        answer.put("LastName", found.get("lastName"));
        return reply(ex, answer);
    }

    private boolean userIdStatus(Exchange ex) {
        String userId = Json.str(ex.json(), "UserId");
        if (userId == null || store.participantByUserId(userId) != null) {
            return reply(ex, status("FAILURE", "USER_ID_EXISTS"));
        }
        return reply(ex, status("SUCCESS", "USER_ID_NOT_EXISTS"));
    }

    private boolean questions(Exchange ex) {
        List<Object> groups = Json.list();
        for (Object group : Json.array(store.services, "securityQuestions")) {
            List<Object> asked = Json.list();
            for (Object q : (List<?>) group) {
                asked.add(Json.obj("QuestionId", Json.str(q, "id"), "QuestionText", Json.str(q, "text")));
            }
            groups.add(Json.obj("ChallengeQuestion", asked));
        }
        Map<String, Object> answer = status("SUCCESS", "QUESTIONS_RETRIEVED");
        answer.put("RSAQuestionGroups", Json.obj("QuestionGroup", groups));
        return reply(ex, answer);
    }

    /** Gives the participant a user ID, password and security questions: they can now sign in. */
    private boolean submitRegistration(Exchange ex, String transactionId) {
        Map<String, Object> t = store.transactions.get(transactionId);
        if (t == null || t.get("pin") == null || !"registration".equals(t.get("step"))) {
            return reply(ex, status("FAILURE", "RSA_TRANSACTION_ID_EXPIRED"));
        }
        Map<String, Object> body = ex.json();
        Map<String, Object> p = participant(t);
        String userId = Json.str(body, "UserId");
        if (userId == null || store.participantByUserId(userId) != null) {
            return reply(ex, status("FAILURE", "USERID_NOT_AVAILABLE_ENTER_DIFFERENT_USERID"));
        }
        String password = Json.str(body, "Password");
        if (password == null || password.length() < 8 || password.equalsIgnoreCase(userId)) {
            return reply(ex, status("FAILURE", "PASSWORD_POLICY_VIOLATION"));
        }
        List<Object> questions = Json.list();
        for (Object q : Json.array(body, "UserChallQuesDataList", "ChallengeQuestion")) {
            questions.add(Json.obj("id", Json.str(q, "QuestionId"), "text", Json.str(q, "QuestionText"), "answer", Json.str(q, "UserAnswer")));
        }
        List<Object> phones = Json.list();
        for (Object phone : Json.array(body, "PhoneContactList", "PhoneInfo")) {
            phones.add(Json.obj("type", Json.str(phone, "PhoneNumberType"), "countryCode", Json.str(phone, "CountryCode"),
                    "areaCode", Json.str(phone, "AreaCode"), "number", Json.str(phone, "PhoneNumber")));
        }
        p.put("userId", userId);
        p.put("password", password);
        p.put("status", "ACTIVE");
        p.put("risk", "LOW");
        p.put("questions", questions);
        if (!phones.isEmpty()) {
            p.put("phones", phones);
        }
        String email = Json.str(body, "Email", "Address");
        p.put("email", email != null ? email : t.get("email"));
        p.put("eDelivery", Boolean.TRUE.equals(body.get("EDeliveryPreference")));
        store.send("EMAIL to " + p.get("email") + ": your online access is set up, user ID " + userId);
        t.put("step", "password-ok");
        Map<String, Object> answer = status("SUCCESS", "RETRIEVE_IDENTITY_QUESTIONS");
        answer.put("TransactionId", t.get("id"));
        return reply(ex, next(answer, "POST", LOGINS + t.get("id") + "/identity"));
    }

    // ---- fingerprint and tokens ------------------------------------------------------------

    private String sessionPin(Exchange ex, String token) {
        String pin = token != null ? store.sessions.get(token) : null;
        return pin != null ? pin : store.sessions.get(ex.cookie("SMSESSION"));
    }

    private boolean token(Exchange ex) {
        Map<String, Object> body = ex.json();
        String pin = sessionPin(ex, Json.str(body, "SMToken"));
        if (pin == null) {
            return reply(ex, Json.obj("ResponseCode", "INVALID_SESSION"));
        }
        if ("TouchID".equals(body.get("ActivityType"))) {
            Map<String, Object> enrolment = store.transactions.get(Json.str(body, "RelationshipId"));
            if (enrolment == null || !pin.equals(enrolment.get("pin"))) {
                return reply(ex, Json.obj("ResponseCode", "NOT_ENROLLED"));
            }
            enrolment.put("refreshToken", store.token());
            return reply(ex, Json.obj("AccessToken", enrolment.get("refreshToken"), "ResponseCode", "SUCCESS"));
        }
        Map<String, Object> access = store.transaction(pin, "wearable");
        return reply(ex, Json.obj("AccessToken", access.get("id"), "ResponseCode", "SUCCESS"));
    }

    private boolean enroll(Exchange ex) {
        Map<String, Object> body = ex.json();
        String pin = sessionPin(ex, Json.str(body, "SMToken"));
        if (pin == null || !pin.equals(Json.str(body, "CustomerNumber"))) {
            return reply(ex, status("FAILURE", "ENROLLMENT_NOT_SUPPORTED"));
        }
        Map<String, Object> t = store.transaction(pin, "enrolling");
        t.put("deviceId", Json.str(body, "DeviceId"));
        Map<String, Object> answer = status("SUCCESS", "SEND_POLL_REQUEST");
        answer.put("OTCCode", "OTC-" + store.code(8));
        answer.put("CustomerNumber", pin);
        return reply(ex, next(answer, "GET", "/secure-authentication/enroll/" + t.get("id")));
    }

    /** The first poll finds the device still registering; the next one completes enrolment. */
    private boolean enrollPoll(Exchange ex, String id) {
        Map<String, Object> t = store.transactions.get(id);
        if (t == null || !"enrolling".equals(t.get("step")) && !"enrolled".equals(t.get("step"))) {
            return reply(ex, status("FAILURE", "ENROLLMENT_NOT_SUPPORTED"));
        }
        if (!t.containsKey("polled")) {
            t.put("polled", true);
            return reply(ex, next(status("PENDING", "SESSION_INPROGRESS"), "GET", "/secure-authentication/enroll/" + id));
        }
        t.put("step", "enrolled");
        t.put("refreshToken", store.token());
        Map<String, Object> answer = status("SUCCESS", "ENROLL_COMPLETE");
        answer.put("RelationShipID", id);
        answer.put("RefreshToken", t.get("refreshToken"));
        return reply(ex, answer);
    }

    private boolean touchLogin(Exchange ex) {
        Map<String, Object> body = ex.json();
        Map<String, Object> enrolment = store.transactions.get(Json.str(body, "RelationshipId"));
        if (enrolment == null || !"enrolled".equals(enrolment.get("step"))
                || !same(enrolment.get("refreshToken"), Json.str(body, "RefreshToken"))) {
            return reply(ex, status("FAILURE", "INVALID_REFRESH_TOKEN"));
        }
        Map<String, Object> p = participant(enrolment);
        String state = (String) p.get("status");
        if ("LOCKED".equals(state)) {
            return reply(ex, status("FAILURE", "PWD_LOCKED"));
        }
        if ("DENIED".equals(state)) {
            return reply(ex, status("FAILURE", "PWD_DISABLED"));
        }
        if ("TEMPORARY_PASSWORD".equals(state)) {
            return reply(ex, status("SUCCESS", "RESET_TEMP_PASSWORD"));
        }
        Map<String, Object> t = store.transaction((String) p.get("pin"), "touch");
        t.put("enrolment", enrolment.get("id"));
        Map<String, Object> answer = status("SUCCESS", "SEND_POLL_REQUEST");
        answer.put("SecureMsgId", t.get("id"));
        return reply(ex, next(answer, "GET", "/secure-authentication/login/" + t.get("id")));
    }

    private boolean touchLoginPoll(Exchange ex, String id) {
        Map<String, Object> t = store.transactions.get(id);
        if (t == null || !"touch".equals(t.get("step"))) {
            return reply(ex, status("FAILURE", "INVALID_SESSION"));
        }
        Map<String, Object> enrolment = store.transactions.get(t.get("enrolment"));
        enrolment.put("refreshToken", store.token());
        Map<String, Object> answer = signedIn(ex, t, "LOGIN_COMPLETE");
        answer.put("RefreshToken", enrolment.get("refreshToken"));
        return reply(ex, answer);
    }
}
