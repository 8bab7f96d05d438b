/*
 * Builds the rows for the My Bookings flight list from FindBooking objects, reusing recycled row
 * views. Each row shows the record locator in parentheses, the departure and arrival station
 * codes, a guest-booking icon and a formatted departure date. A single flag given at construction
 * dims every row when the list is disabled.
 */
package br.com.cyteno.adapter.minhasreservas;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.ws.tam.bws.FindBooking;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Classe adapter utilizada para montar lista de vôos nas telas de My Bookings
 */ 
public class MyBookingsFlightsAdapter extends ArrayAdapter<FindBooking> {


    private Context context;
    private int resource;
    private boolean enableItens;
    private List<FindBooking> bookingList;

    public MyBookingsFlightsAdapter(Context context, int resource, List<FindBooking> bookingList,
                                    boolean enableItens) {
        super(context, resource, bookingList);
        this.context = context;
        this.resource = resource;
        this.bookingList = bookingList;
        this.enableItens = enableItens;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old contents, which is why the icon and date below are reset
        // before they are filled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }

        RelativeLayout rl_my_bookings = (RelativeLayout) convertView.findViewById(R.id.row_my_bookings_flights_fl);
        TextView tv_record_locator = (TextView) convertView.findViewById(R.id.row_my_bookings_flights_tv_record_locator);
        TextView tv_departure = (TextView) convertView.findViewById(R.id.row_my_bookings_flights_tv_departure);
        TextView tv_arrival = (TextView) convertView.findViewById(R.id.row_my_bookings_flights_tv_arrival);
        TextView tv_departure_date = (TextView) convertView.findViewById(R.id.row_my_bookings_flights_tv_date);
        ImageView img_magnetic_reserve = (ImageView) convertView.findViewById(R.id.row_my_bookings_flights_img_magnetic_reserve);

        // Tratamento para desabilitar os itens da listagem
        if(!enableItens){
            // enableItens is fixed for the adapter, so every row gets the same alpha, and a
            // recycled row never needs its alpha restored.
            rl_my_bookings.setAlpha(0.5f);
        }

        FindBooking booking = bookingList.get(position);

        tv_record_locator.setText("(" + booking.getRecordLocator() + ")");
        tv_departure.setText(booking.getDepartureStationCode());
        tv_arrival.setText(booking.getArrivalStationCode());
        // The icon is hidden first so a recycled row from a guest booking does not keep it.
        // INVISIBLE still keeps its space in the layout.
        img_magnetic_reserve.setVisibility(View.INVISIBLE);

        //Marca o ícone de Magnetic Reserve caso seja uma reserva de convidado
        if(booking.getNonCustomerBooking()){
            img_magnetic_reserve.setVisibility(View.VISIBLE);
        }

        // The departure string must match "yyyy/MM/dd HH:mm" in the default locale. On failure the
        // date field is left empty.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // The date is cleared before parsing so a failed parse leaves the field empty rather than
        // showing a recycled row's old date.
        tv_departure_date.setText("");

        try {
            Date d = formatDate.parse(booking.getDepartureDateString());

            Locale ptBR = new Locale("pt", "BR");
            SimpleDateFormat formatDayAux = new SimpleDateFormat("EEEE", ptBR);
            String diaSemana = formatDayAux.format(d);

            // Keeps the text before the first hyphen, so "segunda-feira" becomes "segunda", while
            // "sábado" and "domingo" stay whole.
            diaSemana = diaSemana.split("-")[0];

            // Uppercases only the first letter, turning "segunda" into "Segunda". An empty weekday
            // string would throw here and be caught below.
            diaSemana = diaSemana.substring(0, 1).toUpperCase().concat(diaSemana.substring(1));

            // The full text reads like "Segunda, dd/MM/yyyy, 14h30".
            SimpleDateFormat formatDateHour = new SimpleDateFormat("dd/MM/yyyy, HH'h'mm", ptBR);
            String data = formatDateHour.format(d);

            tv_departure_date.setText(diaSemana + ", " + data);

        } catch (Exception e) {
            // The failure is only logged, and the date field stays empty from the earlier reset.
            Log.e("MyBookingsFlightsAdapter", "Failed to format departure date", e);
        }

        return convertView;
    }
}
