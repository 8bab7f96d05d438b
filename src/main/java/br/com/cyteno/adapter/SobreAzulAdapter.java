/*
 * Builds rows for a list of items, each with an image and a title taken from a SobreAzulDTO. Rows
 * alternate between two selector backgrounds by position. setLinhaSelecionada gives a row passed
 * in a fixed highlight color.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.SobreAzulDTO;

import java.util.List;

/** 
 * Adapter para a lista de itens sobre a Azul. 
 */
public class SobreAzulAdapter extends ArrayAdapter<SobreAzulDTO> {
	
	private Context context;
	private int resource;
	private List<SobreAzulDTO> list;
	
	public SobreAzulAdapter(Context context, int resource, List<SobreAzulDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {	
			
			// convertView is overwritten by a fresh inflation on each call, so recycled views are
			// never reused.
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
			ImageView img = (ImageView) convertView.findViewById(R.id.row_sobre_azul_img);
			TextView txtViewTitulo = (TextView) convertView.findViewById(R.id.row_sobre_azul_txtview_titulo);
			
			SobreAzulDTO sobreAzulDTO = list.get(position);
			txtViewTitulo.setText(sobreAzulDTO.getRowTitulo());
			img.setImageResource(sobreAzulDTO.getRowImagem());
		
			setLayoutLine(position, convertView);
			
		} catch (Exception e) {
			Toast.makeText(context, R.string.erro_generico, Toast.LENGTH_SHORT).show();
		}
		
		return convertView;  
    }
	
	public void setLayoutLine(int position, View view) {
		//adciona cores na linha
		if(position % 2 == 0) {
			view.setBackgroundResource(R.drawable.selector_btn_servico_cinza_escuro);
		} else {
			view.setBackgroundResource(R.drawable.selector_btn_servico_preto);
		}
	}
	
	public void setLinhaSelecionada(View view) {
		view.setBackgroundResource(R.color.rgb71429);
	}
}
