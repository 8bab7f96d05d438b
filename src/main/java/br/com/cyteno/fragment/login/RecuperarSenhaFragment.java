/*
 * Runs the password-reset screen, where a tax-ID field and an e-mail field are checked locally
 * before RecuperarSenhaController.resetPassword receives them. The controller is built with this
 * fragment, and onResetSuccess is public so that a successful reset can come back here. That
 * method shows a confirmation and pops this fragment. The back button only pops the back stack,
 * and every click ends by hiding the keyboard when a view has focus.
 */
package br.com.cyteno.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.RecuperarSenhaController;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

public class RecuperarSenhaFragment extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private View btnSolicitar;
    private View btnBack;
    private FragmentActivity fragmentActivityPai;
    private RecuperarSenhaController recuperarSenhaController;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is returned if inflation fails; the catch then restarts from
        // SplashActivity in a cleared task.
        View view = null;
        // The host activity is read before the try block, so the recovery path in the catch can
        // always use it.
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_recuperar_senha, container, false);
            recuperarSenhaController = new RecuperarSenhaController(this);
            initComponents();
            view = mainView;
        } catch (Exception e) {
            // If inflation or setup fails, the host is closed and the app restarts at
            // SplashActivity with the task cleared, and null is returned as the view.
            fragmentActivityPai.finish();
            Intent intent = new Intent (fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    private void initComponents() {
        btnBack = mainView.findViewById(R.id.fragment_header_btn_back);
        btnSolicitar = mainView.findViewById(R.id.fragment_recuperar_senha_btn_solicitar);

        btnBack.setOnClickListener(this);
        btnSolicitar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_header_btn_back:
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
            case R.id.fragment_recuperar_senha_btn_solicitar:
                EditText et_email = (EditText) mainView.findViewById(R.id.fragment_recuperar_senha_email);
                EditText et_cpf = (EditText) mainView.findViewById(R.id.fragment_recuperar_senha_cpf);

                // The tax-ID check looks only at length, so "1234567890" (10 characters) is
                // rejected, while any text of 11 or more characters passes, punctuation included.
                if (et_cpf.getText().toString().length() < 11) {
                    DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_recuperar_senha_popup_duvida_titulo, R.string.fragment_register_dialog_error_cpf);
                }
                else
                if (et_email.getText().toString().indexOf("@") == -1) {
                    DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_recuperar_senha_popup_duvida_titulo, R.string.fragment_register_dialog_error_email);
                }
                else
                {
                    InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // This call dereferences the focused view directly, unlike the guarded call
                    // after the switch.
                    inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    // Both values go to the controller as typed, without trimming or unmasking.
                    recuperarSenhaController.resetPassword(et_cpf.getText().toString(), et_email.getText().toString());
                }
                break;
            default:
                break;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (fragmentActivityPai.getCurrentFocus() != null){
            inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    public void onResetSuccess() {
        DialogUtil.showAlertDialog(fragmentActivityPai, R.string.generico_azul_linhas_aereas, R.string.fragment_recuperar_senha_dialog_txtview_sucesso);
        // The dialog is shown before the pop, so the message appears over whichever screen was
        // beneath this one on the back stack.
        fragmentActivityPai.getSupportFragmentManager().popBackStack();
    }
}
