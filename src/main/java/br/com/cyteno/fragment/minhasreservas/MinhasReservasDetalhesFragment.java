/*
 * Shows the details of one booking: record locator, journey label, stations, an optional
 * baggage-claim line, a pager with one page per segment, and a check-in button chosen from the
 * booking flags and a configured time window. setFindBooking must be called before the view is
 * created. onCreateView builds the controller and calls initComponents, which fills the header,
 * picks the button in mostrarBotao, builds the pages in displayVooDetails, locks the sliding menu
 * and, when configured, requests live flight status. The status reply is written into the page
 * views through the static list MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes. The
 * boarding-pass button either opens CartaoEmbarqueFragment with the segments' passkit links or
 * logs on through TAMClient and asks the controller to issue a passkit, with progDailog shared by
 * both flows.
 */
package br.com.cyteno.fragment.minhasreservas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.minhasreservas.MinhasReservasDetalhesPagerAdapter;
import br.com.cyteno.controller.NotificationDrawerController;
import br.com.cyteno.controller.minhasreservas.MinhasReservasDetalhesController;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.fragment.CartaoEmbarqueFragment;
import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.IssuePasskitSaveCommentRequest;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.ws.tam.FlightStatusBooking;
import br.com.cyteno.model.ws.tam.FlightStatusInfo;
import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.model.ws.tam.bws.FindBookingSegment;
import br.com.cyteno.model.ws.tam.request.GetFlightStatusByBookingRequest;
import br.com.cyteno.model.ws.tam.request.LogonRequest;
import br.com.cyteno.model.ws.tam.response.GetFlightStatusByBookingResponse;
import br.com.cyteno.model.ws.tam.response.LogonResponse;
import br.com.cyteno.model.ws.tam.response.LogoutResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Listens for its own clicks (header back and refresh, check-in, boarding pass). The view fields
 * are looked up once in initComponents and reused by mostrarBotao and the status handler.
 */
public class MinhasReservasDetalhesFragment extends TrackedFragment implements View.OnClickListener {
    /**
     * Principal view do fragment. Onde ocorre o attach dos componentes e seus listeners.
     */
    private View mainView;
    /**
     * Rebuilt by initresponseHandlerGetFlightStatusByBooking on every status request, so each post
     * gets a fresh handler.
     */
    private AsyncHttpResponseHandler responseHandlerGetFlightStatusByBooking;
    /**
     * Singleton captured when the fragment is constructed; gerarCartoesEmbarque and
     * callIssuePasskitSaveComment read the customer number, email and agent bean from it.
     */
    private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

    /**
     * Activity pai desse fragment.
     */
    private FragmentActivity fragmentActivityPai;
    /**
     * Taken from the parent activity cast to SlidingFragmentActivity; another activity type throws
     * in initComponents, which sends onCreateView to its catch block.
     */
    private SlidingMenu mSlidingMenu;
    /**
     * Must be set before onCreateView; initComponents reads it at once, and a null here throws and
     * ends in the splash restart.
     */
    private FindBooking findBooking;
    /**
     * Created in ConsultaStatusFlights with the DotNetDate adapter for Date; the status handler
     * parses the reply with this same instance, so it must be built before the post.
     */
    private Gson gson;
    /**
     * Set true only by the waiting branch of mostrarBotao and then passed to every page, which
     * works because initComponents calls mostrarBotao before displayVooDetails.
     */
    private Boolean enableMarkSeat = false;
    /**
     * Boolean.parseBoolean yields false for null or any text other than "true" in any letter case,
     * so a missing setting disables status requests.
     */
    Boolean enableMyBookings;
    public ViewPager listView;
    private CirclePageIndicator circlePageIndicator;
    /**
     * Pages of the current booking, in segment order, handed to the pager adapter.
     */
    private ArrayList<Fragment> listDetalhes;
    /**
     * Page the pager opens on; setCurrentItem only has effect if called before displayVooDetails
     * runs, otherwise it stays 0.
     */
    private int currentItem;
    private ImageView btnBack;
    private ImageView btnUpdate;
    /**
     * Shared by the status refresh and the passkit logon; a new dialog is created only when none
     * exists or the current one is hidden.
     */
    public ProgressDialog progDailog;
    private TextView tv_baggage_claim;
    private LinearLayout ll_baggage_claim;
    private TextView fragment_minhas_reservas_detalhes_txtview_record_locator;
    private TextView fragment_minhas_reservas_detalhes_txtview_origem_destino;
    private TextView fragment_minhas_reservas_detalhes_txtview_origem;
    private TextView fragment_minhas_reservas_detalhes_txtview_destino;
    private TextView fragment_minhas_reservas_detalhes_txtview_ida_volta;
    private Button fragment_minhas_reservas_detalhes_btn_cartao_embarque;
    private Button fragment_minhas_reservas_detalhes_btn_checkin_indisponivel;
    private Button fragment_minhas_reservas_detalhes_btn_realizar_checkin;
    /**
     * Implementação de controller para o fragment.
     */
    private static MinhasReservasDetalhesController minhasReservasDetalhesController;

    public FindBooking getFindBooking() {
        return findBooking;
    }

    /**
     * Must be called before the fragment is shown, since onCreateView reads the booking
     * synchronously.
     */
    public void setFindBooking(FindBooking findBooking) {
        this.findBooking = findBooking;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is returned if setup fails. In that case the activity is finished and
        // SplashActivity is started with CLEAR_TOP and NEW_TASK.
        View view = null;
        // Captured before the try block so the catch can still finish the activity when setup
        // throws.
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_minhas_reservas_detalhes, container, false);
            // Read before initComponents, which decides on it whether to fire the first status
            // request.
            enableMyBookings = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.FLIGHT_STATUS_ENABLE_MY_BOOKINGS.toString()));
            // Created before initComponents because displayVooDetails passes it into each page.
            minhasReservasDetalhesController = new MinhasReservasDetalhesController(this);
            initComponents();
            view = mainView;
        } catch (Exception e) {
            // Any exception in setup lands here, for example a missing configuration number, a
            // malformed departure date or a parent activity without a sliding menu.
            fragmentActivityPai.finish();
            Intent newIntent = new Intent(fragmentActivityPai, SplashActivity.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The system back key, or another screen put over this one, also ends the screen that
        // initComponents disabled the sliding menu for. The menu is unset when setup failed.
        if (mSlidingMenu != null) {
            mSlidingMenu.setSlidingEnabled(true);
        }
    }

    public static Integer posicaoAtualJourney;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_header_btn_back:
                // Re-enabled here at once; popBackStack is asynchronous, and onDestroyView
                // re-enables it again when the view is torn down.
                mSlidingMenu.setSlidingEnabled(true);
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
            case R.id.fragment_header_btn_updateStatus:
                // With status disabled the click is ignored and no dialog appears.
                if (enableMyBookings) {
                    showProgressDialog();
                    ConsultaStatusFlights();
                }
                break;
            case R.id.fragment_minhas_reservas_detalhes_btn_cartao_embarque:
                // Null asks gerarCartoesEmbarque to gather the links from the booking's segments
                // itself.
                gerarCartoesEmbarque(null);
                break;
            case R.id.fragment_minhas_reservas_detalhes_btn_realizar_checkin:
                // Check-in itself is run by the controller.
                minhasReservasDetalhesController.getCompleteBooking();
                break;
            default:
                break;
        }
    }

    // CONSULTA STATUS DE VOO

    private enum StatusString {
        /**
         * valueOf is case-sensitive, so the server status text must match one of these names
         * exactly; any other text throws IllegalArgumentException, which the handler's outer catch
         * turns into the generic error. OnTime has no case of its own in the switch and falls to
         * the default branch.
         */
        Landed, TakeOff, Delayed, OnTime, Cancelled
    }

    /**
     * Wraps the single current booking in the bookings list the service expects, serializes it and
     * posts it with a freshly built handler.
     */
    private void ConsultaStatusFlights() {
        GetFlightStatusByBookingRequest request = new GetFlightStatusByBookingRequest();
        request.setBookings(new ArrayList<FindBooking>());
        request.getBookings().add(findBooking);
        GsonBuilder gsonb = new GsonBuilder();
        // DotNetDate handles Date fields both when the request is written and when the reply is
        // read back.
        gsonb.registerTypeAdapter(Date.class, new DotNetDate());
        gson = gsonb.create();

        String jsonBody = gson.toJson(request);
        // The handler must exist before the post, since the call takes the field's current value.
        initresponseHandlerGetFlightStatusByBooking();
        WebService.postTudoAzul(getActivity(), "ServiceManager.svc/GetFlightStatusByBooking", null, jsonBody, responseHandlerGetFlightStatusByBooking);
    }

    private void initresponseHandlerGetFlightStatusByBooking() {
        responseHandlerGetFlightStatusByBooking = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // The whole reply handling is in one try, so any parsing, null or index error
                // becomes the generic error message through onFailure.
                try {
                    GetFlightStatusByBookingResponse resultadoResponse = gson.fromJson(response, GetFlightStatusByBookingResponse.class);

                    if (resultadoResponse.getResult().isSucesso()) {
                        // i walks the bookings, but j indexes both the connections and the static
                        // page list, so connection j is written only into page j. A connection
                        // whose flight number differs from its page's segment is skipped, and a j
                        // past the page list throws and ends in the generic error.
                        for (int i = 0; i < resultadoResponse.getFlightStatusBookings().size(); i++) {// para cada reserva

                            if (resultadoResponse.getFlightStatusBookings().get(i).getFlightStatusResult().isSucesso()) {

                                for (int j = 0; j < resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().size(); j++) {// para cada segmento ida e volta
                                    if (resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getFlightNumber().equals(((MinhasReservasDetalhesFragmentPage) MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes.get(j)).getFindBookingSegment().getFlightNumber())) {
                                        // Formats in the device's default time zone, showing only
                                        // hours and minutes.
                                        SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm");

                                        TextView row_minhas_reservas_detalhes_descricao_horario_origem = (TextView) MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes.get(j).getView().findViewById(R.id.row_minhas_reservas_detalhes_descricao_horario_origem);

                                        // A nonzero difference replaces the time text with
                                        // "Estimado: " plus the actual departure if present,
                                        // otherwise the estimated one. A failure here is swallowed
                                        // and leaves the previous text.
                                        if (resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getDifferenceDeparture() != 0) {
                                            try {
                                                row_minhas_reservas_detalhes_descricao_horario_origem.setText("Estimado: " + sdfHora.format(resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getActualDeparture() != null ? resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getActualDeparture() : resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getEstimatedDeparture()));
                                            } catch (Exception e) {
                                            }
                                        }

                                        TextView row_minhas_reservas_detalhes_descricao_horario_destino = (TextView) MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes.get(j).getView().findViewById(R.id.row_minhas_reservas_detalhes_descricao_horario_destino);
                                        // Same rule for arrival: actual arrival first, estimated
                                        // arrival when actual is null.
                                        if (resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getDifferenceArrival() != 0) {
                                            try {
                                                row_minhas_reservas_detalhes_descricao_horario_destino.setText("Estimado: " + sdfHora.format(resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getActualArrival() != null ? resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getActualArrival() : resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getEstimatedArrival()));
                                            } catch (Exception e) {
                                            }
                                        }
                                        StatusString status = StatusString.valueOf(resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getStatusString());

                                        // Landed, TakeOff and Cancelled overwrite both texts with
                                        // fixed strings; Delayed keeps the "Estimado" texts set
                                        // above; OnTime reaches default and clears both texts.
                                        switch (status) {
                                            case Landed:
                                                row_minhas_reservas_detalhes_descricao_horario_origem.setText(R.string.fragment_detalhes_reserva_status_voo_Landed_origem);
                                                row_minhas_reservas_detalhes_descricao_horario_destino.setText(R.string.fragment_detalhes_reserva_status_voo_Landed_destino);
                                                break;
                                            case TakeOff:
                                                row_minhas_reservas_detalhes_descricao_horario_origem.setText(R.string.fragment_detalhes_reserva_status_voo_TakeOff_origem);
                                                row_minhas_reservas_detalhes_descricao_horario_destino.setText(R.string.fragment_detalhes_reserva_status_voo_TakeOff_destino);
                                                break;
                                            case Delayed:
                                                break;
                                            case Cancelled:
                                                row_minhas_reservas_detalhes_descricao_horario_origem.setText(R.string.fragment_detalhes_reserva_status_voo_Cancelled_origem);
                                                row_minhas_reservas_detalhes_descricao_horario_destino.setText(R.string.fragment_detalhes_reserva_status_voo_Cancelled_destino);
                                                break;

                                            default:
                                                row_minhas_reservas_detalhes_descricao_horario_origem.setText("");
                                                row_minhas_reservas_detalhes_descricao_horario_destino.setText("");
                                                break;
                                        }

                                        ImageView icoStatus_origem = (ImageView) MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes.get(j).getView().findViewById(R.id.ico_status_origem);
                                        ImageView icoStatus_destino = (ImageView) MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes.get(j).getView().findViewById(R.id.ico_status_destino);
                                        // Cancelled tints both icons with the same color
                                        // regardless of the time differences.
                                        if (status.equals(StatusString.Cancelled)) {
                                            icoStatus_origem.setColorFilter(Color.parseColor("#BB1111"), PorterDuff.Mode.MULTIPLY);
                                            icoStatus_destino.setColorFilter(Color.parseColor("#BB1111"), PorterDuff.Mode.MULTIPLY);
                                        } else {
                                            // A positive difference picks the first color, zero or
                                            // negative the second; for example differenceDeparture
                                            // 15 gives "#BB1111" and -5 gives "#11BB6D", and
                                            // origin and destination are judged separately.
                                            icoStatus_origem.setColorFilter(Color.parseColor(resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getDifferenceDeparture() > 0 ? "#BB1111" : "#11BB6D"), PorterDuff.Mode.MULTIPLY);
                                            icoStatus_destino.setColorFilter(Color.parseColor(resultadoResponse.getFlightStatusBookings().get(i).getFlightStatus().getConnections().get(j).getDifferenceArrival() > 0 ? "#BB1111" : "#11BB6D"), PorterDuff.Mode.MULTIPLY);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A reply flagged unsuccessful goes through onFailure, which closes the
                        // dialog and shows the server's message.
                        this.onFailure(new Throwable(resultadoResponse.getResult().getErrorMessage()), response);
                    }
                } catch (Exception e) {
                    this.onFailure(new Throwable(getResources().getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // onFinish also dismisses, so the dialog is closed on every path;
                // dismissProgressDialog only checks for null.
                dismissProgressDialog();
                Helper.getError(fragmentActivityPai, error, content, false);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

    /**
     * Fills the header from findBooking, picks the check-in button, builds the pages, locks the
     * sliding menu and fires the first status request. Any exception propagates to onCreateView.
     */
    private void initComponents() {
        // Header
        this.btnUpdate = (ImageView) mainView.findViewById(R.id.fragment_header_btn_updateStatus);
        // Tints the refresh icon with PorterDuff MULTIPLY.
        this.btnUpdate.setColorFilter(Color.parseColor("#1AB7EA"), PorterDuff.Mode.MULTIPLY);
        this.btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);

        this.btnUpdate.setOnClickListener(this);
        this.btnBack.setOnClickListener(this);

        // Nro da reserva
        String recordLocator = this.getFindBooking().getRecordLocator();

        fragment_minhas_reservas_detalhes_txtview_record_locator = (TextView) mainView
                .findViewById(R.id.fragment_minhas_reservas_detalhes_txtview_record_locator);
        this.fragment_minhas_reservas_detalhes_txtview_record_locator.setText(recordLocator);

        this.fragment_minhas_reservas_detalhes_txtview_ida_volta = (TextView) mainView
                .findViewById(R.id.fragment_minhas_reservas_detalhes_txtview_ida_volta);
        // The journey number is zero-based, so 0 shows "Trecho 1".
        this.fragment_minhas_reservas_detalhes_txtview_ida_volta.setText("Trecho "
                + (this.getFindBooking().getJourneyNumber() + 1));

        String origem = this.getFindBooking().getDepartureStationCode();
        this.fragment_minhas_reservas_detalhes_txtview_origem = (TextView) mainView
                .findViewById(R.id.fragment_minhas_reservas_detalhes_txtview_origem);
        this.fragment_minhas_reservas_detalhes_txtview_origem.setText(origem);

        String destino = this.getFindBooking().getArrivalStationCode();
        this.fragment_minhas_reservas_detalhes_txtview_destino = (TextView) mainView
                .findViewById(R.id.fragment_minhas_reservas_detalhes_txtview_destino);
        this.fragment_minhas_reservas_detalhes_txtview_destino.setText(destino);

        this.fragment_minhas_reservas_detalhes_txtview_origem_destino = (TextView) mainView
                .findViewById(R.id.fragment_minhas_reservas_detalhes_txtview_origem_destino);
        this.fragment_minhas_reservas_detalhes_txtview_origem_destino.setText(this.getFindBooking()
                .getDepartureStation() + " / " + this.getFindBooking().getArrivalStation());

        this.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel = (Button) mainView
                .findViewById(R.id.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel);

        this.fragment_minhas_reservas_detalhes_btn_realizar_checkin = (Button) this.mainView
                .findViewById(R.id.fragment_minhas_reservas_detalhes_btn_realizar_checkin);
        this.fragment_minhas_reservas_detalhes_btn_realizar_checkin.setOnClickListener(this);

        this.fragment_minhas_reservas_detalhes_btn_cartao_embarque = (Button) this.mainView
                .findViewById(R.id.fragment_minhas_reservas_detalhes_btn_cartao_embarque);
        this.fragment_minhas_reservas_detalhes_btn_cartao_embarque.setOnClickListener(this);

        this.ll_baggage_claim = (LinearLayout) mainView.findViewById(R.id.fragment_minhas_reservas_detalhes_ll_baggage_claim);
        this.tv_baggage_claim = (TextView) mainView.findViewById(R.id.fragment_minhas_reservas_detalhes_tv_baggage_claim);

        // Taken from the last segment; an empty segment list or a null baggage claim throws here
        // and ends in the splash restart.
        String baggageClaim = this.getFindBooking().getSegments().get(this.getFindBooking().getSegments().size() - 1).getBaggageClaim();
        Boolean enableBaggageClaim = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.MY_BOOKINGS_DETAILS_ENABLE_BAGGAGE_CLAIM.toString()));

        // Shown only when the setting is true and the text is non-empty; otherwise the layout's
        // own visibility stays.
        if (enableBaggageClaim && !baggageClaim.isEmpty()) {
            ll_baggage_claim.setVisibility(View.VISIBLE);
            tv_baggage_claim.setText(String.format("%s %s", getResources().getString(R.string.fragment_minhas_reservas_detalhes_baggage_claim), baggageClaim));
        }

        // manipular valores do checkin
        long l = Long.parseLong(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MIN
                .toString())) * 60 * 1000;
        // Configured minutes turned into milliseconds; for example 2880 gives 2880 × 60 × 1000 =
        // 172,800,000 ms. A missing or non-numeric value throws NumberFormatException.
        long max = Long.parseLong(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MAX
                .toString())) * 60 * 1000;

        long hoje = System.currentTimeMillis();// Horario de hoje

        // The departure string is expected as "yyyy/MM/dd HH:mm"; the part before the space is
        // split on slashes and the part after on colons, so "14:30" gives hour 14 and minute 30.
        String[] datas = this.getFindBooking().getDepartureDateString().split(Pattern.quote(" "))[0]
                .split(Pattern.quote("/"));
        String[] hours = this.getFindBooking().getDepartureDateString().split(Pattern.quote(" "))[1]
                .split(Pattern.quote(":"));

        int year = Integer.valueOf(datas[0]);
        // Calendar months are zero-based, hence the minus one.
        int month = Integer.valueOf(datas[1]) - 1;
        int day = Integer.valueOf(datas[2]);

        int hour = Integer.valueOf(hours[0]);
        int minutes = Integer.valueOf(hours[1]);

        Calendar c = Calendar.getInstance();

        // set with five fields leaves seconds and milliseconds at the current clock's values from
        // getInstance, so departureTime can carry up to a minute of extra offset.
        c.set(year, month, day, hour, minutes);

        long departureTime = c.getTimeInMillis();

        this.mostrarBotao(hoje, max, departureTime, minutes);

        this.displayVooDetails();

        // Disabled while this screen is open; the back button and onDestroyView enable it again.
        mSlidingMenu = ((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu();
        mSlidingMenu.setSlidingEnabled(false);
        // The first status request runs with no progress dialog; only the refresh button shows
        // one.
        if (enableMyBookings) {
            ConsultaStatusFlights();
        }
    }

    /**
     * Shows exactly one of three buttons: boarding pass when checked in and check-in allowed, a
     * countdown or the check-in button when only check-in is allowed, and an unavailable label
     * otherwise. A push for another customer then hides all three.
     */
    public void mostrarBotao(long hoje, long max, long departureTime, int minutes) {

        // Boolean.valueOf is true only for "true" in any letter case, so null or any other value
        // counts as false.
        if (Boolean.valueOf(findBooking.getCheckedIn()) && Boolean.valueOf(findBooking.getCanCheckIn())) {
            this.fragment_minhas_reservas_detalhes_btn_cartao_embarque.setVisibility(View.VISIBLE);
            this.fragment_minhas_reservas_detalhes_btn_realizar_checkin.setVisibility(View.GONE);
            this.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel.setVisibility(View.GONE);
        } else if (Boolean.valueOf(findBooking.getCanCheckIn())) {

            // Example: if hoje + max is 93,900,000 ms before departure, that is 1565 minutes,
            // giving 5 minutes, 2 hours and 1 day, so the text reads "Checkin em 1 dia 2 horas  e
            // 5 minutos. ". The singular form is used for both 0 and 1.
            if ((hoje + max) < departureTime) {// se ainda falta mais que o intervalo maximo de checkin para o voo, apresenta o botao de aguarde
                long remainderTime = departureTime - (hoje + max);
                int i = (int) ((remainderTime / (1000 * 60)) % 60);
                int hours = (int) ((remainderTime / (1000 * 60 * 60)) % 24);
                int days = (int) (remainderTime / (1000 * 60 * 60 * 24));

                String text = "Checkin em " +
                        days + (days > 1 ? " dias " : " dia ") +
                        hours + (hours > 1 ? " horas " : " hora ") + " e " +
                        i + (i > 1 ? " minutos. " : " minuto. ");

                this.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel.setText(text);
                this.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel.setVisibility(View.VISIBLE);
                this.fragment_minhas_reservas_detalhes_btn_realizar_checkin.setVisibility(View.GONE);
                this.fragment_minhas_reservas_detalhes_btn_cartao_embarque.setVisibility(View.GONE);
                // Only this waiting case turns on seat marking for the pages built next.
                enableMarkSeat = true;
            } else {// se não apresenta o botao de realizar o check-in

                // Reached once now + max reaches the departure time, including after departure.
                this.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel.setVisibility(View.GONE);
                this.fragment_minhas_reservas_detalhes_btn_realizar_checkin.setVisibility(View.VISIBLE);
                this.fragment_minhas_reservas_detalhes_btn_cartao_embarque.setVisibility(View.GONE);
            }
        } else {
            this.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel.setText(R.string.fragment_detalhes_reserva_checkin_indisponivel);
            this.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel.setVisibility(View.VISIBLE);
            this.fragment_minhas_reservas_detalhes_btn_realizar_checkin.setVisibility(View.GONE);
            this.fragment_minhas_reservas_detalhes_btn_cartao_embarque.setVisibility(View.GONE);
        }

        // Vindo de push, esconde os botoes se o usuario logado nao for o dono da reserva (customerNumber diferente)
        if (NotificationDrawerController.FROM_PUSH) {
            // getLogin() must be non-null. An empty login, a null customer number or a different
            // customer number hides the buttons.
            if (UsuarioTudoAzul.getInstance().getLogin().isEmpty() || UsuarioTudoAzul.getInstance().getCustomerNumber() == null ||
                    !UsuarioTudoAzul.getInstance().getCustomerNumber().equals(NotificationDrawerController.PUSH_CUSTOMER_NUMBER)) {
                this.fragment_minhas_reservas_detalhes_btn_checkin_indisponivel.setVisibility(View.GONE);
                this.fragment_minhas_reservas_detalhes_btn_realizar_checkin.setVisibility(View.GONE);
                this.fragment_minhas_reservas_detalhes_btn_cartao_embarque.setVisibility(View.GONE);
            }

            // Resseto a flag, para que ao sair do fragment, não fique salvo que trate-se de um push
            NotificationDrawerController.FROM_PUSH = false;
        }

    }

    /**
     * With null urls, builds the list from the segments whose passkit link is non-empty and, for
     * each, stores a PasskitBean through PasskitDAO. A non-empty list opens
     * CartaoEmbarqueFragment; an empty one, with an agent bean present, logs on again and asks the
     * controller to issue a passkit.
     */
    public void gerarCartoesEmbarque(List<String> urls) {
        PasskitDAO passkitDAO = new PasskitDAO(fragmentActivityPai);
        if (urls == null) {
            urls = new ArrayList<String>();
            for (FindBookingSegment seg : this.getFindBooking().getSegments()) {
                if (seg.getPasskitLink() != null && !seg.getPasskitLink().equals("")) {
                    // Without an agent bean the segment's link is not added, so the list can stay
                    // empty and the method falls through to the empty-list branch.
                    if (user.getAgentBean() == null) {
                        GetAgentRequest request = new GetAgentRequest();
                        request.setCustomerNumber(user.getCustomerNumber());
                    } else {
                        urls.add(seg.getPasskitLink());
                        PasskitBean passkitBean = new PasskitBean();
                        passkitBean.setLink(seg.getPasskitLink());
                        passkitBean.setArrivalStation(seg.getArrivalStationCode());
                        passkitBean.setFlightNumber(seg.getFlightNumber());
                        passkitBean.setDepartureStation(seg.getDepartureStationCode());
                        String departureDateString = "";
                        Date date = null;
                        try {
                            // Parses the segment departure and adds the configured boarding
                            // minutes; for example "… 14:30" with 40 configured gives 15:10,
                            // written as "yyyy-MM-dd'T'HH:mm:ss". A parse failure keeps the raw
                            // string, while a bad configuration number is not caught here.
                            date = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(seg.getDepartureDateString());
                            long embarqueMinutosPasskit = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.EMBARQUE_MINUTOS_PASSKIT.toString())) * 60 * 1000;
                            long boardTime = date.getTime() + embarqueMinutosPasskit;
                            date = new Date(boardTime);
                            departureDateString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
                        } catch (ParseException e1) {
                            departureDateString = seg.getDepartureDateString();
                        }

                        passkitBean.setDepartureDate(departureDateString);
                        passkitBean.setRecordLocator(this.getFindBooking().getRecordLocator());
                        passkitBean.setPassengerName(user.getAgentBean().getFirstName() + " "
                                + user.getAgentBean().getLastName());
                        passkitBean.setCustumerNumber(user.getCustomerNumber());
                        // deletar runs before inserir for the same bean on every call.
                        passkitDAO.deletar(passkitBean);
                        passkitDAO.inserir(passkitBean);
                    }
                }
            }
        }
        // An empty list means no segment yielded a link, so a passkit must be issued first.
        if (urls.size() == 0) {
            Log.i("PassKit", "sem link");
            if (user.getAgentBean() == null) {
                Log.i("PassKit", "sem getAgentBean");
                GetAgentRequest request = new GetAgentRequest();
                request.setCustomerNumber(user.getCustomerNumber());
            } else {
                // Reuses a dialog that is already showing instead of stacking a second one.
                if (progDailog == null || !progDailog.isShowing()) {
                    progDailog = DialogUtil.showProgressDialog(fragmentActivityPai,
                            R.string.fragment_checkin_progress_dialog_title,
                            R.string.fragment_checkin_progress_dialog_msg);
                }
                // An existing session is logged out first; the logout reply is ignored and does
                // not delay the logon below.
                if (AzulApplication.getTamSessionId() != null) {
                    TAMClient.getSessionManager().logout(AzulApplication.getTamSessionId(),
                            new RequestListener<LogoutResponse>() {
                                @Override
                                public void onResume(LogoutResponse response) {
                                }
                            });
                }
                // A new logon stores its session ID in AzulApplication and only then calls
                // callIssuePasskitSaveComment, which depends on it.
                TAMClient.getSessionManager().logon(new LogonRequest(), new RequestListener<LogonResponse>() {
                    @Override
                    public void onResume(LogonResponse response) {
                        // Closed on both success and failure before the result is checked.
                        if (progDailog != null) {
                            progDailog.dismiss();
                        }
                        if (response.getResult().isSucesso()) {
                            AzulApplication.setTamSessionId(response.getSessionID());
                            callIssuePasskitSaveComment();
                        } else {
                            Helper.getError(fragmentActivityPai, new Throwable(response.getResult()
                                    .getErrorMessage()));
                        }
                    }
                });
            }

        } else {
            Log.i("PassKit", "com link");
            // Links present: they go straight to the boarding-pass screen with no network call.
            CartaoEmbarqueFragment fragment = new CartaoEmbarqueFragment();
            fragment.setUrls(urls);
            callFragment(fragment, this.getClass().getSimpleName());

        }
    }

    /**
     * Builds the issue request from the user, the booking and two configuration values and hands
     * it to the controller. It reads the agent bean's phone, so it is reached only from the branch
     * where the agent bean is non-null.
     */
    public void callIssuePasskitSaveComment() {
        IssuePasskitSaveCommentRequest request = new IssuePasskitSaveCommentRequest();
        request.setCustomerNumber(user.getCustomerNumber());
        request.setEmail(user.getEmail());
        // A missing or non-numeric configuration value throws NumberFormatException here.
        request.setExpireDays(Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.PASSKIT_EXPIRE_DAYS
                .toString())));
        request.setJourneyNumber(this.getFindBooking().getJourneyNumber());
        request.setMessage(CacheData.getConfigurationValue(ConfiguracaoEnum.PASSKIT_MESSAGE.toString()));
        request.setPhoneNumber(user.getAgentBean().getCustomerServicePhone());
        request.setRecordLocator(this.getFindBooking().getRecordLocator());
        minhasReservasDetalhesController.issuePasskitSaveComment(request);
    }

    // Monta as paginas de detalhes, uma para cada segmento da reserva
    private void displayVooDetails() {

        // Uses the activity's fragment manager, the same one given to the pager adapter, so pages
        // from a previous screen live there.
        FragmentManager fm = getActivity().getSupportFragmentManager();

        // Remove os fragmentos de detalhes criados anteriormente
        if (MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes != null) {
            for (int x = 0; x < MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes.size(); x++) {
                fm.beginTransaction().remove(MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes.get(x)).commit();
            }
        }

        listDetalhes = new ArrayList<Fragment>();
        for (int i = 0; i < findBooking.getSegments().size(); i++) {
            MinhasReservasDetalhesFragmentPage fragmentPage = MinhasReservasDetalhesFragmentPage.newInstance(
                    findBooking.getSegments().get(i), minhasReservasDetalhesController);

            // Every page gets the same booking-level check-in flag and the seat-mark flag set by
            // mostrarBotao.
            fragmentPage.setCanCheckIn(Boolean.valueOf(findBooking.getCanCheckIn()));
            fragmentPage.setEnableMarkSeat(enableMarkSeat);
            listDetalhes.add(fragmentPage);

            // A segment without a flight number is only logged; its page is still added, and the
            // status handler compares flight numbers with it.
            if (this.findBooking.getSegments().get(i).getFlightNumber() == null) {
                String errorMessage = "Erro ao carregar o getSegments da reserva: " + this.getFindBooking().getRecordLocator();
                Helper.saveLog(fragmentActivityPai, "", errorMessage, "displayVooDetails",
                        "MinhasReservasDetalhesFragment");
            }

        }

        listView = (ViewPager) mainView.findViewById(R.id.pagerDetalhes);
        listView.setAdapter(new MinhasReservasDetalhesPagerAdapter(this.getActivity().getSupportFragmentManager(),
                listDetalhes));
        // Opens on the index set through setCurrentItem, or the first page by default.
        listView.setCurrentItem(currentItem);
        // The limit is the size of the static page list so every page keeps its view alive, since
        // the status handler calls getView().findViewById on each page by index.
        listView.setOffscreenPageLimit(MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes.size());
        circlePageIndicator = (CirclePageIndicator) mainView.findViewById(R.id.indicatorDetalhes);
        circlePageIndicator.setViewPager(listView);
    }

    /**
     * Used by the refresh button; a dialog already showing is reused.
     */
    public void showProgressDialog() {
        if (progDailog == null || !progDailog.isShowing()) {
            progDailog = DialogUtil.showProgressDialog(fragmentActivityPai,
                    R.string.fragment_checkin_progress_dialog_title,
                    R.string.fragment_detalhes_reserva_status_progress_dialog_msg);
        }
    }

    /**
     * Safe to call more than once, as onFailure and onFinish both do; it only checks for null.
     */
    public void dismissProgressDialog() {
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Takes effect only before the view is created, as displayVooDetails reads it once.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
