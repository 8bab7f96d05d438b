/*
 * Shows the booking journey the user has marked for change and lists other available journeys that
 * depart earlier, so the user can pick one and go on to a confirmation screen. The booking and
 * journeysMap setters must be called before the view is created, since initComponents reads both.
 * The same holds before setJourneyBeans, which calls separarJourneys and getOldJourney at once.
 * initComponents fills the header from the marked journey and asks AntecipacaoVoosController for
 * availability. A list loader binds the filtered journeys to the ListView, a row tap records
 * selectedItem and reveals the action bar, and its second button opens ConfirmarAlteracaoFragment
 * with the old and new journeys.
 */
package br.com.cyteno.fragment.antecipacao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.adapter.antecipacao.AntecipacaoVoosAdapter;
import br.com.cyteno.controller.antecipacao.AntecipacaoVoosController;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AntecipacaoVoosFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private SimpleDateFormat timeFormat;
	private SimpleDateFormat dateFormat;
	
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	private View actionBar;
	private Button btnOne;
	private Button btnTwo;
	private ImageView btnBack;
	private TextView list_empty_txtview;

	
	private TextView fragment_antecipacao_voo_atual_txtview_origem;
	private TextView fragment_antecipacao_voo_atual_txtview_destino;
	private TextView fragment_antecipacao_voo_txtview_horario;
	private TextView fragment_antecipacao_voo_txtview_data;
	private TextView fragment_antecipacao_voo_txtview_conexoes;
	private TextView fragment_antecipacao_voo_disponiveis_txtview_origem;
	private TextView fragment_antecipacao_voo_disponiveis_txtview_destino;
	private ImageView fragment_antecipacao_voo_imgview_direto;
	private ImageView fragment_antecipacao_voo_imgview_conexao;
	private ListView  fragment_antecipacao_voo_lstview;
	private ArrayAdapter<JourneyBean> lisAdapter; 

    /**
     * Candidate journeys as handed in; separarJourneys derives journeyBeansAntecipar from them.
     */
    private List<JourneyBean> journeyBeans;
    private List<JourneyBean> journeyBeansAdiar;
    private List<JourneyBean> journeyBeansAntecipar;
    /**
     * Row position in the list currently bound to lisAdapter; the list loaders reset it to -1
     * until a row is tapped.
     */
    private int selectedItem;
	
	public List<JourneyBean> getJourneyBeans() {
		return journeyBeans;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	/**
	 * booking and journeysMap must already be set, because separarJourneys filters against the old
	 * journey's departure time.
	 */
	public void setJourneyBeans(List<JourneyBean> journeyBeans) {
		this.journeyBeans = journeyBeans;
		separarJourneys();
	}

	public BookingBean getBooking() {
		return booking;
	}

	public void setBooking(BookingBean booking) {
		this.booking = booking;
	}

	public Map<Integer, Boolean> getJourneysMap() {
		return journeysMap;
	}

	public void setJourneysMap(Map<Integer, Boolean> journeysMap) {
		this.journeysMap = journeysMap;
	}

	public Map<Integer, String> getPassengersMap() {
		return passengersMap;
	}

	public void setPassengersMap(Map<Integer, String> passengersMap) {
		this.passengersMap = passengersMap;
	}

	/**
	 * Chooses which filtered list getNewJourney reads from; initComponents sets it to false.
	 */
	private boolean adiar;
	
	private BookingBean booking;
    private AntecipacaoVoosController antecipacaoVoosController;
    /**
     * Keyed by the journey's index in booking.getJourneys(); the first index mapped to true is the
     * journey being changed. Every index must have an entry, since the Boolean is unboxed in the
     * loops.
     */
    private Map<Integer, Boolean> journeysMap;
    /**
     * Not read here; passed through unchanged to the confirmation screen.
     */
    private Map<Integer, String> passengersMap;
	
	
    /**
     * Any exception during inflation or setup is logged and null is returned instead of a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        try {

            mainView = inflater.inflate(R.layout.fragment_antecipacao_voos, container, false);
            this.fragmentActivityPai = super.getActivity();
    		this.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    		this.timeFormat = new SimpleDateFormat("HH:mm");
    		
    		antecipacaoVoosController = new AntecipacaoVoosController(this);
            initComponents();
            view = mainView;

        } catch (Exception e) {
            Log.e("AntecipacaoVoosFragment", "Erro ao criar a view", e);
        }

        return view;
    }

    /**
     * Retorna o antigo JourneyBean
     */
    public JourneyBean getOldJourney(){
    	// Scans booking journeys in index order and returns the first one flagged true in
    	// journeysMap, or null when none is flagged.
    	JourneyBean result = null;

    	for (int j = 0; j < booking.getJourneys().size(); j++) {
			if(journeysMap.get(j)){
				result = booking.getJourneys().get(j);
				break;
			}
		}  
    	
    	return result;
    }
    
    /**
     * Retorna o novo JourneyBean
     */
    public JourneyBean getNewJourney(){
    	// selectedItem must be a valid position in the chosen list; the action bar that leads here
    	// only appears after a row tap sets it.
    	return adiar ? journeyBeansAdiar.get(selectedItem) : journeyBeansAntecipar.get(selectedItem);
    }
    
    
	/**
	 * Retorna a descricao do voo antigo em string concatenada com os segmentos 
	 */
	public String getConnectionDescription(JourneyBean journey){
		// The text is built from the first journey flagged in journeysMap, found by the same scan
		// as getOldJourney, not from the journey argument.
		JourneyBean journeyBean = null;
		String strReturn = "";
		
		for (int j = 0; j < booking.getJourneys().size(); j++) {
			if(journeysMap.get(j)){
				journeyBean = booking.getJourneys().get(j);
				break;
			}
		}
		
		for(int s = 0; s < journeyBean.getSegments().size(); s++){
			SegmentBean seg = journeyBean.getSegments().get(s);
			
			String flightNumber = "<b>" + seg.getFlightNumber() + "</b> ";
			String cityPair = "("+seg.getDepartureAirportCode()+"-"+seg.getArrivalAirportCode()+")";
			
			// Example: segments 1234 VCP-REC and 5678 REC-FOR give "<b>1234</b> (VCP-REC) /
			// <b>5678</b> (REC-FOR) / " before the trailing separator is cut.
			strReturn += flightNumber + cityPair + " / ";
		}
		
		// Removes the last three characters, the trailing " / ". A journey with no segments would
		// give a negative end index here and throw StringIndexOutOfBoundsException.
		strReturn = strReturn.substring(0, strReturn.length() - 3);
		
		return strReturn;
	}
	
	private void initComponents() {
    	JourneyBean journeyBean = null;
    	
    	for (int j = 0; j < booking.getJourneys().size(); j++) {
			if(journeysMap.get(j)){
				journeyBean = booking.getJourneys().get(j);
				break;
			}
		}
    	
    	// With no flagged journey, nothing is bound and no availability request is made.
    	if(journeyBean != null){
    		// Origin and time come from the first segment and destination and arrival from the
    		// last, so a multi-leg journey is shown end to end.
    		SegmentBean primeiroSeg = journeyBean.getSegments().get(0);
    		SegmentBean ultimoSeg = journeyBean.getSegments().get(journeyBean.getSegments().size() -1);
    		
    		fragment_antecipacao_voo_atual_txtview_origem= (TextView) mainView
    				.findViewById(R.id.fragment_antecipacao_voo_atual_txtview_origem);
    		fragment_antecipacao_voo_atual_txtview_origem.setText(primeiroSeg.getDepartureAirportCode());
    		
    		fragment_antecipacao_voo_atual_txtview_destino= (TextView) mainView
    				.findViewById(R.id.fragment_antecipacao_voo_atual_txtview_destino);
    		fragment_antecipacao_voo_atual_txtview_destino.setText(ultimoSeg.getArrivalAirportCode());
    		
    		
    		fragment_antecipacao_voo_txtview_horario= (TextView) mainView
    				.findViewById(R.id.fragment_antecipacao_voo_txtview_horario);
			// The format string receives departure time then arrival time, both as HH:mm.
			fragment_antecipacao_voo_txtview_horario.setText(String.format(mainView.getResources().getString(
					R.string.fragment_compra_passagem_voo_txtview_horario), 
					timeFormat.format(primeiroSeg.getStd()), timeFormat.format(ultimoSeg.getSta())));

			
			fragment_antecipacao_voo_txtview_data= (TextView) mainView
					.findViewById(R.id.fragment_antecipacao_voo_txtview_data);
			fragment_antecipacao_voo_txtview_data.setText(
					String.format(
							mainView.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_tempo	), 
							dateFormat.format(primeiroSeg.getStd())));

			fragment_antecipacao_voo_txtview_conexoes = (TextView) mainView
					.findViewById(R.id.fragment_antecipacao_voo_txtview_conexoes);
			
			/* caso tenha mais que 2 segmentos ajusta o tamanho da fonte */
			if(journeyBean.getSegments().size() > 2){
				// A shorter 12dip font keeps three or more flight/city-pair entries readable in
				// the connections line.
				fragment_antecipacao_voo_txtview_conexoes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			}

			fragment_antecipacao_voo_txtview_conexoes.setText(Html.fromHtml(  getConnectionDescription(journeyBean)  ));

			
    		fragment_antecipacao_voo_disponiveis_txtview_origem= (TextView) mainView
    				.findViewById(R.id.fragment_antecipacao_voo_disponiveis_txtview_origem);
    		fragment_antecipacao_voo_disponiveis_txtview_origem.setText(primeiroSeg.getDepartureAirportCode());
    		
    		fragment_antecipacao_voo_disponiveis_txtview_destino= (TextView) mainView
    				.findViewById(R.id.fragment_antecipacao_voo_disponiveis_txtview_destino);
    		fragment_antecipacao_voo_disponiveis_txtview_destino.setText(ultimoSeg.getArrivalAirportCode());
    		
    		fragment_antecipacao_voo_imgview_direto = (ImageView) mainView.findViewById(R.id.fragment_antecipacao_voo_imgview_direto);
    		fragment_antecipacao_voo_imgview_conexao = (ImageView) mainView.findViewById(R.id.fragment_antecipacao_voo_imgview_conexao);
    		
    		// More than one segment shows the connection icon; a single segment shows the
    		// direct-flight icon.
    		if (journeyBean.getSegments().size() > 1 ) {
    			fragment_antecipacao_voo_imgview_conexao.setVisibility(View.VISIBLE);
    			fragment_antecipacao_voo_imgview_direto.setVisibility(View.GONE);
    		} else {
    			fragment_antecipacao_voo_imgview_conexao.setVisibility(View.GONE);
    			fragment_antecipacao_voo_imgview_direto.setVisibility(View.VISIBLE);
    		}
    		
    		fragment_antecipacao_voo_lstview = (ListView) mainView.findViewById(R.id.fragment_antecipacao_voo_lstview);
    		fragment_antecipacao_voo_lstview.setOnItemClickListener(this); 
    		
    		list_empty_txtview = (TextView) mainView.findViewById(R.id.list_empty_txtview);
    		// The empty layout is shown while the adapter has no rows, with list_empty_txtview
    		// carrying the message set by the list loaders.
    		fragment_antecipacao_voo_lstview.setEmptyView(mainView.findViewById(R.id.list_empty_layout));

    		
    		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
    		btnBack.setOnClickListener(this);
    		
    		actionBar = mainView.findViewById(R.id.fragment_antecipacao_voo_bar);

    		btnOne = (Button) actionBar.findViewById(R.id.action_bar_checkin_btn_one);
    		btnTwo = (Button) actionBar.findViewById(R.id.action_bar_checkin_btn_two);
    		
    		btnOne.setOnClickListener(this);
    		btnTwo.setOnClickListener(this);
    		
    		// Only the second button is used; the first stays invisible but keeps its space in the
    		// bar.
    		btnOne.setVisibility(View.INVISIBLE);
    		btnTwo.setVisibility(View.VISIBLE);
    		btnTwo.setText("Prosseguir");
    		
    		// The bar stays hidden until a row is tapped, so the user cannot proceed without a
    		// selection.
    		actionBar.setVisibility(View.GONE);

    		this.selecionarAdiar(false);
    		
    		// The passenger count is narrowed to short for the availability request.
    		antecipacaoVoosController.actionGetAvailability(journeyBean,  (short)booking.getPassengers().size());
    	}
    	
    }
    
    @Override
	public void onClick(View v) {

    	switch (v.getId()) {
		case R.id.action_bar_checkin_btn_two:
			// The confirmation screen replaces this one in the central container. Adding to the
			// back stack under this fragment's tag lets Back return here.
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();

			ConfirmarAlteracaoFragment confirmarAlteracaoFragment = new ConfirmarAlteracaoFragment();
			confirmarAlteracaoFragment.setOldJourney(getOldJourney());
			confirmarAlteracaoFragment.setNewJourney(getNewJourney());
			confirmarAlteracaoFragment.setPassengersMap(passengersMap);
			confirmarAlteracaoFragment.setRecordLocator(booking.getRecordLocator());
			// Passenger count is read from the booking at click time.
			confirmarAlteracaoFragment.setPaxBookingCount(booking.getPassengers().size());
			
			transaction.replace(R.id.activity_menu_meio_fragment,
					confirmarAlteracaoFragment, ConfirmarAlteracaoFragment.class.getName());
			transaction.addToBackStack(getTag());
			transaction.commit();
			
			break;
		case R.id.fragment_header_btn_back:
			// Pops the activity's back stack, returning to the previous fragment.
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
	
    private void selecionarAdiar(boolean selecionar){
    	this.adiar = selecionar;
    }
	
    /**
     * Hides the action bar and resets selectedItem to -1, so a selection made in an earlier list
     * cannot carry over to the new one.
     */
    public void carregarListaJouneysAdiar(){
    	list_empty_txtview.setText("Adiamento não disponível");
		
		actionBar.setVisibility(View.GONE);

		
    	// The adapter receives this fragment as well as the activity and the row layout.
    	lisAdapter = new AntecipacaoVoosAdapter(this, fragmentActivityPai, R.layout.row_antecipacao_voos, journeyBeansAdiar);
    	fragment_antecipacao_voo_lstview.setAdapter(lisAdapter);
		selectedItem = -1;
	    lisAdapter.notifyDataSetChanged();
    }
    
    public void carregarListaJouneysAntecipar(){
    	list_empty_txtview.setText("Antecipação não disponível");
    	
		actionBar.setVisibility(View.GONE);

    	lisAdapter = new AntecipacaoVoosAdapter(this, fragmentActivityPai, R.layout.row_antecipacao_voos, journeyBeansAntecipar);
    	fragment_antecipacao_voo_lstview.setAdapter(lisAdapter);
		selectedItem = -1;
	    lisAdapter.notifyDataSetChanged();
    }
    
	
	/**
	 * notifyDataSetChanged makes the list redraw its rows after the selection changes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		actionBar.setVisibility(View.VISIBLE);
		selectedItem = position;
		lisAdapter.notifyDataSetChanged();
	}
	
	/* Filtra os journeys disponiveis para antecipacao em journeyBeansAntecipar */
	private void separarJourneys(){
		journeyBeansAntecipar = new ArrayList<JourneyBean>();
		
		// Configured minutes are converted to milliseconds. The product is computed as an int
		// before widening, so values above 35,791 minutes overflow. Example: 120 minutes gives
		// 7,200,000 ms.
		long anteciparVooTime 	= Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ANTECIPAR_VOO_MAX.toString())) * 60000;
		long adiarVooTime 		= Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ADIAR_VOO_MAX.toString())) * 60000;
		
		long departureTime = getOldJourney().getSegments().get(0).getStd().getTime();
		
		// Example: old departure at 14:00 with a 120-minute limit gives beginDate 12:00, so a
		// 12:30 flight passes and a 12:00 flight does not, since the check is strict.
		Date beginDate = new Date(departureTime - anteciparVooTime);
		Date endDate = new Date(departureTime + adiarVooTime);

		for (JourneyBean journey : this.journeyBeans) {
			if(
					    journey.getSegments().get(0).getStd().compareTo(getOldJourney().getSegments().get(0).getStd()) < 0  // voo que parte antes do voo atual
					&& 
						journey.getSegments().get(0).getStd().compareTo(beginDate) > 0 // filtra voo que esta dentro do periodo de anteciparVooTime
					&&
						validaJourney(journey)
					&&
						journey.getFareSellKey() != null
					){
				journeyBeansAntecipar.add(journey);
			}
		}

	}
	
	/**
	 * A journey is available when it does not overlap another journey of the booking and its
	 * departure lies inside the configured anticipate/postpone window.
	 */
	private boolean validaJourney(JourneyBean journeyBean){
		Date stdJ = journeyBean.getSegments().get(0).getStd();
		Date staJ = journeyBean.getSegments().get(journeyBean.getSegments().size() - 1).getSta();
		boolean journeyDisponivel = true;
		
		// Same minute-to-millisecond conversion and int range as in separarJourneys.
		long anteciparVooTime 	= Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ANTECIPAR_VOO_MAX.toString())) * 60000;
		long adiarVooTime 		= Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_ADIAR_VOO_MAX.toString())) * 60000;
		
		long departureTime = getOldJourney().getSegments().get(0).getStd().getTime();
		
		Date beginDate = new Date(departureTime - anteciparVooTime);
		// Example: old departure 14:00, 120 minutes to anticipate and 60 to postpone gives a
		// window from 12:00 to 15:00, both ends inclusive.
		Date endDate = new Date(departureTime + adiarVooTime);
		
		/* 1o fase #
		 * valida se existe um journey no recordLocator entre o std e sta de journeyBean 
		 */
		for(int i = 0; i < booking.getJourneys().size(); i++){
			// The loop index is compared with the old journey's getJourneyNavitaireIndex, so the
			// journey being replaced is not counted as a collision with itself.
			if( i != getOldJourney().getJourneyNavitaireIndex()){     // pula o voo atual
				Date stdB = booking.getJourneys().get(i).getSegments().get(0).getStd();
				Date staB = booking.getJourneys().get(i).getSegments().get(booking.getJourneys().get(i).getSegments().size() -1).getSta();
				
				// A collision is a candidate departure or arrival falling inside another journey's
				// departure-to-arrival span, with both ends inclusive. Example: another journey
				// 16:00–18:00 and a candidate 15:00–16:30 collide on the arrival.
				if(	     (stdJ.compareTo(stdB) >= 0 &&  stdJ.compareTo(staB) <= 0 ) 
						|| (staJ.compareTo(stdB) >= 0 && staJ.compareTo(staB) <= 0)
				){
					journeyDisponivel = false;
					break;
				}  
			}
		}
		
		/* 2o fase #
		 * caso nao tenha detectado uma colisao de voo verifica se esta dentro do intervalo de antecipar/adiar
		 */

			if(journeyDisponivel){
				if(
						    stdJ.compareTo(beginDate) >= 0 // filtra voo que esta dentro do periodo de anteciparVooTime
						&&
							stdJ.compareTo(endDate) <= 0 // filtra voo que esta dentro do periodo de adiarVooTime
						){
					journeyDisponivel = true;
				}else{
					journeyDisponivel = false;
				}
				
			}
		
		return journeyDisponivel;
	}
	
}
