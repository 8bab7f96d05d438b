/*
 * Shows one elite tier as a pager page. newInstance stores the tier index in the arguments;
 * onCreateView inflates the layout and calls initComponents, which reads that index and the tier
 * list from the shared GetEliteTiersResponse. displayCategory fills in the name, the description
 * and the header image, then calls addAdvantageList to add one inflated row per benefit. Each
 * image is loaded from internal storage when the cache may be used and the file exists. Otherwise
 * DownloadAndShowImage fetches it under a prefix plus the last URL segment, and the cache
 * timestamp is rewritten.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.model.bean.BenefitsBean;
import br.com.cyteno.model.bean.EliteTierBean;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DownloadAndShowImage;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.List;

public class ConhecaTudoAzulCategoriasFragmentItem extends TrackedFragment {

    /**
     * Argument key for the tier index, which is used as a position in the list returned by
     * getEliteTiers.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * Key of the stored timestamp that CacheData.isValidCache checks; every image download
     * rewrites it.
     */
    private static String CACHE_CATEGORY_LAST_UPDATE = "cache_category_last_update";
    /**
     * File-name prefixes keep header images and benefit icons apart in storage; for example, a
     * header URL ending in /gold.png is saved as cache_category_imagegold.png.
     */
    private static String CACHE_CATEGORY_IMAGE = "cache_category_image";
    private static String CACHE_CATEGORY_IMAGE_ITEM = "cache_category_image_item";

    private static GetEliteTiersResponse getEliteTiersResponse;
    List<EliteTierBean> arrayEliteTiers;

    TextView textCategory;
    TextView textDescription;
    LinearLayout categorySlot;
    Integer item;
    ImageView imageTop;
    private LayoutInflater inflater;

    View loadImageTop;

    private FragmentActivity fragmentActivityPai;
    private View mainView;

    public static final ConhecaTudoAzulCategoriasFragmentItem newInstance(Integer item) {
        ConhecaTudoAzulCategoriasFragmentItem conhecaTudoAzulCategoriasFragmentItem = new ConhecaTudoAzulCategoriasFragmentItem();

        // The bundle is sized for its single index entry.
        Bundle bundle = new Bundle(1);
        bundle.putInt(EXTRA_MESSAGE, item);

        conhecaTudoAzulCategoriasFragmentItem.setArguments(bundle);

        return conhecaTudoAzulCategoriasFragmentItem;
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_categorias_item, container, false);

            this.inflater = inflater;
            initComponents();
            view = mainView;

        } catch (Exception e) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return view;
    }

    private void initComponents() {
        getEliteTiersResponse = GetEliteTiersResponse.getInstance();
        arrayEliteTiers = getEliteTiersResponse.getEliteTiers();
        // getInt returns 0 when the key is missing, so an instance not built through newInstance
        // shows the first tier.
        item = getArguments().getInt(EXTRA_MESSAGE);

        categorySlot = (LinearLayout) mainView.findViewById(R.id.fragment_conheca_tudo_azul_categorias_slot);

        imageTop = (ImageView) mainView.findViewById(R.id.fragment_conheca_tudo_azul_categorias_imageview);

        loadImageTop = mainView.findViewById(R.id.fragment_conheca_tudo_azul_categorias_loading);

        textCategory = (TextView) mainView.findViewById(R.id.fragment_conheca_tudo_azul_categorias_txtview_category);
        textDescription = (TextView) mainView.findViewById(R.id.fragment_conheca_tudo_azul_categorias_txtview_description);

        // Stored files are used while the timestamp is within the configured cache time, or
        // whenever the device is offline; otherwise every image is downloaded again.
        if (CacheData.isValidCache(fragmentActivityPai, CACHE_CATEGORY_LAST_UPDATE, ConfiguracaoEnum.TEMPO_CACHE_CONFIGURACAO.toString()) || !Generico.isOnline(fragmentActivityPai)) {
            displayCategory(true);
        } else {
            displayCategory(false);
        }
    }

    private void displayCategory(Boolean getCache) {
        textCategory.setText(arrayEliteTiers.get(item).getName());
        textDescription.setText(arrayEliteTiers.get(item).getDescription());

        String urlSplit = arrayEliteTiers.get(item).getImage();
        // Keeps only the text after the last slash, so a/b/c.png gives c.png; a URL with no slash
        // is kept whole because lastIndexOf returns -1 and the substring starts at 0.
        String url = urlSplit.substring(urlSplit.lastIndexOf("/") + 1);

        // Both the file and the flag are required, so a missing file starts a download even while
        // offline.
        if (StorageUtil.fileExists(fragmentActivityPai, CACHE_CATEGORY_IMAGE + url) && getCache) {
            imageTop.setImageBitmap(StorageUtil.loadImageFileInInternalStorage(fragmentActivityPai, CACHE_CATEGORY_IMAGE + url));
            // No download runs here, so the loading view is hidden at once; in the download branch
            // the loading view is passed to DownloadAndShowImage instead.
            loadImageTop.setVisibility(View.GONE);
        } else {
            // Each download refreshes the shared timestamp, so views built afterwards within the
            // cache time read their images from storage.
            StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, CACHE_CATEGORY_LAST_UPDATE, String.valueOf(System.currentTimeMillis())); //Grava o tempo do cache
            new DownloadAndShowImage(imageTop, CACHE_CATEGORY_IMAGE + url, loadImageTop, fragmentActivityPai).execute(arrayEliteTiers.get(item).getImage());
        }

        // A tier with no benefits adds no rows.
        int qtdBenefits = arrayEliteTiers.get(item).getBenefitsBean().size();

        addAdvantageList(getCache, qtdBenefits, categorySlot);
    }

    private void addAdvantageList(Boolean getCache, int qtdBenefits, LinearLayout slot) {
        for (int i = 0; i < qtdBenefits; i++) {

            // Inflated with no parent, so the layout attributes on the row's root are ignored and
            // addView gives it the slot's default layout params.
            View advantageRow = inflater.inflate(R.layout.row_conheca_tudo_azul_categorias_vantagem, null, false);

            String urlSplit = ((BenefitsBean) arrayEliteTiers.get(item).getBenefitsBean().get(i)).getImage();
            String nomeURL = urlSplit.substring(urlSplit.lastIndexOf("/") + 1);

            ImageView imageView = (ImageView) advantageRow.findViewById(R.id.row_conheca_tudo_azul_categorias_vantagem_image);

            if (StorageUtil.fileExists(fragmentActivityPai, CACHE_CATEGORY_IMAGE_ITEM + nomeURL) && getCache) {
                imageView.setImageBitmap(StorageUtil.loadImageFileInInternalStorage(fragmentActivityPai, CACHE_CATEGORY_IMAGE_ITEM + nomeURL));
            } else {
                // Each downloaded icon also rewrites the shared timestamp, just as the header
                // image does.
                StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, CACHE_CATEGORY_LAST_UPDATE, String.valueOf(System.currentTimeMillis())); //Grava o tempo do cache
                // Benefit icons get no loading view, unlike the header image.
                new DownloadAndShowImage(imageView, CACHE_CATEGORY_IMAGE_ITEM + nomeURL, null, fragmentActivityPai).execute(((BenefitsBean) arrayEliteTiers.get(item).getBenefitsBean().get(i)).getImage());
            }

            TextView textView = (TextView) advantageRow.findViewById(R.id.row_conheca_tudo_azul_categorias_vantagem_text);
            textView.setText(((BenefitsBean) arrayEliteTiers.get(item).getBenefitsBean().get(i)).getDescription());

            // Rows are appended in benefit order below whatever the slot already holds.
            slot.addView(advantageRow);
        }
    }

}
