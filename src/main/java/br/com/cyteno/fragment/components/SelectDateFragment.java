/*
 * Lets the user pick a departure date and, unless the trip is one-way, a return date on a
 * scrolling month calendar, storing each pick in the shared SelectDateController state. The caller
 * sets buttonId before the view is created, and initComponents uses it to choose which date is
 * edited first. The fragment serves as the DayPickerView's DatePickerController: the picker asks
 * it for the allowed range, the stored dates and the current mode, and reports taps back through
 * onDayOfMonthSelected. Picking the departure date switches to return mode, and picking the last
 * date needed pops the fragment off the back stack.
 */
package br.com.cyteno.fragment.components;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.model.enums.PartidaRetornoEnum;
import br.com.cyteno.util.UtilDate;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment para selecionar uma data
 */
public class SelectDateFragment extends TrackedFragment implements View.OnClickListener, DatePickerController {

    private LinearLayout llPartidaRetorno, llPartida, llRetorno;
    private ImageView imgDatePartida, imgDateRetorno;
    private TextView txtPartidaLabel, txtRetornoLabel, txtPartida, txtRetorno, btnConcluir;
    private FragmentActivity fragmentActivityPai;
    private View mainView;
    /**
     * Only the departure row id starts the fragment in PARTIDA mode; any other value, including
     * the default 0, starts in RETORNO. It must be set through setButtonId before onCreateView
     * runs.
     */
    private int buttonId;
    private DateFormat dateFormat;
    /**
     * Hold the days picked in this fragment; popularOrigem and popularDestino check these for null
     * but format the controller's stored values.
     */
    private Date retorno, partida;
    private SelectDateController selectDateController;
    /**
     * Current mode: it drives the row highlight, the answer to isDateStart and where
     * onDayOfMonthSelected stores a tapped day.
     */
    private PartidaRetornoEnum partidaRetornoEnum;
    private DayPickerView dayPickerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null if setup throws; the host activity is then finished, the splash screen is
        // restarted with clear-top and new-task flags, and null is returned.
        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_select_date, container, false);
            selectDateController = SelectDateController.getInstance();
            dateFormat = new SimpleDateFormat("EEE, dd/MM/yyyy", Locale.getDefault());

            initComponents();
            view = mainView;
        } catch (Exception ex) {
            fragmentActivityPai.finish();
            Intent it = new Intent(fragmentActivityPai, SplashActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }

        return view;
    }

    /**
     * Inicializa os componentes
     */
    private void initComponents() {
        dayPickerView = (DayPickerView) mainView.findViewById(R.id.pickerView);
        llPartidaRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_select_date_ll_partida_retorno);
        llPartida = (LinearLayout) mainView.findViewById(R.id.fragment_select_date_ll_partida);
        llRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_select_date_ll_retorno);
        imgDatePartida = (ImageView) mainView.findViewById(R.id.fragment_select_date_img_date_partida);
        imgDateRetorno = (ImageView) mainView.findViewById(R.id.fragment_select_date_img_date_retorno);
        txtPartidaLabel = (TextView) mainView.findViewById(R.id.fragment_select_date_txtview_partida);
        txtRetornoLabel = (TextView) mainView.findViewById(R.id.fragment_select_date_txtview_retorno);
        txtPartida = (TextView) mainView.findViewById(R.id.fragment_select_date_txt_partida_date);
        txtRetorno = (TextView) mainView.findViewById(R.id.fragment_select_date_txt_retorno_date);
        btnConcluir = (TextView) mainView.findViewById(R.id.fragment_select_date_btn_concluir);

        // One-way trips hide the return row and set the weight sum to 1, so the departure row
        // fills the bar.
        if (SelectDateController.somenteIda) {
            llPartidaRetorno.setWeightSum(1f);
            llRetorno.setVisibility(View.GONE);
        } else {
            llPartidaRetorno.setWeightSum(2f);
            llRetorno.setVisibility(View.VISIBLE);
        }

        llPartida.setOnClickListener(this);
        llRetorno.setOnClickListener(this);
        btnConcluir.setOnClickListener(this);

        // Dates already held by the controller are shown on open; a missing date shows an empty
        // field.
        txtPartida.setText(SelectDateController.getDataPartida() == null ? "" : dateFormat.format(SelectDateController.getDataPartida()));
        txtRetorno.setText(SelectDateController.getDataRetorno() == null ? "" : dateFormat.format(SelectDateController.getDataRetorno()));
        //Define se deve carregar o fragment de data de partida ou de retorno
        partidaRetornoEnum = buttonId == R.id.fragment_generico_ll_data_partida ? PartidaRetornoEnum.PARTIDA : PartidaRetornoEnum.RETORNO;
        // Applies the row highlight and scrolls the calendar toward the stored date for the chosen
        // mode.
        setPartidaRetorno(partidaRetornoEnum);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_select_date_btn_concluir:
                btnConcluir();
                break;
            case R.id.fragment_select_date_ll_partida:
                // Tapping the row that is already active does nothing, so the relative scroll
                // offset is not applied a second time.
                if (partidaRetornoEnum != PartidaRetornoEnum.PARTIDA) {
                    partidaRetornoEnum = PartidaRetornoEnum.PARTIDA;
                    setPartidaRetorno(partidaRetornoEnum);
                }
                break;
            case R.id.fragment_select_date_ll_retorno:
                if (partidaRetornoEnum != PartidaRetornoEnum.RETORNO) {
                    partidaRetornoEnum = PartidaRetornoEnum.RETORNO;
                    setPartidaRetorno(partidaRetornoEnum);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Atualiza o texto exibido com a data de partida
     */
    public void popularOrigem() {
        // Tests the field partida, which only onDayOfMonthSelected sets, so a date held only by
        // the controller is not shown by this method.
        txtPartida.setText(partida == null ? "" : dateFormat.format(SelectDateController.getDataPartida()));
    }

    /**
     * Atualiza o texto exibido com a data de retorno
     */
    public void popularDestino() {
        txtRetorno.setText(retorno == null ? "" : dateFormat.format(SelectDateController.getDataRetorno()));
    }

    /**
     * Estimates the vertical pixel offset from the current month to the month of date by adding a
     * fixed height for each month between them. A date in the current or an earlier month makes
     * resultMonth zero or negative, so the loop does not run and the method returns 0.
     */
    private int getPositionOfScroll(Date date) {
        Calendar calendarCurrent = Calendar.getInstance();
        int monthCurrent = calendarCurrent.get(Calendar.MONTH);
        int yearCurrent = calendarCurrent.get(Calendar.YEAR);

        Time timeSelected = new Time(Time.getCurrentTimezone());
        timeSelected.set(date.getTime());


        int resultYear = (timeSelected.year - yearCurrent);
        int resultMonth = 0;

        // Month distance across years, e.g. current month November (10) and a target of February
        // (1) next year: resultYear 1 gives 12 - 10 + 1 = 3 months, covering November, December
        // and January.
        if (resultYear > 0) {
            resultMonth = (resultYear * 12) - monthCurrent + timeSelected.month;
        } else {
            resultMonth = timeSelected.month - monthCurrent;
        }

        int month = monthCurrent;
        int countMonths = 0, countYears = 0;
        int calcMonths = 0;

        // Walks month by month starting at the current month: the first pass adds 0, and later
        // passes advance by one. For March to May of the same year it visits March and April.
        for (int i = 0; i < resultMonth; i++) {
            int year;
            // Past December it moves to January of the next year; countMonths stays 1, so the
            // following pass goes to February.
            if (month + countMonths <= 11) {
                month += countMonths;
                year = yearCurrent + countYears;
                countMonths = 1;
            } else {
                countYears += 1;
                month = 0;
                year = yearCurrent + countYears;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, 1);

            // Number of week rows the month spans under the default locale's first day of the
            // week.
            int weekOfMonth = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);

            int sizeWeek = 110;
            // Each month counts 110 per week row plus 180, so a five-week month adds 110 * 5 + 180
            // = 730.
            calcMonths += (sizeWeek * weekOfMonth) + 180;
        }

        return calcMonths;
    }


    /**
     * Define se é para selecionar data de partida ou retorno e atualiza o layout
     *
     * @param partidaRetornoEnum
     */
    public void setPartidaRetorno(PartidaRetornoEnum partidaRetornoEnum) {
        // Registers this fragment as the picker's controller each time the mode changes, before
        // any scroll.
        dayPickerView.setController(this);

        if (partidaRetornoEnum == PartidaRetornoEnum.PARTIDA) {
            // smoothScrollBy moves by a delta from the current position, not to an absolute
            // position.
            if (SelectDateController.getDataPartida() != null)
                dayPickerView.smoothScrollBy(0, getPositionOfScroll(SelectDateController.getDataPartida()));

            setLayoutSelected(llPartida, txtPartida, txtPartidaLabel, imgDatePartida);
            setLayoutUnSelected(llRetorno, txtRetorno, txtRetornoLabel, imgDateRetorno);
        } else {
            // In return mode it scrolls to the return date only when UtilDate.compareTwoDates
            // accepts the pair and a return date exists, and otherwise to the departure date. The
            // null check runs after the compare call.
            if (UtilDate.compareTwoDates(SelectDateController.getDataRetorno(), SelectDateController.getDataPartida())
                    && SelectDateController.getDataRetorno() != null) {
                dayPickerView.smoothScrollBy(0, getPositionOfScroll(SelectDateController.getDataRetorno()));
            } else if (SelectDateController.getDataPartida() != null) {
                dayPickerView.smoothScrollBy(0, getPositionOfScroll(SelectDateController.getDataPartida()));
            }

            setLayoutSelected(llRetorno, txtRetorno, txtRetornoLabel, imgDateRetorno);
            setLayoutUnSelected(llPartida, txtPartida, txtPartidaLabel, imgDatePartida);

        }
    }

    /**
     * Altera o layout quando o componente está selecionado
     *
     * @param layout
     * @param title
     * @param description
     * @param icon
     */
    public void setLayoutSelected(LinearLayout layout, TextView title, TextView description, ImageView icon) {
        // Callers pass the date text as title and the label as description, so the date text gets
        // the white text and hint colours.
        layout.setBackgroundColor(getResources().getColor(R.color.back_selected));
        title.setHintTextColor(mainView.getResources().getColor(R.color.white));
        title.setTextColor(mainView.getResources().getColor(R.color.white));
        description.setTextColor(mainView.getResources().getColor(R.color.txt_selected));
        icon.setImageDrawable(mainView.getResources().getDrawable(R.drawable.ico_calendario_novo_active));
    }

    /**
     * Altera o layout quando o componente não está selecionado
     *
     * @param layout
     * @param title
     * @param description
     * @param icon
     */
    public void setLayoutUnSelected(LinearLayout layout, TextView title, TextView description, ImageView icon) {
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        title.setHintTextColor(mainView.getResources().getColor(R.color.general_hint));
        title.setTextColor(mainView.getResources().getColor(R.color.black));
        description.setTextColor(mainView.getResources().getColor(R.color.textview_detalhe));
        icon.setImageDrawable(mainView.getResources().getDrawable(R.drawable.ico_calendario_novo));
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void btnConcluir() {
        // Closes this fragment by popping the host activity's back stack.
        fragmentActivityPai.getSupportFragmentManager().popBackStack();
    }

    @Override
    public Boolean useRangeDate() {
        return SelectDateController.useRangeDate;
    }

    @Override
    public Calendar getDateToStartCalendar() {
        // Without a range the picker gets null bounds for both start and end.
        return SelectDateController.useRangeDate ? SelectDateController.getDateStartRange() : null;
    }

    @Override
    public Calendar getDateToEndCalendar() {
        return SelectDateController.useRangeDate ? SelectDateController.getDateEndRange() : null;
    }


    @Override
    public Boolean isDateStart() {
        // Tells the picker whether the tap being made is for the departure date.
        return partidaRetornoEnum == PartidaRetornoEnum.PARTIDA;
    }

    @Override
    public Boolean isStartDateSelected() {
        return SelectDateController.getDataPartida() != null;
    }

    @Override
    public Boolean isEndDateSelected() {
        return SelectDateController.getDataRetorno() != null;
    }

    @Override
    public Time getStartDate() {
        // Defaults to the current time when no departure date is stored.
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();

        if (SelectDateController.getDataPartida() != null) {
            time.set(SelectDateController.getDataPartida().getTime());
        }

        return time;
    }

    @Override
    public Time getEndDate() {
        // Defaults to now. If the stored return date fails UtilDate.compareTwoDates against the
        // departure date, this getter overwrites the controller's return date with the departure
        // date and updates the return text, so calling it has side effects.
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();

        if (SelectDateController.getDataRetorno() != null) {
            Calendar startDate = Calendar.getInstance();

            if (SelectDateController.getDataPartida() != null) {
                startDate.setTime(SelectDateController.getDataPartida());

                if (UtilDate.compareTwoDates(SelectDateController.getDataRetorno(), startDate.getTime())) {
                    time.set(SelectDateController.getDataRetorno().getTime());
                } else {
                    selectDateController.setDataRetorno(SelectDateController.getDataPartida());
                    txtRetorno.setText(dateFormat.format(SelectDateController.getDataPartida()));
                    time.set(SelectDateController.getDataPartida().getTime());
                }
            } else {
                time.set(SelectDateController.getDataRetorno().getTime());
            }
        }

        return time;
    }

    @Override
    public int getMaxYear() {
        return 0;
    }


    /**
     * The month is zero-based, as Calendar expects; only year, month and day are set, so the time
     * of day stays at the current time.
     */
    public Date getDateCustom(int day, int month, int year) {
        Calendar c = Calendar.getInstance();

        c.set(year, month, day);
        return c.getTime();
    }

    /**
     * Stores the tapped day according to the current mode and then either moves on to the next
     * date or closes the fragment.
     */
    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        if (partidaRetornoEnum == PartidaRetornoEnum.PARTIDA) {
            partida = getDateCustom(day, month, year);
            selectDateController.setDataPartida(partida);
            popularOrigem();

            // One-way trips close right after the departure date; otherwise the calendar switches
            // to return mode.
            if (SelectDateController.somenteIda) {
                btnConcluir();
            } else {
                partidaRetornoEnum = PartidaRetornoEnum.RETORNO;
                setPartidaRetorno(partidaRetornoEnum);
            }
        } else {
            retorno = getDateCustom(day, month, year);
            selectDateController.setDataRetorno(retorno);
            popularDestino();
            // Picking a return date always closes the fragment.
            btnConcluir();
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }

}
