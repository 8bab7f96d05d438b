/*
 * Static helpers for screen layout, error reporting and small utilities, with no instance state.
 * The static initializer picks segmented-button background drawables once, by API level. getError
 * is the error path: it maps a Throwable to a user message, may show it in a dialog, then sends it
 * to Piwik and on to saveLog, which stores it only when the INSERIR_LOG_ERRO configuration reads
 * true. generatePassword and randomString share one SecureRandom, and the remaining methods are
 * independent lookups and formatters.
 */
package br.com.cyteno.util.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.cyteno.R;
import br.com.cyteno.controller.SaveLogController;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;

import java.net.ConnectException;
import java.security.SecureRandom;
import java.util.Locale;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class Helper {

    /**
     * Pool of 62 characters; randomString draws each character from it with equal probability.
     */
    static final String ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * One generator shared by generatePassword, which draws the length, and randomString, which
     * draws each character.
     */
    static SecureRandom rnd = new SecureRandom();

    public static int BG_LEFT_SEGMENTED_BUTTON_SELECTED_ID;
    public static int BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_ID;
    public static int BG_RIGHT_SEGMENTED_BUTTON_SELECTED_ID;
    public static int BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_ID;
    public static int BG_LEFT_SEGMENTED_BUTTON_SELECTED_DARK_ID;
    public static int BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID;
    public static int BG_RIGHT_SEGMENTED_BUTTON_SELECTED_DARK_ID;
    public static int BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID;
    public static final int BG_MIDDLE_SEGMENTED_BUTTON_SELECTED_ID;
    public static final int BG_MIDDLE_SEGMENTED_BUTTON_UNSELECTED_ID;

    static {

        // Before API 14 the plain and _DARK IDs resolve to the same _v12 drawables; from API 14 on
        // they get separate light and dark drawables.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            BG_LEFT_SEGMENTED_BUTTON_SELECTED_ID = R.drawable.btn_segmented_left_selected_v12;
            BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_ID = R.drawable.btn_segmented_left_unselected_v12;
            BG_RIGHT_SEGMENTED_BUTTON_SELECTED_ID = R.drawable.btn_segmented_right_selected_v12;
            BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_ID = R.drawable.btn_segmented_right_unselected_v12;

            BG_LEFT_SEGMENTED_BUTTON_SELECTED_DARK_ID = R.drawable.btn_segmented_left_selected_v12;
            BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID = R.drawable.btn_segmented_left_unselected_v12;
            BG_RIGHT_SEGMENTED_BUTTON_SELECTED_DARK_ID = R.drawable.btn_segmented_right_selected_v12;
            BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID = R.drawable.btn_segmented_right_unselected_v12;
        } else {
            BG_LEFT_SEGMENTED_BUTTON_SELECTED_ID = R.drawable.btn_segmented_left_selected_light;
            BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_ID = R.drawable.btn_segmented_left_unselected_light;
            BG_RIGHT_SEGMENTED_BUTTON_SELECTED_ID = R.drawable.btn_segmented_right_selected_light;
            BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_ID = R.drawable.btn_segmented_right_unselected_light;

            BG_LEFT_SEGMENTED_BUTTON_SELECTED_DARK_ID = R.drawable.btn_segmented_left_selected_dark;
            BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID = R.drawable.btn_segmented_left_unselected_dark;
            BG_RIGHT_SEGMENTED_BUTTON_SELECTED_DARK_ID = R.drawable.btn_segmented_right_selected_dark;
            BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID = R.drawable.btn_segmented_right_unselected_dark;
        }

        // Middle segments use the light drawables on every API level and have no dark variant.
        BG_MIDDLE_SEGMENTED_BUTTON_SELECTED_ID = R.drawable.btn_segmented_middle_selected_light;
        BG_MIDDLE_SEGMENTED_BUTTON_UNSELECTED_ID = R.drawable.btn_segmented_middle_unselected_light;
    }

    /**
     * Sets the list's height so that every row shows without the list scrolling; it does nothing
     * when the list has no adapter.
     */
    public static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter != null) {

            //measure every item to get the final size
            int totalHeight = 0;
            // getView gets a null convertView, so every row is built anew just to be measured, and
            // the cost grows with the item count.
            for (int size = 0; size < myListAdapter.getCount(); size++) {
                View listItem = myListAdapter.getView(size, null, myListView);
                // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
                // height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            //set the listview height to fit all items, dividers, padding and margins
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            // The list's layout params must be MarginLayoutParams, otherwise this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            // Example: 3 rows of 50px, a 2px divider, 8px top and bottom padding and no margins
            // give 150 + 2*2 + 16 = 170px.
            params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1)) + (myListView.getPaddingTop() + myListView.getPaddingBottom()) + (mlp.topMargin + mlp.bottomMargin);
            myListView.setLayoutParams(params);
        }
    }


    /**
     * Shows a no-internet alert with a single OK button; setCancelable(false) means the back key
     * cannot close it, so OK is the only way out.
     */
    public static void alertNotOnline(final FragmentActivity fragmentActivity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragmentActivity);

        // set title
        alertDialogBuilder.setTitle(fragmentActivity.getResources().getString(R.string.general_progress_dialog_title));
        // set dialog message
        alertDialogBuilder
                .setMessage(fragmentActivity.getResources().getString(R.string.erro_msg_sem_internet))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // OK pops the activity's fragment back stack, which leaves the screen that
                    // needed the network.
                    public void onClick(DialogInterface dialog, int id) {
                        fragmentActivity.getSupportFragmentManager().popBackStack();
                    }
                });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Chooses a message by exception type, replaces it with the offline message when there is no
     * connection, shows it if showDialog is set, then reports it to Piwik and saveLog.
     */
    public static void getError(Context context, Throwable e, String response, boolean showDialog) {
        String message = "";
        String stackTrace = "";
        // Null becomes empty so that the replaceAll in the 400 branch cannot throw on a null
        // string.
        if (response == null) {
            response = "";
        }

        if (e instanceof ConnectTimeoutException) {
            message = context.getResources().getString(R.string.erro_servico_temporariamente_indisponivel);
        } else if (e instanceof HttpResponseException) {
            HttpResponseException httpException = (HttpResponseException) e;
            // Any status other than 400, 408 or 500 leaves message as the empty string.
            switch (httpException.getStatusCode()) {
                case HttpStatus.SC_BAD_REQUEST:
                    // strip scripts, styles, comments and tags before logging
                    response = response.replaceAll("(<script(\\s|\\S)*?<\\/script>)|(<style(\\s|\\S)*?<\\/style>)|(<!--(\\s|\\S)*?-->)|(<\\/?(\\s|\\S)*?>)", "");
                    Log.e("Bad AbstractRequest", response);
                    message = context.getResources().getString(R.string.erro_generico);
                    break;
                case HttpStatus.SC_REQUEST_TIMEOUT:
                    message = context.getResources().getString(R.string.erro_time_out);
                    break;
                case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                    message = context.getResources().getString(R.string.erro_generico);
                    break;
            }
        } else if (e instanceof ConnectException) {
            message = context.getResources().getString(R.string.erro_http_connect);
        } else {
            message = e.getMessage();
        }

        //Verificar se está offline
        if (!Generico.isOnline(context)) {
            message = context.getResources().getString(R.string.erro_sem_conexao_internet);
        }
        // The dialog gets the message before the line-number suffix is added, so the user never
        // sees that suffix.
        if (showDialog) {
            DialogUtil.showAlertDialog(context, R.string.erro_titulo, message);
        }

        message = message + "  ### LineNumber: " + e.getStackTrace()[0].getLineNumber();
        stackTrace = String.valueOf(e.getStackTrace()[0].toString());

        PiwikAnalytics piwikAnalytics = new PiwikAnalytics(context);
        // Piwik gets the top frame's file name as the category, its method name as the action and
        // the suffixed message.
        piwikAnalytics.sendEvent(e.getStackTrace()[0].getFileName(), e.getStackTrace()[0].getMethodName(), message);

        saveLog(context, stackTrace, message, e.getStackTrace()[0].getMethodName(), e.getStackTrace()[0].getFileName());
    }

    /**
     * Same as getError(context, e, null, true): no response body, and the dialog is shown.
     */
    public static void getError(Context context, Throwable e) {
        getError(context, e, null);
    }

    /**
     * Shows the dialog by default.
     */
    public static void getError(Context context, Throwable e, String response) {
        getError(context, e, response, true);
    }

    /**
     * Stores a log entry through SaveLogController only when the INSERIR_LOG_ERRO configuration
     * value is "true".
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void saveLog(Context context, String details, String errorMessage, String method, String source) {

        String version = "";
        // Boolean.valueOf is true only for a case-insensitive "true"; a missing or null value
        // gives false, and nothing is logged.
        boolean inserirLog = Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.INSERIR_LOG_ERRO.toString()));

        if(inserirLog) {
            SaveLogController saveLogController = new SaveLogController(context);
            try {
                // If the package info lookup throws, version stays empty and the message is stored
                // without a prefix.
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
            }
            // With a version name the stored message reads "<versionName>-<errorMessage>"; without
            // one it is errorMessage alone.
            saveLogController.actionSaveLog(details, !version.equals("") ? version + "-" + errorMessage : errorMessage, method, source);
        }
    }

    /**
     * From API 16 on, switches the picker to calendar-only mode with no week numbers and a themed
     * selected-week color; on older APIs the dialog is left unchanged.
     */
    public static void setCalendarDatePickerDialog(Context context, DatePickerDialog datePickerDialog) {
        if (Build.VERSION.SDK_INT >= 16) {
            datePickerDialog.getDatePicker().setCalendarViewShown(true);
            datePickerDialog.getDatePicker().setSpinnersShown(false);
            datePickerDialog.getDatePicker().getCalendarView().setShowWeekNumber(false);
            datePickerDialog.getDatePicker().getCalendarView().setSelectedWeekBackgroundColor(context.getResources().getColor(R.color.popup_curtain));
        }
    }

    /**
     * Get a color value with the same RGB values as the source color, and an alpha value as a fraction of the source color
     * int color is the source color
     * float ratio is the fraction of the alpha of the source color to be used, between 0 and 1 (0 = completely
     * transparent; 1 = completely opaque)
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int newColor = 0;
        // Example: 0xFF336699 with ratio 0.5 gives round(255 * 0.5) = 128, so the result is
        // 0x80336699 with RGB unchanged.
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }


    /**
     * Upper-cases the first character and lower-cases the rest, so "rIO" becomes "Rio". str must
     * be non-null; an empty name (the simplified register sends none) stays empty.
     */
    public static String capSentences(String str) {
        return str.isEmpty() ? str : str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase().toLowerCase();
    }

    /*Método que gera uma senha aleatória alfanumérica de 8 a 15 caracteres aceita por ValidacoesUtil.validaSenha*/
    public static String generatePassword() {

        String password = "";
        // nextInt(8) returns 0..7, so the length lies between 8 and 15 inclusive.
        int length = rnd.nextInt(8) + 8;

        // Only the characters are redrawn on each retry; the length chosen above stays the same
        // until ValidacoesUtil.validaSenha accepts a string.
        do {
            password = randomString(length);
        } while (!ValidacoesUtil.validaSenha(password));

        return password;
    }

    /**
     * Builds a string of len characters, each chosen on its own from ALPHANUMERIC; a len of 0
     * gives an empty string.
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(Helper.ALPHANUMERIC.charAt(rnd.nextInt(ALPHANUMERIC.length())));
        return sb.toString();
    }

    @SuppressWarnings("deprecation")
    public static void setClipboard(Context context, String text) {
        // Below API 11 only the deprecated text ClipboardManager exists, so it is used there;
        // newer APIs store a plain-text ClipData.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Texto copiado.", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    @SuppressWarnings("deprecation")
    @Nullable
    public static Drawable getDrawable(Context context, String name) {
        // getIdentifier returns 0 when the package has no drawable with that name, and this method
        // then returns null rather than throwing.
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resourceId == 0) {
            return null;
        } else {
            return context.getResources().getDrawable(resourceId);
        }
    }

    public static String getDecimalFormat(int value) {
        String valueToReturn;
        try {
            // Any comma used as a grouping separator is turned into a dot, so 1,234,567 becomes
            // 1.234.567; if formatting throws, the plain digits are returned.
            valueToReturn = String.format(new Locale("pt-BR"), "%,d", value).replace(",", ".");
        } catch (Exception e) {
            valueToReturn = String.valueOf(value);
        }
        return valueToReturn;
    }
}
