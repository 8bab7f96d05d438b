/*
 * Shows a searchable list of either countries or provinces/states, split into sections by initial
 * letter, and reports the picked entry through PaisEscolhidoListener. Before the view is created,
 * the caller must supply the source list, the listener with its two mode flags and, for
 * non-emissor country picks, the check-in fragment. onCreateView wires the header buttons and
 * search field and runs a first filter. Each pass goes through filtrarPaises, initHeaders (sort
 * and tag with initials), then loadListView and initAdapterContent (group into sections for the
 * adapter). A tap indexes the filtered list, notifies the listener and pops the back stack.
 */
package br.com.cyteno.fragment.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.SelectPaisAdapter;
import br.com.cyteno.fragment.checkin.CheckinPreInformacoesFragment;
import br.com.cyteno.model.bean.CountryBean;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.dto.CountryDTO;
import br.com.cyteno.model.bean.dto.ProvinceStateDTO;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.zenvovia.android.util.sectionlist.SectionListView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment resposavel por mostrar a lista com todos os paises /
 * provincias que podem ser utilizados.
 */
public class SelectCountryProvinceStateFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Combined with isEstado in onItemClick: only when both are false does choosing a country
     * first trigger the province lookup before closing.
     */
    public boolean isEmissor;

    /**
     * Selects the mode: true works on provinceAvailabilities and the ProvinceState types, false on
     * countriesAvailabilities and the Country types, in every filter, sort, grouping and click
     * path.
     */
    public boolean isEstado;

    /**
     * Receives every selection from onItemClick; it must be set through setPaisEscolhido before
     * any row is tapped.
     */
    PaisEscolhidoListener listener;
    /**
     * manager
     */
    private FragmentManager manager;
    /***
     * Botao para voltar para a home
     */
    private ImageView btnHome;
    /***
     * Icone de voltar
     */
    private ImageView btnBack;
    /**
     * List view full country
     */
    private List<CountryBean> countriesAvailabilities;

    /**
     * List view full provence states
     */
    private List<ProvinceStateBean> provinceAvailabilities;

    /**
     * List view country
     */
    private List<CountryDTO> countriesfiltedDTO;

    /**
     * List view province states
     */
    private List<ProvinceStateDTO> provincesfiltedDTO;

    /**
     * List view filter
     */
    private List<CountryBean> filterListCountry;


    /**
     * List view filter
     */
    private List<ProvinceStateBean> filterListProvinceState;

    /***
     * SectionList
     */
    private SectionListView sectionListView;
    /***
     * Campo de pesquisar/filtrar
     */
    private EditText editText;

    /**
     * Fragment usado para buscar as provincias/estados do pais escolhido
     */
    private CheckinPreInformacoesFragment checkinPreInformacoesFragment;

    /**
     * Created in initComponents and attached to the search field, so every keystroke re-runs the
     * whole filter pipeline.
     */
    private TextWatcher textWatcher;

    private TextView txtTitulo;

    /**
     * Static, so the value is shared by every instance in the process; a country chosen earlier is
     * still passed to the listener when a later instance picks a province.
     */
    private static CountryBean countrySelected;

    /**
     * Static like countrySelected; in country mode the listener still receives whatever province
     * was last picked by any instance.
     */
    private static ProvinceStateBean provinceSelected;

    /**
     * Activity que chamou este fragment
     */
    private FragmentActivity fragmentActivityPai;

    /**
     * The inflated layout; initComponents, initHeaders and loadListView all look their views up in
     * it, so it must be assigned before initComponents runs.
     */
    private View mainView;

    public FragmentManager getManager() {
        return manager;
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null for either flag
     * throws a NullPointerException here.
     */
    public void setPaisEscolhido(PaisEscolhidoListener paisEscolhidoListener, Boolean isEmissor, Boolean isEstado) {
        listener = paisEscolhidoListener;
        this.isEmissor = isEmissor;
        this.isEstado = isEstado;
    }

    /*
    * (non-Javadoc)
    * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts as null, so if initialisation fails, no view is returned instead of the
        // inflated layout.
        View view = null;
        // Captured before the try so the failure branch can still finish this activity and start
        // the splash screen.
        fragmentActivityPai = super.getActivity();
        try {
            this.mainView = inflater.inflate(R.layout.fragment_country_province_states, container, false);
            countriesfiltedDTO = new ArrayList<CountryDTO>();
            provincesfiltedDTO = new ArrayList<ProvinceStateDTO>();
            // Runs the first filter, which copies the source list for the current mode; if that
            // list was never set, the copy throws, and the catch below restarts the app at
            // SplashActivity and returns null.
            initComponents();
            view = mainView;
        } catch (Exception e) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            // CLEAR_TOP together with NEW_TASK makes the splash screen start a fresh task stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    /*
    * Inicializa os componentes visuais
    */
    private void initComponents() {
        // Btn home/Voltar
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnHome.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Metodo para escutar a tecla enter
        final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the key-down Enter event is handled, so the matching key-up does not filter
                // a second time; returning true consumes the event.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    filtrarPaises();
                    result = true;
                }
                return result;
            }
        };

        // Metodo para ouvir o que e escrito para filtrar
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filtrarPaises();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        editText = (EditText) mainView.findViewById(R.id.general_search_edittext);
        editText.setOnKeyListener(onKeyListener);
        editText.addTextChangedListener(textWatcher);
        filtrarPaises();

        // Runs after the listeners are attached, so later typing is already filtered live.
        Generico.setFocus(fragmentActivityPai, editText);
    }

    /**
     * Filtra os paises
     */
    private void filtrarPaises() {
        // An empty query copies the full list for the current mode. The copy matters because
        // initHeaders sorts its argument in place, and this keeps the source list's order intact.
        if (TextUtils.isEmpty(editText.getText())) {
            if (isEstado) {
                filterListProvinceState = new ArrayList<ProvinceStateBean>(getProvinceStateBean());
            } else {
                filterListCountry = new ArrayList<CountryBean>(getCountriesAvailabilities());
            }
        } else {
            // Both filtered lists are replaced even though only one mode is active, so the other
            // mode's list is emptied on any non-empty query.
            filterListCountry = null;
            filterListCountry = new ArrayList<CountryBean>();

            filterListProvinceState = null;
            filterListProvinceState = new ArrayList<ProvinceStateBean>();

            List listfull;
            if (isEstado) {
                listfull = getProvinceStateBean();
            } else {
                listfull = getCountriesAvailabilities();
            }
            for (Object countryBeanItem : listfull) {
                // Names are lowercased, decomposed with NFD and stripped of non-ASCII characters,
                // so accents vanish: "São Tomé" becomes "sao tome".
                String nomePaisNormalizado = Normalizer
                        .normalize(
                                (isEstado ? ((ProvinceStateBean) countryBeanItem).getName().toLowerCase() : ((CountryBean) countryBeanItem).getName().toLowerCase()),
                                Normalizer.Form.NFD);
                nomePaisNormalizado = nomePaisNormalizado.replaceAll("[^\\p{ASCII}]", "");

                // The query goes through the same normalisation, so "sao" or "SÃO" both match "São
                // Tomé" as a plain substring anywhere in the name.
                String filtroPesquisaNormalizado = Normalizer
                        .normalize(editText.getText().toString().toLowerCase(), Normalizer.Form.NFD);
                filtroPesquisaNormalizado = filtroPesquisaNormalizado.replaceAll("[^\\p{ASCII}]", "");

                if (nomePaisNormalizado.contains(filtroPesquisaNormalizado)) {
                    if (isEstado) {
                        filterListProvinceState.add((ProvinceStateBean) countryBeanItem);
                    } else {
                        filterListCountry.add((CountryBean) countryBeanItem);
                    }
                }
            }
        }
        // The list passed on is the same object that onItemClick later indexes, so the in-place
        // sort below also fixes the order of tap positions.
        initHeaders((isEstado ? filterListProvinceState : filterListCountry));
    }

    /**
     * Inicializa cabecalhos
     */
    private void initHeaders(Object paises) {
        // Looked up again on every pass; only the title and empty-list message change with the
        // mode.
        txtTitulo = (TextView) mainView.findViewById(R.id.fragment_header_title);

        final TextView txtEmptyList = (TextView) mainView.findViewById(R.id.general_pais_txtview_empty);

        if (isEstado) {
            // Compares uppercase names without accent handling, so characters are ordered by code
            // value: "ÁFRICA" starts with U+00C1, which sorts after "ZAMBIA" (Z is U+005A).
            Collections.sort((List<ProvinceStateBean>) paises, new Comparator<ProvinceStateBean>() {
                public int compare(ProvinceStateBean a, ProvinceStateBean b) {
                    return a.getName().toUpperCase().compareTo(b.getName().toUpperCase());
                }
            });
            txtTitulo.setText(R.string.fragment_country_province_states_lista_titulo_province_state);
            txtEmptyList.setText(R.string.fragment_country_province_states_msg_empty_province_states);
        } else {
            Collections.sort((List<CountryBean>) paises, new Comparator<CountryBean>() {
                public int compare(CountryBean a, CountryBean b) {
                    return a.getName().toUpperCase().compareTo(b.getName().toUpperCase());
                }
            });
            txtTitulo.setText(R.string.fragment_country_province_states_lista_titulo_country);
            txtEmptyList.setText(R.string.fragment_country_province_states_msg_empty_countries);
        }

        // Starts as "A", but it is lowercased before the comparison below while the initial is
        // uppercased. Any letter therefore differs, and header is reset to each name's uppercase
        // initial: "Argentina" gets "A", "brasil" gets "B". An empty name makes charAt(0) throw.
        String header = "A";
        // Fresh lists on every pass, so DTOs from a previous query never leak into the new
        // sections.
        countriesfiltedDTO = new ArrayList<CountryDTO>();
        provincesfiltedDTO = new ArrayList<ProvinceStateDTO>();
        List list;
        if (isEstado) {
            list = (List<ProvinceStateBean>) paises;
        } else {
            list = (List<CountryBean>) paises;
        }
        for (Object paisBean : list) {
            if (!header.toLowerCase().equals(isEstado ? "" + ((ProvinceStateBean) paisBean).getName().toUpperCase().charAt(0) : "" + ((CountryBean) paisBean).getName().toUpperCase().charAt(0))) {
                if (isEstado) {
                    header = "" + ((ProvinceStateBean) paisBean).getName().toUpperCase().charAt(0);
                } else {
                    header = "" + ((CountryBean) paisBean).getName().toUpperCase().charAt(0);
                }
            }

            if (isEstado) {
                provincesfiltedDTO.add(new ProvinceStateDTO(header, (ProvinceStateBean) paisBean));
            } else {
                countriesfiltedDTO.add(new CountryDTO(header, (CountryBean) paisBean));
            }
        }
        loadListView(isEstado ? provincesfiltedDTO : countriesfiltedDTO);
    }

    /**
     * Carrega lista de paises/estados
     */
    private void loadListView(Object countries) {
        sectionListView = (SectionListView) mainView.findViewById(R.id.general_listview_order_by_letter);

        final View empty = mainView.findViewById(R.id.general_pais_txtview_empty);
        // The list shows the empty-message view, already worded for the mode in initHeaders,
        // whenever the adapter has no rows.
        sectionListView.setEmptyView(empty);

        loadSectionListView(sectionListView, countries);

        // The listener is set again on each pass; it is always this fragment, so it is simply
        // replaced each time.
        sectionListView.setOnItemClickListener(this);
    }

    /**
     * Carrega o section list view de paises/estados
     *
     * @param sectionListView    - Section View a ser carregada
     */
    public void loadSectionListView(SectionListView sectionListView, Object countries) {
        try {
            // Builds a new adapter on each filter pass from the grouped sections, using separate
            // row and header layouts.
            final SelectPaisAdapter listAdapter = new SelectPaisAdapter(fragmentActivityPai,
                    R.layout.row_list_item,
                    R.layout.row_list_header,
                    initAdapterContent(countries));

            // Any exception while building or setting the adapter is caught and ignored, so the
            // list keeps whatever adapter it had before.
            sectionListView.setAdapter(listAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Metodo que retorna o conteudo correto
     *
     * @return retorna paises / estados
     */
    private List<Pair<String, List<Object>>> initAdapterContent(Object countries) {
        // Turns the flat, header-tagged DTO list into (header, rows) pairs. A new pair starts when
        // the header differs from the previous row's, so headers A, A, B give [("A", 2 rows),
        // ("B", 1 row)]. This relies on initHeaders having sorted the rows so each initial forms
        // one run. An empty input returns an empty list.
        List<Pair<String, List<Object>>> content = new ArrayList<Pair<String, List<Object>>>();
        Pair<String, List<Object>> currentPair = null;
        List<Object> currentRowsList = null;

        List list;
        if (isEstado) {
            list = (List<ProvinceStateDTO>) countries;
        } else {
            list = (List<CountryDTO>) countries;
        }
        for (Object country : list) {
            if (currentPair == null) {
                currentRowsList = new ArrayList<Object>();
                currentPair = new Pair<String, List<Object>>((isEstado ? ((ProvinceStateDTO) country).getHeader() : ((CountryDTO) country).getHeader()), currentRowsList);
                content.add(currentPair);
            } else if (!currentPair.first.equals((isEstado ? ((ProvinceStateDTO) country).getHeader() : ((CountryDTO) country).getHeader()))) {
                currentRowsList = new ArrayList<Object>();
                currentPair = new Pair<String, List<Object>>((isEstado ? ((ProvinceStateDTO) country).getHeader() : ((CountryDTO) country).getHeader()), currentRowsList);
                content.add(currentPair);
            }
            // Runs for every item after the pair check, so currentRowsList is never null at this
            // point.
            currentRowsList.add(isEstado ? (ProvinceStateDTO) country : (CountryDTO) country);
        }
        return content;
    }

    /*
    * REGION - Listeners
    */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;
            case R.id.fragment_header_btn_back:
                // Back only pops the fragment back stack; no selection is reported to the
                // listener.
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when some view has focus, since the window token is taken
        // from that view.
        if (fragmentActivityPai.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isEstado) {
            // The click position indexes the filtered bean list that initHeaders sorted in place,
            // not the DTO list given to the adapter.
            provinceSelected = filterListProvinceState.get(position);
        } else {
            countrySelected = filterListCountry.get(position);
        }

        // Fires before the screen closes and passes both static selections, so the value for the
        // mode not in use is whatever was last stored there.
        listener.paisEscolhido(countrySelected, provinceSelected, isEmissor, isEstado);
        if (!isEmissor && !isEstado){
            // For a non-emissor country pick, asks the check-in fragment to load that country's
            // provinces/states and pops the back stack only in its callback. The check-in fragment
            // must have been set, or this throws.
            checkinPreInformacoesFragment.actionGetProvinceStates(countrySelected.getCountryCode(), new CallBack() {
                @Override
                public void executeTask(Object userData) {
                    fragmentActivityPai.getSupportFragmentManager().popBackStack();
                }
            }, true);
        } else {
            // State picks and emissor picks close immediately, with no lookup.
            fragmentActivityPai.getSupportFragmentManager().popBackStack();
        }

        InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (fragmentActivityPai.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public List<CountryBean> getCountriesAvailabilities() {
        return countriesAvailabilities;
    }

    /**
     * Returns the source province/state list used in isEstado mode; filtrarPaises copies from it
     * rather than changing it.
     */
    public List<ProvinceStateBean> getProvinceStateBean() {
        return provinceAvailabilities;
    }

    /**
     * Must be called before the view is created when isEstado is true, because the first filter
     * copies this list.
     */
    public void setProvinceAvailabilities(List<ProvinceStateBean> provinces) {
        this.provinceAvailabilities = provinces;
    }

    /**
     * Must be called before the view is created when isEstado is false; a null list makes
     * onCreateView fall back to the splash screen.
     */
    public void setCountriesAvailabilities(List<CountryBean> countriesAvailabilities) {
        this.countriesAvailabilities = countriesAvailabilities;
    }

    public CheckinPreInformacoesFragment getCheckinPreInformacoesFragment() {
        return checkinPreInformacoesFragment;
    }

    /**
     * Needed only for country picks made with isEmissor false, where onItemClick uses it to load
     * the chosen country's provinces/states.
     */
    public void setCheckinPreInformacoesFragment(CheckinPreInformacoesFragment checkinPreInformacoesFragment) {
        this.checkinPreInformacoesFragment = checkinPreInformacoesFragment;
    }

    /**
     * Callback chamado quando um pais/estado e escolhido
     */
    public interface PaisEscolhidoListener {
        /**
         * Called once per tap with both the country and province selections plus the two mode
         * flags, so the receiver can tell which one just changed.
         */
        public void paisEscolhido(CountryBean country, ProvinceStateBean provinceState, Boolean isEmissor, Boolean isEstado);
    }

}
