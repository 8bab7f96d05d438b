package br.com.cyteno.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Troca uma das fontes padrão do sistema (por exemplo "SANS_SERIF") por uma fonte dos assets,
 * para que os textos que usam essa fonte padrão passem a usar a do aplicativo.
 */
public class TypefaceUtil {

	public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
		try {
			Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

			Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			defaultFontTypefaceField.setAccessible(true);
			defaultFontTypefaceField.set(null, customFontTypeface);
		} catch (Exception e) {
			// Sem a fonte (ou sem acesso ao campo) o aplicativo segue com a fonte do sistema.
			Log.e(TypefaceUtil.class.getSimpleName(), "Nao foi possivel trocar a fonte " + defaultFontNameToOverride, e);
		}
	}
}
