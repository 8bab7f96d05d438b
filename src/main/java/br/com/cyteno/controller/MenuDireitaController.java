/*
 * Builds the right-hand sliding menu as a sectioned list and turns taps on its rows into screen
 * changes in the activity's centre area. initListConfiguracao fills a flat, ordered list of
 * entries from cached configuration flags and the session state, initAdapterContent groups that
 * list into header sections for the adapter, and onItemClick reads the same list by tap position
 * to pick a fragment, open a link or log out. The flat list is the state shared by these steps, so
 * it must be built before the adapter content and before any click is handled. agruparBoardingPass
 * is a separate helper that groups boarding passes into per-passenger, per-journey beans.
 */
package br.com.cyteno.controller;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.adapter.ConfiguracaoAdapter;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.fragment.PoliticaPrivacidadeFragment;
import br.com.cyteno.fragment.cacadortarifas.CacadorTarifasFragment;
import br.com.cyteno.fragment.cartaoembarque.CartoesEmbarqueFragment;
import br.com.cyteno.fragment.checkin.CheckinFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.fragment.configuracoes.ConfiguracoesFragment;
import br.com.cyteno.fragment.experienciaazul.ExperienciaAzulFragment;
import br.com.cyteno.fragment.faleconosco.FaleConoscoFragment;
import br.com.cyteno.fragment.login.CadastroFragment;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.fragment.minhaconta.MinhaContaFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasFragment;
import br.com.cyteno.fragment.minhassolicitacoes.MinhasSolicitacoesFragment;
import br.com.cyteno.fragment.notificationdrawer.NotificationDrawerFragment;
import br.com.cyteno.fragment.servicos.ServicosFragment;
import br.com.cyteno.fragment.sobreazul.SobreAzulFragment;
import br.com.cyteno.fragment.sobretudoazul.SobreTudoAzulFragment;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulItaucardFragment;
import br.com.cyteno.fragment.statusvoo.StatusDeVooFragment;
import br.com.cyteno.fragment.tudoazulclub.TudoAzulClubHomeFragment;
import br.com.cyteno.fragment.tudoazulclub.TudoAzulClubPresentationFragment;
import br.com.cyteno.model.bean.BoardingPassGroupBean;
import br.com.cyteno.model.bean.dto.BoardingPassDTO;
import br.com.cyteno.model.bean.dto.MenuConfiguracaoDTO;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.MenuConfiguracaoEnum;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationInfoResponse;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.UsuarioTudoAzul;

import com.zenvovia.android.util.sectionlist.SectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener of the list it fills, so building the rows and handling taps use
 * the same ordered entry list.
 */
public class MenuDireitaController implements AdapterView.OnItemClickListener{

    private MenuActivity menuActivity;
    private SectionListView sectionListView;
    /**
     * Flat list of menu entries in display order, replaced by each call to initListConfiguracao.
     * onItemClick uses the tap position directly as an index into it.
     */
    private List<MenuConfiguracaoDTO> listMenuConfiguracaoBean;

    /**
     * initComponents runs right away, so the activity's sliding menu must already hold the list
     * view when this controller is created.
     */
    public MenuDireitaController(MenuActivity menuActivity){
        this.menuActivity = menuActivity;
        initComponents();
    }
    /**
     * The list is filled before the listener is attached. Calling this again rebuilds the entries
     * and the adapter from the current flags and session.
     */
    public void initComponents() {
        sectionListView = (SectionListView) menuActivity.getSlidingMenu().findViewById(R.id.activity_menu_direita_list);
        initListViewDireita(sectionListView);
        sectionListView.setOnItemClickListener(this);
    }

    /**
     * Picks the fragment and optional tag for the tapped entry, then runs one transaction unless
     * carregaFragment was cleared. Any exception along the way, such as a failed lookup or a
     * failed transaction, ends in a generic toast. The sliding menu is toggled after every tap,
     * whether it succeeded or failed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Stays null for most entries, so their fragment is added without a tag. Reservations,
		// requests, check-in, flight status and ticket purchase set one, with both check-in
		// entries sharing the check-in class name.
		String tag = null;
    	try {
    		MenuConfiguracaoDTO menuConfiguracaoDTO = listMenuConfiguracaoBean.get(position);
            Fragment fragment = null;
			// Cleared by the entries that only pop the back stack or start another activity, so no
			// replace transaction is built for them.
			Boolean carregaFragment = true;

			switch (menuConfiguracaoDTO.getMenuConfiguracaoEnum()) {
                // With an empty back stack, nothing changes. After a recent login, a new
                // MenuFragment is loaded, and the block below clears the stack for it. Otherwise
                // the stack is popped back past its first entry, inclusively, which shows the root
                // screen again without a new transaction.
                case HOME:
					FragmentManager fm = menuActivity.getSupportFragmentManager();
					if (fm.getBackStackEntryCount() > 0) {
						if (Constantes.isLoggedInRecently) {
							fragment = new MenuFragment();
						} else {
							int id = fm.getBackStackEntryAt(0).getId();
							fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							carregaFragment = false;
						}
					} else {
						carregaFragment = false;
					}
					break;
                case CLUBE_TUDO_AZUL:
                    // A logged-in user has a non-empty login and gets the club home screen. An
                    // empty login gets the presentation screen instead. If getLogin returned null,
                    // "".equals(null) is false, so the home screen would be chosen.
                    if(!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {
                        fragment = new TudoAzulClubHomeFragment();
                    } else {
                        fragment = new TudoAzulClubPresentationFragment();
                    }
                    break;
                case TUDO_AZUL_ITAUCARD:
                    fragment = new ConhecaTudoAzulItaucardFragment();
                    break;
    			case FAZER_LOGIN:
    				fragment = new LoginFragment();
    				break;
    			case CADASTRE_SE:
    				fragment = new CadastroFragment();
    				break;
    			case MINHA_CONTA:
    				fragment = new MinhaContaFragment();
    				break;
    			case MINHAS_RESERVAS:
                    tag = "MinhasReservasFragment";
    				fragment = new MinhasReservasFragment();
    				break;
    			case MINHAS_SOLICITACOES:
                    tag = "MinhasSolicitacoesFragment";
    				fragment = new MinhasSolicitacoesFragment();
    				break;
                case NOTIFICATION_DRAWER:
                    fragment = new NotificationDrawerFragment();
                    break;
    			case SOBRE_TUDO_AZUL:
    				fragment = new SobreTudoAzulFragment();
    				break;
    			case CACADOR_TARIFAS:
                    // The fragment that is shown is the one newInstance returns; f is only used to
                    // make that call.
                    CacadorTarifasFragment f = new CacadorTarifasFragment();
                    fragment = f.newInstance();
    				break;
                case CHECKIN:
                    fragment = new CheckinFragment();
                    tag = CheckinFragment.class.getName();
                    break;
                case ANTECIPAR_ADIAR:
                    // Antecipar reuses the check-in screen with its flag set and the same tag as
                    // check-in.
                    fragment = new CheckinFragment();
                    ((CheckinFragment)fragment).setAntecipar(true);
                    tag = CheckinFragment.class.getName();
                    break;
                case STATUS_VOO:
                    fragment = new StatusDeVooFragment();
                    // This static flag is set before the fragment is shown, so the screen sees the
                    // first-start state when it starts.
                    StatusDeVooFragment.isFirstStarted = true;
                    tag = "StatusDeVooFragment";
                    break;
    			case PASSAGENS:
                    fragment = CompraPassagemFragment.newInstance();
                    tag = CompraPassagemFragment.class.getName();
    				break;
                // Pops the top back stack entry and opens the cached link in another activity
                // through ACTION_VIEW. No fragment is loaded. If no activity can handle the
                // intent, startActivity throws, and the catch shows the toast after the pop was
                // already queued.
                case ENTERTAINMNT_ON_BOARD:
                    menuActivity.getSupportFragmentManager().popBackStack();
                    carregaFragment = false;
                    Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(CacheData.getConfigurationValue(ConfiguracaoEnum.MENU_LINK_ENTERTAINMENT_ON_BOARD.toString())));
                    view.getContext().startActivity(i);
                    break;
    			case CARTOES_EMBARQUE:
                    fragment = new CartoesEmbarqueFragment();
    				break;
    			case EXPERIENCIA_AZUL:
                    fragment = new ExperienciaAzulFragment();
    				break;
    			case SERVICOS:
                    fragment = new ServicosFragment();
    				break;
    			case SOBRE_AZUL:
    				fragment = new SobreAzulFragment();
    				break;
    			case POLITICA_PRIVACIDADE:
                    fragment = new PoliticaPrivacidadeFragment();
    				break;
    			case FALE_CONOSCO:
    				fragment = new FaleConoscoFragment();
    				break;
    			case CONFIGURACOES:
                    fragment = new ConfiguracoesFragment();
    				break;
    			// Removes the user from the in-memory singleton and from storage, and sends a
    			// notification-settings change whose response is ignored by the empty callback.
    			// The app then returns to the root MenuFragment and calls refreshMenu.
    			case SAIR:
                    UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
                    user.removeUsuarioAtual();
                    UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(menuActivity);
                    userDAO.removeUsuario();
                    ConfigurationController.getInstance().actionChangeNotificationInfo(view.getContext(), new CallBack<ChangeNotificationInfoResponse>() {
                        @Override
                        public void executeTask(ChangeNotificationInfoResponse changeNotificationInfoResponse) {

                        }
                    });

                    fragment = new MenuFragment();
                    menuActivity.refreshMenu();
					break;
    		}

			// Replaces the centre container. A MenuFragment clears the whole back stack and is not
			// added to it, so it becomes the root. Any other screen first pops everything from the
			// first entry inclusive, then adds itself under "MenuDireita". This leaves at most one
			// menu-opened screen, and Back returns to the root. The pops are queued before commit,
			// so they run before the replace.
			if(carregaFragment){
				FragmentManager fm = menuActivity.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
                //é substituido o fragment principal para poder adicionar a stack
	            fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment, tag);
				if (fragment instanceof MenuFragment) {
					fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} else if(fm.getBackStackEntryCount() > 0) {
					int id = fm.getBackStackEntryAt(0).getId();
					fm.popBackStack(id,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}

                if(!(fragment instanceof MenuFragment)){
                    fragmentTransaction.addToBackStack("MenuDireita");
                }

				fragmentTransaction.commit();
			}
		} catch (Exception e) {
			Toast.makeText(menuActivity, R.string.erro_generico, Toast.LENGTH_SHORT).show();
		}
        menuActivity.toggle();
    }

	/**
	 * initListConfiguracao must run first because initAdapterContent reads the list it builds.
	 */
	public void initListViewDireita(final SectionListView listViewDireita) {
		initListConfiguracao();
        final ConfiguracaoAdapter listAdapter = new ConfiguracaoAdapter(menuActivity, R.layout.row_menu_direita, R.layout.row_menu_list_header, initAdapterContent());        
        listViewDireita.setAdapter(listAdapter);
	}

	/**
	 * Groups runs of consecutive entries that share a header into (header, rows) pairs. The input
	 * order is kept, so a header that comes back later starts a new section. Example: headers H,
	 * A, A, B give [(H,1 row), (A,2 rows), (B,1 row)]. An empty list gives empty content.
	 */
	private List<Pair<String, List<MenuConfiguracaoDTO>>> initAdapterContent(){

		List<Pair<String, List<MenuConfiguracaoDTO>>> content = new ArrayList<Pair<String, List<MenuConfiguracaoDTO>>>();
		Pair<String, List<MenuConfiguracaoDTO>> currentPair = null;
		List<MenuConfiguracaoDTO> currentRowsList = null;
		for(MenuConfiguracaoDTO menuConfiguracaoDTO : listMenuConfiguracaoBean){
			// No pair exists yet for the first entry, so the header comparison in the next branch
			// can only run from the second entry on.
			if(currentPair == null){	//first
				currentRowsList = new ArrayList<MenuConfiguracaoDTO>();
				currentPair = new Pair<String, List<MenuConfiguracaoDTO>>(menuConfiguracaoDTO.getHeader(), currentRowsList);
				content.add(currentPair);
			} else if(!currentPair.first.equals(menuConfiguracaoDTO.getHeader())){	//header Changed!
				currentRowsList = new ArrayList<MenuConfiguracaoDTO>();
				currentPair = new Pair<String, List<MenuConfiguracaoDTO>>(menuConfiguracaoDTO.getHeader(), currentRowsList);
				content.add(currentPair);
			}
			currentRowsList.add(menuConfiguracaoDTO);
		}

		return content;
	}

	/**
	 * Puts passes into one bucket per key built from locator, journey index and name, with the
	 * parts joined as plain text. For example, "ABC123", 1 and "ANA" give "ABC1231ANA". A null
	 * part becomes the text "null". The output follows HashMap iteration order, not input order,
	 * and a null list throws.
	 */
	public List<BoardingPassGroupBean> agruparBoardingPass(List<BoardingPassDTO> listaDTO) {

		List<BoardingPassGroupBean> listaResultado = new ArrayList<BoardingPassGroupBean>();
		HashMap<String, List<BoardingPassDTO>> bpAgrupado = new HashMap<String, List<BoardingPassDTO>>();

		for (BoardingPassDTO bp : listaDTO) {
			// Passes whose three parts match end up in the same group, in input order.
			String key = bp.getLocalizador()+bp.getJourneyIndex()+bp.getNome();
			List<BoardingPassDTO> bpdto = bpAgrupado.get(key);
			if (bpdto == null) {
				bpdto = new ArrayList<BoardingPassDTO>();
			}
			bpdto.add(bp);
			bpAgrupado.put(key, bpdto);
		}

		BoardingPassDTO dto;
		for (String key: bpAgrupado.keySet()) {
			List<BoardingPassDTO> dtos= bpAgrupado.get(key);

			BoardingPassGroupBean bpGrupo = new BoardingPassGroupBean();
			// Each bucket holds at least one pass, because a list is only created just before a
			// pass is added to it. The group's summary fields come from the first pass added.
			dto = dtos.get(0);
			bpGrupo.setDataVoo(dto.getDate());
			bpGrupo.setListaBoardingPassDTO(dtos);
			bpGrupo.setNomePassageiro(dto.getNome());
			bpGrupo.setNumeroVoo(dto.getVoo());
			bpGrupo.setLocalizador(dto.getLocalizador());
			bpGrupo.setJourneyIndex(dto.getJourneyIndex());
			bpGrupo.setDateOrdenavel(dto.getDateOrdenavel());
			listaResultado.add(bpGrupo);
		}

		return listaResultado;
	}

	/**
	 * Rebuilds the list from scratch. Each flag is true only when its cached value reads "true",
	 * ignoring case; a null or any other value hides the entry. A non-empty session ID counts as
	 * logged in, and that decides between the login rows and the account rows.
	 */
	public void initListConfiguracao() {
		listMenuConfiguracaoBean = new ArrayList<MenuConfiguracaoDTO>();
		// The first section has header "H" and a single row, with a title from string resources,
		// that leads to the home entry.
		String header = "H",
				titulo = menuActivity.getResources().getString(R.string.menu_configuracao_para_sua_viagem_home);

		boolean visibleMenuTudoAzulClub = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_TUDO_AZUL_CLUB.toString()));
        boolean itauCardVisible = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_VISIBLE.toString()));
        boolean visibleMenuFareHunter = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_FARE_HUNTER.toString()));
        boolean visibleMenuNotificationDrawer = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_NOTIFICATION_DRAWER.toString()));
        boolean visibleMenuEntertainmentOnBoard = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_ENTERTAINMENT_ON_BOARD.toString()));
        boolean visibleMenuMyBookings = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.VISIBLE_MENU_MY_BOOKINGS.toString()));


        listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_home, MenuConfiguracaoEnum.HOME));

		//tratar para nao mostrar ou nao quando estiver desabilitado

		UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
		header = "Meu Tudo Azul";
        if(visibleMenuTudoAzulClub) {
            titulo = "Clube TudoAzul";
            listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.CLUBE_TUDO_AZUL));
        }

        if(itauCardVisible) {
            titulo = "TudoAzul Itaucard";
            listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.TUDO_AZUL_ITAUCARD));
        }

		// Logged-out users get login and sign-up, plus reservations only when its flag is on.
		// Logged-in users always get account, reservations and requests.
		if (user.getSessionID().length()==0) {  // Não logado
			titulo = "Fazer login";
			listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.FAZER_LOGIN));
			titulo = "Cadastre-se";
			listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.CADASTRE_SE));
            if(visibleMenuMyBookings) {
                titulo = "Minhas reservas";
                listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.MINHAS_RESERVAS));
            }
		} else {
			titulo = "Minha conta";
			listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.MINHA_CONTA));
			titulo = "Minhas reservas";
			listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.MINHAS_RESERVAS));
			titulo = "Minhas solicitações";
			listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.MINHAS_SOLICITACOES));
		}
		
		titulo = "Sobre Tudo Azul";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.SOBRE_TUDO_AZUL));

		// Entries after this point fall in the travel section until the header changes again,
		// which is what initAdapterContent uses to split sections.
		header = "Para sua viagem";

		titulo = "Comprar Passagens";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.PASSAGENS));

        //tratar para nao mostrar ou nao quando estiver desabilitado
        if (visibleMenuEntertainmentOnBoard) {
            titulo = "Entretenimento a bordo";
            listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.ENTERTAINMNT_ON_BOARD));
        }

		titulo = "Check-in";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.CHECKIN));

		titulo = "Status de Voo";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.STATUS_VOO));

		// This row maps to ANTECIPAR_ADIAR, which onItemClick handles by opening the check-in
		// screen with its flag set.
		titulo = "Antecipar voo";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.ANTECIPAR_ADIAR));

		titulo = "Cartões de embarque";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.CARTOES_EMBARQUE));

        if (visibleMenuFareHunter) {
            titulo = "Caçador de Tarifas";
            listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.CACADOR_TARIFAS));
        }

		// The information section starts here. The notification centre row is at its top, when its
		// flag is on.
		header = "Informações";
        //tratar para nao mostrar ou nao quando estiver desabilitado
        if (visibleMenuNotificationDrawer) {
            titulo = "Central de Notificações";
            listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.NOTIFICATION_DRAWER));
        }
		titulo = "Experiência Azul";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.EXPERIENCIA_AZUL));
		
		titulo = "Serviços";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.SERVICOS));
		
		titulo = "Sobre Azul";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.SOBRE_AZUL));
		
		titulo = "Política de Privacidade";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.POLITICA_PRIVACIDADE));
		
		titulo = "Fale Conosco";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.FALE_CONOSCO));
		
		titulo = "Configurações";
		listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.CONFIGURACOES));
		
		// Logout is added only for a logged-in session and is always the last row in the list.
		if (user.getSessionID().length()>0) {  // Logado
			titulo = "Sair";
			listMenuConfiguracaoBean.add(new MenuConfiguracaoDTO(header, titulo, R.drawable.ico_menu_direita_checkin, MenuConfiguracaoEnum.SAIR));
		}


	}

    /**
     * Scrolls the menu back to its first row. The null check covers a list view that was never
     * found.
     */
    public void smoothScrollToTop() {
        if(sectionListView != null) {
            sectionListView.smoothScrollToPosition(0);
        }
    }
}
