/*
 * Answers elite-tier questions from the tier list held by the GetEliteTiersResponse singleton: the
 * display name for a code, the next tier up, and whether a code is the top tier. Codes compare
 * case-insensitively. The ordering methods sort that shared list in place by maxPoints, so later
 * readers see it in ascending order.
 */
package br.com.cyteno.util;

import android.util.Log;

import br.com.cyteno.model.bean.EliteTierBean;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class CategoryManager {

    public static String CODE_TUDO_AZUL_1 = "TA";
    public static String CODE_TUDO_AZUL_2 = "GM";
    public static String CODE_TUDO_AZUL_TOPAZIO = "TA+";

    public static String CODE_SAFIRA_1 = "SAC";
    public static String CODE_SAFIRA_2 = "SAF";
    public static String CODE_SAFIRA_3 = "SF";

    public static String CODE_DIAMANTE = "DIA";


    public static String getCategoryName(String categoryCode){
        return getCategoryName(categoryCode, false);
    }

    /**
     * Linear search by code; an unknown code yields "Categoria não encontrada", and categoryCode
     * must be non-null. With boldAzul, the text from "Azul" onward is wrapped in <b>: "Tudo Azul
     * Topázio" becomes "Tudo <b>Azul Topázio</b>".
     */
    public static String getCategoryName(String categoryCode, boolean boldAzul){

        List<EliteTierBean> eliteTierBeanList = GetEliteTiersResponse.getInstance().getEliteTiers();
        String name = "Categoria não encontrada";
        for(EliteTierBean eliteTierBean : eliteTierBeanList){
            if(categoryCode.equalsIgnoreCase(eliteTierBean.getCode())){
                name = eliteTierBean.getName();
                break;
            }
        }

        if(boldAzul){
            try {
                name = name.split(Pattern.quote("Azul"))[0] + "<b>Azul" + (name.split(Pattern.quote("Azul")).length>1?name.split(Pattern.quote("Azul"))[1]:"") + "</b>";
            }catch (Exception e){
                Log.i("Erro","Categoria não encontrada");
                name = "Categoria não encontrada";
            }
        }

        return name;
    }

    /**
     * Reads the user's current tier code, sorts the tiers by maxPoints ascending and returns the
     * code after it. It returns "-" when the code is absent or is already the highest. With tiers
     * at 10, 20 and 30 points and the user at 20, the 30-point code comes back.
     */
    public  static String getNextCategoryCode(UsuarioTudoAzul user){

        String categoryCode = user.getSaldoTudoAzulBean().getEliteTier();
        List<EliteTierBean> eliteTierBeanList = GetEliteTiersResponse.getInstance().getEliteTiers();

        Collections.sort(eliteTierBeanList, new Comparator<EliteTierBean>() {
            @Override
            public int compare(EliteTierBean eliteTierBean, EliteTierBean eliteTierBean2) {
                return Integer.valueOf(eliteTierBean.getMaxPoints()).compareTo( Integer.valueOf(eliteTierBean2.getMaxPoints()));
            }
        });

        for(int i=0; i< eliteTierBeanList.size(); i++){
            if (categoryCode.equalsIgnoreCase(eliteTierBeanList.get(i).getCode())) {
                // listIterator(i + 1).hasNext() is true just when i + 1 < size.
                if(eliteTierBeanList.listIterator(i + 1).hasNext()){
                    return eliteTierBeanList.get(i + 1).getCode();
                }
            }
        }

        return "-";

    }

    public static boolean isLatestCategory(String categoryCode){
        List<EliteTierBean> eliteTierBeanList = GetEliteTiersResponse.getInstance().getEliteTiers();
        Collections.sort(eliteTierBeanList, new Comparator<EliteTierBean>() {
            @Override
            public int compare(EliteTierBean eliteTierBean, EliteTierBean eliteTierBean2) {
                return Integer.valueOf(eliteTierBean.getMaxPoints()).compareTo( Integer.valueOf(eliteTierBean2.getMaxPoints()));
            }
        });


        // After the ascending sort the last entry has the most maxPoints; an empty list makes
        // get(-1) throw.
        EliteTierBean eliteTierBean = eliteTierBeanList.get(eliteTierBeanList.size() - 1);
        return eliteTierBean.getCode().equalsIgnoreCase(categoryCode);
    }

}
