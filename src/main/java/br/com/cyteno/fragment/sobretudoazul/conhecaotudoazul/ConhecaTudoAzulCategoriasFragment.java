/*
 * Builds a swipeable pager with one page per elite tier. onCreateView inflates the layout and
 * calls initComponents. That method gets one ConhecaTudoAzulCategoriasFragmentItem per tier from
 * getFragments, gives them to a ConhecaTudoAzulAdapter on the child fragment manager, and links a
 * circle indicator to the pager. Any exception during setup finishes the host activity, restarts
 * at SplashActivity, and returns null as the view.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.ConhecaTudoAzulAdapter;
import br.com.cyteno.model.bean.EliteTierBean;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ConhecaTudoAzulCategoriasFragment extends TrackedFragment {

    ViewPager viewPager;
    private LayoutInflater inflater;

    private FragmentActivity fragmentActivityPai;
    private View mainView;
    private static GetEliteTiersResponse getEliteTiersResponse;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;
        // The activity is captured before the try so that the catch block can still finish it and
        // start the splash screen from it.
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_categorias, container, false);

            this.inflater = inflater;
            initComponents();
            view = mainView;

        } catch (Exception e) {
            // On failure the current activity ends and SplashActivity starts with CLEAR_TOP and
            // NEW_TASK; the view stays null.
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return view;
    }

    private void initComponents() {
        List<Fragment> fragments = getFragments();

        viewPager = (ViewPager) mainView.findViewById(R.id.pagerCategorias);
        // The child fragment manager owns the pages because they live inside this fragment's own
        // view.
        viewPager.setAdapter(new ConhecaTudoAzulAdapter(getChildFragmentManager(), fragments));

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) mainView.findViewById(R.id.indicatorCategorias);

        circlePageIndicator.setViewPager(viewPager);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragmentItem = new ArrayList<Fragment>();

        // The tier list is read from the shared instance; each page gets only its index and reads
        // the same list again, so the page count here must match the list the pages see.
        getEliteTiersResponse = GetEliteTiersResponse.getInstance();
        List<EliteTierBean> arrayItem = getEliteTiersResponse.getEliteTiers();

        // An empty tier list gives an empty pager; three tiers give pages with indexes 0, 1 and 2.
        for (int i = 0; i < arrayItem.size(); i++) {
            fragmentItem.add(ConhecaTudoAzulCategoriasFragmentItem.newInstance(i));
        }

        return fragmentItem;
    }

}
