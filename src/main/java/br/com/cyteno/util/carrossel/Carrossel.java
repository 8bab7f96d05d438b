/*
 * Shows one tappable cell per day of a date range in a horizontal scrolling row, highlights the
 * selected day and scrolls it into view. setStartAndEndDateWithParts rebuilds the cells.
 * setSelectedDate and taps both change the shared selectedDate, and atualizarSelecao then repaints
 * every cell from it. Only a tap notifies the listener. Each cell carries its LocalDate as its
 * tag, and both repainting and scrolling compare that tag against selectedDate.
 */
package br.com.cyteno.util.carrossel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.LocalDate;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Carrossel horizontal de dias. Mostra um dia por celula, do inicio ao fim do intervalo, marca o
 * dia selecionado e avisa o DateViewOnClickListener quando outro dia e tocado.
 */
public class Carrossel extends HorizontalScrollView {

	/**
	 * Recebe o dia tocado no carrossel.
	 */
	public interface DateViewOnClickListener {
		void onDateSelected(LocalDate dateSelected);
	}

	private static final int COR_SELECIONADO = Color.rgb(0, 51, 160);
	private static final int COR_TEXTO = Color.DKGRAY;

	/**
	 * Holds the day cells in date order, one cell per day.
	 */
	private final LinearLayout llDias;
	private final SimpleDateFormat diaSemanaFormat = new SimpleDateFormat("EEE", new Locale("pt", "BR"));

	private LocalDate startDate;
	private LocalDate endDate;
	private LocalDate selectedDate;
	private DateViewOnClickListener dateViewOnClickListener;

	public Carrossel(Context context) {
		this(context, null);
	}

	public Carrossel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		llDias = new LinearLayout(context);
		llDias.setOrientation(LinearLayout.HORIZONTAL);
		// A HorizontalScrollView takes a single child, so every cell goes into llDias rather than
		// into this view.
		addView(llDias, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setDateViewOnClickListener(DateViewOnClickListener dateViewOnClickListener) {
		this.dateViewOnClickListener = dateViewOnClickListener;
	}

	/**
	 * Marca o dia selecionado e rola ate ele depois de delay milissegundos, suavemente quando
	 * smoothScroll e true. Nao chama o listener.
	 */
	public void setSelectedDate(LocalDate date, boolean smoothScroll, long delay) {
		this.selectedDate = date;
		atualizarSelecao();
		rolarParaSelecionado(smoothScroll, delay);
	}

	/**
	 * Define o intervalo de dias mostrado, inclusive nas duas pontas. Os meses vao de 1 a 12.
	 */
	public void setStartAndEndDateWithParts(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
		this.startDate = new LocalDate(startYear, startMonth, startDay);
		this.endDate = new LocalDate(endYear, endMonth, endDay);
		montarDias();
		// With no selected date yet, no cell tag matches, so this scroll does nothing.
		rolarParaSelecionado(false, 0);
	}

	private void montarDias() {
		llDias.removeAllViews();
		// Until both ends of the range are set, the row stays empty.
		if (startDate == null || endDate == null) {
			return;
		}

		int largura = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

		// Both ends are included: 1 to 3 March gives three cells. A start after the end gives
		// none.
		for (LocalDate dia = startDate; !dia.isAfter(endDate); dia = dia.plusDays(1)) {
			final LocalDate diaCelula = dia;
			TextView txtDia = new TextView(getContext());
			txtDia.setGravity(Gravity.CENTER);
			txtDia.setPadding(padding, padding, padding, padding);
			// Shows two lines: the weekday abbreviation in Brazilian Portuguese, upper-cased, and
			// under it day/month with two digits each, such as 05/03 for 5 March.
			txtDia.setText(String.format("%s\n%02d/%02d", diaSemanaFormat.format(dia.toDate()).toUpperCase(),
					dia.getDayOfMonth(), dia.getMonthOfYear()));
			txtDia.setTag(dia);
			txtDia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedDate = diaCelula;
					atualizarSelecao();
					if (dateViewOnClickListener != null) {
						dateViewOnClickListener.onDateSelected(diaCelula);
					}
				}
			});
			llDias.addView(txtDia, new LinearLayout.LayoutParams(largura, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		atualizarSelecao();
	}

	private void atualizarSelecao() {
		for (int i = 0; i < llDias.getChildCount(); i++) {
			TextView txtDia = (TextView) llDias.getChildAt(i);
			// LocalDate.equals compares date values. A null selectedDate leaves every cell
			// unselected.
			boolean selecionado = txtDia.getTag().equals(selectedDate);
			txtDia.setSelected(selecionado);
			txtDia.setBackgroundColor(selecionado ? COR_SELECIONADO : Color.TRANSPARENT);
			txtDia.setTextColor(selecionado ? Color.WHITE : COR_TEXTO);
		}
	}

	private void rolarParaSelecionado(final boolean smoothScroll, long delay) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < llDias.getChildCount(); i++) {
					View celula = llDias.getChildAt(i);
					// Centers the cell. For example, with left 560, cell width 150 and view width
					// 1080, x = 560 - 465 = 95. A negative x near the start of the row is clamped
					// to 0.
					if (celula.getTag().equals(selectedDate)) {
						// Centers the selected day when the row is wider than the view.
						int x = celula.getLeft() - (getWidth() - celula.getWidth()) / 2;
						if (smoothScroll) {
							smoothScrollTo(Math.max(0, x), 0);
						} else {
							scrollTo(Math.max(0, x), 0);
						}
						break;
					}
				}
			}
		}, delay);
	}
}
