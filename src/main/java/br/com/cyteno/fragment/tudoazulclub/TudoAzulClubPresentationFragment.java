/*
 * Shows the club's sales page to users without a subscription: a default plan badge whose color,
 * points, price and description come from cached configuration, five benefit tabs that change a
 * shared text view, and two subscribe buttons. A user with no login is sent to LoginFragment, with
 * this fragment as its listener; anyone else goes to TudoAzulClubSignUpFragment. After a login
 * succeeds, onLoginSuccess asks the shared controller for the plans again. It then opens sign-up
 * when there is no plan, TudoAzulClubHomeFragment when there is one, and the home screen when the
 * request fails. Setup failures are handled as in the home fragment: the activity finishes and the
 * app restarts at SplashActivity.
 */
package br.com.cyteno.fragment.tudoazulclub;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.clubetudoazul.TudoAzulClubController;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.GetTudoAzulClubPlansRequest;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class TudoAzulClubPresentationFragment extends TrackedFragment implements View.OnClickListener, LoginFragment.LoginListener {

    private View mainView;
    private FragmentActivity fragmentActivityPai;

    private ImageView btnMenu;
    private ImageView btnHome;

	private Button btnSubscribeTop;
	private Button btnSubscribeBottom;

	private TextView tvBenefit;

	private LinearLayout llBenefitOne;
	private LinearLayout llBenefitTwo;
	private LinearLayout llBenefitThree;
	private LinearLayout llBenefitFour;
	private LinearLayout llBenefitFive;

	private View flPlanPoints;
	private TextView tvPlanPoints;
	private TextView tvValuePlan;
	private TextView tvDescriptionPlan;

	/**
	 * Read once when the fragment is built; onClick checks its current login each time a subscribe
	 * button is pressed.
	 */
	private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
    private TudoAzulClubController tudoAzulClubController;

	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Defaults to no view when setup throws. That path finishes
		// the activity and restarts at SplashActivity.
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{
        	mainView = inflater.inflate(R.layout.fragment_tudo_azul_club_presentation, container, false);

            // This is the same shared controller singleton the home fragment uses; onLoginSuccess
            // needs it to have been assigned here.
            if(TudoAzulClubController.getInstance() == null)
                TudoAzulClubController.newInstance();
            tudoAzulClubController = TudoAzulClubController.getInstance();

        	initComponents();
        	view = mainView;
        } catch (final Exception ignored){
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

        return view;
    }

    public void initComponents() {
		btnMenu = (ImageView)mainView.findViewById(R.id.fragment_header_btn_menu);
		btnHome = (ImageView)mainView.findViewById(R.id.fragment_header_btn_home);
		btnSubscribeTop = (Button)mainView.findViewById(R.id.btn_subscribe_top);
		btnSubscribeBottom = (Button)mainView.findViewById(R.id.btn_subscribe_bottom);
		tvBenefit = (TextView)mainView.findViewById(R.id.tv_benefit);
		llBenefitOne = (LinearLayout)mainView.findViewById(R.id.ll_benefit_one);
		// Only the first tab starts with a drawable; trocarBeneficio later gives every tab a plain
		// color, so this drawable lasts only until the first tab click.
		llBenefitOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.fragment_clube_tudo_azul_bg_beneficios_botao_esquerda));
		llBenefitTwo = (LinearLayout)mainView.findViewById(R.id.ll_benefit_two);
		llBenefitTwo.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		llBenefitThree = (LinearLayout)mainView.findViewById(R.id.ll_benefit_three);
		llBenefitThree.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		llBenefitFour = (LinearLayout)mainView.findViewById(R.id.ll_benefit_four);
		llBenefitFour.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		llBenefitFive = (LinearLayout)mainView.findViewById(R.id.ll_benefit_five);
		llBenefitFive.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		flPlanPoints = mainView.findViewById(R.id.fl_plan_points);
		tvPlanPoints = (TextView)mainView.findViewById(R.id.tv_plan_points);
		tvValuePlan = (TextView)mainView.findViewById(R.id.tv_value_plan);
		tvDescriptionPlan = (TextView)mainView.findViewById(R.id.tv_description_plan);

		// Unlike the home fragment, no '#' is added here, so the configured value must already be
		// in a form Color.parseColor accepts, such as "#RRGGBB".
		String color = CacheData.getConfigurationValue(ConfiguracaoEnum.TUDO_AZUL_CLUB_PLANS_DEFAULT_COLOR.toString());
		flPlanPoints.setBackgroundColor(Color.parseColor(color));
		tvValuePlan.setTextColor(Color.parseColor(color));

		String pontos =CacheData.getConfigurationValue(ConfiguracaoEnum.TUDO_AZUL_CLUB_PLANS_DEFAULT_POINTS.toString());
		tvPlanPoints.setText(pontos);

        // The price is configured as two parts that are joined into one string so that only the
        // first part is styled.
        String valor1 = CacheData.getConfigurationValue(ConfiguracaoEnum.TUDO_AZUL_CLUB_PLANS_DEFAULT_VALUE1.toString());
        String valor2 = CacheData.getConfigurationValue(ConfiguracaoEnum.TUDO_AZUL_CLUB_PLANS_DEFAULT_VALUE2.toString());
        String valor = valor1+valor2;

		SpannableString ssFormat = new SpannableString(valor);
        // The span runs from 0 to valor1.length(), so it covers exactly the first part; for
        // example, with "R$ 29" and ",90" only the first five characters grow 2.8 times and turn
        // bold.
        ssFormat.setSpan(new RelativeSizeSpan(2.8f), 0, valor1.length(), 0);
        ssFormat.setSpan(new StyleSpan(Typeface.BOLD), 0, valor1.length(), 0);
		tvValuePlan.setText(ssFormat);

		tvDescriptionPlan.setText(CacheData.getConfigurationValue(ConfiguracaoEnum.TUDO_AZUL_CLUB_PLANS_DEFAULT_DESCRIPTION.toString()));

		// All five tabs go through onClick to trocarBeneficio, each with its own string resource.
		llBenefitOne.setOnClickListener(this);
		llBenefitTwo.setOnClickListener(this);
		llBenefitThree.setOnClickListener(this);
		llBenefitFour.setOnClickListener(this);
		llBenefitFive.setOnClickListener(this);

		btnSubscribeTop.setOnClickListener(this);
        btnSubscribeBottom.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnHome.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.fragment_header_btn_home:
				callHome();
				break;
			case R.id.fragment_header_btn_menu:
				((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
				break;
			// Both subscribe buttons fall through to the same handling.
			case R.id.btn_subscribe_top:
			case R.id.btn_subscribe_bottom:
				// "".equals(...) does not throw on a null login: a null login is treated as signed
				// in and goes to sign-up, and only an empty string opens the login screen.
				if("".equals(user.getLogin())){
                    Bundle args = new Bundle();
                    args.putBoolean("ChangeLayout", true);

					LoginFragment fragment = new LoginFragment();
                    fragment.setArguments(args);
					// Registering this fragment as the listener is what makes onLoginSuccess run
					// once the login finishes; this class's simple name is passed as the tag.
					fragment.setLoginListener(this);
					callFragment(fragment, getClass().getSimpleName());
				}
				else{
					callFragment(new TudoAzulClubSignUpFragment(), getClass().getSimpleName());
				}
				break;
			case R.id.ll_benefit_one:
				trocarBeneficio(getString(R.string.fragment_clube_tudo_azul_txtview_img_um),llBenefitOne);
				break;
			case R.id.ll_benefit_two:
				trocarBeneficio(getString(R.string.fragment_clube_tudo_azul_txtview_img_dois),llBenefitTwo);
				break;
			case R.id.ll_benefit_three:
				trocarBeneficio(getString(R.string.fragment_clube_tudo_azul_txtview_img_tres),llBenefitThree);
				break;
			case R.id.ll_benefit_four:
				trocarBeneficio(getString(R.string.fragment_clube_tudo_azul_txtview_img_quatro),llBenefitFour);
				break;
			case R.id.ll_benefit_five:
				trocarBeneficio(getString(R.string.fragment_clube_tudo_azul_txtview_img_cinco),llBenefitFive);
				break;
		}
	}

	/**
	 * Sets all five tabs back to the unselected color before highlighting the chosen one, so only
	 * one tab is highlighted at a time, and then shows that tab's text.
	 */
	public void trocarBeneficio(String informacao, LinearLayout lay){
		llBenefitOne.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		llBenefitTwo.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		llBenefitThree.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		llBenefitFour.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		llBenefitFive.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn));
		lay.setBackgroundColor(getResources().getColor(R.color.fragment_clube_tudo_azul_btn_selected));
		tvBenefit.setText(informacao);
	}

	/**
	 * Repeats the home fragment's routing after login. A missing customer, missing information or
	 * packageID 0 leads to sign-up, an existing plan to the home fragment, and a false result to
	 * the home screen.
	 */
	@Override
	public void onLoginSuccess() {
        tudoAzulClubController.getTudoAzulClubPlans(this, new GetTudoAzulClubPlansRequest(), new CallBack<Boolean>() {
            @Override
            public void executeTask(Boolean aBoolean) {
                if (aBoolean) {
                    if (tudoAzulClubController.getCustomer() == null || tudoAzulClubController.getCustomer().getCustomerInformation() == null || tudoAzulClubController.getCustomer().getCustomerInformation().getPackageID() == 0) {
                        callFragment(new TudoAzulClubSignUpFragment(), TudoAzulClubPresentationFragment.this.getClass().getSimpleName());
                    } else {
                        // The home fragment is opened with a null tag, while sign-up gets this
                        // class's simple name.
                        callFragment(new TudoAzulClubHomeFragment(), null);
                    }
                } else {
                    callHome();
                }
            }
        });
	}
}
