/*
 * Shows the program's partners as logo images split into pages of six, in a ViewPager with a
 * circle page indicator. When the view is created and the device is online with a stale cache, the
 * fetch is handed to the controller; otherwise the image URLs saved under numbered keys are read
 * back and the pages are built at once. After a fetch, setPartners, cachePartners and
 * displayPagePartners must run in that order, since every page is built from the URL list that
 * cachePartners fills. On any setup failure the activity is closed and the app restarts at the
 * splash screen.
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
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.ConhecaTudoAzulAdapter;
import br.com.cyteno.controller.ConhecaTudoAzulParceirosController;
import br.com.cyteno.model.bean.PartnersBean;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ConhecaTudoAzulParceirosFragment extends TrackedFragment{

    // Componentes da interface
    private View mainView;
    private LayoutInflater inflater;
    
    //PageConhecaTudoAzul
    private int countPage;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private CirclePageIndicator circlePageIndicator;
    private List<Fragment> fragmentItem;
    
    //Fragment Activity
    private FragmentActivity fragmentActivityPai;
    
    //LoadPartners
    private float pagePartner;
    private List < PartnersBean > partners;
    /**
     * Key of the stored timestamp that decides whether the saved URL list is still valid.
     */
    private static String CACHE_PARTNERS_URL_LAST_UPDATE = "cache_partners_url_last_update";
    /**
     * Prefix of the per-item keys; the index 0, 1, 2 and so on is appended, with one URL stored
     * under each key.
     */
    private static String CACHE_PARTNERS_URL_ITEM = "cache_partners_url_item";
    /**
     * True when the pages are built from stored URLs and false after a network fetch; it is passed
     * to each page so page 0 knows whether to drop its saved images.
     */
    private Boolean cachePartners;
    /**
     * Image URLs in page order, the single list every page reads from; it is cleared on each init
     * and then filled either from storage or by cachePartners.
     */
    private ArrayList<String> arrayList = new ArrayList<String>();
    
    // Controllers
    private ConhecaTudoAzulParceirosController conhecaTudoAzulParceirosController;
    
    
    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Starts as null, so that if setup fails no view is returned instead of the
        // inflated layout.
        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_parceiros, container, false);
            this.inflater = inflater;

            conhecaTudoAzulParceirosController = new ConhecaTudoAzulParceirosController(this);

            initComponents();
            view = mainView;
        } 
        catch (final Exception e) {
            // Any failure during setup closes this activity and relaunches the splash screen in a
            // new task, clearing whatever was above it; the fragment then returns a null view.
            fragmentActivityPai.finish();
            
            Intent intent = new Intent(fragmentActivityPai,SplashActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
        }
        
        return view;
    }    
    
    
    
    
    
    /**
     * Inicializa os componentes da interface quando a view for criada.
     */
    private void initComponents() {
        
        // Emptied first so that a re-created view does not append to the URLs from an earlier
        // load.
        arrayList.clear();
        
        // Fetches only when the saved list is older than the configured cache time and the device
        // is online; when offline, a stale or absent cache is still used, which can leave the list
        // empty.
        if ((!CacheData.isValidCache(fragmentActivityPai, CACHE_PARTNERS_URL_LAST_UPDATE,ConfiguracaoEnum.TEMPO_CACHE_CONFIGURACAO.toString())) && (Generico.isOnline(fragmentActivityPai))) {
            cachePartners = false;
            conhecaTudoAzulParceirosController.actionGetPartners();
        } else {
            cachePartners = true;
            
            // Reads items 0, 1, 2 and so on until the first missing key, so the stored URLs must
            // be numbered without gaps.
            for (int i = 0; StorageUtil.fileExists(fragmentActivityPai, CACHE_PARTNERS_URL_ITEM + String.valueOf(i)); i++) {
                arrayList.add(StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, CACHE_PARTNERS_URL_ITEM + String.valueOf(i)));
            }
            
            displayPagePartners();
        }
    }
    
    public void displayPagePartners(){
    	//Configura PageConhecaTudoAzulParceiros
        fragments = getFragments();
        viewPager = (ViewPager) mainView.findViewById(R.id.pagerParceiros);
        viewPager.setAdapter(new ConhecaTudoAzulAdapter(getChildFragmentManager(), fragments));
        circlePageIndicator = (CirclePageIndicator) mainView.findViewById(R.id.indicatorParceiros);
        circlePageIndicator.setViewPager(viewPager);
    }
    
    
    public void cachePartners() {
    	// Old item files are removed first; otherwise a shorter new list would leave
    	// higher-numbered entries that the gap-stopping read in initComponents would still pick
    	// up.
    	StorageUtil.deleteSequencialFilesInternalStorage(fragmentActivityPai, CACHE_PARTNERS_URL_ITEM);
    	// The current time becomes the last-update value, which the check in initComponents reads
    	// under the same key.
    	StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, CACHE_PARTNERS_URL_LAST_UPDATE, String.valueOf(System.currentTimeMillis()));
        // Requires setPartners to have been called with a non-null list beforehand.
        for (int i = 0; i < partners.size(); i++) {
        	StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, CACHE_PARTNERS_URL_ITEM + String.valueOf(i),partners.get(i).getImage());
            arrayList.add(partners.get(i).getImage());
        }
    }
    
    
    public List < PartnersBean > getPartners() {
        return partners;
    }

    public void setPartners(List < PartnersBean > partners) {
        this.partners = partners;
    }
    
    
    //Configurar ViewPager
    private List < Fragment > getFragments() {
    	fragmentItem = new ArrayList < Fragment > ();
      
        // Six images fit on a page, so the page count is rounded up: 13 URLs give 13/6 ≈ 2.17,
        // which becomes 3 pages, and 12 URLs give exactly 2.
        pagePartner = (float) arrayList.size()/6f;
        countPage = (int) Math.ceil(pagePartner);
        
        // With no URLs, no pages are created and the empty-list message is shown instead.
        if (arrayList.size() == 0) {
            TextView arrayListVazio = (TextView) mainView.findViewById(R.id.fragment_conheca_tudo_azul_parceiros_sem_item);
            arrayListVazio.setVisibility(View.VISIBLE);
        }
        
        
        for (int i = 0; i < countPage; i++) {
        	// Every page gets the whole list plus its own index, and picks its six entries from
        	// that list.
        	fragmentItem.add(ConhecaTudoAzulParceirosFragmentPager.newInstance(i, arrayList, cachePartners));
        }

        return fragmentItem;
    }
    
    
}
