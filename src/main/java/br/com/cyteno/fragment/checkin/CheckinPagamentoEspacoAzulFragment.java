/*
 * Shows the card payment screen for seat charges in check-in, with a per-flight breakdown of the
 * seats being paid, a card form and a CPF or CNPJ document number. onCreateView prepares the
 * shared controller and starts a CyberSource profile; initComponents, which binds every widget,
 * the summary and the listeners, runs only from that profile's callback. On confirm, isValid
 * checks the form, then commit walks passenger numbers through the controller one asynchronous
 * call at a time, and addPayment builds the payment on the controller and asks it for the booking.
 * The controller instance, passengerNumber and passengersMap are the state this sequence shares.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.checkin.CheckinPagamentoEspacoAzulController;
import br.com.cyteno.fragment.assignseat.SeatType;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentBean;
import br.com.cyteno.model.bean.bws.BWSPaymentBean;
import br.com.cyteno.model.bean.bws.BWSPaymentFieldBean;
import br.com.cyteno.model.bean.bws.enums.BWSAuthorizationStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSBookingPaymentStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSChannelTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSDCCStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSPaymentMethodTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSPaymentReferenceTypeEnum;
import br.com.cyteno.model.bean.webservice.response.CommitResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.component.NothingSelectedSpinnerAdapter;
import br.com.cyteno.ws.cs.CyberSource;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CheckinPagamentoEspacoAzulFragment extends TrackedFragment implements View.OnClickListener {

    /**
     * Built in onCreateView for pt-BR with exactly two fraction digits, so 1234.5 is shown as
     * "1.234,50"; every money text on the screen goes through it.
     */
    private NumberFormat currencyFormatter;
    /**
     * Keyed by a segment string whose first two "|" parts become the flight label; each inner
     * map's values are the seats to charge. It must be set before initComponents runs, which
     * iterates it without a null check.
     */
    private Map<String, HashMap<Integer, SeatType>> listSegmentsMarcacaoAssentoTudoAzulPagamento;
    /**
     * Handed to the controller in onCreateView, so it must be set before the view is created.
     */
    private String recordLocator;
    private FragmentActivity fragmentActivityPaiMarcarAssento;
    /**
     * One amount drives the header total, the total row under the last segment, and both the AMT
     * field and the quoted amount of the payment.
     */
    private BigDecimal valorTotalServicos;

    public Map<String, HashMap<Integer, SeatType>> getListSegmentsMarcacaoAssentoTudoAzulPagamento() {
        return listSegmentsMarcacaoAssentoTudoAzulPagamento;
    }

    public void setListSegmentsMarcacaoAssentoTudoAzulPagamento(
            Map<String, HashMap<Integer, SeatType>> listSegmentsMarcacaoAssentoTudoAzulPagamento) {
        this.listSegmentsMarcacaoAssentoTudoAzulPagamento = listSegmentsMarcacaoAssentoTudoAzulPagamento;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    private View mainView;

    private CheckinPagamentoEspacoAzulController checkinPagamentoEspacoAzulController;

    /**
     * Only assigned by isValid after a successful parse; addPayment reads it, which is why payment
     * is only built after validation passed.
     */
    private Date expiration;
    /**
     * A date with its time-of-day fields cleared; isValid compares only its year and month against
     * the card expiry.
     */
    private Calendar today;

    private ImageView btnBack;
    private EditText edtNomeProprietario;
    private EditText edtNumeroCartao;
    private EditText edtCodSeguranca;
    private EditText edtValidade;
    private FrameLayout btnCPF;
    private FrameLayout btnCNPJ;
    private TextView txtBtnCPF;
    private TextView txtBtnCNPJ;
    private TextView txtNumeroDocumento;
    private EditText edtNumeroDocumento;
    private Spinner spnBandeira;
    private Spinner spnParcelas;
    private Button btnConfirmarPagamento;
    private LinearLayout btnMostrarDetalhes;
    private LinearLayout llValoresAcentos;
    private FragmentActivity fragmentActivityPai;
    private ImageView imgSetaMostrarDetalhes;
    /**
     * Starts at CPF; setNumeroDocumento switches it, and it chooses the mask, the validator in
     * isValid and the name of the seventh payment field.
     */
    private TipoDocumento tipoDocumento = TipoDocumento.CPF;
    /**
     * Both lengths stay 0 until a card brand is picked; the brand listener then caps the inputs at
     * these lengths and isValid requires them to be reached.
     */
    private int cardNumberMaxLength;
    private int securityCodeMaxLength;
    /**
     * Starts at 0 and is only ever increased by commit, and it is kept across clicks, so once
     * every passenger is committed a later confirm goes straight to addPayment.
     */
    private int passengerNumber;
    /**
     * Only its keys and size are read here: a passenger number is committed when it is a key, and
     * the walk ends once the number passes the size.
     */
    private Map<Integer, String> passengersMap;
    private BookingBean booking;
    /**
     * Holds the text of the first failed check from isValid; onClick shows it in an alert.
     */
    private String message;
    private TextView txtValorTotal;

    public FragmentActivity getFragmentActivityPaiMarcarAssento() {
        return fragmentActivityPaiMarcarAssento;
    }

    public void setFragmentActivityPaiMarcarAssento(FragmentActivity fragmentActivityPaiMarcarAssento) {
        this.fragmentActivityPaiMarcarAssento = fragmentActivityPaiMarcarAssento;
    }

    public BigDecimal getValorTotalServicos() {
        return valorTotalServicos;
    }

    public void setValorTotalServicos(BigDecimal valorTotalServicos) {
        this.valorTotalServicos = valorTotalServicos;
    }

    private Locale locale;

    /**
     * Returns the inflated layout, or null when any setup step throws; in that case the hosting
     * activity is finished and SplashActivity is started with clear-top and new-task flags. Widget
     * fields stay null until the profile callback calls initComponents, and listeners are attached
     * there too, so no click can arrive before that.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Stays null if inflation or setup throws before being replaced below.
        View view = null;
        try {
            fragmentActivityPai = super.getActivity();
            this.mainView = inflater.inflate(R.layout.fragment_checkin_pagamento_espaco_azul, container, false);

            checkinPagamentoEspacoAzulController = CheckinPagamentoEspacoAzulController.getInstance();
            checkinPagamentoEspacoAzulController.setFingerPrintGuid(UUID.randomUUID().toString());
            checkinPagamentoEspacoAzulController.setRecordLocator(getRecordLocator());
            today = Calendar.getInstance();
            today.clear(Calendar.HOUR_OF_DAY);
            today.clear(Calendar.AM_PM);
            today.clear(Calendar.MINUTE);
            today.clear(Calendar.SECOND);
            today.clear(Calendar.MILLISECOND);

            // Brazilian Portuguese formatting uses a dot for grouping and a comma for decimals.
            locale = new Locale("pt", "BR");
            // Buscar o formatador de numero
            currencyFormatter = NumberFormat.getNumberInstance(locale);
            currencyFormatter.setMinimumFractionDigits(2);
            currencyFormatter.setMaximumFractionDigits(2);

            CyberSource cyberSource = new CyberSource(fragmentActivityPai);
            // All view setup waits on this callback; if it is never invoked the screen stays
            // inflated but unbound, with no listeners and empty spinners.
            cyberSource.doProfile(checkinPagamentoEspacoAzulController.getFingerPrintGuid(), new CallBack() {

                @Override
                public void executeTask(final Object object) {
                    initComponents();
                }
            });
            view = this.mainView;
        } catch (Exception ex) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    /**
     * Binds the widgets, rebuilds the per-segment summary, installs listeners, filters and masks,
     * fills the spinners and applies the current document type. It reads valorTotalServicos and
     * the segment map, so both must be set before the profile callback fires.
     */
    private void initComponents() {
        // Initialize componentes
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        spnBandeira = (Spinner) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_spn_bandeira);
        spnParcelas = (Spinner) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_spn_parcelas);
        edtNomeProprietario = (EditText) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_edttext_nome_proprietario);
        edtNumeroCartao = (EditText) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_edttext_numero_cartao);
        edtCodSeguranca = (EditText) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_edttext_cod_seguranca);
        edtValidade = (EditText) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_edttext_validade_cartao);
        btnCPF = (FrameLayout) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_btn_cpf);
        txtBtnCPF = (TextView) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_txtview_btn_cpf);
        btnCNPJ = (FrameLayout) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_btn_cnpj);
        txtBtnCNPJ = (TextView) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_txtview_btn_cnpj);
        txtNumeroDocumento = (TextView) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_txtview_numero_documento);
        edtNumeroDocumento = (EditText) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_edttext_numero_documento);
        btnConfirmarPagamento = (Button) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_btn_confirmar_pagamento);
        llValoresAcentos = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_valores_acentos);
        btnMostrarDetalhes = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_btn_mostrar_detalhes);
        imgSetaMostrarDetalhes = (ImageView) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_img_seta_mostrar_detalhes);

        txtValorTotal = (TextView) mainView.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_valor);
        txtValorTotal.setText(String.format("R$ %1$s", currencyFormatter.format(valorTotalServicos)));

        // Clearing first keeps a repeated call from stacking a second copy of every segment row.
        llValoresAcentos.removeAllViews();
        BigDecimal totalValueEspacoAzul = BigDecimal.ZERO;
        BigDecimal totalValueComumSeat = BigDecimal.ZERO;

        // An explicit iterator is used so that hasNext can tell, inside the loop body, whether
        // this is the last segment.
        for (@SuppressWarnings("rawtypes")
        Iterator iterator = listSegmentsMarcacaoAssentoTudoAzulPagamento.keySet().iterator(); iterator.hasNext();) {
            String seg = (String) iterator.next();

            // Seats are grouped by price, with the count as value and first-seen order kept.
            // Prices 30, 30, 45 give {30: 2, 45: 1} and two lines. Keys compare by
            // BigDecimal.equals, which also compares scale, so amounts differing only in scale
            // form separate groups.
            Map<BigDecimal, Integer> mapDetailSeatEA = new LinkedHashMap<BigDecimal, Integer>();
            Map<BigDecimal, Integer> mapDetailComumSeat = new LinkedHashMap<BigDecimal, Integer>();
            int qtyEspacoAzul = 0, qtyComumSeat = 0;
            // Overwritten by each Espaço Azul seat, so every Espaço Azul line of a segment uses
            // the description of the last such seat seen; the default resource stays only when the
            // segment has none.
            int descriptionEspacoAzul = R.string.fragment_checkin_pagamento_espaco_azul_txtview_assento_ea;
            for (SeatType seatType : listSegmentsMarcacaoAssentoTudoAzulPagamento.get(seg).values()) {
                if (seatType.isEspacoAzul()) {
                    qtyEspacoAzul++;
                    descriptionEspacoAzul = seatType.getDescription();
                    totalValueEspacoAzul = totalValueEspacoAzul.add(new BigDecimal(seatType.getValue()));
                    // The inner loop just adds one to the count of the matching price; the put
                    // branch starts a new price at 1.
                    if (mapDetailSeatEA.containsKey(new BigDecimal(seatType.getValue()))) {
                        for (Map.Entry<BigDecimal, Integer> entry : mapDetailSeatEA.entrySet()) {
                            if (entry.getKey().equals(new BigDecimal(seatType.getValue()))) {
                                entry.setValue(entry.getValue() + 1);
                            }
                        }
                    } else {
                        mapDetailSeatEA.put(new BigDecimal(seatType.getValue()), 1);
                    }
                } else {
                    qtyComumSeat++;
                    totalValueComumSeat = totalValueComumSeat.add(new BigDecimal(seatType.getValue()));
                    if (mapDetailComumSeat.containsKey(new BigDecimal(seatType.getValue()))) {
                        for (Map.Entry<BigDecimal, Integer> entry : mapDetailComumSeat.entrySet()) {
                            if (entry.getKey().equals(new BigDecimal(seatType.getValue()))) {
                                entry.setValue(entry.getValue() + 1);
                            }
                        }
                    } else {
                        mapDetailComumSeat.put(new BigDecimal(seatType.getValue()), 1);
                    }
                }
            }
            // One row is inflated per segment and gets one detail line per price group below.
            View row = fragmentActivityPai.getLayoutInflater().inflate(R.layout.row_payment_espaco_azul, null);

            TextView voo = (TextView) row.findViewById(R.id.row_payment_espaco_azul_tv_detail_flight);
            // The segment key must contain at least one "|"; otherwise index 1 is out of range and
            // building the summary throws.
            voo.setText(String.format(this.getResources().getString(R.string.fragment_checkin_pagamento_espaco_azul_txtview_voo),
                    seg.toString().split("\\|")[0].toString(), seg.toString().split("\\|")[1].toString()));

            LinearLayout ll_seat_detail = (LinearLayout) row.findViewById(R.id.row_payment_espaco_azul_ll_seat_detail);
            if (qtyEspacoAzul > 0) {
                for (Map.Entry<BigDecimal, Integer> entry : mapDetailSeatEA.entrySet()) {
                    LayoutInflater li = LayoutInflater.from(fragmentActivityPai);
                    LinearLayout ll_detail_seat_payment = (LinearLayout) li.inflate(R.layout.row_detail_seat_payment, null);

                    TextView tv_title = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_title);
                    TextView tv_times = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_times);
                    TextView tv_value = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_value);

                    // The description resource is formatted with the seat count and rendered as
                    // HTML, so markup in that string is styled rather than shown.
                    tv_title.setText(Html.fromHtml(String.format(this.getResources().getString(descriptionEspacoAzul), entry.getValue())));
                    tv_times.setText(String.format("%sx", entry.getValue()));
                    tv_value.setText(String.format("R$ %1$s", currencyFormatter.format(entry.getKey())));

                    ll_seat_detail.addView(ll_detail_seat_payment);
                }
            }

            if (qtyComumSeat > 0) {
                for (Map.Entry<BigDecimal, Integer> entry : mapDetailComumSeat.entrySet()) {
                    LayoutInflater li = LayoutInflater.from(fragmentActivityPai);
                    LinearLayout ll_detail_seat_payment = (LinearLayout) li.inflate(R.layout.row_detail_seat_payment, null);

                    TextView tv_title = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_title);
                    TextView tv_times = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_times);
                    TextView tv_value = (TextView) ll_detail_seat_payment.findViewById(R.id.row_detail_seat_payment_tv_value);

                    // Regular seats share one fixed title resource, filled with the count and a
                    // label read from the configuration cache.
                    tv_title.setText(String.format(this.getResources().getString(R.string.fragment_payment_espaco_azul_seat),
                            String.valueOf(entry.getValue()), CacheData.getConfigurationValue(
                                    ConfiguracaoEnum.CHECKIN_LABEL_PAYMENT_SEAT_WITH_VALUE.toString())));
                    tv_times.setText(String.format("%sx", entry.getValue()));
                    tv_value.setText(String.format("R$ %1$s", currencyFormatter.format(entry.getKey())));

                    ll_seat_detail.addView(ll_detail_seat_payment);
                }
            }

            // Only the row of the final segment shows the total frame, so the grand total appears
            // once at the bottom.
            if (!iterator.hasNext()) { // Total
                TextView txtValorTotal = (TextView) row.findViewById(R.id.row_payment_espaco_azul_total_value);
                txtValorTotal.setText(currencyFormatter.format(getValorTotalServicos()));

                FrameLayout frame = (FrameLayout) row.findViewById(R.id.row_payment_espaco_azul_frame_total);
                frame.setVisibility(View.VISIBLE);
            }

            llValoresAcentos.addView(row);
        }

        // The breakdown starts collapsed; the details button in onClick toggles it and flips the
        // arrow icon.
        llValoresAcentos.setVisibility(View.GONE);

        // Listeners
        btnBack.setOnClickListener(this);
        // All these views route to onClick, which tells them apart by view id.
        btnCPF.setOnClickListener(this);
        btnCNPJ.setOnClickListener(this);
        btnMostrarDetalhes.setOnClickListener(this);
        btnConfirmarPagamento.setOnClickListener(this);

        // Não aceita número no campo nome
        InputFilter filter = new InputFilter() {
            // Any digit in the inserted text makes the whole insertion be dropped (empty result);
            // null accepts it unchanged. Pasting "Ana2" therefore inserts nothing, not "Ana".
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }

        };
        edtNomeProprietario.setFilters(new InputFilter[] { filter });
        // Turning off suggestions keeps the keyboard from proposing text for the cardholder name.
        edtNomeProprietario.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Iniciar spinners
        popularBandeiras();
        // During initComponents the brand spinner still sits on its first row, so this call
        // changes nothing yet; installments are requested when a brand is chosen.
        popularParcelas();

        // Position 0 is the hint row added by NothingSelectedSpinnerAdapter, so only a real brand
        // acts. setFilters replaces the inputs' filters with fresh length caps, and installments
        // are then requested from the controller for that brand's method code.
        spnBandeira.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                if (position > 0) {
                    BWSFormsOfPaymentBean formsOfPayment = (BWSFormsOfPaymentBean) spnBandeira.getSelectedItem();
                    cardNumberMaxLength = formsOfPayment.getCardNumberMaxLength();
                    securityCodeMaxLength = formsOfPayment.getSecurityCodeMaxLength();
                    edtNumeroCartao.setFilters(new InputFilter[] { new InputFilter.LengthFilter(cardNumberMaxLength) });
                    edtCodSeguranca.setFilters(new InputFilter[] { new InputFilter.LengthFilter(securityCodeMaxLength) });
                    checkinPagamentoEspacoAzulController.actionGetPaymentInstallmentInfo(CheckinPagamentoEspacoAzulFragment.this,
                            formsOfPayment.getPaymentMethodCode());
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });

        // Máscara de validade do cartão
        edtValidade.addTextChangedListener(MaskUtil.insert("##/####", edtValidade));

        // Applied last because it needs the document views bound above, and it installs the
        // default document mask.
        this.setNumeroDocumento(this.tipoDocumento);
    }

    /**
     * If the controller already holds forms of payment, they fill the brand spinner behind a hint
     * row at position 0. Otherwise both spinners get a single hint item and the controller is
     * asked to fetch the forms, with this fragment passed to it.
     */
    public void popularBandeiras() {
        if (checkinPagamentoEspacoAzulController.getFormsOfPayments() != null
                && !checkinPagamentoEspacoAzulController.getFormsOfPayments().isEmpty()) {
            ArrayAdapter<BWSFormsOfPaymentBean> formsOfPaymentAdapter = new ArrayAdapter<BWSFormsOfPaymentBean>(fragmentActivityPai,
                    R.layout.fragment_compra_passagem_txtview_spinner, checkinPagamentoEspacoAzulController.getFormsOfPayments());
            formsOfPaymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            formsOfPaymentAdapter.notifyDataSetChanged();
            spnBandeira.invalidate();
            spnBandeira.setAdapter(new NothingSelectedSpinnerAdapter(formsOfPaymentAdapter,
                    R.layout.fragment_compra_passagem_bandeira_txtview_spinner_hint, fragmentActivityPai));
        } else {
            spnBandeira.setAdapter(new ArrayAdapter<String>(
                    fragmentActivityPai,
                    R.layout.fragment_compra_passagem_bandeira_txtview_spinner_hint,
                    new String[] { this.getResources().getString(R.string.fragment_compra_passagem_pagamento_spn_txtview_bandeira_hint) }));
            spnParcelas.setAdapter(new ArrayAdapter<String>(fragmentActivityPai,
                    R.layout.fragment_compra_passagem_parcelas_txtview_spinner_hint, new String[] { this.getResources().getString(
                            R.string.fragment_compra_passagem_pagamento_spn_txtview_parcelas_hint) }));
            checkinPagamentoEspacoAzulController.actionGetFormsOfPayment(this);
        }
    }

    /**
     * Fills installments only when a real brand is selected; the list comes from the controller
     * for this fragment and is shown behind a hint row, so position 0 again means nothing chosen.
     */
    public void popularParcelas() {
        if (spnBandeira.getSelectedItemPosition() > 0) {
            ArrayAdapter<BWSInstallmentBean> installmentAdapter = new ArrayAdapter<BWSInstallmentBean>(fragmentActivityPai,
                    R.layout.fragment_compra_passagem_txtview_spinner, checkinPagamentoEspacoAzulController.getInstallments(this));
            installmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            installmentAdapter.notifyDataSetChanged();
            spnParcelas.invalidate();
            spnParcelas.setAdapter(new NothingSelectedSpinnerAdapter(installmentAdapter,
                    R.layout.fragment_compra_passagem_parcelas_txtview_spinner_hint, fragmentActivityPai));
        }
    }

    /**
     * Dispatches on the clicked view's id; the keyboard is hidden after every click, whatever the
     * branch.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.fragment_header_btn_back:
            fragmentActivityPai.getSupportFragmentManager().popBackStack();
            break;
        case R.id.fragment_checkin_pagamento_espaco_azul_btn_mostrar_detalhes:
            if (llValoresAcentos.getVisibility() == View.VISIBLE) {
                llValoresAcentos.setVisibility(View.GONE);
                imgSetaMostrarDetalhes.setImageDrawable(getResources().getDrawable(R.drawable.ico_down));
            } else {
                llValoresAcentos.setVisibility(View.VISIBLE);
                imgSetaMostrarDetalhes.setImageDrawable(getResources().getDrawable(R.drawable.ico_top));
            }
            break;
        case R.id.fragment_checkin_pagamento_espaco_azul_btn_cpf:
        case R.id.fragment_checkin_pagamento_espaco_azul_txtview_btn_cpf:
            setNumeroDocumento(TipoDocumento.CPF);
            break;
        case R.id.fragment_checkin_pagamento_espaco_azul_btn_cnpj:
        case R.id.fragment_checkin_pagamento_espaco_azul_txtview_btn_cnpj:
            setNumeroDocumento(TipoDocumento.CNPJ);
            break;
        case R.id.fragment_checkin_pagamento_espaco_azul_btn_confirmar_pagamento:
            if (isValid()) {
                // With two passengers and passengerNumber still 0, this starts commit; it ends in
                // addPayment after number 2 is handled. If it is already past the size, payment is
                // added directly.
                if (passengerNumber > passengersMap.size()) {
                    addPayment();
                } else {
                    commit();
                }
            } else {
                DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo, message);
            }
            break;
        default:
            break;
        }
        hideKeyboard();
    }

    /**
     * Moves through passenger numbers one by one. A number that is a key of passengersMap is
     * committed through the controller and the walk continues from its callback; other numbers are
     * skipped at once. With keys {1, 2} and a start of 0: 0 is skipped, 1 and 2 are committed in
     * turn, then 3 exceeds the size of 2 and addPayment runs.
     */
    private void commit() {
        if (passengersMap.containsKey(passengerNumber)) {
            checkinPagamentoEspacoAzulController.actionCommit(this, passengerNumber, new CallBack<CommitResponse>() {
                @Override
                public void executeTask(final CommitResponse commitResponse) {
                    passengerNumber++;
                    if (passengerNumber > passengersMap.size()) {
                        addPayment();
                    } else {
                        commit();
                    }
                }
            });
        } else {
            passengerNumber++;
            if (passengerNumber > passengersMap.size()) {
                addPayment();
            } else {
                commit();
            }
        }
    }

    /**
     * Builds seven payment fields in a fixed order, then replaces the controller's payment with a
     * new bean built from the form and configuration, and asks the controller for the booking. It
     * relies on isValid having passed: expiration must be set, and both spinners must hold real
     * items or the casts fail on the hint rows.
     */
    private void addPayment() {
        // Inserting at indexes 0 to 6 in sequence is the same as appending, so the field order is
        // exactly as written.
        List<BWSPaymentFieldBean> paymentFields = new ArrayList<BWSPaymentFieldBean>(7);
        paymentFields.add(0, new BWSPaymentFieldBean());
        paymentFields.get(0).setFieldName("CC::VerificationCode");
        paymentFields.get(0).setFieldValue(edtCodSeguranca.getText().toString());
        paymentFields.add(1, new BWSPaymentFieldBean());
        paymentFields.get(1).setFieldName("CC::AccountHolderName");
        paymentFields.get(1).setFieldValue(edtNomeProprietario.getText().toString());
        paymentFields.add(2, new BWSPaymentFieldBean());
        paymentFields.get(2).setFieldName("EXPDAT");
        // Date.toString gives the default Date text form, not the MM/yyyy the user typed.
        paymentFields.get(2).setFieldValue(expiration.toString());
        paymentFields.add(3, new BWSPaymentFieldBean());
        paymentFields.get(3).setFieldName("AMT");
        paymentFields.get(3).setFieldValue(getValorTotalServicos().toString());
        paymentFields.add(4, new BWSPaymentFieldBean());
        paymentFields.get(4).setFieldName("ACCTNO");
        paymentFields.get(4).setFieldValue(edtNumeroCartao.getText().toString());
        paymentFields.add(5, new BWSPaymentFieldBean());
        paymentFields.get(5).setFieldName("NPARC");
        // The installment order is sent as text here and as a short in the payment bean below.
        paymentFields.get(5).setFieldValue(String.valueOf(((BWSInstallmentBean) spnParcelas.getSelectedItem()).getOrder()));
        paymentFields.add(6, new BWSPaymentFieldBean());
        paymentFields.get(6).setFieldName(tipoDocumento == TipoDocumento.CPF ? "CPF" : "CNPJ");
        paymentFields.get(6).setFieldValue(edtNumeroDocumento.getText().toString());

        // Each call starts a new payment bean, so nothing from an earlier attempt is kept on the
        // controller.
        checkinPagamentoEspacoAzulController.setPayment(new BWSPaymentBean());
        checkinPagamentoEspacoAzulController.getPayment().setReferenceType(BWSPaymentReferenceTypeEnum.DEFAULT);
        checkinPagamentoEspacoAzulController.getPayment().setPaymentMethodType(BWSPaymentMethodTypeEnum.EXTERNAL_ACCOUNT);
        checkinPagamentoEspacoAzulController.getPayment().setPaymentMethodCode(
                ((BWSFormsOfPaymentBean) spnBandeira.getSelectedItem()).getPaymentMethodCode());
        checkinPagamentoEspacoAzulController.getPayment().setCurrencyCode(
                CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
        checkinPagamentoEspacoAzulController.getPayment().setQuotedCurrencyCode(
                CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
        checkinPagamentoEspacoAzulController.getPayment().setQuotedAmount(getValorTotalServicos());
        checkinPagamentoEspacoAzulController.getPayment().setStatus(BWSBookingPaymentStatusEnum.NEW);
        checkinPagamentoEspacoAzulController.getPayment().setAccountNumber(edtNumeroCartao.getText().toString());
        checkinPagamentoEspacoAzulController.getPayment().setExpiration(expiration);
        checkinPagamentoEspacoAzulController.getPayment().setAuthorizationStatus(BWSAuthorizationStatusEnum.UNKNOWN);
        checkinPagamentoEspacoAzulController.getPayment().setTransferred(false);
        checkinPagamentoEspacoAzulController.getPayment().setDCCStatus(BWSDCCStatusEnum.DCC_NOT_OFFERED);
        // The order value is unboxed to int and then narrowed to short.
        checkinPagamentoEspacoAzulController.getPayment().setInstallments(
                (short) (int) ((BWSInstallmentBean) spnParcelas.getSelectedItem()).getOrder());
        checkinPagamentoEspacoAzulController.getPayment().setPaymentText(
                CacheData.getConfigurationValue(ConfiguracaoEnum.PAYMENT_TEXT.toString()));
        checkinPagamentoEspacoAzulController.getPayment().setChannelType(BWSChannelTypeEnum.API);
        checkinPagamentoEspacoAzulController.getPayment().setPaymentFields(paymentFields);
        checkinPagamentoEspacoAzulController.actionGetBooking(this);
    }

    /**
     * Runs the checks in order and stops at the first failure, leaving its text in message: empty
     * fields or hint rows, then name format, card number length, security code length, expiry, and
     * finally CPF or CNPJ. Only when all pass is expiration left set and true returned.
     */
    private boolean isValid() {
        boolean valid = false;
        if (spnBandeira.getSelectedItemPosition() == 0 || spnParcelas.getSelectedItemPosition() == 0
                || TextUtils.isEmpty(edtNomeProprietario.getText()) || TextUtils.isEmpty(edtNumeroCartao.getText())
                || TextUtils.isEmpty(edtCodSeguranca.getText()) || TextUtils.isEmpty(edtValidade.getText())
                || TextUtils.isEmpty(edtNumeroDocumento.getText())) {
            message = fragmentActivityPai.getResources().getString(R.string.erro_campo_em_branco);
        } else if (!edtNomeProprietario.getText().toString().matches("^[a-zà-úA-ZÀ-Ú][a-zà-úA-ZÀ-Ú0-9\\s]{0,29}$")) {
            message = fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_nome_proprietario);
        } else if (edtNumeroCartao.getText().length() < cardNumberMaxLength) {
            message = String.format(
                    fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_numero_cartao),
                    cardNumberMaxLength);
        } else if (edtCodSeguranca.getText().length() < securityCodeMaxLength) {
            message = String.format(
                    fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_codigo_seguranca),
                    securityCodeMaxLength);
        } else {
            try {
                // Strict parsing rejects impossible dates, so "13/2025" becomes "01/13/2025" and
                // throws ParseException. An incomplete "05/20" parses as the literal year 20 and
                // then fails the month comparison below.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                simpleDateFormat.setLenient(false);
                expiration = simpleDateFormat.parse("01/" + edtValidade.getText().toString());
                // The expiry becomes the first day of the typed month. The card is valid through
                // that month, so only a month before the current one is rejected.
                if (new SimpleDateFormat("yyyyMM").format(expiration).compareTo(new SimpleDateFormat("yyyyMM").format(today.getTime())) < 0) {
                    message = fragmentActivityPai.getResources().getString(
                            R.string.fragment_compra_passagem_pagamento_msg_validade_cartao);
                    return valid;
                }
            } catch (ParseException pe) {
                message = fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_validade_cartao);
                return valid;
            }

            // The document text is validated with the rule for the selected type, and the error
            // message names that type.
            if (tipoDocumento == TipoDocumento.CPF) {
                if (!ValidacoesUtil.validaCPF(edtNumeroDocumento.getText().toString())) {
                    message = String.format(
                            fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_documento_invalido),
                            getResources().getString(R.string.fragment_compra_passagem_pagamento_txtview_btn_cpf));
                    return valid;
                }
            } else {
                if (!ValidacoesUtil.validaCNPJ(edtNumeroDocumento.getText().toString())) {
                    message = String.format(
                            fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_documento_invalido),
                            getResources().getString(R.string.fragment_compra_passagem_pagamento_txtview_btn_cnpj));
                    return valid;
                }
            }

            valid = true;
        }
        return valid;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, since the window
     * token comes from that view.
     */
    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fragmentActivityPai.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
    }
    
    /**
     * Selects which document is entered: it decides the mask, labels, validator and payment field
     * name.
     */
    enum TipoDocumento {
        CPF, CNPJ
    }

    /**
     * Sets the type, clears the number so text typed under the other type's mask is not carried
     * over, restyles the two segmented buttons so only the chosen one looks selected, and updates
     * the label, hint and mask. It needs the views from initComponents to be bound.
     */
    public void setNumeroDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
        edtNumeroDocumento.setText("");

        if (this.tipoDocumento == TipoDocumento.CPF) {
            btnCPF.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_SELECTED_DARK_ID));
            txtBtnCPF.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
            // setTextAppearance above sets the style's colors, so the selected label's white text
            // is applied after it to take effect.
            txtBtnCPF.setTextColor(getResources().getColor(android.R.color.white));
            btnCNPJ.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID));
            txtBtnCNPJ.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected);
            txtNumeroDocumento.setText(String.format(
                    this.getResources().getString(R.string.fragment_compra_passagem_pagamento_txtview_numero_documento),
                    this.getResources().getString(R.string.fragment_compra_passagem_pagamento_txtview_btn_cpf)));
            edtNumeroDocumento.setHint(String.format(
                    this.getResources().getString(R.string.fragment_compra_passagem_pagamento_edttext_numero_documento_hint),
                    this.getResources().getString(R.string.fragment_compra_passagem_pagamento_txtview_btn_cpf)));
            MaskUtil.putCpfMask(edtNumeroDocumento);
        } else {
            btnCPF.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_DARK_ID));
            txtBtnCPF.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected);
            btnCNPJ.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_SELECTED_DARK_ID));
            txtBtnCNPJ.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
            txtBtnCNPJ.setTextColor(getResources().getColor(android.R.color.white));
            txtNumeroDocumento.setText(String.format(
                    this.getResources().getString(R.string.fragment_compra_passagem_pagamento_txtview_numero_documento),
                    this.getResources().getString(R.string.fragment_compra_passagem_pagamento_txtview_btn_cnpj)));
            edtNumeroDocumento.setHint(String.format(
                    this.getResources().getString(R.string.fragment_compra_passagem_pagamento_edttext_numero_documento_hint),
                    this.getResources().getString(R.string.fragment_compra_passagem_pagamento_txtview_btn_cnpj)));
            MaskUtil.putCnpjMask(edtNumeroDocumento);
        }
    }

    public Map<Integer, String> getPassengersMap() {
        return passengersMap;
    }

    /**
     * Must be set before confirm is pressed, since onClick and commit read its size and keys
     * without a null check.
     */
    public void setPassengersMap(Map<Integer, String> passengersMap) {
        this.passengersMap = passengersMap;
    }

    public BookingBean getBooking() {
        return booking;
    }

    public void setBooking(BookingBean booking) {
        this.booking = booking;
    }
}
