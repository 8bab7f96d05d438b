/*
 * Shows a confirmation screen that compares the passenger's current journey with a newly selected
 * one, and on confirmation asks the controller to move the chosen passengers to the new journey.
 * The journeys, passenger map, record locator and booking passenger count all arrive through
 * setters. The journeys must be set before the view is created, because onCreateView calls
 * initComponents, which reads them at once. Tapping accept opens a yes/no dialog, and only "Sim"
 * leads to alterarVoo and the controller call. alteracaoRealizada is public and is not called
 * inside this class; it swaps this screen for the result screen.
 */
package br.com.cyteno.fragment.antecipacao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.TypedValue;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.controller.antecipacao.ConfirmarAlteracaoController;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.text.SimpleDateFormat;
import java.util.Map;

public class ConfirmarAlteracaoFragment extends TrackedFragment implements OnClickListener{

    private TextView fragment_antecipacao_voo_atual_txtview_origem, fragment_antecipacao_voo_atual_txtview_destino
            ,fragment_antecipacao_voo_atual_txtview_horario,
            fragment_antecipacao_voo_atual_voo_txtview_data, fragment_antecipacao_voo_selecionado_txtview_origem
            , fragment_antecipacao_voo_selecionado_txtview_destino, fragment_antecipacao_voo_selecionado_txtview_horario,
            fragment_antecipacao_voo_selecionado_voo_txtview_data,fragment_antecipacao_voo_atual_txtview_conexoes,
            fragment_antecipacao_voo_selecionado_txtview_conexoes;

    private ImageView fragment_antecipacao_voo_atual_imgview_direto,fragment_antecipacao_voo_atual_imgview_conexao,
            fragment_antecipacao_voo_selecionado_imgview_direto,fragment_antecipacao_voo_selecionado_imgview_conexao,
            btnBack;

    private LinearLayout	fragment_confirmar_alteracao_btn_aceitar;

    /**
     * Captured in onCreateView and used later to build the dialog and to pop the activity's back
     * stack.
     */
    private FragmentActivity fragmentActivityPai;
    /**
     * Built without an explicit locale or time zone, so they use the device defaults when
     * formatting segment times and dates.
     */
    private SimpleDateFormat timeFormat, dateFormat;
    /**
     * initComponents reads the first and last segment of each journey, so each needs at least one
     * segment.
     */
    private JourneyBean oldJourney;
    private JourneyBean newJourney;
    /**
     * Only the keys are read here, as the passenger numbers to move; the values are ignored.
     */
    private Map<Integer, String> passengersMap;
    private String recordLocator;
    /**
     * Total passengers in the booking, compared with the number being moved to decide whether the
     * booking is split.
     */
    private int paxBookingCount;

    private View mainView;

    private ConfirmarAlteracaoController confirmarAlteracaoController;

    /**
     * Any exception while building the screen is logged and null is returned, so no view is shown.
     * Examples are a journey that was never set (NullPointerException) or one with no segments
     * (IndexOutOfBoundsException).
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_confirmar_alteracao, container, false);

            timeFormat = new SimpleDateFormat("HH:mm");
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            // The controller is handed this fragment.
            this.confirmarAlteracaoController = new ConfirmarAlteracaoController(this);

            initComponents();

            return mainView;
        } catch(Exception ex) {
            Log.e("ConfirmarAlteracao", "Falha ao montar a tela", ex);
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than these two ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.fragment_header_btn_back:
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;

            case R.id.fragment_confirmar_alteracao_btn_aceitar:
                confirmarSolicitacao();
                break;
        }
    }

    private void alterarVoo() {
        // The array is sized to the map, and its order follows the map's own iteration order.
        short[] paxToMove = new short[passengersMap.size()];
        int i = 0;
        for (Map.Entry<Integer, String> entry : passengersMap.entrySet()) {
            // Narrowing to short keeps values up to 32767 unchanged; larger keys would wrap, e.g.
            // 40000 becomes -25536.
            paxToMove[i] = entry.getKey().shortValue();
            i++;
        }

        // A booking of 3 passengers moving 2 gives 2 != 3, so it is a split; moving all 3 gives
        // false.
        boolean splitBooking = paxToMove.length != paxBookingCount;

        confirmarAlteracaoController.actionAnteciparAdiarVoo(oldJourney, newJourney, paxToMove, recordLocator, splitBooking);
    }

    private void confirmarSolicitacao() {
        // Tapping either button dismisses the dialog; the negative listener adds nothing beyond
        // that.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragmentActivityPai);
        alertDialogBuilder.setTitle(fragmentActivityPai.getResources().getString(R.string.fragment_confirmar_alteracao_dialog_title));
        alertDialogBuilder.setMessage(fragmentActivityPai.getResources().getString(R.string.fragment_confirmar_alteracao_dialog_msg))
                .setNegativeButton("N\u00e3o",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {}})
                .setPositiveButton("Sim",new DialogInterface.OnClickListener() {
                    // Only the positive button reaches alterarVoo and the controller.
                    public void onClick(DialogInterface dialog,int id) {alterarVoo();}});

        AlertDialog alert = alertDialogBuilder.create();

        alert.show();
    }

    /**
     * Builds an HTML line listing each segment as a bold flight number followed by its airport
     * pair, separated by " / ". For two segments, flight 1234 from AAA to BBB and flight 5678 from
     * BBB to CCC, the result is "<b>1234</b> (AAA-BBB) / <b>5678</b> (BBB-CCC)". Callers pass it
     * through Html.fromHtml.
     */
    public String getConnectionDescription(JourneyBean journey){
        String descricao = "";

        for(int s = 0; s < journey.getSegments().size(); s++){
            SegmentBean seg = journey.getSegments().get(s);

            String flightNumber = "<b>"+seg.getFlightNumber() + "</b> ";
            String cityPair = "("+seg.getDepartureAirportCode()+ "-"+seg.getArrivalAirportCode()+")";

            descricao =  descricao + flightNumber + cityPair + " / " ;
        }

        // Drops the trailing " / " left by the last loop pass. With no segments the string is
        // empty and substring(0, -3) throws StringIndexOutOfBoundsException.
        return descricao.substring(0, descricao.length()-3);
    }

    /**
     * Replaces the content container with the result screen, passing it the new journey and record
     * locator. The transaction is added to the back stack under this fragment's tag, so going back
     * returns here. It uses getFragmentManager, whereas the back button pops the activity's
     * support manager.
     */
    public void alteracaoRealizada() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        AlteracaoRealizadaFragment alteracaoRealizadaFragment = new AlteracaoRealizadaFragment();
        alteracaoRealizadaFragment.setNewJourney(newJourney);
        alteracaoRealizadaFragment.setRecordLocator(recordLocator);

        transaction.replace(R.id.activity_menu_meio_fragment, alteracaoRealizadaFragment,
                AlteracaoRealizadaFragment.class.getName());
        transaction.addToBackStack(getTag());
        transaction.commit();
    }

    private void initComponents() {
        // Origin comes from the first segment's departure and destination from the last segment's
        // arrival; with one segment both come from the same segment.
        SegmentBean oldPrimeiroSeg = oldJourney.getSegments().get(0);
        SegmentBean oldUltimoSeg = oldJourney.getSegments().get(oldJourney.getSegments().size() - 1);
        SegmentBean newPrimeiroSeg = newJourney.getSegments().get(0);
        SegmentBean newUltimoSeg = newJourney.getSegments().get(newJourney.getSegments().size() - 1);

        fragment_antecipacao_voo_atual_txtview_origem = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_atual_txtview_origem);
        fragment_antecipacao_voo_atual_txtview_origem.setText(oldPrimeiroSeg.getDepartureAirportCode());

        fragment_antecipacao_voo_atual_txtview_destino = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_atual_txtview_destino);
        fragment_antecipacao_voo_atual_txtview_destino.setText(oldUltimoSeg.getArrivalAirportCode());

        fragment_antecipacao_voo_atual_txtview_horario = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_atual_txtview_horario);
        // The format string gets two arguments: the first segment's departure time and the last
        // segment's arrival time, e.g. "08:15" and "13:40".
        fragment_antecipacao_voo_atual_txtview_horario.setText(String.format(mainView.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_horario),
                timeFormat.format(oldPrimeiroSeg.getStd()), timeFormat.format(oldUltimoSeg.getSta())));

        fragment_antecipacao_voo_atual_voo_txtview_data = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_atual_voo_txtview_data);
        // The date shown is always the first segment's departure date, even if the journey arrives
        // on a later day.
        fragment_antecipacao_voo_atual_voo_txtview_data.setText(String.format(mainView.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_tempo),
                dateFormat.format(oldPrimeiroSeg.getStd())));

        fragment_antecipacao_voo_atual_txtview_conexoes = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_atual_txtview_conexoes);
        // With more than 2 segments the text drops to 12dip; with 1 or 2 segments the size from
        // the layout stays.
        if (oldJourney.getSegments().size() > 2) {
            fragment_antecipacao_voo_atual_txtview_conexoes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        fragment_antecipacao_voo_atual_txtview_conexoes.setText(Html.fromHtml(getConnectionDescription(oldJourney)));

        fragment_antecipacao_voo_atual_imgview_direto = (ImageView) mainView.findViewById(R.id.fragment_antecipacao_voo_atual_imgview_direto);
        fragment_antecipacao_voo_atual_imgview_conexao = (ImageView) mainView.findViewById(R.id.fragment_antecipacao_voo_atual_imgview_conexao);

        // Exactly one of the two icons is visible: the connection icon for more than one segment,
        // the direct icon otherwise.
        if(oldJourney.getSegments().size() > 1){
            fragment_antecipacao_voo_atual_imgview_conexao.setVisibility(View.VISIBLE);
            fragment_antecipacao_voo_atual_imgview_direto.setVisibility(View.GONE);
        }
        else{
            fragment_antecipacao_voo_atual_imgview_conexao.setVisibility(View.GONE);
            fragment_antecipacao_voo_atual_imgview_direto.setVisibility(View.VISIBLE);
        }

        //voo selecionado
        fragment_antecipacao_voo_selecionado_txtview_origem = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_selecionado_txtview_origem);
        // The same steps as for the current journey are repeated here for newJourney, filling the
        // selected-flight views.
        fragment_antecipacao_voo_selecionado_txtview_origem.setText(newPrimeiroSeg.getDepartureAirportCode());

        fragment_antecipacao_voo_selecionado_txtview_destino = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_selecionado_txtview_destino);
        fragment_antecipacao_voo_selecionado_txtview_destino.setText(newUltimoSeg.getArrivalAirportCode());

        fragment_antecipacao_voo_selecionado_txtview_horario = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_selecionado_txtview_horario);
        fragment_antecipacao_voo_selecionado_txtview_horario.setText(String.format(mainView.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_horario),
                timeFormat.format(newPrimeiroSeg.getStd()), timeFormat.format(newUltimoSeg.getSta())));

        fragment_antecipacao_voo_selecionado_voo_txtview_data = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_selecionado_voo_txtview_data);
        fragment_antecipacao_voo_selecionado_voo_txtview_data.setText(String.format(mainView.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_tempo),
                dateFormat.format(newPrimeiroSeg.getStd())));

        fragment_antecipacao_voo_selecionado_txtview_conexoes = (TextView) mainView.findViewById(R.id.fragment_antecipacao_voo_selecionado_txtview_conexoes);
        if (newJourney.getSegments().size() > 2) {
            fragment_antecipacao_voo_selecionado_txtview_conexoes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        fragment_antecipacao_voo_selecionado_txtview_conexoes.setText(Html.fromHtml(getConnectionDescription(newJourney)));

        fragment_antecipacao_voo_selecionado_imgview_direto = (ImageView) mainView.findViewById(R.id.fragment_antecipacao_voo_selecionado_imgview_direto);
        fragment_antecipacao_voo_selecionado_imgview_conexao = (ImageView) mainView.findViewById(R.id.fragment_antecipacao_voo_selecionado_imgview_conexao);
        if(newJourney.getSegments().size() > 1){
            fragment_antecipacao_voo_selecionado_imgview_conexao.setVisibility(View.VISIBLE);
            fragment_antecipacao_voo_selecionado_imgview_direto.setVisibility(View.GONE);
        }
        else{
            fragment_antecipacao_voo_selecionado_imgview_conexao.setVisibility(View.GONE);
            fragment_antecipacao_voo_selecionado_imgview_direto.setVisibility(View.VISIBLE);
        }

        // The back button and the accept button both route to this fragment's onClick, which tells
        // them apart by view id.
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnBack.setOnClickListener(this);

        fragment_confirmar_alteracao_btn_aceitar = (LinearLayout) mainView.findViewById(R.id.fragment_confirmar_alteracao_btn_aceitar);
        fragment_confirmar_alteracao_btn_aceitar.setOnClickListener(this);
    }

    public JourneyBean getOldJourney() {
        return oldJourney;
    }

    /**
     * Must be called before the view is created, since initComponents reads this journey during
     * onCreateView.
     */
    public void setOldJourney(JourneyBean oldJourney) {
        this.oldJourney = oldJourney;
    }

    public JourneyBean getNewJourney() {
        return newJourney;
    }

    /**
     * Must be set before the view is created. It is also handed to the result screen in
     * alteracaoRealizada.
     */
    public void setNewJourney(JourneyBean newJourney) {
        this.newJourney = newJourney;
    }

    public Map<Integer, String> getPassengersMap() {
        return passengersMap;
    }

    /**
     * Read only when the user confirms, so it may be set at any point before "Sim" is tapped; a
     * null map would then fail in alterarVoo.
     */
    public void setPassengersMap(Map<Integer, String> passengersMap) {
        this.passengersMap = passengersMap;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    /**
     * Passed to the controller on confirmation and to the result screen afterwards.
     */
    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public int getPaxBookingCount() {
        return paxBookingCount;
    }

    /**
     * Compared with the size of passengersMap in alterarVoo; it is not validated, so a count lower
     * than the map's size still reads as a split.
     */
    public void setPaxBookingCount(int paxBookingCount) {
        this.paxBookingCount = paxBookingCount;
    }
}
