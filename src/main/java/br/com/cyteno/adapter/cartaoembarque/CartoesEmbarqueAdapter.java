/*
 * Binds boarding pass entries to list rows showing passenger name, origin and destination
 * stations, and the record locator in parentheses. The departure date, stored as text, is
 * reformatted into an upper-cased pt-BR weekday followed by date and time.
 */
package br.com.cyteno.adapter.cartaoembarque;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.PasskitBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CartoesEmbarqueAdapter extends ArrayAdapter<PasskitBean> {

    private Context context;
    private int resource;
    private List<PasskitBean> passkitBeans;

    public CartoesEmbarqueAdapter(Context context, int resource, List<PasskitBean> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resource = resource;
        this.passkitBeans = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }

        PasskitBean passkitBean = passkitBeans.get(position);

        TextView row_cartoes_embarque_txtview_passenger_name =
                (TextView) convertView.findViewById(R.id.row_cartoes_embarque_txtview_passenger_name);
        row_cartoes_embarque_txtview_passenger_name.setText(passkitBean.getPassengerName());

        TextView row_cartoes_embarque_txtview_origem =
                (TextView) convertView.findViewById(R.id.row_cartoes_embarque_txtview_origem);
        row_cartoes_embarque_txtview_origem.setText(passkitBean.getDepartureStation());

        TextView row_cartoes_embarque_txtview_destino =
                (TextView) convertView.findViewById(R.id.row_cartoes_embarque_txtview_destino);
        row_cartoes_embarque_txtview_destino.setText(passkitBean.getArrivalStation());

        TextView row_cartoes_embarque_txtview_record_locator =
                (TextView) convertView.findViewById(R.id.row_cartoes_embarque_txtview_record_locator);
        row_cartoes_embarque_txtview_record_locator.setText("(" + passkitBean.getRecordLocator() + ")");

        TextView row_cartoes_embarque_txtview_departure_date =
                (TextView) convertView.findViewById(R.id.row_cartoes_embarque_txtview_departure_date);

        // The departure date arrives as a local date-time text without a zone, parsed with the
        // default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {
            // A new formatter is built on each bind, and the same variable is reused below for the
            // two output patterns.
            Date d = dateFormat.parse(passkitBean.getDepartureDate());
            Locale ptBR = new Locale("pt", "BR");

            Calendar c = Calendar.getInstance();
            c.setTime(d);

            dateFormat = new SimpleDateFormat("EEEE", ptBR);
            String diaSemana = dateFormat.format(c.getTime());
            // Full pt-BR weekday names such as "segunda-feira" are cut at the hyphen and
            // upper-cased, giving "SEGUNDA"; names without a hyphen, such as "sábado", stay whole
            // as "SÁBADO".
            diaSemana = diaSemana.split("-")[0].toUpperCase();

            // The final text reads weekday, then day/month/year, then the time with a literal h
            // between hours and minutes, e.g. "SEGUNDA, dd/MM/yyyy, 14h30".
            dateFormat = new SimpleDateFormat("dd/MM/yyyy, HH'h'mm", ptBR);

            row_cartoes_embarque_txtview_departure_date.setText(diaSemana + ", " + dateFormat.format(c.getTime()));
        } catch (Exception ex) {
            // Any failure, such as text that does not match the pattern or a null date, leaves a
            // dash in place of the date.
            row_cartoes_embarque_txtview_departure_date.setText("-");
        }

        return convertView;
    }
}
