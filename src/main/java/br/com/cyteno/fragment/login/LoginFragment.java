/*
 * Drives the sign-in screen, which works in one of two modes chosen by the boolean "ChangeLayout"
 * argument. In the default mode the window goes full screen, and a successful login shows a dialog
 * and goes home. With the argument set, the header's back and home buttons show, the logo and
 * bottom buttons hide, and success pops this fragment off the back stack and calls the registered
 * LoginListener. LoginController is built with this fragment, and onLoginSuccess is public so that
 * the login result can come back into it. The host activity must be a MenuActivity, since success
 * and guest entry both cast to it to refresh the menu.
 */
package br.com.cyteno.fragment.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.LoginController;
import br.com.cyteno.dao.MyBookingsDAO;
import br.com.cyteno.dao.NotificationDrawerDAO;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.util.CacheConfigurations;
import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginFragment extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private LoginController loginController;
    public static boolean isLogado = false;
    private FragmentActivity fragmentActivityPai;
    private String agentName;
    private String password;
    private FrameLayout headerNavigation;
    private LinearLayout llLogo;
    private LinearLayout llButtons;
    private ImageView btnBack;
    private ImageView btnHome;
    private Button btnLogin;
    private View btnForgetPassword;
    private Button btnRegister;
    private Button btnGuest;
    private EditText edtUser, edtPass;
    /**
     * Stays false unless the arguments set "ChangeLayout", which picks the header-and-back-stack
     * layout instead of the full-screen one.
     */
    private boolean changeLayout = false;

    // Fragment recebe o objeto que ela “escuta”, ou seja, o objeto que ficará ouvindo os eventos dela.
    //O fragment de login não deve conhecer quem está ouvindo ele, logo teremos uma interface para isso:
    LoginListener listener;

    /**
     * Called only in the "ChangeLayout" mode, after this fragment has already been popped, so the
     * listener runs with the previous screen back in place.
     */
    public interface LoginListener {
        void onLoginSuccess();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is returned if inflation fails; the catch then restarts from
        // SplashActivity in a cleared task.
        View view = null;
        try {
            // Every later step dereferences mainView or the host activity, so it must be set
            // before initComponents runs.
            mainView = inflater.inflate(R.layout.fragment_login, container, false);
            fragmentActivityPai = super.getActivity();
            loginController = new LoginController(this);
            Bundle bundle = getArguments();
            if(bundle != null) {
                // A missing key reads as false, which gives the full-screen layout.
                changeLayout = bundle.getBoolean("ChangeLayout");
            }
            initComponents();
            view = mainView;
        } catch (Exception e) {
            // The host activity is read again here because the exception may have been thrown
            // before the assignment in the try block.
            fragmentActivityPai = super.getActivity();
            fragmentActivityPai.finish();
            Intent intent = new Intent (fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    public void onLoginSuccess(){
        // agentName here is the unmasked user name captured on the last login tap, so it is
        // written before anything else in the sequence.
        saveCache();
        disableFullScreen();
        // Runs after the login, so the customer number read from the user singleton is the one for
        // the new session.
        updateNotificationDrawer();
        MyBookingsDAO myBookingsDAO = new MyBookingsDAO(fragmentActivityPai);
        myBookingsDAO.addBookingToCustomer();
        // This global flag is set in both modes, before the branch.
        Constantes.isLoggedInRecently = true;
        if(changeLayout) {
            // The keyboard is closed before popping, because once this fragment's view is gone its
            // focused field can no longer be used to hide it.
            InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (fragmentActivityPai.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
            fragmentActivityPai.getSupportFragmentManager().popBackStack();
            if(listener != null) {
                listener.onLoginSuccess();
            }
        } else {
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.generico_azul_linhas_aereas, R.string.fragment_login_dialog_txtview_success);
            callHome();
        }
        // This cast throws a ClassCastException if the host is not a MenuActivity, and the menu is
        // refreshed in both branches.
        MenuActivity menuActivity = (MenuActivity) fragmentActivityPai;
        menuActivity.refreshMenu();
    }

    private void initComponents() {
        headerNavigation = (FrameLayout) mainView.findViewById(R.id.fragment_login_header);
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);

        llLogo = (LinearLayout) mainView.findViewById(R.id.fragment_login_ll_logo);
        btnLogin = (Button) mainView.findViewById(R.id.fragment_login_btn_entrar);
        btnForgetPassword = mainView.findViewById(R.id.fragment_login_txtview_esqueci_minha_senha);
        llButtons = (LinearLayout) mainView.findViewById(R.id.fragment_login_ll_buttons);
        btnRegister = (Button) mainView.findViewById(R.id.fragment_login_btn_cadastrar);
        btnGuest = (Button) mainView.findViewById(R.id.fragment_login_btn_visitante);

        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnForgetPassword.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnGuest.setOnClickListener(this);

        edtUser = (EditText) mainView.findViewById(R.id.fragment_login_edittext_login);
        // Both input fields are forced to white text in code, whatever colour the layout gives
        // them.
        edtUser.setTextColor(getResources().getColor(R.color.white));
        edtPass = (EditText) mainView.findViewById(R.id.fragment_login_edittext_senha);
        edtPass.setTextColor(getResources().getColor(R.color.white));

        // verificaCache runs first and may finish the activity, in which case the cached user name
        // is still loaded into a screen that is closing.
        verificaCache();
        loadCache();

        // Only the embedded mode shows the navigation header. The full-screen flags are added only
        // in the other branch and are cleared again by disableFullScreen.
        if(changeLayout) {
            headerNavigation.setVisibility(View.VISIBLE);
            llLogo.setVisibility(View.INVISIBLE);
            llButtons.setVisibility(View.GONE);
        } else {
            enableFullScreen();
        }
    }

    public void verificaCache() {
        // getUsuario's return value is ignored, and the user is read through the singleton right
        // after it, so the call is taken to fill that singleton.
        UsuarioTudoAzulDAO usuarioTudoAzulDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
        usuarioTudoAzulDAO.getUsuario();
        UsuarioTudoAzul usuario = UsuarioTudoAzul.getInstance();
        // Both an empty configuration cache and missing elite tiers block the screen with a
        // non-cancelable dialog whose only button closes the activity.
        if (CacheConfigurations.getInstance().getConfigurations().size() == 0 || GetEliteTiersResponse.getInstance().getEliteTiers() == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragmentActivityPai);
            alertDialogBuilder.setTitle(fragmentActivityPai.getResources().getString(R.string.login_activity_dialog_falha_titulo));
            alertDialogBuilder.setMessage(fragmentActivityPai.getResources().getString(R.string.login_activity_dialog_falha_mensagem))
                    .setCancelable(false)
                    .setPositiveButton(fragmentActivityPai.getResources().getString(R.string.login_activity_dialog_falha_botao), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            fragmentActivityPai.finish();
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } else {
            // A stored non-empty login counts as already signed in, so this activity is closed and
            // MenuActivity is started instead of showing the form.
            if(!usuario.getLogin().equals("")) {
                fragmentActivityPai.finish();
                Intent intent = new Intent(fragmentActivityPai, MenuActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_header_btn_home:
                disableFullScreen();
                callHome();
                break;
            case R.id.fragment_header_btn_back:
                disableFullScreen();
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
            case R.id.fragment_login_btn_entrar:
                // The fields are looked up again rather than reusing edtUser and edtPass. They
                // point at the same view ids, so the text read is the same.
                EditText edtLogin = (EditText) mainView.findViewById(R.id.fragment_login_edittext_login);
                // The mask is stripped from the user name only, and the password is sent exactly
                // as typed.
                agentName = MaskUtil.unmask(edtLogin.getText().toString());
                EditText edtSenha = (EditText) mainView.findViewById(R.id.fragment_login_edittext_senha);
                password = edtSenha.getText().toString();
                // Only an empty password stops the request here, with a dialog, and the user name
                // reaches the controller unchecked.
                if (validaLogin(agentName, password)) {
                    loginController.login(agentName, password);
                }
                break;
            case R.id.fragment_login_txtview_esqueci_minha_senha:
                disableFullScreen();
                callFragment(new RecuperarSenhaFragment(), this.getClass().getSimpleName());
                break;
            case R.id.fragment_login_btn_cadastrar:
                disableFullScreen();
                Fragment fragment = new CadastroFragment();
                Bundle bundle = new Bundle();
                // The "FragmentPai" argument tells CadastroFragment that it was opened from this
                // login screen.
                bundle.putString("FragmentPai", "Login");
                fragment.setArguments(bundle);
                callFragment(fragment, this.getClass().getSimpleName());
                break;
            case R.id.fragment_login_btn_visitante:
                disableFullScreen();
                // Guest entry goes home without any login call, then refreshes the menu, which
                // again requires a MenuActivity host.
                callHome();
                MenuActivity activity = (MenuActivity) fragmentActivityPai;
                activity.refreshMenu();
                break;
            default:
                break;
        }

        // Runs after every click, including ones that pop or replace this fragment, and is skipped
        // when nothing holds focus.
        InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (fragmentActivityPai.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    private boolean validaLogin(String iUserName, String iPassword) {
        // A password of null or "" fails, so a password made only of spaces passes.
        if (iPassword == null || iPassword.isEmpty()) {
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.generico_azul_linhas_aereas, R.string.menu_esquerda_erro_login);
            return false;
        } else {
            return true;
        }
    }

    private void updateNotificationDrawer() {
        NotificationDrawerDAO notificationDrawerDAO = new NotificationDrawerDAO(fragmentActivityPai);
        // Every row returned is stamped with the current customer number, one update call per row.
        List<NotificationDrawer> notificationDrawerList = notificationDrawerDAO.select("");
        for (NotificationDrawer notificationDrawer : notificationDrawerList) {
            notificationDrawer.setCustomerNumber(UsuarioTudoAzul.getInstance().getCustomerNumber());
            notificationDrawerDAO.updateCustomerNumber(notificationDrawer);
        }
        // The table limit is checked for the same customer number once the rows have been
        // reassigned.
        notificationDrawerDAO.checkTableLimit(UsuarioTudoAzul.getInstance().getCustomerNumber());
    }

    public void saveCache() {
        Map<String, Object> data = new HashMap<>();
        // Only the user name is written to the "LoginCache" preferences and never the password, so
        // loadCache can prefill the field on the next visit.
        data.put("username", agentName);
        StorageUtil.writeToSharedPreferences(fragmentActivityPai,"LoginCache", data);
    }
    public void loadCache() {
        Map<String, Object> data = StorageUtil.readFromSharedPreferences(fragmentActivityPai, "LoginCache");
        // Scans all stored keys, and only "username" affects the screen, so an empty map leaves
        // the field blank.
        for(String s : data.keySet()){
              if(s.equals("username")){
                  edtUser.setText(data.get(s).toString());
              }
        }
    }

    public void enableFullScreen(){
        // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN are always swapped as a pair, so the
        // window never holds both at once.
        fragmentActivityPai.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fragmentActivityPai.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void disableFullScreen(){
        fragmentActivityPai.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        fragmentActivityPai.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Going back to non-full-screen on detach means the screens shown after this one do not
        // inherit the hidden status bar.
        disableFullScreen();
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }
}
