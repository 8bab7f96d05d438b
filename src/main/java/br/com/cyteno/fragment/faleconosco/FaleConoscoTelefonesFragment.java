/*
 * Lists contact phone entries. A tap on any entry opens the phone dialer, pre-filled with a number
 * fixed for that view's id. After each click, the soft keyboard is hidden when some view has
 * focus.
 */
package br.com.cyteno.fragment.faleconosco;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class FaleConoscoTelefonesFragment extends TrackedFragment implements View.OnClickListener{
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	
	/**
	 * One view per phone entry; onClick picks the number by matching the tapped view's id.
	 */
	View callAtendimentoClientes;
	View callAzulCargo_AtendimentoCliente;
	View callCapitaisRegioes;
	View callCapitaisRegioesAv;
	View callDemaisLocalidades;
	View callDemaisLocalidadesAv;
	View callTudoAzulCapitaisRegioes;
	View callTudoAzulDemaisLocalidades;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_fale_conosco_telefones,
					container, false);
			initComponents();
			view = mainView;
		} catch(Exception e){
			fragmentActivityPai.finish();
    		Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(i);
		}
		return view;
	}
	
	
	/**
	 * All eight lookups must succeed. A view missing from the layout makes setOnClickListener
	 * throw, and onCreateView then finishes the activity and opens the splash screen.
	 */
	private void initComponents() {
		callAtendimentoClientes = mainView.findViewById(R.id.fragment_fale_conosco_atendimento_clientes_tel);
		callAzulCargo_AtendimentoCliente = mainView.findViewById(R.id.fragment_fale_conosco_azul_cargo_atendimento_cliente_tel);
		callCapitaisRegioesAv = mainView.findViewById(R.id.fragment_fale_conosco_capitais_regioes_av_tel);
		callCapitaisRegioes = mainView.findViewById(R.id.fragment_fale_conosco_capitais_regioes_tel);
		callDemaisLocalidadesAv = mainView.findViewById(R.id.fragment_fale_conosco_demais_localidades_av_tel);
		callDemaisLocalidades = mainView.findViewById(R.id.fragment_fale_conosco_demais_localidades_tel);
		callTudoAzulCapitaisRegioes = mainView.findViewById(R.id.fragment_fale_conosco_tudo_azul_capitais_regioes);
		callTudoAzulDemaisLocalidades = mainView.findViewById(R.id.fragment_fale_conosco_tudo_azul_demais_localidades);
		
		callAtendimentoClientes.setOnClickListener(this);
		callAzulCargo_AtendimentoCliente.setOnClickListener(this);
		callCapitaisRegioesAv.setOnClickListener(this);
		callCapitaisRegioes.setOnClickListener(this);
		callDemaisLocalidadesAv.setOnClickListener(this);
		callDemaisLocalidades.setOnClickListener(this);
		callTudoAzulCapitaisRegioes.setOnClickListener(this);
		callTudoAzulDemaisLocalidades.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
		// no call permission is needed. One intent is built per click, and its data is set only in
		// the matching case.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);

		try{
		// An id not listed below leaves the intent unused, so nothing is started.
		switch(v.getId()){
			
		case R.id.fragment_fale_conosco_capitais_regioes_tel:
			// The "tel:" scheme is the URI form a dialer accepts for a number.
			callIntent.setData(Uri.parse("tel:5550101"));
			fragmentActivityPai.startActivity(callIntent);
			break;
			
		case R.id.fragment_fale_conosco_demais_localidades_tel:
			callIntent.setData(Uri.parse("tel:5550102"));
			fragmentActivityPai.startActivity(callIntent);
			break;
		case R.id.fragment_fale_conosco_atendimento_clientes_tel:
			callIntent.setData(Uri.parse("tel:5550103"));
			fragmentActivityPai.startActivity(callIntent);
			break;
			
		case R.id.fragment_fale_conosco_capitais_regioes_av_tel:
			callIntent.setData(Uri.parse("tel:5550104"));
			fragmentActivityPai.startActivity(callIntent);
			break;
			
		case R.id.fragment_fale_conosco_demais_localidades_av_tel:
			callIntent.setData(Uri.parse("tel:5550105"));
			fragmentActivityPai.startActivity(callIntent);
			break;
			
		case R.id.fragment_fale_conosco_tudo_azul_capitais_regioes:
			callIntent.setData(Uri.parse("tel:5550106"));
			fragmentActivityPai.startActivity(callIntent);
			break;
			
		case R.id.fragment_fale_conosco_tudo_azul_demais_localidades:
			callIntent.setData(Uri.parse("tel:5550107"));
			fragmentActivityPai.startActivity(callIntent);
			break;
			
		case R.id.fragment_fale_conosco_azul_cargo_atendimento_cliente_tel:
			callIntent.setData(Uri.parse("tel:5550108"));
			fragmentActivityPai.startActivity(callIntent);
			break;
		}
		} catch(ActivityNotFoundException e){
			// No dialer application on this device; there is nothing to open.
		}
		// Runs whether or not the dialer opened, because the ActivityNotFoundException is caught
		// above.
		InputMethodManager imm = (InputMethodManager)fragmentActivityPai.getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		if(fragmentActivityPai.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
	}
}
