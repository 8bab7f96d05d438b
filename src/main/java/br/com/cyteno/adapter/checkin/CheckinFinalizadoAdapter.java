package br.com.cyteno.adapter.checkin;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter para as opções da tela de check-in finalizado (limites de bagagem, próximos passos,
 * dicas de segurança); cada linha (um TextView) mostra o texto da opção.
 */
public class CheckinFinalizadoAdapter extends ArrayAdapter<String> {

	public CheckinFinalizadoAdapter(Context context, int resource, List<String> list) {
		super(context, resource, list);
	}
}
