/*
 * Holds the departure and return dates, plus an optional allowed date range, for a date picker,
 * and opens SelectDateFragment in the main content area. All date state is static, so every
 * instance shares it and the static getters expose it, while the setters are instance methods.
 * Constructing an instance, as newInstance does, clears the two dates but leaves the range and the
 * flags untouched.
 */
package br.com.cyteno.controller.components;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.com.cyteno.R;
import br.com.cyteno.fragment.components.SelectDateFragment;

import java.util.Calendar;
import java.util.Date;

public class SelectDateController {

    //Controller Singleton
    private static SelectDateController selectDateController;

    public static void newInstance() {
        selectDateController = new SelectDateController();
    }

    public static SelectDateController getInstance() {
        return selectDateController;
    }

    private static Date retorno = null;
    private static Date partida = null;

    /**
     * Boxed and never initialized, so it is null until assigned, and unboxing it before then
     * throws.
     */
    public static Boolean somenteIda;

    private static Calendar dateStartRange;
    private static Calendar dateEndRange;

    public static Boolean useRangeDate = false;

    public SelectDateController() {
        retorno = null;
        partida = null;
    }

    /**
     * The id is handed to the new fragment as its button id.
     */
    public void actionGetDates(Fragment fragment, int id) {
        selectDateFragment(fragment, id);
    }

    public static Date getDataPartida() {
        return partida;
    }

    public void setDataPartida(Date partida) {
        SelectDateController.partida = partida;
    }

    public static Date getDataRetorno() {
        return retorno;
    }

    public void setDataRetorno(Date retorno) {
        SelectDateController.retorno = retorno;
    }

    public static Calendar getDateStartRange() {
        return dateStartRange;
    }

    public void setDateStartRange(Calendar dateStartRange) {
        SelectDateController.dateStartRange = dateStartRange;
    }

    public static Calendar getDateEndRange() {
        return dateEndRange;
    }

    public void setDateEndRange(Calendar dateEndRange) {
        SelectDateController.dateEndRange = dateEndRange;
    }

    private void selectDateFragment(Fragment fragment, int id) {

        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();

        SelectDateFragment selectDateFragment = new SelectDateFragment();
        selectDateFragment.setButtonId(id);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_menu_meio_fragment, selectDateFragment);
        // Putting the transaction on the back stack under the calling fragment's tag lets the back
        // button return to the caller.
        fragmentTransaction.addToBackStack(fragment.getTag());
        fragmentTransaction.commit();

    }
}
