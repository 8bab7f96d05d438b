/*
 * Shows a signed-in member's club subscription card: name and point balance, join date, monthly
 * fee, billing day and the plan's points badge with its colors and description. onCreateView
 * inflates the layout, makes sure the shared TudoAzulClubController singleton exists and calls
 * initComponents, which binds the views and listeners and then asks the controller for the plans.
 * The callback then does one of three things: it routes to TudoAzulClubPresentationFragment when
 * there is no subscription, it calls populateFields when there is one, or it goes home when the
 * result is false. The title and scroll content stay invisible until populateFields reveals them.
 */
package br.com.cyteno.fragment.tudoazulclub;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.clubetudoazul.TudoAzulClubController;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.GetTudoAzulClubPlansRequest;
import br.com.cyteno.model.ws.tam.tudoazulclub.CustomerInformation;
import br.com.cyteno.model.ws.tam.tudoazulclub.PackagesChannels;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TudoAzulClubHomeFragment extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private FragmentActivity fragmentActivityPai;

    private ImageView btnMenu;
    private ImageView btnHome;


    private TextView tvName;
    private TextView tvPoints;
    private TextView tvAccession;
    private TextView tvMontlyFees;
    private TextView tvExpiryDay;
    private TextView tvDescriptionPlan;
    private FrameLayout flPointsPlan;
    private TextView tvPointsPlan;
    private Button btnComprar;

    private LinearLayout llTitle;
    private ScrollView svMaster;

    /**
     * Taken from the shared user singleton when the fragment is built; populateFields reads the
     * name and the regular point balance from its balance bean.
     */
    private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
    /**
     * Created in populateFields with the pt-BR locale and used only to print the join date as
     * day/month/year.
     */
    private SimpleDateFormat dateFormat;
    private TudoAzulClubController tudoAzulClubController;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Defaults to null so no view is returned when setup throws. In that case the
        // activity is finished and the app restarts at SplashActivity.
        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_tudo_azul_club_home, container, false);

            // Creates the controller only when none exists, so this fragment and the presentation
            // fragment share one instance and the customer data it holds.
            if(TudoAzulClubController.getInstance() == null)
                TudoAzulClubController.newInstance();
            tudoAzulClubController = TudoAzulClubController.getInstance();

            initComponents();
            view = mainView;
        }catch (final Exception ignored){
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return view;
    }

    public void initComponents() {
        llTitle = (LinearLayout) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_ll_title);
        svMaster = (ScrollView) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_sv_master);

        // Alpha 0 hides the content while keeping its layout space, so no empty card shows while
        // the request runs; only populateFields sets alpha back to 1.
        llTitle.setAlpha(0f);
        svMaster.setAlpha(0f);

        btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);

        tvName = (TextView) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_nome);
        tvPoints = (TextView) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_pontos);
        tvAccession = (TextView) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_adesao);
        tvMontlyFees = (TextView) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_mensalidade);
        tvExpiryDay = (TextView) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_vencimento);
        flPointsPlan = (FrameLayout) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_plano_view_pontos);
        tvPointsPlan = (TextView) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_plano_pontos);
        tvDescriptionPlan = (TextView) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_plano_descricao);
        btnComprar = (Button) mainView.findViewById(R.id.fragment_clube_tudo_azul_home_logado_btn_comprar);

        btnMenu.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnComprar.setOnClickListener(this);

         // The request is sent with a freshly built request object; when the callback gets true,
         // this fragment reads the controller's customer to choose where to go.
         tudoAzulClubController.getTudoAzulClubPlans(this, new GetTudoAzulClubPlansRequest(), new CallBack<Boolean>() {
            @Override
            public void executeTask(Boolean aBoolean) {
                if (aBoolean) {
                    // A missing customer, missing customer information or a packageID of 0 all
                    // count as having no plan, and each of these cases opens the presentation
                    // fragment with an empty tag.
                    if (tudoAzulClubController.getCustomer() == null || tudoAzulClubController.getCustomer().getCustomerInformation() == null || tudoAzulClubController.getCustomer().getCustomerInformation().getPackageID() == 0) {
                        TudoAzulClubHomeFragment.this.callFragment(new TudoAzulClubPresentationFragment(), "");
                    } else {
                        populateFields();
                    }
                }else {
                    callHome();
                }
            }
        });
    }

    private void populateFields() {
        // The pt-BR locale makes the fee use a comma as the decimal separator, for example 29.9
        // becomes "R$ 29,90".
        Locale BRAZIL = new Locale("pt","BR");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", BRAZIL);

        CustomerInformation customerInformation = tudoAzulClubController.getCustomer().getCustomerInformation();
        br.com.cyteno.model.ws.tam.tudoazulclub.Package packageInformation = tudoAzulClubController.getCustomer().getPackage();

        tvName.setText(String.format("%s %s", user.getSaldoTudoAzulBean().getFirstName(), user.getSaldoTudoAzulBean().getLastName()));
        tvPoints.setText(Helper.getDecimalFormat(user.getSaldoTudoAzulBean().getRegularPoints()));

        try {
            // The service sends the subscription date as year/month/day; it is parsed and printed
            // again as day/month/year. If parsing fails, the stack trace is printed and the
            // join-date text is left as the layout set it.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", BRAZIL);

            Date subscriptionDate = df.parse(customerInformation.getSubscriptionDateString());
            tvAccession.setText(dateFormat.format(subscriptionDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The fee, recurring points and description all come from the first channel in the list,
        // so the package must have at least one channel.
        tvMontlyFees.setText(String.format(BRAZIL, "R$ %.2f", packageInformation.getPackagesChannels().get(0).getMonthlyFee()));

        tvExpiryDay.setText(String.valueOf(customerInformation.getRecurringDay()));

        // The service's colors come without a leading '#', which Color.parseColor needs; for
        // example "FF0000" becomes "#FF0000".
        String bgPoints = "#" + packageInformation.getBackgroundColor();
        String fgPoints = "#" + packageInformation.getFontColor();

        flPointsPlan.setBackgroundColor(Color.parseColor(bgPoints));
        tvPointsPlan.setTextColor(Color.parseColor(fgPoints));
        // intValue drops any fractional part before the points are formatted.
        tvPointsPlan.setText(Helper.getDecimalFormat((packageInformation.getPackagesChannels().get(0).getRecurringPoints().intValue())));

        // The channel's own description is used first; the package description is shown only when
        // the channel's is null or empty.
        if(packageInformation.getPackagesChannels().get(0).getDescription() == null||packageInformation.getPackagesChannels().get(0).getDescription().isEmpty()){
            tvDescriptionPlan.setText(packageInformation.getDescription());
        }
        else{
            tvDescriptionPlan.setText(packageInformation.getPackagesChannels().get(0).getDescription());
        }

        llTitle.setAlpha(1f);
        svMaster.setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        // Each ID here belongs to one of the three views that initComponents registers this
        // listener on.
        switch (v.getId()){
            case R.id.fragment_header_btn_home:
                callHome();
                break;
            case R.id.fragment_header_btn_menu:
                ((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
                break;
            case R.id.fragment_clube_tudo_azul_home_logado_btn_comprar:
                callFragment(CompraPassagemFragment.newInstance(), "");
                break;
        }
    }
}
