/*
 * Shows the screen after a completed check-in: a countdown to boarding, buttons to get boarding
 * passes or cancel the check-in, and a three-item list that opens baggage, next-steps and
 * safety-tip screens. Callers must set dataEmbarque before the view is created, because
 * initComponents reads it. They should also set flightInformationList, journeysMap and
 * passengersMap before the buttons are used. Boarding passes flow through carregaLinksPasskit,
 * which either asks CheckinFinalizadoController to issue passkits or, when links are already held
 * in passkitLinks, goes straight to gerarCartoesEmbarque to open CartaoEmbarqueFragment.
 * Cancelling asks for confirmation and hands the maps to the controller, and cancelCheckinSuccess
 * then hides the pass and cancel controls.
 */
package br.com.cyteno.fragment.checkin;

import br.com.cyteno.util.Constantes;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.checkin.CheckinFinalizadoAdapter;
import br.com.cyteno.controller.checkin.CheckinFinalizadoController;
import br.com.cyteno.controller.checkin.CheckinPreInformacoesController;
import br.com.cyteno.fragment.CartaoEmbarqueFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.FlightInformationBean;
import br.com.cyteno.model.bean.webservice.request.IssuePasskitRequest;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AppRater;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MapSortUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the listener for its own buttons, for the list items and for the multiple-passkit
 * warning dialog, so each onClick overload handles a different source.
 */
public class CheckinFinalizadoFragment extends TrackedFragment implements View.OnClickListener,AdapterView.OnItemClickListener ,DialogInterface.OnClickListener{

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private Button btnCartaoEmbarque;
	private Button btnCancelarCheckin;
	private TextView txtTempoEmbarque;
	private TextView txtMsgSucesso;
	private ListView lstView;
	private List<FlightInformationBean> flightInformationList;
	/**
	 * Public and read only in checkCancelCheckin, so it must be set before the view is built to
	 * switch the screen to its pre-check-in layout.
	 */
	public boolean vooIntenacional = false;
	/**
	 * Set to true only by cancelCheckinSuccess.
	 */
	private boolean cancelCheckin;
	private LinearLayout llInfoInformacoesInclusasComSucesso;
	private LinearLayout llTempoEmbarque;

	private ProgressDialog progDailog;
	private ImageView btnHome;

	/**
	 * An empty map means links have not been fetched yet, and carregaLinksPasskit then requests
	 * them. Values are sorted by key before they are shown.
	 */
	private Map<String, String> passkitLinks = new LinkedHashMap<String, String>();
	private BookingBean bookingBean;
	private Date dataEmbarque;
	/**
	 * Passed unchanged, together with passengersMap, to the controller when the user confirms
	 * cancellation.
	 */
	private Map<Integer, Boolean> journeysMap;
	private Map<Integer, String> passengersMap;
	private CheckinFinalizadoController checkinFinalizadoController;

	/**
	 * Rebuilt on each gerarCartoesEmbarque call and handed to CartaoEmbarqueFragment.
	 */
	private List<String> urlsPasskit = new ArrayList<String>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		// Any exception while inflating or initialising finishes the activity and restarts at
		// SplashActivity, and null is returned as the view. A null dataEmbarque or a non-numeric
		// configuration value ends up here.
		try {
			mainView = inflater.inflate(R.layout.fragment_checkin_finalizado, container, false);
			checkinFinalizadoController = new CheckinFinalizadoController(this);

			initComponents();
			
			new AppRater(fragmentActivityPai).init();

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
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		txtMsgSucesso = (TextView) mainView.findViewById(R.id.fragment_checkin_finalizado_txtview_msg_sucesso);
		btnCartaoEmbarque = (Button) mainView.findViewById(R.id.fragment_checkin_finalizado_btn_cartao_embarque);
		btnCancelarCheckin = (Button) mainView.findViewById(R.id.fragment_checkin_finalizado_btn_cancelar_checkin);
		llTempoEmbarque = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_finalizado_ll_tempo_embarque);
		llInfoInformacoesInclusasComSucesso = (LinearLayout) mainView
				.findViewById(R.id.fragment_checkin_txtview_info_final);
		txtTempoEmbarque = (TextView) mainView.findViewById(R.id.fragment_checkin_finalizado_txtview_tempo_embarque);
		lstView = (ListView) mainView.findViewById(R.id.fragment_checkin_finalizado_lstview);

		btnHome.setOnClickListener(this);
		btnCartaoEmbarque.setOnClickListener(this);
		btnCancelarCheckin.setOnClickListener(this);
		lstView.setOnItemClickListener(this);

		// The order of these three titles must match positions 0, 1 and 2 in onItemClick.
		CheckinFinalizadoAdapter adapter = new CheckinFinalizadoAdapter(fragmentActivityPai,
				R.layout.row_checkin_finalizado, Arrays.asList("Limites de bagagem", "Próximos passos",
						"Dicas de segurança"));

		lstView.setAdapter(adapter);

		// Integer.valueOf throws NumberFormatException if the cached value is missing or not
		// numeric.
		Integer embarqueMinutosPasskit = Integer.valueOf(CacheData
				.getConfigurationValue(ConfiguracaoEnum.EMBARQUE_MINUTOS_PASSKIT.toString()));

		// Remaining time is the boarding date plus the configured minutes, minus now. For example,
		// a boarding time 90 minutes ahead with a setting of 15 gives 105 minutes, so hours is 1,
		// minutes is 105 − 60 = 45, and the text reads "Faltam 1:45h".
		long millis = dataEmbarque.getTime() + TimeUnit.MINUTES.toMillis(embarqueMinutosPasskit)
				- System.currentTimeMillis();

		String hms = String.format("Faltam %d:%02dh",
		       TimeUnit.MILLISECONDS.toHours(millis),
		       TimeUnit.MILLISECONDS.toMinutes(millis) - 
		       TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));

		txtTempoEmbarque.setText(hms);

		Helper.getListViewSize(lstView);

		// Hidden by default; only the international-flight branch of checkCancelCheckin shows it
		// again.
		llInfoInformacoesInclusasComSucesso.setVisibility(View.GONE);

		// Runs last so that all the views it changes are already bound.
		checkCancelCheckin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			this.callHome();
			// Resets the shared static flag on CheckinPreInformacoesController when the user
			// leaves to the home screen.
			CheckinPreInformacoesController.isAllPaxCommited = false;
			break;
		case R.id.fragment_checkin_finalizado_btn_cartao_embarque:
			this.carregaLinksPasskit();
			break;
		case R.id.fragment_checkin_finalizado_btn_cancelar_checkin:
			// The controller is called only from the dialog's OK button; the cancel button just
			// closes it.
			DialogUtil.showAlertDialog(fragmentActivityPai, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//Action Ok
					checkinFinalizadoController.cancelCheckin(journeysMap, passengersMap);
				}
			}, R.string.general_progress_dialog_title, R.string.cancelar_checkin_mensagem, R.string.generico_ok,
					R.string.generico_cancelar);
			break;
		}

		// After any click, the soft keyboard is hidden if some view in the activity holds focus.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public View getMainView() {
		return mainView;
	}

	public void setMainView(View mainView) {
		this.mainView = mainView;
	}

	public void gerarCartoesEmbarque() {

		// Sorting by key gives the passes a stable order regardless of the order the links were
		// stored in.
		Map<String, String> links = MapSortUtil.sortByKey(passkitLinks);

		// Any exception from dismissing, for example when no progress dialog was shown, is ignored
		// so the passes still open.
		try {
			progDailog.dismiss();
		} catch (Exception e) {
		}

		urlsPasskit = new ArrayList<String>(links.values());

		Log.i("PassKit", "com link");

		// Verifica se esta sendo requisitado mais de 2 Passkits

		if (urlsPasskit.size() > 2) {
			// Mostra a mensagem de alerta configurada, se houver
			String passkitMultipleWarningMessage = CacheData.getConfigurationValue(ConfiguracaoEnum.PASSKIT_MULTIPLE_WARNING_MESSAGE.toString());

			// With three or more links, a non-empty configured message is shown first. This
			// fragment is the dialog listener, so OK leads to onClick(DialogInterface), which
			// opens the passes. With one or two links, or an empty message, the passes open at
			// once.
			if (!passkitMultipleWarningMessage.isEmpty()) {

				DialogUtil.showAlertDialog(fragmentActivityPai, this, R.string.general_progress_dialog_title,
						passkitMultipleWarningMessage, R.string.generico_ok);

			} else {
				this.callCartaoEmbarqueFragment();
			}
		} else {
			this.callCartaoEmbarqueFragment();
		}

	}

	private void callCartaoEmbarqueFragment() {

		CartaoEmbarqueFragment cartao = new CartaoEmbarqueFragment();

		// Passes the list reference itself, not a copy.
		cartao.setUrls(this.urlsPasskit);

		this.callFragment(cartao, this.getClass().getSimpleName());
	}

	public void carregaLinksPasskit() {
		// Only the progress message differs: the plural text for more than one flight, the
		// singular text otherwise.
		if (this.flightInformationList.size() > 1) {
			this.progDailog = DialogUtil.showProgressDialog(getActivity(),
					R.string.fragment_checkin_progress_dialog_title,
					R.string.fragment_checkin_progress_dialog_msg_issue_passkits);
		} else {
			this.progDailog = DialogUtil
					.showProgressDialog(getActivity(), R.string.fragment_checkin_progress_dialog_title,
							R.string.fragment_checkin_progress_dialog_msg_issue_passkit);
		}

		// Links are requested only while passkitLinks is empty, so later taps reuse them unless
		// setPasskitLinks replaces the map.
		if (passkitLinks.size() == 0) {

			List<IssuePasskitRequest> issuePasskitRequestList = new ArrayList<IssuePasskitRequest>();

			// One request per flight. Each request carries the same expiry, message, customer,
			// device and token values, with empty phone and e-mail.
			for (FlightInformationBean flightInformationBean : flightInformationList) {

				IssuePasskitRequest request = new IssuePasskitRequest();

				request.setExpireDays(CacheData.getConfigurationValue(ConfiguracaoEnum.PASSKIT_EXPIRE_DAYS.toString()));
				request.setMessage(CacheData.getConfigurationValue(ConfiguracaoEnum.PASSKIT_MESSAGE.toString()));
				request.setPhoneNumber("");
				request.setEmail("");
				request.setCustomerNumber(UsuarioTudoAzul.getInstance().getCustomerNumber());
				request.setDevice(Constantes.DEVICE);
				request.setDeviceToken(AzulApplication.getDeviceToken());
				request.setFlightInformation(flightInformationBean);

				issuePasskitRequestList.add(request);

			}
			checkinFinalizadoController.actionIssuePasskit(issuePasskitRequestList);
		} else
			this.gerarCartoesEmbarque();

	}

	public List<FlightInformationBean> getFlightInformationList() {
		return flightInformationList;
	}

	public void setFlightInformationList(List<FlightInformationBean> flightInformationList) {
		this.flightInformationList = flightInformationList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Each item replaces the menu's middle container. With a position outside 0–2, the empty
		// transaction is still committed.
		FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (position) {
		case 0:
			CheckinLimitesBagagemFragment checkinLimitesBagagemFragment = new CheckinLimitesBagagemFragment();
			transaction.replace(R.id.activity_menu_meio_fragment, checkinLimitesBagagemFragment,
					CheckinLimitesBagagemFragment.class.getName());
			break;

		case 1:
			CheckinProximosPassosFragment checkinProximosPassosFragment = new CheckinProximosPassosFragment();
			transaction.replace(R.id.activity_menu_meio_fragment, checkinProximosPassosFragment,
					CheckinProximosPassosFragment.class.getName());
			break;
		case 2:
			CheckinDicasSegurancaFragment checkinDicasSegurancaFragment = new CheckinDicasSegurancaFragment();
			transaction.replace(R.id.activity_menu_meio_fragment, checkinDicasSegurancaFragment,
					CheckinDicasSegurancaFragment.class.getName());
			break;
		}

		// Adding the entry under this fragment's tag lets the back button return to this screen.
		transaction.addToBackStack(this.getTag());
		transaction.commit();

	}

	public Map<String, String> getPasskitLinks() {
		return passkitLinks;
	}

	public void setPasskitLinks(Map<String, String> passkitLinks) {
		this.passkitLinks = passkitLinks;
	}

	public BookingBean getBookingBean() {
		return bookingBean;
	}

	public void setBookingBean(BookingBean bookingBean) {
		this.bookingBean = bookingBean;
	}

	public Date getDataEmbarque() {
		return dataEmbarque;
	}

	public void setDataEmbarque(Date dataEmbarque) {
		this.dataEmbarque = dataEmbarque;
	}

	public Map<Integer, Boolean> getJourneysMap() {
		return journeysMap;
	}

	public void setJourneysMap(Map<Integer, Boolean> journeysMap) {
		this.journeysMap = journeysMap;
	}

	public Map<Integer, String> getPassengersMap() {
		return passengersMap;
	}

	public void setPassengersMap(Map<Integer, String> passengersMap) {
		this.passengersMap = passengersMap;
	}
	
	/**
	 * Back always goes to the home screen instead of popping the back stack.
	 */
	@Override
	public void onBackCustom() {
		this.callHome();
	}

	/**
	 * Sets the flag first so that checkCancelCheckin hides the pass and cancel controls before the
	 * confirmation dialog appears.
	 */
	public void cancelCheckinSuccess() {
		this.cancelCheckin = true;
		checkCancelCheckin();
		DialogUtil.showAlertDialog(this.fragmentActivityPai, R.string.general_progress_dialog_title, "Check-in cancelado com sucesso!");
	}

	private void checkCancelCheckin() {

		if (this.cancelCheckin) {
			btnCartaoEmbarque.setVisibility(View.GONE);
			btnCancelarCheckin.setVisibility(View.GONE);
			llTempoEmbarque.setVisibility(View.GONE);
			txtMsgSucesso.setText("Check-in cancelado com sucesso!");
		}

		// Checked after the cancellation branch, so on an international flight this branch's
		// settings win, including showing llTempoEmbarque again and replacing the success text.
		if (vooIntenacional) {
			btnCartaoEmbarque.setVisibility(View.GONE);
			btnCancelarCheckin.setVisibility(View.GONE);
			llTempoEmbarque.setVisibility(View.VISIBLE);
			txtMsgSucesso.setVisibility(View.VISIBLE);
			txtMsgSucesso.setText(R.string.fragment_checkin_precheckin_msg_finalizado);
			llInfoInformacoesInclusasComSucesso.setVisibility(View.VISIBLE);

			((TextView) mainView.findViewById(R.id.fragment_checkin_finalizado_header_txtview_titulo))
					.setText(R.string.fragment_checkin_precheckin_titulo);
			mainView.findViewById(R.id.fragment_checkin_finalizado_img_titulo).setVisibility(View.GONE);
		}
	}

	/**
	 * Casts the host to MenuActivity, so a ClassCastException occurs if the fragment lives in
	 * another activity. The callback is cleared before the view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		((MenuActivity) this.fragmentActivityPai).setCallBack(null);
		super.onDestroyView();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button of the multiple-passkit warning opens the passes; any other
		// button just closes the dialog.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			this.callCartaoEmbarqueFragment();
			break;

		default:
			break;
		}
		
	}

}
