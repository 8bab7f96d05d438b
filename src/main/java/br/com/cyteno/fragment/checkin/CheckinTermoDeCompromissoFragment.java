/*
 * Terms-acceptance step of check-in. The caller fills in the booking, the journey and passenger
 * maps, both request lists and the contact flag through setters before the view is used. On the
 * agree button, if the objects checkbox is unchecked, it builds one journey request per journey
 * marked true and sorts the contact/document requests by passenger index. It then hands everything
 * to the controller with both progress indexes at zero and calls doCheckIn. If the box is checked,
 * a non-cancelable dialog appears whose OK button asks the controller to cancel check-in for the
 * given journeys and passengers. After every click the soft keyboard is hidden when a view has
 * focus.
 */
package br.com.cyteno.fragment.checkin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.checkin.CheckinTermosController;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.webservice.request.SaveContactAndDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SaveDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SaveMileageProgramRequest;
import br.com.cyteno.model.bean.webservice.request.SetJourneyToUseRequest;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CheckinTermoDeCompromissoFragment extends TrackedFragment implements View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;

	private ImageView btnBack;
	private ImageView btnHome;

	private View btnConcordo;
	/**
	 * Reached only through its getter and setter here; the check-in path passes booking to the
	 * controller instead.
	 */
	private BookingBean bookingBean;
	private CheckBox chkObjetosNaoPermitidos;

	private LinearLayout llCheckBoxObjetosNaoPermitidos;

	private List<SaveMileageProgramRequest> saveMileageProgramRequestList;
	/**
	 * Holds SaveContactAndDocumentRequest or SaveDocumentRequest items. The sort comparator casts
	 * anything that is not the first type to the second, so the list must contain only these two
	 * types.
	 */
	private List<Object> saveContactAndDocumentRequestList;
	private Map<Integer, String> passengersMap;
	/**
	 * Keys are journey indexes; a true value marks a journey to check in, and only those become
	 * SetJourneyToUseRequest entries.
	 */
	private Map<Integer, Boolean> journeysMap;
	private BookingBean booking;
	private boolean contactInBooking;
	private CheckinTermosController checkinTermosController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// If inflation or setup throws, no view is returned in place of the layout.
		View view = null;

		fragmentActivityPai = super.getActivity();
		try{
			this.mainView = inflater.inflate(R.layout.fragment_checkin_termo_compromisso, container, false);


			// Created before initComponents so it exists for both the agree path and the dialog's
			// cancel action.
			checkinTermosController = new CheckinTermosController(this);
			initComponents();

			view = mainView;
		}catch (Exception e) {
			fragmentActivityPai.finish();

			Intent restartIntent = new Intent(fragmentActivityPai, SplashActivity.class);

			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(restartIntent);
		}

		return view;

	}

	public BookingBean getBookingBean() {
		return bookingBean;
	}

	public void setBookingBean(BookingBean bookingBean) {
		this.bookingBean = bookingBean;
	}

	private void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnConcordo = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_termos_compromisso_btn_concordo);

		chkObjetosNaoPermitidos = (CheckBox) mainView
				.findViewById(R.id.fragment_checkin_termos_compromisso_chk_objetos_nao_permitidos);

		llCheckBoxObjetosNaoPermitidos = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_termos_ll_check_box);

		//esconder o check box de objetos perigosos conforme configuração
		if(Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.ESCONDER_BOTAO_POSSUO_OBJETOS_PERIGOSOS_CHECKIN.toString()))){
			// Boolean.valueOf yields true only for the text "true" in any letter case, so the
			// checkbox row stays visible for null or any other configuration value.
			llCheckBoxObjetosNaoPermitidos.setVisibility(View.GONE);
		}

		// Adicionar listener nos elementos
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnConcordo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.fragment_header_btn_back:
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
			case R.id.fragment_header_btn_home:
				callHome();
				break;
			case R.id.fragment_checkin_termos_compromisso_btn_concordo:
				// An unchecked box continues the check-in; a checked box goes to the cancel dialog
				// instead.
				if (!chkObjetosNaoPermitidos.isChecked()) {

					List<SetJourneyToUseRequest> setJourneyToUseRequestList = new ArrayList<>();
					// The order follows the map's own iteration. For example, {2:true, 3:false,
					// 5:true} yields requests for journeys 2 and 5.
					for (Integer journeyIndex : journeysMap.keySet()) {
						if (journeysMap.get(journeyIndex)) {
							SetJourneyToUseRequest setJourneyToUseRequest = new SetJourneyToUseRequest();
							setJourneyToUseRequest.setJourneyToUse(journeyIndex);
							setJourneyToUseRequestList.add(setJourneyToUseRequest);
						}
					}

					// Sorts in place the list given by the caller, so the caller's list is
					// reordered as well. For example, passenger indexes 2, 0, 1 become 0, 1, 2.
					Collections.sort(saveContactAndDocumentRequestList,
							new Comparator<Object>() {
								public int compare(Object o1, Object o2) {
									Integer passengerNumber1 = (Integer) (o1 instanceof SaveContactAndDocumentRequest ? (
											(SaveContactAndDocumentRequest) o1).getPassengerIndex() : (
											(SaveDocumentRequest) o1).getPassengerIndex());
									Integer passengerNumber2 = (Integer) (o2 instanceof SaveContactAndDocumentRequest ? (
											(SaveContactAndDocumentRequest) o2).getPassengerIndex() : (
											(SaveDocumentRequest) o2).getPassengerIndex());

									return passengerNumber1.compareTo(passengerNumber2);
								}
							});

					checkinTermosController.setBooking(booking);
					checkinTermosController.setSetJourneyToUseRequestList(setJourneyToUseRequestList);
					checkinTermosController.setSaveContactAndDocumentRequestList(saveContactAndDocumentRequestList);
					checkinTermosController.setSaveMileageProgramRequestList(saveMileageProgramRequestList);

					// Both controller indexes are set to 0 before every doCheckIn call, whatever
					// an earlier attempt left in them.
					checkinTermosController.setSetJourneyToUseIndex(0);
					checkinTermosController.setSaveContactAndDocumentIndex(0);
					checkinTermosController.setContactInBooking(contactInBooking);

					checkinTermosController.doCheckIn();
				} else {

					// Because setCancelable(false) is set, back or an outside touch does not
					// dismiss the dialog; only OK closes it, and it triggers cancelCheckin.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragmentActivityPai);

					alertDialogBuilder.setTitle(fragmentActivityPai.getResources().getString(
							R.string.general_progress_dialog_title));
					alertDialogBuilder
							.setMessage(
									fragmentActivityPai.getResources().getString(
											R.string.fragment_checkin_termos_objetos_mensagem))
							.setCancelable(false)
							.setPositiveButton(
									fragmentActivityPai.getResources().getString(R.string.generico_ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											checkinTermosController.cancelCheckin(journeysMap, passengersMap);

										}
									});

					// create alert dialog
					AlertDialog alert = alertDialogBuilder.create();

					// show it
					alert.show();
				}

				break;
		}

		// Runs after the switch for every click, including back and home.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (fragmentActivityPai.getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow((null == fragmentActivityPai.getCurrentFocus()) ? null : fragmentActivityPai
					.getCurrentFocus().getWindowToken(), 0);
	}

	public List<SaveMileageProgramRequest> getSaveMileageProgramRequestList() {
		return saveMileageProgramRequestList;
	}

	public void setSaveMileageProgramRequestList(List<SaveMileageProgramRequest> saveMileageProgramRequestList) {
		this.saveMileageProgramRequestList = saveMileageProgramRequestList;
	}

	public List<Object> getSaveContactAndDocumentRequestList() {
		return saveContactAndDocumentRequestList;
	}

	public void setSaveContactAndDocumentRequestList(List<Object> saveContactAndDocumentRequestList) {
		this.saveContactAndDocumentRequestList = saveContactAndDocumentRequestList;
	}

	public Map<Integer, String> getPassengersMap() {
		return passengersMap;
	}

	public void setPassengersMap(Map<Integer, String> passengersMap) {
		this.passengersMap = passengersMap;
	}

	public Map<Integer, Boolean> getJourneysMap() {
		return journeysMap;
	}

	public void setJourneysMap(Map<Integer, Boolean> journeysMap) {
		this.journeysMap = journeysMap;
	}

	public BookingBean getBooking() {
		return booking;
	}

	public void setBooking(BookingBean booking) {
		this.booking = booking;
	}

	public boolean isContactInBooking() {
		return contactInBooking;
	}

	public void setContactInBooking(boolean contactInBooking) {
		this.contactInBooking = contactInBooking;
	}

}
