/*
 * Lets the user choose how many adults, children and infants travel, keeping the counts in the
 * CompraPassagemController instance. newInstance also calls CompraPassagemController.newInstance,
 * and onCreateView calls initFields before building the view. Each plus or minus click changes one
 * count through the controller. ValidateButtons then re-reads the counts, enables or disables the
 * buttons and may lower the infant count, and SetValuesFields redraws the counts as two digits.
 * Concluir pops the back stack, leaving the counts in the controller. A failure while creating the
 * view is logged, the activity is finished and the splash screen is started.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.util.analytics.TrackedFragment;

public class CompraPassagemInclusaoPassageirosFragment extends TrackedFragment implements View.OnClickListener {

    private TextView btnConcluir;
    private ImageView btnMaisAdultos;
    private ImageView btnMenosAdultos;
    private ImageView btnMaisCriancas;
    private ImageView btnMenosCriancas;
    private TextView edtNumeroAdultos;
    private TextView edtNumeroCriancas;
    private TextView edtNumeroBebes;
    private ImageView btnMaisBebes;
    private ImageView btnMenosBebes;

    private TextView txtViewCriancas;
    private TextView txtViewBebes;

    /**
     * A second set of views showing the same counts as the edtNumero fields; for children and
     * infants, their text color also shows whether the count is zero.
     */
    private TextView edtAdultos;
    private TextView edtCriancas;
    private TextView edtBebes;

    private CompraPassagemController compraPassagemController;

    private View mainView;
    private FragmentActivity fragmentActivityPai;

    /**
     * A snapshot of the controller's counts taken at the start of ValidateButtons; it is not
     * updated when the infant count is lowered there.
     */
    private int numeroAdultos;
    private int numeroCriancas;
    private int numeroBebes;

    /**
     * The two-digit texts last written by SetValuesFields.
     */
    private String strNumeroAdultos;
    private String strNumeroCriancas;
    private String strNumeroBebes;

    /**
     * Android re-creates fragments through a public no-argument constructor, so one must exist.
     */
    public CompraPassagemInclusaoPassageirosFragment() {
    }

    /*
     * Creates the fragment and a fresh controller instance
     */
    public static CompraPassagemInclusaoPassageirosFragment newInstance() {
        CompraPassagemInclusaoPassageirosFragment compraPassagemFragment = new CompraPassagemInclusaoPassageirosFragment();
        // Called only for its effect on the controller; its return value is discarded.
        CompraPassagemController.newInstance();
        return compraPassagemFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = null;
        try {
            mainView = inflater.inflate(R.layout.fragment_compra_passagem_inclusao_passageiros, container, false);
            // Assigned after the inflate call, so if inflation throws, this field is still unset
            // when the catch block runs.
            fragmentActivityPai = super.getActivity();
            compraPassagemController = CompraPassagemController.getInstance();
            // Runs before initComponents, because initComponents reads the passenger counts
            // through the controller.
            compraPassagemController.initFields();

            initComponents();
            view = mainView;
        } catch (Exception ex) {
            Log.e("CompraPassagemInclusao", "Error creating the passenger view", ex);
            // Assigned again here because the failure may have happened before the assignment in
            // the try block.
            fragmentActivityPai = super.getActivity();
            fragmentActivityPai.finish();
            final Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    private void initComponents() {

        btnConcluir = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_concluir);
        edtNumeroAdultos = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_edttext_numero_adultos);
        edtNumeroCriancas = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_edttext_numero_criancas);
        edtNumeroBebes = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_edttext_numero_bebes);

        edtAdultos = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_txtview_adultos);
        edtCriancas = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_edttext_criancas);
        edtBebes = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_edttext_bebes);

        txtViewCriancas = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_txtview_criancas);
        txtViewBebes = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_txtview_bebes);

        btnMenosAdultos = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_minus_adultos);
        btnMaisAdultos = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_adultos);
        btnMenosCriancas = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_minus_criancas);
        btnMaisCriancas = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_criancas);
        btnMenosBebes = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_minus_bebes);
        btnMaisBebes = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_bebes);

        btnConcluir.setOnClickListener(this);

        btnMenosAdultos.setOnClickListener(this);
        btnMaisAdultos.setOnClickListener(this);
        btnMenosCriancas.setOnClickListener(this);
        btnMaisCriancas.setOnClickListener(this);
        btnMenosBebes.setOnClickListener(this);
        btnMaisBebes.setOnClickListener(this);
        // ValidateButtons runs first because it can lower the infant count, so the text drawn
        // afterwards shows the adjusted value.
        ValidateButtons();
        SetValuesFields();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fragment_compra_passagem_inclusao_passageiros_btn_concluir:
                // Returns to the previous screen; the chosen counts stay in the controller for
                // later use.
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
            case R.id.fragment_compra_passagem_inclusao_passageiros_btn_minus_adultos:
                compraPassagemController.decrementAdultos();
                break;
            case R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_adultos:
                compraPassagemController.incrementAdultos();
                break;
            case R.id.fragment_compra_passagem_inclusao_passageiros_btn_minus_criancas:
                compraPassagemController.decrementCriancas();
                break;
            case R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_criancas:
                compraPassagemController.incrementCriancas();
                break;
            case R.id.fragment_compra_passagem_inclusao_passageiros_btn_minus_bebes:
                compraPassagemController.decrementBebes();
                break;
            case R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_bebes:
                compraPassagemController.incrementBebes();
                break;
        }

        // Runs after every click, including Concluir, so the buttons and texts always match the
        // controller's counts.
        ValidateButtons();
        SetValuesFields();
    }

    private void SetValuesFields() {

        // Pads to two digits, so 3 becomes "03" and 10 stays "10".
        strNumeroAdultos = String.format("%02d", compraPassagemController.getNumeroAdultos());
        strNumeroCriancas = String.format("%02d", compraPassagemController.getNumeroCriancas());
        strNumeroBebes = String.format("%02d", compraPassagemController.getNumeroBebes());

        //Adultos
        edtNumeroAdultos.setText(strNumeroAdultos);
        edtAdultos.setText(strNumeroAdultos);

        //Criancas
        edtNumeroCriancas.setText(strNumeroCriancas);
        edtCriancas.setText(strNumeroCriancas);

        // A positive count draws the children label and number in white; zero draws them in gray.
        if (compraPassagemController.getNumeroCriancas() > 0) {
            edtCriancas.setTextColor(getResources().getColor(R.color.white));
            txtViewCriancas.setTextColor(getResources().getColor(R.color.white));
        } else {
            edtCriancas.setTextColor(getResources().getColor(R.color.gray));
            txtViewCriancas.setTextColor(getResources().getColor(R.color.gray));
        }

        //Bebes
        edtNumeroBebes.setText(strNumeroBebes);
        edtBebes.setText(strNumeroBebes);

        if (compraPassagemController.getNumeroBebes() > 0) {
            edtBebes.setTextColor(getResources().getColor(R.color.white));
            txtViewBebes.setTextColor(getResources().getColor(R.color.white));
        } else {
            edtBebes.setTextColor(getResources().getColor(R.color.gray));
            txtViewBebes.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Applies these limits: at least one adult, no negative children or infants, no more infants
     * than adults, and at most nine adults and children together. For example, 5 adults and 4
     * children make 9, so both plus buttons are disabled; with 3 children, both plus buttons stay
     * enabled.
     */
    private void ValidateButtons() {

        // All three counts are read before any button changes, so every check below uses the same
        // snapshot.
        numeroAdultos = compraPassagemController.getNumeroAdultos();
        numeroCriancas = compraPassagemController.getNumeroCriancas();
        numeroBebes = compraPassagemController.getNumeroBebes();

        // Status of the button Minus Adults
        if (numeroAdultos > 1)
            EnableButtonMinusPlus(btnMenosAdultos);
        else
            DisableButtonMinusPlus(btnMenosAdultos);

        // Status of the button Minus Kids
        if (numeroCriancas > 0)
            EnableButtonMinusPlus(btnMenosCriancas);
        else
            DisableButtonMinusPlus(btnMenosCriancas);

        // Status of the button Minus Baby
        if (numeroBebes > 0)
            EnableButtonMinusPlus(btnMenosBebes);
        else
            DisableButtonMinusPlus(btnMenosBebes);

        // Status of the button Plus Baby
        if (numeroBebes >= numeroAdultos) {
            // Lowers the infant count to the adult count. For example, with 2 adults and 2
            // infants, removing an adult leaves 1 adult, so the infant count drops to 1 and
            // SetValuesFields then shows "01".
            compraPassagemController.setNumeroBebes(compraPassagemController.getNumeroAdultos());
            // Also disabled when infants equal adults, so another infant can only be added after
            // another adult.
            DisableButtonMinusPlus(btnMaisBebes);
        } else
            EnableButtonMinusPlus(btnMaisBebes);

        // Status of the button Plus Adults
        if (numeroAdultos >= 9 || (numeroAdultos + numeroCriancas) >= 9)
            DisableButtonMinusPlus(btnMaisAdultos);
        else
            EnableButtonMinusPlus(btnMaisAdultos);

        // Status of the button Plus Kids
        if (numeroCriancas >= 9 || (numeroCriancas + numeroAdultos) >= 9)
            DisableButtonMinusPlus(btnMaisCriancas);
        else
            EnableButtonMinusPlus(btnMaisCriancas);


    }

    private void EnableButtonMinusPlus(ImageView imgMinusPlus) {
        // Fully opaque at 255, the top of the 0 to 255 alpha range.
        imgMinusPlus.setAlpha(255);
        // An enabled view delivers clicks to onClick again.
        imgMinusPlus.setEnabled(true);
    }

    private void DisableButtonMinusPlus(ImageView imgMinusPlus) {
        // Alpha 102 is 40% of 255, so a disabled button looks faded.
        imgMinusPlus.setAlpha(102);
        // A disabled view does not deliver clicks, so onClick never receives the blocked change.
        imgMinusPlus.setEnabled(false);
    }
}
