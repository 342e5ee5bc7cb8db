package com.mobile.tiaa.cref.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.filters.AlphaNumericTextFilter;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsRightNavHelper;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AnnualSummary;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.CommunicationsFolder;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.Notification;
import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.networkconnections.ConnectionSSLSocketFactory;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieStore;
import com.mobile.tiaa.cref.views.TIAAFormField;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Shared helpers: number, percent and date formatting, stored preferences (pin, tokens, flags,
 * cookies), cookies from the security responses, and small view helpers.
 *
 * Amounts arrive from the services as plain numbers in text ("12345.6", "-0.25"). Formatters that
 * take text give "N/A" when it is empty or not a number. Methods named ...AlreadyPercent (and
 * rorPercent...) take a value that is already a percent (5.2 for 5.2%); the other percent methods
 * take a fraction (0.052 for 5.2%).
 */
public class Utils {

    private static final String TAG = "Utils";
    private static final String PREFS_NAME = "com.mobile.tiaa.cref.utils";
    private static final String PREFS_COOKIES = "com.mobile.tiaa.cref.cookies";
    private static final String PREF_PIN = "pin";
    private static final String PREF_PIN_WEAR = "pin_wear";
    private static final String PREF_TOKEN = "token";
    private static final String PREF_REFRESH_TOKEN = "refresh_token";
    private static final String PREF_RELATIONSHIP_ID = "relationship_id";
    private static final String PREF_LAST_ENVIRONMENT = "last_environment";
    private static final String PREF_TOUCH_LOCKED = "touch_locked";
    private static final String PREF_SKIPPED = "touch_skipped";
    private static final String PREF_PERM_SKIPPED = "touch_perm_skipped";

    /** Names of the device token cookies the security service hands out; sent back in DeviceData. */
    public static final String DEVICE_TOKEN_COOKIE = "DeviceTokenCookie";
    public static final String AOP_DEVICE_TOKEN_COOKIE = "AAOPDeviceTokenCookie";

    private static final String JSON_COOKIE_NAME = "Name";
    private static final String JSON_COOKIE_VALUE = "Value";
    private static final String JSON_COOKIE_DOMAIN = "Domain";
    private static final String JSON_COOKIE_PATH = "Path";
    private static final String JSON_COOKIE_MAX_AGE = "MaxAge";

    private static final String NOT_AVAILABLE = "N/A";
    private static final String INPUT_DATE_FORMAT = "yyyy-MM-dd";
    private static final long MEGABYTE = 1024L * 1024L;

    private static Utils sInstance;

    private Utils() {
    }

    public static synchronized Utils getInstance() {
        if (sInstance == null) {
            sInstance = new Utils();
        }
        return sInstance;
    }

    /**
     * Reads a service amount. "$", ",", "%", "+" and spaces are ignored, so formatted text
     * ("-$1,234.50") reads back as well. Null when empty or not a number.
     */
    private static Double parseAmount(String value) {
        if (value == null) {
            return null;
        }
        String cleaned = value.replaceAll("[$,%+\\s]", "");
        if (cleaned.length() == 0) {
            return null;
        }
        try {
            return Double.parseDouble(cleaned);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(double value, String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Formats the size of the value and puts the sign in front: "-" for a negative value and,
     * when plus is set, "+" for a positive one. A value that rounds to zero gets no sign.
     */
    private static String signed(double value, String pattern, String prefix, String suffix, boolean plus) {
        String digits = format(Math.abs(value), pattern);
        boolean zero = digits.replaceAll("[^1-9]", "").length() == 0;
        String sign = "";
        if (!zero && value < 0) {
            sign = "-";
        } else if (!zero && plus) {
            sign = "+";
        }
        return sign + prefix + digits + suffix;
    }

    private static String signed(String value, double factor, String pattern, String prefix, String suffix, boolean plus) {
        Double amount = parseAmount(value);
        if (amount == null) {
            return NOT_AVAILABLE;
        }
        return signed(amount * factor, pattern, prefix, suffix, plus);
    }

    /** "1,234.56", "-1,234.56"; the caller adds the "$". */
    public static String priceWithDecimal(String value) {
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT, "", "", false);
    }

    public static String priceWithDecimal(double value) {
        return signed(value, CONSTANTS.PRICE_DECIMAL_FORMAT, "", "", false);
    }

    public static String priceWithDecimal(Double value) {
        return value == null ? NOT_AVAILABLE : priceWithDecimal(value.doubleValue());
    }

    /** "$1,234.56", "-$1,234.56". */
    public static String priceWithDecimalandDollar(String value) {
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT, "$", "", false);
    }

    public static String priceWithDecimalandDollar(double value) {
        return signed(value, CONSTANTS.PRICE_DECIMAL_FORMAT, "$", "", false);
    }

    /** "$1,234.56", "-$1,234.56"; empty text stays empty. */
    public static String priceWithDecimalAndNegativeSign(String value) {
        if (NullChecker.isNullOrEmpty(value)) {
            return "";
        }
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT, "$", "", false);
    }

    /** A change: "+$1,234.56", "-$1,234.56", "$0.00". */
    public static String priceWithDecimalAndSign(String value) {
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT, "$", "", true);
    }

    /** A change with up to four decimals: "+$0.0312". */
    public static String priceWithDecimalAndSignPrecise(String value) {
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT_PRECISE, "$", "", true);
    }

    public static String priceWithDecimalAndSignPrecise(double value) {
        return signed(value, CONSTANTS.PRICE_DECIMAL_FORMAT_PRECISE, "$", "", true);
    }

    /** A unit price with up to four decimals: "$25.1234". */
    public static String priceWithDecimalPreciseAndDollarSign(String value) {
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT_PRECISE, "$", "", false);
    }

    /** A change without the dollar sign: "12.34", "-12.34". */
    public static String priceWithDecimalAndNegativeWithoutSign(String value) {
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT, "", "", false);
    }

    public static String priceWithDecimalAndNegativeWithoutSignPrecise(String value) {
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT_PRECISE, "", "", false);
    }

    /** Chart axis amounts: "1,234.5", "12". */
    public static String priceWithoutDecimal(float value) {
        return format(value, CONSTANTS.PRICE_WO_DECIMAL_FORMAT);
    }

    public static String priceToString(double value) {
        return priceWithDecimal(value);
    }

    /** Units with up to four decimals: "123.4567". */
    public static String numberWithDecimalPrecise(String value) {
        return signed(value, 1, CONSTANTS.PRICE_DECIMAL_FORMAT_PRECISE, "", "", false);
    }

    /** Large amounts in short form: "$1.2B", "$345.6M", "$12.3K", "$999.00". */
    public static String doubletoBigCurrency(double value) {
        double size = Math.abs(value);
        String[] units = {"T", "B", "M", "K"};
        double[] limits = {1e12, 1e9, 1e6, 1e3};
        for (int i = 0; i < units.length; i++) {
            if (size >= limits[i]) {
                return signed(value / limits[i], "#,##0.0", "$", units[i], false);
            }
        }
        return priceWithDecimalandDollar(value);
    }

    /** A text read from JSON: "" for a missing value or a JSON null (which org.json reads as "null"). */
    public static String isNull(String value) {
        return NullChecker.isNullOrEmptyJSONString(value) ? "" : value;
    }

    /** True when the amount is missing or zero. */
    public static boolean isAmountZero(String value) {
        Double amount = parseAmount(value);
        return amount == null || amount == 0;
    }

    /** A fraction as a percent with one decimal: 0.0523 gives "5.2%", -0.013 gives "-1.3%". */
    public static String percentWithDecimalAndSign(String fraction) {
        return signed(fraction, 100, CONSTANTS.PERCENT_DECIMAL_FORMAT, "", "%", false);
    }

    /** As percentWithDecimalAndSign, with "+" on positive values: "+5.2%". */
    public static String percentWithDecimalAndAllSign(String fraction) {
        return signed(fraction, 100, CONSTANTS.PERCENT_DECIMAL_FORMAT, "", "%", true);
    }

    public static String percentWithDecimalAndSignAlreadyPercent(String percent) {
        return signed(percent, 1, CONSTANTS.PERCENT_DECIMAL_FORMAT, "", "%", false);
    }

    public static String percentWithDecimalAndAllSignAlreadyPercent(String percent) {
        return signed(percent, 1, CONSTANTS.PERCENT_DECIMAL_FORMAT, "", "%", true);
    }

    /** A rate of return, already a percent: "5.2" gives "5.2%". */
    public static String rorPercentWithDecimalAndSign(String percent) {
        return percentWithDecimalAndSignAlreadyPercent(percent);
    }

    /** A fraction with two decimals: 0.25 gives "25.00%". */
    public static String percentWithDecimalDuo(double fraction) {
        return signed(fraction * 100, CONSTANTS.PERCENT_DECIMAL_FORMAT_DUO, "", "%", false);
    }

    public static String percentWithDecimalDuoAlreadyPercent(double percent) {
        return signed(percent, CONSTANTS.PERCENT_DECIMAL_FORMAT_DUO, "", "%", false);
    }

    public static String percentWithDecimalAndSignDuo(String fraction) {
        return signed(fraction, 100, CONSTANTS.PERCENT_DECIMAL_FORMAT_DUO, "", "%", false);
    }

    /** A percent rounded to one decimal, as a chart value: 25.34 gives 25.3. */
    public static float percentWithoutDecimal(double percent) {
        return Float.parseFloat("0" + format(percent, CONSTANTS.PERCENT_WO_DECIMAL_FORMAT).replace("-", ""))
                * (percent < 0 ? -1 : 1);
    }

    /** A percent for a legend: 25.34 gives "25.3%". */
    public static String percentWithoutDecimalWithSign(double percent) {
        return String.valueOf(percentWithoutDecimal(percent)).replaceAll("\\.0$", "") + "%";
    }

    /** A percent with two to four decimals, without "%": "1.2346". */
    public static String percentWithLongDecimal(String percent) {
        return signed(percent, 1, CONSTANTS.PERCENT_LONG_DECIMAL_FORMAT, "", "", false);
    }

    /** A percent without trailing zeros, without "%": "25.5000" gives "25.5". */
    public static String formatPercentString(String percent) {
        Double value = parseAmount(percent);
        if (value == null) {
            return NOT_AVAILABLE;
        }
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    private static int signOf(String value) {
        Double amount = parseAmount(value);
        if (amount == null) {
            return 0;
        }
        return (int) Math.signum(amount);
    }

    /** Colour resource for a change: green up, red down, black for zero or no value. */
    public static int getColorForValue(String value) {
        return colorForSign(signOf(value));
    }

    public static int getColorForValue(double value) {
        return colorForSign((int) Math.signum(value));
    }

    private static int colorForSign(int sign) {
        if (sign > 0) {
            return R.color.change_positive;
        } else if (sign < 0) {
            return R.color.change_negative;
        }
        return R.color.change_neutral;
    }

    /** Button background for a change: red when negative, green otherwise. */
    public static int getDrawableForValue(String value) {
        return signOf(value) < 0 ? R.drawable.change_negative_button : R.drawable.change_positive_button;
    }

    /** Arrow for a change: down when negative, up otherwise. */
    public static int getIconForValue(String value) {
        return signOf(value) < 0 ? R.drawable.card_down_arrow : R.drawable.card_up_arrow;
    }

    /** The rate of return may be shown when no suppression code is set, or the code is "N" (not suppressed). */
    public static boolean canShowPrr(String suppressionCode) {
        return NullChecker.isNullOrWhitespace(suppressionCode) || "N".equalsIgnoreCase(suppressionCode.trim());
    }

    public static boolean canShowPrr(AnnualSummary summary) {
        return summary != null && canShowPrr(summary.getSuppressionCode())
                && parseAmount(summary.getRateOfReturn()) != null;
    }

    public static boolean isPerformanceValid(Performance performance) {
        return performance != null && canShowPrr(performance.getSuppressionCode())
                && parseAmount(performance.getPrr()) != null;
    }

    private static String reformatDate(String date, String outputPattern) {
        if (NullChecker.isNullOrEmpty(date)) {
            return "";
        }
        try {
            return new SimpleDateFormat(outputPattern, Locale.US)
                    .format(new SimpleDateFormat(INPUT_DATE_FORMAT, Locale.US).parse(date));
        } catch (ParseException e) {
            Logger.e(TAG, "Unreadable date " + date, e);
            return "";
        }
    }

    /**
     * "2015-03-06" gives "Fri, March 06 2015", the form the call date picker reads back
     * (AdvisorScheduleCallCustomDatePicker).
     */
    public static String formatDate(String date) {
        return reformatDate(date, "E, MMMM dd yyyy");
    }

    /** The same without the weekday: "March 06 2015" (any time or zone after the day is ignored). */
    public static String formatDateWithoutDay(String date) {
        return reformatDate(date, "MMMM dd yyyy");
    }

    /** Plans that are not the employer's are grouped by plan name (plan number when unnamed). */
    public static String getPlanKey(RetirementContract contract) {
        if (!NullChecker.isNullOrEmpty(contract.getPlanName())) {
            return contract.getPlanName();
        }
        return contract.getPlanNumber() == null ? "" : contract.getPlanNumber();
    }

    /** The contract's nickname, else its plan name, else its name. */
    public static String generateRetirementHeader(RetirementContract contract) {
        if (!NullChecker.isNullOrEmpty(contract.getNickName())) {
            return contract.getNickName();
        }
        if (!NullChecker.isNullOrEmpty(contract.getPlanName())) {
            return contract.getPlanName();
        }
        return contract.getName() == null ? "" : contract.getName();
    }

    /** The contract numbers: "TIAA 1234567-8 | CREF 8765432-1". */
    public static String generateRetirementSubHeader(RetirementContract contract) {
        StringBuilder builder = new StringBuilder();
        if (!NullChecker.isNullOrEmpty(contract.getId())) {
            builder.append("TIAA ").append(contract.getId());
        }
        if (!NullChecker.isNullOrEmpty(contract.getCrefContractNumber())) {
            builder.append(builder.length() > 0 ? " | " : "").append("CREF ").append(contract.getCrefContractNumber());
        }
        return builder.toString();
    }

    /** The asset class colour, from its hex text with or without "#"; gray when unreadable. */
    public static int getColor(AssetClassesCAC assetClass) {
        String color = assetClass.getColor();
        if (NullChecker.isNullOrEmpty(color)) {
            return Color.GRAY;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.GRAY;
        }
    }

    public static boolean isRealEstate(AssetClassesCAC assetClass) {
        return assetClass != null && AssetClassType.fromString(assetClass.getName()) == AssetClassType.REAL_ESTATE;
    }

    /** The account information icon is offered when there is more than one product to choose from. */
    public static boolean shouldShowIcon(Products products) {
        return products != null && products.getProductList() != null && products.getProductList().size() > 1;
    }

    public static boolean isNotificationNew(Notification notification) {
        return notification.getStatusName() != Notification.Status.READ;
    }

    public static boolean isSharedFileNew(SharedFile sharedFile) {
        return !"READ".equalsIgnoreCase(sharedFile.getLastAction());
    }

    /** Every part of the message center has answered (successfully or not). */
    public static boolean hasReceivedAllData(Communications communications) {
        return communications != null && communications.isReceivedSecureMessagesData()
                && communications.isReceivedNotificationsData() && communications.isReceivedSharedFilesData()
                && communications.isReceivedSharedFoldersData();
    }

    /**
     * Counts of new items for the badges: new messages and notifications in the inboxes, new files
     * in the shared folders (not in trash or favourites, which repeat files), and their sum under
     * ALL_MESSAGES.
     */
    public static HashMap<CommunicationsType, String> getTotalNotifications(Communications communications) {
        HashMap<CommunicationsType, ArrayList<CommunicationsFolder>> folders =
                CommunicationsRightNavHelper.populateCommunicationsFolders(communications);
        HashMap<CommunicationsType, String> counts = new HashMap<>();
        int total = 0;
        for (CommunicationsType type : new CommunicationsType[]{CommunicationsType.MESSAGE, CommunicationsType.NOTIFICATION, CommunicationsType.SHARED_FILE}) {
            int count = 0;
            if (folders.get(type) != null) {
                for (CommunicationsFolder folder : folders.get(type)) {
                    FolderType folderType = folder.getFolderType();
                    boolean counted = type == CommunicationsType.SHARED_FILE
                            ? folderType != FolderType.TRASH && folderType != FolderType.FAVORITE
                            : folderType == FolderType.INBOX;
                    if (counted) {
                        count += folder.getNotifications();
                    }
                }
            }
            counts.put(type, String.valueOf(count));
            total += count;
        }
        counts.put(CommunicationsType.ALL_MESSAGES, String.valueOf(total));
        return counts;
    }

    /** Coloured circle behind a message center row, by kind of item. */
    public static int getCorrectIcon(CommunicationsAllMessages message) {
        if (message.getType() == CommunicationsType.NOTIFICATION) {
            return R.drawable.comm_icon_notification;
        } else if (message.getType() == CommunicationsType.SHARED_FILE) {
            return R.drawable.comm_icon_shared_file;
        }
        return R.drawable.comm_icon_message;
    }

    /** Glyph drawn on the circle, by kind of item. */
    public static int getCorrectInnerIcon(CommunicationsAllMessages message) {
        if (message.getType() == CommunicationsType.NOTIFICATION) {
            return R.drawable.ic_social_notifications_none;
        } else if (message.getType() == CommunicationsType.SHARED_FILE) {
            return R.drawable.ic_folder_black_24dp;
        }
        return R.drawable.ic_mail_black_24dp;
    }

    /** The user has an assigned advisor team to write to. */
    public static boolean isIASUserAndHasAdvisors() {
        TiaaCrefDataHandler handler = TiaaCrefDataHandler.getInstance();
        return handler.getParticipantInfo() != null && handler.getParticipantInfo().getAssignStatus() == AssignStatus.ASSIGNED
                && !NullChecker.isNullOrEmpty(AdvisoryUtility.constructPrimaryAndCoverageTeam(handler.getAdvisorsTeam()));
    }

    /**
     * The message "to" index of an advisor: 1 + its place in the advisor team, 0 (the company)
     * when it is not in the team.
     */
    public static int getAdvisorInt(Advisor advisor) {
        if (advisor == null) {
            return 0;
        }
        return advisorIndex(advisor.getEmail(), advisor.getDisplayName());
    }

    /** The "to" index of a draft: the advisor its to line names, else 0. */
    public static int getAdvisorInt(SecureMessage message) {
        if (message == null || NullChecker.isNullOrEmpty(message.getToLine())) {
            return 0;
        }
        return advisorIndex(message.getToLine(), message.getToLine());
    }

    private static int advisorIndex(String email, String name) {
        ArrayList<Advisor> team = AdvisoryUtility.constructPrimaryAndCoverageTeam(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());
        if (team != null) {
            for (int i = 0; i < team.size(); i++) {
                Advisor member = team.get(i);
                if ((email != null && email.equalsIgnoreCase(member.getEmail()))
                        || (name != null && name.equalsIgnoreCase(member.getDisplayName()))) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /** Removes the routing tags ("[THREAD ID:...]", "[Email: ...]", ...) the message service adds. */
    public static String stripJunk(String message) {
        if (message == null) {
            return null;
        }
        String result = message;
        for (String key : CONSTANTS.MESSAGE_CENTER_EXTRA_SIEBEL_JUNK) {
            result = result.replaceAll("\\[\\s*" + java.util.regex.Pattern.quote(key) + "\\s*:[^\\]]*\\]", "");
        }
        return result.trim();
    }

    /** Removes lines that only repeat the topic or subject of the message. */
    public static String removeJunkContent(String serviceType, String subject, String message) {
        if (message == null) {
            return null;
        }
        List<String> repeats = new ArrayList<>();
        for (String part : new String[]{serviceType, subject, serviceType + ": " + subject}) {
            if (!NullChecker.isNullOrWhitespace(part)) {
                repeats.add(part.trim().toLowerCase(Locale.US));
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String line : message.split("\n", -1)) {
            if (!repeats.contains(line.trim().toLowerCase(Locale.US))) {
                builder.append(builder.length() > 0 ? "\n" : "").append(line);
            }
        }
        return builder.toString();
    }

    /** Runs of spaces become one, more than two line breaks become two, and the ends are trimmed. */
    public static String removeExtraSpaces(String message) {
        if (message == null) {
            return null;
        }
        return message.replaceAll("[ \\t]+", " ").replaceAll("( ?\\n ?){3,}", "\n\n").trim();
    }

    /** Size in megabytes with two decimals; the caller adds "MB". */
    public static String formatFileSize(long bytes) {
        return format((double) bytes / MEGABYTE, "#,##0.00");
    }

    public static String formatFileSize(Long bytes) {
        return formatFileSize(bytes == null ? 0L : bytes.longValue());
    }

    /** The MIME type from the file's extension, or null when unknown. */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    /** Opens the file in another app; throws ActivityNotFoundException when none can. */
    public static void openFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), getFileType(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /** Extension allowed for upload; only images when the file goes to processing. */
    public static boolean isValidExtension(String extension, boolean forProcessing) {
        if (extension == null) {
            return false;
        }
        String ext = extension.trim().toLowerCase(Locale.US);
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return Arrays.asList(forProcessing ? CONSTANTS.VALID_EXTENSIONS_SUBMIT_PROCESSING : CONSTANTS.VALID_EXTENSIONS).contains(ext);
    }

    /** Letters, digits, space, '-', '_', '.', '(' and ')'. */
    public static boolean isAllowedCharacterFileName(char c) {
        return Character.isLetterOrDigit(c) || " -_.()".indexOf(c) >= 0;
    }

    public static boolean isValidFileName(String fileName) {
        if (NullChecker.isNullOrWhitespace(fileName)) {
            return false;
        }
        for (int i = 0; i < fileName.length(); i++) {
            if (!isAllowedCharacterFileName(fileName.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A phone number as typed without its pattern: 10 digits, up to 12 for abroad. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\d{10,12}");
    }

    /** US zip "12345" or "12345-6789"; abroad 3 to 10 letters, digits, spaces or dashes. */
    public static boolean isValidZip(String zip, boolean domestic) {
        if (zip == null) {
            return false;
        }
        return domestic ? zip.matches("\\d{5}(-?\\d{4})?") : zip.trim().matches("[A-Za-z0-9 \\-]{3,10}");
    }

    public static String getMaskedPassword(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append('*');
        }
        return builder.toString();
    }

    public static InputFilter getAlphaNumbericTextFilter() {
        return new AlphaNumericTextFilter();
    }

    /** Lets through only the characters an e-mail address may hold. */
    public static InputFilter getEmailFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean allAllowed = true;
                StringBuilder builder = new StringBuilder(end - start);
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c < 128 && Character.isLetterOrDigit(c)) || "@.-_+".indexOf(c) >= 0) {
                        builder.append(c);
                    } else {
                        allAllowed = false;
                    }
                }
                return FilterUtil.keepOriginal(allAllowed, source, builder, start);
            }
        };
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    public static String getPin(Context context) {
        return getString(context, PREF_PIN);
    }

    public static void putPin(Context context, String pin) {
        putString(context, PREF_PIN, pin);
    }

    public static String getPinWear(Context context) {
        return getString(context, PREF_PIN_WEAR);
    }

    public static void putPinWear(Context context, String pin) {
        putString(context, PREF_PIN_WEAR, pin);
    }

    public static String getToken(Context context) {
        return getString(context, PREF_TOKEN);
    }

    public static void putToken(Context context, String token) {
        putString(context, PREF_TOKEN, token);
    }

    public static String getRefreshToken(Context context) {
        return getString(context, PREF_REFRESH_TOKEN);
    }

    public static void putRefreshToken(Context context, String token) {
        putString(context, PREF_REFRESH_TOKEN, token);
    }

    public static String getRelationshipID(Context context) {
        return getString(context, PREF_RELATIONSHIP_ID);
    }

    public static void putRelationshipID(Context context, String relationshipId) {
        putString(context, PREF_RELATIONSHIP_ID, relationshipId);
    }

    /** The iRest base of the environment last used, for the wearable's requests. */
    public static String getLastEnvironment(Context context) {
        return getString(context, PREF_LAST_ENVIRONMENT);
    }

    public static void putLastEnvironment(Context context, String environment) {
        putString(context, PREF_LAST_ENVIRONMENT, environment);
    }

    public static boolean isTouchLocked(Context context) {
        return prefs(context).getBoolean(PREF_TOUCH_LOCKED, false);
    }

    public static void changeTouchLock(Context context, boolean locked) {
        prefs(context).edit().putBoolean(PREF_TOUCH_LOCKED, locked).apply();
    }

    /** Fingerprint enrolment offer skipped. */
    public static boolean getSkipped(Context context) {
        return prefs(context).getBoolean(PREF_SKIPPED, false);
    }

    public static void putSkipped(Context context, boolean skipped) {
        prefs(context).edit().putBoolean(PREF_SKIPPED, skipped).apply();
    }

    /** Fingerprint enrolment offer turned down for good. */
    public static boolean getPermSkipped(Context context) {
        return prefs(context).getBoolean(PREF_PERM_SKIPPED, false);
    }

    public static void putPermSkipped(Context context, boolean skipped) {
        prefs(context).edit().putBoolean(PREF_PERM_SKIPPED, skipped).apply();
    }

    /**
     * Adds the cookies of a security response to the store and returns it (a new store when none
     * is given). The response carries them as
     * {"Cookies":{"Cookie":[{"Name":..,"Value":..,"Domain":..,"Path":..,"MaxAge":..}]}}; "Cookie"
     * may also be a single object. Domain and path default to CONSTANTS.Cookie_Domain and
     * Cookie_Path. A response without cookies leaves the store as it is.
     */
    public static TiaaCookieStore setCookies(JSONObject response, TiaaCookieStore store) throws JSONException {
        if (response == null || !response.has("Cookies") || response.isNull("Cookies")) {
            return store;
        }
        TiaaCookieStore result = store == null ? new TiaaCookieStore() : store;
        JSONObject cookies = response.getJSONObject("Cookies");
        if (!cookies.has("Cookie") || cookies.isNull("Cookie")) {
            return result;
        }
        JSONArray list = cookies.optJSONArray("Cookie");
        if (list == null) {
            list = new JSONArray().put(cookies.getJSONObject("Cookie"));
        }
        for (int i = 0; i < list.length(); i++) {
            HttpCookie cookie = cookieFromJson(list.getJSONObject(i));
            if (cookie != null) {
                result.addCookie(cookie);
            }
        }
        return result;
    }

    private static HttpCookie cookieFromJson(JSONObject json) {
        String name = json.optString(JSON_COOKIE_NAME, "");
        if (name.length() == 0) {
            return null;
        }
        HttpCookie cookie = new HttpCookie(name, json.optString(JSON_COOKIE_VALUE, ""));
        cookie.setDomain(json.optString(JSON_COOKIE_DOMAIN, CONSTANTS.Cookie_Domain));
        cookie.setPath(json.optString(JSON_COOKIE_PATH, CONSTANTS.Cookie_Path));
        if (json.has(JSON_COOKIE_MAX_AGE)) {
            cookie.setMaxAge(json.optLong(JSON_COOKIE_MAX_AGE, -1));
        }
        cookie.setVersion(0);
        return cookie;
    }

    private static JSONObject cookieToJson(HttpCookie cookie) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JSON_COOKIE_NAME, cookie.getName());
        json.put(JSON_COOKIE_VALUE, cookie.getValue());
        json.put(JSON_COOKIE_DOMAIN, cookie.getDomain());
        json.put(JSON_COOKIE_PATH, cookie.getPath());
        return json;
    }

    /** The session cookies as a Cookie header value: "a=1; b=2". */
    public static String getCookies() {
        StringBuilder header = new StringBuilder();
        CookieStore store = TiaaCrefDataHandler.getInstance().getCookieStore();
        if (store != null) {
            for (HttpCookie cookie : store.getCookies()) {
                header.append(header.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.toString();
    }

    /** Keeps the cookies of a user (by user id or pin) for the next sign-in. */
    public static void saveCookiesToPrefs(String user, CookieStore store, Context context) {
        if (user == null || store == null || context == null) {
            return;
        }
        JSONArray saved = new JSONArray();
        try {
            for (HttpCookie cookie : store.getCookies()) {
                saved.put(cookieToJson(cookie));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Cookies not saved", e);
            return;
        }
        context.getSharedPreferences(PREFS_COOKIES, Context.MODE_PRIVATE).edit()
                .putString(user.toLowerCase(Locale.US), saved.toString()).apply();
    }

    private static List<HttpCookie> savedCookies(Context context, String user) {
        List<HttpCookie> cookies = new ArrayList<>();
        if (user == null || context == null) {
            return cookies;
        }
        String saved = context.getSharedPreferences(PREFS_COOKIES, Context.MODE_PRIVATE)
                .getString(user.toLowerCase(Locale.US), null);
        if (saved == null) {
            return cookies;
        }
        try {
            JSONArray list = new JSONArray(saved);
            for (int i = 0; i < list.length(); i++) {
                HttpCookie cookie = cookieFromJson(list.getJSONObject(i));
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Saved cookies unreadable", e);
        }
        return cookies;
    }

    /** Puts the cookies saved for the user back into the session, so they go with the sign-in. */
    public static void getCookiesFromPreferences(Context context, String user) {
        List<HttpCookie> cookies = savedCookies(context, user);
        if (!cookies.isEmpty()) {
            TiaaCookieStore store = new TiaaCookieStore();
            for (HttpCookie cookie : cookies) {
                store.addCookie(cookie);
            }
            TiaaCrefDataHandler.getInstance().setCookieStore(store);
        }
    }

    private static String savedCookieValue(Context context, String user, String name) {
        for (HttpCookie cookie : savedCookies(context, user)) {
            if (name.equalsIgnoreCase(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return "";
    }

    /** The device token cookie saved for the user, "" when none. */
    public static String getDeviceTokenCookie(Context context, String user) {
        return savedCookieValue(context, user, DEVICE_TOKEN_COOKIE);
    }

    public static String getAOPDeviceTokenCookie(Context context, String user) {
        return savedCookieValue(context, user, AOP_DEVICE_TOKEN_COOKIE);
    }

    /**
     * Test environments: lets the connection trust the certificate authorities installed on the
     * device (including ones the user added), not only the built-in ones.
     */
    public static void setUpCA(HttpsURLConnection connection) throws UnrecoverableKeyException, CertificateException,
            NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        KeyStore trustStore;
        try {
            trustStore = KeyStore.getInstance("AndroidCAStore");
        } catch (KeyStoreException e) {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        }
        trustStore.load(null, null);
        connection.setSSLSocketFactory(new ConnectionSSLSocketFactory(trustStore));
    }

    /**
     * Called from a dialog's onCreate: when the fragment manager has re-created it (rotation,
     * process restore) without what it keeps in fields only, the dialog closes rather than show
     * without them.
     */
    public static void closeRecreatedDialog(DialogFragment dialog, boolean recreated) {
        if (recreated) {
            dialog.setShowsDialog(false);
            dialog.dismiss();
        }
    }

    /**
     * Shows the network message for connection failures and the general message for other
     * failures. True when a failure was shown (callers then go back to their start screen).
     */
    public static boolean handleGenericErrorResponse(MainActivity activity, HttpsConnectionManager.STATUS status) {
        if (activity == null || status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            return false;
        }
        if (status == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE || status == HttpsConnectionManager.STATUS.ERROR_CONN_TIMEOUT) {
            activity.showErrorMessageDialog(CONSTANTS.ERR_MESSAGE_NETWORK_UNAVAILABLE);
        } else {
            activity.showErrorMessageDialog(CONSTANTS.ERR_MESSAGE_UNEXPECTED_ERROR);
        }
        return true;
    }

    /** A file sent for processing was not accepted; the service's answer is only logged. */
    public static void handleErrorSubmitFileForProcessing(MainActivity activity, String returnValue) {
        Logger.e(TAG, "Submit for processing answered " + returnValue);
        if (activity != null) {
            activity.showErrorMessageDialog(R.string.submit_file_failed, R.string.submit_file_failed_title);
        }
    }

    public static void showToast(String message, Context context) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Has TalkBack read the text, when accessibility is on. */
    public static void sendAccessibilityEvent(String text, View view) {
        if (view != null && isAccessibilityOn(view.getContext())) {
            view.announceForAccessibility(text);
        }
    }

    public static void sendAccessibilityEvent(String text, Context context) {
        if (context == null || !isAccessibilityOn(context)) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(text);
        event.setPackageName(context.getPackageName());
        ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).sendAccessibilityEvent(event);
    }

    public void sendAccessibilityEventNonStatic(String text, View view) {
        sendAccessibilityEvent(text, view);
    }

    private static boolean isAccessibilityOn(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    public static void setClickableAndFocusable(View view) {
        view.setClickable(true);
        view.setFocusable(true);
    }

    public static void setFocusable(View view) {
        view.setFocusable(true);
    }

    public static int convertDpToPx(int dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** Keeps the text at its set size whatever the user's font scale. */
    public static void getTextSizeUnScale(Context context, TextView textView) {
        float scale = context.getResources().getConfiguration().fontScale;
        if (scale > 0 && scale != 1f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / scale);
        }
    }

    public static void setTypefacesToChildren(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setTypefacesToChildren((ViewGroup) child, typeface);
            }
        }
    }

    public static void setTypefaceToChildren(Typeface typeface, ViewGroup group) {
        setTypefacesToChildren(group, typeface);
    }

    /** Links in the text keep working but are drawn without underline. */
    public static void stripUnderlines(TextView textView) {
        if (!(textView.getText() instanceof Spannable)) {
            textView.setText(new SpannableString(textView.getText()), TextView.BufferType.SPANNABLE);
        }
        Spannable text = (Spannable) textView.getText();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        textView.setText(text);
    }

    /** A circular crop of the bitmap, scaled to the given size. */
    public static Bitmap getRoundedShape(Bitmap source, int width, int height) {
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Path path = new Path();
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Rect(0, 0, width, height), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return target;
    }

    /** Wraps the view in a ripple layout (its parent must not be one already). */
    public static void setMaterialRippleLayout(View view) {
        MaterialRippleLayout.on(view)
                .rippleColor(view.getResources().getColor(R.color.ripple_utils))
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .create();
    }

    /** Makes the view tappable with a ripple: wrapped when needed, the ripple layout clickable. */
    public static void setMaterialRippleLayoutToClickable(View view, Context context) {
        ViewParent parent = view.getParent();
        MaterialRippleLayout ripple;
        if (parent instanceof MaterialRippleLayout) {
            ripple = (MaterialRippleLayout) parent;
        } else {
            ripple = MaterialRippleLayout.on(view)
                    .rippleColor(context.getResources().getColor(R.color.ripple_utils))
                    .rippleOverlay(true)
                    .rippleAlpha(0.2f)
                    .create();
        }
        setClickableAndFocusable(ripple);
    }

    /** Takes the view out of its ripple layout again, back into the ripple's place. */
    public static void removeMaterialRippleLayout(CardView view) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof MaterialRippleLayout) || !(parent.getParent() instanceof ViewGroup)) {
            return;
        }
        MaterialRippleLayout ripple = (MaterialRippleLayout) parent;
        ViewGroup holder = (ViewGroup) ripple.getParent();
        int index = holder.indexOfChild(ripple);
        ViewGroup.LayoutParams params = ripple.getLayoutParams();
        ripple.removeView(view);
        holder.removeView(ripple);
        holder.addView(view, index, params);
    }

    /** A strip with one tab: tabs keep their width and cannot be switched. */
    public static void setToSingleTab(TIAAPagerSlidingTabStrip tabStrip) {
        tabStrip.setShouldExpand(false);
        tabStrip.setDisabled(true);
    }

    public static void initRecyclerView(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /** Card margins in a list: the first card gets the full space above, the last below. */
    public static void fixCardLayoutParams(View card, int position, int count) {
        if (!(card.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
        int space = card.getResources().getDimensionPixelSize(R.dimen.card_list_spacing);
        params.topMargin = position == 0 ? space : space / 2;
        params.bottomMargin = position == count - 1 ? space : space / 2;
        params.leftMargin = space;
        params.rightMargin = space;
        card.setLayoutParams(params);
    }

    /** The keyboard's next action on the first field moves to the second. */
    public static void setNextFieldListener(TIAAFormField field, final TIAAFormField next) {
        field.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        field.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    next.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
    }
}
