/*
 * Builds one list row per flight segment of a booking, showing departure date, time and station
 * plus arrival time and station. The departure date and time come from the segment's string and
 * are shifted by a configured number of boarding minutes before display. The weekday comes from
 * string resources, while the date and time use pt-BR formats. Arrival time is shown unshifted. A
 * parse or configuration failure inside either try block shows "-" in the affected fields instead
 * of stopping the row.
 */
package br.com.cyteno.adapter.minhasreservas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.controller.minhasreservas.MinhasReservasDetalhesController;
import br.com.cyteno.model.bean.FindBookingBean;
import br.com.cyteno.model.bean.FindBookingSegmentBean;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
/**
 * Classe responsável pela geração do componente ListView que apresenta a relação de voos de uma
 * reserva com o objetivo de fazer o check-in online
 */
public class MinhasReservasDetalhesAdapter extends ArrayAdapter<FindBookingSegmentBean> {

    private Context context;
    private int resource;
    private List<FindBookingSegmentBean> findBookingSegmentBeanList;
    private FindBookingBean findBookingBean = null;
    private MinhasReservasDetalhesController minhasReservasDetalhesController = null;

    // Intervalo máximo em minutos para que o check-in seja realmente habilitado
    private Long max_intervalo_checkin_minutos =
            (Long.parseLong(CacheData.getConfigurationValue(ConfiguracaoEnum.INTERVALO_CHECKIN_MINUTOS_MAX.toString()) ) ) * (60 * 1000);

    public MinhasReservasDetalhesAdapter(Context context,
                                         int resource,
                                         FindBookingBean findBookingBean,
                                         MinhasReservasDetalhesController minhasReservasDetalhesController) {
        // The superclass gets the segment list from the booking, so it supplies the row count,
        // while getView reads rows by position from the list stored below.
        super(context, resource, findBookingBean.getSegments());
        this.context = context;
        this.resource = resource;
        this.findBookingSegmentBeanList = findBookingBean.getSegments();
        this.findBookingBean = findBookingBean;
        this.minhasReservasDetalhesController = minhasReservasDetalhesController;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final TextView
                row_minhas_reservas_detalhes_detalhe_voos_departure_date,
                row_minhas_reservas_detalhes_detalhe_voos_departure_time,
                row_minhas_reservas_detalhes_detalhe_voos_departure_station,
                row_minhas_reservas_detalhes_detalhe_voos_arrival_time,
                row_minhas_reservas_detalhes_detalhe_voos_arrival_station;

        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is not reused: every call inflates a fresh row and looks up all of its views
        // again.
        view = inflater.inflate(resource, parent, false);

        final FindBookingSegmentBean seg = findBookingSegmentBeanList.get(position);

        long horaLocalInMs = System.currentTimeMillis();

        // These splits sit outside any try block, so they need the booking's departure string to
        // hold a date and a time separated by a space. The date must be split by "/" with the year
        // first, and the time by ":". A string missing any part throws from getView.
        String date = findBookingBean.getDepartureDateString();
        date = date.split(Pattern.quote(" "))[0];

        String time = findBookingBean.getDepartureDateString();
        time = time.split(Pattern.quote(" "))[1];

        String ano = date.split(Pattern.quote("/"))[0];
        String mes = date.split(Pattern.quote("/"))[1];
        String dia = date.split(Pattern.quote("/"))[2];
        String hora = time.split(Pattern.quote(":"))[0];
        String minuto = time.split(Pattern.quote(":"))[1];

        int _ano = Integer.valueOf(ano);
        int _mes = Integer.valueOf(mes) - 1; // 1-based to 0-based
        int _dia = Integer.valueOf(dia);
        int _hora = Integer.valueOf(hora);
        int _minuto = Integer.valueOf(minuto);

        // This Calendar is reused for the segment's departure below. setTime there replaces the
        // fields set here.
        Calendar c = Calendar.getInstance();
        c.set(_ano, _mes, _dia, _hora, _minuto);

        long partidaInMs = c.getTimeInMillis();

        row_minhas_reservas_detalhes_detalhe_voos_departure_date =
                (TextView) view.findViewById(R.id.row_minhas_reservas_detalhes_detalhe_voos_departure_date);
        row_minhas_reservas_detalhes_detalhe_voos_departure_time =
                (TextView) view.findViewById(R.id.row_minhas_reservas_detalhes_detalhe_voos_departure_time);
        try {
            // The segment's departure string must match "yyyy/MM/dd HH:mm" exactly. Any other
            // shape throws ParseException, and the catch shows "-" for both date and time.
            SimpleDateFormat formatDepartureDate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date d = formatDepartureDate.parse(seg.getDepartureDateString());

            Locale ptBR = new Locale("pt", "BR");

            c.setTime(d);

            // The configured minutes are added before the weekday is read, so the weekday matches
            // the shifted date. For example, 23:50 plus 30 shows 00h20 on the next date, with that
            // date's name.
            c.add(Calendar.MINUTE,
                    Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.EMBARQUE_MINUTOS_PASSKIT.toString())));

            String diaSemana = "";

            // Every one of the seven DAY_OF_WEEK values has a case, so diaSemana always gets a
            // resource string here.
            switch (c.get(java.util.Calendar.DAY_OF_WEEK)) {
                case java.util.Calendar.SUNDAY:
                    diaSemana = view.getResources().getString(R.string.fragment_menu_domingo);
                    break;

                case java.util.Calendar.MONDAY:
                    diaSemana = view.getResources().getString(R.string.fragment_menu_segunda);
                    break;

                case java.util.Calendar.TUESDAY:
                    diaSemana = view.getResources().getString(R.string.fragment_menu_terca);
                    break;

                case java.util.Calendar.WEDNESDAY:
                    diaSemana = view.getResources().getString(R.string.fragment_menu_quarta);
                    break;

                case java.util.Calendar.THURSDAY:
                    diaSemana = view.getResources().getString(R.string.fragment_menu_quinta);
                    break;

                case java.util.Calendar.FRIDAY:
                    diaSemana = view.getResources().getString(R.string.fragment_menu_sexta);
                    break;

                case java.util.Calendar.SATURDAY:
                    diaSemana = view.getResources().getString(R.string.fragment_menu_sabado);
                    break;
            }

            // With the pt-BR locale, MMMM gives the full Portuguese month name. The field reads
            // "<weekday>, dd de <month> de yyyy".
            SimpleDateFormat formatDate = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", ptBR);
            String data = formatDate.format(c.getTime());
            row_minhas_reservas_detalhes_detalhe_voos_departure_date.setText(diaSemana + ", " + data);
            SimpleDateFormat formatHour = new SimpleDateFormat("HH'h'mm", ptBR);
            String hour = formatHour.format(c.getTime());
            row_minhas_reservas_detalhes_detalhe_voos_departure_time.setText(hour);

        } catch (Exception e) {
            // This also catches a non-numeric boarding-minutes setting, because Integer.valueOf
            // throws NumberFormatException inside the try.
            row_minhas_reservas_detalhes_detalhe_voos_departure_date.setText("-");
            row_minhas_reservas_detalhes_detalhe_voos_departure_time.setText("-");
        }


        row_minhas_reservas_detalhes_detalhe_voos_departure_station =
                (TextView) view.findViewById(R.id.row_minhas_reservas_detalhes_detalhe_voos_departure);
        // Station codes are set outside the try blocks, so they appear even when the dates fail to
        // parse.
        row_minhas_reservas_detalhes_detalhe_voos_departure_station.setText(seg.getDepartureStationCode());

        row_minhas_reservas_detalhes_detalhe_voos_arrival_time = (TextView) view.findViewById(R.id.row_minhas_reservas_detalhes_detalhe_voos_arrival_time);

        try {
            // Unlike departure, the arrival time is not shifted by the boarding minutes, and only
            // the hour and minute are shown.
            SimpleDateFormat formatArrivalDate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // As with departure, a parse failure here shows "-" in the arrival time.
            Date d = formatArrivalDate.parse(seg.getArrivalDateString());

            Locale ptBR = new Locale("pt", "BR");
            SimpleDateFormat formatHourArrival = new SimpleDateFormat("HH'h'mm", ptBR);
            String hourArrival = formatHourArrival.format(d);
            row_minhas_reservas_detalhes_detalhe_voos_arrival_time.setText(hourArrival);

        } catch (Exception e) {
            row_minhas_reservas_detalhes_detalhe_voos_arrival_time.setText("-");
        }

        row_minhas_reservas_detalhes_detalhe_voos_arrival_station = (TextView) view.findViewById(R.id.row_minhas_reservas_detalhes_detalhe_voos_arrival);
        row_minhas_reservas_detalhes_detalhe_voos_arrival_station.setText(seg.getArrivalStationCode());

        return view;
    }
}
