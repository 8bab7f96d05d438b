/*
 * Shows a single passbook card chosen by an integer index. newInstance sets the index,
 * onSaveInstanceState stores it under KEY_INDEX, and onCreate restores it when the fragment is
 * recreated. onCreateView turns the index into a URL with PassBookPagerAdapter.getURL and passes
 * it, with the web view and image view, to CardUtil.createPassBook. Any failure is logged, the
 * host activity is finished when attached, and a null view is returned.
 */
package br.com.cyteno.fragment.passbook;

import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.adapter.passbook.PassBookPagerAdapter;
import br.com.cyteno.util.CardUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

public class PassBookFragment extends TrackedFragment {
    private static final String KEY_INDEX = "PassBookFragment:Index";
    private View mainView;
    private FragmentActivity fragmentActivityPai;
    /**
     * Set directly by newInstance instead of through fragment arguments, so the saved-state bundle
     * is the only way it survives the framework recreating the fragment.
     */
    private int index;

    /**
     * Cria uma instância de <code>PassBookFragment</code>
     *
     * @param index índice a ser usado para escolher o tipo de Passbook a ser criado.
     * @return uma nova instância de <code>PassBookFragment</code>
     */
    public static PassBookFragment newInstance(int index) {
        PassBookFragment f = new PassBookFragment();
        f.index = index;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key check leaves the current index untouched when the bundle exists but never stored
        // it.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_INDEX)) {
            index = savedInstanceState.getInt(KEY_INDEX);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_INDEX, index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            mainView = inflater.inflate(R.layout.fragment_passbook, container, false);
            fragmentActivityPai = super.getActivity();
            WebView web = (WebView) mainView.findViewById(R.id.fragment_passbook_webview);
            ImageView imgPassBook = (ImageView) mainView.findViewById(R.id.fragment_passbook_imgview);

            CardUtil cardUtil = new CardUtil(fragmentActivityPai);
            String url = PassBookPagerAdapter.getURL(index);

            cardUtil.createPassBook(url,web,imgPassBook);
            view = mainView;

        } catch (Exception ex) {
            Log.e("PassBookFragment", "Failed to create passbook view", ex);
            // The activity may already be gone if the fragment is detached, so finish is called
            // only when it is still attached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the inflated view and activity references once the fragment is destroyed, so the
        // fragment no longer keeps them alive.
        mainView = null;
        fragmentActivityPai = null;
    }
}
