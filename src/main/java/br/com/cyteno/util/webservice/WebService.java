/*
 * Sends HTTP requests through one shared static AsyncHttpClient, and responses arrive
 * asynchronously at the caller's handler. The per-service helpers prefix a relative path with that
 * service's URL_SERVICO and add a query string from parseParametros. They then hand off to post,
 * or for GET to the private get, both of which add a JSON Content-Type and an X-App-Version header
 * read from the package info. The public get and the two location lookups send absolute URLs
 * without those headers.
 */
package br.com.cyteno.util.webservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class WebService {

    /**
     * Shared by every method, so the timeout set below also covers the OpenWeather and geocoding
     * lookups.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    // Ten seconds, as AsyncHttpClient itself waits by default.
    private static int timeOut = 10 * 1000;

    static {
        client.setTimeout(timeOut);
    }

    /**
     * Sends url as given, with no base prefixed, so parametros must already be an encoded query
     * such as a=1&b=2. Any exception is printed and not rethrown.
     */
    public static void get(String url, String parametros, AsyncHttpResponseHandler responseHandler) {
        try {
            client.get(getAbsoluteUrl(url, parametros), responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only through getTudoAzul. If the package version cannot be read, the exception is
     * caught before client.get, so no request is sent and the handler is never called.
     */
    private static void get(Context context, String url, HashMap<String, String> parametrosHashMap, AsyncHttpResponseHandler responseHandler) {

        try {
            String urlCompleta = ServicoTudoAzulParametro.URL_SERVICO + url + parseParametros(parametrosHashMap);
            Log.i("URL-" + url, urlCompleta);
            // Left empty so that the query comes only from urlCompleta.
            RequestParams params = new RequestParams();
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            BasicHeader[] headers = {new BasicHeader("Content-Type", "application/json"), new BasicHeader("X-App-Version", version)};
            client.get(context, urlCompleta, headers, params, responseHandler);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With null parameters the URL is returned unchanged; otherwise ("x", "a=1") becomes "x?a=1".
     * An empty string still adds a trailing '?'.
     */
    private static String getAbsoluteUrl(String url, String parameters) {
        if (parameters != null) {
            Log.i("GET", url + "?" + parameters);
            url = url + "?" + parameters;
        }
        return url;
    }

    /**
     * The coordinates are written with Double.toString, so -23.5 gives lat=-23.5, and idioma is
     * inserted without encoding.
     */
    public static void getOpenWeather(double latitude, double longitude, String idioma, AsyncHttpResponseHandler responseHandler) {
        try {
            String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + latitude + "&lon=" + longitude + "&lang=" + idioma + "&APPID=YOUR_OPENWEATHER_APP_ID&units=metric";
            client.get(url, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try block here, so an exception from client.get reaches the caller, unlike in
     * the other senders.
     */
    public static void getGoogleMaps(double latitude, double longitude, AsyncHttpResponseHandler responseHandler) {
        String url = "http://maps.google.com/maps/api/geocode/json?sensor=false&region=br&address=" + latitude + "," + longitude;
        client.get(url, responseHandler);
    }


    /**
     * Expects an absolute url, which the helpers below build. Either caught exception stops the
     * call before client.post, so nothing is sent.
     */
    public static void post(Context context, String url, String parametros, AsyncHttpResponseHandler responseHandler) {
        try {
            Log.i("URL-" + url, url);


            StringEntity parametrosEntity = new StringEntity(parametros, "UTF-8");

            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            BasicHeader[] headers = {new BasicHeader("Content-Type", "application/json"), new BasicHeader("X-App-Version", version)};

            client.post(context, url, headers, parametrosEntity, "application/json", responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the query suffix, and a null or empty map gives "", which leaves base and path
     * untouched. For {a=1, b=2} the first pass sees length 1 ("?") and adds no '&', giving
     * ?a=1&b=2 or ?b=2&a=1, since HashMap order is not insertion order. Keys and values are not
     * encoded, and a null value appears as null.
     */
    private static String parseParametros(HashMap<String, String> parametros) {
        String retorno = "";

        if (parametros != null && !parametros.isEmpty()) {
            retorno += "?";
            Iterator<String> iterator = parametros.keySet().iterator();
            while (iterator.hasNext()) {
                String chave = iterator.next();
                if (retorno.length() > 1) {
                    retorno += "&";
                }
                retorno = retorno + chave + "=" + parametros.get(chave);
            }
        }

        return retorno;
    }

    /**
     * Each post helper below prefixes its own service's URL_SERVICO, adds the optional query from
     * parametros and sends parametrosJSON as the body.
     */
    public static void postBooking(Context context, String url, HashMap<String, String> parametros, String parametrosJSON, AsyncHttpResponseHandler responseHandler) {
        url = ServicoBookingParametro.URL_SERVICO + url + parseParametros(parametros);
        post(context, url, parametrosJSON, responseHandler);
    }

    public static void postCheckinOperation(Context context, String url, HashMap<String, String> parametros, String parametrosJSON, AsyncHttpResponseHandler responseHandler) {
        url = ServicoCheckinOperationServiceParametro.URL_SERVICO + url + parseParametros(parametros);
        post(context, url, parametrosJSON, responseHandler);
    }

    public static void postMiddleware(Context context, String url, String parametrosJSON, AsyncHttpResponseHandler responseHandler) {
        url = ServicoMiddlewareParametro.URL_SERVICO + url;
        post(context, url, parametrosJSON, responseHandler);
    }

    public static void postMiddleware(Context context, String url, HashMap<String, String> parametros, String parametrosJSON, AsyncHttpResponseHandler responseHandler) {
        url = ServicoMiddlewareParametro.URL_SERVICO + url + parseParametros(parametros);
        post(context, url, parametrosJSON, responseHandler);
    }

    public static void postTudoAzul(Context context, String url, String parametrosJSON, AsyncHttpResponseHandler responseHandler) {
        url = ServicoTudoAzulParametro.URL_SERVICO + url;
        post(context, url, parametrosJSON, responseHandler);
    }

    public static void postTudoAzul(Context context, String url, HashMap<String, String> parametros, String parametrosJSON, AsyncHttpResponseHandler responseHandler) {
        url = ServicoTudoAzulParametro.URL_SERVICO + url + parseParametros(parametros);
        post(context, url, parametrosJSON, responseHandler);
    }

    /**
     * Takes a relative path, because the private get adds ServicoTudoAzulParametro.URL_SERVICO
     * itself.
     */
    public static void getTudoAzul(Context context, String url, HashMap<String, String> parametros, AsyncHttpResponseHandler responseHandler) {
        get(context, url, parametros, responseHandler);
    }

    // TUDO AZUL CLUB
    public static void postClubeTudoAzul(Context context, String url, String parametros, AsyncHttpResponseHandler responseHandler) {
        // Here parametros is the JSON body, not a query map.
        url = ServicoTudoAzulClubParametro.URL_SERVICO + url;
        post(context, url, parametros, responseHandler);
    }

}
