/*
 * Shows the departure and arrival times of one shuttle route, grouped as Monday to Friday,
 * Saturday and Sunday, with a three-segment selector and a highlight on the tapped row. The caller
 * has to pass the weekday list and origem and destino through the setters before the view is
 * created. initComponents iterates the weekday list and initTxt reads the station names, and a
 * null there ends in the splash-screen fallback of onCreateView. The view starts on the weekday
 * segment. Each segment click restyles the three segments through setLayoutSelecionado and refills
 * the single adapter with that group's schedules.
 */
package br.com.cyteno.fragment.experienciaazul.onibus;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.onibus.OnibusHorariosAdapter;
import br.com.cyteno.model.bean.ShuttleAvailabilityBean;
import br.com.cyteno.model.bean.ShuttleScheduleBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.ArrayList;
import java.util.List;

public class OnibusHorariosFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	//Componentes da View
	private View mainView;
	private ImageView btnBack;
	private ImageView btnHome;
	
	private View btnSegSexta;
	private View btnSabado;
	private View btnDomingo;
	
	private ListView listView;
	private OnibusHorariosAdapter listHorariosAdapter;
	/**
	 * Inner layout of the last tapped row; it is null until the first tap, which is how
	 * onItemClick tells a first tap from later ones.
	 */
	private View rowHorariosLinearLayout;
	/**
	 * Adapter position of the row held in rowHorariosLinearLayout; it is meaningful only once that
	 * field is non-null.
	 */
	private int oldPosition;
	
	private List<ShuttleScheduleBean> listTimesMonToFri;
	private List<ShuttleScheduleBean> listTimesSaturday;
	private List<ShuttleScheduleBean> listTimesSunday;
	/**
	 * initTxt reads only the arrival station name from destino and only the departure station name
	 * from origem.
	 */
	private ShuttleAvailabilityBean destino;
	private ShuttleAvailabilityBean origem;
	
	private FragmentActivity fragmentActivityPai;//retorna ao escopo da FragmentActivity pai
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same fallback as the state list screen: on any exception during setup, null is returned,
		// the parent activity is finished and the splash screen is started with CLEAR_TOP and
		// NEW_TASK.
		View view = null;
		try{			
			mainView = inflater.inflate(R.layout.fragment_onibus_horarios, container, false);			
			fragmentActivityPai = super.getActivity(); //pega a activity pai
			
			initComponents();
			view = mainView;
					
		}catch(Exception e){
			fragmentActivityPai.finish();
			Intent i1 = new Intent(fragmentActivityPai, SplashActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i1);			
		}
			
		return view;
	}
	
	/**
	 * 
	 * Initialize components
	 */
	private void initComponents() {
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);	
		
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		btnSegSexta = mainView.findViewById(R.id.fragment_onibus_horarios_btn_seg_a_sexta);
		btnSabado = mainView.findViewById(R.id.fragment_onibus_horarios_btn_sabado);
		btnDomingo = mainView.findViewById(R.id.fragment_onibus_horarios_btn_domingo);
		
		btnSegSexta.setOnClickListener(this);
		btnSabado.setOnClickListener(this);
		btnDomingo.setOnClickListener(this);

		listView = (ListView) mainView.findViewById(R.id.fragment_onibus_horarios_listview);
		
		//Inicializa o Adapter s com novos ShuttleScheduleBean, para gerar o Clone
		List<ShuttleScheduleBean> listAux = new ArrayList<ShuttleScheduleBean>();
		
		// Only departure and arrival times are copied into the new beans, so the adapter's first
		// list is separate from listTimesMonToFri. Later segment clicks add the original beans
		// rather than copies.
		for(ShuttleScheduleBean tb : listTimesMonToFri){
			ShuttleScheduleBean novoTB = new ShuttleScheduleBean();
			novoTB.setArrivalTime(tb.getArrivalTime());
			novoTB.setDepartureTime(tb.getDepartureTime());
			listAux.add(novoTB);
		}
		
		listHorariosAdapter = new OnibusHorariosAdapter(fragmentActivityPai, R.layout.row_horarios, listAux);
		listView.setAdapter(listHorariosAdapter);
		listView.setOnItemClickListener(this);
		
		// Runs after the adapter is set, marking the weekday segment as selected to match the
		// weekday times the list starts with.
		initBtn();
		initTxt();
	}

	private void initTxt() {
		TextView txtOrigem = (TextView) mainView.findViewById(R.id.fragment_onibus_horarios_txtview_origem);
		TextView txtDestino = (TextView) mainView.findViewById(R.id.fragment_onibus_horarios_txtview_destino);
		// Throws if origem or destino was not set, and onCreateView turns that into the
		// splash-screen restart.
		txtOrigem.setText(origem.getDepartureStation().getName());
		txtDestino.setText(destino.getArrivalStation().getName());
	}

	/**
	 * Seleciona primeiramente o primeiro botao
	 */
	private void initBtn(){
		selecionaBtnSegASex(true);
		selecionaBtnSab(false);
		selecionaBtnDom(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_header_btn_home:
				callHome();
				break;
			case R.id.fragment_header_btn_back:
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
	
			case R.id.fragment_onibus_horarios_btn_seg_a_sexta:
				// The segment visuals are updated before the list is refilled; both steps depend
				// only on the clicked id.
				setLayoutSelecionado(v.getId());
				clickBtnSegSexta();
				break;
			case R.id.fragment_onibus_horarios_btn_sabado:
				setLayoutSelecionado(v.getId());
				clickBtnSabado();
				break;
			case R.id.fragment_onibus_horarios_btn_domingo:
				setLayoutSelecionado(v.getId());
				clickBtnDomingo();
				break;
			default:
				break;
		}
		
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Hide the keyboard if a view has focus:
		if(fragmentActivityPai.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);

	}
	
	/**
	 * Seleciona o botao do layout clicado
	 * @param layoutSelecionado
	 */
	private void setLayoutSelecionado(int layoutSelecionado) {
		// The text view ids are accepted too, but in this class only the three segment buttons
		// have this fragment as click listener, so only their ids arrive from onClick.
		switch (layoutSelecionado) {
			case R.id.fragment_onibus_horarios_btn_seg_a_sexta:
			case R.id.fragment_onibus_horarios_txtview_seg_a_sexta:				
					selecionaBtnSegASex(true);
					selecionaBtnSab(false);
					selecionaBtnDom(false);
				break;
			case R.id.fragment_onibus_horarios_btn_sabado:
			case R.id.fragment_onibus_horarios_txtview_sabado:	
					selecionaBtnSegASex(false);
					selecionaBtnSab(true);
					selecionaBtnDom(false);
				break;
			case R.id.fragment_onibus_horarios_btn_domingo:
			case R.id.fragment_onibus_horarios_txtview_domingo:	
					selecionaBtnSegASex(false);
					selecionaBtnSab(false);
					selecionaBtnDom(true);
				break;
				
			default:
				break;
		}
		
	}
	
	/**
	 * Seleciona o botao de Seg a Sexta
	 */
	private void selecionaBtnSegASex(Boolean selecionado){
		// Both drawables are fetched again on every call, and only one of them ends up as the
		// background.
		Drawable btn_segmented_left_selected = mainView.getResources().getDrawable(R.drawable.btn_segmented_left_selected_light);
		Drawable btn_segmented_left_unselected = mainView.getResources().getDrawable(R.drawable.btn_segmented_left_unselected_light);
		
		// Below API 14 the _v12 drawables replace the light ones. selecionaBtnSab has no such
		// branch and always uses the light middle drawables.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			btn_segmented_left_selected = mainView.getResources().getDrawable(R.drawable.btn_segmented_left_selected_v12);
			btn_segmented_left_unselected = mainView.getResources().getDrawable(R.drawable.btn_segmented_left_unselected_v12);	
		}
		
		FrameLayout btnSegASex = (FrameLayout)mainView.findViewById(R.id.fragment_onibus_horarios_btn_seg_a_sexta);
		TextView txtReserva = (TextView)mainView.findViewById(R.id.fragment_onibus_horarios_txtview_seg_a_sexta);
		
		if(selecionado){
			btnSegASex.setBackgroundDrawable(btn_segmented_left_selected);
			// The selected and unselected states differ only in background drawable and text
			// style; the text itself is untouched.
			txtReserva.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
		}
		else{
			btnSegASex.setBackgroundDrawable(btn_segmented_left_unselected);
			txtReserva.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
		}
	}
	/**
	 * Seleciona o botao do Sabado
	 */
	private void selecionaBtnSab(Boolean selecionado){
		Drawable btn_segmented_middle_selected = mainView.getResources().getDrawable(R.drawable.btn_segmented_middle_selected_light);
		Drawable btn_segmented_middle_unselected = mainView.getResources().getDrawable(R.drawable.btn_segmented_middle_unselected_light);	
		
		FrameLayout btn = (FrameLayout) mainView.findViewById(R.id.fragment_onibus_horarios_btn_sabado);
		TextView txt = (TextView) mainView.findViewById(R.id.fragment_onibus_horarios_txtview_sabado);
		
		if(selecionado){
			btn.setBackgroundDrawable(btn_segmented_middle_selected);
			txt.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
		}
		else{
			btn.setBackgroundDrawable(btn_segmented_middle_unselected);
			txt.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
		}
	}
	/**
	 * Seleciona o botao de Domingo
	 */
	private void selecionaBtnDom(Boolean selecionado){
		Drawable btn_segmented_right_selected = mainView.getResources().getDrawable(R.drawable.btn_segmented_right_selected_light);
		Drawable btn_segmented_right_unselected = mainView.getResources().getDrawable(R.drawable.btn_segmented_right_unselected_light);	
		
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			btn_segmented_right_selected = mainView.getResources().getDrawable(R.drawable.btn_segmented_right_selected_v12);
			btn_segmented_right_unselected = mainView.getResources().getDrawable(R.drawable.btn_segmented_right_unselected_v12);	
		}
		
		FrameLayout btn = (FrameLayout)mainView.findViewById(R.id.fragment_onibus_horarios_btn_domingo);
		TextView txt = (TextView)mainView.findViewById(R.id.fragment_onibus_horarios_txtview_domingo);
		
		if(selecionado){
			btn.setBackgroundDrawable(btn_segmented_right_selected);
			txt.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
		}
		else{
			btn.setBackgroundDrawable(btn_segmented_right_unselected);
			txt.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
		}
	}
	
	/**
	 * Define a cor de fundo do adapter por Horarios
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Finds the highlight target inside the tapped row by the same id used in every
		// row_horarios row.
		View ll = view.findViewById(R.id.row_horarios_ll);
		
		// Both branches give the tapped row the same over background. After the first tap, the
		// previous row and its position are also handed to the adapter's setLayoutLine. For
		// example, tapping row 2 then row 5 highlights row 5 and calls setLayoutLine(2, row 2's
		// layout).
		if(rowHorariosLinearLayout != null){
			/* Adicionaod o background após a linha n ter sido clicada */
			ll.setBackgroundResource(R.drawable.color_bg_row_horarios_adapter_over);
			listHorariosAdapter.setLayoutLine(oldPosition, rowHorariosLinearLayout);	
		}else{
			/* Adicionaod o background no primeiro click */
			ll.setBackgroundResource(R.drawable.color_bg_row_horarios_adapter_over);
		}
					
		// Kept for the next tap, including across segment changes, since onItemClick is the only
		// method that sets these fields.
		rowHorariosLinearLayout = ll;
		oldPosition = position;
	}
	
	/**
	 * 
	 * Adiciona os horarios para o grid, quando clicado
	 * Segunda a Sexta
	 */
	private void clickBtnSegSexta() {
		// Empties the shared adapter, adds each weekday bean in order, then notifies it so the
		// list redraws. An empty weekday list leaves the list view empty.
		listHorariosAdapter.clear();
		for(int i=0; i<listTimesMonToFri.size(); i++){
			listHorariosAdapter.add(listTimesMonToFri.get(i));
		}
		listHorariosAdapter.notifyDataSetChanged();
	}
	/**
	 * 
	 * Adiciona os horarios para o grid, quando clicado
	 * Sabado
	 */
	private void clickBtnSabado() {
		// Same refill as clickBtnSegSexta using the Saturday list, which must be non-null when
		// this segment is clicked or the click throws.
		listHorariosAdapter.clear();
		for(int i=0; i<listTimesSaturday.size(); i++){
			listHorariosAdapter.add(listTimesSaturday.get(i));
		}
		listHorariosAdapter.notifyDataSetChanged();
	}
	/**
	 * 
	 * Adiciona os horarios para o grid, quando clicado
	 * Domingo
	 */
	private void clickBtnDomingo() {
		// Same refill using the Sunday list, with the same requirement that it is set before the
		// Sunday segment is clicked.
		listHorariosAdapter.clear();
		for(int i=0; i<listTimesSunday.size(); i++){
			listHorariosAdapter.add(listTimesSunday.get(i));
		}
		listHorariosAdapter.notifyDataSetChanged();
	}



	/*
	 * Getters and Setters
	 */
	public List<ShuttleScheduleBean> getListTimesMonToFri() {
		return listTimesMonToFri;
	}
	/**
	 * Must be called before the view is created, since initComponents iterates this list;
	 * clickBtnSegSexta later reloads it from the same reference.
	 */
	public void setListTimesMonToFri(List<ShuttleScheduleBean> listTimesMonToFri) {
		this.listTimesMonToFri = listTimesMonToFri;
	}
	public List<ShuttleScheduleBean> getListTimesSaturday() {
		return listTimesSaturday;
	}
	/**
	 * Read only when the Saturday segment is clicked, so view creation does not depend on it.
	 */
	public void setListTimesSaturday(List<ShuttleScheduleBean> listTimesSaturday) {
		this.listTimesSaturday = listTimesSaturday;
	}
	public List<ShuttleScheduleBean> getListTimesSunday() {
		return listTimesSunday;
	}
	public void setListTimesSunday(List<ShuttleScheduleBean> listTimesSunday) {
		this.listTimesSunday = listTimesSunday;
	}
	public ShuttleAvailabilityBean getDestino() {
		return destino;
	}
	/**
	 * Must be set before the view is created; initTxt reads its arrival station name.
	 */
	public void setDestino(ShuttleAvailabilityBean destino) {
		this.destino = destino;
	}
	public ShuttleAvailabilityBean getOrigem() {
		return origem;
	}
	/**
	 * Must be set before the view is created; initTxt reads its departure station name.
	 */
	public void setOrigem(ShuttleAvailabilityBean origem) {
		this.origem = origem;
	}
	
}
