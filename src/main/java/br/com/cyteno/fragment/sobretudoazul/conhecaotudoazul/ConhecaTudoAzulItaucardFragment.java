/*
 * Shows a screen with back and home header icons and three buttons, and sends each click to a
 * navigation action. onCreateView inflates the layout and calls initComponents, which registers
 * this fragment as the click listener for all five views. onClick then switches on the view id.
 * Both card-request buttons open the same request form and the rules button opens the rules page.
 * Each does this by replacing the contents of the activity's middle container and pushing the
 * change onto the back stack, so the back icon can return here.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class ConhecaTudoAzulItaucardFragment extends TrackedFragment implements View.OnClickListener {

	private FragmentActivity fragmentActivityPai;
	private ImageView btnBack;
	private ImageView btnHome;
	private Button btnAdquirirCartaoTop;
	private Button btnAdquirirCartaoBottom;
	private Button btnAdquirirConfiraRegulamento;
	private View mainView;

	Fragment fragment = null;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		// Starts as null, so if inflation or setup throws, the method returns no view instead of
		// the layout.
		View view = null;
		// The host activity is captured before the try block because the error path needs it both
		// to finish itself and to build the restart intent.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_itaucard, container, false);

			initComponents();
			view = mainView;

		} catch (Exception e) {
			// Em caso de erro, reinicia o app pela SplashActivity
			this.fragmentActivityPai.finish();
			// After finishing the current activity, the app restarts at the splash screen;
			// NEW_TASK and CLEAR_TOP start it as a new task and clear activities above an existing
			// instance.
			Intent pleno = new Intent(this.fragmentActivityPai, SplashActivity.class);
			pleno.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pleno.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(pleno);
		}

		// Null when the layout could not be built, by which point the restart has already been
		// launched.
		return view;
	}

	/**
	 * Must run after mainView is inflated, since every lookup goes through it; a missing id yields
	 * null, the listener call then throws, and onCreateView catches that.
	 */
	public void initComponents() {

		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		
		btnAdquirirCartaoTop = (Button) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_btn_solicitar_cartao_top);
		btnAdquirirCartaoBottom = (Button) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_btn_solicitar_cartao_bottom);
		btnAdquirirConfiraRegulamento = (Button) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_btn_confira_regulamento);
		
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnAdquirirCartaoTop.setOnClickListener(this);
		btnAdquirirCartaoBottom.setOnClickListener(this);
		btnAdquirirConfiraRegulamento.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		switch (v.getId()) {
			case R.id.fragment_header_btn_home:
				callHome();
				break;
				
			case R.id.fragment_header_btn_back:
				// Pops the latest back-stack entry, returning to whatever screen pushed this one.
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
				
			// The top and bottom buttons share one branch, so both open the same request form.
			case R.id.fragment_sobre_tudo_azul_itaucard_btn_solicitar_cartao_top:
			case R.id.fragment_sobre_tudo_azul_itaucard_btn_solicitar_cartao_bottom:
				
				fragmentTransaction = fragmentActivityPai.getSupportFragmentManager().beginTransaction();
				ConhecaTudoAzulItaucardSolicitacaoFragment conhecaTudoAzulItaucardSolicitacaoFragment = new ConhecaTudoAzulItaucardSolicitacaoFragment();
				fragmentTransaction.replace(R.id.activity_menu_meio_fragment, conhecaTudoAzulItaucardSolicitacaoFragment, ConhecaTudoAzulItaucardSolicitacaoFragment.class.getName());
				// The entry is named with this fragment's tag; being on the back stack lets the
				// next screen's back icon return here.
				fragmentTransaction.addToBackStack(getTag());
				fragmentTransaction.commit();
				
				break;
				
			case R.id.fragment_sobre_tudo_azul_itaucard_btn_confira_regulamento:
				
				fragmentTransaction = fragmentActivityPai.getSupportFragmentManager().beginTransaction();
				ConhecaTudoAzulItaucardRegulamentoFragment conhecaTudoAzulItaucardRegulamentoFragment = new ConhecaTudoAzulItaucardRegulamentoFragment();
				fragmentTransaction.replace(R.id.activity_menu_meio_fragment, conhecaTudoAzulItaucardRegulamentoFragment, ConhecaTudoAzulItaucardRegulamentoFragment.class.getName());
				fragmentTransaction.addToBackStack(getTag());
				fragmentTransaction.commit();
				
				break;
				
			default:
				break;
		}

	}
}
