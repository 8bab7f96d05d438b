package br.com.cyteno.controller.comprapassagem;

import android.content.Context;

import br.com.cyteno.R;
import br.com.cyteno.fragment.assignseat.SeatType;
import br.com.cyteno.model.analytics.EcommerceItems;
import br.com.cyteno.model.analytics.PiwikCart;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.bws.BWSFareBean;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentsInfoBean;
import br.com.cyteno.model.bean.bws.BWSPassengerInfantBean;
import br.com.cyteno.model.bean.bws.BWSPaxFareBean;
import br.com.cyteno.model.bean.bws.BWSPaxPriceTypeBean;
import br.com.cyteno.model.bean.bws.BWSPaymentBean;
import br.com.cyteno.model.bean.bws.BWSServiceChargeBean;
import br.com.cyteno.model.bean.bws.BWSSessionContextBean;
import br.com.cyteno.model.bean.bws.enums.BWSChargeTypeEnum;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.bean.webservice.request.BookingRequest;
import br.com.cyteno.model.bean.webservice.request.SSRRequest;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCompraPassagem;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CompraPassagemController extends SessionManager{

    /**
     * checkoutOrderCartPiwik and sendEventPayPoints read the record locator and availability
     * through this static instance rather than through this.
     */
    private static CompraPassagemController compraPassagemController;

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    private BookingRequest bookingRequest;
    private List<BWSInstallmentsInfoBean> installmentsInfo;
    private List<BWSFormsOfPaymentBean> formsOfPayments;
    private List<BWSPassengerInfantBean> passengerInfants;
    private List<String> passengersList;
    private BWSSessionContextBean sessionContext;
    private AvailabilityDTO availability;
    private List<BWSPaxPriceTypeBean> paxPriceTypes;
    private List<SSRRequest> SSRRequests;
    private TipoCompraPassagem tipoCompraPassagem;
    private short numeroAdultos;
    private short numeroCriancas;
    private short numeroBebes;
    private List<ProvinceStateBean> provinceStates;
    private boolean international;
    private boolean buyPointsEnabled = false;
    private PaymentMethodEnum paymentMethod;
    private String b2eIdentity;
    private boolean paymentApproved = false;
    private boolean promoCodeApplied = false;
    private String recordLocator;
    private BWSPaymentBean payment;
    private String fingerPrintGuid;
    private List<PiwikCart> piwikCartList;
    private boolean byFareHunter;
    private Map<String, HashMap<Integer, SeatType>> listSegmentsAssignSeatTudoAzulPayment;
    private BigDecimal totalValueSeat;
    private int numTentativas;
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Methods">
    /**
     * @param numeroAdultos nr of adults
     * @param numeroCriancas nr of childs
     * @param priceFareList The list
     * @param classType product classes taken into account
     * @return total of fares fees
     */
    public BigDecimal calcFees(short numeroAdultos, short numeroCriancas, List<BWSFareBean> priceFareList, String[] classType) {
        final String PAX_TYPE_ADULT = CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString());
        final String PAX_TYPE_CHILD = CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString());

        BigDecimal feesTotal = BigDecimal.ZERO;
        for (BWSFareBean priceFare : priceFareList) {
            for (BWSPaxFareBean paxFare : priceFare.getPaxFares()) {
                // Only pax fares whose product class appears in classType are summed.
                if(Arrays.asList(classType).contains(paxFare.getProductClass())) {
                    for (BWSServiceChargeBean serviceCharge : paxFare.getInternalServiceCharges()) {
                        BigDecimal amount = serviceCharge.getAmount();

                        // Only TRAVEL_FEE charges count as fees here. Every other charge type is
                        // skipped.
                        if (serviceCharge.getChargeType() == BWSChargeTypeEnum.TRAVEL_FEE) {
                            // Pax types match the configured codes case-insensitively, with the
                            // configured value trimmed. Any other pax type, such as an infant,
                            // adds nothing.
                            if (paxFare.getPaxType().toUpperCase().equals(PAX_TYPE_ADULT.trim().toUpperCase())) {
                                // Each charge is per passenger, so a 30.00 travel fee on the adult
                                // fare with 2 adults adds 60.00.
                                feesTotal = feesTotal.add(amount.multiply(BigDecimal.valueOf(numeroAdultos)));
                            }
                            if (paxFare.getPaxType().toUpperCase().equals(PAX_TYPE_CHILD.trim().toUpperCase())) {
                                feesTotal = feesTotal.add(amount.multiply(BigDecimal.valueOf(numeroCriancas)));
                            }
                        }
                    }
                }
            }
        }

        return feesTotal;
    }

    /***
     * Given the charge of an adult, calculates the fare value for an Baby.
     * Returns null when the configured percentage or the adult fare is missing or zero.
     */
    public BigDecimal calcFareINF(List<BWSServiceChargeBean> serviceCharges)
    {
        // Sum of the adult fare price charges
        BigDecimal valorTarifaAdult = BigDecimal.ZERO;
        for(BWSServiceChargeBean serviceCharge : serviceCharges)
        {
            BigDecimal amount = serviceCharge.getAmount();
            // Only FARE_PRICE charges make up the adult fare. Taxes and every other charge type
            // are left out.
            if(serviceCharge.getChargeType() == BWSChargeTypeEnum.FARE_PRICE)
                valorTarifaAdult = valorTarifaAdult.add(amount);
        }

        //Configuration
        String taxaINFInter = CacheData.getConfigurationValue(ConfiguracaoEnum.PORCENTAGEM_INF_INTERNACIONAL.toString());
        BigDecimal tarifaINF = null;
        // Only a plain run of digits is accepted. A missing, blank, signed or decimal setting
        // leaves the result null.
        if(taxaINFInter!=null && taxaINFInter.trim().matches("\\d+")) {
            BigDecimal porcentagemINF = new BigDecimal(taxaINFInter.trim());

            //If values are correct
            if(valorTarifaAdult.compareTo(BigDecimal.ZERO) != 0 && porcentagemINF.compareTo(BigDecimal.ZERO) != 0) {
                // The configured value is used as a divisor, not as a multiplied percentage. An
                // adult fare of 500.00 with a configured 10 gives 50.00.
                tarifaINF = valorTarifaAdult.divide(porcentagemINF);
                // Rounded half-up to two decimals so the result is a currency amount.
                tarifaINF = tarifaINF.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        }
        return tarifaINF;
    }

    /**
     * Sums the charges of the given product classes for adults and children,
     * discounts counting as negative values.
     */
    public BigDecimal calcSubtotal(short numeroAdultos, short numeroCriancas, List<BWSFareBean> priceFareList, String[] productClass){
        BigDecimal subtotalTotal = BigDecimal.ZERO;
        for(BWSFareBean priceFare : priceFareList){
            for(BWSPaxFareBean paxFare : priceFare.getPaxFares()){
                if(Arrays.asList(productClass).contains(paxFare.getProductClass())){
                    // Every charge type is summed here, fees included, unlike calcFees which keeps
                    // only travel fees.
                    for(BWSServiceChargeBean serviceCharge : paxFare.getInternalServiceCharges()){
                        BigDecimal amount = serviceCharge.getAmount();
                        //If the charge type is DISCOUNT converts it to negative values
                        if(serviceCharge.getChargeType()==BWSChargeTypeEnum.DISCOUNT){
                            // A fare of 200.00 with a 20.00 discount for 2 adults gives (200.00 -
                            // 20.00) x 2 = 360.00.
                            amount = amount.multiply(BigDecimal.valueOf(-1L));
                        }
                        // Adult and child charges are multiplied by their own counts. Any other
                        // pax type contributes nothing.
                        if(paxFare.getPaxType().toUpperCase().equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase())){
                            subtotalTotal = subtotalTotal.add(amount.multiply(BigDecimal.valueOf(numeroAdultos)));
                        }
                        if(paxFare.getPaxType().toUpperCase().equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString()).toUpperCase())){
                            subtotalTotal = subtotalTotal.add(amount.multiply(BigDecimal.valueOf(numeroCriancas)));
                        }
                    }

                }
            }
        }

        return subtotalTotal;
    }

    /**
     * Converts a monetary value into a long of cents using the Brazilian currency format for
     * grouping and decimals.
     */
    public long removerSeparadoresDeValor(BigDecimal valor){
        DecimalFormat formatoBR = (DecimalFormat) NumberFormat.getCurrencyInstance(new Locale("pt","BR"));
        formatoBR.setMaximumFractionDigits(2);
        DecimalFormatSymbols symbol = formatoBR.getDecimalFormatSymbols();
        symbol.setCurrencySymbol("");
        formatoBR.setDecimalFormatSymbols(symbol);

        // Yields the amount in whole cents. 1234.5 formats as "1.234,50" once the currency symbol
        // is blanked, and stripping the separators leaves 123450. Values with more than two
        // decimals are rounded by the formatter before the digits are joined.
        return Long.valueOf(formatoBR.format(valor).replace(".","").replace(",","").trim());
    }

    /**
     * Initialize fields
     */
    public void initFields(){
        // Resets only per-booking state. Passenger counts, purchase type, the international flag,
        // payment method, province states, the seat map, the seat total and the analytics cart
        // keep their values.
        sessionContext = null;
        paxPriceTypes = null;
        availability = null;
        SSRRequests = null;
        passengerInfants= null;
        bookingRequest = null;
        passengersList = null;
        fingerPrintGuid = null;
        payment = null;
        formsOfPayments = null;
        installmentsInfo = null;
        recordLocator = null;
        numTentativas = 0;
        b2eIdentity = null;
        paymentApproved = false;
        promoCodeApplied = false;
        byFareHunter = false;
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Getters e Setters">
    public String getRecordLocator() {
        return recordLocator;
    }
    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public List<BWSInstallmentsInfoBean> getInstallmentsInfo() {
        return installmentsInfo;
    }
    public void setInstallmentsInfo(List<BWSInstallmentsInfoBean> installmentsInfo) {
        this.installmentsInfo = installmentsInfo;
    }

    public List<BWSFormsOfPaymentBean> getFormsOfPayments() {
        return formsOfPayments;
    }
    public void setFormsOfPayments(List<BWSFormsOfPaymentBean> formsOfPayments) {
        this.formsOfPayments = formsOfPayments;
    }

    public BWSPaymentBean getPayment() {
        return payment;
    }
    public void setPayment(BWSPaymentBean payment) {
        this.payment = payment;
    }

    public String getFingerPrintGuid() {
        return fingerPrintGuid;
    }
    public void setFingerPrintGuid(String fingerPrintGuid) {
        this.fingerPrintGuid = fingerPrintGuid;
    }

    public List<String> getPassengersList() {
        return passengersList;
    }
    public void setPassengersList(List<String> passengersList) {
        this.passengersList = passengersList;
    }

    public BookingRequest getBookingRequest() {
        return bookingRequest;
    }
    public void setBookingRequest(BookingRequest bookingRequest) {
        this.bookingRequest = bookingRequest;
    }

    public List<ProvinceStateBean> getProvinceStates() {
        return provinceStates;
    }
    public void setProvinceStates(List<ProvinceStateBean> provinceStates) {
        this.provinceStates = provinceStates;
    }

    public List<BWSPassengerInfantBean> getPassengerInfants() {
        return passengerInfants;
    }
    public void setPassengerInfants(List<BWSPassengerInfantBean> passengerInfants) {
        this.passengerInfants = passengerInfants;
    }

    public List<SSRRequest> getSSRRequests() {
        return SSRRequests;
    }
    public void setSSRRequests(List<SSRRequest> SSRRequests) {
        this.SSRRequests = SSRRequests;
    }

    public AvailabilityDTO getAvailability() {
        return availability;
    }
    public void setAvailability(AvailabilityDTO availability) {
        this.availability = availability;
    }

    public List<BWSPaxPriceTypeBean> getPaxPriceTypes() {
        return paxPriceTypes;
    }
    public void setPaxPriceTypes(List<BWSPaxPriceTypeBean> paxPriceTypes) {
        this.paxPriceTypes = paxPriceTypes;
    }

    public short getNumeroBebes() {
        return numeroBebes;
    }
    public void setNumeroBebes(short numeroBebes) {
        this.numeroBebes = numeroBebes;
    }

    public short getNumeroCriancas() {
        return numeroCriancas;
    }
    public void setNumeroCriancas(short numeroCriancas) {
        this.numeroCriancas = numeroCriancas;
    }

    public short getNumeroAdultos() {
        return numeroAdultos;
    }
    public void setNumeroAdultos(short numeroAdultos) {
        this.numeroAdultos = numeroAdultos;
    }

    public TipoCompraPassagem getTipoCompraPassagem() {
        return tipoCompraPassagem;
    }
    public void setTipoCompraPassagem(TipoCompraPassagem tipoCompraPassagem) {
        this.tipoCompraPassagem = tipoCompraPassagem;
    }

    public boolean isInternational() {
        return international;
    }
    public void setInternational(boolean international) {
        this.international = international;
    }

    public void setFormaPagamentoReais(){
        this.paymentMethod = PaymentMethodEnum.MONEY;
    }

    public void setFormaPagamentoReaisMaisPontos(){
        this.paymentMethod = PaymentMethodEnum.MONEY_AND_POINTS;
    }

    public void setFormaPagamentoPontos(){
        this.paymentMethod = PaymentMethodEnum.POINTS;
    }

    public PaymentMethodEnum getPaymentMethod() {
        return paymentMethod;
    }

    public boolean isBuyPointsEnabled() {
        return buyPointsEnabled;
    }

    public String getB2eIdentity() {
        return b2eIdentity;
    }
    public void setB2eIdentity(String b2eIdentity) {
        this.b2eIdentity = b2eIdentity;
    }

    public boolean isPaymentApproved() {
        return paymentApproved;
    }

    public void setPaymentApproved(boolean paymentApproved) {
        this.paymentApproved = paymentApproved;
    }

    public boolean isPromoCodeApplied() {
        return promoCodeApplied;
    }

    public void setPromoCodeApplied(boolean promoCodeApplied) {
        this.promoCodeApplied = promoCodeApplied;
    }

    public boolean isByFareHunter() {
        return byFareHunter;
    }

    public void setByFareHunter(boolean byFareHunter) {
        this.byFareHunter = byFareHunter;
    }

    public Map<String, HashMap<Integer, SeatType>> getListSegmentsAssignSeatTudoAzulPayment() {
        return listSegmentsAssignSeatTudoAzulPayment;
    }

    public void setListSegmentsAssignSeatTudoAzulPayment(Map<String, HashMap<Integer, SeatType>> listSegmentsAssignSeatTudoAzulPayment) {
        this.listSegmentsAssignSeatTudoAzulPayment = listSegmentsAssignSeatTudoAzulPayment;
    }

    public BigDecimal getTotalValueSeat() {
        return totalValueSeat;
    }

    public void setTotalValueSeat(BigDecimal totalValueSeat) {
        this.totalValueSeat = totalValueSeat;
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Cart piwik">
    private void checkoutOrderCartPiwik(Context context, long paymentId){
        String numbreBRAZIL = new Locale("pt", "BR").getCountry();
        // The order id joins the record locator and the payment id with a hyphen, so payment 42
        // gives "<locator>-42".
        String recordLocator = String.format(new Locale("pt", numbreBRAZIL), "%s-%s", compraPassagemController.getRecordLocator(), paymentId);
        BigDecimal valueTax = BigDecimal.ZERO;
        // The tax is the travel fee of the first journey of each schedule only. Later journeys in
        // a schedule are not added.
        for (ScheduleDTO schedule : compraPassagemController.getAvailability().getSchedules()) {
            JourneyDTO journeyOrigin = (JourneyDTO) schedule.getJourneys().get(0);
            valueTax = valueTax.add(journeyOrigin.getAmountTravelFee());
        }
        // The tax reaches analytics as a float, not as a BigDecimal.
        orderCartEcommerce(context, recordLocator, valueTax.floatValue());
    }

    private void clearCart(){
        piwikCartList.clear();
    }

    private void addItemsToCart(String codCidadeDepatureCode, String codCidadeArrivalCode, String departureDate, String priceTypeCode, BigDecimal priceValue, int amount){
        PiwikCart piwikCart = new PiwikCart();
        String codeBRAZIL = new Locale("pt", "BR").getCountry();
        // The SKU joins departure, arrival, date and price type with underscores, so the same
        // route, date and fare type always produce the same SKU.
        piwikCart.setSku(String.format(new Locale("pt", codeBRAZIL), "%s_%s_%s_%s", codCidadeDepatureCode, codCidadeArrivalCode, departureDate, priceTypeCode));
        piwikCart.setProductName(String.format(new Locale("pt", codeBRAZIL), "%s-%s", codCidadeDepatureCode, codCidadeArrivalCode));
        // The category labels are Portuguese text sent to analytics as they stand.
        piwikCart.setProductCategory(isInternational() ? "Internacional" : "Doméstico");
        piwikCart.setPrice(priceValue);
        piwikCart.setQuantity(amount);
        piwikCartList.add(piwikCart);
    }

    public void addSeatItemsToCart(String nameSeat, String segment, BigDecimal priceValue, int amount){
        PiwikCart piwikCart = new PiwikCart();
        String codeBRAZIL = new Locale("pt", "BR").getCountry();
        // %2$s picks the segment by position. The SKU is the seat name, a space, then the segment.
        piwikCart.setSku(String.format(new Locale("pt", codeBRAZIL), "%s %2$s", nameSeat, segment));
        piwikCart.setProductName(nameSeat);
        piwikCart.setProductCategory("Produto");
        piwikCart.setPrice(priceValue);
        piwikCart.setQuantity(amount);
        piwikCartList.add(piwikCart);
    }

    public void updateCartToEcommerce(Context c){
        // An empty cart sends no update.
        if(piwikCartList.size() > 0){
            EcommerceItems items = new EcommerceItems();
            float grandTotal = 0;
            for(PiwikCart piwikCart : piwikCartList){
                items.addItem(new EcommerceItems.Item(piwikCart.getSku())
                        .name(piwikCart.getProductName())
                        .category(piwikCart.getProductCategory())
                        .price(piwikCart.getPrice().floatValue())
                        .quantity(piwikCart.getQuantity()));

                // The grand total is quantity times price summed in float, so it can differ from
                // an exact BigDecimal sum by rounding.
                grandTotal = grandTotal + (piwikCart.getQuantity()*piwikCart.getPrice().floatValue());
            }

            new PiwikAnalytics(c).updateCartToEcommerce(grandTotal, items);
        }
    }

    public void orderCartEcommerce(Context c, String recordLocator, float taxValue){
        // With an empty cart no order is sent, even when taxValue is non-zero.
        if(piwikCartList.size() > 0){
            EcommerceItems items = new EcommerceItems();
            float subTotal = 0;
            for(PiwikCart piwikCart : piwikCartList){
                items.addItem(new EcommerceItems.Item(piwikCart.getSku())
                        .name(piwikCart.getProductName())
                        .category(piwikCart.getProductCategory())
                        .price(piwikCart.getPrice().floatValue())
                        .quantity(piwikCart.getQuantity()));

                subTotal = subTotal + (piwikCart.getQuantity()*piwikCart.getPrice().floatValue());
            }

            // The tax is added only to the grand total. The subtotal covers the cart items alone.
            float grandTotal = subTotal + taxValue;

            new PiwikAnalytics(c).orderCartToEcommerce(recordLocator, grandTotal, subTotal, taxValue, items);
        }
    }

    public void sendEventPayPoints(Context context){
        // Total points are cut to an int by intValue, so any fraction is dropped.
        new PiwikAnalytics(context).sendEvent(context.getResources().getString(R.string.analytics_event_tracker_payment_category), context.getResources().getString(R.string.analytics_event_tracker_payment_action), context.getResources().getString(R.string.analytics_event_tracker_payment_label), compraPassagemController.getAvailability().getTotalPoints().intValue());
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Enumerators">
    public enum PaymentMethodEnum {
        /**
         * getValue returns the text beside each constant, such as "MoneyAndPoints", not the
         * constant name.
         */
        MONEY("Money"), MONEY_AND_POINTS("MoneyAndPoints"), POINTS("Points");

        private String value;

        PaymentMethodEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public enum ProductClassTypeEnum {
        PRODUCT_CLASS_PROMO("ProductClassPromo"),
        PRODUCT_CLASS_FLEX("ProductClassFlex"),
        PRODUCT_CLASS_ECONOMY("ProductClassEconomy"),
        PRODUCT_CLASS_BUSINESS("ProductClassBusiness");

        private final String value;

        private ProductClassTypeEnum(String text) {
            this.value = text;
        }

        /**
         * String conversion of a constant gives its product class text, such as
         * "ProductClassPromo", rather than the constant name.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }
    // </editor-fold>
}
