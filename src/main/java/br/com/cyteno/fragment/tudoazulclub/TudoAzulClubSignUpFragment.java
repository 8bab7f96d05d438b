/*
 * Runs the club sign-up form. It fills three spinners from the plans held by the
 * TudoAzulClubController singleton, pre-fills the holder's identity from the UsuarioTudoAzul
 * singleton, and checks the card data before it sends a subscription request. onCreateView fixes
 * today's date and calls initComponents, which binds the views, builds the spinners through
 * popularPlanos and getFormsOfPayment, and pre-fills the fields. Picking a card brand stores that
 * brand's length limits in fields that validarSolicitacao reads later, so a brand must be chosen
 * before the length checks mean anything. The confirm button hands the request to the controller
 * together with this fragment, and nextFragment opens the summary screen.
 */
package br.com.cyteno.fragment.tudoazulclub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.clubetudoazul.TudoAzulClubController;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.ConfirmTudoAzulClubSubscriptionRequest;
import br.com.cyteno.model.ws.tam.tudoazulclub.Payment;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.NothingSelectedSpinnerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TudoAzulClubSignUpFragment extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private EditText edtCpf;
    private EditText edtCustomerNumber;
    private EditText edtAccountName;
    private EditText edtAccountNumber;
    private EditText edtSecurityCode;
    private EditText edtExpirationMonthYear;
    private ImageView btnBack;
    private ImageView btnHome;
    private Spinner spnPlanos;
    private Spinner spnDataRecorrencia;
    private Spinner spnBandeira;
    private Button btnCadastrar;
    private Button btnRegulamento;
    private FragmentActivity fragmentActivityPai;
    private TudoAzulClubController tudoAzulClubController;
    /**
     * Shared user singleton; preencherCampos reads it to pre-fill the CPF, the customer number and
     * the holder name.
     */
    private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
    /**
     * Rebuilt on every getFormsOfPayment call; the brand spinner shows these beans.
     */
    private List<BWSFormsOfPaymentBean> formsOfPayments;
    /**
     * Card number and security code lengths of the selected brand. Both stay 0 until a brand is
     * picked, and validarSolicitacao requires exactly these lengths because the input filters cap
     * the fields at the same values.
     */
    private int cardNumberMaxLength;
    private int securityCodeMaxLength;
    /**
     * Set as a side effect of validarSolicitacao and not read anywhere else in this class.
     */
    private Date expiration;
    /**
     * Set once in onCreateView; validarSolicitacao compares only its year and month.
     */
    private Calendar today;
    /**
     * Error text of the first failed check, written by validarSolicitacao and shown by onClick.
     */
    private String message;
    /**
     * Spinner position of the brand whose limits were last applied. It starts at 0, the position
     * treated as nothing selected, so the first real choice always applies its limits.
     */
    int OldBandeira = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If setup fails, no view is returned instead of an inflated layout, and the app
        // restarts at the splash screen.
        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_tudo_azul_club_sign_up, container, false);
            tudoAzulClubController = TudoAzulClubController.getInstance();
            today = Calendar.getInstance();
            //Remover os campos: Hora, Minuto, Segundo e Milisegundo
            today.clear(Calendar.HOUR_OF_DAY);
            today.clear(Calendar.AM_PM);
            today.clear(Calendar.MINUTE);
            today.clear(Calendar.SECOND);
            today.clear(Calendar.MILLISECOND);
            initComponents();
            view = mainView;
        } catch (Exception e) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    public void initComponents() {
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        edtCpf = (EditText) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_edtText_cpf);
        edtCustomerNumber = (EditText) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_edtText_customer_number);
        spnPlanos = (Spinner) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_spn_planos);
        spnDataRecorrencia = (Spinner) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_spn_recorrencia);
        spnBandeira = (Spinner) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_spn_bandeira);
        edtAccountName = (EditText) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_edttext_nome_titular_cartao);
        edtAccountNumber = (EditText) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_edttext_numero_cartao);
        edtSecurityCode = (EditText) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_edttext_cod_seguranca);
        edtExpirationMonthYear = (EditText) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_edttext_validade_cartao);
        // The mask shapes input as month and year, MM/yyyy. validarSolicitacao parses that form
        // after prefixing day 01, and onClick splits it at the slash.
        edtExpirationMonthYear.addTextChangedListener(MaskUtil.insert("##/####", edtExpirationMonthYear));
        MaskUtil.putCpfMask(edtCpf);
        MaskUtil.putCompleteNameMask(edtAccountName);
        // Provisional caps that hold until a brand is chosen; the brand listener replaces them
        // with that brand's lengths.
        edtAccountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        edtSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        btnCadastrar = (Button) mainView.findViewById(R.id.fragment_clube_tudo_azul_cadastro_btn_confirmar);
        btnRegulamento = (Button) mainView.findViewById(R.id.fragment_clube_tudo_azul_btn_confira_regulamento);

        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnRegulamento.setOnClickListener(this);
        btnCadastrar.setOnClickListener(this);

        popularPlanos();
        preencherCampos();
        spnBandeira.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is the nothing-selected entry. Choosing the same brand again does
                // nothing, so typed digits survive. Switching brands clears the number and the
                // code, so digits typed under the old limits are not kept.
                if (position > 0 && OldBandeira != position) {
                    OldBandeira = position;
                    edtAccountNumber.setText("");
                    edtSecurityCode.setText("");

                    // The selected item is a BWSFormsOfPaymentBean built by getFormsOfPayment. For
                    // example, a brand read with limits 16 and 3 caps the number at 16 characters
                    // and the code at 3.
                    BWSFormsOfPaymentBean card = (BWSFormsOfPaymentBean) spnBandeira.getSelectedItem();
                    cardNumberMaxLength = card.getCardNumberMaxLength();
                    securityCodeMaxLength = card.getSecurityCodeMaxLength();

                    edtAccountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberMaxLength)});
                    edtSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(securityCodeMaxLength)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With no packages the form cannot be completed, so an alert is shown whose Ok button
        // leaves for home; the form stays built behind it. Any exception thrown in this method
        // reaches the catch in onCreateView.
        if (tudoAzulClubController.getPlans().getAvailablePackages().size() == 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragmentActivityPai);
            alertDialogBuilder.setTitle(fragmentActivityPai.getResources().getString(R.string.general_dialog_title));
            alertDialogBuilder
                    .setMessage(fragmentActivityPai.getResources().getString(R.string.fragment_clube_tudo_azul_cadastro_txtview_mensagem_erro_planos))
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            callHome();
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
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
            case R.id.fragment_clube_tudo_azul_cadastro_btn_confirmar:

                // On failure, message holds the text of the first check that failed.
                if (validarSolicitacao()) {
                    // After validation the text parses as a month and a year joined by a slash, so
                    // the split gives the month at index 0 and the year at index 1. For example,
                    // 05/2030 gives 05 and 2030.
                    String[] validade = edtExpirationMonthYear.getText().toString().split("/");
                    ConfirmTudoAzulClubSubscriptionRequest request = new ConfirmTudoAzulClubSubscriptionRequest();
                    request.setPackageID(Long.parseLong(String.valueOf(((br.com.cyteno.model.ws.tam.tudoazulclub.Package) spnPlanos.getSelectedItem()).getPackageID())));
                    Payment payment = new Payment();
                    payment.setAccountName(edtAccountName.getText().toString());
                    payment.setAccountNumber(edtAccountNumber.getText().toString());
                    payment.setExpirationMonth(validade[0]);
                    payment.setExpirationYear(validade[1]);
                    // The brand's display name, not its payment method code, is sent as the
                    // payment method.
                    payment.setPaymentMethod(String.valueOf(((BWSFormsOfPaymentBean) spnBandeira.getSelectedItem()).getName()));
                    payment.setSecurityCode(edtSecurityCode.getText().toString());
                    request.setPayment(payment);
                    // The recurring day is sent as the text of the selected spinner item.
                    request.setRecurringDay(spnDataRecorrencia.getSelectedItem().toString());
                    // The controller receives this fragment together with the request.
                    // nextFragment is public, and nothing in this class calls it.
                    tudoAzulClubController.confirmTudoAzulClub(this, request);
                } else {
                    DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_clube_tudo_azul_cadastro_error_msg_titulo, message);
                }
                break;
            case R.id.fragment_clube_tudo_azul_btn_confira_regulamento:
                callFragment(new TudoAzulClubTerms(), this.getClass().getSimpleName());
                break;
            default:
                break;
        }
        // Runs after every click, including home and back, so the soft keyboard does not stay
        // open.
        hideKeyboard();
    }

    /**
     * Each list gets a plain ArrayAdapter, which labels items by their toString. Each adapter is
     * wrapped in a NothingSelectedSpinnerAdapter with its own layout for the empty state.
     * validarSolicitacao and the brand listener both treat position 0 as no choice.
     */
    public void popularPlanos() {
        ArrayAdapter arrayAdapterSpinnerPlans = new ArrayAdapter(fragmentActivityPai, R.layout.fragment_tudo_azul_club_sign_up_txtview_spinner, tudoAzulClubController.getPlans().getAvailablePackages());
        arrayAdapterSpinnerPlans.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterSpinnerPlans.notifyDataSetChanged();

        ArrayAdapter arrayAdapterSpinnerCard = new ArrayAdapter(fragmentActivityPai, R.layout.fragment_tudo_azul_club_sign_up_txtview_spinner, getFormsOfPayment());
        arrayAdapterSpinnerCard.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterSpinnerCard.notifyDataSetChanged();

        ArrayAdapter arrayAdapterSpinnerRecurringDays = new ArrayAdapter(fragmentActivityPai, R.layout.fragment_tudo_azul_club_sign_up_txtview_spinner, tudoAzulClubController.getPlans().getRecurringDays());
        arrayAdapterSpinnerRecurringDays.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterSpinnerRecurringDays.notifyDataSetChanged();

        spnPlanos.invalidate();
        spnBandeira.invalidate();
        spnDataRecorrencia.invalidate();
        spnPlanos.setAdapter(new NothingSelectedSpinnerAdapter(arrayAdapterSpinnerPlans, R.layout.fragment_tudo_azul_club_sign_up_txtview_spinner_plans, fragmentActivityPai));
        spnBandeira.setAdapter(new NothingSelectedSpinnerAdapter(arrayAdapterSpinnerCard, R.layout.fragment_tudo_azul_club_sign_up_txtview_spinner_cards, fragmentActivityPai));
        spnDataRecorrencia.setAdapter(new NothingSelectedSpinnerAdapter(arrayAdapterSpinnerRecurringDays, R.layout.fragment_tudo_azul_club_sign_up_txtview_spinner_recurring_day, fragmentActivityPai));
    }

    /**
     * Each card string holds four comma-separated parts: name, payment method code, card number
     * length and security code length. For example, Card,XX,16,3 gives the name Card with limits
     * 16 and 3. A string with fewer parts, or with non-numeric lengths, throws, and that ends in
     * the splash restart of onCreateView.
     */
    private List<BWSFormsOfPaymentBean> getFormsOfPayment() {
        formsOfPayments = new ArrayList<>();
        BWSFormsOfPaymentBean formsOfPayment;

        for (String payment : tudoAzulClubController.getPlans().getAvailableCreditCards()) {
            formsOfPayment = new BWSFormsOfPaymentBean();
            formsOfPayment.setName(payment.split(",")[0]);
            formsOfPayment.setPaymentMethodCode(payment.split(",")[1]);
            formsOfPayment.setCardNumberMaxLength(Integer.valueOf(payment.split(",")[2]));
            formsOfPayment.setSecurityCodeMaxLength(Integer.valueOf(payment.split(",")[3]));
            // Inserting at the front reverses the source order, but the sort below sets the final
            // order. Collections.sort is stable, so only brands with equal names keep the reversed
            // order.
            formsOfPayments.add(0, formsOfPayment);
        }

        Collections.sort(formsOfPayments, new Comparator<BWSFormsOfPaymentBean>() {
            @Override
            public int compare(BWSFormsOfPaymentBean formsOfPaymentBean, BWSFormsOfPaymentBean formsOfPaymentBean2) {
                // Compares names without regard to case, so capitalised and lowercase names are
                // ordered together alphabetically.
                return formsOfPaymentBean.getName().toLowerCase().compareTo(formsOfPaymentBean2.getName().toLowerCase());
            }
        });

        return formsOfPayments;
    }

    private void preencherCampos() {
        edtCpf.setText(user.getLogin());
        edtCustomerNumber.setText(user.getCustomerNumber());
        // The holder name is built as first name, a space, then last name. A result longer than 30
        // characters fails the name check in validarSolicitacao until the user shortens it.
        edtAccountName.setText(String.format("%s %s", user.getSaldoTudoAzulBean().getFirstName(), user.getSaldoTudoAzulBean().getLastName()));
    }
    /**
     * Método para esconder o teclado
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (fragmentActivityPai.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, leaving its text in message:
     * empty fields or unselected spinners, then holder name, card number length, security code
     * length and finally expiry.
     */
    private Boolean validarSolicitacao() {
        Boolean isValid = true;
        if (spnBandeira.getSelectedItemPosition() == 0 || spnPlanos.getSelectedItemPosition() == 0 || spnDataRecorrencia.getSelectedItemPosition() == 0 || (TextUtils.isEmpty(edtAccountName.getText())) || (TextUtils.isEmpty(edtAccountNumber.getText())) || (TextUtils.isEmpty(edtSecurityCode.getText())) || (TextUtils.isEmpty(edtExpirationMonthYear.getText()))) {
            message = fragmentActivityPai.getResources().getString(R.string.erro_preencher_todos_os_campos);
            isValid = false;
        } else if (!edtAccountName.getText().toString().matches("^[a-zà-úA-ZÀ-Ú][a-zà-úA-ZÀ-Ú0-9\\s]{0,29}$")) {
            message = fragmentActivityPai.getResources().getString(R.string.fragment_clube_tudo_azul_cadastro_msg_nome_proprietario);
            isValid = false;
        } else if (edtAccountNumber.getText().length() < cardNumberMaxLength) {
            message = String.format(fragmentActivityPai.getResources().getString(R.string.fragment_clube_tudo_azul_cadastro_msg_numero_cartao), cardNumberMaxLength);
            isValid = false;
        } else if (edtSecurityCode.getText().length() < securityCodeMaxLength) {
            message = String.format(fragmentActivityPai.getResources().getString(R.string.fragment_clube_tudo_azul_cadastro_msg_codigo_seguranca), securityCodeMaxLength);
            isValid = false;
        } else {
            try {
                final Locale BRAZIL = new Locale("pt", "BR");
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", BRAZIL);
                // Non-lenient parsing makes a month such as 13 throw ParseException instead of
                // rolling over into the next year.
                simpleDateFormat.setLenient(false);
                // Day 01 is prefixed so that a month/year entry parses as a full date.
                expiration = simpleDateFormat.parse("01/" + edtExpirationMonthYear.getText().toString());
                // The card is valid through its expiry month, so only a month before the current
                // one is refused. For example, "05/2030" becomes 01/05/2030.
                if (new SimpleDateFormat("yyyyMM").format(expiration).compareTo(new SimpleDateFormat("yyyyMM").format(today.getTime())) < 0) {
                    message = fragmentActivityPai.getResources().getString(R.string.fragment_clube_tudo_azul_cadastro_msg_validade_cartao);
                    return false;
                }
            } catch (ParseException e) {
                message = fragmentActivityPai.getResources().getString(R.string.fragment_clube_tudo_azul_cadastro_msg_validade_cartao);
                return false;
            }
        }
        // Reaches here with true only when every check passed; the expiry branch returns false
        // directly.
        return isValid;
    }

    /**
     * Opens the summary screen; nothing in this class calls it.
     */
    public void nextFragment() {
        callFragment(new TudoAzulClubSummaryFragment(), MenuFragment.class.getSimpleName());
    }
}
