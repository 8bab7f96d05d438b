/*
 * Fills one flight-segment page from a FindBookingSegment and forwards seat-selection clicks to
 * the shared details controller. newInstance stores the segment and controller through setters,
 * and the caller must also call setEnableMarkSeat before the view is created, because
 * initComponents unboxes that flag. onCreateView inflates the row layout and then runs
 * initComponents, which reads every field from the inflated view. Departure and arrival strings
 * are parsed with the pattern "yyyy/MM/dd HH:mm" and shown in Portuguese formats, with "-" or the
 * layout's own text when parsing fails.
 */
package br.com.cyteno.fragment.minhasreservas;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.controller.minhasreservas.MinhasReservasDetalhesController;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.ws.tam.bws.FindBookingSegment;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Page showing one booked flight segment: station codes, departure date and time, arrival time,
 * optional gate and a seat-selection button. Segment, controller and enableMarkSeat live only in
 * fields set through setters, not in the arguments bundle, so a recreated page builds no view.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MinhasReservasDetalhesFragmentPage extends TrackedFragment implements View.OnClickListener {
	
	/**
	 * Receives the seat-button click; onClick calls its getCompleteBooking, so it must be set
	 * before the page is shown.
	 */
	private MinhasReservasDetalhesController minhasReservasDetalhesController;
	private FindBookingSegment findBookingSegment;
	private FragmentActivity fragmentActivityPai;
	private Boolean CanCheckIn;
	/**
	 * Unboxed in initComponents: false hides the seat button, and null there throws a
	 * NullPointerException.
	 */
	private Boolean enableMarkSeat;
	
	private TextView row_minhas_reservas_detalhes_detalhe_voos_departure_station;
	private TextView row_minhas_reservas_detalhes_detalhe_voos_arrival_station;
	private TextView	row_minhas_reservas_detalhes_tv_gate, fragment_minhas_reservas_detalhes_txtview_numeros_voos;
	private ImageView	ico_status_origem, ico_status_destino;
	
	public static List<Fragment> listaFragmentosDetalhes;
	private Button	btn_marcar_assento;
	
	/**
	 * Inflated layout root; every findViewById lookup in initComponents goes through it, so
	 * inflation must come first.
	 */
	private View mainView;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// A page that the system recreates has no segment: it shows nothing, and the details
		// screen, recreated without its booking, restarts the app at the splash screen.
		if( findBookingSegment == null ) {
			return null;
		}
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		mainView = inflater.inflate( R.layout.row_minhas_reservas_detalhes_detalhe_voos, container, false );
		
		this.fragmentActivityPai = super.getActivity();
		this.onCreate( savedInstanceState );
		
		this.initComponents();
		
		return mainView;
	}
	
	/**
	 * Sets only the controller and segment; enableMarkSeat and CanCheckIn are left null for the
	 * caller to set.
	 */
	public static final MinhasReservasDetalhesFragmentPage newInstance( FindBookingSegment findBookingSegment, MinhasReservasDetalhesController minhasReservasDetalhesController ) {
		MinhasReservasDetalhesFragmentPage fDetalhes = new MinhasReservasDetalhesFragmentPage();
		
		fDetalhes.setMinhasReservasDetalhesController( minhasReservasDetalhesController );
		fDetalhes.setFindBookingSegment( findBookingSegment );
		
		// Capacity 1 matches the single EXTRA_MESSAGE entry, which always holds 0 and is not read
		// in this class.
		Bundle bundle = new Bundle( 1 );
		bundle.putInt( "EXTRA_MESSAGE", 0 );
		fDetalhes.setArguments( bundle );
		
		return fDetalhes;
	}
	
	@Override
	public void onClick( View view ) {
		// Only the seat button is handled; clicks from any other view id fall through and do
		// nothing.
		switch (view.getId()) {
			case R.id.row_minhas_reservas_detalhes_botao_marcar_assento:
				minhasReservasDetalhesController.getCompleteBooking();
				break;
		}
	}
	
	/**
	 * Copies segment data into the inflated views in a fixed order and registers the click
	 * listener as the last step.
	 */
	private void initComponents()	{
		
		//coloração semáforo
		String numeroVoo = findBookingSegment.getFlightNumber();
		this.ico_status_origem = ( ImageView ) mainView.findViewById( R.id.ico_status_origem );
		// MULTIPLY with a fixed grey tints both status icons the same way, whatever the segment's
		// status.
		this.ico_status_origem.setColorFilter( Color.parseColor( "#C8C8C8" ), PorterDuff.Mode.MULTIPLY );
		this.ico_status_destino = ( ImageView ) mainView.findViewById( R.id.ico_status_destino );
		this.ico_status_destino.setColorFilter( Color.parseColor( "#C8C8C8" ), PorterDuff.Mode.MULTIPLY );
		
		this.fragment_minhas_reservas_detalhes_txtview_numeros_voos = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_detalhe_voos_numero_voo );
		this.fragment_minhas_reservas_detalhes_txtview_numeros_voos.setText( numeroVoo );
		
		// A flight number of 19 or more characters drops to 13dip; 18 or fewer keep the layout's
		// size.
		if( numeroVoo.length( ) > 18 )	{
			fragment_minhas_reservas_detalhes_txtview_numeros_voos.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 13f );
		}
		
		this.row_minhas_reservas_detalhes_tv_gate = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_tv_gate );
		
		String departureGate = this.findBookingSegment.getDepartureGate( );
		
		// Boolean.parseBoolean is true only for "true" in any letter case, so a missing (null) or
		// other configuration value disables the gate.
		Boolean enableGate = Boolean.parseBoolean( CacheData.getConfigurationValue( ConfiguracaoEnum.MY_BOOKINGS_DETAILS_ENABLE_GATE.toString( ) ) );
		
		// When the gate is disabled or empty, the view keeps the visibility set in the layout;
		// with gate "12" the text becomes the gate label, a space and "12".
		if( enableGate && ! departureGate.isEmpty( ) ) {
			this.row_minhas_reservas_detalhes_tv_gate.setVisibility( View.VISIBLE );
			
			String textoGate = String.format( "%s %s", getResources( ).getString( R.string.row_minhas_reservas_detalhes_gate ), departureGate );
			
			this.row_minhas_reservas_detalhes_tv_gate.setText( textoGate );
		}
		
		String origem = this.getFindBookingSegment( ).getDepartureStationCode( );
		String destino = this.getFindBookingSegment( ).getArrivalStationCode( );
		
		this.row_minhas_reservas_detalhes_detalhe_voos_departure_station = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_detalhe_voos_departure );
		this.row_minhas_reservas_detalhes_detalhe_voos_departure_station.setText( origem );
		
		this.row_minhas_reservas_detalhes_detalhe_voos_arrival_station = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_detalhe_voos_arrival );
		this.row_minhas_reservas_detalhes_detalhe_voos_arrival_station.setText( destino );
		
		this.btn_marcar_assento = ( Button ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_botao_marcar_assento );

		// Hiding uses GONE, so the button takes no layout space when seat marking is off.
		if (!enableMarkSeat) {
			btn_marcar_assento.setVisibility( View.GONE );
		}
		
//		Preenchimento das datas de partida e chegada
		Calendar c = Calendar.getInstance();
		
		long currentTime = System.currentTimeMillis();
		int year, month, day, hour, min;
		
		// The departure string is expected as "yyyy/MM/dd HH:mm": split on the space, then on "/"
		// and ":". A string without a space or with non-numeric parts leaves the calendar as it
		// is, and the try below shows "-".
		try
		{
			String[] date = this.getFindBookingSegment( ).getDepartureDateString( ).split( Pattern.quote( " " ) )[ 0 ].split( Pattern.quote( "/" ) );
			String[] time = this.getFindBookingSegment( ).getDepartureDateString( ).split( Pattern.quote( " " ) )[ 1 ].split( Pattern.quote( ":" ) );
			
			year = Integer.valueOf( date[0] );
			// Calendar months are zero-based, so a month part "03" becomes 2, which is MARCH.
			month = Integer.valueOf( date[1] ) - 1;
			day = Integer.valueOf( date[2] );
			hour = Integer.valueOf( time[0] );
			min = Integer.valueOf( time[1] );
			
			// Seconds and milliseconds keep the values from Calendar.getInstance(), because set
			// only replaces year through minute.
			c.set( year, month, day, hour, min );
		}
		catch ( Exception ex )
		{}
		
		long departureTime = c.getTimeInMillis();
		
		TextView row_minhas_reservas_detalhes_detalhe_voos_departure_date = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_detalhe_voos_departure_date );
		TextView row_minhas_reservas_detalhes_detalhe_voos_departure_time = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_detalhe_voos_departure_time );
	
		SimpleDateFormat dateFormat;
		Date d;
		
		try
		{
			// Uses the default locale; a string that does not match throws ParseException, and the
			// catch below puts "-" in both departure fields.
			dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			d = dateFormat.parse( this.getFindBookingSegment().getDepartureDateString());
			Locale ptBR = new Locale("pt", "BR");
			
			// setTime replaces every field set by the manual split above, so only this parse
			// decides the displayed values.
			c.setTime(d);
		
			String diaSemana = "";
			// The weekday name comes from the app's string resources, not from the locale, so it
			// follows the resource language while the month name stays Portuguese.
			switch (c.get(Calendar.DAY_OF_WEEK)) {
		    case Calendar.SUNDAY:
		    	diaSemana = mainView.getResources().getString(R.string.fragment_menu_domingo);
		        break;
		    case Calendar.MONDAY:
		    	diaSemana = mainView.getResources().getString(R.string.fragment_menu_segunda);
		        break;
		    case Calendar.TUESDAY:
		    	diaSemana = mainView.getResources().getString(R.string.fragment_menu_terca);
		        break;
		    case Calendar.WEDNESDAY:
		    	diaSemana = mainView.getResources().getString(R.string.fragment_menu_quarta);
		        break;
		    case Calendar.THURSDAY:
		    	diaSemana = mainView.getResources().getString(R.string.fragment_menu_quinta);
		        break;
		    case Calendar.FRIDAY:
		    	diaSemana = mainView.getResources().getString(R.string.fragment_menu_sexta);
		        break;
		    case Calendar.SATURDAY:
		    	diaSemana = mainView.getResources().getString(R.string.fragment_menu_sabado);
		        break;
			}
		
			// With ptBR the month is spelled out in Portuguese; the final text is the weekday, a
			// comma, then day, month and year joined by "de".
			dateFormat = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", ptBR);	
		
			row_minhas_reservas_detalhes_detalhe_voos_departure_date.setText(diaSemana + ", " + dateFormat.format(c.getTime()));
		
			// The literal 'h' turns 14:05 into "14h05", with 24-hour, zero-padded hours.
			dateFormat = new SimpleDateFormat("HH'h'mm", ptBR);		
			row_minhas_reservas_detalhes_detalhe_voos_departure_time.setText(dateFormat.format(c.getTime()));
		}
		catch ( Exception ex )
		{
			row_minhas_reservas_detalhes_detalhe_voos_departure_date.setText("-");
			row_minhas_reservas_detalhes_detalhe_voos_departure_time.setText("-");
		}
		
		
		// Sets the same departure code on the same view as earlier in this method, so the text
		// does not change.
		TextView row_minhas_reservas_detalhes_detalhe_voos_departure_station = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_detalhe_voos_departure );
		row_minhas_reservas_detalhes_detalhe_voos_departure_station.setText( this.getFindBookingSegment().getDepartureStationCode() );
		
		TextView row_minhas_reservas_detalhes_detalhe_voos_arrival_time = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_detalhe_voos_arrival_time );
		
		// On an arrival parse failure nothing is written, so the arrival time keeps the layout's
		// default text instead of "-".
		try
		{
			// Parses with the same default-locale pattern as the departure; only hours and minutes
			// are shown, so an arrival on another day looks the same.
			dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			d = dateFormat.parse( this.getFindBookingSegment().getArrivalDateString());
			
			Locale ptBR = new Locale("pt", "BR");
			
			dateFormat = new SimpleDateFormat("HH'h'mm", ptBR);
			row_minhas_reservas_detalhes_detalhe_voos_arrival_time.setText(dateFormat.format(d));
		}
		catch ( Exception ex )
		{}
		
		TextView row_minhas_reservas_detalhes_detalhe_voos_arrival_station = ( TextView ) mainView.findViewById( R.id.row_minhas_reservas_detalhes_detalhe_voos_arrival );
		row_minhas_reservas_detalhes_detalhe_voos_arrival_station.setText( this.getFindBookingSegment().getArrivalStationCode() );
		
		// Registered only after every earlier step, so an exception thrown before this line leaves
		// the button without a listener.
		btn_marcar_assento.setOnClickListener( this );
		
	}

	/**
	 * @return the findBookingSegment
	 */
	public FindBookingSegment getFindBookingSegment( ) {
		// Read by initComponents for every field it shows; null here makes onCreateView return no
		// view.
		return this.findBookingSegment;
	}
	/**
	 * @param findBookingSegment the findBookingSegment to set
	 */
	public void setFindBookingSegment( FindBookingSegment findBookingSegment ) {
		this.findBookingSegment = findBookingSegment;
	}
	
	/**
	 * @return the minhasReservasDetalhesController
	 */
	public MinhasReservasDetalhesController getMinhasReservasDetalhesController( ) {
		return this.minhasReservasDetalhesController;
	}
	/**
	 * @param minhasReservasDetalhesController the minhasReservasDetalhesController to set
	 */
	public void setMinhasReservasDetalhesController( MinhasReservasDetalhesController minhasReservasDetalhesController ) {
		this.minhasReservasDetalhesController = minhasReservasDetalhesController;
	}
	/**
	 * @return the canCheckIn
	 */
	public Boolean getCanCheckIn( ) {
		// Stored only through the setter; nothing in this class reads it.
		return CanCheckIn;
	}
	/**
	 * @param canCheckIn the canCheckIn to set
	 */
	public void setCanCheckIn( Boolean canCheckIn ) {
		CanCheckIn = canCheckIn;
	}

	public Boolean getEnableMarkSeat() {
		// Returns null until setEnableMarkSeat is called, since newInstance does not set it.
		return enableMarkSeat;
	}

	public void setEnableMarkSeat(Boolean enableMarkSeat) {
		this.enableMarkSeat = enableMarkSeat;
	}
}
