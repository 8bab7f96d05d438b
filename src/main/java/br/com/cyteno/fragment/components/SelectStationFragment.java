/*
 * Lets the user pick an origin and a destination station from a searchable, alphabetically
 * sectioned list, and stores each choice in the shared SelectStationController. The fragment
 * starts in origin or destination mode according to the button id set before its view is built.
 * Tapping a row in origin mode records it and switches to destination mode. Tapping a row in
 * destination mode records it and pops the fragment off the back stack. Typing or pressing Enter
 * filters the controller's stations into stationsFilters, and every filter rebuilds the list
 * adapter from that list, while the chosen mode recolors the two header panels and changes the
 * search hint.
 */
package br.com.cyteno.fragment.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.comprapassagem.CompraPassagemAeroportoAdapter;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.dto.StatusVooListaAeroportoDTO;
import br.com.cyteno.model.enums.OrigemDestinoEnum;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.zenvovia.android.util.sectionlist.SectionListView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class SelectStationFragment extends TrackedFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private View mainView;
    /**
     * Captured when the view is created and later used for system services, dialogs, keyboard
     * focus and the fragment manager.
     */
    private FragmentActivity fragmentActivityPai;

    private SelectStationController selectStationController;

    private EditText edtSearch;
    private SectionListView lstResult;
    private LinearLayout llOrigemDestino;
    private LinearLayout llOrigem;
    private LinearLayout llDestino;
    private ImageView imgAviaoOrigem;
    private ImageView imgAviaoDestino;
    private TextView txtOrigemLabel;
    private TextView txtDestinoLabel;
    private TextView txtDestino, txtDestinoNome;
    private TextView txtOrigem, txtOrigemNome;
    private TextView btnConcluir;

    /**
     * Must be set through setButtonId before the view is created; initComponents reads it once,
     * and any value other than the origin button id, including the default 0, starts the screen in
     * destination mode.
     */
    private int buttonId;

    /**
     * Rows for the current adapter: each station from stationsFilters paired with its section
     * letter, rebuilt from scratch on every loadListView.
     */
    private List<StatusVooListaAeroportoDTO> airportList;

    /**
     * onItemClick reads the tapped station from this list by position, so it must hold the same
     * stations, in the same order, that the adapter was built from.
     */
    private List<StationBean> stationsFilters; //aeroportos filtrados pela busca
    /**
     * Set from list taps and also pushed into the controller; popularOrigem and popularDestino
     * display them.
     */
    private StationBean origem;
    private StationBean destino;
    /**
     * setOrigemDestinoEnum only restyles the screen and never writes this field, so each caller
     * assigns the field itself first.
     */
    private OrigemDestinoEnum origemDestinoEnum;

    /**
     * Kept so searchWatcher and btnConcluir can unregister the exact listener instance that was
     * added.
     */
    private TextWatcher textWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Captured before the try so the catch block can still finish the activity and start the
        // splash screen.
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_station, container, false);
            selectStationController = SelectStationController.getInstance();

            this.initComponents();
            view = mainView;
        } catch (Exception e) {
            // On any failure while building the screen, the activity is closed and the app
            // restarts from the splash screen. No view is returned in place of the layout.
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Null when building the screen failed and the splash screen was started instead.
        return view;
    }

    private void initComponents() {
        edtSearch = (EditText) mainView.findViewById(R.id.fragment_station_edit_text);
        lstResult = (SectionListView) mainView.findViewById(R.id.fragment_stations_list_view);
        lstResult.setEmptyView(mainView.findViewById(R.id.fragment_stations_txtview_empty));
        llOrigemDestino = (LinearLayout) mainView.findViewById(R.id.fragment_station_ll_origem_destino);
        llOrigem  = (LinearLayout) mainView.findViewById(R.id.fragment_station_ll_origem);
        llDestino  = (LinearLayout) mainView.findViewById(R.id.fragment_station_ll_destino);
        imgAviaoOrigem = (ImageView) mainView.findViewById(R.id.fragment_station_img_aviao_origem);
        imgAviaoDestino = (ImageView) mainView.findViewById(R.id.fragment_station_img_aviao_destino);
        txtOrigemLabel = (TextView) mainView.findViewById(R.id.fragment_station_txtview_origem);
        txtDestinoLabel = (TextView) mainView.findViewById(R.id.fragment_station_txtview_destino);
        txtOrigem = (TextView) mainView.findViewById(R.id.fragment_station_txt_origem);
        txtOrigemNome = (TextView) mainView.findViewById(R.id.fragment_station_txt_origem_nome);
        txtDestino = (TextView) mainView.findViewById(R.id.fragment_station_txt_destino);
        txtDestinoNome = (TextView) mainView.findViewById(R.id.fragment_station_txt_destino_nome);
        btnConcluir = (TextView) mainView.findViewById(R.id.fragment_station_btn_concluir);

        // A weight sum of 2 lets the origin and destination panels share the row.
        llOrigemDestino.setWeightSum(Float.valueOf("2"));
        llDestino.setVisibility(View.VISIBLE);

        lstResult.setOnItemClickListener(this);
        llOrigem.setOnClickListener(this);
        llDestino.setOnClickListener(this);
        btnConcluir.setOnClickListener(this);

        // Enter (on key down) runs the filter explicitly and returns true to consume the key;
        // every other key is passed on to the field.
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    doFilterStations();
                    return true;
                }
                return false;
            }
        };

        // Shows any origin and destination the controller already holds, using the full station
        // name, whereas popularOrigem and popularDestino trim it at the first '-'.
        if (SelectStationController.getOrigem() != null) {
            txtOrigem.setText(SelectStationController.getOrigem().getIATA());
            txtOrigemNome.setText(SelectStationController.getOrigem().getName());
            txtOrigemNome.setVisibility(View.VISIBLE);
        }
        if (SelectStationController.getDestino() != null) {
            txtDestino.setText(SelectStationController.getDestino().getIATA());
            txtDestinoNome.setText(SelectStationController.getDestino().getName());
            txtDestinoNome.setVisibility(View.VISIBLE);
        }

        origemDestinoEnum =
                (this.getButtonId() ==
                        R.id.fragment_generico_ll_btn_origem) ? OrigemDestinoEnum.ORIGEM : OrigemDestinoEnum.DESTINO;
        // Styling and hint are applied before the first list load; this call also registers a text
        // watcher.
        this.setOrigemDestinoEnum(origemDestinoEnum);

        // Replaces the watcher registered just above with a fresh one; the old one is removed
        // first, so each text change filters only once.
        searchWatcher();

        edtSearch.setOnKeyListener(onKeyListener);

        // The controller's list is copied, so later filtering replaces this copy and leaves the
        // controller's list untouched; a null list gives an empty screen.
        if (selectStationController.getStations() == null) {
            stationsFilters = new ArrayList<>();
        } else {
            stationsFilters = new ArrayList(selectStationController.getStations());
        }

        loadListView();
        Generico.setFocus(fragmentActivityPai, edtSearch);
    }

    @Override
    public void onClick(View v) {
        // The panel clicks only switch the mode, which clears the search and restyles the panels;
        // they do not change any stored station.
        switch (v.getId()) {
            case R.id.fragment_station_btn_concluir: {
                btnConcluir();
                break;
            }
            case R.id.fragment_station_ll_origem: {
                origemDestinoEnum = OrigemDestinoEnum.ORIGEM;
                this.setOrigemDestinoEnum(origemDestinoEnum);
                break;
            }
            case R.id.fragment_station_ll_destino: {
                origemDestinoEnum = OrigemDestinoEnum.DESTINO;
                this.setOrigemDestinoEnum(origemDestinoEnum);
                break;
            }

        }
        // Runs after every click, including after btnConcluir, which has already hidden the
        // keyboard itself.
        hideKeyboard();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (origemDestinoEnum == OrigemDestinoEnum.ORIGEM) {
            origem = stationsFilters.get(position);
            selectStationController.setOrigem(origem);
            popularOrigem();
            // After the origin is chosen, the user moves straight on to the destination; the mode
            // switch clears the search so the full list comes back.
            origemDestinoEnum = OrigemDestinoEnum.DESTINO;
            setOrigemDestinoEnum(origemDestinoEnum);
        } else {
            destino = stationsFilters.get(position);
            selectStationController.setDestino(destino);
            popularDestino();
            // Choosing a destination ends the selection and closes this fragment.
            btnConcluir();
        }
    }

    public void popularOrigem() {
        if (origem != null) {
            txtOrigem.setText(origem.getIATA());
            // Keeps only the piece after the first '-': 'Sao Paulo - Guarulhos' splits into 'Sao
            // Paulo ' and ' Guarulhos', so ' Guarulhos' is shown with its leading space, any
            // further pieces are dropped, and a name without '-' is shown whole.
            txtOrigemNome.setText(origem.getName().split("-").length > 1 ?
                    origem.getName().split("-")[1] : origem.getName());
            txtOrigemNome.setVisibility(View.VISIBLE);
        }
    }

    public void popularDestino() {
        if (destino != null) {
            txtDestino.setText(destino.getIATA());
            txtDestinoNome.setText(destino.getName().split("-").length > 1 ?
                    destino.getName().split("-")[1] : destino.getName());
            txtDestinoNome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seta se será considerado origem ou destino
     *
     * @param origemDestinoEnum o tipo da entrada (origem ou destino)
     */
    public void setOrigemDestinoEnum(OrigemDestinoEnum origemDestinoEnum) {
        // If the field held text, clearing it fires the current watcher, which restores the full
        // station list and reloads it; searchWatcher then swaps in a new watcher.
        edtSearch.getText().clear();
        searchWatcher();
        // The active panel gets the selected background with white text and the light plane icon,
        // and the other panel is reset to a white background with black text.
        if (origemDestinoEnum == OrigemDestinoEnum.ORIGEM) {
            llOrigem.setBackgroundColor(getResources().getColor(R.color.back_selected));
            txtOrigem.setHintTextColor(mainView.getResources().getColor(R.color.white));
            txtOrigem.setTextColor(mainView.getResources().getColor(R.color.white));
            txtOrigemNome.setTextColor(mainView.getResources().getColor(R.color.white));
            txtOrigemLabel.setTextColor(mainView.getResources().getColor(R.color.txt_selected));
            imgAviaoOrigem.setImageDrawable(mainView.getResources().getDrawable(R.drawable.ico_aviao_passagens_claro));

            llDestino.setBackgroundColor(getResources().getColor(R.color.white));
            txtDestino.setHintTextColor(mainView.getResources().getColor(R.color.general_hint));
            txtDestino.setTextColor(mainView.getResources().getColor(R.color.black));
            txtDestinoNome.setTextColor(mainView.getResources().getColor(R.color.black));
            txtDestinoLabel.setTextColor(mainView.getResources().getColor(R.color.textview_detalhe));
            imgAviaoDestino.setImageDrawable(mainView.getResources().getDrawable(R.drawable.ico_aviao_passagens));

            edtSearch.setHint(R.string.fragment_station_search_origem);
        } else {
            llDestino.setBackgroundColor(getResources().getColor(R.color.back_selected));
            txtDestino.setHintTextColor(mainView.getResources().getColor(R.color.white));
            txtDestino.setTextColor(mainView.getResources().getColor(R.color.white));
            txtDestinoNome.setTextColor(mainView.getResources().getColor(R.color.white));
            txtDestinoLabel.setTextColor(mainView.getResources().getColor(R.color.txt_selected));
            imgAviaoDestino.setImageDrawable(mainView.getResources().getDrawable(R.drawable.ico_aviao_passagens_claro));

            llOrigem.setBackgroundColor(getResources().getColor(R.color.white));
            txtOrigem.setHintTextColor(mainView.getResources().getColor(R.color.general_hint));
            txtOrigem.setTextColor(mainView.getResources().getColor(R.color.black));
            txtOrigemNome.setTextColor(mainView.getResources().getColor(R.color.black));
            txtOrigemLabel.setTextColor(mainView.getResources().getColor(R.color.textview_detalhe));
            imgAviaoOrigem.setImageDrawable(mainView.getResources().getDrawable(R.drawable.ico_aviao_passagens));

            edtSearch.setHint(R.string.fragment_station_search_destino);
        }
    }

    /**
     * The window token comes from whichever view has focus; if nothing is focused, the keyboard is
     * left as it is.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        if (fragmentActivityPai.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Recria o adapter e a lista, para atualizar com os filtros e ordenação
     */
    public void loadListView() {
        // Any exception while building the rows or the adapter shows the generic error dialog, and
        // the list keeps its previous adapter.
        try {
            this.initListConfigurations();
            // Filling the airports list
            CompraPassagemAeroportoAdapter adapter = new CompraPassagemAeroportoAdapter(
                    fragmentActivityPai, R.layout.row_list_item,
                    R.layout.row_list_header, this.initAdapterContent());
            lstResult.setAdapter(adapter);
        } catch (Exception e) {
            DialogUtil.showAlertDialog(fragmentActivityPai,
                    R.string.fragment_station_titulo, R.string.erro_generico);
        }
    }

    /**
     * Groups only consecutive rows with equal headers: headers A, A, B, A give three sections, A
     * with 2 rows, B with 1 and A with 1. Rows must therefore arrive with each letter already
     * together; a null airportList yields no sections.
     */
    private List<Pair<String, List<StatusVooListaAeroportoDTO>>> initAdapterContent() {
        List<Pair<String, List<StatusVooListaAeroportoDTO>>> content = new ArrayList<>();

        Pair<String, List<StatusVooListaAeroportoDTO>> currentPair = null;
        List<StatusVooListaAeroportoDTO> currentRowsList = null;

        //Criando lista de secoes
        if (airportList != null) {
            for (StatusVooListaAeroportoDTO statusVooListaAeroportoDTO : airportList) {
                if (currentPair == null) {
                    currentRowsList = new ArrayList<>();
                    currentPair = new Pair<>(statusVooListaAeroportoDTO.getHeader(),
                            currentRowsList);
                    content.add(currentPair);
                } else {
                    if (!currentPair.first.equals(statusVooListaAeroportoDTO.getHeader())) {
                        currentRowsList = new ArrayList<>();
                        currentPair = new Pair<>(statusVooListaAeroportoDTO.getHeader(),
                                currentRowsList);
                        content.add(currentPair);
                    }
                }
                // Each row goes into the current section, which is opened anew whenever the header
                // changed.
                currentRowsList.add(statusVooListaAeroportoDTO);
            }
        }

        return content;
    }

    /*
        Fazendo a carga dos aeroportos filtrados na lista
     */
    private void initListConfigurations() {
        // The header compare ignores case and starts from "A": for names Aracaju, belem and
        // Brasilia, the headers are A, B and B, because belem sets an uppercase B that Brasilia
        // then matches.
        airportList = new ArrayList<>();
        String header = "A";
        for (StationBean departureBean : stationsFilters) {
            if (!header.toLowerCase().equals("" + departureBean.getName().toLowerCase().charAt(0))) {
                header = "" + departureBean.getName().toUpperCase().charAt(0);
            }
            airportList.add(new StatusVooListaAeroportoDTO(header, departureBean));
        }
    }

    /*
        Filtrando as estacoes cujo nome ou IATA contenham o texto buscado
     */
    private void doFilterStations() {
        // An empty search restores a full copy of the controller's stations; if the controller has
        // none, the current filtered list is left unchanged.
        if (TextUtils.isEmpty(edtSearch.getText())) {
            if (selectStationController.getStations() != null) {
                stationsFilters = new ArrayList<>(selectStationController.getStations());
            }
        } else {
            stationsFilters = null;
            stationsFilters = new ArrayList<>();
            if (selectStationController.getStations() != null) {
                for (StationBean departureBean : selectStationController.getStations()) {
                    // Name and IATA are joined with a space, so a query can match either one or
                    // span both, for example 'guarulhos gru' against 'sao paulo - guarulhos gru'.
                    String conteudoNormalizado =
                            Normalizer.normalize(departureBean.getName().toLowerCase() + " " +
                                    departureBean.getIATA().toLowerCase(), Normalizer.Form.NFD)
                                    .replaceAll("[^\\p{ASCII}]", "");
                    // NFD splits accented letters into a base letter plus a mark, and removing
                    // non-ASCII drops the marks: 'São' becomes 'sao' on both sides, so accents
                    // never block a match. Any other non-ASCII character is removed entirely.
                    String buscaNormalizada =
                            Normalizer.normalize(edtSearch.getText().toString().toLowerCase(), Normalizer.Form.NFD)
                                    .replaceAll("[^\\p{ASCII}]", "");
                    if (conteudoNormalizado.contains(buscaNormalizada)) {
                        stationsFilters.add(departureBean);
                    }
                }
            }
        }
        // The adapter is rebuilt after every filter, even when the result did not change.
        loadListView();
    }

    /**
     * Removing the previous watcher first ensures only one watcher is ever registered; the new one
     * filters on every text change.
     */
    public void searchWatcher() {
        if (textWatcher != null) {
            edtSearch.removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                doFilterStations();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        edtSearch.addTextChangedListener(textWatcher);
    }

    public int getButtonId() {
        return buttonId;
    }

    /**
     * Only affects the starting mode if called before the fragment's view is created.
     */
    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    /**
     * The watcher is removed before clearing, so the clear does not refilter a list that is about
     * to be discarded; after this, typing filters nothing until searchWatcher runs again.
     */
    public void btnConcluir() {
        edtSearch.removeTextChangedListener(textWatcher);
        edtSearch.getText().clear();
        this.hideKeyboard();
        fragmentActivityPai.getSupportFragmentManager().popBackStack();
    }
}
