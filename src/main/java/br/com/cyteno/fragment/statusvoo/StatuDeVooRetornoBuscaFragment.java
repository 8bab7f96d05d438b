/*
 * Shows the results of a flight status search. Raw flight legs, either handed in through
 * setListFligthStatus or loaded by one of two web requests, are grouped into entries in which
 * consecutive connecting legs share one entry. The grouped list, listAtual, feeds the header
 * (date, first origin, last destination), the list adapter and the item positions in onItemClick.
 * The raw list must be set before the view is created, because onCreateView builds everything from
 * it at once.
 */
package br.com.cyteno.fragment.statusvoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.statusvoo.StatusVooRetornoBuscaAdapter;
import br.com.cyteno.model.bean.FlightStatusBean;
import br.com.cyteno.model.bean.FlightStatusInfoBean;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.webservice.request.GetStationByNumberRequest;
import br.com.cyteno.model.bean.webservice.request.GetStatusRequest;
import br.com.cyteno.model.bean.webservice.response.GetStatusResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatuDeVooRetornoBuscaFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ImageView btnHome;
	private ImageView btnBack;
	private FragmentActivity fragmentActivityPai;
	/**
	 * Ungrouped legs as received; getFlightStatusInfo reads it and both response handlers replace
	 * it.
	 */
	private List<FlightStatusBean> listFligthStatus;
	private ListView listVoos;
	/**
	 * Grouped entries, one per itinerary; each entry's connection list starts with its departure
	 * leg.
	 */
	private List<FlightStatusInfoBean> listAtual;
	private Date dataEscolhida;
	private StationBean origemEscolhida;
	private StationBean destinoEscolhido;
	private String flightNumber;
	/**
	 * Both response handlers share this dialog: onStart shows it and onFinish dismisses it.
	 */
	private ProgressDialog progDailog;
	private AsyncHttpResponseHandler responseHandlerGetStatusByNumber;
	private AsyncHttpResponseHandler responseHandlerGetStatus;
	private View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		fragmentActivityPai = super.getActivity();
		// Any failure while inflating or filling the screen closes the activity and restarts the
		// app at SplashActivity on a cleared task, so this method then returns null.
		try {
			mainView = inflater.inflate(R.layout.fragment_status_voo_retorno_busca, container, false);
			initComponents();
			view = mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return view;
	}
	
	private void initComponents() {
		// Header
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);

		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// Fim Header
		
		
		
		getFlightStatusInfo();
		if(listAtual.size() > 0 )
		{
			TextView txtDataPartida = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_retorno_data_partida);
			TextView txtOrigem = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_retorno_origem);
			TextView txtDestino = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_retorno_destino);
			
			txtDataPartida.setText(new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", Locale.getDefault()).format(getDataEscolhida()));
			// Port strings are split around the parenthesis; for example, "AAA(Cidade)" gives
			// origem "Cidade" and iataOrigem "AAA", displayed as "Cidade (AAA)". A port string
			// without "(" makes the index [1] throw.
			String origem = listAtual.get(0).getListConnection().get(0).getPortFrom().split("\\(")[1].split("\\)")[0];
			String iataOrigem = listAtual.get(0).getListConnection().get(0).getPortFrom().split("\\(")[0];
			txtOrigem.setText(String.format("%s (%s)", origem, iataOrigem));
			// The destination comes from the last leg of the first entry, so an itinerary with
			// connections shows its final arrival port and not the first stop.
			String destino = listAtual.get(0).getListConnection().get(listAtual.get(0).getListConnection().size()-1).getPortTo().split("\\(")[1].split("\\)")[0];
			String iataDestino = listAtual.get(0).getListConnection().get(listAtual.get(0).getListConnection().size()-1).getPortTo().split("\\(")[0];
			txtDestino.setText(String.format("%s (%s)", destino,iataDestino));
			atualizaLista();
		}
		else
		{
			// With no results, an alert is shown and navigation goes back to the search screen
			// through fragmentToBack.
			String title = fragmentActivityPai.getResources().getString(R.string.general_progress_dialog_title);
			String message = fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_retorno_busca_mensagem);
			DialogUtil.showAlertDialog(fragmentActivityPai, title, message);
			fragmentToBack(new StatusDeVooFragment());
		}
	}

	@Override
	public void onClick(View view) {
		// Back pops the fragment back stack, and home delegates to callHome.
		switch (view.getId()) {
			case R.id.fragment_header_btn_back:
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
			case R.id.fragment_header_btn_home:
				callHome();
				break;

			default:
				break;
		}

		// Ação para fechar o teclado quando for pressionado algum botão
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (fragmentActivityPai.getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
	}
	
	/**
	 * Rebuilds listAtual from scratch. A connection leg joins the current entry only when the
	 * previous leg was also a connection whose portTo equals this leg's portFrom; otherwise it
	 * starts a new entry. A non-connection leg always gets its own entry and resets vooAnterior,
	 * so the next connection starts fresh. For example, A→B (connection), B→C (connection), C→D
	 * (direct) gives two entries: [A→B, B→C] and [C→D].
	 */
	private void getFlightStatusInfo(){
		listAtual = new ArrayList<FlightStatusInfoBean>();
		FlightStatusBean vooAnterior = null;
		FlightStatusInfoBean infoBean = null;
		
		for (FlightStatusBean voo : listFligthStatus) {
			if(voo.getIsConnection())
			{
				// vooAnterior is set only in this branch, after infoBean has been assigned, so
				// infoBean is non-null whenever the append runs.
				if(vooAnterior != null && vooAnterior.getPortTo().equals(voo.getPortFrom()))
				{
					infoBean.getListConnection().add(voo);
				}
				else
				{
					infoBean = newInfoBean(voo);
				}
				vooAnterior = voo;
			}
			else
			{
				// The return value is not needed here, because newInfoBean has already added the
				// entry to listAtual.
				newInfoBean(voo);
				vooAnterior = null;
			}
		}
	}


	/**
	 * Makes the leg both the departure and the first element of a new connection list, and appends
	 * the entry to listAtual as a side effect.
	 */
	private FlightStatusInfoBean newInfoBean(FlightStatusBean voo) {
		FlightStatusInfoBean infoBean = new FlightStatusInfoBean();
		infoBean.setDeparture(voo);
		List<FlightStatusBean> listAux = new ArrayList<FlightStatusBean>();
		listAux.add(voo);
		infoBean.setListConnection(listAux);
		
		listAtual.add(infoBean);
		return infoBean;
	}
	
	private void atualizaLista() {
		listVoos = (ListView) mainView.findViewById(R.id.fragment_status_de_voo_list_view);
		// The adapter is built over listAtual itself, so list positions map directly to its
		// indexes in onItemClick.
		StatusVooRetornoBuscaAdapter adapter = new StatusVooRetornoBuscaAdapter(fragmentActivityPai, listAtual);
		listVoos.setAdapter(adapter);
		listVoos.setOnItemClickListener(this);
	}
	
	public List<FlightStatusBean> getListFligthStatus() {
		return listFligthStatus;
	}

	public void setListFligthStatus(List<FlightStatusBean> listFligthStatus) {
		this.listFligthStatus = listFligthStatus;
	}
	
	public Date getDataEscolhida() {
		return dataEscolhida;
	}

	public void setDataEscolhida(Date dataEscolhida) {
		this.dataEscolhida = dataEscolhida;
	}

	public StationBean getOrigemEscolhida() {
		return origemEscolhida;
	}

	public void setOrigemEscolhida(StationBean origemEscolhida) {
		this.origemEscolhida = origemEscolhida;
	}

	public StationBean getDestinoEscolhido() {
		return destinoEscolhido;
	}

	public void setDestinoEscolhido(StationBean destinoEscolhido) {
		this.destinoEscolhido = destinoEscolhido;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id){
		FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();
		StatusDeVooDetalheFragment fragment = new StatusDeVooDetalheFragment();
		// The position indexes listAtual directly, matching the adapter's order.
		fragment.setInfoBean(listAtual.get(position));
		
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment);
		// Adding the transaction to the back stack lets Back return to this result list.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	
	/**
	 * Requests status by flight number and date, using the fields set through the setters. A new
	 * handler is created for each call.
	 */
	public void getStatusByNumber() {
		GetStationByNumberRequest request = new GetStationByNumberRequest(dataEscolhida, flightNumber);

		Gson gson = new Gson();
		String jsonBody = gson.toJson(request, GetStationByNumberRequest.class);

		initResponseHandlerGetStations();
		WebService.postMiddleware(fragmentActivityPai, "fLIGhtStatusService.svc/GetStatusFromFlightNumber", jsonBody, responseHandlerGetStatusByNumber);
	}
	
	private void initResponseHandlerGetStations() {
		responseHandlerGetStatusByNumber = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				progDailog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String response) {
				// The date format must match the timestamps in the response, for example
				// "2024-01-31T14:05:00", or parsing throws and the generic error is shown.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					GetStatusResponse resultadoResponse = gson.fromJson(response, GetStatusResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {
						// On success the new legs replace the list and initComponents runs again,
						// which regroups the legs, refreshes the header and sets a new adapter.
						listFligthStatus = resultadoResponse.getItens();
						initComponents();
					} else {
						// A server message containing "There was no endpoint" is replaced by the
						// generic error text; any other message is shown as received.
						if(resultadoResponse.getResultado().getErrorMessage().contains("There was no endpoint"))
							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", getResources().getString(R.string.erro_generico));
						else
							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", resultadoResponse.getResultado().getErrorMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", fragmentActivityPai.getResources().getString(R.string.erro_generico));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", fragmentActivityPai.getResources().getString(R.string.erro_generico));
			}

			@Override
			public void onFinish() {
				// onFinish dismisses the dialog that onStart created for this request.
				progDailog.dismiss();
			}
		};
	}
	
	/**
	 * Requests status by route, using the IATA codes of the chosen origin and destination together
	 * with the chosen date.
	 */
	private void getStatus() {
		GetStatusRequest request = new GetStatusRequest(origemEscolhida.getIATA(), destinoEscolhido.getIATA(), dataEscolhida);

		Gson gson = new Gson();
		String jsonBody = gson.toJson(request, GetStatusRequest.class);

		initResponseHandlerGetStatus();
		WebService.postMiddleware(fragmentActivityPai, "fLIGhtStatusService.svc/GetStatus", jsonBody, responseHandlerGetStatus);
	}
	
	private void initResponseHandlerGetStatus() {
		responseHandlerGetStatus = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				progDailog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String response) {
				// Uses the same date format and the same success path as the flight-number
				// handler.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					GetStatusResponse resultadoResponse = gson.fromJson(response, GetStatusResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {
						listFligthStatus = resultadoResponse.getItens();
						initComponents();
					} else {
						// Any error message from the server is shown exactly as returned, with no
						// substitution.
						DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", resultadoResponse.getResultado().getErrorMessage());
					}
				} catch (Exception e) {
					// Here a parsing failure is only printed to the stack trace; no dialog is
					// shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

			}

			@Override
			public void onFinish() {
				progDailog.dismiss();
			}
		};
	}
	
}
