/*
 * Drives the seat-selection step of check-in by walking a list of GetSingleCabinRequest entries,
 * using the current `index` as the cursor. For each entry it posts setJourneyToUse, and that
 * call's success handler posts getSingleCabin, which loads the seat map and bar into the fragment.
 * A seat click places a price tooltip, then calls markItem. markItem either just reloads the bar,
 * when the seat is already the passenger's, or posts SaveSeatBalance. A successful save updates
 * the booking's seat, the stored total and the static payment map, sets `next`, and re-requests
 * the same cabin. The handlers share `index`, `next` and one progress dialog, and the request list
 * must be set before any navigation call.
 */
package br.com.cyteno.controller.assignseat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.fragment.assignseat.AssignSeatFragment;
import br.com.cyteno.fragment.assignseat.SeatType;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.JourneyData;
import br.com.cyteno.model.bean.NewSeat;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.ResultadoBean;
import br.com.cyteno.model.bean.Seat;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.webservice.request.CommitRequest;
import br.com.cyteno.model.bean.webservice.request.GetSingleCabinRequest;
import br.com.cyteno.model.bean.webservice.request.SetJourneyToUseRequest;
import br.com.cyteno.model.bean.webservice.response.CommitResponse;
import br.com.cyteno.model.bean.webservice.response.GetSingleCabinResponse;
import br.com.cyteno.model.ws.acs.BookingSum;
import br.com.cyteno.model.ws.acs.request.SaveSeatBalanceRequest;
import br.com.cyteno.model.ws.acs.response.SaveSeatBalanceResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.checkin.CheckinUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AssignSeatController extends SessionManager {

    /**
     * Static, so it is shared by every controller instance. Each key is "flightNumber|DEP-ARR",
     * for example "1234|AAA-BBB", and maps passenger index to the SeatType chosen for that
     * segment.
     */
    private static Map<String, HashMap<Integer, SeatType>> listSegmentsAssignSeatTudoAzulPayment;
    private AsyncHttpResponseHandler responseHandlerSetJourneyToUse;
    /**
     * One dialog shared by all handlers; the setJourneyToUse, getSingleCabin and commit handlers
     * reuse it while it is showing, so a request chain shows a single dialog.
     */
    private ProgressDialog progDailog;
    private AsyncHttpResponseHandler responseHandlerCommit;
    private AsyncHttpResponseHandler responseHandlerGetSingleCabin;
    /**
     * Cursor into getSingleCabinRequestList; handlers read it when the response arrives, not when
     * the request was sent.
     */
    private int index;
    /**
     * Set to true only after a successful seat save, and consumed by the next successful
     * getSingleCabin response.
     */
    private boolean next;
    private List<GetSingleCabinRequest> getSingleCabinRequestList;
    private Gson gson;
    private AsyncHttpResponseHandler responseHandlerSaveSeatBalance;
    private AssignSeatFragment assignSeatFragment;
    private View mainView;
    private SaveSeatBalanceRequest saveSeatBalanceRequest;
    private AsyncHttpResponseHandler responseHandlerGetBookingInfo;
    private BookingSum bookingSum;
    /**
     * Horizontal and vertical scroll of the seat map saved on each click, and set to null when
     * moving to another cabin.
     */
    private int[] scrollPosition;
    /**
     * Last clicked seat, read by updateAzulSpaceFields after the save succeeds.
     */
    private NewSeat newSeatAtual;
    private int qtdeColunasZerarPosicoes;
    /**
     * Cache of the tooltip's vertical position per seat row (indexes 1 to 36), built on the first
     * priced-seat click and reused until replaced through the setter.
     */
    private int[] posicoesTamanhoAssentos;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AssignSeatController(AssignSeatFragment mainFragment) {
        this.assignSeatFragment = mainFragment;
        this.mainView = mainFragment.getMainView();
        // Dates are parsed and written as "yyyy-MM-dd'T'HH:mm:ss"; the same instance parses the
        // getSingleCabin and commit responses.
        this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        this.next = false;
        this.index = 0;
        this.bookingSum = new BookingSum();
        // The map is static, so it is emptied rather than replaced; any code holding the map
        // object sees it empty for the new controller.
        if ((listSegmentsAssignSeatTudoAzulPayment != null) && (listSegmentsAssignSeatTudoAzulPayment.size() > 0)) {
            listSegmentsAssignSeatTudoAzulPayment.clear();
        }
    }

    /**
     * Sends the cabin request only while the session is valid; the success handler takes indices
     * from the list entry at `index`, so the request passed here should be that entry.
     */
    public void actionGetSingleCabin(final GetSingleCabinRequest getSingleCabinRequest) {
        if (isValidSession(this.assignSeatFragment)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("sessionId", AzulApplication.getSessionId());

            final String jsonBody = gson.toJson(getSingleCabinRequest);
            // A new handler is built for every call, so each response is handled with fresh
            // per-request state.
            initResponseHandlerGetSingleCabin();
            WebService.postCheckinOperation(assignSeatFragment.getActivity(), "getSingleCabin", hashMap,
                    jsonBody, responseHandlerGetSingleCabin);
        }
    }

    private void initResponseHandlerGetSingleCabin() {
        responseHandlerGetSingleCabin = new AsyncHttpResponseHandler() {
            GetSingleCabinResponse resultadoResponse;

            @Override
            public void onStart() {

                // When setJourneyToUse already opened the dialog it is still showing, because that
                // handler's onFinish does not dismiss it, and it is reused here.
                if (progDailog == null || !progDailog.isShowing()) {
                    progDailog = DialogUtil.showProgressDialog(assignSeatFragment.getActivity(),
                            R.string.fragment_checkin_marcacao_assento_progress_dialog_title,
                            R.string.fragment_checkin_marcacao_assento_progress_dialog_message);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {

                    resultadoResponse = gson.fromJson(response, GetSingleCabinResponse.class);

                    if (resultadoResponse.getResultado().getSucesso()) {

                        // Journey, segment and passenger indices come from the list entry at
                        // `index`; the fragment must have these before loadSeats draws the map.
                        GetSingleCabinRequest getSingleCabinRequest = getSingleCabinRequestList.get(index);
                        assignSeatFragment.setJourneyIndex(getSingleCabinRequest.getJourneyIndex());
                        assignSeatFragment.setSegmentIndex(getSingleCabinRequest.getSegmentIndex());
                        assignSeatFragment.setPassengerNumber(getSingleCabinRequest.getPassengerIndex());
                        assignSeatFragment.setGetSingleCabinResponse(resultadoResponse);
                        assignSeatFragment.loadSeats();

                        // After a seat save the dynamic layout is cleared before the bar is
                        // reloaded; otherwise only the bar is loaded over the new seats.
                        if (next) {
                            next = false;
                            assignSeatFragment.getLinearLayoutDynamic().removeAllViews();
                            goToNextSegment();
                        } else {
                            assignSeatFragment.loadBar();
                        }
                    } else {
                        // A response flagged unsuccessful goes through the same error path as a
                        // transport failure, with a generic contact message.
                        onFailure(new Throwable(assignSeatFragment.getString(R.string.checkin_contato_mensagem_erro)), response);
                    }
                } catch (Exception ex) {
                    // Parse errors and nulls in the response also end in onFailure, so the user
                    // sees an error instead of a crash.
                    onFailure(ex, response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                Helper.getError(assignSeatFragment.getActivity(), e);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                // Closes the dialog that setJourneyToUse opened, ending the request chain's
                // progress display.
                progDailog.dismiss();
            }
        };
    }

    /**
     * Starts loading the cabin at the current `index` with a two-step chain: setJourneyToUse
     * first, then getSingleCabin from its success handler.
     */
    public void getSingleCabin() {
        if (isValidSession(this.assignSeatFragment)) {
            // listIterator(index).hasNext() is true only when index < size; with 3 entries, index
            // 2 sends and index 3 sends nothing.
            if (getSingleCabinRequestList.listIterator(index).hasNext()) {

                GetSingleCabinRequest getSingleCabinRequest = getSingleCabinRequestList.get(index);
                SetJourneyToUseRequest setJourneyToUseRequest = new SetJourneyToUseRequest();
                setJourneyToUseRequest.setJourneyToUse(getSingleCabinRequest.getJourneyIndex());
                actionSetJourneyToUse(setJourneyToUseRequest);
            }
        }
    }

    /**
     * Steps the cursor back one entry but never below 0, so at index 0 the first cabin is simply
     * reloaded.
     */
    public void previousGetSingleCabin() {
        if (isValidSession(this.assignSeatFragment)) {
            if (index > 0)
                index--;

            if (getSingleCabinRequestList.listIterator(index).hasNext()) {
                scrollPosition = null;
                // Old seat views are removed before the other cabin's seats are drawn.
                assignSeatFragment.getLinearLayoutDynamic().removeAllViews();
                GetSingleCabinRequest getSingleCabinRequest = getSingleCabinRequestList.get(index);
                SetJourneyToUseRequest setJourneyToUseRequest = new SetJourneyToUseRequest();
                setJourneyToUseRequest.setJourneyToUse(getSingleCabinRequest.getJourneyIndex());
                actionSetJourneyToUse(setJourneyToUseRequest);
            }
        }
    }
    /**
     * The cursor is advanced even when no entry remains; with 2 entries and index 1 it becomes 2
     * and no request is sent.
     */
    public void nextGetSingleCabin() {
        if (isValidSession(this.assignSeatFragment)) {
            index++;

            FrameLayout tooltip = (FrameLayout) assignSeatFragment.getActivity().findViewById(R.id.fragment_assign_seat_espaco_azul_select);
            // The price tooltip belongs to the old cabin's seat, so it is hidden before switching.
            tooltip.setVisibility(View.GONE);

            if (getSingleCabinRequestList.listIterator(index).hasNext()) {
                scrollPosition = null;
                assignSeatFragment.getLinearLayoutDynamic().removeAllViews();
                GetSingleCabinRequest getSingleCabinRequest = getSingleCabinRequestList.get(index);
                SetJourneyToUseRequest setJourneyToUseRequest = new SetJourneyToUseRequest();
                setJourneyToUseRequest.setJourneyToUse(getSingleCabinRequest.getJourneyIndex());
                actionSetJourneyToUse(setJourneyToUseRequest);
            }
        }
    }

    /**
     * Shared click handler for every seat view; it positions and fills the price tooltip, then
     * hands the seat to markItem.
     */
    public View.OnClickListener onClicklistViewDinamica = new View.OnClickListener() {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {

            if(!isValidSession(assignSeatFragment)){
                return ;
            }

            try {
                // The seat was stored as the view's tag by setOnclickSeatBean.
                NewSeat tag = (NewSeat) v.getTag();

                // Tooltip placement uses View.setX/setY, so it runs only on API 14 and above;
                // markItem still runs on older versions.
                if (Build.VERSION.SDK_INT >= 14) {
                    FrameLayout tooltip = (FrameLayout) assignSeatFragment.getActivity().findViewById(R.id.fragment_assign_seat_espaco_azul_select);
                    // Seats that are neither isEspacoAzul nor a common group seat with a value get
                    // no price tooltip.
                    if (!tag.isEspacoAzul() && !CheckinUtil.isSeatGroupComumWithValue(tag)) {
                        tooltip.setVisibility(View.INVISIBLE);
                    } else {
                        int[] resolutionHeightWidth = getWindowSize();

                        float sizeH = resolutionHeightWidth[0];
                        float sizeW = resolutionHeightWidth[1];

                        // Screens at least 1920 pixels tall use different spacing constants and a
                        // 70-pixel offset below.
                        Boolean ehResolucao1920 = sizeH >= 1920 ? true : false;

                        double margemdivisaoY = 2.61;
                        // More than 14 columns selects a different set of divisors. For example,
                        // with 10 columns and a 1920 by 1080 screen, margemY = (int)(1920/2.61) =
                        // 735, margemX = (int)(1080/14.4) = 75 and the row step is (int)(1920/8.7)
                        // = 220.
                        double margemDivisaoX = assignSeatFragment.getQtyColumns() > 14 ? 10.01 : 14.4;
                        double tamanhoEspacoAssentosDivisao = 0;
                        tamanhoEspacoAssentosDivisao = assignSeatFragment.getQtyColumns() > 14 ? 12.5 : (ehResolucao1920 ? 8.7 : 8.3);

                        int margemY = (int) (sizeH / margemdivisaoY);
                        int margemX = (int) (sizeW / margemDivisaoX);

                        // calcula a posição vertical de cada fileira de assentos a partir da fileira clicada
                        if (posicoesTamanhoAssentos == null) {
                            // Slots run from 0 to 36, but slot 0 is never filled, so rows are
                            // numbered from 1.
                            posicoesTamanhoAssentos = new int[37];

                            int tamEspacoAssento = 0;
                            tamEspacoAssento = (int) (sizeH / tamanhoEspacoAssentosDivisao);

                            // Rows at and above the clicked one are placed backwards from its
                            // absolute top. For example, with clicked row 5 at top 1000 on a tall
                            // screen: row 5 = 1070, row 4 = 850, row 3 = 630.
                            for (int i = tag.getRow(); i > 0; i--) {
                                posicoesTamanhoAssentos[i] = i == tag.getRow() ? (getRelativeTop(v) + (ehResolucao1920 ? 70 : 0)) : (posicoesTamanhoAssentos[i + 1] - tamEspacoAssento);
                            }

                            // Rows below step forward: on tall screens by the row step minus 6. On
                            // other screens, rows past 10 add an extra i (or i - 4 with more than
                            // 14 columns); for example, with a 1280 height the step is
                            // (int)(1280/8.3) = 154, so row 11 sits 165 below row 10.
                            for (int i = tag.getRow() + 1; i < 37; i++) {
                                if (ehResolucao1920) {
                                    posicoesTamanhoAssentos[i] = posicoesTamanhoAssentos[i - 1] + (tamEspacoAssento - 6);
                                } else {
                                    posicoesTamanhoAssentos[i] = posicoesTamanhoAssentos[i - 1] + (i > 10 ? (assignSeatFragment.getQtyColumns() > 14 ? (i - 4) + tamEspacoAssento : (i + tamEspacoAssento)) : tamEspacoAssento);
                                }
                            }
                        }

                        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
                        TextView tv_value_espaco_azul = (TextView) assignSeatFragment.getActivity().findViewById(R.id.row_assign_seat_tv_espaco_tudo_azul_selected);
                        // Takes the first two characters of the pt-BR currency text, then a space,
                        // then the rest from index 2; for example, "R$50,00" becomes "R$ 50,00".
                        String value_espaco_azul = currencyFormatter.format(tag.getValue()).subSequence(0, 2) + " " + currencyFormatter.format(tag.getValue()).substring(2);
                        tv_value_espaco_azul.setText(value_espaco_azul);

                        // In the booking flow the tooltip sits 188 pixels higher. For example,
                        // with row position 1070 and margemY 735, y = 1070 - 665 = 405, or 217 in
                        // the booking flow.
                        if (isBookingFlow) {
                            tooltip.setY((posicoesTamanhoAssentos[tag.getRow()] - (margemY - 70)) - 188);
                        } else {
                            tooltip.setY(posicoesTamanhoAssentos[tag.getRow()] - (margemY - 70));
                        }
                        // The tooltip is shown only for a value above zero; otherwise it keeps
                        // whatever visibility it had.
                        if (tooltip.getVisibility() != View.VISIBLE && tag.getValue() > 0) {
                            tooltip.setVisibility(View.VISIBLE);
                        }
                        // The x position is the seat's left edge relative to the root, shifted
                        // left by margemX.
                        tooltip.setX(getRelativeLeft(v) - margemX);
                    }
                }
                markItem(tag);
            } catch (Exception e) {
                Toast.makeText(assignSeatFragment.getActivity(),R.string.erro_generico, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Stores the seat on its view so the shared listener can read it back on click.
     */
    public void setOnclickSeatBean(View imgCabin, NewSeat newSeat, Bundle savedInstanceState) {
        imgCabin.setTag(newSeat);
        imgCabin.setOnClickListener(onClicklistViewDinamica);
    }

    @SuppressLint("NewApi")
    private int[] getWindowSize() {
        Display display = assignSeatFragment.getFragmentActivityPai().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        int width = size.x;
        int height = size.y;

        int[] retorno = {height, width};

        return retorno;
    }

    /**
     * Adds getTop of the view and of each ancestor until the parent is the root view, giving the
     * offset from the root's top.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView()) {
            return myView.getTop();
        } else {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        }
    }

    /**
     * Same recursion as getRelativeTop, summing getLeft up to the root view.
     */
    private int getRelativeLeft(View myView) {
        if (myView.getParent() == myView.getRootView()) {
            return myView.getLeft();
        } else {
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
        }
    }

    private void markItem(NewSeat newSeat) {

        // The scroll is captured before the request so it can be restored when the cabin reloads.
        scrollPosition = new int[]{assignSeatFragment.getScrollViewMaster().getScrollX(), assignSeatFragment.getScrollViewMaster().getScrollY()};

        int currentSegment = assignSeatFragment.getSegmentIndex();
        Integer passengerNumber = assignSeatFragment.getPassengerNumber();

        PassengerBean passenger = assignSeatFragment.getBooking().getPassengers().get(passengerNumber);
        Boolean isPassengerSeat = false;
        List<JourneyData> pass = new ArrayList<>();

        // Only the journey the fragment is on is checked; the list holds that single JourneyData.
        JourneyData jd = passenger.getJourneyDatas().get(CheckinUtil.getJourneyIndex(assignSeatFragment.getBooking(), assignSeatFragment.getJourneyIndex()));
        pass.add(jd);

        newSeatAtual = newSeat;

        for (JourneyData journey : pass) {
            Seat seat = journey.getSeats().get(currentSegment);
            // The clicked seat matches when the row is equal and the column is equal ignoring
            // case.
            if (newSeat.getRow() == seat.getRow() && newSeat.getColumn().equalsIgnoreCase(seat.getColumn())) {
                isPassengerSeat = true;
            }
        }

        // Clicking the passenger's own seat sends nothing and only reloads the bar; any other seat
        // is saved if it passes the assignability test.
        if (!isPassengerSeat) {
            if (newSeat.isAssignable() && ((newSeat.isEspacoAzul() && assignSeatFragment.isTudoAzulAssignable()) || !newSeat.isEspacoAzul() || !assignSeatFragment.isTudoAzulAssignable())) {
                Seat seat = new Seat();
                seat.setAvailability(newSeat.isAvailability());
                // The seat is always sent as not blocked, and its cabin number comes from the
                // compartment designator.
                seat.setBlocked(false);
                seat.setCabinNumber(newSeat.getCompartmentDesignator());
                seat.setColumn(newSeat.getColumn());
                seat.setExitRow(newSeat.isExitRow());
                seat.setRow(newSeat.getRow());

                // Kept in a field because the save handler reads the passenger index and seat from
                // it when the response arrives.
                saveSeatBalanceRequest = new SaveSeatBalanceRequest();
                saveSeatBalanceRequest.setPassengerIndex(assignSeatFragment.getPassengerNumber());
                saveSeatBalanceRequest.setSegmentIndex(currentSegment);
                saveSeatBalanceRequest.setSeat(seat);

                this.actionSaveSeatBalance(this.saveSeatBalanceRequest);
            } else {
                // A seat that fails the test gets an unavailable toast and no request.
                Toast.makeText(assignSeatFragment.getActivity(), assignSeatFragment.getString(R.string.error_assign_seat_seat_unavailable), Toast.LENGTH_SHORT).show();
            }
        } else {
            this.goToNextSegment();
        }
    }

    /**
     * Posts the chosen seat under the current session; serialization uses a plain Gson without the
     * date format.
     */
    public void actionSaveSeatBalance(SaveSeatBalanceRequest saveSeatBalanceRequest) {

        if (isValidSession(this.assignSeatFragment)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("sessionId", AzulApplication.getSessionId());

            final Gson gson = new Gson();
            final String jsonBody = gson.toJson(saveSeatBalanceRequest);
            initResponseHandlerSaveSeatBalance();
            WebService.postCheckinOperation(assignSeatFragment.getActivity(), "SaveSeatBalance", hashMap, jsonBody, responseHandlerSaveSeatBalance);
        }
    }

    private void initResponseHandlerSaveSeatBalance() {
        responseHandlerSaveSeatBalance = new AsyncHttpResponseHandler() {
            SaveSeatBalanceResponse resultadoResponse;

            @Override
            public void onStart() {
                // Unlike the other handlers, this one opens a new dialog without checking for one
                // already showing.
                progDailog = DialogUtil.showProgressDialog(assignSeatFragment.getActivity(),
                        R.string.fragment_checkin_marcacao_assento_progress_dialog_title,
                        R.string.fragment_checkin_marcacao_assento_progress_dialog_message);
            }

            @Override
            public void onSuccess(String response) {

                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    resultadoResponse = gson.fromJson(response, SaveSeatBalanceResponse.class);

                    if (resultadoResponse.getResultado().getSucesso()) {

                        // Writes the saved row and column into the booking's seat for the
                        // request's passenger, the current journey and the current segment, so the
                        // local booking matches the server.
                        Seat seat = assignSeatFragment.getBooking().getPassengers().get(saveSeatBalanceRequest.getPassengerIndex()).getJourneyDatas().get(CheckinUtil.getJourneyIndex(assignSeatFragment.getBooking(), assignSeatFragment.getJourneyIndex())).getSeats().get(assignSeatFragment.getSegmentIndex());
                        seat.setRow(saveSeatBalanceRequest.getSeat().getRow());
                        seat.setColumn(saveSeatBalanceRequest.getSeat().getColumn());

                        // set variável para indicar que é para ir para o próximo segmento
                        next = true;
                        // The stored total is replaced by the PNR amount returned with this save.
                        bookingSum = resultadoResponse.getBookingUpdateResponseData().getSuccess().getPNRAmount();
                        // Must run after the seat is saved, because it records or removes the
                        // price of newSeatAtual for this passenger.
                        updateAzulSpaceFields();
                        assignSeatFragment.updateTotalServices();
                        // `index` is unchanged, so the same cabin is requested again; with `next`
                        // set, its handler clears the layout and reloads the bar.
                        getSingleCabin();
                    } else {
                        onFailure(new Throwable(assignSeatFragment.getString(R.string.marcacao_assento_mensagem_erro)), response);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating is reported with the same
                    // seat-assignment error message.
                    onFailure(new Throwable(assignSeatFragment.getString(R.string.marcacao_assento_mensagem_erro)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                progDailog.dismiss();
                Helper.getError(assignSeatFragment.getActivity(), e);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                progDailog.dismiss();
            }
        };
    }

    /**
     * Records or removes the current passenger's priced seat in the static map for the current
     * segment. Nothing changes when no seat has been clicked yet.
     */
    public void updateAzulSpaceFields() {

        if (listSegmentsAssignSeatTudoAzulPayment == null) {
            // Created on first use, so the static getter returns null until this has run once.
            listSegmentsAssignSeatTudoAzulPayment = new HashMap<String, HashMap<Integer, SeatType>>();
        }

        int currentSegment = assignSeatFragment.getSegmentIndex();
        Integer indicePassageiro = assignSeatFragment.getPassengerNumber();
        SegmentBean segment = assignSeatFragment.getBooking().getJourneys().get(CheckinUtil.getJourneyIndex(assignSeatFragment.getBooking(), assignSeatFragment.getJourneyIndex()))
                .getSegments().get(currentSegment);
        // Together with the flight number this forms the key, for example "1234|AAA-BBB".
        String cityPair = segment.getDepartureAirportCode() + "-" + segment.getArrivalAirportCode();
        if (newSeatAtual != null) {
            if (newSeatAtual.isEspacoAzul() || CheckinUtil.isSeatGroupComumWithValue(newSeatAtual)) {
                HashMap<Integer, SeatType> mapPassengerValor = new HashMap<>();
                // The SeatType carries the journey index, a label chosen by whether the segment is
                // international, the seat value and the isEspacoAzul flag.
                mapPassengerValor.put(indicePassageiro, new SeatType(assignSeatFragment.getJourneyIndex(), segment.getIsInternational() ? R.string.fragment_checkin_pagamento_espaco_azul_txtview_assento_international : R.string.fragment_checkin_pagamento_espaco_azul_txtview_assento_ea, newSeatAtual.getValue(), newSeatAtual.isEspacoAzul()));

                // When the key is new, or the passenger's journey has the fee flag set, the key's
                // whole passenger map is replaced by one holding only this passenger; otherwise
                // this passenger's entry is added or overwritten.
                if (!listSegmentsAssignSeatTudoAzulPayment.containsKey(String.valueOf(segment.getFlightNumber()) + "|" + cityPair) || assignSeatFragment.getBooking().getPassengers().get(indicePassageiro).getJourneyDatas().get(CheckinUtil.getJourneyIndex(assignSeatFragment.getBooking(), assignSeatFragment.getJourneyIndex())).getHasFeeEspacoAzul() ) {
                    listSegmentsAssignSeatTudoAzulPayment.put(String.valueOf(segment.getFlightNumber()) + "|" + cityPair, mapPassengerValor);
                } else {
                    listSegmentsAssignSeatTudoAzulPayment.get(String.valueOf(segment.getFlightNumber()) + "|" + cityPair).put(indicePassageiro, new SeatType(assignSeatFragment.getJourneyIndex(), !segment.getIsInternational() ? R.string.fragment_checkin_pagamento_espaco_azul_txtview_assento_ea : R.string.fragment_checkin_pagamento_espaco_azul_txtview_assento_international, newSeatAtual.getValue(), newSeatAtual.isEspacoAzul()));
                }
            } else {
                // A seat without a price removes this passenger's entry. For example, {0: priced,
                // 1: priced} becomes {0: priced} when passenger 1 picks an ordinary seat.
                if (listSegmentsAssignSeatTudoAzulPayment.containsKey(String.valueOf(segment.getFlightNumber()) + "|" + cityPair) && listSegmentsAssignSeatTudoAzulPayment.get(String.valueOf(segment.getFlightNumber()) + "|" + cityPair).containsKey(assignSeatFragment.getPassengerNumber())) {
                    listSegmentsAssignSeatTudoAzulPayment.get(String.valueOf(segment.getFlightNumber()) + "|" + cityPair).remove(assignSeatFragment.getPassengerNumber());
                }
            }
        }
    }

    /**
     * Moving on only reloads the fragment's bar.
     */
    private void goToNextSegment() {
        assignSeatFragment.loadBar();
    }

    /**
     * Selects the journey on the server before its cabin is fetched; unlike the other calls it
     * goes through postBooking.
     */
    public void actionSetJourneyToUse(final SetJourneyToUseRequest setJourneyToUseRequest) {
        if (isValidSession(this.assignSeatFragment)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("sessionId", AzulApplication.getSessionId());

            final Gson gson = new Gson();
            final String jsonBody = gson.toJson(setJourneyToUseRequest);
            initResponseHandlerSetJourneyToUse();
            WebService.postBooking(assignSeatFragment.getActivity(), "setJourneyToUse", hashMap, jsonBody,
                    responseHandlerSetJourneyToUse);
        }
    }

    private void initResponseHandlerSetJourneyToUse() {
        responseHandlerSetJourneyToUse = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

                if (progDailog == null || !progDailog.isShowing()) {
                    progDailog = DialogUtil.showProgressDialog(assignSeatFragment.getActivity(),
                            R.string.fragment_checkin_marcacao_assento_progress_dialog_title,
                            R.string.fragment_checkin_marcacao_assento_progress_dialog_message);
                }
            }

            @Override
            public void onSuccess(String response) {

                // Reads the entry at `index` when the response arrives and requests that cabin,
                // which continues the chain.
                GetSingleCabinRequest getSingleCabinRequest = getSingleCabinRequestList.get(index);

                actionGetSingleCabin(getSingleCabinRequest);

            }

            @Override
            public void onFailure(Throwable e, String response) {
                // On failure the chain stops here, so the dialog is closed only if one exists.
                if (progDailog != null) {
                    progDailog.dismiss();
                }
                Helper.getError(assignSeatFragment.getActivity(), e);
                super.onFailure(e, response);
            }

            // Left empty so the dialog stays open for the getSingleCabin request that follows.
            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * Commits the given passenger's check-in changes with saveComment false; the result reaches
     * the caller only through the callback.
     */
    public void actionCommit(int passengerNumber, final CallBack<CommitResponse> callBack) {
        if (isValidSession(this.assignSeatFragment)) {
            CommitRequest commitRequest = new CommitRequest();
            commitRequest.setPassengerIndex(passengerNumber);
            commitRequest.setSaveComment(false);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("sessionId", AzulApplication.getSessionId());

            Gson gson = new Gson();
            final String jsonBody = gson.toJson(commitRequest);
            initResponseHandlerCommit(callBack);
            WebService.postCheckinOperation(assignSeatFragment.getActivity(), "commit", hashMap, jsonBody,
                    responseHandlerCommit);
        }
    }

    private void initResponseHandlerCommit(final CallBack<CommitResponse> callBack) {
        responseHandlerCommit = new AsyncHttpResponseHandler() {
            CommitResponse resultadoResponse;


            @Override
            public void onStart() {

                if (progDailog == null || !progDailog.isShowing()) {
                    progDailog = DialogUtil.showProgressDialog(assignSeatFragment.getActivity(),
                            R.string.fragment_checkin_marcacao_assento_progress_dialog_title,
                            R.string.fragment_checkin_marcacao_assento_progress_dialog_message);
                }
            }

            @Override
            public void onSuccess(String response) {
                // The response is only parsed here; the callback decides what to do with it.
                resultadoResponse = gson.fromJson(response, CommitResponse.class);
            }


            @Override
            public void onFailure(Throwable e, String response) {

                // Failures become a synthetic response flagged unsuccessful, with the exception's
                // message, or its toString when the message is null, so the callback gets the same
                // type either way.
                resultadoResponse = new CommitResponse();

                resultadoResponse.setResultadoBean(new ResultadoBean());
                resultadoResponse.getResultadoBean().setSucesso(false);
                resultadoResponse.getResultadoBean().setErrorMessage(e.getMessage() == null ? e.toString() : e.getMessage());
            }

            // Runs after success or failure, so the callback is called once per commit with either
            // the parsed or the synthetic response.
            @Override
            public void onFinish() {
                if (progDailog != null) {
                    progDailog.dismiss();
                }

                callBack.executeTask(resultadoResponse);

            }
        };
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changes which entry the next getSingleCabin, previousGetSingleCabin or nextGetSingleCabin
     * works from.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public List<GetSingleCabinRequest> getGetSingleCabinRequestList() {
        return getSingleCabinRequestList;
    }

    /**
     * Must be called before any navigation method, since each one reads this list.
     */
    public void setGetSingleCabinRequestList(List<GetSingleCabinRequest> getSingleCabinRequestList) {
        this.getSingleCabinRequestList = getSingleCabinRequestList;
    }

    public int[] getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int[] scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public BookingSum getBookingSum() {
        return bookingSum;
    }

    public void setBookingSum(BookingSum bookingSum) {
        this.bookingSum = bookingSum;
    }

    /**
     * Returns the shared map itself, which is null until updateAzulSpaceFields first runs.
     */
    public static Map<String, HashMap<Integer, SeatType>> getListSegmentsAssignSeatTudoAzulPayment() {
        return listSegmentsAssignSeatTudoAzulPayment;
    }

    /**
     * Replaces the map for every controller instance, because the field is static.
     */
    public static void setListSegmentsAssignSeatTudoAzulPayment(Map<String, HashMap<Integer, SeatType>> listSegmentsAssignSeatTudoAzulPayment) {
        AssignSeatController.listSegmentsAssignSeatTudoAzulPayment = listSegmentsAssignSeatTudoAzulPayment;
    }

    public int getQtdeColunasZerarPosicoes() {
        return qtdeColunasZerarPosicoes;
    }

    public void setQtdeColunasZerarPosicoes(int qtdeColunasZerarPosicoes) {
        this.qtdeColunasZerarPosicoes = qtdeColunasZerarPosicoes;
    }

    public int[] getPosicoesTamanhoAssentos() {
        return posicoesTamanhoAssentos;
    }

    /**
     * Setting null makes the next priced-seat click rebuild the row positions from the clicked
     * row.
     */
    public void setPosicoesTamanhoAssentos(int[] posicoesTamanhoAssentos) {
        this.posicoesTamanhoAssentos = posicoesTamanhoAssentos;
    }
}
