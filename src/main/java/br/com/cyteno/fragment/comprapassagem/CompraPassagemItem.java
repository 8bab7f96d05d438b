/*
 * Contract for entries of the purchase summary list: each gives its view type and builds its row
 * view.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface CompraPassagemItem {
    int getViewType();

    View getView(LayoutInflater inflater, View convertView, ViewGroup parent);
}
