/*
 * Shows a splash screen with a welcome text animation, then a fixed 4400 ms timer opens either the
 * update screen or the main menu. While the timer runs, UpdateController checks for a newer
 * version when the device is online and reports back through onGetTransactionSuccess, which sets
 * updateVersion. The timer reads that flag only when it fires, so a reply that arrives later has
 * no effect on which screen opens. If the menu is already active and the intent carries an "aps"
 * extra, the splash is skipped and the menu is brought forward at once. Both paths pass
 * notification extras through to the menu.
 */
package br.com.cyteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.controller.NotificationDrawerController;
import br.com.cyteno.controller.UpdateController;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.model.bean.webservice.response.GetAppCurrentVersionResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CategoryManager;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.TypefaceUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;

/**
 * Splash Activity class. The Activity displays the splash image on the screen
 * while Application is loading so that the user enjoys the image instead of a
 * blank screen.
 */
public class SplashActivity extends Activity {
	/**
	 * Intent to start a new activity.
	 */
	private Intent i;

	/**
	 * Message for previous loaded activity.
	 */
	private String wait = null;

	/**
	 * Filled in initAnimSplash; an empty login selects the guest welcome text.
	 */
	UsuarioTudoAzul user;

	private RelativeLayout rlSplash;

	private ImageView ivSplash;

	private TextView tv_welcome;

	private UpdateController splashController;

	/**
	 * Set by onGetTransactionSuccess and read by the timer to build the UpdateActivity extras.
	 */
	String newVersionName, oldVersionName;
	
	/**
	 * Stays false when offline or when no reply has arrived, so the timer then opens the menu.
	 */
	Boolean updateVersion = false;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tratamento sem splash caso o aps venha de uma notificação.
		if (MenuActivity.ACTIVE && getIntent().hasExtra("aps")) {
			
			// finish only marks the activity to close after onCreate returns, so the code below
			// still runs and starts the menu.
			finish();
			
			i = new Intent(getApplicationContext(), MenuActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses the running MenuActivity instead of stacking a
			// second one, and hands it the new extras.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			// Only the first matching extra in this chain is forwarded. For example, an intent
			// with both "redirect" and "widget" passes "aps" and "redirect" only. The widget case
			// forwards no "aps".
			if (getIntent().hasExtra("vooAtrasado")) {
				i.putExtra("aps", getIntent().getExtras().getString("aps"));
				i.putExtra("vooAtrasado",
						getIntent().getExtras().getString("vooAtrasado"));
			} else if (getIntent().hasExtra("gerarCartaoEmbarque")) {
				i.putExtra("aps", getIntent().getExtras().getString("aps"));
				i.putExtra("gerarCartaoEmbarque", getIntent().getExtras()
						.getString("gerarCartaoEmbarque"));
			} else if (getIntent().hasExtra("redirect")) {
				i.putExtra("aps", getIntent().getExtras().getString("aps"));
				i.putExtra("redirect",
						getIntent().getExtras().getString("redirect"));
			} else if (getIntent().hasExtra("widget")) {
				i.putExtra("widget", "");
			} else if (getIntent().hasExtra("fragmentPush")) {
				i.putExtra("aps", getIntent().getExtras().getString("aps"));
				i.putExtra("fragmentPush", getIntent().getExtras()
						.getString("fragmentPush"));
			}
			// Push info is copied whatever the chain above matched.
			if (getIntent().hasExtra(
					NotificationDrawerController.PUSH_NOTIFICATION_INFO)) {
				i.putExtra(
						NotificationDrawerController.PUSH_NOTIFICATION_INFO,
						getIntent()
								.getExtras()
								.getString(
										NotificationDrawerController.PUSH_NOTIFICATION_INFO));
			}
			startActivity(i);

			// An exit animation of 0 means the splash closes without one.
			overridePendingTransition(R.anim.splash_fadein, 0);
		} else {

			setContentView(R.layout.activity_splash);

			// Change font
			TypefaceUtil.overrideFont(getApplicationContext(), "SANS_SERIF",
					"fonts/HelveticaNeue-Regular.ttf");

			// Must be created before verifyUpdate, which calls into it.
			splashController = new UpdateController(this);
			
			verifyUpdate();
			
			/* Start caching data */
			new CacheData(this);

			// Needs the layout set above, because it looks up views by id.
			initAnimSplash();

			if (getIntent().getExtras() != null) {
				/* Get message from previous one. */
				wait = getIntent().getExtras().getString("returnActivity");
			}

			new Handler().postDelayed(new Runnable() {

				/*
				 * Showing splashscreen with a timer.
				 */
				@Override
				public void run() {

					// Finish the activity.
					SplashActivity.this.finish();

					// True only if the version check replied before this point and reported that
					// an update is due.
					if(updateVersion){
						// Move to the update page.
						i = new Intent(getApplicationContext(),
								UpdateActivity.class);						
						i.putExtra("oldVersionName", oldVersionName);
						i.putExtra("newVersionName", newVersionName);
						startActivity(i);
						
					}else{
						// Move to the menu.
						i = new Intent(getApplicationContext(),
								MenuActivity.class);

						// Same forwarding as the notification path, but the reuse flags are set
						// only for the first three cases. The widget and fragmentPush cases start
						// the menu with default flags.
						if (getIntent().hasExtra("vooAtrasado")) {
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("aps", getIntent().getExtras()
									.getString("aps"));
							i.putExtra("vooAtrasado", getIntent().getExtras()
									.getString("vooAtrasado"));
						} else if (getIntent().hasExtra("gerarCartaoEmbarque")) {
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("aps", getIntent().getExtras()
									.getString("aps"));
							i.putExtra("gerarCartaoEmbarque",
									getIntent().getExtras().getString(
											"gerarCartaoEmbarque"));
						} else if (getIntent().hasExtra("redirect")) {
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("aps", getIntent().getExtras()
									.getString("aps"));
							i.putExtra("redirect", getIntent().getExtras()
									.getString("redirect"));
						} else if (getIntent().hasExtra("widget")) {
							i.putExtra("widget", "");
						} else if (getIntent().hasExtra("fragmentPush")) {
							i.putExtra("aps", getIntent().getExtras()
									.getString("aps"));
							i.putExtra("fragmentPush", getIntent().getExtras()
									.getString("fragmentPush"));
						}

						if (getIntent().hasExtra(NotificationDrawerController.PUSH_NOTIFICATION_INFO)) {
							i.putExtra(
									NotificationDrawerController.PUSH_NOTIFICATION_INFO,
									getIntent()
											.getExtras()
											.getString(
													NotificationDrawerController.PUSH_NOTIFICATION_INFO));
						}

						startActivity(i);
					}
					
					// Called right after startActivity so the fade-in and fade-out apply to this
					// switch.
					overridePendingTransition(R.anim.splash_fadein,
							R.anim.splash_fadeout);
				}
			}, 4400);
		}
	}

	private void initAnimSplash() {

		rlSplash = (RelativeLayout) findViewById(R.id.splash_rl);

		ivSplash = (ImageView) findViewById(R.id.splash_logo);

		tv_welcome = (TextView) findViewById(R.id.splash_text_boas_vindas);

		/* Check login entry. */
		UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(this);

		// The return value is not used; the user is read through the UsuarioTudoAzul singleton on
		// the next line.
		userDAO.getUsuario();
		user = UsuarioTudoAzul.getInstance();

		if (!user.getLogin().equals("")) {

			String welcomeMessage = CacheData
					.getConfigurationValue(ConfiguracaoEnum.WELCOME_MESSAGE
							.toString());

			if (welcomeMessage != null && !welcomeMessage.isEmpty()) {

				// Each $ token found in the configured text is replaced by the user's data. Tokens
				// that are absent are simply not changed. For example, "Hi $FirstName,
				// $RegularPoints points" becomes the capitalised first name and the formatted
				// point balance. The result is rendered as HTML, so the configured text may
				// contain tags such as <br/>.
				welcomeMessage = welcomeMessage.replace(
						"$FirstName",
						Helper.capSentences(user.getSaldoTudoAzulBean()
								.getFirstName()));

				welcomeMessage = welcomeMessage.replace(
						"$LastName",
						Helper.capSentences(user.getSaldoTudoAzulBean()
								.getLastName()));

				welcomeMessage = welcomeMessage.replace("$EliteTier",
						getEliteTierName());

				welcomeMessage = welcomeMessage.replace("$QualifyingPoints",
						Helper.getDecimalFormat(user.getSaldoTudoAzulBean()
								.getQualifyingPoints()));

				welcomeMessage = welcomeMessage.replace("$RegularPoints",
						Helper.getDecimalFormat(user.getSaldoTudoAzulBean()
								.getRegularPoints()));

				tv_welcome.setText(Html.fromHtml(welcomeMessage));

			} else {

				// Fallback when no message is configured: greeting, first name, a line break, then
				// the welcome text.
				tv_welcome.setText(Html
						.fromHtml(String
								.format("%s %s,<br/> %s",
										getResources().getString(
												R.string.splash_msg_hello),
										Helper.capSentences(user
												.getSaldoTudoAzulBean()
												.getFirstName()),
										getResources().getString(
												R.string.splash_msg_boas_vindas))));
			}

		} else {

			String welcomeMessageGuest = CacheData
					.getConfigurationValue(ConfiguracaoEnum.WELCOME_MESSAGE_GUEST
							.toString());

			if (welcomeMessageGuest != null && !welcomeMessageGuest.isEmpty()) {

				tv_welcome.setText(Html.fromHtml(welcomeMessageGuest));

			} else {

				tv_welcome.setText(Html.fromHtml(String.format("%s,<br/> %s",
						getResources().getString(R.string.splash_msg_hello),
						getResources()
								.getString(R.string.splash_msg_boas_vindas))));
			}
		}

		// Kept hidden until the translate listener shows it at animation start.
		tv_welcome.setVisibility(View.INVISIBLE);

		// Posting to the layout defers the animation until the view is queued on the UI thread
		// after setup.
		rlSplash.post(new Runnable() {

			@Override
			public void run() {

				AnimationSplashText();

			}
		});
	}

	/**
	 * Returns the tier name for the header. CategoryManager's not-found text is turned into an
	 * empty string, so $EliteTier then disappears from the message.
	 */
	private String getEliteTierName() {

		String categoryName = CategoryManager.getCategoryName(user
				.getSaldoTudoAzulBean().getEliteTier(), true);

		if (categoryName.equals("Categoria não encontrada")) {
			categoryName = "";
		}

		return categoryName;
	}

	/**
	 * <br>
	 * Metodo para animação na tela de SplashActivity referente a mensagem
	 * 'Olá, seja bem vindo'</br>
	 */
	public void AnimationSplashText() {

		// Moves from 0 to 0, so nothing shifts. It serves as a 1600 ms timer whose start and end
		// callbacks drive the text fade-in and fade-out.
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

		translate.setDuration(1600);
		translate.setFillAfter(true);
		translate.setFillEnabled(true);

		rlSplash.startAnimation(translate);

		// Attaching the listener after startAnimation still works, because the animation only
		// begins on the next draw.
		Animation.AnimationListener translateListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				tv_welcome.setVisibility(View.VISIBLE);
				tv_welcome.startAnimation(AnimationUtils.loadAnimation(
						SplashActivity.this, R.anim.splash_slide_top_fadein));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Holds the text on screen for 1200 ms. The
				// fade-out then starts at about 2800 ms, before the 4400 ms timer.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tv_welcome.startAnimation(AnimationUtils.loadAnimation(
								SplashActivity.this, R.anim.splash_slide_top_fadeout));

						// A view with a running animation is still drawn, so the fade-out plays
						// and the text then stays hidden.
						tv_welcome.setVisibility(View.INVISIBLE);
					}
				}, 1200);
			}

		};

		translate.setAnimationListener(translateListener);

	}

	/**
	 * The empty body ignores Back while the splash runs.
	 */
	@Override
	public void onBackPressed() {
		// Disable go back to Home Screen.
	}
	
	private void verifyUpdate(){
		// When offline no check is made, so updateVersion stays false and the menu opens.
		if(Generico.isOnline(this)){
			splashController.actionVerifyUpdate(this);
		}
	}
	
	/**
	 * Callback from UpdateController. It stores the version data that the 4400 ms timer reads.
	 */
	public void onGetTransactionSuccess(GetAppCurrentVersionResponse resultadoResponse, String oldVersionName) {
		newVersionName = resultadoResponse.getLatestVersion();
		updateVersion = resultadoResponse.getUpdate();
		this.oldVersionName = oldVersionName;
	}
}
