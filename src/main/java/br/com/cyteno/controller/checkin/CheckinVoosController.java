/*
 * Loads a complete booking by record locator for check-in and, when the service reports success,
 * hands it to the passenger step. actionReserva checks the session, serializes a
 * GetCompleteBookingRequest to JSON and posts it with a freshly built response handler. That
 * handler shows a progress dialog on start and parses the reply. Unless antecipar is set, it warns
 * about international journeys among the selected ones. It saves the booking locally when a
 * configuration flag allows and then opens CheckinPassageirosFragment. An unsuccessful service
 * result and any exception both go through onFailure, which reports the error with
 * Helper.getError.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.view.View;

import br.com.cyteno.R;
import br.com.cyteno.dao.MyBookingsDAO;
import br.com.cyteno.fragment.checkin.CheckinPassageirosFragment;
import br.com.cyteno.fragment.checkin.CheckinVoosFragment;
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

public class CheckinVoosController extends SessionManager {

    /**
     * When true, the international-journey warning is skipped and the value is passed on to the
     * passenger fragment; the handler reads it only when the reply is parsed, so it uses whatever
     * value the field holds at that moment.
     */
    private boolean antecipar;

    private View mainView;
    private CheckinVoosFragment checkinFragment;

    /**
     * Replaced by initResponseHandlerGetCompleteBooking on every actionReserva call, so each
     * request gets a handler with its own resultadoResponse state.
     */
    private AsyncHttpResponseHandler responseHandlerGetCompleBooking;
    /**
     * Created in the handler's onStart and dismissed in its onFinish, so onFinish relies on
     * onStart having run first.
     */
    private ProgressDialog progDailog;

    public CheckinVoosController(CheckinVoosFragment checkinVoosFragment) {
        this.checkinFragment = checkinVoosFragment;
        this.mainView = checkinVoosFragment.getMainView();
    }

    private void initResponseHandlerGetCompleteBooking() {
        responseHandlerGetCompleBooking = new AsyncHttpResponseHandler() {
            CompleteBookingResponse resultadoResponse;

            @Override
            public void onStart() {
                progDailog = DialogUtil.showProgressDialog(checkinFragment
                                .getFragmentActivityPai(),
                        R.string.fragment_checkin_marcacao_assento_progress_dialog_title,
                        R.string.fragment_checkin_marcacao_assento_progress_dialog_message);
            }

            @Override
            public void onSuccess(String response) {

                // Dates in the reply are parsed with this pattern, which has no time zone; a date
                // in another format makes fromJson throw, and the catch below routes that to
                // onFailure.
                Gson gson = new GsonBuilder().setDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss").create();

                try {
                    resultadoResponse = gson.fromJson(response, CompleteBookingResponse.class);

                    // A null body or a reply with no record locator is treated as a booking that
                    // was not found; only an alert is shown and the flow stops here.
                    if (resultadoResponse == null || resultadoResponse.getRecordLocator() == null) {
                        DialogUtil.showAlertDialog(
                                checkinFragment.getFragmentActivityPai(),
                                R.string.fragment_checkin_dialog_title,
                                R.string.fragment_checkin_error_message_pnr_nao_encontrado);


                    } else {
                        if (resultadoResponse.getResultado().getSucesso()) {

                            BookingBean booking = resultadoResponse
                                    .parseToBookingBean();

                            if (!antecipar) {

                                Boolean isInternational = false;
                                int count = 0;
                                // Walks the journeys map in the order its key set yields, while
                                // count indexes the response's journey list in step, so both must
                                // list journeys in the same order. Only keys mapped to true are
                                // tested. For example, with entries {0:false, 1:true}, count is 1
                                // at the first test, so response journey 1 is checked. The first
                                // international match ends the loop.
                                for (Integer journeyNavitaireIndex : checkinFragment
                                        .getJourneysMap().keySet()) {
                                    if (checkinFragment.getJourneysMap().get(
                                            journeyNavitaireIndex)) {
                                        if (CheckinUtil
                                                .checkJourneyInternational((JourneyBean) resultadoResponse
                                                        .getJourneys().get(count))) {
                                            isInternational = true;
                                            break;
                                        }
                                    }

                                    count++;
                                }

                                // The warning is only informational; the booking still moves on to
                                // the passenger step afterwards.
                                if (isInternational) {
                                    DialogUtil
                                            .showAlertDialog(
                                                    checkinFragment.getActivity(),
                                                    R.string.fragment_checkin_internacional_title,
                                                    R.string.fragment_checkin_internacional_mensagem);
                                }
                            }

                            // The configuration value is read as text, and Boolean.parseBoolean
                            // yields false for null or anything other than "true" ignoring case,
                            // so in those cases the booking is not saved.
                            if (Boolean
                                    .parseBoolean(CacheData
                                            .getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_MY_BOOKINGS
                                                    .toString()))) {
                                new MyBookingsDAO(checkinFragment.getActivity())
                                        .insertMyBookingList(booking);
                            }

                            // The passenger fragment gets the same journeys map, so the journey
                            // selection made on this screen carries into the next step.
                            CheckinPassageirosFragment checkinPassageirosFragment = new CheckinPassageirosFragment();
                            checkinPassageirosFragment.setAntecipar(antecipar);
                            checkinPassageirosFragment.setBookingBean(booking);
                            checkinPassageirosFragment.setJourneysMap(checkinFragment.getJourneysMap());

                            checkinFragment.callFragment(checkinPassageirosFragment, checkinFragment.getClass().getSimpleName());

                        } else {

                            // A failed service result becomes a Throwable carrying the server's
                            // error message, so it follows the same reporting path as exceptions.
                            onFailure(
                                    new Throwable(resultadoResponse.getResultado()
                                            .getErrorMessage()), response);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception raised above lands here, including a failed cast, a missing
                    // journey index or a null map value being unboxed.
                    onFailure(ex, response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                Helper.getError(checkinFragment.getActivity(), e);

                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                progDailog.dismiss();
            }
        };
    }

    public void actionReserva(String pnr) {

        // Without a valid session nothing is sent and no dialog is shown.
        if (isValidSession(checkinFragment)) {

            GetCompleteBookingRequest getCompleteBookingRequest = new GetCompleteBookingRequest();
            getCompleteBookingRequest.setClearSaleValidation(true);
            getCompleteBookingRequest.setRecordLocator(pnr);

            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("sessionId", AzulApplication.getSessionId());
            Gson gson = new Gson();
            String jsonBody = gson.toJson(getCompleteBookingRequest);

            // The handler is built before the post so the call receives this request's new
            // instance rather than one from an earlier request, or null on the first call.
            initResponseHandlerGetCompleteBooking();

            WebService.postBooking(checkinFragment.getFragmentActivityPai(), "getCompleteBooking", hashMap, jsonBody,
                    responseHandlerGetCompleBooking);
        }
    }

    public boolean isAntecipar() {
        return antecipar;
    }

    public void setAntecipar(boolean antecipar) {
        this.antecipar = antecipar;
    }
}
