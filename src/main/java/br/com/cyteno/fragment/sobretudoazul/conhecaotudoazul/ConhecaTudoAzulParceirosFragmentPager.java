/*
 * Displays one page of six partner images for the page index the parent assigns. newInstance
 * stores the page index, the full URL list and the source flag as arguments, and onCreateView
 * reads them back before filling the slots. Each image is shown from a saved file when one exists;
 * otherwise DownloadAndShowImage fetches it, given the file name to save under and the loading
 * view for that slot. When the list was just fetched online, page 0 first deletes all saved images
 * so that every page downloads them again.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.DownloadAndShowImage;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.ArrayList;

public class ConhecaTudoAzulParceirosFragmentPager extends TrackedFragment{

	/**
	 * Argument keys for the page index, the URL list and the flag saying whether the list came
	 * from storage.
	 */
	private static final String EXTRA_ITEM = "EXTRA_ITEM";
	private static final String EXTRA_LIST = "EXTRA_LIST";
	private static final String EXTRA_CACHE_PARTNER = "EXTRA_CACHE_PARTNER";
	
	 // Componentes da interface
    private View mainView;
    private LayoutInflater inflater;
    
    //Fragment Activity
    private FragmentActivity fragmentActivityPai;
    
    //LoadPartners
    private Integer item;
    /**
     * Prefix of the saved image files; the item's position in the full list is appended, so all
     * pages share one numbering.
     */
    private static String CACHE_PARTNERS_IMAGE = "cache_partners_image";
    /**
     * Set to false once this instance has deleted the saved images.
     */
    private Boolean cacheGenericoPartners = true;
    private Boolean cachePartners;
    
    //ImageLoader
    private int number;
    private ImageView imagePartner;
    private ArrayList<String> arrayList;
    /**
     * View ids of the six image slots, paired by index with the loading views below; the loop in
     * displayPartners expects exactly six of each.
     */
    int[] images = { R.id.fragment_conheca_tudo_azul_parceiros_image_a,
                     R.id.fragment_conheca_tudo_azul_parceiros_image_b,
                     R.id.fragment_conheca_tudo_azul_parceiros_image_c,
                     R.id.fragment_conheca_tudo_azul_parceiros_image_d,
                     R.id.fragment_conheca_tudo_azul_parceiros_image_e,
                     R.id.fragment_conheca_tudo_azul_parceiros_image_f };
    
    int[] loadImage = { R.id.fragment_conheca_tudo_azul_parceiros_load_image_a,
                        R.id.fragment_conheca_tudo_azul_parceiros_load_image_b,
                        R.id.fragment_conheca_tudo_azul_parceiros_load_image_c,
                        R.id.fragment_conheca_tudo_azul_parceiros_load_image_d,
                        R.id.fragment_conheca_tudo_azul_parceiros_load_image_e,
                        R.id.fragment_conheca_tudo_azul_parceiros_load_image_f };
    
    private View loadImagePartner;
    

    /**
     * Cria a instancia na view
     * @param item
     * @param arrayList
     * @param cachePartners
     * @return
     */
    public static final ConhecaTudoAzulParceirosFragmentPager newInstance( Integer item, ArrayList<String> arrayList, Boolean cachePartners) {
    	ConhecaTudoAzulParceirosFragmentPager conhecaTudoAzulParceirosFragmentPager = new ConhecaTudoAzulParceirosFragmentPager();

        final Bundle args = new Bundle(1);
        args.putInt(EXTRA_ITEM, item);
        args.putStringArrayList(EXTRA_LIST, arrayList);
        args.putBoolean(EXTRA_CACHE_PARTNER, cachePartners);

        conhecaTudoAzulParceirosFragmentPager.setArguments(args);

        return conhecaTudoAzulParceirosFragmentPager;
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = null;
    	fragmentActivityPai = super.getActivity();
    	try {
            mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_parceiros_custom, container, false);
            this.inflater = inflater;
            
            initComponents();
            view = mainView;
        } 
        catch (final Exception e) {
            // Same failure handling as the parent: the activity is closed, the app restarts at the
            // splash screen, and no view is returned.
            fragmentActivityPai.finish();
            
            Intent intent = new Intent(fragmentActivityPai,SplashActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
        }
      
        return view;
    }
    
    
    private void initComponents() {
    	item = getArguments().getInt(EXTRA_ITEM);
    	arrayList = getArguments().getStringArrayList(EXTRA_LIST);
    	cachePartners = getArguments().getBoolean(EXTRA_CACHE_PARTNER);
    	
        // Only page 0 deletes the shared image files, and only for a freshly fetched list, so the
        // deletion happens once per fetch rather than once per page; when offline, the old images
        // are kept.
        if ((!cachePartners) && (cacheGenericoPartners) && (item == 0)) {
            if (Generico.isOnline(fragmentActivityPai)) {
                StorageUtil.deleteSequencialFilesInternalStorage(fragmentActivityPai, CACHE_PARTNERS_IMAGE);
                cacheGenericoPartners = false;
            }
        }
        
        displayPartners();
    } 
    
    private void displayPartners(){
    	for (int i = 0; i < 6; i++) {
            imagePartner = (ImageView) mainView.findViewById(images[i]);
            loadImagePartner = mainView.findViewById(loadImage[i]);
            // Slot i of page p shows entry 6p + i, so page 2, slot 3 shows entry 15.
            number = 6 * item + i;
            
            // Slots past the end of the list only hide their loading view; with 13 URLs, page 2
            // fills slot 0 with entry 12 and leaves slots 1 to 5 empty.
            if (number < arrayList.size()) {
                if (StorageUtil.fileExists(fragmentActivityPai, CACHE_PARTNERS_IMAGE + number)) {
                    imagePartner.setImageBitmap(StorageUtil.loadImageFileInInternalStorage(fragmentActivityPai, CACHE_PARTNERS_IMAGE + number));
                    loadImagePartner.setVisibility(View.GONE);
                } else {
                    // Downloads the URL at this position and passes along the file name to save
                    // under and this slot's loading view.
                    new DownloadAndShowImage(imagePartner, (CACHE_PARTNERS_IMAGE + number),loadImagePartner, fragmentActivityPai).execute(arrayList.get(number));
                }
            } else {
                loadImagePartner.setVisibility(View.GONE);
            }
        }
    }
    
    
}
