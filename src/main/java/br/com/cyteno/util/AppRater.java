package br.com.cyteno.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import br.com.cyteno.R;

/**
 * Convite para avaliar o aplicativo na loja. Chamado ao fim de uma compra, de um check-in ou de
 * uma alteracao de voo: o convite aparece na primeira vez e, se o usuario escolher "Depois", de
 * novo apos mais tres chamadas; "Avaliar" e "Nao, obrigado" encerram os convites.
 */
public class AppRater {

	private static final String PREFS = "app_rater";
	private static final String KEY_CONTADOR = "contador";
	private static final String KEY_PROXIMO_CONVITE = "proximo_convite";
	private static final String KEY_NAO_MOSTRAR = "nao_mostrar";
	private static final int CHAMADAS_ATE_NOVO_CONVITE = 3;

	private final Context context;
	private boolean update = false;

	public AppRater(Context context) {
		this.context = context;
	}

	/**
	 * Com true (o usuario foi atualizar o aplicativo), init() zera o historico de convites, para
	 * que a nova versao seja avaliada de novo, e nao mostra nada agora.
	 */
	public AppRater setUpdate(boolean update) {
		this.update = update;
		return this;
	}

	/**
	 * Nenhuma parada do aplicativo é registrada, então a opção não muda o convite.
	 */
	public AppRater setShowIfAppHasCrashed(boolean showIfAppHasCrashed) {
		return this;
	}

	public void init() {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

		if (update) {
			prefs.edit().clear().apply();
			return;
		}

		if (prefs.getBoolean(KEY_NAO_MOSTRAR, false)) {
			return;
		}

		final int contador = prefs.getInt(KEY_CONTADOR, 0) + 1;
		prefs.edit().putInt(KEY_CONTADOR, contador).apply();

		if (contador >= prefs.getInt(KEY_PROXIMO_CONVITE, 1)) {
			mostrarConvite(prefs, contador);
		}
	}

	private void mostrarConvite(final SharedPreferences prefs, final int contador) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_rater_titulo)
				.setMessage(R.string.app_rater_mensagem)
				.setPositiveButton(R.string.app_rater_btn_avaliar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_NAO_MOSTRAR, true).apply();
						abrirLoja();
					}
				})
				.setNeutralButton(R.string.app_rater_btn_depois, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putInt(KEY_PROXIMO_CONVITE, contador + CHAMADAS_ATE_NOVO_CONVITE).apply();
					}
				})
				.setNegativeButton(R.string.app_rater_btn_nunca, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_NAO_MOSTRAR, true).apply();
					}
				})
				.show();
	}

	private void abrirLoja() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Sem loja instalada, abre a pagina do aplicativo no navegador.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}
}
