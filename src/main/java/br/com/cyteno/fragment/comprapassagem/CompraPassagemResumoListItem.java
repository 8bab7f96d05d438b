/*
 * Binds one schedule's first journey into a row_compra_passagem row: flight number, date,
 * departure and arrival times, duration, connections, and origin and destination with station
 * codes. Recycled rows are reused through convertView. pattern caches each view's initial layout
 * text as a format string, so a reused row formats from the template rather than from the previous
 * row's output.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.enums.RowType;

import java.text.SimpleDateFormat;

public class CompraPassagemResumoListItem implements CompraPassagemItem {

	private final ScheduleDTO schedule;
	private final SimpleDateFormat dateFormat;
	private final SimpleDateFormat timeFormat;

	public CompraPassagemResumoListItem(int page, ScheduleDTO schedule) {
		this.schedule = schedule;
		// These formatters use the device default locale, so the month abbreviation follows it.
		this.dateFormat = new SimpleDateFormat("dd MMM yyyy");
		this.timeFormat = new SimpleDateFormat("HH:mm");
	}

	@Override
	public int getViewType() {
		return RowType.LIST_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {

		View view;

		if (convertView == null) {
			view = inflater.inflate(R.layout.row_compra_passagem, parent, false);
		} else {
			view = convertView;
		}

		TextView txtNumero, txtData, txtHorario, txtTempo, txtConexao, txtOrigem, txtDestino;

		txtNumero = (TextView) view.findViewById(R.id.row_compra_passagem_txtview_numero);
		txtData = (TextView) view.findViewById(R.id.row_compra_passagem_txtview_data);
		txtHorario = (TextView) view.findViewById(R.id.row_compra_passagem_txtview_horario);
		txtTempo = (TextView) view.findViewById(R.id.row_compra_passagem_txtview_tempo);
		txtConexao = (TextView) view.findViewById(R.id.row_compra_passagem_txtview_conexao);
		txtOrigem = (TextView) view.findViewById(R.id.row_compra_passagem_txtview_origem);
		txtDestino = (TextView) view.findViewById(R.id.row_compra_passagem_txtview_destino);

		// The format pattern is whatever text the view holds when it is first bound.
		txtNumero.setText(String.format(pattern(txtNumero), schedule.getJourneys().get(0).getFlightNumbers()));
		// Only journey 0 is shown; a schedule with no journeys makes get(0) throw.
		txtData.setText(dateFormat.format(schedule.getJourneys().get(0).getSTD()));
		txtHorario.setText(String.format(pattern(txtHorario), timeFormat.format(schedule.getJourneys().get(0).getSTD()) , timeFormat.format(schedule.getJourneys().get(0).getSTA())));
		txtTempo.setText(schedule.getJourneys().get(0).getDuration());
		txtConexao.setText(schedule.getJourneys().get(0).getLegsDescriptionDetailed());
		txtOrigem.setText(String.format("%s (%s)", schedule.getDepartureStationName(), schedule.getDepartureStation()));
		txtDestino.setText(String.format("%s (%s)", schedule.getArrivalStationName(), schedule.getArrivalStation()));

		return view;
	}

	private static String pattern(TextView view) {
		// The tag is keyed by the view's own id. The first call stores the current text, and later
		// calls return it even after setText has replaced the text.
		Object tag = view.getTag(view.getId());
		if (tag == null) {
			tag = view.getText().toString();
			view.setTag(view.getId(), tag);
		}
		return (String) tag;
	}
}
