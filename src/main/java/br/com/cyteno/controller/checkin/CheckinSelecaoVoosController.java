/*
 * Looks up a booking by its record locator for check-in and, on success, opens the passenger
 * selection screen with that booking. actionReserva posts the request, and a fresh handler parses
 * the reply. The handler merges the booking's journeys into the fragment's journey selection map,
 * warns when a selected journey is international, optionally stores the booking locally, and
 * replaces the current screen. Failures and unparseable replies go to one error path, while a
 * reply without a record locator shows a booking-not-found message.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.cyteno.R;
import br.com.cyteno.dao.MyBookingsDAO;
import br.com.cyteno.fragment.checkin.CheckinPassageirosFragment;
import br.com.cyteno.fragment.checkin.CheckinSelecaoVooFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.webservice.request.GetCompleteBookingRequest;
import br.com.cyteno.model.bean.webservice.response.CompleteBookingResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.checkin.CheckinUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

public class CheckinSelecaoVoosController extends SessionManager {

    private ProgressDialog progDailog;
    private CheckinSelecaoVooFragment checkinSelecaoVooFragment;
    private View mainView;

    private AsyncHttpResponseHandler responseHandlerGetCompleBooking;

    public CheckinSelecaoVoosController(CheckinSelecaoVooFragment checkinSelecaoVooFragment) {
        super();
        this.checkinSelecaoVooFragment = checkinSelecaoVooFragment;
    }

    private void initResponseHandlerGetCompleteBooking() {

        this.responseHandlerGetCompleBooking = new AsyncHttpResponseHandler() {
            CompleteBookingResponse resultadoResponse;

            @Override
            public void onStart() {
                progDailog = DialogUtil.showProgressDialog(checkinSelecaoVooFragment.getActivity(), R.string.fragment_checkin_marcacao_assento_progress_dialog_title, R.string.fragment_checkin_marcacao_assento_progress_dialog_message);

            }

            @Override
            public void onSuccess(String response) {
                // Dates in the reply are parsed with this fixed pattern, without the DotNetDate
                // adapter.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                try {
                    resultadoResponse = gson.fromJson(response, CompleteBookingResponse.class);
                    // A reply without a record locator is treated as a booking that was not found,
                    // shown in the else branch below, instead of as an error.
                    if (resultadoResponse != null && resultadoResponse.getRecordLocator() != null) {
                        if (resultadoResponse.getResultado().getSucesso()) {
                            BookingBean booking = resultadoResponse.parseToBookingBean();
                            // Adds each journey's index as unselected only when it is absent, so
                            // selections already in the fragment's map survive. For a booking with
                            // journeys 0 and 1 and a map holding {0=true}, the map becomes
                            // {0=true, 1=false}.
                            for (JourneyBean journey : booking.getJourneys()) {
                                if (!checkinSelecaoVooFragment.getJourneysMap().containsKey(journey.getJourneyNavitaireIndex())) {
                                    checkinSelecaoVooFragment.getJourneysMap().put(journey.getJourneyNavitaireIndex(), false);
                                }
                            }

                            Boolean voo_insternacional = false;
                            // Stops at the first selected journey that is international. The map
                            // key is used as a position in the reply's journey list, so each
                            // selected key must be a valid index there.
                            for (Integer journeyNavitaireIndex : checkinSelecaoVooFragment.getJourneysMap().keySet()) {
                                if (checkinSelecaoVooFragment.getJourneysMap().get(journeyNavitaireIndex) && CheckinUtil.checkJourneyInternational(resultadoResponse.getJourneys().get(journeyNavitaireIndex))) {
                                    voo_insternacional = true;
                                    break;
                                }
                            }

                            // The warning does not stop the flow; the passenger screen still
                            // opens.
                            if (voo_insternacional) {
                                DialogUtil.showAlertDialog(checkinSelecaoVooFragment.getActivity(), R.string.fragment_checkin_internacional_title, R.string.fragment_checkin_internacional_mensagem);
                            }

                            // Boolean.parseBoolean yields true only for the text true, ignoring
                            // case, so a missing or other value skips local storage.
                            if(Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_MY_BOOKINGS.toString()))) {
                                MyBookingsDAO myBookingsDAO = new MyBookingsDAO(checkinSelecaoVooFragment.getActivity());
                                myBookingsDAO.insertMyBookingList(booking);
                            }

                            FragmentManager fragmentManager = checkinSelecaoVooFragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                            CheckinPassageirosFragment checkinPassageirosFragment = new CheckinPassageirosFragment();
                            checkinPassageirosFragment.setAntecipar(checkinSelecaoVooFragment.isAntecipar());
                            checkinPassageirosFragment.setBookingBean(booking);
                            checkinPassageirosFragment.setJourneysMap(checkinSelecaoVooFragment.getJourneysMap());

                            fragmentTransaction.replace(R.id.activity_menu_meio_fragment, checkinPassageirosFragment, CheckinPassageirosFragment.class.getName());
                            // The back-stack entry is named by the selection fragment's tag, so
                            // going back returns to flight selection.
                            fragmentTransaction.addToBackStack(checkinSelecaoVooFragment.getTag());
                            fragmentTransaction.commit();
                        } else {
                            // A rejection by the server is reported with the server's own error
                            // message.
                            onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), response);
                        }
                    } else {
                        DialogUtil.showAlertDialog(checkinSelecaoVooFragment.getActivity(), R.string.fragment_checkin_dialog_title, R.string.fragment_checkin_error_message_pnr_nao_encontrado);
                    }
                } catch (Exception e) {
                    // Parse and conversion errors reach the shared failure path with the original
                    // exception.
                    onFailure(e, response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                Helper.getError(checkinSelecaoVooFragment.getActivity(), e);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                progDailog.dismiss();
            }
        };
    }

    /**
     * Skips the request entirely when the session is invalid. The session id travels as a
     * parameter, and the body carries the record locator with clear-sale validation enabled.
     */
    public void actionReserva(String pnr) {
        if (isValidSession(checkinSelecaoVooFragment)) {
            final GetCompleteBookingRequest getCompleteBookingRequest = new GetCompleteBookingRequest();
            getCompleteBookingRequest.setClearSaleValidation(true);
            getCompleteBookingRequest.setRecordLocator(pnr);

            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("sessionId", AzulApplication.getSessionId());

            Gson gson = new Gson();
            String jsonBody = gson.toJson(getCompleteBookingRequest);

            initResponseHandlerGetCompleteBooking();
            WebService.postBooking(checkinSelecaoVooFragment.getActivity(), "getCompleteBooking", hashMap, jsonBody, responseHandlerGetCompleBooking);
        }
    }
}
