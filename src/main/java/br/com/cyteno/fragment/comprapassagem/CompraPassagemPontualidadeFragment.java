/*
 * Shows punctuality statistics for each leg of one flight. The host fills in the flight label,
 * date, leg list and delay-statistics list through the setters before the view is created.
 * onCreateView then inflates the layout, and initComponents sets the header text and binds an
 * inner ArrayAdapter over the legs. For each row, the adapter formats departure and arrival times
 * as HH:mm. It then looks up the matching statistics by departure station, arrival station and
 * flight number, and shows "N/D" when none matches. If setup throws, the host activity is finished
 * and SplashActivity is started fresh.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.model.bean.bws.BWSFlightDelayInformationBean;
import br.com.cyteno.model.bean.dto.LegDTO;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class CompraPassagemPontualidadeFragment extends TrackedFragment implements View.OnClickListener {

	private ImageView btnBack;
	private TextView txtVoo;
	private ListView lstView;
	
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	private String voo;
	private String data;
	private List<LegDTO> legs;
	private List<BWSFlightDelayInformationBean> flightsDelayInformation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Starts as null so that, if setup throws, no view is returned instead of
		// the inflated layout.
		View view = null;
		// Cached host activity; the adapter, the click handler and the error path all use it.
		fragmentActivityPai = super.getActivity();
		try {
	    	mainView = inflater.inflate(R.layout.fragment_compra_passagem_pontualidade, container, false);
	    	
	    	initComponents();
	    	view = mainView;
	    } catch (Exception e) {
	    	// Any exception while inflating or binding lands here. The host is closed and the app
	    	// restarts at SplashActivity with clear-top and new-task flags, while onCreateView
	    	// returns null.
	    	fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			super.startActivity(intent);
	    }

		return view;
	}
	
	private void initComponents() {

		btnBack = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_pontualidade_btn_back);
		txtVoo = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_pontualidade_voo);
		lstView = (ListView) mainView.findViewById(R.id.fragment_compra_passagem_pontualidade_lstview);

		//Adiciona os listeners para eventos de click nos botoes
		btnBack.setOnClickListener(this);
		
		// voo and data must be set before the view is created; if they were never set,
		// String.format writes them as "null, null".
		txtVoo.setText(String.format("%s, %s", voo, data));
		
		// The adapter keeps the list references given here, so calling setLegs or
		// setFlightsDelayInformation after creation does not change the rows shown.
		CompraPassagemPontualidadeAdapter adapter = new CompraPassagemPontualidadeAdapter(fragmentActivityPai, 
				R.layout.row_compra_passagem_pontualidade, 
				legs,
				flightsDelayInformation);
		lstView.setAdapter(adapter);
		// The ListView shows this empty view when the adapter count is zero, that is, when legs is
		// empty.
		lstView.setEmptyView(mainView.findViewById(R.id.fragment_compra_passagem_pontualidade_lstview_empty));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_compra_passagem_pontualidade_btn_back:
				// Returns to the previous fragment on the back stack. The keyboard is hidden
				// afterwards for every clicked id, not just this one.
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
			default:
				break;
		}
		
		//Esconde o teclado
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus()
				.getWindowToken(), 0);
		}
	}
	
	/**
	 * getItem and getCount are overridden to read the legs field directly rather than the
	 * superclass's stored copy of the same list.
	 */
	private class CompraPassagemPontualidadeAdapter extends ArrayAdapter<LegDTO> {
		private SimpleDateFormat timeFormat;
		private LayoutInflater inflater;
		private List<LegDTO> legs;
		private List<BWSFlightDelayInformationBean> flightsDelayInformation;
		private int resource;

		public CompraPassagemPontualidadeAdapter(Context context, int resource, List<LegDTO> legs, List<BWSFlightDelayInformationBean> flightsDelayInformation) {
			super(context, resource, legs);
			inflater = LayoutInflater.from(context);
			this.resource = resource;
			this.legs = legs;
			this.flightsDelayInformation = flightsDelayInformation;
			// One formatter serves every row; "HH:mm" gives 24-hour times such as "21:05".
			timeFormat = new SimpleDateFormat("HH:mm");
		}

		@Override
		public LegDTO getItem(int position) {
			return legs.get(position);
		}
		
		@Override
		public int getCount() {
			return legs.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;

			// Rows are recycled: inflation and view lookups happen only for a new row, while a
			// reused row gets its cached holder back from the tag.
			if (convertView == null) {
				view = inflater.inflate(resource, parent, false);

				holder = new ViewHolder();
				holder.txtVoo = (TextView) view.findViewById(R.id.row_compra_passagem_pontualidade_voo);
				holder.txtOrigem = (TextView) view.findViewById(R.id.row_compra_passagem_pontualidade_origem);
				holder.txtDestino = (TextView) view.findViewById(R.id.row_compra_passagem_pontualidade_destino);
				holder.txtSTD = (TextView) view.findViewById(R.id.row_compra_passagem_pontualidade_std);
				holder.txtSTA = (TextView) view.findViewById(R.id.row_compra_passagem_pontualidade_sta);
				holder.txtCancelamento = (TextView) view.findViewById(R.id.row_compra_passagem_pontualidade_cancelamento);
				holder.txtAtraso30 = (TextView) view.findViewById(R.id.row_compra_passagem_pontualidade_atraso_30);
				holder.txtAtraso60 = (TextView) view.findViewById(R.id.row_compra_passagem_pontualidade_atraso_60);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			LegDTO leg = getItem(position);
			
			// The flight number is prefixed with "AD", so "1234" shows as "Voo AD1234".
			holder.txtVoo.setText("Voo AD" + leg.getFlightNumber());
			// The station name comes from the controller, followed by the station code in
			// parentheses, such as "Name (VCP)".
			holder.txtOrigem.setText(String.format("%s (%s)", CompraPassagemController.getInstance().getStationName(leg.getDepartureStation()), leg.getDepartureStation()));
			holder.txtDestino.setText(String.format("%s (%s)", CompraPassagemController.getInstance().getStationName(leg.getArrivalStation()), leg.getArrivalStation()));
			holder.txtSTD.setText(timeFormat.format(leg.getSTD()));
			holder.txtSTA.setText(timeFormat.format(leg.getSTA()));
			
			// Each row does a linear scan of the statistics list, so the cost grows with legs
			// times statistics entries.
			BWSFlightDelayInformationBean flightDelayInformation = getFlightDelayInformation(leg.getDepartureStation(), leg.getArrivalStation(), leg.getFlightNumber());
			if(flightDelayInformation == null){
				holder.txtCancelamento.setText("N/D");
				holder.txtAtraso30.setText("N/D");
				holder.txtAtraso60.setText("N/D");
			} else {
				// The string form of each value is shown followed by "%".
				holder.txtCancelamento.setText(flightDelayInformation.getCancelations() + "%");
				holder.txtAtraso30.setText(flightDelayInformation.getDelays_30Plus() + "%");
				holder.txtAtraso60.setText(flightDelayInformation.getDelays_60Plus() + "%");
			}

			return view;
		}

		/**
		 * Returns the first entry whose three keys all match ignoring case, or null when none
		 * does, which makes the row show "N/D".
		 */
		private BWSFlightDelayInformationBean getFlightDelayInformation(String departureStation, String arrivalStation, String flightNumber){
			Iterator<BWSFlightDelayInformationBean> iterator = flightsDelayInformation.iterator();
			while (iterator.hasNext()) {
				BWSFlightDelayInformationBean flightDelayInformation = iterator.next();
				if(flightDelayInformation.getDepartureStation().equalsIgnoreCase(departureStation) && 
						flightDelayInformation.getArrivalStation().equalsIgnoreCase(arrivalStation) && 
						flightDelayInformation.getFlightNumber().equalsIgnoreCase(flightNumber)){
					return flightDelayInformation;
				}
			}
			return null;
		}

		/**
		 * Holds the eight TextViews found once per inflated row, so recycled rows skip
		 * findViewById.
		 */
		private class ViewHolder {
			TextView txtVoo;
			TextView txtOrigem;
			TextView txtDestino;
			TextView txtSTD;
			TextView txtSTA;
			TextView txtCancelamento;
			TextView txtAtraso30;
			TextView txtAtraso60;
		}
	}

	public String getVoo() {
		return voo;
	}

	public void setVoo(String voo) {
		this.voo = voo;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<LegDTO> getLegs() {
		return legs;
	}

	public void setLegs(List<LegDTO> legs) {
		this.legs = legs;
	}

	public List<BWSFlightDelayInformationBean> getFlightsDelayInformation() {
		return flightsDelayInformation;
	}

	public void setFlightsDelayInformation(List<BWSFlightDelayInformationBean> flightsDelayInformation) {
		this.flightsDelayInformation = flightsDelayInformation;
	}

}
