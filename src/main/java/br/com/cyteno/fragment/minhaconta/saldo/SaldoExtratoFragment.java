/*
 * Shows the member's points balance and a transaction statement as two tabs, swapped by a
 * segmented control, and fetches statement entries through an ExtratoController for a chosen date
 * range. onCreateView builds both tabs, then opens the balance tab. Choosing the statement tab
 * resets the range to its defaults and queries at once. Date pickers later change the range, and
 * the search button queries again. The range is kept twice: as display text in two TextViews,
 * checked before querying, and as yyyy-MM-dd strings in dataInicio and dataFim, sent in the
 * request.
 */
package br.com.cyteno.fragment.minhaconta.saldo;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.adapter.ExtratoAdapter;
import br.com.cyteno.controller.ExtratoController;
import br.com.cyteno.fragment.minhassolicitacoes.SolicitarPontosRetroativosFragment;
import br.com.cyteno.model.bean.EliteTierBean;
import br.com.cyteno.model.bean.webservice.request.TransactionRequest;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.model.bean.webservice.response.TransactionsResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CategoryManager;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DatePickerDialogCustom;
import br.com.cyteno.util.component.Helper;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SaldoExtratoFragment extends TrackedFragment implements View.OnClickListener {

    /**
     * Built with this fragment as its argument in onCreateView; buscarExtrato sends transaction
     * requests through it.
     */
    private ExtratoController extratoController;
    private LayoutInflater inflater;
    private View mainView;
    private ImageView btnBack,btnHome;
    /**
     * Host activity captured in onCreateView; used for fragment transactions, dialogs and the
     * statement ListView lookup.
     */
    private FragmentActivity fragmentActivityPai;

    /**
     * Current date with time fields cleared, set in initExtratoComponents. Default dates and
     * picker results are built from clones of it, so it is never changed after setup.
     */
    private Calendar today;
    /**
     * Display pattern "EEE, dd/MM/yyyy" in the device locale: abbreviated weekday, then
     * zero-padded day/month/year.
     */
    private DateFormat dateFormat;
    /**
     * Start and end of the statement range as zero-padded yyyy-MM-dd strings, passed unchanged
     * into TransactionRequest.
     */
    private String dataInicio;
    private String dataFim;

    private Button frafment_saldo_extrato_btn_pesquisar;
    private TextView fragment_saldo_extrato_btn_data_inicial;
    private TextView fragment_saldo_extrato_btn_data_final;

    //saldo
    private LinearLayout fragment_saldo_extrato_layout_saldo;
    private TextView fragment_saldo_extrato_txtview_frm_saldo;
    private View fragment_saldo_extrato_frm_saldo;
    private View btnSolicitarPontos;

    //extrato
    private LinearLayout fragment_saldo_extrato_layout_extrato;
    private TextView fragment_saldo_extrato_txtview_frm_extrato;
    private View fragment_saldo_extrato_frm_extrato;

    //titulo extrato
    private TextView fragment_saldo_extrato_txtview_saldo_em;
    private TextView fragment_saldo_extrato_txtview_valor_saldo_em;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // If any setup step throws, the host activity is finished and no view is returned
        // instead of the inflated layout.
        View view = null;
        try{
            mainView = inflater.inflate(R.layout.fragment_saldo_extrato, group, false);
            fragmentActivityPai = super.getActivity();
            this.inflater = inflater;
            // Both init methods must run before the tab selection below: selecionarTelaExtrato
            // dereferences the views they find. The statement path also needs today and dateFormat
            // from initExtratoComponents.
            extratoController = new ExtratoController(this);

            initSaldoComponents();
            initExtratoComponents();

            selecionarTelaSaldo(true);
            // Passing false here means no statement query is sent when the view is first created.
            selecionarTelaExtrato(false);
            view = mainView;
        }catch (Exception e){
            super.getActivity().finish();
        }

        return view;
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id; the tab frame and its label share a case, so tapping either one
        // switches tabs.
        switch (v.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;

            case R.id.fragment_header_btn_back:
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;

            case R.id.fragment_saldo_extrato_frm_saldo:
            case R.id.fragment_saldo_extrato_txtview_frm_saldo:
                selecionarTelaSaldo(true);
                selecionarTelaExtrato(false);
                break;

            case R.id.fragment_saldo_extrato_frm_extrato:
            case R.id.fragment_saldo_extrato_txtview_frm_extrato:

                // Each selection of the statement tab runs selecionarTelaExtrato(true), which
                // overwrites any dates picked earlier with the defaults and queries again.
                selecionarTelaSaldo(false);
                selecionarTelaExtrato(true);
                break;

            case R.id.fragment_saldo_extrato_btn_solicitar_credito:
                FragmentManager fragMan = fragmentActivityPai.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragMan.beginTransaction();
                SolicitarPontosRetroativosFragment solicitarPontosRetroativosFragment = new SolicitarPontosRetroativosFragment();
                // Swaps the retroactive-points request screen into the activity's central
                // container. This fragment's tag is used as the back-stack entry name, so back
                // returns here.
                fragmentTransaction.replace(R.id.activity_menu_meio_fragment, solicitarPontosRetroativosFragment, "SolicitarPontosRetroativosFragment");
                fragmentTransaction.addToBackStack(getTag());
                fragmentTransaction.commit();
                break;

            case R.id.fragment_saldo_extrato_btn_data_inicial:
                // Both pickers open on today, from getDtInicial, with no minimum date. The
                // trailing null reaches showDatePicker as minDate.
                showDatePicker(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Starts from a clone of today and sets only year, month and day, so the
                        // time stays at midnight and the shared today is untouched.
                        Calendar c = (Calendar) today.clone();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DATE, dayOfMonth);
                        fragment_saldo_extrato_btn_data_inicial.setText(dateFormat.format(c.getTime()));
                        // Month is zero-based, so one is added before padding: monthOfYear 2 and
                        // dayOfMonth 5 give the parts "03" and "05". The display text and
                        // dataInicio are updated together so verificarDatas and the request agree.
                        dataInicio = year + "-" + ((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
                    }
                },getDtInicial(), null);
                break;

            case R.id.fragment_saldo_extrato_btn_data_final:
                showDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = (Calendar) today.clone();
                        c.add(Calendar.DAY_OF_MONTH, 30);
                        // YEAR, MONTH and DATE are set explicitly after the add, so the shown end
                        // date and dataFim match the picked day.
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DATE, dayOfMonth);
                        fragment_saldo_extrato_btn_data_final.setText(dateFormat.format(c.getTime()));
                        dataFim = year + "-" + ((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
                    }
                },getDtInicial(), null);
                break;

            case R.id.frafment_saldo_extrato_btn_pesquisar:
                buscarExtrato();
                break;

            default:
                break;
        }
    }

    /**
     * Default start date: today shifted by a configured number of days and rendered the same way
     * as a picked date.
     */
    private void loadDataInicial() {
        Calendar c = (Calendar) today.clone();
        // The cached configuration value must be an integer string; anything else makes
        // Integer.valueOf throw NumberFormatException. It is added, not subtracted, so a value of
        // -30 puts the start thirty days before today. Calendar.add carries across month and year
        // boundaries.
        int diasMenosBuscaExtrato = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.DIAS_MENOS_BUSCA_EXTRATO.toString()));
        c.add(Calendar.DAY_OF_MONTH, diasMenosBuscaExtrato);
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        fragment_saldo_extrato_btn_data_inicial.setText(dateFormat.format(c.getTime()));
        // Text colour is set here, for the default-filled state; the picker listeners only change
        // the text.
        fragment_saldo_extrato_btn_data_inicial.setTextColor(getResources().getColor(R.color.azul_escuro));

        dataInicio = year + "-" + ((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
    }

    /**
     * Default end date is today itself, formatted like the start date.
     */
    private void loadDataFinal() {
        Calendar c = (Calendar) today.clone();
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        fragment_saldo_extrato_btn_data_final.setText(dateFormat.format(c.getTime()));
        fragment_saldo_extrato_btn_data_final.setTextColor(getResources().getColor(R.color.azul_escuro));

        dataFim = year + "-" + ((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
    }

    /**
     * Sends a request only after verificarDatas accepts the two display fields. The customer
     * number comes from the user singleton, and the dates from dataInicio and dataFim.
     */
    private void buscarExtrato(){
        if(verificarDatas()){
            UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
            TransactionRequest transactionRequest =
                    new TransactionRequest(user.getCustomerNumber(),
                            dataInicio,
                            dataFim);
            try {
                extratoController.actionGetTransactions(transactionRequest);
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure the stack trace is printed and the list keeps its
                // previous content.
                e.printStackTrace();
            }
        }
    }

    /**
     * Unpacks the calendar into year, zero-based month and day for the custom dialog. minDate is
     * forwarded as given, and may be null.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener mDateSetListener, Calendar date, Calendar minDate) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);

        DatePickerDialogCustom dateDialog = new DatePickerDialogCustom(fragmentActivityPai, mDateSetListener, year, month, day, minDate, null);
        dateDialog.show();
    }

    private void initSaldoComponents(){

        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        // The header buttons and the request-credit button all route to onClick on this fragment.
        btnSolicitarPontos = mainView.findViewById(R.id.fragment_saldo_extrato_btn_solicitar_credito);

        btnHome.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSolicitarPontos.setOnClickListener(this);

        UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

        /*pontos de saldo*/
        TextView tvSaldo = (TextView) mainView.findViewById(R.id.fragment_saldo_extrato_textview_saldo);
        // Regular points are grouped by Helper.getDecimalFormat, then joined with the word
        // "pontos" using a pt-BR locale.
        tvSaldo.setText(String.format(new Locale("pt", "BR"), "%s %s",
                Helper.getDecimalFormat(user.getSaldoTudoAzulBean().getRegularPoints()),
                "pontos"));

        consultarCalcularPontos(user);

        /*saldo*/
        fragment_saldo_extrato_frm_saldo = mainView.findViewById(R.id.fragment_saldo_extrato_frm_saldo);
        fragment_saldo_extrato_frm_saldo.setOnClickListener(this);

        fragment_saldo_extrato_txtview_frm_saldo = (TextView) mainView.findViewById(R.id.fragment_saldo_extrato_txtview_frm_saldo);
        fragment_saldo_extrato_txtview_frm_saldo.setOnClickListener(this);

        fragment_saldo_extrato_layout_saldo = (LinearLayout) mainView.findViewById(R.id.fragment_saldo_extrato_layout_saldo);
    }


    /**
     * Fills the qualifying-points panel: current count, the tier's min/max bounds and a rating
     * bar. The bounds come from the first elite tier whose name matches the user's tier category
     * name.
     */
    private void consultarCalcularPontos(UsuarioTudoAzul user) {
        GetEliteTiersResponse getEliteTiersResponse = GetEliteTiersResponse.getInstance();
        TextView txtMinPontosAtuais = (TextView) mainView.findViewById(R.id.txtMinPontosAtuais);
        TextView txtMaxPontosAtuais = (TextView) mainView.findViewById(R.id.txtMaxPontosAtuais);
        TextView txtQttPontos = (TextView) mainView.findViewById(R.id.txtQttPontos);
        TextView txtDetalhesPontosCategoria = (TextView) mainView.findViewById(R.id.txtDetalhesPontosCategoria);
        RatingBar rating_pontos_atual = (RatingBar) mainView.findViewById(R.id.rating_pontos_atual);

        // Qualifying points are shown here; regular points go to the balance text instead.
        String qttPontos = Helper.getDecimalFormat(user.getSaldoTudoAzulBean().getQualifyingPoints());
        txtQttPontos.setText(qttPontos+" pontos");
        RelativeLayout include_rating_proxima_categoria = (RelativeLayout) mainView.findViewById(R.id.include_rating_proxima_categoria);
        LinearLayout layout_espaco_auxiliar = (LinearLayout) mainView.findViewById(R.id.layout_espaco_auxiliar);

        // With no tier response, only the points count is set; every other view keeps its layout
        // defaults.
        if (getEliteTiersResponse != null) {
            // Cleared first so that a null upgrade description leaves the field empty; when
            // present, the description is rendered as HTML.
            txtDetalhesPontosCategoria.setText("");
            if(user.getSaldoTudoAzulBean().getTierUpgradeDescription() != null){
                txtDetalhesPontosCategoria.setText(Html.fromHtml(user.getSaldoTudoAzulBean().getTierUpgradeDescription()));
            }
            // If no tier name matches, the loop ends without touching the bounds or the rating
            // bar.
            for (EliteTierBean eliteTierBean : getEliteTiersResponse.getEliteTiers()) {

                if (eliteTierBean.getName().equals(CategoryManager.getCategoryName(user.getSaldoTudoAzulBean().getEliteTier()))) {

                    txtMinPontosAtuais.setText(Helper.getDecimalFormat(Integer.valueOf(eliteTierBean.getMinPoints()).intValue()));
                    txtMaxPontosAtuais.setText(Helper.getDecimalFormat(Integer.valueOf(eliteTierBean.getMaxPoints()).intValue()));
                    // The max bound is made visible only when the user's tier is not the last
                    // category.
                    if(!CategoryManager.isLatestCategory(user.getSaldoTudoAzulBean().getEliteTier())) {
                        txtMaxPontosAtuais.setVisibility(View.VISIBLE);
                    }
                    // getMaxPoints must parse as an integer; it becomes the star count, so the bar
                    // has one star per point of the tier's maximum. The rating is then the raw
                    // qualifying points.
                    rating_pontos_atual.setNumStars(Integer.parseInt(eliteTierBean.getMaxPoints()));
                    rating_pontos_atual.setRating(user.getSaldoTudoAzulBean().getQualifyingPoints());

                    include_rating_proxima_categoria.setVisibility(View.GONE);
                    layout_espaco_auxiliar.setVisibility(View.VISIBLE);

                    // Marks the bar as display-only, so touches don't change the shown rating. The
                    // break stops at the first matching tier.
                    rating_pontos_atual.setIsIndicator(true);
                    break;
                }
            }
        }

    }
    /**
     * Shows or hides the balance panel and sets the left segment's selected or unselected drawable
     * and text style. Callers pair it with the opposite call to selecionarTelaExtrato.
     */
    private void selecionarTelaSaldo(boolean exibir){
        Drawable btn_segmented_left_selected = mainView.getResources().getDrawable(R.drawable.btn_segmented_left_selected_light);
        Drawable btn_segmented_left_unselected = mainView.getResources().getDrawable(R.drawable.btn_segmented_left_unselected_light);

        if(exibir) {
            fragment_saldo_extrato_layout_saldo.setVisibility(View.VISIBLE);
            fragment_saldo_extrato_frm_saldo.setBackgroundDrawable(btn_segmented_left_selected);
            fragment_saldo_extrato_txtview_frm_saldo.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
        }else{
            fragment_saldo_extrato_layout_saldo.setVisibility(View.GONE);
            fragment_saldo_extrato_frm_saldo.setBackgroundDrawable(btn_segmented_left_unselected);
            fragment_saldo_extrato_txtview_frm_saldo.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
        }
    }

    private void initExtratoComponents(){

        fragment_saldo_extrato_frm_extrato = mainView.findViewById(R.id.fragment_saldo_extrato_frm_extrato);
        fragment_saldo_extrato_frm_extrato.setOnClickListener(this);

        fragment_saldo_extrato_txtview_frm_extrato = (TextView) mainView.findViewById(R.id.fragment_saldo_extrato_txtview_frm_extrato);
        fragment_saldo_extrato_txtview_frm_extrato.setOnClickListener(this);

        fragment_saldo_extrato_layout_extrato = (LinearLayout) mainView.findViewById(R.id.fragment_saldo_extrato_layout_extrato);

        fragment_saldo_extrato_btn_data_inicial = (TextView) mainView.findViewById(R.id.fragment_saldo_extrato_btn_data_inicial);
        fragment_saldo_extrato_btn_data_inicial.setOnClickListener(this);

        fragment_saldo_extrato_btn_data_final = (TextView) mainView.findViewById(R.id.fragment_saldo_extrato_btn_data_final);
        fragment_saldo_extrato_btn_data_final.setOnClickListener(this);

        // Created here rather than in loadDataInicial, because the picker listeners also format
        // with it.
        dateFormat = new SimpleDateFormat("EEE, dd/MM/yyyy", Locale.getDefault());

        // Clearing HOUR_OF_DAY, HOUR and AM_PM together with minute, second and millisecond leaves
        // today at midnight of the current day, so added day offsets land on whole days.
        today = Calendar.getInstance();
        today.clear(Calendar.HOUR_OF_DAY);
        today.clear(Calendar.HOUR);
        today.clear(Calendar.AM_PM);
        today.clear(Calendar.MINUTE);
        today.clear(Calendar.SECOND);
        today.clear(Calendar.MILLISECOND);

        frafment_saldo_extrato_btn_pesquisar = (Button) mainView.findViewById(R.id.frafment_saldo_extrato_btn_pesquisar);
        frafment_saldo_extrato_btn_pesquisar.setOnClickListener(this);

        UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

        // A separate Calendar for the "Saldo em" label. Month is zero-padded but day is not, so
        // day 5 of month 3 reads "5/03".
        Calendar date = Calendar.getInstance();
        String mes = ((date.get(Calendar.MONTH) + 1) < 10) ? "0" + (date.get(Calendar.MONTH) + 1) : ""+(date.get(Calendar.MONTH) + 1);
        int dia = date.get(Calendar.DAY_OF_MONTH);

        fragment_saldo_extrato_txtview_saldo_em = (TextView) mainView.findViewById(R.id.fragment_saldo_extrato_txtview_saldo_em);
        fragment_saldo_extrato_txtview_saldo_em.setText("Saldo em "+dia+"/"+mes);

        fragment_saldo_extrato_txtview_valor_saldo_em = (TextView) mainView.findViewById(R.id.fragment_saldo_extrato_txtview_valor_saldo_em);
        // Shows the raw regular-points number, without the grouping that Helper.getDecimalFormat
        // adds to the balance tab.
        fragment_saldo_extrato_txtview_valor_saldo_em.setText(""+user.getSaldoTudoAzulBean().getRegularPoints());

    }

    /**
     * Mirrors selecionarTelaSaldo for the right segment. Showing the tab also resets both dates to
     * their defaults and runs buscarExtrato; hiding it keeps the current list.
     */
    private void selecionarTelaExtrato(boolean exibir){
        Drawable btn_segmented_right_selected = mainView.getResources().getDrawable(R.drawable.btn_segmented_right_selected_light);
        Drawable btn_segmented_right_unselected = mainView.getResources().getDrawable(R.drawable.btn_segmented_right_unselected_light);

        if(exibir) {
            fragment_saldo_extrato_layout_extrato.setVisibility(View.VISIBLE);
            fragment_saldo_extrato_frm_extrato.setBackgroundDrawable(btn_segmented_right_selected);
            fragment_saldo_extrato_txtview_frm_extrato.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
            loadDataInicial();
            loadDataFinal();
            buscarExtrato();
        }else{
            fragment_saldo_extrato_layout_extrato.setVisibility(View.GONE);
            fragment_saldo_extrato_frm_extrato.setBackgroundDrawable(btn_segmented_right_unselected);
            fragment_saldo_extrato_txtview_frm_extrato.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
        }
    }

    /**
     * Returns a clone so that callers setting fields on the result cannot change today.
     */
    private Calendar getDtInicial() {
        return (Calendar) today.clone();
    }

    /**
     * Public entry point that receives a TransactionsResponse. It looks the list up through the
     * host activity rather than mainView, and installs a new ExtratoAdapter on each call,
     * replacing the previous entries.
     */
    public void onGetTransactionSuccess(TransactionsResponse resultadoResponse) {
        ListView listView = (ListView)fragmentActivityPai.findViewById(R.id.fragment_saldo_extrato_lista_extrato);
        ExtratoAdapter listAdapter = new ExtratoAdapter(fragmentActivityPai, R.layout.row_lista_extrato_transacao, resultadoResponse.getTransactions());
        listView.setAdapter(listAdapter);
    }

    /**
     * Checks the display texts, not the dataInicio and dataFim fields; the locals shadow those
     * fields. Only emptiness is tested. An empty field shows an error dialog and returns false, so
     * buscarExtrato sends nothing.
     */
    private Boolean verificarDatas(){

        Boolean resultado = true;

        String dataInicio = fragment_saldo_extrato_btn_data_inicial.getText().toString();
        String dataFim = fragment_saldo_extrato_btn_data_final.getText().toString();

        if(dataInicio.equals("") || dataFim.equals("")){
            resultado = false;
            DialogUtil.showAlertDialog(
                    fragmentActivityPai,
                    R.string.erro_titulo,
                    R.string.dialog_extrato_periodo_erro);
        }
        return resultado;
    }

}
