package br.com.cyteno.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialogos padrao da aplicacao: alertas com um botao "OK" e o progresso mostrado durante as
 * chamadas aos servicos.
 */
public class DialogUtil {

	/**
	 * Mostra um ProgressDialog indeterminado, que so fecha pelo dismiss() de quem o abriu.
	 */
	public static ProgressDialog showProgressDialog(Context context, int titulo, int mensagem) {
		return ProgressDialog.show(context, context.getString(titulo), context.getString(mensagem), true, false);
	}

	public static void showAlertDialog(Context context, int titulo, int mensagem) {
		showAlertDialog(context, context.getString(titulo), context.getString(mensagem));
	}

	public static void showAlertDialog(Context context, int titulo, String mensagem) {
		showAlertDialog(context, context.getString(titulo), mensagem);
	}

	public static void showAlertDialog(Context context, String titulo, String mensagem) {
		new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setMessage(mensagem)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Alerta cujo conteudo e a view informada, com um botao "OK".
	 */
	public static void showAlertDialog(Context context, View view) {
		new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * O listener recebe apenas o clique do botao positivo.
	 */
	public static void showAlertDialog(Context context, DialogInterface.OnClickListener listener, int titulo,
			int mensagem, int botaoPositivo) {
		showAlertDialog(context, listener, titulo, context.getString(mensagem), botaoPositivo);
	}

	public static void showAlertDialog(Context context, DialogInterface.OnClickListener listener, int titulo,
			String mensagem, int botaoPositivo) {
		new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setMessage(mensagem)
				.setPositiveButton(botaoPositivo, listener)
				.show();
	}

	/**
	 * O listener recebe apenas o clique do botao positivo; o negativo so fecha o dialogo.
	 */
	public static void showAlertDialog(Context context, DialogInterface.OnClickListener listener, int titulo,
			int mensagem, int botaoPositivo, int botaoNegativo) {
		showAlertDialog(context, listener, titulo, context.getString(mensagem), botaoPositivo, botaoNegativo);
	}

	public static void showAlertDialog(Context context, DialogInterface.OnClickListener listener, int titulo,
			String mensagem, int botaoPositivo, int botaoNegativo) {
		new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setMessage(mensagem)
				.setPositiveButton(botaoPositivo, listener)
				.setNegativeButton(botaoNegativo, null)
				.show();
	}
}
