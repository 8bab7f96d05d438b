/*
 * Shows the booking summary once a ticket purchase has finished, reading all of its data from the
 * shared CompraPassagemController instance. onCreateView sets up the pt-BR number formatters and
 * then calls initComponents, which needs those formatters. initComponents builds three list
 * entries per schedule (header, schedule row, footer with seat points) for the summary adapter and
 * fills the charge, discount, points, total and passenger views. After the views are filled, it
 * calls the controller's logout and, when a configuration flag is "true", stores the record
 * locator and schedules through MyBookingsDAO. A click on the home button calls callHome, and
 * every click then hides the soft keyboard.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.comprapassagem.CompraPassagemResumoAdapter;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.dao.MyBookingsDAO;
import br.com.cyteno.fragment.assignseat.SeatType;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AppRater;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CompraPassagemFinalizadaFragment extends TrackedFragment implements View.OnClickListener {

    /**
     * Groups digits the pt-BR way with exactly two decimals, so 1234.5 becomes "1.234,50". The "R$
     * " prefix is added by the format strings in initComponents.
     */
    private NumberFormat currencyFormatter;
    /**
     * Has no decimals and is used for point totals, so 12345 becomes "12.345".
     */
    private NumberFormat numberFormatter;
    private ImageView btnHome;
    private FragmentActivity fragmentActivityPai;
    private TextView txtLocalizador;
    private ListView lstDetalhes;
    private TextView txtPassageiros;
    private LinearLayout llEncargosDesconto;
    private LinearLayout llEncargos;
    private LinearLayout llDesconto;
    private TextView txtEncargos;
    private TextView txtDesconto;
    private TextView txtPrecoTotal;
    private LinearLayout llPontosTotal;
    private TextView txtPontosTotal;
    private View mainView;
    private CompraPassagemController compraPassagemController;
    private Locale locale;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Stays null when any step below throws. In that case the activity is finished
        // and the splash screen is started.
        View view = null;
        try {
            // Taken before anything else can throw, so the catch block below has an activity to
            // finish and to start the splash screen from.
            fragmentActivityPai = super.getActivity();
            mainView = inflater.inflate(R.layout.fragment_compra_passagem_finalizada, container, false);
            compraPassagemController = CompraPassagemController.getInstance();

            // Locale = PT-BR to R$ Prefixed Currency
            locale = new Locale("pt", "BR");
            // A plain number instance rather than a currency instance, so the output has no symbol
            // of its own.
            currencyFormatter = NumberFormat.getNumberInstance(locale);
            currencyFormatter.setMinimumFractionDigits(2);
            currencyFormatter.setMaximumFractionDigits(2);
            numberFormatter = NumberFormat.getNumberInstance(locale);
            numberFormatter.setMinimumFractionDigits(0);
            numberFormatter.setMaximumFractionDigits(0);

            initComponents();

            AppRater appRater = new AppRater(fragmentActivityPai);
            // Runs only after initComponents has completed, so a failure while building the
            // summary skips it.
            appRater.init();

            view = mainView;
        } catch (Exception ex) {
            fragmentActivityPai.finish();
            final Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    /**
     * Needs mainView, compraPassagemController and both formatters to be set, so it must run after
     * they are assigned in onCreateView. Anything thrown here reaches the catch block in
     * onCreateView.
     */
    private void initComponents() {
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        txtLocalizador = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_txtview_localizador);
        lstDetalhes = (ListView) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_lstview);
        llEncargosDesconto = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_encargos_desconto);
        llEncargos = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_encargos);
        llDesconto = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_desconto);
        llPontosTotal = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_ll_pontos_total);
        txtEncargos = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_txtview_encargos);
        txtDesconto = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_txtview_desconto);
        txtPrecoTotal = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_txtview_preco_total);
        txtPassageiros = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_txtview_lista_passageiro);
        txtPontosTotal = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_finalizada_txtview_pontos_total);

        btnHome.setOnClickListener(this);

        txtLocalizador.setText(compraPassagemController.getRecordLocator());

        ScheduleDTO schedule;

        float valueSeats = 0;

        List<CompraPassagemItem> itens = new ArrayList<CompraPassagemItem>();


        // The loop index i is used three ways: it is the schedule position, it is compared with
        // each seat's journey index, and it selects the entry in listFamilyClass. That list
        // therefore needs at least as many entries as there are schedules.
        for (int i = 0; i < compraPassagemController.getAvailability().getSchedules().size(); i++) {

            schedule = compraPassagemController.getAvailability().getSchedules().get(i);


            // Reset on every pass so each footer gets only the points of its own journey.
            valueSeats = 0;

            // Sum the seats paid with points for this journey
            if (compraPassagemController.getListSegmentsAssignSeatTudoAzulPayment() != null
                    && compraPassagemController.getListSegmentsAssignSeatTudoAzulPayment().size() > 0) {

                // Scans every segment's seat map and keeps the seats whose journey index equals i.
                // For example, seats on journeys 0, 0 and 1 with values 10, 15 and 20 give 25 for
                // the first schedule and 20 for the second.
                Set<Map.Entry<String, HashMap<Integer, SeatType>>> seats = compraPassagemController.getListSegmentsAssignSeatTudoAzulPayment().entrySet();
                for (Map.Entry<String, HashMap<Integer, SeatType>> seat2 : seats) {
                    for (SeatType sType : seat2.getValue().values()) {

                        if (sType.getJourneyIndex() == i)
                            valueSeats += sType.getValue();
                    }
                }
            }

            // On the first pass the list is still empty, so that schedule gets the voo_label_ida
            // string. Every later schedule gets voo_label_volta, because the list already holds
            // entries by then.
            itens.add(new CompraPassagemResumoHeader(itens.isEmpty() ? R.string.fragment_compra_passagem_voo_label_ida : R.string.fragment_compra_passagem_voo_label_volta));
            // The schedule number shown is one-based, so i = 0 is shown as 1.
            itens.add(new CompraPassagemResumoListItem(i + 1, schedule));
            itens.add(new CompraPassagemResumoFooter(schedule, CompraPassagemController.getInstance().listFamilyClass.get(i), i, valueSeats));
        }

        final CompraPassagemResumoAdapter adapter = new CompraPassagemResumoAdapter(fragmentActivityPai, itens);
        lstDetalhes.setAdapter(adapter);
        Helper.getListViewSize(lstDetalhes);

        // The charges row shows only for a value strictly above zero; zero or a negative amount
        // hides it.
        llEncargos.setVisibility(compraPassagemController.getAvailability().getAmountServiceCharges().compareTo(BigDecimal.ZERO) > 0 ? View.VISIBLE : View.GONE);
        if (llEncargos.getVisibility() == View.VISIBLE)
            txtEncargos.setText(String.format("R$ %1$s", currencyFormatter.format(compraPassagemController.getAvailability().getAmountServiceCharges())));

        // A null discount hides the row as well as a zero one, and the null test comes first so
        // compareTo is never called on null.
        llDesconto.setVisibility(compraPassagemController.getAvailability().getDiscount() != null && compraPassagemController.getAvailability().getDiscount().compareTo(BigDecimal.ZERO) > 0 ? View.VISIBLE : View.GONE);
        if (llDesconto.getVisibility() == View.VISIBLE)
            txtDesconto.setText(String.format("R$ %1$s", currencyFormatter.format(compraPassagemController.getAvailability().getDiscount())));

        // The shared container is first hidden and then made visible only if at least one of its
        // two rows is visible.
        llEncargosDesconto.setVisibility(View.GONE);
        if (llEncargos.getVisibility() == View.VISIBLE || llDesconto.getVisibility() == View.VISIBLE)
            llEncargosDesconto.setVisibility(View.VISIBLE);

        llPontosTotal.setVisibility(View.GONE);
        // The points row shows for every payment method except MONEY.
        if (CompraPassagemController.getInstance().getPaymentMethod() != CompraPassagemController.PaymentMethodEnum.MONEY) {
            llPontosTotal.setVisibility(View.VISIBLE);
            txtPontosTotal.setText(String.format("%1$s Pts", numberFormatter.format(compraPassagemController.getAvailability().getTotalPoints())));
        }

        txtPrecoTotal.setText(String.format("R$ %1$s", currencyFormatter.format(compraPassagemController.getAvailability().getTotalPay())));

        // Each non-empty name is prefixed with "<br>" and an empty name adds nothing, so names X
        // and Y give "<br>X<br>Y".
        String passageirosText = "";
        for (String passageiro : this.compraPassagemController.getPassengersList())
            passageirosText += (passageiro.length() == 0 ? "" : "<br>") + passageiro;

        // Html.fromHtml turns each <br> tag into a line break in the TextView.
        txtPassageiros.setText(Html.fromHtml(passageirosText));

        // Logout Fidelidade
        compraPassagemController.actionLogout(this);

        // Save booking after payment
        if (Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_MY_BOOKINGS.toString())))
            new MyBookingsDAO(fragmentActivityPai).insertMyBookingList(compraPassagemController.getRecordLocator(), compraPassagemController.getAvailability().getSchedules());
    }


    @Override
    public void onClick(View v) {
        // The home button is the only view that is registered with this listener.
        switch (v.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;
        }

        InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so the keyboard call is
        // skipped.
        if (fragmentActivityPai.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

}
