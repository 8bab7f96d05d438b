/*
 * Builds rows for a list of points transactions: each row shows the date, the points and a
 * description. The date and its divider line are hidden when the row above has the same date,
 * which groups same-day entries under one date. setLayoutLine and setLinhaSelecionada(View) set
 * alternating or highlighted backgrounds on a row view passed in. The selected-row index is only
 * stored for callers, and getView never reads it.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.TransacaoBean;

import java.util.List;

/** 
 * Adapter para extrato de transacoes 
 */
public class ExtratoAdapter extends ArrayAdapter<TransacaoBean> {
	
	private Context context;
	private int resource;
	private List<TransacaoBean> listTransacao;
	private int linhaSelecionada = -1;
	
	public ExtratoAdapter(Context context, int resource, List<TransacaoBean> listTransacao) {
		super(context, resource, listTransacao);
		this.context = context;
		this.resource = resource;
		this.listTransacao = listTransacao;
	}
	
	public int getLinhaSelecionada() {
		return linhaSelecionada;
	}

	public void setLinhaSelecionada(int linhaSelecionada) {
		this.linhaSelecionada = linhaSelecionada;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		TransacaoBean transacao = listTransacao.get(position);
		
		// A new view is inflated on every call and convertView is not reused, so no visibility
		// state from an earlier row carries over.
		View view =  LayoutInflater.from(context).inflate(resource, parent, false);
		
		TextView data = (TextView) view.findViewById(R.id.row_lista_extrato_transacao_data_transacao);
		View linha = view.findViewById(R.id.row_lista_extrato_transacao_linha);
		TextView descricao = (TextView) view.findViewById(R.id.row_lista_extrato_transacao_txtview_descricao);
		TextView pontos = (TextView) view.findViewById(R.id.row_lista_extrato_transacao_txtview_pontos);
		
		//Set dados
		data.setText(transacao.getTransactionDateToString());		
		
		boolean imprimirData = true;
		
		//Não imprimir a data se for igual a da transacao anterior
		try {
			// For position 0 the lookup of index -1 throws, and the empty catch leaves
			// imprimirData true, so the first row always shows its date.
			TransacaoBean transacaoAnterior = listTransacao.get(position - 1);
			if (transacaoAnterior != null) {
				if (transacaoAnterior.getTransactionDateToString().equals(transacao.getTransactionDateToString())) {
					imprimirData = false;
				}
			}
		} catch (Exception e) { }
		
		if (imprimirData) {
			data.setVisibility(View.VISIBLE);
			linha.setVisibility(View.VISIBLE);
		} else {
			data.setVisibility(View.GONE);
			linha.setVisibility(View.GONE);
		}
		
		pontos.setText("" + transacao.getTransactionPoints());
		
		// The type text takes precedence, and the description is shown only when the type is null.
		if (transacao.getType() == null) {
			descricao.setText(transacao.getDescription());
		} else {
			descricao.setText(transacao.getType());
		}
		
        return view;  
    }
	
	public void setLayoutLine(int position, View view) {
		//adciona cores na linha
		if(position % 2 == 0) {
			view.setBackgroundResource(R.drawable.color_bg_featured_lighter);
		} else {
			view.setBackgroundResource(R.drawable.color_bg_featured_darker);
		}
	}
	
	public void setLinhaSelecionada(View view) {
		view.setBackgroundResource(R.drawable.color_bg_row_horarios_adapter_over);
	}
	
	
}
