package br.com.cyteno.adapter.checkin;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter para as opcoes da tela de check-in finalizado (limites de bagagem, proximos passos,
 * dicas de seguranca); cada linha (um TextView) mostra o texto da opcao.
 */
public class CheckinFinalizadoAdapter extends ArrayAdapter<String> {

	public CheckinFinalizadoAdapter(Context context, int resource, List<String> list) {
		super(context, resource, list);
	}
}
