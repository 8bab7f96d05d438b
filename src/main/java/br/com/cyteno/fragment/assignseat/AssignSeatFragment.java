/*
 * Shows one passenger's seat map for one segment of one journey and lets the user pick seats,
 * stepping through an ordered list of single-cabin requests whose current position the
 * AssignSeatController holds. The booking, passengersMap, getSingleCabinRequestList and the
 * optional listener must be set before onCreateView, because initComponents and the controller
 * read them at once. onCreateView loads configuration, then initComponents binds views and asks
 * the controller for the cabin. Once a cabin response is set, loadSeats starts CreateSeatMap,
 * which builds the rows in iniciaMapaDeAssento and attaches them with the fuselage pieces in
 * onPostExecute. With no listener the flow ends in payment or a per-passenger commit; with a
 * listener it hands the booking on through nextStep.
 */
package br.com.cyteno.fragment.assignseat;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.assignseat.AssignSeatController;
import br.com.cyteno.fragment.checkin.CheckinAssentosFragment;
import br.com.cyteno.fragment.checkin.CheckinPagamentoEspacoAzulFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.JourneyData;
import br.com.cyteno.model.bean.NewSeat;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.Seat;
import br.com.cyteno.model.bean.SeatTd;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.webservice.request.GetSingleCabinRequest;
import br.com.cyteno.model.bean.webservice.response.CommitResponse;
import br.com.cyteno.model.bean.webservice.response.GetSingleCabinResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.checkin.CheckinUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the single click listener for the header, legend image and action-bar buttons, and tells
 * them apart by view id in onClick.
 */
public class AssignSeatFragment extends TrackedFragment implements View.OnClickListener {

    /**
     * Cursor for the recursive commit chain: it starts at 0, is never reset, and rises by one per
     * step until it passes passengersMap.size().
     */
    private int paxNumber = 0;
    /**
     * Callback for the embedded flow; when set, finishing or skipping hands over the booking with
     * the map from AssignSeatController.getListSegmentsAssignSeatTudoAzulPayment instead of
     * committing here.
     */
    public interface AssignSeatFragmentListener{

        public abstract void nextStep(BookingBean booking, Map<String, HashMap<Integer, SeatType>> listSegmentsCheckinTudoAzul);

    }

    /**
     * Recomputed by hasTudoAzulAssignable every time the map is built; it decides whether
     * EspacoAzul seats get their own icon and how the passenger's EspacoAzul fee affects free
     * seats.
     */
    private boolean tudoAzulAssignable;
    private View mainView;
    /**
     * Taken from getActivity in onCreateView; loadSeats falls back to
     * AzulApplication.getMenuActivity when it is still null.
     */
    private FragmentActivity fragmentActivityPai;

    private AssignSeatController assignSeatController;
    private BookingBean booking;
    /**
     * Matched against PassengerBean.getNumber, not a list position.
     */
    private int passengerNumber;
    /**
     * Matched against JourneyBean.getJourneyNavitaireIndex; CheckinUtil.getJourneyIndex turns it
     * into the position used for getJourneys and getJourneyDatas.
     */
    private int journeyIndex;
    /**
     * Position within the journey's segments and within each JourneyData seat list.
     */
    private int segmentIndex;
    private Map<Integer, Boolean> journeysMap;
    /**
     * Maps passenger number to a color string fed to Color.parseColor; commit also uses its keys
     * and its size to decide which numbers to commit.
     */
    private Map<Integer, String> passengersMap;
    private GetSingleCabinResponse getSingleCabinResponse;
    /**
     * Three-level cabin grid from the response; iniciaMapaDeAssento renders only its last outer
     * element.
     */
    private SeatTd[][][] itens;

    private ProgressDialog progressDialog;

    private FrameLayout fl_nose;
    private FrameLayout fl_tail;
    private FrameLayout fl_sides;

    public LinearLayout ll_dynamic;
    private LinearLayout ll_legend;
    private LinearLayout ll_total_service;
    private LinearLayout ll_total_value;

    private TextView tv_total_value_services;
    private TextView tv_total_value;

    private ImageView img_legend;

    private List<String> invalidMarkSeatsSSRs;

    /**
     * Ordered requests; the controller's getIndex points at the current one, and neighbours with
     * equal segment and journey indexes mean another passenger on the same flight.
     */
    private List<GetSingleCabinRequest> getSingleCabinRequestList;

    private View action_bar;

    private LinearLayout action_bar_ll_layout;

    private Button action_bar_btn_back;

    private Button action_bar_btn_skip_step;

    private Button action_bar_btn_next;

    private ImageView btn_home;

    private ScrollView sv_master;

    /**
     * Set true in initComponents and cleared on first use, so the legend dialog opens once per
     * created view.
     */
    private boolean showLegend;

    /**
     * Keeps the nose margin shift in onPostExecute from being applied again when the map is
     * rebuilt.
     */
    private boolean imagesLoaded;

    /**
     * Configuration colors indexed directly by passenger number in getPassengerColor, so passenger
     * number N needs at least N+1 entries.
     */
    private String [] passengerColorTable;

    private String colorComumSeatWithValue;

    /** Numero de colunas do mapa de assentos. */
    private int qtyColumns;

    /**
     * Kept only to pass to the controller's seat click handler.
     */
    private Bundle savedInstanceState;

    /**
     * Boolean.valueOf yields true only for the text "true" in any case; a null configuration value
     * gives false.
     */
    private Boolean enablePaymentEspacoAzul;

    /**
     * pt-BR grouping with exactly two decimals, so 1234.5 is shown as "1.234,50" after the "R$ "
     * prefix.
     */
    private NumberFormat currencyFormatter;

    private AssignSeatFragmentListener listener;

    private Locale locale;
    
    /**
     * Zero by default; when positive, updateTotalServices adds it to the controller's balance due
     * instead of using the total cost.
     */
    private BigDecimal valuePayWithPoints = BigDecimal.ZERO;

    /**
     * Creates the view and loads configuration before initComponents, because that step formats
     * the balance with currencyFormatter and starts the cabin request. Returns null when setup
     * throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            // Kept in a field because getHeader inflates the segment cells with it.
            this.inflater = inflater;
            mainView = inflater.inflate(R.layout.fragment_assign_seat, container, false);
            this.savedInstanceState = savedInstanceState;

            assignSeatController = new AssignSeatController(this);
            // The request list must already be set, since the controller receives this reference
            // at creation.
            assignSeatController.setGetSingleCabinRequestList(getSingleCabinRequestList);

            //Carrega colorTable que será utilizadas para colorir os assentos após marcações.
            passengerColorTable = CacheData.getConfigurationValue(ConfiguracaoEnum.TABELA_CORES_CHECKIN_PASSAGEIROS.toString()).split("\\|");

            // Read once per view creation; it decides the EspacoAzul icon and whether finishing
            // leads to payment.
            enablePaymentEspacoAzul = Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.SELL_ESPACO_AZUL_ENABLE.toString()));

            colorComumSeatWithValue = CacheData.getConfigurationValue(ConfiguracaoEnum.CHECKIN_COLOR_COMUM_SEAT_WITH_VALUE.toString());

            locale = new Locale("pt", "BR");

            // Number instance, not currency instance, so the "R$ " prefix is added by hand in
            // every String.format that shows money.
            currencyFormatter = NumberFormat.getNumberInstance(locale);
            currencyFormatter.setMinimumFractionDigits(2);
            currencyFormatter.setMaximumFractionDigits(2);

            // Must run last: it reads every field set above and triggers the first cabin request.
            initComponents();
            view = mainView;
        } catch (Exception ex) {
            // Any setup failure finishes the host activity and restarts at the splash screen. No
            // view is then returned.
            this.fragmentActivityPai.finish();
            // CLEAR_TOP with NEW_TASK restarts from the splash screen on top of a fresh or cleared
            // stack.
            Intent intent = new Intent(this.fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    private LayoutInflater inflater;

    /**
     * Fills the header: a journey banner, one cell per segment of that journey, and the current
     * passenger's name with seat. The journey is found by its navitaire index, and the first
     * journey in the list is labelled outbound while any other is labelled return. Always returns
     * null; callers use it only for what it draws.
     */
    private String getHeader() {

        String typeFlight = "";

        JourneyBean journey = null;
        for (int i = 0; i < this.booking.getJourneys().size(); i++) {
            JourneyBean j = this.booking.getJourneys().get(i);

            // Get journey
            if (j.getJourneyNavitaireIndex().compareTo(this.journeyIndex) != 0) {
                continue;
            }

            // The label comes from list position, so a journey at position 0 is outbound whatever
            // its navitaire index.
            if (i == 0) {
                typeFlight = getResources().getString(R.string.fragment_assign_seat_outbound_flight);
            } else {
                typeFlight = getResources().getString(R.string.fragment_assign_seat_return_flight);
            }

            journey = j;
            break;
        }

        // If no journey matches journeyIndex, none of the header is updated.
        if (journey != null) {

            LinearLayout ll_journey = (LinearLayout) this.mainView.findViewById(R.id.fragment_assign_seat_ll_journey);
            TextView tv_journey = (TextView) this.mainView.findViewById(R.id.fragment_assign_seat_tv_journey);
            LinearLayout ll_segments = (LinearLayout) this.mainView.findViewById(R.id.fragment_assign_seat_ll_segments);
            LinearLayout ll_passenger = (LinearLayout) this.mainView.findViewById(R.id.fragment_assign_seat_ll_passenger);
            FrameLayout fl_first_word_name = (FrameLayout) this.mainView.findViewById(R.id.fragment_assign_seat_fl_first_word_name);
            TextView tv_first_word_name = (TextView) this.mainView.findViewById(R.id.fragment_assign_seat_tv_first_word_name);
            TextView tv_name = (TextView) this.mainView.findViewById(R.id.fragment_assign_seat_tv_name);

            // The banner color is picked by comparing the label text, so it follows the same
            // first-journey rule.
            ll_journey.setBackgroundColor(typeFlight.equalsIgnoreCase(getResources().getString(R.string.fragment_assign_seat_outbound_flight)) ? Color.parseColor("#5A4099") : Color.parseColor("#026CB6"));
            tv_journey.setText(typeFlight);

            //Coloque aqui todos os segmentos que serão utilizados por jornada (ida e/ou volta).
            int segmentsCount = journey.getSegments().size();
            // Clearing first lets the header be rebuilt for each new segment or passenger without
            // stacking cells; the weight sum equals the cell count, so each cell with weight 1
            // gets an equal share.
            ll_segments.removeAllViews();
            ll_segments.setWeightSum(segmentsCount);
            for (int s = 0; s < segmentsCount; s++) {

                SegmentBean segment = journey.getSegments().get(s);

                View child;
                TextView tv_departure;
                TextView tv_arrival;
                ImageView img_check;

                //Utiliza um layout diferente para segmentos em voos com 3 ou mais segmentos.
                if (segmentsCount < 3) {
                    // Two or fewer segments use the regular cell layout; three or more use the
                    // compact one.
                    child = inflater.inflate(R.layout.row_assign_seat_segment, null, false);
                    tv_departure = (TextView) child.findViewById(R.id.row_assign_seat_segment_tv_departure);
                    tv_arrival = (TextView) child.findViewById(R.id.row_assign_seat_segment_tv_arrival);
                    img_check = (ImageView) child.findViewById(R.id.row_assign_seat_segment_img_check);
                } else {
                    child = inflater.inflate(R.layout.row_assign_seat_segment_compact, null, false);
                    tv_departure = (TextView) child.findViewById(R.id.row_assign_seat_segment_compact_tv_departure);
                    tv_arrival = (TextView) child.findViewById(R.id.row_assign_seat_segment_compact_tv_arrival);
                    img_check = (ImageView) child.findViewById(R.id.row_assign_seat_segment_compact_img_check);
                }

                // Example with three segments and segmentIndex 1: cell 0 is grey with a check,
                // cell 1 takes the highlight color, and cell 2 is grey without a check.
                if (this.segmentIndex == s) {
                    child.setBackgroundColor(typeFlight.equalsIgnoreCase(getResources().getString(R.string.fragment_assign_seat_outbound_flight)) ? Color.parseColor("#9A4E9E") : Color.parseColor("#0093D0"));
                } else {
                    if (this.segmentIndex > s) {
                        img_check.setImageResource(R.drawable.ico_check_branco_checked);
                    }
                    child.setBackgroundColor(Color.parseColor("#969696"));
                }

                tv_departure.setText(segment.getDepartureAirportCode());
                tv_arrival.setText(segment.getArrivalAirportCode());

                // Width 0 with weight 1 lets the weights alone split the strip.
                LinearLayout.LayoutParams layoutParamsSegments = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                // A 1 dp gap follows every cell except the last.
                if (s < segmentsCount - 1) {
                    layoutParamsSegments.rightMargin = this.dpToPx(1);
                }
                ll_segments.addView(child, layoutParamsSegments);
            }

            // Placeholder kept when the passenger has no seat with a non-zero row and non-blank
            // column.
            String strSeat = "---";
            PassengerBean passenger = null;
            String color = this.passengersMap.get(this.passengerNumber);
            for (PassengerBean p : this.booking.getPassengers()) {

                // Get passenger
                if (p.getNumber().compareTo(this.passengerNumber) != 0) {
                    continue;
                }

                Seat seat = p.getJourneyDatas().get(CheckinUtil.getJourneyIndex(this.booking, this.journeyIndex)).getSeats().get(this.segmentIndex);
                if (seat != null) {
                    if (seat.getRow().compareTo(Integer.valueOf(0)) != 0 && seat.getColumn() != null && !seat.getColumn().trim().isEmpty()) {
                        // Row 7 with column "C" is shown as "07C".
                        strSeat = String.format(new Locale("pt-BR"), "%02d%s", seat.getRow(), seat.getColumn());
                    }
                }

                passenger = p;
                break;
            }

            // The passenger must exist in the booking and have a valid color in passengersMap,
            // since both are used without checks.
            fl_first_word_name.setBackgroundColor(Color.parseColor(color));
            ll_passenger.setBackgroundColor(Color.parseColor(color));
            tv_first_word_name.setText(passenger.getFirstName().substring(0, 1).toUpperCase());
            tv_name.setText(String.format("%s %s (%s)", passenger.getFirstName(), passenger.getLastName(), strSeat));
        }
        return null;
    }

    /**
     * Binds the fixed views and picks one of two action-bar layouts by whether a listener is set,
     * so setListener must come before onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initComponents() {

        btn_home = (ImageView) this.mainView.findViewById(R.id.fragment_header_btn_home);
        sv_master = (ScrollView) this.mainView.findViewById(R.id.fragment_assign_seat_sv_master);
        fl_nose = (FrameLayout) this.mainView.findViewById(R.id.fragment_assign_seat_fl_nose);
        fl_tail = (FrameLayout) this.mainView.findViewById(R.id.fragment_assign_seat_fl_tail);
        fl_sides = (FrameLayout) this.mainView.findViewById(R.id.fragment_assign_seat_ll_sides);
        ll_legend = (LinearLayout) this.mainView.findViewById(R.id.fragment_assign_seat_ll_caption);
        img_legend = (ImageView)  this.mainView.findViewById(R.id.fragment_assign_seat_img_caption);

        ll_total_service = (LinearLayout)this.mainView.findViewById(R.id.fragment_assign_seat_ll_total_service);
        tv_total_value_services = (TextView)this.mainView.findViewById(R.id.fragment_assign_seat_tv_total_value_services);
        ll_total_value = (LinearLayout)this.mainView.findViewById(R.id.fragment_assign_seat_ll_total_value);
        tv_total_value = (TextView)this.mainView.findViewById(R.id.fragment_assign_seat_tv_total_value);

        showLegend = true;
        imagesLoaded = false;

        action_bar = this.mainView.findViewById(R.id.fragment_assign_seat_action_bar);
        // Without a listener the first layout is used, the bar stays hidden until loadBar finds a
        // visible button, and the services total starts hidden.
        if (listener == null) {
            action_bar_ll_layout = (LinearLayout) action_bar.findViewById(R.id.action_bar_assign_seat_ll_first_layout);
            action_bar_btn_back = (Button) action_bar.findViewById(R.id.action_bar_assign_seat_btn_back);
            action_bar_btn_next = (Button) action_bar.findViewById(R.id.action_bar_assign_seat_btn_next);

            action_bar_ll_layout.setVisibility(View.VISIBLE);
            action_bar.setVisibility(View.GONE);

            setVisibilityTotalServices(false);

        } else {
            // With a listener the second layout adds a skip button, the bar is always shown, and
            // the booking's current balance due fills the total line.
            action_bar_ll_layout = (LinearLayout) action_bar.findViewById(R.id.action_bar_assign_seat_ll_second_layout);
            action_bar_btn_back = (Button) action_bar.findViewById(R.id.action_bar_assign_seat_btn_back_second_layout);
            action_bar_btn_next = (Button) action_bar.findViewById(R.id.action_bar_assign_seat_btn_next_second_layout);
            action_bar_btn_skip_step = (Button) action_bar.findViewById(R.id.action_bar_assign_seat_btn_skip_step);

            action_bar_ll_layout.setVisibility(View.VISIBLE);
            action_bar.setVisibility(View.VISIBLE);

            action_bar_btn_skip_step.setOnClickListener(this);

            ll_total_value.setVisibility(View.VISIBLE);
            tv_total_value.setText(String.format("R$ %1$s", currencyFormatter.format(booking.getBookingInfo().getBalanceDue())));
        }


        btn_home.setOnClickListener(this);
        action_bar_btn_back.setOnClickListener(this);
        action_bar_btn_next.setOnClickListener(this);
        img_legend.setOnClickListener(this);

        // The cabin request comes last so every view it may touch is already bound.
        assignSeatController.updateAzulSpaceFields();

        //Get Single Cabin
        assignSeatController.getSingleCabin();
    }

    /**
     * Sets the back and next buttons for the controller's current request index and the current
     * passenger's seat on this segment.
     */
    public void loadBar() {

        Seat seat = null;
        for (PassengerBean p : this.booking.getPassengers()) {
            // Get passenger
            if (p.getNumber().compareTo(this.passengerNumber) != 0) {
                continue;
            }

            seat = p.getJourneyDatas().get(CheckinUtil.getJourneyIndex(this.booking, this.journeyIndex)).getSeats().get(this.segmentIndex);
            break;
        }

        // Verify if it have previous values.
        if (this.getSingleCabinRequestList.listIterator(assignSeatController.getIndex()).hasPrevious()) {
            action_bar_btn_back.setVisibility(View.VISIBLE);
            if(this.getSingleCabinRequestList.get(assignSeatController.getIndex() - 1).getSegmentIndex()==this.getSingleCabinRequestList.get(assignSeatController.getIndex()).getSegmentIndex()
                    && this.getSingleCabinRequestList.get(assignSeatController.getIndex() - 1).getJourneyIndex()==this.getSingleCabinRequestList.get(assignSeatController.getIndex()).getJourneyIndex()) {
                action_bar_btn_back.setText(getResources().getString(R.string.layout_assign_seat_previous_passenger));
            }else {
                action_bar_btn_back.setText(getResources().getString(R.string.layout_assign_seat_previous_flight));
            }
        }else {
            action_bar_btn_back.setVisibility(View.INVISIBLE);
        }

        // Verify if it have next values.
        if (seat != null && (seat.getRow().compareTo(Integer.valueOf(0)) != 0 || (seat.getColumn() != null && !seat.getColumn().trim().isEmpty()))) {
            action_bar_btn_next.setVisibility(View.VISIBLE);
            // listIterator(index + 1).hasNext() is true when index + 1 is below the list size;
            // with 4 requests and index 3 it is false, so the button reads confirm.
            if (this.getSingleCabinRequestList.listIterator(assignSeatController.getIndex() + 1).hasNext()) {
                if(this.getSingleCabinRequestList.get(assignSeatController.getIndex()).getSegmentIndex()==this.getSingleCabinRequestList.get(assignSeatController.getIndex() + 1).getSegmentIndex()
                        && this.getSingleCabinRequestList.get(assignSeatController.getIndex()).getJourneyIndex()==this.getSingleCabinRequestList.get(assignSeatController.getIndex() + 1).getJourneyIndex()) {
                    action_bar_btn_next.setText(getResources().getString(R.string.layout_assign_seat_next_passenger));
                }else{
                    action_bar_btn_next.setText(getResources().getString(R.string.layout_assign_seat_next_flight));
                }
            } else {
                action_bar_btn_next.setText(getResources().getString(R.string.layout_assign_seat_confirm));
            }
        } else {
            action_bar_btn_next.setVisibility(View.INVISIBLE);
        }

        // Only the standalone layout hides the whole bar; with a listener the bar stays visible
        // for the skip button.
        if (listener == null) {
            if (action_bar_btn_back.getVisibility() == View.INVISIBLE && action_bar_btn_next.getVisibility() == View.INVISIBLE) {
                action_bar.setVisibility(View.GONE);
            } else {
                action_bar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the decor, takes the grid from the current response and clears the previous rows
     * before starting the build; the response must already be set.
     */
    public void loadSeats() {

        ll_legend.setVisibility(View.GONE);
        fl_nose.setVisibility(View.GONE);
        fl_sides.setVisibility(View.GONE);
        fl_tail.setVisibility(View.GONE);

        itens = this.getSingleCabinResponse.getItens();

        ll_dynamic = (LinearLayout) mainView.findViewById(R.id.fragment_assign_seat_ll_dynamic);
        ll_dynamic.removeAllViews();
        if (fragmentActivityPai == null) {
            fragmentActivityPai = AzulApplication.getMenuActivity();
        }

        this.initAdapterDynamic(this.segmentIndex);
    }

    /**
     * Draws the header and builds the map for the given segment; a segment index past the
     * journey's last segment pops the back stack instead.
     */
    public void initAdapterDynamic(int segment) {
        if (segment < this.booking.getJourneys().get(CheckinUtil.getJourneyIndex(this.booking, this.journeyIndex)).getSegments().size()) {
            this.getHeader();

            // AsyncTask takes String parameters, so the index is passed as text and parsed back in
            // doInBackground.
            String seg = "" + segment;
            String[] params = { seg };
            CreateSeatMap createSeatMap = new CreateSeatMap();
            createSeatMap.execute(params);
        }else {
            this.fragmentActivityPai.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * densityDpi divided by 160 is the pixels per dp; at 480 dpi, 1 dp gives 3 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (fragmentActivityPai.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * Inverse of dpToPx, rounded; at 480 dpi, 10 px gives 3 dp.
     */
    public int pxToDp(int px) {
        return Math.round(px / (fragmentActivityPai.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * True as soon as any real seat, one with a non-zero row and a non-blank column, is both
     * EspacoAzul and assignable; an empty grid gives false. Every cell must hold a SeatTd object.
     */
    public boolean hasTudoAzulAssignable(SeatTd[][] seats) {
        for (int y = 0; y < seats.length; y++) {
            for (int x = 0; x < seats[y].length; x++) {
                NewSeat seat = seats[y][x].getSeat();
                if (seat != null && seat.getRow() != 0 && seat.getColumn() != null && !seat.getColumn().trim().isEmpty()) {
                    if (seat.isEspacoAzul() && seat.isAssignable()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Runs from CreateSeatMap.doInBackground and returns the rows to attach, with the
     * column-letter header placed first. One pass over the grid gathers the column count and the
     * passenger's current seat; a second pass builds each row, sizing cells from the screen width
     * and adding row numbers, aisle spacers and exit-door frames.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private List<LinearLayout> iniciaMapaDeAssento(int segment) {

        List<LinearLayout> listConvertViews = new ArrayList<>();

        try {

            LinearLayout.LayoutParams layoutLinha = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutLinha.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams layoutLetras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutLetras.gravity = Gravity.CENTER_HORIZONTAL;

            // Header row of column letters, filled only from seats in row 10 while the rows are
            // built.
            LinearLayout letrasFileiras = new LinearLayout(fragmentActivityPai);
            letrasFileiras.setBackgroundColor(Color.parseColor("#F0F0F0"));
            letrasFileiras.setGravity(Gravity.CENTER);
            letrasFileiras.setLayoutParams(layoutLetras);

            // Each pass overwrites seats, so it ends as the last element of itens.
            SeatTd[][] seats = new SeatTd[this.itens.length][];
            for (SeatTd[][] item : this.itens) {
                seats = item;
            }

            // Reset so the count reflects only this grid.
            this.qtyColumns = 0;

            int maxRow = 0;

            NewSeat paxSeat = null;
            PassengerBean passenger = null;

            //Pega o passageiro atual.
            for (PassengerBean p : this.booking.getPassengers()) {
                if (p.getNumber().compareTo(this.passengerNumber) != 0) {
                    continue;
                }

                passenger = p;
                break;
            }

            // Holds just the current passenger's data for this journey; the seat search below
            // compares against it.
            List<JourneyData> pass = new ArrayList<>();

            pass.add(passenger.getJourneyDatas().get(CheckinUtil.getJourneyIndex(this.booking, this.journeyIndex)));

            List<String> colunas = new ArrayList<>();

            //Pegando a quantidade de quantidade, linhas e assento corretos.
            for (int f = 0; f < seats.length; f++) {

                // The column count is the longest row array, empty cells included.
                if (seats[f].length > this.qtyColumns) {
                    this.qtyColumns = seats[f].length;
                }

                for (int r = 0; r < seats[f].length; r++) {
                    if (seats[f][r].getSeat() != null) {
                        if (maxRow < seats[f][r].getSeat().getRow()) {
                            maxRow = seats[f][r].getSeat().getRow();
                        }

                        if (seats[f][r].getSeat().getColumn() != null && !colunas.contains(seats[f][r].getSeat().getColumn())) {
                            colunas.add(seats[f][r].getSeat().getColumn());
                        }

                        // The first grid seat whose row and column (ignoring case) equal the
                        // passenger's recorded seat for this segment becomes paxSeat, which marks
                        // their own seat even when it is not assignable.
                        if (paxSeat == null) {
                            for (JourneyData data : pass) {
                                Seat innerSeat = data.getSeats().get(segment);
                                if (innerSeat != null && seats[f][r].getSeat().getColumn() != null && innerSeat.getColumn() != null) {
                                    if (innerSeat.getRow().shortValue() == seats[f][r].getSeat().getRow() && seats[f][r].getSeat().getColumn().equalsIgnoreCase(innerSeat.getColumn())) {
                                        paxSeat = seats[f][r].getSeat();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // When the column count changes, the controller gets the new count and its stored seat
            // position sizes are reset to null.
            if (assignSeatController.getQtdeColunasZerarPosicoes() != this.qtyColumns) {
                assignSeatController.setQtdeColunasZerarPosicoes(this.qtyColumns);
                assignSeatController.setPosicoesTamanhoAssentos(null);
            }

            tudoAzulAssignable = hasTudoAzulAssignable(seats);

            Collections.sort(colunas);

            // These flags track whether the previous row was empty and whether any seat has been
            // met, so a spacer row is added only for empty rows after the first seat.
            boolean linhaAnteriorVazia = false;
            boolean jaEncontrouAssentoValido = false;

            //Gerando os assentos.
            WindowManager wm = (WindowManager) fragmentActivityPai.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Cells are a fourteenth of the screen width for maps of 14 columns or fewer and a
            // twenty-sixth beyond that; on a 1080 px screen that is 77 px or 41 px.
            int aeronavesPequenas = display.getWidth() / 14;
            int aeronavesGrandes = display.getWidth() / 26;
            for (int f = 0; f < seats.length; f++) {

                LinearLayout linha = new LinearLayout(fragmentActivityPai);
                linha.setGravity(Gravity.CENTER);
                linha.setOrientation(LinearLayout.HORIZONTAL);
                linha.setLayoutParams(layoutLinha);

                LinearLayout itensLinha = new LinearLayout(fragmentActivityPai);
                itensLinha.setGravity(Gravity.CENTER);
                itensLinha.setOrientation(LinearLayout.HORIZONTAL);
                itensLinha.setLayoutParams(layoutLetras);

                boolean linhaTemAssentoValido = false;
                boolean linhaAtualVazia = true;

                // Arrays.asList is backed by seats[f], so this sort reorders the response's row
                // array in place by SeatTd's natural order.
                List<SeatTd> listSeatTd = Arrays.asList(seats[f]);
                Collections.sort(listSeatTd);
                // tamanhoTextoCorredor counts empty cells after the first seat and widens the next
                // row-number label; tamanhoLinhaVazia counts empty cells while the row has no seat
                // yet.
                int tamanhoTextoCorredor = 0;
                int tamanhoLinhaVazia = 0;
                int qttEspacos = 0;
                int tam = 0;

                //Localiza o primeiro e o último assento da linha e verifica se ela é saída de emergência.
                boolean achouAssento = false;
                // The first and last seats are those with both a boarding zone and a column; the
                // row counts as an exit row if any seat says so.
                boolean exitRow = false;
                NewSeat primeiroAssentoLinha = null;
                NewSeat ultimoAssentoLinha = null;
                for (SeatTd assento : listSeatTd) {

                    if (assento.getSeat() == null) {
                        continue;
                    }

                    if (!achouAssento && assento.getSeat() != null && assento.getSeat().getBoardingZone() != null && assento.getSeat().getColumn() != null) {
                        achouAssento = true;
                        primeiroAssentoLinha = assento.getSeat();
                    }

                    if (achouAssento && assento.getSeat() != null && assento.getSeat().getBoardingZone() != null && assento.getSeat().getColumn() != null) {
                        ultimoAssentoLinha = assento.getSeat();
                    }

                    if (assento.getSeat().isExitRow()) {
                        exitRow = true;
                    }
                }

                //Verifica se a primeira e última posições são corredor.
                boolean primeiroEhUmCorredor = false;
                boolean ultimoEhUmCorredor = false;

                // getSeatColumn gives the seat's position type, compared with "AISLE", while
                // getColumn gives its letter.
                if (primeiroAssentoLinha != null && ultimoAssentoLinha != null) {
                    primeiroEhUmCorredor = primeiroAssentoLinha.getSeatColumn().equalsIgnoreCase("AISLE");
                    ultimoEhUmCorredor = ultimoAssentoLinha.getSeatColumn().equalsIgnoreCase("AISLE");
                }

                for (SeatTd assento : listSeatTd) {

                    // Example: with 10 columns on a 1080 px screen, tam is 77, and a cell with
                    // colSpan 2 becomes 154 px square.
                    if (qtyColumns > 14) {
                        tam = aeronavesGrandes;
                    } else {
                        tam = aeronavesPequenas;
                    }

                    tam = tam * assento.getColSpan();

                    // Parâmetros da imagem.
                    LinearLayout.LayoutParams layoutImages = new LinearLayout.LayoutParams(tam, tam);
                    // 10 dp above and below each seat, converted with the screen density.
                    layoutImages.topMargin = (int) (10 * (getResources().getDisplayMetrics().density));
                    layoutImages.bottomMargin = layoutImages.topMargin;

                    // Inicializando a imagem do assento.
                    View seatImage = LayoutInflater.from(fragmentActivityPai).inflate(R.layout.row_assign_seat_selected, null);
                    seatImage.setClickable(true);

                    // Becomes false for seats drawn as occupied or taken; only seats still
                    // clickable get the controller's handler.
                    Boolean assentoClicavel = true;
                    
                    seatImage.setLayoutParams(layoutImages);

                    // A cell with no seat or no column draws nothing itself, but counts toward
                    // label widths and may add a half-width spacer.
                    if (assento.getSeat() == null || assento.getSeat().getColumn() == null) {

                        if (!linhaAtualVazia) {
                            tamanhoTextoCorredor += 1;
                        } else {
                            tamanhoLinhaVazia += 1;
                        }

                        qttEspacos += 1;

                        // A spacer is added when the row starts on an aisle seat, or ends on one
                        // and a seat has already been placed. With an aisle at the end, 1080 px
                        // and tam 77, width is (77 + 21 + 1) / 2 = 49 px; otherwise it is tam / 2.
                        if (primeiroEhUmCorredor || (ultimoEhUmCorredor && !linhaAtualVazia)) {

                            int i = tam;
                            if (ultimoEhUmCorredor) {
                                int defaultWidth = display.getWidth() / 50;
                                i = (tam + defaultWidth) + 1;
                            }

                            LinearLayout.LayoutParams layoutText = new LinearLayout.LayoutParams(i / 2, tam);
                            TextView espacoVazio = new TextView(fragmentActivityPai);
                            espacoVazio.setLayoutParams(layoutText);
                            itensLinha.addView(espacoVazio);

                            qttEspacos = 0;
                        }
                        continue;
                    }

                    // Montagem do layout para os assentos das fileiras.
                    if (assento.getSeat().getColumn() != null) {

                        // Any cell reaching here has a column, so the row is marked non-empty and
                        // its seats are drawn; the letter header takes its cells only from row 10,
                        // so a map without that row has no letters.
                        linhaAtualVazia = false;
                        jaEncontrouAssentoValido = true;
                        linhaTemAssentoValido = true;

                        //Impressão das letras das colunas.
                        if (assento.getSeat().getRow() == 10 && !assento.getSeat().getSeatColumn().equalsIgnoreCase("AISLE")) {

                            //Cria o layout da letra linha.
                            LinearLayout.LayoutParams layoutCabecalho = new LinearLayout.LayoutParams(tam, tam);
                            // Non-aisle seats in row 10 add their letter cell, one cell wide, to
                            // the header.
                            layoutCabecalho.gravity = Gravity.CENTER;

                            TextView txtColunas = new TextView(fragmentActivityPai);
                            txtColunas.setTextColor(Color.parseColor("#7B7B7B"));
                            txtColunas.setTextSize(16);
                            txtColunas.setText(assento.getSeat().getColumn());
                            txtColunas.setGravity(Gravity.CENTER);
                            txtColunas.setLayoutParams(layoutCabecalho);

                            //adiciona a coluna a linha de letras.
                            letrasFileiras.addView(txtColunas);

                        }

                        //Imprime número da Fileira.
                        if (assento.getSeat().getSeatColumn().equalsIgnoreCase("AISLE") || assento.getSeat().getSeatColumn().equalsIgnoreCase("MIDDLE")) {

                            // A row number precedes every AISLE or MIDDLE seat; its width is half
                            // a cell times the empty cells counted since the last label, forced to
                            // a full cell when the row starts on an aisle. One empty cell before
                            // it gives tam / 2.
                            if (primeiroEhUmCorredor) {
                                tamanhoTextoCorredor = 2;
                            }

                            LinearLayout.LayoutParams layoutText = new LinearLayout.LayoutParams((tam / 2) * tamanhoTextoCorredor, tam);
                            TextView txtNumLinha = new TextView(fragmentActivityPai);
                            txtNumLinha.setTextColor(Color.parseColor("#7B7B7B"));
                            txtNumLinha.setTextSize(15);
                            txtNumLinha.setText(String.format(new Locale("pt", "BR"), "%02d", assento.getSeat().getRow()));
                            txtNumLinha.setGravity(Gravity.CENTER);
                            txtNumLinha.setLayoutParams(layoutText);
                            itensLinha.addView(txtNumLinha);

                            //Imprime o label do botão de marcarção do assento.
                            if (assento.getSeat().getRow() == 10 && assento.getSeat().getSeatColumn().equalsIgnoreCase("AISLE")) {
                                // For an aisle seat in row 10 the header gets a blank cell as wide
                                // as the row-number label, then the letter cell, so letters line
                                // up with the seats under them.
                                LinearLayout.LayoutParams layoutCabecalho = new LinearLayout.LayoutParams((tam / 2) * tamanhoTextoCorredor, tam);
                                layoutCabecalho.gravity = Gravity.CENTER;
                                TextView txtColunas = new TextView(fragmentActivityPai);
                                txtColunas.setTextColor(Color.parseColor("#7B7B7B"));
                                txtColunas.setTextSize(16);
                                txtColunas.setGravity(Gravity.CENTER);
                                txtColunas.setLayoutParams(layoutCabecalho);
                                //adiciona a coluna a linha de letras.
                                letrasFileiras.addView(txtColunas);

                                //TextView do botão.
                                LinearLayout.LayoutParams layoutCabecalho1 = new LinearLayout.LayoutParams(tam, tam);
                                layoutCabecalho1.gravity = Gravity.CENTER;

                                TextView txtColunas1 = new TextView(fragmentActivityPai);
                                txtColunas1.setTextColor(Color.parseColor("#7B7B7B"));
                                txtColunas1.setTextSize(16);
                                txtColunas1.setText(assento.getSeat().getColumn());
                                txtColunas1.setGravity(Gravity.CENTER);
                                txtColunas1.setLayoutParams(layoutCabecalho1);

                                //adiciona a coluna a linha de letras.
                                letrasFileiras.addView(txtColunas1);
                            }

                            // Reset so the next label only counts the empty cells after this seat.
                            tamanhoTextoCorredor = 0;
                        }

                        //Imprime um assento comum.
                        ImageView imgView = (ImageView) seatImage.findViewById(R.id.row_assign_seat_selected_img);

                        imgView.setAdjustViewBounds(true);
                        imgView.setScaleType(ImageView.ScaleType.FIT_XY);

                        TextView txtView = (TextView) seatImage.findViewById(R.id.row_assign_seat_selected_tv);
                        // Text is half the cell width in dp; a 77 px cell at density 2.625 is
                        // about 29.3 dp, giving size 14.7 and a bottom margin of 23.
                        txtView.setTextSize(((tam / fragmentActivityPai.getResources().getDisplayMetrics().density) * 0.5f));
                        RelativeLayout.LayoutParams lpTxtView = (RelativeLayout.LayoutParams) txtView.getLayoutParams();
                        lpTxtView.bottomMargin = (int) ((tam / fragmentActivityPai.getResources().getDisplayMetrics().density) * 0.8f);

                        txtView.setLayoutParams(lpTxtView);

                        // Assignable seats: with payment enabled and an assignable EspacoAzul seat
                        // on the map, EspacoAzul seats get their own icon. Other seats look free
                        // when neither the seat nor the passenger's journey fee is EspacoAzul, or
                        // the fee exists but no EspacoAzul seat is assignable. Anything else shows
                        // the passenger sitting there, or an occupied icon that cannot be clicked.
                        if (assento.getSeat().isAssignable()) {
                            if (enablePaymentEspacoAzul && assento.getSeat().isEspacoAzul() && tudoAzulAssignable) {

                                //Exibe o símbolo Assento Tudo Azul.
                                imgView.setImageResource(R.drawable.seatmap_assento_espaco_azul);
                                txtView.setText("");
                            } else {

                                if ((!assento.getSeat().isEspacoAzul() && !passenger.getJourneyDatas().get(CheckinUtil.getJourneyIndex(this.booking, this.journeyIndex)).getHasFeeEspacoAzul()) || (passenger.getJourneyDatas().get(CheckinUtil.getJourneyIndex(this.booking, this.journeyIndex)).getHasFeeEspacoAzul() && !tudoAzulAssignable)) {

                                    // Free seats that CheckinUtil reports as common seats with a
                                    // value get an outline on the configured background color.
                                    if(CheckinUtil.isSeatGroupComumWithValue(assento.getSeat()) ) {
                                        imgView.setImageResource(R.drawable.seatmap_assento_contorno);
                                        seatImage.setBackgroundColor(Color.parseColor(colorComumSeatWithValue));
                                    }else {
                                        imgView.setImageResource(R.drawable.seatmap_assento_livre);
                                    }
                                    txtView.setText("");
                                }else {
                                    String[] letarColor = getPassengerColor(assento);

                                    if (letarColor == null) {
                                        txtView.setText("");
                                        imgView.setImageResource(R.drawable.seatmap_assento_ocupado);
                                        assentoClicavel = false;
                                    } else {
                                        imgView.setImageResource(R.drawable.seatmap_assento_contorno);
                                        txtView.setText(letarColor[0]);
                                        seatImage.setBackgroundColor(Color.parseColor(letarColor[1]));
                                    }
                                }
                            }
                            itensLinha.addView(seatImage);
                        } else if (assento.getSeat().equals(paxSeat)) {
                            //Assento atual do passageiro.
                            imgView.setImageResource(R.drawable.seatmap_assento_contorno);
                            // Non-assignable seat held by the current passenger: it shows their
                            // initial on their color and stays clickable.
                            for (PassengerBean p : this.booking.getPassengers()) {
                                if (p.getNumber().compareTo(this.passengerNumber) != 0) {
                                    continue;
                                }

                                txtView.setText(p.getFirstName().substring(0, 1).toUpperCase());
                                break;
                            }

                            seatImage.setBackgroundColor(Color.parseColor(this.passengersMap.get(this.passengerNumber)));
                            itensLinha.addView(seatImage);
                        } else if (assento.getSeat().getColumn() != null) {

                            // Other non-assignable seats are never clickable; they show who holds
                            // them, or the occupied icon when no passenger in the booking does.
                            String[] letarColor = getPassengerColor(assento);

                            if (letarColor == null) {
                                txtView.setText("");
                                imgView.setImageResource(R.drawable.seatmap_assento_ocupado);
                                assentoClicavel = false;
                            } else {
                                imgView.setImageResource(R.drawable.seatmap_assento_contorno);
                                txtView.setText(letarColor[0]);
                                seatImage.setBackgroundColor(Color.parseColor(letarColor[1]));
                                assentoClicavel = false;
                            }

                            itensLinha.addView(seatImage);
                        }

                        // Verifica se é o final da linha.
                        if (ultimoEhUmCorredor && (ultimoAssentoLinha.getX() == assento.getX() && ultimoAssentoLinha.getY() == assento.getY())) {
                            // When the row ends on an aisle seat, a full-cell row number is
                            // repeated after that seat, which is found by its X and Y.
                            LinearLayout.LayoutParams layoutText = new LinearLayout.LayoutParams(tam, tam);
                            TextView txtNumLinha = new TextView(fragmentActivityPai);
                            txtNumLinha.setTextColor(Color.parseColor("#7B7B7B"));
                            txtNumLinha.setTextSize(15);
                            txtNumLinha.setText(String.format(new Locale("pt", "BR"), "%02d", assento.getSeat().getRow()));
                            txtNumLinha.setGravity(Gravity.CENTER);
                            txtNumLinha.setLayoutParams(layoutText);
                            itensLinha.addView(txtNumLinha);
                        }

                        // Seta o evento para cada assento.
                        if (assentoClicavel) {
                            // The controller attaches the click handling and receives the saved
                            // state of this view.
                            assignSeatController.setOnclickSeatBean(seatImage, assento.getSeat(), this.savedInstanceState);
                        }
                    }
                }

                // Rows with a seat are kept; an empty row after another empty row, once seats have
                // appeared, becomes a spacer row tam tall and half a cell wide per leading empty
                // cell; exit rows are kept even when empty; any other empty row is dropped.
                if (linhaTemAssentoValido) {

                    linha.addView(itensLinha);
                    listConvertViews.add(isExitRow(layoutLinha, exitRow, linha));

                } else if (linhaAnteriorVazia && linhaAtualVazia && jaEncontrouAssentoValido) {
                    LinearLayout.LayoutParams layoutText = new LinearLayout.LayoutParams(tam / 2 * tamanhoLinhaVazia, tam);
                    TextView espacoVazio = new TextView(fragmentActivityPai);
                    espacoVazio.setLayoutParams(layoutText);
                    itensLinha.addView(espacoVazio);
                    linha.addView(itensLinha);
                    listConvertViews.add(isExitRow(layoutLinha, exitRow, linha));

                } else if (exitRow) {
                    linha.addView(itensLinha);
                    listConvertViews.add(isExitRow(layoutLinha, exitRow, linha));
                }

                // Carried to the next row so two empty rows in a row can be detected.
                linhaAnteriorVazia = linhaAtualVazia;
            }
            // The header is inserted at index 0 after the loop so it sits above all rows once it
            // is filled.
            listConvertViews.add(0, letrasFileiras);

        } catch (Exception ex) {
        }

        return listConvertViews;
    }

    /**
     * Returns the row unchanged unless it is an exit row; then it wraps it between left and right
     * exit images with weights 0.5, 2 and 0.5, giving each side a sixth of the width and the row
     * two thirds.
     */
    private LinearLayout isExitRow(LinearLayout.LayoutParams layoutLinha, boolean exitRow, LinearLayout row) {
        if (exitRow) {
            //Cria a imagem das saídas de emergência.
            ImageView leftDoorExit = new ImageView(fragmentActivityPai);
            leftDoorExit.setImageResource(R.drawable.seatmap_saida_wing_left);
            ImageView rightDoorExit = new ImageView(fragmentActivityPai);
            rightDoorExit.setImageResource(R.drawable.seatmap_saida_wing_right);

            LinearLayout.LayoutParams lp_exit_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutLinha.gravity = LinearLayout.HORIZONTAL | Gravity.BOTTOM;
            LinearLayout ll_exit_row = new LinearLayout(fragmentActivityPai);
            ll_exit_row.setLayoutParams(lp_exit_row);

            ll_exit_row.addView(leftDoorExit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            ll_exit_row.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
            ll_exit_row.addView(rightDoorExit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));

            row = ll_exit_row;
        }
        return row;
    }

    /**
     * Returns the initial and trimmed color of the booking passenger whose seat on the current
     * journey and segment has this seat's row and column (ignoring case), or null when none does
     * or the seat lacks a row or column. Each passenger's seat entry here needs a non-null row and
     * column.
     */
    private String[] getPassengerColor(SeatTd assento) {

        String[] color = null;

        if (assento.getSeat().getRow() != 0 && assento.getSeat().getColumn() != null && !assento.getSeat().getColumn().trim().isEmpty()) {

            for (PassengerBean p : this.booking.getPassengers()) {
                // Find seat
                Seat seat = p.getJourneyDatas().get(CheckinUtil.getJourneyIndex(this.booking, this.journeyIndex)).getSeats().get(this.segmentIndex);
                if (seat.getRow().compareTo(Integer.valueOf(assento.getSeat().getRow())) != 0 || !seat.getColumn().equalsIgnoreCase(assento.getSeat().getColumn())) {
                    continue;
                }

                color = new String[2];
                color[0] = p.getFirstName().substring(0, 1).toUpperCase();
                // The color comes from the configuration table by passenger number; with table
                // "a|b|c", passenger 2 gets "c".
                color[1] = this.passengerColorTable[p.getNumber()].trim();

                break;
            }
        }

        return color;
    }

    /**
     * Uses GONE, not INVISIBLE, so the panel takes no space when hidden.
     */
    public void setVisibilityTotalServices(boolean visible){
        this.ll_total_service.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the given amount as "R$ " plus the pt-BR number, such as "R$ 12,00".
     */
    public void setValueTotalServices(BigDecimal balanceDue){
        tv_total_value_services.setText(String.format("R$ %1$s", currencyFormatter.format(balanceDue)));
    }

    /**
     * Builds a legend view whose EspacoAzul line depends on whether the current segment is
     * international, and shows it in a dialog.
     */
    private void showLegend() {
        View view = LayoutInflater.from(fragmentActivityPai).inflate(R.layout.row_assign_seat_legend, null);

        TextView tv_ea_ex = (TextView) view.findViewById(R.id.row_assign_seat_legend_tv_ea_ex);

        if (this.booking.getJourneys().get(CheckinUtil.getJourneyIndex(this.booking, this.journeyIndex)).getSegments().get(this.segmentIndex).getIsInternational()){
            tv_ea_ex.setText(getResources().getString(R.string.row_assign_seat_legend_economy_xtra));
        }else{
            tv_ea_ex.setText(Html.fromHtml(getResources().getString(R.string.row_assign_seat_legend_espaco_azul_available)));
        }

        DialogUtil.showAlertDialog(fragmentActivityPai, view);
    }

    /**
     * Without a listener the controller's balance due becomes the booking's balance and the
     * services panel shows only when it is above zero. With a listener the services line shows
     * that balance, and the total is previous points payment plus balance when points are
     * positive, or else the controller's total cost. Example: 50,00 in points and 30,00 balance
     * shows "R$ 80,00".
     */
    public void updateTotalServices(){

        if(listener == null) {

            booking.getBookingInfo().setBalanceDue(assignSeatController.getBookingSum().getBalanceDue());
            this.setVisibilityTotalServices(getBooking().getBookingInfo().getBalanceDue().compareTo(BigDecimal.ZERO) > 0);
            this.setValueTotalServices(getBooking().getBookingInfo().getBalanceDue());
        } else {

            tv_total_value_services.setText(String.format("R$ %1$s", currencyFormatter.format(assignSeatController.getBookingSum().getBalanceDue())));

            //Verifica se já foi realizado algum pagamento.
            if(valuePayWithPoints.compareTo(BigDecimal.ZERO) > 0) {
                booking.getBookingInfo().setBalanceDue(valuePayWithPoints.add(assignSeatController.getBookingSum().getBalanceDue()));
            } else {
                booking.getBookingInfo().setBalanceDue(assignSeatController.getBookingSum().getTotalCost());
            }
            tv_total_value.setText(String.format("R$ %1$s", currencyFormatter.format(booking.getBookingInfo().getBalanceDue())));
        }
    }

    @Override
    public void onClick(View view) {
        // Each back button moves to the previous request; each next button moves on or finishes;
        // skip hands over to the listener; home and header back leave the screen; the legend image
        // reopens the legend.
        switch (view.getId()) {
            case R.id.action_bar_assign_seat_btn_back:
            case R.id.action_bar_assign_seat_btn_back_second_layout:
                assignSeatController.previousGetSingleCabin();
                break;
            
            case R.id.action_bar_assign_seat_btn_next:
            case R.id.action_bar_assign_seat_btn_next_second_layout:

                // On the last request, standalone mode goes to payment when payment is enabled and
                // the balance is strictly above 1, so a balance of exactly 1.00 commits at once;
                // with a listener it calls nextStep.
                if (this.getSingleCabinRequestList.listIterator(assignSeatController.getIndex() + 1).hasNext()) {
                    // Get Single Cabin
                    assignSeatController.nextGetSingleCabin();
                } else {
                    if(listener==null) {
                        if (enablePaymentEspacoAzul && booking.getBookingInfo().getBalanceDue().compareTo(BigDecimal.ONE) > 0) {

                            //pagamento fragment
                            CheckinPagamentoEspacoAzulFragment checkinPagamentoEspacoAzulFragment = new CheckinPagamentoEspacoAzulFragment();

                            // The payment screen gets the EspacoAzul segment map, the total,
                            // record locator, host activity, booking and passenger colors before
                            // it is shown.
                            checkinPagamentoEspacoAzulFragment.setListSegmentsMarcacaoAssentoTudoAzulPagamento(AssignSeatController.getListSegmentsAssignSeatTudoAzulPayment());
                            checkinPagamentoEspacoAzulFragment.setValorTotalServicos(booking.getBookingInfo().getBalanceDue());
                            checkinPagamentoEspacoAzulFragment.setRecordLocator(booking.getRecordLocator());
                            checkinPagamentoEspacoAzulFragment.setFragmentActivityPaiMarcarAssento(this.fragmentActivityPai);
                            checkinPagamentoEspacoAzulFragment.setBooking(booking);
                            checkinPagamentoEspacoAzulFragment.setPassengersMap(this.passengersMap);

                            callFragment(checkinPagamentoEspacoAzulFragment, this.getClass().getSimpleName());

                        } else{
                            //commit para o web service.
                            commit();
                        }
                    } else {
                        listener.nextStep(booking, AssignSeatController.getListSegmentsAssignSeatTudoAzulPayment());
                    }
                }

                break;
            case R.id.action_bar_assign_seat_btn_skip_step:
                // Only the listener layout binds the skip button, so a listener is present
                // whenever this case runs.
                listener.nextStep(booking, AssignSeatController.getListSegmentsAssignSeatTudoAzulPayment());
                break;
            case R.id.fragment_header_btn_home:
                callHome();
                break;
            case R.id.fragment_header_btn_back:
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
            case R.id.fragment_assign_seat_img_caption:
                showLegend();
                break;
        }
        // Hides the soft keyboard after every click when some view has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) this.fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(this.fragmentActivityPai.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Commits passengers one at a time by number, from paxNumber up to passengersMap.size(),
     * continuing in the controller's callback after each commit; numbers not in the map are
     * skipped at once. Example with keys {1, 2}: 0 is skipped, 1 and 2 are committed in turn, then
     * 3 exceeds the size and CheckinAssentosFragment is shown.
     */
    private void commit(){

        if(this.passengersMap.containsKey(paxNumber)) {
            assignSeatController.actionCommit(paxNumber, new CallBack<CommitResponse>() {

                @Override
                public void executeTask(CommitResponse result) {
                    paxNumber++;
                    if (paxNumber > passengersMap.size()) {
                        fragmentToBack(new CheckinAssentosFragment());
                    }else{
                        commit();
                    }
                }
            });
        }else {

            paxNumber++;
            if (paxNumber > passengersMap.size()) {
                fragmentToBack(new CheckinAssentosFragment());
            }else{
                commit();
            }
        }
    }

    /**
     * Shows a progress dialog, builds the rows off the main thread, then attaches them and sizes
     * the nose, sides and tail; the dialog is dismissed even when attaching throws.
     */
    private class CreateSeatMap extends AsyncTask<String, String, List<LinearLayout>> {
        private ProgressDialog progDailog = null;

        @Override
        protected void onPreExecute() {
            progDailog = DialogUtil.showProgressDialog(
                    fragmentActivityPai,
                    R.string.fragment_checkin_marcacao_assento_progress_dialog_title,
                    R.string.fragment_checkin_marcacao_assento_progress_dialog_message);
        }

        @Override
        protected List<LinearLayout> doInBackground(String... params) {
            // Undoes the String packing done in initAdapterDynamic.
            int segment = Integer.valueOf(params[0]);
            return AssignSeatFragment.this.iniciaMapaDeAssento(segment);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPostExecute(List<LinearLayout> result) {

            try {
                // measure(0, 0) asks for the unconstrained size, which the margin math below needs
                // before layout has run.
                fl_nose.setVisibility(View.VISIBLE);
                fl_nose.measure(0, 0);
                RelativeLayout.LayoutParams lp_nose = (RelativeLayout.LayoutParams) fl_nose.getLayoutParams();

                if (!imagesLoaded) {
                    // The nose is pulled up by half its measured height, once; a 200 px nose with
                    // top margin 0 ends at -100.
                    lp_nose.topMargin = (int) (lp_nose.topMargin - (fl_nose.getMeasuredHeight() * 0.5));
                    imagesLoaded = true;
                }

                for (LinearLayout ll : result) {
                    ll_dynamic.addView(ll);
                }

                ll_legend.setVisibility(View.VISIBLE);
                ll_legend.measure(0, 0);
                RelativeLayout.LayoutParams lp_dynamic = (RelativeLayout.LayoutParams) ll_dynamic.getLayoutParams();
                // The map starts below the legend, so its top margin equals the legend's measured
                // height.
                lp_dynamic.topMargin = ll_legend.getMeasuredHeight();
                ll_dynamic.measure(0, 0);

                fl_sides.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp_sides = (RelativeLayout.LayoutParams) fl_sides.getLayoutParams();
                // The sides cover the map plus its margins plus the nose's top margin, which is
                // negative once the nose is pulled up.
                lp_sides.height = ll_dynamic.getMeasuredHeight() + lp_dynamic.topMargin + lp_dynamic.bottomMargin + lp_nose.topMargin;
                fl_sides.setLayoutParams(lp_sides);

                WindowManager wm = (WindowManager) fragmentActivityPai.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

                Drawable dr = mainView.getResources().getDrawable(R.drawable.seatmap_aeronave_laterais);
                Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
                // The side image is scaled to screen width by 50 px and repeated vertically, so it
                // fills any map height.
                Drawable d = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, display.getWidth(), 50, true));
                ((BitmapDrawable) d).setTileModeY(Shader.TileMode.REPEAT);

                // setBackground exists from API 16; older releases use setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    fl_sides.setBackgroundDrawable(d);
                } else {
                    fl_sides.setBackground(d);
                }

                fl_tail.setVisibility(View.VISIBLE);

                // Posting the scroll lets it run after the new rows are laid out, restoring the
                // position the controller saved.
                if(assignSeatController.getScrollPosition() != null) {
                    sv_master.post(new Runnable() {
                        public void run() {
                            sv_master.scrollTo(assignSeatController.getScrollPosition()[0], assignSeatController.getScrollPosition()[1]);
                        }
                    });
                }

                // The legend opens automatically only on the first map built for this view.
                if (showLegend) {
                    showLegend = false;
                    showLegend();
                }

            } catch (Exception ex) {
            }
            progDailog.dismiss();
        }
    }

    public View getMainView() {
        return mainView;
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    public FragmentActivity getFragmentActivityPai() {
        return fragmentActivityPai;
    }

    public void setFragmentActivityPai(FragmentActivity fragmentActivityPai) {
        this.fragmentActivityPai = fragmentActivityPai;
    }

    public AssignSeatController getAssignSeatController() {
        return assignSeatController;
    }

    public void setAssignSeatController(AssignSeatController assignSeatController) {
        this.assignSeatController = assignSeatController;
    }

    public BookingBean getBooking() {
        return booking;
    }

    public void setBooking(BookingBean booking) {
        this.booking = booking;
    }

    /**
     * Returns the primitive field boxed as Integer.
     */
    public Integer getPassengerNumber() {
        return passengerNumber;
    }

    /**
     * Unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setPassengerNumber(Integer passengerNumber) {
        this.passengerNumber = passengerNumber;
    }

    public int getJourneyIndex() {
        return journeyIndex;
    }

    public void setJourneyIndex(int journeyIndex) {
        this.journeyIndex = journeyIndex;
    }

    public int getSegmentIndex() {
        return this.segmentIndex;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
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

    public GetSingleCabinResponse getGetSingleCabinResponse() {
        return getSingleCabinResponse;
    }

    public void setGetSingleCabinResponse(GetSingleCabinResponse getSingleCabinResponse) {
        this.getSingleCabinResponse = getSingleCabinResponse;
    }

    public SeatTd[][][] getItens() {
        return itens;
    }

    public void setItens(SeatTd[][][] itens) {
        this.itens = itens;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public LinearLayout getLinearLayoutDynamic() {
        return ll_dynamic;
    }

    public void setLinearLayoutDynamic(LinearLayout ll_dynamic) {
        this.ll_dynamic = ll_dynamic;
    }

    public List<String> getInvalidMarkSeatsSSRs() {
        return invalidMarkSeatsSSRs;
    }

    public void setInvalidMarkSeatsSSRs(List<String> invalidMarkSeatsSSRs) {
        this.invalidMarkSeatsSSRs = invalidMarkSeatsSSRs;
    }

    public List<GetSingleCabinRequest> getGetSingleCabinRequestList() {
        return getSingleCabinRequestList;
    }

    public void setGetSingleCabinRequestList(List<GetSingleCabinRequest> getSingleCabinRequestList) {
        this.getSingleCabinRequestList = getSingleCabinRequestList;
    }

    public View getActionBar() {
        return this.action_bar;
    }

    public void setActionBar(View action_bar) {
        this.action_bar = action_bar;
    }

    /**
     * The first button is the back button of the active action-bar layout.
     */
    public Button getFirstButton() {
        return action_bar_btn_back;
    }

    public void setFirstButton(Button btn_first) {
        this.action_bar_btn_back = btn_first;
    }

    /**
     * The middle button is the skip button, bound only when a listener is set.
     */
    public Button getMiddleButton() {
        return action_bar_btn_skip_step;
    }

    public void setMiddleButton(Button btn_middle) {
        this.action_bar_btn_skip_step = btn_middle;
    }

    /**
     * The last button is the next or confirm button.
     */
    public Button getLastButton() {
        return action_bar_btn_next;
    }

    public void setLastButton(Button btn_last) {
        this.action_bar_btn_next = btn_last;
    }

    public ScrollView getScrollViewMaster() {
        return this.sv_master;
    }

    public void setScrollViewMaster(ScrollView sv_master) {
        this.sv_master = sv_master;
    }

    public boolean isTudoAzulAssignable() {
        return tudoAzulAssignable;
    }

    public void setTudoAzulAssignable(boolean tudoAzulAssignable) {
        this.tudoAzulAssignable = tudoAzulAssignable;
    }

    public int getQtyColumns() {
        return qtyColumns;
    }

    public void setQtyColumns(int qtyColumns) {
        this.qtyColumns = qtyColumns;
    }

    public AssignSeatFragmentListener getListener() {
        return listener;
    }

    /**
     * Must be set before onCreateView, since initComponents picks the action-bar layout from it.
     */
    public void setListener(AssignSeatFragmentListener listener) {
        this.listener = listener;
    }

    public BigDecimal getValuePayWithPoints() {
        return valuePayWithPoints;
    }

    public void setValuePayWithPoints(BigDecimal valuePayWithPoints) {
        this.valuePayWithPoints = valuePayWithPoints;
    }

    /**
     * In the listener flow back leads to CompraPassagemFragment; otherwise the inherited back
     * handling applies.
     */
    @Override
    public void onBackCustom() {
        if(listener != null) {
            fragmentToBack(new CompraPassagemFragment());
        } else {
            super.onBackCustom();
        }
    }
}
