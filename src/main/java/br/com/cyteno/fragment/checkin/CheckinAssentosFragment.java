/*
 * Builds the check-in seat summary screen for a booking and routes the user to the next check-in
 * step. onCreateView derives journey and passenger availability from the caller-supplied booking
 * and selection maps, and initComponents then draws one table section per selected journey, with a
 * row per selected passenger and a cell per seat. The seat predicates (markSeat, allSeatsMarked,
 * podeContinuar, isOneOrMoreMarkedSeat) walk the same journey, passenger and segment nesting to
 * decide the action-bar buttons. onClick then either opens seat assignment, or picks payment,
 * reprint, terms, pre-information, finish or identification from the balance due, check-in state,
 * document requests and whether a journey is international.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.assignseat.AssignSeatController;
import br.com.cyteno.controller.checkin.CheckinAssentoController;
import br.com.cyteno.controller.checkin.CheckinPreInformacoesController;
import br.com.cyteno.fragment.assignseat.AssignSeatFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.Seat;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.webservice.request.GetSingleCabinRequest;
import br.com.cyteno.model.bean.webservice.request.ReprintBoardingPassRequest;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.checkin.CheckinUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Callers must call setBooking, setJourneysMap and setPassengersMap before the view is created,
 * because onCreateView reads all three at once; a missing booking makes getJourneysAvailable
 * throw, which sends the app back to SplashActivity.
 */
public class CheckinAssentosFragment extends TrackedFragment implements View.OnClickListener {

    /**
     * Host activity captured in onCreateView; every dynamic view, dpToPx and pxToDp use it, so
     * those helpers fail before the view is created.
     */
    private FragmentActivity fragmentActivityPai;
    private View mainView;
    private ImageView btnBack;
    private ImageView btnHome;
    private View actionBar;
    /**
     * Controller built with this fragment; it supplies the departure time passed onward and holds
     * the list of reprint requests filled in onClick.
     */
    private CheckinAssentoController checkinAssentoController;
    /**
     * Check-in state of the whole booking, computed once in onCreateView and only forwarded to the
     * identification step.
     */
    private boolean checkedIn;

    private BookingBean booking;

    /**
     * Caller's selection keyed by journey navitaire index; a journey is drawn and considered for
     * seat marking only when its value is true, and a missing key fails when the Boolean is
     * unboxed.
     */
    private Map<Integer, Boolean> journeysMap;
    /**
     * Caller's selected passengers keyed by passenger number; only the keys are tested here, and
     * the values are copied into passengerAvailable.
     */
    private Map<Integer, String> passengersMap;

    /**
     * Same keys as the booking's journeys, true only for journeys that are selected and whose
     * check-in window has already opened.
     */
    private Map<Integer, Boolean> journeyAvailable;
    /**
     * Subset of passengersMap holding the passengers that CheckinUtil reports as able to check in.
     */
    private Map<Integer, String> passengerAvailable;

    /**
     * Table that receives every header row, passenger row and divider built in initComponents, in
     * drawing order.
     */
    private TableLayout llAssentos;
    private TextView btnOne;
    private TextView btnTwo;

    private String backTag;

    /**
     * Any exception while building the screen finishes the host activity and restarts at
     * SplashActivity in a cleared task, and no view is returned instead of the inflated
     * layout. The availability maps are computed before initComponents because the button
     * visibility checks read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays null if any step below throws, so a failed build returns no view.
        View view = null;
        this.fragmentActivityPai = super.getActivity();
        try {
            this.mainView = inflater.inflate(R.layout.fragment_checkin_assentos, container, false);
            checkinAssentoController = new CheckinAssentoController(this);
            // The booking must already be set here, because the availability maps below and
            // initComponents all read it.
            this.checkedIn = CheckinUtil.isCheckedIn(this.booking);
            // Both availability maps must exist before initComponents, because allSeatsMarked,
            // podeContinuar and allCheckedIn read them while the buttons and headers are
            // configured.
            this.journeyAvailable = getJourneysAvailable();
            this.passengerAvailable = getPassengersAvailable();
            this.initComponents();
            view = this.mainView;
        } catch (final Exception e) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    /**
     * Looks up the static header and action-bar views, sets the button texts and visibility from
     * the seat predicates, and then adds views to llAssentos for each selected journey in booking
     * order: a status line, a coloured header row with one cell per segment, and one row per
     * selected passenger with one cell per seat. Rows are only added, never cleared, so running
     * this twice on the same view would duplicate the table.
     */
    private void initComponents() {

        this.btnBack = (ImageView) this.mainView.findViewById(R.id.fragment_header_btn_back);
        this.btnHome = (ImageView) this.mainView.findViewById(R.id.fragment_header_btn_home);
        this.llAssentos = (TableLayout) this.mainView.findViewById(R.id.fragment_checkin_assentos_ll_assentos);
        this.actionBar = this.mainView.findViewById(R.id.fragment_checkin_assentos_bar);
        this.btnOne = (TextView) actionBar.findViewById(R.id.action_bar_checkin_btn_one);
        this.btnTwo = (TextView) actionBar.findViewById(R.id.action_bar_checkin_btn_two);

        this.btnBack.setOnClickListener(this);
        this.btnHome.setOnClickListener(this);
        this.btnOne.setOnClickListener(this);
        this.btnTwo.setOnClickListener(this);

        // Chooses between the two button texts depending on whether any markable segment of a
        // selected journey already holds a seat.
        int id = isOneOrMoreMarkedSeat() ? R.string.fragment_checkin_assento_selecionado_alterar_assento : R.string.fragment_checkin_assento_selecionado_marcar_assento;
        this.btnOne.setText(getResources().getString(id));
        // INVISIBLE rather than GONE keeps the button's space in the action bar when no selected
        // passenger can mark a seat.
        this.btnOne.setVisibility(markSeat() ? View.VISIBLE : View.INVISIBLE);

        this.btnTwo.setText(getResources().getString(R.string.fragment_checkin_assento_selecionado_prosseguir));
        // The continue button appears only when every markable seat on the available journeys is
        // filled and at least one passenger can proceed; see podeContinuar.
        this.btnTwo.setVisibility(podeContinuar() ? View.VISIBLE : View.INVISIBLE);

        // Shared layout parameters for the cells inside table rows; the same instance is reused
        // for every cell.
        TableRow.LayoutParams trLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        trLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Sized to all journeys, but only the slots of selected journeys are filled, so unselected
        // positions stay null.
        TableRow[] llHeaders = new TableRow[this.booking.getJourneys().size()];
        // j is the position in the booking's journey list, and it is also used to pick the
        // matching entry of each passenger's journey data, so the two lists must be in the same
        // order.
        for (short j = 0; j < this.booking.getJourneys().size(); j++) {
            JourneyBean journey = this.booking.getJourneys().get(j);
            if (journeysMap.get(journey.getJourneyNavitaireIndex())) {
                TextView txtAviso = new TextView(fragmentActivityPai);
                txtAviso.setLayoutParams(trLayoutParams);
                txtAviso.setTextColor(getResources().getColor(R.color.texview));
                txtAviso.setPadding(dpToPx(14), dpToPx(7), dpToPx(2), dpToPx(7));

                // The check-in window opens this many minutes before the first segment's
                // departure; a non-numeric configuration value throws NumberFormatException, which
                // onCreateView handles by restarting the app.
                int intervaloCheckinMinutosMax = Integer.valueOf(CacheData
                        .getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MAX
                                .toString()));

                // Opening time = first segment departure minus the configured interval; with a
                // 2880-minute interval and a departure at 10:00 on day 3, the window opens at
                // 10:00 on day 1.
                Calendar std = Calendar.getInstance();
                std.setTime(journey.getSegments().get(0).getStd());
                std.add(Calendar.MINUTE, - intervaloCheckinMinutosMax);

                Calendar dateTimeNow = Calendar.getInstance();

                // Once the window is open, the status word comes from allCheckedIn, which covers
                // all available journeys and passengers together rather than this journey alone.
                if(dateTimeNow.compareTo(std) >= 0) {
                    txtAviso.setText(String.format("Check-in da %s %s", j == 0 ? "ida" : "volta", allCheckedIn() ? "realizado" : "disponível"));
                } else{
                    // Splits the remaining milliseconds into whole days, hours within the day and
                    // minutes within the hour; for 90,061,000 ms this gives 1 day, 1 hour and 1
                    // minute, shown with the singular words because plural is used only above 1.
                    long remainderTime = std.getTimeInMillis() - dateTimeNow.getTimeInMillis();
                    int minutes = (int) ((remainderTime / (60000)) % 60);
                    int hours = (int) ((remainderTime / (3600000)) % 24);
                    int days = (int) (remainderTime / 86400000);
                    // The first journey in the list is labelled "ida" and every later one "volta",
                    // both here and in the header below.
                    String text = "Check-in da " + (j == 0 ? "ida" : "volta" ) + " em " + days + (days > 1 ? " dias " : " dia ") + hours + (hours > 1 ? " horas " : " hora ") + " e " + minutes + (minutes > 1 ? " minutos " : " minuto ");
                    txtAviso.setText(text);
                }

                llAssentos.addView(txtAviso);

                TextView txtIdentificacao = new TextView(fragmentActivityPai);
                txtIdentificacao.setText(j == 0 ? getResources().getString(R.string.fragment_checkin_assento_selecionado_ida)
                        : getResources().getString(R.string.fragment_checkin_assento_selecionado_volta));
                txtIdentificacao.setLayoutParams(llLayoutParams);
                txtIdentificacao.setTextColor(getResources().getColor(R.color.white));
                txtIdentificacao.setPadding(dpToPx(14), dpToPx(14), dpToPx(4), dpToPx(14));

                TextView txtOrigem = new TextView(fragmentActivityPai);
                txtOrigem.setText((journey.getSegments().get(0).getDepartureAirportCode()));
                txtOrigem.setLayoutParams(llLayoutParams);
                txtOrigem.setTextColor(getResources().getColor(R.color.white));
                txtOrigem.setPadding(dpToPx(2), dpToPx(14), dpToPx(2), dpToPx(14));

                ImageView imgIcoIda = new ImageView(fragmentActivityPai);
                imgIcoIda.setLayoutParams(llLayoutParams);
                imgIcoIda.setImageResource(R.drawable.ico_ida);
                imgIcoIda.setPadding(dpToPx(2), dpToPx(14), dpToPx(2), dpToPx(14));

                TextView txtDestino = new TextView(fragmentActivityPai);
                txtDestino.setText((journey.getSegments().get(journey.getSegments().size() - 1).getArrivalAirportCode()));
                txtDestino.setLayoutParams(llLayoutParams);
                txtDestino.setTextColor(getResources().getColor(R.color.white));
                txtDestino.setPadding(dpToPx(2), dpToPx(14), dpToPx(14), dpToPx(14));

                LinearLayout llHeaderJourney = new LinearLayout(fragmentActivityPai);
                llHeaderJourney.setGravity(Gravity.CENTER);
                llHeaderJourney.setOrientation(LinearLayout.HORIZONTAL);
                llHeaderJourney.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                llHeaderJourney.setBackgroundColor(j == 0 ? Color.parseColor("#5A4099") : Color.parseColor("#026CB6"));
                llHeaderJourney.addView(txtIdentificacao);
                llHeaderJourney.addView(txtOrigem);
                llHeaderJourney.addView(imgIcoIda);
                llHeaderJourney.addView(txtDestino);

                // Header row: the journey summary block, then a 1 dp spacer, then a cell plus
                // spacer for each segment, so the later seat cells line up under their segments.
                llHeaders[j] = new TableRow(fragmentActivityPai);
                llHeaders[j].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                llHeaders[j].setBackgroundColor(0);
                llHeaders[j].addView(llHeaderJourney);

                View v2 = new View(fragmentActivityPai);
                v2.setLayoutParams(new TableRow.LayoutParams(dpToPx(1), ViewGroup.LayoutParams.MATCH_PARENT));
                v2.setBackgroundColor(0);
                llHeaders[j].addView(v2);

                // One header cell per segment showing departure over arrival code; the seat cells
                // of each passenger row follow the same order.
                for (int s = 0; s < journey.getSegments().size(); s++) {
                    SegmentBean segment = journey.getSegments().get(s);

                    TextView txtHeaderSegment = new TextView(fragmentActivityPai);
                    txtHeaderSegment.setText(String.format("%s\n%s", segment.getDepartureAirportCode(), segment.getArrivalAirportCode()));
                    txtHeaderSegment.setLayoutParams(trLayoutParams);
                    txtHeaderSegment.setTextColor(getResources().getColor(R.color.white));
                    txtHeaderSegment.setBackgroundColor(j == 0 ? Color.parseColor("#9A4E9E") : Color.parseColor("#0093D0"));
                    txtHeaderSegment.setPadding(dpToPx(14), dpToPx(14), dpToPx(14), dpToPx(14));
                    txtHeaderSegment.setGravity(Gravity.CENTER);
                    llHeaders[j].addView(txtHeaderSegment);

                    View v = new View(fragmentActivityPai);
                    v.setLayoutParams(new TableRow.LayoutParams(dpToPx(1), ViewGroup.LayoutParams.MATCH_PARENT));
                    v.setBackgroundColor(0);
                    llHeaders[j].addView(v);
                }

                llAssentos.addView(llHeaders[j]);

                View v1 = new View(fragmentActivityPai);
                v1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
                v1.setBackgroundColor(Color.parseColor("#F0F0F0"));
                llAssentos.addView(v1);


                // Indexed by passenger position in the booking; only passengers whose number is a
                // key of passengersMap get a row, and the other slots stay null.
                TableRow[] tableRows = new TableRow[this.booking.getPassengers().size()];
                for (short p = 0; p < this.booking.getPassengers().size(); p++) {
                    PassengerBean passenger = this.booking.getPassengers().get(p);
                    // Membership in the caller's selection decides the row, not
                    // passengerAvailable, so selected passengers who cannot check in are still
                    // listed.
                    if (this.passengersMap.containsKey(passenger.getNumber())) {
                        tableRows[p] = new TableRow(fragmentActivityPai);
                        tableRows[p].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        tableRows[p].setBackgroundColor(Color.parseColor("#FFFFFF"));

                        TextView txtBodyPassenger = new TextView(fragmentActivityPai);
                        txtBodyPassenger.setText(String.format("%s %s", passenger.getFirstName(), passenger.getLastName()));
                        txtBodyPassenger.setLayoutParams(trLayoutParams);
                        txtBodyPassenger.setTextColor(getResources().getColor(R.color.texview));
                        txtBodyPassenger.setBackgroundColor(getResources().getColor(R.color.white));
                        txtBodyPassenger.setPadding(dpToPx(14), dpToPx(14), dpToPx(14), dpToPx(14));
                        txtBodyPassenger.setGravity(Gravity.CENTER);
                        tableRows[p].addView(txtBodyPassenger);

                        View v = new View(fragmentActivityPai);
                        v.setLayoutParams(new TableRow.LayoutParams(dpToPx(1), ViewGroup.LayoutParams.MATCH_PARENT));
                        v.setBackgroundColor(Color.parseColor("#F0F0F0"));
                        tableRows[p].addView(v);

                        // One cell per seat in this passenger's data for journey position j,
                        // matching the segment cells of the header row.
                        for (int a = 0; a < passenger.getJourneyDatas().get(j).getSeats().size(); a++) {
                            Seat seat = passenger.getJourneyDatas().get(j).getSeats().get(a);
                            TextView txtBodyAssento = new TextView(fragmentActivityPai);
                            // A seat with row 5 and column "C" is shown as "05C"; an unassigned
                            // seat is shown as "-".
                            if(seatMarked(seat)) {
                                txtBodyAssento.setText(String.format("%02d%s",seat.getRow(), seat.getColumn()));
                            } else {
                                txtBodyAssento.setText("-");
                            }
                            txtBodyAssento.setLayoutParams(trLayoutParams);
                            txtBodyAssento.setTextColor(getResources().getColor(R.color.texview));
                            txtBodyAssento.setBackgroundColor(getResources().getColor(R.color.white));
                            txtBodyAssento.setPadding(dpToPx(14), dpToPx(14), dpToPx(14), dpToPx(14));
                            txtBodyAssento.setGravity(Gravity.CENTER);
                            tableRows[p].addView(txtBodyAssento);

                            View v22 = new View(fragmentActivityPai);
                            v22.setLayoutParams(new TableRow.LayoutParams(dpToPx(1), ViewGroup.LayoutParams.MATCH_PARENT));
                            v22.setBackgroundColor(Color.parseColor("#F0F0F0"));
                            tableRows[p].addView(v22);
                        }

                        llAssentos.addView(tableRows[p]);

                        View v11 = new View(fragmentActivityPai);
                        v11.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
                        v11.setBackgroundColor(Color.parseColor("#F0F0F0"));
                        llAssentos.addView(v11);
                    }

                }

                // A 14 dp transparent gap follows each drawn journey except the last one in the
                // booking, even if the next journey is not selected.
                if ((j + 1) < this.booking.getJourneys().size()) {
                    View v = new View(fragmentActivityPai);
                    v.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(14)));
                    v.setBackgroundColor(0);
                    llAssentos.addView(v);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // The two header buttons navigate; the first action-bar button opens seat assignment, and
        // the second decides the next check-in step.
        switch (v.getId()) {
            case R.id.fragment_header_btn_back:
                // Returns to the previous fragment on the activity's back stack.
                this.fragmentActivityPai.getSupportFragmentManager()
                        .popBackStack();
                break;
            case R.id.fragment_header_btn_home:
                this.callHome();
                break;
            case R.id.action_bar_checkin_btn_one:
                // Collects one cabin request per selected journey, selected passenger and segment
                // where the passenger is not checked in on that journey and both CheckinUtil seat
                // checks pass.
                List<GetSingleCabinRequest> getSingleCabinRequests = new ArrayList<GetSingleCabinRequest>();
                // Navitaire index of the first selected journey in booking order, or -1 when none
                // is selected; it becomes the assignment screen's starting journey.
                Integer firstJourneySelected = -1;
                // Counts every journey, selected or not, so it stays equal to the journey's
                // position and matches the passenger's journey data list.
                short j = 0;
                for (JourneyBean journey : this.booking.getJourneys()) {
                    if(this.journeysMap.get(journey.getJourneyNavitaireIndex())) {
                        if(firstJourneySelected < 0)  {
                            firstJourneySelected = journey.getJourneyNavitaireIndex();
                        }
                        for (Integer passengerNumber : this.passengersMap.keySet()) {
                            for (PassengerBean passenger : this.booking.getPassengers()) {
                                if (passenger.getNumber().compareTo(passengerNumber) == 0) {
                                    for (int s = 0; s < journey.getSegments().size(); s++) {
                                        SegmentBean segment = journey.getSegments().get(s);
                                        // Journey data is looked up by list position j, while the
                                        // request stores the navitaire index and the segment
                                        // position s.
                                        if (!passenger.getJourneyDatas().get(j).getCheckedIn()
                                                && CheckinUtil.standByMarkSeatAvailable(segment)
                                                && CheckinUtil.markSeatAvailable(passenger)) {
                                            GetSingleCabinRequest getSingleCabinRequest = new GetSingleCabinRequest();
                                            getSingleCabinRequest.setJourneyIndex(journey.getJourneyNavitaireIndex());
                                            getSingleCabinRequest.setSegmentIndex(s);
                                            getSingleCabinRequest.setPassengerIndex(passenger.getNumber());
                                            getSingleCabinRequests.add(getSingleCabinRequest);
                                        }
                                    }
                                    // Passenger numbers are taken as unique, so the search stops
                                    // at the first match.
                                    break;
                                }
                            }
                        }
                    }
                    j++;
                }

                // Orders requests by journey index, then segment index; Collections.sort is
                // stable, so requests with the same journey and segment keep the passenger order
                // of passengersMap.
                Collections.sort(getSingleCabinRequests, new Comparator<GetSingleCabinRequest>() {
                    @Override
                    public int compare(GetSingleCabinRequest o1,
                                       GetSingleCabinRequest o2) {
                        int compValue = Integer.valueOf(o1.getJourneyIndex())
                                .compareTo(Integer.valueOf(o2.getJourneyIndex()));
                        if (compValue == 0) {
                            compValue = Integer.valueOf(o1.getSegmentIndex()).compareTo(
                                    Integer.valueOf(o2.getSegmentIndex()));
                        }
                        return compValue;
                    }
                });

                AssignSeatFragment assignSeatFragment = new AssignSeatFragment();
                assignSeatFragment.setBooking(this.booking);
                assignSeatFragment.setJourneysMap(this.journeysMap);
                assignSeatFragment.setPassengersMap(this.passengersMap);
                assignSeatFragment.setGetSingleCabinRequestList(getSingleCabinRequests);
                // The assignment screen starts at passenger 0 and segment 0 of the first selected
                // journey, and the sorted request list drives the later steps.
                assignSeatFragment.setPassengerNumber(0);
                assignSeatFragment.setJourneyIndex(firstJourneySelected);
                assignSeatFragment.setSegmentIndex(0);
                this.callFragment(assignSeatFragment, this.getClass().getSimpleName());
                break;
            case R.id.action_bar_checkin_btn_two:
                // A positive balance due takes priority over every other branch and sends the user
                // to payment, together with the seat segments that AssignSeatController reports
                // for payment.
                if (this.booking != null
                        && this.booking.getBookingInfo() != null && this.booking.getBookingInfo().getBalanceDue() != null
                        && this.booking.getBookingInfo().getBalanceDue().doubleValue() > 0.0) {
                    CheckinPagamentoEspacoAzulFragment checkinPagamentoEspacoAzulFragment = new CheckinPagamentoEspacoAzulFragment();
                    checkinPagamentoEspacoAzulFragment.setListSegmentsMarcacaoAssentoTudoAzulPagamento(AssignSeatController.getListSegmentsAssignSeatTudoAzulPayment());
                    checkinPagamentoEspacoAzulFragment.setValorTotalServicos(this.booking.getBookingInfo().getBalanceDue());
                    checkinPagamentoEspacoAzulFragment.setRecordLocator(this.booking.getRecordLocator());
                    checkinPagamentoEspacoAzulFragment.setFragmentActivityPaiMarcarAssento(fragmentActivityPai);
                    checkinPagamentoEspacoAzulFragment.setBooking(this.booking);
                    checkinPagamentoEspacoAzulFragment.setPassengersMap(this.passengersMap);

                    this.callFragment(checkinPagamentoEspacoAzulFragment, this.getClass().getSimpleName());
                }else {
                    // Built from the availability maps and used further on: its size is compared
                    // to passengerAvailable to decide between the terms and identification
                    // screens.
                    List<Object> saveDocumentRequests = CheckinUtil.getSaveDocumentRequests(booking, this.journeyAvailable, this.passengerAvailable);
                    // When every available passenger is already checked in on the available
                    // journeys, boarding passes are requested again instead of running check-in.
                    if(allCheckedIn()) {
                        // One reprint request per available journey and available passenger pair;
                        // with two journeys and three passengers this adds six requests.
                        for (Integer journeyIndex : this.journeyAvailable.keySet()) {
                            if (this.journeyAvailable.get(journeyIndex)) {
                                for (Integer passengerNumber : this.passengerAvailable.keySet()) {
                                    ReprintBoardingPassRequest reprintBoardingPassRequest = new ReprintBoardingPassRequest();
                                    reprintBoardingPassRequest.setRecordLocator(this.booking.getRecordLocator());
                                    reprintBoardingPassRequest.setPassengerIndex(passengerNumber);
                                    reprintBoardingPassRequest.setJourneyIndex(journeyIndex);
                                    this.checkinAssentoController.getReprintBoardingPassRequestList().add(reprintBoardingPassRequest);
                                }
                            }
                        }
                        // Sends every request queued in the controller's list above.
                        this.checkinAssentoController.reprintBoardingPass();
                    }  else {
                        // After the loop this holds the first available international journey, or
                        // the last key of the map if none is international.
                        Integer journeyNavitaireIndex = null;
                        Boolean isInternational = false;
                        // The navitaire index from journeyAvailable is used directly as a position
                        // in the booking's journey list to test the journey for being
                        // international.
                        for(Iterator<Integer> iterator = this.journeyAvailable.keySet().iterator(); iterator.hasNext();){
                            journeyNavitaireIndex = iterator.next();
                            if(this.journeyAvailable.get(journeyNavitaireIndex)
                                    && CheckinUtil.checkJourneyInternational(this.booking.getJourneys().get(journeyNavitaireIndex))){
                                isInternational = true;
                                break;
                            }
                        }
                        // Decision order: domestic with a document request for every available
                        // passenger goes to the terms screen; international goes to
                        // pre-information until all passengers are committed, then to the finish
                        // screen; domestic with fewer document requests goes to identification.
                        if (saveDocumentRequests.size() == this.passengerAvailable.size() && !isInternational) {
                            CheckinTermoDeCompromissoFragment checkinTermoDeCompromissoFragment = new CheckinTermoDeCompromissoFragment();
                            checkinTermoDeCompromissoFragment.setContactInBooking(false);
                            checkinTermoDeCompromissoFragment.setBooking(this.booking);
                            checkinTermoDeCompromissoFragment.setJourneysMap(this.journeyAvailable);
                            checkinTermoDeCompromissoFragment.setPassengersMap(this.passengerAvailable);
                            checkinTermoDeCompromissoFragment.setSaveContactAndDocumentRequestList(saveDocumentRequests);
                            checkinTermoDeCompromissoFragment.setSaveMileageProgramRequestList(Collections.emptyList());
                            this.callFragment(checkinTermoDeCompromissoFragment, this.getClass().getSimpleName());
                        }else if(isInternational
                                && CheckinUtil.checkJourneyInternational(this.booking.getJourneys().get(journeyNavitaireIndex))
                                && (CheckinPreInformacoesController.isAllPaxCommited == null || !CheckinPreInformacoesController.isAllPaxCommited)){
                            // isAllPaxCommited is a static Boolean on
                            // CheckinPreInformacoesController, and null counts as not committed.
                            // The pre-information screen receives this fragment itself and starts
                            // from the index that getPassengerIndex(0) returns.
                            CheckinPreInformacoesFragment checkinPreInformacoesFragment = new CheckinPreInformacoesFragment();
                            checkinPreInformacoesFragment.setBooking(this.getBooking());
                            checkinPreInformacoesFragment.dataEmbarque = this.checkinAssentoController.getSTD();
                            checkinPreInformacoesFragment.journeysMap = this.getJourneyAvailable();
                            checkinPreInformacoesFragment.setPassengerAvailable(this.passengerAvailable);
                            checkinPreInformacoesFragment.passengerIndex = checkinPreInformacoesFragment.getPassengerIndex(0);
                            checkinPreInformacoesFragment.chekckinAssentosFragment = this;
                            this.callFragment(checkinPreInformacoesFragment, this.getClass().getSimpleName());
                        } else if (isInternational && CheckinPreInformacoesController.isAllPaxCommited != null
                                && CheckinPreInformacoesController.isAllPaxCommited) {
                            // Reached only for an international journey after every passenger has
                            // been committed, and it marks the finish screen as international.
                            CheckinFinalizadoFragment checkinFinalizadoFragment = new CheckinFinalizadoFragment();
                            checkinFinalizadoFragment.setDataEmbarque(this.checkinAssentoController.getSTD());
                            checkinFinalizadoFragment.setJourneysMap(this.getJourneyAvailable());
                            checkinFinalizadoFragment.setPassengersMap(this.getPassengerAvailable());
                            checkinFinalizadoFragment.setBookingBean(this.getBooking());
                            checkinFinalizadoFragment.vooIntenacional = true;
                            this.callFragment(checkinFinalizadoFragment, this.getClass().getSimpleName());
                        } else if(!isInternational){
                            // Domestic path when saveDocumentRequests does not cover every
                            // available passenger, so passenger identification must be collected
                            // first.
                            CheckinIdentificacaoFragment checkinIdentificacaoFragment = new CheckinIdentificacaoFragment();
                            checkinIdentificacaoFragment.setCheckedIn(this.checkedIn);
                            checkinIdentificacaoFragment.setBooking(this.booking);
                            checkinIdentificacaoFragment.setJourneysMap(this.journeyAvailable);
                            checkinIdentificacaoFragment.setPassengersMap(this.passengerAvailable);
                            checkinIdentificacaoFragment.setSaveContactAndDocumentRequestList(saveDocumentRequests);
                            this.callFragment(checkinIdentificacaoFragment, this.getClass().getSimpleName());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * True as soon as one selected journey has a selected passenger who is not checked in on it
     * and has a segment where canMarkSeat holds; it uses the caller's selection, not availability,
     * so it can be true before the check-in window opens.
     */
    private boolean markSeat() {
        short j = 0;
        for (JourneyBean journey : this.booking.getJourneys()) {
            if(this.journeysMap.get(journey.getJourneyNavitaireIndex())) {
                for (Integer passengerNumber : this.passengersMap.keySet()) {
                    for (PassengerBean passenger : this.booking.getPassengers()) {
                        if (passenger.getNumber().compareTo(passengerNumber) == 0) {
                            for (int s = 0; s < journey.getSegments().size(); s++) {
                                SegmentBean segment = journey.getSegments().get(s);
                                // Journey data is indexed by the booking position j, which
                                // advances for unselected journeys too.
                                if (!passenger.getJourneyDatas().get(j).getCheckedIn() && this.canMarkSeat(segment, passenger)) {
                                    return true;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            j++;
        }
        return false;
    }

    /**
     * Returns false at the first segment of an available journey where an available, not yet
     * checked-in passenger could mark a seat but has none. With nothing available the loops do not
     * run and the result is true.
     */
    private boolean allSeatsMarked() {
        short j = 0;
        for (JourneyBean journey : this.booking.getJourneys()) {
            if(this.journeyAvailable.get(journey.getJourneyNavitaireIndex())) {
                for (Integer passengerNumber : this.passengerAvailable.keySet()) {
                    for (PassengerBean passenger : this.booking.getPassengers()) {
                        if (passenger.getNumber().compareTo(passengerNumber) == 0) {
                            for (int s = 0; s < journey.getSegments().size(); s++) {
                                SegmentBean segment = journey.getSegments().get(s);
                                // Seats are read by segment position, so the passenger's seat list
                                // for the journey must have at least as many entries as the
                                // journey has segments.
                                Seat seat = passenger.getJourneyDatas().get(j).getSeats().get(s);
                                if (!passenger.getJourneyDatas().get(j).getCheckedIn() && this.canMarkSeat(segment, passenger)) {
                                    if (!seatMarked(seat)) {
                                        return false;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            j++;
        }
        // Every segment that still needs a seat has one, or no segment needed one.
        return true;
    }

    /**
     * Requires allSeatsMarked, then at least one available journey, passenger in passengersMap and
     * segment where CheckinUtil allows the passenger to check in and the seat is either filled or
     * cannot be marked. This passenger loop uses the caller's selection rather than
     * passengerAvailable.
     */
    private boolean podeContinuar() {
        if(!allSeatsMarked()){
            return false;
        } else {
            short j = 0;
            for (JourneyBean journey : this.booking.getJourneys()) {
                if(this.journeyAvailable.get(journey.getJourneyNavitaireIndex())) {
                    for (Integer passengerNumber : this.passengersMap.keySet()) {
                        for (PassengerBean passenger : this.booking.getPassengers()) {
                            if (passenger.getNumber().compareTo(passengerNumber) == 0) {
                                for (int s = 0; s < journey.getSegments().size(); s++) {
                                    SegmentBean segment = journey.getSegments().get(s);
                                    Seat seat = passenger.getJourneyDatas().get(j).getSeats().get(s);
                                    // The first qualifying segment ends the search; if none
                                    // qualifies, false is returned even though all seats are
                                    // marked.
                                    if (CheckinUtil.checkinAvailable(passenger) && (this.seatMarked(seat) || !this.canMarkSeat(segment, passenger))) {
                                        return true;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                j++;
            }
        }
        return false;
    }

    /**
     * Same nesting as markSeat, but true only when one of those markable segments already holds a
     * seat, which makes the first button offer a change instead of a new selection.
     */
    private boolean isOneOrMoreMarkedSeat() {
        short j = 0;
        for (JourneyBean journey : this.booking.getJourneys()) {
            if(this.journeysMap.get(journey.getJourneyNavitaireIndex())) {
                for (Integer passengerNumber : this.passengersMap.keySet()) {
                    for (PassengerBean passenger : this.booking.getPassengers()) {
                        if (passenger.getNumber().compareTo(passengerNumber) == 0) {
                            for (int s = 0; s < journey.getSegments().size(); s++) {
                                SegmentBean segment = journey.getSegments().get(s);
                                Seat seat = passenger.getJourneyDatas().get(j).getSeats().get(s);
                                if (!passenger.getJourneyDatas().get(j).getCheckedIn() &&
                                        this.canMarkSeat(segment, passenger)) {
                                    if (this.seatMarked(seat)) {
                                        return true;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            j++;
        }
        return false;
    }

    /**
     * A seat cannot be marked when the segment's action status code is "HL", ignoring case, or
     * when either CheckinUtil check on the passenger or the segment fails; a null status code
     * would throw.
     */
    private boolean canMarkSeat(SegmentBean segment, PassengerBean passenger) {
        return !(segment.getActionStatusCode().equalsIgnoreCase("HL")
                || !CheckinUtil.markSeatAvailable(passenger)
                || !CheckinUtil.standByMarkSeatAvailable(segment));
    }

    /**
     * A seat counts as marked only with a non-zero row and a column that is neither null nor
     * blank, so row 12 with column " " is not marked.
     */
    private boolean seatMarked(Seat seat) {
        return (seat.getRow().compareTo(0) != 0 && seat.getColumn() != null && !seat.getColumn().trim().isEmpty());
    }

    /**
     * Maps each of the booking's journeys by navitaire index, keeping booking order; the value is
     * true only when the journey is selected and the current time has reached its first departure
     * minus the configured interval.
     */
    private Map<Integer, Boolean> getJourneysAvailable() {
        Map<Integer, Boolean> map = new LinkedHashMap<Integer, Boolean>();
        int intervaloCheckinMinutosMax = Integer.valueOf(CacheData
                                        .getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MAX
                                                .toString()));
        for (JourneyBean journey : this.booking.getJourneys()) {
            Calendar std = Calendar.getInstance();
            std.setTime(journey.getSegments().get(0).getStd());
            std.add(Calendar.MINUTE, - intervaloCheckinMinutosMax);

            Calendar dateTimeNow = Calendar.getInstance();

                // Every journey gets an entry, so later lookups by navitaire index find a value
                // even for unselected journeys.
                if (journeysMap.get(journey.getJourneyNavitaireIndex()) && dateTimeNow.compareTo(std) >= 0) {
                        map.put(journey.getJourneyNavitaireIndex(), true);
                } else {
                    map.put(journey.getJourneyNavitaireIndex(), false);
                }

        }
        return map;
    }

    /**
     * Keeps the order of passengersMap and copies each value for passengers that CheckinUtil says
     * can check in; an empty result makes the reprint and document loops do nothing.
     */
    private Map<Integer, String> getPassengersAvailable() {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        for (Integer passengerNumber : this.passengersMap.keySet()) {
            if (CheckinUtil.checkinAvailable(this.booking, passengerNumber)) {
                map.put(passengerNumber, this.passengersMap.get(passengerNumber));
            }
        }
        return map;
    }

    /**
     * Builds a passenger-by-journey matrix of check-in flags for the available journeys and
     * passengers, then requires each passenger to be checked in on the first column, and on the
     * second column as well when there are two or more.
     */
    private boolean allCheckedIn() {
        Set<Integer> journeys = new LinkedHashSet<Integer>();
        for(Iterator<Integer> iterator = this.journeyAvailable.keySet().iterator(); iterator.hasNext();){
            Integer journeyNavitareIndex = iterator.next();
            if(this.journeyAvailable.get(journeyNavitareIndex)) {
                journeys.add(journeyNavitareIndex);
            }
        }
        // Rows follow passengerAvailable order and columns follow the available journeys in map
        // order; with two passengers and one available journey the matrix is 2 by 1.
        boolean[][] checkedIn = new boolean[this.passengerAvailable.size()][journeys.size()];

        short j = 0;
        for (Integer journeyNavitareIndex : journeys) {
            short p = 0;
            for (Integer passengerNumber : this.passengerAvailable.keySet()) {
                for (PassengerBean passenger : this.booking.getPassengers()) {
                    if (passenger.getNumber().compareTo(passengerNumber) == 0) {
                        // The navitaire index is turned into a journey data position by
                        // CheckinUtil.getJourneyIndex, because the journey data list is
                        // positional.
                        checkedIn[p][j] = passenger.getJourneyDatas().get(CheckinUtil.getJourneyIndex(this.booking, journeyNavitareIndex)).getCheckedIn();
                        p++;
                        break;
                    }
                }
            }
            j++;
        }

        // only the first two journeys (outbound and return) are checked
        for(int i = 0; i < checkedIn.length; i++){
            // With one available journey only column 0 is tested.
            if(checkedIn[i].length > 1) {
                if(!checkedIn[i][0] || !checkedIn[i][1]){
                    return false;
                }
            } else if(!checkedIn[i][0]){
                return false;
            }
        }

        return true;
    }

    /**
     * Clears the activity callback when the view goes away; the host must be a MenuActivity, or
     * the cast throws ClassCastException.
     */
    @Override
    public void onDestroyView() {
        ((MenuActivity) fragmentActivityPai).setCallBack(null);
        super.onDestroyView();
    }

    /**
     * Scales by densityDpi / 160 and rounds, so 14 dp becomes 28 px at 320 dpi and 21 px at 240
     * dpi.
     */
    public int dpToPx(int dp) {
        Resources r = fragmentActivityPai.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return Math.round(dp * (metrics.densityDpi / 160f));
    }

    /**
     * Inverse of dpToPx with the same rounding: 28 px at 320 dpi gives 14 dp.
     */
    public int pxToDp(int px) {
        Resources r = fragmentActivityPai.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return Math.round(px / (metrics.densityDpi / 160f));
    }

    public BookingBean getBooking() {
        return booking;
    }

    /**
     * Must be called before the view is created; the same instance is handed on to every next
     * fragment.
     */
    public void setBooking(BookingBean booking) {
        this.booking = booking;
    }

    public Map<Integer, Boolean> getJourneysMap() {
        return journeysMap;
    }

    /**
     * Values are unboxed during drawing and the seat checks, so every journey of the booking needs
     * a non-null entry.
     */
    public void setJourneysMap(Map<Integer, Boolean> journeysMap) {
        this.journeysMap = journeysMap;
    }

    public Map<Integer, String> getPassengersMap() {
        return passengersMap;
    }

    /**
     * Only the keys decide which passengers are shown and sent to seat assignment; the values are
     * carried into passengerAvailable.
     */
    public void setPassengersMap(Map<Integer, String> passengersMap) {
        this.passengersMap = passengersMap;
    }

    /**
     * Any value set here is replaced when onCreateView recomputes the map; the same applies to
     * setPassengerAvailable.
     */
    public void setJourneyAvailable(Map<Integer, Boolean> journeyAvailable) {
        this.journeyAvailable = journeyAvailable;
    }

    public void setPassengerAvailable(Map<Integer, String> passengerAvailable) {
        this.passengerAvailable = passengerAvailable;
    }

    public Map<Integer, Boolean> getJourneyAvailable() {
        return journeyAvailable;
    }

    public Map<Integer, String> getPassengerAvailable() {
        return passengerAvailable;
    }

    public String getBackTag() {
        return backTag;
    }

    public void setBackTag(String backTag) {
        this.backTag = backTag;
    }
}
