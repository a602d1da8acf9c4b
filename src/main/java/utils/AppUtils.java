package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class AppUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Seconds since the epoch.
    public static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    // Seconds since the epoch, as text.
    public static String getCurrentTimestamp() {
        return String.valueOf(getCurrentTimeInSeconds());
    }

    // Seconds since the epoch at today's local midnight.
    public static long getTodayStartTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    // A due date in epoch seconds as "dd MMM yyyy"; empty when there is none.
    public static String formatDueDate(String seconds) {
        try {
            long value = Long.parseLong(seconds);
            if (value <= 0) return "";
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(value * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    // The bucket a date in epoch seconds falls in for the stats period at groupType (Day, 7 Days,
    // 30 Days, 12 Months): its day for the first two, its week (with the year that week belongs
    // to) for 30 days, else its month.
    public static String formatDateByGroup(String seconds, int groupType) {
        String[] patterns = {"yyyy-MM-dd", "yyyy-MM-dd", "YYYY-'W'ww", "yyyy-MM"};
        String pattern = groupType >= 0 && groupType < 3 ? patterns[groupType] : patterns[3];
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000L));
        } catch (Exception e) {
            return seconds;
        }
    }

    // The level-th part (from 0) of a category path written "a>b>c"; the last part when the path is shorter.
    public static String getCategoryAtLevel(String categoryPath, int level) {
        String[] parts = categoryPath.split(">");
        return parts[Math.min(level, parts.length - 1)].trim();
    }

    // The periodic type of a report as shown under its title; empty when the report has none ("0").
    public static String getPeriodicTypeName(String periodicType) {
        return periodicType == null || periodicType.equals("0") ? "" : periodicType.trim();
    }

    /** The folder under getExternalFilesDir that holds the app's photos, audio and video. */
    public static final String MEDIA_FOLDER = "media";

    private static String deviceKey;

    // True when a network is connected.
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // A dialog with a title, a message and OK.
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    // A dialog with a message and one button that closes it, labelled with the given text.
    public static void showHelpDialog(Context context, String message, String buttonText) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText, null).show();
    }

    // Milliseconds since the epoch, as text.
    public static String getCurrentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    // Today at the given hour of the day (0 to 24), local time, in epoch seconds.
    public static long getTodayAt(int hour) {
        return getTodayStartTimestamp() + hour * 3600L;
    }

    // A "dd-MM-yyyy" date as midnight GMT of that day in epoch seconds; 0 when malformed.
    public static long parseDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            format.setLenient(false);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(date).getTime() / 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    // An "HH:mm" time as seconds after midnight; 0 when malformed.
    public static long parseTime(String time) {
        try {
            String[] parts = time.trim().split(":");
            return Integer.parseInt(parts[0]) * 3600L + Integer.parseInt(parts[1]) * 60L;
        } catch (Exception e) {
            return 0;
        }
    }

    // A picked "yyyy-M-d" closure date (or one shown by formatDueDate) as local midnight in epoch
    // seconds; 0 when malformed.
    public static long parseClosureDate(String date) {
        for (String pattern : new String[]{"yyyy-M-d", "dd MMM yyyy"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000L;
            } catch (Exception e) {
                // next pattern
            }
        }
        return 0;
    }

    // A picked "yyyy-M-d" date in the device's medium date format; the text itself when malformed.
    public static String formatDate(Context context, String date) {
        try {
            Date value = new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date);
            return android.text.format.DateFormat.getMediumDateFormat(context).format(value);
        } catch (Exception e) {
            return date;
        }
    }

    // A picked "H:m" time in the device's 12 or 24 hour format; the text itself when malformed.
    public static String formatTime(Context context, String time) {
        try {
            Date value = new SimpleDateFormat("H:m", Locale.US).parse(time);
            return android.text.format.DateFormat.getTimeFormat(context).format(value);
        } catch (Exception e) {
            return time;
        }
    }

    // A span in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000L;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    // A time in epoch seconds as "dd/MM/yy hh:mm a"; empty when malformed.
    public static String formatTimestamp(String seconds) {
        return formatSeconds(seconds, "dd/MM/yy hh:mm a");
    }

    // A time in epoch seconds as "hh:mm a"; empty when malformed.
    public static String formatClockTime(String seconds) {
        return formatSeconds(seconds, "hh:mm a");
    }

    // A time in epoch seconds relative to now, such as "5 minutes ago"; empty when malformed.
    public static String formatRelativeTime(String seconds) {
        try {
            return DateUtils.getRelativeTimeSpanString(Long.parseLong(seconds) * 1000L).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String formatSeconds(String seconds, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    // A new random GUID.
    public static String generateGuid() {
        return UUID.randomUUID().toString();
    }

    // A new id for this device: its ANDROID_ID, or a random GUID when it has none.
    public static String generateDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? generateGuid() : id;
    }

    // The key this run of the app sends as device_key: made on the first call, then kept.
    public static synchronized String getDeviceKey() {
        if (deviceKey == null) {
            deviceKey = generateGuid();
        }
        return deviceKey;
    }

    // The device's maker, model and Android release, and the app's version.
    public static String getDeviceInfo(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", app " + version;
    }

    // The session the login stored: "Cookie" and "token".
    public static HashMap<String, String> getSessionHeaders(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", prefs.getString("Cookie", ""));
        headers.put("token", prefs.getString("token", ""));
        return headers;
    }

    // Stored JSON text without the backslashes that escaped it.
    public static String cleanJson(String json) {
        return json.replace("\\", "");
    }

    // Stored JSON text without the quotes around it, when it has them.
    public static String formatJson(String json) {
        String text = json.trim();
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    // True for a well-formed email address.
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    // The image file decoded at the smallest power-of-two step that still covers width x height;
    // null when the file is not an image.
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    // The bitmap as JPEG in Base64 text.
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    // Writes the image at source to target as a JPEG no larger than 1024 x 1024; false on failure.
    public static boolean compressImage(String source, String target) {
        Bitmap bitmap = decodeBitmap(source, 1024, 1024);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // The text in Unicode composed form (NFC).
    public static String normalizeText(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    // The text URL-encoded as UTF-8, ready for a form post.
    public static String encodeText(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    // Colours the status bar.
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    // The number of a pulse-check question type as the server and the question table store it:
    // 1, 2 or 3 for the first, second or third type name; 0 for any other text.
    public static int getQuestionTypeId(Context context, String questionType) {
        int[] names = {res.R.string.question_type_option_one, res.R.string.question_type_option_two,
                res.R.string.question_type_option_three};
        for (int i = 0; i < names.length; i++) {
            if (context.getString(names[i]).equals(questionType)) {
                return i + 1;
            }
        }
        return 0;
    }

    // Today's due date for a form opened on demand: today's local midnight in epoch seconds, as
    // text.
    public static String getDueDate() {
        return String.valueOf(getTodayStartTimestamp());
    }

    // The start, in epoch seconds, of the period a report's submissions are counted in: today at
    // local midnight.
    public static long getPeriodStart(String periodicType) {
        return getTodayStartTimestamp();
    }

    // The end, in epoch seconds, of a "dd-MM-yyyy" day (midnight GMT after it); 0 when malformed.
    public static long getPeriodEnd(String date) {
        long start = parseDate(date);
        return start == 0 ? 0 : start + 86400L;
    }
}
