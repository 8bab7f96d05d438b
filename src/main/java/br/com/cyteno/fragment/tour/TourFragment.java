/*
 * Runs a step-by-step guided tour drawn over a mock of the home screen, all inside one scrollable
 * layout. One counter, pageCount, picks the step: setLayout maps 0 to an intro, 1 to 3 to the
 * guided steps and 4 to ending the tour. Each step method toggles visibility, alpha and position
 * of the same shared views, then the ScrollView is scrolled from code. Button clicks only change
 * the counter and call setLayout. While the tour runs the sliding menu is disabled and manual
 * scrolling is blocked; finalizaTour undoes both, restores full opacity and calls callHome.
 */
package br.com.cyteno.fragment.tour;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class TourFragment extends TrackedFragment implements View.OnClickListener {

	private int textViewColor;
	/**
	 * Current tour step: 0 is the intro, 1 to 3 are the guided steps, 4 ends the tour. Other
	 * values match no case in setLayout, so nothing changes on screen.
	 */
	private int pageCount;
	private View mainView;
	private ImageView btnClose, btnClose2, tourBtnMenu;
	private Button btnPrevious, btnNext, btnContinue;
	private TextView tourPage1, tourPage2, tourPage3, tourTxtSobreTudoAzul;
	private LinearLayout tourFragment, tourLinearBackgroundOpacityButtons, spacesTopLogin,
	tourFragmentViagemProximaLayout, tourButtonsBottom, tourBtnButtonsDirections;
	private FrameLayout tourHeader, tourHeader2, tourBtnStatusVoo, tourBtnSobreTudoAzul;
	private ScrollView svTour;
	/**
	 * Host activity, taken in onCreateView; it is cast to SlidingFragmentActivity and
	 * MenuActivity, so the host must be both or a ClassCastException follows.
	 */
	private FragmentActivity fragmentActivityPai;
	private RelativeLayout headerCategoria, tourBtnLogin, layoutTourHome,
	layoutTour1, layoutTour2, layoutTour3, layoutTour1Label1, layoutTour1Label2, homeLogadaProximoVoo,
	tourFragmentViagemProxima;
	private LayoutInflater inflater;
	private SlidingMenu mSlidingMenu;
	private ImageView tourFragmentLayoutImage;
	private TextView tourHeader_textView, tvViagemProxima, proxViagens;

	/**
	 * Inflates the tour layout, registers the back callback and binds the views. If any of that
	 * throws, the host activity is finished and the container passed in is returned instead of the
	 * tour view.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup containerPai,
			Bundle savedInstanceState) {

		View view = containerPai;
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.layout_tour, containerPai, false);
			onBackPressedCustom();
			initComponents();
			view = mainView;
		} catch (Exception ex) {
			fragmentActivityPai.finish();
		}
		return view;
	}

	private void initComponents() {
		// Sliding is turned off for the whole tour so the menu cannot be opened over it;
		// finalizaTour is the only place in this class that turns it back on.
		mSlidingMenu = ((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu();
		mSlidingMenu.setSlidingEnabled(false);
		btnClose = (ImageView) mainView.findViewById(R.id.tour_close);
		btnClose2 = (ImageView) mainView.findViewById(R.id.tour_close_2);
		svTour = (ScrollView) mainView.findViewById(R.id.tour_scroll);
		tourPage1 = (TextView) mainView.findViewById(R.id.pagerCustom1);
		tourPage2 = (TextView) mainView.findViewById(R.id.pagerCustom2);
		tourPage3 = (TextView) mainView.findViewById(R.id.pagerCustom3);
		btnPrevious = (Button) mainView.findViewById(R.id.tour_previous);
		btnNext = (Button) mainView.findViewById(R.id.tour_next);
		tourFragment = (LinearLayout) mainView.findViewById(R.id.tour_fragment);
		tourHeader = (FrameLayout) mainView.findViewById(R.id.tour_fragment_header);
		tourHeader_textView = (TextView) mainView.findViewById(R.id.fragment_menu_logado_usuario_text_nome);
		tourHeader2 = (FrameLayout) mainView.findViewById(R.id.tour_fragment_header_two);
		tourLinearBackgroundOpacityButtons = (LinearLayout) mainView.findViewById(R.id.tour_linear_background_opacity_buttons);
		tourBtnMenu = (ImageView) mainView.findViewById(R.id.tour_btn_menu);
		spacesTopLogin = (LinearLayout) mainView.findViewById(R.id.tour_fragment_spaces_top_login);
		proxViagens = (TextView) mainView.findViewById(R.id.tour_fragment_text_proximas_viagens);
		tourFragmentViagemProxima = (RelativeLayout) mainView.findViewById(R.id.tour_fragment_viagem_proxima);
		tourBtnLogin = (RelativeLayout) mainView.findViewById(R.id.tour_fragment_btn_login);
		tourButtonsBottom = (LinearLayout) mainView.findViewById(R.id.tour_fragment_buttons_bottom);
		tourBtnStatusVoo = (FrameLayout) mainView.findViewById(R.id.tour_fragment_ico_flight_status);
		tourBtnSobreTudoAzul = (FrameLayout) mainView.findViewById(R.id.tour_fragment_ico_tudo_azul);
		tourTxtSobreTudoAzul = (TextView) mainView.findViewById(R.id.fragment_home_ico_tudo_azul_txtview);
		tourBtnButtonsDirections = (LinearLayout) mainView.findViewById(R.id.tour_fragment_buttons_directions);
		layoutTourHome = (RelativeLayout) mainView.findViewById(R.id.layout_tour_home);
		layoutTour1 = (RelativeLayout) mainView.findViewById(R.id.layout_tour1);
		layoutTour1Label1 = (RelativeLayout) mainView.findViewById(R.id.layout_tour1_label_1);
		layoutTour1Label2 = (RelativeLayout) mainView.findViewById(R.id.layout_tour1_label_2);
		layoutTour2 = (RelativeLayout) mainView.findViewById(R.id.layout_tour2);
		layoutTour3 = (RelativeLayout) mainView.findViewById(R.id.layout_tour3);
		homeLogadaProximoVoo = (RelativeLayout) mainView.findViewById(R.id.home_logada_proximo_voo);
		headerCategoria = (RelativeLayout) mainView.findViewById(R.id.fragment_menu_logado_opacidade);
		// The continue button is not bound here; showTourHome looks it up and sets its listener
		// each time step 0 is shown.
		btnClose.setOnClickListener(this);
		btnClose2.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		/** Tradução **/
		tourTxtSobreTudoAzul.setText(Html.fromHtml(getResources().getString(R.string.fragment_menu_btn_sobre_tudo_azul)));
		/** Consome todo toque para impedir a rolagem manual do tour **/
		svTour.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Starting at 0 means the first screen is the intro, which hides the direction buttons
		// until continue is pressed.
		pageCount = 0;
		setLayout();
	}

	/**
	 * Every navigation click only moves pageCount by one and redraws through setLayout. On step 1
	 * the previous button is invisible, so the counter cannot go below 1 from there; next on step
	 * 3 makes it 4, which ends the tour.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tour_close:
			finalizaTour();
			break;
		case R.id.tour_close_2:
			finalizaTour();
			break;
		case R.id.tour_previous:
			pageCount--;
			setLayout();
			break;
		case R.id.tour_next:
			pageCount++;
			setLayout();
			break;
		case R.id.tour_continue:
			pageCount++;
			setLayout();
			break;
		default: 
			break;
		}
	}

	/**
	 * The three page indicators are recolored per step, white for the current one and pagerCustom
	 * for the others. Step 1 scrolls to the top, while steps 2 and 3 scroll down to the
	 * upcoming-trips text.
	 */
	private void setLayout() {
		switch (pageCount) {
		case 0:
			showTourHome();
			break;
		case 1:
			tourPage1.setTextColor(mainView.getResources().getColor(R.color.white));
			tourPage2.setTextColor(mainView.getResources().getColor(R.color.pagerCustom));
			tourPage3.setTextColor(mainView.getResources().getColor(R.color.pagerCustom));
			showTour1();
			setScrollUp();
			break;
		case 2:
			tourPage1.setTextColor(mainView.getResources().getColor(R.color.pagerCustom));
			tourPage2.setTextColor(mainView.getResources().getColor(R.color.white));
			tourPage3.setTextColor(mainView.getResources().getColor(R.color.pagerCustom));
			showTour2();
			setScrollDown();
			break;
		case 3:
			tourPage1.setTextColor(mainView.getResources().getColor(R.color.pagerCustom));
			tourPage2.setTextColor(mainView.getResources().getColor(R.color.pagerCustom));
			tourPage3.setTextColor(mainView.getResources().getColor(R.color.white));
			showTour3();
			setScrollDown();
			break;
		case 4:
			finalizaTour();
			break;
		default: 
			break;
		}
	}

	private void setScrollUp() {
		svTour.post(new Runnable() {
			@Override
			public void run() {
				svTour.smoothScrollTo(0, 0);
			}
		});
	}

	/**
	 * The target is the bottom of the upcoming-trips text, plus 40 px on displays under 801 px
	 * tall. For example, a bottom of 500 on an 800 px display gives 540; on a 1280 px display it
	 * stays 500. The position is read now, but the scroll itself is posted to the view's queue and
	 * runs after the current handler returns.
	 */
	private void setScrollDown() {
		int pos;
		TextView tvProxViagens = (TextView) mainView.findViewById(R.id.tour_fragment_text_proximas_viagens);
		if (getWindowHeight() < 801) {
			pos = tvProxViagens.getBottom() + 40;
		} else {
			pos = tvProxViagens.getBottom();
		}

		final int i = pos;
		svTour.post(new Runnable() {
			@Override
			public void run() {
				svTour.smoothScrollTo(0, i);
			}
		});
	}

	/**
	 * Shows only the intro block, hides the direction buttons and clears the button strip
	 * background to fully transparent.
	 */
	private void showTourHome() {
		btnContinue = (Button) mainView.findViewById(R.id.tour_continue);
		tourBtnButtonsDirections.setVisibility(View.GONE);
		layoutTourHome.setVisibility(View.VISIBLE);
		layoutTour1.setVisibility(View.GONE);
		layoutTour2.setVisibility(View.GONE);
		layoutTour3.setVisibility(View.GONE);
		tourLinearBackgroundOpacityButtons.setBackgroundColor(0);
		spacesTopLogin.setVisibility(View.GONE);
		btnContinue.setOnClickListener(this);
	}

	/**
	 * Step 1 shows the first header, the upcoming-trips text and the next-flight block. The login
	 * button is hidden, the bottom buttons are dimmed to 0.1, and the previous button is made
	 * invisible because this is the first guided step.
	 */
	@SuppressLint("NewApi")
	private void showTour1() {
		btnPrevious.setVisibility(View.INVISIBLE);
		tourBtnButtonsDirections.setVisibility(View.VISIBLE);
		layoutTourHome.setVisibility(View.GONE);
		layoutTour1.setVisibility(View.VISIBLE);
		layoutTour2.setVisibility(View.GONE);
		layoutTour3.setVisibility(View.GONE);
		tourHeader.setVisibility(View.VISIBLE);
		tourHeader.setAlpha(1f);
		tourBtnMenu.setAlpha(1f);
		tourBtnMenu.setBackgroundResource(R.drawable.tour_btn_menu);
		tourHeader2.setVisibility(View.GONE);
		tourLinearBackgroundOpacityButtons.setBackgroundColor(Color.BLACK);
		proxViagens.setVisibility(View.VISIBLE);
		proxViagens.setAlpha(1f);
		tourFragmentViagemProxima.setVisibility(View.VISIBLE);
		homeLogadaProximoVoo.setVisibility(View.VISIBLE);
		tourBtnLogin.setVisibility(View.GONE);
		tourBtnLogin.setAlpha(0.1f);
		tourButtonsBottom.setAlpha(0.1f);
		headerCategoria.setVisibility(View.VISIBLE);
		spacesTopLogin.setVisibility(View.VISIBLE);
		/** Ajuste da posição do texto em telas de menor altura **/
		int sizeH = getWindowHeight();
		// The combined condition holds only for heights of 800 px or less; there the first label's
		// margins become 26, 72, 0, 0 in pixels.
		if (sizeH <= 1920 && sizeH <= 1280 && sizeH <= 800){
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)layoutTour1Label1.getLayoutParams();
			params.setMargins(26, 72, 0, 0);
			layoutTour1Label1.setLayoutParams(params);
		}
	}

	/**
	 * Step 2 switches to the second header at 0.7 alpha, hides the trip blocks and shows the login
	 * button at full opacity while the other buttons are dimmed. It also restores the next
	 * button's text, which step 3 changes.
	 */
	@SuppressLint("NewApi")
	private void showTour2() {
		btnPrevious.setVisibility(View.VISIBLE);
		tourBtnButtonsDirections.setVisibility(View.VISIBLE);
		btnNext.setText(mainView.getResources().getString(R.string.fragment_tour_btn_proximo));
		layoutTourHome.setVisibility(View.GONE);
		layoutTour1.setVisibility(View.GONE);
		layoutTour2.setVisibility(View.VISIBLE);
		layoutTour3.setVisibility(View.GONE);
		tourLinearBackgroundOpacityButtons.setBackgroundColor(Color.BLACK);
		tourHeader.setVisibility(View.GONE);
		tourHeader2.setVisibility(View.VISIBLE);
		tourHeader2.setAlpha(0.7f);
		tourBtnMenu.setAlpha(0.5f);
		tourBtnMenu.setBackgroundColor(mainView.getResources().getColor(android.R.color.transparent));
		proxViagens.setVisibility(View.GONE);
		proxViagens.setAlpha(0f);
		spacesTopLogin.setVisibility(View.VISIBLE);
		tourFragmentViagemProxima.setVisibility(View.GONE);
		homeLogadaProximoVoo.setVisibility(View.GONE);
		tourBtnLogin.setVisibility(View.VISIBLE);
		tourBtnLogin.setAlpha(1f);
		tourButtonsBottom.setAlpha(0.1f);
		tourBtnStatusVoo.setAlpha(0.1f);
		tourBtnSobreTudoAzul.setAlpha(0.1f);
		headerCategoria.setVisibility(View.GONE);
		/** Posição dos campos origem e destino conforme a altura da tela **/
		int sizeH = getWindowHeight();
		// Heights are checked from largest down, so the first match wins. For example, a 1920 px
		// display gets pxToDp(450), which is 150 at densityDpi 480.
		if (sizeH > 2392) {
			layoutTour2.setY(pxToDp(520));
		} else if (sizeH >= 1920) {
			layoutTour2.setY(pxToDp(450));
		} else if (sizeH >= 1776) {
			layoutTour2.setY(pxToDp(340));
		} else if (sizeH >= 1280) {
			layoutTour2.setY(pxToDp(200));
		} else if (sizeH >= 800) {
			layoutTour2.setY(pxToDp(100));
		} else {
			layoutTour2.setY(pxToDp(50));
		}
	}

	/**
	 * Step 3 brings the bottom buttons, flight status and the other icon back to full opacity and
	 * relabels next with the concluir text. Pressing next again makes pageCount 4, which ends the
	 * tour. The previous button keeps the visibility step 2 gave it.
	 */
	@SuppressLint("NewApi")
	private void showTour3() {
		tourBtnButtonsDirections.setVisibility(View.VISIBLE);
		btnNext.setText(mainView.getResources().getString(R.string.fragment_tour_btn_concluir));
		layoutTourHome.setVisibility(View.GONE);
		layoutTour1.setVisibility(View.GONE);
		layoutTour2.setVisibility(View.GONE);
		layoutTour3.setVisibility(View.VISIBLE);
		homeLogadaProximoVoo.setVisibility(View.GONE);
		tourBtnLogin.setVisibility(View.GONE);
		tourLinearBackgroundOpacityButtons.setBackgroundColor(Color.BLACK);
		tourButtonsBottom.setAlpha(1f);
		tourBtnStatusVoo.setAlpha(1f);
		tourBtnSobreTudoAzul.setAlpha(1f);
		headerCategoria.setVisibility(View.GONE);
		tourHeader.setVisibility(View.VISIBLE);
		tourHeader2.setVisibility(View.GONE);
		tourHeader.setAlpha(1f);
		proxViagens.setVisibility(View.GONE);
		tourFragmentViagemProxima.setVisibility(View.GONE);
		spacesTopLogin.setVisibility(View.VISIBLE);
		/** Posição da seção Flight Status, Tudo Azul **/
		getWindowHeight();
		layoutTour3.setY(pxToDp(2));
	}

	/**
	 * Divides by densityDpi / 160. At densityDpi 480 the factor is 3, so 450 becomes 150; at 160
	 * the value is unchanged. Math.round rounds to the nearest int.
	 */
	public int pxToDp(int px) {
		Resources resources = fragmentActivityPai.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return Math.round(px / (metrics.densityDpi / 160f));
	}

	@SuppressLint("NewApi")
	private int getWindowHeight() {
		// Returns the display height in pixels. Every size threshold in this class compares
		// against it.
		Display display = fragmentActivityPai.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.y;
	}

	/**
	 * Re-enables the sliding menu, hides the whole tour container and resets the alphas dimmed by
	 * the steps, then hands over to callHome.
	 */
	private void finalizaTour() {
		mSlidingMenu.setSlidingEnabled(true);
		tourFragment.setVisibility(View.GONE);
		/** Alpha 1 **/
		setAlpha1();
		callHome();
	}

	/**
	 * Puts every view dimmed by steps 1 to 3 back to alpha 1 and sets the menu button and trip
	 * block backgrounds to transparent. This way the views look normal whichever step the tour was
	 * closed from.
	 */
	@SuppressLint("NewApi")
	private void setAlpha1() {
		tourHeader.setAlpha(1f);
		tourBtnMenu.setAlpha(1f);
		tourBtnMenu.setBackgroundColor(mainView.getResources().getColor(android.R.color.transparent));
		spacesTopLogin.setBackgroundColor(mainView.getResources().getColor(R.color.black));
		spacesTopLogin.setAlpha(1f);
		proxViagens.setAlpha(1f);
		tourFragmentViagemProxima.setBackgroundColor(mainView.getResources().getColor(android.R.color.transparent));
		tourBtnLogin.setAlpha(1f);
		tourButtonsBottom.setAlpha(1f);
		tourBtnStatusVoo.setAlpha(1f);
		tourBtnSobreTudoAzul.setAlpha(1f);
	}

	/**
	 * Registers a back-press callback on the host MenuActivity; onDestroy sets it back to null so
	 * the activity does not keep a reference to this fragment.
	 */
	public void onBackPressedCustom() {
		((MenuActivity) fragmentActivityPai).setCallBack(new CallBack() {
			@Override
			public void executeTask(Object object) {
				onBackPressed();
			}
		});
	}

	private void onBackPressed() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((MenuActivity) fragmentActivityPai).setCallBack(null);
	}

}
