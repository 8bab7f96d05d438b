/*
 * Drives the check-in search screen, where a booking is looked up by record locator, document
 * number, mileage-program number, or passenger name with optional origin and destination. Every
 * search starts in getSessionId, which logs in to get a session id and then calls the matching
 * action method. Each action method validates the input, builds a JSON request, rebuilds its
 * response handler and posts it with that session id. Each handler parses the reply and passes the
 * bookings through getBookingsAtivos. Found bookings open the flights or flight-selection
 * fragment; otherwise an alert is shown. The progDailog field is shared by every request, and the
 * handlers dismiss it when they finish.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.com.cyteno.R;
import br.com.cyteno.controller.assignseat.AssignSeatController;
import br.com.cyteno.fragment.checkin.CheckinBuscaAeroportoFragment;
import br.com.cyteno.fragment.checkin.CheckinBuscaFragment;
import br.com.cyteno.fragment.checkin.CheckinSelecaoVooFragment;
import br.com.cyteno.fragment.checkin.CheckinVoosFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.LoginBean;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.webservice.request.FindBookingByCustomerNumberRequest;
import br.com.cyteno.model.bean.webservice.request.FindBookingByDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.FindBookingByNameRequest;
import br.com.cyteno.model.bean.webservice.request.GetCompleteBookingRequest;
import br.com.cyteno.model.bean.webservice.request.LoginRequest;
import br.com.cyteno.model.bean.webservice.request.ObjectDocument;
import br.com.cyteno.model.bean.webservice.request.ObjectMileageProgram;
import br.com.cyteno.model.bean.webservice.request.ObjectPassengerName;
import br.com.cyteno.model.bean.webservice.response.CompleteBookingResponse;
import br.com.cyteno.model.bean.webservice.response.FindBookingByDocumentResponse;
import br.com.cyteno.model.bean.webservice.response.FindBookingByNameResponse;
import br.com.cyteno.model.bean.webservice.response.GetStationsResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCheckInBusca;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.GoogleAnalytics;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Extends SessionManager so that it can reset the inherited session timestamp and tag after a
 * login, and set the inherited isBookingFlow flag.
 */
public class CheckinBuscaController extends SessionManager {

    /**
     * Owning fragment. It supplies the views, the parent activity, the antecipar mode flag, the
     * origin and destination stations, and callFragment for navigation.
     */
    private CheckinBuscaFragment checkinFragment;
    private View mainView;
    /**
     * Each handler field is replaced by its init method just before every post, so each request
     * gets a fresh handler bound to the controller's current state.
     */
    private AsyncHttpResponseHandler responseHandlerGetCompleBooking;
    private AsyncHttpResponseHandler responseHandlerFindBookingByDocumentCPF;
    private AsyncHttpResponseHandler responseHandlerFindBookingByName;
    private AsyncHttpResponseHandler responseHandlerGetStations;

    /**
     * Progress dialog shared by all requests. It is created in getSessionId or in the stations
     * handler's onStart, and dismissed by the handlers or by a failed validation.
     */
    ProgressDialog progDailog;

    /**
     * Check-in window bounds in minutes relative to now, loaded once from the cached
     * configuration. Only the minimum bound is applied outside antecipar mode.
     */
    private short intervaloCheckinMinutosMin;
    private short intervaloCheckinMinutosMax;
    private short quantidadeLimitePassageiros;

    /**
     * Window bounds in minutes used instead of the check-in ones when the fragment is in antecipar
     * mode. The max value also sets the lead time shown by getDescription.
     */
    private short minutosAnteciparAdiarVooMax;
    private short minutosAnteciparAdiarVooMin;

    /**
     * Reads all five limits once, so configuration changes made after construction are ignored.
     * Short.valueOf throws NumberFormatException if a cached value is null or not a number in
     * short range.
     */
    public CheckinBuscaController(CheckinBuscaFragment checkinFragment) {
        this.checkinFragment = checkinFragment;
        mainView = this.checkinFragment.getMainView();
        this.isBookingFlow = false;
        intervaloCheckinMinutosMin = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MIN.toString()));
        intervaloCheckinMinutosMax = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MAX.toString()));
        quantidadeLimitePassageiros = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.QUANTIDADE_LIMITE_PASSAGEIROS.toString()));
        minutosAnteciparAdiarVooMax = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ANTECIPAR_ADIAR_VOO_MAX.toString()));
        minutosAnteciparAdiarVooMin = Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ANTECIPAR_ADIAR_VOO_MIN.toString()));
    }

    /**
     * Accepts only an input exactly 6 characters long; the content is not checked.
     */
    private static Boolean validaReserva(EditText edtCodigoReserva) {
        Boolean validado = true;
        //Validação dos campos
        if (edtCodigoReserva.getText().length() != 6)
            validado = false;
        return validado;
    }

    /**
     * Empty input fails. An 11-character input must also pass ValidacoesUtil.validaCPF. Any other
     * non-empty length passes, which is how RG numbers get through.
     */
    private boolean validaRgCpf(EditText edtRgCpf) {
        Boolean validado = true;
        //Validação dos campos
        if (TextUtils.isEmpty(edtRgCpf.getText()))
            validado = false;
        
        // The 11-length test matches the one getSessionId uses to choose the CPF search over the
        // RG search.
        if ((edtRgCpf.getText().length() == 11) && (!ValidacoesUtil.validaCPF(edtRgCpf.getText().toString())))
            validado = false;

        return validado;
    }

    /**
     * Only rejects an empty field; any non-empty text is sent as the program number.
     */
    private boolean validaTudoAzul(EditText edtTudoAzul) {
        Boolean validado = true;
        //Validação dos campos
        if (edtTudoAzul.getText().length() == 0)
            validado = false;

        return validado;
    }

    /**
     * Builds the handler for the record-locator search. The reply holds a single booking, which is
     * wrapped in a list so that it goes through the same filter as the list-based searches.
     */
    private void initResponseHandlerGetCompleteBooking() {
        responseHandlerGetCompleBooking = new AsyncHttpResponseHandler() {

            CompleteBookingResponse resultadoResponse;

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                // The date pattern has no zone, so the segment times are parsed in the device's
                // default time zone before being compared with Calendar.getInstance().
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    resultadoResponse = gson.fromJson(response, CompleteBookingResponse.class);
                    // Any exception thrown here, including a parse failure or a null result
                    // object, lands in the catch and is reported through onFailure.
                    if (resultadoResponse.getResultado().getSucesso()) {
                        List<BookingBean> listBookingBean = new ArrayList<>();
                        listBookingBean.add(resultadoResponse.parseToBookingBean());
                        // The filter keeps the booking only if one of its journeys falls inside
                        // the current check-in or antecipar window.
                        List<BookingBean> bookings = getBookingsAtivos(listBookingBean);
                        // An empty result means the booking exists but is not eligible. In
                        // antecipar mode, getDescription builds a message from the unfiltered list
                        // explaining when antecipation opens.
                        if (bookings.isEmpty()) {
                            if (checkinFragment.isAntecipar()) {
                                DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, getDescription(listBookingBean));
                            } else {
                                DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, R.string.fragment_checkin_error_message_pnr_nao_encontrado);
                            }
                        } else {
                            startFragmentVoos(bookings);
                        }
                    } else {
                    	// Known server error codes are replaced with localized messages. Any other
                    	// message is shown exactly as the server sent it.
                    	String errorMessage = resultadoResponse.getResultado().getErrorMessage() ;
                    	
                    	if (errorMessage.equalsIgnoreCase("booking.error.notFound") || errorMessage.equalsIgnoreCase("Object reference not set to an instance of an object.")) {
                    		errorMessage = checkinFragment.getString(R.string.fragment_checkin_error_pnr_nao_encontrado) ;
                		} else if (errorMessage.equalsIgnoreCase("booking.error.internationalflight")) {
                			errorMessage = checkinFragment.getString(R.string.fragment_checkin_error_pnr_internacional) ;
                		} 
                    	
                   		// onFailure is called directly from onSuccess, so the error display path
                   		// is the same for server errors, parse errors and transport failures.
                   		onFailure(new Throwable(errorMessage), response);
                    	
                    }
                } catch (Exception ex) {
                    onFailure(ex, response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // Helper.getError receives the activity and the Throwable, whose message is the
                // one chosen above. The super call runs afterwards.
                Helper.getError(checkinFragment.getActivity(), e);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                // Only onFinish closes the dialog for this request, so the progress stays visible
                // while onSuccess opens the next fragment.
                progDailog.dismiss();
            }
        };

    }

    /**
     * Shared by the CPF, RG and mileage-program searches. All three replies are parsed as
     * FindBookingByDocumentResponse, which carries a list of bookings.
     */
    private void initResponseHandlerFindBookingByDocument() {
        responseHandlerFindBookingByDocumentCPF = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    FindBookingByDocumentResponse result = gson.fromJson(response, FindBookingByDocumentResponse.class);
                    if (result.getResultado().getSucesso()) {
                        // A null list from the server is allowed: getBookingsAtivos returns an
                        // empty list, and the not-found alert is shown.
                        List<BookingBean> bookings = getBookingsAtivos(result.getListBookingBean());
                        if (bookings.isEmpty()) {
                            // In antecipar mode the alert explains when antecipation becomes
                            // available; otherwise it is the generic document-not-found message.
                            if (checkinFragment.isAntecipar()) {
                                DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, getDescription(result.getListBookingBean()));
                            } else {
                                DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, R.string.fragment_checkin_error_message_cpf_nao_encontrado);
                            }
                        } else {
                            startFragmentVoos(bookings);
                        }
                    } else {
                        onFailure(new Throwable(result.getResultado().getErrorMessage()), response);
                    }
                } catch (Exception ex) {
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

    /**
     * Sends getCompleteBooking for the typed record locator. It is called from getSessionId after
     * login, so AzulApplication already holds the new session id.
     */
    public void actionReserva() {
        EditText edtTextReserva = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_reserva);
        if (!validaReserva(edtTextReserva)) {
            DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, R.string.fragment_checkin_error_message_pnr_formato_incorreto);
            // Validation runs after login, so the dialog opened by getSessionId must be closed
            // here or it would stay up with no request pending.
            if (progDailog != null)
                progDailog.dismiss();
        } else {
            GetCompleteBookingRequest getCompleteBookingRequest = new GetCompleteBookingRequest();
            getCompleteBookingRequest.setClearSaleValidation(true);
            getCompleteBookingRequest.setRecordLocator(edtTextReserva.getText().toString());

            HashMap<String, String> hashMap = new HashMap<String, String>();
            // The session id goes as a separate parameter map, next to the JSON body.
            hashMap.put("sessionId", AzulApplication.getSessionId());

            Gson gson = new Gson();
            final String jsonBody = gson.toJson(getCompleteBookingRequest);

            // The handler has to exist before postBooking, because the field is passed by value at
            // the call.
            initResponseHandlerGetCompleteBooking();

            WebService.postBooking(checkinFragment.getFragmentActivityPai(), "getCompleteBooking", hashMap, jsonBody, responseHandlerGetCompleBooking);
        }
    }

    /**
     * Opens the flights list fragment with the already-filtered bookings and carries the antecipar
     * mode over. The current fragment's simple class name is passed as the tag.
     */
    private void startFragmentVoos(List<BookingBean> listBookingBean) {
        CheckinVoosFragment checkinVoosFragment = new CheckinVoosFragment();
        checkinVoosFragment.setListBookingBean(listBookingBean);
        checkinVoosFragment.setAntecipar(this.checkinFragment.isAntecipar());
        checkinFragment.callFragment(checkinVoosFragment, checkinFragment.getClass().getSimpleName());
    }

    /**
     * Same as startFragmentVoos but opens the flight-selection fragment. Only the name search uses
     * it.
     */
    private void startFragmentSelecaoVoos(List<BookingBean> listBookingBean) {
        CheckinSelecaoVooFragment checkinSelecaoVooFragment = new CheckinSelecaoVooFragment();
        checkinSelecaoVooFragment.setListBooking(listBookingBean);
        checkinSelecaoVooFragment.setAntecipar(this.checkinFragment.isAntecipar());
        checkinFragment.callFragment(checkinSelecaoVooFragment, checkinFragment.getClass().getSimpleName());
    }

    /**
     * Searches bookings by mileage-program number through findBookingByCustomerNumber, reusing the
     * document handler.
     */
    public void actionTudoAzul() {
        EditText edtTextTudoAzul = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_tudo_azul);
        if (!validaTudoAzul(edtTextTudoAzul)) {
            DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, R.string.fragment_checkin_error_message_numero_tudo_azul_formato_incorreto);
            if (progDailog != null)
                progDailog.dismiss();
        } else {
            String tudoAzul = edtTextTudoAzul.getText().toString();

            FindBookingByCustomerNumberRequest findBookingByDocumentRequest = new FindBookingByCustomerNumberRequest();
            ObjectMileageProgram objectMileageProgram = new ObjectMileageProgram();
            objectMileageProgram.setNumber(tudoAzul);

            findBookingByDocumentRequest.setObjectMileageProgram(objectMileageProgram);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("sessionId", AzulApplication.getSessionId());

            Gson gson = new Gson();
            final String jsonBody = gson.toJson(findBookingByDocumentRequest);

            initResponseHandlerFindBookingByDocument();

            WebService.postBooking(checkinFragment.getFragmentActivityPai(), "findBookingByCustomerNumber", hashMap, jsonBody, responseHandlerFindBookingByDocumentCPF);
        }
    }

    public void actionRg() {
        EditText edtTextRg = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_rg_cpf);

        // Connectivity is checked here even though the login that came before it already went
        // online. This branch does not dismiss the progress dialog.
        if (!Generico.isOnline(checkinFragment.getFragmentActivityPai())) {
            DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.erro_titulo, R.string.erro_sem_conexao_internet);
        } else if (!validaRgCpf(edtTextRg)) {
            DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, R.string.fragment_checkin_error_message_rg_formato_incorreto);
            if (progDailog != null)
                progDailog.dismiss();
        } else {
            String cpf = edtTextRg.getText().toString();

            FindBookingByDocumentRequest findBookingByDocumentRequest = new FindBookingByDocumentRequest();
            ObjectDocument objectDocument = new ObjectDocument();
            // Mask characters are stripped so only the raw document number is sent.
            objectDocument.setDocumentNumber(MaskUtil.unmask(cpf));
            objectDocument.setDocumentOrg(true);
            // The only differences from actionCpf are the document type and the validation error
            // message.
            objectDocument.setDocumentType(ObjectDocument.DocumentTypeEnum.RG);

            findBookingByDocumentRequest.setDocument(objectDocument);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("sessionId", AzulApplication.getSessionId());

            Gson gson = new Gson();
            final String jsonBody = gson.toJson(findBookingByDocumentRequest);

            initResponseHandlerFindBookingByDocument();

            WebService.postBooking(checkinFragment.getFragmentActivityPai(), "findBookingByDocument", hashMap, jsonBody, responseHandlerFindBookingByDocumentCPF);
        }
    }

    public void actionCpf() {
        EditText edtTextCpf = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_rg_cpf);

        if (!Generico.isOnline(checkinFragment.getFragmentActivityPai())) {
            DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.erro_titulo, R.string.erro_sem_conexao_internet);
        } else if (!validaRgCpf(edtTextCpf)) {
            DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, R.string.fragment_checkin_error_message_cpf_formato_incorreto);
            if (progDailog != null)
                progDailog.dismiss();
        } else {
            String cpf = edtTextCpf.getText().toString();

            FindBookingByDocumentRequest findBookingByDocumentRequest = new FindBookingByDocumentRequest();
            ObjectDocument objectDocument = new ObjectDocument();
            objectDocument.setDocumentNumber(MaskUtil.unmask(cpf));
            objectDocument.setDocumentOrg(true);
            objectDocument.setDocumentType(ObjectDocument.DocumentTypeEnum.CPF);

            findBookingByDocumentRequest.setDocument(objectDocument);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("sessionId", AzulApplication.getSessionId());

            Gson gson = new Gson();
            final String jsonBody = gson.toJson(findBookingByDocumentRequest);

            initResponseHandlerFindBookingByDocument();

            WebService.postBooking(checkinFragment.getFragmentActivityPai(), "findBookingByDocument", hashMap, jsonBody, responseHandlerFindBookingByDocumentCPF);
        }
    }

    /**
     * Entry point for every search. It shows the progress dialog, clears the stored seat-payment
     * segments, logs in, and on success runs the search chosen by tipoCheckInBusca, then sends an
     * analytics event with the category and action for that search.
     */
    public void getSessionId(final TipoCheckInBusca tipoCheckInBusca) {

        // Reuses a dialog that is already showing, so repeated taps do not stack several dialogs.
        if (progDailog == null || !(progDailog.isShowing())) {
            progDailog = DialogUtil.showProgressDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
        }

        // Clears segments kept statically by AssignSeatController, so a new search does not carry
        // over data from an earlier seat-payment flow.
        AssignSeatController.setListSegmentsAssignSeatTudoAzulPayment(null);

        LoginRequest loginRequest = new LoginRequest();

        Gson gson = new Gson();
        final String json = gson.toJson(loginRequest);

        // The login goes to a different endpoint than the booking searches and needs no session
        // parameters; the body is a LoginRequest serialized with no fields set.
        WebService.postMiddleware(checkinFragment.getFragmentActivityPai(), "LoginService.svc/Login", json, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                try {
                    LoginBean resultadoResponse = gson.fromJson(response, LoginBean.class);
                    if (resultadoResponse.getResultadoResponse().getSucesso()) {
                        // The session id must be stored before the action methods run, because
                        // each one reads it from AzulApplication to build its request.
                        AzulApplication.setSessionId(resultadoResponse.getSessionId());
                        // Restarting the inherited timestamp and tag marks the new session as
                        // belonging to this search screen.
                        sessionTimeMillis = System.currentTimeMillis();
                        SessionManager.setTag(CheckinBuscaFragment.class.getName());
                        String category = null;
                        if (!checkinFragment.isAntecipar())
                            category = checkinFragment.getString(R.string.google_analytics_event_tracker_category_checkin);
                        else
                            category = checkinFragment.getString(R.string.google_analytics_event_tracker_category_antecipar);
                        String action = null;
                        // Each case sets the analytics action label and starts the matching
                        // search. If the enum gains a value that is not handled here, action stays
                        // null and no search starts, but the event is still sent.
                        switch (tipoCheckInBusca) {
                            case CODIGO_RESERVA:
                                action = checkinFragment.getString(R.string.google_analytics_event_tracker_action_checkin_codigo_reserva);
                                actionReserva();
                                break;
                            case RG_CPF:
                                EditText edtTextRgCpf = ((EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_rg_cpf));
                                // An 11-character entry is treated as a CPF and anything else as
                                // an RG, the same length rule validaRgCpf uses. For example,
                                // 12345678 goes to actionRg.
                                if (edtTextRgCpf.getText().length() == 11) {
                                    action = checkinFragment.getString(R.string.google_analytics_event_tracker_action_checkin_cpf);
                                    actionCpf();
                                } else {
                                    action = checkinFragment.getString(R.string.google_analytics_event_tracker_action_checkin_rg);
                                    actionRg();
                                }
                                break;
                            case NUMERO_TUDOAZUL:
                                action = checkinFragment.getString(R.string.google_analytics_event_tracker_action_checkin_numero_tudoazul);
                                actionTudoAzul();
                                break;
                            case NOME_ORIGEM_DESTINO:
                                action = checkinFragment.getString(R.string.google_analytics_event_tracker_action_checkin_nome_origem_destino);
                                actionPassengerName();
                                break;
                        }
                        //Envio do evento para o Google Analytics, após obter o sessionId
                        new GoogleAnalytics(checkinFragment.getFragmentActivityPai()).sendEventTracking(category, action);
                    } else {
                        // A login rejected by the server is routed to this handler's own
                        // onFailure, which closes the dialog.
                        onFailure(new Throwable(resultadoResponse.getResultadoResponse().getErrorMessage()), response);
                    }
                } catch (Exception ex) {
                    onFailure(ex, response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // This handler's onFinish does not close the dialog, because a successful login
                // hands it on to the search request. Only failures close it here.
                progDailog.dismiss();
                Helper.getError(checkinFragment.getFragmentActivityPai(), e);
                super.onFailure(e, response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Sorts in place: segments within each journey by std, journeys by their first segment's std,
     * passengers by number, and finally bookings by their first departure.
     */
    private void sortBookings(List<BookingBean> bookingList) {
        if (bookingList != null) {
            for (BookingBean booking : bookingList) {
                if (booking.getJourneys() != null) {
                    for (JourneyBean journey : booking.getJourneys()) {
                        // Later steps read get(0) as the journey's first departure, so the
                        // segments must be in order before the journeys themselves are sorted.
                        Collections.sort(journey.getSegments(), new Comparator<SegmentBean>() {
                            @Override
                            public int compare(SegmentBean segment1, SegmentBean segment2) {
                                return segment1.getStd().compareTo(segment2.getStd());
                            }
                        });
                    }
                    // Relies on the segment sort just above, so that get(0) is the earliest
                    // segment of each journey.
                    Collections.sort(booking.getJourneys(), new Comparator<JourneyBean>() {
                        @Override
                        public int compare(JourneyBean journey1, JourneyBean journey2) {
                            return journey1.getSegments().get(0).getStd().compareTo(journey2.getSegments().get(0).getStd());
                        }
                    });
                }
                // Orders passengers by number for the screens that display them.
                if (booking.getPassengers() != null) {
                    Collections.sort(booking.getPassengers(), new Comparator<PassengerBean>() {
                        @Override
                        public int compare(PassengerBean passengerBean1, PassengerBean passengerBean2) {
                            return passengerBean1.getNumber().compareTo(passengerBean2.getNumber());
                        }
                    });
                }
            }
            // Reads the first segment of the first journey of every booking, so each booking in
            // the list needs at least one journey holding at least one segment.
            Collections.sort(bookingList, new Comparator<BookingBean>() {
                @Override
                public int compare(BookingBean booking1, BookingBean booking2) {
                    return booking1.getJourneys().get(0).getSegments().get(0).getStd()
                            .compareTo(booking2.getJourneys().get(0).getSegments().get(0).getStd());
                }
            });
        }
    }

    /**
     * Método que retorna somente as bookings que estão ativas para realização de check-in.
     * A quantidade de passageiros da booking não pode ser maior que o máximo permitido (quantidadeLimitePassageiros)
     * e, na antecipação, os vôos precisam não ter sido movidos pelo totem (hasMoveByTotem).
     */
    private List<BookingBean> getBookingsAtivos(List<BookingBean> bookingList) {
        // Both limits are offsets from the same moment now. For example, at 10:00 with a minimum
        // of 60 and a maximum of 240, a journey qualifies in antecipar mode only if it departs
        // after 11:00 and no later than 14:00.
        List<BookingBean> bookings = new ArrayList<BookingBean>();
        Calendar dateTimeNow = Calendar.getInstance();
        Calendar dateTimeLimit = (Calendar) dateTimeNow.clone();
        Calendar dateTimeLimitMin = (Calendar) dateTimeNow.clone();

        // The mode is read once here and again per journey below, so both checks use the same
        // fragment flag.
        if (checkinFragment.isAntecipar()) {
            dateTimeLimit.add(Calendar.MINUTE, minutosAnteciparAdiarVooMax);
            dateTimeLimitMin.add(Calendar.MINUTE, minutosAnteciparAdiarVooMin);
        } else {
            // The maximum is added here, but the normal check-in test below compares only against
            // the minimum bound.
            dateTimeLimit.add(Calendar.MINUTE, intervaloCheckinMinutosMax);
            dateTimeLimitMin.add(Calendar.MINUTE, intervaloCheckinMinutosMin);
        }

        if (bookingList != null) {
            sortBookings(bookingList);
            for (BookingBean booking : bookingList) {
                // Bookings without a record locator (null or blank) or without journeys are
                // dropped before any journey is checked.
                if (booking.getRecordLocator() != null && !booking.getRecordLocator().trim().isEmpty() && booking.getJourneys() != null) {
                    boolean journeyAtiva = false;
                    for (JourneyBean journey : booking.getJourneys()) {
                        // In normal check-in, a journey qualifies when its first departure is
                        // after now plus the minimum and the booking's passenger count is within
                        // the limit. With a limit of 9, a 10-passenger booking is rejected.
                        if ((journey.getSegments().get(0).getStd().compareTo(dateTimeLimitMin.getTime()) > 0) &&
                                (booking.getPassengers().size() <= quantidadeLimitePassageiros)) {
                            journeyAtiva = true;
                        }
                        // In antecipar mode the earlier result is thrown away and replaced by a
                        // stricter test that adds the upper bound and excludes journeys marked
                        // hasMoveByTotem.
                        if (checkinFragment.isAntecipar()) {
                            journeyAtiva = false;
                            if ((journey.getSegments().get(0).getStd().compareTo(dateTimeLimitMin.getTime()) > 0) &&
                                    (journey.getSegments().get(0).getStd().compareTo(dateTimeLimit.getTime()) <= 0) &&
                                    (booking.getPassengers().size() <= quantidadeLimitePassageiros) &&
                                    (!journey.getHasMoveByTotem())) {
                                journeyAtiva = true;
                            }
                        }

                        // One qualifying journey is enough. The break keeps a booking from being
                        // added twice, and because the list was sorted first the result stays in
                        // departure order.
                        if (journeyAtiva) {
                            bookings.add(booking);
                            break;
                        }
                    }
                }
            }
        }
        return bookings;
    }

    /**
     * Builds the alert text shown when no booking qualifies in antecipar mode. A non-empty
     * MENSAGEM_ANTECIPAR_ADIAR_VOO_DISPONIVEL value replaces every built-in text, and a list with
     * no journeys falls back to the not-found string.
     */
    private String getDescription(List<BookingBean> bookingList) {
        Calendar dateTimeNow = Calendar.getInstance();
        String descricao;
        // Integer division: with a maximum of 90 minutes, horas is 1 and the singular word is
        // used; with 150 minutes it is 2.
        int horas = minutosAnteciparAdiarVooMax / 60;
        // This general message is the default, kept when the search below throws, since the
        // exception is swallowed.
        if ("".equals(CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_ANTECIPAR_ADIAR_VOO_DISPONIVEL.toString()))) {
            descricao = "Antecipação só será permitida " + horas + (horas == 1 ? " hora " : " horas ") + "antes da partida.";
        } else {
            descricao = CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_ANTECIPAR_ADIAR_VOO_DISPONIVEL.toString());
        }
        // Only the first booking's journeys are checked for null before the loop; the others are
        // iterated directly.
        if (bookingList != null && bookingList.size() != 0 && bookingList.get(0).getJourneys() != null) {
            try {
                JourneyBean proximaJourney = null;
                for (BookingBean bookingBean : bookingList) {
                    for (JourneyBean journeyBean : bookingBean.getJourneys()) {
                        // Looks for a future journey not marked hasMoveByTotem. The break exits
                        // only the inner loop, so a match in a later booking overwrites one found
                        // earlier.
                        if (!journeyBean.getHasMoveByTotem() && (journeyBean.getSegments().get(0).getStd().compareTo(dateTimeNow.getTime()) > 0)) {
                            proximaJourney = journeyBean;
                            break;
                        }
                    }
                }
                // When one is found, the message gives the moment antecipation opens. For example,
                // a departure at 18:00 with a maximum of 240 minutes gives 14:00 on the departure
                // day.
                if (proximaJourney != null) {
                    Calendar dateTimeLimit = Calendar.getInstance();
                    dateTimeLimit.setTime(new Date(proximaJourney.getSegments().get(0).getStd().getTime()));
                    // Subtracts the same maximum that getBookingsAtivos adds to now, so the time
                    // shown is the earliest at which the journey falls inside that upper bound.
                    dateTimeLimit.add(Calendar.MINUTE, -minutosAnteciparAdiarVooMax);
                    Date d = dateTimeLimit.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy ' às ' HH:mm");
                    CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_ANTECIPAR_ADIAR_VOO_DISPONIVEL.toString());
                    if ("".equals(CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_ANTECIPAR_ADIAR_VOO_DISPONIVEL.toString()))) {
                        descricao = "A antecipação estará disponível a partir de " + dateFormat.format(d);
                    } else {
                        descricao = CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_ANTECIPAR_ADIAR_VOO_DISPONIVEL.toString());
                    }
                } else {
                    if ("".equals(CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_ANTECIPAR_ADIAR_VOO_DISPONIVEL.toString()))) {
                        descricao = "Antecipação não disponível.";
                    } else {
                        descricao = CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_ANTECIPAR_ADIAR_VOO_DISPONIVEL.toString());
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // With no bookings or no journeys there is nothing to date, so the not-found message
            // is used instead.
            descricao = checkinFragment.getString(R.string.fragment_checkin_error_message_pnr_nao_encontrado);
        }

        return descricao;
    }

    /**
     * Fetches stations only when the StationBean singleton is empty, then opens the airport search
     * fragment. The id tells that fragment which button asked for it.
     */
    public void actionGetStations(final int id) {
        // A filled cache skips the network call entirely, so stations are loaded at most once
        // while the singleton keeps them.
        if (StationBean.getInstance().getStations() == null || StationBean.getInstance().getStations().isEmpty()) {
            initResponseHandlerGetStations(id);
            WebService.getTudoAzul(checkinFragment.getActivity(), "ServiceManager.svc/GetStations", new HashMap<String, String>(), responseHandlerGetStations);
        } else {
            nextFragment(id);
        }
    }

    /**
     * The id is captured so that the asynchronous success path can open the fragment for the
     * button that was pressed.
     */
    private void initResponseHandlerGetStations(final int id) {
        responseHandlerGetStations = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Unlike the booking searches, this request opens its own dialog, overwriting the
                // shared field.
                progDailog = DialogUtil.showProgressDialog(checkinFragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
            }

            @Override
            public void onFinish() {
                progDailog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    GetStationsResponse resultadoResponse = gson.fromJson(response, GetStationsResponse.class);
                    if (resultadoResponse.getResultado().getSucesso()) {
                        StationBean.getInstance().setStations(resultadoResponse.getListDepartureBean());
                    }
                    // Navigation happens even when the server reports failure. The fragment then
                    // gets whatever the singleton already held, which may be null.
                    nextFragment(id);
                } catch (Exception e) {
                    // Parse or navigation errors are replaced by the generic error string instead
                    // of the exception text.
                    onFailure(new Throwable(checkinFragment.getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable error, String response) {
                Helper.getError(checkinFragment.getActivity(), error);
                super.onFailure(error, response);
            }
        };
    }

    /**
     * Hands the cached station list from the singleton to the new fragment and pushes it, tagged
     * with the current fragment's simple class name.
     */
    private void nextFragment(int id) {
        CheckinBuscaAeroportoFragment checkinBuscaAeroportoFragment = new CheckinBuscaAeroportoFragment();
        checkinBuscaAeroportoFragment.setButtonId(id);
        checkinBuscaAeroportoFragment.setStations(StationBean.getInstance().getStations());
        checkinFragment.callFragment(checkinBuscaAeroportoFragment, checkinFragment.getClass().getSimpleName());
    }

    /**
     * Searches by passenger first and last name with no local validation; both fields are sent as
     * typed, empty or not.
     */
    public void actionPassengerName() {
        EditText edtTextNome = ((EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_nome));
        EditText edtTextSobrenome = ((EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_sobrenome));

        FindBookingByNameRequest findBookingByNameRequest = new FindBookingByNameRequest();

        ObjectPassengerName objectPassengerName = new ObjectPassengerName();
        objectPassengerName.setFirstName(edtTextNome.getText().toString());
        objectPassengerName.setLastName(edtTextSobrenome.getText().toString());

        findBookingByNameRequest.setPassengerName(objectPassengerName);
        // Origin and destination are optional filters; when not chosen, their codes are left out
        // of the request.
        if (checkinFragment.getOrigem() != null) {
            findBookingByNameRequest.setDepartureCode(checkinFragment.getOrigem().getIATA());
        }
        if (checkinFragment.getDestino() != null) {
            findBookingByNameRequest.setArrivalCode(checkinFragment.getDestino().getIATA());
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sessionId", AzulApplication.getSessionId());

        Gson gson = new Gson();
        final String jsonBody = gson.toJson(findBookingByNameRequest);

        initResponseHandlerFindBookingByName();
        WebService.postBooking(checkinFragment.getFragmentActivityPai(), "findBookingByName", hashMap, jsonBody, responseHandlerFindBookingByName);
    }

    /**
     * Handler for the name search. Found bookings open the flight-selection fragment rather than
     * the flights list, and a duplicated-flight error from the server gets its own localized
     * message.
     */
    private void initResponseHandlerFindBookingByName() {
        responseHandlerFindBookingByName = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    FindBookingByNameResponse result = gson.fromJson(response, FindBookingByNameResponse.class);
                    if (result.getResultado().getSucesso()) {
                        List<BookingBean> bookings = getBookingsAtivos(result.getListBookingBean());
                        if (bookings.isEmpty()) {
                            if (checkinFragment.isAntecipar()) {
                                DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, getDescription(result.getListBookingBean()));
                            } else {
                                DialogUtil.showAlertDialog(checkinFragment.getFragmentActivityPai(), R.string.fragment_checkin_dialog_title, R.string.fragment_checkin_busca_tudo_azul_msg_nenhuma_reserva_encontrada);
                            }
                        } else {
                            // The selection fragment receives only the bookings that passed the
                            // check-in window filter.
                            startFragmentSelecaoVoos(bookings);
                        }
                    } else if (result.getResultado().getErrorMessage().equalsIgnoreCase("FindBookingByNameDuplicatedFlight")) {
                        // The server code FindBookingByNameDuplicatedFlight is mapped to a
                        // localized message. Other server errors are shown as sent.
                        onFailure(new Throwable(checkinFragment.getString(R.string.fragment_checkin_busca_tudo_azul_msg_erro_voo_duplicado)), response);
                    } else {
                        onFailure(new Throwable(result.getResultado().getErrorMessage()), response);
                    }
                } catch (Exception ex) {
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

}
