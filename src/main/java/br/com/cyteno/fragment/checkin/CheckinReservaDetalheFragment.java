/*
 * Shows one journey of a booking: the record locator, an origin and destination, an IDA or VOLTA
 * label, a direct-or-connection note and the list of segments. Instances are made through
 * newInstance, which stores the journey index and booking in fields. The index is written to and
 * read back from the saved-state bundle, and the booking is not. If setup throws, the activity is
 * finished and the app restarts at SplashActivity.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.checkin.CheckinReservaDetalhesAdapter;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

public class CheckinReservaDetalheFragment extends TrackedFragment {

	private static final String KEY_INDEX = "CheckinReservaDetalheFragment:Index";

	/**
	 * Selects the journey shown. 0 is labelled IDA, and any other value is labelled VOLTA.
	 */
	private int index;
	private BookingBean booking;

	private View mainView;
	private FragmentActivity fragmentActivityPai;

	private TextView txtLocalizador;
	private TextView txtOrigem;
	private TextView txtDestino;
	private TextView txtIdentificacao;
	private TextView txtConexao;
	private ListView lstView;

	/**
	 * Factory method para criar uma nova instância
	 * desse fragmento usando o index como parâmetro.
	 */
	public static CheckinReservaDetalheFragment newInstance(int index, BookingBean booking){

		CheckinReservaDetalheFragment checkinReservaDetalheFragment = new CheckinReservaDetalheFragment();

		checkinReservaDetalheFragment.index = index;
		checkinReservaDetalheFragment.booking = booking;

		return checkinReservaDetalheFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Only a bundle that holds the key overrides the index set by newInstance.
		if(savedInstanceState != null && savedInstanceState.containsKey(KEY_INDEX))
			this.index = savedInstanceState.getInt(KEY_INDEX);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = null;

		this.fragmentActivityPai = super.getActivity();
		try {

			this.mainView = inflater.inflate(
					R.layout.fragment_checkin_reserva_detalhes, container, false);

			initComponents();

			view = this.mainView;

		} catch (Exception e) {
			this.fragmentActivityPai.finish();
			Intent intent = new Intent(this.fragmentActivityPai,
					SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putInt(KEY_INDEX, this.index);

	}

	private void initComponents() {

		this.txtLocalizador = (TextView) this.mainView
				.findViewById(R.id.fragment_checkin_reserva_detalhes_txtview_localizador);

		this.txtOrigem = (TextView) this.mainView
				.findViewById(R.id.fragment_checkin_reserva_detalhes_txtview_origem);

		this.txtDestino = (TextView) this.mainView
				.findViewById(R.id.fragment_checkin_reserva_detalhes_txtview_destino);

		this.txtIdentificacao = (TextView) this.mainView
				.findViewById(R.id.fragment_checkin_reserva_detalhes_txtview_identificacao);

		this.txtConexao = (TextView) this.mainView
				.findViewById(R.id.fragment_checkin_reserva_detalhes_txtview_conexao);

		this.lstView = (ListView) this.mainView
				.findViewById(R.id.fragment_checkin_reserva_detalhes_lstview);

		this.txtLocalizador.setText(this.booking.getRecordLocator());
		// Origin and destination always come from journey 0, whatever the index. Origin is its
		// first segment's departure and destination is its last segment's arrival, so A→B then B→C
		// shows A and C.
		this.txtOrigem.setText(this.booking.getJourneys().get(0).getSegments().get(0).getDepartureAirportCode());
		this.txtDestino.setText(this.booking.getJourneys().get(0).getSegments().get(this.booking.getJourneys().get(0).getSegments().size()-1).getArrivalAirportCode());
		this.txtIdentificacao.setText((this.index==0) ? "IDA" : "VOLTA");
		// Uses the selected journey. Two or more segments give "Voo com conexão", and one gives
		// "Voo direto".
		this.txtConexao.setText((this.booking.getJourneys().get(index).getSegments().size() > 1) ? "Voo com conexão" : "Voo direto" );

		CheckinReservaDetalhesAdapter adapter = new CheckinReservaDetalhesAdapter(fragmentActivityPai, R.layout.row_checkin_reserva_detalhes, booking.getJourneys().get(index).getSegments());

		this.lstView.setAdapter(adapter);

		// Runs after setAdapter, so the list already has its segment rows.
		Helper.getListViewSize(this.lstView);

	}

}
