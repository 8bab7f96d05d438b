/*
 * Searches flight availability around an existing journey so the journey can be moved earlier or
 * later. actionGetAvailability reads the connection limit and the time-window limits from cached
 * configuration. It builds a window around the first segment's departure and posts the search with
 * the application's session id. On success the fragment receives the journeys and reloads its
 * list. Server errors and parse failures go through onFailure, and onFinish dismisses the progress
 * dialog.
 */
package br.com.cyteno.controller.antecipacao;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.fragment.antecipacao.AntecipacaoVoosFragment;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.webservice.request.GetAvailabilityRequest;
import br.com.cyteno.model.bean.webservice.response.GetAvailabilityResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;

public class AntecipacaoVoosController {

    /**
     * Created by actionGetAvailability and dismissed in the handler's onFinish.
     */
    private ProgressDialog progDialog2;
    private AsyncHttpResponseHandler responseHandlerGetAvailability;
    private AntecipacaoVoosFragment antecipacaoVoosFragment;
    private Gson gson;

    public AntecipacaoVoosController(AntecipacaoVoosFragment antecipacaoVoosFragment) {
        this.antecipacaoVoosFragment = antecipacaoVoosFragment;
        this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    /**
     * The journey must have at least one segment: the first gives the origin and departure time,
     * the last gives the destination. Example: a 10:00 departure with 120 minutes to anticipate
     * and 60 to postpone searches from 08:00 to 11:00.
     */
    public void actionGetAvailability(JourneyBean journeyBean, short passengerCount) {
        this.progDialog2 = DialogUtil.showProgressDialog(antecipacaoVoosFragment.getActivity(),
                                                         R.string.fragment_checkin_progress_dialog_title,
                                                         R.string.fragment_antecipacao_voos_progress_dialog_msg);

        // recuperando dados de antecipaçao e adiamento da memoria
        short maxConnections = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MAXIMUM_CONNECTING_FLIGHTS.toString()));
        // Configured minutes are converted to milliseconds so they can offset the departure
        // timestamp.
        long anteciparVooTime = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ANTECIPAR_VOO_MAX.toString())) * 60 * 1000;
        long adiarVooTime = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ADIAR_VOO_MAX.toString())) * 60 * 1000;
        long departureTime = ((SegmentBean) journeyBean.getSegments().get(0)).getStd().getTime();

        this.initResponseHandlerGetAvailability();

        // The request is serialized with the DotNetDate adapter, while the response is parsed with
        // a fixed date pattern.
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.registerTypeAdapter(Date.class, new DotNetDate());
        Gson gson = gsonb.create();
        GetAvailabilityRequest getAvailabilityRequest = new GetAvailabilityRequest();
        getAvailabilityRequest.setDepartureStation(((SegmentBean) journeyBean.getSegments().get(0)).getDepartureAirportCode());
        // The destination comes from the last segment, so a connecting journey is searched over
        // its whole route.
        getAvailabilityRequest.setArrivalStation((((SegmentBean) journeyBean.getSegments().get(journeyBean.getSegments().size() - 1))).getArrivalAirportCode());
        getAvailabilityRequest.setPassengerCount(passengerCount);
        getAvailabilityRequest.setMaxConnections(maxConnections);
        Date beginDate = new Date(departureTime - anteciparVooTime);
        getAvailabilityRequest.setBeginDepartureDate(beginDate);
        Date endDate = new Date(departureTime + adiarVooTime);
        getAvailabilityRequest.setEndDepartureDate(endDate);
        String json = gson.toJson(getAvailabilityRequest);

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("sessionId", AzulApplication.getSessionId());

        WebService.postBooking(antecipacaoVoosFragment.getActivity(), "GetAvailability", headers, json, responseHandlerGetAvailability);

    }

    private void initResponseHandlerGetAvailability() {

        this.responseHandlerGetAvailability = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String succes) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    GetAvailabilityResponse resultadoResponse = gson.fromJson(succes, GetAvailabilityResponse.class);

                    // Journeys are set on the fragment before its list is reloaded, because the
                    // reload reads them.
                    if (resultadoResponse.getResultado().getSucesso()) {
                        antecipacaoVoosFragment.setJourneyBeans((resultadoResponse.getJourney()));
                        antecipacaoVoosFragment.carregarListaJouneysAntecipar();
                    } else {
                        // Both session messages get the expired-session text, and any other server
                        // message is passed on unchanged. A null message throws and ends as the
                        // generic error. Every failed result goes through onFailure, not straight
                        // to a dialog.
                        String errorMessage = resultadoResponse.getResultado().getErrorMessage();
                        if (errorMessage.equalsIgnoreCase("There's no session for that sessionId.")
                                || errorMessage.equalsIgnoreCase("There is no session with this sessionId")) {
                            errorMessage = antecipacaoVoosFragment.getString(R.string.erro_sessao_expirada);
                        }
                        this.onFailure(new Throwable(errorMessage), succes);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the fragment calls on success, is
                    // reported with the generic error text.
                    this.onFailure(new Throwable(antecipacaoVoosFragment.getString(R.string.erro_generico)), succes);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Shows the error through Helper.getError, then runs the library's default failure
                // handling.
                Helper.getError(antecipacaoVoosFragment.getActivity(), error);
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                // The library calls onFinish after both success and failure, so the dialog is
                // always dismissed once a request completes.
                progDialog2.dismiss();
                super.onFinish();
            }
        };
    }

}
