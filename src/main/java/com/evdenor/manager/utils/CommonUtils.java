/*
 * Static helpers that check a granted permission, turn an implicit service intent into an explicit
 * one aimed at one of two package names, verify a Base64 RSA signature, map a view-type string
 * onto the in-app message enum, parse dates, download and decode a bitmap, convert dp to pixels,
 * and validate action URIs. The URI checks form a chain: isValidActionUrl calls isSchemeValid,
 * which calls isAppIdValid. isAppIdValid reads the API key from the EvdeNorManager singleton and
 * compares the part before its underscore with the app id taken from the scheme.
 */
package com.evdenor.manager.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evdenor.manager.EvdeNorManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

  /**
   * Expected first part of a hyphen-split action URI scheme; the part after the hyphen must be the
   * app id.
   */
  private static final String ACTION_URI_SCHEME_PREFIX = "pio";

  public static boolean isPermissionGranted(
    Context context,
    String permission
  ) {
    PackageManager pm = context.getPackageManager();
    // The check is made for this app's own package name, so it reports what the installed app
    // holds.
    int hasPerm = pm.checkPermission(permission, context.getPackageName());
    return hasPerm == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Returns a null value if an implicit intent is currently not possible, otherwise returns the explicit intent
   * @param context
   * @param implicitIntent
   * @return Intent
   */
  public static Intent createExplicitFromImplicitIntent(
    Context context,
    Intent implicitIntent
  ) {
    // Stays null when no service resolves or none of them comes from an accepted package.
    Intent explicitIntent = null;
    // Retrieve all services that can satisfy the implicit intent
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> resolveInfo = packageManager.queryIntentServices(
      implicitIntent,
      0
    );

    // Make sure at least one match was found
    if (resolveInfo == null || resolveInfo.size() < 1) {
      return explicitIntent;
    }
    // Get component info of the first GCM or ADM service and create ComponentName
    for (ResolveInfo serviceInfo : resolveInfo) {
      String packageName = serviceInfo.serviceInfo.packageName;
      // Only the first resolved service whose package is one of these two names is used; matching
      // services from other packages are skipped.
      if (
        packageName != null &&
        (packageName.equals("com.google.android.gms") ||
          packageName.equals("com.amazon.device.messaging"))
      ) {
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Create a new intent and set the component
        explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
      }
    }
    return explicitIntent;
  }

  public static boolean isSignatureValid(
    String publicKey,
    String content,
    String signature,
    String keyAlgorithm,
    String signatureAlgorithm
  )
    throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException, UnsupportedEncodingException {
    // Stays false if the key, signature or either algorithm string is empty; content is not
    // checked, so a null content only fails at getBytes once the other four are present.
    boolean valid = false;

    Log.d(
      "evdenor",
      "publicKey: " + publicKey + ", content" + content + ", " + ", signature: " + signature +
      ", keyAlgorithm: " + keyAlgorithm + ", signatureAlgorithm: " + signatureAlgorithm
    );
    if (
      !TextUtils.isEmpty(publicKey) &&
      !TextUtils.isEmpty(signature) &&
      !TextUtils.isEmpty(keyAlgorithm) &&
      !TextUtils.isEmpty(signatureAlgorithm)
    ) {
      // The key string must be Base64 of an X.509 encoded public key; a key of another type would
      // fail the RSAPublicKey cast with ClassCastException.
      X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
        Base64.decode(publicKey, Base64.DEFAULT)
      );
      KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);

      RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(
        publicKeySpec
      );
      Signature sig = Signature.getInstance(signatureAlgorithm);
      sig.initVerify(rsaPublicKey);
      // getBytes uses the platform default charset, so the signer must have signed that same byte
      // encoding of the content.
      sig.update(content.getBytes());
      // verify returns false for a signature that does not match; malformed signature bytes may
      // throw SignatureException instead.
      valid = sig.verify(Base64.decode(signature, Base64.DEFAULT));
    }

    return valid;
  }

  public static com.evdenor.manager.iam.EvdeNorMessageViewType getIAMViewType(
    String viewType
  ) {
    // Matching is case-insensitive against each constant's toString; an unknown string yields
    // null, and a null viewType throws NullPointerException.
    com.evdenor.manager.iam.EvdeNorMessageViewType messageViewType = null;
    if (
      viewType.equalsIgnoreCase(
        com.evdenor.manager.iam.EvdeNorMessageViewType.ALERT.toString()
      )
    ) {
      messageViewType =
        com.evdenor.manager.iam.EvdeNorMessageViewType.ALERT;
    } else if (
      viewType.equalsIgnoreCase(
        com.evdenor.manager.iam.EvdeNorMessageViewType.FULLSCREEN.toString()
      )
    ) {
      messageViewType =
        com.evdenor.manager.iam.EvdeNorMessageViewType.FULLSCREEN;
    } else if (
      viewType.equalsIgnoreCase(
        com.evdenor.manager.iam.EvdeNorMessageViewType.BANNER.toString()
      )
    ) {
      messageViewType =
        com.evdenor.manager.iam.EvdeNorMessageViewType.BANNER;
    }
    return messageViewType;
  }

  public static Date getDate(String timestamp, String dateFormatStr)
    throws ParseException {
    // Locale.US keeps month and day names parsing the same on any device language, and a new
    // formatter per call means no SimpleDateFormat is shared between threads.
    SimpleDateFormat dateFormat = new SimpleDateFormat(
      dateFormatStr,
      Locale.US
    );
    return dateFormat.parse(timestamp);
  }

  public static Bitmap getBitmap(String urlStr) {
    // Declared outside the try so finally can disconnect whether the download succeeded or threw.
    HttpURLConnection connection = null;
    try {
      URL url = new URL(urlStr);
      connection = (HttpURLConnection) url.openConnection();
      connection.setDoInput(true);
      // Only the connect timeout of 5000 ms is set; reading the stream has no timeout here.
      connection.setConnectTimeout(5000);
      connection.connect();
      InputStream in = connection.getInputStream();
      // decodeStream returns null for data it cannot decode, so callers see null both for that and
      // for network errors.
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      in.close();
      return bitmap;
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    // Reached only after one of the caught exceptions.
    return null;
  }

  public static int dpToPx(Context context, int dp) {
    DisplayMetrics displayMetrics = context
      .getResources()
      .getDisplayMetrics();
    // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
    // 28.0, so 28 px; at density 1.5 it gives 15.5, cast to 15.
    int px = (int) (dp * (displayMetrics.density) + 0.5);
    return px;
  }

  public static boolean isValidActionUrl(Context context, URI uri) {
    boolean isValid = false;
    if (uri != null) {
      String scheme = uri.getScheme();
      if (isSchemeValid(context, scheme)) {
        String uriStr = uri.toString();
        String authority = uri.getAuthority();
        if (
          !TextUtils.isEmpty(authority) &&
          authority.equals("show_iam") &&
          !TextUtils.isEmpty(uriStr)
        ) {
          isValid = true;
        }
      }
    }
    return isValid;
  }

  public static boolean isSchemeValid(Context context, String scheme) {
    boolean isValid = false;
    try {
      // A null scheme throws here and is caught below, giving false; only exactly two parts pass,
      // so pio-abc goes on to the app id check while pio alone or pio-a-b do not.
      String[] schemeParts = scheme.split("-");
      if (schemeParts.length == 2) {
        String schemePrefix = schemeParts[0];
        if (
          !TextUtils.isEmpty(schemePrefix) &&
          schemePrefix.equals(ACTION_URI_SCHEME_PREFIX)
        ) {
          String schemeAppId = schemeParts[1];
          isValid =
            TextUtils.isEmpty(schemePrefix) == false &&
            TextUtils.isEmpty(schemeAppId) == false &&
            isAppIdValid(context, schemeAppId);
        }
      }
    } catch (NullPointerException e) {
      // The exception is only logged, and the method returns false.
      Log.d("evdenor", "CU Invalid scheme: " + scheme);
      Log.d("evdenor", "CU " + e.getMessage());
    }
    return isValid;
  }

  public static boolean isAppIdValid(Context context, String appId) {
    boolean isValid = false;
    // An empty stored API key makes every app id invalid.
    EvdeNorManager evdeNorManager = EvdeNorManager.getInstance(context);
    String apiKey = evdeNorManager.getAPIKey();
    if (!TextUtils.isEmpty(apiKey)) {
      String extractedAppId = getAppIdFromApiKey(apiKey);
      if (
        !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(extractedAppId)
      ) {
        // Exact, case-sensitive comparison.
        isValid = extractedAppId.equals(appId);
      }
    }
    return isValid;
  }

  public static String getAppIdFromApiKey(String apiKey) {
    // Only a key with exactly one underscore yields an id: abc_def gives abc, while abc or a_b_c
    // give null.
    String[] apiKeyParts = apiKey.split("_");
    String appId = null;
    if (apiKeyParts.length == 2) {
      appId = apiKeyParts[0];
    }

    return appId;
  }
}
