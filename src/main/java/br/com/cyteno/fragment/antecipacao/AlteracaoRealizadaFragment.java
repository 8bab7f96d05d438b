/*
 * Shows the confirmation after a flight change: the new journey's origin, destination, times and
 * date, its flight list, the record locator, and a check-in area that depends on how far away
 * departure is. The caller must set the journey and record locator through the setters before the
 * view is created, because onCreateView reads both. onCreateView inflates the layout, builds the
 * formatters and controller, registers a callback on the host MenuActivity, fills the views and
 * starts AppRater; onDestroy clears that callback. The home button and the callback both go to
 * callHome, and the check-in button passes the record locator to the controller.
 */
package br.com.cyteno.fragment.antecipacao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.controller.antecipacao.AlteracaoRealizadaController;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AppRater;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlteracaoRealizadaFragment extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private FragmentActivity fragmentActivityPai;

    /**
     * Created in onCreateView with the default locale and time zone; timeFormat renders 24-hour
     * hours and minutes, so 20:05 stays 20:05 rather than 8:05.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;

    private AlteracaoRealizadaController alteracaoRealizadaController;
    /**
     * Journey shown on screen; its segments are read as an ordered list, with the first giving
     * origin and departure and the last giving destination and arrival.
     */
    private JourneyBean newJourney;
    /**
     * Shown on screen and passed to actionReserva when the check-in button is pressed.
     */
    private String recordLocator;

    private TextView fragment_alteracao_realizada_txtview_origem;
    private TextView fragment_alteracao_realizada_txtview_destino;
    private TextView fragment_alteracao_realizada_txtview_horario;
    private TextView fragment_alteracao_realizada_txtview_data;
    private TextView fragment_alteracao_realizada_txtview_conexoes;
    private TextView fragment_alteracao_realizada_txtview_record_locator;
    private ImageView fragment_alteracao_realizada_imgview_direto;
    private ImageView fragment_alteracao_realizada_imgview_conexao;
    private ImageView fragment_header_btn_home;
    private Button fragment_alteracao_realizada_btn_realizar_checkin;
    private Button fragment_alteracao_realizada_btn_checkin_indisponivel;

    /**
     * Any setup exception is logged, and mainView is still returned: a partly filled layout if
     * inflating succeeded, or null if inflate itself threw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
             @Nullable Bundle savedInstanceState) {
        View view = null;

        try {

            mainView = inflater.inflate(R.layout.fragment_alteracao_realizada, container, false);
            fragmentActivityPai = super.getActivity();
            timeFormat = new SimpleDateFormat("HH:mm");
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            alteracaoRealizadaController = new AlteracaoRealizadaController(this);

            // Registers the callback before the views are filled, so it stays registered even if
            // initComponents throws; onDestroy removes it.
            onBackPressedCustom();

            this.initComponents();

            // AppRater starts only when every earlier step succeeded, since an exception jumps
            // straight to the catch.
            new AppRater(fragmentActivityPai).init();
            view = mainView;
        } catch (Exception e) {
            Log.e("AlteracaoRealizada", "Falha ao montar a tela", e);
            view = mainView;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_header_btn_home:
                btnBackCustom();
                break;
            case R.id.fragment_alteracao_realizada_btn_realizar_checkin:
                // The controller receives whatever record locator the caller set; a locator that
                // was never set arrives as null.
                alteracaoRealizadaController.actionReserva(this.recordLocator);
                break;

            default:
                break;
        }
    }

    private void initComponents() {
        SegmentBean primeiroSeg, ultimoSeg;

        // newJourney must be set and hold at least one segment before the view is created, or
        // get(0) throws and onCreateView logs it and returns the inflated layout. Origin, departure time and date
        // come from the first segment; destination and arrival time come from the last.
        primeiroSeg = (SegmentBean) newJourney.getSegments().get(0);
        // With a single segment the first and last index are both 0, so origin and destination
        // come from the same segment.
        ultimoSeg = (SegmentBean) newJourney.getSegments().get(newJourney.getSegments().size() - 1);

        // Botões
        fragment_header_btn_home = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        fragment_header_btn_home.setOnClickListener(this);

        fragment_alteracao_realizada_imgview_direto =
                (ImageView) mainView.findViewById(R.id.fragment_alteracao_realizada_imgview_direto);
        fragment_alteracao_realizada_imgview_conexao =
                (ImageView) mainView.findViewById(R.id.fragment_alteracao_realizada_imgview_conexao);

        // More than one segment means at least one connection, so only the connection icon shows;
        // a single segment shows only the direct icon.
        if (newJourney.getSegments().size() > 1) {
            fragment_alteracao_realizada_imgview_conexao.setVisibility(View.VISIBLE);
            fragment_alteracao_realizada_imgview_direto.setVisibility(View.GONE);
        } else {
            fragment_alteracao_realizada_imgview_conexao.setVisibility(View.GONE);
            fragment_alteracao_realizada_imgview_direto.setVisibility(View.VISIBLE);
        }

        this.fragment_alteracao_realizada_txtview_origem =
                (TextView) mainView.findViewById(R.id.fragment_alteracao_realizada_txtview_origem);
        this.fragment_alteracao_realizada_txtview_origem.setText(primeiroSeg
                .getDepartureAirportCode());

        this.fragment_alteracao_realizada_txtview_destino =
                (TextView) mainView.findViewById(R.id.fragment_alteracao_realizada_txtview_destino);
        this.fragment_alteracao_realizada_txtview_destino.setText(ultimoSeg
                .getArrivalAirportCode());

        this.fragment_alteracao_realizada_txtview_horario =
                (TextView) mainView.findViewById(R.id.fragment_alteracao_realizada_txtview_horario);
        // The format string receives two arguments, the first segment's departure and the last
        // segment's arrival, each as HH:mm, such as 08:10 and 13:45 for a two-leg trip.
        this.fragment_alteracao_realizada_txtview_horario.setText(String.format(mainView
                .getResources().getString(R.string.fragment_compra_passagem_voo_txtview_horario),
                timeFormat.format(primeiroSeg.getStd()), timeFormat.format(ultimoSeg.getSta())));

        this.fragment_alteracao_realizada_txtview_data =
                (TextView) mainView.findViewById(R.id.fragment_alteracao_realizada_txtview_data);
        this.fragment_alteracao_realizada_txtview_data.setText(String.format(
                mainView.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_tempo),
                dateFormat.format(primeiroSeg.getStd())));

        this.fragment_alteracao_realizada_txtview_conexoes =
                (TextView) mainView.findViewById(R.id.fragment_alteracao_realizada_txtview_conexoes);
        // getConnectionDescription returns HTML with bold flight numbers, so the text goes through
        // Html.fromHtml rather than being set as the raw string.
        this.fragment_alteracao_realizada_txtview_conexoes
                .setText(Html.fromHtml(getConnectionDescription(newJourney)));

        this.fragment_alteracao_realizada_txtview_record_locator =
                (TextView) mainView.findViewById(R.id.fragment_alteracao_realizada_txtview_record_locator);
        this.fragment_alteracao_realizada_txtview_record_locator.setText(this.recordLocator);

        this.carregarBotaoCheckin();
    }

    /**
     * Hides both check-in buttons, then shows one of them: a countdown label while check-in has
     * not opened, an unavailable label when departure is too close or past, or the active button
     * inside the window. It runs at the end of initComponents, after mainView and newJourney are
     * set.
     */
    public void carregarBotaoCheckin() {

        // Habilita o checkin somente dentro do intervalo configurado antes do voo
        this.fragment_alteracao_realizada_btn_realizar_checkin =
                (Button) mainView.findViewById(R.id.fragment_alteracao_realizada_btn_realizar_checkin);
        this.fragment_alteracao_realizada_btn_realizar_checkin.setOnClickListener(this);
        // Both start hidden so that each branch below shows exactly one of them.
        this.fragment_alteracao_realizada_btn_realizar_checkin.setVisibility(View.GONE);

        this.fragment_alteracao_realizada_btn_checkin_indisponivel =
                (Button) mainView.findViewById(R.id.fragment_alteracao_realizada_btn_checkin_indisponivel);
        this.fragment_alteracao_realizada_btn_checkin_indisponivel.setVisibility(View.GONE);

        // Both config values are minutes before departure, converted to milliseconds: 60 →
        // 3,600,000. A missing or non-numeric value makes parseLong throw and leaves both buttons
        // hidden. When called from onCreateView, that exception ends in its catch, which logs it and
        // returns the inflated layout.
        long inicioReservas =
                Long.parseLong(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MIN
                        .toString())) * 60 * 1000;

        long fimReservas =
                Long.parseLong(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MAX
                        .toString())) * 60 * 1000;

        // diferença da hora atual para hora do voo
        long diferenca;

        // hora atual
        long hrAtual = System.currentTimeMillis();

        // converter a data do voo para milisegundos
        Calendar departure = Calendar.getInstance();
        // The window is measured against the first segment's scheduled departure, the same time
        // shown as the start time.
        departure.setTime(((SegmentBean) this.newJourney.getSegments().get(0)).getStd());
        long hrDepartureTimeMiliseconds = departure.getTimeInMillis();

        // Before the window: departure lies more than the maximum interval ahead. With a maximum
        // of 2,880 minutes and departure 3 days 5 h 20 min away, diferenca is 1 day 5 h 20 min,
        // giving "Checkin em 1 dia 5 horas  e 20 minutos. ".
        if ((hrAtual + fimReservas) < hrDepartureTimeMiliseconds) {
            // The countdown measures time until check-in opens.
            diferenca = hrDepartureTimeMiliseconds - fimReservas - hrAtual;

            // Integer division splits the milliseconds into whole units, and % 60 and % 24 keep
            // only the remainder after the larger unit; seconds are dropped.
            int minutes = (int) (diferenca / (1000 * 60) % 60);
            int hours = (int) (diferenca / (1000 * 60 * 60) % 24);
            int days = (int) (diferenca / (1000 * 60 * 60 * 24));

            // Days appear only when positive. Hours and minutes always appear, and the > 1 tests
            // make both 0 and 1 use the singular "hora" and "minuto".
            String tempoCheckin =
                    "Checkin em "
                            + ((days > 0) ? (days + ((days > 1) ? " dias " : " dia ")) : "")
                            + hours + ((hours > 1) ? " horas " : " hora ") + " e " + minutes
                            + ((minutes > 1) ? " minutos. " : " minuto. ");
            this.fragment_alteracao_realizada_btn_checkin_indisponivel.setText(tempoCheckin);
            this.fragment_alteracao_realizada_btn_checkin_indisponivel.setVisibility(View.VISIBLE);

        } else if ((hrAtual + inicioReservas) > hrDepartureTimeMiliseconds) {
            this.fragment_alteracao_realizada_btn_checkin_indisponivel.setText("Indispon\u00edvel.");
            this.fragment_alteracao_realizada_btn_checkin_indisponivel.setVisibility(View.VISIBLE);
        } else {
            // Remaining case: now + maximum ≥ departure and now + minimum ≤ departure, so only the
            // active check-in button is shown.
            this.fragment_alteracao_realizada_btn_realizar_checkin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds "<b>flight</b> (from-to) / " for each segment in order, then cuts the final three
     * characters to drop the trailing " / ". Two segments give "<b>1234</b> (GRU-BSB) /
     * <b>5678</b> (BSB-MAO)". An empty segment list leaves descricao empty, and substring(0, -3)
     * throws StringIndexOutOfBoundsException.
     */
    public String getConnectionDescription(JourneyBean journeyBean) {
        String descricao = "";

        for (int s = 0; s < journeyBean.getSegments().size(); s++) {
            SegmentBean segmento = (SegmentBean) journeyBean.getSegments().get(s);

            String flightDesignator = "<b>" + segmento.getFlightNumber() + "</b> ";
            String originDestination =
                    "(" + segmento.getDepartureAirportCode() + "-"
                            + segmento.getArrivalAirportCode() + ")";

            descricao = descricao + flightDesignator + originDestination + " / ";
        }

        descricao = descricao.substring(0, descricao.length() - 3);

        return descricao;
    }

    public JourneyBean getNewJourney() {
        return newJourney;
    }

    /**
     * Must be set with at least one segment before onCreateView runs, since initComponents reads
     * it there.
     */
    public void setNewJourney(JourneyBean newJourney) {
        this.newJourney = newJourney;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    /**
     * Read during initComponents for display; a later change is not shown on screen but does reach
     * actionReserva on the next check-in click.
     */
    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    /**
     * Replaces the host's callback with one that ignores its parameter and goes home; the cast
     * requires a MenuActivity host.
     */
    public void onBackPressedCustom() {
        ((MenuActivity) fragmentActivityPai).setCallBack(new CallBack() {
            @Override
            public void executeTask(Object parameter) {
                btnBackCustom();
            }
        });
    }

    private void btnBackCustom() {
        callHome();
    }

    /**
     * Clears the callback set by onBackPressedCustom, so the host no longer calls into this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MenuActivity) fragmentActivityPai).setCallBack(null);
    }
}
