/*
 * Lets the user pick flights from the controller's availability, shown as an expandable list with
 * one group per schedule: group 0 is the outbound leg and group 1 the return leg on round trips.
 * Tapping a journey selects that leg. The schedule's journey list is cut down to the chosen
 * journey, and the full list is kept in voosIda or voosVolta so a second tap can restore it. On
 * round trips the return must not depart before the outbound departs or arrives. Once every needed
 * leg is chosen, the controller is asked to price the itinerary, and updateAdapter clears the
 * selection when the availability changes.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.comprapassagem.CompraPassagemVooAdapter;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment de Compra de Passagens - Voo
 *
 */
public class CompraPassagemVooFragment extends TrackedFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    private ImageView btnHome;
    private ImageView btnBack;

    /**
     * Host activity, set in onCreateView and used for dialogs, the adapter, the fragment manager
     * and the keyboard service.
     */
    private FragmentActivity fragmentActivityPai;
    private View mainView;

    private CompraPassagemController compraPassagemController;

    private ExpandableListView elVoos;
    private LinearLayout tipoVoos;

    private CompraPassagemVooAdapter compraPassagemVooAdapter;
    /**
     * Full journey lists saved while a leg is selected, so deselecting can put every option back;
     * each is null when nothing is selected for that leg.
     */
    private List<JourneyDTO> voosVolta;
    private List<JourneyDTO> voosIda;
    /**
     * Chosen return (volta) and outbound (ida) journeys, where null means that leg is still open.
     * A round trip needs both set before pricing starts, a one-way trip only ida.
     */
    private JourneyDTO volta;
    private JourneyDTO ida;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured before the try so the catch block can still use the host.
        fragmentActivityPai = super.getActivity();
        // Any failure while inflating or wiring the view finishes the host activity and restarts
        // the app at SplashActivity with CLEAR_TOP and NEW_TASK.
        try {
            mainView = inflater.inflate(R.layout.fragment_compra_passagem_voo, container, false);
            compraPassagemController = CompraPassagemController.getInstance();

            // Função inicia Componentes
            initComponents();

            return mainView;
        } catch (Exception ex) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Only reached after the restart above; no view is returned.
        return null;
    }

    /**
     * Inicializa os componentes visuais
     */
    private void initComponents() {

        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        elVoos = (ExpandableListView) mainView.findViewById(R.id.fragment_compra_passagem_voo_lstview);
        tipoVoos = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_selecionar_voo_ll_tipo_voo);

        // Corrige a seta da ListView
        DisplayMetrics dm = new DisplayMetrics();
        // Indicator bounds are measured from the left in pixels, so the group arrow sits between
        // 50dp and 10dp in from the right edge. Example: a width of 1080 at density 2.0 gives
        // bounds 980 to 1060. API levels below 18 use setIndicatorBounds and newer ones use the
        // relative form.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        if (Build.VERSION.SDK_INT < 18)
            elVoos.setIndicatorBounds(width - getDipsFromPixel(50), width - getDipsFromPixel(10));
        else
            elVoos.setIndicatorBoundsRelative(width - getDipsFromPixel(50), width - getDipsFromPixel(10));

        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);

        popularVoos();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;
            case R.id.fragment_header_btn_back:
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
        }

        // Runs after either button, and after any other view id too. The soft keyboard is closed
        // only when some view holds focus, since otherwise there is no window token to pass.
        InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Hide Keyboard
        if (fragmentActivityPai.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Popula dados do Fragment
     */
    public void popularVoos() {

        compraPassagemVooAdapter = new CompraPassagemVooAdapter(fragmentActivityPai, this, compraPassagemController.getAvailability());
        elVoos.setAdapter(compraPassagemVooAdapter);

        // Every group is expanded so all legs' flights show at once.
        for (int x = 0; x < compraPassagemVooAdapter.getGroupCount(); x++)
            elVoos.expandGroup(x);

        elVoos.setOnChildClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // On a round trip where either schedule has no journeys, no selection is possible, so the
        // alert is shown and the tap is reported as handled. This check reads schedules 0 and 1,
        // so a round-trip availability needs at least two schedules.
        if (compraPassagemController.getAvailability().isRoundTrip() && (compraPassagemController.getAvailability().getSchedules().get(0).getJourneys().isEmpty()
                || compraPassagemController.getAvailability().getSchedules().get(1).getJourneys().isEmpty())) {
            DialogUtil.showAlertDialog(fragmentActivityPai,
                    R.string.fragment_compra_passagem_error_msg_titulo,
                    fragmentActivityPai.getString(R.string.fragment_compra_passagem_voo_txtview_voo_indiponivel_para_reserva));
        } else {

            // groupPosition picks the schedule and childPosition the journey inside its current
            // list. After a selection that list holds only the chosen journey, at index 0.
            JourneyDTO journey = compraPassagemController.getAvailability().getSchedules().get(groupPosition).getJourneys().get(childPosition);

            // A leg tap made after the other leg is chosen is checked. The return leg must not
            // depart before the outbound leg departs or before it arrives.
            if (compraPassagemController.getAvailability().isRoundTrip() && groupPosition > 0 && ida != null) {
                // compara Horario de saida da passagem de Volta com Horario de saida da passagem de Ida
                if (journey.getSTD().compareTo(ida.getSTD()) < 0) {
                    // Rejected taps return false and leave ida, volta and the lists unchanged.
                    DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo,
                            R.string.fragment_compra_passagem_voo_msg_volta_menor_ida);
                    return false;
                } else if (journey.getSTD().compareTo(ida.getSTA()) < 0) {
                    // compara Horario de saida da passagem de Volta com Horario de chegada da passagem de Ida
                    DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo,
                            R.string.fragment_compra_passagem_voo_msg_volta_iniciando_antes_chegada_ida);
                    return false;

                }
            } else if (compraPassagemController.getAvailability().isRoundTrip() && groupPosition == 0 && volta != null) {
                // Mirror of the check above for an outbound tap made when the return is already
                // chosen. Example: an outbound arriving at 10:00 with a return leaving at 09:30
                // fails the second test.
                if (volta.getSTD().compareTo(journey.getSTD()) < 0) {
                    DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo,
                            R.string.fragment_compra_passagem_voo_msg_volta_menor_ida);
                    return false;
                } else if (volta.getSTD().compareTo(journey.getSTA()) < 0) {
                    DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo,
                            R.string.fragment_compra_passagem_voo_msg_volta_iniciando_antes_chegada_ida);
                    return false;
                }
            }

            if (groupPosition == 0) {

                // The first tap on a leg copies the full list and replaces it with a fresh list
                // holding only the chosen journey, so the group shows a single row. A second tap
                // can only hit that row; it restores a copy of the saved list and clears the
                // selection.
                if (ida == null) {

                    ida = journey;
                    voosIda = new ArrayList<>(compraPassagemController.getAvailability().getSchedules().get(groupPosition).getJourneys());
                    compraPassagemController.getAvailability().getSchedules().get(groupPosition).setJourneys(new ArrayList<>());
                    compraPassagemController.getAvailability().getSchedules().get(groupPosition).getJourneys().add(0, journey);

                } else {
                    ida = null;
                    compraPassagemController.getAvailability().getSchedules().get(groupPosition).setJourneys(new ArrayList<>(voosIda));
                    voosIda = null;

                }

                // While a leg is selected, the adapter's journeys slot for this group gets the
                // saved full list; after deselection it gets null.
                compraPassagemVooAdapter.journeys[groupPosition] = voosIda;

            } else {

                // Any group other than 0 is handled as the return leg, with the same select and
                // restore steps.
                if (volta == null) {
                    volta = journey;
                    voosVolta = new ArrayList<>(compraPassagemController.getAvailability().getSchedules().get(groupPosition).getJourneys());
                    compraPassagemController.getAvailability().getSchedules().get(groupPosition).setJourneys(new ArrayList<>());
                    compraPassagemController.getAvailability().getSchedules().get(groupPosition).getJourneys().add(0, journey);

                } else {
                    volta = null;
                    compraPassagemController.getAvailability().getSchedules().get(groupPosition).setJourneys(new ArrayList<>(voosVolta));
                    voosVolta = null;

                }
                compraPassagemVooAdapter.journeys[groupPosition] = voosVolta;

            }

            // Scrolling to the top and refreshing the adapter and the visible rows shows the
            // shortened or restored group.
            parent.smoothScrollToPositionFromTop(0, 0);

            compraPassagemVooAdapter.notifyDataSetChanged();
            parent.invalidateViews();

            // Pricing waits until every needed leg is chosen, and false here means the selection
            // is still partial. Example: a round trip with only ida set stops here.
            if (compraPassagemController.getAvailability().isRoundTrip()) {
                if (ida == null || volta == null)
                    return false;
            } else if (ida == null)
                return false;

            // Todos os voos selecionados, busca o preço do itinerário
            compraPassagemController.actionGetPriceItinerary(this);
        }
        // Reached after the pricing request or after the empty-schedule alert.
        return true;
    }

    /**
     * Called when the availability changes. Both choices are dropped and the adapter gets the
     * controller's current availability, while voosIda and voosVolta keep their values.
     */
    public void updateAdapter() {

        ida = null;
        volta = null;
        compraPassagemVooAdapter.setAvailability(compraPassagemController.getAvailability());
        compraPassagemVooAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a dp value into pixels by multiplying by the display density, then rounding half up
     * through the +0.5 and the int cast. Example: 50 at density 1.5 gives 75.5, which becomes 75.
     */
    public int getDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale

        return (int) (pixels * scale + 0.5f);
    }
}
