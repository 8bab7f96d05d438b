/*
 * Builds the price-summary footer row of the ticket purchase list. The constructor fixes the
 * schedule, product class and seat value, plus two pt-BR formatters: one with two decimals for
 * money and one with none for points. Each getView call reads the first journey's passenger fare
 * from the CompraPassagemController singleton. It writes adult and child fare lines according to
 * the payment method (money, points, or both), the infant fare in money only, the travel fee, the
 * seat value and the subtotals. Visibility of the optional sections is set again on every call.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.enums.RowType;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class CompraPassagemResumoFooter implements CompraPassagemItem {

    /**
     * Brazilian Portuguese formatting uses a comma for decimals and a dot for grouping, so 1234.5
     * becomes "1.234,50".
     */
    private final Locale locale = new Locale("pt", "BR");
	private final ScheduleDTO schedule;
    private String productClass;

	/**
	 * This is a plain number instance rather than a currency instance, so each format string adds
	 * the "R$" prefix itself.
	 */
	private final NumberFormat currencyFormatter;
	private final NumberFormat numberFormatter;
	private LinearLayout llTipoTarifa;
    private TextView txtTarifaAdulto;
    private LinearLayout llTarifaCrianca;
    private TextView txtTarifaCrianca;
    private LinearLayout llTarifaBebe;
    private TextView txtTarifaBebe;
    private TextView txtTaxa;
    private LinearLayout llAssentos;
    private TextView tvAssentos;
    private LinearLayout llSubtotal;
    private TextView txtSubtotal;
    private LinearLayout llSubtotalPontos;
    private TextView txtSubtotalPontos;
    private TextView txtTarifaTipo;
    private float valueSeat;

	public CompraPassagemResumoFooter(ScheduleDTO schedule, String productClass, int position, float valueSeat) {
		// Inicializa valores iniciais.
		this.schedule = schedule;
		
		currencyFormatter = NumberFormat.getNumberInstance(locale);
		currencyFormatter.setMinimumFractionDigits(2);
		currencyFormatter.setMaximumFractionDigits(2);
		
		numberFormatter = NumberFormat.getNumberInstance(locale);
		numberFormatter.setMinimumFractionDigits(0);
		numberFormatter.setMaximumFractionDigits(0);
		this.position = position;
		this.valueSeat = valueSeat;
        this.productClass = productClass;
	}

	@Override
	public int getViewType() {
		// The ordinal of FOOTER_ITEM identifies this row kind, so reordering RowType changes the
		// value returned here.
		return RowType.FOOTER_ITEM.ordinal();
	}

	private int position;
	@Override
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		View view;
		// Even when convertView is reused, every view is looked up again, because the fields hold
		// whichever row view was bound last.
		if (convertView == null) {
			view = inflater.inflate(R.layout.row_compra_passagem_footer, parent, false);
		} else {
			view = convertView;
		}

        // Tarifas
        llTipoTarifa = (LinearLayout) view.findViewById(R.id.fragment_compra_passagem_footer_ll_tipo_tarifa);
        txtTarifaAdulto = (TextView) view.findViewById(R.id.row_compra_passagem_footer_txtview_tarifa_adulto);
        llTarifaCrianca = (LinearLayout) view.findViewById(R.id.fragment_compra_passagem_footer_tarifa_crianca);
        txtTarifaCrianca = (TextView) view.findViewById(R.id.row_compra_passagem_footer_txtview_tarifa_crianca);
        llTarifaBebe = (LinearLayout) view.findViewById(R.id.fragment_compra_passagem_footer_tarifa_bebe);
        txtTarifaBebe = (TextView) view.findViewById(R.id.row_compra_passagem_footer_txtview_tarifa_bebe);

        txtTaxa = (TextView) view.findViewById(R.id.row_compra_passagem_footer_txtview_taxa);

        llAssentos = (LinearLayout) view.findViewById(R.id.fragment_compra_passagem_footer_ll_assentos);
        tvAssentos = (TextView) view.findViewById(R.id.row_compra_passagem_footer_txtview_assentos);

        llSubtotal = (LinearLayout) view.findViewById(R.id.row_compra_passagem_footer_ll_subtotal);
        txtSubtotal = (TextView) view.findViewById(R.id.row_compra_passagem_footer_txtview_subtotal);

        llSubtotalPontos = (LinearLayout) view.findViewById(R.id.fragment_compra_passagem_footer_ll_subtotal_em_pontos);
        txtSubtotalPontos = (TextView) view.findViewById(R.id.row_compra_passagem_footer_txtview_subtotal_em_pontos);
        txtTarifaTipo = (TextView) view.findViewById(R.id.row_compra_passagem_footer_txtview_tarifa_tipo);


        String nomeTarifa = CompraPassagemController.getInstance().getProductClassNameLabel(productClass);

        // Fare data and the fee are always taken from the first journey of the schedule.
        PaxFareDTO paxFare = CompraPassagemController.getInstance().getPaxFare((JourneyDTO) schedule.getJourneys().get(0),productClass);
        // Shows the product-class label followed by the class of service in parentheses.
        txtTarifaTipo.setText(nomeTarifa + " ("+paxFare.getClassOfService()+")");

        String descAdulto = "";
        switch (CompraPassagemController.getInstance().getPaymentMethod()) {
            case MONEY:
                // %1$s is the passenger count; with 2 adults and a fare of 450.5 this gives "(2)
                // R$ 450,50".
                descAdulto = String.format("(%1$s) R$ %2$s", schedule.getAdultCount(), currencyFormatter.format(paxFare.getFarePriceAdult()));
                break;
            case MONEY_AND_POINTS:
                // Writes two lines that repeat the count, such as "(2) 10.000 Pts" and "(2) R$
                // 450,50".
                descAdulto = String.format("(%1$s) %2$s Pts\n(%1$s) R$ %3$s", schedule.getAdultCount(), numberFormatter.format(paxFare.getFarePricePointAdult()), currencyFormatter.format(paxFare.getFarePriceAdult()));
                break;
            case POINTS:
                descAdulto = String.format("(%1$s) %2$s Pts", schedule.getAdultCount(), numberFormatter.format(paxFare.getFarePricePointAdult()));
                break;
        }
        txtTarifaAdulto.setText(descAdulto);

        // The child row is shown only when a child fare exists, and that visibility is then read
        // back to decide whether to fill in the text.
        llTarifaCrianca.setVisibility((paxFare.getFarePriceChildren() != null ? View.VISIBLE : View.GONE));
        if (llTarifaCrianca.getVisibility() == View.VISIBLE) {
            String descCrianca = "";
            switch (CompraPassagemController.getInstance().getPaymentMethod()) {
                case MONEY:
                    descCrianca = String.format("(%1$s) R$ %2$s", schedule.getChildCount(), currencyFormatter.format(paxFare.getFarePriceChildren()));
                    break;
                case MONEY_AND_POINTS:
                    descCrianca = String.format("(%1$s) %2$s Pts\n(%1$s) R$ %3$s", schedule.getChildCount(), numberFormatter.format(paxFare.getFarePricePointChildren()), currencyFormatter.format(paxFare.getFarePriceChildren()));
                    break;
                case POINTS:
                    descCrianca = String.format("(%1$s) %2$s Pts", schedule.getChildCount(), numberFormatter.format(paxFare.getFarePricePointChildren()));
                    break;
            }
            txtTarifaCrianca.setText(descCrianca);
        }

        // The infant fare is always shown in money, whatever the payment method.
        llTarifaBebe.setVisibility((paxFare.getFarePriceInfant() != null ? View.VISIBLE : View.GONE));
        if (llTarifaBebe.getVisibility() == View.VISIBLE) {
            txtTarifaBebe.setText(String.format("(%1$s) R$ %2$s", schedule.getInfantCount(), currencyFormatter.format(paxFare.getFarePriceInfant())));
        }

        // The travel fee is formatted with two decimals and without the "R$" prefix.
        txtTaxa.setText(currencyFormatter.format(((JourneyDTO) schedule.getJourneys().get(0)).getAmountTravelFee()));

        // The seat row is shown only when there is a seat value, and hidden otherwise.
        if (valueSeat > 0) {
            tvAssentos.setText(String.format("R$ %1$s", currencyFormatter.format(valueSeat)));
            llAssentos.setVisibility(View.VISIBLE);
        } else {
            llAssentos.setVisibility(View.GONE);
        }

        // new BigDecimal(float) keeps the float's exact binary value, so 0.1f becomes
        // 0.100000001490116…; the two-decimal formatter rounds it when displayed.
        BigDecimal valueSubTotal = schedule.getSubTotal().add(new BigDecimal(valueSeat));

        // Defaults are restored on each call because a recycled view may still carry the previous
        // visibility.
        llSubtotalPontos.setVisibility(View.GONE);
        llTipoTarifa.setVisibility(View.VISIBLE);
        // For POINTS and MONEY_AND_POINTS, the fare-type section is hidden and the subtotal in
        // points is shown.
        if (CompraPassagemController.getInstance().getPaymentMethod() != CompraPassagemController.PaymentMethodEnum.MONEY) {
            llTipoTarifa.setVisibility(View.GONE);
            llSubtotalPontos.setVisibility(View.VISIBLE);
            txtSubtotalPontos.setText(String.format("%1$s Pts", numberFormatter.format(schedule.getSubTotalPoint())));
        }

        txtSubtotal.setText(String.format("R$ %1$s", currencyFormatter.format(valueSubTotal)));
        llSubtotal.setVisibility(View.VISIBLE);
        // compareTo ignores scale, so a fee of 50.0 and a subtotal of 50.00 count as equal, and
        // the money subtotal row is hidden.
        if (((JourneyDTO) schedule.getJourneys().get(0)).getAmountTravelFee().compareTo(valueSubTotal) == 0)
            llSubtotal.setVisibility(View.GONE);

		return view;
	}

}
