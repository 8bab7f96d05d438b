/*
 * Fills one page of a flight-status pager with the details of a single leg, picked by its position
 * in the connection list that StatusVooDetalheConexaoPagerAdapter exposes through its static
 * getInfoBean. The page position comes from newInstance and is kept across recreation through the
 * saved-state Bundle. onCreateView inflates the layout and calls initComponents, which fills in
 * the airports, scheduled, estimated and actual dates and times, the late or on-time labels, and
 * the take-off and landing status texts. Any exception thrown during that setup ends the hosting
 * activity and restarts the app at SplashActivity instead of showing a partial page.
 */
package br.com.cyteno.fragment.statusvoo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.statusvoo.StatusVooDetalheConexaoPagerAdapter;
import br.com.cyteno.model.bean.FlightStatusBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StatusDeVooDetalheConexaoFragment extends TrackedFragment {
	
	private static final String KEY_INDEX = "StatusDeVooDetalheConexaoFragment:Index";
	
	private FragmentActivity fragmentActivityPai;
	
	/**
	 * Zero-based position of this leg in getListConnection(); it picks the bean to show and the
	 * number in the page counter.
	 */
	private int index;
	
	private View mainView;

	/**
	 * The position goes into a plain field rather than the fragment arguments, so after the system
	 * recreates the fragment only the copy saved in onSaveInstanceState brings it back.
	 */
	public static StatusDeVooDetalheConexaoFragment newInstance(int index) {
		StatusDeVooDetalheConexaoFragment f = new StatusDeVooDetalheConexaoFragment();

		f.index = index;

		return f;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restores the position saved by onSaveInstanceState; on a first creation the value from
		// newInstance stays in place.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_INDEX)) {
			index = savedInstanceState.getInt(KEY_INDEX);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState) {
		View view = null;
		// Stored before initComponents runs because that method takes its colors and strings from
		// this activity.
		this.fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_status_de_voo_detalhe_conexao, container, false);
			
			initComponents();
			view = mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();
			
			Intent intent= new Intent(fragmentActivityPai, SplashActivity.class);
			// CLEAR_TOP and NEW_TASK make SplashActivity start at the top of a task instead of
			// over the activity that was just finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		// Null when setup failed, so the fragment has no view while the app restarts at the splash
		// screen.
		return (view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(KEY_INDEX, index);
	}
	
	/**
	 * A null date leaves the TextView with whatever text it already had, which is how missing
	 * estimated or actual times are shown.
	 */
	private static void setTextData(TextView textView, SimpleDateFormat sdf, Date data) {
		if (data != null) {
			textView.setText(sdf.format(data));
		}
	}
	
	private void initComponents(){
		// Reads the list shared through the adapter's static getInfoBean; a position past the end
		// throws, and onCreateView catches it.
		FlightStatusBean flightStatusBean = StatusVooDetalheConexaoPagerAdapter.getInfoBean().getListConnection().get(index);
		
		TextView txtViewNroVoo = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_nro_voo);
		txtViewNroVoo.setText(String.format(mainView.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_nro_voo), flightStatusBean.getFlightNumber()));
		
		TextView txtViewPagina = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_pagina);
		// Shows a one-based counter, for example index 1 in a list of 3 passes 2 and 3 to the
		// format string.
		txtViewPagina.setText(String.format(mainView.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_pagina), index+1, StatusVooDetalheConexaoPagerAdapter.getInfoBean().getListConnection().size()));
		if(StatusVooDetalheConexaoPagerAdapter.getInfoBean().getListConnection().size() == 1){
			txtViewPagina.setVisibility(View.GONE);
		}
		
		// For a value shaped like "ABC(Some Name)", origem takes the text inside the parentheses
		// and iataOrigem the text before "(", and the label shows "Some Name (ABC)"; without a "("
		// the [1] index throws.
		String origem = flightStatusBean.getPortFrom().split("\\(")[1].split("\\)")[0];
		String iataOrigem = flightStatusBean.getPortFrom().split("\\(")[0];
		TextView txtViewOrigem = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_origem);
		txtViewOrigem.setText(String.format("%s (%s)", origem, iataOrigem));
		
		// Both formats use the device's default locale and time zone; scheduled times are
		// formatted directly, so a null scheduled date throws, while estimated and actual go
		// through setTextData.
		SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM");
		TextView txtViewDtDecolagemProgramado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_dt_decolagem_programado);
		txtViewDtDecolagemProgramado.setText(sdfData.format(flightStatusBean.getScheduledDeparture()));
		TextView txtViewDtDecolagemEstimado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_dt_decolagem_estimado);
		setTextData(txtViewDtDecolagemEstimado, sdfData, flightStatusBean.getEstimatedDeparture());
		TextView txtViewDtDecolagemAtualizado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_dt_decolagem_atualizado);
		setTextData(txtViewDtDecolagemAtualizado, sdfData, flightStatusBean.getActualDeparture());
		
		SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm");
		TextView txtViewHrDecolagemProgramado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_hr_decolagem_programado);
		txtViewHrDecolagemProgramado.setText(sdfHora.format(flightStatusBean.getScheduledDeparture()));
		TextView txtViewHrDecolagemEstimado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_hr_decolagem_estimado);
		setTextData(txtViewHrDecolagemEstimado, sdfHora, flightStatusBean.getEstimatedDeparture());
		TextView txtViewHrDecolagemAtualizado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_hr_decolagem_atualizado);
		setTextData(txtViewHrDecolagemAtualizado, sdfHora, flightStatusBean.getActualDeparture());
		
		String destino = flightStatusBean.getPortTo().split("\\(")[1].split("\\)")[0];;
		String iataDestino = flightStatusBean.getPortTo().split("\\(")[0];;
		TextView txtViewDestino = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_destino);
		txtViewDestino.setText(String.format("%s (%s)", destino, iataDestino));
		
		
		TextView txtViewDtPousoProgramado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_dt_pouso_programado);
		txtViewDtPousoProgramado.setText(sdfData.format(flightStatusBean.getScheduledArrival()));
		TextView txtViewDtPousoEstimado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_dt_pouso_estimado);
		setTextData(txtViewDtPousoEstimado, sdfData, flightStatusBean.getEstimatedArrival());
		TextView txtViewDtPousoAtualizado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_dt_pouso_atualizado);
		setTextData(txtViewDtPousoAtualizado, sdfData, flightStatusBean.getActualArrival());
		
		TextView txtViewHrPousoProgramado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_hr_pouso_programado);
		txtViewHrPousoProgramado.setText(sdfHora.format(flightStatusBean.getScheduledArrival()));
		TextView txtViewHrPousoEstimado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_hr_pouso_estimado);
		setTextData(txtViewHrPousoEstimado, sdfHora, flightStatusBean.getEstimatedArrival());
		TextView txtViewHrPousoAtualizado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_hr_pouso_atualizado);
		setTextData(txtViewHrPousoAtualizado, sdfHora, flightStatusBean.getActualArrival());
		
		/***ATRASOS***/
		
		TextView txtViewDecolouAtrasado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_decolou_atrasado);
		TextView txtViewDecolouNoHorario = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_decolou_no_horario);
		
		// All four delay labels start hidden, so each one stays hidden unless the block below
		// picks it.
		txtViewDecolouAtrasado.setVisibility(View.GONE);
		txtViewDecolouNoHorario.setVisibility(View.GONE);
		
		TextView txtViewPousouAtrasado = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_pousou_atrasado);
		TextView txtViewPousouNoHorario = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_pousou_no_horario);
		
		txtViewPousouAtrasado.setVisibility(View.GONE);
		txtViewPousouNoHorario.setVisibility(View.GONE);
		
		long minutos;
		
		// The delay check runs only when the status is neither OnTime nor Cancelled; a null status
		// throws a NullPointerException here.
		if (	(!flightStatusBean.getStatus().equals("OnTime"))
				&&
				(!flightStatusBean.getStatus().equals("Cancelled"))) {
			
			// Stays zero when neither an actual nor an estimated departure exists, which counts as
			// on time.
			minutos = 0;
			
			// The actual time is preferred over the estimate, so once the plane has left the real
			// delay replaces the forecast.
			if ( flightStatusBean.getActualDeparture() != null ) {
				Calendar dateProgramado = Calendar.getInstance();
				dateProgramado.setTime( flightStatusBean.getScheduledDeparture() );
				
				
				Calendar dateAtualizado = Calendar.getInstance();
				dateAtualizado.setTime( flightStatusBean.getActualDeparture() );
				
				// Despite its name, minutos holds a difference in milliseconds, and it is negative
				// when the plane leaves early.
				minutos = dateAtualizado.getTimeInMillis() - dateProgramado.getTimeInMillis();
			} else
			if ( flightStatusBean.getEstimatedDeparture() != null ) {
				Calendar dateProgramado = Calendar.getInstance();
				dateProgramado.setTime( flightStatusBean.getScheduledDeparture() );
				
				
				Calendar dateAtualizado = Calendar.getInstance();
				dateAtualizado.setTime( flightStatusBean.getEstimatedDeparture() );
				
				minutos = dateAtualizado.getTimeInMillis() - dateProgramado.getTimeInMillis();
			}
			
			// The threshold is one minute in milliseconds: scheduled 10:00 and actual 10:05 gives
			// 300000, above 60000, so the late label and color are used, while a zero or negative
			// difference shows on time.
			if (minutos > 1000*60) {
				txtViewDecolouAtrasado.setVisibility(View.VISIBLE);
				
				txtViewDtDecolagemAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_atrasado));
				txtViewHrDecolagemAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_atrasado));
			} else {
				txtViewDecolouNoHorario.setVisibility(View.VISIBLE);
				
				txtViewDtDecolagemAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_no_horario));
				txtViewHrDecolagemAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_no_horario));
			}
			
			
			// Reset so that the departure delay never leaks into the arrival check when neither
			// arrival time exists.
			minutos = 0;
			
			if ( flightStatusBean.getActualArrival() != null ) {
				Calendar dateProgramado = Calendar.getInstance();
				dateProgramado.setTime( flightStatusBean.getScheduledArrival() );
				
				
				Calendar dateAtualizado = Calendar.getInstance();
				dateAtualizado.setTime( flightStatusBean.getActualArrival() );
				
				minutos = dateAtualizado.getTimeInMillis() - dateProgramado.getTimeInMillis();
			} else
			if ( flightStatusBean.getEstimatedArrival() != null ) {
				Calendar dateProgramado = Calendar.getInstance();
				dateProgramado.setTime( flightStatusBean.getScheduledArrival() );
				
				
				Calendar dateAtualizado = Calendar.getInstance();
				dateAtualizado.setTime( flightStatusBean.getEstimatedArrival() );
				
				minutos = dateAtualizado.getTimeInMillis() - dateProgramado.getTimeInMillis();
			}
			
			// Same one-minute rule as the departure, applied to arrival times and the landing
			// labels.
			if (minutos > 1000*60) {
				txtViewPousouAtrasado.setVisibility(View.VISIBLE);
				
				txtViewDtPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_atrasado));
				txtViewHrPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_atrasado));
			} else {
				txtViewPousouNoHorario.setVisibility(View.VISIBLE);
				
				txtViewDtPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_no_horario));
				txtViewHrPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_no_horario));
			}
			
		}
		
		/***ATRASOS***/
		
		TextView txtViewStatusDecolagem = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_status_decolagem);
		TextView txtViewStatusPouso = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_detalhe_conexao_txtview_status_pouso);
		
		// Sets the status texts after the delay block, so the branches below override the colors
		// and texts it chose; any status other than the five listed leaves these two labels as the
		// layout defines them.
		if(flightStatusBean.getStatus().equals("Landed")){
			txtViewStatusDecolagem.setText("Decolou");
			txtViewStatusPouso.setText("Pousou");
		}else if(flightStatusBean.getStatus().equals("TakeOff")){
			txtViewStatusDecolagem.setText("Decolou");
			txtViewStatusPouso.setText("Em Andamento");
			
			// While the flight is in the air, the actual-arrival fields go back to the normal
			// color and the placeholder strings, replacing any late or on-time color set above.
			txtViewDtPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewDtPousoAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_data));
			txtViewHrPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewHrPousoAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_hora));
		}else if(flightStatusBean.getStatus().equals("Delayed")){
			txtViewStatusDecolagem.setText("Espera");
			txtViewStatusPouso.setText("Espera");
		}else if(flightStatusBean.getStatus().equals("OnTime")){
			
			// OnTime skips the delay block, so both actual columns show the placeholder strings in
			// the normal color.
			txtViewStatusDecolagem.setText("No Hor\u00e1rio");
			txtViewDtDecolagemAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewDtDecolagemAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_data));
			txtViewHrDecolagemAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewHrDecolagemAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_hora));
			
			txtViewStatusPouso.setText("No Hor\u00e1rio");
			txtViewDtPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewDtPousoAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_data));
			txtViewHrPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewHrPousoAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_hora));
			
		}else if(flightStatusBean.getStatus().equals("Cancelled")){
			// Cancelled also skips the delay block; both actual columns get the placeholder
			// strings in the normal color, as OnTime does.
			txtViewStatusDecolagem.setText("Cancelado");
			txtViewDecolouAtrasado.setVisibility(View.GONE);
			txtViewDecolouNoHorario.setVisibility(View.GONE);
			
			txtViewDtDecolagemAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewDtDecolagemAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_data));
			txtViewHrDecolagemAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewHrDecolagemAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_hora));
			
			txtViewStatusPouso.setText("Cancelado");
			txtViewDtPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewDtPousoAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_data));
			txtViewHrPousoAtualizado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.status_voo_normal));
			txtViewHrPousoAtualizado.setText(fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_detalhe_conexao_txtview_hora));
		}
		
	}
	
}
