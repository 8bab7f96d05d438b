/*
 * Returns a per-install identifier: a random UUID kept in private preferences, created and saved
 * on the first call and read back unchanged on later calls.
 */
package b2e.identityandroid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Identity {
    private static String preferencias = "b2e";
    private static String chave = "identity";

    public String Obter(Context context) {

        String identidade;

        try
        {
            SharedPreferences preferences = context.getSharedPreferences(preferencias, Context.MODE_PRIVATE);
            identidade = preferences.getString(chave, null);

            if (identidade == null)
            {
                SharedPreferences.Editor editor = preferences.edit();

                identidade = UUID.randomUUID().toString();

                editor.putString(chave, identidade);
                // commit writes synchronously, so the new identifier is stored before it is
                // returned.
                editor.commit();
            }
        }
        catch (Exception e)
        {
            // Any exception, including one from a null context, makes the method return null.
            identidade = null;
        }

        return identidade;
    }
}
