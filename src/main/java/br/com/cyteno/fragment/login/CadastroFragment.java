/*
 * Runs a registration screen in one of two modes, chosen by a cached configuration flag. The full
 * mode shows a form with name, birth date, gender, suffix, phone, zip-code lookup and password.
 * The simplified mode asks only for CPF and email, takes the other values from configuration and
 * uses a generated password. On submit, getData collects the fields into an enum-keyed map,
 * checkData validates them, and sendRegisterAgentRequest builds the request that
 * CadastroController sends. The controller then calls back into onGetAddressResponse,
 * onRegisterSuccess, setName and onLoginSuccess. In simplified mode a successful login turns the
 * same screen into a set-password step, and the back action is ignored while that step shows.
 */
package br.com.cyteno.fragment.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.HintSpinnerAdapter;
import br.com.cyteno.controller.CadastroController;
import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.fragment.sobretudoazul.RegulamentoFragment;
import br.com.cyteno.model.bean.AddressBean;
import br.com.cyteno.model.bean.AddressDetailBean;
import br.com.cyteno.model.bean.EmergencyContactBean;
import br.com.cyteno.model.bean.webservice.request.GetAddressByZipCodeRequest;
import br.com.cyteno.model.bean.webservice.request.RegisterAgentRequest;
import br.com.cyteno.model.bean.webservice.response.GetAddressByZipCodeResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.UtilDate;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DatePickerDialogCustom;
import br.com.cyteno.util.component.Helper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as click listener both for its own views and for the success dialog, through the two
 * onClick overloads, so one instance serves both.
 */
public class CadastroFragment extends TrackedFragment implements
        View.OnClickListener, DialogInterface.OnClickListener {

    private ImageView btnHome, btnLeft;
    private Button btn_dob, btn_submit, btn_set_password;
    private EditText edt_last_name, edt_cpf, edt_zipcode, edt_address, edt_number_complement,
            edt_neighborhood, edt_city, edt_state, edt_email, edt_password, edt_confirm_password,
            edt_first_name, edt_phone;
    private Spinner spn_suffix, spn_gender;
    private CadastroController cadastroController;
    private TextView tv_title, tv_subtitle;
    private LinearLayout ll_address, ll_cpf, ll_dob, ll_email, ll_first_name, ll_last_name,
            ll_gender, ll_phone, ll_suffix, enderecoSlot, ll_zipcode, ll_password;
    /**
     * getSufixoCadastro keeps the raw comma-separated suffix list from configuration; the txt_
     * fields keep the values from the last successful zip-code lookup.
     */
    private String getSufixoCadastro, txt_address, txt_neighborhood, txt_city, txt_state;
    private View btnVerRegulamento, mainView;
    private String stringFragmentPai;
    private FragmentActivity fragmentActivityPai;
    private View enderecoView;
    /**
     * True from the moment a zip-code lookup is sent until onGetAddressResponse runs; while true,
     * further edits to the zip code start no new lookup.
     */
    private boolean requestingAddress;
    private LayoutInflater inflater;
    /**
     * Gates submission: the full form can be submitted only after the address sub-layout has been
     * added by a lookup response. Simplified mode sets it true at once because it has no address
     * fields.
     */
    private boolean isShowingAddress;
    /**
     * Set when the terms screen is opened, so that the next initComponents scrolls to the bottom
     * of the form and clears the flag.
     */
    private boolean regulamento;
    /**
     * Static, so it is shared by every instance and outlives this fragment; callFragmentHome sets
     * it to true.
     */
    public static boolean isLogado;
    private ScrollView scrollView;
    private SlidingMenu mSlidingMenu;
    /**
     * Loaded from configuration in initComponents. Most later branches test it, because several
     * views are bound only in full mode.
     */
    private Boolean enableSimplifiedFormRegisterTA = false;
    private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
    /**
     * Created in getData in simplified mode. It is used as the login password after registration
     * and as the current password when the user sets their own.
     */
    private String generatedPass;
    /**
     * Filled only by setName in simplified mode; changeLayout reads it, so setName must run before
     * onLoginSuccess in that mode.
     */
    private String firstName;
    private String lastName;

    /**
     * Keys of the map built by getData and read by checkData and sendRegisterAgentRequest.
     */
    private enum fields {
        DOB,
        SUFFIX,
        GENDER,
        FIRST_NAME,
        LAST_NAME,
        CPF,
        ZIPCODE,
        ADDRESS,
        NUMBER_COMPL,
        NEIGHBORHOOD,
        CITY,
        STATE,
        EMAIL,
        PASSWORD,
        CONFIRM_PASSWORD,
        PHONE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If any setup step throws, the activity is finished and the app restarts from
        // SplashActivity. The method then returns no view instead of the inflated layout.
        View view = null;
        // Read before the try block so that the catch branch can still finish the activity and
        // start SplashActivity from it.
        fragmentActivityPai = super.getActivity();
        try {
            this.inflater = inflater;
            mainView = inflater.inflate(R.layout.fragment_cadastro, container, false);
            cadastroController = new CadastroController(this);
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

    /**
     * Handles a zip-code lookup result. On the first call it adds the address sub-layout. On
     * success it fills the address fields and locks the ones that got a value; on failure it
     * unlocks them and shows the server's error message.
     */
    public void onGetAddressResponse(GetAddressByZipCodeResponse response) {
        if (!isShowingAddress) {
            // Inflated once only; the isShowingAddress guard stops later responses from adding a
            // second copy of the address block to the slot.
            enderecoView = inflater.inflate(R.layout.fragment_cadastro_endereco, null, false);

            edt_address = (EditText) enderecoView
                    .findViewById(R.id.fragment_register_edt_address);
            edt_number_complement = (EditText) enderecoView
                    .findViewById(R.id.fragment_register_edt_number_complement);
            edt_neighborhood = (EditText) enderecoView
                    .findViewById(R.id.fragment_register_neighborhood);
            edt_city = (EditText) enderecoView
                    .findViewById(R.id.fragment_register_city);
            edt_state = (EditText) enderecoView
                    .findViewById(R.id.fragment_register_state);

            // The slot is the same ll_address container whose visibility initComponents sets.
            enderecoSlot = (LinearLayout) mainView
                    .findViewById(R.id.fragment_register_ll_address);
            enderecoSlot.addView(enderecoView);

            isShowingAddress = true;
        }
        // The success path reads element 0 of the detail list, so it expects a successful result
        // to carry at least one entry.
        if (response.getResultado().getSucesso()) {
            // Joins address type and street with a single space. When both are empty the result is
            // " ", which the next check treats as having no address.
            txt_address = ((AddressDetailBean) response.getAddressDetailBeanList().get(0)).getAddressType() + " "
                    + ((AddressDetailBean) response.getAddressDetailBeanList().get(0)).getStreet();
            txt_neighborhood = ((AddressDetailBean) response.getAddressDetailBeanList().get(0)).getNeighborhood1();
            txt_city = ((AddressDetailBean) response.getAddressDetailBeanList().get(0)).getCity();
            txt_state = ((AddressDetailBean) response.getAddressDetailBeanList().get(0)).getState();

            this.edt_address.setText(txt_address);
            // A non-empty address becomes read-only. The value " " is cleared instead, so the
            // field stays editable for manual entry.
            if (!txt_address.equals(" ")) {
                this.edt_address.setFocusable(false);
                this.edt_address.setFocusableInTouchMode(false);
            } else {
                this.edt_address.setText("");
            }

            this.edt_neighborhood.setText(txt_neighborhood);
            // As with the address, the neighborhood, city and state fields are locked only when
            // the lookup returned text. A field locked by an earlier lookup stays locked until a
            // failed lookup unlocks it.
            if (!txt_neighborhood.equals("")) {
                this.edt_neighborhood.setFocusable(false);
                this.edt_neighborhood.setFocusableInTouchMode(false);
            }

            this.edt_city.setText(txt_city);
            if (!txt_city.equals("")) {
                this.edt_city.setFocusable(false);
                this.edt_city.setFocusableInTouchMode(false);
            }

            this.edt_state.setText(txt_state);
            if (!txt_state.equals("")) {
                this.edt_state.setFocusable(false);
                this.edt_state.setFocusableInTouchMode(false);
            }

        } else {
            // On failure all four fields become editable again, so the user can type the address
            // by hand.
            this.edt_address.setFocusable(true);
            this.edt_address.setFocusableInTouchMode(true);
            this.edt_neighborhood.setFocusable(true);
            this.edt_neighborhood.setFocusableInTouchMode(true);
            this.edt_city.setFocusable(true);
            this.edt_city.setFocusableInTouchMode(true);
            this.edt_state.setFocusable(true);
            this.edt_state.setFocusableInTouchMode(true);
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, response.getResultado().getErrorMessage());
        }

        // Cleared after either outcome, so that editing the zip code back to a full-length value
        // starts another lookup.
        requestingAddress = false;
    }

    /**
     * Called by the controller after registration. Simplified mode logs in at once with the CPF
     * and the generated password. Full mode shows a dialog whose positive button logs in, through
     * onClick(DialogInterface, int).
     */
    public void onRegisterSuccess() {
        if (enableSimplifiedFormRegisterTA) {
            cadastroController.actionLoginTudoAzul(edt_cpf.getText().toString(), generatedPass);
        } else {
            DialogUtil.showAlertDialog(fragmentActivityPai, this,
                    R.string.general_progress_dialog_title,
                    R.string.fragment_register_dialog_success_message,
                    R.string.generico_ok);
        }
    }

    /**
     * In full mode the names are ignored, because the form already holds them and changeLayout is
     * not reached.
     */
    public void setName(String firstName, String lastName) {
        if (enableSimplifiedFormRegisterTA) {
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    /**
     * Binds views, applies the mode flag and sets up the header button. Runs from onCreateView, so
     * it runs again each time the view is recreated, for example on return from the terms screen.
     */
    private void initComponents() {
        // The cast requires the host activity to be a SlidingFragmentActivity; any exception here
        // is caught by onCreateView.
        mSlidingMenu = ((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu();
        mSlidingMenu.setSlidingEnabled(true);

        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        btnLeft = (ImageView) mainView.findViewById(R.id.fragment_header_btn_left);
        tv_title = (TextView) mainView.findViewById(R.id.fragment_header_title);
        tv_subtitle = (TextView) mainView.findViewById(R.id.fragment_register_subtitle);
        btnVerRegulamento = mainView.findViewById(R.id.fragment_register_btn_terms);
        btn_submit = (Button) mainView.findViewById(R.id.fragment_register_btn_submit);
        btn_set_password = (Button) mainView.findViewById(R.id.fragment_register_btn_set_password);
        scrollView = (ScrollView) mainView.findViewById(R.id.fragment_register_sv);
        btnHome.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnVerRegulamento.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_set_password.setOnClickListener(this);

        // Linear Layout
        ll_cpf = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_doc);
        ll_dob = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_dob);
        ll_first_name = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_first_name);
        ll_last_name = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_last_name);
        ll_suffix = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_suffix);
        ll_gender = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_gender);
        ll_phone = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_phone);
        ll_zipcode = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_zipcode);
        ll_address = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_address);
        ll_email = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_email);
        ll_password = (LinearLayout) mainView.findViewById(R.id.fragment_register_ll_password);

        // Edit Text
        edt_cpf = (EditText) mainView.findViewById(R.id.fragment_register_edt_doc);
        edt_email = (EditText) mainView.findViewById(R.id.fragment_register_email);
        edt_password = (EditText) mainView.findViewById(R.id.fragment_register_edt_password);
        edt_confirm_password = (EditText) mainView.findViewById(R.id.fragment_register_edt_confirm_password);
        // Each password field keeps the default typeface, while the transformation method masks
        // its characters.
        edt_password.setTypeface(Typeface.DEFAULT);
        edt_password.setTransformationMethod(new PasswordTransformationMethod());
        edt_confirm_password.setTypeface(Typeface.DEFAULT);
        edt_confirm_password.setTransformationMethod(new PasswordTransformationMethod());

        // Boolean.parseBoolean gives true only for "true" in any letter case; a null or any other
        // value selects the full form.
        enableSimplifiedFormRegisterTA = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.ENABLE_SIMPLIFIED_REGISTER_TA.toString()));

        if (enableSimplifiedFormRegisterTA) {
            // Hide Layouts
            ll_dob.setVisibility(View.GONE);
            ll_first_name.setVisibility(View.GONE);
            ll_last_name.setVisibility(View.GONE);
            ll_suffix.setVisibility(View.GONE);
            ll_gender.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            ll_zipcode.setVisibility(View.GONE);
            ll_address.setVisibility(View.GONE);
            ll_password.setVisibility(View.GONE);
            // No address lookup happens in this mode, so submission is unlocked at once.
            isShowingAddress = true;
        } else {
            ll_dob.setVisibility(View.VISIBLE);
            ll_first_name.setVisibility(View.VISIBLE);
            ll_last_name.setVisibility(View.VISIBLE);
            ll_suffix.setVisibility(View.VISIBLE);
            ll_gender.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
            ll_zipcode.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.VISIBLE);
            ll_password.setVisibility(View.VISIBLE);

            // Buttons
            btn_dob = (Button) mainView.findViewById(R.id.fragment_register_btn_dob);

            // Edit Text
            edt_first_name = (EditText) mainView.findViewById(R.id.fragment_register_edt_first_name);
            edt_last_name = (EditText) mainView.findViewById(R.id.fragment_register_edt_last_name);

            // Spinner
            spn_suffix = (Spinner) mainView.findViewById(R.id.fragment_register_spn_suffix);
            spn_gender = (Spinner) mainView.findViewById(R.id.fragment_register_spn_gender);

            // Edit Text
            edt_phone = (EditText) mainView.findViewById(R.id.fragment_register_edt_phone);
            edt_zipcode = (EditText) mainView.findViewById(R.id.fragment_register_edt_zipcode);
            btn_dob.setOnClickListener(this);

            // Masks go on before the watchers in setEndereco, so the zip watcher sees masked text
            // when it checks the length.
            MaskUtil.putCEPMask(edt_zipcode);
            MaskUtil.putTelMask(edt_phone);

            setSobrenome();
            setEndereco();
            setSpinnerSufixo();
            setSpinnerGenero();
            // Reset on each view build, so the full form again waits for a new lookup before it
            // accepts a submission.
            isShowingAddress = false;
        }

        // The CPF mask applies in both modes because CPF is always collected.
        MaskUtil.putCpfMask(edt_cpf);

        // The caller may pass "FragmentPai"; without arguments it stays "" and the left button
        // shows the menu icon.
        Bundle extras = getArguments();
        stringFragmentPai = "";
        if (extras != null) {
            stringFragmentPai = extras.getString("FragmentPai");
        }

        // Opened from "Login", the left button is a back arrow that pops the back stack; from
        // anywhere else it opens the secondary menu (see onClick).
        btnLeft.setImageDrawable(getResources().getDrawable(
                stringFragmentPai.equals("Login") ? R.drawable.ico_prev : R.drawable.ico_menu));

        // The scroll is posted so that it runs after layout; otherwise fullScroll would act on a
        // view that has not been measured yet.
        if (regulamento) {
            regulamento = false;
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

    }

    /**
     * Dispatches header, date, submit, terms and set-password clicks; after any click it hides the
     * soft keyboard.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;
            case R.id.fragment_header_btn_left:
                // Must match the icon choice in initComponents: "Login" pops back, anything else
                // opens the secondary menu.
                if (stringFragmentPai.equals("Login")) {
                    fragmentActivityPai.getSupportFragmentManager().popBackStack();
                } else {
                    ((SlidingFragmentActivity) fragmentActivityPai)
                            .showSecondaryMenu();
                }
                break;
            case R.id.fragment_register_btn_dob:
                showDatePicker();
                break;
            case R.id.fragment_register_btn_submit:

                // The posted runnable runs after this click handler returns, including the
                // keyboard hide at the end of onClick.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // In full mode this is false until a zip-code lookup has added the address
                        // fields, so submitting before that only shows the empty-field error.
                        if (isShowingAddress) {
                            // Cadastro Tudo Azul
                            Map<Enum, String> received_data = getData();
                            if (checkData(received_data)) {
                                sendRegisterAgentRequest(received_data);
                            }
                        } else {
                            // MOSTRAR MENSAGEM DE ERRO
                            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_register_dialog_error_empty_field);
                        }
                    }
                });

                break;
            case R.id.fragment_register_btn_terms:
                // Set before leaving, so that returning rebuilds the view scrolled to the bottom,
                // near the terms button.
                regulamento = true;
                callFragment(new RegulamentoFragment(), this.getClass().getSimpleName());
                break;
            case R.id.fragment_register_btn_set_password:
                // The new password is checked with the same rules as at registration, and the
                // generated password is sent as the current one.
                if (validarAlterarSenha(edt_password.getText().toString(), edt_confirm_password.getText().toString())) {
                    // With no agent in the session, the agent is fetched first and the password
                    // change runs in the callback, which reads the bean loaded by then.
                    if (user.getAgentBean() == null) {
                        CallBack callBack = new CallBack() {
                            @Override
                            public void executeTask(Object object) {
                                cadastroController.actionChangePassword(user.getAgentBean().getGovernmentId(), generatedPass, edt_password.getText().toString());
                            }
                        };
                        new UserSessionController().getAgent(fragmentActivityPai, callBack);
                    } else {
                        cadastroController.actionChangePassword(user.getAgentBean().getGovernmentId(), generatedPass, edt_password.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every click, including those that open dialogs or fragments.
        InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide the keyboard if some view has focus
        if (fragmentActivityPai.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(fragmentActivityPai
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Only the positive button of the success dialog acts; any other button just closes the
     * dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // log in with the newly registered credentials
                cadastroController.actionLoginTudoAzul(edt_cpf.getText().toString(), edt_password.getText().toString());
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        // The picker opens on today's date; the same Calendar is also passed to
        // DatePickerDialogCustom.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based. Picking 15 October 1990 gives monthOfYear 9 and the
                // text "15/10/1990". Day and month are zero-padded to two digits.
                String dataFormatada = String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year);
                btn_dob.setText(dataFormatada);
                btn_dob.setTextColor(fragmentActivityPai.getResources().getColor(R.color.black));
            }
        };

        // The listener writes the chosen date into btn_dob's text, which getData later reads as
        // the birth date.
        DatePickerDialog dateDialog = new DatePickerDialogCustom(
                fragmentActivityPai, mDateSetListener, year, month, day,
                null, c);
        dateDialog.show();
    }

    /**
     * Trims every value in place, rejects empty ones, then runs the checks in order: birth date,
     * CPF, unmasked zip code, email and password. It stops at the first failure and shows its
     * message. Because trimming edits the map itself, sendRegisterAgentRequest receives the
     * trimmed values.
     */
    private boolean checkData(Map<Enum, String> received_data) {

        for (Map.Entry<Enum, String> entry : received_data.entrySet()) {
            // Entry.setValue writes back into the HashMap, so " a " becomes "a" for every later
            // reader of this map.
            entry.setValue(entry.getValue().trim());
            // In simplified mode first and last name are always "", so they are exempt from the
            // empty-field check; every other key must be non-blank.
            if ((enableSimplifiedFormRegisterTA && (entry.getKey().equals(fields.FIRST_NAME) || entry.getKey().equals(fields.LAST_NAME)))) {

            } else if (entry.getValue().equals("")) {
                DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_register_dialog_error_empty_field);
                return false;
            }
        }
        // An invalid birth date shows the empty-field message, as an untouched date button would.
        if (!ValidacoesUtil.validaData(received_data.get(fields.DOB))) {
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_register_dialog_error_empty_field);
            return false;
        } else if (!ValidacoesUtil.validaCPF(received_data.get(fields.CPF))) {
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_register_dialog_error_cpf);
            return false;
        } else if (!ValidacoesUtil.validaCEP(MaskUtil.unmask(received_data.get(fields.ZIPCODE)))) {
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_register_dialog_error_zipcode);
            return false;
        } else if (!ValidacoesUtil.validaEmail(received_data.get(fields.EMAIL))) {
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_register_dialog_error_email);
            return false;
        } else if (!validarAlterarSenha(received_data.get(fields.PASSWORD), received_data.get(fields.CONFIRM_PASSWORD))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps the result of ValidacoesUtil.validaSenha to a dialog: SENHA_RUIM shows the
     * weak-password message and SENHA_DIFERENTE the mismatch message. Any other result is accepted
     * and returns true.
     */
    private boolean validarAlterarSenha(String pass, String confirmPass) {
        boolean result = false;
        String senhaResposta = ValidacoesUtil.validaSenha(pass, confirmPass);
        if (senhaResposta.equals(ValidacoesUtil.SENHA_RUIM)) {
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_register_dialog_error_weak_password);
        } else if (senhaResposta.equals(ValidacoesUtil.SENHA_DIFERENTE)) {
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_register_dialog_error_password_dont_match);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Keeps the last-name field to a single word by removing every space as it is typed and
     * showing a toast.
     */
    private void setSobrenome() {
        edt_last_name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().contains(" ")) {
                    // Replacing the Editable fires afterTextChanged again, but the new text has no
                    // space, so it stops there. For example "Da Silva" becomes "DaSilva".
                    s.replace(0, s.length(), s.toString().replaceAll(" ", ""));
                    Toast.makeText(fragmentActivityPai, "Inserir apenas um nome neste campo", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Starts an address lookup when the zip field reaches 9 characters of masked text; the mask is
     * removed before the value is sent, with "BRA" as country.
     */
    private void setEndereco() {
        edt_zipcode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // The requestingAddress check stops a second lookup while one is pending, for
                // example when the mask rewrites the text and fires this watcher again.
                if (s.toString().length() == 9 && !requestingAddress) {
                    cadastroController.actionGetAddress(new GetAddressByZipCodeRequest(
                            "BRA",
                            MaskUtil.unmask(edt_zipcode.getText()
                                    .toString())));
                    requestingAddress = true;
                }
            }
        });
    }

    /**
     * Fills the suffix spinner from the comma-separated configuration value, with a hint entry
     * last. If that value is null, no adapter or listener is set.
     */
    private void setSpinnerSufixo() {
        getSufixoCadastro = CacheData.getConfigurationValue(ConfiguracaoEnum.SUFIXO_CADASTRO.toString());
        if (getSufixoCadastro != null) {
            // Each comma-separated piece becomes one entry, untrimmed, so "A, B" yields "A" and "
            // B".
            String[] sufixoCadastro = getSufixoCadastro.split(",");

            List<Object> arraySuffix = new ArrayList<Object>();
            arraySuffix.addAll(Arrays.asList(sufixoCadastro));
            // Add Hint
            arraySuffix.add(getResources().getString(R.string.fragment_fale_conosco_mensagem_txtview_assunto_hint));

            HintSpinnerAdapter adapterSufixo = new HintSpinnerAdapter(fragmentActivityPai, arraySuffix, R.layout.custom_spinner_item);
            adapterSufixo.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
            spn_suffix.setAdapter(adapterSufixo);

            // Set Hint on Spinner
            spn_suffix.setSelection(adapterSufixo.getCount());
            spn_suffix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Grays the text only when the hint is selected; a real selection keeps the item
                // layout's color.
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Change Spinner Hint Color
                    if (spn_suffix.getSelectedItem().equals(getResources().getString(R.string.fragment_fale_conosco_mensagem_txtview_assunto_hint))) {
                        ((TextView) spn_suffix.getSelectedView()).setTextColor(getResources().getColor(R.color.gray));
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Builds the gender spinner as [man, woman, hint], with the hint selected at start by the same
     * getCount method as the suffix spinner.
     */
    private void setSpinnerGenero() {
        List<Object> arrayGender = new ArrayList<Object>();
        arrayGender.add(getResources().getString(R.string.fragment_register_txt_man));
        arrayGender.add(getResources().getString(R.string.fragment_register_txt_woman));
        // Add Hint
        arrayGender.add(getResources().getString(R.string.fragment_fale_conosco_mensagem_txtview_assunto_hint));

        HintSpinnerAdapter adapterGender = new HintSpinnerAdapter(fragmentActivityPai, arrayGender, R.layout.custom_spinner_item);
        adapterGender.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        spn_gender.setAdapter(adapterGender);

        // Set Hint on Spinner
        spn_gender.setSelection(adapterGender.getCount());
        spn_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A real choice moves focus to the phone field, the next input; choosing the hint only
            // grays the text.
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Change Spinner Hint Color
                if (spn_gender.getSelectedItem().equals(getResources().getString(R.string.fragment_fale_conosco_mensagem_txtview_assunto_hint))) {
                    ((TextView) spn_gender.getSelectedView()).setTextColor(getResources().getColor(R.color.gray));
                } else {
                    edt_phone.requestFocus();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Turns the validated map into a RegisterAgentRequest with fixed values for title, channel,
     * address and phone type, country and document type, then passes it to the controller.
     */
    private void sendRegisterAgentRequest(Map<Enum, String> received_data) {
        // Process Data
        received_data.put(fields.CPF, MaskUtil.unmask(received_data.get(fields.CPF)));
        received_data.put(fields.ZIPCODE, MaskUtil.unmask(received_data.get(fields.ZIPCODE)));
        received_data.put(fields.PHONE, MaskUtil.unmask(received_data.get(fields.PHONE)));

        // Only the first space-separated word is sent as first name, so "Ana Maria" sends "Ana".
        // In simplified mode the name is "", which gives the single token "".
        String[] names = received_data.get(fields.FIRST_NAME).split(" ");
        String first_name = names[0];
        String middle_name = "";
        if (names.length > 1) {
            for (int i = 1; i < names.length; i++) {
                middle_name = middle_name.concat(names[i] + " ");
            }
        }

        // Title and Gender
        String title = "MR";
        String gender = "M";
        if (received_data.get(fields.GENDER).equals(getResources().getString(R.string.fragment_register_txt_woman))) {
            title = "MS";
            gender = "F";
        }

        // Last Name
        String lastName = received_data.get(fields.LAST_NAME);
        // In full mode, a suffix is added to the last name when the spinner position is not 0 and
        // the value is not the "select" label. The simplified check comes first, so spn_suffix,
        // which is null in that mode, is never touched.
        if (!enableSimplifiedFormRegisterTA && spn_suffix.getSelectedItemPosition() != 0 && !received_data.get(fields.SUFFIX).equals(getResources().getString(R.string.fragment_register_txt_select))) {
            lastName = lastName.concat(" " + received_data.get(fields.SUFFIX));
        }

        AddressBean addressBean = new AddressBean();
        addressBean.setAddressLine1(received_data.get(fields.ADDRESS));
        addressBean.setAddressLine2(received_data.get(fields.NUMBER_COMPL));
        addressBean.setAddressLine3(received_data.get(fields.NEIGHBORHOOD));
        addressBean.setAddressType("H");
        addressBean.setCity(received_data.get(fields.CITY));
        addressBean.setCountry("BRA");
        addressBean.setPhoneNumber(received_data.get(fields.PHONE));
        addressBean.setPhoneType("H");
        addressBean.setState(received_data.get(fields.STATE));
        addressBean.setZipCode(received_data.get(fields.ZIPCODE));

        RegisterAgentRequest registerAgentRequest = new RegisterAgentRequest();
        registerAgentRequest.setAddressBean(addressBean);
        registerAgentRequest.setEmergencyContact(new EmergencyContactBean());
        // The birth date is sent twice: as milliseconds, and as text without slashes, so
        // "dd/MM/yyyy" becomes "ddMMyyyy".
        registerAgentRequest.setDob(UtilDate.getDateMillisecondsFromDateString(received_data.get(fields.DOB)));
        registerAgentRequest.setDobToString(received_data.get(fields.DOB).replace("/", ""));
        registerAgentRequest.setEmail(received_data.get(fields.EMAIL));
        registerAgentRequest.setEnrollmentChannel("S");
        registerAgentRequest.setEnrollmentCode(getResources().getString(R.string.fragment_register_enrollment_code));
        registerAgentRequest.setFirstName(first_name);
        registerAgentRequest.setGender(gender);
        registerAgentRequest.setGovernmentId(received_data.get(fields.CPF));
        registerAgentRequest.setLastName(lastName);
        registerAgentRequest.setMarketingCommEmail("N");
        registerAgentRequest.setMiddleName("");
        registerAgentRequest.setOwnGovernmentId("Y");
        registerAgentRequest.setPassword(received_data.get(fields.PASSWORD));
        registerAgentRequest.setTitle(title);
        registerAgentRequest.setTravelDocumentId(received_data.get(fields.CPF));
        registerAgentRequest.setTravelDocumentType("1");

        // The result comes back through the controller to onRegisterSuccess.
        cadastroController.actionRegisterAgent(registerAgentRequest);
    }

    /**
     * Collects one value per field. CPF and email always come from the form; the other values come
     * from the form in full mode, or from configuration plus defaults in simplified mode.
     */
    private Map<Enum, String> getData() {
        Map<Enum, String> received_strings = new HashMap<Enum, String>();
        received_strings.put(fields.CPF, edt_cpf.getText().toString());
        received_strings.put(fields.EMAIL, edt_email.getText().toString());

        if (enableSimplifiedFormRegisterTA) {
            // The configuration string has the form "key:value|key:value". Keys are matched
            // without regard to case, and unknown keys are ignored.
            String getFields = CacheData.getConfigurationValue(ConfiguracaoEnum.SIMPLIFIED_REGISTER_TA_FIELDS.toString());
            String[] arrayFields = getFields.trim().split("\\|");
            for (String item : arrayFields) {
                // Every item needs a colon, because arrayItem[1] is read. Only the part between
                // the first and second colon is kept, so "city:a:b" stores "a".
                String[] arrayItem = item.trim().split(":");
                if (arrayItem[0].toUpperCase().equals("dob".toUpperCase())) {
                    received_strings.put(fields.DOB, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("suffix".toUpperCase())) {
                    received_strings.put(fields.SUFFIX, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("gender".toUpperCase())) {
                    received_strings.put(fields.GENDER, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("zipcode".toUpperCase())) {
                    received_strings.put(fields.ZIPCODE, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("address".toUpperCase())) {
                    received_strings.put(fields.ADDRESS, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("numbercompl".toUpperCase())) {
                    received_strings.put(fields.NUMBER_COMPL, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("neighborhood".toUpperCase())) {
                    received_strings.put(fields.NEIGHBORHOOD, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("city".toUpperCase())) {
                    received_strings.put(fields.CITY, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("state".toUpperCase())) {
                    received_strings.put(fields.STATE, arrayItem[1]);
                } else if (arrayItem[0].toUpperCase().equals("phone".toUpperCase())) {
                    received_strings.put(fields.PHONE, arrayItem[1]);
                }
            }

            // Default Values
            received_strings.put(fields.FIRST_NAME, "");
            received_strings.put(fields.LAST_NAME, "");
            // A new password is generated on each submit, and the field keeps the latest one for
            // the login and password-change steps.
            generatedPass = Helper.generatePassword();
            received_strings.put(fields.PASSWORD, generatedPass);
            received_strings.put(fields.CONFIRM_PASSWORD, generatedPass);
        } else {
            // If no date was picked, the button's own label is read here, and checkData then
            // rejects it with validaData.
            received_strings.put(fields.DOB, btn_dob.getText().toString());
            received_strings.put(fields.SUFFIX, spn_suffix.getSelectedItem().toString());
            received_strings.put(fields.GENDER, spn_gender.getSelectedItem().toString());
            received_strings.put(fields.FIRST_NAME, edt_first_name.getText().toString());
            received_strings.put(fields.LAST_NAME, edt_last_name.getText().toString());
            received_strings.put(fields.ZIPCODE, edt_zipcode.getText().toString());
            received_strings.put(fields.ADDRESS, edt_address.getText().toString());
            received_strings.put(fields.NUMBER_COMPL, edt_number_complement.getText().toString());
            received_strings.put(fields.NEIGHBORHOOD, edt_neighborhood.getText().toString());
            received_strings.put(fields.CITY, edt_city.getText().toString());
            received_strings.put(fields.STATE, edt_state.getText().toString());
            received_strings.put(fields.PHONE, edt_phone.getText().toString());
            received_strings.put(fields.PASSWORD, edt_password.getText().toString());
            received_strings.put(fields.CONFIRM_PASSWORD, edt_confirm_password.getText().toString());
        }

        return received_strings;
    }

    /**
     * Called after login. Simplified mode stays on this fragment and shows the set-password step,
     * with menu sliding off; full mode goes home.
     */
    public void onLoginSuccess() {
        if (enableSimplifiedFormRegisterTA) {
            mSlidingMenu.setSlidingEnabled(false);
            changeLayout();
        } else {
            callFragmentHome();
        }
    }

    /**
     * Turns the registration screen into the password step: it hides the header buttons, terms,
     * submit, CPF and email, and shows the password block with its own button.
     */
    private void changeLayout() {
        tv_title.setText(getResources().getString(R.string.fragment_register_title_password));
        // "$user" in the subtitle becomes the capitalized first name, or "" when the name is
        // empty.
        tv_subtitle.setText(getResources().getString(R.string.fragment_register_subtitle_password).replace("$user", firstName.equals("") ? "" : Helper.capSentences(firstName)));
        btnHome.setVisibility(View.GONE);
        btnLeft.setVisibility(View.GONE);
        btnVerRegulamento.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        btn_set_password.setVisibility(View.VISIBLE);
        ll_cpf.setVisibility(View.GONE);
        ll_email.setVisibility(View.GONE);
        ll_password.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the session as logged in through the static isLogado and Constantes flag, turns menu
     * sliding back on, goes home and refreshes the menu. The host must be a MenuActivity because
     * of the cast.
     */
    public void callFragmentHome() {
        isLogado = true;
        Constantes.isLoggedInRecently = true;
        mSlidingMenu.setSlidingEnabled(true);
        callHome();
        ((MenuActivity) fragmentActivityPai).refreshMenu();
    }

    @Override
    public void onBackCustom() {
        // Back works normally in full mode, and in simplified mode until the password block is
        // shown; once changeLayout shows it, back is ignored.
        if (!enableSimplifiedFormRegisterTA || ll_password.getVisibility() != View.VISIBLE) {
            super.onBackCustom();
        }
    }
}
