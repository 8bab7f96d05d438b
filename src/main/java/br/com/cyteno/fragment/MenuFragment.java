/*
 * Builds the home screen, inflating a logged-out or logged-in layout depending on whether the
 * cached user's login is empty. onCreateView calls resetMenu, which reloads the user, inflates the
 * layout and runs initComponents. initComponents reads feature flags from CacheData, wires every
 * tappable view to the single onClick switch, fills the points header, next-trip card and tier
 * bars, and starts the banner update through MenuController. A second path,
 * buscarMinhasReservasDetalhesPorPNR, logs on, then retrieves bookings and opens the one matching
 * push fields held statically in NotificationDrawerController. State is shared through the
 * UsuarioTudoAzul and response singletons, the mainView field and Constantes.showBanner.
 */
package br.com.cyteno.fragment;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.cyteno.R;
import br.com.cyteno.controller.MenuController;
import br.com.cyteno.controller.NotificationDrawerController;
import br.com.cyteno.dao.NotificationDrawerDAO;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.cartaotudoazul.CartaoTudoAzulPassbookFragment;
import br.com.cyteno.fragment.checkin.CheckinFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.fragment.experienciaazul.onibus.OnibusFragment;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.fragment.minhaconta.saldo.SaldoExtratoFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.fragment.notificationdrawer.NotificationDrawerFragment;
import br.com.cyteno.fragment.sobretudoazul.SobreTudoAzulFragment;
import br.com.cyteno.fragment.statusvoo.StatusDeVooFragment;
import br.com.cyteno.fragment.tour.TourFragment;
import br.com.cyteno.fragment.tudoazulclub.TudoAzulClubHomeFragment;
import br.com.cyteno.model.bean.EliteTierBean;
import br.com.cyteno.model.bean.webservice.request.LogonResquest;
import br.com.cyteno.model.bean.webservice.request.RetrieveNextBookingRequest;
import br.com.cyteno.model.bean.webservice.response.FindNextBookingResponse;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.model.bean.webservice.response.LogonResponse;
import br.com.cyteno.model.bean.webservice.response.RetrieveNextBookingResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.ws.tam.Banner;
import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.model.ws.tam.response.GetBannersResponse;
import br.com.cyteno.util.CacheConfigurations;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.CategoryManager;
import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.MyScrollView;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment is its own click listener for every home view it wires up, and onClick tells the
 * views apart by resource id.
 */
public class MenuFragment extends TrackedFragment implements View.OnClickListener {

  CategoryManager categoryManager = new CategoryManager();
  /**
   * Static, so it is shared across instances, and each setRotation call replaces it. The field
   * only keeps the last animation started; stopping is done by clearing btnUpdate's animation.
   */
  private static RotateAnimation rotate;
  private ImageView btnMenu;
  private ImageView btnUpdate;
  private RelativeLayout btnNotification;
  private ImageView imgNotification;
  private TextView txtNotification;
  private View mainView;
  private FragmentActivity fragmentActivityPai;
  /**
   * Shared by both network handlers. showProgressDialog reuses it while it is showing, so the
   * logon and booking requests do not stack two dialogs.
   */
  ProgressDialog progDialog;
  /**
   * Refreshed from UsuarioTudoAzul.getInstance() in resetMenu, initComponents, retrieveNextBooking
   * and the logon success handler, so it tracks the singleton rather than a private copy.
   */
  UsuarioTudoAzul user;
  private MenuController menuController;
  /**
   * True while the points panel above the scroll content is scrolled into view. The scroll-stopped
   * listener changes it and updateScrollviewer reads it to pick the target offset. It starts
   * false, matching the initial scroll to 142 dp.
   */
  private Boolean isViewPointsOpen = false;
  private FrameLayout flPontos;
  private ProgressBar pgbTopazio;
  private ProgressBar pgbDiamante;
  private ProgressBar pgbSafira;
  private ProgressBar pgbBgTopazio;
  private ProgressBar pgbBgDiamante;
  private ProgressBar pgbBgSafira;
  private TextView tvTopazio;
  private TextView tvDiamante;
  private TextView tvSafira;
  private View view_points;
  private View view_banner;
  private ImageView img_banner_close;
  private RelativeLayout rl_banner;
  private ViewFlipper vl_banner;
  /**
   * Replaced wholesale by getBannerCache from the cached JSON. setBanners sorts a copy, so the
   * order of this list is left as read.
   */
  private List<Banner> listBanner = new ArrayList<Banner>();
  /**
   * Sent to actionUpdateBanner. It stays empty until a cache file has been read, so the first
   * request carries "".
   */
  private String modifiedDateString = "";
  private boolean enableHomeNotificationDrawer;
  private boolean enableHomeLoggedWithPoints;
  public SwipeRefreshLayout mSwipeRefreshLayout;
  private MyScrollView svMaster;
  /**
   * The existence of this internal-storage file marks the tour as already shown. verificaCache's
   * failure dialog deletes it, so the tour can appear again on the next run.
   */
  private static String CACHE_TOUR = "cache_tour";
  /**
   * Written as the marker file's content. Only the file's existence is ever checked, never its
   * text.
   */
  private static String tourRealizado = "tourRealizadoComSucesso";
  private boolean bannerEnable;
  /**
   * In seconds, as read from configuration. updateBanner multiplies it by 1000 for the flipper
   * interval.
   */
  private int bannerChangeTime;
  private boolean visibleMenuEntertainmentOnBoard;
  private boolean visibleMenuTudoAzulClub;

  /**
   * Kept because resetMenu inflates outside onCreateView and needs the inflater given to it.
   */
  private LayoutInflater inflater;
  /**
   * Rebuilt by initResponseHandlerLogon on every actionLogon call, so each request gets a fresh
   * handler bound to the fragment passed in.
   */
  private AsyncHttpResponseHandler responseHandlerLogon;
  private AsyncHttpResponseHandler responseHandlerRetrieveNextBooking;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      this.inflater = inflater;
      // Captured before resetMenu, because the DAO, StorageUtil and the alert dialog all need the
      // activity.
      fragmentActivityPai = super.getActivity();
      // Must exist before resetMenu, since setFieldsBanner inside initComponents calls
      // menuController.actionUpdateBanner.
      menuController = new MenuController(this);

      // Read before resetMenu, because initComponents branches on this field. Boolean.parseBoolean
      // yields false for null or any text other than "true" in any case, so a missing setting
      // disables the feature.
      this.enableHomeLoggedWithPoints =
          Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.ENABLE_HOME_LOGGED_WITH_POINTS.toString()));

      // After this call both user and mainView are set; the checks below depend on both.
      resetMenu();

      // A non-empty login means the logged-in layout was inflated, and only that layout has the
      // swipe refresh view.
      if (!user.getLogin().equals("")) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.activity_main_swipe_refresh_layout);
        // With the points home enabled, pull-to-refresh is turned off and a refresh starts at once
        // with the spinning update icon. Otherwise, pulling down triggers the same delayed
        // refresh.
        if (enableHomeLoggedWithPoints) {
          mSwipeRefreshLayout.setEnabled(false);
          updateHome();
        } else {
          mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              // The indicator is switched on explicitly before the delayed refresh. Nothing in
              // this class turns it off.
              mSwipeRefreshLayout.setRefreshing(true);
              refreshContent();
            }
          });
        }
      }

    } catch (Exception e) {
      // Any exception while building the home is logged and whatever layout was inflated is
      // returned.
      Log.e("MenuFragment", "Error building home", e);
      return mainView;
    }

    return mainView;
  }

  /**
   * Posts to a Handler on the calling thread's looper and waits 1000 ms before asking the
   * controller for balance and next booking. Calling this twice quickly queues two requests.
   */
  private void refreshContent() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        menuController.actionGetBalanceFindNextBooking();
      }
    }, 1000);
  }

  /**
   * Public so the home can be rebuilt in place. The user is loaded through the DAO and then read
   * from the UsuarioTudoAzul singleton; getUsuario's return value is not used here.
   */
  public void resetMenu() {
    UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
    userDAO.getUsuario();
    user = UsuarioTudoAzul.getInstance();
    // An empty login selects fragment_menu, and any other login selects fragment_menu_logado.
    // Every later findViewById relies on which one was chosen.
    mainView =
        "".equals(user.getLogin()) ? inflater.inflate(R.layout.fragment_menu, null, false) : inflater.inflate(R.layout.fragment_menu_logado, null,
            false);

    // initComponents needs both mainView and user assigned above.
    initComponents();

    // The marker is written before the tour opens, so the tour shows once even if the user leaves
    // it early. Below API 14 no marker is written, so the check repeats on each build but never
    // shows the tour.
    if (!StorageUtil.fileExists(fragmentActivityPai, CACHE_TOUR) && Build.VERSION.SDK_INT >= 14) {
      StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, CACHE_TOUR, tourRealizado);
      callFragment(new TourFragment(), this.getClass().getSimpleName());
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();

    switch (id) {
      // The cast assumes the hosting activity is a SlidingFragmentActivity; any other host throws
      // ClassCastException here.
      case R.id.activity_menu_meio_btn_menu:
        ((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
        break;
      // The button, its icon and the unread badge all open the notification drawer, so tapping
      // anywhere on the header control works.
      case R.id.fragment_header_btn_notification:
      case R.id.fragment_header_img_notification:
      case R.id.fragment_header_badge:
        callFragment(new NotificationDrawerFragment(), this.getClass().getSimpleName());
        break;
      // Check-in and anticipation open the same fragment type; only the setAntecipar flag tells
      // them apart.
      case R.id.fragment_home_ico_checkin_img:
      case R.id.fragment_home_ico_checkin_textview:
      case R.id.fragment_home_ico_checkin_framelayout:
        CheckinFragment checkinFragment = new CheckinFragment();
        checkinFragment.setAntecipar(false);
        callFragment(checkinFragment, this.getClass().getSimpleName());
        break;
      case R.id.fragment_home_ico_antecipar_img:
      case R.id.fragment_home_ico_antecipar_txtview:
      case R.id.fragment_home_antecipar_framelayout:
        CheckinFragment anticipationFragment = new CheckinFragment();
        anticipationFragment.setAntecipar(true);
        callFragment(anticipationFragment, this.getClass().getSimpleName());
        break;
      case R.id.fragment_home_ico_aviao_img:
      case R.id.fragment_home_ico_aviao_txtview:
      case R.id.fragment_home_ico_aviao_framelayout:
        callFragment(CompraPassagemFragment.newInstance(), this.getClass().getSimpleName());
        break;
      case R.id.fragment_home_btn_login:
        callFragment(new LoginFragment(), this.getClass().getSimpleName());
        break;
      case R.id.fragment_home_ico_bus_img:
      case R.id.fragment_home_ico_bus_txtview:
      case R.id.fragment_home_ico_bus_framelayout:
        callFragment(new OnibusFragment(), this.getClass().getSimpleName());
        break;
      // This slot does double duty. With the entertainment flag on, it logs a screen view and
      // opens the configured link through ACTION_VIEW. With the flag off, it opens flight status
      // after setting that fragment's static first-start flag.
      case R.id.fragment_home_ico_azul_play_logo:
      case R.id.fragment_home_ico_flight_status_img:
      case R.id.fragment_home_ico_flight_status_txtview:
      case R.id.fragment_home_ico_flight_status_framelayout:
        if (visibleMenuEntertainmentOnBoard) {
          PiwikAnalytics analytics = new PiwikAnalytics(fragmentActivityPai);
          analytics.sendScreen("Entretenimento a bordo");

          Intent intentGoogle =
              new Intent(Intent.ACTION_VIEW, Uri.parse(CacheData.getConfigurationValue(ConfiguracaoEnum.MENU_LINK_ENTERTAINMENT_ON_BOARD.toString())));
          view.getContext().startActivity(intentGoogle);
        } else {
          StatusDeVooFragment.isFirstStarted = true;
          callFragment(new StatusDeVooFragment(), this.getClass().getSimpleName());
        }
        break;

      // Logged out always leads to SobreTudoAzulFragment. Logged in leads to the club home when
      // the club flag is on, or to the card passbook otherwise.
      case R.id.fragment_home_ico_tudo_azul_img:
      case R.id.fragment_home_ico_tudo_azul_txtview:
      case R.id.fragment_home_ico_tudo_azul_framelayout:
        if (visibleMenuTudoAzulClub) {
          callFragment("".equals(user.getLogin()) ? new SobreTudoAzulFragment() : new TudoAzulClubHomeFragment(), this.getClass().getSimpleName());
        } else {
          callFragment("".equals(user.getLogin()) ? new SobreTudoAzulFragment() : new CartaoTudoAzulPassbookFragment(), this.getClass().getSimpleName());
        }

        break;
      // Reached only when enableHomeLoggedWithPoints wired this button in initComponents.
      case R.id.fragment_header_btn_update:
        updateHome();
        break;
      case R.id.fragment_menu_logado_layout_points:
        callFragment(new SaldoExtratoFragment(), this.getClass().getSimpleName());
        break;
      // Closing stops the flipper, hides the banner and clears the global flag, so
      // updateScrollviewer and setBanners stop showing it. initComponents sets the flag back to
      // true for a logged-in user, and a true result from actionUpdateBanner does the same.
      case R.id.layout_interactive_banner_img_close:
        vl_banner.stopFlipping();
        view_banner.setVisibility(View.GONE);
        Constantes.showBanner = false;
        break;
      // Every view of the next-trip card leads to the same booking lookup.
      case R.id.img_ida:
      case R.id.img_next:
      case R.id.home_logada_proximo_voo:
      case R.id.home_logada_text_origem:
      case R.id.home_logada_text_destino:
      case R.id.home_logada_text_record_locator:
      case R.id.home_logada_text_departure_date:
        retrieveNextBooking();
        break;
      default:
        break;
    }
  }

  /**
   * A full turn around the icon's center every 1.5 s, repeating until stopRotation clears it.
   * btnUpdate is assigned only for the logged-in layout, so calling this on the logged-out home
   * throws.
   */
  public void setRotation() {
    rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotate.setDuration(1500);
    rotate.setRepeatCount(RotateAnimation.INFINITE);
    btnUpdate.startAnimation(rotate);
  }

  /**
   * Clearing the view's animation is what ends the infinite rotation started by setRotation.
   */
  public void stopRotation() {
    btnUpdate.clearAnimation();
  }

  /**
   * Does nothing while the next-booking singleton has a null booking count, which means no result
   * has been loaded. Otherwise it sends that booking's record locator and the user's customer
   * number to MenuController.
   */
  private void retrieveNextBooking() {
    FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse.getInstance();
    if (findNextBookingResponse.getBookingCount() != null) {
      user = UsuarioTudoAzul.getInstance();
      RetrieveNextBookingRequest request = new RetrieveNextBookingRequest();
      request.setRecordLocator(findNextBookingResponse.getRecordLocator());
      request.setCustumerNumber(user.getCustomerNumber());

      menuController.actionRetrieveNextBooking(request);
    }
  }

  /**
   * Opens details for the first booking in the list whose departure and arrival station codes
   * equal those of the cached next booking. Example: with a next booking from ABC to XYZ, the
   * first entry with ABC to XYZ is opened. With no match or a null count, nothing happens.
   */
  public void chamaDetalhes(List<FindBooking> listaFindBooking) {
    FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse.getInstance();

    if (findNextBookingResponse.getBookingCount() != null) {

      for (FindBooking findBooking : listaFindBooking) {
        if (findBooking.getDepartureStationCode().equals(findNextBookingResponse.getDepartureStation())
            && findBooking.getArrivalStationCode().equals(findNextBookingResponse.getArrivalStation())) {
          MinhasReservasDetalhesFragment fragment = new MinhasReservasDetalhesFragment();
          fragment.setFindBooking(findBooking);
          callFragment(fragment, MinhasReservasDetalhesFragment.class.getSimpleName());
          // Returning after the first match ensures only one details fragment is pushed.
          return;
        }
      }
    }
  }

  private void preencherProximasViagens(UsuarioTudoAzul user) {
    FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse.getInstance();

    LinearLayout home_logada_nenhum_voo_proximo = (LinearLayout) mainView.findViewById(R.id.home_logada_nenhum_voo_proximo);
    RelativeLayout home_logada_proximo_voo = (RelativeLayout) mainView.findViewById(R.id.home_logada_proximo_voo);
    // Listeners are attached and the card is made visible before the count is checked; the branch
    // below may hide it again.
    home_logada_proximo_voo.setOnClickListener(this);
    home_logada_proximo_voo.setVisibility(RelativeLayout.VISIBLE);
    TextView home_logada_text_proximas_viagens = (TextView) mainView.findViewById(R.id.home_logada_text_proximas_viagens);
    TextView home_logada_text_origem = (TextView) mainView.findViewById(R.id.home_logada_text_origem);
    home_logada_text_origem.setOnClickListener(this);
    TextView home_logada_text_destino = (TextView) mainView.findViewById(R.id.home_logada_text_destino);
    home_logada_text_destino.setOnClickListener(this);
    TextView home_logada_text_record_locator = (TextView) mainView.findViewById(R.id.home_logada_text_record_locator);
    home_logada_text_record_locator.setOnClickListener(this);
    TextView home_logada_text_departure_date = (TextView) mainView.findViewById(R.id.home_logada_text_departure_date);
    home_logada_text_departure_date.setOnClickListener(this);
    ImageView img_ida = (ImageView) mainView.findViewById(R.id.img_ida);
    img_ida.setOnClickListener(this);
    ImageView img_next = (ImageView) mainView.findViewById(R.id.img_next);
    img_next.setOnClickListener(this);

    // A null count and the literal string "0" both show the no-trip panel instead of the card. The
    // count is a String, so it is compared as text.
    if (findNextBookingResponse.getBookingCount() == null) {
      home_logada_proximo_voo.setVisibility(RelativeLayout.GONE);
      home_logada_nenhum_voo_proximo.setVisibility(LinearLayout.VISIBLE);
    } else if (findNextBookingResponse.getBookingCount().equals("0")) {
      home_logada_proximo_voo.setVisibility(RelativeLayout.GONE);
      home_logada_nenhum_voo_proximo.setVisibility(LinearLayout.VISIBLE);
    } else {
      home_logada_proximo_voo.setVisibility(RelativeLayout.VISIBLE);
      home_logada_nenhum_voo_proximo.setVisibility(LinearLayout.GONE);
      // Example: a count of "3" gives the label "Próximas viagens (3):".
      String proximaViagem = "Próximas viagens (" + findNextBookingResponse.getBookingCount() + "):";
      home_logada_text_proximas_viagens.setText(proximaViagem);
      String origem = findNextBookingResponse.getDepartureStation();
      home_logada_text_origem.setText(origem.toUpperCase());
      String destino = findNextBookingResponse.getArrivalStation();
      home_logada_text_destino.setText(destino.toUpperCase());
      String recordLoacator = "(" + findNextBookingResponse.getRecordLocator() + ")";
      home_logada_text_record_locator.setText(recordLoacator.toUpperCase());

      // The departure string must match yyyy/MM/dd HH:mm. If parsing or formatting fails, the
      // exception is swallowed and the date text keeps its layout value.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
      Date d;
      try {
        d = dateFormat.parse(findNextBookingResponse.getsTDstring());
        Locale ptBR = new Locale("pt", "BR");
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // The full pt-BR weekday name is cut at the first hyphen and capitalised. For example,
        // "segunda-feira" becomes "Segunda", while "sábado" has no hyphen and becomes "Sábado". A
        // departure at 14:30 is then shown as "Segunda, dd/MM/yyyy, 14h30".
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE", ptBR);
        String diaSemana = dateFormat1.format(c.getTime());
        diaSemana = diaSemana.split("-")[0];
        diaSemana = diaSemana.substring(0, 1).toUpperCase().concat(diaSemana.substring(1));
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy, HH'h'mm", ptBR);
        home_logada_text_departure_date.setText(diaSemana + ", " + dateFormat2.format(c.getTime()));
      } catch (Exception e) {
        e.getMessage();
      }
    }
  }

  /**
   * Fills the logged-in header: full name, regular points, next trips, tier label and tier
   * progress bars. It reads views that exist only in fragment_menu_logado.
   */
  public void processarHomeLogada(UsuarioTudoAzul user) {
    TextView fragment_menu_logado_usuario_text_nome = (TextView) mainView.findViewById(R.id.fragment_menu_logado_usuario_text_nome);
    fragment_menu_logado_usuario_text_nome.setText(Helper.capSentences(user.getSaldoTudoAzulBean().getFirstName()) + " "
        + Helper.capSentences(user.getSaldoTudoAzulBean().getLastName()));
    TextView home_text_header_label = (TextView) mainView.findViewById(R.id.home_text_header_label);
    TextView home_text_header_pontos = (TextView) mainView.findViewById(R.id.home_text_header_pontos);

    String text_header_pontos = getResources().getString(R.string.fragment_menu_header_pontos);
    // The resource string carries a "[x]" placeholder, which is replaced by the formatted regular
    // points.
    text_header_pontos = text_header_pontos.replace("[x]", Helper.getDecimalFormat(user.getSaldoTudoAzulBean().getRegularPoints()));

    // On API 14 and later the string is rendered as HTML. Older versions show it with only the <b>
    // and </b> tags removed.
    if (Build.VERSION.SDK_INT >= 14)
      home_text_header_pontos.setText(Html.fromHtml(text_header_pontos));
    else
      home_text_header_pontos.setText(text_header_pontos.replace("<b>", "").replace("</b>", ""));

    preencherProximasViagens(user);

    // Each recognised tier group gets its name from CategoryManager, in HTML form on API 14 and
    // later and plain below that. Any unrecognised code falls back to the generic label string.
    String categoryCode = user.getSaldoTudoAzulBean().getEliteTier();
    if (categoryCode.equalsIgnoreCase(CategoryManager.CODE_TUDO_AZUL_1) || categoryCode.equalsIgnoreCase(CategoryManager.CODE_TUDO_AZUL_2)) {
      if (Build.VERSION.SDK_INT >= 14)
        home_text_header_label.setText(Html.fromHtml(CategoryManager.getCategoryName(categoryCode, true)));
      else
        home_text_header_label.setText((CategoryManager.getCategoryName(categoryCode, false)));
    } else if (categoryCode.equalsIgnoreCase(CategoryManager.CODE_TUDO_AZUL_TOPAZIO)) {
      if (Build.VERSION.SDK_INT >= 14)
        home_text_header_label.setText(Html.fromHtml(CategoryManager.getCategoryName(categoryCode, true)));
      else
        home_text_header_label.setText((CategoryManager.getCategoryName(categoryCode, false)));
    } else if (categoryCode.equalsIgnoreCase(CategoryManager.CODE_SAFIRA_1) || categoryCode.equalsIgnoreCase(CategoryManager.CODE_SAFIRA_2)
        || categoryCode.equalsIgnoreCase(CategoryManager.CODE_SAFIRA_3)) {
      if (Build.VERSION.SDK_INT >= 14)
        home_text_header_label.setText(Html.fromHtml(CategoryManager.getCategoryName(categoryCode, true)));
      else
        home_text_header_label.setText((CategoryManager.getCategoryName(categoryCode, false)));
    } else if (categoryCode.equalsIgnoreCase(CategoryManager.CODE_DIAMANTE)) {
      if (Build.VERSION.SDK_INT >= 14)
        home_text_header_label.setText(Html.fromHtml(CategoryManager.getCategoryName(categoryCode, true)));
      else
        home_text_header_label.setText((CategoryManager.getCategoryName(categoryCode, false)));
    } else {
      if (Build.VERSION.SDK_INT >= 14)
        home_text_header_label.setText(Html.fromHtml(getResources().getString(R.string.fragment_menu_header_text_tudo_azul)));
      else
        home_text_header_label.setText(getResources().getString(R.string.fragment_menu_header_text_tudo_azul_2x));
    }

    // Runs last, so the bars are filled after the header text.
    setPoints();

  }

  /**
   * Returns early until the elite tiers are loaded. The codes "TA+", "SAF" and "DIA" are mapped to
   * the topazio, safira and diamante bars, and any other code is ignored.
   */
  private void setPoints() {
    if (GetEliteTiersResponse.getInstance().getEliteTiers() == null) {
      return;
    }
    for (EliteTierBean elite : GetEliteTiersResponse.getInstance().getEliteTiers()) {
      if (elite.getCode().equals("TA+")) {
        mountViewPoints(pgbTopazio, pgbBgTopazio, elite, tvTopazio);
      } else if (elite.getCode().equals("SAF")) {
        mountViewPoints(pgbSafira, pgbBgSafira, elite, tvSafira);
      } else if (elite.getCode().equals("DIA")) {
        mountViewPoints(pgbDiamante, pgbBgDiamante, elite, tvDiamante);
      }
    }
  }

  /**
   * Both bars take the tier's max points as their maximum. The percentage label is qualifying
   * points over the tier's min points. Example: 5000 qualifying with min 10000 gives 50, shown as
   * "50%" with progress 5000. Anything above 100 fills the bar and shows "100%", while exactly 100
   * takes the else branch.
   */
  private void mountViewPoints(ProgressBar pgb, ProgressBar pgbBg, EliteTierBean eliteTierBean, TextView tvPoints) {
    pgb.setMax(Integer.parseInt(eliteTierBean.getMaxPoints()));
    pgbBg.setMax(Integer.parseInt(eliteTierBean.getMaxPoints()));
    int pontosRegulares = user.getSaldoTudoAzulBean().getQualifyingPoints();
    // total is a double, so the division below is not integer division. A min of 0 gives Infinity,
    // which casts to Integer.MAX_VALUE and takes the full branch. With zero points it gives NaN,
    // which casts to 0.
    double total = Integer.parseInt(eliteTierBean.getMinPoints());
    int resultado = (int) (pontosRegulares / total * 100.0);
    if (resultado > 100) {
      // The foreground bar animates from its current progress over 600 ms, while setProgress below
      // also sets the final value directly. The background bar is set without animation.
      ObjectAnimator animation = ObjectAnimator.ofInt(pgb, "progress", pgb.getMax()); // animate towards the max value
      animation.setDuration(600); // in milliseconds
      animation.setInterpolator(new DecelerateInterpolator());
      animation.start();
      pgb.setProgress(pgb.getMax());
      pgbBg.setProgress(pgb.getMax());
      tvPoints.setText("100%");
    } else {
      ObjectAnimator animation = ObjectAnimator.ofInt(pgb, "progress", user.getSaldoTudoAzulBean().getQualifyingPoints());
      animation.setDuration(600); // in milliseconds
      animation.setInterpolator(new DecelerateInterpolator());
      animation.start();
      pgb.setProgress(user.getSaldoTudoAzulBean().getQualifyingPoints());
      pgbBg.setProgress(user.getSaldoTudoAzulBean().getQualifyingPoints());
      tvPoints.setText(resultado + "%");
    }
  }

  /**
   * Requires mainView and user to be set. Header views are bound first, then notifications, point
   * views and the banner, then shortcuts and flags, then the layout-specific setup. Listeners are
   * attached next, and verificaCache runs last.
   */
  public void initComponents() {
    btnMenu = (ImageView) mainView.findViewById(R.id.activity_menu_meio_btn_menu);

    btnNotification = (RelativeLayout) mainView.findViewById(R.id.fragment_header_btn_notification);
    imgNotification = (ImageView) mainView.findViewById(R.id.fragment_header_img_notification);
    // The icon is tinted with a fixed color using MULTIPLY, which scales each pixel's channels by
    // the color.
    imgNotification.setColorFilter(Color.parseColor("#1AB7EA"), PorterDuff.Mode.MULTIPLY);
    txtNotification = (TextView) mainView.findViewById(R.id.fragment_header_badge);

    // When logged out, the notification DAO is queried with an empty customer number.
    String customerNumber = (!"".equals(user.getLogin())) ? user.getCustomerNumber() : "";

    enableHomeNotificationDrawer =
        Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.ENABLE_HOME_NOTIFICATION_DRAWER.toString()));
    if (enableHomeNotificationDrawer) {
      // The table limit check runs before the unread count is read. With zero unread, the badge
      // keeps the visibility it has in the layout.
      new NotificationDrawerDAO(fragmentActivityPai).checkTableLimit(customerNumber);
      int countNotificationDrawer = new NotificationDrawerDAO(fragmentActivityPai).getCountUnRead(customerNumber);
      if (countNotificationDrawer > 0) {
        txtNotification.setVisibility(View.VISIBLE);
        txtNotification.setText(String.valueOf(countNotificationDrawer));
      }
    } else {
      // With the drawer disabled, the whole header button is hidden, although listeners are still
      // attached further down.
      btnNotification.setVisibility(View.GONE);
    }

    // The point bars and labels exist only in the logged-in layout. When logged out they stay
    // null, and setPoints must not reach them.
    if (!"".equals(user.getLogin())) {
      flPontos = (FrameLayout) mainView.findViewById(R.id.fragment_menu_logado_fl_container);
      view_points = mainView.findViewById(R.id.fragment_menu_logado_layout_points);
      pgbTopazio = (ProgressBar) view_points.findViewById(R.id.layout_points_progress_bar_topazio);
      pgbSafira = (ProgressBar) view_points.findViewById(R.id.layout_points_progress_bar_safira);
      pgbDiamante = (ProgressBar) view_points.findViewById(R.id.layout_points_progress_bar_diamante);
      pgbBgTopazio = (ProgressBar) view_points.findViewById(R.id.layout_points_progress_bar_bg_topazio);
      pgbBgSafira = (ProgressBar) view_points.findViewById(R.id.layout_points_progress_bar_bg_safira);
      pgbBgDiamante = (ProgressBar) view_points.findViewById(R.id.layout_points_progress_bar_bg_diamante);
      tvTopazio = (TextView) view_points.findViewById(R.id.layout_points_txview_progresso_topazio);
      tvSafira = (TextView) view_points.findViewById(R.id.layout_points_txview_progresso_safira);
      tvDiamante = (TextView) view_points.findViewById(R.id.layout_points_txview_progresso_diamante);
    }

    // Each rebuild for a logged-in user re-enables the banner, undoing an earlier close. For a
    // logged-out user the flag keeps its previous value.
    if (!"".equals(user.getLogin())) {
      Constantes.showBanner = true;
    }
    // Uses menuController, so it must run after the controller is created in onCreateView.
    setFieldsBanner();

    View mCheckinImg = mainView.findViewById(R.id.fragment_home_ico_checkin_img);
    View mCheckinTxtView = mainView.findViewById(R.id.fragment_home_ico_checkin_textview);
    View mCheckinFrameLayout = mainView.findViewById(R.id.fragment_home_ico_checkin_framelayout);
    View mOnibusImg = mainView.findViewById(R.id.fragment_home_ico_bus_img);
    View mOnibusTxtView = mainView.findViewById(R.id.fragment_home_ico_bus_txtview);
    View mOnibusFrameLayout = mainView.findViewById(R.id.fragment_home_ico_bus_framelayout);

    ImageView img_azul_play = (ImageView) mainView.findViewById(R.id.fragment_home_ico_azul_play_logo);
    ImageView img_flight_status = (ImageView) mainView.findViewById(R.id.fragment_home_ico_flight_status_img);
    TextView tv_flight_status = (TextView) mainView.findViewById(R.id.fragment_home_ico_flight_status_txtview);
    FrameLayout fl_flight_status = (FrameLayout) mainView.findViewById(R.id.fragment_home_ico_flight_status_framelayout);

    View mPassagensImg = mainView.findViewById(R.id.fragment_home_ico_aviao_img);
    View mPassagensTxtView = mainView.findViewById(R.id.fragment_home_ico_aviao_txtview);
    View mPassagensLayout = mainView.findViewById(R.id.fragment_home_ico_aviao_framelayout);
    ImageView mTudoAzulImg = (ImageView) mainView.findViewById(R.id.fragment_home_ico_tudo_azul_img);
    TextView mTudoAzulTxtView = (TextView) mainView.findViewById(R.id.fragment_home_ico_tudo_azul_txtview);
    View mTudoAzulLayout = mainView.findViewById(R.id.fragment_home_ico_tudo_azul_framelayout);


    View mAnteciparImg = mainView.findViewById(R.id.fragment_home_ico_antecipar_img);
    View mAnteciparTxtView = mainView.findViewById(R.id.fragment_home_ico_antecipar_txtview);
    View mAnteciparLayout = mainView.findViewById(R.id.fragment_home_antecipar_framelayout);

    user = UsuarioTudoAzul.getInstance();

    visibleMenuEntertainmentOnBoard =
        Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_ENTERTAINMENT_ON_BOARD.toString()));

    // With entertainment on, the play logo is shown, the status icon is swapped for the play icon
    // and the status label is hidden. With it off, the reverse applies.
    if (visibleMenuEntertainmentOnBoard) {
      img_azul_play.setVisibility(View.VISIBLE);
      img_flight_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_azul_play));
      tv_flight_status.setVisibility(View.GONE);
    } else {
      img_azul_play.setVisibility(View.GONE);
      img_flight_status.setImageDrawable(getResources().getDrawable(R.drawable.ico_status_de_voo));
      tv_flight_status.setVisibility(View.VISIBLE);
    }

    visibleMenuTudoAzulClub =
        Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_TUDO_AZUL_CLUB.toString()));

    // Logged-in-only setup: scroll view, update button, points panel and the card shortcut.
    if (!"".equals(user.getLogin())) {
      svMaster = (MyScrollView) mainView.findViewById(R.id.fragment_menu_layout_sv_master);
      btnUpdate = (ImageView) mainView.findViewById(R.id.fragment_header_btn_update);
      btnUpdate.setColorFilter(Color.parseColor("#1AB7EA"), PorterDuff.Mode.MULTIPLY);

      if (enableHomeLoggedWithPoints) {
        btnUpdate.setOnClickListener(this);
        view_points.setOnClickListener(this);
        // Posted so it runs after layout. It scrolls down 142 dp, rounded to pixels (density 2.0
        // gives 284 px), so the points panel starts hidden, matching isViewPointsOpen being false.
        svMaster.post(new Runnable() {
          @Override
          public void run() {
            int px = (int) (142 * mainView.getResources().getDisplayMetrics().density + 0.5);
            svMaster.smoothScrollTo(0, px);
          }
        });

        // Snap thresholds are pixel values at density 2.0, scaled to the device density. When
        // open: below 140 snaps back to the top; 140 to 419 closes. When closed: below 280 opens;
        // 280 to 420 snaps back to the closed offset. Positions beyond 420 are left alone.
        svMaster.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener() {
          @Override
          public void onScrollStopped() {
            Log.i("ScrollView", "Stopped");
            // Thresholds are scaled by density over 2. Example: at density 3.0 the scale is 1.5,
            // so while open, positions below 210 px snap to the top.
            float scale = mainView.getResources().getDisplayMetrics().density / 2f;

            if (isViewPointsOpen) {
              if (svMaster.getScrollY() < 140 * scale) {
                updateScrollviewer();
              } else if (svMaster.getScrollY() < 420 * scale) {
                isViewPointsOpen = false;
                updateScrollviewer();
              }
            } else {
              if (svMaster.getScrollY() < 280 * scale) {
                isViewPointsOpen = true;
                updateScrollviewer();
              } else if (svMaster.getScrollY() <= 420 * scale) {
                updateScrollviewer();
              }
            }
          }
        });

        // On finger lift it starts MyScrollView's scroller task. Returning false leaves the touch
        // to the scroll view, so normal scrolling still works.
        svMaster.setOnTouchListener(new View.OnTouchListener() {

          @Override
          public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
              case MotionEvent.ACTION_UP:
                svMaster.startScrollerTask();
                break;
            }

            return false;
          }
        });
      } else {
        // With the points home disabled, neither the update button nor the points panel is shown.
        btnUpdate.setVisibility(View.GONE);
        view_points.setVisibility(View.GONE);
      }

      // The club label is always rendered as HTML. The card label uses HTML only on API 14 and
      // later, and a plain resource below that.
      mTudoAzulImg.setImageResource(R.drawable.ico_cartao_tudo_azul);
      if (visibleMenuTudoAzulClub) {
        mTudoAzulTxtView.setText(Html.fromHtml(getResources().getString(R.string.fragment_menu_btn_clube_tudo_azul)));
      } else {
        if (Build.VERSION.SDK_INT >= 14) {
          mTudoAzulTxtView.setText(Html.fromHtml(getResources().getString(R.string.fragment_menu_btn_cartao_tudo_azul)));
        } else {
          mTudoAzulTxtView.setText(getResources().getString(R.string.fragment_menu_btn_cartao_tudo_azul_2x));
        }
      }
      // Needs the point views bound above, because processarHomeLogada ends with setPoints.
      processarHomeLogada(user);

    } else {
      // The login button exists only in the logged-out layout.
      View mLogin = mainView.findViewById(R.id.fragment_home_btn_login);
      mLogin.setOnClickListener(this);

      mTudoAzulImg.setImageResource(R.drawable.ico_numero_tudo_azul);
      if (Build.VERSION.SDK_INT >= 14) {
        mTudoAzulTxtView.setText(Html.fromHtml(getResources().getString(R.string.fragment_menu_btn_sobre_tudo_azul)));
      } else {
        mTudoAzulTxtView.setText(getResources().getString(R.string.fragment_menu_btn_sobre_tudo_azul_2x));
      }

    }

    // These listeners are set for both layouts, so each id must exist in both. A missing one
    // returns null and throws here.
    btnMenu.setOnClickListener(this);
    btnNotification.setOnClickListener(this);
    imgNotification.setOnClickListener(this);
    txtNotification.setOnClickListener(this);

    mCheckinImg.setOnClickListener(this);
    mCheckinTxtView.setOnClickListener(this);
    mCheckinFrameLayout.setOnClickListener(this);
    mOnibusImg.setOnClickListener(this);
    mOnibusTxtView.setOnClickListener(this);
    mOnibusFrameLayout.setOnClickListener(this);

    img_azul_play.setOnClickListener(this);
    img_flight_status.setOnClickListener(this);
    tv_flight_status.setOnClickListener(this);
    fl_flight_status.setOnClickListener(this);

    mPassagensImg.setOnClickListener(this);
    mPassagensTxtView.setOnClickListener(this);
    mPassagensLayout.setOnClickListener(this);
    mTudoAzulImg.setOnClickListener(this);
    mTudoAzulTxtView.setOnClickListener(this);
    mTudoAzulLayout.setOnClickListener(this);

    mAnteciparImg.setOnClickListener(this);
    mAnteciparTxtView.setOnClickListener(this);
    mAnteciparLayout.setOnClickListener(this);

    // Runs after all UI setup, so its failure dialog appears over a fully built home.
    verificaCache();
  }

  /**
   * The banner views are looked up even when banners are disabled. When enabled, the cache is read
   * first so that modifiedDateString goes with the request. The callback reloads the cache only on
   * true, and calls setBanners in both cases. A non-numeric change time throws from
   * Integer.valueOf.
   */
  private void setFieldsBanner() {

    view_banner = mainView.findViewById(R.id.layout_interactive_banner);
    rl_banner = (RelativeLayout) view_banner.findViewById(R.id.layout_interactive_banner_rl);
    vl_banner = (ViewFlipper) view_banner.findViewById(R.id.layout_interactive_banner_vl);

    bannerEnable = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERACTIVE_BANNER_ENABLE.toString()));
    if (bannerEnable) {
      bannerChangeTime =
          Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERACTIVE_BANNER_CHANGE_TIME_SECONDS.toString()));
      getBannerCache();
      menuController.actionUpdateBanner(modifiedDateString, new CallBack<Boolean>() {

        @Override
        public void executeTask(Boolean param) {
          if (param) {
            Constantes.showBanner = true;
            getBannerCache();
          }
          setBanners();
        }
      });
    }
  }

  /**
   * Starts the spinning icon and then the delayed balance and next-booking refresh. btnUpdate must
   * exist, so this applies to the logged-in layout only.
   */
  public void updateHome() {
    setRotation();
    refreshContent();
  }

  /**
   * When open, it scrolls to the top and hides the banner. When closed, it scrolls back to 142 dp
   * and shows the banner if banners are enabled and the global flag is set. Both are posted so
   * they run after the current scroll event.
   */
  private void updateScrollviewer() {

    if (isViewPointsOpen) {
      svMaster.post(new Runnable() {
        @Override
        public void run() {
          svMaster.smoothScrollTo(0, 0);

          if (rl_banner.getVisibility() == View.VISIBLE) {
            rl_banner.setVisibility(View.GONE);

          }
        }
      });
    } else {
      svMaster.post(new Runnable() {
        @Override
        public void run() {
          int px = (int) (142 * mainView.getResources().getDisplayMetrics().density + 0.5);
          svMaster.smoothScrollTo(0, px);

          if (bannerEnable && Constantes.showBanner) {
            rl_banner.setVisibility(View.VISIBLE);
          }

        }
      });
    }
  }

  /**
   * Does nothing with an empty list. The interval goes from seconds to milliseconds (5 becomes
   * 5000). Slide animations are set only when more than one banner can flip. The close button is
   * bound here.
   */
  private void updateBanner() {
    if (listBanner.size() > 0) {
      rl_banner.setVisibility(View.VISIBLE);
      vl_banner.setVisibility(View.VISIBLE);

      vl_banner.startFlipping();
      vl_banner.setFlipInterval(bannerChangeTime * 1000);

      if (listBanner.size() > 1) {
        vl_banner.setInAnimation(AnimationUtils.loadAnimation(fragmentActivityPai, R.anim.slide_in_from_right));
        vl_banner.setOutAnimation(AnimationUtils.loadAnimation(fragmentActivityPai, R.anim.slide_out_to_left));
      }

      img_banner_close = (ImageView) view_banner.findViewById(R.id.layout_interactive_banner_img_close);
      img_banner_close.setOnClickListener(this);

    }
  }

  /**
   * Reads the "BannerCache" JSON file. If the file is absent, the list and modified date keep
   * their previous values.
   */
  private void getBannerCache() {
    if (StorageUtil.fileExists(fragmentActivityPai, "BannerCache")) {
      GetBannersResponse getBannersResponse =
          new Gson().fromJson(StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, "BannerCache"),
              GetBannersResponse.class);
      listBanner = getBannersResponse.getBanner();
      modifiedDateString = getBannersResponse.getModifiedDateString();
    }
  }

  /**
   * Works on a copy sorted by numeric banner id in ascending order, so the flipper order does not
   * depend on the order in the cache.
   */
  private void setBanners() {
    final List<Banner> newList = new ArrayList<Banner>(listBanner);
    Collections.sort(newList, new Comparator<Banner>() {
      public int compare(Banner c1, Banner c2) {
        Integer id1 = Integer.valueOf(c1.getBanerId());
        int id2 = Integer.valueOf(c2.getBanerId());
        return id1.compareTo(id2);
      }
    });
    // Posted to this thread's looper, so the views are built after the current call returns.
    new Handler().post(new Runnable() {
      public void run() {
        for (Banner banner : newList) {

          ImageView image = new ImageView(fragmentActivityPai);
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
          image.setLayoutParams(lp);
          image.setAdjustViewBounds(true);
          image.setClickable(true);

          // A saved bitmap named "BannerImage_" plus the banner name is reused when present.
          // Otherwise the base64 image is decoded, shown and saved under that name, so later
          // builds skip decoding.
          if (StorageUtil.fileExists(fragmentActivityPai, "BannerImage_" + banner.getBannerName())) {
            image.setImageBitmap(StorageUtil.loadImageFileInInternalStorage(fragmentActivityPai, "BannerImage_" + banner.getBannerName()));
          } else {
            byte[] decodedString = Base64.decode(banner.getBannerImage(), Base64.DEFAULT);
            image.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
            StorageUtil.saveImageFileInInternalStorage(fragmentActivityPai, "BannerImage_" + banner.getBannerName(),
                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
          }

          // The view id is set to the banner id, so the click handler can find which banner the
          // flipper is currently showing.
          image.setId(banner.getBanerId());
          image.setScaleType(ImageView.ScaleType.FIT_XY);

          image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
              // Looks up the banner by the flipper's current child id. Only banners with a
              // non-empty jsonAndroid value trigger an action.
              for (Banner banner : newList) {
                if (banner.getBanerId() == vl_banner.getCurrentView().getId() && banner.getJsonAndroid() != null && !banner.getJsonAndroid().isEmpty()) {
                  String key = "";
                  String value = "";
                  Map<String, String> map = new HashMap<String, String>();
                  // Only the first entry of the JSON object is used, and its value is serialised
                  // back to JSON. Example: {"redirect":"x"} gives the key redirect and the value
                  // "x" with its quotes.
                  Map<String, String> myMap = new Gson().fromJson(banner.getJsonAndroid(), map.getClass());
                  for (Map.Entry<String, String> entry : myMap.entrySet()) {
                    key = entry.getKey();
                    value = new Gson().toJson(myMap.get(key));
                    break;
                  }

                  // any key other than the known notification actions opens a fragment
                  if (!key.equals("vooAtrasado") && !key.equals("gerarCartaoEmbarque") && !key.equals("redirect")) {
                    key = "fragmentPush";
                  }

                  // The key and value are handed to NotificationDrawerController, as a tapped
                  // notification would be.
                  new NotificationDrawerController().callNotification(fragmentActivityPai, key, value);
                }

              }

            }
          });

          vl_banner.addView(image);

        }

        // Views are added even when the banner is closed, but flipping and visibility start only
        // while the flag is set.
        if (Constantes.showBanner) {
          updateBanner();
        }

      }
    });
  }

  /**
   * Builds text like "Segunda, 07 de Março de 2024" from string resources. Single-digit days are
   * padded with a leading zero. Calendar.MONTH is zero-based, so case 0 uses the January resource.
   */
  private String getLocalData() {
    String data = "";
    Calendar c = Calendar.getInstance();
    switch (c.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.MONDAY:
        data = data + mainView.getResources().getString(R.string.fragment_menu_segunda);
        break;
      case Calendar.TUESDAY:
        data = data + mainView.getResources().getString(R.string.fragment_menu_terca);
        break;
      case Calendar.WEDNESDAY:
        data = data + mainView.getResources().getString(R.string.fragment_menu_quarta);
        break;
      case Calendar.THURSDAY:
        data = data + mainView.getResources().getString(R.string.fragment_menu_quinta);
        break;
      case Calendar.FRIDAY:
        data = data + mainView.getResources().getString(R.string.fragment_menu_sexta);
        break;
      case Calendar.SATURDAY:
        data = data + mainView.getResources().getString(R.string.fragment_menu_sabado);
        break;
      case Calendar.SUNDAY:
        data = data + mainView.getResources().getString(R.string.fragment_menu_domingo);
        break;
    }

    String dia = "" + c.get(Calendar.DAY_OF_MONTH);
    if (dia.length() == 1)
      dia = "0" + dia;
    data = data + ", " + dia + " de ";

    switch (c.get(Calendar.MONTH)) {
      case 0:
        data = data + mainView.getResources().getString(R.string.fragment_menu_janeiro);
        break;
      case 1:
        data = data + mainView.getResources().getString(R.string.fragment_menu_fevereiro);
        break;
      case 2:
        data = data + mainView.getResources().getString(R.string.fragment_menu_marco);
        break;
      case 3:
        data = data + mainView.getResources().getString(R.string.fragment_menu_abril);
        break;
      case 4:
        data = data + mainView.getResources().getString(R.string.fragment_menu_maio);
        break;
      case 5:
        data = data + mainView.getResources().getString(R.string.fragment_menu_junho);
        break;
      case 6:
        data = data + mainView.getResources().getString(R.string.fragment_menu_julho);
        break;
      case 7:
        data = data + mainView.getResources().getString(R.string.fragment_menu_agosto);
        break;
      case 8:
        data = data + mainView.getResources().getString(R.string.fragment_menu_setembro);
        break;
      case 9:
        data = data + mainView.getResources().getString(R.string.fragment_menu_outubro);
        break;
      case 10:
        data = data + mainView.getResources().getString(R.string.fragment_menu_novembro);
        break;
      case 11:
        data = data + mainView.getResources().getString(R.string.fragment_menu_dezembro);
        break;
    }
    data = data + " de " + c.get(Calendar.YEAR);
    return data;
  }

  public View getMainView() {
    return mainView;
  }

  public void setMainView(View mainView) {
    this.mainView = mainView;
  }

  public FragmentActivity getFragmentActivityPai() {
    return fragmentActivityPai;
  }

  public void setFragmentActivityPai(FragmentActivity fragmentActivityPai) {
    this.fragmentActivityPai = fragmentActivityPai;
  }

  /**
   * Shows a non-cancellable dialog when the cached configurations are empty or the elite tiers are
   * not loaded. Its button finishes the activity and deletes the tour marker, so the tour shows
   * again next time on API 14 and later.
   */
  public void verificaCache() {
    UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
    userDAO.getUsuario();
    UsuarioTudoAzul.getInstance();

    if (CacheConfigurations.getInstance().getConfigurations().size() == 0 || GetEliteTiersResponse.getInstance().getEliteTiers() == null) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragmentActivityPai);
      alertDialogBuilder.setTitle(fragmentActivityPai.getResources().getString(R.string.login_activity_dialog_falha_titulo));
      alertDialogBuilder.setMessage(fragmentActivityPai.getResources().getString(R.string.login_activity_dialog_falha_mensagem)).setCancelable(false)
          .setPositiveButton(fragmentActivityPai.getResources().getString(R.string.login_activity_dialog_falha_botao), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              fragmentActivityPai.finish();
              StorageUtil.deleteFileInternalStorage(fragmentActivityPai, CACHE_TOUR);

            }
          });
      AlertDialog alert = alertDialogBuilder.create();
      alert.show();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Entry point for opening a reservation from push data. It logs on first, and the logon success
   * handler chains the booking request.
   */
  public void buscarMinhasReservasDetalhesPorPNR() {
    this.actionLogon(this);
  }

  /**
   * Logon
   */
  public void actionLogon(Fragment fragment) {
    // The logon request is sent with its default fields. The handler is built before posting so
    // the field is set when the web service uses it.
    LogonResquest logonResquest = new LogonResquest();
    Gson gson = new Gson();
    String jsonBody = gson.toJson(logonResquest);
    this.initResponseHandlerLogon(fragment);
    WebService.postTudoAzul(fragment.getActivity(), "SessionManager.svc/Logon", jsonBody, responseHandlerLogon);
  }

  /**
   * On success, the session id is stored on the user singleton and the booking request is sent
   * with it under "sessionId". An unsuccessful result or any exception is sent to onFailure, which
   * dismisses the dialog and reports the error.
   */
  private void initResponseHandlerLogon(final Fragment fragment) {
    this.responseHandlerLogon = new AsyncHttpResponseHandler() {
      @Override
      public void onStart() {
        showProgressDialog(fragment);
      }

      @Override
      public void onSuccess(String response) {
        try {
          Gson gson = new Gson();
          LogonResponse resultadoResponse = gson.fromJson(response, LogonResponse.class);

          if (resultadoResponse.getResultado().getSucesso()) {
            user = UsuarioTudoAzul.getInstance();
            RetrieveNextBookingRequest request = new RetrieveNextBookingRequest();
            request.setRecordLocator(NotificationDrawerController.PUSH_RECORD_LOCATOR);
            request.setCustumerNumber(NotificationDrawerController.PUSH_CUSTOMER_NUMBER);

            // Built before the post below, so the second request has a fresh handler bound to the
            // same fragment.
            initResponseHandlerRetrieveNextBooking(fragment);

            UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
            user.setSessionID(resultadoResponse.getSessionID());

            String jsonBody = gson.toJson(request);

            String service = "BookingManager.svc/RetrieveNextBooking";
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("sessionId", user.getSessionID());
            WebService.postTudoAzul(fragmentActivityPai, service, hashMap, jsonBody, responseHandlerRetrieveNextBooking);

          } else {

            // An unsuccessful logon reuses this handler's own failure path, using the server's
            // error message.
            onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), response);
          }
        } catch (Exception e) {
          // Any parsing or null error during success handling is reported with the generic error
          // string.
          onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), response);
        }
      }

      @Override
      public void onFailure(Throwable e, String response) {
        dismissProgressDialog();
        Helper.getError(fragment.getActivity(), e);
      }

      @Override
      public void onFinish() {
        dismissProgressDialog();
      }
    };
  }

  /**
   * Uses a Gson with the DotNetDate adapter for Date fields. On success, it opens details for the
   * booking and segment that match the stored push data.
   */
  private void initResponseHandlerRetrieveNextBooking(final Fragment fragment) {

    this.responseHandlerRetrieveNextBooking = new AsyncHttpResponseHandler() {
      // Held on the handler instance and overwritten on each successful response.
      RetrieveNextBookingResponse resultadoResponse;

      @Override
      public void onStart() {
        showProgressDialog(fragment);
      }

      @Override
      public void onSuccess(String response) {
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.registerTypeAdapter(Date.class, new DotNetDate());
        Gson gson = gsonb.create();

        try {
          resultadoResponse = gson.fromJson(response, RetrieveNextBookingResponse.class);

          if (resultadoResponse.getResultado().getSucesso()) {
            FindBooking findBookingsPush = null;
            int currentItem = 0;
            // Finds the first booking with the push record locator, then the first segment in it
            // matching departure, arrival, flight number and departure date. The segment index
            // becomes currentItem; a match at index 1 opens details on the second segment.
            bookingLoop:
            for (int i = 0; i < resultadoResponse.getBookingList().size(); i++) {
              if (resultadoResponse.getBookingList().get(i).getRecordLocator().equals(NotificationDrawerController.PUSH_RECORD_LOCATOR)) {
                for (int j = 0; j < resultadoResponse.getBookingList().get(i).getSegments().size(); j++) {
                  if (resultadoResponse.getBookingList().get(i).getSegments().get(j).getDepartureStationCode()
                      .equals(NotificationDrawerController.PUSH_DEPARTURE)
                      && resultadoResponse.getBookingList().get(i).getSegments().get(j).getArrivalStationCode()
                          .equals(NotificationDrawerController.PUSH_ARRIVAL)
                      && resultadoResponse.getBookingList().get(i).getSegments().get(j).getFlightNumber()
                          .equals(NotificationDrawerController.PUSH_FLIGHT_NUMBER)
                      && resultadoResponse.getBookingList().get(i).getSegments().get(j).getDepartureDateString()
                          .equals(NotificationDrawerController.PUSH_DEPARTURE_DATE)) {
                    findBookingsPush = resultadoResponse.getBookingList().get(i);
                    currentItem = j;
                    break bookingLoop;
                  }
                }
              }
            }

            // The push fields are cleared after any successful result, whether or not a match was
            // found, so a later lookup cannot reuse them. An exception skips this clearing.
            NotificationDrawerController.PUSH_RECORD_LOCATOR = "";
            NotificationDrawerController.PUSH_DEPARTURE = "";
            NotificationDrawerController.PUSH_ARRIVAL = "";
            NotificationDrawerController.PUSH_FLIGHT_NUMBER = "";
            NotificationDrawerController.PUSH_DEPARTURE_DATE = "";
            NotificationDrawerController.PUSH_CUSTOMER_NUMBER = "";

            if (findBookingsPush != null) {
              MinhasReservasDetalhesFragment fragment = new MinhasReservasDetalhesFragment();
              fragment.setFindBooking(findBookingsPush);
              fragment.setCurrentItem(currentItem);
              // Returning after pushing ensures only one details screen opens.
              callFragment(fragment, MinhasReservasDetalhesFragment.class.getSimpleName());
              return;
            }
          }
        } catch (Exception ex) {
          // Exceptions here are only printed; the user gets no message. onFinish still closes the
          // dialog.
          ex.printStackTrace();
        }
      }

      // Failures are not reported to the user; onFinish still dismisses the progress dialog.
      @Override
      public void onFailure(Throwable e, String response) {
      }

      @Override
      public void onFinish() {
        dismissProgressDialog();
      }
    };
  }

  /**
   * A new dialog is created only when none exists or the current one is hidden, so overlapping
   * requests share one dialog.
   */
  public void showProgressDialog(Fragment fragment) {
    if (progDialog == null || !progDialog.isShowing()) {
      progDialog =
          DialogUtil.showProgressDialog(fragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
    }
  }

  /**
   * The reference is not cleared after dismissing. The next showProgressDialog sees it is no
   * longer showing and creates a new one.
   */
  public void dismissProgressDialog() {
    if (progDialog != null) {
      progDialog.dismiss();
    }
  }

}
